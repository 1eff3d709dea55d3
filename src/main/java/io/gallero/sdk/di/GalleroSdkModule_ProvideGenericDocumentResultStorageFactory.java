/*
 * Returns the ResultStorage<Object> built by GalleroSdkModule.provideGenericDocumentResultStorage;
 * since it needs only the module, get() is a direct call into it with the result null-checked.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Supplies ResultStorage through GalleroSdkModule.provideGenericDocumentResultStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideGenericDocumentResultStorageFactory implements Factory<ResultStorage<Object>> {
  /**
   * Set once by the constructor and used by every get().
   */
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideGenericDocumentResultStorageFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideGenericDocumentResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideGenericDocumentResultStorage(GalleroSdkModule instance) {
    // If the module returns null, checkNotNullFromProvides throws NullPointerException, so
    // consumers never receive a null storage.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentResultStorage());
  }

  @Override
  public ResultStorage<Object> get() {
    return provideGenericDocumentResultStorage(module);
  }
}
