package io.gallero.sdk.ui.di.modules

import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel
import io.gallero.sdk.ui.view.mrz.MrzScanningSession

/**
 * The MRZ screen's view model, over the screen's scanning session.
 */
@Module
class MrzModule(private val mrzScanningSession: MrzScanningSession) {

    /** Typed as [ViewModel]: the screen's factory maps MrzCameraViewModel's class to it. */
    @Provides
    fun provideMrzCameraViewModel(mrzScanner: MRZScanner): ViewModel =
        MrzCameraViewModel(mrzScanner, mrzScanningSession)
}
