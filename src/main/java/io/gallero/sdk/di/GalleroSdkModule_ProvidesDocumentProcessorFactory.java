/*
 * Builds a DocumentProcessor from four inputs: a SapManager, a DocumentStoreStrategy, a
 * ComposerFactory and a ProcessorMonitor<Document>. The module combines them. The ComposerFactory
 * can come from ProvidesComposerFactoryFactory, which resolves a SapManager of its own. A single
 * get() may therefore reach the SapManager provider twice, and shared identity depends on that
 * provider's scoping. All four providers are resolved in order before the module runs.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies DocumentProcessor through GalleroSdkModule.providesDocumentProcessor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesDocumentProcessorFactory implements Factory<DocumentProcessor> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * The same DocumentStoreStrategy type the OCR PDF renderer factory requests; this factory does
   * not decide whether the two share an instance.
   */
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  /**
   * Resolving this builds a ComposerFactory with fresh Lazy handles for the base and P2 composer
   * factories, which are not yet created at that point.
   */
  private final Provider<ComposerFactory> composerFactoryProvider;

  /**
   * Dagger keys this binding by the full generic type, so only a ProcessorMonitor bound for
   * Document satisfies it; a monitor bound with another type argument does not.
   */
  private final Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider;

  public GalleroSdkModule_ProvidesDocumentProcessorFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<ComposerFactory> composerFactoryProvider, Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.composerFactoryProvider = composerFactoryProvider;
    this.documentProcessorMonitorProvider = documentProcessorMonitorProvider;
  }

  public static GalleroSdkModule_ProvidesDocumentProcessorFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<ComposerFactory> composerFactoryProvider, Provider<ProcessorMonitor<Document>> documentProcessorMonitorProvider) {
    return new GalleroSdkModule_ProvidesDocumentProcessorFactory(module, sapManagerProvider, documentStoreStrategyProvider, composerFactoryProvider, documentProcessorMonitorProvider);
  }

  public static DocumentProcessor providesDocumentProcessor(GalleroSdkModule instance, SapManager sapManager, DocumentStoreStrategy documentStoreStrategy, ComposerFactory composerFactory, ProcessorMonitor<Document> documentProcessorMonitor) {
    // Throws NullPointerException instead of returning a null processor.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentProcessor(sapManager, documentStoreStrategy, composerFactory, documentProcessorMonitor));
  }

  @Override
  public DocumentProcessor get() {
    // The order is SapManager, store strategy, composer factory, then monitor. An exception from
    // any provider skips the remaining ones and the module call.
    return providesDocumentProcessor(module, sapManagerProvider.get(), documentStoreStrategyProvider.get(), composerFactoryProvider.get(), documentProcessorMonitorProvider.get());
  }
}
