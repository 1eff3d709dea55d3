/*
 * Builds an object that merges the device, authenticated and anonymous state machines into one
 * MagState. It keeps the latest value and reports each change to the MagStateObserver. The `run`
 * call does the collecting and writes the cached value. `getCurrentMagState` reads that cache, so
 * it stays UNKNOWN until `run` has produced a first result.
 */
package nl.bratero.mag.internal

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import nl.bratero.mag.core.MagState
import nl.bratero.mag.core.MagStateObserver
import nl.bratero.mag.internal.anonymousstate.AnonymousState
import nl.bratero.mag.internal.authenticatedstate.AuthenticatedState
import nl.bratero.mag.internal.authenticatedstate.Authorized
import nl.bratero.mag.internal.authenticatedstate.ErrorRefreshUsingIDToken
import nl.bratero.mag.internal.authenticatedstate.ErrorRefreshUsingRefreshToken
import nl.bratero.mag.internal.authenticatedstate.RefreshUsingIDToken
import nl.bratero.mag.internal.authenticatedstate.RefreshUsingRefreshToken
import nl.bratero.mag.internal.devicestate.Corrupt
import nl.bratero.mag.internal.devicestate.DeviceState
import nl.bratero.mag.internal.devicestate.Initial
import nl.bratero.mag.internal.devicestate.Removed
import nl.bratero.mag.internal.devicestate.Removing
import nl.bratero.mag.internal.statemachine.StateMachine

/**
 * Combines the three state machines into the [MagState] that the app observes.
 */
internal interface MagStateCollector {
    /**
     * Collects until cancelled.
     */
    suspend fun run()

    /**
     * Returns the value last stored by `run`, or UNKNOWN if `run` has not produced one yet.
     */
    fun getCurrentMagState(): MagState
}

/**
 * The dependencies are resolved lazily, so the container is not read until `run` or the observer
 * is first used.
 */
internal fun MagStateCollector(di: DependencyContainer): MagStateCollector = object : MagStateCollector {
    private val deviceStateMachine: StateMachine<DeviceState> by lazy { di.deviceStateMachine }
    private val authenticatedStateMachine: StateMachine<AuthenticatedState> by lazy { di.authenticatedStateMachine }
    private val anonymousStateMachine: StateMachine<AnonymousState> by lazy { di.anonymousStateMachine }
    private val magStateObserver: MagStateObserver by lazy { di.magStateObserver }
    // Only the onEach step of `run` writes this field.
    private var magState: MagState = MagState.UNKNOWN

    override suspend fun run() {
        // `combine` emits nothing until all three flows have emitted once. After that, it
        // recomputes whenever any one of them changes, using the latest values of the other two.
        combine(
            deviceStateMachine.stateFlow,
            authenticatedStateMachine.stateFlow,
            anonymousStateMachine.stateFlow
        ) { deviceState, authenticatedState, anonymousState ->
            // Corrupt takes precedence over unknown, unknown over authenticated; anything else is anonymous.
            val result = when {

                deviceState is Corrupt -> MagState.CORRUPT
                // The authenticatedstate package has its own Corrupt, so it is named in full to
                // keep it apart from the imported devicestate Corrupt.
                authenticatedState is nl.bratero.mag.internal.authenticatedstate.Corrupt -> MagState.CORRUPT

                // These checks come before the authenticated ones. For example, device Removing
                // with authenticated Authorized yields UNKNOWN.
                deviceState is Initial -> MagState.UNKNOWN
                deviceState is Removing -> MagState.UNKNOWN
                deviceState is Removed -> MagState.UNKNOWN

                authenticatedState is nl.bratero.mag.internal.authenticatedstate.Initial -> MagState.UNKNOWN
                authenticatedState is nl.bratero.mag.internal.authenticatedstate.Removing -> MagState.UNKNOWN
                authenticatedState is nl.bratero.mag.internal.authenticatedstate.Removed -> MagState.UNKNOWN

                // The anonymous machine can also force UNKNOWN over an Authorized authenticated
                // state, because these checks come first.
                anonymousState is nl.bratero.mag.internal.anonymousstate.Removing -> MagState.UNKNOWN
                anonymousState is nl.bratero.mag.internal.anonymousstate.Removed -> MagState.UNKNOWN
                anonymousState is nl.bratero.mag.internal.anonymousstate.Initial -> MagState.UNKNOWN

                // A refresh in progress, or a failed refresh, still counts as AUTHENTICATED.
                authenticatedState is Authorized -> MagState.AUTHENTICATED
                authenticatedState is RefreshUsingRefreshToken -> MagState.AUTHENTICATED
                authenticatedState is ErrorRefreshUsingRefreshToken -> MagState.AUTHENTICATED
                authenticatedState is RefreshUsingIDToken -> MagState.AUTHENTICATED
                authenticatedState is ErrorRefreshUsingIDToken -> MagState.AUTHENTICATED
                else -> MagState.ANONYMOUS
            }
            // `distinctUntilChanged` drops repeats. For example, Authorized then
            // RefreshUsingRefreshToken both map to AUTHENTICATED, so the observer hears only once.
            result
        }.distinctUntilChanged()
            .onEach {
                // The cache is set before the observer is called, so the observer reading
                // `getCurrentMagState` sees the new value.
                magState = it
                magStateObserver.onStateChanged(it)
            }
            .collect()
    }

    override fun getCurrentMagState() = magState
}
