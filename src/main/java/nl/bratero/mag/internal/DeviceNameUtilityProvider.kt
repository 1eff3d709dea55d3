package nl.bratero.mag.internal

import nl.bratero.mag.internal.util.DeviceNameUtility

/**
 * Provides new instances of type [DeviceNameUtility]
 */
internal object DeviceNameUtilityProvider : () -> DeviceNameUtility {
    /**
     * Produces a new instance of type [DeviceNameUtility]
     *
     * @return A new [DeviceNameUtility] instance
     */
    override fun invoke(): DeviceNameUtility = DeviceNameUtility()
}
