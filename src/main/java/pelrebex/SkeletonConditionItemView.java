/*
 * A skeletonviews.SkeletonView subclass whose logic sits in a managed peer. Loading the class
 * registers it with the Mono runtime; each of the three constructors runs the matching base
 * constructor and then activates the managed object with the same arguments, and the peer can keep
 * Java objects alive through the reference list.
 */
package pelrebex;

public class SkeletonConditionItemView
	extends skeletonviews.SkeletonView
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonConditionItemView, Bratero.WhiteLabel.Android.Insurance", SkeletonConditionItemView.class, __md_methods);
	}


	public SkeletonConditionItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The argument array carries context, attributes and the style int, boxed to an Integer,
		// in the order the type string names them.
		if (getClass () == SkeletonConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SkeletonConditionItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		// No style argument here, so both the type string and the array hold two entries.
		if (getClass () == SkeletonConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SkeletonConditionItemView (android.content.Context context)
	{
		super (context);
		if (getClass () == SkeletonConditionItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.SkeletonConditionItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list exists only after the first add.
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		// Entries are dropped but the list object stays for reuse.
		if (refList != null)
			refList.clear ();
	}
}
