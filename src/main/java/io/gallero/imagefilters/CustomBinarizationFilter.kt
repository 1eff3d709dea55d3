/*
 * Holds the output mode, denoise share and neighbourhood radius of a binarization, and converts
 * them to and from a map or JSONObject, tagged JSON and a Parcel. The mode has two encodings:
 * OutputMode.toJson and fromJson for JSON, and the constant's name for the parcel.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Binarization filter with its own parameters.
 *
 * @property outputMode Output color depth of the resulting image.
 * @property denoise Share of the local contrast below which a pixel is taken as background, 0..1. Defaults to 0.5.
 * @property radius Radius in pixels of the neighbourhood the threshold is taken from. Defaults to 32.
 */
data class CustomBinarizationFilter(
        var outputMode: OutputMode = OutputMode.BINARY,
        var denoise: Double = 0.5,
        var radius: Int = 32) : ParametricFilter(), Parcelable {

    /**
     * Must equal the "CustomBinarizationFilter" branch in ParametricFilter.invoke.
     */
    override val _type: String = "CustomBinarizationFilter"

    /**
     * Missing keys take the primary constructor's defaults. radius is truncated with toInt, so
     * 32.7 becomes 32, and outputMode must be a String for fromJson.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("outputMode")) OutputMode.fromJson(source.get("outputMode") as String) else OutputMode.BINARY,
            if (source.containsKey("denoise")) (source.get("denoise") as Number).toDouble() else 0.5,
            if (source.containsKey("radius")) (source.get("radius") as Number).toInt() else 32)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Copies all three fields; outputMode is an enum constant and is shared, and the other two are
     * primitives.
     */
    override fun duplicate(): CustomBinarizationFilter = CustomBinarizationFilter(this.outputMode, this.denoise, this.radius)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("outputMode", this@CustomBinarizationFilter.outputMode.toJson())
        put("denoise", this@CustomBinarizationFilter.denoise)
        put("radius", this@CustomBinarizationFilter.radius)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written as the constant's name so that valueOf can read it back. The reader takes the
        // fields in this same order: mode, denoise, radius.
        parcel.writeString(this.outputMode.name)
        parcel.writeDouble(this.denoise)
        parcel.writeInt(this.radius)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CustomBinarizationFilter> {
            // valueOf throws for a name that matches no OutputMode constant, and the !! throws if
            // the string is null.
            override fun createFromParcel(parcel: Parcel): CustomBinarizationFilter = CustomBinarizationFilter(
                    outputMode = OutputMode.valueOf(parcel.readString()!!),
                    denoise = parcel.readDouble(),
                    radius = parcel.readInt())

            override fun newArray(size: Int): Array<CustomBinarizationFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): CustomBinarizationFilter = CustomBinarizationFilter()
    }
}
