package nl.bratero.mag.internal

import nl.bratero.mag.internal.devicestate.DeviceStateManager

/**
 * Provides new instances of type [DeviceStateManager]
 */
internal class DeviceStateManagerProvider(private val container: DependencyContainer) : () -> DeviceStateManager {
    /**
     * Produces a new instance of type [DeviceStateManager]
     *
     * @return A new [DeviceStateManager] instance
     */
    override fun invoke(): DeviceStateManager = DeviceStateManager(container)
}
