/*
 * Builds a TextOrientationScanner by calling GalleroSdkModule.textOrientationRecognizer with a
 * SapManager and a BlobManager, each drawn from its own provider. The factory stores the module
 * and both providers and does no work until get() is called. get() then resolves the two
 * dependencies and passes them to the static method.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.textorientation.TextOrientationScanner;

import javax.inject.Provider;

/**
 * Supplies TextOrientationScanner through GalleroSdkModule.textOrientationRecognizer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_TextOrientationRecognizerFactory implements Factory<TextOrientationScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_TextOrientationRecognizerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  public static GalleroSdkModule_TextOrientationRecognizerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_TextOrientationRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static TextOrientationScanner textOrientationRecognizer(GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    return Preconditions.checkNotNullFromProvides(instance.textOrientationRecognizer(sapManager, blobManager));
  }

  @Override
  public TextOrientationScanner get() {
    // The arguments resolve left to right: the SapManager first, then the BlobManager, and only
    // after both is the module called.
    return textOrientationRecognizer(module, sapManagerProvider.get(), blobManagerProvider.get());
  }
}
