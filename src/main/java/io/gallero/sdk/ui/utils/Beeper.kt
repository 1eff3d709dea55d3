/*
 * Wraps a SoundPool that plays one preloaded sound, and only after setBleepEnabled(true) has been
 * called; release frees the pool once its owner is done with it.
 */
package io.gallero.sdk.ui.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.example.gallero_lib_complete.R

/**
 * Plays the short beep (`R.raw.bleep`) that tells the user a code was scanned, when enabled.
 */
class Beeper(context: Context) {
    private val soundPool = SoundPool.Builder()
        .setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
        .build()
    /**
     * SoundPool loads asynchronously, so a play right after construction can be silent until the
     * sample has loaded.
     */
    private val bleep = soundPool.load(context, R.raw.bleep, 1)
    /**
     * It starts off, so a screen that never enables the beep stays silent.
     */
    private var bleepEnabled = false

    fun setBleepEnabled(enabled: Boolean) {
        bleepEnabled = enabled
    }

    fun playBleepSound() {
        if (bleepEnabled) {
            soundPool.play(bleep, 1f, 1f, 1, 0, 1f)
        }
    }

    /**
     * After release the pool plays nothing more; BaseBarcodeScannerActivity calls this from
     * onDestroy.
     */
    fun release() = soundPool.release()
}
