package io.gallero.sdk.genericdocument.result

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.LruResultStorage

/** Keeps the last recognized documents by id. */
class GenericDocumentResultLruStorage : LruResultStorage<GenericDocument>(GenericDocument::class.java)
