/*
 * Collects SDK configuration through chained builder calls and applies it in initialize. Most
 * setters only store values in fields. license, ocrBlobsPath and sdkFilesDirectory write to
 * default shared preferences, while useFileEncryption and usePageStorageSettings write straight
 * into SdkStorageModule, so those take effect even before initialize runs. initialize installs the
 * logger, loads native libraries and wires the license error handler into the SapManager
 * singleton. It then starts background blob preparation and TensorFlow setup, and finally copies
 * the stored settings into GalleroSdkModule. Background work shares one single-thread dispatcher,
 * so blob preparation and GPU model precompilation run one after another in launch order.
 */
package io.gallero.sdk

import android.app.Application
import android.preference.PreferenceManager
import android.util.Log
import io.gallero.common.util.NativeLogger
import io.gallero.common.util.TensorFlowUtils
import io.gallero.sap.IGalleroSDKLicenseErrorHandler
import io.gallero.sap.SapManager
import io.gallero.sap.SdkLicenseInfo
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.blob.BlobType
import io.gallero.sdk.core.contourdetector.ContourDetector
import io.gallero.sdk.core.contourdetector.ContourDetectorSettings
import io.gallero.sdk.di.GalleroSdkModule
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.docprocessing.draft.DocumentDraftExtractor
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.ocr.intelligence.OcrSettings
import io.gallero.sdk.pdf.PdfImagesExtractor
import io.gallero.sdk.pdf.PdfImagesExtractorSettings
import io.gallero.sdk.persistence.FileStorageSettings
import io.gallero.sdk.persistence.PageStorageSettings
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.security.SapSingleton
import io.gallero.sdk.ui.camera.CameraUiSettings
import io.gallero.sdk.util.log.DebugLog
import io.gallero.sdk.util.log.Logger
import io.gallero.sdk.util.log.LoggerProvider
import io.gallero.sdk.util.log.StubLogger
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

class GalleroSDKInitializer {

    /**
     * Passed, possibly null, into SDKLicenseErrorHandlerImpl together with the SDK logger during
     * initialize.
     */
    private var licenseErrorHandler: IGalleroSDKLicenseErrorHandler? = null
    /**
     * Both acceleration flags default to true and are read only in prepareTensorFlow, so changing
     * them after initialize has no effect on the setup already done.
     */
    private var allowGpuAcceleration = true
    private var allowXnnpackAcceleration = true
    /**
     * Consulted only when no explicit logger is set: true selects DebugLog, false selects
     * StubLogger.
     */
    protected var useLog = false
    /**
     * Read once in initialize to decide whether the resolved SDK logger is also installed as the
     * native logger.
     */
    private var enableNativeLogging = false
    private var documentDraftExtractor: DocumentDraftExtractor? = null
    /**
     * Turned on only through precompileGpuMlModels; no setter turns it back off.
     */
    private var precompileGpuMlModels = false
    private var cameraUiSettings: CameraUiSettings = CameraUiSettings(true)
    private var contourDetectorType = ContourDetector.Type.ML_BASED
    /**
     * Read by PrepareBlobsTask on the background thread when the task actually runs, not when
     * initialize returns.
     */
    private var prepareOCRLanguagesBlobs = false
    private var ocrSettings: OcrSettings = OcrSettings.Builder().build()
    private var pdfImagesExtractorSettings = PdfImagesExtractorSettings(PdfImagesExtractor.Type.ANDROID_PDF_WRITER)
    /**
     * Internal, and the whole initializer is handed to PrecompileGpuMlModelsCoroutine; it defaults
     * to an empty lambda when precompileGpuMlModels is called without one.
     */
    internal var precompilingGpuMlModelsCallback: (() -> Unit)? = null
    /**
     * A non-null value wins over useLog in initialize. withLogging(false) overwrites it with a
     * StubLogger, so whichever of logger() and withLogging(false) is called last decides.
     */
    protected var logger: Logger? = null
    /**
     * Each launch overrides the dispatcher with singleThreadDispatcher, so this scope supplies
     * only the parent job and never runs work on the main thread.
     */
    private val mainScope: CoroutineScope = MainScope()

