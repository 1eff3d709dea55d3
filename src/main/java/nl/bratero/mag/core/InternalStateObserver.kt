/*
 * A fun interface, so MagClientJavaWrapper can default it to a lambda that ignores all five
 * arguments.
 */
package nl.bratero.mag.core

/**
 * Told each transition of the internal state machines, for logging. [component] names the state
 * machine, [trigger] the reason of the transition ("" when none was given).
 */
fun interface InternalStateObserver {
    fun stateTransition(component: String, oldState: String, newState: String, trigger: String, cause: Throwable?)
}
