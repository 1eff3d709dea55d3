/*
 * Adds a TabFragment to a Robolectric activity's content area. It then checks the calls that
 * mono.android.Runtime records: the fragment manager's request for the fragment's view must reach
 * the managed side exactly once, as n_onCreateView, with the inflater, the content container and a
 * null saved state, and the fragment must have no view afterwards.
 */
package zennenix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentActivity;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.Runtime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTabFragment_1Test {

    /** A managed tab fragment's own wrapper. */
    public static class TabFragment extends BaseTabFragment_1 {
    }

    @Test
    public void fragmentManagerAsksTheManagedSideForTheView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().start().get();
        ViewGroup container = activity.findViewById(android.R.id.content);
        TabFragment fragment = new TabFragment();

        // commitNow runs the fragment's lifecycle before it returns, so the call is already
        // recorded when the assertions below read Runtime.calls.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<Runtime.Call> calls = Runtime.calls.stream().filter(c -> c.peer() == fragment).collect(Collectors.toList());
        assertEquals(1, calls.size());
        assertEquals("n_onCreateView", calls.get(0).method());
        Object[] args = calls.get(0).args();
        assertTrue(args[0] instanceof LayoutInflater);
        assertArrayEquals(new Object[] { container, null }, new Object[] { args[1], args[2] });
        assertNull(fragment.getView());
    }
}
