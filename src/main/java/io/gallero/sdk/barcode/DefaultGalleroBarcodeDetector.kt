/*
 * Each input becomes an 8-bit luminance plane plus a crop function. detect passes the plane to the
 * native detector and turns each native barcode into an item, or drops it, in toBarcodeItem. When
 * images are requested, it crops around the item's points through imageRect. Engine points are in
 * the plane's coordinates, which match the input's pixels, so one box serves both crop functions.
 */
package io.gallero.sdk.barcode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PointF
import android.graphics.Rect
import io.gallero.sdk.barcode.document.DefaultBarcodeDocumentParser
import io.gallero.sdk.barcode.document.Gs1ElementString
import io.gallero.sdk.barcode.entity.BarcodeDensity
import io.gallero.sdk.barcode.entity.BarcodeFormat
import io.gallero.sdk.barcode.entity.BarcodeImageGenerationType
import io.gallero.sdk.barcode.entity.BarcodeItem
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import io.gallero.sdk.barcode.entity.BarcodeScanningResult
import io.gallero.sdk.barcode.entity.Gs1Handling

/**
 * The barcode detector of the SDK's engine. The engine decodes the frame's luminance in the configured formats;
 * the rules of the additional config (text length, check digits, GS1 handling), the barcode images and the
 * parsing of the accepted documents are applied here.
 */
class DefaultGalleroBarcodeDetector : GalleroBarcodeDetector {

    private var config = BarcodeScannerConfig()
    private val documentParser = DefaultBarcodeDocumentParser()

    override fun getConfig(): BarcodeScannerConfig = config

    override fun setConfig(config: BarcodeScannerConfig) {
        this.config = config
    }

    /**
     * Only the first width × height bytes go to the engine. The crop reads the original buffer and
     * builds a gray bitmap from luminance alone.
     */
    override fun detectFromNv21(nv21: ByteArray, width: Int, height: Int): BarcodeScanningResult =
        detect(nv21.copyOf(width * height), width, height) { rect ->
            val pixels = IntArray(rect.width() * rect.height()) { i ->
                val y = nv21[(rect.top + i / rect.width()) * width + rect.left + i % rect.width()].toInt() and 0xff
                // Crop pixel i lies at frame row top + i / w and column left + i % w. The and 0xff
                // turns a signed byte such as -1 into 255.
                Color.rgb(y, y, y)
            }
            Bitmap.createBitmap(pixels, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        }

    override fun detectFromBitmap(bitmap: Bitmap): BarcodeScanningResult {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        val luminance = ByteArray(pixels.size) {
            // The weights sum to 1000, so white gives exactly 255 and every value fits an unsigned
            // byte, kept as its low 8 bits.
            val pixel = pixels[it]
            ((Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000).toByte()
        }
        // This crop cuts straight from the source bitmap and keeps its colours.
        return detect(luminance, bitmap.width, bitmap.height) { rect ->
            Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height())
        }
    }

    override fun detectFromJpeg(jpeg: ByteArray): BarcodeScanningResult =
        detectFromBitmap(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size))

    private fun detect(luminance: ByteArray, width: Int, height: Int, crop: (Rect) -> Bitmap): BarcodeScanningResult {
        // One detection uses one config, even if setConfig replaces it meanwhile.
        val config = config
        // Formats are passed by their enum names; a HIGH code density turns on the engine's harder
        // search.
        val found = detectNative(
            luminance, width, height,
            config.barcodeFormats.map { it.name }.toTypedArray(),
            config.additionalConfig.codeDensity == BarcodeDensity.HIGH
        )
        // Items without points get no image, because there is no box to cut.
        return BarcodeScanningResult(found.mapNotNull { barcode ->
            toBarcodeItem(barcode, config)?.let { item ->
                if (config.barcodeImageGenerationType == BarcodeImageGenerationType.NONE || item.resultPoints.isEmpty()) item
                else item.copy(image = crop(imageRect(item.resultPoints, width, height)))
            }
        })
    }

    /**
     * Returning null drops the barcode. GS1 handling runs first, then check-digit stripping, then
     * the length bounds, so lengths are measured on the final text.
     */
    private fun toBarcodeItem(barcode: NativeBarcode, config: BarcodeScannerConfig): BarcodeItem? {
        val additionalConfig = config.additionalConfig
        val format = BarcodeFormat.valueOf(barcode.format)
        var text = barcode.text
        if (barcode.isGs1) {
            val elementString = Gs1ElementString.parse(text)
            val handling = additionalConfig.gs1HandlingMode
            // VALIDATE and DECODE drop GS1 text that does not parse. PARSE and DECODE swap parsed
            // text for its bracketed form. Other modes keep the text raw.
            if (elementString == null && (handling == Gs1Handling.VALIDATE || handling == Gs1Handling.DECODE)) {
                return null
            }
            if (elementString != null && (handling == Gs1Handling.PARSE || handling == Gs1Handling.DECODE)) {
                text = elementString.bracketed()
            }
        }
        if (additionalConfig.stripCheckDigits && format in EAN_UPC) {
            // Applies only to EAN/UPC formats: a 13-digit EAN_13 text becomes 12 digits.
            text = text.dropLast(1)
        }
        // A maximum of 0 or less sets no upper bound. The minimum always applies, so a minimum of
        // 8 drops a 7-character text.
        if (text.length < additionalConfig.minimumTextLength ||
            (additionalConfig.maximumTextLength > 0 && text.length > additionalConfig.maximumTextLength)
        ) {
            return null
        }
        // The extension is appended after stripping, so the extension filters see the final text.
        // Points come as flat pairs, so [1, 2, 3, 4] gives (1, 2) and (3, 4). The document parser
        // gets the engine's unchanged text and runs only when some formats are accepted.
        return BarcodeItem(
            barcodeFormat = format,
            text = text,
            textWithExtension = text + barcode.extension.orEmpty(),
            rawBytes = barcode.rawBytes,
            resultPoints = (barcode.points.indices step 2).map { PointF(barcode.points[it], barcode.points[it + 1]) },
            formattedResult = config.acceptedDocumentFormats.takeIf { it.isNotEmpty() }
                ?.let { documentParser.parseDocument(barcode.text, it) }
        )
    }

    /** The box around the barcode's points; a 1D code's scan line is widened to a quarter of its length. */
    private fun imageRect(points: List<PointF>, width: Int, height: Int): Rect {
        val rect = Rect(
            points.minOf { it.x }.toInt(), points.minOf { it.y }.toInt(),
            points.maxOf { it.x }.toInt() + 1, points.maxOf { it.y }.toInt() + 1
        )
        // Example: a scan line from (10, 50) to (109, 50) gives a 100 × 1 box. The inset of (1 -
        // 25) / 2 = -12 grows it to rows 38 to 63.
        if (rect.height() < rect.width() / 4) {
            rect.inset(0, (rect.height() - rect.width() / 4) / 2)
        }
        rect.intersect(0, 0, width, height)
        return rect
    }

    private external fun detectNative(
        luminance: ByteArray,
        width: Int,
        height: Int,
        formats: Array<String>,
        tryHarder: Boolean
    ): Array<NativeBarcode>

    /**
     * A barcode as the engine decodes it: its format's name, its text (a GS1 element string with its group
     * separators), the EAN/UPC extension, the raw bytes and the corner points as x, y pairs.
     */
    class NativeBarcode(
        val format: String,
        val text: String,
        val extension: String?,
        val rawBytes: ByteArray,
        val points: FloatArray,
        val isGs1: Boolean
    )

    private companion object {
        val EAN_UPC = setOf(BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E)
    }
}
