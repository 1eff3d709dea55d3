/*
 * Exposes the module's no-argument OcrSettings method as a Dagger Factory. The settings feed
 * ProvideOcrComposerFactory.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ocr.intelligence.OcrSettings;

/**
 * Supplies OcrSettings through GalleroSdkModule.provideOcrSettings.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideOcrSettingsFactory implements Factory<OcrSettings> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideOcrSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideOcrSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideOcrSettingsFactory(module);
  }

  public static OcrSettings provideOcrSettings(GalleroSdkModule instance) {
    // Throws NullPointerException rather than returning null settings.
    return Preconditions.checkNotNullFromProvides(instance.provideOcrSettings());
  }

  @Override
  public OcrSettings get() {
    return provideOcrSettings(module);
  }
}
