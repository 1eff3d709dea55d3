/*
 * Holds one brightness parameter and carries it through three forms: a map or JSONObject via the
 * secondary constructors, JSON via toJson with a _type tag, and a Parcel via writeToParcel and
 * CREATOR.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Changes the brightness of the image.
 *
 * @property brightness Brightness shift from -1 (black) to 1 (white); 0, the default, keeps the image.
 */
data class BrightnessFilter(var brightness: Double = 0.0) : ParametricFilter(), Parcelable {

    /**
     * Declared in the body rather than the constructor, so it takes no part in equals, hashCode or
     * copy.
     */
    override val _type: String = "BrightnessFilter"

    /**
     * A missing key gives 0.0. A present key must hold a Number, so an integer 1 becomes 1.0,
     * while a null or string value throws.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("brightness")) (source.get("brightness") as Number).toDouble() else 0.0)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    override fun duplicate(): BrightnessFilter = BrightnessFilter(this.brightness)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("brightness", this@BrightnessFilter.brightness)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.brightness)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BrightnessFilter> {
            override fun createFromParcel(parcel: Parcel): BrightnessFilter = BrightnessFilter(
                    brightness = parcel.readDouble())

            override fun newArray(size: Int): Array<BrightnessFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): BrightnessFilter = BrightnessFilter()
    }
}
