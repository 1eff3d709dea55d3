/*
 * A skeletonviews.SkeletonView subclass whose behaviour lives in a managed peer. Loading the class
 * registers it with the Mono runtime, and each of the three constructors calls the matching base
 * constructor, then activates the managed object with the same arguments. Java objects the peer
 * adds stay reachable through this instance until they are cleared.
 */
package pelrebex;

public class SkeletonCareCardItemView
	extends skeletonviews.SkeletonView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCareCardItemView, Bratero.WhiteLabel.Android.Insurance", SkeletonCareCardItemView.class, __md_methods);
	}


	public SkeletonCareCardItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The type string lists context, attribute set and a 32-bit integer in the same order as
		// the argument array; defStyleAttr is boxed to an Integer to fit it.
		if (getClass () == SkeletonCareCardItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCareCardItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SkeletonCareCardItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// Same as above without the style argument, so the type string names two parameters.
		if (getClass () == SkeletonCareCardItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCareCardItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SkeletonCareCardItemView (android.content.Context context)
	{
		super (context);
		// Only the context is forwarded here, both to the base view and to the managed
		// constructor.
		if (getClass () == SkeletonCareCardItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCareCardItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
		// Clearing keeps the list object and drops its entries; before the first add it does
		// nothing.
		if (refList != null)
			refList.clear ();
	}
}
