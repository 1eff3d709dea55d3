/*
 * Turns GalleroSdkModule's repository method into a Dagger Factory. Each get() asks
 * storagesProvider for the current set of ResultStorage<Object> and hands that set to the module.
 * It returns whatever ResultRepository<Object> the module builds. The static helper performs the
 * same call for code that already holds the set.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies ResultRepository through GalleroSdkModule.provideMedicalCertificateRecognizerResultRepository.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  /**
   * Read on every get() rather than once in the constructor, so each repository is built from
   * whatever set this provider yields at that moment, including an empty one.
   */
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  public static GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory create(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideMedicalCertificateRecognizerResultRepository(GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // get() never hands null to an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideMedicalCertificateRecognizerResultRepository(storages));
  }

  @Override
  public ResultRepository<Object> get() {
    return provideMedicalCertificateRecognizerResultRepository(module, storagesProvider.get());
  }
}
