/*
 * Draws test pictures with AWT and turns them into Android bitmaps or image files, so imaging
 * tests start from known pixels. Each drawing method paints on a fresh RGB BufferedImage and
 * disposes its graphics when done. bitmap then copies the pixels into an ARGB_8888 bitmap of the
 * same size.
 */
package io.gallero.imaging

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import java.awt.Font
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Images the imaging tests make: a page on a dark background, and a page of printed text. */
object TestImages {

    /** A white page at [page] (left, top, right, bottom) on a dark background, with a few dark lines on it. */
    fun pageOnDark(width: Int, height: Int, page: IntArray): Bitmap {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = java.awt.Color(40, 40, 45)
        g.fillRect(0, 0, width, height)
        g.color = java.awt.Color(235, 235, 230)
        g.fillRect(page[0], page[1], page[2] - page[0], page[3] - page[1])
        g.color = java.awt.Color(60, 60, 60)
        for (y in page[1] + 40 until page[3] - 40 step 30) {
            g.fillRect(page[0] + 40, y, (page[2] - page[0]) / 2, 6)
        }
        g.dispose()
        return bitmap(image)
    }

    /** Black printed [lines] on white. */
    fun text(lines: List<String>, width: Int = 1000, height: Int = 120 + 80 * lines.size): BufferedImage {
        val image = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON)
        g.color = java.awt.Color.WHITE
        g.fillRect(0, 0, width, height)
        g.color = java.awt.Color.BLACK
        g.font = Font("DejaVu Sans", Font.PLAIN, 48)
        // Baselines sit 80 px apart starting at y = 110, which the default height of 120 + 80 per
        // line leaves room for. Two lines give a 280 px image with baselines at 110 and 190.
        lines.forEachIndexed { i, line -> g.drawString(line, 60, 110 + 80 * i) }
        g.dispose()
        return image
    }

    fun bitmap(image: BufferedImage): Bitmap {
        val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
        // getRGB returns the whole image as ARGB ints row by row, with a scan width equal to the
        // image width. setPixels expects the same layout, so pixel (x, y) sits at index y * width
        // + x on both sides.
        bitmap.setPixels(image.getRGB(0, 0, image.width, image.height, null, 0, image.width), 0, image.width,
                0, 0, image.width, image.height)
        return bitmap
    }

    fun write(image: BufferedImage, file: File, format: String = "png"): File {
        // ImageIO picks the writer by format name. The file is returned so the call can be nested
        // where a path is needed.
        ImageIO.write(image, format, file)
        return file
    }
}
