/*
 * Feeds sample barcode texts to DefaultBarcodeDocumentParser, one format at a time, and checks
 * selected fields of the parsed documents. Formats with a typed wrapper are read through the class
 * GenericDocumentLibrary builds from the generic document. The medical plan and Swiss QR documents
 * are instead read from the generic tree by child document type and field type name. The second
 * test checks that truncated or inconsistent text yields null rather than a partial document.
 */
package io.gallero.sdk.barcode

import io.gallero.barcodescanner.entity.AAMVA
import io.gallero.barcodescanner.entity.BoardingPass
import io.gallero.barcodescanner.entity.GS1
import io.gallero.barcodescanner.entity.IDCardPDF417
import io.gallero.barcodescanner.entity.MedicalCertificate
import io.gallero.barcodescanner.entity.SEPA
import io.gallero.barcodescanner.entity.VCard
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentLibrary
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BarcodeDocumentParserTest {

    private val parser = DefaultBarcodeDocumentParser()

    /**
     * The !! turns a null parse into a NullPointerException, so a sample that fails to parse fails
     * the test at this point.
     */
    private fun parse(text: String, format: BarcodeDocumentFormat): GenericDocument = parser.parseDocument(text, listOf(format))!!

    /** The typed view of the document parsed from [text], as the library picks it. */
    private inline fun <reified T> wrapper(text: String, format: BarcodeDocumentFormat): T =
        GenericDocumentLibrary.wrapperFromGenericDocument(parse(text, format)) as T

    /**
     * Null when the field is absent or has no value, so assertions compare against null instead of
     * throwing.
     */
    private fun GenericDocument.text(name: String) = fieldByTypeName(name)?.value?.text

    @Test
    fun eachDocumentFormatIsReadThroughItsTypedView() {
        val subfile = "DLDAQD12345678\nDCSPUBLIC\nDACJOHN\nDBB01311970\r"
        // The four-digit length field is computed from the subfile, so it reads "0045" for these
        // 45 characters and stays right if the sample changes.
        val aamva = wrapper<AAMVA>("@\n\u001e\rANSI 636014090001DL0031" + "%04d".format(subfile.length) + subfile, BarcodeDocumentFormat.AAMVA)
        assertEquals("636014", aamva.issuerIdentificationNumber.text)
        assertEquals("JOHN", aamva.driverLicense!!.customerFirstName!!.text)

        val pass = wrapper<BoardingPass>("M1DESMARAIS/LUC       EABC123 YULFRAAC 0834 226F001A0025 100", BarcodeDocumentFormat.BOARDING_PASS)
        assertEquals("DESMARAIS/LUC", pass.name.text)
        assertEquals("001A", pass.legs.single().seatNumber.text)

        // The plan is a tree: the patient is a child document, and each medicine sits under a
        // subheading. That is why the medicine lookup walks two levels.
        val plan = parse(
            "<MP v=\"025\" U=\"02BD2867FB024401A590D59D94E1FFAE\" l=\"de-DE\"><P g=\"Jürgen\" f=\"Wernersen\" b=\"19400324\"/>" +
                "<A n=\"Praxis Dr. Müller\" z=\"10555\" c=\"Berlin\"/><S><M p=\"230272\" m=\"1\" v=\"1\"/></S></MP>",
            BarcodeDocumentFormat.DE_MEDICAL_PLAN
        )
        assertEquals("Jürgen", plan.childByDocumentType("Patient")!!.text("FirstName"))
        assertEquals("230272", plan.childByDocumentType("Subheading")!!.childByDocumentType("Medicine")!!.text("PharmaceuticalNumber"))

        // Twenty-one tab-separated values in a fixed order. The trailing empty strings keep the
        // field count even though they carry nothing.
        val certificate = wrapper<MedicalCertificate>(
            listOf("Mustermann", "Max", "19800101", "A123456789", "1234567", "1000", "123456789", "987654321", "20240102",
                "20240101", "20240105", "20240102", "J06.9", "X", "", "", "", "", "", "", "").joinToString("\t"),
            BarcodeDocumentFormat.MEDICAL_CERTIFICATE
        )
        assertEquals("Mustermann", certificate.lastName!!.text)
        assertEquals("J06.9", certificate.diagnose!!.text)

        val idCard = wrapper<IDCardPDF417>(
            "IDD<<T220001293<<<<<<<<<<<<<<<\n6408125<2010315D<<<<<<<<<<<<<4\nMUSTERMANN<<ERIKA<<<<<<<<<<<<<",
            BarcodeDocumentFormat.ID_CARD_PDF_417
        )
        assertEquals("ERIKA", idCard.firstName.text)
        assertEquals("201031", idCard.dateExpired.text)

        val sepa = wrapper<SEPA>("BCD\n002\n1\nSCT\nBFSWDE33BER\nWikimedia Foerdergesellschaft\nDE33100205000001194700\nEUR123.45\n\n\nSpende", BarcodeDocumentFormat.SEPA)
        assertEquals("Wikimedia Foerdergesellschaft", sepa.receiverName.text)
        assertEquals("EUR123.45", sepa.amount!!.text)

        // Newline-separated fields in a fixed order, with empty strings for the unused address
        // lines. No typed wrapper is used, so fields are read by type name.
        val swiss = parse(
            listOf("SPC", "0200", "1", "CH4431999123000889012", "S", "Robert Schneider AG", "Rue du Lac", "1268", "2501",
                "Biel", "CH", "", "", "", "", "", "", "", "1949.75", "CHF", "S", "Pia-Maria Rutschmann-Schnyder",
                "Grosse Marktgasse", "28", "9400", "Rorschach", "CH", "QRR", "210000000003139471430009017",
                "Order of 15 June", "EPD").joinToString("\n"),
            BarcodeDocumentFormat.SWISS_QR
        )
        assertEquals("CH4431999123000889012", swiss.text("IBAN"))
        assertEquals("1949.75", swiss.text("Amount"))

        val vCard = wrapper<VCard>("BEGIN:VCARD\nVERSION:3.0\nN:Doe;John;;;\nFN:John Doe\nTEL;TYPE=work:+49 30 123\nEND:VCARD", BarcodeDocumentFormat.VCARD)
        // The FN line's value lands in firstName here. TEL's TYPE parameter is kept verbatim as a
        // type modifier.
        assertEquals("John Doe", vCard.firstName!!.values.single().text)
        assertEquals("TYPE=work", vCard.telephoneNumber!!.typeModifiers!!.single().text)

        // Application identifiers 01 and 17 have fixed lengths, so only the variable-length lot
        // after 10 needs a separator to end it. The parsed elements keep the identifiers in order.
        val gs1 = wrapper<GS1>("0109521234543213" + "10ABC123\u001d" + "17250101", BarcodeDocumentFormat.GS1)
        assertEquals(listOf("01", "10", "17"), gs1.elements.map { it.applicationIdentifier.text })
        assertEquals("ABC123", gs1.elements[1].rawValue.text)
    }

    @Test
    fun malformedTextGivesNoDocument() {
        // Each sample below is cut short or altered so that parsing fails. The boarding pass and
        // the AAMVA header stop early, the GS1 GTIN has a wrong check digit, the XML is unclosed,
        // and the vCard lacks the VERSION and N lines.
        assertNull(parser.parseDocument("M1DESMARAIS/LUC       EABC123 YULFRAAC 0834", listOf(BarcodeDocumentFormat.BOARDING_PASS)))
        assertNull(parser.parseDocument("@\n\u001e\rANSI 6360140900", listOf(BarcodeDocumentFormat.AAMVA)))
        assertNull(parser.parseDocument("0109521234543214", listOf(BarcodeDocumentFormat.GS1)))
        assertNull(parser.parseDocument("<MP v=\"025\"><P g=\"J\"", listOf(BarcodeDocumentFormat.DE_MEDICAL_PLAN)))
        assertNull(parser.parseDocument("BEGIN:VCARD\nFN:John Doe\nEND:VCARD", listOf(BarcodeDocumentFormat.VCARD)))
        // Even with every format allowed, the truncated SEPA text matches none of them.
        assertNull(parser.parseDocument("BCD\n002\n1\nSCT\nBFSWDE33BER", BarcodeDocumentFormat.values().toList()))
    }
}
