/*
 * Java peer for a managed view holder. The static block registers this class with the Mono
 * runtime, listing no overridden methods. The constructor passes itemView to the base class and
 * then activates the managed counterpart. refList holds references added from the managed side
 * until they are cleared.
 */
package pelrebex;

public class SplitTitleListItem
	extends crc645d1329f78c83e6a4.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SplitTitleListItem, Bratero.WhiteLabel.Android.Insurance", SplitTitleListItem.class, __md_methods);
	}


	public SplitTitleListItem (android.view.View itemView)
	{
		super (itemView);
		// This check is false while a subclass is being constructed, so activation here runs only
		// for direct instances of this class.
		if (getClass () == SplitTitleListItem.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SplitTitleListItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * Creates the list on first use. Entries are appended without any duplicate check and stay
	 * reachable until monodroidClearReferences.
	 */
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
