/*
 * Wires GenericDocumentRecognizerActivity from an SDKUIComponent. The Builder requires that
 * component before build() creates GenericDocumentComponentImpl. Each inject sets camera UI
 * settings and a ViewModelFactory. The factory holds one provider, which constructs
 * GenericDocumentCameraViewModel from the recognizer and result repositories only when it is
 * asked.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentRecognizerActivity;
import io.gallero.sdk.ui.view.genericdocument.GenericDocumentCameraViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a GenericDocumentComponent over an SDKUIComponent.
 */
public final class DaggerGenericDocumentComponent {
  private DaggerGenericDocumentComponent() {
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

    public GenericDocumentComponent build() {
      // Throws IllegalStateException when sDKUIComponent(...) was never called. A null passed to
      // that setter has already failed there.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new GenericDocumentComponentImpl(sDKUIComponent);
    }
  }

  private static final class GenericDocumentComponentImpl implements GenericDocumentComponent {
    private final SDKUIComponent sDKUIComponent;

    private GenericDocumentComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Each get() builds a new view model and re-reads genericDocumentRecognizer() then
      // resultRepositories(). A null from either throws NullPointerException at request time
      // rather than during inject.
      Provider<ViewModel> genericDocumentCameraViewModel = () -> new GenericDocumentCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.genericDocumentRecognizer()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(GenericDocumentCameraViewModel.class, genericDocumentCameraViewModel)
          .build();
    }

    @Override
    public void inject(GenericDocumentRecognizerActivity activity) {
      // Evaluated eagerly, so a null cameraUiSettings() stops inject before the factory line runs.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
