/*
 * Bundles the metadata, page size, direction, fit, dpi, JPEG quality and resample flag that
 * PdfRenderer's begin methods hand to native code; @Parcelize makes it Parcelable.
 */
package io.gallero.pdf.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class PdfConfig(val pdfAttributes: PdfAttributes,
                     val pageSize: PageSize,
                     val pageDirection: PageDirection,
                     val pageFit: PageFit,
                     val dpi: Int,
                     val jpegQuality: Int,
                     val resample: Boolean): Parcelable {
    companion object {
        const val DEFAULT_PDF_DPI: Int = 72
        const val DEFAULT_JPEG_QUALITY: Int = 80

        @JvmStatic
        fun defaultConfig() = PdfConfig(PdfAttributes.defaultAttributes(),
                                        PageSize.CUSTOM,
                                        PageDirection.AUTO,
                                        PageFit.FIT_IN,
                                        DEFAULT_PDF_DPI,
                                        DEFAULT_JPEG_QUALITY,
                                        false)
    }
}
