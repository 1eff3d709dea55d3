package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

/**
 * A helper class that pauses snapping while the device is in motion and for [delayAfterMove]
 * milliseconds after the last significant move. It uses a [SignificantMoveCatcher] to catch motions.
 */
class ShakePauseController(context: Context) {
    private val moveCatcher: SignificantMoveCatcher = SignificantMoveCatcher(context.applicationContext)
    private val moveListener = object : SignificantMoveListener {
        private var moveThreshold = 0.6f
        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }

        override fun getMoveThreshold(): Float {
            return moveThreshold
        }

        override fun setMoveThreshold(moveThreshold: Float) {
            this.moveThreshold = moveThreshold
        }
    }
    /**
     * Starts at construction time, so for a nonzero delay check() is false until delayAfterMove ms
     * have passed.
     */
    private var lastSignificantMove = SystemClock.elapsedRealtime()

    fun check(): Boolean {
        // Example: delayAfterMove 500 and the last move at 1000 ms gives false at 1400 and true at
        // 1501.
        return !isEnabled || SystemClock.elapsedRealtime() - lastSignificantMove > delayAfterMove
    }

    /**
     * Must be paired with onPause; moves are only caught while registered.
     */
    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }

    var isEnabled = true
    var delayAfterMove: Long = 0
}
