/*
 * Wraps a native PDF renderer: each public method takes the Long handle supplied by runDisposing
 * and forwards it, with its own arguments, to the matching private external function. Pages can be
 * added as NV21 bytes, a Bitmap, an image file path or JPEG bytes, and each returns the OcrPage
 * built natively. The three beginRender overloads pick the target: a file path, a null path, or an
 * OutputStream.
 */
package io.gallero.ocr.pdf

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.ocr.model.OcrPage
import io.gallero.pdf.model.PdfConfig
import java.io.OutputStream

class TldrPdfRenderer : SelfDisposable() {

    /**
     * Raw NV21 bytes carry no size, so width and height must describe the frame.
     */
    fun addPage(nv21: ByteArray, width: Int, height: Int, orientation: Int) =
        runDisposing { addPage(it, nv21, width, height, orientation) }

    fun addPageBitmap(bitmap: Bitmap, orientation: Int) =
        runDisposing { addPageBitmap(it, bitmap, orientation) }

    fun addPageImagePath(imagePath: String) =
        runDisposing { addPageImagePath(it, imagePath) }

    fun addPageJPEG(jpeg: ByteArray, orientation: Int) =
        runDisposing { addPageJPEG(it, jpeg, orientation) }

    fun beginRender(pdfFilePath: String, pdfConfig: PdfConfig) =
        runDisposing { beginRenderToFilePath(it, pdfFilePath, pdfConfig) }

    // Renders without a target file path.
    fun beginRender(pdfConfig: PdfConfig) =
        runDisposing { beginRenderToFilePath(it, null, pdfConfig) }

    fun beginRender(stream: OutputStream, pdfConfig: PdfConfig) =
        runDisposing { beginRender(it, stream, pdfConfig) }

    /**
     * The function reference resolves to the private endRender(Long) overload, since the public
     * one takes no argument; its nullable bytes are returned unchanged.
     */
    fun endRender() = runDisposing(::endRender)

    /**
     * ctor yields the Long handle that dtor and every external call later receive.
     */
    public override external fun ctor(): Long

    public override external fun dtor(nativeImplPtr: Long)

    private external fun addPage(
        nativeImplPtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): OcrPage

    private external fun addPageBitmap(
        nativeImplPtr: Long,
        bitmap: Bitmap,
        orientation: Int
    ): OcrPage

    private external fun addPageImagePath(
        nativeImplPtr: Long,
        imagePath: String
    ): OcrPage

    private external fun addPageJPEG(
        nativeImplPtr: Long,
        jpeg: ByteArray,
        orientation: Int
    ): OcrPage

    /**
     * The path is nullable only so beginRender(pdfConfig) can pass null.
     */
    private external fun beginRenderToFilePath(
        nativeImplPtr: Long,
        pdfFilePath: String?,
        pdfConfig: PdfConfig,
    )

    private external fun beginRender(
        nativeImplPtr: Long,
        stream: OutputStream,
        pdfConfig: PdfConfig
    )

    private external fun endRender(nativeImplPtr: Long): ByteArray?
}
