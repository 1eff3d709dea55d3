/*
 * Delivers SharedPreferences from AndroidModule: get() forwards the module it was built with to
 * the static providesSharedPreferences, and create() builds the same object as the constructor.
 */
package io.gallero.sdk.di;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SharedPreferences through AndroidModule.providesSharedPreferences.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class AndroidModule_ProvidesSharedPreferencesFactory implements Factory<SharedPreferences> {
  private final AndroidModule module;

  public AndroidModule_ProvidesSharedPreferencesFactory(AndroidModule module) {
    this.module = module;
  }

  public static AndroidModule_ProvidesSharedPreferencesFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesSharedPreferencesFactory(module);
  }

  public static SharedPreferences providesSharedPreferences(AndroidModule instance) {
    // Fails with NullPointerException if the module yields null, so consumers never receive a null
    // preferences object.
    return Preconditions.checkNotNullFromProvides(instance.providesSharedPreferences());
  }

  @Override
  public SharedPreferences get() {
    return providesSharedPreferences(module);
  }
}
