/*
 * Process-wide logger slot that SDK code reads.
 */
package io.gallero.sdk.util.log

/**
 * Holds the SDK's logger; a StubLogger until the initializer sets one.
 */
object LoggerProvider {
    @Volatile
    private var logger: Logger = StubLogger()

    @JvmStatic
    fun getLogger(): Logger = logger

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }
}
