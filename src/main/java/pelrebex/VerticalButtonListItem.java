/*
 * Java peer for a managed view holder, registered with the Mono runtime in the static block
 * without any overridden methods. Construction passes itemView to the superclass, then activates
 * the managed instance. refList retains references until cleared.
 */
package pelrebex;

public class VerticalButtonListItem
	extends crc645d1329f78c83e6a4.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.VerticalButtonListItem, Bratero.WhiteLabel.Android.Insurance", VerticalButtonListItem.class, __md_methods);
	}


	public VerticalButtonListItem (android.view.View itemView)
	{
		super (itemView);
		// Skipped for subclasses: only an object whose class is exactly VerticalButtonListItem is
		// activated here.
		if (getClass () == VerticalButtonListItem.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.VerticalButtonListItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * The first call creates the list; later calls append, so the same object may be held more
	 * than once.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing keeps the list allocated, and does nothing if no reference was ever added.
		if (refList != null)
			refList.clear ();
	}
}
