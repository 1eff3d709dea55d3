/*
 * A fun interface, so a lambda returning a String can implement it.
 */
package nl.bratero.mag.internal.util

/**
 * Gives a friendly name for this device.
 */
fun interface DeviceNameUtility {
    fun getDeviceName(): String
}
