/*
 * Writes a JPEG document, either by copying one stored image file into the document store or by
 * encoding a bitmap at the config's JPEG quality. Only the first page or URI is used.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Document
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.PageFileStorage
import java.io.File
import java.io.IOException

/**
 * Composes a JPEG document: the image of its first page (its DOCUMENT image, else its ORIGINAL) is copied as it
 * is stored.
 */
class JpegComposer(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val pageFileStorage: PageFileStorage
) : Composer {

    @Throws(IOException::class)
    override fun composeDocument(document: Document, input: ComposerInput, pdfConfig: PdfConfig): Document {
        // The directory must exist before the copy or the stream can create the target file inside
        // it.
        documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        val target = documentStoreStrategy.getDocumentFile(document.id, document.name)
        when (input) {
            is PagesInput -> {
                // An empty page list or URI list fails with an IOException, which the document
                // processor reports as a failed document.
                val page = input.pages.firstOrNull() ?: throw IOException("No page for a JPEG document.")
                val file = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path!!)
                        .takeIf { it.exists() }
                        ?: File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path!!)
                // overwrite replaces a file left from an earlier run. A missing ORIGINAL makes
                // copyTo throw an IOException.
                file.copyTo(target, overwrite = true)
            }
            is UrisInput -> File(input.uris.firstOrNull()?.path ?: throw IOException("No image for a JPEG document."))
                    .copyTo(target, overwrite = true)
            is BitmapInput -> target.outputStream().use { input.bitmap.compress(Bitmap.CompressFormat.JPEG, pdfConfig.jpegQuality, it) }
        }
        return document
    }
}
