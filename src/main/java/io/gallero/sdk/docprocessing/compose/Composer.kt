/*
 * Contract for writing a document's file from a composer input, with PDF settings that default to
 * the library's default config. It may throw IO or security errors.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Document
import java.io.IOException
import java.security.GeneralSecurityException

/**
 * Makes the file of a [Document] (named by its id and name in the document store) from images.
 */
interface Composer {
    @Throws(IOException::class, GeneralSecurityException::class)
    fun composeDocument(document: Document, input: ComposerInput, pdfConfig: PdfConfig = PdfConfig.defaultConfig()): Document
}
