/*
 * Builds a BlobFactory from three inputs: a BlobStoreStrategy, a BlobsStorage and the
 * AssetManager. The module combines them. The strategy and the storage are the types produced by
 * ProvidesBlobStoreStrategyFactory and ProvidesBlobsStorageFactory below. The resulting
 * BlobFactory is itself an input to ProvidesBlobManagerFactory.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies BlobFactory through GalleroSdkModule.providesBlobFactory.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBlobFactoryFactory implements Factory<BlobFactory> {
  private final GalleroSdkModule module;

  /**
   * Resolved first on each get(); it matches the first module parameter.
   */
  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  /**
   * Both this and the strategy provider above may read SharedPreferences when they build their
   * values, since their factories take a preferences provider.
   */
  private final Provider<BlobsStorage> blobsStorageProvider;

  private final Provider<AssetManager> assetManagerProvider;

  public GalleroSdkModule_ProvidesBlobFactoryFactory(GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.blobsStorageProvider = blobsStorageProvider;
    this.assetManagerProvider = assetManagerProvider;
  }

  public static GalleroSdkModule_ProvidesBlobFactoryFactory create(GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<BlobsStorage> blobsStorageProvider, Provider<AssetManager> assetManagerProvider) {
    return new GalleroSdkModule_ProvidesBlobFactoryFactory(module, blobStoreStrategyProvider, blobsStorageProvider, assetManagerProvider);
  }

  public static BlobFactory providesBlobFactory(GalleroSdkModule instance, BlobStoreStrategy blobStoreStrategy, BlobsStorage blobsStorage, AssetManager assetManager) {
    // Rejects a null BlobFactory with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobFactory(blobStoreStrategy, blobsStorage, assetManager));
  }

  @Override
  public BlobFactory get() {
    // The three dependencies are resolved in order (strategy, storage, assets), so an exception
    // from an earlier provider prevents the later ones from being resolved.
    return providesBlobFactory(module, blobStoreStrategyProvider.get(), blobsStorageProvider.get(), assetManagerProvider.get());
  }
}
