/*
 * Java peer of a managed message holder built on messageitems.BaseMessageItem_1. Class loading
 * registers it with the Mono runtime, and the constructor wraps the view and then activates the
 * paired managed object.
 */
package pelrebex;

public class ImageMessageItem
	extends messageitems.BaseMessageItem_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.ImageMessageItem, Bratero.WhiteLabel.Android.Insurance", ImageMessageItem.class, __md_methods);
	}


	public ImageMessageItem (android.view.View view)
	{
		super (view);
		if (getClass () == ImageMessageItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.ImageMessageItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Allocated lazily, so an instance that never receives a reference holds no list.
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
