/*
 * Builds and wires the SDK's object graph from three modules: an Android module, a storage module
 * and an optional SDK module. The Builder collects the modules and fills in a default SDK module,
 * and build() hands them to SdkComponentImpl. Its initialize step turns module factories into
 * Provider fields. Those wrapped in DoubleCheck.provider create their object once per component,
 * and every later get() returns that same object. The public accessor methods call the SDK
 * module's static factory methods on each call, passing either those shared objects or freshly
 * built helpers, so only the memoized providers hold state shared across calls.
 */
package io.gallero.sdk.di;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import io.gallero.sap.SapManager;
import io.gallero.sdk.barcode.GalleroBarcodeDetector;
import io.gallero.sdk.barcode.document.BarcodeDocumentParser;
import io.gallero.sdk.blob.BlobFactory;
import io.gallero.sdk.blob.BlobManager;
import io.gallero.sdk.check.CheckRecognizer;
import io.gallero.sdk.connectivity.BlobsStorage;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.docprocessing.DocumentProcessor;
import io.gallero.sdk.docprocessing.DraftPageProcessor;
import io.gallero.sdk.docprocessing.PageProcessor;
import io.gallero.sdk.docprocessing.PdfPagesExtractor;
import io.gallero.sdk.docprocessing.ProcessorMonitor;
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory;
import io.gallero.sdk.docprocessing.compose.ComposerCache;
import io.gallero.sdk.docprocessing.compose.ComposerFactory;
import io.gallero.sdk.docprocessing.compose.JpegComposer;
import io.gallero.sdk.docprocessing.compose.SimpleComposer;
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor;
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor;
import io.gallero.sdk.entity.Document;
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer;
import io.gallero.sdk.generictext.GenericTextRecognizer;
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer;
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer_Factory;
import io.gallero.sdk.licenseplate.LicensePlateScanner;
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer;
import io.gallero.sdk.mrzscanner.MRZScanner;
import io.gallero.sdk.ocr.OpticalCharacterRecognizer;
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer;
import io.gallero.sdk.ocr.intelligence.OcrSettings;
import io.gallero.sdk.ocr.process.compose.OcrComposer;
import io.gallero.sdk.pdf.PdfImagesExtractor;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.BlobStoreStrategy;
import io.gallero.sdk.persistence.DocumentStoreStrategy;
import io.gallero.sdk.persistence.DraftPageFileStorage;
import io.gallero.sdk.persistence.DraftPageStorage;
import io.gallero.sdk.persistence.DraftPageStorageProcessor;
import io.gallero.sdk.persistence.PageFileStorage;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.persistence.PageStorageProcessor;
import io.gallero.sdk.persistence.PageStorageSettings;
import io.gallero.sdk.persistence.cleanup.Cleaner;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;
import io.gallero.sdk.process.DocumentQualityAnalyzer;
import io.gallero.sdk.process.PDFRenderer;
import io.gallero.sdk.process.compose.P2ComposerFactory;
import io.gallero.sdk.process.compose.P2ComposerFactory_Factory;
import io.gallero.sdk.textorientation.TextOrientationScanner;
import io.gallero.sdk.tiff.TIFFWriter;
import io.gallero.sdk.ui.camera.CameraUiSettings;
import io.gallero.sdk.ui.result.ResultRepository;
import io.gallero.sdk.ui.result.ResultStorage;
import io.gallero.sdk.util.device.DeviceUtils;
import io.gallero.sdk.util.device.DeviceUtils_Factory;
import io.gallero.sdk.vin.VinScanner;

import java.util.Set;

import javax.inject.Provider;

/**
 * Has no instances: the private constructor leaves builder() as the only way in.
 */
public final class DaggerSdkComponent {
  private DaggerSdkComponent() {}

  /**
   * Returns a new Builder on each call, so separate builders never share modules or components.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules. androidModule and sdkStorageModule are mandatory; galleroSdkModule
   * is optional.
   */
  public static final class Builder {
    /**
     * Required; build() rejects a builder where this was never set.
     */
    private AndroidModule androidModule;

    /**
     * Optional; build() creates a default module here when it is still null.
     */
    private GalleroSdkModule galleroSdkModule;

