/*
 * Contract for auto-snapping. trySnap takes a parameter of type T and snaps when the controller's
 * predicates allow it. A Callback can take over the snap, and a state listener receives the
 * snapping events. Both nested interfaces offer a NULL instance for callers with nothing to do.
 */
package io.gallero.sdk.camera.autosnapping

/**
 * Decides from the camera's frames when a picture is taken on its own.
 */
interface IAutoSnappingController<T> {

    /**
     * Snaps when the controller's predicates allow it.
     */
    fun trySnap(parameter: T)

    interface Callback {
        /**
         * Called just before an automatic snap. Returning true means the callback handled it and
         * no picture is taken.
         */
        fun onAutoSnapping(): Boolean

        companion object {
            /**
             * Returns false, so the picture is always taken.
             */
            @JvmField
            val NULL: Callback = object : Callback {
                override fun onAutoSnapping(): Boolean = false
            }
        }
    }

    interface AutoSnappingStateListener {
        fun onAutoSnappingIn(ms: Long)
        fun onAutoSnappingCanceled()
        fun onAutoSnappingFinished()

        companion object {
            // Ignores all three events.
            @JvmField
            val NULL: AutoSnappingStateListener = object : AutoSnappingStateListener {
                override fun onAutoSnappingIn(ms: Long) = Unit
                override fun onAutoSnappingCanceled() = Unit
                override fun onAutoSnappingFinished() = Unit
            }
        }
    }
}
