/*
 * Runs the running JDK's keytool as a child process to make a one-key RSA PKCS12 store and to
 * export its certificate as PEM text next to it. Both calls use the same password and alias, so
 * tests can hand the store file straight to the signing and certificate code.
 */
package com.garterix.sign;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Makes PKCS12 key stores for the tests with the JDK's keytool: password "secreto", alias "firma".
 */
class KeyStores {

    static File create(File dir, String name, String... options) throws Exception {
        File store = new File(dir, name + ".p12");
        List<String> command = new ArrayList<>(Arrays.asList("-genkeypair", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", "secreto", "-alias", "firma",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Demo, C=PE"));
        // Options such as validity, start date or key-usage extensions follow the fixed ones.
        command.addAll(Arrays.asList(options));
        keytool(command);
        return store;
    }

    static File exportCert(File store) throws Exception {
        // Same path with .cer in place of .p12, so demo.p12 exports to demo.cer.
        File cert = new File(store.getPath().replace(".p12", ".cer"));
        keytool(Arrays.asList("-exportcert", "-rfc", "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", "secreto", "-alias", "firma", "-file", cert.getPath()));
        return cert;
    }

    private static void keytool(List<String> arguments) throws Exception {
        List<String> command = new ArrayList<>(arguments);
        command.add(0, System.getProperty("java.home") + "/bin/keytool");
        Process keytool = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Output is read fully before waitFor so the child cannot block on a full pipe; on a
        // nonzero exit it becomes the exception message.
        String output = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) throw new IllegalStateException(output);
    }
}
