package io.gallero.sdk.core.contourdetector

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.RectF
import io.gallero.core.SelfDisposable
import io.gallero.sdk.AspectRatio
import java.io.IOException

/**
 * Document Border Detector
 *
 *
 * Detects the document border.
 *
 *
 * Supports two detection modes: Edge detection and ML based detection.
 */
class ContourDetector(private val contourDetectorType: Type) : SelfDisposable() {

    /**
     * Specifies the type of the detector.
     *
     *
     * Supports two detection modes: Edge detection ([Type.EDGE_BASED]) and ML based detection ([Type.ML_BASED]).
     */
    enum class Type {
        EDGE_BASED, ML_BASED
    }

    /**
     * Contour detector config
     */
    data class Config(
            /**
             * @property acceptedSizeScore Minimum accepted size score (default 80).
             * Rejects too small or too big shapes relative to the input image.
             */
            val acceptedSizeScore: Double = 80.0,
            /**
             * @property acceptedAngleScore Minimum accepted angle score (default 75).
             *
             * Notes: The lower accepted angle score, the more acute angles are accepted.
             */
            val acceptedAngleScore: Double = 75.0,
            /**
             * @property acceptedBrightnessThreshold The minimum brightness to accept a frame (default 50).
             */
            val acceptedBrightnessThreshold: Int = 50,
            /**
             * @property requiredAspectRatios Required aspect ratios are used to find a document shape that best matches
             * the desired aspect ratio.
             *
             * Notes: The list of aspect ratios acceptable for the detected page.
             * An empty list disables ratio based page rejection.
             */
            val requiredAspectRatios: List<PageAspectRatio> = emptyList(),
            /**
             * @property rectOfInterest sets the rectangle of interest according to the coordinates with (0,0) in the top left corner
             * and (1,1) in the right bottom corner.
             */
            val rectOfInterest: RectF = RectF(0f, 0f, 1f, 1f)
    )

    /**
     * The current detector configuration, applied to the native detector whenever it is (re)created.
     */
    private var config: Config = Config()

    override fun ctor(): Long {
        /**
         * The native constructor takes only a flag, so ML_BASED maps to true and EDGE_BASED to
         * false. A zero handle means creation failed and is turned into an exception, so no zero
         * handle is ever returned.
         */
        val nativeImplPtr = ctor(contourDetectorType == Type.ML_BASED)
        if (nativeImplPtr == 0L) throw IllegalStateException("Failed to create native resources.")
        return nativeImplPtr
    }

    override external fun dtor(nativeImplPtr: Long)

    /**
     * Pushes the whole stored config into a freshly created native instance, so values set earlier
     * survive a re-creation.
     */
    override fun configureNative(nativeImplPtr: Long) {
        applyConfig(nativeImplPtr)
    }

    // -----------------------------------------------------------------------------
    // API
    // -----------------------------------------------------------------------------
    /**
     * Provide a smartphone screen preview frame in NV21 format.
     *
     * @param nv21   NV21 byte data of the preview frame.
     * @param width  Width of the preview frame.
     * @param height Height of the preview frame.
     * @return `DetectionResult`
     */
    @Synchronized
    fun detect(nv21: ByteArray, width: Int, height: Int): DetectionResult {
        // An NV21 frame holds width*height luma bytes followed by width*height/2 interleaved
        // chroma bytes. For example, 640x480 needs 460800 bytes.
        return runDisposing { ptr: Long -> detectNV21(ptr, nv21, width, height) }
    }

    /**
     * Reset document polygon history
     */
    @Synchronized
    fun resetPolygonHistory() {
        runDisposing { ptr: Long -> resetPolygonHistory(ptr) }
    }

    /**
     * Set the minimum accepted size score
     */
    @Synchronized
    fun setAcceptedSizeScore(acceptedSizeScore: Double) {
        // Store the value in config before calling native. A later re-creation then restores it
        // through applyConfig. Every setter follows this order.
        config = config.copy(acceptedSizeScore = acceptedSizeScore)
        runDisposing { ptr: Long -> setAcceptedSizeScore(ptr, acceptedSizeScore) }
    }