    @Suppress("Unused")
    fun initialize(application: Application): SdkLicenseInfo {

        // Example: logger(custom) followed by withLogging(true) keeps custom. withLogging(true)
        // alone gives DebugLog. withLogging(false) alone gives the StubLogger it stored in the
        // field.
        LoggerProvider.setLogger(logger ?: run {
            if (useLog) DebugLog(application) else StubLogger()
        })

        // reset license key from shared prefs
        if (!licenseSet) {
            // Unless license() was called on this same instance, a key stored by an earlier launch
            // is removed. A license therefore has to be supplied on every start to stay in effect.
            PreferenceManager
                    .getDefaultSharedPreferences(application)
                    .edit()
                    .remove("GALLERO_SDK_LICENSE_KEY")
                    .apply()
        }

        // System.loadLibrary throws UnsatisfiedLinkError if a library is absent. That aborts
        // initialize after the logger and preferences steps but before initialized is set.
        loadNativeLibraries()

        // Read back from LoggerProvider so the same instance serves native logging, license errors
        // and the status message.
        val sdkLogger = LoggerProvider.getLogger()
        if (enableNativeLogging)
            NativeLogger.setNativeLogger(sdkLogger)

        // The SapManager must be initialized before getInstance is called. The error handler is
        // attached before the license status is read below.
        SapSingleton.initializeSapManager(application)
        val sapManager: SapManager = SapSingleton.getInstance()
        sapManager.licenceErrorHandler = SDKLicenseErrorHandlerImpl(licenseErrorHandler, sdkLogger)

        // Stored in the companion, so isInitialized reports true for every instance from here on,
        // even though blob preparation is still running in the background.
        initialized = true
        // prepare images and other blobs for OCR and PDF font
        prepareBlobs(application)

        prepareTensorFlow(application)

        val licenseStatus = sapManager.licenseStatus
        sdkLogger.i("GalleroSDKInitializer", licenseStatus.licenseStatusMessage)

        // persist initialization params
        GalleroSdkModule.documentDraftExtractor = documentDraftExtractor
        // Settings reach GalleroSdkModule only here, so setters called after initialize do not
        // affect the SDK. documentDraftExtractor stays null when none was set.
        GalleroSdkModule.ocrSettings = ocrSettings
        GalleroSdkModule.cameraUiSettings = cameraUiSettings
        // Contour settings are rebuilt from the chosen type, which is ML_BASED unless
        // contourDetectorType was called.
        GalleroSdkModule.contourDetectorSettings = ContourDetectorSettings.Builder()
            .useType(contourDetectorType)
            .build()
        GalleroSdkModule.pdfImagesExtractorSettings = pdfImagesExtractorSettings
        return licenseStatus
    }

    private fun loadNativeLibraries() {
        System.loadLibrary("tflite")
        System.loadLibrary("scanbotsdk")
    }

    /**
     * Per-instance flag, so license() and initialize() must be called on the same initializer for
     * the stored key to survive the reset in initialize.
     */
    private var licenseSet = false

    fun license(
        application: Application,
        license: String
    ): GalleroSDKInitializer {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // initialize can read the key right away.
        PreferenceManager
                .getDefaultSharedPreferences(application)
                .edit()
                .putString("GALLERO_SDK_LICENSE_KEY", license)
                .apply()
        licenseSet = true
        return this
    }

