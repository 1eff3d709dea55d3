/*
 * Supplies a LicensePlateScanner made by GalleroSdkModule.provideLicensePlateScanner from a
 * SapManager and a BlobManager. Both come from providers that are asked only inside get(),
 * SapManager first, so each call uses whatever those providers return at that moment. The static
 * method does the same work for callers that already hold both objects.
 */
package io.gallero.sdk.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.licenseplate.LicensePlateScanner;

import javax.inject.Provider;

/**
 * Supplies LicensePlateScanner through GalleroSdkModule.provideLicensePlateScanner.
 * It holds no instance itself, so every get() calls the module again.
 */
public final class GalleroSdkModule_ProvideLicensePlateScannerFactory implements Factory<LicensePlateScanner> {
  private final GalleroSdkModule module;

  private final Provider<SapManager> sapManagerProvider;

  private final Provider<BlobManager> blobManagerProvider;

  /**
   * Stores the providers without calling or checking them.
   */
  public GalleroSdkModule_ProvideLicensePlateScannerFactory(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    this.module = module;
    this.sapManagerProvider = sapManagerProvider;
    this.blobManagerProvider = blobManagerProvider;
  }

  public static GalleroSdkModule_ProvideLicensePlateScannerFactory create(GalleroSdkModule module, Provider<SapManager> sapManagerProvider, Provider<BlobManager> blobManagerProvider) {
    return new GalleroSdkModule_ProvideLicensePlateScannerFactory(module, sapManagerProvider, blobManagerProvider);
  }

  public static LicensePlateScanner provideLicensePlateScanner(GalleroSdkModule instance, SapManager sapManager, BlobManager blobManager) {
    // A null scanner from the module throws NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLicensePlateScanner(sapManager, blobManager));
  }

  @Override
  public LicensePlateScanner get() {
    // If the SapManager provider throws, the BlobManager provider and the module are skipped.
    return provideLicensePlateScanner(module, sapManagerProvider.get(), blobManagerProvider.get());
  }
}
