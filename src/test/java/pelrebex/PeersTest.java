/*
 * Checks that constructing Java peer views records what the managed side needs.
 * Runtime.registrations holds the type name, class and an empty string. TypeManager.activations
 * holds the instance, type name, constructor signature and arguments. The header view must
 * register and be activated exactly once with its (Context, IAttributeSet) signature. An anonymous
 * subclass of SplitListItem must not be activated by the base constructor.
 */
package pelrebex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import java.util.List;
import java.util.stream.Collectors;
import mono.android.Runtime;
import mono.android.TypeManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {

    /**
     * An assembly-qualified managed name: the type, then a comma and its assembly.
     */
    private static final String HEADER = "Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyHeaderView, Bratero.WhiteLabel.Android.Insurance";

    private static List<TypeManager.Activation> activationsOf(Object instance) {
        // The activation list is static and shared by all tests, so it is filtered by instance
        // identity.
        return TypeManager.activations.stream().filter(a -> a.instance() == instance).collect(Collectors.toList());
    }

    @Test
    public void viewCreatedFromJavaRegistersAndActivatesItsManagedPeer() {
        Context context = RuntimeEnvironment.getApplication();
        CheckPolicyHeaderView view = new CheckPolicyHeaderView(context, null);

        assertTrue(Runtime.registrations.contains(new Runtime.Registration(HEADER, CheckPolicyHeaderView.class, "")));
        List<TypeManager.Activation> activations = activationsOf(view);
        assertEquals(1, activations.size());
        assertEquals(HEADER, activations.get(0).typeName());
        // The managed parameter types, each written as "Type, Assembly" and joined with ":".
        assertEquals("Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", activations.get(0).signature());
        // The AttributeSet passed as null is recorded as null among the arguments.
        assertArrayEquals(new Object[] { context, null }, activations.get(0).parameterList());
    }

    @Test
    public void subclassOfAViewHolderLeavesActivationToItsOwnConstructor() {
        View item = new View(RuntimeEnvironment.getApplication());

        // Built directly, SplitListItem is activated once by its own constructor.
        assertEquals(1, activationsOf(new SplitListItem(item)).size());
        // Built as an anonymous subclass, it has no activation recorded, so the base constructor
        // skips activation when the object's class is not exactly its own.
        assertEquals(0, activationsOf(new SplitListItem(item) { }).size());
    }
}
