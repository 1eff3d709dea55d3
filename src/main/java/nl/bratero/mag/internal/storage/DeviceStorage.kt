package nl.bratero.mag.internal.storage

import kotlinx.datetime.Instant
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.storage.KeyValueStorage

/**
 * Typed key value storage for device registration values. Its operations report failures through
 * Result, like AnonymousStorage.
 */
public interface DeviceStorage {
    /**
     * Each keyValue is the raw name in the underlying storage. Renaming one makes values stored
     * under the old name unreachable through these keys.
     */
    public sealed class Key<T>(
        public val keyValue: String,
        public val rawValueParser: RawValueParser<T>
    ) {
        /**
         * The [Instant] at which the client certificate expires.
         */
        public object ClientCertificateExpirationDate : Key<Instant>("clientCertificateExpirationDate", InstantParser)

        /**
         * The [Instant] at which the client certificate was issued.
         */
        public object ClientCertificateIssuedDate : Key<Instant>("clientCertificateIssuedDate", InstantParser)

        /**
         * The [Instant] at which the [ClientSecret] expires.
         */
        public object ClientCredentialsExpirationDate : Key<Instant>("clientCredentialsExpirationDate", InstantParser)

        /**
         * The unique clientId.
         */
        public object ClientId : Key<String>("clientId", StringParser)
        /**
         * The unique clientSecret.
         */
        public object ClientSecret : Key<String>("clientSecret", StringParser)

        /**
         * If this value is present, the device state is corrupt; the value holds the cause.
         */
        public object CorruptDeviceStateCause : Key<String>("corruptDeviceStateCause", StringParser)

        /**
         * The unique deviceId.
         */
        public object DeviceId : Key<String>("deviceId", StringParser)

        /**
         * The unique MAG identifier.
         */
        public object MagIdentifier : Key<String>("magIdentifier", StringParser)

        /**
         * Marks whether the registration is completed or not.
         */
        public object RegistrationCompleted : Key<Boolean>("registrationCompleted", BooleanParser)
    }

    public suspend fun contains(key: Key<*>): Result<Boolean>
    public suspend operator fun <T : Any> get(key: Key<T>): Result<T?>
    public suspend fun <T : Any> put(key: Key<T>, value: T): Result<Unit>
    public suspend fun delete(key: Key<*>): Result<Unit>
    /**
     * All keys are deleted one after another, and each delete's Result is ignored. A failed delete
     * does not stop the rest. A new Key must be added to this list to be cleared.
     */
    public suspend fun deleteAll() {
        listOf(
            Key.ClientCertificateExpirationDate,
            Key.ClientCertificateIssuedDate,
            Key.ClientCredentialsExpirationDate,
            Key.ClientId,
            Key.ClientSecret,
            Key.CorruptDeviceStateCause,
            Key.DeviceId,
            Key.MagIdentifier,
            Key.RegistrationCompleted
        )
            .forEach { key -> delete(key) }
    }
}

/**
 * Implementation of [DeviceStorage].
 *
 * The conversion of a key's value to and from string takes place here.
 */
internal fun DeviceStorage(
    di: DependencyContainer,
): DeviceStorage {
    // The backing storage is taken from the container on first use, not when this object is built.
    return object : DeviceStorage {
        /** A KeyValue Storage in which public [DeviceStorage.Key]s and their values are persisted. */
        private val publicKeyValueStorage: KeyValueStorage by lazy { di.publicKeyValueStorage }

        override suspend fun <T : Any> get(key: DeviceStorage.Key<T>): Result<T?> {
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
