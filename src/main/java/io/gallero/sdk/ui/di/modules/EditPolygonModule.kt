/*
 * Builds the cropping screen's view model around the Page passed to the module's constructor.
 * Every view model this module provides works on that same page.
 */
package io.gallero.sdk.ui.di.modules

import dagger.Module
import dagger.Provides
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel
import io.gallero.sdk.ui.view.interactor.DetectPolygonOnPageUseCase
import io.gallero.sdk.ui.view.interactor.FilterDraftDocumentPageUseCase

/**
 * The cropping screen's view model, over the page being cropped.
 */
@Module
class EditPolygonModule(private val page: Page) {

    /**
     * Each call creates new use cases. DetectPolygonOnPageUseCase receives contourDetector and
     * pageFileStorage, and FilterDraftDocumentPageUseCase receives draftPageProcessor.
     */
    @Provides
    fun provideEditPolygonViewModel(
        contourDetector: ContourDetector,
        pageFileStorage: PageFileStorage,
        draftPageProcessor: DraftPageProcessor
    ): EditPolygonViewModel = EditPolygonViewModel(
        page,
        DetectPolygonOnPageUseCase(contourDetector, pageFileStorage),
        FilterDraftDocumentPageUseCase(draftPageProcessor)
    )
}
