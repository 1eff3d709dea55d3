package nl.bratero.mag.internal.devicestate

import nl.bratero.mag.internal.statemachine.Transition
import nl.bratero.mag.internal.util.ProtectedMethod

/**
 * Sub-state of Registered, so code that handles Registered also matches this state.
 */
public interface RefreshingClientCredentials : Registered {
    public companion object {
        /**
         * The dotted name places this state under its parent.
         */
        public const val name: String = "Registered.RefreshingClientCredentials"
    }

    /**
     * Only delegates, keeping Registered's wrapping around every transition.
     */
    @ProtectedMethod
    override suspend fun withParentTransition(function: suspend () -> Transition<DeviceState>): Transition<DeviceState> =
        super.withParentTransition(function)
}
