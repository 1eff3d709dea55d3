/*
 * Wires the SDK's object graph for Dagger, choosing for most features between a full
 * implementation and a stub. The choice is made each time a binding is provided. It combines a
 * DependenciesCheckUtils tier check (isP2, isP3 or isP4) with a SapManager license query, and some
 * bindings call checkDependency just before building the full implementation. The mutable
 * companion fields act as overrides that several providers read when they run, so they have to be
 * assigned before the component resolves those bindings. Three result storages and their
 * repositories are contributed into sets, and each repository finds its storage by acceptedType.
 * Only the three storages, OcrSettings and SapManager are @Singleton; every other binding yields a
 * new instance per request.
 */
package io.gallero.sdk.di

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoSet

import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sap.SapManager
import io.gallero.sap.SdkFeature
import io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector
import io.gallero.sdk.barcode.GalleroBarcodeDetector
import io.gallero.sdk.barcode.StubGalleroBarcodeDetector
import io.gallero.sdk.barcode.document.BarcodeDocumentParser
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.StubBarcodeDocumentParser
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.check.CheckRecognizer
import io.gallero.sdk.check.DefaultCheckRecognizer
import io.gallero.sdk.check.StubCheckRecognizer
import io.gallero.sdk.check.entity.CheckRecognizerResult
import io.gallero.sdk.check.result.CheckRecognizerResultLruStorage
import io.gallero.sdk.check.result.CheckRecognizerResultRepository
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.docprocessing.DefaultDocumentProcessor
import io.gallero.sdk.docprocessing.DefaultPdfPagesExtractor
import io.gallero.sdk.docprocessing.DocumentProcessor
import io.gallero.sdk.docprocessing.DocumentProcessorMonitor
import io.gallero.sdk.docprocessing.DraftPageProcessor
import io.gallero.sdk.docprocessing.PageProcessor
import io.gallero.sdk.docprocessing.PdfPagesExtractor
import io.gallero.sdk.docprocessing.ProcessorMonitor
import io.gallero.sdk.docprocessing.compose.BaseComposerFactory
import io.gallero.sdk.docprocessing.compose.ComposerCache
import io.gallero.sdk.docprocessing.compose.ComposerFactory
import io.gallero.sdk.docprocessing.compose.InternalComposerCache
import io.gallero.sdk.docprocessing.compose.JpegComposer
import io.gallero.sdk.docprocessing.compose.SimpleComposer
import io.gallero.sdk.docprocessing.draft.CombinedDocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.CompositeDraftExtractor
import io.gallero.sdk.entity.DocumentDraft
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.docprocessing.draft.MultipleDocumentsDraftExtractor
import io.gallero.sdk.entity.Document
import io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.GenericDocumentRecognizer
import io.gallero.sdk.genericdocument.StubGenericDocumentRecognizer
import io.gallero.sdk.genericdocument.result.GenericDocumentResultLruStorage
import io.gallero.sdk.genericdocument.result.GenericDocumentResultRepository
import io.gallero.sdk.generictext.DefaultGenericTextRecognizer
import io.gallero.sdk.generictext.GenericTextRecognizer
import io.gallero.sdk.generictext.StubGenericTextRecognizer
import io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.HealthInsuranceCardScanner
import io.gallero.sdk.hicscanner.StubHealthInsuranceCardScanner
import io.gallero.sdk.intelligence.ImageProcessorBitmapBinarizer
import io.gallero.sdk.licenseplate.DefaultLicensePlateScanner
import io.gallero.sdk.licenseplate.LicensePlateScanner
import io.gallero.sdk.licenseplate.StubLicensePlateScanner
import io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.MedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.StubMedicalCertificateRecognizer
import io.gallero.sdk.mcrecognizer.entity.MedicalCertificateRecognizerResult
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultLruStorage
import io.gallero.sdk.mcrecognizer.result.MedicalCertificateRecognizerResultRepository
import io.gallero.sdk.mrzscanner.DefaultMRZScanner
import io.gallero.sdk.mrzscanner.MRZScanner
import io.gallero.sdk.mrzscanner.StubMRZScanner
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer
import io.gallero.sdk.ocr.intelligence.OcrPdfRenderer
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.ocr.process.compose.OcrComposer
import io.gallero.sdk.pdf.DefaultPdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.pdf.PdfiumPdfImagesExtractor
import io.gallero.sdk.pdf.PdfiumPdfPagesExtractor
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.persistence.DocumentStoreStrategy
import io.gallero.sdk.persistence.DraftPageFileStorage
import io.gallero.sdk.persistence.DraftPageStorage
import io.gallero.sdk.persistence.DraftPageStorageProcessor
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.persistence.PageStorage
import io.gallero.sdk.persistence.PageStorageProcessor
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.cleanup.Cleaner
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.process.DefaultDocumentQualityAnalyzer
import io.gallero.sdk.process.DocumentQualityAnalyzer
import io.gallero.sdk.process.PDFRenderer
import io.gallero.sdk.process.GalleroPDFRenderer
import io.gallero.sdk.process.StubDocumentQualityAnalyzer
import io.gallero.sdk.process.compose.P2ComposerFactory
import io.gallero.sdk.security.SapProvider
import io.gallero.sdk.textorientation.DefaultTextOrientationScanner
import io.gallero.sdk.textorientation.StubTextOrientationScanner
import io.gallero.sdk.textorientation.TextOrientationScanner
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.ui.result.ResultRepository
import io.gallero.sdk.ui.result.ResultStorage
import io.gallero.sdk.vin.DefaultVinScanner
import io.gallero.sdk.vin.StubVinScanner
import io.gallero.sdk.vin.VinScanner

