/*
 * Java peer of a managed message holder that extends messageitems.BaseMessageItem_1. The static
 * block registers the class with the Mono runtime; construction wraps the view and then activates
 * the managed object.
 */
package pelrebex;

public class ListMessageItem
	extends messageitems.BaseMessageItem_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.ListMessageItem, Bratero.WhiteLabel.Android.Insurance", ListMessageItem.class, __md_methods);
	}


	public ListMessageItem (android.view.View view)
	{
		super (view);
		// Activation is skipped when getClass reports a subclass of this class.
		if (getClass () == ListMessageItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.ListMessageItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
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
