/*
 * Creates a PdfImagesExtractor from a FileIOProcessor and the Application. Both come from
 * providers that are resolved on each get(). The module then receives the two values and builds
 * the extractor.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies PdfImagesExtractor through GalleroSdkModule.providePdfImagesExtractor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidePdfImagesExtractorFactory implements Factory<PdfImagesExtractor> {
  private final GalleroSdkModule module;

  /**
   * Resolved before applicationProvider on every get(), matching the module method's parameter
   * order.
   */
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  /**
   * Expects the android.app.Application binding specifically; a plain Context binding would not
   * satisfy this Provider type.
   */
  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidePdfImagesExtractorFactory(GalleroSdkModule module, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Application> applicationProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.applicationProvider = applicationProvider;
  }

  public static GalleroSdkModule_ProvidePdfImagesExtractorFactory create(GalleroSdkModule module, Provider<FileIOProcessor> fileIOProcessorProvider, Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidePdfImagesExtractorFactory(module, fileIOProcessorProvider, applicationProvider);
  }

  public static PdfImagesExtractor providePdfImagesExtractor(GalleroSdkModule instance, FileIOProcessor fileIOProcessor, Application application) {
    // Fails with NullPointerException if the module returns null; otherwise the extractor is
    // returned as built.
    return Preconditions.checkNotNullFromProvides(instance.providePdfImagesExtractor(fileIOProcessor, application));
  }

  @Override
  public PdfImagesExtractor get() {
    // If either provider throws, no extractor is created and the exception propagates to the
    // caller of get().
    return providePdfImagesExtractor(module, fileIOProcessorProvider.get(), applicationProvider.get());
  }
}
