/*
 * Each read starts a fresh TessBaseAPI and always ends it, takes word and line boxes from the
 * result iterator, and gives each line the words whose box centre lies inside it, dropping blank
 * lines. Image helpers keep pixels row by row, and limit shrinks an image by nearest-pixel
 * sampling so that its longer side equals the limit.
 */
package recognisers

import android.graphics.Bitmap
import android.graphics.Rect
import com.googlecode.tesseract.android.TessBaseAPI
import java.io.File

/**
 * Stand-in for the text reading of the SDK native library's recognisers: Tesseract, through the same
 * tess-two stand-in as the SDK's OCR, reads the lines and words of a frame or picture. Frames come as
 * NV21 (their luma is read), pictures as ARGB pixels; both are turned upright by their orientation.
 */
object TextReader {

    data class Word(val text: String, val box: Rect, val confidence: Double)

    data class Line(val text: String, val box: Rect, val confidence: Double, val words: List<Word>)

    /** An upright grey or colour image as ARGB pixels. */
    class Image(val argb: IntArray, val width: Int, val height: Int) {
        fun bitmap(): Bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)

        fun crop(rect: Rect): Image {
            val r = Rect(rect).apply { intersect(0, 0, width, height) }
            if (r.isEmpty) return this
            return Image(IntArray(r.width() * r.height()) { argb[(r.top + it / r.width()) * width + r.left + it % r.width()] }, r.width(), r.height())
        }

        /** This image turned clockwise by [degrees] (a multiple of 90). */
        fun rotate(degrees: Int): Image = when ((degrees % 360 + 360) % 360) {
            90 -> Image(IntArray(argb.size) { argb[(height - 1 - it % height) * width + it / height] }, height, width)
            180 -> Image(argb.reversedArray(), width, height)
            270 -> Image(IntArray(argb.size) { argb[(it % height) * width + width - 1 - it / height] }, height, width)
            else -> this
        }

        /** This image scaled down so that its longer side has at most [limit] pixels (0: no limit). */
        fun limit(limit: Int): Image {
            val longer = maxOf(width, height)
            if (limit <= 0 || longer <= limit) return this
            val w = width * limit / longer
            val h = height * limit / longer
            return Image(IntArray(w * h) { argb[(it / w * height / h) * width + it % w * width / w] }, w, h)
        }
    }

    /** The luma of an NV21 frame, cropped to [finderRect] if given and turned upright by [orientation]. */
    fun frame(nv21: ByteArray, width: Int, height: Int, orientation: Int, finderRect: Rect? = null): Image {
        val image = Image(IntArray(width * height) {
            val y = nv21[it].toInt() and 0xff
            (0xff shl 24) or (y shl 16) or (y shl 8) or y
        }, width, height)
        return (if (finderRect != null) image.crop(finderRect) else image).rotate(orientation)
    }

    fun picture(bitmap: Bitmap, orientation: Int): Image {
        val argb = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(argb, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return Image(argb, bitmap.width, bitmap.height).rotate(orientation)
    }

    /**
     * Reads the text lines of [image] with Tesseract's English data: from [dataPath] (the SDK's OCR
     * languages) when it holds eng.traineddata, else the engine's own.
     */
    fun read(image: Image, dataPath: String? = null): List<Line> {
        val tesseract = TessBaseAPI()
        try {
            val path = dataPath?.takeIf { File(it, "eng.traineddata").isFile }
            check(tesseract.init(path, "eng")) { "Tesseract has no English trained data" }
            tesseract.setImage(image.bitmap())
            tesseract.utF8Text
            val words = blocks(tesseract, TessBaseAPI.PageIteratorLevel.RIL_WORD).map { (text, box, confidence) -> Word(text, box, confidence) }
            return blocks(tesseract, TessBaseAPI.PageIteratorLevel.RIL_TEXTLINE).map { (text, box, confidence) ->
                Line(text.trim(), box, confidence, words.filter { box.contains(it.box.centerX(), it.box.centerY()) })
            }.filter { it.text.isNotEmpty() }
        } finally {
            tesseract.end()
        }
    }

    private fun blocks(tesseract: TessBaseAPI, level: Int): List<Triple<String, Rect, Double>> {
        val iterator = tesseract.resultIterator ?: return listOf()
        val blocks = mutableListOf<Triple<String, Rect, Double>>()
        iterator.begin()
        do {
            val text = iterator.getUTF8Text(level) ?: continue
            val box = iterator.getBoundingBox(level)
            blocks += Triple(text, Rect(box[0], box[1], box[2], box[3]), iterator.confidence(level).toDouble())
        } while (iterator.next(level))
        return blocks
    }
}
