package nl.bratero.mag.internal.devicestate

/**
 * Why the device state became [Corrupt].
 */
internal class CorruptDeviceStateException(message: String, rootCause: Throwable?) : Exception(message, rootCause)
