/*
 * Describes one barcode that find-and-pick scanning looks for, with an optional title and image
 * and a count. It converts to and from maps and JSON objects using the same four keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.sdk.common.toMap
import kotlinx.parcelize.Parcelize
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents a single barcode expected by [FindAndPickScanningMode].
 */
@Parcelize
data class ExpectedBarcode(
    var barcodeValue: String,
    var title: String?,
    var image: String?,
    var count: Int = 1
) : Parcelable {
    /**
     * The "title" and "image" keys must be present, because getValue throws when they are missing,
     * and a JSONObject.NULL value becomes null. "count" is optional and defaults to 1; any Number
     * is accepted, so 2.0 becomes 2.
     */
    constructor(source: Map<String, Any?>) : this(
        barcodeValue = source.getValue("barcodeValue") as String,
        title = if (source.getValue("title") == JSONObject.NULL) null else source.getValue("title") as String,
        image = if (source.getValue("image") == JSONObject.NULL) null else source.getValue("image") as String,
        count = if (source.containsKey("count")) (source["count"] as Number).toInt() else 1
    )

    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(source = json.toMap())

    /**
     * Writes nulls as JSONObject.NULL so all four keys are always present, as the map constructor
     * requires for title and image.
     */
    @Throws(JSONException::class)
    fun toJson(): JSONObject = JSONObject().apply {
        put("barcodeValue", barcodeValue)
        put("title", title ?: JSONObject.NULL)
        put("image", image ?: JSONObject.NULL)
        put("count", count)
    }
}
