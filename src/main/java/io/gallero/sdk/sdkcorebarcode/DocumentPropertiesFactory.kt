/*
 * Builds one pair keyed by document path, with the display name as its properties, ready for mapOf
 * or toMap.
 */
package io.gallero.sdk.sdkcorebarcode

import io.gallero.genericdocument.entity.DocumentProperties

object DocumentPropertiesFactory {
    /** The row of a document-properties table: the document's path to its properties. */
    @JvmStatic
    fun entry(displayName: String, path: String): Pair<String, DocumentProperties> = path to DocumentProperties(displayName)
}
