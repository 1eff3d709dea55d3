package io.gallero.imagefilters

/**
 * Color depth of a binarized output image.
 */
enum class OutputMode {
    BINARY,
    ANTIALIASED;

    /**
     * The constant name is both the JSON and the parcel form, so renaming a constant breaks data
     * stored earlier.
     */
    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json: String): OutputMode = OutputMode.valueOf(json)
    }
}
