/*
 * Produces a BarcodeDocumentParser from GalleroSdkModule.galleroBarcodeDocumentParser and feeds it
 * the SapManager taken from the injected provider. The static galleroBarcodeDocumentParser lets
 * callers pass the module and the SapManager themselves, without any provider.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;

import javax.inject.Provider;

/**
 * Supplies BarcodeDocumentParser through GalleroSdkModule.galleroBarcodeDocumentParser.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_GalleroBarcodeDocumentParserFactory implements Factory<BarcodeDocumentParser> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_GalleroBarcodeDocumentParserFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_GalleroBarcodeDocumentParserFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_GalleroBarcodeDocumentParserFactory(module, sapManagerProvider);
  }

  public static BarcodeDocumentParser galleroBarcodeDocumentParser(GalleroSdkModule instance, SapManager sapManager) {
    // The module must not return null; if it does, checkNotNullFromProvides throws
    // NullPointerException rather than letting null be injected.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDocumentParser(sapManager));
  }

  @Override
  public BarcodeDocumentParser get() {
    // Each call takes a SapManager from the provider first, so the provider's scoping decides
    // whether calls share one.
    return galleroBarcodeDocumentParser(module, sapManagerProvider.get());
  }
}
