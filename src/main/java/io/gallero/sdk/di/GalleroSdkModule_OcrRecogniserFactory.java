/*
 * Builds an OpticalCharacterRecognizer for a Dagger graph by taking eleven dependencies from their
 * providers and passing them, with the stored module, to the module's ocrRecogniser method. The
 * constructor and create only store references, so the factory can exist before any dependency has
 * been resolved. Each get() resolves every provider again and routes through the static
 * ocrRecogniser helper. That helper can also be called directly with values already in hand, and
 * it refuses a null result.
 */
package io.gallero.sdk.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies OpticalCharacterRecognizer by delegating to GalleroSdkModule.ocrRecogniser. It keeps no
 * instance of its own, so every get() runs the module method again with freshly fetched
 * dependencies.
 */
public final class GalleroSdkModule_OcrRecogniserFactory implements Factory<OpticalCharacterRecognizer> {
  /**
   * The module whose ocrRecogniser method builds the recognizer; every get() calls this same
   * object, so any state it holds is shared across all recognizers this factory produces.
   */
  private final GalleroSdkModule module;

  /**
   * Provider fields are read only inside get(), once per call, so the provider's own scoping
   * decides whether successive recognizers share an instance.
   */
  private final Provider<Context> contextProvider;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<OcrPdfRenderer> pdfRendererProvider;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<SimpleComposer> simpleComposerProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<OcrSettings> ocrSettingsProvider;

  /**
   * Bound apart from pdfRendererProvider, so the binarizer reaches the module as its own argument
   * even though its type is nested in OcrPdfRenderer.
   */
  private final Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_OcrRecogniserFactory(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider,
      Provider<BlobManager> blobManagerProvider) {
    // References are stored unchecked; a null provider shows up only as a NullPointerException on
    // the first get().
    this.module = module;
    this.contextProvider = contextProvider;
    this.sapManagerProvider = sapManagerProvider;
    this.pdfRendererProvider = pdfRendererProvider;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.simpleComposerProvider = simpleComposerProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.ocrSettingsProvider = ocrSettingsProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  /**
   * Does nothing beyond calling the constructor with the same arguments in the same order.
   */
  public static GalleroSdkModule_OcrRecogniserFactory create(GalleroSdkModule module,
      Provider<Context> contextProvider, Provider<SapManager> sapManagerProvider,
      Provider<OcrPdfRenderer> pdfRendererProvider,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<SimpleComposer> simpleComposerProvider,
      Provider<BlobStoreStrategy> blobStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<OcrSettings> ocrSettingsProvider,
      Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider,
      Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_OcrRecogniserFactory(module, contextProvider, sapManagerProvider, pdfRendererProvider, documentStoreStrategyProvider, simpleComposerProvider, blobStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider, ocrSettingsProvider, bitmapBinarizerProvider, blobManagerProvider);
  }

  /**
   * Works on values that are already resolved, so no provider is involved; the instance argument
   * is the module that does the building.
   */
  public static OpticalCharacterRecognizer ocrRecogniser(GalleroSdkModule instance,
      Context context, SapManager sapManager, OcrPdfRenderer pdfRenderer,
      DocumentStoreStrategy documentStoreStrategy, SimpleComposer simpleComposer,
      BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor, OcrSettings ocrSettings,
      OcrPdfRenderer.BitmapBinarizer bitmapBinarizer, BlobManager blobManager) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null; otherwise
    // the module's object is returned as is.
    return Preconditions.checkNotNullFromProvides(instance.ocrRecogniser(context, sapManager, pdfRenderer, documentStoreStrategy, simpleComposer, blobStoreStrategy, pageFileStorage, fileIOProcessor, ocrSettings, bitmapBinarizer, blobManager));
  }

  @Override
  public OpticalCharacterRecognizer get() {
    // Java evaluates these arguments left to right, so context is requested first and blobManager
    // last; if any provider throws, the later ones are not asked and the module method never runs.
    return ocrRecogniser(module, contextProvider.get(), sapManagerProvider.get(), pdfRendererProvider.get(), documentStoreStrategyProvider.get(), simpleComposerProvider.get(), blobStoreStrategyProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get(), ocrSettingsProvider.get(), bitmapBinarizerProvider.get(), blobManagerProvider.get());
  }
}
