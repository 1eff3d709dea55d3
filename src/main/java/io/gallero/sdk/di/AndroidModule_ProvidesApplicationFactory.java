/*
 * Dagger Factory for the Application binding. create wraps a module, and both get and the static
 * providesApplication ask that module for the value and reject a null.
 */
package io.gallero.sdk.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies Application through AndroidModule.providesApplication.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class AndroidModule_ProvidesApplicationFactory implements Factory<Application> {
  private final AndroidModule module;

  public AndroidModule_ProvidesApplicationFactory(AndroidModule module) {
    this.module = module;
  }

  public static AndroidModule_ProvidesApplicationFactory create(AndroidModule module) {
    return new AndroidModule_ProvidesApplicationFactory(module);
  }

  /**
   * Static, so a caller that has the module can call it without a factory.
   * checkNotNullFromProvides throws instead of passing a null on.
   */
  public static Application providesApplication(AndroidModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.providesApplication());
  }

  @Override
  public Application get() {
    return providesApplication(module);
  }
}
