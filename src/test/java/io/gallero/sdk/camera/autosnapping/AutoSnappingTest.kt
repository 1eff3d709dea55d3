/*
 * Drives an auto-snapping controller on a camera view with simulated time and accelerometer
 * events. setUp registers a shadow accelerometer and a picture callback that records each capture.
 * It also adds a state listener that logs "in" when a countdown starts and "canceled" when one is
 * dropped, then resumes the camera. Each trySnapAfter advances the main looper clock, asks the
 * controller to snap and runs what that call posted, so the tests trace the controller's timing
 * step by step.
 */
package io.gallero.sdk.camera.autosnapping

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import io.gallero.sdk.camera.CaptureInfo
import io.gallero.sdk.camera.PictureCallback
import io.gallero.sdk.ui.camera.GalleroCameraContainerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AutoSnappingTest {

    private lateinit var cameraView: GalleroCameraContainerView
    private lateinit var sensorManager: SensorManager
    private lateinit var accelerometer: Sensor
    private lateinit var controller: BaseAutoSnappingController<Unit>
    private val snapped = mutableListOf<CaptureInfo>()
    private val states = mutableListOf<String>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensorManager).addSensor(accelerometer)

        cameraView = GalleroCameraContainerView(activity)
        activity.setContentView(cameraView)
        cameraView.addPictureCallback(object : PictureCallback() {
            override fun onPictureTaken(image: ByteArray, captureInfo: CaptureInfo) {
                snapped.add(captureInfo)
            }
        })
        controller = object : BaseAutoSnappingController<Unit>(cameraView) {
            // The controller requires detach, and nothing needs releasing here.
            override fun detach() = Unit
        }
        controller.stateListener = object : IAutoSnappingController.AutoSnappingStateListener {
            override fun onAutoSnappingIn(ms: Long) {
                states.add("in")
            }

            override fun onAutoSnappingCanceled() {
                states.add("canceled")
            }

            override fun onAutoSnappingFinished() = Unit
        }
        cameraView.onResume()
    }

    @Test
    fun snapsOnceStillAndTheIntervalPassed() {
        // Within 2 s of the last move (here: the start) the countdown does not start.
        trySnapAfter(1000)
        // The attempt at 1000 ms was cancelled. At 2100 ms, past the 2 s still period, the
        // countdown starts.
        trySnapAfter(1100)
        assertTrue(snapped.isEmpty())
        assertEquals(listOf("canceled", "in"), states)

        // At 3200 ms the countdown has run out and exactly one picture is taken.
        trySnapAfter(1100)
        assertEquals(listOf(CaptureInfo(0, true)), snapped)
    }

    @Test
    fun aSignificantMoveCancelsTheCountdown() {
        trySnapAfter(2100)
        assertEquals(listOf("in"), states)

        // Two readings that differ by 2 on the x axis while y stays at 9.8.
        move()
        // Only 1100 ms after the move, inside the 2 s still period, so the running countdown is
        // cancelled and nothing is taken.
        trySnapAfter(1100)
        assertTrue(snapped.isEmpty())
        assertEquals(listOf("in", "canceled"), states)

        trySnapAfter(1000)
        // At 2100 ms after the move the countdown starts again, and 1100 ms later the single
        // picture is taken.
        trySnapAfter(1100)
        assertEquals(1, snapped.size)
    }

    private fun trySnapAfter(ms: Long) {
        // Advancing the clock before trySnap is what moves the controller past its time limits.
        // The second idle runs the work trySnap queued on the main looper.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS)
        controller.trySnap(Unit)
        ShadowLooper.idleMainLooper()
    }

    private fun move() {
        listOf(floatArrayOf(0f, 9.8f, 0f), floatArrayOf(2f, 9.8f, 0f)).forEach {
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, it).build())
        }
    }
}
