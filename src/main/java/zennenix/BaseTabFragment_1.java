/*
 * Abstract fragment peer that extends BaseFragment_1 and overrides onCreateView and onResume,
 * forwarding each to a native method. The static initializer registers the class and maps those
 * natives to managed handlers through __md_methods. Both constructors activate the managed
 * counterpart only when the object's class is exactly BaseTabFragment_1.
 */
package zennenix;

public abstract class BaseTabFragment_1
	extends BaseFragment_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Entries follow the pattern native name, JNI signature, managed handler, with the empty
		// string closing the list.
		__md_methods = 
			"n_onCreateView:(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;:GetOnCreateView_Landroid_view_LayoutInflater_Landroid_view_ViewGroup_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"";
		mono.android.Runtime.register ("Freed.Android.Base.Mvx.Lifecycle.BaseTabFragment`1, Freed.Android.Base.Mvx", BaseTabFragment_1.class, __md_methods);
	}


	public BaseTabFragment_1 ()
	{
		super ();
		if (getClass () == BaseTabFragment_1.class) {
			mono.android.TypeManager.Activate ("Freed.Android.Base.Mvx.Lifecycle.BaseTabFragment`1, Freed.Android.Base.Mvx", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * contentLayoutId is passed to the superclass constructor and also forwarded as the managed
	 * System.Int32 argument.
	 */
	public BaseTabFragment_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseTabFragment_1.class) {
			mono.android.TypeManager.Activate ("Freed.Android.Base.Mvx.Lifecycle.BaseTabFragment`1, Freed.Android.Base.Mvx", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	public android.view.View onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState)
	{
		// The view returned comes entirely from the managed implementation.
		return n_onCreateView (inflater, container, savedInstanceState);
	}

	private native android.view.View n_onCreateView (android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();

	private java.util.ArrayList refList;
	/**
	 * Creates refList on first call, then appends each object, keeping duplicates.
	 */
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
