/*
 * Wires FinderDocumentScannerActivity from an SDKUIComponent alone. With no module involved, the
 * view models are constructed directly. The Builder must receive the SDKUIComponent before
 * build(). inject sets camera UI settings, then a ViewModelFactory whose map builds
 * FinderDocumentScannerViewModel and PermissionViewModel on demand, each from getters on the
 * SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerActivity;
import io.gallero.sdk.ui.view.camera.FinderDocumentScannerViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a FinderDocumentScannerComponent over an SDKUIComponent.
 */
public final class DaggerFinderDocumentScannerComponent {
  private DaggerFinderDocumentScannerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      // A null argument throws NullPointerException here. Skipping the call altogether only
      // surfaces at build() as an IllegalStateException.
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public FinderDocumentScannerComponent build() {
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new FinderDocumentScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class FinderDocumentScannerComponentImpl implements FinderDocumentScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private FinderDocumentScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Nothing is cached: every get() fetches contourDetector, pageStorageProcessor and
      // pageProcessor afresh and returns a new instance. It throws NullPointerException if any of
      // those getters yields null.
      Provider<ViewModel> finderDocumentScannerViewModel = () -> new FinderDocumentScannerViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.pageStorageProcessor()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.pageProcessor()));
      // Needs only the context and shares no instance with the scanner view model.
      Provider<ViewModel> permissionViewModel = () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(FinderDocumentScannerViewModel.class, finderDocumentScannerViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .build();
    }

    @Override
    public void inject(FinderDocumentScannerActivity activity) {
      // Camera settings are read eagerly and before the factory is assigned, so a null from
      // cameraUiSettings() aborts injection with the factory unset.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
