/*
 * Builds a HealthInsuranceCardScanner through GalleroSdkModule.providesHICScanner, feeding it the
 * SapManager that its provider yields. The module and the provider are fixed at construction.
 * create only wraps the constructor.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;

import javax.inject.Provider;

/**
 * Supplies HealthInsuranceCardScanner through GalleroSdkModule.providesHICScanner.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesHICScannerFactory implements Factory<HealthInsuranceCardScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesHICScannerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_ProvidesHICScannerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesHICScannerFactory(module, sapManagerProvider);
  }

  public static HealthInsuranceCardScanner providesHICScanner(GalleroSdkModule instance, SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesHICScanner(sapManager));
  }

  @Override
  public HealthInsuranceCardScanner get() {
    // The SapManager is fetched again on each get(); whether it is the same object each time
    // depends on how that provider is scoped, not on this factory.
    return providesHICScanner(module, sapManagerProvider.get());
  }
}
