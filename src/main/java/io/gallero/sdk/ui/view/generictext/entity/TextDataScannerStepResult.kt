/*
 * Carries one step's recognition result (tag, text, confidence) across Android Parcels.
 * writeToParcel and Creator.createFromParcel must use the same field order: tag, text, then
 * confidence.
 */
package io.gallero.sdk.ui.view.generictext.entity

import android.os.Parcel
import android.os.Parcelable

data class TextDataScannerStepResult(
    public val tag: String,
    public val text: String,
    public val confidence: Double
): Parcelable {


    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        writeString(tag)
        writeString(text)
        writeDouble(confidence)
    }

    class Creator : Parcelable.Creator<TextDataScannerStepResult> {
        override fun createFromParcel(parcel: Parcel): TextDataScannerStepResult = parcel.run {
            // The non-null assertions throw if a null string is read back.
            TextDataScannerStepResult(readString()!!, readString()!!, readDouble())
        }

        override fun newArray(size: Int): Array<TextDataScannerStepResult?> {
            return arrayOfNulls(size)
        }
    }


    companion object {
        /**
         * Android finds this static field by the name CREATOR when it rebuilds the object from a
         * Parcel.
         */
        @JvmField val CREATOR: Parcelable.Creator<TextDataScannerStepResult> = Creator()
    }


}
