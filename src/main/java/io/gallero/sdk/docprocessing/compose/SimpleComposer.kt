/*
 * Writes a PDF with one page per image. It opens the document file through the file IO processor,
 * starts the renderer on that stream, adds each input image as a page and ends the render before
 * the stream closes. Each decoded image is recycled once it has been added.
 */
package io.gallero.sdk.docprocessing.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import io.gallero.pdf.PdfRenderer
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.entity.Document
import io.gallero.sdk.exceptions.imageprocessing.BitmapAccessException
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Composes a PDF of the images, one page an image, without OCR. The PDF is written through the SDK's file
 * processor, so it is encrypted when file encryption is on.
 */
class SimpleComposer(
        private val documentStoreStrategy: DocumentStoreStrategy,
        private val pageFileStorage: PageFileStorage,
        private val fileIOProcessor: FileIOProcessor
) : Composer {

    @Throws(IOException::class)
    override fun composeDocument(document: Document, input: ComposerInput, pdfConfig: PdfConfig): Document {
        // The directory is created first so that the output stream can open the file inside it.
        documentStoreStrategy.getDocumentDir(document.id).mkdirs()
        val renderer = PdfRenderer()
        // use closes the stream even when a page fails. In that case endRender is skipped and the
        // partial file stays for failure handling to delete.
        fileIOProcessor.openFileOutputStream(documentStoreStrategy.getDocumentFile(document.id, document.name)).use { out ->
            renderer.beginRender(out, pdfConfig)
            when (input) {
                is BitmapInput -> renderer.addPageBitmap(input.bitmap, 0)
                // The processed DOCUMENT image is preferred, falling back to the ORIGINAL.
                is PagesInput -> input.pages.forEach { page ->
                    val file = File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.DOCUMENT).path!!)
                            .takeIf { it.exists() }
                            ?: File(pageFileStorage.getImageURI(page.pageId, PageFileStorage.PageFileType.ORIGINAL).path!!)
                    addPage(renderer, pageFileStorage.getImage(file))
                }
                is UrisInput -> input.uris.forEach { uri ->
                    addPage(renderer, if (input.encrypted) fileIOProcessor.readImage(uri) else BitmapFactory.decodeFile(uri.path))
                }
            }
            renderer.endRender()
        }
        return document
    }

    private fun addPage(renderer: PdfRenderer, bitmap: Bitmap?) {
        // A null image means decoding failed, and it ends the whole PDF with
        // BitmapAccessException.
        renderer.addPageBitmap(bitmap ?: throw BitmapAccessException("Cannot decode an image for PDF page."), 0)
        bitmap.recycle()
    }
}
