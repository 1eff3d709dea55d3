/*
 * Lets managed .NET code receive MagStateObserver state changes through the mono runtime. Loading
 * the class registers the single native method with its managed type, the constructor activates
 * the managed peer, and onStateChanged passes each state on to native code.
 */
package galnevan;

public class MagStateObserver
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		nl.bratero.mag.core.MagStateObserver
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onStateChanged:(Lnl/bratero/mag/core/MagState;)V:GetOnStateChanged_Lnl_bratero_mag_core_MagState_Handler:Mag.Core.IMagStateObserverInvoker, Mag.Core.Android\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.MagStateObserver, Xamarin.Mag", MagStateObserver.class, __md_methods);
	}


	public MagStateObserver ()
	{
		super ();
		if (getClass () == MagStateObserver.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.MagStateObserver, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onStateChanged (nl.bratero.mag.core.MagState p0)
	{
		// The state is passed through unchanged, and the managed handler finishes before this
		// method returns.
		n_onStateChanged (p0);
	}

	private native void n_onStateChanged (nl.bratero.mag.core.MagState p0);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use and only grows until the runtime clears it.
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
