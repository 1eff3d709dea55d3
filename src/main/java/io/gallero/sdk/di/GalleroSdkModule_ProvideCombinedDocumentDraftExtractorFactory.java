/*
 * Provides a CombinedDocumentDraftExtractor by handing the DocumentStoreStrategy and the
 * SharedPreferences to GalleroSdkModule.provideCombinedDocumentDraftExtractor. Both inputs come
 * from providers resolved on each get(), the strategy first, so the extractor is built from
 * whatever those providers yield at call time. The static method offers the same path to callers
 * that already hold both objects.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies CombinedDocumentDraftExtractor through GalleroSdkModule.provideCombinedDocumentDraftExtractor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory implements Factory<CombinedDocumentDraftExtractor> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  /**
   * Held as a Provider, so the SharedPreferences is not obtained when the factory is built.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory(module, documentStoreStrategyProvider, sharedPreferencesProvider);
  }

  public static CombinedDocumentDraftExtractor provideCombinedDocumentDraftExtractor(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy, SharedPreferences sharedPreferences) {
    // The module must return a non-null extractor; a null is turned into a NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(instance.provideCombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences));
  }

  @Override
  public CombinedDocumentDraftExtractor get() {
    // If the strategy provider throws, the preferences provider is never asked.
    return provideCombinedDocumentDraftExtractor(module, documentStoreStrategyProvider.get(), sharedPreferencesProvider.get());
  }
}
