/*
 * Acts as a Kotlin no-argument function whose body runs in managed .NET code. The static block
 * registers invoke's native counterpart under a managed type name. The constructor activates that
 * managed type. Each invoke call then returns whatever object the managed side produces.
 */
package galnevan;

public class NetworkEngineBuilder_LogListHttpClientBuilder
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		kotlin.jvm.functions.Function0,
		kotlin.Function
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_invoke:()Ljava/lang/Object;:GetInvokeHandler:Kotlin.Jvm.Functions.IFunction0Invoker, Xamarin.Kotlin.StdLib\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.NetworkEngineBuilder+LogListHttpClientBuilder, Xamarin.Mag", NetworkEngineBuilder_LogListHttpClientBuilder.class, __md_methods);
	}


	public NetworkEngineBuilder_LogListHttpClientBuilder ()
	{
		super ();
		if (getClass () == NetworkEngineBuilder_LogListHttpClientBuilder.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.NetworkEngineBuilder+LogListHttpClientBuilder, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	@Override
	public java.lang.Object invoke ()
	{
		// No cast or null check happens here, so callers get exactly the object returned from
		// native code.
		return n_invoke ();
	}

	private native java.lang.Object n_invoke ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Every added object is kept, duplicates included, so it stays reachable from Java until
		// cleared.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
