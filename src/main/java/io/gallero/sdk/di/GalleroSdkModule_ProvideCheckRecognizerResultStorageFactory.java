/*
 * Gives out the ResultStorage<Object> from GalleroSdkModule.provideCheckRecognizerResultStorage;
 * it takes no dependencies, so every get() is a plain call into the module with its result
 * null-checked.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.result.ResultStorage;

/**
 * Supplies ResultStorage through GalleroSdkModule.provideCheckRecognizerResultStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory implements Factory<ResultStorage<Object>> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory(module);
  }

  public static ResultStorage<Object> provideCheckRecognizerResultStorage(GalleroSdkModule instance) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so a null
    // storage never reaches consumers.
    return Preconditions.checkNotNullFromProvides(instance.provideCheckRecognizerResultStorage());
  }

  @Override
  public ResultStorage<Object> get() {
    return provideCheckRecognizerResultStorage(module);
  }
}
