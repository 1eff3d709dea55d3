/*
 * Produces a DocumentStoreStrategy through GalleroSdkModule.provideDocumentStoreStrategy from a
 * Context and SharedPreferences. Both come from providers resolved at each get(), Context first,
 * so the strategy is built from the values those providers give at that moment. The cleaner,
 * composer, draft extractor and PDF renderer factories here all take a DocumentStoreStrategy as an
 * input.
 */
package io.gallero.sdk.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DocumentStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies DocumentStoreStrategy through GalleroSdkModule.provideDocumentStoreStrategy.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideDocumentStoreStrategyFactory implements Factory<DocumentStoreStrategy> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvideDocumentStoreStrategyFactory(GalleroSdkModule module, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvideDocumentStoreStrategyFactory create(GalleroSdkModule module, Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvideDocumentStoreStrategyFactory(module, contextProvider, preferencesProvider);
  }

  public static DocumentStoreStrategy provideDocumentStoreStrategy(GalleroSdkModule instance, Context context, SharedPreferences preferences) {
    // Throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideDocumentStoreStrategy(context, preferences));
  }

  @Override
  public DocumentStoreStrategy get() {
    // If the Context provider throws, the preferences provider and the module are never reached.
    return provideDocumentStoreStrategy(module, contextProvider.get(), preferencesProvider.get());
  }
}
