/*
 * Decides when the camera view should take a picture on its own and schedules it on the main
 * thread. Each trySnap call asks two predicates, device stillness first and then an elapsed
 * capture interval, and when both agree it posts one snap runnable, guarded by snapScheduled so
 * that only one is pending. The flag is cleared when a picture arrives, a take is cancelled, the
 * camera pauses or a significant move cancels the snap. Resume and pause also start and stop the
 * shake listener.
 */
package io.gallero.sdk.camera.autosnapping

import android.os.Handler
import android.os.Looper
import android.view.View
import io.gallero.sdk.camera.CameraStateCallback
import io.gallero.sdk.camera.CameraTakePictureCallback
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.IGalleroCameraView
import java.util.concurrent.atomic.AtomicBoolean

internal abstract class BaseAutoSnappingController<T : Any>(
    private val cameraView: IGalleroCameraView
) : IAutoSnappingController<T> {

    private val cameraStateCallback: CameraStateCallback = object : CameraStateCallback {
        override fun onPause() {
            isResumed.set(false)
            snapScheduled.set(false)
            shakePredicate.onPause()
        }

        override fun onResume() {
            isResumed.set(true)
            shakePredicate.onResume()
        }
    }

    private val cameraTakePictureCallback = object : CameraTakePictureCallback {
        override fun onTakePictureRequested() {
            return
        }

        override fun onTakePictureCancelled() {
            handler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
            resetPredicates()
        }

    }

    private val pictureCallback: PictureCallback = object : PictureCallback() {
        override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
            handler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
            resetPredicates()
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var autoSnappingCallback: IAutoSnappingController.Callback =
        IAutoSnappingController.Callback.NULL

    private val shakePredicate = ShakeAutoSnappingPredicate((cameraView as View).context) {
        cancelPendingSnap()
    }

    private val captureIntervalPredicate = CaptureIntervalAutoSnappingPredicate()


    private val predicates: List<IAutoSnappingPredicate<*>> = listOf(
        shakePredicate,
        captureIntervalPredicate
    )

    var isEnabled = true
    private var forceAutofocusBeforeSnap = FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT

    private val snapScheduled = AtomicBoolean(false)

    val isResumed = AtomicBoolean(false)

    /**
     * Runs on the main looper. If the callback returns true it has taken over the snap, and no
     * picture is requested. snapScheduled stays set until one of the callbacks above clears it. If
     * the controller was disabled after posting, the runnable only clears the flag so that later
     * trySnap calls can schedule again.
     */
    private val snapRunnable = Runnable {
        if (isEnabled) {
            if (!autoSnappingCallback.onAutoSnapping()) {
                cameraView.takePicture(forceAutofocusBeforeSnap, true)
            }
        } else {
            snapScheduled.set(false)
        }
    }

    /**
     * The interval timer advances only while the device is still. Any shake result resets it, so
     * the capture interval is counted again from the next still check.
     */
    open fun runPredicates(param: T): Boolean {
        var ret = false
        if (shakePredicate.checkState()) {
            ret = captureIntervalPredicate.checkState()
        } else {
            captureIntervalPredicate.reset()
        }

        return ret
    }

    open fun resetPredicates() {
        captureIntervalPredicate.reset()
    }

    /**
     * Cancels a scheduled automatic snap, if it is not performed yet.
     */
    fun cancelPendingSnap() {
        // Acts only while resumed and with a snap pending. It returns the view to continuous focus
        // and drops every queued message on the handler.
        if (isResumed.get() && snapScheduled.get()) {
            cameraView.continuousFocus()
            handler.removeCallbacksAndMessages(null)
            snapScheduled.set(false)
        }
    }

    abstract fun detach()

    override fun trySnap(parameter: T) {
        if (isEnabled && !snapScheduled.get() && runPredicates(parameter)) {
            snapScheduled.set(true)
            handler.post(snapRunnable)
        }
    }

    fun setAutoSnappingCallback(callback: IAutoSnappingController.Callback?) {
        this.autoSnappingCallback = callback ?: IAutoSnappingController.Callback.NULL
    }

    open var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL
        set(value) {
            captureIntervalPredicate.stateListener = value
            field = value
        }

    fun setSensitivity(sensitivity: Float) {
        captureIntervalPredicate.setSensitivity(sensitivity)
    }

    fun setShakeDetectionEnabled(enabled: Boolean) {
        shakePredicate.isEnabled = enabled
    }

    fun setForceAutofocusBeforeSnap(forceAutofocusBeforeSnap: Boolean) {
        this.forceAutofocusBeforeSnap = forceAutofocusBeforeSnap
    }

    /**
     * Registration comes last because Kotlin runs property initializers and init blocks in textual
     * order, so the callbacks find the handler and both predicates already set.
     */
    init {
        cameraView.addPictureCallback(pictureCallback)
        cameraView.addCameraStateCallback(cameraStateCallback)
        cameraView.addTakePictureCallback(cameraTakePictureCallback)
    }

    companion object {
        @Deprecated("")
        const val FORCE_AUTOFOCUS_BEFORE_SNAP_DEFAULT = false
    }
}
