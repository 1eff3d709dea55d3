package example

import android.graphics.BitmapFactory
import io.gallero.genericdocument.entity.GenericDocument
import io.gallero.sdk.GalleroSDK
import io.gallero.sdk.SdkLicenseError
import io.gallero.sdk.barcode.entity.BarcodeDocumentFormat
import io.gallero.sdk.barcode.entity.BarcodeScannerConfig
import org.robolectric.RuntimeEnvironment

/** The job of the SDK's barcodes. */
object BarcodeJobs {

    /**
     * Runs the SDK's barcode detector, as the graph hands it out, on the image file [input] (every common format,
     * every document format accepted) and prints each barcode found with its document, or the licence failure.
     */
    fun barcode(input: String?) {
        val detector = GalleroSDK(RuntimeEnvironment.getApplication()).sdkComponent.barcodeDetector()
        detector.config = BarcodeScannerConfig(acceptedDocumentFormats = BarcodeDocumentFormat.values().toList())
        val bitmap = BitmapFactory.decodeFile(requireNotNull(input) { "usage: ./start barcode IMAGE" })
        val result = try {
            detector.detectFromBitmap(bitmap)
        } catch (error: SdkLicenseError) {
            println("barcode detection failed: licence: ${error.message}")
            return
        }
        println("${result.barcodeItems.size} barcode(s)")
        result.barcodeItems.forEach { item ->
            println("${item.barcodeFormat}: ${item.textWithExtension}")
            item.formattedResult?.let { print(it, "  ") }
        }
    }

    private fun print(document: GenericDocument, indent: String) {
        println("$indent${document.type.name}")
        document.fields.forEach { println("$indent  ${it.type.name}: ${it.value?.text.orEmpty()}") }
        document.children.forEach { print(it, "$indent  ") }
    }
}
