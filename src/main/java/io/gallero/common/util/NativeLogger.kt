/*
 * Hands a Logger to native code through one static JNI method.
 */
package io.gallero.common.util

import io.gallero.sdk.util.log.Logger

/**
 * Lets the SDK's native engine write its log lines to the SDK's logger.
 */
class NativeLogger {
    companion object {
        @JvmStatic
        external fun setNativeLogger(logger: Logger)
    }
}
