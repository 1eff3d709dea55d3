/*
 * Dagger factory that hands out the BarcodeNativeConfiguration made by BarcodeModule. Both get()
 * and the static provide method call the module's provider method afresh on every call, and
 * create() only wraps the module instance.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

public final class BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory implements Factory<BarcodeNativeConfiguration> {
  private final BarcodeModule module;

  public BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(
      BarcodeModule module) {
    this.module = module;
  }

  @Override
  public BarcodeNativeConfiguration get() {
    return provideNativeConfiguration$rtu_ui_v2_bundle_release(module);
  }

  public static BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory create(
      BarcodeModule module) {
    return new BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_bundle_releaseFactory(module);
  }

  public static BarcodeNativeConfiguration provideNativeConfiguration$rtu_ui_v2_bundle_release(
      BarcodeModule module) {
    // checkNotNullFromProvides throws if the module returns null, so injection never receives a
    // null configuration.
    return Preconditions.checkNotNullFromProvides(module.provideNativeConfiguration$rtu_ui_v2_bundle_release());
  }
}
