/*
 * Tests the camera container view with its camera fed from an image file named in the camera.image
 * system property. setUp writes a 320×240 scene, white on the left half and black on the right,
 * sets the property, and puts the view with a square finder overlay into a Robolectric activity.
 * The first test resumes the view and checks the first frame's size, luma and finder rectangle,
 * then pauses and expects no further frames. The second test takes a picture and checks that both
 * picture callbacks receive the same 320×240 JPEG. The property is cleared after each test.
 */
package io.gallero.sdk.ui.camera

import android.app.Activity
import io.gallero.sdk.AspectRatio
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.camera.PictureCallback
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class GalleroCameraContainerViewTest {

    /**
     * TemporaryFolder deletes the scene file after each test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var cameraView: GalleroCameraContainerView

    @Before
    fun setUp() {
        // The property is set before the view is built and resumed, so the camera opens on this
        // scene.
        System.setProperty(CAMERA_IMAGE, sceneFile().path)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        cameraView = GalleroCameraContainerView(activity)
        // A required ratio of 1:1 makes the finder square, and the frame's finderRect is checked
        // against that.
        cameraView.addView(FinderOverlayView(activity).apply { setRequiredAspectRatios(listOf(AspectRatio(1.0, 1.0))) })
        activity.setContentView(cameraView)
    }

    @After
    fun tearDown() {
        System.clearProperty(CAMERA_IMAGE)
    }

    @Test
    fun framesOfTheImageReachTheFrameHandlersUntilPaused() {
        val frames = LinkedBlockingQueue<FrameHandler.Frame>()
        cameraView.addFrameHandler(object : FrameHandler() {
            // Each frame is queued and the handler returns false. LinkedBlockingQueue accepts
            // frames from any thread and lets the test poll with a timeout.
            override fun handleFrame(previewFrame: FrameHandler.Frame): Boolean = frames.add(previewFrame).let { false }
        })
        var opened = false
        cameraView.setCameraOpenCallback { opened = true }
        cameraView.onResume()
        // The open callback has already run by the time onResume returns.
        assertTrue(opened)

        // The main looper runs half a second of scheduled work, then the poll waits up to five
        // seconds in case frames arrive from another thread.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        val frame = frames.poll(5, TimeUnit.SECONDS)
        assertNotNull(frame)
        assertEquals(320, frame.width)
        assertEquals(240, frame.height)
        // A 320×240 NV21 frame holds 76,800 luma bytes plus 38,400 chroma bytes, 115,200 in all.
        assertEquals(320 * 240 * 3 / 2, frame.frame.size)
        // The scene is white on the left, black on the right: so is the frame's luma.
        assertTrue(frame.frame[120 * 320 + 10].toInt() and 0xff > 200)
        assertTrue(frame.frame[120 * 320 + 310].toInt() and 0xff < 40)
        // The square finder, seen in the frame: square, inside it and centred.
        val finder = frame.finderRect!!
        // The checks allow one pixel of rounding between width and height, and two pixels of
        // offset from the frame's centre at (160, 120).
        assertTrue(Math.abs(finder.width() - finder.height()) <= 1)
        assertTrue(finder.left >= 0 && finder.right <= 320 && finder.top >= 0 && finder.bottom <= 240)
        assertTrue(Math.abs(finder.centerX() - 160) <= 2 && Math.abs(finder.centerY() - 120) <= 2)

        // After onPause, the sleep lets any frame already in flight arrive, and clearing then
        // drops it, so only frames produced after the pause could remain.
        cameraView.onPause()
        Thread.sleep(200)
        frames.clear()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        Thread.sleep(200)
        // Another second of looper time plus a wait still brings no frame, which shows that
        // pausing stopped delivery.
        assertTrue(frames.isEmpty())
    }

    @Test
    fun takePictureDeliversThePictureToEveryCallback() {
        // Each callback gets its own list, so the deliveries to each can be counted separately.
        val pictures = List(2) { mutableListOf<Pair<ByteArray, CaptureInfo>>() }
        pictures.forEach { taken ->
            cameraView.addPictureCallback(object : PictureCallback() {
                override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                    taken.add(image to captureInfo)
                }
            })
        }
        cameraView.onResume()
        ShadowLooper.idleMainLooper()

        cameraView.takePicture(true, false)
        // Idling the main looper delivers the picture before the assertions run.
        ShadowLooper.idleMainLooper()

        pictures.forEach { assertEquals(1, it.size) }
        val (jpeg, captureInfo) = pictures[0][0]
        // Both callbacks receive identical bytes.
        assertArrayEquals(jpeg, pictures[1][0].first)
        assertEquals(CaptureInfo(0, false), captureInfo)
        // ImageIO decodes the bytes, which shows they form a readable image of the scene's 320×240
        // size.
        val picture = ImageIO.read(jpeg.inputStream())
        assertEquals(320, picture.width)
        assertEquals(240, picture.height)
    }

    /**
     * The split at column 160 puts the left and right luma checks well inside a single half each.
     */
    private fun sceneFile(): File {
        val image = BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply {
            color = Color.WHITE
            fillRect(0, 0, 160, 240)
            color = Color.BLACK
            fillRect(160, 0, 160, 240)
            dispose()
        }
        return folder.newFile("scene.png").also { ImageIO.write(image, "png", it) }
    }

    companion object {
        /**
         * The system property read to find the camera's image; setUp sets it and tearDown clears
         * it.
         */
        const val CAMERA_IMAGE = "camera.image"
    }
}
