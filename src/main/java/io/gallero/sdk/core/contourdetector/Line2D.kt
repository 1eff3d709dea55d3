package io.gallero.sdk.core.contourdetector

import android.graphics.PointF

/**
 * 2D line defined by two points.
 */
data class Line2D(val start: PointF, val end: PointF)
