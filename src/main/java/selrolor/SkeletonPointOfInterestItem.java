/*
 * A view holder subclass whose behaviour lives in a managed peer. It registers no native methods,
 * passes the item view to the BaseViewHolder_1 constructor, and then activates the peer with the
 * same view.
 */
package selrolor;

import viewholders.BaseViewHolder_1;

public class SkeletonPointOfInterestItem
	extends BaseViewHolder_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItem, Bratero.WhiteLabel.Android.PatientTransport", SkeletonPointOfInterestItem.class, __md_methods);
	}


	public SkeletonPointOfInterestItem (android.view.View view)
	{
		super (view);
		// The second string names the managed parameter type for the single argument, so the peer
		// is built around the same view object.
		if (getClass () == SkeletonPointOfInterestItem.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItem, Bratero.WhiteLabel.Android.PatientTransport", "Android.Views.View, Mono.Android", this, new java.lang.Object[] { view });
	}

	private java.util.ArrayList refList;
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
