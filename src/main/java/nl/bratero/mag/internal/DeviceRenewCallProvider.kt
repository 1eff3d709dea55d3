package nl.bratero.mag.internal

import nl.bratero.mag.internal.network.calls.DeviceRenewCall

/**
 * Provides new instances of type [DeviceRenewCall]
 */
internal class DeviceRenewCallProvider(private val container: DependencyContainer) : () -> DeviceRenewCall {
    /**
     * Produces a new instance of type [DeviceRenewCall]
     *
     * @return A new [DeviceRenewCall] instance
     */
    override fun invoke(): DeviceRenewCall = DeviceRenewCall(container)
}
