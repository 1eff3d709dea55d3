/*
 * The OCR data path kept by ctorNative goes to every read. The first title in TITLES order found
 * in any upper-cased line picks the type, so a page with both a front and a back title is named by
 * the front. Driver's licences use the numbered LICENCE_LABELS, and no title or no labelled field
 * yields null.
 */
package recognisers

import android.graphics.Bitmap
import io.gallero.genericdocument.entity.Field
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's identity document recognizer (the natives of
 * [DefaultGenericDocumentRecognizer]): reads the document's text, tells the document by its title
 * (identity card, passport, driver's licence and residence permit fronts; the identity card's back by its
 * eye colour, the residence permit's back by its remarks) and picks its fields by their printed labels
 * ([TextRules.labelled]). The confidence is the OCR's, from 0 to 1.
 */
@Implements(DefaultGenericDocumentRecognizer::class)
open class ShadowDefaultGenericDocumentRecognizer {
    private var dataPath: String? = null

    @Implementation
    protected fun ctorNative(ocrDataPath: String): Long = 1L.also { dataPath = ocrDataPath }

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun cleanCache(nativePtr: Long) {}

    @Implementation
    protected fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): GenericDocument? =
        recognize(TextReader.frame(nv21, width, height, orientation))

    @Implementation
    protected fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): GenericDocument? =
        recognize(TextReader.picture(bitmap, orientation))

    private fun recognize(image: TextReader.Image): GenericDocument? {
        val lines = TextReader.read(image, dataPath)
        val text = lines.map { it.text }
        val type = TITLES.entries.firstOrNull { (title, _) -> text.any { it.uppercase().contains(title) } }?.value ?: return null
        val read = TextRules.labelled(text, if (type == "DeDriverLicenseFront") LICENCE_LABELS else LABELS)
        if (read.isEmpty()) return null
        val confidence = (lines.map { it.confidence }.average() / 100).toFloat()
        val fields = read.map { (name, value) -> Field(Field.Type(name, "$type.$name"), Field.OcrValue(value, confidence)) }
        return GenericDocument(GenericDocument.Type(type, type, type), fields, confidence = confidence)
    }

    companion object {
        private val TITLES = linkedMapOf(
            "PERSONALAUSWEIS" to "DeIdCardFront",
            "REISEPASS" to "DePassport",
            "FÜHRERSCHEIN" to "DeDriverLicenseFront",
            "FUHRERSCHEIN" to "DeDriverLicenseFront",
            "AUFENTHALTSTITEL" to "DeResidencePermitFront",
            "AUGENFARBE" to "DeIdCardBack",
            "ANMERKUNGEN" to "DeResidencePermitBack",
        )
        private val LABELS = linkedMapOf(
            "Name/Surname" to "Surname",
            "Vornamen/Given names" to "GivenNames",
            "Geburtstag/Date of birth" to "BirthDate",
            "Geburtsort/Place of birth" to "BirthPlace",
            "Staatsangehörigkeit/Nationality" to "Nationality",
            "Gültig bis/Date of expiry" to "ExpiryDate",
            "Pass-Nr./Passport No." to "ID",
            "Anschrift/Address" to "Address",
            "Größe/Height" to "Height",
            "Augenfarbe/Colour of eyes" to "EyeColor",
            "Anmerkungen/Remarks" to "Remarks",
        )
        private val LICENCE_LABELS = linkedMapOf(
            "1." to "Surname",
            "2." to "GivenNames",
            "3." to "BirthDate",
            "4a." to "IssueDate",
            "4b." to "ExpiryDate",
            "5." to "ID",
        )
    }
}
