/*
 * Creates a GenericDocumentRecognizer by passing a SapManager and a BlobManager to
 * GalleroSdkModule.provideGenericDocumentRecognizer. Both collaborators stay behind providers
 * until get() runs and are fetched in that order each time, so whether calls share them depends on
 * how those providers are scoped. The static method takes objects that already exist and skips the
 * providers.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;

import javax.inject.Provider;

/**
 * Supplies GenericDocumentRecognizer through GalleroSdkModule.provideGenericDocumentRecognizer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideGenericDocumentRecognizerFactory implements Factory<GenericDocumentRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Stores references only; nothing is fetched or null-checked at construction.
   */
  public GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  public static GalleroSdkModule_ProvideGenericDocumentRecognizerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvideGenericDocumentRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static GenericDocumentRecognizer provideGenericDocumentRecognizer(GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    // A null recognizer from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideGenericDocumentRecognizer(sapManager, blobManager));
  }

  @Override
  public GenericDocumentRecognizer get() {
    // If the SapManager provider fails, the BlobManager is never requested.
    return provideGenericDocumentRecognizer(module, sapManagerProvider.get(), blobManagerProvider.get());
  }
}
