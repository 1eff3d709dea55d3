package bratavex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import androidx.lifecycle.Lifecycle;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Test
    public void androidStartsTheActivityAndItsManagedPeer() {
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class).setup();
        CameraActivity activity = controller.get();

        List<TypeManager.Activation> activations = TypeManager.activations.stream()
                .filter(a -> a.instance() == activity).collect(Collectors.toList());
        assertEquals(1, activations.size());
        assertEquals("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity, Bratero.WhiteLabel.Android.Declarations",
                activations.get(0).typeName());
        assertArrayEquals(new Object[0], activations.get(0).parameterList());
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());

        controller.pause().stop().destroy();
        assertEquals(Lifecycle.State.DESTROYED, activity.getLifecycle().getCurrentState());
    }
}
