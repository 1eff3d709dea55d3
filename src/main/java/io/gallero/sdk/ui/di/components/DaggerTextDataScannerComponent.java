/*
 * Wires TextDataScannerActivity from an SDKUIComponent. The Builder requires it, and build() wraps
 * it in TextDataScannerComponentImpl. inject sets camera UI settings, then a ViewModelFactory over
 * two providers. One builds TextDataScannerCameraViewModel from genericTextRecognizer(), the other
 * PermissionViewModel from the context, each created fresh per request.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui.view.generictext.TextDataScannerActivity;
import io.gallero.sdk.ui.view.generictext.TextDataScannerCameraViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a TextDataScannerComponent over an SDKUIComponent.
 */
public final class DaggerTextDataScannerComponent {
  private DaggerTextDataScannerComponent() {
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

    public TextDataScannerComponent build() {
      // Throws IllegalStateException if the component setter was never called.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new TextDataScannerComponentImpl(sDKUIComponent);
    }
  }

  private static final class TextDataScannerComponentImpl implements TextDataScannerComponent {
    private final SDKUIComponent sDKUIComponent;

    private TextDataScannerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Each get() calls genericTextRecognizer() anew and builds a new view model. A null
      // recognizer throws NullPointerException at request time.
      Provider<ViewModel> textDataScannerCameraViewModel = () -> new TextDataScannerCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.genericTextRecognizer()));
      Provider<ViewModel> permissionViewModel = () -> new PermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      // Capacity 2 matches the two entries, keyed by the class a caller asks the factory for.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(2)
          .put(TextDataScannerCameraViewModel.class, textDataScannerCameraViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .build();
    }

    @Override
    public void inject(TextDataScannerActivity activity) {
      // Runs before the factory is set, so failing here leaves factory unassigned.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
