package io.gallero.genericdocument.entity

/** Display properties of a document type. */
data class DocumentProperties(val defaultDisplayText: String)
