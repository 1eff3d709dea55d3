/*
 * Wraps a managed value producer as a java.util.function.Supplier. The static block registers the
 * single native get method, and the constructor attaches a managed peer. get then returns whatever
 * object the peer produces, typed only as Object.
 */
package galnevan;

public class KeyValueStorage_BoolSupplier
	implements
		mono.android.IGCUserPeer,
		java.util.function.Supplier
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_get:()Ljava/lang/Object;:GetGetHandler:Java.Util.Functions.ISupplierInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.KeyValueStorage+BoolSupplier, Xamarin.Mag", KeyValueStorage_BoolSupplier.class, __md_methods);
	}


	public KeyValueStorage_BoolSupplier ()
	{
		super ();
		if (getClass () == KeyValueStorage_BoolSupplier.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.KeyValueStorage+BoolSupplier, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	public java.lang.Object get ()
	{
		// Callers must cast the result, because nothing here checks its type or rejects null.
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
