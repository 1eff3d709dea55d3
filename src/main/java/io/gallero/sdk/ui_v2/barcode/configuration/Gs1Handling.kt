/*
 * Four GS1 handling modes that go to and from JSON by their exact constant name.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

enum class Gs1Handling {
    NONE,
    PARSE,
    VALIDATE,
    DECODE;

    fun toJson(): String {
        return name
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String) = valueOf(json)
    }
}
