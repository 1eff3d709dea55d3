/*
 * Passes the SapManager from its provider to the module's providesCheckRecognizer and returns the
 * CheckRecognizer it yields, doing both steps on every get().
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.check.CheckRecognizer;

import javax.inject.Provider;

/**
 * Supplies CheckRecognizer from GalleroSdkModule.providesCheckRecognizer. Each get() calls the
 * module again.
 */
public final class GalleroSdkModule_ProvidesCheckRecognizerFactory implements Factory<CheckRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  public GalleroSdkModule_ProvidesCheckRecognizerFactory(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
  }

  /**
   * Only forwards to the constructor; neither argument is checked or used until get().
   */
  public static GalleroSdkModule_ProvidesCheckRecognizerFactory create(GalleroSdkModule module,
      Provider<SapManager> sapManagerProvider) {
    return new GalleroSdkModule_ProvidesCheckRecognizerFactory(module, sapManagerProvider);
  }

  public static CheckRecognizer providesCheckRecognizer(GalleroSdkModule instance,
      SapManager sapManager) {
    // Throws NullPointerException if the module yields null, so callers never receive a null
    // recognizer.
    return Preconditions.checkNotNullFromProvides(instance.providesCheckRecognizer(sapManager));
  }

  @Override
  public CheckRecognizer get() {
    return providesCheckRecognizer(module, sapManagerProvider.get());
  }
}