import javax.inject.Singleton

/**
 * Dagger module for dependency injection. This module defines how to provide instances of each class contained in
 * this SDK. Whenever a new instance of the class is requested, Dagger creates and returns it based on this module.
 */
@Module
class GalleroSdkModule {

    /**
     * Static overrides shared by every instance of this module; a null value makes the matching
     * provider fall back to its built-in default.
     */
    companion object {
        /**
         * Read by providesDocumentDraftExtractor; when set, it replaces the
         * CompositeDraftExtractor for all later provisions.
         */
        var documentDraftExtractor: DocumentDraftExtractor? = null
        var ocrSettings: OcrSettings? = null
        /**
         * Read by the unscoped provideCameraUiSettings on every provision, so a change is visible
         * to later injections.
         */
        var cameraUiSettings: CameraUiSettings? = null
        /**
         * Only its type is inspected: ML_BASED selects the ML detector, and null or any other type
         * selects EDGE_BASED.
         */
        var contourDetectorSettings: ContourDetectorSettings? = null
        /**
         * Consulted by both providePdfImagesExtractor and providePdfPagesExtractor, so one setting
         * picks the backend for images and pages alike.
         */
        var pdfImagesExtractorSettings: PdfImagesExtractorSettings? = null
    }

    /**
     * Builds the OCR recognizer from storage, composer, renderer and blob collaborators. Because
     * && short-circuits, the OCR license is queried only when isP2 returns true.
     */
    @Provides
    fun ocrRecogniser(
        context: Context,
        sapManager: SapManager,
        pdfRenderer: OcrPdfRenderer,
        documentStoreStrategy: DocumentStoreStrategy,
        simpleComposer: SimpleComposer,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        ocrSettings: OcrSettings,
        bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
        blobManager: BlobManager
    ): OpticalCharacterRecognizer =
        if (DependenciesCheckUtils.isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.OCR)) {
            GalleroOpticalCharacterRecognizer(
                context,
                blobManager,
                sapManager,
                pdfRenderer,
                documentStoreStrategy,
                simpleComposer,
                blobStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer
            )
        } else {
            GalleroOpticalCharacterRecognizer(
                context,
                blobManager,
                sapManager,
                pdfRenderer,
                documentStoreStrategy,
                simpleComposer,
                blobStoreStrategy,
                pageFileStorage,
                fileIOProcessor,
                ocrSettings,
                bitmapBinarizer
            )
        }

    /**
     * The arguments are passed positionally, and documentStoreStrategy goes before
     * documentProcessor, unlike in the parameter list. The order must match the GalleroPDFRenderer
     * constructor.
     */
    @Provides
    fun pdfRenderer(
        context: Context,
        fileIOProcessor: FileIOProcessor,
        documentDraftExtractor: DocumentDraftExtractor,
        documentProcessor: DocumentProcessor,
        documentStoreStrategy: DocumentStoreStrategy,
        simpleComposer: SimpleComposer,
        cleaner: Cleaner,
        sapManager: SapManager
    ): PDFRenderer = GalleroPDFRenderer(
        context,
        fileIOProcessor,
        documentDraftExtractor,
        documentStoreStrategy,
        documentProcessor,
        simpleComposer,
        cleaner,
        sapManager
    )

    /**
     * Built only when providesComposerFactory takes the non-P2 path, because that provider
     * receives it through Lazy.
     */
    @Provides
    fun provideBaseComposerFactory(
        simpleComposer: SimpleComposer,
        jpegComposer: JpegComposer
    ): BaseComposerFactory = BaseComposerFactory(simpleComposer, jpegComposer)

    /**
     * Example: with the companion cameraUiSettings left null, each injection gets a fresh
     * CameraUiSettings(true).
     */
    @Provides
    fun provideCameraUiSettings(): CameraUiSettings = cameraUiSettings ?: CameraUiSettings(true)

    /**
     * Contributes a repository into the ResultRepository<Any> set, backed by the storage whose
     * acceptedType is CheckRecognizerResult.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    fun provideCheckRecognizerResultRepository(
        storages: Set<@JvmSuppressWildcards ResultStorage<Any>>
    ): ResultRepository<Any> {
        // first throws NoSuchElementException if no storage in the injected set reports this type,
        // so the matching storage provider must stay bound.
        val resultStorage = storages.first { it.acceptedType == CheckRecognizerResult::class.java }

            // Both casts are unchecked and only erase generics, so a mismatch between storage and
            // repository types would surface only when results are read or written.
            return CheckRecognizerResultRepository(resultStorage as ResultStorage<CheckRecognizerResult>) as ResultRepository<Any>}

    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideCheckRecognizerResultStorage(): ResultStorage<Any> {
        return CheckRecognizerResultLruStorage() as ResultStorage<Any>
    }

    /**
     * Gathers the document store and both page storage processors, whose files the Cleaner works
     * with.
     */
    @Provides
    fun provideCleaner(
        documentStoreStrategy: DocumentStoreStrategy,
        pageStorageProcessor: PageStorageProcessor,
        draftPageStorageProcessor: DraftPageStorageProcessor
    ): Cleaner =
        Cleaner(
            documentStoreStrategy = documentStoreStrategy,
            pageStorageProcessor = pageStorageProcessor,
            draftPageStorageProcessor = draftPageStorageProcessor
        )

    /**
     * Each injection gets a new extractor over the same kinds of document store and preferences.
     */
    @Provides
    fun provideCombinedDocumentDraftExtractor(
        documentStoreStrategy: DocumentStoreStrategy,
        sharedPreferences: SharedPreferences
    ): CombinedDocumentDraftExtractor = CombinedDocumentDraftExtractor(documentStoreStrategy, sharedPreferences)

    @Provides
    fun provideComposerCache(context: Context): ComposerCache = InternalComposerCache(context)

    /**
     * Unscoped, so every consumer receives its own DocumentStoreStrategy built from the same
     * Context and SharedPreferences.
     */
    @Provides
    fun provideDocumentStoreStrategy(
        context: Context,
        preferences: SharedPreferences
    ): DocumentStoreStrategy = DocumentStoreStrategy(context, preferences)

    /**
     * Requires the P3 tier plus either of two licenses.
     */
    @Provides
    fun provideGenericDocumentRecognizer(
        sapManager: SapManager,
        blobManager: BlobManager
    ): GenericDocumentRecognizer {
        // || short-circuits: the driver-license feature is checked only when IdCardScanning
        // returns false. Example: IdCardScanning false and driver license true gives
        // licenseEnabled true.
        val licenseEnabled = sapManager.checkLicenseStatusSilently(SdkFeature.IdCardScanning) ||
                sapManager.checkLicenseStatusSilently(SdkFeature.FeatureDriverLicenseRecognition)
        // The assets check runs only on this branch, right before the real recognizer is built
        // with the blob manager.
        return if (DependenciesCheckUtils.isP3() && licenseEnabled) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.GenericDocumentAssets)
            DefaultGenericDocumentRecognizer(blobManager)
        } else {
            // Unlike several other stubs, this one is built without the SapManager.
            StubGenericDocumentRecognizer()
        }
    }

    /**
     * Same pattern as the check repository, keyed on GenericDocument::class.java; it throws if no
     * storage with that acceptedType is in the set.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    fun provideGenericDocumentResultRepository(
        storages: Set<@JvmSuppressWildcards ResultStorage<Any>>
    ): ResultRepository<Any> {
        val resultStorage = storages.first { it.acceptedType == GenericDocument::class.java }
        return GenericDocumentResultRepository(resultStorage as ResultStorage<GenericDocument>) as ResultRepository<Any>
    }

    /**
     * A single LRU storage per component, shared by all GenericDocument repositories it creates.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideGenericDocumentResultStorage(): ResultStorage<Any> {
        return GenericDocumentResultLruStorage() as ResultStorage<Any>
    }

    /**
     * The TextLineRecognition license gates this recognizer; providesVinScanner uses the same gate
     * and the same two asset checks.
     */
    @Provides
    fun provideGenericTextScanner(sapManager: SapManager): GenericTextRecognizer =
        if (DependenciesCheckUtils.isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.TextLineRecognition)) {
            // Common OCR assets are checked before the recognizer-specific ones, and both are
            // checked only when the tier and license pass.
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CommonOcrAssets)
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.GenericTextRecognizerAssets)
            DefaultGenericTextRecognizer()
        } else {
            StubGenericTextRecognizer()
        }

    /**
     * Together with SimpleComposer, feeds BaseComposerFactory for the non-P2 composing path.
     */
    @Provides
    fun provideJpegComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage
    ): JpegComposer = JpegComposer(documentStoreStrategy, pageFileStorage)

    /**
     * P3 tier plus the FeatureLicensePlateScanning license; the stub takes no constructor
     * arguments.
     */
    @Provides
    fun provideLicensePlateScanner(sapManager: SapManager, blobManager: BlobManager): LicensePlateScanner {
        return if (
            DependenciesCheckUtils.isP3() &&
            sapManager.checkLicenseStatusSilently(SdkFeature.FeatureLicensePlateScanning)
        ) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CommonOcrAssets)
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.LicensePlateScannerAssets)
            DefaultLicensePlateScanner(blobManager)
        } else {
            StubLicensePlateScanner()
        }
    }

    /**
     * Keyed on MedicalCertificateRecognizerResult::class.java; it throws NoSuchElementException
     * when that storage is absent from the set.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    fun provideMedicalCertificateRecognizerResultRepository(
        storages: Set<@JvmSuppressWildcards ResultStorage<Any>>
    ): ResultRepository<Any> {
        val resultStorage = storages.first { it.acceptedType == MedicalCertificateRecognizerResult::class.java }

        return MedicalCertificateRecognizerResultRepository(
            resultStorage as ResultStorage<MedicalCertificateRecognizerResult>
        ) as ResultRepository<Any>
    }

    /**
     * Scoped, so medical certificate results persist for the component's lifetime in one LRU
     * storage.
     */
    @Suppress("UNCHECKED_CAST")
    @Provides
    @IntoSet
    @Singleton
    fun provideMedicalCertificateRecognizerResultStorage(): ResultStorage<Any> {
        return MedicalCertificateRecognizerResultLruStorage() as ResultStorage<Any>
    }

    /**
     * Second half of the default CompositeDraftExtractor; it needs only SharedPreferences.
     */
    @Provides
    fun provideMultipleDocumentsDraftExtractor(
        sharedPreferences: SharedPreferences
    ): MultipleDocumentsDraftExtractor = MultipleDocumentsDraftExtractor(sharedPreferences)

    /**
     * Shares the SapManager and OcrSettings singletons with the OCR recognizer, so both see the
     * same license state and OCR configuration.
     */
    @Provides
    fun provideOcrComposer(
        blobManager: BlobManager,
        pdfRenderer: OcrPdfRenderer,
        simpleComposer: SimpleComposer,
        sapManager: SapManager,
        ocrSettings: OcrSettings
    ): OcrComposer = OcrComposer(blobManager, pdfRenderer, simpleComposer, sapManager, ocrSettings)

    /**
     * Positional arguments: pageFileStorage is passed before blobStoreStrategy, which must match
     * the OcrPdfRenderer constructor order.
     */
    @Provides
    fun provideOcrPdfRenderer(
        documentStoreStrategy: DocumentStoreStrategy,
        blobStoreStrategy: BlobStoreStrategy,
        pageFileStorage: PageFileStorage,
        bitmapBinarizer: OcrPdfRenderer.BitmapBinarizer,
        fileIOProcessor: FileIOProcessor,
        composerCache: ComposerCache
    ): OcrPdfRenderer = OcrPdfRenderer(
        documentStoreStrategy,
        pageFileStorage,
        blobStoreStrategy,
        bitmapBinarizer,
        fileIOProcessor,
        composerCache
    )

    /**
     * Evaluated once per component. Example: with the companion ocrSettings null,
     * OcrSettings.Builder().build() is cached and reused even if the field is set later.
     */
    @Singleton
    @Provides
    fun provideOcrSettings(): OcrSettings = ocrSettings ?: OcrSettings.Builder().build()

    /**
     * The when covers every Type value plus null, so no else branch is needed.
     */
    @Provides
    fun providePdfImagesExtractor(
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfImagesExtractor =
        when (pdfImagesExtractorSettings?.extractorType) {
            // The Pdfium dependency check runs only for this choice, before the Pdfium extractor
            // is built with the Application.
            PdfImagesExtractor.Type.PDFIUM -> {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.Pdfium)
                PdfiumPdfImagesExtractor(fileIOProcessor, application)
            }
            // null covers both an absent settings object and an unset extractorType, so the
            // default extractor is used unless PDFIUM is asked for.
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER, null -> DefaultPdfImagesExtractor(fileIOProcessor)
        }

    /**
     * Mirrors providePdfImagesExtractor with the same companion setting, so page and image
     * extraction always use the same backend.
     */
    @Provides
    fun providePdfPagesExtractor(
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor,
        application: Application
    ): PdfPagesExtractor =
        when (pdfImagesExtractorSettings?.extractorType) {
            PdfImagesExtractor.Type.PDFIUM -> {
                DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.Pdfium)
                PdfiumPdfPagesExtractor(pageFileStorage, fileIOProcessor, application)
            }
            PdfImagesExtractor.Type.ANDROID_PDF_WRITER, null -> DefaultPdfPagesExtractor(pageFileStorage, fileIOProcessor)
        }

    /**
     * Injected into the OCR recognizer, both PDF renderers, OcrComposer and BaseComposerFactory;
     * each gets its own instance because the binding is unscoped.
     */
    @Provides
    fun provideSimpleComposer(
        documentStoreStrategy: DocumentStoreStrategy,
        pageFileStorage: PageFileStorage,
        fileIOProcessor: FileIOProcessor
    ): SimpleComposer = SimpleComposer(documentStoreStrategy, pageFileStorage, fileIOProcessor)

    /**
     * Shares the TextLineRecognition gate and asset checks with provideGenericTextScanner, so both
     * features are enabled or stubbed together.
     */
    @Provides
    fun provideVinScanner(sapManager: SapManager): VinScanner =
        if (DependenciesCheckUtils.isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.TextLineRecognition)) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CommonOcrAssets)
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.GenericTextRecognizerAssets)
            DefaultVinScanner()
        } else {
            StubVinScanner()
        }

    @Provides
    fun providesBarcodeFileStorage(application: Application) = BarcodeFileStorage(application)

    /**
     * BlobManager receives this factory alongside its own BlobStoreStrategy and AssetManager; the
     * factory also reads BlobsStorage.
     */
    @Provides
    fun providesBlobFactory(
        blobStoreStrategy: BlobStoreStrategy,
        blobsStorage: BlobsStorage,
        assetManager: AssetManager
    ): BlobFactory = BlobFactory(blobStoreStrategy, blobsStorage, assetManager)

    @Provides
    fun providesBlobManager(
        blobStoreStrategy: BlobStoreStrategy,
        assetManager: AssetManager,
        blobFactory: BlobFactory
    ): BlobManager = BlobManager(blobStoreStrategy, assetManager, blobFactory)

    /**
     * Used by blobs, OCR rendering and the recognizer, each receiving a new instance built over
     * the same preferences.
     */
    @Provides
    fun providesBlobStoreStrategy(
        application: Application,
        preferences: SharedPreferences
    ): BlobStoreStrategy = BlobStoreStrategy(application, preferences)

    @Provides
    fun providesBlobsStorage(preferences: SharedPreferences): BlobsStorage = BlobsStorage(preferences)

    /**
     * The highest tier check, isP4, plus the Check license; the stub keeps a reference to the
     * SapManager.
     */
    @Provides
    fun providesCheckRecognizer(sapManager: SapManager): CheckRecognizer =
        if (DependenciesCheckUtils.isP4() && sapManager.checkLicenseStatusSilently(SdkFeature.Check)) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.CheckAssets)
            DefaultCheckRecognizer()
        } else {
            StubCheckRecognizer(sapManager)
        }

    /**
     * Lazy defers construction, so only the selected factory and its dependency graph are built.
     */
    @Provides
    fun providesComposerFactory(
        sapManager: SapManager,
        baseComposerFactory: Lazy<BaseComposerFactory>,
        p2ComposerFactory: Lazy<P2ComposerFactory>
    ): ComposerFactory {
        // The same tier and OCR license condition as the ocrRecogniser provider, keeping
        // composition and recognition on the same path.
        val isP2AvailableAndAllowed = DependenciesCheckUtils.isP2() &&
                sapManager.checkLicenseStatusSilently(SdkFeature.OCR)

        return if (isP2AvailableAndAllowed)
            p2ComposerFactory.get()
        else
            baseComposerFactory.get()
    }

    /**
     * Example: contourDetectorSettings null gives EDGE_BASED without any asset check, while type
     * ML_BASED triggers the document detector assets check first.
     */
    @Provides
    fun providesContourDetector(): ContourDetector {
        // Copies the mutable companion field into a local so the null check and type read see the
        // same value.
        val contourDetectorSetting = contourDetectorSettings
        if (contourDetectorSetting != null && contourDetectorSetting.type == ContourDetector.Type.ML_BASED) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.DocumentDetectorAssets)
            return ContourDetector(ContourDetector.Type.ML_BASED)
        }
        return ContourDetector(ContourDetector.Type.EDGE_BASED)
    }

    /**
     * Here the license is read with checkLicenseStatus rather than the Silently variant used by
     * the other providers, against NoSdkFeature.
     */
    @Provides
    fun providesDocumentProcessor(
        sapManager: SapManager,
        documentStoreStrategy: DocumentStoreStrategy,
        composerFactory: ComposerFactory,
        documentProcessorMonitor: ProcessorMonitor<Document>
    ): DocumentProcessor {
        val documentProcessorsAllowed = sapManager.checkLicenseStatus(SdkFeature.NoSdkFeature)
        return if (!documentProcessorsAllowed) {
            // Without a valid license no document is produced
            object : DocumentProcessor {
                /**
                 * This anonymous processor ignores every draft and returns null, so callers must
                 * handle a null Document.
                 */
                override fun processDocument(documentDraft: DocumentDraft): Document? = null
            }
        } else {
            DefaultDocumentProcessor(documentStoreStrategy, composerFactory, documentProcessorMonitor)
        }
    }

    /**
     * Handed to DefaultDocumentProcessor as ProcessorMonitor<Document>; a new monitor is created
     * per processor.
     */
    @Provides
    fun providesDocumentProcessorMonitor(
        documentStoreStrategy: DocumentStoreStrategy
    ): ProcessorMonitor<Document> = DocumentProcessorMonitor(documentStoreStrategy)

    /**
     * Gated only by the ImageProcessing license, with no tier check.
     */
    @Provides
    fun providesDocumentQualityAnalyzer(sapManager: SapManager): DocumentQualityAnalyzer {
        return if (sapManager.checkLicenseStatusSilently(SdkFeature.ImageProcessing)) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.DocumentQualityAnalyzerAssets)
            DefaultDocumentQualityAnalyzer()
        } else {
            StubDocumentQualityAnalyzer()
        }
    }

    /**
     * DraftPageProcessor and PageProcessor receive the same kinds of collaborators, but this one
     * works on the draft page storage.
     */
    @Provides
    fun providesDraftPageProcessor(
        fileIOProcessor: FileIOProcessor,
        draftPageFileStorage: DraftPageFileStorage,
        contourDetector: ContourDetector
    ): DraftPageProcessor =
        DraftPageProcessor(
            fileIOProcessor = fileIOProcessor,
            draftPageFileStorage = draftPageFileStorage,
            contourDetector = contourDetector
        )

    /**
     * Takes both the draft storage and the main PageStorage, plus shared settings and image IO.
     */
    @Provides
    fun providesDraftPageStorageProcessor(
        contourDetector: ContourDetector,
        draftPageStorage: DraftPageStorage,
        mainPageStorage: PageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
    ): DraftPageStorageProcessor =
        DraftPageStorageProcessor(
            contourDetector = contourDetector,
            draftPageStorage = draftPageStorage,
            mainPageStorage = mainPageStorage,
            settings = pageStorageSettings,
            imageFileIOProcessor = imageFileIOProcessor
        )

    /**
     * P3 tier plus the EHICRecognition license; the asset check precedes construction only on the
     * licensed path.
     */
    @Provides
    fun providesHICScanner(sapManager: SapManager): HealthInsuranceCardScanner {
        return if (
            DependenciesCheckUtils.isP3() &&
            sapManager.checkLicenseStatusSilently(SdkFeature.EHICRecognition)
        ) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.EhicScannerAssets)
            DefaultHealthInsuranceCardScanner()
        } else {
            StubHealthInsuranceCardScanner(sapManager)
        }
    }

    /**
     * P2 tier plus the MRZRecognition license; the stub receives SapManager.
     */
    @Provides
    fun providesMRZScanner(sapManager: SapManager): MRZScanner =
        if (DependenciesCheckUtils.isP2() && sapManager.checkLicenseStatusSilently(SdkFeature.MRZRecognition)) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.MrzScannerAssets)
            DefaultMRZScanner()
        } else {
            StubMRZScanner(sapManager)
        }

    /**
     * P4 tier plus the MedicalCertRecognition license; only the real recognizer needs the
     * BlobManager.
     */
    @Provides
    fun providesMedicalCertificateRecognizer(
        sapManager: SapManager,
        blobManager: BlobManager
    ): MedicalCertificateRecognizer =
        if (DependenciesCheckUtils.isP4() &&
            sapManager.checkLicenseStatusSilently(SdkFeature.MedicalCertRecognition)
        ) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.MedicalCertificateAssets)
            DefaultMedicalCertificateRecognizer(blobManager)
        } else {
            StubMedicalCertificateRecognizer(sapManager)
        }

    @Provides
    fun providesPageProcessor(
        fileIOProcessor: FileIOProcessor,
        pageFileStorage: PageFileStorage,
        contourDetector: ContourDetector
    ): PageProcessor =
        PageProcessor(
            fileIOProcessor = fileIOProcessor,
            pageFileStorage = pageFileStorage,
            contourDetector = contourDetector
        )

    /**
     * Same shape as the draft variant, minus the draft and main storage split.
     */
    @Provides
    fun providesPageStorageProcessor(
        contourDetector: ContourDetector,
        pageStorage: PageStorage,
        pageStorageSettings: PageStorageSettings,
        imageFileIOProcessor: ImageFileIOProcessor
    ): PageStorageProcessor =
        PageStorageProcessor(
            contourDetector = contourDetector,
            pageStorage = pageStorage,
            settings = pageStorageSettings,
            imageFileIOProcessor = imageFileIOProcessor
        )

    @Singleton
    @Provides
    fun providesSapManager(application: Application): SapManager = SapProvider(application).get()

    @Provides
    fun providesTiffWriter(fileIOProcessor: FileIOProcessor) =
        TIFFWriter(fileIOProcessor)

    /**
     * Gated only by the Barcode license, with no tier check; the assets check runs before the real
     * detector is built.
     */
    @Provides
    fun galleroBarcodeDetector(
        sapManager: SapManager
    ): GalleroBarcodeDetector =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            DependenciesCheckUtils.checkDependency(DependenciesCheckUtils.RequiredDependency.BarcodeScannerAssets)
            DefaultGalleroBarcodeDetector()
        } else {
            StubGalleroBarcodeDetector(sapManager)
        }

    /**
     * Shares the Barcode license gate with the detector but calls no dependency check.
     */
    @Provides
    fun galleroBarcodeDocumentParser(
        sapManager: SapManager
    ): BarcodeDocumentParser =
        if (sapManager.checkLicenseStatusSilently(SdkFeature.Barcode)) {
            DefaultBarcodeDocumentParser()
        } else {
            StubBarcodeDocumentParser(sapManager)
        }

    /**
     * P2 tier plus the TextOrientationDetection license; no dependency check is called before the
     * real scanner is built with the BlobManager.
     */
    @Provides
    fun textOrientationRecognizer(sapManager: SapManager, blobManager: BlobManager): TextOrientationScanner {
        val available = DependenciesCheckUtils.isP2() &&
                sapManager.checkLicenseStatusSilently(SdkFeature.TextOrientationDetection)
        return if (available) {
            DefaultTextOrientationScanner(blobManager)
        } else {
            StubTextOrientationScanner(sapManager)
        }
    }

    /**
     * Both default extractors are provided as parameters even when the companion override is set,
     * because they are injected directly rather than through Lazy.
     */
    @Provides
    fun providesDocumentDraftExtractor(
        combinedDocumentDraftExtractor: CombinedDocumentDraftExtractor,
        multipleDocumentsDraftExtractor: MultipleDocumentsDraftExtractor
    ): DocumentDraftExtractor =
        documentDraftExtractor ?: CompositeDraftExtractor(
            combinedDocumentDraftExtractor,
            multipleDocumentsDraftExtractor
        )

    /**
     * Returns the injected instance unchanged, exposing ImageProcessorBitmapBinarizer as
     * OcrPdfRenderer.BitmapBinarizer for the OCR renderer and recognizer.
     */
    @Provides
    fun providesBitmapBinarizer(
        bitmapBinarizer: ImageProcessorBitmapBinarizer
    ): OcrPdfRenderer.BitmapBinarizer = bitmapBinarizer
}
