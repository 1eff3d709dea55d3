/*
 * Java side of a managed view holder, registered with the Mono runtime at class load. The
 * constructor passes the view to the base holder and activates the managed peer, whose Java
 * references this instance holds until cleared.
 */
package pelrebex;

public class DividerMessageItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.DividerMessageItem, Bratero.WhiteLabel.Android.Insurance", DividerMessageItem.class, __md_methods);
	}


	public DividerMessageItem (android.view.View view)
	{
		super (view);
		// Only a direct instance of this class triggers activation; a subclass instance skips it
		// here.
		if (getClass () == DividerMessageItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.DividerMessageItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
