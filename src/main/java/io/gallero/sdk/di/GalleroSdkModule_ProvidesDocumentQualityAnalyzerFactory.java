/*
 * Builds a DocumentQualityAnalyzer by passing the SapManager from its provider to
 * GalleroSdkModule.providesDocumentQualityAnalyzer. get() resolves the SapManager on every call.
 * It then forwards that value and the held module to the static method, which applies the non-null
 * check.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.process.DocumentQualityAnalyzer;

import javax.inject.Provider;

/**
 * Supplies DocumentQualityAnalyzer through GalleroSdkModule.providesDocumentQualityAnalyzer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory implements Factory<DocumentQualityAnalyzer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory(module, sapManagerProvider);
  }

  /**
   * Lets a caller that already holds a module and a SapManager skip the factory; a null result
   * still ends in NullPointerException from checkNotNullFromProvides.
   */
  public static DocumentQualityAnalyzer providesDocumentQualityAnalyzer(GalleroSdkModule instance, SapManager sapManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesDocumentQualityAnalyzer(sapManager));
  }

  @Override
  public DocumentQualityAnalyzer get() {
    return providesDocumentQualityAnalyzer(module, sapManagerProvider.get());
  }
}
