/*
 * Kotlin front end for a native EHIC card recognizer. Each public call runs inside
 * SelfDisposable.runDisposing. That call holds the lock, cancels any pending disposal and builds
 * the native instance if none exists. It then hands the pointer to an external function and sets
 * disposal to run again after the timeout. The live detection parameters are kept on the Kotlin
 * side and sent to native code in two places: when they are set, and in ctor. This way an instance
 * rebuilt after disposal gets the latest values. Input can be an NV21 frame, an NV21 region, a
 * Bitmap or JPEG bytes.
 */
package io.gallero.ehicscanner

import android.graphics.Bitmap
import android.graphics.Rect
import io.gallero.core.SelfDisposable
import io.gallero.ehicscanner.model.EhicCountryType
import io.gallero.ehicscanner.model.EhicRecognitionResult

class EhicRecognizer: SelfDisposable() {
    var liveDetectionParameters: EhicRecognizerParameters = EhicRecognizerParameters()
        set(value) {
            // The field is stored before runDisposing runs, so if that call has to build a new
            // instance, ctor already reads the new values.
            field = value
            // Setting the parameters creates the native instance if none exists and restarts its
            // disposal timer.
            runDisposing {
                setLiveDetectionParameters(
                    it,
                    value.acceptedCountries,
                    value.minBirthYear,
                    value.maxBirthYear,
                    value.minExpirationYear,
                    value.maxExpirationYear,
                    value.maxCountryDetectionAttempts,
                    value.maxAccumulatedFrameCount,
                    value.minEqualFrameCount
                )
            }
        }

    fun clear() {
        // If the instance was already disposed, clearing builds a fresh one and then clears it.
        runDisposing {
            cleanCache(it)
        }
    }

    /**
     * Called by runDisposing while it holds the lock, only when no native instance exists.
     */
    override fun ctor(): Long {
        val nativePtr = ctorNative()
        setLiveDetectionParameters(
            nativePtr,
            liveDetectionParameters.acceptedCountries,
            liveDetectionParameters.minBirthYear,
            liveDetectionParameters.maxBirthYear,
            liveDetectionParameters.minExpirationYear,
            liveDetectionParameters.maxExpirationYear,
            liveDetectionParameters.maxCountryDetectionAttempts,
            liveDetectionParameters.maxAccumulatedFrameCount,
            liveDetectionParameters.minEqualFrameCount
        )
        return nativePtr
    }

    /**
     * Called by release, which then resets the stored pointer to zero.
     */
    override external fun dtor(nativeImplPtr: Long)

    private external fun ctorNative(): Long

    private external fun cleanCache(nativePtr: Long)

    private external fun detectAndRecognize(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EhicRecognitionResult

    private external fun detectAndRecognizeBitmap(
        nativePtr: Long,
        image: Bitmap,
        orientation: Int
    ): EhicRecognitionResult

    private external fun detectAndRecognizeInArea(
        nativePtr: Long,
        nv21: ByteArray,
        width: Int,
        height: Int,
        areaLeft: Int,
        areaTop: Int,
        areaWidth: Int,
        areaHeight: Int,
        orientation: Int
    ): EhicRecognitionResult

    private external fun detectAndRecognizeJPEG(
        nativePtr: Long,
        jpeg: ByteArray,
        orientation: Int
    ): EhicRecognitionResult

    private external fun setLiveDetectionParameters(
        nativePtr: Long,
        acceptedCountries: List<EhicCountryType>,
        minBirthYear: Int,
        maxBirthYear: Int,
        minExpirationYear: Int,
        maxExpirationYear: Int,
        maxCountryDetectionAttempts: Int,
        maxAccumulatedFrameCount: Int,
        minEqualFrameCount: Int
    )
    
    fun detectAndRecognizeFromBitmap(
        image: Bitmap,
        orientation: Int
    ): EhicRecognitionResult = runDisposing {
        detectAndRecognizeBitmap(it, image, orientation)
    }

    fun detectAndRecognizeFromNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        orientation: Int
    ): EhicRecognitionResult = runDisposing {
        detectAndRecognize(
            it,
            nv21, width, height, orientation
        )
    }

    /**
     * The Rect is sent as left, top, width and height; e.g. Rect(100, 50, 500, 300) gives 100, 50,
     * 400, 250.
     */
    fun detectAndRecognizeInAreaFromNV21(
        nv21: ByteArray,
        width: Int,
        height: Int,
        areaRect: Rect,
        orientation: Int
    ): EhicRecognitionResult = runDisposing {
        detectAndRecognizeInArea(
            it,
            nv21, width, height,
            areaRect.left, areaRect.top, areaRect.width(), areaRect.height(),
            orientation
        )
    }

    fun detectAndRecognizeFromJPEG(
        jpeg: ByteArray,
        orientation: Int
    ): EhicRecognitionResult = runDisposing {
        detectAndRecognizeJPEG(it, jpeg, orientation)
    }
}
