/*
 * The loop races two sources for the next transition: the current state's own enter() and
 * overrides queued from anywhere. The winner's state is reported with its reason, becomes current
 * and is emitted. Overrides sent while run is not active wait in the queue and are taken one per
 * pass, in order.
 */
package nl.bratero.mag.internal.statemachine

import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.selects.select
import nl.bratero.mag.internal.DependencyContainer

/**
 * Runs the states of one component: enters the current state and moves on to the state its
 * transition names, or to the state given to [overrideState], whichever comes first. Each
 * transition is told to the internal state observer.
 */
internal class StateMachine<S : State<S>>(
    initialState: S,
    private val stateMachineName: String,
    private val di: DependencyContainer,
) {
    /**
     * Unlimited capacity means trySend never fails for lack of room, so overrideState needs no
     * coroutine.
     */
    private val overrides = Channel<Transition<S>>(Channel.UNLIMITED)

    // Replays the current state, and keeps every later one for slow collectors.
    private val mutableStateFlow = MutableSharedFlow<S>(replay = 1, extraBufferCapacity = Int.MAX_VALUE)
        .apply { tryEmit(initialState) }

    /**
     * Written only by run, after each transition is reported.
     */
    private var state: S = initialState

    /**
     * The current state followed by every state the machine moves to.
     */
    val stateFlow: SharedFlow<S> = mutableStateFlow.asSharedFlow()

    /**
     * Runs until cancelled.
     */
    suspend fun run(): Unit = coroutineScope {
        while (true) {
            // Runs as a child coroutine so that a winning override can cancel it midway.
            val entered = async { state.enter() }
            val transition = select {
                // A null result means the state waits, and the next override decides where to go.
                entered.onAwait { it ?: overrides.receive() }
                // Listed second: select prefers the first ready clause, so when both are ready the
                // state's own transition wins.
                overrides.onReceive { it }
            }
            // Stops an enter still running after an override won; this has no effect if it already
            // finished.
            entered.cancel()
            // Reported before state is replaced, so state.name is still the old state.
            di.internalStateObserver.stateTransition(
                stateMachineName,
                state.name,
                transition.state.name,
                transition.message ?: "",
                transition.throwable,
            )
            state = transition.state
            // Never suspends, because the shared flow's extra buffer is unbounded.
            mutableStateFlow.emit(state)
        }
    }

    /**
     * Leaves the current state for the state of [transition].
     */
    fun overrideState(transition: Transition<S>) {
        overrides.trySend(transition)
    }
}
