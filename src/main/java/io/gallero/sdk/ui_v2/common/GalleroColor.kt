package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

/**
 * The value is "#RRGGBB", "#AARRGGBB", or a theme reference starting with "?".
 */
data class GalleroColor(
    private val value: String,
) : Parcelable {
    constructor(color: Int) : this(colorToString(color))

    constructor(color: Color) : this(colorToString(color.toArgb()))

    /**
     * With isArgb false, only nine-character hex is reordered from RGBA to ARGB.
     */
    constructor(color: String, isArgb: Boolean = true) : this(
        if (color.isAColor() && !isArgb) rgbaToArgb(color) else color
    )

    /**
     * This lazily resolved cache is outside the primary constructor, so equals, hashCode and the
     * parcel all ignore it.
     */
    private var color: Color? = null

    private fun isColorHex(): Boolean {
        return value.isColor()
    }

    private fun isReference(): Boolean {
        return value.startsWith("?")
    }

    @Composable
    fun isTransparent(): Boolean {
        return colorOrPalette().alpha == 0f
    }

    /**
     * Converts the color value to an integer value.
     *
     * @return An integer that represents the color.
     */
    fun toAndroid(): Int {
        // A "?" reference only gets here once colorOrPalette has cached it. Otherwise it throws.
        color?.let { return it.toArgb() }
        return if (isColorHex()) {
            android.graphics.Color.parseColor(value).also {
                color = Color(it)
            }
        } else {
            throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    /**
     * Returns the color representation.
     *
     * If the color value is in hexadecimal format, it is parsed and returned as a [Color].
     * If the color value is a reference to a theme color, it is retrieved from the current theme.
     *
     * @return A [Color] representing the color value.
     * @throws IllegalArgumentException if the color value is invalid or unsupported.
     */
    @Composable
    fun colorOrPalette(): Color {
        color?.let { return it }
        return when {
            isColorHex() -> Color(toAndroid()).also { color = it }
            // The theme color is cached on first use, so later theme changes do not reach this
            // instance.
            isReference() -> LocalGalleroTheme.current.getColorBy(value)
                .also { color = it }

            else -> throw IllegalArgumentException("Invalid color string: $value")
        }
    }

    /**
     * Written as the maps read it: nine-character hex in RGBA order.
     */
    fun toJson(): String {
        return if (value.isAColor()) "#" + value.substring(3) + value.substring(1, 3) else value
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(value)
    }

    companion object {
        private fun colorToString(color: Int): String {
            // The mask keeps eight hex digits for negative ints, e.g. 0xFF000000.toInt() gives
            // "#FF000000".
            return String.format("#%08X", (0xFFFFFFFFL and color.toLong()))
        }

        // converts a color from RGBA (#RRGGBBAA) to ARGB (#AARRGGBB)
        private fun rgbaToArgb(color: String): String {
            return if (color.isAColor()) {
                // "#11223344" becomes alpha "44" and rgb "112233", giving "#44112233".
                val alpha = color.substring(7)
                val rgb = color.substring(1, 7)
                "#$alpha$rgb"
            } else {
                color
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GalleroColor> =
            object : Parcelable.Creator<GalleroColor> {
                override fun createFromParcel(parcel: Parcel) =
                    GalleroColor(parcel.readString()!!)

                override fun newArray(size: Int) =
                    arrayOfNulls<GalleroColor>(size)
            }
    }
}

/**
 * Only the prefix and length are checked. Bad digits still reach parseColor, which throws
 * IllegalArgumentException.
 */
private fun String.isColor() =
    this.startsWith("#") && (this.length == 7 || this.length == 9)

private fun String.isAColor() = this.startsWith("#") && this.length == 9
