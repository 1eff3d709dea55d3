/*
 * Creates a SimpleComposer by handing a DocumentStoreStrategy, a PageFileStorage and a
 * FileIOProcessor to the module's provideSimpleComposer. Because dagger.internal.Factory extends
 * Provider, this type fits the Provider<SimpleComposer> that GalleroSdkModule_OcrRecogniserFactory
 * takes. Each get() resolves the three providers again and refuses a null composer.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies SimpleComposer by calling GalleroSdkModule.provideSimpleComposer. This factory holds no
 * composer itself, so each get() builds through the module anew.
 */
public final class GalleroSdkModule_ProvideSimpleComposerFactory implements Factory<SimpleComposer> {
  private final GalleroSdkModule module;

  /**
   * Providers are consulted only in get(), so whether two composers share a dependency depends on
   * how that provider is scoped.
   */
  private final Provider<DocumentStoreStrategy> documentStoreStrategyProvider;

  private final Provider<PageFileStorage> pageFileStorageProvider;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvideSimpleComposerFactory(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.documentStoreStrategyProvider = documentStoreStrategyProvider;
    this.pageFileStorageProvider = pageFileStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvideSimpleComposerFactory create(GalleroSdkModule module,
      Provider<DocumentStoreStrategy> documentStoreStrategyProvider,
      Provider<PageFileStorage> pageFileStorageProvider,
      Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvideSimpleComposerFactory(module, documentStoreStrategyProvider, pageFileStorageProvider, fileIOProcessorProvider);
  }

  public static SimpleComposer provideSimpleComposer(GalleroSdkModule instance,
      DocumentStoreStrategy documentStoreStrategy, PageFileStorage pageFileStorage,
      FileIOProcessor fileIOProcessor) {
    // The module's result goes through checkNotNullFromProvides, which throws NullPointerException
    // on null and otherwise returns the composer unchanged.
    return Preconditions.checkNotNullFromProvides(instance.provideSimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor));
  }

  @Override
  public SimpleComposer get() {
    // Arguments are resolved left to right: the document store strategy first, then page file
    // storage, then the file IO processor; a failure in any one of them stops the module call.
    return provideSimpleComposer(module, documentStoreStrategyProvider.get(), pageFileStorageProvider.get(), fileIOProcessorProvider.get());
  }
}
