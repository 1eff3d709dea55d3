/*
 * Bundles a document, its pages and a PDF configuration into one Parcelable value so a draft can
 * be passed through Android parcels. writeToParcel writes the document, then a page count followed
 * by each page, then the config. createFromParcel reads them back in exactly that order, so both
 * sides must change together.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.persistence.Page

data class DocumentDraft(
    val document: Document,
    val pages: List<Page>,
    var pdfConfig: PdfConfig = PdfConfig.defaultConfig()
): Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        document.writeToParcel(out, flags)
        out.writeInt(pages.size)
        pages.forEach {
            it.writeToParcel(out, flags)
        }

        out.writeParcelable(pdfConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<DocumentDraft> {
        override fun createFromParcel(parcel: Parcel): DocumentDraft {
            val document = Document.CREATOR.createFromParcel(parcel)
            val pages = ArrayList<Page>().also { list ->
                val size = parcel.readInt()
                repeat(size) {
                    list += Page.CREATOR.createFromParcel(parcel)
                }
            }
            // The config is read last and asserted non-null, which holds because writeToParcel
            // writes the non-null pdfConfig after the pages.
            return DocumentDraft(
                document,
                pages,
                parcel.readParcelable<PdfConfig>(DocumentDraft::class.java.classLoader)!!)
        }

        override fun newArray(size: Int): Array<DocumentDraft?> {
            return arrayOfNulls(size)
        }
    }
}
