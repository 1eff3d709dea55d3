/*
 * Checks where BlobManager looks for OCR data and which languages it reports. The first test sets
 * an OCR blobs path through the initializer before creating the SDK, then puts empty files in its
 * tessdata folder. Only the English and German training files are expected to count. The second
 * test sets no path and expects the default folder under the app's files directory, still empty.
 */
package io.gallero.sdk.blob

import android.app.Application
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.entity.Language
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BlobManagerTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    private fun blobManager(): BlobManager = GalleroSDK(app).createBlobManager()

    @Test
    fun ocrLanguagesAreTheTrainedDataFilesOfTheOcrBlobsPath() {
        val ocrBlobs = File(app.filesDir, "ocr")
        GalleroSDKInitializer().ocrBlobsPath(app, ocrBlobs.path)
        val tessdata = File(ocrBlobs, "tessdata").apply { mkdirs() }
        // The files can be empty. osd.traineddata and eng.user-words are present too, yet the
        // expected set holds only ENG and DEU.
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
