package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Convert image to grayscale.
 */
data class GrayscaleFilter(
        /**
         * The image is cropped by this fraction before calculating the blackpoint
         * and whitepoint. Defaults to 0.06
         */
        var borderWidthFraction: Double = 0.06,
        /**
         * Fraction of the brightness histogram that should be considered as outlier
         * on the black side. Defaults to 0.
         */
        var blackOutliersFraction: Double = 0.00,
        /**
         * Fraction of the brightness histogram that should be considered as outlier
         * on the white side. Defaults to 0.02.
         */
        var whiteOutliersFraction: Double = 0.02) : ParametricFilter(), Parcelable {

    /**
     * Must equal the "GrayscaleFilter" branch in ParametricFilter.invoke, or JSON written by
     * toJson cannot be read back through the factory.
     */
    override val _type: String = "GrayscaleFilter"

    /**
     * A missing key falls back to the same default as the primary constructor. A key present with
     * null or a non-numeric value fails the cast and throws. Integers are accepted, e.g. 0 becomes
     * 0.0.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("borderWidthFraction")) (source.get("borderWidthFraction") as Number).toDouble() else 0.06,
            if (source.containsKey("blackOutliersFraction")) (source.get("blackOutliersFraction") as Number).toDouble() else 0.00,
            if (source.containsKey("whiteOutliersFraction")) (source.get("whiteOutliersFraction") as Number).toDouble() else 0.02)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Returns a new instance, so changing a var on the copy leaves this one unchanged.
     */
    override fun duplicate(): GrayscaleFilter = GrayscaleFilter(
            this.borderWidthFraction,
            this.blackOutliersFraction,
            this.whiteOutliersFraction)

    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        // "_type" is the key ParametricFilter.invoke dispatches on. The Map constructor ignores
        // it.
        put("_type", _type)
        put("borderWidthFraction", this@GrayscaleFilter.borderWidthFraction)
        put("blackOutliersFraction", this@GrayscaleFilter.blackOutliersFraction)
        put("whiteOutliersFraction", this@GrayscaleFilter.whiteOutliersFraction)
    }

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: border, black, then white.
     * All three are doubles, so swapping two would read without error but give wrong values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.borderWidthFraction)
        parcel.writeDouble(this.blackOutliersFraction)
        parcel.writeDouble(this.whiteOutliersFraction)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GrayscaleFilter> {
            // Named arguments are evaluated in the order written, which keeps the reads in step
            // with writeToParcel.
            override fun createFromParcel(parcel: Parcel): GrayscaleFilter = GrayscaleFilter(
                    borderWidthFraction = parcel.readDouble(),
                    blackOutliersFraction = parcel.readDouble(),
                    whiteOutliersFraction = parcel.readDouble())

            override fun newArray(size: Int): Array<GrayscaleFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): GrayscaleFilter = GrayscaleFilter()
    }
}
