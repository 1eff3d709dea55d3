package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.DeviceRemoveCall

/**
 * Provides new instances of type [DeviceRemoveCall]
 */
internal class DeviceRemoveCallProvider(private val container: DependencyContainer) : () -> DeviceRemoveCall {
    /**
     * Produces a new instance of type [DeviceRemoveCall]
     *
     * @return A new [DeviceRemoveCall] instance
     */
    override fun invoke(): DeviceRemoveCall = DeviceRemoveCall(container)
}
