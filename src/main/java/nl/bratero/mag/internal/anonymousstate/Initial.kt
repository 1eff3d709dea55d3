/*
 * Names the anonymous state the state machine starts from.
 */
package nl.bratero.mag.internal.anonymousstate

internal interface Initial : AnonymousState {

    companion object {

        const val name = "Initial"
    }
}
