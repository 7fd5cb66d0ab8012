/*
 * Holds a table of result codes and their Spanish messages, plus helpers used around signing XML
 * documents and packing them for sending. The static block fills mensajes once, when the class
 * loads. createResponse reads that table to turn a code into a DOM Response node, while
 * createResponse_notas takes the text from the caller. getCertificados and getValidaCertificados
 * open a PKCS12 keystore from a path: the first lists every alias with its certificate dates, and
 * the second checks one key entry's certificate type, validity window and key usages through
 * getKeyEntry, KEYUSAGE and getFechaFormateada. The remaining methods write text files, add files
 * to a zip stream, Base64-encode a file and format dates.
 */
package com.garterix.sign;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

import sun.misc.BASE64Encoder;

/**
 * All members are static, so every method is called on the class without an instance. The only
 * shared data are the three fields mensajes, RND_MAX_SIZE and KEYUSAGE, and the methods keep
 * nothing else between calls.
 */
public class Utilitarios {
	
	/**
	 * Maps a result code string to its message. Keys are compared as exact strings, so "0" and
	 * "0000" are separate entries and "100" would not find "0100". Looking up a code that is not
	 * present gives null. The map is public and not wrapped, so any caller can add or replace
	 * entries. HashMap is not synchronized, so writes made while other threads read need outside
	 * locking.
	 */
	public static Map<String, String> mensajes = new HashMap<String, String>();
	static {
		// Codes 0000 to 0042 are this program's own outcomes, and the prefix names the step: FIRMA
		// for signing, TICKET and ConsultaCDR for queries, CERTIFICADO for certificate checks. A
		// put with a key already present replaces the earlier text, so each key keeps the last
		// text given for it.
		mensajes.put("0000", "FIRMA - Proceso correcto");
		mensajes.put("0001", "FIRMA - No se encontr\u00f3 la KeyStore de su empresa");
		mensajes.put("0002", "FIRMA - No se pudo cargar el KeyStore, verifique la clave asignada.");
		mensajes.put("0003", "FIRMA - No se pudo abrir la e entrada clave asignada.");
		mensajes.put("0004", "FIRMA - Error al parsear el documento enviado.");
		mensajes.put("0005", "FIRMA - Error al crear la referencia de la firma.");
		mensajes.put("0006", "FIRMA - Error al crear la firma.");
		mensajes.put("0007", "FIRMA - El documento no tiene UBLExtensions.");
		mensajes.put("0008", "FIRMA - Error en el firmado del documento.");
		mensajes.put("0009", "FIRMA - Error al crear el documento firmado.");
		mensajes.put("0010", "FIRMA - Error al autenticarse al sistema.");
		// The TICKET pair tells whether a ticket query was sent or the login for it failed. It
		// pairs with the ConsultaCDR codes 0030 and 0031 a few lines down, which carry the same
		// two outcomes for that query.
		mensajes.put("0020", "TICKET - Consulta enviada.");
		mensajes.put("0021", "TICKET - Error al autenticarse al sistema.");
		// Keys "0", "98" and "99" are short and not padded to four digits. They hold the SUNAT
		// status for accepted, in process and processed with errors, so a caller holding such a
		// status must look it up exactly as received, without padding it.
		mensajes.put("0", "SUNAT - Envio y aceptacion conforme.");
		mensajes.put("98", "SUNAT - En proceso.");
		mensajes.put("99", "SUNAT - Proceso con errores.");
		// These entries sit after the status codes, but insertion order plays no part in a
		// HashMap, so they are looked up like any other key.
		mensajes.put("0030", "ConsultaCDR - Consulta enviada.");
		mensajes.put("0031", "ConsultaCDR - Error al autenticarse al sistema.");
		// getValidaCertificados reports codes 0040 and 0042 as rows it builds itself. For 0041 it
		// writes its own text with the validity dates, so this entry for 0041 is only what
		// createResponse would return for that code.
		mensajes.put("0040", "CERTIFICADO - Tipo de certificado no v\u00e1lido para firmar.");
		mensajes.put("0041", "CERTIFICADO - Revisar fechas de vigencia del certificado.");
		mensajes.put("0042", "CERTIFICADO - Certificado no v\u00e1lido para firmar, revisar usos.");
		// From 0100 on, the texts start with " SUNAT - ", including a leading space, and many end
		// with a space. createResponse copies them into ResponseDescription unchanged, so a caller
		// comparing texts has to trim them first.
		mensajes.put("0100", " SUNAT - El sistema no puede responder su solicitud. Intente nuevamente o comun\ufffdquese con su Administrador ");
		mensajes.put("0101", " SUNAT - El encabezado de seguridad es incorrecto ");
		mensajes.put("0102", " SUNAT - Usuario o contrase\ufffda incorrectos ");
		mensajes.put("0103", " SUNAT - El Usuario ingresado no existe ");
		mensajes.put("0104", " SUNAT - La Clave ingresada es incorrecta ");
		mensajes.put("0105", " SUNAT - El Usuario no est\ufffd activo ");
		mensajes.put("0106", " SUNAT - El Usuario no es v\ufffdlido ");
		mensajes.put("0109", " SUNAT - El sistema no puede responder su solicitud. (El servicio de autenticaci\ufffdn no est\ufffd disponible) ");
		mensajes.put("0110", " SUNAT - No se pudo obtener la informacion del tipo de usuario ");
		mensajes.put("0111", " SUNAT - No tiene el perfil para enviar comprobantes electronicos ");
		mensajes.put("0112", " SUNAT - El usuario debe ser secundario ");
		mensajes.put("0113", " SUNAT - El usuario no esta afiliado a Factura Electronica ");
		// Codes 0125 to 0127 concern the receipt and the ticket used to ask for it: the receipt
		// could not be obtained, the ticket belongs to another user, or the ticket does not exist.
		mensajes.put("0125", " SUNAT - No se pudo obtener la constancia ");
		mensajes.put("0126", " SUNAT - El ticket no le pertenece al usuario ");
		mensajes.put("0127", " SUNAT - El ticket no existe ");
		mensajes.put("0130", " SUNAT - El sistema no puede responder su solicitud. (No se pudo obtener el ticket de proceso) ");
		mensajes.put("0131", " SUNAT - El sistema no puede responder su solicitud. (No se pudo grabar el archivo en el directorio) ");
		mensajes.put("0132", " SUNAT - El sistema no puede responder su solicitud. (No se pudo grabar escribir en el archivo zip) ");
		mensajes.put("0133", " SUNAT - El sistema no puede responder su solicitud. (No se pudo grabar la entrada del log) ");
		mensajes.put("0134", " SUNAT - El sistema no puede responder su solicitud. (No se pudo grabar en el storage) ");
		mensajes.put("0135", " SUNAT - El sistema no puede responder su solicitud. (No se pudo encolar el pedido) ");
		mensajes.put("0136", " SUNAT - El sistema no puede responder su solicitud. (No se pudo recibir una respuesta del batch) ");
		mensajes.put("0137", " SUNAT - El sistema no puede responder su solicitud. (Se obtuvo una respuesta nula) ");
		mensajes.put("0138", " SUNAT - El sistema no puede responder su solicitud. (Error en Base de Datos)");
		// Codes 0151 to 0161 describe problems with the sent ZIP file and the XML inside it.
		// Examples are wrong names, an empty or corrupt archive, too many documents for the kind
		// of sending, or an XML name that does not match the ZIP name.
		mensajes.put("0151", " SUNAT - El nombre del archivo ZIP es incorrecto ");
		mensajes.put("0152", " SUNAT - No se puede enviar por este m\ufffdtodo un archivo de resumen ");
		mensajes.put("0153", " SUNAT - No se puede enviar por este m\ufffdtodo un archivo por lotes ");
		mensajes.put("0154", " SUNAT - El RUC del archivo no corresponde al RUC del usuario ");
		mensajes.put("0155", " SUNAT - El archivo ZIP esta vacio ");
		mensajes.put("0156", " SUNAT - El archivo ZIP esta corrupto ");
		mensajes.put("0157", " SUNAT - El archivo ZIP no contiene comprobantes ");
		mensajes.put("0158", " SUNAT - El archivo ZIP contiene demasiados comprobantes para este tipo de env\ufffdo ");
		mensajes.put("0159", " SUNAT - El nombre del archivo XML es incorrecto ");
		mensajes.put("0160", " SUNAT - El archivo XML esta vacio ");
		mensajes.put("0161", " SUNAT - El nombre del archivo XML no coincide con el nombre del archivo ZIP ");
		// Codes 0200 to 0253 describe failures while the request or its ZIP was being processed or
		// unzipped on the receiving side.
		mensajes.put("0200", " SUNAT - No se pudo procesar su solicitud. (Ocurrio un error en el batch) ");
		mensajes.put("0201", " SUNAT - No se pudo procesar su solicitud. (Llego un requerimiento nulo al batch)");
		mensajes.put("0202", " SUNAT - No se pudo procesar su solicitud. (No llego informaci\ufffdn del archivo ZIP)");
		mensajes.put("0203", " SUNAT - No se pudo procesar su solicitud. (No se encontro archivos en la informacion del archivo ZIP)");
		mensajes.put("0204", " SUNAT - No se pudo procesar su solicitud. (Este tipo de requerimiento solo acepta 1 archivo)");
		mensajes.put("0250", " SUNAT - No se pudo procesar su solicitud. (Ocurrio un error desconocido al hacer unzip) ");
		mensajes.put("0251", " SUNAT - No se pudo procesar su solicitud. (No se pudo crear un directorio para el unzip) ");
		mensajes.put("0252", " SUNAT - No se pudo procesar su solicitud. (No se encontro archivos dentro del zip) ");
		mensajes.put("0253", " SUNAT - No se pudo procesar su solicitud. (No se pudo comprimir la constancia) ");
		// Codes 0300 to 0307 cover reading the XML: a missing root, an unregistered document type
		// code, missing schemas, and parse failures.
		mensajes.put("0300", " SUNAT - No se encontr\ufffd la ra\ufffdz documento xml");
		mensajes.put("0301", " SUNAT - Elemento raiz del xml no esta definido");
		mensajes.put("0302", " SUNAT - Codigo del tipo de comprobante no registrado");
		mensajes.put("0303", " SUNAT - No existe el directorio de schemas ");
		mensajes.put("0304", " SUNAT - No existe el archivo de schema ");
		mensajes.put("0305", " SUNAT - El sistema no puede procesar el archivo xml ");
		mensajes.put("0306", " SUNAT - No se puede leer (parsear) el archivo XML ");
		mensajes.put("0307", " SUNAT - No se pudo recuperar la constancia ");
		// Codes 0400 to 0404 concern test cases, numbering that was already sent, and the document
		// a note refers to.
		mensajes.put("0400", " SUNAT - No tiene permiso para enviar casos de pruebas ");
		mensajes.put("0401", " SUNAT - El caso de prueba no existe ");
		mensajes.put("0402", " SUNAT - La numeracion o nombre del documento ya ha sido enviado anteriormente ");
		mensajes.put("0403", " SUNAT - El documento afectado por la nota no existe ");
		mensajes.put("0404", " SUNAT - El documento afectado por la nota se encuentra rechazado ");
		// From 1001 on, the texts name the XML tag that failed a check. Several codes share one
		// text; for example, 1010, 1019 and 1029 all say the IssueDate tag is missing. A text
		// therefore does not identify a single code, and a reverse lookup from text to code can
		// match more than one key.
		mensajes.put("1001", " SUNAT - ID - El dato SERIE-CORRELATIVO no cumple con el formato de acuerdo al tipo de comprobante ");
		mensajes.put("1002", " SUNAT - El XML no contiene informacion en el tag ID ");
		mensajes.put("1003", " SUNAT - InvoiceTypeCode - El valor del tipo de documento es invalido o no coincide con el nombre del archivo ");
		mensajes.put("1004", " SUNAT - El XML no contiene el tag o no existe informacion de InvoiceTypeCode ");
		mensajes.put("1005", " SUNAT - CustomerAssignedAccountID - El dato ingresado no cumple con el estandar ");
		mensajes.put("1006", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del emisor del documento ");
		mensajes.put("1007", " SUNAT - AdditionalAccountID - El dato ingresado no cumple con el estandar ");
		mensajes.put("1008", " SUNAT - El XML no contiene el tag o no existe informacion de AdditionalAccountID del emisor del documento ");
		mensajes.put("1009", " SUNAT - IssueDate - El dato ingresado  no cumple con el patron YYYY-MM-DD");
		mensajes.put("1010", " SUNAT - El XML no contiene el tag IssueDate");
		mensajes.put("1011", " SUNAT - IssueDate- El dato ingresado no es valido");
		mensajes.put("1012", " SUNAT - ID - El dato ingresado no cumple con el patron SERIE-CORRELATIVO");
		mensajes.put("1013", " SUNAT - El XML no contiene informacion en el tag ID");
		mensajes.put("1014", " SUNAT - CustomerAssignedAccountID - El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("1015", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del emisor del documento");
		mensajes.put("1016", " SUNAT - AdditionalAccountID - El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("1017", " SUNAT - El XML no contiene el tag AdditionalAccountID del emisor del documento");
		mensajes.put("1018", " SUNAT - IssueDate - El dato ingresado no cumple con el patron YYYY-MM-DD");
		mensajes.put("1019", " SUNAT - El XML no contiene el tag IssueDate");
		mensajes.put("1020", " SUNAT - IssueDate- El dato ingresado no es valido");
		// Codes 1021 to 1040 cover credit and debit notes and the matching of RUC, series and
		// number between the file name and the XML content.
		mensajes.put("1021", " SUNAT - Error en la validacion de la nota de credito");
		mensajes.put("1022", " SUNAT - La serie o numero del documento modificado por la Nota Electr\ufffdnica no cumple con el formato establecido ");
		mensajes.put("1023", " SUNAT - No se ha especificado el tipo de documento modificado por la Nota electronica ");
		mensajes.put("1024", " SUNAT - CustomerAssignedAccountID - El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("1025", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del emisor del documento");
		mensajes.put("1026", " SUNAT - AdditionalAccountID - El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("1027", " SUNAT - El XML no contiene el tag AdditionalAccountID del emisor del documento");
		mensajes.put("1028", " SUNAT - IssueDate - El dato ingresado no cumple con el patron YYYY-MM-DD");
		mensajes.put("1029", " SUNAT - El XML no contiene el tag IssueDate");
		mensajes.put("1030", " SUNAT - IssueDate- El dato ingresado no es valido");
		mensajes.put("1031", " SUNAT - Error en la validacion de la nota de debito");
		mensajes.put("1032", " SUNAT - El comprobante fue informado previamente en una comunicacion de baja ");
		mensajes.put("1033", " SUNAT - El comprobante fue registrado previamente con otros datos ");
		mensajes.put("1034", " SUNAT - N\ufffdmero de RUC del nombre del archivo no coincide con el consignado en el contenido del archivo XML ");
		mensajes.put("1035", " SUNAT - Numero de Serie del nombre del archivo no coincide con el consignado en el contenido del archivo XML ");
		mensajes.put("1036", " SUNAT - N\ufffdmero de documento en el nombre del archivo no coincide con el consignado en el contenido del XML ");
		mensajes.put("1037", " SUNAT - El XML no contiene el tag o no existe informacion de RegistrationName del emisor del documento ");
		mensajes.put("1038", " SUNAT - RegistrationName - El nombre o razon social del emisor no cumple con el estandar ");
		mensajes.put("1039", " SUNAT - Solo se pueden recibir notas electronicas que modifican facturas ");
		mensajes.put("1040", " SUNAT - El tipo de documento modificado por la nota electronica no es valido ");
		// From 2010 on, the codes cover the issuer's taxpayer status, then field-by-field checks
		// of the invoice tags: parties, items, prices, taxes and totals.
		mensajes.put("2010", " SUNAT - El contribuyente no esta activo ");
		mensajes.put("2011", " SUNAT - El contribuyente no esta habido ");
		mensajes.put("2012", " SUNAT - El contribuyente no est\ufffd autorizado a emitir comprobantes electr\ufffdnicos");
		mensajes.put("2013", " SUNAT - El contribuyente no cumple con tipo de empresa o tributos requeridos ");
		mensajes.put("2014", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del receptor del documento ");
		mensajes.put("2015", " SUNAT - El XML no contiene el tag o no existe informacion de AdditionalAccountID del receptor del documento ");
		mensajes.put("2016", " SUNAT - AdditionalAccountID - El dato ingresado en el tipo de documento de identidad del receptor no cumple con el estandar ");
		mensajes.put("2017", " SUNAT - CustomerAssignedAccountID - El numero de documento de identidad del recepetor debe ser RUC ");
		mensajes.put("2018", " SUNAT - CustomerAssignedAccountID -  El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("2019", " SUNAT - El XML no contiene el tag o no existe informacion de RegistrationName del emisor del documento");
		mensajes.put("2020", " SUNAT - RegistrationName - El nombre o razon social del emisor no cumple con el est\ufffdndar");
		mensajes.put("2021", " SUNAT - El XML no contiene el tag o no existe informacion de RegistrationName del receptor del documento ");
		mensajes.put("2022", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar ");
		mensajes.put("2023", " SUNAT - El Numero de orden del item no cumple con el formato establecido ");
		mensajes.put("2024", " SUNAT - El XML no contiene el tag InvoicedQuantity en el detalle de los Items ");
		mensajes.put("2025", " SUNAT - InvoicedQuantity El dato ingresado no cumple con el estandar ");
		mensajes.put("2026", " SUNAT - El XML no contiene el tag cac:Item/cbc:Description en el detalle de los Items");
		mensajes.put("2027", " SUNAT - El XML no contiene el tag o no existe informacion de cac:Item/cbc:Description del item ");
		mensajes.put("2028", " SUNAT - Debe existir el tag cac:AlternativeConditionPrice con un elemento cbc:PriceTypeCode con valor 01 ");
		mensajes.put("2029", " SUNAT - PriceTypeCode El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("2030", " SUNAT - El XML no contiene el tag cbc:PriceTypeCode");
		mensajes.put("2031", " SUNAT - LineExtensionAmount El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("2032", " SUNAT - El XML no contiene el tag LineExtensionAmount en el detalle de los Items");
		mensajes.put("2033", " SUNAT - El dato ingresado en TaxAmount de la linea no cumple con el formato establecido ");
		mensajes.put("2034", " SUNAT - TaxAmount es obligatorio");
		mensajes.put("2035", " SUNAT - cac:TaxCategory/cac:TaxScheme/cbc:ID El dato ingresado no cumple con el estandar ");
		mensajes.put("2036", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2037", " SUNAT - El XML no contiene el tag cac:TaxCategory/cac:TaxScheme/cbc:ID del Item");
		mensajes.put("2038", " SUNAT - cac:TaxScheme/cbc:Name del item - No existe el tag o el dato ingresado no cumple con el estandar ");
		mensajes.put("2039", " SUNAT - El XML no contiene el tag cac:TaxCategory/cac:TaxScheme/cbc:Name del Item");
		mensajes.put("2040", " SUNAT - El tipo de afectacion del IGV es incorrecto ");
		mensajes.put("2041", " SUNAT - El sistema de calculo del ISC es incorrecto ");
		mensajes.put("2042", " SUNAT - Debe indicar el IGV. Es un campo obligatorio ");
		mensajes.put("2043", " SUNAT - El dato ingresado en PayableAmount no cumple con el formato establecido ");
		mensajes.put("2044", " SUNAT - PayableAmount es obligatorio");
		mensajes.put("2045", " SUNAT - El valor ingresado en AdditionalMonetaryTotal/cbc:ID es incorrecto ");
		mensajes.put("2046", " SUNAT - AdditionalMonetaryTotal/cbc:ID debe tener valor");
		mensajes.put("2047", " SUNAT - Es obligatorio al menos un AdditionalMonetaryTotal con codigo 1001, 1002 o 1003 ");
		mensajes.put("2048", " SUNAT - El dato ingresado en TaxAmount no cumple con el formato establecido ");
		mensajes.put("2049", " SUNAT - TaxAmount es obligatorio");
		mensajes.put("2050", " SUNAT - TaxScheme ID - No existe el tag o el dato ingresado no cumple con el estandar ");
		mensajes.put("2051", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2052", " SUNAT - El XML no contiene el tag TaxScheme ID de impuestos globales");
		mensajes.put("2053", " SUNAT - TaxScheme Name - No existe el tag o el dato ingresado no cumple con el estandar ");
		mensajes.put("2054", " SUNAT - El XML no contiene el tag TaxScheme Name de impuestos globales");
		mensajes.put("2055", " SUNAT - TaxScheme TaxTypeCode - El dato ingresado no cumple con el estandar ");
		mensajes.put("2056", " SUNAT - El XML no contiene el tag TaxScheme TaxTypeCode de impuestos globales");
		mensajes.put("2057", " SUNAT - El Name o TaxTypeCode debe corresponder con el Id para el IGV ");
		mensajes.put("2058", " SUNAT - El Name o TaxTypeCode debe corresponder con el Id para el ISC ");
		mensajes.put("2059", " SUNAT - El dato ingresado en TaxSubtotal/cbc:TaxAmount no cumple con el formato establecido ");
		mensajes.put("2060", " SUNAT - TaxSubtotal/cbc:TaxAmount es obligatorio");
		mensajes.put("2061", " SUNAT - El tag global cac:TaxTotal/cbc:TaxAmount debe tener el mismo valor que cac:TaxTotal/cac:Subtotal/cbc:TaxAmount ");
		mensajes.put("2062", " SUNAT - El dato ingresado en PayableAmount no cumple con el formato establecido ");
		mensajes.put("2063", " SUNAT - El XML no contiene el tag PayableAmount");
		mensajes.put("2064", " SUNAT - El dato ingresado en ChargeTotalAmount no cumple con el formato establecido ");
		mensajes.put("2065", " SUNAT - El dato ingresado en el campo Total Descuentos no cumple con el formato establecido ");
		mensajes.put("2066", " SUNAT - Debe indicar una descripcion para el tag sac:AdditionalProperty/cbc:Value");
		mensajes.put("2067", " SUNAT - cac:Price/cbc:PriceAmount - El dato ingresado no cumple con el estandar");
		mensajes.put("2068", " SUNAT - El XML no contiene el tag cac:Price/cbc:PriceAmount en el detalle de los Items ");
		mensajes.put("2069", " SUNAT - DocumentCurrencyCode - El dato ingresado no cumple con la estructura ");
		mensajes.put("2070", " SUNAT - El XML no contiene el tag o no existe informacion de DocumentCurrencyCode ");
		mensajes.put("2071", " SUNAT - La moneda debe ser la misma en todo el documento ");
		mensajes.put("2072", " SUNAT - CustomizationID - La versi\ufffdn del documento no es la correcta ");
		mensajes.put("2073", " SUNAT - El XML no contiene el tag o no existe informacion de CustomizationID ");
		mensajes.put("2074", " SUNAT - UBLVersionID - La versi\ufffdn del UBL no es correcta ");
		mensajes.put("2075", " SUNAT - El XML no contiene el tag o no existe informacion de UBLVersionID ");
		// Codes 2076 to 2101 follow the parts of the embedded signature, from cac:Signature down
		// to ds:X509Certificate under ext:UBLExtensions. They mostly come in pairs: one code for a
		// value that does not meet the standard and one for a missing tag.
		mensajes.put("2076", " SUNAT - cac:Signature/cbc:ID - Falta el identificador de la firma ");
		mensajes.put("2077", " SUNAT - El tag cac:Signature/cbc:ID debe contener informacion ");
		mensajes.put("2078", " SUNAT - cac:Signature/cac:SignatoryParty/cac:PartyIdentification/cbc:ID - Debe ser igual al RUC del emisor ");
		mensajes.put("2079", " SUNAT - El XML no contiene el tag cac:Signature/cac:SignatoryParty/cac:PartyIdentification/cbc:ID");
		mensajes.put("2080", " SUNAT - cac:Signature/cac:SignatoryParty/cac:PartyName/cbc:Name - No cumple con el estandar ");
		mensajes.put("2081", " SUNAT - El XML no contiene el tag cac:Signature/cac:SignatoryParty/cac:PartyName/cbc:Name");
		mensajes.put("2082", " SUNAT - cac:Signature/cac:DigitalSignatureAttachment/cac:ExternalReference/cbc:URI - No cumple con el estandar ");
		mensajes.put("2083", " SUNAT - El XML no contiene el tag cac:Signature/cac:DigitalSignatureAttachment/cac:ExternalReference/cbc:URI ");
		mensajes.put("2084", " SUNAT - ext:UBLExtensions/ext:UBLExtension/ext:ExtensionContent/ds:Signature/@Id - No cumple con el estandar ");
		mensajes.put("2085", " SUNAT - El XML no contiene el tag ext:UBLExtensions/ext:UBLExtension/ext:ExtensionContent/ds:Signature/@Id ");
		mensajes.put("2086", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:CanonicalizationMethod/@Algorithm - No cumple con el estandar ");
		mensajes.put("2087", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:CanonicalizationMethod/@Algorithm ");
		mensajes.put("2088", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:SignatureMethod/@Algorithm - No cumple con el estandar ");
		mensajes.put("2089", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:SignatureMethod/@Algorithm ");
		mensajes.put("2090", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/@URI - Debe estar vacio para id ");
		mensajes.put("2091", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/@URI");
		mensajes.put("2092", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/.../ds:Transform@Algorithm - No cumple con el estandar ");
		mensajes.put("2093", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/ds:Transform@Algorithm ");
		mensajes.put("2094", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/ds:DigestMethod/@Algorithm - No cumple con el estandar ");
		mensajes.put("2095", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/ds:DigestMethod/@Algorithm ");
		mensajes.put("2096", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/ds:DigestValue - No cumple con el estandar ");
		mensajes.put("2097", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignedInfo/ds:Reference/ds:DigestValue ");
		mensajes.put("2098", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:SignatureValue - No cumple con el estandar ");
		mensajes.put("2099", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:SignatureValue ");
		mensajes.put("2100", " SUNAT - ext:UBLExtensions/.../ds:Signature/ds:KeyInfo/ds:X509Data/ds:X509Certificate - No cumple con el estandar ");
		mensajes.put("2101", " SUNAT - El XML no contiene el tag ext:UBLExtensions/.../ds:Signature/ds:KeyInfo/ds:X509Data/ds:X509Certificate ");
		mensajes.put("2102", " SUNAT - Error al procesar la factura");
		mensajes.put("2103", " SUNAT - La serie ingresada no es v\ufffdlida");
		mensajes.put("2104", " SUNAT - Numero de RUC del emisor no existe");
		mensajes.put("2105", " SUNAT - Factura a dar de baja no se encuentra registrada en SUNAT ");
		mensajes.put("2106", " SUNAT - Factura a dar de baja ya se encuentra en estado de baja ");
		mensajes.put("2107", " SUNAT - Numero de RUC SOL no coincide con RUC emisor");
		mensajes.put("2108", " SUNAT - Presentacion fuera de fecha ");
		mensajes.put("2109", " SUNAT - El comprobante fue registrado previamente con otros datos");
		mensajes.put("2110", " SUNAT - UBLVersionID - La versi\ufffdn del UBL no es correcta");
		mensajes.put("2111", " SUNAT - El XML no contiene el tag o no existe informacion de UBLVersionID");
		mensajes.put("2112", " SUNAT - CustomizationID - La version del documento no es correcta");
		mensajes.put("2113", " SUNAT - El XML no contiene el tag o no existe informacion de CustomizationID");
		mensajes.put("2114", " SUNAT - DocumentCurrencyCode -  El dato ingresado no cumple con la estructura");
		mensajes.put("2115", " SUNAT - El XML no contiene el tag o no existe informacion de DocumentCurrencyCode");
		// Codes 2116 to 2209 repeat the tag checks for credit notes and then for debit notes, with
		// their own numbers for the same kinds of error.
		mensajes.put("2116", " SUNAT - El tipo de documento modificado por la Nota de credito debe ser factura electronica o ticket ");
		mensajes.put("2117", " SUNAT - La serie o numero del documento modificado por la Nota de Credito no cumple con el formato establecido ");
		mensajes.put("2118", " SUNAT - Debe indicar las facturas relacionadas a la Nota de Credito ");
		mensajes.put("2119", " SUNAT - La factura relacionada en la Nota de credito no esta registrada. ");
		mensajes.put("2120", " SUNAT - La factura relacionada en la nota de credito se encuentra de baja ");
		mensajes.put("2121", " SUNAT - La factura relacionada en la nota de credito esta registrada como rechazada ");
		mensajes.put("2122", " SUNAT - El tag cac:LegalMonetaryTotal/cbc:PayableAmount debe tener informacion valida");
		mensajes.put("2123", " SUNAT - RegistrationName -  El dato ingresado no cumple con el estandar");
		mensajes.put("2124", " SUNAT - El XML no contiene el tag RegistrationName del emisor del documento");
		mensajes.put("2125", " SUNAT - ReferenceID - El dato ingresado debe indicar SERIE-CORRELATIVO del documento al que se relaciona la Nota ");
		mensajes.put("2126", " SUNAT - El XML no contiene informacion en el tag ReferenceID del documento al que se relaciona la nota ");
		mensajes.put("2127", " SUNAT - ResponseCode - El dato ingresado no cumple con la estructura ");
		mensajes.put("2128", " SUNAT - El XML no contiene el tag o no existe informacion de ResponseCode ");
		mensajes.put("2129", " SUNAT - AdditionalAccountID - El dato ingresado en el tipo de documento de identidad del receptor no cumple con el estandar ");
		mensajes.put("2130", " SUNAT - El XML no contiene el tag o no existe informacion de AdditionalAccountID del receptor del documento ");
		mensajes.put("2131", " SUNAT - CustomerAssignedAccountID - El numero de documento de identidad del receptor debe ser RUC ");
		mensajes.put("2132", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del receptor del documento ");
		mensajes.put("2133", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar ");
		mensajes.put("2134", " SUNAT - El XML no contiene el tag o no existe informacion de RegistrationName del receptor del documento ");
		mensajes.put("2135", " SUNAT - cac:DiscrepancyResponse/cbc:Description - El dato ingresado no cumple con la estructura ");
		mensajes.put("2136", " SUNAT - El XML no contiene el tag o no existe informacion de cac:DiscrepancyResponse/cbc:Description ");
		mensajes.put("2137", " SUNAT - El N\ufffdmero de orden del item no cumple con el formato establecido ");
		mensajes.put("2138", " SUNAT - CreditedQuantity/@unitCode - El dato ingresado no cumple con el estandar");
		mensajes.put("2139", " SUNAT - CreditedQuantity - El dato ingresado no cumple con el estandar ");
		mensajes.put("2140", " SUNAT - El PriceTypeCode debe tener el valor 01 ");
		mensajes.put("2141", " SUNAT - cac:TaxCategory/cac:TaxScheme/cbc:ID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2142", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2143", " SUNAT - cac:TaxScheme/cbc:Name del item - No existe el tag o el dato ingresado no cumple con el estandar ");
		mensajes.put("2144", " SUNAT - cac:TaxCategory/cac:TaxScheme/cbc:TaxTypeCode El dato ingresado no cumple con el estandar");
		mensajes.put("2145", " SUNAT - El tipo de afectacion del IGV es incorrecto ");
		mensajes.put("2146", " SUNAT - El Nombre Internacional debe ser VAT");
		mensajes.put("2147", " SUNAT - El sistema de calculo del ISC es incorrecto ");
		mensajes.put("2148", " SUNAT - El Nombre Internacional debe ser EXC ");
		mensajes.put("2149", " SUNAT - El dato ingresado en PayableAmount no cumple con el formato establecido ");
		mensajes.put("2150", " SUNAT - El valor ingresado en AdditionalMonetaryTotal/cbc:ID es incorrecto ");
		mensajes.put("2151", " SUNAT - AdditionalMonetaryTotal/cbc:ID debe tener valor ");
		mensajes.put("2152", " SUNAT - Es obligatorio al menos un AdditionalInformation");
		mensajes.put("2153", " SUNAT - Error al procesar la Nota de Credito");
		mensajes.put("2154", " SUNAT - TaxAmount - El dato ingresado en impuestos globales no cumple con el estandar");
		mensajes.put("2155", " SUNAT - El XML no contiene el tag TaxAmount de impuestos globales");
		mensajes.put("2156", " SUNAT - TaxScheme ID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2157", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2158", " SUNAT - El XML no contiene el tag o no existe informacion de TaxScheme ID de impuestos globales ");
		mensajes.put("2159", " SUNAT - TaxScheme Name - El dato ingresado no cumple con el estandar ");
		mensajes.put("2160", " SUNAT - El XML no contiene el tag o no existe informacion de TaxScheme Name de impuestos globales ");
		mensajes.put("2161", " SUNAT - CustomizationID - La version del documento no es correcta");
		mensajes.put("2162", " SUNAT - El XML no contiene el tag o no existe informacion de CustomizationID");
		mensajes.put("2163", " SUNAT - UBLVersionID - La versi\ufffdn del UBL no es correcta");
		mensajes.put("2164", " SUNAT - El XML no contiene el tag o no existe informacion de UBLVersionID");
		mensajes.put("2165", " SUNAT - Error al procesar la Nota de Debito");
		mensajes.put("2166", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar");
		mensajes.put("2167", " SUNAT - El XML no contiene el tag RegistrationName del emisor del documento");
		mensajes.put("2168", " SUNAT - DocumentCurrencyCode -  El dato ingresado no cumple con el formato establecido");
		mensajes.put("2169", " SUNAT - El XML no contiene el tag o no existe informacion de DocumentCurrencyCode");
		mensajes.put("2170", " SUNAT - ReferenceID - El dato ingresado debe indicar SERIE-CORRELATIVO del documento al que se relaciona la Nota ");
		mensajes.put("2171", " SUNAT - El XML no contiene informacion en el tag ReferenceID del documento al que se relaciona la nota ");
		mensajes.put("2172", " SUNAT - ResponseCode - El dato ingresado no cumple con la estructura ");
		mensajes.put("2173", " SUNAT - El XML no contiene el tag o no existe informacion de ResponseCode ");
		mensajes.put("2174", " SUNAT - cac:DiscrepancyResponse/cbc:Description - El dato ingresado no cumple con la estructura ");
		mensajes.put("2175", " SUNAT - El XML no contiene el tag o no existe informacion de cac:DiscrepancyResponse/cbc:Description ");
		mensajes.put("2176", " SUNAT - AdditionalAccountID - El dato ingresado en el tipo de documento de identidad del receptor no cumple con el estandar ");
		mensajes.put("2177", " SUNAT - El XML no contiene el tag o no existe informacion de AdditionalAccountID del receptor del documento ");
		mensajes.put("2178", " SUNAT - CustomerAssignedAccountID - El numero de documento de identidad del receptor debe ser RUC. ");
		mensajes.put("2179", " SUNAT - El XML no contiene el tag o no existe informacion de CustomerAssignedAccountID del receptor del documento ");
		mensajes.put("2180", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar ");
		mensajes.put("2181", " SUNAT - El XML no contiene el tag o no existe informacion de RegistrationName del receptor del documento ");
		mensajes.put("2182", " SUNAT - TaxScheme ID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2183", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2184", " SUNAT - El XML no contiene el tag o no existe informacion de TaxScheme ID de impuestos globales ");
		mensajes.put("2185", " SUNAT - TaxScheme Name - El dato ingresado no cumple con el estandar ");
		mensajes.put("2186", " SUNAT - El XML no contiene el tag o no existe informacion de TaxScheme Name de impuestos globales ");
		mensajes.put("2187", " SUNAT - El Numero de orden del item no cumple con el formato establecido ");
		mensajes.put("2188", " SUNAT - DebitedQuantity/@unitCode El dato ingresado no cumple con el estandar");
		mensajes.put("2189", " SUNAT - DebitedQuantity El dato ingresado no cumple con el estandar ");
		mensajes.put("2190", " SUNAT - El XML no contiene el tag Price/cbc:PriceAmount en el detalle de los Items ");
		mensajes.put("2191", " SUNAT - El XML no contiene el tag Price/cbc:LineExtensionAmount en el detalle de los Items");
		mensajes.put("2192", " SUNAT - EL PriceTypeCode debe tener el valor 01 ");
		mensajes.put("2193", " SUNAT - cac:TaxCategory/cac:TaxScheme/cbc:ID El dato ingresado no cumple con el estandar ");
		mensajes.put("2194", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2195", " SUNAT - cac:TaxScheme/cbc:Name del item - No existe el tag o el dato ingresado no cumple con el estandar ");
		mensajes.put("2196", " SUNAT - cac:TaxCategory/cac:TaxScheme/cbc:TaxTypeCode El dato ingresado no cumple con el estandar");
		mensajes.put("2197", " SUNAT - El tipo de afectacion del IGV es incorrecto ");
		mensajes.put("2198", " SUNAT - El Nombre Internacional debe ser VAT");
		mensajes.put("2199", " SUNAT - El sistema de calculo del ISC es incorrecto ");
		mensajes.put("2200", " SUNAT - El Nombre Internacional debe ser EXC");
		mensajes.put("2201", " SUNAT - El tag cac:RequestedMonetaryTotal/cbc:PayableAmount debe tener informacion valida");
		mensajes.put("2202", " SUNAT - TaxAmount - El dato ingresado en impuestos globales no cumple con el est\ufffdndar");
		mensajes.put("2203", " SUNAT - El XML no contiene el tag TaxAmount de impuestos globales");
		mensajes.put("2204", " SUNAT - El tipo de documento modificado por la Nota de Debito debe ser factura electronica o ticket ");
		mensajes.put("2205", " SUNAT - La serie o numero del documento modificado por la Nota de Debito no cumple con el formato establecido ");
		mensajes.put("2206", " SUNAT - Debe indicar los documentos afectados por la Nota de Debito ");
		mensajes.put("2207", " SUNAT - La factura relacionada en la nota de debito se encuentra de baja ");
		mensajes.put("2208", " SUNAT - La factura relacionada en la nota de debito esta registrada como rechazada ");
		mensajes.put("2209", " SUNAT - La factura relacionada en la Nota de debito no esta registrada ");
		// Codes 2210 to 2282 concern summary documents, whose ids follow the RC-date-sequence
		// form, and their SummaryDocumentsLine items.
		mensajes.put("2210", " SUNAT - El dato ingresado no cumple con el formato RC-fecha-correlativo ");
		mensajes.put("2211", " SUNAT - El XML no contiene el tag ID ");
		mensajes.put("2212", " SUNAT - UBLVersionID - La versi\ufffdn del UBL del resumen de boletas no es correcta");
		mensajes.put("2213", " SUNAT - El XML no contiene el tag UBLVersionID");
		mensajes.put("2214", " SUNAT - CustomizationID - La versi\ufffdn del resumen de boletas no es correcta");
		mensajes.put("2215", " SUNAT - El XML no contiene el tag CustomizationID");
		mensajes.put("2216", " SUNAT - CustomerAssignedAccountID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2217", " SUNAT - El XML no contiene el tag CustomerAssignedAccountID del emisor del documento ");
		mensajes.put("2218", " SUNAT - AdditionalAccountID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2219", " SUNAT - El XML no contiene el tag AdditionalAccountID del emisor del documento ");
		mensajes.put("2220", " SUNAT - El ID debe coincidir con el nombre del archivo ");
		mensajes.put("2221", " SUNAT - El RUC debe coincidir con el RUC del nombre del archivo ");
		mensajes.put("2222", " SUNAT - El contribuyente no est\ufffd autorizado a emitir comprobantes electronicos");
		mensajes.put("2223", " SUNAT - El archivo ya fue presentado anteriormente ");
		mensajes.put("2224", " SUNAT - Numero de RUC SOL no coincide con RUC emisor");
		mensajes.put("2225", " SUNAT - Numero de RUC del emisor no existe");
		mensajes.put("2226", " SUNAT - El contribuyente no esta activo");
		mensajes.put("2227", " SUNAT - El contribuyente no cumple con tipo de empresa o tributos requeridos");
		mensajes.put("2228", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar ");
		mensajes.put("2229", " SUNAT - El XML no contiene el tag RegistrationName del emisor del documento ");
		mensajes.put("2230", " SUNAT - IssueDate - El dato ingresado no cumple con el patron YYYY-MM-DD");
		mensajes.put("2231", " SUNAT - El XML no contiene el tag IssueDate");
		mensajes.put("2232", " SUNAT - IssueDate- El dato ingresado no es valido");
		mensajes.put("2233", " SUNAT - ReferenceDate - El dato ingresado no cumple con el patron YYYY-MM-DD ");
		mensajes.put("2234", " SUNAT - El XML no contiene el tag ReferenceDate");
		mensajes.put("2235", " SUNAT - ReferenceDate- El dato ingresado no es valido");
		mensajes.put("2236", " SUNAT - La fecha del IssueDate no debe ser mayor al Today ");
		mensajes.put("2237", " SUNAT - La fecha del ReferenceDate no debe ser mayor al Today ");
		mensajes.put("2238", " SUNAT - LineID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2239", " SUNAT - LineID - El dato ingresado debe ser correlativo mayor a cero ");
		mensajes.put("2240", " SUNAT - El XML no contiene el tag LineID de SummaryDocumentsLine ");
		mensajes.put("2241", " SUNAT - DocumentTypeCode - El valor del tipo de documento es invalido ");
		mensajes.put("2242", " SUNAT - El XML no contiene el tag DocumentTypeCode ");
		mensajes.put("2243", " SUNAT - El dato ingresado no cumple con el patron SERIE ");
		mensajes.put("2244", " SUNAT - El XML no contiene el tag DocumentSerialID ");
		mensajes.put("2245", " SUNAT - El dato ingresado en StartDocumentNumberID debe ser numerico ");
		mensajes.put("2246", " SUNAT - El XML no contiene el tag StartDocumentNumberID ");
		mensajes.put("2247", " SUNAT - El dato ingresado en sac:EndDocumentNumberID debe ser numerico ");
		mensajes.put("2248", " SUNAT - El XML no contiene el tag sac:EndDocumentNumberID ");
		mensajes.put("2249", " SUNAT - Los rangos deben ser mayores a cero ");
		mensajes.put("2250", " SUNAT - En el rango de comprobantes, el EndDocumentNumberID debe ser mayor o igual al StartInvoiceNumberID ");
		mensajes.put("2251", " SUNAT - El dato ingresado en TotalAmount debe ser numerico mayor o igual a cero ");
		mensajes.put("2252", " SUNAT - El XML no contiene el tag TotalAmount");
		mensajes.put("2253", " SUNAT - El dato ingresado en TotalAmount debe ser numerico mayor a cero");
		mensajes.put("2254", " SUNAT - PaidAmount - El dato ingresado no cumple con el estandar ");
		mensajes.put("2255", " SUNAT - El XML no contiene el tag PaidAmount ");
		mensajes.put("2256", " SUNAT - InstructionID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2257", " SUNAT - El XML no contiene el tag InstructionID ");
		mensajes.put("2258", " SUNAT - Debe indicar Referencia de Importes asociados a las boletas de venta");
		mensajes.put("2259", " SUNAT - Debe indicar 3 Referencias de Importes asociados a las boletas de venta ");
		mensajes.put("2260", " SUNAT - PaidAmount - El dato ingresado debe ser mayor o igual a 0.00");
		mensajes.put("2261", " SUNAT - cbc:Amount - El dato ingresado no cumple con el estandar ");
		mensajes.put("2262", " SUNAT - El XML no contiene el tag cbc:Amount");
		mensajes.put("2263", " SUNAT - ChargeIndicator - El dato ingresado no cumple con el estandar ");
		mensajes.put("2264", " SUNAT - El XML no contiene el tag ChargeIndicator");
		mensajes.put("2265", " SUNAT - Debe indicar Informaci\ufffdn acerca del Importe Total de Otros Cargos ");
		mensajes.put("2266", " SUNAT - Debe indicar cargos mayores o iguales a cero");
		mensajes.put("2267", " SUNAT - TaxScheme ID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2268", " SUNAT - El codigo del tributo es invalido ");
		mensajes.put("2269", " SUNAT - El XML no contiene el tag TaxScheme ID de Informaci\ufffdn acerca del importe total de un tipo particular de impuesto ");
		mensajes.put("2270", " SUNAT - TaxScheme Name - El dato ingresado no cumple con el estandar ");
		mensajes.put("2271", " SUNAT - El XML no contiene el tag TaxScheme Name de impuesto ");
		mensajes.put("2272", " SUNAT - TaxScheme TaxTypeCode - El dato ingresado no cumple con el estandar");
		mensajes.put("2273", " SUNAT - TaxAmount - El dato ingresado no cumple con el estandar ");
		mensajes.put("2274", " SUNAT - El XML no contiene el tag TaxAmount");
		mensajes.put("2275", " SUNAT - Si el codigo de tributo es 2000, el nombre del tributo debe ser ISC ");
		mensajes.put("2276", " SUNAT - Si el codigo de tributo es 1000, el nombre del tributo debe ser IGV ");
		mensajes.put("2277", " SUNAT - No se ha consignado ninguna informacion del importe total de tributos ");
		mensajes.put("2278", " SUNAT - Debe indicar Informaci\ufffdn acerca del importe total de ISC e IGV ");
		mensajes.put("2279", " SUNAT - Debe indicar Items de consolidado de documentos");
		mensajes.put("2280", " SUNAT - Existen problemas con la informacion del resumen de comprobantes");
		mensajes.put("2281", " SUNAT - Error en la validacion de los rangos de los comprobantes");
		mensajes.put("2282", " SUNAT - Existe documento ya informado anteriormente ");
		// Codes 2283 to 2324 apply the same kind of checks to voided-document communications,
		// whose ids follow the RA-date-sequence form, and their VoidedDocumentsLine items.
		mensajes.put("2283", " SUNAT - El dato ingresado no cumple con el formato RA-fecha-correlativo ");
		mensajes.put("2284", " SUNAT - El XML no contiene el tag ID");
		mensajes.put("2285", " SUNAT - El ID debe coincidir con el nombre del archivo ");
		mensajes.put("2286", " SUNAT - El RUC debe coincidir con el RUC del nombre del archivo ");
		mensajes.put("2287", " SUNAT - AdditionalAccountID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2288", " SUNAT - El XML no contiene el tag AdditionalAccountID del emisor del documento ");
		mensajes.put("2289", " SUNAT - CustomerAssignedAccountID - El dato ingresado no cumple con el est\ufffdndar");
		mensajes.put("2290", " SUNAT - El XML no contiene el tag CustomerAssignedAccountID del emisor del documento");
		mensajes.put("2291", " SUNAT - El contribuyente no esta autorizado a emitir comprobantes electr\ufffdnicos");
		mensajes.put("2292", " SUNAT - Numero de RUC SOL no coincide con RUC emisor");
		mensajes.put("2293", " SUNAT - Numero de RUC del emisor no existe");
		mensajes.put("2294", " SUNAT - El contribuyente no esta activo");
		mensajes.put("2295", " SUNAT - El contribuyente no cumple con tipo de empresa o tributos requeridos");
		mensajes.put("2296", " SUNAT - RegistrationName - El dato ingresado no cumple con el estandar ");
		mensajes.put("2297", " SUNAT - El XML no contiene el tag RegistrationName del emisor del documento ");
		mensajes.put("2298", " SUNAT - IssueDate - El dato ingresado no cumple con el patron YYYY-MM-DD");
		mensajes.put("2299", " SUNAT - El XML no contiene el tag IssueDate ");
		mensajes.put("2300", " SUNAT - IssueDate - El dato ingresado no es valido");
		mensajes.put("2301", " SUNAT - La fecha del IssueDate no debe ser mayor al Today ");
		mensajes.put("2302", " SUNAT - ReferenceDate - El dato ingresado no cumple con el patron YYYY-MM-DD ");
		mensajes.put("2303", " SUNAT - El XML no contiene el tag ReferenceDate");
		mensajes.put("2304", " SUNAT - ReferenceDate - El dato ingresado no es valido");
		mensajes.put("2305", " SUNAT - LineID - El dato ingresado no cumple con el estandar ");
		mensajes.put("2306", " SUNAT - LineID - El dato ingresado debe ser correlativo mayor a cero ");
		mensajes.put("2307", " SUNAT - El XML no contiene el tag LineID de VoidedDocumentsLine ");
		mensajes.put("2308", " SUNAT - DocumentTypeCode - El valor del tipo de documento es invalido ");
		mensajes.put("2309", " SUNAT - El XML no contiene el tag DocumentTypeCode ");
		mensajes.put("2310", " SUNAT - El dato ingresado no cumple con el patron SERIE ");
		mensajes.put("2311", " SUNAT - El XML no contiene el tag DocumentSerialID ");
		mensajes.put("2312", " SUNAT - El dato ingresado en DocumentNumberID debe ser numerico y como maximo de 8 digitos ");
		mensajes.put("2313", " SUNAT - El XML no contiene el tag DocumentNumberID ");
		mensajes.put("2314", " SUNAT - El dato ingresado en VoidReasonDescription debe contener informaci\ufffdn v\ufffdlida ");
		mensajes.put("2315", " SUNAT - El XML no contiene el tag VoidReasonDescription ");
		mensajes.put("2316", " SUNAT - Debe indicar Items en VoidedDocumentsLine");
		mensajes.put("2317", " SUNAT - Error al procesar el resumen de anulados");
		mensajes.put("2318", " SUNAT - CustomizationID - La version del documento no es correcta");
		mensajes.put("2319", " SUNAT - El XML no contiene el tag CustomizationID");
		mensajes.put("2320", " SUNAT - UBLVersionID - La version del UBL  no es la correcta");
		mensajes.put("2321", " SUNAT - El XML no contiene el tag UBLVersionID");
		mensajes.put("2322", " SUNAT - Error en la validacion de los rangos");
		mensajes.put("2323", " SUNAT - Existe documento ya informado anteriormente en una comunicacion de baja ");
		mensajes.put("2324", " SUNAT - El archivo de comunicacion de baja ya fue presentado anteriormente ");
		// Codes 2325 to 2328 about the certificate carry the SUNAT prefix. The local certificate
		// checks are codes 0040 to 0042, which getValidaCertificados produces.
		mensajes.put("2325", " SUNAT - El certificado usado no es el comunicado a SUNAT ");
		mensajes.put("2326", " SUNAT - El certificado usado se encuentra de baja ");
		mensajes.put("2327", " SUNAT - El certificado usado no se encuentra vigente ");
		mensajes.put("2328", " SUNAT - El certificado usado se encuentra revocado ");
		mensajes.put("2329", " SUNAT - La fecha de emision se encuentra fuera del limite permitido ");
		mensajes.put("2330", " SUNAT - La fecha de generaci\ufffdn de la comunicaci\ufffdn debe ser igual a la fecha consignada en el nombre del archivo ");
		mensajes.put("2331", " SUNAT - N\ufffdmero de RUC del nombre del archivo no coincide con el consignado en el contenido del archivo XML");
		mensajes.put("2332", " SUNAT - N\ufffdmero de Serie del nombre del archivo no coincide con el consignado en el contenido del archivo XML");
		mensajes.put("2333", " SUNAT - N\ufffdmero de documento en el nombre del archivo no coincide con el consignado en el contenido del XML");
		// Codes 2334 and 2335 share one text, as do 2337 and 2338, so only the code tells them
		// apart.
		mensajes.put("2334", " SUNAT - El documento electr\ufffdnico ingresado ha sido alterado ");
		mensajes.put("2335", " SUNAT - El documento electr\ufffdnico ingresado ha sido alterado ");
		mensajes.put("2336", " SUNAT - Ocurri\ufffd un error en el proceso de validaci\ufffdn de la firma digital ");
		mensajes.put("2337", " SUNAT - La moneda debe ser la misma en todo el documento ");
		mensajes.put("2338", " SUNAT - La moneda debe ser la misma en todo el documento ");
		mensajes.put("2339", " SUNAT - El dato ingresado en PayableAmount no cumple con el formato establecido ");
		mensajes.put("2340", " SUNAT - El valor ingresado en AdditionalMonetaryTotal/cbc:ID es incorrecto ");
		mensajes.put("2341", " SUNAT - AdditionalMonetaryTotal/cbc:ID debe tener valor ");
		mensajes.put("2342", " SUNAT - Fecha de emision de la factura no coincide con la informada en la comunicacion ");
		mensajes.put("2343", " SUNAT - cac:TaxTotal/cac:TaxSubtotal/cbc:TaxAmount - El dato ingresado no cumple con el estandar ");
		mensajes.put("2344", " SUNAT - El XML no contiene el tag cac:TaxTotal/cac:TaxSubtotal/cbc:TaxAmount");
		mensajes.put("2345", " SUNAT - La serie no corresponde al tipo de comprobante ");
		mensajes.put("2346", " SUNAT - La fecha de generaci\ufffdn del resumen debe ser igual a la fecha consignada en el nombre del archivo ");
		mensajes.put("2347", " SUNAT - Los rangos informados en el archivo XML se encuentran duplicados o superpuestos");
		mensajes.put("2348", " SUNAT - Los documentos informados en el archivo XML se encuentran duplicados");
		// Codes 2349 to 2363 each report an element that may appear only once but was given more
		// than once, named by its tag and id value.
		mensajes.put("2349", " SUNAT - Debe consignar solo un elemento sac:AdditionalMonetaryTotal con cbc:ID igual a 1001 ");
		mensajes.put("2350", " SUNAT - Debe consignar solo un elemento sac:AdditionalMonetaryTotal con cbc:ID igual a 1002 ");
		mensajes.put("2351", " SUNAT - Debe consignar solo un elemento sac:AdditionalMonetaryTotal con cbc:ID igual a 1003 ");
		mensajes.put("2352", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel global para IGV (cbc:ID igual a 1000) ");
		mensajes.put("2353", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel global para ISC (cbc:ID igual a 2000) ");
		mensajes.put("2354", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel global para Otros (cbc:ID igual a 9999) ");
		mensajes.put("2355", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel de item para IGV (cbc:ID igual a 1000) ");
		mensajes.put("2356", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel de item para ISC (cbc:ID igual a 2000) ");
		mensajes.put("2357", " SUNAT - Debe consignar solo un elemento sac:BillingPayment a nivel de item con cbc:InstructionID igual a 01 ");
		mensajes.put("2358", " SUNAT - Debe consignar solo un elemento sac:BillingPayment a nivel de item con cbc:InstructionID igual a 02 ");
		mensajes.put("2359", " SUNAT - Debe consignar solo un elemento sac:BillingPayment a nivel de item con cbc:InstructionID igual a 03 ");
		mensajes.put("2360", " SUNAT - Debe consignar solo un elemento sac:BillingPayment a nivel de item con cbc:InstructionID igual a 04");
		mensajes.put("2361", " SUNAT - Debe consignar solo un elemento cac:TaxTotal a nivel de item para Otros (cbc:ID igual a 9999) ");
		mensajes.put("2362", " SUNAT - Debe consignar solo un tag cac:AccountingSupplierParty/cbc:AdditionalAccountID ");
		mensajes.put("2363", " SUNAT - Debe consignar solo un tag cac:AccountingCustomerParty/cbc:AdditionalAccountID ");
		mensajes.put("2364", " SUNAT - El comprobante contiene un tipo y n\ufffdmero de Gu\ufffda de Remisi\ufffdn repetido ");
		mensajes.put("2365", " SUNAT - El comprobante contiene un tipo y n\ufffdmero de Documento Relacionado repetido ");
		mensajes.put("2366", " SUNAT - El codigo en el tag sac:AdditionalProperty/cbc:ID debe tener 4 posiciones");
		mensajes.put("2367", " SUNAT - El dato ingresado en PriceAmount del Precio de venta unitario por item no cumple con el formato establecido ");
		mensajes.put("2368", " SUNAT - El dato ingresado en TaxSubtotal/cbc:TaxAmount del item no cumple con el formato establecido ");
		mensajes.put("2369", " SUNAT - El dato ingresado en PriceAmount del Valor de venta unitario por item no cumple con el formato establecido ");
		mensajes.put("2370", " SUNAT - El dato ingresado en LineExtensionAmount del item no cumple con el formato establecido ");
		mensajes.put("2371", " SUNAT - El XML no contiene el tag cbc:TaxExemptionReasonCode de Afectacion al IGV ");
		mensajes.put("2372", " SUNAT - El tag en el item cac:TaxTotal/cbc:TaxAmount debe tener el mismo valor que cac:TaxTotal/cac:TaxSubtotal/cbc:TaxAmount ");
		mensajes.put("2373", " SUNAT - Si existe monto de ISC en el ITEM debe especificar el sistema de calculo ");
		mensajes.put("2374", " SUNAT - La factura a dar de baja tiene una fecha de recepcion fuera del plazo permitido ");
		mensajes.put("2375", " SUNAT - Fecha de emision de la boleta no coincide con la fecha de emision consignada en la comunicacion ");
		mensajes.put("2376", " SUNAT - La boleta de venta a dar de baja fue informada en un resumen con fecha de recepcion fuera del plazo permitido ");
		mensajes.put("2377", " SUNAT - El Name o TaxTypeCode debe corresponder con el Id para el IGV ");
		mensajes.put("2378", " SUNAT - El Name o TaxTypeCode debe corresponder con el Id para el ISC ");
		mensajes.put("2379", " SUNAT - La numeracion de boleta de venta a dar de baja fue generada en una fecha fuera del plazo permitido ");
		mensajes.put("2380", " SUNAT - El documento tiene observaciones");
		// Codes 2381 to 2395 are numbered group checks, from Grupo 1 to Grupo 12, on how the
		// items, legends, discounts and currency of a document fit together.
		mensajes.put("2381", " SUNAT - Comprobante no cumple con el Grupo 1: No todos los items corresponden a operaciones gravadas a IGV ");
		mensajes.put("2382", " SUNAT - Comprobante no cumple con el Grupo 2: No todos los items corresponden a operaciones inafectas o exoneradas al IGV ");
		mensajes.put("2383", " SUNAT - Comprobante no cumple con el Grupo 3: Falta leyenda con codigo 1002 ");
		mensajes.put("2384", " SUNAT - Comprobante no cumple con el Grupo 3: Existe item con operaci\ufffdn onerosa ");
		mensajes.put("2385", " SUNAT - Comprobante no cumple con el Grupo 4: Debe exitir Total descuentos mayor a cero ");
		mensajes.put("2386", " SUNAT - Comprobante no cumple con el Grupo 5: Todos los items deben tener operaciones afectas a ISC ");
		mensajes.put("2387", " SUNAT - Comprobante no cumple con el Grupo 6: El monto de percepcion no existe o es cero ");
		mensajes.put("2388", " SUNAT - Comprobante no cumple con el Grupo 6: Todos los items deben tener c\ufffddigo de Afectaci\ufffdn al IGV igual a 10 ");
		mensajes.put("2389", " SUNAT - Comprobante no cumple con el Grupo 7: El codigo de moneda no es diferente a PEN ");
		mensajes.put("2390", " SUNAT - Comprobante no cumple con el Grupo 8: No todos los items corresponden a operaciones gravadas a IGV ");
		mensajes.put("2391", " SUNAT - Comprobante no cumple con el Grupo 9: No todos los items corresponden a operaciones inafectas o exoneradas al IGV ");
		mensajes.put("2392", " SUNAT - Comprobante no cumple con el Grupo 10: Falta leyenda con codigo 1002 ");
		mensajes.put("2393", " SUNAT - Comprobante no cumple con el Grupo 10: Existe item con operaci\ufffdn onerosa ");
		mensajes.put("2394", " SUNAT - Comprobante no cumple con el Grupo 11: Debe existir Total descuentos mayor a cero ");
		mensajes.put("2395", " SUNAT - Comprobante no cumple con el Grupo 12: El codigo de moneda no es diferente a PEN ");
		mensajes.put("2396", " SUNAT - Si el monto total es mayor a S/. 700.00 debe consignar tipo y numero de documento del adquiriente ");
		mensajes.put("2397", " SUNAT - El tipo de documento del adquiriente no puede ser Numero de RUC ");
		mensajes.put("2398", " SUNAT - El documento a dar de baja se encuentra rechazado ");
		mensajes.put("2399", " SUNAT - El tipo de documento modificado por la Nota de credito debe ser boleta electronica");
		mensajes.put("2400", " SUNAT - El tipo de documento modificado por la Nota de debito debe ser boleta electronica ");
		mensajes.put("2401", " SUNAT - No se puede leer (parsear) el archivo XML ");
		mensajes.put("2402", " SUNAT - El caso de prueba no existe");
		mensajes.put("2403", " SUNAT - La numeracion o nombre del documento ya ha sido enviado anteriormente");
		mensajes.put("2404", " SUNAT - Documento afectado por la nota electronica no se encuentra autorizado ");
		mensajes.put("2405", " SUNAT - Contribuyente no se encuentra autorizado como emisor de boletas electronicas ");
		mensajes.put("2406", " SUNAT - Existe mas de un tag sac:AdditionalMonetaryTotal con el mismo ID ");
		mensajes.put("2407", " SUNAT - Existe mas de un tag sac:AdditionalProperty con el mismo ID ");
		mensajes.put("2408", " SUNAT - El dato ingresado en PriceAmount del Valor referencial unitario por item no cumple con el formato establecido ");
		mensajes.put("2409", " SUNAT - Existe mas de un tag cac:AlternativeConditionPrice con el mismo cbc:PriceTypeCode ");
		mensajes.put("2410", " SUNAT - Se ha consignado un valor invalido en el campo cbc:PriceTypeCode ");
		mensajes.put("2411", " SUNAT - Ha consignado mas de un elemento cac:AllowanceCharge con el mismo campo cbc:ChargeIndicator ");
		mensajes.put("2412", " SUNAT - Se ha consignado mas de un documento afectado por la nota (tag cac:BillingReference) ");
		mensajes.put("2413", " SUNAT - Se ha consignado mas de un motivo o sustento de la nota (tag cac:DiscrepancyResponse/cbc:Description) ");
		mensajes.put("2414", " SUNAT - No se ha consignado en la nota el tag cac:DiscrepancyResponse ");
		mensajes.put("2415", " SUNAT - Se ha consignado en la nota mas de un tag cac:DiscrepancyResponse ");
		mensajes.put("2416", " SUNAT - Si existe leyenda Transferida Gratuita debe consignar Total Valor de Venta de Operaciones Gratuitas");
		mensajes.put("2417", " SUNAT - Debe consignar Valor Referencial unitario por \ufffdtem en operaciones no onerosas");
		mensajes.put("2418", " SUNAT - Si consigna Valor Referencial unitario por \ufffdtem en operaciones no onerosas, la operaci\ufffdn debe ser no onerosa");
		mensajes.put("2419", " SUNAT - El dato ingresado en AllowanceTotalAmount no cumple con el formato establecido");
		mensajes.put("2420", " SUNAT - Ya transcurrieron mas de 25 dias calendarios para concluir con su proceso de homologacion");
		// Codes 4000 to 4041 close the table. They cover documents already presented or
		// registered, the receiver's RUC, tax calculations, legends, ubigeo and the country code.
		mensajes.put("4000", " SUNAT - El documento ya fue presentado anteriormente.");
		mensajes.put("4001", " SUNAT - El numero de RUC del receptor no existe. ");
		mensajes.put("4002", " SUNAT - Para el TaxTypeCode, esta usando un valor que no existe en el catalogo. ");
		mensajes.put("4003", " SUNAT - El comprobante fue registrado previamente como rechazado.");
		mensajes.put("4004", " SUNAT - El DocumentTypeCode de las guias debe existir y tener 2 posiciones ");
		mensajes.put("4005", " SUNAT - El DocumentTypeCode de las guias debe ser 09 o 31 ");
		mensajes.put("4006", " SUNAT - El ID de las guias debe tener informacion de la SERIE-NUMERO de guia. ");
		mensajes.put("4007", " SUNAT - El XML no contiene el ID de las guias.");
		mensajes.put("4008", " SUNAT - El DocumentTypeCode de Otros documentos relacionados no cumple con el estandar. ");
		mensajes.put("4009", " SUNAT - El DocumentTypeCode de Otros documentos relacionados tiene valores incorrectos. ");
		mensajes.put("4010", " SUNAT - El ID de los documentos relacionados no cumplen con el estandar. ");
		mensajes.put("4011", " SUNAT - El XML no contiene el tag ID de documentos relacionados.");
		mensajes.put("4012", " SUNAT - El ubigeo indicado en el comprobante no es el mismo que esta registrado para el contribuyente. ");
		mensajes.put("4013", " SUNAT - El RUC del receptor no esta activo ");
		mensajes.put("4014", " SUNAT - El RUC del receptor no esta habido ");
		mensajes.put("4015", " SUNAT - Si el tipo de documento del receptor no es RUC, debe tener operaciones de exportacion ");
		mensajes.put("4016", " SUNAT - El total valor venta neta de oper. gravadas IGV debe ser mayor a 0.00 o debe existir oper. gravadas onerosas ");
		mensajes.put("4017", " SUNAT - El total valor venta neta de oper. inafectas IGV debe ser mayor a 0.00 o debe existir oper. inafectas onerosas o de export. ");
		mensajes.put("4018", " SUNAT - El total valor venta neta de oper. exoneradas IGV debe ser mayor a 0.00 o debe existir oper. exoneradas ");
		mensajes.put("4019", " SUNAT - El calculo del IGV no es correcto ");
		mensajes.put("4020", " SUNAT - El ISC no esta informado correctamente ");
		mensajes.put("4021", " SUNAT - Si se utiliza la leyenda con codigo 2000, el importe de percepcion debe ser mayor a 0.00 ");
		mensajes.put("4022", " SUNAT - Si se utiliza la leyenda con c\ufffddigo 2001, el total de operaciones exoneradas debe ser mayor a 0.00 ");
		mensajes.put("4023", " SUNAT - Si se utiliza la leyenda con c\ufffddigo 2002, el total de operaciones exoneradas debe ser mayor a 0.00 ");
		mensajes.put("4024", " SUNAT - Si se utiliza la leyenda con c\ufffddigo 2003, el total de operaciones exoneradas debe ser mayor a 0.00 ");
		mensajes.put("4025", " SUNAT - Si usa la leyenda de Transferencia o Servivicio gratuito, todos los items deben ser no onerosos ");
		mensajes.put("4026", " SUNAT - No se puede indicar Guia de remision de remitente y Guia de remision de transportista en el mismo documento ");
		mensajes.put("4027", " SUNAT - El importe total no coincide con la sumatoria de los valores de venta mas los tributos mas los cargos ");
		mensajes.put("4028", " SUNAT - El monto total de la nota de credito debe ser menor o igual al monto de la factura ");
		mensajes.put("4029", " SUNAT - El ubigeo indicado en el comprobante no es el mismo que esta registrado para el contribuyente ");
		mensajes.put("4030", " SUNAT - El ubigeo indicado en el comprobante no es el mismo que esta registrado para el contribuyente ");
		mensajes.put("4031", " SUNAT - Debe indicar el nombre comercial ");
		mensajes.put("4032", " SUNAT - Si el c\ufffddigo del motivo de emisi\ufffdn de la Nota de Credito es 03, debe existir la descripci\ufffdn del item ");
		mensajes.put("4033", " SUNAT - La fecha de generaci\ufffdn de la numeraci\ufffdn debe ser menor o igual a la fecha de generaci\ufffdn de la comunicaci\ufffdn ");
		mensajes.put("4034", " SUNAT - El comprobante fue registrado previamente como baja");
		mensajes.put("4035", " SUNAT - El comprobante fue registrado previamente como rechazado");
		mensajes.put("4036", " SUNAT - La fecha de emisi\ufffdn de los rangos debe ser menor o igual a la fecha de generaci\ufffdn del resumen ");
		mensajes.put("4037", " SUNAT - El calculo del Total de IGV del Item no es correcto ");
		mensajes.put("4038", " SUNAT - El resumen contiene menos series por tipo de documento que el env\ufffdo anterior para la misma fecha de emisi\ufffdn ");
		mensajes.put("4039", " SUNAT - No ha consignado informaci\ufffdn del ubigeo del domicilio fiscal ");
		mensajes.put("4040", " SUNAT - Si el importe de percepcion es mayor a 0.00, debe utilizar una leyenda con codigo 2000 ");
		// This is the last put. Once the static block ends, the map holds exactly the codes listed
		// above until some caller changes it.
		mensajes.put("4041", " SUNAT - El codigo de pais debe ser PE ");
	}
	
	/**
	 * Returns prefix followed by a decimal number from 0 to RND_MAX_SIZE - 1, with no padding, so
	 * the suffix length varies. For example, newID("ID-") can return "ID-7" or "ID-1048575". A
	 * null prefix becomes the text "null" through string concatenation. Nothing compares the
	 * result with earlier results, so two calls can return the same id.
	 */
	public static String newID(String prefix){
		// Each call builds a new generator with a seed of its own, so two calls in the same
		// millisecond do not share one number.
		Random rnd = new Random();
		// RND_MAX_SIZE is the exclusive bound of nextInt. It is declared further down, but as a
		// static final int constant its value is already fixed when this line runs.
		return prefix + rnd.nextInt(RND_MAX_SIZE);
	}
	
	/**
	 * Reads the entry named key_nombre, opening it with the password key_clave, and casts it to a
	 * private key entry, which carries both the key and its certificate chain. An alias that is
	 * not in the store makes getEntry return null, and null passes through the cast. An alias
	 * holding another kind of entry, such as a trusted certificate alone, makes the cast throw
	 * ClassCastException.
	 */
	public static KeyStore.PrivateKeyEntry getKeyEntry(KeyStore ks,String key_nombre,String key_clave) throws NoSuchAlgorithmException, UnrecoverableEntryException, KeyStoreException{
    	// A null key_clave fails at toCharArray with NullPointerException before the store is
    	// asked for anything.
    	return (KeyStore.PrivateKeyEntry)ks.getEntry(key_nombre,new KeyStore.PasswordProtection(key_clave.toCharArray()));
    }
	
	/**
	 * Works like getKeyEntry but returns only the key. KeyStore.getKey gives null for an unknown
	 * alias and throws UnrecoverableKeyException when key_clave does not open the key. A secret
	 * key stored under the alias would fail the cast to PrivateKey.
	 */
	public static PrivateKey getPrivateKey (KeyStore ks,String key_nombre,String key_clave) throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException{
	    return (PrivateKey) ks.getKey(key_nombre, key_clave.toCharArray());
	}
	
	/**
	 * Exclusive upper bound for the numbers newID appends, so the suffixes run from 0 to 1048575.
	 */
	private static final int RND_MAX_SIZE = 1048576; 
	
	/**
	 * Returns one row per alias in the store, in the order the keystore enumerates them. Each row
	 * holds, at indexes 0 to 4, the alias, the issuer name, the start and end of validity, and the
	 * certificate type. An empty store gives an empty list. Unlike getValidaCertificados, this
	 * method does not wrap failures: a missing file, a wrong password or a damaged file surface as
	 * the declared exceptions.
	 */
	public static List<Object[]> getCertificados(String ruta_keyStored, char[] key_clave) throws KeyStoreException, IOException, NoSuchAlgorithmException, CertificateException {
		List<Object[]> l = new ArrayList<Object[]>();
        // The store format is fixed to PKCS12 whatever the file is called, so a file in another
        // keystore format fails in load.
        KeyStore ks = KeyStore.getInstance("PKCS12");
                
        // load reads the whole store into memory, so try-with-resources can close the stream
        // before the aliases are read. A wrong key_clave makes load throw, which for PKCS12
        // usually arrives as an IOException.
        try (FileInputStream fileKS = new FileInputStream(ruta_keyStored)) {
            ks.load(fileKS, key_clave);
        }
        
        Enumeration<String> enumeration = ks.aliases();
        
        // The loop visits each alias once. Reading certificates does not change the store, so the
        // enumeration stays valid throughout.
        while (enumeration.hasMoreElements()) {
            String alias = enumeration.nextElement();
            // For an alias that holds a key entry, getCertificate returns the first certificate of
            // its chain, which is the one bound to the key.
            X509Certificate ct =(X509Certificate) ks.getCertificate(alias);
            // The issuer is rendered in RFC 2253 form: attributes separated by commas, the most
            // specific first, as in "CN=...,O=...,C=...". The row mixes types (String, String,
            // Date, Date, String), so readers have to cast each element by its position.
            Object[] x =  { alias, ct.getIssuerX500Principal().getName("RFC2253"), ct.getNotBefore(), ct.getNotAfter(), ct.getType()};
            l.add(x);
        }        
        return l;
    }
	
	/**
	 * Opens the PKCS12 store at ruta_keyStored with key_clave, reads the private key entry
	 * key_nombre with the same key_clave, and checks its certificate. Failures to open the file,
	 * load the store or read the entry are all thrown as a bare Exception with no message and no
	 * cause, so callers cannot tell them apart by the exception. Otherwise the method returns
	 * {code, text} rows for each check that failed. An empty list means every check passed.
	 */
	public static List<Object[]> getValidaCertificados(String ruta_keyStored, String key_nombre, String key_clave) throws Exception{
		List<Object[]> l = new ArrayList<Object[]>();
        KeyStore ks= null;
		try {
			ks = KeyStore.getInstance("PKCS12");
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}

        // fileKS is declared outside the try so that the finally block after load can still reach
        // it to close it.
        FileInputStream fileKS = null;
		try {
			// A path that does not exist or cannot be opened for reading ends the method here,
			// before any loading.
			fileKS = new FileInputStream(ruta_keyStored);
		} catch (FileNotFoundException e1) {		
			// The FileNotFoundException, along with its message naming the path, is dropped; only
			// the plain Exception reaches the caller.
			throw new Exception();
		}
         // keyEntry is filled only after the store has loaded without error.
         KeyStore.PrivateKeyEntry keyEntry=null;
		try {
			// A wrong key_clave, a damaged file or a file that is not PKCS12 all fail here. The
			// finally block closes the file whether or not load succeeds.
			ks.load(fileKS, key_clave.toCharArray());
		} catch (NoSuchAlgorithmException | CertificateException | IOException e) {
			throw new Exception();
		} finally {
			fileKS.close();
		}
		try {
			// The same key_clave opens both the store and the entry, so an entry protected by a
			// password of its own fails at this call.
			keyEntry = Utilitarios.getKeyEntry(ks,key_nombre,key_clave);
		} catch (NoSuchAlgorithmException | UnrecoverableEntryException | KeyStoreException e) {
			throw new Exception();
		}
		// An alias with no entry gives null, and is reported like an entry that cannot be read.
		if (keyEntry == null) {
			throw new Exception();
		}
		// For a private key entry, getCertificate returns the first certificate of the chain, the
		// one bound to the key. The checks below therefore look at the signer's own certificate,
		// not at a CA certificate further up the chain.
		X509Certificate cert = (X509Certificate) keyEntry.getCertificate();
		// TIPO DE CERTIFICADO X.509
		if (!cert.getType().equalsIgnoreCase("X.509")) {
			// Rows are two-element arrays of {code, text}. The trailing comma in the initializer
			// adds no third element.
			l.add(new Object[]{"0040","CERTIFICADO - Tipo de certificado no v\u00e1lido para firmar.",});
		}		  		
		// REVISAR FECHAS VIGENCIA (DESDE-HASTA)
		if(new Date().after(cert.getNotAfter()) || new Date().before(cert.getNotBefore())){
			// Both bounds are compared with the current time, so a certificate is flagged when it
			// has expired or is not yet valid. The text shows both dates through
			// getFechaFormateada in the JVM's default time zone, in the form yyyy-MM-dd HH:mm:ss
			// after "desde:" and after "hasta:".
			l.add(new Object[]{"0041","CERTIFICADO - Revisar fechas de vigencia desde:" + getFechaFormateada(cert.getNotBefore(),"yyyy-MM-dd HH:mm:ss") + ", hasta: " + getFechaFormateada(cert.getNotAfter(),"yyyy-MM-dd HH:mm:ss"),});
		}
		// REVISAR USOS DE CERTIFICADO
		/**
		 * certificado para firmar
		 * digitalSignature(0), nonRepudiation(1), keyEncipherment(2), dataEncipherment(3)
		 * keyAgreement(4),		 
		 * keyCertSign(5), cRLSign(6)
		 * encipherOnly(7)=cifrar, decipherOnly(8)=descifrar
		 */
		String usos_key="";
		// getKeyUsage returns null when the certificate has no key usage extension. Otherwise,
		// index i is true when the usage named KEYUSAGE[i] is set.
		boolean[] n = cert.getKeyUsage();
		// A null value is not an instance of boolean[], so this test skips the null case, as it
		// skips any array whose length is not nine. In both cases usos_key stays empty and code
		// 0042 is added below.
		if (n instanceof boolean[] && n.length == 9) {
			for (int i = 0; i < n.length; i++) {
				if (n[i]) {
					// Names are joined in index order, each followed by a comma. With flags set at
					// 0 and 1 the result is "digitalSignature,nonRepudiation,"; with only index 2
					// set it is "keyEncipherment,".
					usos_key += KEYUSAGE[i] + ",";
				}
			}
		}
		// Only KEYUSAGE[0] contains "digitalSignature", so this row is skipped exactly when a
		// nine-flag array had index 0 set. In the "keyEncipherment," example, the row reads
		// "CERTIFICADO - Revisar usos del Certificado: keyEncipherment,", trailing comma included.
		if (!usos_key.contains("digitalSignature")) {
			l.add(new Object[]{"0042", "CERTIFICADO - Revisar usos del Certificado: " + usos_key});
		}
		
        // The three checks are independent, so the list holds zero to three rows, always in the
        // order 0040, 0041, 0042.
        return l;
    }
	
	/**
	 * Names of the key usage bits in the order of the X.509 KeyUsage extension, so KEYUSAGE[i]
	 * names the flag at index i of getKeyUsage. The array is public and any caller can replace its
	 * elements. That would change both the reported text and the digitalSignature test in
	 * getValidaCertificados.
	 */
	public static final String[] KEYUSAGE = {
		"digitalSignature",		   // 0
		"nonRepudiation", 		   // 1
		"keyEncipherment", 		   // 2
		"dataEncipherment", 	   // 3
		"keyAgreement", 		   // 4 
		"keyCertSign", 		       // 5
		"cRLSign", 		           // 6
		"encipherOnly", 		   // 7
		"decipherOnly"};		   // 8
	
	/**
	 * Reads one certificate from the file and returns its public key. The file may be DER or PEM
	 * encoded, as CertificateFactory accepts both. If the file holds several certificates, only
	 * the first is read. A non-empty file that does not hold a certificate makes
	 * generateCertificate throw CertificateException.
	 */
	public static PublicKey getPublicKeyFromCert(String filename) throws Exception {
		final File f = new File(filename);
		KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
		trustStore.load(null);
		FileInputStream fis = new FileInputStream(f);
                BufferedInputStream bis = new BufferedInputStream(fis);
                // The factory is asked for the X.509 type, which every Java platform is required
                // to provide, so getInstance does not fail here in practice.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
		// available() > 0 is used here as "the file is not empty". An empty file makes the method
		// return null instead of throwing. The file is closed on every way out.
		try {
			if (bis.available() > 0) {
				// generateCertificate consumes one certificate from the stream and leaves the
				// stream positioned just after it.
				final Certificate cert = cf.generateCertificate(bis);
				trustStore.setCertificateEntry("fiddler" + bis.available(), cert);
				return cert.getPublicKey();
			}
			return null;
		} finally {
			bis.close();
		}
	}

	/**
	 * Builds a Response element whose ResponseCode holds codigo and whose ResponseDescription
	 * holds mensajes.get(codigo). The nodes are created by doc but are not attached to it; the
	 * caller must append the returned node where it belongs. For example, codigo "0" gives
	 * ResponseCode "0" and ResponseDescription "SUNAT - Envio y aceptacion conforme.".
	 */
	public static Node createResponse(Document doc, String codigo) {
		final Node resp = doc.createElement("Response");
		final Node respCode = doc.createElement("ResponseCode");
		respCode.setTextContent(codigo);
		final Node respDesc = doc.createElement("ResponseDescription");
		// A code that is not in mensajes passes null to setTextContent, which under DOM rules
		// leaves ResponseDescription with no content. Texts from 0100 on keep their leading and
		// trailing spaces.
		respDesc.setTextContent(mensajes.get(codigo));
		resp.appendChild(respCode);
		// Children are appended in this order, so ResponseCode always comes before
		// ResponseDescription in the result.
		resp.appendChild(respDesc);
		return resp;
	}
	
	/**
	 * Same shape as createResponse, but the caller supplies the description. No lookup in mensajes
	 * happens, so codigo does not need to be one of its keys.
	 */
	public static Node createResponse_notas(Document doc, String codigo, String descripcion) {
		final Node resp = doc.createElement("Response");
		final Node respCode = doc.createElement("ResponseCode");
		respCode.setTextContent(codigo);
		final Node respDesc = doc.createElement("ResponseDescription");
		// A null descripcion leaves ResponseDescription empty, just as an unknown code does in
		// createResponse.
		respDesc.setTextContent(descripcion);
		resp.appendChild(respCode);
		resp.appendChild(respDesc);
		return resp;
	}
	
	/**
	 * Adds the file at path ruta to zos as one entry named fileName. The name inside the archive
	 * can therefore differ from the file on disk; for example, a file read from a temporary path
	 * can be stored simply as doc.xml. The entry uses whatever method and level zos is set to.
	 */
	public static void addToZipFile(String ruta, String fileName, ZipOutputStream zos) throws FileNotFoundException, IOException {
		// The message goes to standard output on every call, with the entry name but not the
		// source path.
		System.out.println("Writing '" + fileName + "' to zip file");
		FileInputStream fis = new FileInputStream(ruta);
		ZipEntry zipEntry = new ZipEntry(fileName);
		// ZipOutputStream rejects a second entry with a name already used in the same archive by
		// throwing ZipException. Callers must keep fileName unique per zip. zos is neither
		// finished nor closed here, so the caller can add more entries and must close the stream
		// itself. The file at ruta is closed even when that or a write fails.
		try {
			zos.putNextEntry(zipEntry);
			// The 1024-byte array is only a copy buffer; its size limits each chunk, not the size
			// of the file.
			byte[] bytes = new byte[1024];
			int length;
			// read returns -1 only at the end of the file, so the loop copies chunks of up to 1024
			// bytes until then. A 2500-byte file is copied as 1024, 1024 and 452 bytes, and an
			// empty file gives an entry with no data.
			while ((length = fis.read(bytes)) >= 0) {
				zos.write(bytes, 0, length);
			}
			// closeEntry ends this entry so that the next putNextEntry on zos starts a fresh one.
			// Calling putNextEntry without it would also close the open entry, but ending it here
			// keeps each call self-contained.
			zos.closeEntry();
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Writes contenido to the file at ruta in the charset named by codificacion, replacing any
	 * existing content. IOException can come only from the charset name or from opening the file,
	 * because PrintWriter does not throw on write errors.
	 */
	public static void escribirArchivo(String ruta, String contenido, String codificacion) throws IOException {
		// The text goes through codificacion and back, so value holds what the file will hold: a
		// character that codificacion cannot encode becomes "?", as it would when written. An
		// unknown charset name throws UnsupportedEncodingException here, before the file is
		// opened, so no file is created or truncated in that case.
		String value = new String(contenido.getBytes(codificacion), codificacion);
		// FileOutputStream without an append flag truncates an existing file or creates a new one.
		// A missing parent folder makes it throw FileNotFoundException.
		final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(ruta), codificacion));
		final PrintWriter wr = new PrintWriter(bw);
		wr.append(value);
		// Closing the PrintWriter flushes its buffer and closes the BufferedWriter and the file
		// beneath it. The later bw.close finds the stream already closed and does nothing.
		wr.close();
		bw.close();
	}
	
	/**
	 * Works like the three-argument overload, but FileWriter encodes with the JVM's default
	 * charset, so the bytes written depend on the platform it runs on. An existing file is
	 * replaced, not appended to.
	 */
	public static void escribirArchivo(String ruta, String contenido) throws IOException {
		FileWriter w = new FileWriter(ruta);
		BufferedWriter bw = new BufferedWriter(w);
		PrintWriter wr = new PrintWriter(bw);
		// append adds no line separator, so the file ends exactly where contenido ends.
		wr.append(contenido);
		// As in the other overload, the PrintWriter close already closed everything below it, so
		// this call has no further effect.
		wr.close();
		bw.close();
	}
	
	/**
	 * Reads the file into one array sized by file.length() and returns its Base64 text as produced
	 * by sun.misc.BASE64Encoder. Not counting line separators, the output has 4 characters for
	 * every 3 bytes, rounded up with "=" padding: 10 bytes give 16 characters, the last two being
	 * "==". An empty file gives an empty string.
	 */
	public static String FileToBase64(File file) throws IOException {
		final FileInputStream fis = new FileInputStream(file);
		final byte[] buff = new byte[(int) file.length()];
		fis.read(buff);
		final String base64 = new BASE64Encoder().encode(buff);
		fis.close();
		return base64;
	}
	
	/**
	 * Formats ahora with the pattern formato in the JVM's default time zone and locale.
	 * SimpleDateFormat keeps mutable state while formatting, so a new instance is built on each
	 * call rather than one being shared between threads. An unknown pattern letter throws
	 * IllegalArgumentException. In "yyyy-MM-dd HH:mm:ss", MM is the month, mm the minutes and HH
	 * the hour from 00 to 23.
	 */
	public static String getFechaFormateada(Date ahora, String formato) {
		SimpleDateFormat formateador = new SimpleDateFormat(formato);
		return formateador.format(ahora);
	}

	/**
	 * Same as getFechaFormateada applied to the current time. The time is read once, when the call
	 * starts, and the same default time zone and locale rules apply.
	 */
	public static String getFechaActualFormateada(String formato) {
		Date ahora = new Date();
		SimpleDateFormat formateador = new SimpleDateFormat(formato);
		return formateador.format(ahora);
	}
}
