/*
 * Reports true once a set time has passed since it was first checked. It turns a 0..1 sensitivity
 * into that interval and tells the state listener when a countdown starts or is cancelled.
 */
package io.gallero.sdk.camera.autosnapping

import android.os.SystemClock
import java.util.concurrent.atomic.AtomicLong

internal class CaptureIntervalAutoSnappingPredicate : IAutoSnappingPredicate<Unit>, ResettablePredicate {

    companion object {
        const val DEFAULT_SENSITIVITY = 0.66F
        private const val DEFAULT_INTERVAL_MS = 3000L
    }

    private val intervalMs = AtomicLong(0L)

    private var startTime: Long = 0
    private var started = false
    var stateListener: IAutoSnappingController.AutoSnappingStateListener = IAutoSnappingController.AutoSnappingStateListener.NULL

    init {
        setSensitivity(DEFAULT_SENSITIVITY)
    }

    /**
     * Higher sensitivity means a shorter wait. A sensitivity of 0 gives 3000 ms, 1 gives 0 ms, and
     * the default 0.66 gives about 1020 ms after truncation.
     */
    fun setSensitivity(sensitivity: Float) {
        val value = sensitivity.coerceIn(0F, 1F)
        intervalMs.set(((1F - value) * DEFAULT_INTERVAL_MS).toLong())
    }

    override fun reset() {
        started = false

        stateListener.onAutoSnappingCanceled()
    }

    /**
     * The first call after a reset only starts the clock and returns false. A true result also
     * clears started, so the next call begins a new countdown.
     */
    override fun checkState(param: Unit): Boolean {
        if (!started) {
            started = true
            startTime = SystemClock.elapsedRealtime()

            stateListener.onAutoSnappingIn(intervalMs.get())
            return false
        }
        if (SystemClock.elapsedRealtime() - startTime > intervalMs.get()) {
            started = false
            return true
        }
        return false
    }
}
