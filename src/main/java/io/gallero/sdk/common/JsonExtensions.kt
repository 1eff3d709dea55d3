/*
 * Converts JSON into plain Kotlin collections, and converts byte arrays to and from Base64 without
 * line breaks.
 */
package io.gallero.sdk.common

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

/**
 * The object as a map: nested objects become maps, arrays lists; JSONObject.NULL stays as it is.
 */
fun toMap(json: JSONObject): Map<String, Any?> =
    json.keys().asSequence().associateWith { fromJson(json.get(it)) }

/**
 * Both toMap functions compile to a static toMap(JSONObject) in this file's class, so this one
 * needs its own JVM name.
 */
@JvmName("toMapOf")
fun JSONObject.toMap(): Map<String, Any?> = toMap(this)

/**
 * Recurses through nested values. Example: {"a":[1,{"b":2}]} becomes a map with a = [1, {b=2}].
 */
private fun fromJson(value: Any?): Any? = when (value) {
    is JSONObject -> toMap(value)
    is JSONArray -> (0 until value.length()).map { fromJson(value.get(it)) }
    else -> value
}

/**
 * NO_WRAP adds no line breaks, and fromBase64 decodes with the same flag.
 */
fun ByteArray.toBase64(): String = Base64.encodeToString(this, Base64.NO_WRAP)

object ByteArrayJson {
    @JvmStatic
    fun fromBase64(value: String): ByteArray = Base64.decode(value, Base64.NO_WRAP)
}
