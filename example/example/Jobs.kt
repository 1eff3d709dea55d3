package example

/** The jobs that the start runs; each part of the project adds its own. */
object Jobs {
    private val jobs: Map<String, (String?) -> Unit> = mapOf(
        "camera-activity" to WrapperJobs::cameraActivity,
        "init" to SdkJobs::init,
        "barcode-v1" to ScreenJobs::barcodeV1,
        "batch-barcode-v1" to ScreenJobs::batchBarcodeV1,
        "mag" to MagJavaApp::run,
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
