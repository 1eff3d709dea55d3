package io.gallero.sdk.util.device

import android.app.ActivityManager
import android.content.Context
import javax.inject.Inject

/**
 * Facts about the device that decide how much work the SDK takes on at once.
 */
class DeviceUtils @Inject constructor(private val context: Context) {
    /** True on devices that Android counts as low on memory. */
    fun isLowRamDevice(): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).isLowRamDevice
}
