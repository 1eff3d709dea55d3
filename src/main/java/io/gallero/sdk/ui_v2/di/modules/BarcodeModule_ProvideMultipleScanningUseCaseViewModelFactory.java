/*
 * Produces the multiple-scanning ViewModel by passing a BarcodeModule the scanner configuration,
 * the native configuration, the detector, the dispatchers provider and a Context, each taken from
 * its own injected provider. create and the constructor only store these references. Each get()
 * pulls current values from every provider and passes them to the static provide method, which
 * delegates to the module and rejects a null return.
 */
package io.gallero.sdk.ui_v2.di.modules;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

import javax.inject.Provider;

public final class BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  private final Provider<BarcodeScannerConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<GalleroBarcodeDetector> detectorProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  /**
   * Only stores the references; no provider is called until get(), so dependencies are created as
   * late as possible.
   */
  public BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(BarcodeModule module,
      Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    this.module = module;
    this.configurationProvider = configurationProvider;
    this.nativeConfigurationProvider = nativeConfigurationProvider;
    this.detectorProvider = detectorProvider;
    this.dispatchersProvider = dispatchersProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ViewModel get() {
    // All five providers are queried again on every call, in argument order, and the module method
    // runs again as well, so this factory caches nothing between calls.
    return provideMultipleScanningUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), detectorProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory create(
      BarcodeModule module, Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, detectorProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideMultipleScanningUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration,
      GalleroBarcodeDetector detector, IDispatchersProvider dispatchersProvider,
      Context appContext) {
    // A null returned by the module causes checkNotNullFromProvides to throw a
    // NullPointerException instead of passing null on.
    return Preconditions.checkNotNullFromProvides(instance.provideMultipleScanningUseCaseViewModel(configuration, nativeConfiguration, detector, dispatchersProvider, appContext));
  }
}