    fun ocrBlobsPath(
        application: Application,
        ocrBlobsPath: String
    ): GalleroSDKInitializer {
        // Persisted in default shared preferences rather than in a field, so the value outlives
        // this instance.
        PreferenceManager
                .getDefaultSharedPreferences(application)
                .edit()
                .putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobsPath)
                .apply()
        return this
    }

    fun pdfImagesExtractorType(
        type: PdfImagesExtractor.Type
    ): GalleroSDKInitializer {
        // Replaces the settings with a copy carrying the new type. The default type is
        // ANDROID_PDF_WRITER.
        this.pdfImagesExtractorSettings = pdfImagesExtractorSettings.copy(type)
        return this
    }

    /**
     * Set the custom SDK files directory to store files at.
     *
     * The directory is created if it doesn't exist yet; its path is stored in the default shared preferences.
     *
     * @throws IOException if the directory can't be created
     */
    @Throws(IOException::class)
    fun sdkFilesDirectory(
        application: Application,
        sdkFilesDirectory: File
    ): GalleroSDKInitializer {
        // An existing path is accepted as is. For a missing path, mkdirs also creates missing
        // parents, and false means nothing is stored and the call throws.
        if (!sdkFilesDirectory.exists()) {
            val created = sdkFilesDirectory.mkdirs()
            if (!created) {
                throw IOException("Can't create custom SDK files directory, please provide the absolute path by using either the File(getFilesDir(), \"custom_dir/path\") or File(getExternalFilesDir(null), \"custom_dir/path\"")
            }
        }
        PreferenceManager
                .getDefaultSharedPreferences(application)
                .edit()
                .putString("CUSTOM_SDK_FILES_PATH", sdkFilesDirectory.path)
                .apply()
        return this
    }

    fun useCameraXRtuUi(enable: Boolean): GalleroSDKInitializer {
        // Replaces the whole camera settings object, which defaults to enabled.
        cameraUiSettings = CameraUiSettings(enable)
        return this
    }

    fun useFileEncryption(
        enableFileEncryption: Boolean,
        fileIOProcessor: FileIOProcessor? = null
    ): GalleroSDKInitializer {
        // The settings are built and assigned to SdkStorageModule immediately, not deferred to
        // initialize. A null processor simply skips the custom-processor call.
        FileStorageSettings.Builder()
            .useFileEncryption(enableFileEncryption)
            .also {
                if (fileIOProcessor != null) {
                    it.useCustomFileIOProcessor(fileIOProcessor)
                }
            }
            .build()
            .also {
            SdkStorageModule.fileStorageSettings = it
        }
        return this
    }

    fun usePageStorageSettings(
        pageStorageSettings: PageStorageSettings
    ): GalleroSDKInitializer {
        // Takes effect immediately in SdkStorageModule, independent of initialize.
        SdkStorageModule.pageStorageSettings = pageStorageSettings
        return this
    }

    fun withLogging(
        useLog: Boolean,
        enableNativeLogging: Boolean = false
    ): GalleroSDKInitializer {
        if (useLog) {
            // The warning is logged whenever useLog is true, whatever the build type.
            Log.w("Gallero SDK", "Logging enabled in non-debug build, consider switching it off")
        }
        this.useLog = useLog
        this.enableNativeLogging = enableNativeLogging
        if (!useLog) this.logger = StubLogger()
        return this
    }

    /**
     * GPU acceleration property of the TensorFlow Lite.
     *
     * @param enable true to allow, false to disallow
     */
    fun allowGpuAcceleration(enable: Boolean): GalleroSDKInitializer {
        allowGpuAcceleration = enable
        return this
    }

    /**
     * XNNPACK acceleration property of the TensorFlow Lite.
     *
     * @param enable true to allow, false to disallow
     */
    fun allowXnnpackAcceleration(enable: Boolean): GalleroSDKInitializer {
        allowXnnpackAcceleration = enable
        return this
    }

    /**
     * The default contour detector type is [ContourDetector.Type.ML_BASED].
     * With this option, you can change it.
     */
    fun contourDetectorType(
        type: ContourDetector.Type
    ): GalleroSDKInitializer {
        contourDetectorType = type
        return this
    }

    /**
     * Set the DocumentDraftExtractor used by the Document Scanner.
     */
    fun documentDraftExtractor(
        extractor: DocumentDraftExtractor
    ): GalleroSDKInitializer {
        this.documentDraftExtractor = extractor
        return this
    }

    fun licenceErrorHandler(
        licenseErrorHandler: IGalleroSDKLicenseErrorHandler
    ): GalleroSDKInitializer {
        this.licenseErrorHandler = licenseErrorHandler
        return this
    }

    fun logger(logger: Logger): GalleroSDKInitializer {
        this.logger = logger
        return this
    }

    /**
     * Enables the precompilation of the GPU ML models during initialization
     * and stores the callback for it.
     */
    fun precompileGpuMlModels(
        precompilingCallback: (() -> Unit) = {}
    ): GalleroSDKInitializer {
        // A second call replaces the earlier callback.
        this.precompilingGpuMlModelsCallback = precompilingCallback
        this.precompileGpuMlModels = true
        return this
    }

    /**
     * Set the flag in order to allow blobs fetch for [BlobType.OCR_BLOBS] and PDF font
     */
    fun prepareOCRLanguagesBlobs(
        prepareOCRLanguagesBlobs: Boolean
    ): GalleroSDKInitializer {
        this.prepareOCRLanguagesBlobs = prepareOCRLanguagesBlobs
        return this
    }

    fun useOcrSettings(
        ocrSettings: OcrSettings
    ): GalleroSDKInitializer {
        this.ocrSettings = ocrSettings
        return this
    }


    /**
     * Prepare images and other blobs for future usage. Performs cleanup tasks (removal of deprecated blobs).
     */
    private fun prepareBlobs(application: Application) {
        // initialize returns without waiting. The task is queued on the shared single thread ahead
        // of any precompilation launched afterwards.
        mainScope.launch(singleThreadDispatcher) {
            PrepareBlobsTask(application).prepareBlobs()
        }
    }

    private fun prepareTensorFlow(application: Application) {
        // initialize Tensorflow
        TensorFlowUtils.prepareTensorFlow(
            allowXnnpackAcceleration,
            allowGpuAcceleration
        )

        if (precompileGpuMlModels) {
            // Queued behind the blob task on the same single thread, so it starts only after blob
            // preparation finishes.
            mainScope.launch(singleThreadDispatcher) {
                PrecompileGpuMlModelsCoroutine(application, this@GalleroSDKInitializer)
            }
        }
    }

    /**
     * An inner class, so it reads the outer prepareOCRLanguagesBlobs at run time.
     */
    inner class PrepareBlobsTask(val application: Application) {

        /**
         * Each entry is cleaned up independently: plain files use delete, and folder entries use
         * deleteRecursively to remove their contents. A missing file is simply skipped.
         */
        private fun cleanupDeprecatedBlobs(blobManager: BlobManager) {
            // Document detector
            cleanupBlob({ blobManager.documentDetectorModelFile }, false)

            cleanupBlob({ blobManager.barcodeBinarizationModelFile }, false)

            cleanupBlob({ blobManager.filterPredictionModelFile }, false)

            cleanupBlob({ blobManager.barcodeDetectionModelFile }, false)

            cleanupBlob({ blobManager.mrzCascadeFile }, false)

            cleanupBlob({ blobManager.mrzTrainedDataFile }, false)

            cleanupBlob({ blobManager.idCardScannerModelsFolderFile }, true)

            cleanupBlob({ blobManager.genericTextRecognizerModelsFolderFile }, true)

            cleanupBlob({ blobManager.dcModelsFolderFile }, true)

            cleanupBlob({ blobManager.blurEstimatorModelFile }, false)

            cleanupBlob({ blobManager.checkDigitPredictionModelFile }, false)

            cleanupBlob({ blobManager.banksDataFile }, false)

            cleanupBlob({ blobManager.imageProcessorModelsFolderFile }, true)
        }

        /**
         * BlobType fetch functions
         */
        private fun fetchBlobs(
            blobTypes: List<BlobType>,
            blobFactory: BlobFactory,
            blobManager: BlobManager,
            logger: Logger
        ) {
            // Blobs for all types are gathered first. Example: if the OCR_BLOBS lookup throws
            // IOException, it is logged and the PDF_FONT blobs are still fetched.
            val blobsToFetch = mutableListOf<Blob>()
            blobTypes.forEach { blobType ->
                try {
                    blobsToFetch.addAll(blobFactory.getBlobsForType(blobType))
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        "PrepareBlobsTask",
                        "Could not fetch $blobType blobs!"
                    )
                }
            }
            fetchBlobs(blobsToFetch, blobManager, logger)
        }

        /**
         * Prepare images and other blobs for future usage. Performs cleanup tasks (removal of deprecated blobs).
         */
        fun prepareBlobs() {
            // A new GalleroSDK is created on the background thread only to obtain a blob manager,
            // a factory and the current logger.
            val sdk = GalleroSDK(application)
            val blobManager = sdk.createBlobManager()
            val blobFactory = sdk.createBlobFactory()
            val logger = LoggerProvider.getLogger()

            // Prepare blobs for OCR languages and SDK PDF font
            if (prepareOCRLanguagesBlobs) {
                fetchBlobs(
                    blobTypes = listOf(BlobType.OCR_BLOBS, BlobType.PDF_FONT),
                    blobFactory = blobFactory,
                    blobManager = blobManager,
                    logger = logger
                )
            }

            // Cleanup runs after any fetching, whether or not OCR blobs were requested.
            cleanupDeprecatedBlobs(blobManager)
        }

        private fun fetchBlobs(blobs: Collection<Blob>, blobManager: BlobManager, logger: Logger) {
            // Each blob is fetched on its own. An IOException is logged with both paths and the
            // loop moves on to the next blob.
            for (blob in blobs) {
                try {
                    blobManager.fetch(blob)
                } catch (e: IOException) {
                    logger.logException(e)
                    logger.e(
                        "PrepareBlobsTask",
                        "Could not fetch blob! " +
                                "/n Blob local path: ${blob.localPath} " +
                                "/n Blob remote path: ${blob.remotePath}"
                    )
                }
            }
        }

        /**
         * The getter is invoked inside the try, so an IOException raised while resolving the file
         * is ignored, just like one raised during deletion.
         */
        private inline fun cleanupBlob(
            blobLazySafeGetter: () -> File,
            deleteFolder: Boolean
        ) {
            try {
                blobLazySafeGetter().let {
                    if (deleteFolder) {
                        it.deleteRecursively()
                    } else {
                        it.delete()
                    }
                }
            } catch (e: IOException) {
            }
        }
    }

    companion object {
        /**
         * Process-wide and never reset here, so it stays true after the first successful
         * initialize.
         */
        private var initialized = false
        /**
         * One thread shared by every initializer, so all launched background work runs one task at
         * a time, in launch order.
         */
        private val singleThreadDispatcher: ExecutorCoroutineDispatcher =
                Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        /**
         * JvmStatic exposes the getter as a static method for Java callers.
         */
        @JvmStatic
        val isInitialized: Boolean
            get() = initialized
    }
}