    /**
     * Required, like androidModule, and checked in build() after the SDK module default is filled
     * in.
     */
    private SdkStorageModule sdkStorageModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException right away for null, so a bad
     * argument fails here rather than in build(); a second call simply replaces the earlier
     * module.
     */
    public Builder androidModule(AndroidModule androidModule) {
      this.androidModule = Preconditions.checkNotNull(androidModule);
      return this;
    }

    public Builder galleroSdkModule(GalleroSdkModule galleroSdkModule) {
      this.galleroSdkModule = Preconditions.checkNotNull(galleroSdkModule);
      return this;
    }

    public Builder sdkStorageModule(SdkStorageModule sdkStorageModule) {
      this.sdkStorageModule = Preconditions.checkNotNull(sdkStorageModule);
      return this;
    }

    /**
     * Checks run in the order androidModule, then sdkStorageModule, so when both are missing the
     * IllegalStateException names AndroidModule.
     */
    public SdkComponent build() {
      Preconditions.checkBuilderRequirement(androidModule, AndroidModule.class);
      // The default is stored in the builder field, so calling build() twice on one builder gives
      // two components that share the same GalleroSdkModule instance.
      if (galleroSdkModule == null) {
        this.galleroSdkModule = new GalleroSdkModule();
      }
      Preconditions.checkBuilderRequirement(sdkStorageModule, SdkStorageModule.class);
      // Each component gets its own memoized providers, so two components built from the same
      // modules still hold separate single instances.
      return new SdkComponentImpl(androidModule, galleroSdkModule, sdkStorageModule);
    }
  }

  /**
   * Implements SdkComponent; all Provider fields are set once in initialize and then only read by
   * the accessor and helper methods below.
   */
  private static final class SdkComponentImpl implements SdkComponent {
    private final SdkComponentImpl component = this;

    /**
     * Memoized, so every recognizer and scanner made by one component receives the same
     * SapManager.
     */
    private Provider<SapManager> sapManagerProvider;

    private Provider<Application> providesApplicationProvider;

    private Provider<Context> providesContextProvider;

    /**
     * Memoized; the storage strategies, draft extractors and blob storage built in this component
     * all read the same SharedPreferences instance.
     */
    private Provider<SharedPreferences> providesSharedPreferencesProvider;

    /**
     * Not memoized: each get() calls the module method again, and it is only consumed by other
     * provider factories; the accessors use documentStoreStrategy() instead.
     */
    private Provider<DocumentStoreStrategy> provideDocumentStoreStrategyProvider;

    /**
     * Not memoized; the accessor methods also bypass it and call the module's static factory
     * method directly each time.
     */
    private Provider<ContourDetector> providesContourDetectorProvider;

    private Provider<PageStorageSettings> providePageStorageSettingsProvider;

    private Provider<PageStorage> providePageStorageProvider;

    private Provider<FileIOProcessor> provideFileIOProcessorProvider;

    private Provider<ImageFileIOProcessor> provideImageFileIOProcessorProvider;

    private Provider<PageStorageProcessor> providesPageStorageProcessorProvider;

    private Provider<PageFileStorage> providePageFileStorageProvider;

    private Provider<SimpleComposer> provideSimpleComposerProvider;

    private Provider<JpegComposer> provideJpegComposerProvider;

    private Provider<BaseComposerFactory> provideBaseComposerFactoryProvider;

    /**
     * Built through DeviceUtils_Factory from the context provider, with no module method, and
     * consumed only by the P2 composer factory.
     */
    private Provider<DeviceUtils> deviceUtilsProvider;

    private Provider<BlobStoreStrategy> providesBlobStoreStrategyProvider;

    private Provider<AssetManager> providesAssetManagerProvider;

    private Provider<BlobsStorage> providesBlobsStorageProvider;

    private Provider<BlobFactory> providesBlobFactoryProvider;

    private Provider<BlobManager> providesBlobManagerProvider;

    private Provider<OcrPdfRenderer.BitmapBinarizer> providesBitmapBinarizerProvider;

    private Provider<ComposerCache> provideComposerCacheProvider;

    private Provider<OcrPdfRenderer> provideOcrPdfRendererProvider;

    private Provider<OcrSettings> provideOcrSettingsProvider;

    private Provider<OcrComposer> provideOcrComposerProvider;

