/*
 * Loads asset configuration and merges user-given maps into the parsed defaults in place.
 */
package io.gallero.sdk.util

import android.content.Context
import java.io.BufferedReader

/** Opens the asset file of a screen's default configuration. */
fun getJsonReader(context: Context?, configFileName: String): BufferedReader =
    context!!.assets.open(configFileName).bufferedReader()

/**
 * The extension and the top-level function would both compile to getJsonReader(Context, String);
 * the JvmName keeps them from clashing.
 */
@JvmName("getJsonReaderOf")
fun Context?.getJsonReader(configFileName: String): BufferedReader = getJsonReader(this, configFileName)

/**
 * Writes the values of [source] into [target] (a mutable map, e.g. one Gson parsed): a map value is merged into the
 * target's map of the same key, any other value replaces the target's.
 */
fun updateParameters(source: Map<String, Any?>, target: Map<String, Any?>) {
    // The cast only changes the static type; target must be mutable at runtime.
    @Suppress("UNCHECKED_CAST")
    target as MutableMap<String, Any?>
    for ((key, value) in source) {
        val current = target[key]
        // When both values are maps the merge recurses, e.g. {a:{b:1}} into {a:{b:0,c:2}} gives
        // {a:{b:1,c:2}}; otherwise the source value, even a null one, replaces the target's.
        if (value is Map<*, *> && current is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            updateParameters(value as Map<String, Any?>, current as Map<String, Any?>)
        } else {
            target[key] = value
        }
    }
}

@JvmName("updateParametersOf")
fun Map<String, Any?>.updateParameters(target: Map<String, Any?>) = updateParameters(this, target)
