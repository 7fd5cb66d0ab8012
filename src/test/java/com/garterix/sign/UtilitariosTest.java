/*
 * Tests the Utilitarios helpers against a PKCS12 store made once with keytool. The helpers cover
 * listing a store's certificates, checking a certificate's dates and key usages, reading keys and
 * building Response nodes. They also cover zipping files, writing text files, Base64 of a file,
 * new IDs and date formatting. Stores for the failing cases are made inside their own tests with
 * other keytool options, each under its own name in the shared temporary directory.
 */
package com.garterix.sign;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

class UtilitariosTest {

    @TempDir
    static File dir;
    static File demo;

    @BeforeAll
    static void createStore() throws Exception {
        // digitalSignature and nonRepudiation with long validity, so getValidaCertificados finds
        // nothing to report for this store.
        demo = KeyStores.create(dir, "demo", "-validity", "3650", "-ext", "KeyUsage=digitalSignature,nonRepudiation");
    }

    private static KeyStore load(File store) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(Files.newInputStream(store.toPath()), "secreto".toCharArray());
        return ks;
    }

    @Test
    void getCertificadosListsAliasIssuerDatesAndType() throws Exception {
        // Each row is an Object array of alias, issuer name, start date, end date and certificate
        // type.
        List<Object[]> certificados = Utilitarios.getCertificados(demo.getPath(), "secreto".toCharArray());

        assertEquals(1, certificados.size());
        Object[] fila = certificados.get(0);
        assertEquals("firma", fila[0]);
        // The issuer text has no space after the comma, unlike the dname given to keytool.
        assertEquals("CN=Demo,C=PE", fila[1]);
        assertTrue(((Date) fila[2]).before(new Date()) && ((Date) fila[3]).after(new Date()));
        assertEquals("X.509", fila[4]);
        // A wrong store password surfaces as IOException, not as an empty list.
        assertThrows(IOException.class, () -> Utilitarios.getCertificados(demo.getPath(), "otra".toCharArray()));
    }

    @Test
    void getValidaCertificadosPassesACertificateThatCanSign() throws Exception {
        // An empty list means every check passed; each problem comes back as a code and text pair.
        assertTrue(Utilitarios.getValidaCertificados(demo.getPath(), "firma", "secreto").isEmpty());
        // A wrong password throws instead of adding an error row.
        assertThrows(Exception.class, () -> Utilitarios.getValidaCertificados(demo.getPath(), "firma", "otra"));
    }

    @Test
    void getValidaCertificadosReportsExpiredDates() throws Exception {
        // A start date in the past plus 30 days of validity gives a certificate that has already
        // expired.
        File vencido = KeyStores.create(dir, "vencido", "-startdate", "2020/01/01", "-validity", "30",
                "-ext", "KeyUsage=digitalSignature");

        List<Object[]> errores = Utilitarios.getValidaCertificados(vencido.getPath(), "firma", "secreto");

        assertEquals(1, errores.size());
        // 0041 is the validity-dates code, and its text here also carries a desde: part with the
        // certificate's start date.
        assertEquals("0041", errores.get(0)[0]);
        assertTrue(((String) errores.get(0)[1]).contains("desde:2020-01-01"), (String) errores.get(0)[1]);
    }

    @Test
    void getValidaCertificadosReportsUsesWithoutDigitalSignature() throws Exception {
        // keyEncipherment alone, with no digitalSignature, so only the usage check fails while the
        // dates pass.
        File cifrado = KeyStores.create(dir, "cifrado", "-validity", "3650", "-ext", "KeyUsage=keyEncipherment");

        List<Object[]> errores = Utilitarios.getValidaCertificados(cifrado.getPath(), "firma", "secreto");

        assertEquals(1, errores.size());
        // Each usage found is listed followed by a comma, so a single usage still ends with one.
        assertArrayEquals(new Object[] {"0042", "CERTIFICADO - Revisar usos del Certificado: keyEncipherment,"},
                errores.get(0));
    }

    @Test
    void readsKeyEntryPrivateKeyAndPublicKeyOfCertificate() throws Exception {
        KeyStore ks = load(demo);

        KeyStore.PrivateKeyEntry entry = Utilitarios.getKeyEntry(ks, "firma", "secreto");

        // Both readers must give the same private key for the same alias and password.
        assertEquals(entry.getPrivateKey(), Utilitarios.getPrivateKey(ks, "firma", "secreto"));
        // The public key read from the exported certificate file must equal the one in the store
        // entry.
        assertEquals(entry.getCertificate().getPublicKey(),
                Utilitarios.getPublicKeyFromCert(KeyStores.exportCert(demo).getPath()));
        // An unknown alias gives null from both readers rather than an exception.
        assertNull(Utilitarios.getKeyEntry(ks, "otro", "secreto"));
        assertNull(Utilitarios.getPrivateKey(ks, "otro", "secreto"));
    }

    @Test
    void createResponseTakesTheTextOfTheCodeOrTheGivenOne() throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();

        // A code with a known text gets that text as its description; an unknown code gets an
        // empty one.
        Node conocido = Utilitarios.createResponse(doc, "0041");
        Node desconocido = Utilitarios.createResponse(doc, "9999");
        // The _notas form takes the description from the caller instead of the code.
        Node nota = Utilitarios.createResponse_notas(doc, "3001", "Nota propia");

        assertEquals("Response", conocido.getNodeName());
        assertEquals("0041", conocido.getFirstChild().getTextContent());
        assertEquals("ResponseDescription", conocido.getLastChild().getNodeName());
        assertEquals("CERTIFICADO - Revisar fechas de vigencia del certificado.", conocido.getLastChild().getTextContent());
        // Even without a known text the node keeps both children, the code and an empty
        // description.
        assertEquals(2, desconocido.getChildNodes().getLength());
        assertEquals("", desconocido.getLastChild().getTextContent());
        assertEquals("3001", nota.getFirstChild().getTextContent());
        assertEquals("Nota propia", nota.getLastChild().getTextContent());
    }

    @Test
    void addToZipFilePutsFilesUnderTheGivenNames() throws Exception {
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.bin");
        Files.write(a.toPath(), "primero".getBytes());
        // Binary content of 2500 zero bytes, whose length is checked again after unzipping.
        Files.write(b.toPath(), new byte[2500]);
        File zip = new File(dir, "lote.zip");

        // try-with-resources finishes and closes the zip before it is read back.
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            Utilitarios.addToZipFile(a.getPath(), "20100066603-01-F001-1.xml", zos);
            // The zip records the name given, which may hold a folder part, not the file's name on
            // disk.
            Utilitarios.addToZipFile(b.getPath(), "dummy/b.bin", zos);
        }

        try (ZipInputStream zis = new ZipInputStream(Files.newInputStream(zip.toPath()))) {
            assertEquals("20100066603-01-F001-1.xml", zis.getNextEntry().getName());
            assertEquals("primero", new String(zis.readAllBytes()));
            assertEquals("dummy/b.bin", zis.getNextEntry().getName());
            assertEquals(2500, zis.readAllBytes().length);
            // Only the two added entries are present.
            assertNull(zis.getNextEntry());
        }
    }

    @Test
    void escribirArchivoWritesWithTheDefaultCharset() throws Exception {
        File archivo = new File(dir, "texto.txt");
        // Longer earlier content checks that writing replaces the file rather than leaving its
        // tail.
        Files.write(archivo.toPath(), "contenido anterior y mas largo".getBytes());

        Utilitarios.escribirArchivo(archivo.getPath(), "l\u00ednea 1\nl\u00ednea 2");

        // The two-argument form uses the platform default charset, so the test decodes with that
        // same charset.
        assertEquals("l\u00ednea 1\nl\u00ednea 2", new String(Files.readAllBytes(archivo.toPath()), Charset.defaultCharset()));
    }

    @Test
    void fileToBase64GivesMimeLinesOf76Characters() throws Exception {
        File corto = new File(dir, "corto.bin");
        File largo = new File(dir, "largo.bin");
        byte[] bytes = new byte[100];
        // Multiplying by 7 and casting gives varied byte values that wrap around the byte range.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) (i * 7);
        Files.write(corto.toPath(), "0123456789".getBytes());
        Files.write(largo.toPath(), bytes);

        String base64 = Utilitarios.FileToBase64(largo);

        // Ten bytes give four groups, 16 characters with two padding signs and no line break.
        assertEquals("MDEyMzQ1Njc4OQ==", Utilitarios.FileToBase64(corto));
        // 100 bytes give 34 groups, 136 characters, so the first break comes right after character
        // 76.
        assertEquals(76, base64.indexOf('\n'));
        // A MIME decoder skips the line breaks and returns the original bytes.
        assertArrayEquals(bytes, Base64.getMimeDecoder().decode(base64));
    }

    @Test
    void newIdAndFormattedDates() {
        String id = Utilitarios.newID("F");
        // Month 0 is January in GregorianCalendar, which the pattern shows as 01.
        Date fecha = new GregorianCalendar(2026, 0, 2, 13, 4, 5).getTime();

        // The number after the prefix must stay below 1048576, which also keeps it to at most
        // seven digits.
        assertTrue(id.matches("F\\d{1,7}") && Integer.parseInt(id.substring(1)) < 1048576, id);
        assertEquals("2026-01-02 13:04:05", Utilitarios.getFechaFormateada(fecha, "yyyy-MM-dd HH:mm:ss"));
        // Only the year is compared, so the result does not depend on the moment the test runs.
        assertEquals(String.valueOf(new GregorianCalendar().get(GregorianCalendar.YEAR)),
                Utilitarios.getFechaActualFormateada("yyyy"));
    }
}
