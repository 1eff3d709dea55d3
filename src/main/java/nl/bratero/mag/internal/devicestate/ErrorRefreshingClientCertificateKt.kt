/*
 * Creates the certificate-refresh error state: enter suspends on a one-shot Job until retry
 * completes it, then moves to RefreshingClientCertificate. Calling retry before enter makes enter
 * return at once, and extra retry calls do nothing, since completing a finished Job has no effect.
 */
@file:JvmName("ErrorRefreshingClientCertificateKt")

package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal fun ErrorRefreshingClientCertificate(
    di: DependencyContainer,
    errorCause: ErrorCause
): ErrorRefreshingClientCertificate =
    object : ErrorRefreshingClientCertificate {
        override val name = ErrorRefreshingClientCertificate.name
        override val errorCause = errorCause

        private val retryRequested = Job()
        override fun retry() {
            retryRequested.complete()
        }

        override suspend fun enter(): Transition<DeviceState> {
            retryRequested.join()
            return RefreshingClientCertificate(di).toTransition()
        }
    }
