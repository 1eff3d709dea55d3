/*
 * Pairs a LinearLayout subclass with a managed peer that carries its behaviour. The static block
 * registers the class with an empty method table. Each constructor lets LinearLayout initialise
 * first, then activates the peer with identical arguments.
 */
package soldatra;

public class SplitListTitleView
	extends android.widget.LinearLayout
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListTitleView, Bratero.WhiteLabel.Android.Insurance", SplitListTitleView.class, __md_methods);
	}


	public SplitListTitleView (android.content.Context context, android.util.AttributeSet attrs, int defStyleAttr)
	{
		super (context, attrs, defStyleAttr);
		if (getClass () == SplitListTitleView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListTitleView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android:System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { context, attrs, defStyleAttr });
	}


	public SplitListTitleView (android.content.Context context, android.util.AttributeSet attrs)
	{
		super (context, attrs);
		if (getClass () == SplitListTitleView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListTitleView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android:Android.Util.IAttributeSet, Mono.Android", this, new java.lang.Object[] { context, attrs });
	}


	public SplitListTitleView (android.content.Context context)
	{
		// The one-argument form is used when the view is created in code, and it activates the
		// peer with only the context.
		super (context);
		if (getClass () == SplitListTitleView.class)
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Insurance.UI.Elements.SplitListTitleView, Bratero.WhiteLabel.Android.Insurance", "Android.Content.Context, Mono.Android", this, new java.lang.Object[] { context });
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
		// Clearing drops the held references but keeps the list for later adds. Before any add
		// there is no list, so there is nothing to clear.
		if (refList != null)
			refList.clear ();
	}
}
