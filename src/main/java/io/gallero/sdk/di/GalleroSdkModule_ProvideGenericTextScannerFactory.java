/*
 * Turns the SapManager from its provider into a GenericTextRecognizer by passing it to the
 * module's provideGenericTextScanner, repeating the lookup and the module call on every get().
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.generictext.GenericTextRecognizer;

import javax.inject.Provider;

/**
 * Supplies GenericTextRecognizer from GalleroSdkModule.provideGenericTextScanner. Nothing is
 * cached here, so each get() goes through the module again.
 */
public final class GalleroSdkModule_ProvideGenericTextScannerFactory implements Factory<GenericTextRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Both references are stored without checks, so a null provider fails only when get() calls it.
   */
  public GalleroSdkModule_ProvideGenericTextScannerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_ProvideGenericTextScannerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvideGenericTextScannerFactory(module, sapManagerProvider);
  }

  public static GenericTextRecognizer provideGenericTextScanner(GalleroSdkModule instance,
      SapManager sapManager) {
    // A null from the module becomes a NullPointerException here and is never returned.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericTextScanner(sapManager));
  }

  @Override
  public GenericTextRecognizer get() {
    return provideGenericTextScanner(module, sapManagerProvider.get());
  }
}
