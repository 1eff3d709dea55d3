package example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** One run of the example app under Robolectric: the job, its input and the licence key come from [Launcher]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
class ExampleRun {

    @Test
    fun run() {
        val args = System.getProperty(ARGS).orEmpty().split("\n")
        Jobs.run(args[0], args.getOrNull(1))
    }

    companion object {
        const val ARGS = "example.args"

        /** The licence key given on the command line, or null. */
        val key: String? get() = System.getProperty(ARGS).orEmpty().split("\n").getOrNull(2)
    }
}
