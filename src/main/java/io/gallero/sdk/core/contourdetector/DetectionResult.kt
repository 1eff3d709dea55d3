package io.gallero.sdk.core.contourdetector

import android.graphics.Point
import android.graphics.PointF

/**
 * Result of detection
 */
data class DetectionResult(
        val status: DetectionStatus,
        val polygon: List<Point>,
        val polygonF: List<PointF>,
        /**
         * Detection score indicating the detection quality.
         */
        val detectionScore: Double,
        /**
         * Horizontal lines from the edge detector.
         */
        val horizontalLines: List<Line2D>,
        /**
         * Vertical lines from the edge detector.
         */
        val verticalLines: List<Line2D>,

        /**
         * Average brightness of the image.
         */
        val averageBrightness: Int)