    /**
     * Set minimum accepted angle score.
     *
     * Notes: The lower accepted angle score, the more acute angles are accepted.
     */
    @Synchronized
    fun setAcceptedAngleScore(acceptedAngleScore: Double) {
        config = config.copy(acceptedAngleScore = acceptedAngleScore)
        runDisposing { ptr: Long -> setAcceptedAngleScore(ptr, acceptedAngleScore) }
    }

    /**
     * Set minimum expected image brightness
     */
    @Synchronized
    fun setAcceptedBrightnessThreshold(acceptedBrightnessThreshold: Int) {
        config = config.copy(acceptedBrightnessThreshold = acceptedBrightnessThreshold)
        runDisposing { ptr: Long -> setAcceptedBrightnessThreshold(ptr, acceptedBrightnessThreshold) }
    }

    /**
     * Set valid aspect ratios for document image for more precise results
     */
    @Synchronized
    fun setRequiredAspectRatios(requiredPageAspectRatios: List<AspectRatio>) {
        // Kept as PageAspectRatio, the type applyConfig passes to native. An empty list turns off
        // ratio-based rejection.
        val aspectRatios = requiredPageAspectRatios.map { PageAspectRatio(it.width, it.height) }
        config = config.copy(requiredAspectRatios = aspectRatios)
        runDisposing { ptr: Long -> setRequiredAspectRatios(ptr, aspectRatios) }
    }

    /**
     * Sets the rectangle of interest according to the coordinates with top/left being (0,0) and bottom/right being (1,1)
     */
    @Synchronized
    fun setRectOfInterest(rectOfInterest: RectF) {
        config = config.copy(rectOfInterest = rectOfInterest)
        // Native expects origin plus size, not two corners. For example, RectF(0.1, 0.2, 0.9, 0.8)
        // is sent as x=0.1, y=0.2, width=0.8, height=0.6.
        runDisposing { ptr: Long ->
            setRectOfInterest(ptr,
                    rectOfInterest.left.toDouble(),
                    rectOfInterest.top.toDouble(),
                    rectOfInterest.width().toDouble(),
                    rectOfInterest.height().toDouble())
        }
    }

    /**
     * Must cover every Config field. A field added to Config but not set here is lost whenever the
     * native instance is re-created.
     */
    private fun applyConfig(nativeImplPtr: Long) {
        setAcceptedSizeScore(nativeImplPtr, config.acceptedSizeScore)
        setAcceptedAngleScore(nativeImplPtr, config.acceptedAngleScore)
        setAcceptedBrightnessThreshold(nativeImplPtr, config.acceptedBrightnessThreshold)
        setRequiredAspectRatios(nativeImplPtr, config.requiredAspectRatios)
        val rectOfInterest = config.rectOfInterest
        // Same origin plus size conversion as setRectOfInterest.
        setRectOfInterest(nativeImplPtr, rectOfInterest.left.toDouble(), rectOfInterest.top.toDouble(), rectOfInterest.width().toDouble(), rectOfInterest.height().toDouble())
    }

    // -----------------------------------------------------------------------------
    // Core API
    // -----------------------------------------------------------------------------
    //region Core API

    /**
     * Processes the given encoded image byte data.
     *
     * @param data Encoded image byte data.
     * @return `DetectionResult`
     */
    @Synchronized
    fun detect(data: ByteArray): DetectionResult {
        // The bytes are decoded on every call, inside the lambda, so the bitmap is built only when
        // runDisposing runs it.
        return runDisposing { ptr: Long -> detect(ptr, createBitmapFromEncodedData(data)) }
    }

    /**
     * Reads the given image file from the file system and processes it.
     *
     * @param fileName The absolute path to the image file.
     * @return `DetectionResult`
     */
    @Synchronized
    @Throws(IOException::class)
    fun detect(fileName: String): DetectionResult {
        // A file that cannot be decoded fails with IOException from createBitmapFromEncodedFile.
        return runDisposing { ptr: Long -> detect(ptr, createBitmapFromEncodedFile(fileName)) }
    }

