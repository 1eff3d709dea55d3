/*
 * Wires CheckRecognizerActivity from an SDKUIComponent and a CheckRecognizerModule. The Builder
 * collects both and supplies a fresh module when none was set. build() hands both to
 * CheckRecognizerComponentImpl, which keeps them for its lifetime. Each inject call first gives
 * the activity its camera UI settings, then a new ViewModelFactory over a map from ViewModel class
 * to provider. The check-recognizer and permission view models, and the SDKUIComponent getters
 * they need, are only reached when a provider is asked.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.di.modules.CheckRecognizerModule;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.check.CheckRecognizerActivity;
import io.gallero.sdk.ui.view.check.CheckRecognizerViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a CheckRecognizerComponent over an SDKUIComponent and a CheckRecognizerModule.
 */
public final class DaggerCheckRecognizerComponent {
  private DaggerCheckRecognizerComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private CheckRecognizerModule checkRecognizerModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder checkRecognizerModule(CheckRecognizerModule checkRecognizerModule) {
      // A null argument throws NullPointerException here rather than at build(). Calling the
      // setter again replaces the earlier module.
      this.checkRecognizerModule = Preconditions.checkNotNull(checkRecognizerModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public CheckRecognizerComponent build() {
      // The module is optional: builder().sDKUIComponent(c).build() gets a new
      // CheckRecognizerModule(). The SDKUIComponent, by contrast, must be set.
      if (checkRecognizerModule == null) {
        this.checkRecognizerModule = new CheckRecognizerModule();
      }
      // Throws IllegalStateException naming SDKUIComponent if its setter was never called.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new CheckRecognizerComponentImpl(checkRecognizerModule, sDKUIComponent);
    }
  }

  private static final class CheckRecognizerComponentImpl implements CheckRecognizerComponent {
    private final CheckRecognizerModule checkRecognizerModule;

    private final SDKUIComponent sDKUIComponent;

    private CheckRecognizerComponentImpl(CheckRecognizerModule checkRecognizerModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.checkRecognizerModule = checkRecognizerModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * The map is rebuilt on every call, so each injected activity gets its own. Both providers are
     * uncached lambdas: every get() calls the SDKUIComponent getters again and builds a new view
     * model. A null from checkRecognizer(), contourDetector(), resultRepositories() or
     * provideContext() throws NullPointerException then, not at inject time.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      Provider<ViewModel> checkRecognizerViewModel = () -> checkRecognizerModule.provideCheckRecognizerViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.checkRecognizer()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories()));
      Provider<ViewModel> permissionViewModel = () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(CheckRecognizerViewModel.class, checkRecognizerViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .build();
    }

    @Override
    public void inject(CheckRecognizerActivity activity) {
      // Runs before the factory is assigned, so a null cameraUiSettings() throws and leaves the
      // activity without a factory.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
