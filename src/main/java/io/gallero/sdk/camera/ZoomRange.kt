/*
 * Keeps a zoom ratio range within fixed limits and carries it between components as a Parcel or
 * through Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ZoomRange(var minZoomRatio: Float = MIN_ZOOM, var maxZoomRatio: Float = MAX_ZOOM) :
    Parcelable, Serializable {

    /**
     * Both ends are clamped to [0.2, 100] and then put in order, so ZoomRange(150F, 0.1F) becomes
     * 100 and 0.2, then is swapped to 0.2..100. The properties are var, so values assigned later
     * skip this check.
     */
    init {
        minZoomRatio = minZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        maxZoomRatio = maxZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (minZoomRatio > maxZoomRatio) {
            val tmp = minZoomRatio
            minZoomRatio = maxZoomRatio
            maxZoomRatio = tmp
        }
    }


    companion object {
        const val MIN_ZOOM = 0.2F
        const val MAX_ZOOM = 100.0F

        @JvmField
        val CREATOR: Parcelable.Creator<ZoomRange> = object : Parcelable.Creator<ZoomRange> {
            // Reads the two floats in the order writeToParcel writes them, minimum first.
            override fun createFromParcel(source: Parcel): ZoomRange = ZoomRange(source.readFloat(), source.readFloat())
            override fun newArray(size: Int) = arrayOfNulls<ZoomRange>(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) =
        with(out) {
            writeFloat(minZoomRatio)
            writeFloat(maxZoomRatio)
        }
}
