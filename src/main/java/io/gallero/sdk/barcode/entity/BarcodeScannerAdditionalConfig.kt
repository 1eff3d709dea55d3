/*
 * Every field has a default, so BarcodeScannerConfig can build one with no arguments: GS1 parsing,
 * Mod10 for MSI Plessey, a quiet zone of 10 and LOW density.
 */
package io.gallero.sdk.barcode.entity

import java.util.EnumSet

/**
 * The finer rules of detection. A text length of 0 sets no bound; [minimum1DQuietZoneSize] is in modules.
 */
data class BarcodeScannerAdditionalConfig(
    val minimumTextLength: Int = 0,
    val maximumTextLength: Int = 0,
    val minimum1DQuietZoneSize: Int = 10,
    val gs1HandlingMode: Gs1Handling = Gs1Handling.PARSE,
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,
    val stripCheckDigits: Boolean = false,
    val lowPowerMode: Boolean = false,
    val codeDensity: BarcodeDensity = BarcodeDensity.LOW
) {
    companion object {
        /**
         * Every config built without its own set holds this same EnumSet instance; JvmField
         * exposes it to Java as a static field.
         */
        @JvmField
        val DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS: EnumSet<MSIPlesseyChecksumAlgorithm> =
            EnumSet.of(MSIPlesseyChecksumAlgorithm.Mod10)
    }
}
