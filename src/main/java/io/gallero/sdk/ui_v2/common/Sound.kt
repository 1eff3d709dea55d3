package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * You can configure there the behavior of the scanner view regarding successfully scanned barcodes. If you want to
 * enable or disable this feature and also you want to use a different sound sample which should be played in this case.
 */
data class Sound(
    /**
     * Defines whether a success beep sound should be played when a QR/barcode is detected.
     * Default is enabled.
     */
    var successBeepEnabled: Boolean = true,

    /**
     * Defines the sound type which will be played when a QR/barcode is detected. Only relevant in conjunction with
     * [successBeepEnabled] set to `true`. Default is [SoundType.MODERN_BEEP].
     */
    var soundType: SoundType = SoundType.MODERN_BEEP
) : Parcelable {
    /**
     * Missing keys fall back to the constructor defaults. A key that is present with null or a
     * value of the wrong type throws instead of falling back.
     */
    constructor(source: Map<String, Any?>) : this(
        successBeepEnabled = parseSuccessBeepEnabled(source),
        soundType = parseSoundType(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject =
        JSONObject().also {
            it.put("successBeepEnabled", successBeepEnabled)
            it.put("soundType", soundType.toJson())
        }

    companion object {
        @JvmStatic
        @JvmName("default_")
        fun default() = Sound()

        private fun parseSuccessBeepEnabled(source: Map<String, Any?>) =
            if (source.containsKey("successBeepEnabled")) source["successBeepEnabled"] as Boolean else true

        /**
         * An unknown sound name throws IllegalArgumentException from SoundType.fromJson rather
         * than defaulting to MODERN_BEEP.
         */
        private fun parseSoundType(source: Map<String, Any?>) =
            if (source.containsKey("soundType")) SoundType.fromJson(source["soundType"] as String) else SoundType.MODERN_BEEP

        @JvmField
        val CREATOR: Parcelable.Creator<Sound> = Creator()
    }

    class Creator : Parcelable.Creator<Sound> {
        /**
         * Reads must follow the write order in writeToParcel: the flag as an int, then the enum
         * name.
         */
        override fun createFromParcel(parcel: Parcel) =
            Sound(
                successBeepEnabled = parcel.readInt() != 0,
                soundType = SoundType.valueOf(parcel.readString()!!)
            )

        override fun newArray(size: Int) = arrayOfNulls<Sound>(size)
    }

    override fun describeContents() = 0

    /**
     * The enum is stored by name, so renaming a constant breaks reading parcels written before the
     * rename.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (successBeepEnabled) 1 else 0)
        parcel.writeString(soundType.name)
    }
}
