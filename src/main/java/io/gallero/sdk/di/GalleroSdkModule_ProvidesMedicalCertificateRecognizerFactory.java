/*
 * Builds a MedicalCertificateRecognizer from
 * GalleroSdkModule.providesMedicalCertificateRecognizer, which needs both a SapManager and a
 * BlobManager. The two providers are stored at construction and asked for their values only when
 * get() runs. Building the factory therefore creates neither dependency.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;

import javax.inject.Provider;

/**
 * Supplies MedicalCertificateRecognizer through GalleroSdkModule.providesMedicalCertificateRecognizer.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory implements Factory<MedicalCertificateRecognizer> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  public GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  public static GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  /**
   * A null from the module method becomes a NullPointerException here.
   */
  public static MedicalCertificateRecognizer providesMedicalCertificateRecognizer(GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    return Preconditions.checkNotNullFromProvides(instance.providesMedicalCertificateRecognizer(sapManager, blobManager));
  }

  @Override
  public MedicalCertificateRecognizer get() {
    // Java evaluates these arguments left to right, so the SapManager is obtained before the
    // BlobManager; if the first provider throws, the second is never asked.
    return providesMedicalCertificateRecognizer(module, sapManagerProvider.get(), blobManagerProvider.get());
  }
}