    /**
     * Not memoized; composerFactory() wraps it in a Lazy, so a P2ComposerFactory is built only if
     * the module actually asks for one.
     */
    private Provider<P2ComposerFactory> p2ComposerFactoryProvider;

    private Provider<DraftPageStorage> provideDraftPageStorageProvider;

    private Provider<DraftPageStorageProcessor> providesDraftPageStorageProcessorProvider;

    private Provider<DraftPageFileStorage> provideDraftPageFileStorageProvider;

    /**
     * The three result storages share the type ResultStorage<Object> and are told apart only by
     * which field holds them; all three are memoized.
     */
    private Provider<ResultStorage<Object>> provideGenericDocumentResultStorageProvider;

    private Provider<ResultStorage<Object>> provideMedicalCertificateRecognizerResultStorageProvider;

    private Provider<ResultStorage<Object>> provideCheckRecognizerResultStorageProvider;

    /**
     * Kept because the accessor methods call the module's static factory methods directly; the
     * other two modules are only captured by provider factories inside initialize.
     */
    private final GalleroSdkModule galleroSdkModule;

    /**
     * The module field is assigned before initialize runs, and initialize receives all three
     * modules as parameters because only this one is kept as a field.
     */
    private SdkComponentImpl(AndroidModule androidModuleParam,
        GalleroSdkModule galleroSdkModuleParam, SdkStorageModule sdkStorageModuleParam) {
      this.galleroSdkModule = galleroSdkModuleParam;
      initialize(androidModuleParam, galleroSdkModuleParam, sdkStorageModuleParam);
    }

    /**
     * Builds a combined and a multiple-documents extractor fresh on each call and lets the module
     * choose or combine them; both read the same memoized SharedPreferences.
     */
    private DocumentDraftExtractor documentDraftExtractor() {
      return GalleroSdkModule_ProvidesDocumentDraftExtractorFactory.providesDocumentDraftExtractor(galleroSdkModule, combinedDocumentDraftExtractor(), multipleDocumentsDraftExtractor());
    }

    private ComposerFactory composerFactory() {
      // DoubleCheck.lazy defers building the base and P2 composer factories until the module calls
      // get(), and each Lazy caches its first value; every call here creates a new pair of Lazy
      // wrappers, though, so nothing is reused across calls.
      return GalleroSdkModule_ProvidesComposerFactoryFactory.providesComposerFactory(galleroSdkModule, sapManagerProvider.get(), DoubleCheck.lazy(provideBaseComposerFactoryProvider), DoubleCheck.lazy(p2ComposerFactoryProvider));
    }

    private ProcessorMonitor<Document> processorMonitor() {
      // The monitor is tied to a freshly obtained document store strategy rather than one shared
      // with the processor that uses it.
      return GalleroSdkModule_ProvidesDocumentProcessorMonitorFactory.providesDocumentProcessorMonitor(galleroSdkModule, documentStoreStrategy());
    }

    /**
     * Direct counterpart of provideSimpleComposerProvider: same module method and inputs, but the
     * store strategy is obtained here through documentStoreStrategy().
     */
    private SimpleComposer simpleComposer() {
      return GalleroSdkModule_ProvideSimpleComposerFactory.provideSimpleComposer(galleroSdkModule, documentStoreStrategy(), providePageFileStorageProvider.get(), provideFileIOProcessorProvider.get());
    }

    private OcrPdfRenderer.BitmapBinarizer bitmapBinarizer() {
      // Creates a new ImageProcessorBitmapBinarizer on each call and passes it to the module,
      // which returns the binarizer the OCR renderer receives.
      return GalleroSdkModule_ProvidesBitmapBinarizerFactory.providesBitmapBinarizer(galleroSdkModule, new ImageProcessorBitmapBinarizer());
    }

