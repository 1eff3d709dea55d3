/*
 * Declares read-only properties only, so a caller reads one object to tell a success with a value
 * apart from a licence or initialization failure.
 */
package io.gallero.sdk.ui

/**
 * The result a screen returns to its caller.
 *
 * @property resultCode the activity result code
 * @property result the screen's result, only with [android.app.Activity.RESULT_OK]
 * @property isLicenseInvalid the screen closed because the licence is invalid (result code 501)
 * @property sdkIsNotInitialized the screen closed because the SDK is not initialized (result code 502)
 */
interface GalleroActivityResult<T> {
    val resultCode: Int
    val result: T?
    val isLicenseInvalid: Boolean
    val sdkIsNotInitialized: Boolean
}
