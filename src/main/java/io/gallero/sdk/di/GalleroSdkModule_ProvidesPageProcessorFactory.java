/*
 * Builds a PageProcessor by resolving a FileIOProcessor, a PageFileStorage and a ContourDetector
 * and passing them to the module's providesPageProcessor. Unlike the storage processor factories,
 * it takes a plain FileIOProcessor and no settings object. Each get() repeats the lookups and the
 * module call, and a null result is refused.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies PageProcessor from GalleroSdkModule.providesPageProcessor. Each get() calls the module
 * method again rather than reusing an earlier result.
 */
public final class GalleroSdkModule_ProvidesPageProcessorFactory implements Factory<PageProcessor> {
  private final GalleroSdkModule module;

  /**
   * The providers are held rather than their values, so an unscoped provider can hand each new
   * PageProcessor a different instance.
   */
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  public GalleroSdkModule_ProvidesPageProcessorFactory(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.contourDetectorProvider = contourDetectorProvider;
  }

  public static GalleroSdkModule_ProvidesPageProcessorFactory create(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider) {
    return new GalleroSdkModule_ProvidesPageProcessorFactory(module, fileIOProcessorProvider, pageFileStorageProvider, contourDetectorProvider);
  }

  public static PageProcessor providesPageProcessor(GalleroSdkModule instance,
      FileIOProcessor fileIOProcessor, PageFileStorage pageFileStorage,
      ContourDetector contourDetector) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null; otherwise
    // the processor passes through unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesPageProcessor(fileIOProcessor, pageFileStorage, contourDetector));
  }

  @Override
  public PageProcessor get() {
    // The FileIOProcessor is requested first and the ContourDetector last, because Java evaluates
    // arguments left to right; a throwing provider prevents the module call.
    return providesPageProcessor(module, fileIOProcessorProvider.get(), pageFileStorageProvider.get(), contourDetectorProvider.get());
  }
}
