package io.gallero.sdk.ui.di.components;

import android.app.Application;
import android.content.Context;

import dagger.internal.Preconditions;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.di.SdkComponent;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.vin.VinScanner;

import java.util.Set;

/**
 * Builds an SDKUIComponent whose accessors all forward to a single SdkComponent.
 */
public final class DaggerSDKUIComponent {
  private DaggerSDKUIComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private SdkComponent sdkComponent;

    private Builder() {
    }

    public Builder sdkComponent(SdkComponent sdkComponent) {
      this.sdkComponent = Preconditions.checkNotNull(sdkComponent);
      return this;
    }

    /**
     * sdkComponent is required, and build() throws if it was never set. Repeated calls wrap the
     * same SdkComponent in separate instances.
     */
    public SDKUIComponent build() {
      Preconditions.checkBuilderRequirement(sdkComponent, SdkComponent.class);
      return new SDKUIComponentImpl(sdkComponent);
    }
  }

  /**
   * This class is a pure delegate. It holds only sdkComponent and caches nothing, so each accessor
   * reaches sdkComponent again. The lifetime and sharing of returned objects are whatever
   * SdkComponent provides.
   */
  private static final class SDKUIComponentImpl implements SDKUIComponent {
    private final SdkComponent sdkComponent;

    private final SDKUIComponentImpl sDKUIComponentImpl = this;

    private SDKUIComponentImpl(SdkComponent sdkComponentParam) {
      this.sdkComponent = sdkComponentParam;


    }

    /**
     * Every accessor here throws a NullPointerException when the SdkComponent method returns null.
     * Consumers never receive null from this component.
     */
    @Override
    public Set<ResultRepository<Object>> resultRepositories() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.resultRepositories());
    }

    @Override
    public Context provideContext() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideContext());
    }

    @Override
    public Application provideApplication() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideApplication());
    }

    @Override
    public PageStorage pageStorage() {
      // The storage and file I/O accessors drop the "provide" prefix that the SdkComponent methods
      // carry. Renaming either side needs the matching call changed.
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorage());
    }

    @Override
    public PageStorageSettings pageStorageSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageSettings());
    }

    @Override
    public PageFileStorage pageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageFileStorage());
    }

    @Override
    public DraftPageFileStorage draftPageFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageFileStorage());
    }

    @Override
    public BarcodeFileStorage barcodeFileStorage() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideBarcodeFileStorage());
    }

    @Override
    public PageStorageProcessor pageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.providePageStorageProcessor());
    }

    @Override
    public DraftPageStorageProcessor draftPageStorageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideDraftPageStorageProcessor());
    }

    @Override
    public FileIOProcessor fileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideFileIOProcessor());
    }

    @Override
    public ImageFileIOProcessor imageFileIOProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideImageFileIOProcessor());
    }

    @Override
    public ContourDetector contourDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.contourDetector());
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.barcodeDetector());
    }

    @Override
    public MRZScanner mrzScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mrzScanner());
    }

    /**
     * Names differ across the two interfaces: ehicScanner forwards to hicScanner, mcScanner to
     * mcRecognizer, provideCleaner to cleaner, and blobManager to blobManger. Search by the
     * forwarded name when tracing a dependency.
     */
    @Override
    public HealthInsuranceCardScanner ehicScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.hicScanner());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericTextRecognizer());
    }

    @Override
    public VinScanner vinScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.vinScanner());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.licensePlateScanner());
    }

    @Override
    public MedicalCertificateRecognizer mcScanner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.mcRecognizer());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.checkRecognizer());
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.genericDocumentRecognizer());
    }

    @Override
    public PageProcessor pageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.pageProcessor());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.draftPageProcessor());
    }

    @Override
    public Cleaner provideCleaner() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.cleaner());
    }

    @Override
    public BlobManager blobManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.blobManger());
    }

    @Override
    public SapManager sapManager() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.sapManager());
    }

    @Override
    public CameraUiSettings cameraUiSettings() {
      return Preconditions.checkNotNullFromComponent(sdkComponent.provideCameraUiSettings());
    }
  }
}
