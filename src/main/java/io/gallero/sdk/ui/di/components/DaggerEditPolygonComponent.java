/*
 * Wires CroppingActivity from an SDKUIComponent and an EditPolygonModule, both of which must be
 * given to the Builder. build() checks both and creates EditPolygonComponentImpl. Its inject sets
 * three things on the activity: camera UI settings, a ViewModelFactory, and the sapManager. The
 * factory's single entry builds EditPolygonViewModel through the module, and every dependency
 * comes from the SDKUIComponent.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.di.modules.EditPolygonModule;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.edit.CroppingActivity;
import io.gallero.sdk.ui.view.edit.EditPolygonViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds an EditPolygonComponent over an SDKUIComponent and an EditPolygonModule.
 */
public final class DaggerEditPolygonComponent {
  private DaggerEditPolygonComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private EditPolygonModule editPolygonModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder editPolygonModule(EditPolygonModule editPolygonModule) {
      this.editPolygonModule = Preconditions.checkNotNull(editPolygonModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public EditPolygonComponent build() {
      // No default module is made here, unlike the check recognizer builder. Leaving
      // editPolygonModule unset makes build() throw IllegalStateException before the
      // SDKUIComponent is even checked.
      Preconditions.checkBuilderRequirement(editPolygonModule, EditPolygonModule.class);
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new EditPolygonComponentImpl(editPolygonModule, sDKUIComponent);
    }
  }

  private static final class EditPolygonComponentImpl implements EditPolygonComponent {
    private final EditPolygonModule editPolygonModule;

    private final SDKUIComponent sDKUIComponent;

    private EditPolygonComponentImpl(EditPolygonModule editPolygonModuleParam, SDKUIComponent sDKUIComponentParam) {
      this.editPolygonModule = editPolygonModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Each get() asks the module for a new view model and reads contourDetector, pageFileStorage
      // and draftPageProcessor only at that point. Arguments are evaluated left to right, so the
      // first null stops the rest with a NullPointerException.
      Provider<ViewModel> editPolygonViewModel = () -> editPolygonModule.provideEditPolygonViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.contourDetector()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.pageFileStorage()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.draftPageProcessor()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(EditPolygonViewModel.class, editPolygonViewModel)
          .build();
    }

    @Override
    public void inject(CroppingActivity activity) {
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
      // Fetched eagerly at inject time, unlike the view model's dependencies. A null sapManager()
      // therefore fails injection after cameraUiSettings and the factory have already been set.
      activity.sapManager = Preconditions.checkNotNullFromComponent(sDKUIComponent.sapManager());
    }
  }
}
