/*
 * Every body is empty, so messages are dropped; LoggerProvider holds one until another is set.
 */
package io.gallero.sdk.util.log

/**
 * Logs nothing: the SDK's logger while logging is off.
 */
class StubLogger : Logger {
    override fun d(tag: String, message: String) {}
    override fun i(tag: String, message: String) {}
    override fun e(tag: String, message: String) {}
    override fun logException(e: Throwable) {}
}
