/*
 * Applies a ParametricFilter to a draft page by handing both to DraftPageProcessor and returning
 * the Page it produces, with no logic of its own.
 */
package io.gallero.sdk.ui.view.interactor

import io.gallero.imagefilters.ParametricFilter
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.Page
import javax.inject.Inject

/**
 * Filters [Page] using provided [ParametricFilter]
 */
class FilterDraftDocumentPageUseCase @Inject constructor(
    private val draftPageProcessor: DraftPageProcessor,

    ) {

    fun applyFilter(page: Page, parametricFilter: ParametricFilter): Page {
        return draftPageProcessor.applyFilter(page, parametricFilter)
    }
}
