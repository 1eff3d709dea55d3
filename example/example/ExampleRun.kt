package example

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** One run of the example app under Robolectric: the job, its input and the licence key come from [Launcher]. */
@RunWith(RobolectricTestRunner::class)
@Config(application = ExampleApp::class)
// Views draw for real into the screens that the screen jobs save (Robolectric's default mode draws nothing).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExampleRun {

    @Test
    fun run() {
        val args = System.getProperty(ARGS).orEmpty().split("\n")
        // The input is also the scene that the device's camera films (see the README's Stand-ins).
        args.getOrNull(1)?.let { System.setProperty(CAMERA_IMAGE, it) }
        Jobs.run(args[0], args.getOrNull(1))
    }

    companion object {
        const val ARGS = "example.args"
        const val CAMERA_IMAGE = "camera.image"

        /** The licence key given on the command line, or null. */
        val key: String? get() = System.getProperty(ARGS).orEmpty().split("\n").getOrNull(2)
    }
}
