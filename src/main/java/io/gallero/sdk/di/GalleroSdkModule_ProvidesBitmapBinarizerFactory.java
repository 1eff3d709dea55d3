/*
 * Converts a concrete ImageProcessorBitmapBinarizer into the OcrPdfRenderer.BitmapBinarizer
 * interface type by passing it through the module. The result type is the one that
 * ProvideOcrPdfRendererFactory requests for its bitmap binarizer.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;

import javax.inject.Provider;

/**
 * Supplies OcrPdfRenderer.BitmapBinarizer through GalleroSdkModule.providesBitmapBinarizer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBitmapBinarizerFactory implements Factory<OcrPdfRenderer.BitmapBinarizer> {
  private final GalleroSdkModule module;

  /**
   * Typed as the concrete class, so this dependency is looked up by that class, separate from the
   * interface type this factory returns.
   */
  private final Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider;

  public GalleroSdkModule_ProvidesBitmapBinarizerFactory(GalleroSdkModule module, Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider) {
    this.module = module;
    this.bitmapBinarizerProvider = bitmapBinarizerProvider;
  }

  public static GalleroSdkModule_ProvidesBitmapBinarizerFactory create(GalleroSdkModule module, Provider<ImageProcessorBitmapBinarizer> bitmapBinarizerProvider) {
    return new GalleroSdkModule_ProvidesBitmapBinarizerFactory(module, bitmapBinarizerProvider);
  }

  public static OcrPdfRenderer.BitmapBinarizer providesBitmapBinarizer(GalleroSdkModule instance, ImageProcessorBitmapBinarizer bitmapBinarizer) {
    // Throws NullPointerException if the module returns null for the binarizer.
    return Preconditions.checkNotNullFromProvides(instance.providesBitmapBinarizer(bitmapBinarizer));
  }

  @Override
  public OcrPdfRenderer.BitmapBinarizer get() {
    // A new concrete binarizer is requested from the provider each time, before the module adapts
    // it.
    return providesBitmapBinarizer(module, bitmapBinarizerProvider.get());
  }
}
