/*
 * Java peer of a managed view holder: the class registers itself with the Mono runtime on load,
 * and each instance wraps its view and activates the managed object, which can keep Java objects
 * alive through this instance.
 */
package pelrebex;

public class CheckPolicyMessageItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyMessageItem, Bratero.WhiteLabel.Android.Insurance", CheckPolicyMessageItem.class, __md_methods);
	}


	public CheckPolicyMessageItem (android.view.View view)
	{
		super (view);
		if (getClass () == CheckPolicyMessageItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyMessageItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		// Duplicates are kept: adding the same object twice stores it twice until the next clear.
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
