/*
 * Holds the scanner settings that are not part of the JSON configuration, an optional cancel icon
 * Int and optional recognizer parameters, and lets them travel in a Parcel. writeToParcel and
 * Creator.createFromParcel must handle the same values in the same order: the marker Int, then the
 * icon if present, then the recognizer parcelable.
 */
package io.gallero.sdk.ui.view.hic.configuration.json

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import io.gallero.ehicscanner.EhicRecognizerParameters

/**
 * Native configuration of the Health Insurance Card Scanner.
 */
@Keep
class HealthInsuranceCardScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null,
    var recognizerParameters: EhicRecognizerParameters? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0/1 marker tells whether the icon value follows
        val icon = cancelButtonIcon
        // For example, a null icon writes a single 0, while icon 5 writes 1 and then 5, so the
        // reader takes a second Int only after reading 1.
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
        // This is written last, so the reader takes it only after the icon Ints.
        parcel.writeParcelable(recognizerParameters, flags)
    }

    class Creator : Parcelable.Creator<HealthInsuranceCardScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): HealthInsuranceCardScannerNativeConfiguration {
            // Named arguments are evaluated in the order they are written, which keeps this read
            // order the same as the write order.
            return HealthInsuranceCardScannerNativeConfiguration(
                cancelButtonIcon = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                },
                recognizerParameters = parcel.readParcelable(
                    HealthInsuranceCardScannerNativeConfiguration::class.java.classLoader
                ) as EhicRecognizerParameters?
            )
        }

        override fun newArray(size: Int): Array<HealthInsuranceCardScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks up a static CREATOR field on Parcelable classes, and JvmField exposes it
         * as one.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<HealthInsuranceCardScannerNativeConfiguration> = Creator()
    }
}
