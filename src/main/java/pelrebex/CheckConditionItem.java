/*
 * Java side of a managed view holder: the static block registers the class with the Mono runtime,
 * and the constructor wraps the view and activates the managed counterpart, which can pin Java
 * objects through the reference methods.
 */
package pelrebex;

public class CheckConditionItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckConditionItem, Bratero.WhiteLabel.Android.Insurance", CheckConditionItem.class, __md_methods);
	}


	public CheckConditionItem (android.view.View view)
	{
		super (view);
		if (getClass () == CheckConditionItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckConditionItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on the first added reference, so until then monodroidClearReferences
		// has nothing to clear.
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
