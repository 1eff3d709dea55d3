/*
 * Supplies the barcode screen's view models. The camera view model pairs the injected detector
 * with the session given to the module's constructor, so one module instance ties its view models
 * to one session.
 */
package io.gallero.sdk.ui.di.modules

import android.content.Context
import dagger.Module
import dagger.Provides
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel
import io.gallero.sdk.ui.view.barcode.BarcodeScanningSession
import io.gallero.sdk.ui.view.base.PermissionViewModel

/**
 * The barcode screen's view models, over the screen's scanning session.
 */
@Module
class BarcodeModule(private val barcodeScanningSession: BarcodeScanningSession) {

    /**
     * The method has no scope annotation, so each request builds a new view model, and only the
     * session is shared between them.
     */
    @Provides
    fun provideBarcodeCameraViewModel(barcodeDetector: GalleroBarcodeDetector): BarcodeCameraViewModel =
        BarcodeCameraViewModel(barcodeDetector, barcodeScanningSession)

    @Provides
    fun providePermissionViewModel(context: Context): PermissionViewModel = PermissionViewModel(context)
}
