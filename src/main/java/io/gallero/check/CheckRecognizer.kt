package io.gallero.check

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.check.model.Result
import io.gallero.core.SelfDisposable

class CheckRecognizer : SelfDisposable() {

    /**
     * Recognizes a full image with a check from given YUV420 image
     *
     * @param nv21        [ByteArray] YUV420 raw data in NV21 format.
     * @param width        source image width
     * @param height       source image height
     * @param orientation  desired output [Orientation]
     * @return A [Result] that represents the detected document. Result could be null if there's no
     * any check in the image or we had any problems with recognition.
     */
    @Synchronized
    fun recognizeCheck(nv21: ByteArray, width: Int, height: Int, orientation: Int): Result? = runDisposing { recognize(it, nv21, width, height, orientation) }

    /**
     * The first argument is the native handle from runDisposing. width and height must describe
     * the nv21 buffer. NV21 holds width * height * 3 / 2 bytes, so 640x480 needs 460800 bytes.
     */
    private external fun recognize(coreInstancePtr: Long,
                                   nv21: ByteArray,
                                   width: Int,
                                   height: Int,
                                   orientation: Int): Result?

    /**
     * Recognizes a full image with a check from given BGR image
     *
     * @param bgr          [ByteArray] BGR raw data.
     * @param width        source image width
     * @param height       source image height
     * @param orientation  desired output [Orientation]
     * @return A [Result] that represents the detected document. Result could be null if there's no
     * any check in the image or we had any problems with recognition.
     */
    @Synchronized
    fun recognizeCheckBGR(bgr: ByteArray, width: Int, height: Int, orientation: Int): Result? = runDisposing { recognizeBgr(it, bgr, width, height, orientation) }

    /**
     * BGR uses three bytes per pixel, so a 640x480 frame needs 921600 bytes. width and height must
     * match that length.
     */
    private external fun recognizeBgr(coreInstancePtr: Long,
                                      bgr: ByteArray,
                                      width: Int,
                                      height: Int,
                                      orientation: Int): Result?

    /**
     * Recognizes a full image with a check from given [Bitmap] object
     *
     * @param image        [Bitmap] object with image
     * @param orientation  desired output [Orientation]
     * @return A [Result] that represents the detected document. Result could be null if there's no
     * any check in the image or we had any problems with recognition.
     */
    @Synchronized
    fun recognizeCheckBitmap(image: Bitmap, orientation: Int): Result? = runDisposing { recognizeBitmap(it, image, orientation) }

    /**
     * A Bitmap carries its own dimensions, so only the orientation is passed alongside it.
     */
    private external fun recognizeBitmap(coreInstancePtr: Long,
                                         image: Bitmap,
                                         orientation: Int): Result?

    /**
     * Recognizes a full image with a check from given JPEG image
     *
     * @param jpgImage     [ByteArray] JPEG raw data.
     * @param orientation  desired output [Orientation]
     * @return A [Result] that represents the detected document. Result could be null if there's no
     * any check in the image or we had any problems with recognition.
     */
    @Synchronized
    fun recognizeCheckJPEG(jpgImage: ByteArray, orientation: Int): Result? = runDisposing { recognizeJpeg(it, jpgImage, orientation) }

    /**
     * Called from recognizeCheckJPEG. No size is passed because a JPEG stream encodes its own dimensions.
     */
    private external fun recognizeJpeg(coreInstancePtr: Long,
                                       jpeg: ByteArray,
                                       orientation: Int): Result?

    /**
     * Recognizes a check from given YUV420 image based on provided [Rect] defined as insets of the whole image
     *
     * @param nv21        [ByteArray] YUV420 raw data in NV21 format.
     * @param width        source image width
     * @param height       source image height
     * @param orientation  desired output [Orientation]
     * @param finderRect   [Rect] as an area of interest for scanning
     * @return A [Result] that represents the detected document. Result could be null if there's no
     * any check in the image or we had any problems with recognition.
     */
    @Synchronized
    fun recognizeCheckWithFinderOverlay(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect): Result? = runDisposing {
        // Rect stores left, top, right and bottom, but the native side takes an origin plus a
        // size. Rect(100, 50, 500, 350) is passed as 100, 50, 400, 300.
        recognizeInArea(it, nv21, width, height, orientation, finderRect.left, finderRect.top, finderRect.width(), finderRect.height())
    }

    // native recognize(), allows specifying the bounds of recognition
    private external fun recognizeInArea(coreInstancePtr: Long,
                                         nv21: ByteArray,
                                         width: Int,
                                         height: Int,
                                         orientation: Int,
                                         areaLeft: Int,
                                         areaTop: Int,
                                         areaWidth: Int,
                                         areaHeight: Int): Result?

    override external fun ctor(): Long
    /**
     * ctor returns the native handle, and dtor takes that same handle back to release it.
     */
    override external fun dtor(nativeImplPtr: Long)
}
