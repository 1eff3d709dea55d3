/*
 * Final anonymous state, which either restarts the machine at Initial or waits until cancelled.
 */
@file:JvmName("RemovedKt")

package nl.bratero.mag.internal.anonymousstate

import kotlinx.coroutines.awaitCancellation
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

/**
 * Captures alsoRestart for use by enter.
 */
internal fun Removed(di: DependencyContainer, alsoRestart: Boolean) =
    object : Removed {
        override val name: String = Removed.name

        override suspend fun enter(): Transition<AnonymousState> {
            // With alsoRestart set, the machine loops back to Initial instead of stopping here.
            if (alsoRestart) {
                return Initial(di).toTransition()
            }

            // Stay in this state until the surrounding coroutine is cancelled
            awaitCancellation()
        }
    }
