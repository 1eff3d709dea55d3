/*
 * Builds a DraftPageStorageProcessor by resolving a ContourDetector, two storages,
 * PageStorageSettings and an ImageFileIOProcessor, then passing them to the module's
 * providesDraftPageStorageProcessor. Compared with
 * GalleroSdkModule_ProvidesPageStorageProcessorFactory, it adds a DraftPageStorage in front of the
 * PageStorage, and the other three dependencies are the same types. Nothing is resolved until
 * get(), which asks each provider once per call.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies DraftPageStorageProcessor by calling
 * GalleroSdkModule.providesDraftPageStorageProcessor. It takes two separate storages: the draft
 * DraftPageStorage and the main PageStorage.
 */
public final class GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory implements Factory<DraftPageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  /**
   * The draft storage and the main storage are distinct types, so swapping them would not compile;
   * in every signature here the draft one comes before the main one.
   */
  private final Provider<DraftPageStorage> draftPageStorageProvider;

  private final Provider<PageStorage> mainPageStorageProvider;

  /**
   * This is the same settings type that the non-draft storage processor factory takes; whether
   * both processors see one object depends on the provider bound here.
   */
  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  /**
   * An ImageFileIOProcessor, not the plain FileIOProcessor that the page and draft page processors
   * take.
   */
  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider,
      Provider<PageStorage> mainPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.draftPageStorageProvider = draftPageStorageProvider;
    this.mainPageStorageProvider = mainPageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory create(
      GalleroSdkModule module, Provider<ContourDetector> contourDetectorProvider,
      Provider<DraftPageStorage> draftPageStorageProvider,
      Provider<PageStorage> mainPageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory(module, contourDetectorProvider, draftPageStorageProvider, mainPageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
  }

  public static DraftPageStorageProcessor providesDraftPageStorageProcessor(GalleroSdkModule instance,
      ContourDetector contourDetector, DraftPageStorage draftPageStorage,
      PageStorage mainPageStorage, PageStorageSettings pageStorageSettings,
      ImageFileIOProcessor imageFileIOProcessor) {
    // A null from the module is rejected with a NullPointerException; a non-null processor is
    // returned unchanged.
    return Preconditions.checkNotNullFromProvides(instance.providesDraftPageStorageProcessor(contourDetector, draftPageStorage, mainPageStorage, pageStorageSettings, imageFileIOProcessor));
  }

  @Override
  public DraftPageStorageProcessor get() {
    // Arguments are evaluated left to right, so the contour detector is requested first and the
    // image file IO processor last; an exception from any provider stops the call before the
    // module runs.
    return providesDraftPageStorageProcessor(module, contourDetectorProvider.get(), draftPageStorageProvider.get(), mainPageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }
}
