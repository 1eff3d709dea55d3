/*
 * Builds test inputs for the recognisers from AWT images. image draws black lines of text on a
 * white canvas sized from the number of lines and the longest line. turned rotates such an image a
 * quarter turn, bitmap copies one into an Android ARGB bitmap, and frame converts one into an NV21
 * camera frame. blobManager assembles the strategy, storage and factory objects that the
 * blob-based recognisers take. Tests chain these calls, as in frame(image(...)), so every
 * recogniser sees the same kind of rendering.
 */
package io.gallero.sdk.recognisers

import android.graphics.Bitmap
import android.preference.PreferenceManager
import io.gallero.sdk.blob.BlobFactory
import io.gallero.sdk.blob.BlobManager
import io.gallero.sdk.connectivity.BlobsStorage
import io.gallero.sdk.persistence.BlobStoreStrategy
import org.robolectric.RuntimeEnvironment
import io.gallero.sdk.camera.FrameHandler
import java.awt.Color
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage

/** Images of printed text for the recogniser tests: black lines on white, as a bitmap or a camera frame. */
object TextImages {

    /** The blob manager of the test's application, as the SDK's graph builds it. */
    fun blobManager(): BlobManager {
        val application = RuntimeEnvironment.getApplication()
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        val blobStoreStrategy = BlobStoreStrategy(application, preferences)
        // One strategy instance and one preferences object are passed to the manager, the factory
        // and the blobs storage alike.
        return BlobManager(blobStoreStrategy, application.assets, BlobFactory(blobStoreStrategy, BlobsStorage(preferences), application.assets))
    }

    /**
     * The width allows 0.7 of the font size per character plus a 20-pixel margin on each side, and
     * the height allows 1.5 sizes per line plus margins. For example, one 17-character line at
     * size 32 gives 40 + 17·32·7/10 = 420 by 40 + 48 = 88 pixels. With no lines at all, maxOf
     * throws NoSuchElementException.
     */
    fun image(vararg lines: String, size: Int = 32, font: String = "DejaVu Sans Mono"): BufferedImage {
        val width = 40 + lines.maxOf { it.length } * size * 7 / 10
        val image = BufferedImage(width, 40 + lines.size * size * 3 / 2, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, image.width, image.height)
            color = Color.BLACK
            setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
            this.font = Font(font, Font.PLAIN, size)
            // drawString places text by its baseline, so the first baseline sits one font size
            // below the 20-pixel top margin and each further line sits 1.5 sizes lower.
            lines.forEachIndexed { i, line -> drawString(line, 20, 20 + size + i * size * 3 / 2) }
            dispose()
        }
        return image
    }

    /** [image] turned clockwise by 90 degrees. */
    fun turned(image: BufferedImage): BufferedImage {
        val turned = BufferedImage(image.height, image.width, BufferedImage.TYPE_INT_RGB)
        // Pixel (x, y) moves to (height − 1 − y, x), so the top row becomes the rightmost column,
        // which is a clockwise turn. For example, in an image 2 pixels high, (0, 0) goes to (1,
        // 0).
        for (y in 0 until image.height) for (x in 0 until image.width) turned.setRGB(image.height - 1 - y, x, image.getRGB(x, y))
        return turned
    }

    fun bitmap(image: BufferedImage): Bitmap =
        Bitmap.createBitmap(image.getRGB(0, 0, image.width, image.height, null, 0, image.width), image.width, image.height, Bitmap.Config.ARGB_8888)

    /** A camera frame of [image] (NV21; the chroma is neutral). */
    fun frame(image: BufferedImage): FrameHandler.Frame {
        // NV21 chroma is sampled per 2×2 block, so both sides are rounded down to an even number,
        // dropping a last odd column or row; for example, 421 becomes 420.
        val width = image.width and 1.inv()
        val height = image.height and 1.inv()
        // The buffer holds width·height luma bytes plus half as many chroma bytes. Every byte
        // starts at 128, so the interleaved chroma after the luma stays neutral, and only the luma
        // plane is written below.
        val nv21 = ByteArray(width * height * 3 / 2) { 128.toByte() }
        for (y in 0 until height) for (x in 0 until width) {
            val rgb = image.getRGB(x, y)
            // The three luma weights sum to 1000, so white (255, 255, 255) gives 255 and black
            // gives 0.
            nv21[y * width + x] = ((((rgb shr 16) and 0xff) * 299 + ((rgb shr 8) and 0xff) * 587 + (rgb and 0xff) * 114) / 1000).toByte()
        }
        return FrameHandler.Frame(nv21, width, height, 0, null, null, 0, 0)
    }
}
