/*
 * Builds an OcrPdfRenderer from six inputs: document and blob store strategies, page file storage,
 * a bitmap binarizer, a FileIOProcessor and a ComposerCache. The module combines them. The
 * renderer is one of the inputs that ProvideOcrComposerFactory consumes. Every get() resolves all
 * six providers afresh before the module is called, so the cost of one renderer request includes
 * building whatever those providers do not cache.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies OcrPdfRenderer through GalleroSdkModule.provideOcrPdfRenderer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideOcrPdfRendererFactory implements Factory<OcrPdfRenderer> {
  private final GalleroSdkModule module;

  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<BlobStoreStrategy> blobStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  /**
   * Typed as the nested OcrPdfRenderer.BitmapBinarizer interface, the same type
   * ProvidesBitmapBinarizerFactory returns, not the concrete ImageProcessorBitmapBinarizer.
   */
  private final Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider;

  /**
   * Same FileIOProcessor type that ProvidePdfImagesExtractorFactory requests, so whether both
   * receive one shared instance depends on how this provider is bound.
   */
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<ComposerCache> composerCacheProvider;

  /**
   * Only stores the providers; constructing the factory triggers no dependency creation.
   */
  public GalleroSdkModule_ProvideOcrPdfRendererFactory(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<PageFileStorage> pageFileStorageProvider, Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<ComposerCache> composerCacheProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.blobStoreStrategyProvider = blobStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.composerCacheProvider = composerCacheProvider;
  }

  public static GalleroSdkModule_ProvideOcrPdfRendererFactory create(GalleroSdkModule module, Provider<DocumentStoreStrategy> documentStoreStrategyProvider, Provider<BlobStoreStrategy> blobStoreStrategyProvider, Provider<PageFileStorage> pageFileStorageProvider, Provider<OcrPdfRenderer.BitmapBinarizer> bitmapBinarizerProvider, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<ComposerCache> composerCacheProvider) {
    return new GalleroSdkModule_ProvideOcrPdfRendererFactory(module, documentStoreStrategyProvider, blobStoreStrategyProvider, pageFileStorageProvider, bitmapBinarizerProvider, fileIOProcessorProvider, composerCacheProvider);
  }

  public static OcrPdfRenderer provideOcrPdfRenderer(GalleroSdkModule instance, DocumentStoreStrategy documentStoreStrategy, BlobStoreStrategy blobStoreStrategy, PageFileStorage pageFileStorage, OcrPdfRenderer.BitmapBinarizer bitmapBinarizer, FileIOProcessor fileIOProcessor, ComposerCache composerCache) {
    // A null renderer from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideOcrPdfRenderer(documentStoreStrategy, blobStoreStrategy, pageFileStorage, bitmapBinarizer, fileIOProcessor, composerCache));
  }

  @Override
  public OcrPdfRenderer get() {
    // Providers are called in parameter order, from document store strategy through composer
    // cache. An exception from any of them stops the chain before the module runs.
    return provideOcrPdfRenderer(module, documentStoreStrategyProvider.get(), blobStoreStrategyProvider.get(), pageFileStorageProvider.get(), bitmapBinarizerProvider.get(), fileIOProcessorProvider.get(), composerCacheProvider.get());
  }
}
