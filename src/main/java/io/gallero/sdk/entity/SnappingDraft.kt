/*
 * Holds an ordered, mutable list of pages plus an optional document name and a combine flag, and
 * can be parcelled. Index-based reads, deletion and replacement throw NoPageByIndexException for
 * out-of-range positions. The page-based overloads rely on Page equality: getPosition returns -1
 * for an absent page and deletePage leaves the list unchanged. The parcel format is the page
 * count, each page, the name and the flag as an int, and createFromParcel reads them in that
 * order.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.persistence.Page

class SnappingDraft(
    val pages: MutableList<Page> = ArrayList(),
    var documentName: String? = null,
    var isCombined: Boolean = true) : Parcelable {

    @Throws(NoPageByIndexException::class)
    fun getPage(position: Int): Page {
        if (pages.isEmpty() || position < 0 || position >= pages.size) {
            throw NoPageByIndexException()
        }
        return pages[position]
    }

    fun getPosition(page: Page): Int = pages.indexOf(page)

    /**
     * No range check here, so the list's own add(index) check decides; with an ArrayList, a
     * position equal to size appends.
     */
    fun addPage(position: Int, page: Page) = pages.add(position,page)

    fun addPage(page: Page) {
        pages.add(page)
    }

    @Throws(NoPageByIndexException::class)
    fun deletePage(position: Int) {
        if (pages.isEmpty() || position < 0 || position >= pages.size) {
            throw NoPageByIndexException()
        }
        pages.removeAt(position)
    }

    fun deletePage(page: Page) {
        pages.remove(page)
    }

    fun size() = pages.size

    val isEmpty: Boolean
        get() = pages.isEmpty()

    @Throws(NoPageByIndexException::class)
    fun replacePage(position: Int, page: Page) {
        if (pages.isEmpty() || position < 0 || position >= pages.size) {
            throw NoPageByIndexException()
        }
        // Removal shrinks the list, so replacing the last of three pages (position 2) sees
        // position == size and appends; other positions insert back at the same index.
        pages.removeAt(position)
        if (position == pages.size) {
            pages.add(page)
        } else {
            pages.add(position, page)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pages.size)
        for (page in pages) {
            page.writeToParcel(out, flags)
        }

        out.writeString(documentName)
        // Stored as 1 or 0; createFromParcel treats any non-zero int as true.
        out.writeInt(if (isCombined) 1 else 0)
    }

    /**
     * Extends IndexOutOfBoundsException, so callers catching that type also catch this one.
     */
    class NoPageByIndexException : IndexOutOfBoundsException()

    companion object CREATOR : Parcelable.Creator<SnappingDraft> {
        override fun createFromParcel(parcel: Parcel): SnappingDraft {
            val pages = ArrayList<Page>().also { list ->
                val size = parcel.readInt()
                repeat(size) {
                    list += Page.CREATOR.createFromParcel(parcel)
                }
            }

            return SnappingDraft(
                pages,
                parcel.readString(),
                parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<SnappingDraft?> {
            return arrayOfNulls(size)
        }
    }
}
