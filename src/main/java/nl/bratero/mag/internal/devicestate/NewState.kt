/*
 * Holds a fresh device until registration is asked for. enter() waits on a one-shot job that
 * register() completes, so register() can be called either before or after the state is entered.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.Job
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal class NewState(private val di: DependencyContainer) : New {
    override val name: String = New.name

    /**
     * Completing a job that is already complete has no further effect, so calling register() again
     * changes nothing.
     */
    private val deviceRegistrationRequired: CompletableJob = Job()

    // Suspends until register() is called, then moves on to Registering.
    override suspend fun enter(): Transition<DeviceState> {
        deviceRegistrationRequired.join()
        return Registering(di).toTransition()
    }

    override fun register() {
        deviceRegistrationRequired.complete()
    }
}
