package nl.bratero.mag.internal.storage

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.storage.KeyValueStorage

/**
 * Implementation of [DeviceStorage].
 *
 * The conversion of a key's value to and from string takes place here.
 */
public fun DeviceStorage(
    di: DependencyContainer,
): DeviceStorage {
    // The backing storage is taken from the container on first use, not when this object is built.
    return object : DeviceStorage {
        /** A KeyValue Storage in which public [DeviceStorage.Key]s and their values are persisted. */
        private val publicKeyValueStorage: KeyValueStorage by lazy { di.publicKeyValueStorage }

        override suspend fun <T : Any> get(key: DeviceStorage.Key<T>): Result<T> {
            return runCatching {
                // Both the read and the decode run inside runCatching, so a failure in either
                // comes back as a failed Result instead of being thrown.
                key.rawValueParser.decodeValue(publicKeyValueStorage.get(key.keyValue))
            }
        }

        override suspend fun <T : Any> put(key: DeviceStorage.Key<T>, value: T): Result<Unit> {
            return runCatching {
                // The value is encoded before the write starts, so an encoding failure stores
                // nothing.
                publicKeyValueStorage.put(key.keyValue, key.rawValueParser.encodeValue(value))
            }
        }

        override suspend fun delete(key: DeviceStorage.Key<*>): Result<Unit> {
            return runCatching {
                publicKeyValueStorage.delete(key.keyValue)
            }
        }

        override suspend fun contains(key: DeviceStorage.Key<*>): Result<Boolean> {
            return runCatching {
                publicKeyValueStorage.contains(key.keyValue)
            }
        }
    }
}
