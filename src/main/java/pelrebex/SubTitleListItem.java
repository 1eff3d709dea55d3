/*
 * Java peer for a managed view holder. The static initializer registers the class with the Mono
 * runtime, with an empty method list. The constructor hands itemView to the superclass and then
 * activates the managed object. refList keeps added references reachable.
 */
package pelrebex;

public class SubTitleListItem
	extends crc645d1329f78c83e6a4.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SubTitleListItem, Bratero.WhiteLabel.Android.Insurance", SubTitleListItem.class, __md_methods);
	}


	public SubTitleListItem (android.view.View itemView)
	{
		super (itemView);
		// Activation happens only when the runtime class is exactly SubTitleListItem, not when a
		// subclass is being built.
		if (getClass () == SubTitleListItem.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SubTitleListItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { itemView });
		}
	}

	private java.util.ArrayList refList;
	/**
	 * Allocates refList lazily and appends every object passed in, duplicates included.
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
