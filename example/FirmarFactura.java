/*
 * Reads an invoice file, signs it with the store entry named by the arguments, writes the signed
 * document in ISO-8859-1 and then reads that written file back to verify it with the exported
 * certificate. Verification runs on the bytes actually written, so serializing and saving must
 * keep the signed content.
 */
import java.io.FileInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.javatuples.Pair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.garterix.sign.Sign;
import com.garterix.sign.Utilitarios;

/**
 * Signs a UBL invoice with a PKCS12 key store, writes the signed invoice and verifies it against
 * the exported certificate.
 * Arguments: invoice, key store, password, alias, certificate, signed invoice to write.
 */
public class FirmarFactura {

    public static void main(String[] args) throws Exception {
        // ISO-8859-1 maps every byte to one char, so any file decodes without error whatever its
        // XML declaration says.
        String factura = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.ISO_8859_1);
        Pair<Document, Element> firmado = Sign.signDocument(factura, new FileInputStream(args[1]), args[2], args[3]);

        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
        StringWriter texto = new StringWriter();
        // getValue0 is the signed Document and getValue1 its ds:Signature element, whose Id is
        // printed below.
        transformer.transform(new DOMSource(firmado.getValue0()), new StreamResult(texto));
        Utilitarios.escribirArchivo(args[5], texto.toString(), "ISO-8859-1");
        System.out.println("Factura firmada: " + args[5] + " (firma " + firmado.getValue1().getAttribute("Id") + ")");

        String escrito = new String(Files.readAllBytes(Paths.get(args[5])), StandardCharsets.ISO_8859_1);
        System.out.println("Firma verificada: " + new Sign().verifyUsingCert(escrito, args[4]));
    }
}
