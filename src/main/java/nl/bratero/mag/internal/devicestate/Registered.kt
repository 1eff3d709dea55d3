package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.util.ProtectedMethod
import nl.bratero.mag.network.NetworkResponse
import kotlinx.coroutines.CompletableDeferred
import kotlinx.datetime.Clock
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage
import nl.bratero.mag.network.NetworkResponseException

internal interface Registered : DeviceState {

    /**
     * Returns the MAG identifier of the current device, wrapped in a [Result].
     */
    suspend fun getMagIdentifier(): Result<String>

    /**
     * Returns true if the client certificate needs to be renewed.
     */
    suspend fun isClientCertificateExpired(): Boolean

    /** Notifies the device state that the given [response] has indicated that the device is not registered */
    fun notifyDeviceNotRegistered(response: NetworkResponse? = null)

    /** Notifies the device state that the given [response] has indicated that the client certificate has expired */
    fun notifyExpiredClientCertificate(response: NetworkResponse? = null)

    /**
     * Executes the given [childEnter] in parallel and either returns the Transition of this super state (if it is
     * completed before the given [childEnter]), returns the Transition returned by the given [childEnter]
     * (if it is completed before the Transition of this super state) or throws an exception (if its Transition throws
     * an exception).
     */
    @ProtectedMethod
    suspend fun withParentTransition(childEnter: suspend () -> Transition<DeviceState>): Transition<DeviceState> =
        coroutineScope {
            // Both transitions run as children of this scope, so if either one throws, the scope
            // cancels the other and rethrows that failure.
            val superTransition = async { enter() }
            val childTransition = async { childEnter() }

            select {
                // When both are already complete, select picks the first listed clause, so this
                // super state's transition wins a tie.
                superTransition.onAwait {
                    // The slower transition must be cancelled because coroutineScope only returns
                    // once every child has finished.
                    childTransition.cancel()
                    it
                }
                childTransition.onAwait {
                    superTransition.cancel()
                    it
                }
            }
        }

    companion object {
        const val name = "Registered"
    }
}

@ProtectedMethod
internal fun Registered(
    di: DependencyContainer
): Registered = object : Registered {
    override val name = Registered.name

    private val deviceStorage by lazy { di.deviceStorage }
    private val clock by lazy { di.clock }

    // Each deferred completes at most once, so only the first report of each kind counts. Null
    // means no network response was supplied.
    private val expiredClientCertificate = CompletableDeferred<NetworkResponseException?>()
    private val deviceNotRegistered = CompletableDeferred<NetworkResponseException?>()
    private val magIdentifierNotAccessible = CompletableDeferred<Throwable>()

    // Suspends until the first of the three failure signals completes, then moves to Corrupt with
    // that cause. The other two are cancelled so later notifications are ignored.
    override suspend fun enter() = select {
        expiredClientCertificate.onAwait {
            deviceNotRegistered.cancel()
            magIdentifierNotAccessible.cancel()
            Corrupt(di, "Client certificate has expired", it).toTransition("Client certificate has expired", it)
        }
        deviceNotRegistered.onAwait {
            expiredClientCertificate.cancel()
            magIdentifierNotAccessible.cancel()
            Corrupt(di, "Device is no longer registered", it).toTransition("Device is no longer registered", it)
        }
        magIdentifierNotAccessible.onAwait {
            expiredClientCertificate.cancel()
            deviceNotRegistered.cancel()
            Corrupt(di, "Mag identifier is no longer accessible", it).toTransition("Mag identifier is no longer accessible", it)
        }
    }

    override suspend fun getMagIdentifier(): Result<String> {
        val storedMagIdentifier = deviceStorage.get(DeviceStorage.Key.MagIdentifier)
        val result = storedMagIdentifier.mapCatching { magIdentifier ->
            checkNotNull(magIdentifier) { "MagIdentifier is not stored" }
        }
        // A storage failure or a missing identifier also ends this state, and the failure is still
        // returned to the caller.
        result.exceptionOrNull()?.let { magIdentifierNotAccessible.complete(it) }
        return result
    }

    override suspend fun isClientCertificateExpired(): Boolean {
        val now = clock.now()
        val expirationDate = deviceStorage.get(DeviceStorage.Key.ClientCertificateExpirationDate)
        // A failed read or no stored date is treated as not expired.
        if (expirationDate.isFailure) return false
        // Counts as expired from the exact expiration instant onward.
        return now >= (expirationDate.getOrNull() ?: return false)
    }

    override fun notifyExpiredClientCertificate(response: NetworkResponse?) {
        val responseException = response?.let { NetworkResponseException(it) }
        expiredClientCertificate.complete(responseException)
    }

    override fun notifyDeviceNotRegistered(response: NetworkResponse?) {
        val responseException = response?.let { NetworkResponseException(it) }
        deviceNotRegistered.complete(responseException)
    }
}
