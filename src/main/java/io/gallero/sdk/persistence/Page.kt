/*
 * Parcels a page as its id followed by its polygon. createFromParcel reads the two back in the
 * same order, so both methods must change together.
 */
package io.gallero.sdk.persistence

import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable

/**
 * A page in the page storage: its files are found by [pageId]; [polygon] is the document's outline on the original
 * image, in coordinates from 0 to 1 (empty: the whole image).
 */
data class Page(
    val pageId: String,
    val polygon: List<PointF> = emptyList()
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(pageId)
        out.writeTypedList(polygon)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Page> {
        override fun createFromParcel(parcel: Parcel): Page =
            Page(parcel.readString()!!, parcel.createTypedArrayList(PointF.CREATOR)!!)

        override fun newArray(size: Int): Array<Page?> = arrayOfNulls(size)
    }
}
