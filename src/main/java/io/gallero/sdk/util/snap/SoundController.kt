/*
 * Keeps a single MediaPlayer for the bleep and rebuilds it whenever the sound settings change; the
 * vibration setting is read only at play time.
 */
package io.gallero.sdk.util.snap

import android.content.Context
import android.media.MediaPlayer
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * Plays the bleep (a raw sound resource) and vibrates the device when a scanner succeeds. [setUp] prepares the
 * sound; [release] frees it.
 */
class SoundController(private val context: Context) {

    private var mediaPlayer: MediaPlayer? = null
    private var bleepResId = 0
    private var bleepEnabled = true
    private var vibrationEnabled = false

    fun setUp() {
        // Releasing first means repeated setUp calls never hold two players.
        release()
        // A resource id of 0 means none is set. MediaPlayer.create also returns null when it
        // fails, and with no player, playBleepSound only vibrates.
        if (bleepEnabled && bleepResId != 0) {
            mediaPlayer = MediaPlayer.create(context, bleepResId)
        }
    }

    fun setBleepResId(resId: Int) {
        bleepResId = resId
        setUp()
    }

    fun setBleepEnabled(enabled: Boolean) {
        bleepEnabled = enabled
        setUp()
    }

    fun setVibrationEnabled(enabled: Boolean) {
        vibrationEnabled = enabled
    }

    fun playBleepSound() {
        mediaPlayer?.let {
            // Rewinds so that back-to-back bleeps each play from the start.
            it.seekTo(0)
            it.start()
        }
        // Vibration does not depend on the bleep setting or on a player existing.
        if (vibrationEnabled) {
            (context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator?)
                ?.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        }
    }

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    private companion object {
        const val VIBRATION_MS = 100L
    }
}
