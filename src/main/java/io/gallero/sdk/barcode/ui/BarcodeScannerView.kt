/*
 * Wraps a camera view, a finder overlay and a barcode polygon overlay, all inflated from one
 * layout, and connects a barcode detector to the camera's frame stream. initDetectionBehavior must
 * run before detection works: until then frameHandler is null, so startPreview, stopPreview and
 * setSuccessfulDetectionInterval change nothing about detection. For each frame, a handler
 * registered before the detector records the frame and its size. The detector's result handler
 * then gives the barcodes, with that size, to the overlay and passes the result on. When the
 * camera opens, detection is switched off for the focus delay set through cameraConfiguration.
 */
package io.gallero.sdk.barcode.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.BarcodeDetectorFrameHandler
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.databinding.GalleroSdkBarcodeScannerViewBinding
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.FrameHandlerResult
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.GalleroCameraContainerView

/**
 * The camera preview that scans barcodes: the camera, its finder and the selection overlay
 * ([BarcodePolygonsView]). [initDetectionBehavior] runs the detector on the frames and hands each
 * result on; [viewController], [finderViewController] and [cameraConfiguration] control the
 * camera, the finder and the camera's settings.
 */
class BarcodeScannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * attachToRoot is true, so the layout's views become children of this FrameLayout during
     * construction, and the inner controllers reach them through this binding.
     */
    val binding = GalleroSdkBarcodeScannerViewBinding.inflate(LayoutInflater.from(context), this, true)

    val viewController = ViewController()
    val finderViewController = FinderViewController()
    val cameraConfiguration = CameraConfiguration()

    /**
     * Only initDetectionBehavior sets this, so every ?. use of it does nothing before that call.
     */
    var frameHandler: BarcodeDetectorFrameHandler? = null
        private set

    private var callback: IBarcodeScannerViewCallback? = null
    private var selectionOverlayEnabled = false
    /**
     * The value is read only when the camera opens, so a new delay applies from the next open. The
     * value 0 leaves detection running as the camera opens.
     */
    private var delayAfterFocusCompleteMs = 0L
    /**
     * Written for each frame and read when a result is handled. Volatile makes a read on another
     * thread see the latest write.
     */
    @Volatile
    private var frameSize = 1 to 1

    /** The camera frame in hand: the one the result being handled was found in. */
    @Volatile
    var lastFrame: FrameHandler.Frame? = null
        private set

    /**
     * Runs [detector] on the camera's frames; each frame's result goes to [resultHandler], its
     * barcodes to the selection overlay, and the camera's events to [callback].
     */
    fun initDetectionBehavior(
        detector: GalleroBarcodeDetector,
        resultHandler: BarcodeDetectorFrameHandler.ResultHandler,
        callback: IBarcodeScannerViewCallback?
    ) {
        this.callback = callback
        val camera = binding.galleroCameraView
        camera.addFrameHandler(object : FrameHandler() {
            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean {
                // The recorded size is what the overlay receives with the barcodes of the next
                // successful result.
                frameSize = previewFrame.width to previewFrame.height
                lastFrame = previewFrame
                // Returning false leaves the frame unconsumed.
                return false
            }
        })
        // Failures and results with the overlay off skip the overlay but still reach
        // resultHandler.
        frameHandler = BarcodeDetectorFrameHandler(detector).also { handler ->
            handler.addResultHandler { result ->
                if (selectionOverlayEnabled && result is FrameHandlerResult.Success<BarcodeScanningResult>) {
                    val (width, height) = frameSize
                    binding.barcodesPolygonView.setBarcodes(result.value.barcodeItems, width, height)
                }
                // The lambda returns resultHandler's answer, so the caller's handler decides
                // whether the frame counts as consumed.
                resultHandler.handle(result)
            }
            // This handler is added after the recording handler.
            camera.addFrameHandler(handler)
        }
        camera.setCameraOpenCallback {
            // The camera focuses as it opens: detection waits for the focus delay.
            if (delayAfterFocusCompleteMs > 0) {
                // Example: with a delay of 500, detection is off for the first 500 ms after the
                // camera opens, and postDelayed then turns it back on.
                frameHandler?.isEnabled = false
                postDelayed({ frameHandler?.isEnabled = true }, delayAfterFocusCompleteMs)
            }
            // The callback runs as soon as the delay has been scheduled, not when the delay ends.
            callback?.onCameraOpen()
        }
        camera.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                callback?.onPictureTaken(image, captureInfo)
            }
        })
        // Taps on a polygon go to the callback given here. With a null callback, the taps are
        // dropped.
        binding.barcodesPolygonView.polygonValueClickListener =
            BarcodePolygonsView.PolygonValueClickListener { callback?.onSelectionOverlayBarcodeClicked(it) }
    }

    /**
     * Turning the overlay off hides it and also stops it from receiving barcodes from new results.
     */
    fun setSelectionOverlayEnabled(enabled: Boolean) {
        selectionOverlayEnabled = enabled
        binding.barcodesPolygonView.visibility = if (enabled) VISIBLE else GONE
    }

    /** Starts and stops the camera and its preview. */
    inner class ViewController {
        fun startPreview() {
            // Detection is turned on before the camera resumes.
            frameHandler?.isEnabled = true
            binding.galleroCameraView.onResume()
        }

        fun stopPreview() {
            // Detection is turned off before the camera pauses.
            frameHandler?.isEnabled = false
            binding.galleroCameraView.onPause()
        }

        fun useFlash(enabled: Boolean) = binding.galleroCameraView.useFlash(enabled)
    }

    /** The finder over the preview. */
    inner class FinderViewController {
        fun setOverlayColor(color: Int) = binding.finderOverlay.setOverlayColor(color)

        fun setStrokeColor(color: Int) = binding.finderOverlay.setStrokeColor(color)

        fun setStrokeWidth(width: Int) = binding.finderOverlay.setStrokeWidth(width)

        fun setRequiredAspectRatios(aspectRatios: List<AspectRatio>) =
            binding.finderOverlay.setRequiredAspectRatios(aspectRatios)

        fun setFinderEnabled(enabled: Boolean) {
            binding.finderOverlay.visibility = if (enabled) VISIBLE else GONE
        }
    }

    /** The camera's settings. */
    inner class CameraConfiguration {
        /**
         * The camera view is read from the binding on every use.
         */
        private val camera: GalleroCameraContainerView get() = binding.galleroCameraView

        fun setAutoFocusOnTouch(enabled: Boolean) = camera.setAutoFocusOnTouch(enabled)

        /** The time in milliseconds that detection waits after the camera has focused. */
        fun setDelayAfterFocusCompleteMs(delay: Long) {
            delayAfterFocusCompleteMs = delay
        }

        fun setSuccessfulDetectionInterval(interval: Long) {
            // Before initDetectionBehavior, frameHandler is null and the interval is dropped, not
            // stored.
            frameHandler?.detectionInterval = interval
        }
    }
}
