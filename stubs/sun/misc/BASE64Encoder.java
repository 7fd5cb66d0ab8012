/*
 * Stand-in for sun.misc.BASE64Encoder, a JDK 8 class that no later JDK has, used by
 * Utilitarios.FileToBase64. Only the member that the library calls is here; the work is done by
 * java.util.Base64. It is patched into module jdk.unsupported when compiling and when running.
 */
package sun.misc;

import java.util.Base64;

public class BASE64Encoder {

    /**
     * MIME-style Base64: a line break after every 76 characters.
     */
    public String encode(byte[] bytes) {
        return Base64.getMimeEncoder(76, new byte[] {'\n'}).encodeToString(bytes);
    }
}
