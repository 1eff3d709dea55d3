/*
 * Builds the generic document ResultRepository<Object> through
 * GalleroSdkModule.provideGenericDocumentResultRepository, giving it a Set<ResultStorage<Object>>.
 * The set is resolved from one provider on every get(), so the repository gets the storages that
 * provider returns at that time.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;

import java.util.Set;

import javax.inject.Provider;

/**
 * Supplies ResultRepository through GalleroSdkModule.provideGenericDocumentResultRepository.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory implements Factory<ResultRepository<Object>> {
  private final GalleroSdkModule module;

  /**
   * A single provider yields the whole set; an empty set is passed through unchanged, since
   * nothing here inspects it.
   */
  private final Provider<Set<ResultStorage<Object>>> storagesProvider;

  public GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    this.module = module;
    this.storagesProvider = storagesProvider;
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory create(GalleroSdkModule module, Provider<Set<ResultStorage<Object>>> storagesProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory(module, storagesProvider);
  }

  public static ResultRepository<Object> provideGenericDocumentResultRepository(GalleroSdkModule instance, Set<ResultStorage<Object>> storages) {
    // A null repository from the module throws NullPointerException instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultRepository(storages));
  }

  @Override
  public ResultRepository<Object> get() {
    return provideGenericDocumentResultRepository(module, storagesProvider.get());
  }
}
