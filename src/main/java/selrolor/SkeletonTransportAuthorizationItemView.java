/*
 * Backs a SkeletonView subclass with a managed peer that holds all of its behaviour, since no
 * native methods are registered. The three constructors match the usual Android view constructor
 * forms. Each calls the matching SkeletonView constructor first, so the Java view is fully built
 * before the peer is attached with the same arguments.
 */
package selrolor;

import skeletonview.SkeletonView;

public class SkeletonTransportAuthorizationItemView
	extends SkeletonView
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonTransportAuthorizationItemView, Bratero.WhiteLabel.Android.PatientTransport", SkeletonTransportAuthorizationItemView.class, __md_methods);
	}


	public SkeletonTransportAuthorizationItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Activation happens only for an instance of exactly this class. The type list pairs each
		// argument with a managed type, so the matching three-argument peer constructor is chosen.
		if (getClass () == SkeletonTransportAuthorizationItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonTransportAuthorizationItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SkeletonTransportAuthorizationItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Layout inflation calls this two-argument form and passes the attributes from the XML.
		if (getClass () == SkeletonTransportAuthorizationItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonTransportAuthorizationItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SkeletonTransportAuthorizationItemView (android.content.Context context)
	{
		super (context);
		if (getClass () == SkeletonTransportAuthorizationItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.PatientTransport.UI.Elements.Skeleton.SkeletonTransportAuthorizationItemView, Bratero.WhiteLabel.Android.PatientTransport", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
