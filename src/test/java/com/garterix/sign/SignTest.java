/*
 * Signs small UBL invoices with a key store made once per class, then serializes each signed
 * document and verifies it with the exported certificate. The template carries an empty
 * ext:UBLExtensions element, under which the signer places the ds:Signature inside UBLExtension
 * and ExtensionContent. The tests cover both signDocument forms (store stream with password and
 * alias, or a ready key entry) and non-ASCII text under both declared encodings. They also cover a
 * changed value that fails verification and the messages of the errors thrown.
 */
package com.garterix.sign;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.javatuples.Pair;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.garterix.sign.excepciones.GarterixSignException;

class SignTest {

    /**
     * The %s inside cbc:Note is filled in unescaped, so text with < or & would change the XML
     * itself.
     */
    static final String FACTURA = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>"
            + "<Invoice xmlns=\"urn:oasis:names:specification:ubl:schema:xsd:Invoice-2\""
            + " xmlns:cbc=\"urn:oasis:names:specification:ubl:schema:xsd:CommonBasicComponents-2\""
            + " xmlns:ext=\"urn:oasis:names:specification:ubl:schema:xsd:CommonExtensionComponents-2\">"
            + "<ext:UBLExtensions/><cbc:ID>F001-1</cbc:ID><cbc:Note>%s</cbc:Note></Invoice>";

    @TempDir
    static File dir;
    static File store;
    static File cert;

    @BeforeAll
    static void createStore() throws Exception {
        // digitalSignature usage and a long validity give a certificate fit to sign for as long as
        // the tests run.
        store = KeyStores.create(dir, "demo", "-validity", "3650", "-ext", "KeyUsage=digitalSignature");
        cert = KeyStores.exportCert(store);
    }

    static String factura(String nota) {
        return String.format(FACTURA, nota);
    }

    static Pair<Document, Element> sign(String xml) throws Exception {
        // A new stream on each call, since the signer reads the store from it.
        return Sign.signDocument(xml, new FileInputStream(store), "secreto", "firma");
    }

    static String write(Document doc) throws Exception {
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        // Sets the encoding named in the XML declaration; the characters go to a StringWriter, so
        // bytes are only chosen when the text is saved.
        transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
        StringWriter out = new StringWriter();
        transformer.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString();
    }

    @Test
    void signedWithStoreFileVerifiesOnceWrittenOut() throws Exception {
        Pair<Document, Element> firmado = sign(factura("Venta"));

        Element signature = firmado.getValue1();
        assertEquals("ds:Signature", signature.getTagName());
        assertEquals("ext:ExtensionContent", signature.getParentNode().getNodeName());
        assertEquals("ext:UBLExtension", signature.getParentNode().getParentNode().getNodeName());
        assertEquals("ext:UBLExtensions", signature.getParentNode().getParentNode().getParentNode().getNodeName());
        // Only the IdSign prefix is fixed; the rest of the Id is not checked.
        assertTrue(signature.getAttribute("Id").startsWith("IdSign"));
        assertTrue(new Sign().verifyUsingCert(write(firmado.getValue0()), cert.getPath()));
    }

    @Test
    void nonAsciiInvoiceWrittenInIso88591VerifiesWhenReadBack() throws Exception {
        String escrito = write(sign(factura("Anulaci\u00f3n del a\u00f1o")).getValue0());
        File archivo = new File(dir, "firmado.xml");

        // Writing in the declared encoding and reading back must give the same text; the accented
        // letters fit in ISO-8859-1.
        Utilitarios.escribirArchivo(archivo.getPath(), escrito, "ISO-8859-1");
        String leido = new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.ISO_8859_1);

        assertEquals(escrito, leido);
        assertTrue(new Sign().verifyUsingCert(leido, cert.getPath()));
    }

    @Test
    void utf8DeclaredInvoiceKeepsItsAccentsAndVerifies() throws Exception {
        // Only the declaration changes; the String still holds the accented characters, which must
        // survive parsing and signing unchanged.
        String xml = factura("Anulaci\u00f3n del a\u00f1o").replace("ISO-8859-1", "UTF-8");
        Document doc = sign(xml).getValue0();

        assertEquals("Anulaci\u00f3n del a\u00f1o", doc.getElementsByTagName("cbc:Note").item(0).getTextContent());
        StringWriter out = new StringWriter();
        // Default transformer output, with no encoding set, still verifies.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(out));
        assertTrue(new Sign().verifyUsingCert(out.toString(), cert.getPath()));
    }

    @Test
    void changedValueDoesNotVerify() throws Exception {
        String escrito = write(sign(factura("Venta")).getValue0());

        // Changing the invoice ID after signing must make verification return false, not throw.
        assertFalse(new Sign().verifyUsingCert(escrito.replace("F001-1", "F001-2"), cert.getPath()));
    }

    @Test
    void signsWithAKeyEntry() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new FileInputStream(store), "secreto".toCharArray());
        // Entry read from an already loaded store, for the second signDocument form.
        KeyStore.PrivateKeyEntry entry = Utilitarios.getKeyEntry(ks, "firma", "secreto");

        Pair<Document, Element> firmado = Sign.signDocument(factura("Venta"), entry);

        assertTrue(new Sign().verifyUsingCert(write(firmado.getValue0()), cert.getPath()));
    }

    @Test
    void errorsReachTheCallerWithTheirMessages() {
        // Without ext:UBLExtensions there is no place for the signature, and signing fails with
        // this message.
        assertEquals("No existe Tag UBL", assertThrows(GarterixSignException.class,
                () -> sign(factura("x").replace("<ext:UBLExtensions/>", ""))).getMessage());
        // An unclosed root element fails at parsing.
        assertTrue(assertThrows(GarterixSignException.class, () -> sign("<Invoice>"))
                .getMessage().startsWith("No se puede crear documento XML"));
        // A wrong store password fails while the store loads, and the message carries the cause
        // after the colon.
        assertTrue(assertThrows(GarterixSignException.class,
                () -> Sign.signDocument(factura("x"), new FileInputStream(store), "otra", "firma"))
                .getMessage().startsWith("No se puede cargar Key Store: "));
        // Right password but unknown alias fails later, at reading the key entry.
        assertEquals("No se puede cargar Key Entry: Verifique credenciales", assertThrows(GarterixSignException.class,
                () -> Sign.signDocument(factura("x"), new FileInputStream(store), "secreto", "otro")).getMessage());
    }
}
