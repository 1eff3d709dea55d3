/*
 * Java peer of a managed view holder. Loading the class registers it with the Mono runtime, and
 * construction forwards the view to the base holder before activating the managed object that
 * pairs with this instance.
 */
package pelrebex;

public class CheckConditionItemWrapper
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckConditionItemWrapper, Bratero.WhiteLabel.Android.Insurance", CheckConditionItemWrapper.class, __md_methods);
	}


	public CheckConditionItemWrapper (android.view.View view)
	{
		super (view);
		// The type string describes the single View argument carried in the array that follows,
		// and the two must stay in step.
		if (getClass () == CheckConditionItemWrapper.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckConditionItemWrapper, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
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
