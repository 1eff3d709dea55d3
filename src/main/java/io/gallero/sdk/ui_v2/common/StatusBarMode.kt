/*
 * Status bar modes, round-tripped through JSON by exact, case-sensitive constant name.
 */
package io.gallero.sdk.ui_v2.common

enum class StatusBarMode {
    DARK,
    LIGHT,
    HIDDEN;

    fun toJson() = name

    companion object {
        @JvmStatic
        @JvmName("fromJson")
        fun fromJson(json: String) = valueOf(json)
    }
}
