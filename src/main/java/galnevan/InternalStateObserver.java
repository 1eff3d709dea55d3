/*
 * Lets Java code report state transitions to a handler that runs in the managed runtime. The
 * static block registers the class and its one native method. The constructor ties each new
 * instance to a managed peer, and stateTransition passes all five arguments unchanged to that
 * peer. The reference methods keep extra objects reachable from the Java side while the managed
 * side needs them.
 */
package galnevan;

public class InternalStateObserver
	implements
		mono.android.IGCUserPeer,
		nl.bratero.mag.core.InternalStateObserver
{
	public static final String __md_methods;
	static {
		// There is one entry per native method: its name, its JNI signature, the handler name and
		// the managed type that supplies it.
		__md_methods = 
			"n_stateTransition:(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V:GetStateTransition_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Ljava_lang_String_Ljava_lang_Throwable_Handler:Mag.Core.IInternalStateObserverInvoker, Mag.Core.Android\n" +
			"";
		mono.android.Runtime.register ("Xamarin.Mag.InternalStateObserver, Xamarin.Mag", InternalStateObserver.class, __md_methods);
	}


	public InternalStateObserver ()
	{
		super ();
		// Only an instance of exactly this class activates the managed peer here; subclass
		// instances skip this call.
		if (getClass () == InternalStateObserver.class)
			mono.android.TypeManager.Activate ("Xamarin.Mag.InternalStateObserver, Xamarin.Mag", "", this, new java.lang.Object[] {  });
	}


	public void stateTransition (java.lang.String component, java.lang.String oldState, java.lang.String newState, java.lang.String trigger, java.lang.Throwable cause)
	{
		// Nothing is checked or converted on this side, so null arguments, including a null cause,
		// pass straight through.
		n_stateTransition (component, oldState, newState, trigger, cause);
	}

	private native void n_stateTransition (java.lang.String component, java.lang.String oldState, java.lang.String newState, java.lang.String trigger, java.lang.Throwable cause);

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
