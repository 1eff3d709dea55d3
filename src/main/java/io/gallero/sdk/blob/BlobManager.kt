/*
 * Copies single blobs from the assets to their local paths and finds which OCR languages have data
 * files. fetch takes the Blob entries that BlobFactory builds: localPath is the copy's target and
 * remotePath the asset it is read from. The File properties only build paths in the blobs
 * directory; they neither check nor create files.
 */
package io.gallero.sdk.blob

import android.content.res.AssetManager
import io.gallero.sdk.entity.Blob
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.BlobStoreStrategy
import io.gallero.sdk.util.copyToFileAndClose
import java.io.File
import java.io.IOException

/**
 * Fetches blobs (copies them from the app's assets to the SDK's files) and finds the blobs that are there.
 */
class BlobManager(
    private val blobStoreStrategy: BlobStoreStrategy,
    private val assetManager: AssetManager,
    @Suppress("unused") private val blobFactory: BlobFactory
) {
    /** Copies the blob from the assets, unless it is there already. */
    @Throws(IOException::class)
    fun fetch(blob: Blob) {
        val file = File(blob.localPath)
        // A file already at the path is kept as it is, so each path is copied at most once, and a
        // changed asset is not copied again.
        if (file.exists()) return
        // Creates the tessdata or font folder if it is missing, before the copy.
        file.parentFile?.mkdirs()
        // An asset missing from the app makes AssetManager.open throw IOException, which fetch
        // passes on.
        copyToFileAndClose(assetManager.open(blob.remotePath), file)
    }

    /** The directory of the OCR languages' data files (`<tag>.traineddata`). */
    fun getOcrBlobsDirectory(): File = File(blobStoreStrategy.getOcrDataDirectory(), TESSDATA)

    /** The languages whose data file is in the OCR blobs directory. */
    fun getAllLanguagesWithAvailableOcrBlobs(): Set<Language> =
        getOcrBlobsDirectory().list().orEmpty()
            .filter { it.endsWith(TRAINED_DATA) }
            .mapNotNull { Language.languageByOcrBlobTag(it.removeSuffix(TRAINED_DATA)) }
            .toSet()

    // Files of earlier SDK versions, removed when the SDK is initialized.
    val documentDetectorModelFile: File get() = blob("document_detector.tflite")
    val barcodeBinarizationModelFile: File get() = blob("barcode_binarization.tflite")
    val filterPredictionModelFile: File get() = blob("filter_prediction.tflite")
    val barcodeDetectionModelFile: File get() = blob("barcode_detection.tflite")
    val mrzCascadeFile: File get() = blob("mrz_cascade.xml")
    val mrzTrainedDataFile: File get() = blob("mrz.traineddata")
    val idCardScannerModelsFolderFile: File get() = blob("id_card_scanner")
    val genericTextRecognizerModelsFolderFile: File get() = blob("generic_text_recognizer")
    val dcModelsFolderFile: File get() = blob("dc_models")
    val blurEstimatorModelFile: File get() = blob("blur_estimator.tflite")
    val checkDigitPredictionModelFile: File get() = blob("check_digit_prediction.tflite")
    val banksDataFile: File get() = blob("banks.dat")
    val imageProcessorModelsFolderFile: File get() = blob("image_processor")

    /**
     * Each call builds a new File, reading the blobs directory from the strategy again.
     */
    private fun blob(name: String) = File(blobStoreStrategy.getBlobsDirectory(), name)

    companion object {
        // BlobFactory uses the same folder name, so OCR blobs it lists are fetched into the
        // directory scanned here.
        const val TESSDATA = "tessdata"
        // Example: "deu.traineddata" gives the tag "deu". Files without this suffix, and tags that
        // Language.languageByOcrBlobTag does not know, are left out.
        private const val TRAINED_DATA = ".traineddata"
    }
}
