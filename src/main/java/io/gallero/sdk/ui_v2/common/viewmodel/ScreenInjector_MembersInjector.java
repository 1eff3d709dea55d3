/*
 * Fills ScreenInjector.factory. injectMembers takes a factory from the provider on each call and
 * assigns it through injectFactory, which callers can also use directly with a factory they
 * already hold.
 */
package io.gallero.sdk.ui_v2.common.viewmodel;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ScreenInjector_MembersInjector implements MembersInjector<ScreenInjector> {
  private final Provider<ViewModelProvider.Factory> factoryProvider;

  public ScreenInjector_MembersInjector(Provider<ViewModelProvider.Factory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static MembersInjector<ScreenInjector> create(
      Provider<ViewModelProvider.Factory> factoryProvider) {
    return new ScreenInjector_MembersInjector(factoryProvider);
  }

  @Override
  public void injectMembers(ScreenInjector instance) {
    injectFactory(instance, factoryProvider.get());
  }

  public static void injectFactory(ScreenInjector instance, ViewModelProvider.Factory factory) {
    instance.factory = factory;
  }
}
