package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Describes the 'swipe to delete' gesture in barcode list.
 *
 * @property enabled            Determines if the swipe-to-delete gesture is enabled or disabled across the barcode list.
 * @property backgroundColor    The background color of this view during the swipe-to-delete gesture.
 * @property iconColor          The color of the delete icon shown during the swipe-to-delete gesture.
 */
@Parcelize
data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false)
) : Parcelable {

    /**
     * Constructs a new [SwipeToDelete] from a [JSONObject].
     */
    constructor(source: JSONObject) : this(toMap(source))

    /**
     * Constructs a new [SwipeToDelete] from a (parsed JSON) map.
     */
    constructor(source: Map<String, Any?>) : this(
        parseEnabled(source),
        parseBackground(source),
        parseIcon(source)
    )

    /**
     * Converts the [SwipeToDelete] to a [JSONObject].
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        // Written as a boolean, the only type parseEnabled accepts when reading it back.
        json.put("enabled", enabled)
        json.put("backgroundColor", backgroundColor.toJson())
        json.put("iconColor", iconColor.toJson())

        return json
    }

    companion object {

        /**
         * Creates a new [SwipeToDelete] with default values.
         */
        @JvmStatic
        fun default(): SwipeToDelete {
            return SwipeToDelete()
        }

        private fun parseEnabled(source: Map<String, Any?>): Boolean {
            return if (source.containsKey("enabled")) {
                // Must be a JSON boolean. A string such as "true" throws ClassCastException, and a
                // null value also throws instead of defaulting to true.
                source["enabled"] as Boolean
            } else {
                true
            }
        }

        private fun parseBackground(source: Map<String, Any?>): GalleroColor {
            // Kept identical to the constructor default so that a missing key yields the same
            // color as SwipeToDelete().
            val default = GalleroColor("?sbColorNegative", false)

            return if (source.containsKey("backgroundColor")) {
                // A null or non-string value throws here. Only a missing key falls back to the
                // default.
                GalleroColor(source["backgroundColor"] as String, false)
            } else {
                default
            }
        }

        private fun parseIcon(source: Map<String, Any?>): GalleroColor {
            val default = GalleroColor("?sbColorOnPrimary", false)

            return if (source.containsKey("iconColor")) {
                GalleroColor(source["iconColor"] as String, false)
            } else {
                default
            }
        }
    }
}
