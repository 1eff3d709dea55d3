/*
 * Turns raw accelerometer readings into move events for several listeners, each with its own
 * threshold. Registration and sensor use go together: the first listener registers this object
 * with the SensorManager and clears the previous reading, and removing the last listener
 * unregisters it. Each reading is compared with the one before it, so the first reading after
 * registration only sets the baseline.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * Watches the accelerometer and tells each registered [SignificantMoveListener] when the
 * acceleration changes by more than its threshold between two readings. The sensor is only
 * listened to while at least one listener is registered.
 */
class SignificantMoveCatcher(context: Context) : SensorEventListener {

    /**
     * If the sensor service or the accelerometer is missing, these stay null, nothing is
     * registered, and listeners are never told of a move.
     */
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    private val accelerometer: Sensor? = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val listeners = CopyOnWriteArrayList<SignificantMoveListener>()
    private var lastValues: FloatArray? = null

    fun registerSignificantMoveListener(listener: SignificantMoveListener) {
        // addIfAbsent makes a second registration of the same listener a no-op, so the sensor is
        // never registered twice.
        if (listeners.addIfAbsent(listener) && listeners.size == 1) {
            lastValues = null
            accelerometer?.let { sensorManager?.registerListener(this, it, SensorManager.SENSOR_DELAY_UI) }
        }
    }

    fun unregisterSignificantMoveListener(listener: SignificantMoveListener) {
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager?.unregisterListener(this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        // The first three axes are copied because the system may reuse a SensorEvent's values
        // array.
        val values = event.values.copyOf(3)
        val last = lastValues
        lastValues = values
        if (last == null) {
            return
        }
        // The largest change on one axis since the previous reading; gravity cancels out.
        val change = maxOf(abs(values[0] - last[0]), abs(values[1] - last[1]), abs(values[2] - last[2]))
        listeners.forEach {
            // The comparison is strict. Example: threshold 2.0, x going from 0.5 to 3.0 with y and
            // z unchanged, gives a change of 2.5, so the listener is called.
            if (change > it.moveThreshold) {
                it.onSignificantMove()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
}
