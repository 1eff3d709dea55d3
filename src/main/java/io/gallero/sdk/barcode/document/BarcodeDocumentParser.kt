/*
 * The default tries every BarcodeDocumentFormat constant in declaration order, so omitting the
 * list accepts every layout. A caller's list sets both which layouts count and their precedence.
 */
package io.gallero.sdk.barcode.document

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat

/**
 * Parses the text of a barcode into the document it holds, for the first of [acceptedFormats] whose layout
 * the text has; null when it has none of them.
 */
interface BarcodeDocumentParser {
    fun parseDocument(
        text: String,
        acceptedFormats: List<BarcodeDocumentFormat> = BarcodeDocumentFormat.values().toList()
    ): GenericDocument?
}
