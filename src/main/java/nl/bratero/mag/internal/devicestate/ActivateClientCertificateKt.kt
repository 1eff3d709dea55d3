/*
 * Builds the device state that activates the client certificate on entry and then picks the next
 * state. On success it moves to ValidClientCredentials.
 */
package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.ClientCertificateUtility
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal fun ActivateClientCertificate(di: DependencyContainer): ActivateClientCertificate = object : ActivateClientCertificate {
    override val name: String = ActivateClientCertificate.name

    private val clientCertificateUtility: ClientCertificateUtility by lazy {
        di.clientCertificateUtility
    }

    override suspend fun enter(): Transition<DeviceState> {
        try {
            clientCertificateUtility.activateClientCertificate()
        } catch (e: Throwable) {
            val message = "Activate client certificate failure: ${e.message}"
            return Corrupt(di, message, e).toTransition(message, e)
        }
        return ValidClientCredentials(di).toTransition()
    }
}
