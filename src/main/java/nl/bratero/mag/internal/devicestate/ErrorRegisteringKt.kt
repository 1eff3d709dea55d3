/*
 * Creates the registration error state: enter suspends on a Job until retry completes it, then
 * returns a transition to Registering. An early retry means enter does not wait, and later retry
 * calls change nothing.
 */
@file:JvmName("ErrorRegisteringKt")

package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.util.ErrorCause

internal fun ErrorRegistering(di: DependencyContainer, errorCause: ErrorCause): ErrorRegistering =
    object : ErrorRegistering {
        override val name = ErrorRegistering.name
        override val errorCause = errorCause

        private val deviceRegistrationRequired = Job()
        override fun retry() {
            deviceRegistrationRequired.complete()
        }

        override suspend fun enter(): Transition<DeviceState> {
            deviceRegistrationRequired.join()
            return Registering(di).toTransition()
        }
    }
