/*
 * Wires the batch barcode screen's graph. It takes the single screen's BarcodeModule and
 * SDKUIComponent inputs and adds BatchBarcodeModule, which supplies the list view model. The
 * Builder setters may be called in any order, but build rejects a missing one. inject gives
 * BatchBarcodeScannerActivity its camera UI settings and a factory that can create all three view
 * models, each one when it is first requested.
 */
package io.gallero.sdk.ui.di.components;

import androidx.lifecycle.ViewModel;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.di.ViewModelFactory;
import io.gallero.sdk.ui.di.modules.BarcodeModule;
import io.gallero.sdk.ui.view.barcode.BarcodeCameraViewModel;
import io.gallero.sdk.ui.di.modules.BatchBarcodeModule;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeListViewModel;
import io.gallero.sdk.ui.view.barcode.batch.BatchBarcodeScannerActivity;
import io.gallero.sdk.ui.view.base.NFBaseActivity_MembersInjector;
import io.gallero.sdk.ui.view.base.PermissionViewModel;
import io.gallero.sdk.ui_v2.di.components.SDKUIComponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds a BatchBarcodeCameraComponent over an SDKUIComponent, a BarcodeModule and a BatchBarcodeModule.
 */
public final class DaggerBatchBarcodeCameraComponent {
  private DaggerBatchBarcodeCameraComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private BarcodeModule barcodeModule;

    private BatchBarcodeModule batchBarcodeModule;

    private SDKUIComponent sDKUIComponent;

    private Builder() {
    }

    public Builder batchBarcodeModule(BatchBarcodeModule batchBarcodeModule) {
      // A null module throws here at once, so a null argument fails in the setter and not later in
      // build.
      this.batchBarcodeModule = Preconditions.checkNotNull(batchBarcodeModule);
      return this;
    }

    public Builder barcodeModule(BarcodeModule barcodeModule) {
      this.barcodeModule = Preconditions.checkNotNull(barcodeModule);
      return this;
    }

    public Builder sDKUIComponent(SDKUIComponent sDKUIComponent) {
      this.sDKUIComponent = Preconditions.checkNotNull(sDKUIComponent);
      return this;
    }

    public BatchBarcodeCameraComponent build() {
      // All three inputs are required; the first unset one makes checkBuilderRequirement throw
      // IllegalStateException.
      Preconditions.checkBuilderRequirement(barcodeModule, BarcodeModule.class);
      Preconditions.checkBuilderRequirement(batchBarcodeModule, BatchBarcodeModule.class);
      Preconditions.checkBuilderRequirement(sDKUIComponent, SDKUIComponent.class);
      return new BatchBarcodeCameraComponentImpl(barcodeModule, batchBarcodeModule, sDKUIComponent);
    }
  }

  /**
   * Holds the three inputs for its whole life and caches no view model or dependency.
   */
  private static final class BatchBarcodeCameraComponentImpl implements BatchBarcodeCameraComponent {
    private final BarcodeModule barcodeModule;

    private final BatchBarcodeModule batchBarcodeModule;

    private final SDKUIComponent sDKUIComponent;

    private BatchBarcodeCameraComponentImpl(BarcodeModule barcodeModuleParam, BatchBarcodeModule batchBarcodeModuleParam,
        SDKUIComponent sDKUIComponentParam) {
      this.barcodeModule = barcodeModuleParam;
      this.batchBarcodeModule = batchBarcodeModuleParam;
      this.sDKUIComponent = sDKUIComponentParam;
    }

    /**
     * Each view model is made anew by its provider; the activity's ViewModelStore keeps one per screen.
     */
    private Map<Class<? extends ViewModel>, Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel() {
      // The camera and permission view models read their dependencies from SDKUIComponent only
      // when the factory creates them, and a null result throws at that point.
      Provider<ViewModel> barcodeCameraViewModel = () -> barcodeModule.provideBarcodeCameraViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.barcodeDetector()));
      Provider<ViewModel> permissionViewModel = () -> barcodeModule.providePermissionViewModel(
          Preconditions.checkNotNullFromComponent(sDKUIComponent.provideContext()));
      // A method reference with no arguments, because the list view model takes nothing from
      // SDKUIComponent.
      Provider<ViewModel> batchBarcodeListViewModel = batchBarcodeModule::provideBatchBarcodeListViewModel;
      // Three entries, one per view model this screen can ask for; any other class makes the
      // factory throw.
      return MapBuilder.<Class<? extends ViewModel>, Provider<ViewModel>>newMapBuilder(3)
          .put(BarcodeCameraViewModel.class, barcodeCameraViewModel)
          .put(PermissionViewModel.class, permissionViewModel)
          .put(BatchBarcodeListViewModel.class, batchBarcodeListViewModel)
          .build();
    }

    @Override
    public void inject(BatchBarcodeScannerActivity activity) {
      // The settings come from SDKUIComponent on each inject and go through the base activity's
      // injector.
      NFBaseActivity_MembersInjector.injectCameraUiSettings(activity,
          Preconditions.checkNotNullFromComponent(sDKUIComponent.cameraUiSettings()));
      // A new factory over a new map on each inject, assigned straight to the activity's
      // non-private field.
      activity.factory = new ViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }
  }
}
