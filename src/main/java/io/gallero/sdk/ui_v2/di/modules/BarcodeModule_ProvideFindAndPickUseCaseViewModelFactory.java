/*
 * Builds the find-and-pick ViewModel by handing a BarcodeModule five values taken from injected
 * providers: the scanner configuration, the native configuration, the barcode detector, the
 * dispatchers provider and a Context. The constructor and create only store the module and the
 * providers. Nothing is fetched until get() runs; it reads each provider and passes the values to
 * a static method, which calls the module and rejects a null result.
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

public final class BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory implements Factory<ViewModel> {
  private final BarcodeModule module;

  private final Provider<BarcodeScannerConfiguration> configurationProvider;

  private final Provider<BarcodeNativeConfiguration> nativeConfigurationProvider;

  private final Provider<GalleroBarcodeDetector> detectorProvider;

  private final Provider<IDispatchersProvider> dispatchersProvider;

  private final Provider<Context> contextProvider;

  /**
   * The providers are stored without being called, so building this factory constructs no
   * dependency; the first lookup happens in get().
   */
  public BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(BarcodeModule module,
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
    // The providers are read in parameter order and asked again on every call, so each get() can
    // yield a new ViewModel unless the providers themselves reuse instances.
    return provideFindAndPickUseCaseViewModel(module, configurationProvider.get(), nativeConfigurationProvider.get(), detectorProvider.get(), dispatchersProvider.get(), contextProvider.get());
  }

  public static BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory create(
      BarcodeModule module, Provider<BarcodeScannerConfiguration> configurationProvider,
      Provider<BarcodeNativeConfiguration> nativeConfigurationProvider,
      Provider<GalleroBarcodeDetector> detectorProvider,
      Provider<IDispatchersProvider> dispatchersProvider, Provider<Context> contextProvider) {
    return new BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory(module, configurationProvider, nativeConfigurationProvider, detectorProvider, dispatchersProvider, contextProvider);
  }

  public static ViewModel provideFindAndPickUseCaseViewModel(BarcodeModule instance,
      BarcodeScannerConfiguration configuration, BarcodeNativeConfiguration nativeConfiguration,
      GalleroBarcodeDetector detector, IDispatchersProvider dispatchersProvider,
      Context appContext) {
    // checkNotNullFromProvides throws a NullPointerException when the module method returns null,
    // so callers never receive a null ViewModel.
    return Preconditions.checkNotNullFromProvides(instance.provideFindAndPickUseCaseViewModel(configuration, nativeConfiguration, detector, dispatchersProvider, appContext));
  }
}
