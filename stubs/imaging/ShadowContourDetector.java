/*
 * Replaces the contour detector's native calls for Robolectric. Handles come from a static
 * counter, dtor frees nothing, and every setter writes into the one EdgeContours of this shadow,
 * which both detect paths use. The NV21 path takes the frame's leading luma bytes as gray.
 */
package imaging;

import android.graphics.Bitmap;

import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.core.contourdetector.PageAspectRatio;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SDK's native contour detector (the natives of {@link ContourDetector}): plain Java edge
 * detection ({@link EdgeContours}) for both types. The detector keeps its settings and polygon history for the
 * object; the object re-applies its settings whenever it makes a new native handle.
 */
@Implements(ContourDetector.class)
public class ShadowContourDetector {

    private static long handles;

    private final EdgeContours detector = new EdgeContours();

    @Implementation
    protected long ctor(boolean useMlBased) {
        return ++handles;
    }

    @Implementation
    public void dtor(long nativeImplPtr) {
    }

    @Implementation
    protected DetectionResult detectNV21(long nativePointer, byte[] nv21, int width, int height) {
        int[] gray = new int[width * height];
        for (int i = 0; i < gray.length; i++) {
            gray[i] = nv21[i] & 0xff;
        }
        return detector.detect(gray, width, height, true);
    }

    @Implementation(methodName = "detect$gallero_lib_complete")
    protected DetectionResult detect(long nativePointer, Bitmap bitmap) {
        return detector.detect(Pixels.luma(Pixels.argb(bitmap)), bitmap.getWidth(), bitmap.getHeight(), false);
    }

    @Implementation
    protected void resetPolygonHistory(long nativePointer) {
        detector.resetHistory();
    }

    @Implementation
    protected void setAcceptedSizeScore(long nativePointer, double sizeScore) {
        detector.acceptedSizeScore = sizeScore;
    }

    @Implementation
    protected void setAcceptedAngleScore(long nativePointer, double angleScore) {
        detector.acceptedAngleScore = angleScore;
    }

    @Implementation
    protected void setAcceptedBrightnessThreshold(long nativePointer, int brightnessThreshold) {
        detector.acceptedBrightnessThreshold = brightnessThreshold;
    }

    @Implementation
    protected void setRequiredAspectRatios(long nativePointer, List<PageAspectRatio> requiredPageAspectRatios) {
        detector.requiredAspectRatios = new ArrayList<>(requiredPageAspectRatios);
    }

    @Implementation
    protected void setRectOfInterest(long nativePointer, double x, double y, double width, double height) {
        detector.roiX = x;
        detector.roiY = y;
        detector.roiWidth = width;
        detector.roiHeight = height;
    }
}
