package io.gallero.sdk.contourdetector

import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.camera.FrameHandlerResult

/**
 * A [ContourDetectorFrameHandler.ResultHandler] for callers that cannot take a [FrameHandlerResult]:
 * each result comes as a detected frame or a licence error, the other one null.
 */
abstract class ContourDetectorResultHandlerWrapper : ContourDetectorFrameHandler.ResultHandler {

    /** Returns true to consume the frame. */
    abstract fun handleResult(result: ContourDetectorFrameHandler.DetectedFrame?, error: SdkLicenseError?): Boolean

    // the wildcard of the interface's FrameHandlerResult<out T, ...>, so that Java subclasses see this override
    override fun handle(result: FrameHandlerResult<@JvmWildcard ContourDetectorFrameHandler.DetectedFrame, SdkLicenseError>): Boolean =
        when (result) {
            is FrameHandlerResult.Success -> handleResult(result.value, null)
            is FrameHandlerResult.Failure -> handleResult(null, result.error)
        }
}
