/*
 * Holds one setting, the output color depth of a binarization step, and moves it between three
 * forms: a map or JSONObject through the secondary constructors, a JSONObject through toJson, and
 * an Android Parcel through writeToParcel and CREATOR. Both JSON directions store outputMode as
 * the enum constant's name, so an object written by toJson can be read back through
 * ParametricFilter's dispatch on "_type".
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Binarization filter.
 *
 * @property outputMode Output color depth of the resulting image.
 */
data class GalleroBinarizationFilter(var outputMode: OutputMode = OutputMode.BINARY) : ParametricFilter(), Parcelable {

    /**
     * Must equal the "GalleroBinarizationFilter" branch in ParametricFilter.invoke.
     */
    override val _type: String = "GalleroBinarizationFilter"

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("outputMode", this@GalleroBinarizationFilter.outputMode.toJson())
    }

    /**
     * A missing "outputMode" key falls back to BINARY. A value that is present but not a String,
     * or not an exact enum name, throws instead of defaulting.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("outputMode")) OutputMode.fromJson(source.get("outputMode") as String) else OutputMode.BINARY)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    override fun duplicate(): GalleroBinarizationFilter = GalleroBinarizationFilter(this.outputMode)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.outputMode.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GalleroBinarizationFilter> {
            // Reads the single string that writeToParcel wrote. The !! and valueOf both depend on
            // that string being a non-null, exact enum name.
            override fun createFromParcel(parcel: Parcel): GalleroBinarizationFilter = GalleroBinarizationFilter(
                    outputMode = OutputMode.valueOf(parcel.readString()!!))

            override fun newArray(size: Int): Array<GalleroBinarizationFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): GalleroBinarizationFilter = GalleroBinarizationFilter()
    }
}
