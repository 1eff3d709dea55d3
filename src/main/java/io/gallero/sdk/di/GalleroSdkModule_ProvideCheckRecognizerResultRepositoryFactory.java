/*
 * Builds the check recognizer's ResultRepository<Object> by passing a set of ResultStorage<Object>
 * to GalleroSdkModule.provideCheckRecognizerResultRepository. The set comes from one provider and
 * is resolved on each get(), so the repository sees whatever storages that provider yields at that
 * time.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies ResultRepository through GalleroSdkModule.provideCheckRecognizerResultRepository.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  /**
   * One provider supplies the whole set, not one provider per storage; an empty set is passed on
   * unchanged, since nothing here checks its size.
   */
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory create(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideCheckRecognizerResultRepository(GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    // A null repository from the module throws NullPointerException here rather than reaching
    // consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultRepository(storages));
  }

  @Override
  public ResultRepository<Object> get() {
    return provideCheckRecognizerResultRepository(module, storagesProvider.get());
  }
}
