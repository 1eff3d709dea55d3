/*
 * Builds a BlobManager from a BlobStoreStrategy, the AssetManager and a BlobFactory. The
 * BlobFactory's own factory also needs a BlobStoreStrategy and an AssetManager. One BlobManager
 * request can therefore ask for each of those twice: once directly here and once through
 * blobFactoryProvider. Whether the two requests yield one shared instance depends on how those
 * providers are scoped.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies BlobManager through GalleroSdkModule.providesBlobManager.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBlobManagerFactory implements Factory<BlobManager> {
  private final GalleroSdkModule module;

  /**
   * Resolved before blobFactoryProvider, so when the strategy is unscoped the BlobManager and its
   * BlobFactory may hold different strategy objects.
   */
  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<AssetManager> assetManagerProvider;

  /**
   * Calling get() on this may trigger ProvidesBlobFactoryFactory, which resolves its own strategy,
   * blobs storage and asset providers.
   */
  private final Provider<BlobFactory> blobFactoryProvider;

  public GalleroSdkModule_ProvidesBlobManagerFactory(GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    this.module = module;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.assetManagerProvider = assetManagerProvider;
    this.blobFactoryProvider = blobFactoryProvider;
  }

  public static GalleroSdkModule_ProvidesBlobManagerFactory create(GalleroSdkModule module, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<AssetManager> assetManagerProvider, Provider<BlobFactory> blobFactoryProvider) {
    return new GalleroSdkModule_ProvidesBlobManagerFactory(module, blobStoreStrategyProvider, assetManagerProvider, blobFactoryProvider);
  }

  public static BlobManager providesBlobManager(GalleroSdkModule instance, BlobStoreStrategy blobStoreStrategy, AssetManager assetManager, BlobFactory blobFactory) {
    // A null BlobManager from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobManager(blobStoreStrategy, assetManager, blobFactory));
  }

  @Override
  public BlobManager get() {
    // Order is strategy, asset manager, then blob factory; the blob factory is built last, after
    // the direct dependencies.
    return providesBlobManager(module, blobStoreStrategyProvider.get(), assetManagerProvider.get(), blobFactoryProvider.get());
  }
}
