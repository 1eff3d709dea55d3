/*
 * Every lookup scans the fields or children in list order and compares only the short type name.
 * When a type repeats, the first entry in the list wins, and a short name shared by different full
 * paths matches both. confidence and confidenceWeight default to 0 and 1, and they travel with the
 * tree through parcels and JSON.
 */
package io.gallero.genericdocument.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A recognised document as a tree: its type, its fields and its child documents (for example the legs of a
 * boarding pass). Fields and children are looked up by their type's name.
 */
@Parcelize
data class GenericDocument(
    val type: Type,
    val fields: List<Field> = emptyList(),
    val children: List<GenericDocument> = emptyList(),
    val confidence: Float = 0f,
    val confidenceWeight: Float = 1f
) : Parcelable {

    /** The first field of this type, or null. */
    fun fieldByTypeName(name: String): Field? = fields.firstOrNull { it.type.name == name }

    /** Every field of this type; null when there is none. */
    fun fieldsByTypeName(name: String): List<Field>? = fields.filter { it.type.name == name }.ifEmpty { null }

    /** The first child document of this type, or null. */
    fun childByDocumentType(name: String): GenericDocument? = children.firstOrNull { it.type.name == name }

    /**
     * Returns an empty list, never null, when no child matches, unlike fieldsByTypeName.
     */
    fun childrenByDocumentType(name: String): List<GenericDocument> = children.filter { it.type.name == name }

    /**
     * A document type: [type] is its short name (e.g. "Leg"), [normalizedType] its full path (e.g. "BoardingPass.Leg").
     */
    @Parcelize
    data class Type(
        val type: String,
        val normalizedType: String,
        val displayName: String
    ) : Parcelable {
        val name: String get() = type
    }
}
