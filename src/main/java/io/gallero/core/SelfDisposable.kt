package io.gallero.core

import android.os.Handler
import android.os.Looper

/**
 * This base class is designed to store some native side implementation.
 * It creates the native implementation on demand and automatically self-disposes it after a timeout.
 * It also has a lazy handler instance
 */
abstract class SelfDisposable(private val disposeTimeoutMs: Long = DEFAULT_DISPOSE_TIMEOUT_MS) {
    /**
     * Dispose runs on the main looper. release() is synchronized, so it waits for a recognition
     * call that is still running.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * One shared instance, so removeCallbacks() cancels the timer posted by the previous call.
     */
    private val disposeRunnable by lazy {
        Runnable {
            release()
        }
    }

    /**
     * Zero means no native instance exists, which makes release() safe to repeat.
     */
    private var nativePtr: Long = 0

    protected fun finalize() {
        release()
    }

    @Synchronized
    fun <T> runDisposing(recognizeFunc: (Long) -> T): T {
        // If recognizeFunc throws, no new dispose is posted, and the instance lives until the next
        // successful call or release().
        handler.removeCallbacks(disposeRunnable)
        if (nativePtr == 0L) {
            nativePtr = ctor()
            configureNative(nativePtr)
        }
        val res = recognizeFunc(nativePtr)
        handler.postDelayed(disposeRunnable, disposeTimeoutMs)
        return res
    }

    @Synchronized
    fun release() {
        if (nativePtr != 0L) {
            dtor(nativePtr)
            nativePtr = 0
        }
    }

    protected open fun configureNative(nativeImplPtr: Long) {
        // no-op
    }

    abstract fun ctor(): Long
    abstract fun dtor(nativeImplPtr: Long)

    companion object {
        const val DEFAULT_DISPOSE_TIMEOUT_MS = 5000L
    }
}
