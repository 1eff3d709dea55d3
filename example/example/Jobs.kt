package example

/** The jobs that the start runs; each part of the project adds its own. */
object Jobs {
    private val jobs: Map<String, (String?) -> Unit> = mapOf(
        "barcode-v2" to BarcodeV2Jobs::barcodeV2,
        "camera-activity" to WrapperJobs::cameraActivity,
        "init" to SdkJobs::init,
        "barcode-v1" to ScreenJobs::barcodeV1,
        "batch-barcode-v1" to ScreenJobs::batchBarcodeV1,
        "cropping" to ScreenJobs::cropping,
        "mrz-v1" to ScreenJobs::mrzV1,
        "vin-v1" to ScreenJobs::vinV1,
        "hic-v1" to ScreenJobs::hicV1,
        "mc-v1" to ScreenJobs::mcV1,
        "genericdocument-v1" to ScreenJobs::genericDocumentV1,
        "licenseplate-v1" to ScreenJobs::licensePlateV1,
        "textdata-v1" to ScreenJobs::textDataV1,
        "finder" to ScreenJobs::finder,
        "check-v1" to ScreenJobs::checkV1,
        "mag" to MagJavaApp::run,
        "mrz" to RecogniserJobs::mrz,
        "vin" to RecogniserJobs::vin,
        "licenseplate" to RecogniserJobs::licensePlate,
        "ehic" to RecogniserJobs::ehic,
        "check" to RecogniserJobs::check,
        "mc" to RecogniserJobs::mc,
        "genericdocument" to RecogniserJobs::genericDocument,
        "text" to RecogniserJobs::text,
        "orientation" to RecogniserJobs::orientation,
        "contour" to ImagingJobs::contour,
        "filter" to ImagingJobs::filter,
        "pdf" to ImagingJobs::pdf,
        "tiff" to ImagingJobs::tiff,
        "ocr" to ImagingJobs::ocr,
        "barcode" to BarcodeJobs::barcode,
    )

    val names: Set<String> get() = jobs.keys

    fun run(job: String, input: String?) {
        val run = jobs[job] ?: error("unknown job $job; jobs: ${names.joinToString(" ")}")
        run(input)
    }
}
