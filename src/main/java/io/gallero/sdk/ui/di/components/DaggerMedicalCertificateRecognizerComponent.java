/*
 * Wires MedicalCertificateRecognizerActivity from an SDKUIComponent with no module. The Builder
 * must be given the component before build(). inject sets camera UI settings, then a
 * ViewModelFactory. Its one provider creates MedicalCertificateRecognizerViewModel from
 * mcScanner() and resultRepositories() each time it is called.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerViewModel;
import io.gallero.sdk.ui.view.mc.MedicalCertificateRecognizerActivity;

import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a MedicalCertificateRecognizerComponent over an SDKUIComponent.
 */
public final class DaggerMedicalCertificateRecognizerComponent {
  private DaggerMedicalCertificateRecognizerComponent() {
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

    public MedicalCertificateRecognizerComponent build() {
      // Throws IllegalStateException when no SDKUIComponent was supplied.
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new MedicalCertificateRecognizerComponentImpl(sDKUIComponent);
    }
  }

  private static final class MedicalCertificateRecognizerComponentImpl implements MedicalCertificateRecognizerComponent {
    private final SDKUIComponent sDKUIComponent;

    private MedicalCertificateRecognizerComponentImpl(SDKUIComponent sDKUIComponentParam) {
      this.sDKUIComponent = sDKUIComponentParam;
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // Dependencies are read lazily and left to right on every get(). If mcScanner() returns
      // null, resultRepositories() is never called and NullPointerException is thrown.
      Provider<ViewModel> medicalCertificateRecognizerViewModel = () -> new MedicalCertificateRecognizerViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.mcScanner()),
          Preconditions.checkNotNullFromComponent(sDKUIComponent.resultRepositories()));
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(1)
          .put(MedicalCertificateRecognizerViewModel.class, medicalCertificateRecognizerViewModel)
          .build();
    }

    @Override
    public void inject(MedicalCertificateRecognizerActivity activity) {
      // Eager and ordered first, so a null cameraUiSettings() leaves the activity without a
      // factory.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
