/*
 * Stores one contrast parameter and converts it to and from a map or JSONObject, tagged JSON and a
 * Parcel. _type is written only to JSON, since the parcel's CREATOR already fixes the class.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Changes the contrast of the image.
 *
 * @property contrast Contrast change from -1 (flat gray) up; 0, the default, keeps the image, 1 doubles it.
 */
data class ContrastFilter(var contrast: Double = 0.0) : ParametricFilter(), Parcelable {

    override val _type: String = "ContrastFilter"

    /**
     * An absent contrast key yields 0.0; any Number is widened to Double, and a null entry throws.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("contrast")) (source.get("contrast") as Number).toDouble() else 0.0)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Equal to this filter under data-class equals, yet a separate object whose var can change on
     * its own.
     */
    override fun duplicate(): ContrastFilter = ContrastFilter(this.contrast)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("contrast", this@ContrastFilter.contrast)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.contrast)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContrastFilter> {
            override fun createFromParcel(parcel: Parcel): ContrastFilter = ContrastFilter(
                    contrast = parcel.readDouble())

            override fun newArray(size: Int): Array<ContrastFilter?> = arrayOfNulls(size)
        }

        /**
         * Returns a new instance on each call, equal to ContrastFilter().
         */
        @JvmStatic
        fun default(): ContrastFilter = ContrastFilter()
    }
}
