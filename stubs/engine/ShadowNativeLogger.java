package engine;

import io.gallero.common.util.NativeLogger;
import io.gallero.sdk.util.log.Logger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK native engine's logging (the natives of {@link NativeLogger}): the other engine stand-ins
 * write their log lines to the logger set here.
 */
@Implements(NativeLogger.class)
public class ShadowNativeLogger {

    private static Logger logger;

    @Implementation
    protected static void setNativeLogger(Logger nativeLogger) {
        logger = nativeLogger;
    }

    static void log(String tag, String message) {
        if (logger != null) {
            logger.d(tag, message);
        }
    }
}
