/*
 * Drives CameraActivity through a full Robolectric lifecycle with a camera view and picture
 * callback wired in, takes one picture, then prints what the mono.android Runtime and TypeManager
 * recorded. The wiring happens after create() and before start(). The main looper is drained after
 * resume and again after the shot, so queued main-thread work runs before the next step. Output
 * lists registrations first, then activations, then calls.
 */
package example

import bratavex.CameraActivity
import bratavex.CameraActivity_PictureCallbackDelegate
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import mono.android.Runtime
import mono.android.TypeManager
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The jobs of the .NET for Android wrappers; the managed app is not here, its runtime's stand-in records what it is told. */
object WrapperJobs {

    /**
     * Android starts the app's `CameraActivity`. The job does the managed side's part: a camera view (filming the
     * input) that tells the activity when it opens, and the activity's picture callback; it takes one picture and
     * prints the registrations, activations and managed calls that the runtime saw.
     */
    fun cameraActivity(@Suppress("UNUSED_PARAMETER") image: String?) {
        val controller = Robolectric.buildActivity(CameraActivity::class.java).create()
        val activity = controller.get()
        val pictureCallback = CameraActivity_PictureCallbackDelegate()
        val cameraView = GalleroCameraContainerView(activity).apply {
            setCameraType(GalleroCameraContainerView.CameraType.CAMERA_X)
            setLifecycleOwner(activity)
            setCameraOpenCallback(activity)
            addPictureCallback(pictureCallback)
        }
        activity.setContentView(cameraView)
        controller.start().resume().visible()
        ShadowLooper.idleMainLooper()
        cameraView.takePicture(false, false)
        ShadowLooper.idleMainLooper()
        // Tearing the activity down ends its lifecycle before the records are read.
        controller.pause().stop().destroy()

        Runtime.registrations.forEach { println("registered ${it.nativeClass.name} as ${it.managedType}") }
        TypeManager.activations.forEach { println("activated ${it.instance.javaClass.name} (${it.signature})") }
        // Byte arrays in a call's arguments print as their length, so a 4096-byte picture shows as
        // "4096 bytes" rather than an array's identity string.
        Runtime.calls.forEach { call ->
            val args = call.args.joinToString { if (it is ByteArray) "${it.size} bytes" else it.toString() }
            println("called ${call.peer.javaClass.simpleName}.${call.method}($args)")
        }
    }
}
