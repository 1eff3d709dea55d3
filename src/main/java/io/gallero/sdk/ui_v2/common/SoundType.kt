/*
 * Choices of scan success sound, written to JSON as the exact constant name.
 */
package io.gallero.sdk.ui_v2.common

enum class SoundType {
    MODERN_BEEP,
    CLASSIC_BEEP;

    fun toJson() = name

    companion object {
        @JvmStatic
        @JvmName("fromJson")
        fun fromJson(json: String) = SoundType.valueOf(json)
    }
}
