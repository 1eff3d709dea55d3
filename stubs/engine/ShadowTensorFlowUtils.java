package engine;

import io.gallero.common.util.TensorFlowUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the SDK native engine's TensorFlow Lite switches (the natives of {@link TensorFlowUtils}). There is
 * no TensorFlow Lite here: the switches are only kept, and precompiling finds no GPU programs to build.
 */
@Implements(TensorFlowUtils.class)
public class ShadowTensorFlowUtils {

    static boolean gpuProgramCaching = true;
    static boolean gpuAcceleration;
    static boolean xnnpackAcceleration;

    @Implementation
    protected static void allowGpuProgramCaching(boolean enable) {
        gpuProgramCaching = enable;
    }

    @Implementation
    protected static void allowGpuAcceleration(boolean enable) {
        gpuAcceleration = enable;
    }

    @Implementation
    protected static void allowXnnpackAcceleration(boolean enable) {
        xnnpackAcceleration = enable;
    }

    @Implementation
    protected static void precompilePrograms(String codeCacheDirPath) {
        ShadowNativeLogger.log("TensorFlowUtils", "no GPU programs to precompile into " + codeCacheDirPath);
    }
}
