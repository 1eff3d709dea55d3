/*
 * Builds a Cleaner through GalleroSdkModule.provideCleaner from three persistence parts: the
 * DocumentStoreStrategy, the PageStorageProcessor and the DraftPageStorageProcessor. Each part
 * sits behind its own Provider and is fetched only when get() runs, so the Cleaner is wired to
 * whatever instances those providers return at that moment. The static provideCleaner does the
 * same with objects the caller already holds.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.cleanup.Cleaner;

import javax.inject.Provider;

/**
 * Supplies Cleaner through GalleroSdkModule.provideCleaner.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideCleanerFactory implements Factory<Cleaner> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  /**
   * Only the references are stored; no provider is called or checked until get().
   */
  public GalleroSdkModule_ProvideCleanerFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
  }

  public static GalleroSdkModule_ProvideCleanerFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider) {
    return new GalleroSdkModule_ProvideCleanerFactory(module, documentStoreStrategyProvider, pageStorageProcessorProvider, draftPageStorageProcessorProvider);
  }

  public static Cleaner provideCleaner(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy, PageStorageProcessor pageStorageProcessor, DraftPageStorageProcessor draftPageStorageProcessor) {
    // A null Cleaner from the module ends in NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideCleaner(documentStoreStrategy, pageStorageProcessor, draftPageStorageProcessor));
  }

  @Override
  public Cleaner get() {
    // The providers are asked left to right: strategy, page storage, then draft page storage. If
    // one throws, the rest are skipped and the module is not called.
    return provideCleaner(module, documentStoreStrategyProvider.get(), pageStorageProcessorProvider.get(), draftPageStorageProcessorProvider.get());
  }
}
