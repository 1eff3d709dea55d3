/*
 * A skeletonviews.SkeletonView subclass backed by a managed peer. The class registers with the
 * Mono runtime when loaded, and each of the three constructors calls the matching base constructor
 * before activating the managed object with the same arguments. The reference list keeps Java
 * objects alive for that peer between add and clear calls.
 */
package pelrebex;

public class SkeletonCheckConditionItemView
	extends skeletonviews.SkeletonView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemView, Bratero.WhiteLabel.Android.Insurance", SkeletonCheckConditionItemView.class, __md_methods);
	}


	public SkeletonCheckConditionItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The type string and argument array must match in count and order: context, attribute
		// set, then the boxed int.
		if (getClass () == SkeletonCheckConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SkeletonCheckConditionItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// The two-argument form drops the style entry from both the type string and the array.
		if (getClass () == SkeletonCheckConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SkeletonCheckConditionItemView (android.content.Context context)
	{
		super (context);
		// Context-only form, forwarding just the context to both sides.
		if (getClass () == SkeletonCheckConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonCheckConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created on first use, so instances that never receive a reference allocate nothing.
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
