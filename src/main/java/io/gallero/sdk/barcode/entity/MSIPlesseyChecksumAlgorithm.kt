/*
 * Values of the EnumSet that BarcodeScannerAdditionalConfig takes; only Mod10 by default.
 */
package io.gallero.sdk.barcode.entity

/**
 * The check digit schemes an MSI Plessey code may carry.
 */
enum class MSIPlesseyChecksumAlgorithm {
    None,
    Mod10,
    Mod1010,
    Mod11IBM,
    Mod11NCR,
    Mod1110IBM,
    Mod1110NCR
}
