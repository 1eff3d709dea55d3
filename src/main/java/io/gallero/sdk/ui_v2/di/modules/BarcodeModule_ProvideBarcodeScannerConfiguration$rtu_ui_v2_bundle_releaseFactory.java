/*
 * Supplies the BarcodeScannerConfiguration held by a BarcodeModule, either through a factory
 * instance whose get() is called for each request or through a static method that needs no
 * instance, and both routes end in the same module call.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerConfiguration;

public final class BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<BarcodeScannerConfiguration> {
  private final BarcodeModule module;

  public BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeScannerConfiguration get() {
    // Goes back to the module on every call, so this class keeps no cached value.
    return provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static BarcodeScannerConfiguration provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release(
      BarcodeModule module) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(module.provideBarcodeScannerConfiguration$rtu_ui_v2_bundle_release());
  }
}
