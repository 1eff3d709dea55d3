/*
 * Builds the corrupt state. On entry it writes the message into public storage under the
 * corrupt-cause key, then suspends until cancelled, so it never returns a transition.
 */
package nl.bratero.mag.internal.authenticatedstate

import kotlinx.coroutines.awaitCancellation
import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage

internal fun Corrupt(
    di: DependencyContainer,
    message: String,
    rootCause: Throwable?,
) = object : Corrupt {
    override val name: String = Corrupt.name

    // Created once per state object from the given message and root cause.
    override val cause = CorruptAuthenticatedStateException(message, rootCause)

    private val publicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }

    override suspend fun enter(): Transition<AuthenticatedState> {
        publicAuthenticatedStorage.put(
            key = PublicAuthenticatedStorage.Key.CorruptAuthenticatedStateCause,
            value = message,
        )
        awaitCancellation()
    }
}
