/*
 * Builds a ComposerFactory from a SapManager and two composer factories, BaseComposerFactory and
 * P2ComposerFactory. The two composer factories are passed as Lazy handles rather than instances.
 * The SapManager is resolved when get() runs. The base and P2 factories are only created if the
 * module's result later calls get() on the Lazy it holds. The ComposerFactory built here is an
 * input to ProvidesDocumentProcessorFactory.
 */
package io.gallero.sdk.di;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory;

import javax.inject.Provider;

/**
 * Supplies ComposerFactory through GalleroSdkModule.providesComposerFactory.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesComposerFactoryFactory implements Factory<ComposerFactory> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  /**
   * Never called directly by this factory; it is only wrapped by DoubleCheck.lazy inside get().
   */
  private final Provider<BaseComposerFactory> baseComposerFactoryProvider;

  /**
   * Like the base provider, reached only through a Lazy wrapper, so it is not resolved unless the
   * module's object asks for it.
   */
  private final Provider<P2ComposerFactory> p2ComposerFactoryProvider;

  public GalleroSdkModule_ProvidesComposerFactoryFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BaseComposerFactory> baseComposerFactoryProvider, Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.baseComposerFactoryProvider = baseComposerFactoryProvider;
    this.p2ComposerFactoryProvider = p2ComposerFactoryProvider;
  }

  public static GalleroSdkModule_ProvidesComposerFactoryFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BaseComposerFactory> baseComposerFactoryProvider, Provider<P2ComposerFactory> p2ComposerFactoryProvider) {
    return new GalleroSdkModule_ProvidesComposerFactoryFactory(module, sapManagerProvider, baseComposerFactoryProvider, p2ComposerFactoryProvider);
  }

  /**
   * Takes Lazy parameters instead of instances, so a caller using this static helper decides how
   * the deferred values are created and cached.
   */
  public static ComposerFactory providesComposerFactory(GalleroSdkModule instance, SapManager sapManager, Lazy<BaseComposerFactory> baseComposerFactory, Lazy<P2ComposerFactory> p2ComposerFactory) {
    return Preconditions.checkNotNullFromProvides(instance.providesComposerFactory(sapManager, baseComposerFactory, p2ComposerFactory));
  }

  @Override
  public ComposerFactory get() {
    // DoubleCheck.lazy gives Lazy handles that each build their value at most once, thread-safely,
    // and then return the cached result. A new pair of handles is made on every get(), so that
    // caching does not carry from one ComposerFactory to the next.
    return providesComposerFactory(module, sapManagerProvider.get(), DoubleCheck.lazy(baseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
  }
}
