/*
 * Hands out the CameraUiSettings made by GalleroSdkModule.provideCameraUiSettings; it needs
 * nothing but the module, so get() and the static method give the same outcome for the same
 * module.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.ui.camera.CameraUiSettings;

/**
 * Supplies CameraUiSettings through GalleroSdkModule.provideCameraUiSettings.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideCameraUiSettingsFactory implements Factory<CameraUiSettings> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvideCameraUiSettingsFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvideCameraUiSettingsFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvideCameraUiSettingsFactory(module);
  }

  public static CameraUiSettings provideCameraUiSettings(GalleroSdkModule instance) {
    // Throws NullPointerException when the module returns null, so consumers can rely on non-null
    // settings.
    return Preconditions.checkNotNullFromProvides(instance.provideCameraUiSettings());
  }

  @Override
  public CameraUiSettings get() {
    return provideCameraUiSettings(module);
  }
}
