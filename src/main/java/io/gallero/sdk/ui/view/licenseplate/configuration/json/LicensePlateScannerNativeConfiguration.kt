/*
 * Carries native-only scanner settings, here one optional cancel button icon, through an Android
 * Parcel. writeToParcel and Creator must agree on the layout: an int flag, followed by the icon
 * int only when the flag is 1.
 */
package io.gallero.sdk.ui.view.licenseplate.configuration.json

import android.os.Parcel
import android.os.Parcelable

class LicensePlateScannerNativeConfiguration(
    var cancelButtonIcon: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        val icon = cancelButtonIcon
        // A presence flag precedes the value; a missing icon writes only the flag
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(icon)
        }
    }

    class Creator : Parcelable.Creator<LicensePlateScannerNativeConfiguration> {
        override fun createFromParcel(parcel: Parcel): LicensePlateScannerNativeConfiguration {
            return LicensePlateScannerNativeConfiguration(
                cancelButtonIcon = if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<LicensePlateScannerNativeConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LicensePlateScannerNativeConfiguration> = Creator()
    }
}
