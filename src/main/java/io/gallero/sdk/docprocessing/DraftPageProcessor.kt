package io.gallero.sdk.docprocessing

import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor

/**
 * Processes the images of draft pages.
 */
class DraftPageProcessor(
        fileIOProcessor: FileIOProcessor,
        draftPageFileStorage: DraftPageFileStorage,
        contourDetector: ContourDetector
) : PageProcessor(fileIOProcessor, draftPageFileStorage, contourDetector)
