/*
 * Builds a PageFileStorage through SdkStorageModule.providePageFileStorage from a
 * PageStorageProcessor, the PageStorage and the FileIOProcessor. get() asks the three providers in
 * that order and hands the results, with the held module, to the static method, which rejects a
 * null. It mirrors the draft factory and differs only in using the storage for the pages folder
 * instead of draft_pages.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies PageFileStorage through SdkStorageModule.providePageFileStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvidePageFileStorageFactory implements Factory<PageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<PageStorageProcessor> pageStorageProcessorProvider;

  /**
   * Gives the PageStorage whose pagesDirectory is the pages folder under the SDK directory.
   */
  private final Provider<PageStorage> pageStorageProvider;

  /**
   * This is the shared singleton, so pages and draft pages are read and written through the same
   * processor.
   */
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvidePageFileStorageFactory(SdkStorageModule module, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.pageStorageProcessorProvider = pageStorageProcessorProvider;
    this.pageStorageProvider = pageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static SdkStorageModule_ProvidePageFileStorageFactory create(SdkStorageModule module, Provider<PageStorageProcessor> pageStorageProcessorProvider, Provider<PageStorage> pageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvidePageFileStorageFactory(module, pageStorageProcessorProvider, pageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static PageFileStorage providePageFileStorage(SdkStorageModule instance, PageStorageProcessor pageStorageProcessor, PageStorage pageStorage, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providePageFileStorage(pageStorageProcessor, pageStorage, fileIOProcessor));
  }

  @Override
  public PageFileStorage get() {
    return providePageFileStorage(module, pageStorageProcessorProvider.get(), pageStorageProvider.get(), fileIOProcessorProvider.get());
  }
}
