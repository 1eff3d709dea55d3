/*
 * Runs a real Coil ImageLoader request whose listener is ImageRequest_ListenerImplementor and
 * checks what the listener forwards. Each forwarded call lands in Runtime.calls with its peer,
 * method name and arguments. A successful load must give exactly n_onStart with the request, then
 * n_onSuccess with the request and the very result that executeBlocking returned.
 */
package mono.coil.request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import coil.ImageLoader;
import coil.ImageLoaders;
import coil.request.ImageRequest;
import coil.request.ImageResult;
import coil.request.SuccessResult;
import java.util.List;
import java.util.stream.Collectors;
import kotlinx.coroutines.Dispatchers;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageRequest_ListenerImplementorTest {

    @Test
    public void imageLoaderReportsTheRequestToTheManagedListener() {
        Context context = RuntimeEnvironment.getApplication();
        ImageRequest_ListenerImplementor listener = new ImageRequest_ListenerImplementor();
        // A 4 by 4 bitmap is the data, and the unconfined dispatcher lets the request's work start
        // on the calling thread, inside executeBlocking.
        ImageRequest request = new ImageRequest.Builder(context)
                .data(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888))
                .dispatcher(Dispatchers.getUnconfined())
                .listener(listener)
                .build();

        ImageResult result = ImageLoaders.executeBlocking(new ImageLoader.Builder(context).build(), request);

        assertTrue(result instanceof SuccessResult);
        // Runtime.calls is static and shared, so only calls whose peer is this listener instance
        // are kept.
        List<Runtime.Call> calls = Runtime.calls.stream().filter(c -> c.peer() == listener).collect(Collectors.toList());
        // Two calls, start and success; any error or cancel callback would raise the count.
        assertEquals(2, calls.size());
        assertEquals("n_onStart", calls.get(0).method());
        assertArrayEquals(new Object[] { request }, calls.get(0).args());
        assertEquals("n_onSuccess", calls.get(1).method());
        assertEquals(request, calls.get(1).args()[0]);
        // assertSame requires the same object, not just an equal one.
        assertSame(result, calls.get(1).args()[1]);
    }
}
