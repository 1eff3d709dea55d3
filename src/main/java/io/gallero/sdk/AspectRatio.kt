package io.gallero.sdk

/**
 * A page's aspect ratio, width to height.
 */
data class AspectRatio(val width: Double, val height: Double)
