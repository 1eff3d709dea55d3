package io.gallero.pdf

import android.graphics.Bitmap
import io.gallero.core.SelfDisposable
import io.gallero.pdf.model.PdfConfig
import java.io.OutputStream

/**
 * The main pdf rendering engine.
 */
class PdfRenderer : SelfDisposable() {

    /**
     * Call this method first to set the [PdfConfig].
     *
     * After calling this method, you can add pages with [addPage]/[addPageJPEG]
     * and the PDF will be generated in the memory of the JVM and stored into the passed [stream]
     * when you call the method [endRender].
     *
     * @param stream
     * The [OutputStream] to write the generated PDF document to.
     *
     * @param pdfConfig
     * The [PdfConfig] that is used to create the PDF.
     */
    fun beginRender(stream: OutputStream, pdfConfig: PdfConfig) = runDisposing {
        // Must come before any addPage variant and before endRender. The lambda argument is
        // forwarded as nativeImplPtr to the native overload of the same name.
        beginRender(it, stream, pdfConfig)
    }

    /**
     * Call this method first to set the [PdfConfig]. After calling this method, you can add
     * pages with [addPage]/[addPageJPEG] and a
     * Pdf document will be generated directly to the provided file
     * when you call the method [endRender].
     *
     * @param pdfFilePath
     * The path of the file to write the generated PDF document to.
     *
     * @param pdfConfig
     * The [PdfConfig] that is used to create the PDF.
     */
    fun beginRenderToFilePath(pdfFilePath: String, pdfConfig: PdfConfig) = runDisposing {
        // Follows the same call order as beginRender, but the output goes to the file at
        // pdfFilePath instead of a stream.
        beginRenderToFilePath(it, pdfFilePath, pdfConfig)
    }

    /**
     * Call this method first to set the [PdfConfig] without passing a destination file path.
     * After calling this method, you can add pages with [addPage]/[addPageJPEG] and
     * finish the document with [endRender].
     *
     * @param pdfConfig
     * The [PdfConfig] that is used to create the PDF.
     */
    fun beginRenderToFilePath(pdfConfig: PdfConfig) = runDisposing {
        // Passes null as the path, which the native overload accepts because it takes String?.
        // endRender still returns the finished document as a ByteArray.
        beginRenderToFilePath(it, null, pdfConfig)
    }

    /**
     * Call this method to add a new page to PDF.
     *
     * Not only `JPEG` images are supported to build a PDF from, but also this method is responsible
     * to receive `NV21` raw pixel data, and generate a PDF out of it.
     *
     * Internal execution of this method uses native image manipulation and compression methods.
     *
     * @param data
     * The `NV21` raw image data (the result of the Android [Camera.takePicture] callback).
     *
     * @param width
     * The data width of the [ByteArray] you pass as [data].
     *
     * @param height
     * The data height of the [ByteArray] you pass as [data].
     *
     * @param rotation
     * The rotation of the [ByteArray] you pass as [data].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    fun addPage(data: ByteArray?, width: Int, height: Int, rotation: Int) = runDisposing {
        // Neither data nor its size is checked here, and null goes straight to native code. An
        // NV21 buffer holds width * height * 3 / 2 bytes, so 640 x 480 needs 460800. rotation is
        // not checked against 0, 90, 180 or 270.
        addPage(it, data, width, height, rotation)
    }

    /**
     * Call this method to add a new page to PDF from `JPEG` data.
     *
     * @param jpg
     * The `JPEG` data as a [ByteArray].
     *
     * @param rotation
     * The rotation of the [ByteArray] you pass as [jpg].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    fun addPageJPEG(jpg: ByteArray?, rotation: Int) = runDisposing {
        // A null jpg and any rotation value reach native code unchanged. No width or height is
        // passed because the JPEG data carries its own size.
        addPageJPEG(it, jpg, rotation)
    }

    /**
     * Call this method to add a new page to PDF from a [Bitmap].
     *
     * @param page
     * The page image as a [Bitmap].
     *
     * @param rotation
     * The rotation of the [Bitmap] you pass as [page].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    fun addPageBitmap(page: Bitmap?, rotation: Int) = runDisposing {
        // The Bitmap goes to native code as is. Neither null nor the rotation value is checked on
        // this side.
        addPageBitmap(it, page, rotation)
    }

    /**
     * Call this method to add a new page to PDF from an image file.
     *
     * @param imagePath
     * `String` valid file path to existing image on disk.
     */
    fun addPageImagePath(imagePath: String) = runDisposing {
        // The path is not checked for existence here. A missing or unreadable file is left to
        // native code.
        addPageImagePath(it, imagePath)
    }

