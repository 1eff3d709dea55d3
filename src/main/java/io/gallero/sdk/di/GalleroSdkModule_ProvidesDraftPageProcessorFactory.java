/*
 * Builds a DraftPageProcessor from a FileIOProcessor, a DraftPageFileStorage and a ContourDetector
 * through the module's providesDraftPageProcessor. It has the same shape as
 * GalleroSdkModule_ProvidesPageProcessorFactory, which takes the same FileIOProcessor and
 * ContourDetector types but a PageFileStorage in place of the draft storage. No provider is
 * touched until get().
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies DraftPageProcessor through GalleroSdkModule.providesDraftPageProcessor. No instance is
 * kept between get() calls.
 */
public final class GalleroSdkModule_ProvidesDraftPageProcessorFactory implements Factory<DraftPageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  /**
   * Draft pages come through DraftPageFileStorage, a different type from the PageFileStorage used
   * for regular pages, so draft and regular processors are wired to separate storage bindings.
   */
  private final Provider<DraftPageFileStorage> draftPageFileStorageProvider;

  private final Provider<ContourDetector> contourDetectorProvider;

  public GalleroSdkModule_ProvidesDraftPageProcessorFactory(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
    this.draftPageFileStorageProvider = draftPageFileStorageProvider;
    this.contourDetectorProvider = contourDetectorProvider;
  }

  public static GalleroSdkModule_ProvidesDraftPageProcessorFactory create(GalleroSdkModule module,
      Provider<FileIOProcessor> fileIOProcessorProvider,
      Provider<DraftPageFileStorage> draftPageFileStorageProvider,
      Provider<ContourDetector> contourDetectorProvider) {
    return new GalleroSdkModule_ProvidesDraftPageProcessorFactory(module, fileIOProcessorProvider, draftPageFileStorageProvider, contourDetectorProvider);
  }

  public static DraftPageProcessor providesDraftPageProcessor(GalleroSdkModule instance,
      FileIOProcessor fileIOProcessor, DraftPageFileStorage draftPageFileStorage,
      ContourDetector contourDetector) {
    // checkNotNullFromProvides turns a null module result into a NullPointerException instead of
    // handing it on.
    return Preconditions.checkNotNullFromProvides(instance.providesDraftPageProcessor(fileIOProcessor, draftPageFileStorage, contourDetector));
  }

  @Override
  public DraftPageProcessor get() {
    // Providers are asked left to right, the FileIOProcessor first and the ContourDetector last;
    // if one throws, the rest are skipped and the module is not called.
    return providesDraftPageProcessor(module, fileIOProcessorProvider.get(), draftPageFileStorageProvider.get(), contourDetectorProvider.get());
  }
}
