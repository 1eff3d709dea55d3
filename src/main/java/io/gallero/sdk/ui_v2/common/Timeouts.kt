/*
 * Holds two integer scanner-screen timeouts and converts them between a map or JSONObject, JSON
 * output and a Parcel. The JSON constructor turns its input into a map first, so both constructors
 * parse the same way. Parcel writing and reading must keep the same field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.common.toMap
import org.json.JSONObject

/**
 * Configuration of the timeouts of the scanner screen.
 */
data class Timeouts(
    /**
     * Defines the time of inactivity after which the UI will be dismissed automatically.
     * Default is `0`.
     */
    var autoCancelTimeout: Int = 0,

    /**
     * Defines the delay before the scanner starts scanning.
     * Default is `0`.
     */
    var initialScanDelay: Int = 0
) : Parcelable {

    /**
     * A missing key falls back to 0, the same value the primary constructor uses by default.
     */
    constructor(source: Map<String, Any?>) : this(
        autoCancelTimeout = parseAutoCancelTimeout(source),
        initialScanDelay = parseInitialScanDelay(source)
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(): JSONObject =
        JSONObject().also {
            it.put("autoCancelTimeout", autoCancelTimeout)
            it.put("initialScanDelay", initialScanDelay)
        }

    companion object {
        @JvmStatic
        @JvmName("default_")
        fun default() = Timeouts()

        /**
         * Casting through Number accepts any numeric JSON value, so 2.9 becomes 2 by truncation; a
         * key that is present but holds null or a string throws.
         */
        private fun parseAutoCancelTimeout(source: Map<String, Any?>) =
            if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0

        private fun parseInitialScanDelay(source: Map<String, Any?>) =
            if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0

        @JvmField
        val CREATOR: Parcelable.Creator<Timeouts> = Creator()
    }

    class Creator : Parcelable.Creator<Timeouts> {
        /**
         * Reads autoCancelTimeout, then initialScanDelay, the order writeToParcel writes them;
         * swapping either side would silently exchange the two values.
         */
        override fun createFromParcel(parcel: Parcel) =
            Timeouts(
                autoCancelTimeout = parcel.readInt(),
                initialScanDelay = parcel.readInt()
            )

        override fun newArray(size: Int) = arrayOfNulls<Timeouts>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(autoCancelTimeout)
        parcel.writeInt(initialScanDelay)
    }
}
