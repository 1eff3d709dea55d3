/*
 * Robolectric tests of CameraActivity that check which calls cross to its managed side, as
 * recorded in Runtime.calls and TypeManager.activations. The first test drives the lifecycle and
 * expects one activation at creation, no calls before start, then exactly one n_onCameraOpened
 * once resumed. The second takes a picture and checks that JPEG bytes and a CaptureInfo reach the
 * picture callback delegate.
 */
package bratavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import io.gallero.sdk.camera.CaptureInfo;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * Keeps only the calls whose peer is this very object, by reference, since Runtime.calls holds
     * the calls of every object.
     */
    private static List<Runtime.Call> callsOf(Object peer) {
        return Runtime.calls.stream().filter(c -> c.peer() == peer).collect(Collectors.toList());
    }

    /** Android starts the activity; its managed side puts a camera view in it, and is told when the camera opens. */
    @Test
    public void activityIsToldWhenItsCameraOpens() {
        // create() only: start and resume come later, so the no-calls check runs before the camera
        // can open.
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).create();
        CameraActivity activity = controller.get();
        GalleroCameraContainerView cameraView = new GalleroCameraContainerView(activity);
        cameraView.setCameraType(GalleroCameraContainerView.CameraType.CAMERA_X);
        cameraView.setLifecycleOwner(activity);
        // The activity itself is the open callback, so the opened call is recorded with the
        // activity as peer.
        cameraView.setCameraOpenCallback(activity);
        activity.setContentView(cameraView);

        List<TypeManager.Activation> activations = TypeManager.activations.stream()
                .filter(a -> a.instance() == activity).collect(Collectors.toList());
        // Creating the activity binds exactly one managed instance, under the type name checked
        // next.
        assertEquals(1, activations.size());
        assertEquals("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity, Bratero.WhiteLabel.Android.Declarations",
                activations.get(0).typeName());
        // Nothing has crossed yet, because the lifecycle has not reached start.
        assertTrue(callsOf(activity).isEmpty());

        controller.start().resume().visible();
        // Runs the queued main-thread work so the camera-open callback is delivered before the
        // assertions.
        ShadowLooper.idleMainLooper();

        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        List<Runtime.Call> calls = callsOf(activity);
        assertEquals(1, calls.size());
        // Exactly one call, and it is the opened notification.
        assertEquals("n_onCameraOpened", calls.get(0).method());

        // Tears the lifecycle down fully so that DESTROYED can be asserted.
        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }

    @Test
    public void pictureOfTheCameraReachesTheManagedPictureCallback() {
        // setup() runs create through visible in one call.
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        GalleroCameraContainerView cameraView = new GalleroCameraContainerView(activity);
        activity.setContentView(cameraView);
        CameraActivity_PictureCallbackDelegate pictureCallback = new CameraActivity_PictureCallbackDelegate();
        cameraView.addPictureCallback(pictureCallback);
        // No lifecycle owner is set here, so onResume is called on the view directly.
        cameraView.onResume();
        ShadowLooper.idleMainLooper();

        cameraView.takePicture(false, true);
        // Lets the capture deliver its result before the recorded calls are read.
        ShadowLooper.idleMainLooper();

        List<Runtime.Call> calls = callsOf(pictureCallback);
        assertEquals(1, calls.size());
        assertEquals("n_onPictureTaken", calls.get(0).method());
        byte[] jpeg = (byte[]) calls.get(0).args()[0];
        // FF D8 is the JPEG start-of-image marker, so the bytes form a JPEG.
        assertArrayEquals(new byte[] { (byte) 0xff, (byte) 0xd8 }, new byte[] { jpeg[0], jpeg[1] });
        // assertEquals against a new instance passes only if CaptureInfo compares by value.
        assertEquals(new CaptureInfo(0, true), calls.get(0).args()[1]);
    }
}
