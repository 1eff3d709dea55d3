/*
 * Serializes orientation lock choices as constant names, and fromJson throws on an unknown name.
 */
package io.gallero.sdk.ui_v2.common

enum class OrientationLockMode {
    NONE,
    PORTRAIT,
    LANDSCAPE;

    fun toJson(): String = this.name

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
