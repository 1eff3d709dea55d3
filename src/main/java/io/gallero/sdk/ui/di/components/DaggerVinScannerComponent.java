/*
 * Wires VinScannerActivity from an SDKUIComponent. The Builder requires that component before
 * build(). inject sets camera UI settings and a ViewModelFactory whose only provider builds
 * VinScannerViewModel from vinScanner() on each request.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.vin.VinScannerActivity;
import io.gallero.sdk.ui.view.vin.VinScannerViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a VinScannerComponent over an SDKUIComponent.
 */
public final class DaggerVinScannerComponent {
  private DaggerVinScannerComponent() {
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

    public VinScannerComponent build() {
      // Throws IllegalStateException if no SDKUIComponent was given; there is no default.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new VinScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class VinScannerComponentImpl implements VinScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private VinScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Uncached: every get() calls vinScanner() and returns a new view model. A null scanner
      // throws NullPointerException then.
      Provider<ViewModel> vinScannerViewModel = () -> new VinScannerViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.vinScanner()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(VinScannerViewModel.class, vinScannerViewModel)
          .build();
    }

    @Override
    public void inject(VinScannerActivity activity) {
      // Eager and first, so a null cameraUiSettings() stops inject before the factory is assigned.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
