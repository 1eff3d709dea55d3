/*
 * Deletes anonymous storage, then moves to Removed with the same restart flag.
 */
@file:JvmName("RemovingKt")

package nl.bratero.mag.internal.anonymousstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition

internal fun Removing(di: DependencyContainer, alsoRestart: Boolean) =
    object : Removing {
        override val name: String = Removing.name
        // Storage is looked up on first use inside enter.
        private val anonymousStorage by lazy { di.anonymousStorage }

        override suspend fun enter(): Transition<AnonymousState> {
            // Deletion failures are swallowed, so the move to Removed still happens.
            runCatching { anonymousStorage.deleteAll() }

            return Removed(di, alsoRestart).toTransition()
        }
    }
