/*
 * Dagger factory for the IDispatchersProvider that DispatchersModule supplies: get() forwards to
 * the static provideBarcodeCameraViewModel, which calls the module method, so each get() yields a
 * fresh DefaultDispatchersProvider.
 */
package io.gallero.sdk.ui_v2.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider;

public final class DispatchersModule_ProvideBarcodeCameraViewModelFactory implements Factory<IDispatchersProvider> {
  private final DispatchersModule module;

  public DispatchersModule_ProvideBarcodeCameraViewModelFactory(DispatchersModule module) {
    this.module = module;
  }

  @Override
  public IDispatchersProvider get() {
    return provideBarcodeCameraViewModel(module);
  }

  public static DispatchersModule_ProvideBarcodeCameraViewModelFactory create(
      DispatchersModule module) {
    return new DispatchersModule_ProvideBarcodeCameraViewModelFactory(module);
  }

  public static IDispatchersProvider provideBarcodeCameraViewModel(DispatchersModule instance) {
    // A null from the module method throws here instead of being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideBarcodeCameraViewModel());
  }
}
