/*
 * Builds a DraftPageFileStorage from SdkStorageModule.provideDraftPageFileStorage, combining a
 * DraftPageStorageProcessor, the DraftPageStorage and the FileIOProcessor. get() draws the three
 * from their providers in that order and passes them, with the held module, to the static method.
 * The module marks this binding @Singleton, so the component keeps the first result and later
 * requests do not rebuild it.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies DraftPageFileStorage through SdkStorageModule.provideDraftPageFileStorage.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvideDraftPageFileStorageFactory implements Factory<DraftPageFileStorage> {
  private final SdkStorageModule module;

  private final Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider;

  /**
   * Supplies the draft storage whose folder is draft_pages under the SDK directory, kept apart
   * from the normal pages.
   */
  private final Provider<DraftPageStorage> draftPageStorageProvider;

  /**
   * This is the same singleton FileIOProcessor that the page storage gets, so draft files follow
   * the same custom, encrypted or plain choice.
   */
  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvideDraftPageFileStorageFactory(SdkStorageModule module, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider, Provider<DraftPageStorage> draftPageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.draftPageStorageProcessorProvider = draftPageStorageProcessorProvider;
    this.draftPageStorageProvider = draftPageStorageProvider;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static SdkStorageModule_ProvideDraftPageFileStorageFactory create(SdkStorageModule module, Provider<DraftPageStorageProcessor> draftPageStorageProcessorProvider, Provider<DraftPageStorage> draftPageStorageProvider, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvideDraftPageFileStorageFactory(module, draftPageStorageProcessorProvider, draftPageStorageProvider, fileIOProcessorProvider);
  }

  /**
   * Throws NullPointerException if the module returns null.
   */
  public static DraftPageFileStorage provideDraftPageFileStorage(SdkStorageModule instance, DraftPageStorageProcessor draftPageStorageProcessor, DraftPageStorage draftPageStorage, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideDraftPageFileStorage(draftPageStorageProcessor, draftPageStorage, fileIOProcessor));
  }

  @Override
  public DraftPageFileStorage get() {
    return provideDraftPageFileStorage(module, draftPageStorageProcessorProvider.get(), draftPageStorageProvider.get(), fileIOProcessorProvider.get());
  }
}
