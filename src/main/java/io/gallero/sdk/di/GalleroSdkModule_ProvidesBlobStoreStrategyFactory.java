/*
 * Builds the BlobStoreStrategy from the Application and SharedPreferences. That strategy then
 * feeds the blob factory, the blob manager and the OCR PDF renderer.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.BlobStoreStrategy;

import javax.inject.Provider;

/**
 * Supplies BlobStoreStrategy through GalleroSdkModule.providesBlobStoreStrategy.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesBlobStoreStrategyFactory implements Factory<BlobStoreStrategy> {
  private final GalleroSdkModule module;

  /**
   * Resolved before preferencesProvider on each get(), mirroring the module's parameter order.
   */
  private final Provider<Application> applicationProvider;

  /**
   * Fetched anew per get(); the strategy receives whatever preferences instance the provider
   * returns at that moment.
   */
  private final Provider<SharedPreferences> preferencesProvider;

  public GalleroSdkModule_ProvidesBlobStoreStrategyFactory(GalleroSdkModule module, Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static GalleroSdkModule_ProvidesBlobStoreStrategyFactory create(GalleroSdkModule module, Provider<Application> applicationProvider, Provider<SharedPreferences> preferencesProvider) {
    return new GalleroSdkModule_ProvidesBlobStoreStrategyFactory(module, applicationProvider, preferencesProvider);
  }

  public static BlobStoreStrategy providesBlobStoreStrategy(GalleroSdkModule instance, Application application, SharedPreferences preferences) {
    // Throws NullPointerException if the module gives back null.
    return Preconditions.checkNotNullFromProvides(instance.providesBlobStoreStrategy(application, preferences));
  }

  @Override
  public BlobStoreStrategy get() {
    // Both values are obtained before the module is called, so a failing provider means no
    // strategy is produced.
    return providesBlobStoreStrategy(module, applicationProvider.get(), preferencesProvider.get());
  }
}
