/*
 * Wires MRZScannerActivity from an SDKUIComponent and an MrzModule, both required by the Builder.
 * build() checks the module first, then the component, and stores both in MRZCameraComponentImpl.
 * inject sets camera UI settings and a ViewModelFactory. The factory's single provider asks the
 * module for MrzCameraViewModel, passing mrzScanner(), only when requested.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.di.modules.MrzModule;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.mrz.MRZScannerActivity;
import io.gallero.sdk.ui.view.mrz.MrzCameraViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds an MRZCameraComponent over an SDKUIComponent and an MrzModule.
 */
public final class DaggerMRZCameraComponent {
  private DaggerMRZCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private MrzModule mrzModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder mrzModule(MrzModule mrzModule) {
      this.mrzModule = Preconditions.checkNotNull(mrzModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public MRZCameraComponent build() {
      // The module has no default: builder().sDKUIComponent(c).build() alone throws
      // IllegalStateException naming MrzModule.
      Preconditions.checkBuilderRequirement(mrzModule, MrzModule.class);
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MRZCameraComponentImpl(mrzModule, sDKUIComponent);
    }
  }

  private static final class MRZCameraComponentImpl implements MRZCameraComponent {
    private final MrzModule mrzModule;

    private final SDKUIComponent sDKUIComponent;

    private MRZCameraComponentImpl(MrzModule mrzModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.mrzModule = mrzModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Not cached: each get() calls mrzScanner() and the module again, so every request yields
      // what the module returns for that call. A null scanner throws NullPointerException.
      Provider<ViewModel> mrzCameraViewModel = () -> mrzModule.provideMrzCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.mrzScanner()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(MrzCameraViewModel.class, mrzCameraViewModel)
          .build();
    }

    @Override
    public void inject(MRZScannerActivity activity) {
      // Happens before the factory assignment; a null camera-settings result aborts inject at this
      // step.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
