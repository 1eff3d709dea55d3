/*
 * Checks the file processor the SDK builds under each encryption setting, and that an app-supplied
 * processor wins. processor sets the encryption choice on the initializer, then creates a new SDK
 * whose component provides the processor, so the setting must come first. resetSettings rebuilds
 * the storage settings from defaults after every test, so one test's choice does not carry into
 * the next.
 */
package io.gallero.sdk.persistence

import android.app.Application
import example.ExampleApp
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.di.SdkStorageModule
import io.gallero.sdk.exceptions.crypto.SourceFileDoesNotExistException
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class FileIOProcessorTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val bytes = "page bytes".toByteArray()

    @After
    fun resetSettings() {
        SdkStorageModule.fileStorageSettings = FileStorageSettings.Builder().build()
    }

    private fun processor(encrypted: Boolean): FileIOProcessor {
        GalleroSDKInitializer().useFileEncryption(encrypted)
        return GalleroSDK(app).sdkComponent.provideFileIOProcessor()
    }

    @Test
    fun encryptedFilesRoundTripAndAreNotPlainOnDisk() {
        val fileIO = processor(encrypted = true)
        val file = File(app.filesDir, "encrypted")
        fileIO.write(bytes, file)
        assertTrue(fileIO.useEncryption)
        // With encryption on, the bytes on disk differ from what was written, yet read returns the
        // original.
        assertFalse(file.readBytes().contentEquals(bytes))
        assertArrayEquals(bytes, fileIO.read(file))
        val copy = File(app.filesDir, "copy")
        // copyRaw leaves the copy holding the plain bytes, readable without the processor.
        fileIO.copyRaw(file, copy)
        assertArrayEquals(bytes, copy.readBytes())
    }

    @Test
    fun plainFilesAreStoredAsTheyAre() {
        val fileIO = processor(encrypted = false)
        val file = File(app.filesDir, "plain")
        fileIO.write(bytes, file)
        assertFalse(fileIO.useEncryption)
        assertArrayEquals(bytes, file.readBytes())
        assertArrayEquals(bytes, fileIO.read(file))
    }

    @Test
    fun theAppsOwnProcessorIsChosenOverEncryption() {
        val own = processor(encrypted = false)
        // Passing an own processor together with encryption true makes the SDK hand back that same
        // instance.
        GalleroSDKInitializer().useFileEncryption(true, own)
        assertSame(own, GalleroSDK(app).sdkComponent.provideFileIOProcessor())
    }

    /**
     * Reading a file that does not exist throws SourceFileDoesNotExistException instead of
     * returning data.
     */
    @Test(expected = SourceFileDoesNotExistException::class)
    fun readingAMissingFileThrows() {
        processor(encrypted = false).read(File(app.filesDir, "missing"))
    }
}
