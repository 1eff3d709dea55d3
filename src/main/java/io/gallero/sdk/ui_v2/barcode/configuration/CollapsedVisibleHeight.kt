/*
 * Two height options, stored in JSON by constant name and parsed back with case-sensitive valueOf.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class CollapsedVisibleHeight {
    SMALL, LARGE;

    fun toJson(): String = name

    companion object {
        @JvmStatic
        fun fromJson(json:String): CollapsedVisibleHeight = valueOf(json)
    }
}
