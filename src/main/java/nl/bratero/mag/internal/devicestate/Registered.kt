package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.selects.select
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.util.ProtectedMethod
import nl.bratero.mag.network.NetworkResponse

interface Registered : DeviceState {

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
