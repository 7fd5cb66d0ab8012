/*
 * Parses an XML string into a namespace-aware DOM, adds an ext:UBLExtension holding an empty
 * ext:ExtensionContent under the first ext:UBLExtensions element, and places an enveloped XML
 * signature inside that ExtensionContent, using a SHA-1 digest, RSA-SHA1 and inclusive
 * canonicalization. The key comes either from a private key entry given directly or from a PKCS12
 * store read from a stream, which the second overload closes before it calls the first.
 * verifyUsingCert parses a signed string again and checks its first ds:Signature against a public
 * key obtained from a certificate file name. Failures while signing are wrapped in
 * GarterixSignException.
 */
package com.garterix.sign;

import com.garterix.sign.excepciones.GarterixSignException;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.crypto.MarshalException;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.SignedInfo;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureException;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.keyinfo.KeyInfo;
import javax.xml.crypto.dsig.keyinfo.KeyInfoFactory;
import javax.xml.crypto.dsig.keyinfo.X509Data;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.javatuples.Pair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Holds no fields; both signDocument overloads are static, while verifyUsingCert needs an
 * instance.
 */
public class Sign {


	
    /**
     * Returns the changed DOM and the new Signature element, not serialized text; the cast
     * requires the entry's certificate to be an X509Certificate.
     */
    public static Pair<Document, Element> signDocument(String xml, KeyStore.PrivateKeyEntry keyEntry) throws GarterixSignException {

        X509Certificate cert = (X509Certificate) keyEntry.getCertificate();

        // The string is encoded as ISO-8859-1 before parsing, so any character outside that set
        // becomes the charset's replacement byte and is not kept. The parser reads the bytes in
        // that charset, whatever encoding the XML declaration names.
        Charset iso88591charset = Charset.forName("ISO-8859-1");
        InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes(iso88591charset)));
        is.setEncoding(iso88591charset.name());
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        Document doc = null;
        try {
            // Reject DOCTYPE declarations to block external entity resolution
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            doc = dbf.newDocumentBuilder().parse(is);
        } catch (SAXException e) {
            throw new GarterixSignException("No se puede crear documento XML" + e.getMessage());
        } catch (IOException e) {
            throw new GarterixSignException("No se puede crear documento XML" + e.getMessage());
        } catch (ParserConfigurationException e) {
            throw new GarterixSignException("No se puede crear documento XML" + e.getMessage());
        }
        
        // createElement gives these nodes the literal name with the "ext:" prefix and no namespace
        // URI, and the lookup below matches qualified names, so the input must use exactly the
        // "ext" prefix.
        Node nodeUBL = doc.createElement("ext:UBLExtension");
        Node node_ext = doc.createElement("ext:ExtensionContent");
        // Text is set before node_ext is appended, because setTextContent replaces all children
        // and would drop node_ext if called afterwards.
        nodeUBL.setTextContent("\n");

        node_ext.setTextContent("\n");
        nodeUBL.appendChild(node_ext);

        NodeList ubls = doc.getElementsByTagName("ext:UBLExtensions");
        
        
        // Without an ext:UBLExtensions element nothing is changed or signed.
        if(ubls.getLength() == 0){
        	throw new GarterixSignException("No existe Tag UBL");	
        }
        
        // Only the first matching element receives the new extension.
        ubls.item(0).appendChild(nodeUBL);


        // Create a DOM XMLSignatureFactory that will be used to generate the enveloped signature
        XMLSignatureFactory fac = XMLSignatureFactory.getInstance("DOM");

        Reference ref = null;
		try {
			// The empty URI references the whole document; the enveloped transform removes the
			// Signature element before digesting, so the signature can sit inside the data it
			// signs.
			ref = fac.newReference("", fac.newDigestMethod(DigestMethod.SHA1, null), Collections.singletonList(
                    fac.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null)), null, null);
		} catch (NoSuchAlgorithmException e) {
            throw new GarterixSignException("No se puede crear referencia en Signature" + e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
            throw new GarterixSignException("No se puede crear referencia en Signature" + e.getMessage());
		}
		
        SignedInfo si = null;
		try {
			// The SignedInfo names RSA-SHA1, so the private key in keyEntry must be an RSA key for
			// sign to succeed.
			si = fac.newSignedInfo(fac.newCanonicalizationMethod(CanonicalizationMethod.INCLUSIVE, (C14NMethodParameterSpec) null),
			        fac.newSignatureMethod(SignatureMethod.RSA_SHA1, null), Collections.singletonList(ref));
		} catch (NoSuchAlgorithmException e) {
            throw new GarterixSignException("No se puede crear Firma. " + e.getMessage());
		} catch (InvalidAlgorithmParameterException e) {
            throw new GarterixSignException("No se puede crear Firma. " + e.getMessage());
		}

        KeyInfoFactory kif = fac.getKeyInfoFactory();

        // The subject name string goes out as an X509SubjectName entry and the certificate as an
        // X509Certificate entry, both in one X509Data.
        List<Serializable> x509Content = new ArrayList<Serializable>();
        x509Content.add(cert.getSubjectX500Principal().getName());

        x509Content.add(cert);
        X509Data xd = kif.newX509Data(x509Content);
        KeyInfo ki = kif.newKeyInfo(Collections.singletonList(xd));

        // Create the sign context; the signature is placed inside ExtensionContent

        DOMSignContext dsc = new DOMSignContext
                (keyEntry.getPrivateKey(), doc.getDocumentElement());

        XMLSignature signature = fac.newXMLSignature(si, ki);

        // setParent replaces the document element passed to the constructor, so the Signature is
        // appended inside node_ext rather than at the root.
        dsc.setParent(node_ext);
        // The prefix is given before signing, so the signed SignedInfo is the one written out.
        dsc.setDefaultNamespacePrefix("ds");

        try {
			// Digests the document with the enveloped transform applied, signs the canonical
			// SignedInfo, then appends the Signature under node_ext.
			signature.sign(dsc);
		} catch (MarshalException e) {
            throw new GarterixSignException("No se puede firmar el documento. " + e.getMessage());
		} catch (XMLSignatureException e) {
            throw new GarterixSignException("No se puede firmar el documento. " + e.getMessage());
		}

        // The last ds:Signature in document order is taken as the one just created.
        NodeList signs = doc.getElementsByTagName("ds:Signature");
        // The "ds" prefix set above makes the new element's node name "ds:Signature", so it is
        // among the matches.
        Element finalsign = (Element) signs.item(signs.getLength() - 1);
        // This edit comes after signing. The Id lies outside SignedInfo, and the Signature element
        // is outside the reference digest because of the enveloped transform.
        finalsign.setAttribute("Id", Utilitarios.newID("IdSign"));

        // The input string is left unchanged; all edits are in the returned parsed document.
        return Pair.with(doc, finalsign);
    }
    
    /**
     * key_clave is used both as the store password and as the entry password given to getKeyEntry;
     * the stream is closed on each path before returning or throwing.
     */
    public static Pair<Document, Element> signDocument(String xml, FileInputStream file, String key_clave, String key_nombre) throws GarterixSignException {
		KeyStore ks = null;

        try {
        	ks = KeyStore.getInstance("PKCS12");
            ks.load(file, key_clave.toCharArray());
        } catch (Exception e) {
        	// The stack trace is printed before the load error is wrapped.
        	e.printStackTrace();
            // If closing also fails, the message still carries the load error and adds a note
            // about the close.
            try {
				file.close();
			} catch (IOException ee) {
                throw new GarterixSignException("No se puede cargar Key Store: " + e.getMessage() + " / Error al cerrar xml");
			}
            throw new GarterixSignException("No se puede cargar Key Store: " + e.getMessage());
        }
        
        KeyStore.PrivateKeyEntry keyEntry = null;
        // The catch below also catches the exception thrown for a null entry, so that case takes
        // the same close-and-throw path, and the message never includes the underlying cause.
        try {
        	keyEntry = Utilitarios.getKeyEntry(ks, key_nombre, key_clave);

            if (keyEntry == null) {
                throw new GarterixSignException("No se puede cargar Key Entry: Verifique credenciales");
            }
        } catch (Exception e) {
            try {
				file.close();
			} catch (IOException ee) {
                throw new GarterixSignException("No se puede cargar Key Entry: Verifique credenciales  / Error al cerrar xml");
			}
            throw new GarterixSignException("No se puede cargar Key Entry: Verifique credenciales");
        }
        
        try {
			// The stream is no longer needed once the key entry is in hand, so it is closed before
			// signing.
			file.close();
		} catch (IOException e) {
            throw new GarterixSignException("Error al cerrar xml");
		}
        
        return signDocument(xml, keyEntry);
	}
	
	/**
	 * Only the first "ds:Signature" element is checked, so the prefix must match what signDocument
	 * writes. The XML is encoded as ISO-8859-1 here and read in that charset, as in signDocument.
	 */
	public boolean verifyUsingCert(String xml, String certfilename) throws Exception
    {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        // Reject DOCTYPE declarations to block external entity resolution
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        InputSource is = new InputSource(new ByteArrayInputStream(xml.getBytes(Charset.forName("ISO-8859-1"))));
        is.setEncoding("ISO-8859-1");
        DocumentBuilder builder = dbf.newDocumentBuilder();
        Document doc = builder.parse(is);
        // The key from certfilename is the one used for checking; KeyInfo inside the signature
        // does not choose the key.
        PublicKey publicKey = Utilitarios.getPublicKeyFromCert(certfilename);
        // item(0) returns null when no ds:Signature exists, and DOMValidateContext then throws
        // NullPointerException.
        Node nl = doc.getElementsByTagName("ds:Signature").item(0);

        DOMValidateContext valContext = new DOMValidateContext(publicKey, nl);

        // unmarshal the XMLSignature
        XMLSignatureFactory factory = XMLSignatureFactory.getInstance("DOM");
        // Rebuilds the signature object from the ds:Signature element given in valContext.
        XMLSignature signature = factory.unmarshalXMLSignature(valContext);

        // Validate the XMLSignature
        return signature.validate(valContext);
    }
	
}
