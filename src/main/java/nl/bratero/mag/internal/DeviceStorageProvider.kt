package nl.bratero.mag.internal

import nl.bratero.mag.internal.storage.DeviceStorage

/**
 * Provides new instances of type [DeviceStorage]
 */
internal class DeviceStorageProvider(private val container: DependencyContainer) : () -> DeviceStorage {
    /**
     * Produces a new instance of type [DeviceStorage]
     *
     * @return A new [DeviceStorage] instance
     */
    override fun invoke(): DeviceStorage = DeviceStorage(container)
}
