package io.gallero.sdk.ui.view.barcode.configuration

import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeScannerAdditionalConfig
import io.gallero.sdk.barcode.entity.Gs1Handling
import io.gallero.sdk.barcode.entity.MSIPlesseyChecksumAlgorithm
import java.util.EnumSet

/**
 * Every parameter has a default, so callers can name only the ones they change. As a data class,
 * equals and hashCode cover all properties, and copy() is shallow: the mutable
 * msiPlesseyChecksumAlgorithms EnumSet is shared with each copy, so changing it in place affects
 * both.
 */
data class BarcodeScannerAdditionalConfiguration(

    /**
     * Minimum length of the barcode text for the successful detection.
     */
    val minimumTextLength: Int = 0,

    /**
     * Maximum length of the barcode text.
     * If set then length of the barcode text should be lower than this value for the successful detection.
     */
    val maximumTextLength: Int = 0,

    /**
     * One-dimensional barcodes minimum quiet zone size.
     * If zone size will be bigger than this value, then barcode will be detected.
     */
    val minimum1DQuietZoneSize: Int = 10,

    /**
     *  GS1 handling mode.
     *  Describes how GS1 barcodes should be handled.
     */
    val gs1HandlingMode: Gs1Handling = Gs1Handling.PARSE,

    /**
     * MSI plessey detectable checksum algorithms.
     */
    val msiPlesseyChecksumAlgorithms: EnumSet<MSIPlesseyChecksumAlgorithm> = BarcodeScannerAdditionalConfig.DEFAULT_MSI_PLESSEY_CHECKSUM_ALGORITHMS,

    /**
     * Controls whether check digits should be stripped from 1D barcodes.
     */
    val stripCheckDigits: Boolean = false,

    /**
     *  If *true* then less power will be used for barcode scanning.
     *  This can be useful for long lived scanning activities such as batch barcode scanning.
     */
    val lowPowerMode: Boolean = false,

    /**
     *  Barcode `codeDensity` parameter to tune internal frame analysis.
     *  This parameter is Density of barcodes in the field of view,
     *  high density requires more resources to be allocated and results in slower processing.
     */
    val codeDensity: BarcodeDensity = BarcodeDensity.LOW,
)
