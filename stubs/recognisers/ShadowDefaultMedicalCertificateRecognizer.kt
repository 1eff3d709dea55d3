/*
 * Both entry points return a result and never null. Labelled values become date records in
 * DateRecordType order, and the Name value is split at its first comma into last and first name.
 * Labels that are not found drop their entries, which leaves empty lists when nothing is read.
 */
package recognisers

import android.graphics.Bitmap
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult.DateRecordType
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult.PatientInfoFieldType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's medical certificate recognizer (the natives of
 * [DefaultMedicalCertificateRecognizer]): reads the certificate's text and picks the dates and the
 * patient by the labels of the German certificate of incapacity for work ([TextRules.labelled]).
 */
@Implements(DefaultMedicalCertificateRecognizer::class)
open class ShadowDefaultMedicalCertificateRecognizer {
    private var dataPath: String? = null

    @Implementation
    protected fun ctorNative(ocrDataPath: String): Long = 1L.also { dataPath = ocrDataPath }

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun recognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): MedicalCertificateRecognizerResult =
        recognize(TextReader.frame(nv21, width, height, orientation))

    @Implementation
    protected fun recognizeBitmap(nativePtr: Long, bitmap: Bitmap, orientation: Int): MedicalCertificateRecognizerResult =
        recognize(TextReader.picture(bitmap, orientation))

    private fun recognize(image: TextReader.Image): MedicalCertificateRecognizerResult {
        val read = TextRules.labelled(TextReader.read(image, dataPath).map { it.text }, LABELS)
        val dates = DateRecordType.values().mapNotNull { type -> read[type.name]?.let { MedicalCertificateRecognizerResult.DateRecord(type, it) } }
        val name = read["Name"]?.split(',', limit = 2)?.map { it.trim() }
        val patient = listOfNotNull(
            read["InsuranceProvider"]?.let { PatientInfoFieldType.InsuranceProvider to it },
            name?.getOrNull(0)?.let { PatientInfoFieldType.LastName to it },
            name?.getOrNull(1)?.let { PatientInfoFieldType.FirstName to it },
            read["InsuredPersonNumber"]?.let { PatientInfoFieldType.InsuredPersonNumber to it },
            read["DoctorNumber"]?.let { PatientInfoFieldType.DoctorNumber to it },
        ).map { (type, value) -> MedicalCertificateRecognizerResult.PatientInfoField(type, value) }
        return MedicalCertificateRecognizerResult(dates, patient)
    }

    companion object {
        private val LABELS = linkedMapOf(
            "Krankenkasse bzw. Kostenträger" to "InsuranceProvider",
            "Name, Vorname des Versicherten" to "Name",
            "geb. am" to DateRecordType.Birthdate.name,
            "Versicherten-Nr." to "InsuredPersonNumber",
            "Arzt-Nr." to "DoctorNumber",
            "arbeitsunfähig seit" to DateRecordType.IncapableOfWorkSince.name,
            "voraussichtlich arbeitsunfähig bis" to DateRecordType.IncapableOfWorkUntil.name,
            "festgestellt am" to DateRecordType.DiagnosedOn.name,
        )
    }
}
