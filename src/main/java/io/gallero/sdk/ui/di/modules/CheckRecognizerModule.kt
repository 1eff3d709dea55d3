package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.result.CheckRecognizerResultRepository
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.view.check.CheckRecognizerViewModel

/**
 * The cheque screen's view model, over the SDK's cheque result repository.
 */
@Module
class CheckRecognizerModule {

    /** Typed as [ViewModel]: the screen's factory maps CheckRecognizerViewModel's class to it. */
    @Provides
    fun provideCheckRecognizerViewModel(
        checkRecognizer: CheckRecognizer,
        contourDetector: ContourDetector,
        resultRepositories: Set<@JvmSuppressWildcards ResultRepository<Any>>
    ): ViewModel = CheckRecognizerViewModel(
        checkRecognizer,
        contourDetector,
        resultRepositories.filterIsInstance<CheckRecognizerResultRepository>().first()
    )
}
