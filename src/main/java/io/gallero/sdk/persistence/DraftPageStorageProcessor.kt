package io.gallero.sdk.persistence

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

/**
 * Makes and removes draft pages, and moves a draft page into the main page storage once it belongs to a document.
 */
class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    private val draftPageStorage: DraftPageStorage,
    private val mainPageStorage: PageStorage,
    settings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(contourDetector, draftPageStorage, settings, imageFileIOProcessor) {

    /** Moves the page's files into the main page storage; the page keeps its id. */
    fun moveToMainStorage(page: Page): Page {
        val target = mainPageStorage.getPageDir(page.pageId)
        draftPageStorage.getPageDir(page.pageId).copyRecursively(target, overwrite = true)
        removePage(page.pageId)
        return page
    }
}
