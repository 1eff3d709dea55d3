/*
 * Final state after removal: with alsoRestart it starts over at Initial, otherwise it suspends
 * until its coroutine is cancelled and never yields a transition.
 */
package nl.bratero.mag.internal.devicestate

import kotlinx.coroutines.awaitCancellation
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.toTransition

internal interface Removed : DeviceState {
    companion object {
        const val name = "Removed"
    }
}

internal fun Removed(
    di: DependencyContainer,
    alsoRestart: Boolean,
): Removed = object : Removed {
    override val name = Removed.name

    override suspend fun enter() = if (alsoRestart) Initial(di).toTransition() else awaitCancellation()
}
