/*
 * Builds the renewal-pending state: enter suspends on a private job until renewClientCertificate
 * completes it, then activates the client certificate and moves to RefreshingClientCertificate.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.clientcertificate.ClientCertificateUtility
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal fun ClientCertificateRequiresRenewal(di: DependencyContainer): ClientCertificateRequiresRenewal = object : ClientCertificateRequiresRenewal {
    override val name: String = ClientCertificateRequiresRenewal.name

    // Completing an already completed Job returns false and has no further effect, so repeated
    // renewal calls change nothing, and a call made before enter lets join return at once.
    private val renewClientCertificateRequested: CompletableJob = Job()

    private val clientCertificateUtility: ClientCertificateUtility by lazy {
        di.clientCertificateUtility
    }

    override suspend fun enter(): Transition<DeviceState> {
        renewClientCertificateRequested.join()
        clientCertificateUtility.activateClientCertificate()
        return RefreshingClientCertificate(di).toTransition()
    }

    override fun renewClientCertificate() {
        renewClientCertificateRequested.complete()
    }
}
