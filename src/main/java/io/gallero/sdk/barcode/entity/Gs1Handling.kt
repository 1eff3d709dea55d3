package io.gallero.sdk.barcode.entity

/**
 * How GS1 element strings are returned: [NONE] as the raw text with its separators, [PARSE] in the
 * bracketed form "(01)...(10)...", [VALIDATE] as PARSE but dropping a barcode whose element string is
 * invalid, [DECODE] as the bracketed form with each element on its own line.
 */
enum class Gs1Handling {
    NONE,
    PARSE,
    VALIDATE,
    DECODE
}
