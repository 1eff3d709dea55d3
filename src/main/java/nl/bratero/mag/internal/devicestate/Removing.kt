/*
 * Removes the device registration. If a MagIdentifier is stored, it asks the server to remove the
 * device, waiting at most the given timeout. It then wipes local storage and key material and
 * always moves to Removed, passing alsoRestart through.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.withTimeoutOrNull
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.network.calls.DeviceRemoveCall
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.DeviceStorage

internal interface Removing : DeviceState {
    companion object {
        const val name = "Removing"
    }
}

/**
 * timeoutInMs is in milliseconds; for example, 5000 caps the remote remove call at five seconds.
 */
internal fun Removing(di: DependencyContainer, alsoRestart: Boolean, timeoutInMs: Int): Removing = object : Removing {
    override val name: String = Removing.name
    private val deviceStorage by lazy { di.deviceStorage }
    private val clientCertificateUtility by lazy { di.clientCertificateUtility }
    private val deviceRemoveCall by lazy { di.deviceRemoveCall }

    override suspend fun enter(): Transition<DeviceState> {
        // getOrNull treats a failed read the same as a missing identifier, so the remote call is
        // skipped in both cases.
        val magIdentifier = deviceStorage.get(DeviceStorage.Key.MagIdentifier).getOrNull()
        if (magIdentifier != null) {
            // withTimeoutOrNull returns null on timeout and the call result is discarded, so
            // neither a timeout nor a server failure stops local cleanup.
            withTimeoutOrNull(timeoutInMs.toLong()) {
                deviceRemoveCall.execute(DeviceRemoveCall.Request(magIdentifier))
            }
        }
        // Failures during local cleanup are ignored; the device moves to Removed regardless.
        runCatching {
            deviceStorage.deleteAll()
            clientCertificateUtility.removeKeyMaterial()
        }
        return Removed(di, alsoRestart).toTransition()
    }
}
