/*
 * Carries the border and outlier fractions between a map or JSONObject, the tagged JSON that
 * toJson writes, and a Parcel. Each form lists them in the same order: border width, black
 * outliers, white outliers.
 */
package io.gallero.imagefilters

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps the colors and stretches the brightness of the document between its black and white points.
 */
data class ColorDocumentFilter(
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

    override val _type: String = "ColorDocumentFilter"

    /**
     * Each key is optional and falls back to the same default as the primary constructor. Present
     * values must be Numbers, so a 0 read from JSON as an integer becomes 0.0.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("borderWidthFraction")) (source.get("borderWidthFraction") as Number).toDouble() else 0.06,
            if (source.containsKey("blackOutliersFraction")) (source.get("blackOutliersFraction") as Number).toDouble() else 0.00,
            if (source.containsKey("whiteOutliersFraction")) (source.get("whiteOutliersFraction") as Number).toDouble() else 0.02)

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The copy holds only doubles, so changing its var fields leaves this filter unchanged.
     */
    override fun duplicate(): ColorDocumentFilter = ColorDocumentFilter(
            this.borderWidthFraction,
            this.blackOutliersFraction,
            this.whiteOutliersFraction)

    /**
     * JSONObject.put rejects NaN and infinite doubles, so such a fraction makes toJson throw
     * JSONException.
     */
    @Throws(JSONException::class)
    override fun toJson(): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("borderWidthFraction", this@ColorDocumentFilter.borderWidthFraction)
        put("blackOutliersFraction", this@ColorDocumentFilter.blackOutliersFraction)
        put("whiteOutliersFraction", this@ColorDocumentFilter.whiteOutliersFraction)
    }

    override fun describeContents(): Int = 0

    /**
     * The three doubles carry no tags, so reading them in another order would swap values without
     * error. createFromParcel must read border, black, white exactly as they are written here.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(this.borderWidthFraction)
        parcel.writeDouble(this.blackOutliersFraction)
        parcel.writeDouble(this.whiteOutliersFraction)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ColorDocumentFilter> {
            override fun createFromParcel(parcel: Parcel): ColorDocumentFilter = ColorDocumentFilter(
                    borderWidthFraction = parcel.readDouble(),
                    blackOutliersFraction = parcel.readDouble(),
                    whiteOutliersFraction = parcel.readDouble())

            override fun newArray(size: Int): Array<ColorDocumentFilter?> = arrayOfNulls(size)
        }

        @JvmStatic
        fun default(): ColorDocumentFilter = ColorDocumentFilter()
    }
}
