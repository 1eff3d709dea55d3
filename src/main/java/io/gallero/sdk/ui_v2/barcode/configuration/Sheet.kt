package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.BadgedButton
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A bottom sheet configuration of barcode ui.
 *
 * @property mode                     The mode of the sheet. Defaults to [SheetMode.COLLAPSED_SHEET].
 * @property collapsedVisibleHeight   The height of the visible part of the collapsed sheet. Defaults to [CollapsedVisibleHeight.SMALL].
 * @property listButton               The configuration of the list button. Defaults to [BadgedButton].
 */
@Parcelize
data class Sheet(
    var mode: SheetMode = SheetMode.COLLAPSED_SHEET,
    var collapsedVisibleHeight: CollapsedVisibleHeight = CollapsedVisibleHeight.SMALL,
    var listButton: BadgedButton = BadgedButton()
) : Parcelable {

    /**
     * Constructs a [Sheet] from a [JSONObject].
     */
    constructor(source: JSONObject) : this(toMap(source))

    /**
     * Constructs a [Sheet] from a (parsed JSON) map.
     */
    constructor(source: Map<String, Any?>) : this(
        parseMode(source),
        parseHeight(source),
        parseButton(source)
    )

    /**
     * Converts the [Sheet] to a [JSONObject].
     */
    fun toJson(): JSONObject {
        val json = JSONObject()

        // The keys and enum names written here are the ones the map constructor reads back.
        json.put("mode", mode.toJson())
        json.put("collapsedVisibleHeight", collapsedVisibleHeight.toJson())
        json.put("listButton", listButton.toJson())

        return json
    }

    companion object {

        /**
         * Creates a new [Sheet] with default values.
         */
        @JvmStatic
        fun default(): Sheet {
            return Sheet()
        }

        private fun parseMode(source: Map<String, Any?>): SheetMode {
            // Only a missing key gets the default. A key that is present with a null or non-string
            // value throws.
            return if (source.containsKey("mode")) {
                SheetMode.fromJson(source["mode"] as String)
            } else {
                SheetMode.COLLAPSED_SHEET
            }
        }

        private fun parseHeight(source: Map<String, Any?>): CollapsedVisibleHeight {
            // Must match the constructor default so that an absent key gives the same value as
            // Sheet().
            val default = CollapsedVisibleHeight.SMALL

            return if (source.containsKey("collapsedVisibleHeight")) {
                CollapsedVisibleHeight.fromJson(source["collapsedVisibleHeight"] as String)
            } else {
                default
            }
        }

        @Suppress("UNCHECKED_CAST")
        private fun parseButton(source: Map<String, Any?>): BadgedButton {
            val default = BadgedButton()

            return if (source.containsKey("listButton")) {
                // The value must be a Map. The generic cast checks only that, not its key or value
                // types.
                BadgedButton(source["listButton"] as Map<String, Any?>)
            } else {
                default
            }
        }
    }
}
