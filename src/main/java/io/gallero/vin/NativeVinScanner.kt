/*
 * Wraps a native recognizer for NV21 camera frames that lives behind a Long handle: ctor creates
 * it through nativeCtor and dtor frees it, while scanNv21 and setConfiguration reach it through
 * runDisposing from SelfDisposable. The current configuration is kept in a Kotlin field, so
 * configureNative can push it into a native instance given only that instance's handle.
 */
package io.gallero.vin

import android.graphics.Rect
import io.gallero.core.SelfDisposable

class NativeVinScanner : SelfDisposable() {

    companion object {
        const val DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT = 2
        const val DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT = 3
        const val DEFAULT_OCR_RESOLUTION_LIMIT = 0
    }

    private external fun nativeCtor(): Long
    external override fun dtor(nativeImplPtr: Long)

    private external fun jniScanNv21(recognizerPtr: Long,
                                     nv21: ByteArray,
                                     width: Int,
                                     height: Int,
                                     orientation: Int,
                                     finderRect: Rect?
    ): NativeVinScanResult

    override fun ctor() = nativeCtor()

    /**
     * Orientation defaults to 0 and finderRect to null, and both go to the native call unchanged.
     */
    fun scanNv21(nv21: ByteArray,
                 width: Int,
                 height: Int,
                 orientation: Int = 0,
                 finderRect: Rect? = null
    ): NativeVinScanResult =
        runDisposing { ptr ->
            jniScanNv21(ptr, nv21, width, height, orientation, finderRect)
        }

    private external fun jniSetConfiguration(recognizerPtr: Long, config: NativeVinScannerConfig)

    /**
     * Starts from the companion defaults, and each setConfiguration call replaces it, so
     * configureNative applies the most recent value.
     */
    private var config = NativeVinScannerConfig(DEFAULT_MINIMUM_REQUIRED_FRAME_COUNT, DEFAULT_MAXIMUM_ACCUMULATED_FRAME_COUNT, DEFAULT_OCR_RESOLUTION_LIMIT)

    fun setConfiguration(config: NativeVinScannerConfig) {
        this.config = config
        runDisposing { ptr -> jniSetConfiguration(ptr, config) }
    }

    /**
     * Reads the cached field instead of taking a parameter, so it needs no caller-supplied
     * configuration.
     */
    override fun configureNative(nativeImplPtr: Long) {
        jniSetConfiguration(nativeImplPtr, config)
    }
}
