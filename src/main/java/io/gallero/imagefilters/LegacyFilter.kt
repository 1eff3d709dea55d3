/*
 * Wraps a single integer filterType and converts it between a map or JSONObject, JSON output and a
 * Parcel. The parcel carries only that one int, so writeToParcel and createFromParcel must stay in
 * step.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 *
 * @property filterType a color filter type, 0 by default
 */
data class LegacyFilter(
        var filterType: Int = 0) : ParametricFilter(), Parcelable {

    /**
     * ParametricFilter.invoke compares against this string to pick the LegacyFilter branch.
     */
    override val _type: String = "LegacyFilter"

    /**
     * A missing "filterType" key gives 0. Any Number is truncated by toInt, so 2.7 becomes 2, and
     * a non-number value throws.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("filterType")) (source.get("filterType") as Number).toInt() else 0)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    override fun duplicate(): LegacyFilter = LegacyFilter(this.filterType)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("filterType", this@LegacyFilter.filterType)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.filterType)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LegacyFilter> {
            override fun createFromParcel(parcel: Parcel): LegacyFilter = LegacyFilter(
                    filterType = parcel.readInt())

            override fun newArray(size: Int): Array<LegacyFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): LegacyFilter = LegacyFilter(0)
    }
}
