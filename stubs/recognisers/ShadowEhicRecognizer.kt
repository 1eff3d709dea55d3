/*
 * One recognize serves every entry point and decides the status in order: nothing read fails
 * detection, a missing field other than the country fails recognition, a failed country or year
 * check fails validation, and pictures then succeed. Live frames without a country raise
 * framesWithoutCountry until maxCountryDetectionAttempts, after which they go on to the
 * accumulator. cleanCache resets both counters, while setLiveDetectionParameters changes only the
 * rules, and a JPEG that cannot be decoded fails detection.
 */
package recognisers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.ehicscanner.EhicRecognizer
import io.gallero.ehicscanner.EhicRecognizerParameters
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.ehicscanner.model.EhicDetectionStatus
import io.gallero.ehicscanner.model.EhicRecognitionResult
import io.gallero.ehicscanner.model.EhicRecognitionResult.EhicFieldType
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the SDK native library's EHIC recognizer (the natives of [EhicRecognizer]): reads the
 * card's text, picks the fields by their printed numbers ([TextRules.ehicFields]) and checks them
 * against the live detection parameters (accepted countries, birth and expiry years). Live frames
 * succeed once minEqualFrameCount of the last maxAccumulatedFrameCount readings agree; a frame without
 * a country is waited for up to maxCountryDetectionAttempts times. Pictures are read once.
 */
@Implements(EhicRecognizer::class)
open class ShadowEhicRecognizer {
    private val accumulator = FrameAccumulator<Map<String, String>>()
    private var parameters = EhicRecognizerParameters()
    private var framesWithoutCountry = 0

    @Implementation
    protected fun ctorNative(): Long = 1L

    @Implementation
    protected fun dtor(nativeImplPtr: Long) {}

    @Implementation
    protected fun cleanCache(nativePtr: Long) {
        accumulator.clear()
        framesWithoutCountry = 0
    }

    @Implementation
    protected fun setLiveDetectionParameters(
        nativePtr: Long, acceptedCountries: List<EhicCountryType>, minBirthYear: Int, maxBirthYear: Int, minExpirationYear: Int,
        maxExpirationYear: Int, maxCountryDetectionAttempts: Int, maxAccumulatedFrameCount: Int, minEqualFrameCount: Int
    ) {
        parameters = EhicRecognizerParameters(
            acceptedCountries, minBirthYear, maxBirthYear, minExpirationYear, maxExpirationYear,
            maxCountryDetectionAttempts, maxAccumulatedFrameCount, minEqualFrameCount
        )
    }

    @Implementation
    protected fun detectAndRecognize(nativePtr: Long, nv21: ByteArray, width: Int, height: Int, orientation: Int): EhicRecognitionResult =
        recognize(TextReader.frame(nv21, width, height, orientation), live = true)

    @Implementation
    protected fun detectAndRecognizeInArea(
        nativePtr: Long, nv21: ByteArray, width: Int, height: Int, areaLeft: Int, areaTop: Int, areaWidth: Int, areaHeight: Int, orientation: Int
    ): EhicRecognitionResult = recognize(
        TextReader.frame(nv21, width, height, orientation, android.graphics.Rect(areaLeft, areaTop, areaLeft + areaWidth, areaTop + areaHeight)),
        live = true
    )

    @Implementation
    protected fun detectAndRecognizeBitmap(nativePtr: Long, image: Bitmap, orientation: Int): EhicRecognitionResult =
        recognize(TextReader.picture(image, orientation), live = false)

    @Implementation
    protected fun detectAndRecognizeJPEG(nativePtr: Long, jpeg: ByteArray, orientation: Int): EhicRecognitionResult =
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size)?.let { detectAndRecognizeBitmap(nativePtr, it, orientation) }
            ?: EhicRecognitionResult(EhicDetectionStatus.FAILED_DETECTION)

    private fun recognize(image: TextReader.Image, live: Boolean): EhicRecognitionResult {
        val lines = TextReader.read(image)
        val read = TextRules.ehicFields(lines.map { it.text })
        val confidence = lines.map { it.confidence }.average().takeUnless { it.isNaN() } ?: 0.0
        val fields = read.map { (type, value) -> EhicRecognitionResult.EhicField(EhicFieldType.valueOf(type), value, confidence) }
        val status = when {
            read.isEmpty() -> EhicDetectionStatus.FAILED_DETECTION
            EhicFieldType.values().any { it != EhicFieldType.COUNTRY && it.name !in read } -> EhicDetectionStatus.FAILED_RECOGNITION
            !valid(read) -> EhicDetectionStatus.FAILED_VALIDATION
            !live -> EhicDetectionStatus.SUCCESS
            read["COUNTRY"] == null && ++framesWithoutCountry < parameters.maxCountryDetectionAttempts -> EhicDetectionStatus.INCOMPLETE_VALIDATION
            accumulator.add(read, parameters.maxAccumulatedFrameCount) >= parameters.minEqualFrameCount -> EhicDetectionStatus.SUCCESS
            else -> EhicDetectionStatus.INCOMPLETE_VALIDATION
        }
        return EhicRecognitionResult(status, fields)
    }

    private fun valid(read: Map<String, String>): Boolean {
        val country = read["COUNTRY"]
        if (country != null && parameters.acceptedCountries.isNotEmpty() && parameters.acceptedCountries.none { it.code == country }) return false
        fun year(type: String) = read[type]?.let { Regex("(\\d{4})\\s*$").find(it)?.groupValues?.get(1)?.toInt() }
        val birth = year("DATE_OF_BIRTH") ?: return false
        val expiry = year("CARD_EXPIRATION_DATE") ?: return false
        return birth in parameters.minBirthYear..parameters.maxBirthYear && expiry in parameters.minExpirationYear..parameters.maxExpirationYear
    }
}
