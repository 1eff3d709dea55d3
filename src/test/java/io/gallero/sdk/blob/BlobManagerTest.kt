package io.gallero.sdk.blob

import android.app.Application
import androidx.preference.PreferenceManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.entity.Language
import io.gallero.sdk.persistence.BlobStoreStrategy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BlobManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val preferences = PreferenceManager.getDefaultSharedPreferences(app)

    private fun blobManager(): BlobManager {
        val strategy = BlobStoreStrategy(app, preferences)
        return BlobManager(strategy, app.assets, BlobFactory(strategy, BlobsStorage(preferences), app.assets))
    }

    @Test
    fun ocrLanguagesAreTheTrainedDataFilesOfTheOcrBlobsPath() {
        val ocrBlobs = File(app.filesDir, "ocr")
        preferences.edit().putString("GALLERO_SDK_OCR_BLOBS_PATH", ocrBlobs.path).commit()
        val tessdata = File(ocrBlobs, "tessdata").apply { mkdirs() }
        listOf("eng.traineddata", "deu.traineddata", "osd.traineddata", "eng.user-words").forEach { File(tessdata, it).writeText("") }

        val blobManager = blobManager()
        assertEquals(tessdata, blobManager.getOcrBlobsDirectory())
        assertEquals(setOf(Language.ENG, Language.DEU), blobManager.getAllLanguagesWithAvailableOcrBlobs())
    }

    @Test
    fun withoutOcrBlobsPathTheBlobsLieInTheSdkFilesDirectory() {
        val blobManager = blobManager()
        assertEquals(File(app.filesDir, "gallero-sdk/blobs/ocr/tessdata"), blobManager.getOcrBlobsDirectory())
        assertEquals(emptySet<Language>(), blobManager.getAllLanguagesWithAvailableOcrBlobs())
    }
}
