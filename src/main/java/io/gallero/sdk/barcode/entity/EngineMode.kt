/*
 * Has a single value, NextGen, which BarcodeScannerConfig uses by default.
 */
package io.gallero.sdk.barcode.entity

/**
 * The detection engine of the barcode detector.
 */
enum class EngineMode {
    NextGen
}
