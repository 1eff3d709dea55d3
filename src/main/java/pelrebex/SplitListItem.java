/*
 * Java peer of a managed view holder. The static block registers it with the Mono runtime, and the
 * constructor wraps the view and then activates the managed object, whose Java references are held
 * in refList until cleared.
 */
package pelrebex;

public class SplitListItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SplitListItem, Bratero.WhiteLabel.Android.Insurance", SplitListItem.class, __md_methods);
	}


	public SplitListItem (android.view.View view)
	{
		super (view);
		// Activation runs only for a direct instance of this class.
		if (getClass () == SplitListItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SplitListItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
