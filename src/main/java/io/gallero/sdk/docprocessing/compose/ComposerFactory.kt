/*
 * Maps a document draft to the composer that writes it, based on the extension of the document's
 * name. A name ending in .jpg or .jpeg in any case, such as Scan.JPG, goes to the JPEG composer.
 * Every other name, .png included, goes to the PDF composer.
 */
package io.gallero.sdk.docprocessing.compose

import io.gallero.sdk.entity.DocumentDraft

/**
 * Chooses the composer of a document draft.
 */
interface ComposerFactory {
    fun composerFor(documentDraft: DocumentDraft): Composer

    companion object {
        /**
         * Whether the draft's document is a JPEG image rather than a PDF.
         */
        fun isJpeg(documentDraft: DocumentDraft): Boolean =
                documentDraft.document.name.endsWith(".jpg", ignoreCase = true) ||
                        documentDraft.document.name.endsWith(".jpeg", ignoreCase = true)
    }
}

/**
 * The composers of every licence: JPEG documents are composed as JPEG, the others as PDF without OCR.
 */
class BaseComposerFactory(
        private val simpleComposer: SimpleComposer,
        private val jpegComposer: JpegComposer
) : ComposerFactory {

    override fun composerFor(documentDraft: DocumentDraft): Composer =
            if (ComposerFactory.isJpeg(documentDraft)) jpegComposer else simpleComposer
}
