/*
 * Java peer of a managed view holder, registered with the Mono runtime when the class loads. Each
 * instance passes its view to the base holder and then, for this exact class only, activates the
 * managed object with that same view.
 */
package pelrebex;

public class CarePolicySummaryHelperItem
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CarePolicySummaryHelperItem, Bratero.WhiteLabel.Android.Insurance", CarePolicySummaryHelperItem.class, __md_methods);
	}


	public CarePolicySummaryHelperItem (android.view.View view)
	{
		super (view);
		if (getClass () == CarePolicySummaryHelperItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CarePolicySummaryHelperItem, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	/**
	 * Objects added here stay strongly reachable from this instance until monodroidClearReferences
	 * empties the list.
	 */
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
