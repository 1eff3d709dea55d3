package example

/** The jobs that the start runs; each part of the project adds its own. */
object Jobs {
    private val jobs: Map<String, (String?) -> Unit> = mapOf(
        "barcode-v2" to BarcodeV2Jobs::barcodeV2,
        "camera-activity" to WrapperJobs::cameraActivity,
        "init" to SdkJobs::init,
        "mag" to MagJavaApp::run,
    )

    val names: Set<String> get() = jobs.keys

    fun run(job: String, input: String?) {
        val run = jobs[job] ?: error("unknown job $job; jobs: ${names.joinToString(" ")}")
        run(input)
    }
}
