/*
 * Builds a PageStorageProcessor by resolving a ContourDetector, a PageStorage, PageStorageSettings
 * and an ImageFileIOProcessor and passing them to the module's providesPageStorageProcessor. Its
 * inputs are those of the draft storage processor factory minus the DraftPageStorage. Construction
 * only stores references, and every get() resolves all four providers again before calling the
 * module.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies PageStorageProcessor through GalleroSdkModule.providesPageStorageProcessor. It holds no
 * processor itself, so every get() constructs through the module.
 */
public final class GalleroSdkModule_ProvidesPageStorageProcessorFactory implements Factory<PageStorageProcessor> {
  private final GalleroSdkModule module;

  private final Provider<ContourDetector> contourDetectorProvider;

  /**
   * A single PageStorage here, where the draft variant takes both a DraftPageStorage and this
   * type.
   */
  private final Provider<PageStorage> pageStorageProvider;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  /**
   * Typed as ImageFileIOProcessor, so a plain FileIOProcessor binding cannot satisfy it.
   */
  private final Provider<ImageFileIOProcessor> imageFileIOProcessorProvider;

  public GalleroSdkModule_ProvidesPageStorageProcessorFactory(GalleroSdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    this.module = module;
    this.contourDetectorProvider = contourDetectorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
    this.imageFileIOProcessorProvider = imageFileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvidesPageStorageProcessorFactory create(GalleroSdkModule module,
      Provider<ContourDetector> contourDetectorProvider,
      Provider<PageStorage> pageStorageProvider,
      Provider<PageStorageSettings> pageStorageSettingsProvider,
      Provider<ImageFileIOProcessor> imageFileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesPageStorageProcessorFactory(module, contourDetectorProvider, pageStorageProvider, pageStorageSettingsProvider, imageFileIOProcessorProvider);
  }

  public static PageStorageProcessor providesPageStorageProcessor(GalleroSdkModule instance,
      ContourDetector contourDetector, PageStorage pageStorage,
      PageStorageSettings pageStorageSettings, ImageFileIOProcessor imageFileIOProcessor) {
    // A null from the module is turned into a NullPointerException, so a null processor is never
    // returned.
    return Preconditions.checkNotNullFromProvides(instance.providesPageStorageProcessor(contourDetector, pageStorage, pageStorageSettings, imageFileIOProcessor));
  }

  @Override
  public PageStorageProcessor get() {
    // Providers are asked left to right, contour detector first and image file IO processor last;
    // if one throws, the remaining providers and the module are not reached.
    return providesPageStorageProcessor(module, contourDetectorProvider.get(), pageStorageProvider.get(), pageStorageSettingsProvider.get(), imageFileIOProcessorProvider.get());
  }
}
