/*
 * Converts a GenericDocument tree to JSON with the toJson extension and back with fromJson.
 * fromJson expects the same shape as plain maps and lists and recurses through the children.
 */
package io.gallero.genericdocument.entity

import org.json.JSONArray
import org.json.JSONObject

/**
 * The JSON form of a [GenericDocument], as toJson writes it.
 */
object GenericDocumentJson {
    /**
     * Every key except value must be present, or getValue throws. Nested objects and arrays must
     * already be Map and List, since a JSONObject or JSONArray fails the cast.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun fromJson(json: Map<String, Any?>): GenericDocument {
        val type = json.getValue("type") as Map<String, Any?>
        return GenericDocument(
            type = GenericDocument.Type(
                type = type.getValue("name") as String,
                normalizedType = type.getValue("fullName") as String,
                displayName = type.getValue("displayName") as String
            ),
            fields = (json.getValue("fields") as List<Map<String, Any?>>).map { field ->
                val fieldType = field.getValue("type") as Map<String, Any?>
                // A missing value and a JSON null both become null, matching the JSONObject.NULL
                // that toJson writes for an unread field.
                val value = field["value"].takeIf { it != JSONObject.NULL } as Map<String, Any?>?
                Field(
                    Field.Type(fieldType.getValue("name") as String, fieldType.getValue("fullName") as String),
                    value?.let { Field.OcrValue(it.getValue("text") as String, (it.getValue("confidence") as Number).toFloat()) }
                )
            },
            children = (json.getValue("children") as List<Map<String, Any?>>).map { fromJson(it) },
            confidence = (json.getValue("confidence") as Number).toFloat(),
            confidenceWeight = (json.getValue("confidenceWeight") as Number).toFloat()
        )
    }
}

/**
 * Floats are widened to double for JSON and narrowed back on reading, so 0.9f goes out as
 * 0.8999999761581421 and returns as 0.9f.
 */
fun GenericDocument.toJson(): JSONObject = JSONObject()
    .put("type", JSONObject().put("name", type.type).put("fullName", type.normalizedType).put("displayName", type.displayName))
    .put("fields", JSONArray(fields.map { field ->
        JSONObject()
            .put("type", JSONObject().put("name", field.type.name).put("fullName", field.type.normalizedName))
            .put("value", field.value?.let { JSONObject().put("text", it.text).put("confidence", it.confidence.toDouble()) } ?: JSONObject.NULL)
    }))
    .put("children", JSONArray(children.map { it.toJson() }))
    .put("confidence", confidence.toDouble())
    .put("confidenceWeight", confidenceWeight.toDouble())
