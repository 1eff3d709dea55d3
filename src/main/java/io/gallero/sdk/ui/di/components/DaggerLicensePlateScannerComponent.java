/*
 * Wires LicensePlateScannerActivity from an SDKUIComponent. The Builder requires that component,
 * and build() wraps it in LicensePlateScannerComponentImpl. inject sets camera UI settings, then a
 * ViewModelFactory whose single provider builds LicensePlateScannerCameraViewModel from
 * licensePlateScanner() each time it is asked.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerActivity;
import io.gallero.sdk.ui.view.licenseplate.LicensePlateScannerCameraViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a LicensePlateScannerComponent over an SDKUIComponent.
 */
public final class DaggerLicensePlateScannerComponent {
  private DaggerLicensePlateScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public LicensePlateScannerComponent build() {
      // Throws IllegalStateException if the setter was skipped; there is no default to fall back
      // on.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new LicensePlateScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class LicensePlateScannerComponentImpl implements LicensePlateScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private LicensePlateScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // A fresh view model per get(). The scanner getter is only called at that point, and a null
      // result throws NullPointerException then.
      Provider<ViewModel> licensePlateScannerCameraViewModel = () -> new LicensePlateScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.licensePlateScanner()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(LicensePlateScannerCameraViewModel.class, licensePlateScannerCameraViewModel)
          .build();
    }

    @Override
    public void inject(LicensePlateScannerActivity activity) {
      // Read eagerly and first; a null here means the factory is never assigned.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
