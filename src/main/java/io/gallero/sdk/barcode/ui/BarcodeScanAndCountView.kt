/*
 * Counts distinct barcodes over a series of snapped pictures. scanAndCount takes a picture, and
 * the callback that initScanningBehavior registers runs the detector on the JPEG. On success,
 * count records new barcodes, gives every found one with its counted-before flag to the outline
 * view and rebuilds the item views, and only then does the result reach the caller's handler. No
 * method here resets the tally; ViewController starts and stops the preview.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScanCountViewBinding
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback

/**
 * The camera preview that counts barcodes: each snap ([scanAndCount]) takes a picture, finds its
 * barcodes and counts the ones not counted before. [BarcodePolygonsStaticView] outlines them all,
 * the ones counted before in its declined colours, and each gets an item view over its outline
 * that the [BarcodePolygonsStaticView.BarcodeItemViewBinder] fills.
 */
class BarcodeScanAndCountView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    val binding = GalleroSdkBarcodeScanCountViewBinding.inflate(LayoutInflater.from(context), this, true)

    val viewController = ViewController()

    /** The barcodes counted so far, each once, in the order they were counted. */
    val countedBarcodes: List<BarcodeItem>
        get() = counted.values.toList()

    /**
     * Keyed by format and text with extension, so equal text in two formats counts twice;
     * insertion order gives countedBarcodes its order.
     */
    private val counted = LinkedHashMap<Pair<BarcodeFormat, String>, BarcodeItem>()
    /**
     * Views added by the last count, kept so the next count can remove them.
     */
    private val itemViews = mutableListOf<View>()
    private var barcodeItemViewBinder: BarcodePolygonsStaticView.BarcodeItemViewBinder? = null

    /**
     * Runs [detector] on each snapped picture; the snap's result goes to [resultHandler] after its
     * barcodes are counted and shown.
     */
    fun initScanningBehavior(detector: GalleroBarcodeDetector, resultHandler: BarcodeDetectorFrameHandler.ResultHandler) {
        binding.galleroCameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                // Only SdkLicenseError becomes a Failure; the handler receives it just as it does
                // a success.
                val result = try {
                    FrameHandlerResult.Success(detector.detectFromJpeg(image))
                } catch (error: SdkLicenseError) {
                    FrameHandlerResult.Failure(error)
                }
                // On failure nothing is counted, and the overlay keeps the previous picture.
                if (result is FrameHandlerResult.Success<BarcodeScanningResult>) {
                    // Reads only the JPEG header for its size, without decoding pixels; the size
                    // gives the pixel space the result points are scaled from.
                    val size = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                    BitmapFactory.decodeByteArray(image, 0, image.size, size)
                    count(result.value.barcodeItems, size.outWidth, size.outHeight)
                }
                // Runs after counting, so countedBarcodes already includes this picture.
                resultHandler.handle(result)
            }
        })
    }

    /**
     * A new binder applies from the next picture; views already shown keep their binding.
     */
    fun setBarcodeItemViewBinder(binder: BarcodePolygonsStaticView.BarcodeItemViewBinder?) {
        barcodeItemViewBinder = binder
    }

    /** Takes a picture and counts its barcodes. */
    fun scanAndCount() = binding.galleroCameraView.takePicture(false, false)

    private fun count(barcodes: List<BarcodeItem>, pictureWidth: Int, pictureHeight: Int) {
        val shown = barcodes.map { item ->
            val key = item.barcodeFormat to item.textWithExtension
            val countedBefore = key in counted
            // getOrPut keeps the first item stored, so a second copy in the same picture is
            // flagged as counted before.
            counted.getOrPut(key) { item }
            item to countedBefore
        }
        binding.barcodesPolygonView.setBarcodes(shown, pictureWidth, pictureHeight)
        // Only the last picture's barcodes keep item views.
        itemViews.forEach { binding.galleroCameraView.removeView(it) }
        itemViews.clear()
        // Without a binder the outlines still update, but no item views are made.
        val binder = barcodeItemViewBinder ?: return
        // A 4000x3000 picture in a 1000x750 view scales by 0.25: points with x 800..1600 and y
        // 400..600 give margins 200, 100 and a size of 200x50.
        val sx = width.toFloat() / pictureWidth.coerceAtLeast(1)
        val sy = height.toFloat() / pictureHeight.coerceAtLeast(1)
        shown.forEach { (item, countedBefore) ->
            val view = FrameLayout(context)
            val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // An item without points keeps WRAP_CONTENT and no margins, so it lands at the
            // top-left.
            if (item.resultPoints.isNotEmpty()) {
                // The item view sits over the barcode's outline.
                params.leftMargin = (item.resultPoints.minOf { it.x } * sx).toInt()
                params.topMargin = (item.resultPoints.minOf { it.y } * sy).toInt()
                // At least 1 px, so a flat 1D line still gets a view.
                params.width = ((item.resultPoints.maxOf { it.x } * sx).toInt() - params.leftMargin).coerceAtLeast(1)
                params.height = ((item.resultPoints.maxOf { it.y } * sy).toInt() - params.topMargin).coerceAtLeast(1)
            }
            binding.galleroCameraView.addView(view, params)
            itemViews += view
            binder.bindView(view, item, countedBefore)
        }
    }

    /** Starts and stops the camera and its preview. */
    inner class ViewController {
        fun startPreview() = binding.galleroCameraView.onResume()

        fun stopPreview() = binding.galleroCameraView.onPause()
    }
}
