/*
 * Holds the settings for a barcode recognizer and converts them between three forms: a JSON-style
 * map, an org.json JSONObject and an Android Parcel. The JSONObject constructor turns its input
 * into a map and hands it to the map constructor. The map constructor reads each key only when it
 * is present and otherwise uses the same default as the primary constructor. toJson writes every
 * field back, and writeToParcel and Creator.createFromParcel must keep the same field order,
 * because the parcel carries no keys.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

data class BarcodeRecognizerConfiguration(

    var acceptedDocumentFormats: List<BarcodeDocumentFormat> = emptyList(),

    var barcodesExtensionFilter: BarcodesExtensionFilter = BarcodesExtensionFilter.NO_FILTER,

    var barcodesRegexFilter: String = "",

    var minimumTextLength: Int = 0,

    var maximumTextLength: Int = 0,

    var minimum1DBarcodesQuietZone: Int = 10,

    var stripCheckDigits: Boolean = false,

    var barcodeFormats: List<BarcodeFormat> = emptyList(),

    var msiPlesseyChecksumAlgorithm: MSIPlesseyChecksumAlgorithm = MSIPlesseyChecksumAlgorithm.MOD_10,

    var lowPowerMode: Boolean = false,

    var codeDensity: CodeDensity = CodeDensity.LOW,

    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,

    ) : Parcelable {

    companion object {
        /**
         * Kept out of the map constructor: two inlined maps in one delegating call give the class
         * a local variable table that the class loader rejects.
         */
        private fun barcodeFormatsFrom(source: List<Any>) = source.map { BarcodeFormat.fromJson(it as String) }

        /**
         * Each call returns a new instance with every default; since all fields are var, callers
         * can change it without affecting other callers.
         */
        @JvmStatic
        fun default(): BarcodeRecognizerConfiguration = BarcodeRecognizerConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeRecognizerConfiguration> = Creator()
    }

    /**
     * Constructor from a json map
     */
    constructor(source: Map<String, Any?>) : this(
        acceptedDocumentFormats = when {
            // A missing key falls back to the default, but a key that is present with a null or
            // wrongly typed value fails with a cast exception instead of falling back.
            source.containsKey("acceptedDocumentFormats") -> (source["acceptedDocumentFormats"] as List<Any>).map {
                BarcodeDocumentFormat.fromJson(it as String)
            }.toList()
            else -> emptyList()
        },
        barcodesExtensionFilter = when {
            source.containsKey("barcodesExtensionFilter") -> BarcodesExtensionFilter.fromJson(source["barcodesExtensionFilter"] as String)
            else -> BarcodesExtensionFilter.NO_FILTER
        },
        barcodesRegexFilter = when {
            source.containsKey("barcodesRegexFilter") -> source["barcodesRegexFilter"] as String
            else -> ""
        },
        minimumTextLength = when {
            // Any Number is accepted and truncated by toInt, so a JSON value of 3.7 becomes 3.
            source.containsKey("minimumTextLength") -> (source["minimumTextLength"] as Number).toInt()
            else -> 0
        },
        maximumTextLength = when {
            source.containsKey("maximumTextLength") -> (source["maximumTextLength"] as Number).toInt()
            else -> 0
        },
        minimum1DBarcodesQuietZone = when {
            // This fallback of 10 repeats the primary constructor's default, so both places must
            // be changed together.
            source.containsKey("minimum1DBarcodesQuietZone") -> (source["minimum1DBarcodesQuietZone"] as Number).toInt()
            else -> 10
        },
        stripCheckDigits = when {
            source.containsKey("stripCheckDigits") -> source["stripCheckDigits"] as Boolean
            else -> false
        },
        barcodeFormats = when {
            source.containsKey("barcodeFormats") -> barcodeFormatsFrom(source["barcodeFormats"] as List<Any>)
            else -> emptyList()
        },
        msiPlesseyChecksumAlgorithm = when {
            source.containsKey("msiPlesseyChecksumAlgorithm") -> MSIPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String)
            else -> MSIPlesseyChecksumAlgorithm.MOD_10
        },
        lowPowerMode = when {
            source.containsKey("lowPowerMode") -> source["lowPowerMode"] as Boolean
            else -> false
        },
        codeDensity = when {
            source.containsKey("codeDensity") -> CodeDensity.fromJson(source["codeDensity"] as String)
            else -> CodeDensity.LOW
        },
        gs1Handling = when {
            source.containsKey("gs1Handling") -> Gs1Handling.fromJson(source["gs1Handling"] as String)
            else -> Gs1Handling.PARSE
        },
    )

    /**
     * Builds the map with toMap and then applies the same key-by-key defaults as the map
     * constructor.
     */
    @Throws(JSONException::class)
    constructor(json: JSONObject) : this(json.toMap())

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        return JSONObject().apply {
            // Lists are written even when empty, so the output always contains every key.
            put("acceptedDocumentFormats", JSONArray().apply {
                for (format in acceptedDocumentFormats) {
                    put(format.toJson())
                }
            })
            put("barcodesExtensionFilter", barcodesExtensionFilter.toJson())
            put("barcodesRegexFilter", barcodesRegexFilter)
            put("minimumTextLength", minimumTextLength)
            put("maximumTextLength", maximumTextLength)
            put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)
            put("stripCheckDigits", stripCheckDigits)
            put("barcodeFormats", JSONArray().apply {
                for (format in barcodeFormats) {
                    put(format.toJson())
                }
            })
            put("msiPlesseyChecksumAlgorithm", msiPlesseyChecksumAlgorithm.toJson())
            put("lowPowerMode", lowPowerMode)
            put("codeDensity", codeDensity.toJson())
            put("gs1Handling", gs1Handling.toJson())
        }
    }

    /**
     * Returns 0 because only ints and strings are written, with no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Each list is written as a count followed by the enum constant names, using name
            // rather than toJson; the reader rebuilds them with valueOf, so the two forms must not
            // be mixed.
            writeInt(acceptedDocumentFormats.size)
            for (format in acceptedDocumentFormats) {
                writeString(format.name)
            }
            writeString(barcodesExtensionFilter.name)
            // Writing this string is always non-null here because the property is a non-null
            // String, so the reader's readString()!! will not fail on data written by this method.
            writeString(barcodesRegexFilter)
            writeInt(minimumTextLength)
            writeInt(maximumTextLength)
            writeInt(minimum1DBarcodesQuietZone)
            // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
            writeInt(if (stripCheckDigits) 1 else 0)
            writeInt(barcodeFormats.size)
            for (format in barcodeFormats) {
                writeString(format.name)
            }
            writeString(msiPlesseyChecksumAlgorithm.name)
            writeInt(if (lowPowerMode) 1 else 0)
            writeString(codeDensity.name)
            writeString(gs1Handling.name)
        }
    }

    class Creator : Parcelable.Creator<BarcodeRecognizerConfiguration> {
        override fun createFromParcel(parcel: Parcel): BarcodeRecognizerConfiguration {
            return parcel.run {
                // Named arguments are evaluated in the order they appear at the call, so this
                // argument order is the read order and must match the write order in
                // writeToParcel.
                BarcodeRecognizerConfiguration(
                    acceptedDocumentFormats = List(readInt()) {
                        // valueOf throws IllegalArgumentException if the parcel holds a name that
                        // has no matching constant.
                        BarcodeDocumentFormat.valueOf(readString()!!)
                    },
                    barcodesExtensionFilter = BarcodesExtensionFilter.valueOf(readString()!!),
                    barcodesRegexFilter = readString()!!,
                    minimumTextLength = readInt(),
                    maximumTextLength = readInt(),
                    minimum1DBarcodesQuietZone = readInt(),
                    stripCheckDigits = readInt() != 0,
                    barcodeFormats = List(readInt()) {
                        BarcodeFormat.valueOf(readString()!!)
                    },
                    msiPlesseyChecksumAlgorithm = MSIPlesseyChecksumAlgorithm.valueOf(readString()!!),
                    lowPowerMode = readInt() != 0,
                    codeDensity = CodeDensity.valueOf(readString()!!),
                    gs1Handling = Gs1Handling.valueOf(readString()!!),
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<BarcodeRecognizerConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
