/*
 * Detects at runtime whether optional SDK parts are in the app by trying to load one marker class
 * for each, without running that class's static initialisers. The tier checks and checkDependency
 * all use the same lookup, isPresent, and keep no state, so the answer is worked out again on
 * every call.
 */
package io.gallero.sdk.di

/**
 * Tells which parts of the SDK the app was built with. Each part is known by a class it brings: the tiers (P2: OCR
 * and text, P3: documents and cards, P4: cheques and medical certificates) by their recognisers, the other
 * dependencies by the class that needs them.
 */
object DependenciesCheckUtils {

    /**
     * Each entry pairs a dependency with the class whose presence proves it is there; the entry
     * name also appears in the checkDependency error message.
     */
    enum class RequiredDependency(val className: String) {
        GenericDocumentAssets("io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer"),
        Pdfium("com.shockwave.pdfium.PdfiumCore"),
        CommonOcrAssets("io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer"),
        GenericTextRecognizerAssets("io.gallero.sdk.generictext.DefaultGenericTextRecognizer"),
        LicensePlateScannerAssets("io.gallero.sdk.licenseplate.DefaultLicensePlateScanner"),
        CheckAssets("io.gallero.sdk.check.DefaultCheckRecognizer"),
        DocumentDetectorAssets("io.gallero.sdk.core.contourdetector.ContourDetector"),
        DocumentQualityAnalyzerAssets("io.gallero.sdk.process.DefaultDocumentQualityAnalyzer"),
        EhicScannerAssets("io.gallero.sdk.hicscanner.DefaultHealthInsuranceCardScanner"),
        MrzScannerAssets("io.gallero.sdk.mrzscanner.DefaultMRZScanner"),
        MedicalCertificateAssets("io.gallero.sdk.mcrecognizer.DefaultMedicalCertificateRecognizer"),
        BarcodeScannerAssets("io.gallero.sdk.barcode.DefaultGalleroBarcodeDetector")
    }

    fun isP2(): Boolean = isPresent("io.gallero.sdk.ocr.GalleroOpticalCharacterRecognizer")

    fun isP3(): Boolean = isPresent("io.gallero.sdk.genericdocument.DefaultGenericDocumentRecognizer")

    fun isP4(): Boolean = isPresent("io.gallero.sdk.check.DefaultCheckRecognizer")

    /** Throws when the app was built without the dependency. */
    fun checkDependency(dependency: RequiredDependency) {
        // If Pdfium is absent, this throws IllegalStateException saying the SDK dependency Pdfium
        // is missing and naming com.shockwave.pdfium.PdfiumCore.
        check(isPresent(dependency.className)) {
            "The SDK dependency ${dependency.name} is missing: ${dependency.className} is not in the app"
        }
    }

    /**
     * Passing false loads the class without initialising it; runCatching turns any failure, not
     * only ClassNotFoundException, into false.
     */
    private fun isPresent(className: String): Boolean =
        runCatching { Class.forName(className, false, DependenciesCheckUtils::class.java.classLoader) }.isSuccess
}
