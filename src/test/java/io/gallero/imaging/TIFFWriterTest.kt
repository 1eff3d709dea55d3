/*
 * Writes multi-page TIFF files from bitmaps through TIFFWriter, then reads them back with
 * javax.imageio to check the tags stored on each page. The read helper opens a stream on the file,
 * hands the first matching reader to a block and closes the stream afterwards. directory turns a
 * page's metadata into a TIFFDirectory so tags can be looked up by number. Both tests share the
 * writer and the two text pages. The second test also checks that black-and-white compression is
 * refused unless its parameters bring a filter that yields a binarised image.
 */
package io.gallero.imaging

import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import io.gallero.imagefilters.GrayscaleFilter
import io.gallero.sdk.exceptions.tiff.UnsupportedFilterException
import io.gallero.sdk.persistence.fileio.DefaultFileIOProcessor
import io.gallero.sdk.tiff.TIFFWriter
import io.gallero.sdk.tiff.model.TIFFImageWriterCompressionOptions
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import io.gallero.sdk.tiff.model.TIFFImageWriterUserDefinedField
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import javax.imageio.ImageReader
import javax.imageio.metadata.IIOMetadata
import javax.imageio.plugins.tiff.BaselineTIFFTagSet
import javax.imageio.plugins.tiff.TIFFDirectory
import javax.imageio.plugins.tiff.TIFFImageReadParam

@RunWith(RobolectricTestRunner::class)
class TIFFWriterTest {

    @get:Rule
    val folder = TemporaryFolder()

    private val writer = TIFFWriter(DefaultFileIOProcessor(ApplicationProvider.getApplicationContext()))
    private val pages = arrayOf<Bitmap?>(TestImages.bitmap(TestImages.text(listOf("Page one"))),
            TestImages.bitmap(TestImages.text(listOf("Page two", "more"))))

    /**
     * next() throws NoSuchElementException when no installed reader accepts the stream, so the
     * test fails before the block runs. The reader is usable only inside the block, because use
     * closes the stream when the block returns.
     */
    private fun <T> read(file: File, block: (ImageReader) -> T): T = ImageIO.createImageInputStream(file).use {
        val reader = ImageIO.getImageReaders(it).next()
        reader.input = it
        block(reader)
    }

    private fun directory(metadata: IIOMetadata) = TIFFDirectory.createFromMetadata(metadata)

    @Test
    fun writesAMultiPageTiffWithItsCompressionResolutionAndFields() {
        val target = folder.newFile("pages.tiff")
        val parameters = TIFFImageWriterParameters(null, 200, TIFFImageWriterCompressionOptions.COMPRESSION_LZW,
                listOf(TIFFImageWriterUserDefinedField.fieldWithStringValue("scanned", "Note", 65000)))

        assertTrue(writer.writeTIFFFromImages(pages, target, parameters))

        read(target) { reader ->
            assertEquals(2, reader.getNumImages(true))
            // readUnknownTags keeps private tags such as 65000 in the page metadata. Reading page
            // 1 with it set, before getImageMetadata(1), is what lets getTIFFField(65000) below
            // find the user-defined field.
            reader.read(1, TIFFImageReadParam().apply { readUnknownTags = true })
            val page = directory(reader.getImageMetadata(1))
            assertEquals(5, page.getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
            assertEquals(200.0, page.getTIFFField(BaselineTIFFTagSet.TAG_X_RESOLUTION).getAsDouble(0), 0.0)
            assertEquals("scanned", page.getTIFFField(65000).getAsString(0))
            // The second page was drawn from two lines of text, so its height is 120 + 80 * 2 =
            // 280 pixels, and it must come back at that size.
            assertEquals(pages[1]!!.height, reader.getHeight(1))
        }
    }

    @Test
    fun binaryCompressionNeedsABinarisedImage() {
        val binary = folder.newFile("binary.tiff")
        // The binary defaults carry whatever conversion they need, so colour pages still go
        // through and read back as one-bit images.
        assertTrue(writer.writeTIFFFromImages(pages, binary, TIFFImageWriterParameters.defaultParametersForBinaryImages()))
        read(binary) { reader ->
            assertEquals(4, directory(reader.getImageMetadata(0)).getTIFFField(BaselineTIFFTagSet.TAG_COMPRESSION).getAsInt(0))
            assertEquals(BufferedImage.TYPE_BYTE_BINARY, reader.read(0).type)
        }

        val unfiltered = TIFFImageWriterParameters(null, 72, TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4, emptyList())
        // With no filter, the CCITT option meets colour pages and the write returns false instead
        // of throwing.
        assertFalse(writer.writeTIFFFromImages(pages, folder.newFile("color.tiff"), unfiltered))

        try {
            // The constructor itself rejects a grayscale filter for this compression. The
            // AssertionError is not caught by the catch below, so it fails the test if no
            // exception came.
            TIFFImageWriterParameters(GrayscaleFilter(), 72, TIFFImageWriterCompressionOptions.COMPRESSION_CCITTFAX4, emptyList())
            throw AssertionError("a grayscale filter was taken")
        } catch (expected: UnsupportedFilterException) {
        }
    }
}
