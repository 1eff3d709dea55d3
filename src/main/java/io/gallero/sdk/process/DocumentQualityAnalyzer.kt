/*
 * Two analyzers share one interface: the native one maps an integer result onto DocumentQuality,
 * and the stub always gives null, so callers must handle null either way.
 */
package io.gallero.sdk.process

import android.graphics.Bitmap

/**
 * Rates how well a document can be read from an image.
 */
interface DocumentQualityAnalyzer {

    /**
     * @return the quality of the document in [bitmap], or null when it can't be rated.
     */
    fun analyzeInBitmap(bitmap: Bitmap): DocumentQuality?
}

/**
 * Quality of a document image, from none found to excellent.
 */
enum class DocumentQuality {
    /**
     * The order is the link to the native code: analyze returns an ordinal, so reordering or
     * inserting constants changes every result.
     */
    NO_DOCUMENT,
    VERY_POOR,
    POOR,
    REASONABLE,
    GOOD,
    EXCELLENT
}

/**
 * The native document quality analyzer.
 */
class DefaultDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    /**
     * A negative result becomes null; any other value indexes values(). Example: -1 gives null and
     * 3 gives REASONABLE.
     */
    override fun analyzeInBitmap(bitmap: Bitmap): DocumentQuality? =
            analyze(bitmap).takeIf { it >= 0 }?.let { DocumentQuality.values()[it] }

    /**
     * @return the ordinal of the [DocumentQuality], or -1 when the image can't be rated.
     */
    private external fun analyze(bitmap: Bitmap): Int
}

/**
 * The analyzer without a licence for image processing: it rates nothing.
 */
class StubDocumentQualityAnalyzer : DocumentQualityAnalyzer {

    /**
     * Always null, the same answer the native analyzer gives for an image it can't rate.
     */
    override fun analyzeInBitmap(bitmap: Bitmap): DocumentQuality? = null
}
