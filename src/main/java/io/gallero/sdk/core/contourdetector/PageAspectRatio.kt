package io.gallero.sdk.core.contourdetector

/**
 * An aspect ratio, width to height, that a detected page may have.
 */
data class PageAspectRatio(val width: Double, val height: Double)
