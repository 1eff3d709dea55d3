package nl.bratero.mag.internal.authenticatedstate

import nl.bratero.mag.internal.DependencyContainer
import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.statemachine.toTransition
import nl.bratero.mag.internal.storage.ProtectedAuthenticatedStorage
import nl.bratero.mag.internal.storage.PublicAuthenticatedStorage

internal fun Removing(di: DependencyContainer, alsoRestart: Boolean): Removing = object : Removing {
    override val name: String = Removing.name

    // Lazy: storages are taken from the container on first use in enter.
    private val publicAuthenticatedStorage: PublicAuthenticatedStorage by lazy { di.publicAuthenticatedStorage }

    private val protectedAuthenticatedStorage: ProtectedAuthenticatedStorage by lazy { di.protectedAuthenticatedStorage }

    override suspend fun enter(): Transition<AuthenticatedState> {
        // TODO Enter the previous two states so logging out a second time still removes all the authentication data in
        //  case only one storage could be deleted at the time.

        // Failures are ignored; the state moves on to Removed either way.
        runCatching {
            // Both deletions share one runCatching: if the public one throws, protected storage is
            // not deleted.
            publicAuthenticatedStorage.deleteAll()
            protectedAuthenticatedStorage.deleteAll()
        }

        // Removed uses alsoRestart to restart or stay final.
        return Removed(di, alsoRestart).toTransition()
    }
}
