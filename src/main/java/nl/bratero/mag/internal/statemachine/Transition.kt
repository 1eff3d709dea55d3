/*
 * The out variance lets a Transition of a single state subtype pass where a Transition of the
 * whole family is expected.
 */
package nl.bratero.mag.internal.statemachine

/**
 * The move to [state], with the [message] and [throwable] that explain it.
 */
internal class Transition<out S>(
    val state: S,
    val message: String? = null,
    val throwable: Throwable? = null,
)

internal fun <S> S.toTransition(message: String? = null, throwable: Throwable? = null): Transition<S> =
    Transition(this, message, throwable)

/**
 * Without JvmName, both helpers compile to the same static toTransition(Object, String, Throwable)
 * and clash; Java callers see this one as transitionTo.
 */
@JvmName("transitionTo")
internal fun <S> toTransition(state: S, message: String? = null, throwable: Throwable? = null): Transition<S> =
    Transition(state, message, throwable)
