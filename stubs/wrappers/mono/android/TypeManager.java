// Stand-in for mono.android.TypeManager of the .NET for Android runtime (a host that is not here): Activate, which
// creates the managed peer of a wrapper built from Java, records the activation instead.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TypeManager {

	/** A wrapper instance whose managed peer was asked for, with the constructor's signature and arguments. */
	public record Activation (String typeName, String signature, Object instance, Object[] parameterList) {}

	public static final List<Activation> activations = new CopyOnWriteArrayList<> ();

	private TypeManager () {}

	public static void Activate (String typeName, String sig, Object instance, Object[] parameterList)
	{
		activations.add (new Activation (typeName, sig, instance, parameterList));
	}
}
