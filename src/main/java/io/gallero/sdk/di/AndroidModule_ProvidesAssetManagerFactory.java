/*
 * Dagger Factory for the AssetManager binding. create wraps a module, and both get and the static
 * providesAssetManager ask it for the application's assets and reject a null.
 */
package io.gallero.sdk.di;

import android.content.res.AssetManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies AssetManager through AndroidModule.providesAssetManager.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class AndroidModule_ProvidesAssetManagerFactory implements Factory<AssetManager> {
  private final AndroidModule module;

  public AndroidModule_ProvidesAssetManagerFactory(AndroidModule module) {
    this.module = module;
  }

  public static AndroidModule_ProvidesAssetManagerFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesAssetManagerFactory(module);
  }

  /**
   * Static, so a caller that has the module can call it without a factory.
   * checkNotNullFromProvides throws instead of passing a null on.
   */
  public static AssetManager providesAssetManager(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesAssetManager());
  }

  @Override
  public AssetManager get() {
    return providesAssetManager(module);
  }
}
