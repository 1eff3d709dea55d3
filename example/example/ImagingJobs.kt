package example

import android.app.Application
import android.graphics.BitmapFactory
import android.net.Uri
import io.gallero.imagefilters.BrightnessFilter
import io.gallero.imagefilters.ColorDocumentFilter
import io.gallero.imagefilters.ContrastFilter
import io.gallero.imagefilters.GalleroBinarizationFilter
import io.gallero.imagefilters.GrayscaleFilter
import io.gallero.imagefilters.WhiteBlackPointFilter
import io.gallero.pdf.model.PageDirection
import io.gallero.pdf.model.PageFit
import io.gallero.pdf.model.PageSize
import io.gallero.pdf.model.PdfAttributes
import io.gallero.pdf.model.PdfConfig
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.GalleroSDKInitializer
import io.gallero.sdk.di.SdkComponent
import io.gallero.sdk.entity.Language
import io.gallero.sdk.ocr.OpticalCharacterRecognizer
import io.gallero.sdk.persistence.Page
import io.gallero.sdk.persistence.PageFileStorage
import io.gallero.sdk.tiff.model.TIFFImageWriterParameters
import org.robolectric.RuntimeEnvironment
import java.io.File

/**
 * The jobs of the SDK's imaging and output services, each taken from the SDK's graph and run on the input: one
 * image file, or several separated by commas. What they write goes beside the first input.
 */
object ImagingJobs {

    private val app: Application get() = RuntimeEnvironment.getApplication()

    private val sdk: SdkComponent get() = GalleroSDK(app).sdkComponent

    private fun images(input: String?): List<File> =
        input.orEmpty().split(',').filter { it.isNotBlank() }.map { File(it).absoluteFile }
            .ifEmpty { error("give one or more image files, separated by commas") }

    /** Detects the document on the image; prints the status and the polygon. */
    fun contour(input: String?) {
        val detector = sdk.contourDetector()
        detector.setImage(BitmapFactory.decodeFile(images(input).first().path))
        val result = detector.detect()!!
        println("status: ${result.status}")
        println("polygon: ${result.polygon.joinToString { "(${it.x}, ${it.y})" }}")
        println("score: ${result.detectionScore}, brightness: ${result.averageBrightness}")
    }

    /** Stores the image as a page and writes its document image through each filter family. */
    fun filter(input: String?) {
        val file = images(input).first()
        val pageFileStorage = sdk.providePageFileStorage()
        var page = Page(pageFileStorage.add(BitmapFactory.decodeFile(file.path)))
        val processor = sdk.pageProcessor()
        listOf(GalleroBinarizationFilter(), GrayscaleFilter(), ColorDocumentFilter(), BrightnessFilter(0.2),
            ContrastFilter(0.5), WhiteBlackPointFilter(0.1, 0.9)).forEach { filter ->
            page = processor.applyFilter(page, filter)
            val target = File(file.parentFile, "${file.nameWithoutExtension}.${filter._type}.jpg")
            pageFileStorage.getImage(page.pageId, PageFileStorage.PageFileType.DOCUMENT)!!
                .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, target.outputStream())
            println("${filter._type}: $target")
        }
        println("page polygon: ${page.polygon.joinToString { "(${it.x}, ${it.y})" }}")
    }

    /** Writes a PDF of the images, one A4 page each. */
    fun pdf(input: String?) {
        val config = PdfConfig(PdfAttributes.defaultAttributes(), PageSize.A4, PageDirection.AUTO, PageFit.FIT_IN, 150,
            PdfConfig.DEFAULT_JPEG_QUALITY, false)
        val pdf = sdk.pdfRenderer().renderDocumentFromImages(images(input).map { Uri.fromFile(it) }, false, config)
            ?: return println("no PDF: the licence does not allow PDF creation")
        val target = File(images(input).first().parentFile, "${images(input).first().nameWithoutExtension}.pdf")
        pdf.copyTo(target, overwrite = true)
        println("PDF: $target (${target.length()} bytes)")
    }

    /** Writes a multi-page TIFF of the images (LZW, 72 dpi). */
    fun tiff(input: String?) {
        val files = images(input)
        val target = File(files.first().parentFile, "${files.first().nameWithoutExtension}.tiff")
        val written = sdk.tiffWriter().writeTIFFFromFiles(files, false, target, TIFFImageWriterParameters.defaultParameters())
        println(if (written) "TIFF: $target (${files.size} pages, ${target.length()} bytes)" else "no TIFF was written")
    }

    /** Reads the images' text with Tesseract in English; prints it (empty when the licence refuses OCR). */
    fun ocr(input: String?) {
        // the SDK's OCR data: Debian's tesseract-ocr-eng
        File("/usr/share/tesseract-ocr").listFiles()?.firstOrNull { File(it, "tessdata/eng.traineddata").exists() }?.let {
            GalleroSDKInitializer().ocrBlobsPath(app, it.path)
        }
        val recognizer = sdk.ocrRecogniser()
        recognizer.setOcrConfig(OpticalCharacterRecognizer.OcrConfig(OpticalCharacterRecognizer.EngineMode.TESSERACT, setOf(Language.ENG)))
        val result = recognizer.recognizeTextFromUris(images(input).map { Uri.fromFile(it) }, false)
        println("licence: ${sdk.sapManager().licenseStatus.licenseStatusMessage}")
        println("installed languages: ${recognizer.getInstalledLanguages()}")
        println("pages read: ${result.ocrPages.size}")
        println(result.ocrPages.joinToString(separator = "") { it.text })
    }
}
