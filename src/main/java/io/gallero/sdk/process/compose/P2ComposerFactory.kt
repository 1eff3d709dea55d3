/*
 * Picks one of four injected composers for each document draft. The choice depends only on the
 * draft and, when OCR is pending, on the device's memory.
 */
package io.gallero.sdk.process.compose

import io.gallero.sdk.docprocessing.compose.Composer
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.OcrStatus
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.util.device.DeviceUtils
import javax.inject.Inject

/**
 * The composers of an OCR licence: a PDF document whose OCR is pending is composed as a searchable PDF, except on
 * low memory devices unless forced.
 */
class P2ComposerFactory @Inject constructor(
        private val deviceUtils: DeviceUtils,
        private val ocrComposer: OcrComposer,
        private val simpleComposer: SimpleComposer,
        private val jpegComposer: JpegComposer
) : ComposerFactory {

    /**
     * Order matters. JPEG drafts take the JPEG composer even when OCR is pending, and forced OCR
     * ignores low memory. Any status other than the two pending ones goes to the simple composer.
     */
    override fun composerFor(documentDraft: DocumentDraft): Composer = when {
        ComposerFactory.isJpeg(documentDraft) -> jpegComposer
        documentDraft.document.ocrStatus == OcrStatus.PENDING_FORCED -> ocrComposer
        // Example: PENDING on a low-RAM device falls through to simpleComposer, so that PDF is not
        // searchable.
        documentDraft.document.ocrStatus == OcrStatus.PENDING && !deviceUtils.isLowRamDevice() -> ocrComposer
        else -> simpleComposer
    }
}
