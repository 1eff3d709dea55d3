/*
 * Contract for turning a snapping draft into an array of document drafts, which is empty when the
 * extractor does not apply.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * Finds the documents to make from the pages of a snapping draft.
 */
interface DocumentDraftExtractor {
    fun extract(snappingDraft: SnappingDraft): Array<DocumentDraft>
}
