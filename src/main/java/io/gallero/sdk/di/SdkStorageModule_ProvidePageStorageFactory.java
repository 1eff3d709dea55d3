/*
 * Builds the PageStorage by passing the PageStorageSettings from its provider to
 * SdkStorageModule.providePageStorage, which returns a PageStorageBase subclass pointed at the
 * pages folder. get() resolves the settings first. It then forwards them, with the module, to the
 * static method.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageSettings;

import javax.inject.Provider;

/**
 * Supplies PageStorage through SdkStorageModule.providePageStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvidePageStorageFactory implements Factory<PageStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageSettings> pageStorageSettingsProvider;

  public SdkStorageModule_ProvidePageStorageFactory(SdkStorageModule module, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    this.module = module;
    this.pageStorageSettingsProvider = pageStorageSettingsProvider;
  }

  public static SdkStorageModule_ProvidePageStorageFactory create(SdkStorageModule module, Provider<PageStorageSettings> pageStorageSettingsProvider) {
    return new SdkStorageModule_ProvidePageStorageFactory(module, pageStorageSettingsProvider);
  }

  /**
   * checkNotNullFromProvides reports a null PageStorage from the module as a NullPointerException.
   */
  public static PageStorage providePageStorage(SdkStorageModule instance, PageStorageSettings pageStorageSettings) {
    return Preconditions.checkNotNullFromProvides(instance.providePageStorage(pageStorageSettings));
  }

  @Override
  public PageStorage get() {
    return providePageStorage(module, pageStorageSettingsProvider.get());
  }
}
