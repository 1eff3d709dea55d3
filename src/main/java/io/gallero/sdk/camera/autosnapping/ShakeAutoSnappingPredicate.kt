/*
 * Reports whether the device has stayed still for more than 2000 ms since its last significant
 * move, and calls an optional callback on each such move. The move listener is registered only
 * between onResume and onPause.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.os.SystemClock

internal class ShakeAutoSnappingPredicate(
        context: Context,
        private val moveCallback: (() -> Unit)? = null
) : IAutoSnappingPredicate<Unit> {

        companion object {
                @Deprecated("")
                const val DELAY_AFTER_MOVE_MS: Int = 2000
        }

        /**
         * Starts at construction time, so checkState returns false for the first 2000 ms even
         * without any move.
         */
        private var lastMoveTime = SystemClock.elapsedRealtime()

        private val moveCatcher = SignificantMoveCatcher(context.applicationContext)

        var isEnabled = true

        private val moveListener = object : SignificantMoveListener {
                private var moveThreshold: Float = 0.6F

                override fun getMoveThreshold(): Float = moveThreshold

                override fun setMoveThreshold(moveThreshold: Float) {
                        this.moveThreshold = moveThreshold
                }

                override fun onSignificantMove() {
                        lastMoveTime = SystemClock.elapsedRealtime()
                        moveCallback?.invoke()
                }

        }

        fun onPause() {
                moveCatcher.unregisterSignificantMoveListener(moveListener)
        }

        fun onResume() {
                moveCatcher.registerSignificantMoveListener(moveListener)
        }

        /**
         * Always true when disabled. For example, a move at 10000 ms gives false at 11500 and true
         * from 12001 on.
         */
        override fun checkState(param: Unit): Boolean {
                return !isEnabled || SystemClock.elapsedRealtime() - lastMoveTime > DELAY_AFTER_MOVE_MS
        }
}
