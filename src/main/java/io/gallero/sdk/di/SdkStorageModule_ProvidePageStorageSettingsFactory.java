/*
 * Supplies PageStorageSettings by returning whatever object SdkStorageModule's companion
 * pageStorageSettings holds when providePageStorageSettings runs; it takes no providers, only the
 * module.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageStorageSettings;

/**
 * Supplies PageStorageSettings through SdkStorageModule.providePageStorageSettings.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvidePageStorageSettingsFactory implements Factory<PageStorageSettings> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvidePageStorageSettingsFactory(SdkStorageModule module) {
    this.module = module;
  }

  public static SdkStorageModule_ProvidePageStorageSettingsFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvidePageStorageSettingsFactory(module);
  }

  public static PageStorageSettings providePageStorageSettings(SdkStorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providePageStorageSettings());
  }

  @Override
  public PageStorageSettings get() {
    // Returns the companion's current reference rather than a new object, so two calls with no
    // reassignment between them give the same instance.
    return providePageStorageSettings(module);
  }
}
