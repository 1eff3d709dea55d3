/*
 * Holds the list of barcode items from a scan and converts it between Parcel, map and JSON forms.
 * The JSON constructor turns the object into a map and passes it to the map constructor, and
 * toJson writes the same "items" key back.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Result of the barcode scanner. You can access the scanned items as a list of type
 * [io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItem].
 */
@Parcelize
data class BarcodeScannerResult(val items: List<BarcodeItem> = listOf()) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = BarcodeScannerResult()

        /**
         * A missing "items" key gives an empty list. Otherwise each element is cast to a map and
         * built into a BarcodeItem, so a non-list value or a non-map element throws
         * ClassCastException.
         */
        private fun itemsFrom(source: Map<String, Any?>): List<BarcodeItem> {
            return if(source.containsKey("items"))
                (source["items"] as List<Any?>).map { BarcodeItem(it as Map<String, Any?>) }.toList()
            else
                listOf()
        }
    }

    constructor(source: Map<String, Any?>) : this(
        items = itemsFrom(source)
    )

    @Throws(JSONException::class)
    constructor(json:JSONObject) : this(source = json.toMap())

    /**
     * Writes every item in list order, so an empty result still gets an empty "items" array, which
     * itemsFrom reads back as an empty list.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().run {
        put("items",
            JSONArray().run {
                items.forEach {
                    put(it.toJson())
                }
                // Makes the array itself the value of the run block.
                this
            })
        this
    }
}
