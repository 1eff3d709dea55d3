/*
 * A SkeletonView subclass whose logic lives in a managed peer; the empty method table means no
 * methods are bound natively. Each of the three constructors mirrors a standard Android view
 * constructor, so the view can be built in code or inflated from a layout. Each one first lets
 * SkeletonView set up the view, then activates the peer with the same arguments.
 */
package selrolor;

import skeletonview.SkeletonView;

public class SkeletonPointOfInterestItemView
	extends SkeletonView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// With an empty table, only the class itself is registered with the managed runtime.
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItemView, Bratero.WhiteLabel.Android.PatientTransport", SkeletonPointOfInterestItemView.class, __md_methods);
	}


	public SkeletonPointOfInterestItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The type list is colon-separated, with one managed type per argument in order, so the
		// peer constructor taking context, attributes and style attribute is the one used. The int
		// is boxed into the argument array.
		if (getClass () == SkeletonPointOfInterestItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SkeletonPointOfInterestItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == SkeletonPointOfInterestItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SkeletonPointOfInterestItemView (android.content.Context context)
	{
		super (context);
		if (getClass () == SkeletonPointOfInterestItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonPointOfInterestItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
