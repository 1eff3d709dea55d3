/*
 * Lists the top bar styles, which are written to and read from JSON by constant name.
 */
package io.gallero.sdk.ui_v2.common

enum class TopBarMode {
    SOLID,
    GRADIENT,
    HIDDEN;

    fun toJson() = name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = TopBarMode.valueOf(json)
    }
}
