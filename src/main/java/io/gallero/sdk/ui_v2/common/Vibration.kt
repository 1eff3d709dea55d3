/*
 * Holds a single haptic feedback flag, off by default, and converts it between a Parcel, a JSON
 * object and a map.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

data class Vibration @JvmOverloads constructor(
    /**
     * Whether the haptic feedback is enabled.
     */
    var enabled: Boolean = false
) : Parcelable {
    /**
     * Stored as the int 1 or 0. createFromParcel reads any nonzero value as true.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
    }

    constructor(json: JSONObject) : this(
        json.toMap()
    )

    /**
     * An absent key gives false. A key holding null or a non-Boolean fails the cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        if (source.containsKey("enabled")) source["enabled"] as Boolean else false,
    )

    /**
     * Writes the flag under the same key the map constructor reads.
     */
    fun toJson() = JSONObject().also {
        it.put("enabled", enabled)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Vibration> {
            override fun createFromParcel(parcel: Parcel) = Vibration(
                enabled = parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<Vibration>(size)
        }

        @JvmStatic
        fun default() = Vibration()
    }
}
