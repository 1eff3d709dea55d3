/*
 * cleanUp deletes the documents directory in one go, then removes the pages of the main page
 * storage and the draft page storage one directory at a time.
 */
package io.gallero.sdk.persistence.cleanup

import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageStorageProcessor

/**
 * Removes what the SDK stored: its documents, pages and draft pages.
 */
class Cleaner(
    private val documentStoreStrategy: DocumentStoreStrategy,
    private val pageStorageProcessor: PageStorageProcessor,
    private val draftPageStorageProcessor: DraftPageStorageProcessor
) {
    fun cleanUp() {
        // All results are ignored, so a partly failed delete does not stop the page removal that
        // follows.
        documentStoreStrategy.documentsDirectory.deleteRecursively()
        pageStorageProcessor.removeAll()
        draftPageStorageProcessor.removeAll()
    }
}
