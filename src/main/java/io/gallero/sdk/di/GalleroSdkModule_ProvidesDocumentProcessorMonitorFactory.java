/*
 * Builds a ProcessorMonitor for Document by passing the DocumentStoreStrategy from its provider to
 * GalleroSdkModule.providesDocumentProcessorMonitor. The component makes the factory through
 * create or the constructor, and then calls get() each time it needs the monitor. get() resolves
 * the strategy first and hands it, with the held module, to the static method, which a caller can
 * also use directly with values already in hand.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies ProcessorMonitor through GalleroSdkModule.providesDocumentProcessorMonitor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory implements Factory<ProcessorMonitor<Document>> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  public GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider) {
    return new GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory(module, documentStoreStrategyProvider);
  }

  /**
   * If the module method returns null, checkNotNullFromProvides throws NullPointerException, so
   * callers of this method never receive null.
   */
  public static ProcessorMonitor<Document> providesDocumentProcessorMonitor(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentProcessorMonitor(documentStoreStrategy));
  }

  @Override
  public ProcessorMonitor<Document> get() {
    return providesDocumentProcessorMonitor(module, documentStoreStrategyProvider.get());
  }
}
