/*
 * Gives each preview frame's bytes and size to a ContourDetector. It packs the detector's status,
 * polygon and raw result, with the frame's orientation, into a DetectedFrame for the result
 * handlers. The detector is not given the orientation; it is only attached to the result, next to
 * the polygon it applies to.
 */
package io.gallero.sdk.contourdetector

import android.graphics.PointF
import io.gallero.sdk.camera.RecognizerFrameHandler
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.DetectionResult
import io.gallero.sdk.core.contourdetector.DetectionStatus
import io.gallero.sdk.ui.camera.IGalleroCameraView

/**
 * Runs a [ContourDetector] on the preview frames of a camera view and reports each frame's polygon.
 */
class ContourDetectorFrameHandler(private val contourDetector: ContourDetector) :
    RecognizerFrameHandler<ContourDetectorFrameHandler.DetectedFrame>() {

    /**
     * The detection on one frame; [polygon] is normalised to (0,0)..(1,1) of the frame, which is turned by
     * [frameOrientation] degrees.
     */
    data class DetectedFrame(
        val detectionStatus: DetectionStatus,
        val polygon: List<PointF>,
        val frameOrientation: Int,
        val detectionResult: DetectionResult
    )

    /**
     * A subtype typed for DetectedFrame, so callers can pass a lambda without naming the generic
     * type.
     */
    fun interface ResultHandler : RecognizerFrameHandler.ResultHandler<DetectedFrame>

    /**
     * Never returns null, so every frame reaches the result handlers.
     */
    override fun recognize(frame: Frame): DetectedFrame =
        contourDetector.detect(frame.frame, frame.width, frame.height).let {
            /**
             * The raw DetectionResult is kept beside the values copied out of it.
             */
            DetectedFrame(it.status, it.polygonF, frame.frameOrientation, it)
        }

    /**
     * attach returns the handler so that result handlers can be added to it.
     */
    companion object {
        /** Creates a handler for [contourDetector] and adds it to [cameraView]. */
        @JvmStatic
        fun attach(cameraView: IGalleroCameraView, contourDetector: ContourDetector): ContourDetectorFrameHandler =
            ContourDetectorFrameHandler(contourDetector).also { cameraView.addFrameHandler(it) }
    }
}
