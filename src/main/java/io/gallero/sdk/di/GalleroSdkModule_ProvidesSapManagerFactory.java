/*
 * Builds the SapManager by passing the Application from its provider to
 * GalleroSdkModule.providesSapManager. Unlike the other module factories here, its only input is
 * the Application. get() fetches the Application on each call before it invokes the static method.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;

import javax.inject.Provider;

/**
 * Supplies SapManager through GalleroSdkModule.providesSapManager.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesSapManagerFactory implements Factory<SapManager> {
  private final GalleroSdkModule module;

  private final Provider<Application> applicationProvider;

  public GalleroSdkModule_ProvidesSapManagerFactory(GalleroSdkModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  public static GalleroSdkModule_ProvidesSapManagerFactory create(GalleroSdkModule module, Provider<Application> applicationProvider) {
    return new GalleroSdkModule_ProvidesSapManagerFactory(module, applicationProvider);
  }

  /**
   * The static form runs the same null check and throws NullPointerException if the module yields
   * no SapManager.
   */
  public static SapManager providesSapManager(GalleroSdkModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.providesSapManager(application));
  }

  @Override
  public SapManager get() {
    return providesSapManager(module, applicationProvider.get());
  }
}
