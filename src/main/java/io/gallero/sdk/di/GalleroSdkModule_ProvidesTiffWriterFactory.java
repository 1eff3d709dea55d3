/*
 * Builds a TIFFWriter by handing the FileIOProcessor from its provider to
 * GalleroSdkModule.providesTiffWriter. get() resolves that processor first. The writer is
 * therefore built on whatever FileIOProcessor the component binds, which SdkStorageModule chooses
 * among a custom, an encrypted or a plain processor.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.tiff.TIFFWriter;

import javax.inject.Provider;

/**
 * Supplies TIFFWriter through GalleroSdkModule.providesTiffWriter.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesTiffWriterFactory implements Factory<TIFFWriter> {
  private final GalleroSdkModule module;

  private final Provider<FileIOProcessor> fileIOProcessorProvider;

  public GalleroSdkModule_ProvidesTiffWriterFactory(GalleroSdkModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    this.module = module;
    this.fileIOProcessorProvider = fileIOProcessorProvider;
  }

  public static GalleroSdkModule_ProvidesTiffWriterFactory create(GalleroSdkModule module, Provider<FileIOProcessor> fileIOProcessorProvider) {
    return new GalleroSdkModule_ProvidesTiffWriterFactory(module, fileIOProcessorProvider);
  }

  /**
   * checkNotNullFromProvides turns a null TIFFWriter from the module into a NullPointerException.
   */
  public static TIFFWriter providesTiffWriter(GalleroSdkModule instance, FileIOProcessor fileIOProcessor) {
    return Preconditions.checkNotNullFromProvides(instance.providesTiffWriter(fileIOProcessor));
  }

  @Override
  public TIFFWriter get() {
    return providesTiffWriter(module, fileIOProcessorProvider.get());
  }
}
