/*
 * Checks that TIFFWriter can read source images that were written through
 * EncryptedFileIOProcessor. Reading goes through that processor only when the caller asks for it.
 * A page image is written encrypted, and a conversion that reads it as a plain file is expected to
 * fail. A conversion that reads through the processor is expected to succeed, and its output is
 * then decrypted and decoded to check the page width.
 */
package io.gallero.imaging

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.sdk.persistence.fileio.EncryptedFileIOProcessor
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import keystore.AndroidKeyStoreProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class EncryptedInputTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun encryptedSourcesAreReadThroughTheFileProcessor() {
        // EncryptedFileIOProcessor needs this provider installed first to get its key.
        AndroidKeyStoreProvider.install()
        val fileIO = EncryptedFileIOProcessor(ApplicationProvider.getApplicationContext())
        val source = folder.root.resolve("page.png")
        // The PNG bytes are encrypted as they are written, so the file on disk is not a readable
        // PNG.
        fileIO.writeImage(TestImages.bitmap(TestImages.text(listOf("Secret"))), Bitmap.CompressFormat.PNG, 100, source)
        // The writer is given the encrypted processor, which it uses both for encrypted sources
        // and for its own output.
        val writer = TIFFWriter(fileIO)

        // read as plain files, the encrypted bytes are no image
        assertFalse(writer.writeTIFFFromFiles(listOf(source), false, folder.root.resolve("plain.tiff"),
                TIFFImageWriterParameters.defaultParameters()))

        val target = folder.root.resolve("page.tiff")
        // With the flag true the source is decrypted before decoding, and writeTIFFFromFiles
        // returns true.
        assertTrue(writer.writeTIFFFromFiles(listOf(source), true, target, TIFFImageWriterParameters.defaultParameters()))
        // The TIFF is read back with fileIO.read, which shows the output was also written through
        // the encrypted processor.
        val tiff = ImageIO.read(ByteArrayInputStream(fileIO.read(target)))
        assertEquals(1000, tiff.width)
    }
}
