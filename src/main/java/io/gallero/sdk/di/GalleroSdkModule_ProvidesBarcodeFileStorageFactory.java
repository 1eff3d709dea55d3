/*
 * Builds a BarcodeFileStorage from the Application. The module does the construction, and this
 * factory only resolves the Application and passes it on.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BarcodeFileStorage;

import javax.inject.Provider;

/**
 * Supplies BarcodeFileStorage through GalleroSdkModule.providesBarcodeFileStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBarcodeFileStorageFactory implements Factory<BarcodeFileStorage> {
  private final GalleroSdkModule module;

  /**
   * Queried on every get(), so each storage instance is built with whatever Application this
   * provider returns at that time.
   */
  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidesBarcodeFileStorageFactory(GalleroSdkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static GalleroSdkModule_ProvidesBarcodeFileStorageFactory create(GalleroSdkModule module, Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidesBarcodeFileStorageFactory(module, applicationProvider);
  }

  public static BarcodeFileStorage providesBarcodeFileStorage(GalleroSdkModule instance, Application application) {
    // A null result from the module is rejected with a NullPointerException before any caller sees
    // it.
    return Preconditions.checkNotNullFromProvides(instance.providesBarcodeFileStorage(application));
  }

  @Override
  public BarcodeFileStorage get() {
    // Resolving the Application is the only step before the module call.
    return providesBarcodeFileStorage(module, applicationProvider.get());
  }
}
