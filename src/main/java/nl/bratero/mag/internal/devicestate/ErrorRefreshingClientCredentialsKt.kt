/*
 * Creates the credentials-refresh error state, delegating the Registered members to
 * Registered(di). Its enter waits, inside withParentTransition, on a one-shot Job that retry
 * completes, then goes to RefreshingClientCredentials. A retry made before enter lets it proceed
 * immediately, and repeated retries have no further effect.
 */
@file:JvmName("ErrorRefreshingClientCredentialsKt")

package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal fun ErrorRefreshingClientCredentials(
    di: DependencyContainer,
    errorCause: ErrorCause
): ErrorRefreshingClientCredentials =
    object : ErrorRefreshingClientCredentials, Registered by Registered(di) {
        override val name = ErrorRefreshingClientCredentials.name
        override val errorCause = errorCause

        private val retryRequested = Job()
        override fun retry() {
            retryRequested.complete()
        }

        override suspend fun enter(): Transition<DeviceState> = withParentTransition {
            retryRequested.join()
            RefreshingClientCredentials(di).toTransition()
        }
    }
