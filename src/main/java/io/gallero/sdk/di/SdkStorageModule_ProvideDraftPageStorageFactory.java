/*
 * Builds the DraftPageStorage by passing the PageStorageSettings from its provider to
 * SdkStorageModule.provideDraftPageStorage, which places it in the draft_pages folder. get()
 * resolves the settings on each call. Because both bindings are singletons, the draft storage and
 * PageStorage end up with the same settings object.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

/**
 * Supplies DraftPageStorage through SdkStorageModule.provideDraftPageStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvideDraftPageStorageFactory implements Factory<DraftPageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvideDraftPageStorageFactory(SdkStorageModule module, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  public static SdkStorageModule_ProvideDraftPageStorageFactory create(SdkStorageModule module, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvideDraftPageStorageFactory(module, pageStorageSettingsProvider);
  }

  /**
   * checkNotNullFromProvides turns a null result into a NullPointerException.
   */
  public static DraftPageStorage provideDraftPageStorage(SdkStorageModule instance, PageStorageSettings pageStorageSettings) {
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageStorage(pageStorageSettings));
  }

  @Override
  public DraftPageStorage get() {
    return provideDraftPageStorage(module, pageStorageSettingsProvider.get());
  }
}
