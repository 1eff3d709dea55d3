// Stand-in for mono.android.Runtime of the .NET for Android runtime (a host that is not here): register records
// each wrapper class with its managed type and its n_* methods, and call (reached through ManagedMethods) is the
// managed side of those methods: it records each call with its arguments. The managed app is not rebuilt.
package mono.android;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Runtime {

	/** A wrapper class as its static initializer registered it. */
	public record Registration (String managedType, Class<?> nativeClass, String methods) {}

	/** A call of a wrapper's n_* method into managed code. */
	public record Call (Object peer, String method, Object[] args) {}

	public static final List<Registration> registrations = new CopyOnWriteArrayList<> ();
	public static final List<Call> calls = new CopyOnWriteArrayList<> ();

	private Runtime () {}

	public static void register (String managedType, Class<?> nativeClass, String methods)
	{
		registrations.add (new Registration (managedType, nativeClass, methods));
	}

	/**
	 * Runs n_{@code method} of {@code peer}, declared by {@code nativeClass} with the JNI {@code signature}. As in the
	 * real runtime, only the methods that the class registered are bound.
	 */
	public static void call (Object peer, Class<?> nativeClass, String method, String signature, Object[] args)
	{
		String line = method + ":" + signature + ":";
		boolean bound = registrations.stream ().anyMatch (r -> r.nativeClass () == nativeClass
				&& ("\n" + r.methods ()).contains ("\n" + line));
		if (!bound)
			throw new UnsatisfiedLinkError (nativeClass.getName () + "." + method + signature + " is not registered");
		calls.add (new Call (peer, method, args));
	}
}
