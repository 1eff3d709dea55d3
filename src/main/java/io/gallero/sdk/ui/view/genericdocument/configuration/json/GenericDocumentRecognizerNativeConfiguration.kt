/*
 * Holds the optional cancel button icon for the recognizer and passes it between components as a
 * Parcelable, encoding it as a presence flag followed by the value.
 */
package io.gallero.sdk.ui.view.genericdocument.configuration.json

import android.os.Parcel
import android.os.Parcelable

public class GenericDocumentRecognizerNativeConfiguration(public var cancelButtonIcon: Int? = null) :
        Parcelable {
    override public fun describeContents(): Int = 0

    override public fun writeToParcel(out: Parcel, flags: Int) {
        // A 0 marks a missing icon; otherwise a 1 is followed by the icon value
        val icon = cancelButtonIcon
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(icon)
        }
    }

    public companion object CREATOR :
            Parcelable.Creator<GenericDocumentRecognizerNativeConfiguration> {
        /**
         * Reads in the order writeToParcel wrote: first the flag, then the icon only when the flag
         * is non-zero, so a missing icon consumes one int and a present one consumes two.
         */
        override public fun createFromParcel(parcel: Parcel): GenericDocumentRecognizerNativeConfiguration
                = GenericDocumentRecognizerNativeConfiguration(if (parcel.readInt() == 0) null else parcel.readInt())
        override public fun newArray(size: Int): Array<GenericDocumentRecognizerNativeConfiguration?> = arrayOfNulls(size)
    }
}
