/*
 * Builds a MultipleDocumentsDraftExtractor by passing a SharedPreferences instance to the module.
 * The result is the same type that ProvidesDocumentDraftExtractorFactory below takes as an input.
 * The preferences are fetched from the provider on each get(), and only then is the module called.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;

import javax.inject.Provider;

/**
 * Supplies MultipleDocumentsDraftExtractor through GalleroSdkModule.provideMultipleDocumentsDraftExtractor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory implements Factory<MultipleDocumentsDraftExtractor> {
  private final GalleroSdkModule module;

  /**
   * Stored unresolved; the constructor never calls get() on it, so no preferences are obtained
   * until an extractor is actually requested.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(GalleroSdkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    this.module = module;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  public static GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory create(GalleroSdkModule module, Provider<SharedPreferences> sharedPreferencesProvider) {
    return new GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory(module, sharedPreferencesProvider);
  }

  public static MultipleDocumentsDraftExtractor provideMultipleDocumentsDraftExtractor(GalleroSdkModule instance, SharedPreferences sharedPreferences) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideMultipleDocumentsDraftExtractor(sharedPreferences));
  }

  @Override
  public MultipleDocumentsDraftExtractor get() {
    // The preferences are resolved first; if that provider throws, the module method is never
    // reached.
    return provideMultipleDocumentsDraftExtractor(module, sharedPreferencesProvider.get());
  }
}
