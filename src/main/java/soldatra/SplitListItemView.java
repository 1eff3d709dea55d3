/*
 * A LinearLayout subclass whose behaviour is supplied by a managed peer, and it binds no native
 * methods. Each of its three constructors calls the matching LinearLayout constructor before
 * attaching the peer with the same arguments.
 */
package soldatra;

public class SplitListItemView
	extends android.widget.LinearLayout
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListItemView, Bratero.WhiteLabel.Android.Insurance", SplitListItemView.class, __md_methods);
	}


	public SplitListItemView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// Subclass instances skip this call. The type string lists one managed type per argument,
		// separated by colons, to select the peer constructor.
		if (getClass () == SplitListItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SplitListItemView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == SplitListItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SplitListItemView (android.content.Context context)
	{
		super (context);
		if (getClass () == SplitListItemView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListItemView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Holds objects added from the managed side, so they stay reachable while this view is. The
	 * list is created on the first add and is kept, though emptied, by monodroidClearReferences.
	 */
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
