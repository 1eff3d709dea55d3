/*
 * Because of out variance with Nothing, Success fits any error type and Failure fits any value
 * type; for example, Success(code) is a Result<String, ScanningError>.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

/**
 * An action of the user that a screen hands to its view model.
 */
interface UiAction

/**
 * The outcome of a screen: a [value] or an [error].
 */
sealed class Result<out T, out E> {
    data class Success<T>(val value: T) : Result<T, Nothing>()

    data class Failure<E>(val error: E) : Result<Nothing, E>()
}

/**
 * Why scanning ended without a result.
 */
sealed class ScanningError {
    object AutoCancelTimeout : ScanningError()

    object LicenseInvalid : ScanningError()
}