    /**
     * Call this method last to finally generate a PDF and write it into the [OutputStream] passed
     * in [beginRender].
     *
     * @return [ByteArray] a serialized PDF document as a byte array
     */
    fun endRender(): ByteArray = runDisposing {
        // Call this last. Depending on which begin call was used, the document goes to the stream
        // or the file, and it is also returned as a ByteArray.
        endRender(it)
    }

    /**
     * Native rendering engine for [beginRender]
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param pdfStream
     * The [OutputStream] to write the generated PDF document to.
     *
     * @param config
     * The [PdfConfig] that is used to create the PDF.
     */
    private external fun beginRender(nativeImplPtr: Long, pdfStream: OutputStream, config: PdfConfig)

    /**
     * Native rendering engine for both [beginRenderToFilePath] variants
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param pdfFilePath
     * The path of the file to write the generated PDF document to.
     *
     * @param pdfConfig
     * The PDF configuration to start the rendering process, setting the destination path is optional.
     */
    private external fun beginRenderToFilePath(nativeImplPtr: Long, pdfFilePath: String?, pdfConfig: PdfConfig)

    /**
     * Native rendering engine for [addPage]
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param data
     * The `NV21` raw image data (the result of the Android [Camera.takePicture] callback).
     *
     * @param width
     * The data width of the [ByteArray] you pass as [data].
     *
     * @param height
     * The data height of the [ByteArray] you pass as [data].
     *
     * @param rotation
     * The rotation of the [ByteArray] you pass as [data].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    private external fun addPage(nativeImplPtr: Long, data: ByteArray?, width: Int, height: Int, rotation: Int)

    /**
     * Native rendering engine for [addPageJPEG]
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param jpg
     * The `JPEG` data as a [ByteArray].
     *
     * @param rotation
     * The rotation of the [ByteArray] you pass as [jpg].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    private external fun addPageJPEG(nativeImplPtr: Long, jpg: ByteArray?, rotation: Int)

    /**
     * Native rendering engine for [addPageBitmap]
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param page
     * The page image as a [Bitmap].
     *
     * @param rotation
     * The rotation of the [Bitmap] you pass as [page].
     *
     * Note [rotation] can take values: 0, 90, 180, 270.
     */
    private external fun addPageBitmap(nativeImplPtr: Long, page: Bitmap?, rotation: Int)

    /**
     * Native rendering engine for [addPageImagePath].
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @param imagePath
     * [String] Valid image's file name to be added into a Pdf page.
     */
    private external fun addPageImagePath(nativeImplPtr: Long, imagePath: String)

    /**
     * Native rendering engine for [endRender]
     *
     * @param nativeImplPtr a pointer to the native implementation
     *
     * @return [ByteArray] a serialized PDF document as a byte array
     */
    private external fun endRender(nativeImplPtr: Long): ByteArray

    /**
     * Native constructor for the native implementation that is used in all subsequent native calls in this
     * class.
     *
     * @return long a native pointer to the created implementation
     */
    override external fun ctor(): Long

    /**
     * Native destructor for the passed native implementation.
     *
     * @param nativeImplPtr a pointer to the native implementation
     */
    override external fun dtor(nativeImplPtr: Long)

}
