package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StyledText
import java.io.Serializable
import org.json.JSONObject

/**
 * Configures the mapping between the detected barcode and the data sections.
 * @property barcodeItemMapper - The component responsible for parsing the detected barcode and generating data sections from the parsing result.
 * @property sheetColor - The background color of the barcode info sheet.
 * @property dividerColor - The color of the dividers between sections in the barcode info sheet.
 * @property modalOverlayColor - The overlay color in the background of the barcode info sheet.
 * @property loadingMessage - Message  with color to shown while data parsing is in progress.
 * @property errorState - Configuration that defines the appearance of component when data is unavailable.
 *
 */
data class BarcodeInfoMapping (

    var barcodeItemMapper: io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemMapper? = null,

    var sheetColor: io.gallero.sdk.ui_v2.common.GalleroColor = GalleroColor("?sbColorSurface"),

    var dividerColor: io.gallero.sdk.ui_v2.common.GalleroColor =
        GalleroColor("?sbColorOutline"),

    var modalOverlayColor: io.gallero.sdk.ui_v2.common.GalleroColor =
        GalleroColor("?sbColorModalOverlay"),

    var loadingMessage: io.gallero.sdk.ui_v2.common.StyledText = StyledText(
        text = "Loading message for barcode info mapping.",
        color = GalleroColor("?sbColorPrimary")
    ),

    var errorState: io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState =
        io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState()

) : Parcelable {


    /**
     * barcodeItemMapper is never read from the map and stays null, matching toJson, which never
     * writes it. A missing key falls back to the same default as the primary constructor.
     */
    internal constructor(source: Map<String, Any?>) : this(
        sheetColor = when (source.containsKey("sheetColor")) {
            // A present key whose value is null or not a String throws here instead of falling
            // back to the default.
            true -> GalleroColor(source["sheetColor"] as String)
            else -> GalleroColor("?sbColorSurface")
        },
        dividerColor = when (source.containsKey("dividerColor")) {
            true -> GalleroColor(source["dividerColor"] as String)
            else -> GalleroColor("?sbColorOutline")
        },
        modalOverlayColor = when (source.containsKey("modalOverlayColor")) {
            true -> GalleroColor(source["modalOverlayColor"] as String)
            else -> GalleroColor("?sbColorModalOverlay")
        },

        loadingMessage = when (source.containsKey("loadingMessage")) {
            true -> StyledText(source["loadingMessage"] as Map<String, Any?>)
            else -> StyledText(
                text = "Loading message for barcode info mapping.",
                color = GalleroColor("?sbColorPrimary")
            )
        },

        errorState = when (source.containsKey("errorState")) {
            true -> BarcodeItemErrorState(source["errorState"] as Map<String, Any?>)
            else -> BarcodeItemErrorState()
        }

    )

    /**
     * JSON is turned into a map first, so both entry points share one set of defaults.
     */
    internal constructor(json: JSONObject) : this(toMap(json))

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("sheetColor", sheetColor.toJson())
        json.put("dividerColor", dividerColor.toJson())
        json.put("modalOverlayColor", modalOverlayColor.toJson())
        json.put("loadingMessage", loadingMessage.toJson())
        json.put("errorState", errorState.toJson())
        return json
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel, because a Parcel stores
     * values without keys.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The mapper is cast to Serializable here, so a non-null mapper that does not implement
        // Serializable throws ClassCastException; null is written as-is.
        parcel.writeSerializable((barcodeItemMapper as Serializable?))
        parcel.writeParcelable(sheetColor, flags)
        parcel.writeParcelable(dividerColor, flags)
        parcel.writeParcelable(modalOverlayColor, flags)
        parcel.writeParcelable(loadingMessage, flags)
        // errorState is written inline instead of through writeParcelable, so no class name comes
        // first, and the reader calls BarcodeItemErrorState.CREATOR directly.
        errorState.writeToParcel(parcel, flags)
    }

    companion object {

        /**
         * Every field takes its default, with no barcodeItemMapper.
         */
        @JvmStatic
        fun default() = BarcodeInfoMapping()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeInfoMapping> {

            override fun newArray(size: Int) = arrayOfNulls<BarcodeInfoMapping>(size)

            override fun createFromParcel(parcel: Parcel) : BarcodeInfoMapping {
                // The non-null assertions hold because writeToParcel writes only non-null values
                // for these fields.
                return  BarcodeInfoMapping(
                    barcodeItemMapper =  parcel.readSerializable() as BarcodeItemMapper?,
                    sheetColor =  parcel.readParcelable<GalleroColor>(BarcodeInfoMapping::class.java.classLoader)!!,
                    dividerColor = parcel.readParcelable<GalleroColor>(BarcodeInfoMapping::class.java.classLoader)!!,
                    modalOverlayColor = parcel.readParcelable<GalleroColor>(BarcodeInfoMapping::class.java.classLoader)!!,
                    loadingMessage = parcel.readParcelable<StyledText>(BarcodeInfoMapping::class.java.classLoader)!!,
                    errorState = BarcodeItemErrorState.CREATOR.createFromParcel(parcel)
                )
            }

        }
    }
}
