/*
 * Parcels by hand the text data settings that cannot be JSON values: an optional drawable id and
 * two optional callback classes. The callback classes are written as their names and loaded again
 * by name when read back.
 */
package io.gallero.sdk.ui.view.generictext.configuration.json

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.ui.view.generictext.entity.TextDataScannerStep

/**
 * The text data screen's settings that are no JSON values: the cancel icon's drawable resource and the step's
 * callbacks, carried as their classes (the screen makes them with their no-argument constructors).
 */
class TextDataScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var validationCallback: Class<out TextDataScannerStep.GenericTextValidationCallback>? = null,
    var cleanRecognitionResultCallback: Class<out TextDataScannerStep.CleanRecognitionResultCallback>? = null
) : Parcelable {

    override fun describeContents() = 0

    /** A null icon is written as a single 0, a set one as 1 and its value; a class as its name or null. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A flag int comes first because a bare int cannot express null. An icon of 42 is
            // written as 1 then 42; no icon is written as a single 0.
            cancelButtonIcon?.let { writeInt(1); writeInt(it) } ?: writeInt(0)
            // Only the class name is stored, so the class must be loadable through Class.forName
            // wherever the parcel is read.
            writeString(validationCallback?.name)
            writeString(cleanRecognitionResultCallback?.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TextDataScannerNativeConfiguration> =
            object : Parcelable.Creator<TextDataScannerNativeConfiguration> {
                @Suppress("UNCHECKED_CAST")
                override fun createFromParcel(source: Parcel) = TextDataScannerNativeConfiguration(
                    if (source.readInt() == 0) null else source.readInt(),
                    source.readString()?.let { Class.forName(it) as Class<out TextDataScannerStep.GenericTextValidationCallback> },
                    source.readString()?.let { Class.forName(it) as Class<out TextDataScannerStep.CleanRecognitionResultCallback> }
                )

                override fun newArray(size: Int): Array<TextDataScannerNativeConfiguration?> = arrayOfNulls(size)
            }
    }
}
