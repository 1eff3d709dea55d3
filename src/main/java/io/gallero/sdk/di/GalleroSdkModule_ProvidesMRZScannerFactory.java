/*
 * Builds an MRZScanner by calling GalleroSdkModule.providesMRZScanner with the SapManager from its
 * provider. get() gathers the SapManager first. The static method then calls the module and
 * rejects a null result.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.mrzscanner.MRZScanner;

import javax.inject.Provider;

/**
 * Supplies MRZScanner through GalleroSdkModule.providesMRZScanner.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesMRZScannerFactory implements Factory<MRZScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesMRZScannerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_ProvidesMRZScannerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesMRZScannerFactory(module, sapManagerProvider);
  }

  /**
   * checkNotNullFromProvides throws NullPointerException if the module returns null, so a missing
   * scanner fails here rather than at its first use.
   */
  public static MRZScanner providesMRZScanner(GalleroSdkModule instance, SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesMRZScanner(sapManager));
  }

  @Override
  public MRZScanner get() {
    return providesMRZScanner(module, sapManagerProvider.get());
  }
}
