/*
 * For an uncombined snapping draft, builds one document draft per page, in page order, each with
 * its own random id. A combined draft yields nothing.
 */
package io.gallero.sdk.docprocessing.draft

import android.content.SharedPreferences
import io.gallero.sdk.entity.Document
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.entity.SnappingDraft
import java.util.UUID

/**
 * A snapping draft that is not combined makes one PDF document of each page, numbered after the draft's name.
 */
class MultipleDocumentsDraftExtractor(
        @Suppress("unused") private val sharedPreferences: SharedPreferences
) : DocumentDraftExtractor {

    override fun extract(snappingDraft: SnappingDraft): Array<DocumentDraft> {
        if (snappingDraft.isCombined) return emptyArray()
        return snappingDraft.pages.mapIndexed { index, page ->
            val document = Document().apply {
                id = UUID.randomUUID().toString()
                // Numbers start at 1 after the draft's name, so Receipt gives Receipt 1.pdf and
                // Receipt 2.pdf. With no name, each file is named after its own id.
                name = "${snappingDraft.documentName?.let { "$it ${index + 1}" } ?: id}.pdf"
            }
            DocumentDraft(document, listOf(page))
        }.toTypedArray()
    }
}
