/*
 * Builds a GalleroBarcodeDetector by handing a SapManager to
 * GalleroSdkModule.galleroBarcodeDetector. The SapManager comes from its own provider and is
 * fetched on each get(), so whether calls share one SapManager depends on how that provider is
 * scoped, not on this class.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;

import javax.inject.Provider;

/**
 * Supplies GalleroBarcodeDetector through GalleroSdkModule.galleroBarcodeDetector.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_GalleroBarcodeDetectorFactory implements Factory<GalleroBarcodeDetector> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_GalleroBarcodeDetectorFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  public static GalleroSdkModule_GalleroBarcodeDetectorFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_GalleroBarcodeDetectorFactory(module, sapManagerProvider);
  }

  public static GalleroBarcodeDetector galleroBarcodeDetector(GalleroSdkModule instance, SapManager sapManager) {
    // A null detector from the module becomes a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(instance.galleroBarcodeDetector(sapManager));
  }

  @Override
  public GalleroBarcodeDetector get() {
    // The SapManager is resolved before the module runs.
    return galleroBarcodeDetector(module, sapManagerProvider.get());
  }
}
