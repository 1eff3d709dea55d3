package io.gallero.sdk.persistence

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor

/**
 * Makes and removes draft pages: pages snapped or imported but not yet part of a document. [mainPageStorage] is
 * the storage of the pages that are.
 */
class DraftPageStorageProcessor(
    contourDetector: ContourDetector,
    draftPageStorage: DraftPageStorage,
    @Suppress("unused") private val mainPageStorage: PageStorage,
    settings: PageStorageSettings,
    imageFileIOProcessor: ImageFileIOProcessor
) : PageStorageProcessor(contourDetector, draftPageStorage, settings, imageFileIOProcessor)
