/*
 * A mutable document record that Android can parcel. writeToParcel and createFromParcel must keep
 * the same field order, because the parcel carries values without names.
 */
package io.gallero.sdk.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * A document the SDK made (a PDF or image file in the document store), with the state of its OCR.
 */
class Document() : Parcelable {
    var id: String = ""
    var name: String = ""
    var ocrStatus: OcrStatus = OcrStatus.NOT_SCHEDULED
    var ocrText: String? = null
    var language: Language? = null

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeInt(ocrStatus.databaseId)
        out.writeString(ocrText)
        // The language travels by its enum constant name, not its OCR tag. Renaming a constant
        // breaks reading it back, since valueOf throws on an unknown name.
        out.writeString(language?.name)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Document> {
        override fun createFromParcel(parcel: Parcel): Document = Document().apply {
            id = parcel.readString()!!
            name = parcel.readString()!!
            ocrStatus = OcrStatus.getByDatabaseId(parcel.readInt())
            ocrText = parcel.readString()
            language = parcel.readString()?.let { Language.valueOf(it) }
        }

        override fun newArray(size: Int): Array<Document?> = arrayOfNulls(size)
    }
}
