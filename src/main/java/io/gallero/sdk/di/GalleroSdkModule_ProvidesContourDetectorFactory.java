/*
 * Exposes the module's no-argument ContourDetector method as a Dagger Factory. No dependencies are
 * resolved; the module is called directly.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.core.contourdetector.ContourDetector;

/**
 * Supplies ContourDetector through GalleroSdkModule.providesContourDetector.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesContourDetectorFactory implements Factory<ContourDetector> {
  private final GalleroSdkModule module;

  public GalleroSdkModule_ProvidesContourDetectorFactory(GalleroSdkModule module) {
    this.module = module;
  }

  public static GalleroSdkModule_ProvidesContourDetectorFactory create(GalleroSdkModule module) {
    return new GalleroSdkModule_ProvidesContourDetectorFactory(module);
  }

  public static ContourDetector providesContourDetector(GalleroSdkModule instance) {
    // Throws NullPointerException if the module returns null, so injection sites never receive a
    // null detector.
    return Preconditions.checkNotNullFromProvides(instance.providesContourDetector());
  }

  @Override
  public ContourDetector get() {
    // Each call reaches the module afresh; any reuse of one detector is up to the module.
    return providesContourDetector(module);
  }
}
