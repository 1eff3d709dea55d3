/*
 * The one place that builds this Gson: a default GsonBuilder with no type adapters or naming
 * policy, so JSON keys must match the field names.
 */
package io.gallero.sdk.ui.configuration.json

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson that reads the screens' JSON configurations (the assets' defaults merged with the
 * caller's values) into their `*JsonConfiguration` classes.
 */
object GsonHelper {
    fun prepareGson(): Gson = GsonBuilder().create()
}
