/*
 * Abstract activity peer whose lifecycle callbacks onCreate, onResume, onRequestPermissionsResult
 * and onDestroy each forward straight to a native method. The static block registers the class and
 * binds those natives to managed handlers through __md_methods, so the behavior lives on the
 * managed side. Both constructors activate the managed object only for exact instances of this
 * class.
 */
package zennenix;

public abstract class BaseActivity_1
	extends crc6466d8e86b1ec8bfa8.MvxActivity_1
	implements
		mono.android.IGCUserPeer
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature and the managed
		// handler that binds it, separated by colons.
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"n_onResume:()V:GetOnResumeHandler\n" +
			"n_onRequestPermissionsResult:(I[Ljava/lang/String;[I)V:GetOnRequestPermissionsResult_IarrayLjava_lang_String_arrayIHandler\n" +
			"n_onDestroy:()V:GetOnDestroyHandler\n" +
			"";
		mono.android.Runtime.register ("Freed.Android.Base.Mvx.Lifecycle.BaseActivity`1, Freed.Android.Base.Mvx", BaseActivity_1.class, __md_methods);
	}


	public BaseActivity_1 ()
	{
		super ();
		if (getClass () == BaseActivity_1.class) {
			mono.android.TypeManager.Activate ("Freed.Android.Base.Mvx.Lifecycle.BaseActivity`1, Freed.Android.Base.Mvx", "", this, new java.lang.Object[] {  });
		}
	}


	/**
	 * The layout id goes to the superclass constructor and also to the managed constructor whose
	 * single parameter is System.Int32.
	 */
	public BaseActivity_1 (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == BaseActivity_1.class) {
			mono.android.TypeManager.Activate ("Freed.Android.Base.Mvx.Lifecycle.BaseActivity`1, Freed.Android.Base.Mvx", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	public void onCreate (android.os.Bundle savedInstanceState)
	{
		n_onCreate (savedInstanceState);
	}

	private native void n_onCreate (android.os.Bundle savedInstanceState);


	public void onResume ()
	{
		n_onResume ();
	}

	private native void n_onResume ();


	/**
	 * Passes requestCode and both arrays through unchanged, with no length or null checks on the
	 * Java side.
	 */
	public void onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults)
	{
		n_onRequestPermissionsResult (requestCode, permissions, grantResults);
	}

	private native void n_onRequestPermissionsResult (int requestCode, java.lang.String[] permissions, int[] grantResults);


	public void onDestroy ()
	{
		n_onDestroy ();
	}

	private native void n_onDestroy ();

	private java.util.ArrayList refList;
	/**
	 * Lazily allocated, and appends duplicates as given.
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
