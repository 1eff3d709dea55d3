/*
 * Builds the object graph for the barcode camera screens. A Builder collects three modules and the
 * parent SDKUIComponent, checks the required ones and hands them to a private implementation,
 * which wires all providers once in its constructor. The only entry point afterwards is inject,
 * which gives a ScreenInjector a ViewModelProvider.Factory backed by a map from the three scanning
 * ViewModel classes to their providers. Configuration and ViewModel providers keep one instance
 * per component through DoubleCheck, while the detector, Context and dispatcher providers fetch a
 * value on every request. The detector and Context come from the parent SDKUIComponent, not from
 * this component's modules.
 */
package io.gallero.sdk.ui_v2.di.components;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;
import io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ScreenInjector_MembersInjector;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory;
import io.gallero.sdk.ui_v2.di.modules.BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Holder class with a private constructor; components are obtained only through builder().
 */
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BarcodeModule barcodeModule;

    private DispatchersModule dispatchersModule;

    private ViewModelFactoryModule viewModelFactoryModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    /**
     * Null arguments fail here with NullPointerException rather than at build time, and calling a
     * setter twice keeps the last value.
     */
    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
      this.viewModelFactoryModule = Preconditions.checkNotNull(viewModelFactoryModule);
      return this;
    }

    public Builder dispatchersModule(DispatchersModule dispatchersModule) {
      this.dispatchersModule = Preconditions.checkNotNull(dispatchersModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public BarcodeCameraComponent build() {
      // barcodeModule and sDKUIComponent have no default, so build throws IllegalStateException
      // naming the class if either was never set; the other two modules fall back to new
      // no-argument instances.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      if (viewModelFactoryModule == null) {
        this.viewModelFactoryModule = new ViewModelFactoryModule();
      }
      if (dispatchersModule == null) {
        this.dispatchersModule = new DispatchersModule();
      }
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      // Each build creates a separate component, so instances held by DoubleCheck are never shared
      // between two built components.
      return new BarcodeCameraComponentImpl(barcodeModule, viewModelFactoryModule, dispatchersModule, sDKUIComponent);
    }
  }

  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    /**
     * Kept as a field because viewModelProviderFactory needs it after construction; the other
     * modules are only used inside initialize.
     */
    private final ViewModelFactoryModule viewModelFactoryModule;

    private final BarcodeCameraComponentImpl barcodeCameraComponentImpl = this;

    /**
     * Set once in initialize and only read afterwards.
     */
    private Provider<BarcodeScannerConfiguration> provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<BarcodeNativeConfiguration> provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider;

    private Provider<GalleroBarcodeDetector> barcodeDetectorProvider;

    private Provider<IDispatchersProvider> provideBarcodeCameraViewModelProvider;

    private Provider<Context> provideContextProvider;

    /**
     * Typed as Provider<ViewModel> so the three providers can be values of the class-keyed map.
     */
    private Provider<ViewModel> provideSingleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideMultipleScanningUseCaseViewModelProvider;

    private Provider<ViewModel> provideFindAndPickUseCaseViewModelProvider;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam,
        ViewModelFactoryModule viewModelFactoryModuleParam, DispatchersModule dispatchersModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.viewModelFactoryModule = viewModelFactoryModuleParam;
      initialize(barcodeModuleParam, viewModelFactoryModuleParam, dispatchersModuleParam, sDKUIComponentParam);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The map is rebuilt on each call, but its values are the DoubleCheck-wrapped fields, so a
      // get on, for example, the SingleScanningUseCaseViewModel entry returns the same object for
      // the life of this component.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3).put(SingleScanningUseCaseViewModel.class, provideSingleScanningUseCaseViewModelProvider).put(MultipleScanningUseCaseViewModel.class, provideMultipleScanningUseCaseViewModelProvider).put(FindAndPickUseCaseViewModel.class, provideFindAndPickUseCaseViewModelProvider).build();
    }

    private ViewModelProvider.Factory viewModelProviderFactory() {
      // The map handed to the module's binding method is what links a requested ViewModel class to
      // its provider.
      return ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(viewModelFactoryModule, mapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final BarcodeModule barcodeModuleParam,
        final ViewModelFactoryModule viewModelFactoryModuleParam,
        final DispatchersModule dispatchersModuleParam, final SDKUIComponent sDKUIComponentParam) {
      // The shared inputs are assigned first because the three ViewModel factories below take
      // these fields as arguments; moving them later would pass null providers. The configuration
      // is built on first request, and every later request and all three ViewModels reuse that
      // result.
      this.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModuleParam));
      this.provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider = DoubleCheck.provider(BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory.create(barcodeModuleParam));
      // No caching here, so every request calls barcodeDetector on the parent component again.
      this.barcodeDetectorProvider = new BarcodeDetectorProvider(sDKUIComponentParam);
      // Not wrapped in DoubleCheck, so every request runs the module's provider method again.
      this.provideBarcodeCameraViewModelProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModuleParam);
      this.provideContextProvider = new ProvideContextProvider(sDKUIComponentParam);
      // The raw cast widens a factory for the concrete ViewModel type to Provider<ViewModel>,
      // which is why initialize suppresses unchecked warnings.
      this.provideSingleScanningUseCaseViewModelProvider = DoubleCheck.provider((Provider) BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
      this.provideMultipleScanningUseCaseViewModelProvider = DoubleCheck.provider((Provider) BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
      this.provideFindAndPickUseCaseViewModelProvider = DoubleCheck.provider((Provider) BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory.create(barcodeModuleParam, provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseProvider, provideNativeConfiguration$rtu_ui_v2_bundle_releaseProvider, barcodeDetectorProvider, provideBarcodeCameraViewModelProvider, provideContextProvider));
    }

    @Override
    public void inject(ScreenInjector screenInjector) {
      // The injected instance returned by the helper is discarded.
      injectScreenInjector(screenInjector);
    }

    private ScreenInjector injectScreenInjector(ScreenInjector instance) {
      // Sets the factory on the given injector; the factory is built at this point, after
      // initialize has filled every provider.
      ScreenInjector_MembersInjector.injectFactory(instance, viewModelProviderFactory());
      return instance;
    }

    /**
     * Adapts the parent's accessor to a Provider; a null from the parent throws
     * NullPointerException in get.
     */
    private static final class BarcodeDetectorProvider implements Provider<GalleroBarcodeDetector> {
      private final SDKUIComponent sDKUIComponent;

      BarcodeDetectorProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public GalleroBarcodeDetector get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector());
      }
    }

    /**
     * Same adapter pattern for the parent's Context.
     */
    private static final class ProvideContextProvider implements Provider<Context> {
      private final SDKUIComponent sDKUIComponent;

      ProvideContextProvider(SDKUIComponent sDKUIComponent) {
        this.sDKUIComponent = sDKUIComponent;
      }

      @Override
      public Context get() {
        return Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext());
      }
    }
  }
}
