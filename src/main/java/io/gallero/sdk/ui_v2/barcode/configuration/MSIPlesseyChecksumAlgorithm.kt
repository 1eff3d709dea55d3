package io.gallero.sdk.ui_v2.barcode.configuration

/**
 * Enum to configure checksum algorithms of MSI Plessey Barcode with.
 */
enum class MSIPlesseyChecksumAlgorithm {

    /** No Checksum Algorithm set */
    NONE,

    /** Checksum Algorithm set to MOD_10 */
    MOD_10,

    /** Checksum Algorithm set to MOD_11_IBM */
    MOD_11_IBM,

    /** Checksum Algorithm set to MOD_11_NCR */
    MOD_11_NCR,

    /** Checksum Algorithm set to MOD_1010 */
    MOD_1010,

    /** Checksum Algorithm set to MOD_1110_IBM */
    MOD_1110_IBM,

    /** Checksum Algorithm set to MOD_1110_NCR */
    MOD_1110_NCR;

    /**
     * JSON holds the exact constant name, so renaming a constant changes the stored format.
     * fromJson uses valueOf, which is case-sensitive and throws IllegalArgumentException for
     * unknown names.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