    /**
     * Provide a bitmap of the image.
     *
     * @param bitmap The bitmap of the image to process.
     * @return [DetectionResult]
     */
    @Synchronized
    fun detect(bitmap: Bitmap): DetectionResult {
        return runDisposing { ptr: Long -> detect(ptr, bitmap) }
    }

    /**
     * The image that [detect] without arguments processes.
     */
    private var image: Bitmap? = null

    /**
     * The result of the last [detect] without arguments.
     */
    private var lastResult: DetectionResult? = null

    /**
     * Sets the image that [detect] without arguments processes.
     */
    @Synchronized
    fun setImage(bitmap: Bitmap) {
        image = bitmap
        lastResult = null
    }

    /**
     * Processes the image given to [setImage]; its polygon and lines are then in [polygonF] and [linesF].
     *
     * @return `DetectionResult`, or null if no image was set.
     */
    @Synchronized
    fun detect(): DetectionResult? {
        lastResult = image?.let { detect(it) }
        return lastResult
    }

    /**
     * The polygon of the last [detect] without arguments, normalised to (0,0)..(1,1); null before it.
     */
    val polygonF: List<PointF>?
        get() = lastResult?.polygonF

    /**
     * The horizontal and the vertical lines of the last [detect] without arguments; nulls before it.
     */
    val linesF: Pair<List<Line2D>?, List<Line2D>?>
        get() = lastResult?.horizontalLines to lastResult?.verticalLines

    //endregion
    private external fun detectNV21(nativePointer: Long, nv21: ByteArray, width: Int, height: Int): DetectionResult
    private external fun resetPolygonHistory(nativePointer: Long)
    private external fun setAcceptedSizeScore(nativePointer: Long, sizeScore: Double)
    private external fun setAcceptedAngleScore(nativePointer: Long, angleScore: Double)
    private external fun setAcceptedBrightnessThreshold(nativePointer: Long, brightnessThreshold: Int)
    private external fun setRequiredAspectRatios(nativePointer: Long, requiredPageAspectRatios: List<PageAspectRatio>)
    private external fun setRectOfInterest(nativePointer: Long, x: Double, y: Double, width: Double, height: Double)
    private external fun ctor(useMlBased: Boolean): Long
    /**
     * Internal, so it is callable within the module with a caller-supplied handle.
     */
    internal external fun detect(nativePointer: Long, bitmap: Bitmap): DetectionResult

    companion object {
        /**
         * Create Bitmap using options(options.inDither = false; options.inPreferredConfig = Bitmap.Config.ARGB_8888;).
         *
         * @param data The byte array data representing a Bitmap.
         * @return The created Bitmap.
         */
        @JvmStatic
        fun createBitmapFromEncodedData(data: ByteArray): Bitmap {
            // Decode to 32-bit ARGB without dithering, so every encoded input reaches the native
            // detector in one pixel format.
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            return BitmapFactory.decodeByteArray(data, 0, data.size, options)
                    ?: throw IllegalArgumentException("Can't decode Bitmap")
        }

        /**
         * Create Bitmap from the file using options(options.inDither = false; options.inPreferredConfig = Bitmap.Config.ARGB_8888;).
         *
         * @param fileName File path.
         * @return The created Bitmap.
         * @throws IOException If can't open Bitmap.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun createBitmapFromEncodedFile(fileName: String?): Bitmap {
            val options = BitmapFactory.Options()
            options.inDither = false
            options.inPreferredConfig = Bitmap.Config.ARGB_8888
            // decodeFile returns null for a missing, unreadable or undecodable file, or a null
            // path. That is reported as IOException instead of passing null on.
            return BitmapFactory.decodeFile(fileName, options)
                    ?: throw IOException("Can't open Bitmap")
        }
    }
}
