/*
 * Passes camera preview frames to a subclass only while the switchable isEnabled flag is on. Frame
 * bundles one preview buffer with its size, orientation, finder rectangle, visible area and finder
 * pixel thresholds. processFrame forwards each Frame to handleFrame, and processResult runs a
 * caller's block; both return false while disabled.
 */
package io.gallero.sdk.camera

import android.graphics.Rect
import android.graphics.RectF

/**
 * Handles frames of the camera preview stream.
 */
abstract class FrameHandler {

    data class Frame(
        val frame: ByteArray,
        val width: Int,
        val height: Int,
        val frameOrientation: Int,
        val finderRect: Rect?,
        val visibleRect: RectF?,
        val finderInnerThresholdPx: Int,
        val finderOuterThresholdPx: Int
    ) {
        // Frame buffers are compared by size only, not by content
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Frame

            if (frame.size != other.frame.size) return false
            if (width != other.width) return false
            if (height != other.height) return false
            if (frameOrientation != other.frameOrientation) return false
            if (finderRect != other.finderRect) return false
            if (visibleRect != other.visibleRect) return false
            if (finderInnerThresholdPx != other.finderInnerThresholdPx) return false
            if (finderOuterThresholdPx != other.finderOuterThresholdPx) return false

            return true
        }

        /**
         * Hashes the buffer size rather than its bytes, so frames that equals treats as equal
         * always hash alike; each later field is folded in with the multiply-by-31 step, and a
         * null rectangle counts as 0.
         */
        override fun hashCode(): Int {
            var result = frame.size.hashCode()
            result = 31 * result + width
            result = 31 * result + height
            result = 31 * result + frameOrientation
            result = 31 * result + (finderRect?.hashCode() ?: 0)
            result = 31 * result + (visibleRect?.hashCode() ?: 0)
            result = 31 * result + finderInnerThresholdPx
            result = 31 * result + finderOuterThresholdPx
            return result
        }
    }

    open var isEnabled = true

    /**
     * When disabled, the frame is dropped and handleFrame is never reached.
     */
    fun processFrame(previewFrame: Frame): Boolean {
        if (!isEnabled) {
            return false
        }

        return handleFrame(previewFrame)
    }

    abstract fun handleFrame(previewFrame: Frame): Boolean

    /**
     * While disabled the block is not invoked, so its side effects are skipped too; otherwise its
     * own result is returned.
     */
    fun processResult(block: () -> Boolean): Boolean {
        if (!isEnabled) {
            return false
        }

        return block()
    }

}
