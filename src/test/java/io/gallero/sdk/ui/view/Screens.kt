/*
 * Shared helpers for the screen tests. CameraFilm is a JUnit rule that names an image file in the
 * camera.image property for the camera to deliver, and clears the property after the test.
 * finderScene centres an image where the screen's finder sits. runsOver places a chosen view model
 * in an activity's view model store before setup. runUntilFinished pumps the main looper until an
 * activity finishes, then parses its result.
 */
package io.gallero.sdk.ui.view

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import org.junit.rules.TemporaryFolder
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.awt.Color
import java.awt.image.BufferedImage
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

/**
 * What the stand-in camera films in a test: [film] writes an image into this folder and names it in
 * "camera.image"; after the test the camera films nothing again.
 */
class CameraFilm : TemporaryFolder() {

    fun film(image: BufferedImage) {
        // newFile makes a fresh, uniquely named file in the rule's folder, so filming twice in one
        // test keeps both files and the property names the latest one.
        val file = newFile()
        ImageIO.write(image, "png", file)
        System.setProperty("camera.image", file.path)
    }

    override fun after() {
        // The property is cleared before super.after deletes the folder, so after the test it does
        // not name a deleted file.
        System.clearProperty("camera.image")
        super.after()
    }
}

/**
 * A portrait camera scene of the screen's shape (320 × 470 dp, [scale] pixels a dp) with [image] in the middle of
 * the finder below the top bar, the part of the frame that the screen reads.
 */
fun finderScene(image: BufferedImage, scale: Int = 2): BufferedImage =
    BufferedImage(320 * scale, 470 * scale, BufferedImage.TYPE_INT_RGB).apply {
        createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, width, height)
            // The image's centre lands at (width/2, 263·scale). For example, with scale 2, a
            // 400×400 image is drawn at (120, 326) in a 640×940 scene.
            drawImage(image, (width - image.width) / 2, 263 * scale - image.height / 2, null)
            dispose()
        }
    }

/** Behind the licence check: the screen gets [viewModel]'s as its view model of that class, not the graph's. */
inline fun <reified VM : ViewModel> ActivityController<out ComponentActivity>.runsOver(crossinline viewModel: () -> VM): VM =
    ViewModelProvider(get().viewModelStore, object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = viewModel() as T
    })[VM::class.java]

/**
 * Lets [activity] run until it finishes, for [timeoutMillis] at most, doing [step] after each turn; returns the
 * result it set, as [contract] parses it.
 */
fun <O> runUntilFinished(
    activity: Activity,
    contract: ActivityResultContract<*, O>,
    timeoutMillis: Long = 150_000,
    step: () -> Unit = {}
): O {
    // The deadline is in wall-clock time and defaults to 150 seconds.
    val end = System.currentTimeMillis() + timeoutMillis
    while (!activity.isFinishing && System.currentTimeMillis() < end) {
        // Each turn runs 100 ms of main-looper time, then sleeps 50 ms of real time so other
        // threads can post work, then runs step.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        Thread.sleep(50)
        step()
    }
    // A last idle runs anything still queued before the result is read.
    ShadowLooper.idleMainLooper()
    val shadow = shadowOf(activity)
    // If the deadline passes first, the result is parsed anyway from whatever code and intent the
    // activity holds at that point.
    return contract.parseResult(shadow.resultCode, shadow.resultIntent)
}
