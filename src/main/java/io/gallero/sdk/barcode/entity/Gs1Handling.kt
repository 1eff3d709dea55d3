/*
 * Chosen through BarcodeScannerAdditionalConfig.gs1HandlingMode, which defaults to PARSE, so GS1
 * text comes bracketed unless changed.
 */
package io.gallero.sdk.barcode.entity

/**
 * How a GS1 code's element string is returned: [NONE] and [VALIDATE] as the barcode's text (group separators
 * between the elements), [PARSE] and [DECODE] in the bracketed form "(01)...(10)..."; [VALIDATE] and [DECODE] drop
 * a barcode whose element string is invalid (unknown layout, wrong check digit).
 */
enum class Gs1Handling {
    NONE,
    PARSE,
    VALIDATE,
    DECODE
}
