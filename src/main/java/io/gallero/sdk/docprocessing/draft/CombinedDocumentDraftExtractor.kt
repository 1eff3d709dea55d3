/*
 * For a combined snapping draft that has pages, builds exactly one document draft holding all the
 * pages, under a new random id.
 */
package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft
import io.gallero.sdk.persistence.DocumentStoreStrategy
import java.util.UUID

/**
 * A combined snapping draft makes one PDF document of all its pages.
 */
class CombinedDocumentDraftExtractor(
        @Suppress("unused") private val documentStoreStrategy: DocumentStoreStrategy,
        @Suppress("unused") private val sharedPreferences: SharedPreferences
) : DocumentDraftExtractor {

    override fun extract(snappingDraft: SnappingDraft): Array<DocumentDraft> {
        if (!snappingDraft.isCombined || snappingDraft.isEmpty) return emptyArray()
        val document = Document().apply {
            id = UUID.randomUUID().toString()
            // The draft's name is the base, or the id when the name is null: Invoice gives
            // Invoice.pdf.
            name = "${snappingDraft.documentName ?: id}.pdf"
        }
        return arrayOf(DocumentDraft(document, snappingDraft.pages.toList()))
    }
}
