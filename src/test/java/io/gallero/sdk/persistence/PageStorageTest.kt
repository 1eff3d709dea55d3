/*
 * Checks, on Robolectric with the example application, how the SDK's page file storage lays out a
 * page on disk. Adding a white 400×300 bitmap makes a directory named by the page id under the
 * app's files directory, holding six image files, and the cleaner removes that directory. A second
 * test sets page storage settings through the initializer before the SDK is built, so the storage
 * writes PNG files that carry an extension. The settings live in a shared SdkStorageModule field,
 * so each test resets them afterwards.
 */
package io.gallero.sdk.persistence

import android.graphics.Bitmap
import android.graphics.Color
import example.ExampleApp
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.di.SdkStorageModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class PageStorageTest {
    /**
     * Robolectric's application for the running test; the expected page paths are built from its
     * filesDir.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }

    @After
    fun resetSettings() {
        // The settings are a static field that is read when storage is built; restoring the
        // default stops one test's PNG settings from leaking into the next.
        SdkStorageModule.pageStorageSettings = PageStorageSettings()
    }

    @Test
    fun aPageKeepsItsImagesInItsOwnDirectory() {
        val sdkComponent = GalleroSDK(app).sdkComponent
        val pageFileStorage = sdkComponent.providePageFileStorage()

        val pageId = pageFileStorage.add(image)

        val pageDir = File(app.filesDir, "gallero-sdk/pages/$pageId")
        // This is the exact set of names, with no extensions, that the default settings produce;
        // an extra or a missing file fails the test.
        assertEquals(
            setOf("original", "original_preview", "document", "document_preview", "unfiltered_document", "unfiltered_document_preview"),
            pageDir.list()!!.toSet()
        )
        assertEquals(listOf(pageId), sdkComponent.providePageStorage().getStoredPages())
        assertNotNull(pageFileStorage.getImage(pageId, PageFileStorage.PageFileType.DOCUMENT))
        // The cleaner removes the page's whole directory, not only the files in it.
        sdkComponent.cleaner().cleanUp()
        assertFalse(pageDir.exists())
    }

    @Test
    fun fileNamesGetTheFormatsExtensionWhenTheSettingsSaySo() {
        // This has to run before GalleroSDK(app) is built, so that the component picks up the PNG
        // settings.
        GalleroSDKInitializer().usePageStorageSettings(
            PageStorageSettings(imageFormat = PageStorageSettings.ImageFormat.PNG, addImageFileFormatExtension = true)
        )
        val pageFileStorage = GalleroSDK(app).sdkComponent.providePageFileStorage()

        val pageId = pageFileStorage.add(image)

        val document = File(app.filesDir, "gallero-sdk/pages/$pageId/document.png")
        // The URI from getImageURI has to agree with the file actually written, extension
        // included.
        assertEquals(document.path, pageFileStorage.getImageURI(pageId, PageFileStorage.PageFileType.DOCUMENT).path)
        assertTrue(document.exists())
    }
}
