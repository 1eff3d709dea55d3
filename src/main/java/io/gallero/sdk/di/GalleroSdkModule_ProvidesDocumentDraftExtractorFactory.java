/*
 * Builds a DocumentDraftExtractor from a CombinedDocumentDraftExtractor and a
 * MultipleDocumentsDraftExtractor. The second one is the type
 * ProvideMultipleDocumentsDraftExtractorFactory produces. Both inputs are resolved on every get()
 * and passed to the module, which returns the single extractor type the rest of the code injects.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

/**
 * Supplies DocumentDraftExtractor through GalleroSdkModule.providesDocumentDraftExtractor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesDocumentDraftExtractorFactory implements Factory<DocumentDraftExtractor> {
  private final GalleroSdkModule module;

  /**
   * Resolved first on each get(), before the multiple-documents extractor.
   */
  private final Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider;

  /**
   * Resolving this calls through to the module with SharedPreferences when it is bound to
   * ProvideMultipleDocumentsDraftExtractorFactory.
   */
  private final Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider;

  public GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(GalleroSdkModule module, Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider, Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    this.module = module;
    this.combinedDocumentDraftExtractorProvider = combinedDocumentDraftExtractorProvider;
    this.multipleDocumentsDraftExtractorProvider = multipleDocumentsDraftExtractorProvider;
  }

  public static GalleroSdkModule_ProvidesDocumentDraftExtractorFactory create(GalleroSdkModule module, Provider<CombinedDocumentDraftExtractor> combinedDocumentDraftExtractorProvider, Provider<MultipleDocumentsDraftExtractor> multipleDocumentsDraftExtractorProvider) {
    return new GalleroSdkModule_ProvidesDocumentDraftExtractorFactory(module, combinedDocumentDraftExtractorProvider, multipleDocumentsDraftExtractorProvider);
  }

  public static DocumentDraftExtractor providesDocumentDraftExtractor(GalleroSdkModule instance, CombinedDocumentDraftExtractor combinedDocumentDraftExtractor, MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor) {
    // A null extractor from the module raises a NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentDraftExtractor(combinedDocumentDraftExtractor, multipleDocumentsDraftExtractor));
  }

  @Override
  public DocumentDraftExtractor get() {
    // Both extractors are fully built before the module is called, whichever of them the module
    // ends up using, so a failure in either stops the whole request.
    return providesDocumentDraftExtractor(module, combinedDocumentDraftExtractorProvider.get(), multipleDocumentsDraftExtractorProvider.get());
  }
}
