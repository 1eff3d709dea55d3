/*
 * Success and Failure are top-level, so they are matched without the ResultOf prefix.
 */
package nl.bratero.mag.internal.util

/**
 * The outcome of a call: [Success] or [Failure].
 */
sealed class ResultOf<S, F>

class Success<S, F>(val success: S) : ResultOf<S, F>()

class Failure<S, F>(val failure: F) : ResultOf<S, F>()
