/*
 * Presents a managed producer to Java as a raw java.util.function.Supplier, so Java code that
 * calls get receives an Object built by the managed peer. Registration in the static block binds
 * the native get before the first instance is made. The constructor links each instance to its
 * peer.
 */
package galnevan;

public class KeyValueStorage_StringSupplier
	implements
		mono.android.IGCUserPeer,
		java.util.function.Supplier
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_get:()Ljava/lang/Object;:GetGetHandler:Java.Util.Functions.ISupplierInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.KeyValueStorage+StringSupplier, Xamarin.Mag", KeyValueStorage_StringSupplier.class, __md_methods);
	}


	public KeyValueStorage_StringSupplier ()
	{
		super ();
		if (getClass () == KeyValueStorage_StringSupplier.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.KeyValueStorage+StringSupplier, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	public java.lang.Object get ()
	{
		// Each call crosses into the managed runtime, and the returned object is neither cached
		// nor type-checked here.
		return n_get ();
	}

	private native java.lang.Object n_get ();

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
