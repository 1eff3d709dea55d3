/*
 * Java peer of a managed view holder: class loading registers it with the Mono runtime, and the
 * constructor gives the view to the base holder and then activates the managed counterpart, which
 * may pin Java objects here through the reference methods.
 */
package pelrebex;

public class SkeletonCheckConditionItemWrapper
	extends baseholders.BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemWrapper, Bratero.WhiteLabel.Android.Insurance", SkeletonCheckConditionItemWrapper.class, __md_methods);
	}


	public SkeletonCheckConditionItemWrapper (android.view.View view)
	{
		super (view);
		// Skipped for subclasses, whose getClass result differs from this class.
		if (getClass () == SkeletonCheckConditionItemWrapper.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemWrapper, Bratero.WhiteLabel.Android.Insurance", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Lazily allocated on the first added reference.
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
