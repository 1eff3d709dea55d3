/*
 * Holds the badge styles for the three scan states of a find-and-pick barcode: partially scanned,
 * rejected and completed. It follows the same flow as the polygon configuration: defaults, a map
 * or a JSONObject in, toJson out, and Parcel round trips. Unlike that class, it writes each
 * BadgeStyle straight into the parcel without a class header. So writeToParcel and
 * CREATOR.createFromParcel must stay matched both in field order and in how each style is encoded.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import org.json.JSONException
import org.json.JSONObject

/**
 * Configuration for the badges of partially scanned, rejected and completed barcodes.
 */
data class FindAndPickBadgeConfiguration(

    /** Style of badges that are partially scanned. */
    var partiallyScanned: BadgeStyle =
        BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorWarning", false),
                0.0
            ),
            GalleroColor("?sbColorOnSurface", false)
        ),

    /** Style of badges that have been rejected. */
    var rejected: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("#FFFFFF30", false),
            GalleroColor("?sbColorNegative", false),
            0.0
        ),
        GalleroColor("?sbColorOnSurface", false)
    ),

    /** Style of badges that have been completed. */
    var completed: BadgeStyle = BadgeStyle(
        true,
        BackgroundStyle(
            GalleroColor("#FFFFFF30", false),
            GalleroColor("?sbColorPositive", false),
            0.0
        ),
        GalleroColor("?sbColorOnSurface", false)
    ),

) : Parcelable {

    /**
     * Missing keys fall back to the same defaults as the primary constructor. A present key must
     * hold a map, or the unchecked cast throws. This class has no "visible" key, so only three
     * keys are read.
     */
    constructor(source: Map<String, Any?>) : this(
        partiallyScanned = if (source.containsKey("partiallyScanned")) {
            // The nested map is handed to BadgeStyle's map constructor.
            BadgeStyle(source["partiallyScanned"] as Map<String, Any?>)
        } else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorWarning", false),
                0.0
            ),
            GalleroColor("?sbColorOnSurface", false)
        ),
        rejected = if (source.containsKey("rejected")) {
            BadgeStyle(source["rejected"] as Map<String, Any?>)
        } else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorNegative", false),
                0.0
            ),
            GalleroColor("?sbColorOnSurface", false)
        ),
        completed = if (source.containsKey("completed")) {
            BadgeStyle(source["completed"] as Map<String, Any?>)
        } else BadgeStyle(
            true,
            BackgroundStyle(
                GalleroColor("#FFFFFF30", false),
                GalleroColor("?sbColorPositive", false),
                0.0
            ),
            GalleroColor("?sbColorOnSurface", false)
        )
    )

    /**
     * The JSON path reuses the map constructor, so missing JSON keys get the same defaults.
     */
    constructor(json: JSONObject) : this(json.toMap())

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        // Each style is nested as its own JSONObject. All three keys are always present, so the
        // JSON constructor restores every field.
        val map = mutableMapOf<String, Any>()
        map["partiallyScanned"] = partiallyScanned.toJson()
        map["rejected"] = rejected.toJson()
        map["completed"] = completed.toJson()
        return JSONObject(map)
    }

    companion object {
        /**
         * Gives the same values as the no-argument constructor.
         */
        @JvmStatic
        fun default_() = FindAndPickBadgeConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<FindAndPickBadgeConfiguration> =
            object : Parcelable.Creator<FindAndPickBadgeConfiguration> {
                // Calls BadgeStyle.CREATOR directly because writeToParcel calls
                // BadgeStyle.writeToParcel directly, with no class-name header. Switching only one
                // side to writeParcelable or readParcelable would misalign the read.
                override fun createFromParcel(parcel: Parcel) = FindAndPickBadgeConfiguration(
                    partiallyScanned = BadgeStyle.CREATOR.createFromParcel(parcel),
                    rejected = BadgeStyle.CREATOR.createFromParcel(parcel),
                    completed = BadgeStyle.CREATOR.createFromParcel(parcel),
                )

                override fun newArray(size: Int): Array<FindAndPickBadgeConfiguration?> = arrayOfNulls(size)
            }
    }

    /**
     * No special objects such as file descriptors are written.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order here must match the read order in createFromParcel: partiallyScanned,
        // rejected, completed.
        partiallyScanned.writeToParcel(parcel, flags)
        rejected.writeToParcel(parcel, flags)
        completed.writeToParcel(parcel, flags)
    }
}
