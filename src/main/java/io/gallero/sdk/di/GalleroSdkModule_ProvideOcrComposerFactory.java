/*
 * Assembles an OcrComposer from five collaborators: the blob manager, the OCR PDF renderer, a
 * simple composer, the SapManager and the OCR settings. Each collaborator comes from its own
 * provider. Several of them are built by other factories in this document, such as the
 * ProvideOcrPdfRendererFactory and ProvideOcrSettingsFactory. Nothing is resolved at construction.
 * All five providers are called, in order, whenever get() runs, and the module then combines the
 * results.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.compose.OcrComposer;

import javax.inject.Provider;

/**
 * Supplies OcrComposer through GalleroSdkModule.provideOcrComposer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideOcrComposerFactory implements Factory<OcrComposer> {
  private final GalleroSdkModule module;

  /**
   * Same BlobManager type that ProvidesBlobManagerFactory produces; resolving it can in turn pull
   * in a BlobStoreStrategy and a BlobFactory.
   */
  private final Provider<BlobManager> blobManagerProvider;

  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  public GalleroSdkModule_ProvideOcrComposerFactory(GalleroSdkModule module, Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider, Provider<SimpleComposer> simpleComposerProvider, Provider<SapManager> sapManagerProvider, Provider<OcrSettings> ocrSettingsProvider) {
    this.module = module;
    this.blobManagerProvider = blobManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
  }

  public static GalleroSdkModule_ProvideOcrComposerFactory create(GalleroSdkModule module, Provider<BlobManager> blobManagerProvider, Provider<OcrPdfRenderer> pdfRendererProvider, Provider<SimpleComposer> simpleComposerProvider, Provider<SapManager> sapManagerProvider, Provider<OcrSettings> ocrSettingsProvider) {
    return new GalleroSdkModule_ProvideOcrComposerFactory(module, blobManagerProvider, pdfRendererProvider, simpleComposerProvider, sapManagerProvider, ocrSettingsProvider);
  }

  /**
   * Static form lets callers that already hold all five dependencies invoke the module without
   * creating a factory; the null check applies either way.
   */
  public static OcrComposer provideOcrComposer(GalleroSdkModule instance, BlobManager blobManager, OcrPdfRenderer pdfRenderer, SimpleComposer simpleComposer, SapManager sapManager, OcrSettings ocrSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideOcrComposer(blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings));
  }

  @Override
  public OcrComposer get() {
    // Arguments are evaluated left to right: blob manager, renderer, simple composer, SapManager,
    // then settings. If any provider throws, the later ones are skipped and no composer is built.
    return provideOcrComposer(module, blobManagerProvider.get(), pdfRendererProvider.get(), simpleComposerProvider.get(), sapManagerProvider.get(), ocrSettingsProvider.get());
  }
}
