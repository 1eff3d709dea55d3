/*
 * Runs two extractors on the same snapping draft and joins their drafts, the first's before the
 * second's, without removing duplicates. Either one may contribute no drafts.
 */
package io.gallero.sdk.docprocessing.draft

import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft

/**
 * The documents that both extractors find.
 */
class CompositeDraftExtractor(
        private val first: DocumentDraftExtractor,
        private val second: DocumentDraftExtractor
) : DocumentDraftExtractor {

    override fun extract(snappingDraft: SnappingDraft): Array<DocumentDraft> =
            first.extract(snappingDraft) + second.extract(snappingDraft)
}
