/*
 * Carries an optional cancel-button icon resource id and parcels it by hand, so writeToParcel and
 * CREATOR must agree on one layout: a presence flag, then the value.
 */
package io.gallero.sdk.ui.view.vin.configuration.json

import android.os.Parcel
import android.os.Parcelable

class VinScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    override fun describeContents() = 0

    /**
     * A null icon is written as the single int 0, and a set icon as 1 followed by the id, so icon
     * 42 becomes [1, 42]. The when yields the int that also(::writeInt) writes last.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            when (cancelButtonIcon) {
                null -> 0
                else -> {
                    writeInt(1)
                    // The cast is needed because a var property can't be smart-cast after the null
                    // check.
                    cancelButtonIcon as Int
                }
            }.also(::writeInt)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration> =
            object : Parcelable.Creator<io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration> {
                override fun createFromParcel(source: Parcel): io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration =
                    VinScannerNativeConfiguration(
                        source.readInt().run {
                            // A flag of 0 means no icon was written, so no second int is read; any
                            // other flag is followed by the id.
                            if (this == 0) {
                                null
                            } else {
                                source.readInt()
                            }
                        }
                    )

                override fun newArray(size: Int): Array<io.gallero.sdk.ui.view.vin.configuration.json.VinScannerNativeConfiguration?> =
                    arrayOfNulls(size)
            }
    }
}
