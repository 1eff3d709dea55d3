/*
 * Builds barcode pictures as rows of pixels, true meaning black, and converts them into the forms
 * the tests feed to the detector. QR codes come from ZXing's writer at 200 × 200. Linear codes
 * come as module patterns, each module widened to MODULE pixels, with a 10-module white margin on
 * each side, drawn as 60 identical rows inside an 80-row white image. bitmap, nv21 and file take
 * the width from the first row and assume every row has that length.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.oned.Code128Writer
import com.google.zxing.oned.EAN13Writer
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Barcode images for the tests, as pixel rows (true: black), bitmaps, NV21 frames and image files. */
object BarcodeImages {

    /**
     * Pixels per module.
     */
    private const val MODULE = 3

    fun qr(text: String): Array<BooleanArray> {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)
        return Array(matrix.height) { y -> BooleanArray(matrix.width) { x -> matrix[x, y] } }
    }

    /** A Code 128 of [text], in which '\u00f1' stands for FNC1 (first: a GS1 code). */
    fun code128(text: String): Array<BooleanArray> {
        val modules = Code128Writer().encode(text)
        // x / MODULE - 10 maps pixel x to a module index. The first and last 30 pixels give
        // indices outside the pattern, which getOrElse paints white. Rows 10 to 69 all share this
        // same array.
        val row = BooleanArray((modules.size + 20) * MODULE) { x -> modules.getOrElse(x / MODULE - 10) { false } }
        return Array(80) { y -> if (y in 10..69) row else BooleanArray(row.size) }
    }

    /** An EAN-13 with, when [addOn] is given, its 2-digit add-on (both digits in odd parity, e.g. "12"). */
    fun ean13(digits: String, addOn: String? = null): Array<BooleanArray> {
        var modules = EAN13Writer().encode(digits).toList()
        if (addOn != null) {
            val l = listOf("0001101", "0011001", "0010011", "0111101", "0100011", "0110001", "0101111", "0111011", "0110111", "0001011")
            // The add-on is joined after 9 white modules as a start guard, the first digit, a
            // separator and the second digit, then 9 more white modules: 38 modules in all.
            val pattern = "000000000" + "1011" + l[addOn[0] - '0'] + "01" + l[addOn[1] - '0'] + "000000000"
            modules = modules + pattern.map { it == '1' }
        }
        val row = BooleanArray((modules.size + 20) * MODULE) { x -> modules.getOrElse(x / MODULE - 10) { false } }
        return Array(80) { y -> if (y in 10..69) row else BooleanArray(row.size) }
    }

    fun bitmap(rows: Array<BooleanArray>): Bitmap {
        val width = rows[0].size
        // Opaque black is 0xff000000, and -1 is 0xffffffff, opaque white.
        val pixels = IntArray(width * rows.size) { if (rows[it / width][it % width]) 0xff000000.toInt() else -1 }
        return Bitmap.createBitmap(pixels, width, rows.size, Bitmap.Config.ARGB_8888)
    }

    /** An NV21 frame: the luminance plane, then an empty chroma plane. */
    fun nv21(rows: Array<BooleanArray>): ByteArray {
        val width = rows[0].size
        // The first width × height bytes are luminance: 0 for black, 0xff for white. The rest is
        // half as many bytes set to 128, the neutral chroma value. A 100 × 80 frame gives 8000 +
        // 4000 = 12000 bytes.
        return ByteArray(width * rows.size * 3 / 2) { i ->
            if (i < width * rows.size && rows[i / width][i % width]) 0 else if (i < width * rows.size) -1 else -128
        }
    }

    fun file(rows: Array<BooleanArray>, file: File): File {
        val image = BufferedImage(rows[0].size, rows.size, BufferedImage.TYPE_INT_RGB)
        // setRGB drops alpha on a TYPE_INT_RGB image, so 0 and 0xffffff give black and white.
        rows.forEachIndexed { y, row -> row.forEachIndexed { x, black -> image.setRGB(x, y, if (black) 0 else 0xffffff) } }
        ImageIO.write(image, "png", file)
        return file
    }
}
