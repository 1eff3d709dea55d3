/*
 * Holds a black point and a white point, and converts them to and from a map or JSONObject, JSON
 * tagged with _type, and a Parcel, always in the order black, white.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Maps the brightness range from [blackPoint] to [whitePoint] onto the full range.
 *
 * @property blackPoint Brightness, 0..1, that becomes black. Defaults to 0.
 * @property whitePoint Brightness, 0..1, that becomes white. Defaults to 1.
 */
data class WhiteBlackPointFilter(
        var blackPoint: Double = 0.0,
        var whitePoint: Double = 1.0) : ParametricFilter(), Parcelable {

    override val _type: String = "WhiteBlackPointFilter"

    /**
     * Each point is optional and defaults on its own, so {"whitePoint": 0.8} gives black 0.0 and
     * white 0.8. Nothing checks that black stays below white or within 0..1.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("blackPoint")) (source.get("blackPoint") as Number).toDouble() else 0.0,
            if (source.containsKey("whitePoint")) (source.get("whitePoint") as Number).toDouble() else 1.0)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    override fun duplicate(): WhiteBlackPointFilter = WhiteBlackPointFilter(this.blackPoint, this.whitePoint)

    /**
     * Writing a NaN or infinite point makes JSONObject.put throw the declared JSONException.
     */
    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("blackPoint", this@WhiteBlackPointFilter.blackPoint)
        put("whitePoint", this@WhiteBlackPointFilter.whitePoint)
    }

    override fun describeContents(): Int = 0

    /**
     * Two untagged doubles: reading them back in reverse would swap black and white without error.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.blackPoint)
        parcel.writeDouble(this.whitePoint)
    }

    companion object {
        /**
         * Exposed as a static field, which is where Android looks for a Parcelable's CREATOR.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<WhiteBlackPointFilter> {
            override fun createFromParcel(parcel: Parcel): WhiteBlackPointFilter = WhiteBlackPointFilter(
                    blackPoint = parcel.readDouble(),
                    whitePoint = parcel.readDouble())

            override fun newArray(size: Int): Array<WhiteBlackPointFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): WhiteBlackPointFilter = WhiteBlackPointFilter()
    }
}
