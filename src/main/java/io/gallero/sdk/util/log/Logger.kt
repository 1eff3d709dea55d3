/*
 * d, i and e log tagged messages at rising levels; logException leaves the tag to the
 * implementation.
 */
package io.gallero.sdk.util.log

/**
 * The SDK's log. The initializer picks one (DebugLog, StubLogger or the app's own) and puts it in [LoggerProvider].
 */
interface Logger {
    fun d(tag: String, message: String)
    fun i(tag: String, message: String)
    fun e(tag: String, message: String)
    fun logException(e: Throwable)
}
