/*
 * Wraps the module's no-argument ResultStorage<Object> method as a Dagger Factory. get() simply
 * forwards the stored module to the static helper.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Supplies ResultStorage through GalleroSdkModule.provideMedicalCertificateRecognizerResultStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideMedicalCertificateRecognizerResultStorage(GalleroSdkModule instance) {
    // A null from the module fails here with a NullPointerException instead of reaching whoever
    // injected the storage.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultStorage());
  }

  @Override
  public ResultStorage<Object> get() {
    // There are no dependencies to resolve, so the result depends only on what the module method
    // does each time it is called.
    return provideMedicalCertificateRecognizerResultStorage(module);
  }
}
