/*
 * Renders PDF pages to bitmaps and writes them as image files. openPdf supplies a readable
 * descriptor, decrypting into a temporary copy when file encryption is on, and deletes that copy
 * once rendering returns. The Android and Pdfium renderers each walk the pages in order and pass
 * every bitmap to a callback. renderToFiles uses that callback to write, recycle and list each
 * page, so a bitmap is valid only inside the callback.
 */
package io.gallero.sdk.pdf

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.PdfiumCore
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import java.io.File
import java.io.IOException

/**
 * Renders each page of a PDF, as stored (decrypted through the file processor when file encryption is on), at
 * [scaling] times its size in points, and hands the bitmap on with its page index.
 */
internal fun interface PdfPageRenderer {
    /**
     * The callback runs once per page, in order, with a zero-based index.
     */
    @Throws(IOException::class)
    fun renderPages(pdfFile: File, scaling: Float, page: (Int, Bitmap) -> Unit)
}

/**
 * Opens the PDF for [render]: a decrypted copy in [cacheDir] when file encryption is on.
 */
@Throws(IOException::class)
internal fun <T> openPdf(pdfFile: File, fileIOProcessor: FileIOProcessor, cacheDir: File, render: (ParcelFileDescriptor) -> T): T {
    // The decrypted copy gets a unique temporary name in cacheDir, so parallel calls do not
    // overwrite each other's files.
    val plain = if (fileIOProcessor.useEncryption) {
        File.createTempFile("gallero_pdf", ".pdf", cacheDir).also { fileIOProcessor.copyRaw(pdfFile, it) }
    } else pdfFile
    // render must finish with the descriptor before returning, since the copy is deleted right
    // after.
    try {
        // The renderer takes the descriptor over and closes it with the document.
        return render(ParcelFileDescriptor.open(plain, ParcelFileDescriptor.MODE_READ_ONLY))
    } finally {
        // Only the temporary copy is deleted, never the caller's PDF, even when render throws.
        if (plain != pdfFile) plain.delete()
    }
}

/**
 * Pages rendered by Android's own PDF renderer.
 */
internal fun androidPdfPageRenderer(fileIOProcessor: FileIOProcessor, cacheDir: File) = PdfPageRenderer { pdfFile, scaling, page ->
    openPdf(pdfFile, fileIOProcessor, cacheDir) { descriptor ->
        PdfRenderer(descriptor).use { renderer ->
            for (index in 0 until renderer.pageCount) {
                // use closes each page before the next is opened; the renderer keeps only one page
                // open at a time.
                renderer.openPage(index).use {
                    // Size is points times scaling, so a 612 × 792 page at scaling 2 becomes 1224
                    // × 1584 pixels, truncated toward zero.
                    val bitmap = Bitmap.createBitmap((it.width * scaling).toInt(), (it.height * scaling).toInt(), Bitmap.Config.ARGB_8888)
                    // Areas the page leaves unpainted come out white rather than transparent.
                    bitmap.eraseColor(Color.WHITE)
                    it.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    // Called while the page is still open; the callback then owns the bitmap.
                    page(index, bitmap)
                }
            }
        }
    }
}

/**
 * Pages rendered by Pdfium.
 */
internal fun pdfiumPageRenderer(fileIOProcessor: FileIOProcessor, application: Application) = PdfPageRenderer { pdfFile, scaling, page ->
    openPdf(pdfFile, fileIOProcessor, application.cacheDir) { descriptor ->
        val pdfium = PdfiumCore(application)
        // The document takes the descriptor; it is closed in finally whatever happens in the loop.
        val document = pdfium.newDocument(descriptor)
        try {
            for (index in 0 until pdfium.getPageCount(document)) {
                // Pdfium needs a page opened before its size or pixels can be read.
                pdfium.openPage(document, index)
                // Same scaling rule as the Android path: points times scaling, truncated.
                val width = (pdfium.getPageWidthPoint(document, index) * scaling).toInt()
                val height = (pdfium.getPageHeightPoint(document, index) * scaling).toInt()
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                pdfium.renderPageBitmap(document, bitmap, index, 0, 0, width, height)
                // Called for each page as soon as it is rendered; no page list is built first.
                page(index, bitmap)
            }
        } finally {
            // Frees the document even when rendering or the callback throws.
            pdfium.closeDocument(document)
        }
    }
}

/**
 * Writes each rendered page to an image file in [outputDir].
 */
@Throws(IOException::class)
internal fun PdfPageRenderer.renderToFiles(
        fileIOProcessor: FileIOProcessor,
        pdfFile: File,
        outputDir: File,
        compression: Bitmap.CompressFormat,
        quality: Int,
        scaling: Float
): List<android.net.Uri> {
    // Creates outputDir and any missing parents before the first write.
    outputDir.mkdirs()
    // Only PNG gets png; every other format, JPEG or not, is named jpg.
    val extension = if (compression == Bitmap.CompressFormat.PNG) "png" else "jpg"
    // Filled in page order, since the pages arrive in order.
    val uris = mutableListOf<android.net.Uri>()
    // The index is zero-based; file names count from one, so report.pdf's first page becomes
    // report_1.jpg and existing files with those names are overwritten.
    renderPages(pdfFile, scaling) { index, bitmap ->
        val file = File(outputDir, "${pdfFile.nameWithoutExtension}_${index + 1}.$extension")
        // Written through the file processor, so the output follows its encryption setting.
        fileIOProcessor.writeImage(bitmap, compression, quality, file)
        // Recycled right after writing, so a page's bitmap never outlives its callback.
        bitmap.recycle()
        // The uri is added only after the write returns, so a failed write leaves no entry for
        // that page.
        uris += android.net.Uri.fromFile(file)
    }
    return uris
}
