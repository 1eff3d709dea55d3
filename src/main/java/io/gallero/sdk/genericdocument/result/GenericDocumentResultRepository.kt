package io.gallero.sdk.genericdocument.result

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage

/** Stores recognized documents in their storage. */
class GenericDocumentResultRepository(storage: ResultStorage<GenericDocument>) : ResultRepository<GenericDocument>(storage)
