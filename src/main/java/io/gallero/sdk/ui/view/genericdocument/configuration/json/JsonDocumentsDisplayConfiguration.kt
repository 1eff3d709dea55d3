/*
 * Pairs a document name with its default display text and writes both strings to a Parcel in
 * declaration order.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcel
import android.os.Parcelable

public data class JsonDocumentsDisplayConfiguration(
        public var normalizedDocumentName: String,
        public var defaultDisplayText: String) : Parcelable {
    override public fun describeContents(): Int = 0

    override public fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(normalizedDocumentName)
        out.writeString(defaultDisplayText)
    }

    public companion object CREATOR : Parcelable.Creator<JsonDocumentsDisplayConfiguration> {
        /**
         * Reads the two strings in the order writeToParcel wrote them. The !! throws if the parcel
         * holds a null in either slot, which writeToParcel cannot produce from the non-null
         * fields.
         */
        override public fun createFromParcel(parcel: Parcel): JsonDocumentsDisplayConfiguration =
                JsonDocumentsDisplayConfiguration(parcel.readString()!!, parcel.readString()!!)

        override public fun newArray(size: Int): Array<JsonDocumentsDisplayConfiguration?>
                = arrayOfNulls(size)
    }
}
