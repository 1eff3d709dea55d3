/*
 * BarcodeItem holds one detected barcode's format, count, text forms, raw bytes and optional
 * parsed document, and converts it to and from two encodings: a JSON map and an Android Parcel.
 * The map constructor and toJson share the same keys, use JSONObject.NULL for a missing format or
 * parsed document, and carry the raw bytes as Base64. writeToParcel and createFromParcel must
 * handle the fields in the same order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.genericdocument.entity.GenericDocumentJson
import io.gallero.genericdocument.entity.toJson
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.common.toMap
import org.json.JSONObject

data class BarcodeItem(
    val type: BarcodeFormat?,
    val count: Int,
    val text: String,
    val textWithExtension: String,
    val rawBytes: ByteArray,
    val parsedDocument: GenericDocument?
) : Parcelable {
    /**
     * Every key must be present, because getValue throws NoSuchElementException for a missing key.
     * The nullable fields therefore need an explicit JSONObject.NULL rather than an absent key.
     */
    constructor(source: Map<String, Any?>) : this(
        type = if (source.getValue("type") == JSONObject.NULL) null else BarcodeFormat.fromJson(source.getValue("type") as String),
        count = (source.getValue("count") as Number).toInt(),
        text = source.getValue("text") as String,
        textWithExtension = source.getValue("textWithExtension") as String,
        rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
        parsedDocument = when {
            source.getValue("parsedDocument") == JSONObject.NULL -> null
            else -> GenericDocumentJson.fromJson(source.getValue("parsedDocument") as Map<String, Any?>)
        }
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("type", type?.toJson() ?: JSONObject.NULL)
        json.put("count", count)
        json.put("text", text)
        json.put("textWithExtension", textWithExtension)
        json.put("rawBytes", rawBytes.toBase64())
        json.put("parsedDocument", parsedDocument?.toJson() ?: JSONObject.NULL)
        return json
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading int flag comes before the format name: 0 means there is no format, and 1 means
        // a name string follows. createFromParcel reads this flag first to decide whether to read
        // that string.
        if (type == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(type.name)
        }
        parcel.writeInt(count)
        parcel.writeString(text)
        parcel.writeString(textWithExtension)
        parcel.writeByteArray(rawBytes)
        parcel.writeParcelable(parsedDocument, flags)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeItem> {

        override fun createFromParcel(parcel: Parcel): BarcodeItem {
            // The named arguments are evaluated in source order, so the fields are read in the
            // same sequence writeToParcel wrote them. Reordering either side would misalign every
            // later field.
            return BarcodeItem(
                type = if (parcel.readInt() == 0) null else BarcodeFormat.valueOf(parcel.readString()!!),
                count = parcel.readInt(),
                text = parcel.readString()!!,
                textWithExtension = parcel.readString()!!,
                rawBytes = parcel.createByteArray()!!,
                parsedDocument = parcel.readParcelable(BarcodeItem::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<BarcodeItem?> {
            return arrayOfNulls(size)
        }
    }

}
