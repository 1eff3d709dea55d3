/*
 * Wires HealthInsuranceCardScannerActivity from an SDKUIComponent with no module. build() insists
 * the component was set. inject then gives the activity camera UI settings and a ViewModelFactory
 * backed by a two-entry map. That map holds HealthInsuranceCardCameraViewModel, built from
 * ehicScanner(), and PermissionViewModel, built from the context, both created lazily and anew on
 * each request.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardCameraViewModel;
import io.gallero.sdk.ui.view.hic.HealthInsuranceCardScannerActivity;

import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a HealthInsuranceCardCameraComponent over an SDKUIComponent.
 */
public final class DaggerHealthInsuranceCardCameraComponent {
  private DaggerHealthInsuranceCardCameraComponent() {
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

    public HealthInsuranceCardCameraComponent build() {
      // Missing component means IllegalStateException here; a null one was already rejected with
      // NullPointerException in the setter.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new HealthInsuranceCardCameraComponentImpl(sDKUIComponent);
    }
  }

  private static final class HealthInsuranceCardCameraComponentImpl implements HealthInsuranceCardCameraComponent {
    private final SDKUIComponent sDKUIComponent;

    private HealthInsuranceCardCameraComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Uncached: each get() calls ehicScanner() again and returns a new view model. A null
      // scanner throws NullPointerException when the view model is requested.
      Provider<ViewModel> healthInsuranceCardCameraViewModel = () -> new HealthInsuranceCardCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.ehicScanner()));
      // Built independently of the scanner view model; its only input is provideContext().
      Provider<ViewModel> permissionViewModel = () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(HealthInsuranceCardCameraViewModel.class, healthInsuranceCardCameraViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .build();
    }

    @Override
    public void inject(HealthInsuranceCardScannerActivity activity) {
      // Ordered before the factory assignment, so a failure reading camera settings leaves factory
      // unset.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
