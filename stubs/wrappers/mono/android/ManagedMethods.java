// Stand-in for the managed side of the wrappers' n_* natives (the .NET for Android app, which is not here): a
// Robolectric plugin, listed in META-INF/services, that binds each n_* method of an IGCUserPeer class to
// Runtime.call, which records it; the method then answers its return type's default. The wrapper packages are in
// robolectric.properties' instrumentedPackages, so that their natives reach Robolectric.
package mono.android;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import org.robolectric.pluginapi.MethodHandleDecorator;

public final class ManagedMethods implements MethodHandleDecorator {

	private static final MethodType CALL = MethodType.methodType (void.class, Object.class, Class.class, String.class, String.class, Object[].class);

	@Override
	public MethodHandle decorate (Class<?> theClass, String name, MethodType type, boolean isStatic, MethodHandle handle)
	{
		if (handle != null || isStatic || !name.startsWith ("n_"))
			return null;
		try {
			// the sandbox's own copies, which the wrappers and the tests see
			ClassLoader loader = theClass.getClassLoader ();
			if (!Class.forName (IGCUserPeer.class.getName (), false, loader).isAssignableFrom (theClass))
				return null;
			MethodHandle call = MethodHandles.publicLookup ().findStatic (Class.forName (Runtime.class.getName (), true, loader), "call", CALL);
			MethodType args = type.dropParameterTypes (0, 1);
			call = MethodHandles.insertArguments (call, 1, theClass, name, args.toMethodDescriptorString ())
					.asCollector (Object[].class, args.parameterCount ())
					.asType (type.changeReturnType (void.class));
			return MethodHandles.foldArguments (MethodHandles.empty (type), call);
		} catch (ReflectiveOperationException e) {
			throw new LinkageError (name, e);
		}
	}
}
