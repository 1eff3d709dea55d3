/*
 * Checks that a contour frame handler passes each processed frame to the managed-side result
 * delegate: a uniformly dark frame yields exactly one n_handleResult call whose frame keeps its
 * orientation and has status ERROR_TOO_DARK, with a null second argument.
 */
package bratavex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import io.gallero.sdk.camera.FrameHandler;
import io.gallero.sdk.contourdetector.ContourDetectorFrameHandler;
import io.gallero.sdk.core.contourdetector.ContourDetector;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CameraActivity_ContourDetectorResultDelegateTest {

    @Test
    public void contourFrameHandlerHandsEachDetectedFrameToTheManagedDelegate() {
        ContourDetectorFrameHandler frameHandler = new ContourDetectorFrameHandler(new ContourDetector(ContourDetector.Type.EDGE_BASED));
        CameraActivity_ContourDetectorResultDelegate delegate = new CameraActivity_ContourDetectorResultDelegate();
        frameHandler.addResultHandler(delegate);
        // YUV 4:2:0 size: 64×48 = 3072 luma bytes plus half as many chroma bytes, 4608 in all.
        byte[] dark = new byte[64 * 48 * 3 / 2];
        // Luma 8 of 255 makes every pixel near black.
        Arrays.fill(dark, 0, 64 * 48, (byte) 8);
        // Chroma 128 is neutral, so the frame carries no colour.
        Arrays.fill(dark, 64 * 48, dark.length, (byte) 128);

        // Orientation 90 should reach the detected frame unchanged, as asserted below.
        boolean consumed = frameHandler.processFrame(new FrameHandler.Frame(dark, 64, 48, 90, null, null, 0, 0));

        // The handler reports the frame as not consumed.
        assertFalse(consumed);
        // Filters by reference to this delegate, since the recorder holds every peer's calls.
        List<Runtime.Call> calls = Runtime.calls.stream().filter(c -> c.peer() == delegate).collect(Collectors.toList());
        assertEquals(1, calls.size());
        assertEquals("n_handleResult", calls.get(0).method());
        ContourDetectorFrameHandler.DetectedFrame frame = (ContourDetectorFrameHandler.DetectedFrame) calls.get(0).args()[0];
        assertEquals(90, frame.getFrameOrientation());
        assertEquals(DetectionStatus.ERROR_TOO_DARK, frame.getDetectionStatus());
        // No second argument reaches the delegate for this frame.
        assertNull(calls.get(0).args()[1]);
    }
}
