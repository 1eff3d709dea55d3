/*
 * Base class for frame handlers that run one recognizer on each preview frame; subclasses supply
 * only recognize. handleFrame wraps the recognizer's value in a Success, turns a licence error
 * into a Failure, and gives the result to every registered result handler. The handlers' answers
 * decide whether the frame counts as consumed. The handler list is copy-on-write, so handlers can
 * be added or removed while a frame is being handled.
 */
package io.gallero.sdk.camera

import io.gallero.sdk.SdkLicenseError
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A frame handler that runs a recognizer on each preview frame and hands its result to the result
 * handlers. A recognizer without licence throws [SdkLicenseError] on each call; that frame is
 * reported as a [FrameHandlerResult.Failure] instead.
 */
abstract class RecognizerFrameHandler<T> : FrameHandler() {

    fun interface ResultHandler<T> {
        /** Returns true to consume the frame. */
        fun handle(result: FrameHandlerResult<T, SdkLicenseError>): Boolean
    }

    private val resultHandlers = CopyOnWriteArrayList<ResultHandler<T>>()

    /** The same flag as [isEnabled] (whose setter already has the JVM name setEnabled). */
    var enabled: Boolean
        @JvmName("getEnabledFlag") get() = isEnabled
        @JvmName("setEnabledFlag") set(value) {
            isEnabled = value
        }

    fun addResultHandler(resultHandler: ResultHandler<T>) {
        resultHandlers.add(resultHandler)
    }

    fun removeResultHandler(resultHandler: ResultHandler<T>) {
        resultHandlers.remove(resultHandler)
    }

    /** Runs the recognizer on one frame; null when the frame gives nothing to report. */
    protected abstract fun recognize(frame: Frame): T?

    override fun handleFrame(previewFrame: Frame): Boolean {
        // Example: handlers answering false, true and false give true. All three run, because
        // handle is called before the || is evaluated.
        val result: FrameHandlerResult<T, SdkLicenseError> = try {
            // A null from recognize returns false at once: no handler is called and the frame
            // stays unconsumed.
            FrameHandlerResult.Success(recognize(previewFrame) ?: return false)
        } catch (e: SdkLicenseError) {
            // Only SdkLicenseError is caught; any other exception leaves handleFrame.
            FrameHandlerResult.Failure(e)
        }
        // Every handler gets the result, even after one of them consumed it.
        return processResult { resultHandlers.fold(false) { consumed, handler -> handler.handle(result) || consumed } }
    }
}
