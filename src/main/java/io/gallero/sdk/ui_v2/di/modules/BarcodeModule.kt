/*
 * Supplies a barcode screen's configurations and registers one ViewModel provider per use case in
 * a map keyed by the view model class. All three view models receive the same configuration
 * instances, the detector, the default dispatcher, a flash check and a new SoundController. The
 * module is created per screen with its configuration; nativeConfiguration falls back to a default
 * instance.
 */
package io.gallero.sdk.ui_v2.di.modules

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import androidx.lifecycle.ViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.util.snap.SoundController

/**
 * Provides a barcode scanner screen's [configuration] and the view model of each use case.
 */
@Module
class BarcodeModule(
    private val configuration: BarcodeScannerConfiguration,
    private val nativeConfiguration: BarcodeNativeConfiguration = BarcodeNativeConfiguration()
) {
    @Provides
    @JvmName("provideBarcodeScannerConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideBarcodeScannerConfiguration(): BarcodeScannerConfiguration = configuration

    @Provides
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_bundle_release")
    internal fun provideNativeConfiguration(): BarcodeNativeConfiguration = nativeConfiguration

    /**
     * Each call builds a new view model, with a fresh SoundController and a flash check done at
     * that moment. The default dispatcher, not main or io, is passed for its work.
     */
    @Provides
    @IntoMap
    @ViewModelKey(SingleScanningUseCaseViewModel::class)
    fun provideSingleScanningUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        appContext: Context
    ): ViewModel = SingleScanningUseCaseViewModel(
        configuration, nativeConfiguration, detector, dispatchersProvider.default, flashAvailable(appContext), SoundController(appContext)
    )

    /**
     * Takes the same inputs as the single-scanning provider; only the view model class and the map
     * key differ.
     */
    @Provides
    @IntoMap
    @ViewModelKey(MultipleScanningUseCaseViewModel::class)
    fun provideMultipleScanningUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        appContext: Context
    ): ViewModel = MultipleScanningUseCaseViewModel(
        configuration, nativeConfiguration, detector, dispatchersProvider.default, flashAvailable(appContext), SoundController(appContext)
    )

    @Provides
    @IntoMap
    @ViewModelKey(FindAndPickUseCaseViewModel::class)
    fun provideFindAndPickUseCaseViewModel(
        configuration: BarcodeScannerConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        detector: GalleroBarcodeDetector,
        dispatchersProvider: IDispatchersProvider,
        appContext: Context
    ): ViewModel = FindAndPickUseCaseViewModel(
        configuration, nativeConfiguration, detector, dispatchersProvider.default, flashAvailable(appContext), SoundController(appContext)
    )

    /**
     * Whether a camera of the device has a flash unit.
     */
    private fun flashAvailable(context: Context): Boolean {
        // A system service that is not a CameraManager, including null, counts as no flash.
        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as? CameraManager ?: return false
        // A flash on any camera counts, whichever camera the preview opens; a missing
        // characteristic counts as false.
        return cameraManager.cameraIdList.any {
            cameraManager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
        }
    }
}
