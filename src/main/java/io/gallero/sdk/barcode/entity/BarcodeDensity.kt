/*
 * Two levels of code density for the detector's additional configuration.
 */
package io.gallero.sdk.barcode.entity

/**
 * Density of the barcodes in the field of view; HIGH looks harder and is slower.
 */
enum class BarcodeDensity {
    LOW,
    HIGH
}
