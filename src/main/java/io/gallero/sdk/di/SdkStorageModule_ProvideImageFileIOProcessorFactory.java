/*
 * Builds an ImageFileIOProcessor by wrapping the FileIOProcessor from its provider through
 * SdkStorageModule.provideImageFileIOProcessor. The wrapped processor is the component's singleton
 * FileIOProcessor. Image files therefore go through the same custom, encrypted or plain processor
 * that the other storages use.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

import javax.inject.Provider;

/**
 * Supplies ImageFileIOProcessor through SdkStorageModule.provideImageFileIOProcessor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvideImageFileIOProcessorFactory implements Factory<ImageFileIOProcessor> {
  private final SdkStorageModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public SdkStorageModule_ProvideImageFileIOProcessorFactory(SdkStorageModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static SdkStorageModule_ProvideImageFileIOProcessorFactory create(SdkStorageModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new SdkStorageModule_ProvideImageFileIOProcessorFactory(module, fileIOProcessorProvider);
  }

  /**
   * A null result from the module becomes a NullPointerException.
   */
  public static ImageFileIOProcessor provideImageFileIOProcessor(SdkStorageModule instance, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.provideImageFileIOProcessor(fileIOProcessor));
  }

  @Override
  public ImageFileIOProcessor get() {
    // The FileIOProcessor is resolved before the module call, so if choosing it fails, no
    // ImageFileIOProcessor is built.
    return provideImageFileIOProcessor(module, fileIOProcessorProvider.get());
  }
}
