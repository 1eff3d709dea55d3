/*
 * A LinearLayout whose behaviour lives in a managed peer. Loading the class registers it with the
 * Mono runtime, and each of the three view constructors first calls the matching LinearLayout
 * constructor, then activates the managed object with the same arguments. The reference list holds
 * Java objects for that peer until it is cleared.
 */
package pelrebex;

public class CheckPolicyHeaderView
	extends android.widget.LinearLayout
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyHeaderView, Bratero.WhiteLabel.Android.Insurance", CheckPolicyHeaderView.class, __md_methods);
	}


	public CheckPolicyHeaderView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		// The type string names context, attribute set and a 32-bit integer in the order of the
		// argument array, and defStyleAttr reaches the managed side boxed as an Integer.
		if (getClass () == CheckPolicyHeaderView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyHeaderView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public CheckPolicyHeaderView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == CheckPolicyHeaderView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyHeaderView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public CheckPolicyHeaderView (android.content.Context context)
	{
		super (context);
		// With no attribute set, only the context is listed in the type string and passed on.
		if (getClass () == CheckPolicyHeaderView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.ViewHolders.CheckPolicyHeaderView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
	}

	/**
	 * Stays null until monodroidAddReference first runs.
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
		// Clearing empties the list but keeps it allocated for later adds.
		if (refList != null)
			refList.clear ();
	}
}
