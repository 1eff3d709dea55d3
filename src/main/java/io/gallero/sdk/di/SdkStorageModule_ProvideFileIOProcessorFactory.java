/*
 * Builds the FileIOProcessor by calling SdkStorageModule.provideFileIOProcessor, which takes no
 * injected inputs and reads the companion fileStorageSettings at the moment it runs.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;

/**
 * Supplies FileIOProcessor through SdkStorageModule.provideFileIOProcessor.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class SdkStorageModule_ProvideFileIOProcessorFactory implements Factory<FileIOProcessor> {
  private final SdkStorageModule module;

  public SdkStorageModule_ProvideFileIOProcessorFactory(SdkStorageModule module) {
    this.module = module;
  }

  public static SdkStorageModule_ProvideFileIOProcessorFactory create(SdkStorageModule module) {
    return new SdkStorageModule_ProvideFileIOProcessorFactory(module);
  }

  public static FileIOProcessor provideFileIOProcessor(SdkStorageModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideFileIOProcessor());
  }

  @Override
  public FileIOProcessor get() {
    // No providers are consulted; the result depends only on the module's Application and on the
    // settings current at this call.
    return provideFileIOProcessor(module);
  }
}
