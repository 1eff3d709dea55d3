/*
 * Creates BlobsStorage by handing SharedPreferences from the provider to the module. The storage
 * is one input to ProvidesBlobFactoryFactory.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.connectivity.BlobsStorage;

import javax.inject.Provider;

/**
 * Supplies BlobsStorage through GalleroSdkModule.providesBlobsStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBlobsStorageFactory implements Factory<BlobsStorage> {
  private final GalleroSdkModule module;

  /**
   * Resolved on every get(), not captured once, so each BlobsStorage is built from the provider's
   * current preferences.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobsStorageFactory(GalleroSdkModule module, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvidesBlobsStorageFactory create(GalleroSdkModule module, Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobsStorageFactory(module, preferencesProvider);
  }

  public static BlobsStorage providesBlobsStorage(GalleroSdkModule instance, SharedPreferences preferences) {
    // A null BlobsStorage is turned into a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobsStorage(preferences));
  }

  @Override
  public BlobsStorage get() {
    // Resolving the preferences is the only step before the module call.
    return providesBlobsStorage(module, preferencesProvider.get());
  }
}
