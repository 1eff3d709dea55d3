/*
 * Supplies a ComposerCache from GalleroSdkModule.provideComposerCache. Its only input is an
 * Android Context, taken from its provider each time get() runs. The static provideComposerCache
 * accepts a Context directly and skips the provider.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.ComposerCache;

import javax.inject.Provider;

/**
 * Supplies ComposerCache through GalleroSdkModule.provideComposerCache.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideComposerCacheFactory implements Factory<ComposerCache> {
  private final GalleroSdkModule module;

  private final Provider<Context> contextProvider;

  public GalleroSdkModule_ProvideComposerCacheFactory(GalleroSdkModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static GalleroSdkModule_ProvideComposerCacheFactory create(GalleroSdkModule module, Provider<Context> contextProvider) {
    return new GalleroSdkModule_ProvideComposerCacheFactory(module, contextProvider);
  }

  public static ComposerCache provideComposerCache(GalleroSdkModule instance, Context context) {
    // A null cache from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideComposerCache(context));
  }

  @Override
  public ComposerCache get() {
    // The Context is resolved before the module is called, so if the Context provider fails, the
    // module never runs.
    return provideComposerCache(module, contextProvider.get());
  }
}
