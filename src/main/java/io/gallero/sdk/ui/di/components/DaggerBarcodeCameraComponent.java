/*
 * Wires the barcode screen's graph. The Builder collects a BarcodeModule and an SDKUIComponent,
 * and build checks that both are set. The component's inject then gives BarcodeScannerActivity its
 * camera UI settings and a ViewModelFactory. The factory's providers call the module with
 * dependencies read from SDKUIComponent each time a view model is requested.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.view.barcode.BarcodeScannerActivity;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a BarcodeCameraComponent over an SDKUIComponent and a BarcodeModule.
 */
public final class DaggerBarcodeCameraComponent {
  private DaggerBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BarcodeModule barcodeModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      // checkNotNull throws at once on null, so a null argument fails here and not later in build.
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public BarcodeCameraComponent build() {
      // Both setters must be called before build; checkBuilderRequirement throws
      // IllegalStateException naming the class that was never set.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new BarcodeCameraComponentImpl(barcodeModule, sDKUIComponent);
    }
  }

  /**
   * Keeps its two inputs for its whole life and caches nothing, so every request reaches back into
   * the module and SDKUIComponent.
   */
  private static final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    private final BarcodeModule barcodeModule;

    private final SDKUIComponent sDKUIComponent;

    private BarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.barcodeModule = barcodeModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * Each view model is made anew by its provider; the activity's ViewModelStore keeps one per screen.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // The lambdas defer the calls: barcodeDetector and provideContext are read only when the
      // factory creates that view model, and a null from SDKUIComponent throws there.
      Provider<ViewModel> barcodeCameraViewModel = () -> barcodeModule.provideBarcodeCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector()));
      Provider<ViewModel> permissionViewModel = () -> barcodeModule.providePermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      // The map has exactly two entries, so asking the factory for any other class throws.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(BarcodeCameraViewModel.class, barcodeCameraViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .build();
    }

    @Override
    public void inject(BarcodeScannerActivity activity) {
      // cameraUiSettings is read once per inject and handed to the base activity's injector.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // Each inject builds a fresh map and factory; the field is assigned directly, so it must not
      // be private.
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
