/*
 * Closed root of the view finder styles. Each subclass supplies toJson and a _type tag, and the
 * companion rebuilds the matching subclass from a map and hands out default instances.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import org.json.JSONException
import org.json.JSONObject

/**
 * Base type of the view finder styles; the concrete style is picked by the `_type` key of the source map.
 */
sealed class FinderStyle(): Parcelable {
    companion object {
        @JvmStatic
        operator fun invoke(source: Map<String, Any?>): FinderStyle = with(source) {
            // Matches the tag written by each subclass's toJson; a missing key reads as null and,
            // like any unknown name, throws IllegalArgumentException.
            return when (source["_type"]) {
                "FinderCorneredStyle" -> FinderCorneredStyle(source)
                "FinderStrokedStyle" -> FinderStrokedStyle(source)
                else -> throw IllegalArgumentException("Unknown child class name: ${source["_type"]}")
            }
        }

        @JvmStatic
        fun finderCorneredStyle(): FinderCorneredStyle {
            return FinderCorneredStyle.Companion.default()
        }
        
        @JvmStatic
        fun finderStrokedStyle(): FinderStrokedStyle {
            return FinderStrokedStyle.Companion.default()
        }
    }

    @Throws(JSONException::class)
    abstract fun toJson(): JSONObject

    abstract val _type: String
}
