/*
 * Assembles a PDFRenderer from eight collaborators and passes them to
 * GalleroSdkModule.pdfRenderer: a context, file I/O, draft extraction, document processing, a
 * storage strategy, a composer, cleanup and the SapManager. Each collaborator arrives through its
 * own Provider and is resolved only when get() runs, so building this factory creates none of
 * them. The static pdfRenderer takes objects that already exist and can be called without
 * providers.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.process.PDFRenderer;

import javax.inject.Provider;

/**
 * Supplies PDFRenderer through GalleroSdkModule.pdfRenderer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_PdfRendererFactory implements Factory<PDFRenderer> {
  private final GalleroSdkModule module;

  /**
   * Providers are stored instead of values so that each get() obtains its instances at call time;
   * the scoping of each provider decides whether those instances are shared across calls.
   */
  private final Provider<Context> contextProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<DocumentDraftExtractor> documentDraftExtractorProvider;

  private final Provider<DocumentProcessor> documentProcessorProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<Cleaner> cleanerProvider;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * No argument is checked for null here; a null provider fails only later, when get()
   * dereferences it.
   */
  public GalleroSdkModule_PdfRendererFactory(GalleroSdkModule module, Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentDraftExtractor> documentDraftExtractorProvider, Provider<DocumentProcessor> documentProcessorProvider, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<SimpleComposer> simpleComposerProvider, Provider<Cleaner> cleanerProvider, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.documentDraftExtractorProvider = documentDraftExtractorProvider;
    this.documentProcessorProvider = documentProcessorProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.cleanerProvider = cleanerProvider;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Builds the same object as the constructor, so wiring code can create the factory without
   * calling new.
   */
  public static GalleroSdkModule_PdfRendererFactory create(GalleroSdkModule module, Provider<Context> contextProvider, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<DocumentDraftExtractor> documentDraftExtractorProvider, Provider<DocumentProcessor> documentProcessorProvider, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<SimpleComposer> simpleComposerProvider, Provider<Cleaner> cleanerProvider, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_PdfRendererFactory(module, contextProvider, fileIOProcessorProvider, documentDraftExtractorProvider, documentProcessorProvider, documentStoreStrategyProvider, simpleComposerProvider, cleanerProvider, sapManagerProvider);
  }

  public static PDFRenderer pdfRenderer(GalleroSdkModule instance, Context context, FileIOProcessor fileIOProcessor, DocumentDraftExtractor documentDraftExtractor, DocumentProcessor documentProcessor, DocumentStoreStrategy documentStoreStrategy, SimpleComposer simpleComposer, Cleaner cleaner, SapManager sapManager) {
    // The renderer returned by the module is checked for null, which throws NullPointerException
    // instead of handing null to consumers.
    return Preconditions.checkNotNullFromProvides(instance.pdfRenderer(context, fileIOProcessor, documentDraftExtractor, documentProcessor, documentStoreStrategy, simpleComposer, cleaner, sapManager));
  }

  @Override
  public PDFRenderer get() {
    // Java evaluates arguments left to right, so the providers are asked in parameter order,
    // Context first and SapManager last; if one throws, the later ones are never called and the
    // module is not reached.
    return pdfRenderer(module, contextProvider.get(), fileIOProcessorProvider.get(), documentDraftExtractorProvider.get(), documentProcessorProvider.get(), documentStoreStrategyProvider.get(), simpleComposerProvider.get(), cleanerProvider.get(), sapManagerProvider.get());
  }
}
