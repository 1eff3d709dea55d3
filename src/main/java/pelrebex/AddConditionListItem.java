/*
 * Pairs this Java class with a managed view holder: loading the class registers the pairing with
 * the Mono runtime, the constructor hands the view to the base holder and then activates the
 * managed peer, and the reference list keeps Java objects alive on that peer's behalf.
 */
package pelrebex;

public class AddConditionListItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.AddConditionListItem, Bratero.WhiteLabel.Android.Insurance", AddConditionListItem.class, __md_methods);
	}


	public AddConditionListItem (android.view.View view)
	{
		super (view);
		// Skipped when a subclass is being built, because getClass then returns the subclass
		// rather than this class.
		if (getClass () == AddConditionListItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.AddConditionListItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