    private ResultRepository<Object> checkRecognizerResultRepository() {
      // Each of the three repository helpers passes a freshly built set holding all three result
      // storages, not only its own, and leaves the module method to pick.
      return GalleroSdkModule_ProvideCheckRecognizerResultRepositoryFactory.provideCheckRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository<Object> genericDocumentResultRepository() {
      return GalleroSdkModule_ProvideGenericDocumentResultRepositoryFactory.provideGenericDocumentResultRepository(galleroSdkModule, resultStorages());
    }

    private ResultRepository<Object> medicalCertificateResultRepository() {
      return GalleroSdkModule_ProvideMedicalCertificateRecognizerResultRepositoryFactory.provideMedicalCertificateRecognizerResultRepository(galleroSdkModule, resultStorages());
    }

    private CombinedDocumentDraftExtractor combinedDocumentDraftExtractor() {
      return GalleroSdkModule_ProvideCombinedDocumentDraftExtractorFactory.provideCombinedDocumentDraftExtractor(galleroSdkModule, documentStoreStrategy(), providesSharedPreferencesProvider.get());
    }

    private MultipleDocumentsDraftExtractor multipleDocumentsDraftExtractor() {
      return GalleroSdkModule_ProvideMultipleDocumentsDraftExtractorFactory.provideMultipleDocumentsDraftExtractor(galleroSdkModule, providesSharedPreferencesProvider.get());
    }

    private BlobStoreStrategy blobStoreStrategy() {
      return GalleroSdkModule_ProvidesBlobStoreStrategyFactory.providesBlobStoreStrategy(galleroSdkModule, providesApplicationProvider.get(), providesSharedPreferencesProvider.get());
    }

    private BlobsStorage blobsStorage() {
      return GalleroSdkModule_ProvidesBlobsStorageFactory.providesBlobsStorage(galleroSdkModule, providesSharedPreferencesProvider.get());
    }

    private OcrPdfRenderer ocrPdfRenderer() {
      // Only the page file storage and file IO processor come from memoized providers; the store
      // strategies, binarizer and composer cache are built anew on every call.
      return GalleroSdkModule_ProvideOcrPdfRendererFactory.provideOcrPdfRenderer(galleroSdkModule, documentStoreStrategy(), blobStoreStrategy(), providePageFileStorageProvider.get(), bitmapBinarizer(), provideFileIOProcessorProvider.get(), composerCache());
    }

    private ComposerCache composerCache() {
      return GalleroSdkModule_ProvideComposerCacheFactory.provideComposerCache(galleroSdkModule, providesContextProvider.get());
    }

    private DocumentStoreStrategy documentStoreStrategy() {
      // Calls the module each time; whether the same strategy object comes back depends on the
      // module, not on this component.
      return GalleroSdkModule_ProvideDocumentStoreStrategyFactory.provideDocumentStoreStrategy(galleroSdkModule, providesContextProvider.get(), providesSharedPreferencesProvider.get());
    }

    private Set<ResultStorage<Object>> resultStorages() {
      // Expected size 3; because the storages are memoized, every set built here holds the same
      // three objects, and if two of them were equal the set would keep only one.
      return SetBuilder.<ResultStorage<Object>>newSetBuilder(3).add(provideGenericDocumentResultStorageProvider.get()).add(provideMedicalCertificateRecognizerResultStorageProvider.get()).add(provideCheckRecognizerResultStorageProvider.get()).build();
    }

    /**
     * Fields are assigned in dependency order: each factory captures the Provider objects it is
     * given, so a provider must be set before any later line passes it on, or the factory would
     * capture null.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AndroidModule androidModuleParam,
        final GalleroSdkModule galleroSdkModuleParam,
        final SdkStorageModule sdkStorageModuleParam) {
      // The application provider comes first because the SapManager provider on the next line is
      // built from it.
      this.providesApplicationProvider = DoubleCheck.provider(AndroidModule_ProvidesApplicationFactory.create(androidModuleParam));
      this.sapManagerProvider = DoubleCheck.provider(GalleroSdkModule_ProvidesSapManagerFactory.create(galleroSdkModuleParam, providesApplicationProvider));
      this.providesContextProvider = DoubleCheck.provider(AndroidModule_ProvidesContextFactory.create(androidModuleParam));
      this.providesSharedPreferencesProvider = DoubleCheck.provider(AndroidModule_ProvidesSharedPreferencesFactory.create(androidModuleParam));
      // Left unwrapped, so it calls the module anew on each get(), while its context and
      // preferences inputs are memoized.
      this.provideDocumentStoreStrategyProvider = GalleroSdkModule_ProvideDocumentStoreStrategyFactory.create(galleroSdkModuleParam, providesContextProvider, providesSharedPreferencesProvider);
      this.providesContourDetectorProvider = GalleroSdkModule_ProvidesContourDetectorFactory.create(galleroSdkModuleParam);
      this.providePageStorageSettingsProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageSettingsFactory.create(sdkStorageModuleParam));
      // Page storage settings are memoized and set before page storage, the page storage processor
      // and draft storage, which all take them as input.
      this.providePageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageStorageFactory.create(sdkStorageModuleParam, providePageStorageSettingsProvider));
      this.provideFileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideFileIOProcessorFactory.create(sdkStorageModuleParam));
      this.provideImageFileIOProcessorProvider = DoubleCheck.provider(SdkStorageModule_ProvideImageFileIOProcessorFactory.create(sdkStorageModuleParam, provideFileIOProcessorProvider));
      // Unscoped: each get() builds a new processor from the contour detector, page storage,
      // settings and image file IO providers assigned above.
      this.providesPageStorageProcessorProvider = GalleroSdkModule_ProvidesPageStorageProcessorFactory.create(galleroSdkModuleParam, providesContourDetectorProvider, providePageStorageProvider, providePageStorageSettingsProvider, provideImageFileIOProcessorProvider);
      // The page file storage is memoized, so all consumers share one instance even though the
      // processor provider it is given is not memoized.
      this.providePageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvidePageFileStorageFactory.create(sdkStorageModuleParam, providesPageStorageProcessorProvider, providePageStorageProvider, provideFileIOProcessorProvider));
      this.provideSimpleComposerProvider = GalleroSdkModule_ProvideSimpleComposerFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providePageFileStorageProvider, provideFileIOProcessorProvider);
      this.provideJpegComposerProvider = GalleroSdkModule_ProvideJpegComposerFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providePageFileStorageProvider);
      // Base composer factory combines the simple and JPEG composer providers; neither is
      // memoized, so each get() builds new composers.
      this.provideBaseComposerFactoryProvider = GalleroSdkModule_ProvideBaseComposerFactoryFactory.create(galleroSdkModuleParam, provideSimpleComposerProvider, provideJpegComposerProvider);
      this.deviceUtilsProvider = DeviceUtils_Factory.create(providesContextProvider);
      this.providesBlobStoreStrategyProvider = GalleroSdkModule_ProvidesBlobStoreStrategyFactory.create(galleroSdkModuleParam, providesApplicationProvider, providesSharedPreferencesProvider);
      this.providesAssetManagerProvider = DoubleCheck.provider(AndroidModule_ProvidesAssetManagerFactory.create(androidModuleParam));
      this.providesBlobsStorageProvider = GalleroSdkModule_ProvidesBlobsStorageFactory.create(galleroSdkModuleParam, providesSharedPreferencesProvider);
      this.providesBlobFactoryProvider = GalleroSdkModule_ProvidesBlobFactoryFactory.create(galleroSdkModuleParam, providesBlobStoreStrategyProvider, providesBlobsStorageProvider, providesAssetManagerProvider);
      this.providesBlobManagerProvider = GalleroSdkModule_ProvidesBlobManagerFactory.create(galleroSdkModuleParam, providesBlobStoreStrategyProvider, providesAssetManagerProvider, providesBlobFactoryProvider);
      // ImageProcessorBitmapBinarizer_Factory.create() supplies the binarizer without going
      // through any module.
      this.providesBitmapBinarizerProvider = GalleroSdkModule_ProvidesBitmapBinarizerFactory.create(galleroSdkModuleParam, ImageProcessorBitmapBinarizer_Factory.create());
      this.provideComposerCacheProvider = GalleroSdkModule_ProvideComposerCacheFactory.create(galleroSdkModuleParam, providesContextProvider);
      // The OCR PDF renderer provider takes seven inputs, all assigned earlier in this method.
      this.provideOcrPdfRendererProvider = GalleroSdkModule_ProvideOcrPdfRendererFactory.create(galleroSdkModuleParam, provideDocumentStoreStrategyProvider, providesBlobStoreStrategyProvider, providePageFileStorageProvider, providesBitmapBinarizerProvider, provideFileIOProcessorProvider, provideComposerCacheProvider);
      this.provideOcrSettingsProvider = DoubleCheck.provider(GalleroSdkModule_ProvideOcrSettingsFactory.create(galleroSdkModuleParam));
      // The OCR composer draws on the blob manager, OCR renderer, simple composer, SapManager and
      // memoized OCR settings, so those providers must be set first.
      this.provideOcrComposerProvider = GalleroSdkModule_ProvideOcrComposerFactory.create(galleroSdkModuleParam, providesBlobManagerProvider, provideOcrPdfRendererProvider, provideSimpleComposerProvider, sapManagerProvider, provideOcrSettingsProvider);
      // P2ComposerFactory is wired through its own factory, not a module method, from device utils
      // and the OCR, simple and JPEG composer providers.
      this.p2ComposerFactoryProvider = P2ComposerFactory_Factory.create(deviceUtilsProvider, provideOcrComposerProvider, provideSimpleComposerProvider, provideJpegComposerProvider);
      this.provideDraftPageStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageStorageFactory.create(sdkStorageModuleParam, providePageStorageSettingsProvider));
      // The draft page storage processor needs both the draft page storage and the regular page
      // storage and settings, mirroring the page storage processor with one extra input.
      this.providesDraftPageStorageProcessorProvider = GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.create(galleroSdkModuleParam, providesContourDetectorProvider, provideDraftPageStorageProvider, providePageStorageProvider, providePageStorageSettingsProvider, provideImageFileIOProcessorProvider);
      // Memoized like the page file storage; built from the draft storage processor, draft page
      // storage and file IO providers.
      this.provideDraftPageFileStorageProvider = DoubleCheck.provider(SdkStorageModule_ProvideDraftPageFileStorageFactory.create(sdkStorageModuleParam, providesDraftPageStorageProcessorProvider, provideDraftPageStorageProvider, provideFileIOProcessorProvider));
      // The three result storages are created last since nothing else in this method depends on
      // them; only resultStorages() reads them.
      this.provideGenericDocumentResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideGenericDocumentResultStorageFactory.create(galleroSdkModuleParam));
      this.provideMedicalCertificateRecognizerResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideMedicalCertificateRecognizerResultStorageFactory.create(galleroSdkModuleParam));
      this.provideCheckRecognizerResultStorageProvider = DoubleCheck.provider(GalleroSdkModule_ProvideCheckRecognizerResultStorageFactory.create(galleroSdkModuleParam));
    }

    @Override
    public GalleroBarcodeDetector barcodeDetector() {
      // Each call returns a new detector from the module, sharing only the component's single
      // SapManager.
      return GalleroSdkModule_GalleroBarcodeDetectorFactory.galleroBarcodeDetector(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public BarcodeDocumentParser barcodeDocumentParser() {
      return GalleroSdkModule_GalleroBarcodeDocumentParserFactory.galleroBarcodeDocumentParser(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public BlobFactory blobFactory() {
      // Builds its store strategy and blobs storage anew on each call; only the AssetManager is
      // memoized.
      return GalleroSdkModule_ProvidesBlobFactoryFactory.providesBlobFactory(galleroSdkModule, blobStoreStrategy(), blobsStorage(), providesAssetManagerProvider.get());
    }

    @Override
    public BlobManager blobManger() {
      // Calls blobStoreStrategy() directly and again through blobFactory(), so one call here runs
      // that module method twice.
      return GalleroSdkModule_ProvidesBlobManagerFactory.providesBlobManager(galleroSdkModule, blobStoreStrategy(), providesAssetManagerProvider.get(), blobFactory());
    }

    @Override
    public CheckRecognizer checkRecognizer() {
      return GalleroSdkModule_ProvidesCheckRecognizerFactory.providesCheckRecognizer(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public Cleaner cleaner() {
      // Builds the page and draft page storage processors through this component's own accessors,
      // so each call gets new processors.
      return GalleroSdkModule_ProvideCleanerFactory.provideCleaner(galleroSdkModule, documentStoreStrategy(), providePageStorageProcessor(), provideDraftPageStorageProcessor());
    }

    @Override
    public ContourDetector contourDetector() {
      // Not memoized; each call asks the module for a contour detector.
      return GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule);
    }

    @Override
    public DocumentProcessor documentProcessor() {
      // The composer factory and processor monitor are built fresh here, each with its own
      // document store strategy obtained separately from the one passed directly.
      return GalleroSdkModule_ProvidesDocumentProcessorFactory.providesDocumentProcessor(galleroSdkModule, sapManagerProvider.get(), documentStoreStrategy(), composerFactory(), processorMonitor());
    }

    @Override
    public DocumentQualityAnalyzer documentQualityAnalyzer() {
      return GalleroSdkModule_ProvidesDocumentQualityAnalyzerFactory.providesDocumentQualityAnalyzer(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public DraftPageProcessor draftPageProcessor() {
      // File IO and draft page file storage come from memoized providers, so every draft page
      // processor works on the same storage.
      return GalleroSdkModule_ProvidesDraftPageProcessorFactory.providesDraftPageProcessor(galleroSdkModule, provideFileIOProcessorProvider.get(), provideDraftPageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule));
    }

    @Override
    public GenericDocumentRecognizer genericDocumentRecognizer() {
      // blobManger() is rebuilt on every call, so each recognizer gets its own blob manager and
      // blob factory.
      return GalleroSdkModule_ProvideGenericDocumentRecognizerFactory.provideGenericDocumentRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public GenericTextRecognizer genericTextRecognizer() {
      return GalleroSdkModule_ProvideGenericTextScannerFactory.provideGenericTextScanner(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public HealthInsuranceCardScanner hicScanner() {
      return GalleroSdkModule_ProvidesHICScannerFactory.providesHICScanner(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public LicensePlateScanner licensePlateScanner() {
      return GalleroSdkModule_ProvideLicensePlateScannerFactory.provideLicensePlateScanner(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public MedicalCertificateRecognizer mcRecognizer() {
      return GalleroSdkModule_ProvidesMedicalCertificateRecognizerFactory.providesMedicalCertificateRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public MRZScanner mrzScanner() {
      return GalleroSdkModule_ProvidesMRZScannerFactory.providesMRZScanner(galleroSdkModule, sapManagerProvider.get());
    }

    @Override
    public OpticalCharacterRecognizer ocrRecogniser() {
      // Counting nested helpers, one call runs the blob store strategy module method four times:
      // once inside ocrPdfRenderer(), once directly, and twice through blobManger().
      return GalleroSdkModule_OcrRecogniserFactory.ocrRecogniser(galleroSdkModule, providesContextProvider.get(), sapManagerProvider.get(), ocrPdfRenderer(), documentStoreStrategy(), simpleComposer(), blobStoreStrategy(), providePageFileStorageProvider.get(), provideFileIOProcessorProvider.get(), provideOcrSettingsProvider.get(), bitmapBinarizer(), blobManger());
    }

    @Override
    public PageProcessor pageProcessor() {
      // Same shape as draftPageProcessor, but bound to the regular page file storage.
      return GalleroSdkModule_ProvidesPageProcessorFactory.providesPageProcessor(galleroSdkModule, provideFileIOProcessorProvider.get(), providePageFileStorageProvider.get(), GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule));
    }

    @Override
    public PdfImagesExtractor pdfImagesExtractor() {
      // Uses the memoized file IO processor and application; everything else comes from the
      // module.
      return GalleroSdkModule_ProvidePdfImagesExtractorFactory.providePdfImagesExtractor(galleroSdkModule, provideFileIOProcessorProvider.get(), providesApplicationProvider.get());
    }

    @Override
    public PdfPagesExtractor pdfPagesExtractor() {
      return GalleroSdkModule_ProvidePdfPagesExtractorFactory.providePdfPagesExtractor(galleroSdkModule, providePageFileStorageProvider.get(), provideFileIOProcessorProvider.get(), providesApplicationProvider.get());
    }

    @Override
    public PDFRenderer pdfRenderer() {
      // Builds a new document processor and cleaner on each call, each with its own nested
      // strategies and composers.
      return GalleroSdkModule_PdfRendererFactory.pdfRenderer(galleroSdkModule, providesContextProvider.get(), provideFileIOProcessorProvider.get(), documentDraftExtractor(), documentProcessor(), documentStoreStrategy(), simpleComposer(), cleaner(), sapManagerProvider.get());
    }

    @Override
    public Application provideApplication() {
      // Returns the memoized application, so every call yields the same object.
      return providesApplicationProvider.get();
    }

    @Override
    public BarcodeFileStorage provideBarcodeFileStorage() {
      // Barcode file storage is rebuilt on every call from the memoized application.
      return GalleroSdkModule_ProvidesBarcodeFileStorageFactory.providesBarcodeFileStorage(galleroSdkModule, providesApplicationProvider.get());
    }

    @Override
    public CameraUiSettings provideCameraUiSettings() {
      // Camera UI settings take no inputs but the module and are rebuilt on every call.
      return GalleroSdkModule_ProvideCameraUiSettingsFactory.provideCameraUiSettings(galleroSdkModule);
    }

    @Override
    public Context provideContext() {
      return providesContextProvider.get();
    }

    @Override
    public DraftPageFileStorage provideDraftPageFileStorage() {
      // Returns the single memoized draft page file storage, the same one draftPageProcessor()
      // receives.
      return provideDraftPageFileStorageProvider.get();
    }

    @Override
    public DraftPageStorage provideDraftPageStorage() {
      return provideDraftPageStorageProvider.get();
    }

    @Override
    public DraftPageStorageProcessor provideDraftPageStorageProcessor() {
      // Unlike the unscoped provider field used when wiring the draft file storage, this builds a
      // processor directly, new on each call, from memoized inputs plus a fresh contour detector.
      return GalleroSdkModule_ProvidesDraftPageStorageProcessorFactory.providesDraftPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), provideDraftPageStorageProvider.get(), providePageStorageProvider.get(), providePageStorageSettingsProvider.get(), provideImageFileIOProcessorProvider.get());
    }

    @Override
    public FileIOProcessor provideFileIOProcessor() {
      // Returns the memoized file IO processor shared by every storage and processor in this
      // component.
      return provideFileIOProcessorProvider.get();
    }

    @Override
    public ImageFileIOProcessor provideImageFileIOProcessor() {
      return provideImageFileIOProcessorProvider.get();
    }

    @Override
    public PageFileStorage providePageFileStorage() {
      return providePageFileStorageProvider.get();
    }

    @Override
    public PageStorage providePageStorage() {
      return providePageStorageProvider.get();
    }

    @Override
    public PageStorageProcessor providePageStorageProcessor() {
      // Counterpart of provideDraftPageStorageProcessor without draft storage; each call returns a
      // new processor.
      return GalleroSdkModule_ProvidesPageStorageProcessorFactory.providesPageStorageProcessor(galleroSdkModule, GalleroSdkModule_ProvidesContourDetectorFactory.providesContourDetector(galleroSdkModule), providePageStorageProvider.get(), providePageStorageSettingsProvider.get(), provideImageFileIOProcessorProvider.get());
    }

    @Override
    public PageStorageSettings providePageStorageSettings() {
      return providePageStorageSettingsProvider.get();
    }

    @Override
    public Set<ResultRepository<Object>> resultRepositories() {
      // Each repository receives its own freshly built set of the same three memoized storages, so
      // all three repositories see one shared storage instance per type.
      return SetBuilder.<ResultRepository<Object>>newSetBuilder(3).add(genericDocumentResultRepository()).add(medicalCertificateResultRepository()).add(checkRecognizerResultRepository()).build();
    }

    @Override
    public SapManager sapManager() {
      // Hands out the component's single SapManager, the same object every recognizer receives.
      return sapManagerProvider.get();
    }

    @Override
    public TextOrientationScanner textOrientationScanner() {
      // Like the other recognizers, gets the shared SapManager and a freshly built blob manager.
      return GalleroSdkModule_TextOrientationRecognizerFactory.textOrientationRecognizer(galleroSdkModule, sapManagerProvider.get(), blobManger());
    }

    @Override
    public TIFFWriter tiffWriter() {
      // Each call yields a new writer around the shared file IO processor.
      return GalleroSdkModule_ProvidesTiffWriterFactory.providesTiffWriter(galleroSdkModule, provideFileIOProcessorProvider.get());
    }

    @Override
    public VinScanner vinScanner() {
      // Built per call from the shared SapManager alone.
      return GalleroSdkModule_ProvideVinScannerFactory.provideVinScanner(galleroSdkModule, sapManagerProvider.get());
    }
  }
}
