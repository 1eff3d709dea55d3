/*
 * Barcode extension filter as read from JSON, where Gson's default enum mapping uses the constant
 * names.
 */
package io.gallero.sdk.ui.configuration.json

/**
 * Which barcodes the screen keeps by their EAN/UPC extension.
 */
enum class JsonBarcodesExtensionFilter {
    ONLY_WITH_EXTENSIONS,
    ONLY_WITHOUT_EXTENSIONS
}
