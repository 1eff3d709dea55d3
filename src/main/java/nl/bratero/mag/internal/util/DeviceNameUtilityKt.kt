/*
 * Builds a display name for the device from the Android build manufacturer and model.
 */
package nl.bratero.mag.internal.util

import android.os.Build

fun DeviceNameUtility(): DeviceNameUtility {
    return DeviceNameUtility {
        return@DeviceNameUtility when {
            // A model already starting with the manufacturer, in any case, is used alone so the
            // name is not doubled.
            Build.MODEL.startsWith(Build.MANUFACTURER, ignoreCase = true) -> {
                Build.MODEL
            }
            else -> {
                "${Build.MANUFACTURER} ${Build.MODEL}"
            }
        }
    }
}
