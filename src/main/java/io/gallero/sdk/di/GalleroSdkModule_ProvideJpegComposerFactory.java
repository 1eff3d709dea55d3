/*
 * Creates a JpegComposer through GalleroSdkModule.provideJpegComposer from a DocumentStoreStrategy
 * and a PageFileStorage. Both are fetched from their providers each time get() runs, strategy
 * first, so the composer is wired to whatever instances those providers return at that moment. The
 * static provideJpegComposer does the same with objects the caller already holds.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;

import javax.inject.Provider;

/**
 * Supplies JpegComposer through GalleroSdkModule.provideJpegComposer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideJpegComposerFactory implements Factory<JpegComposer> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  /**
   * Only the references are kept; no provider is called or null-checked here.
   */
  public GalleroSdkModule_ProvideJpegComposerFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageFileStorage> pageFileStorageProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
  }

  public static GalleroSdkModule_ProvideJpegComposerFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageFileStorage> pageFileStorageProvider) {
    return new GalleroSdkModule_ProvideJpegComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider);
  }

  public static JpegComposer provideJpegComposer(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage) {
    // A null composer from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideJpegComposer(documentStoreStrategy, pageFileStorage));
  }

  @Override
  public JpegComposer get() {
    // If the strategy provider throws, the PageFileStorage is never requested.
    return provideJpegComposer(module, documentStoreStrategyProvider.get(), pageFileStorageProvider.get());
  }
}
