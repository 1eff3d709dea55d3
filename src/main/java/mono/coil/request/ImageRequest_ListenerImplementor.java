/*
 * Bridges Coil's ImageRequest.Listener callbacks into managed .NET code through the mono.android
 * runtime. The static initializer registers the class and its method table when the class loads,
 * before any instance exists. The constructor then activates the matching managed peer. Each
 * listener method passes its arguments unchanged to a native method bound through that table.
 * refList keeps Java objects passed to monodroidAddReference reachable until
 * monodroidClearReferences empties it.
 */
package mono.coil.request;

public class ImageRequest_ListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		coil.request.ImageRequest.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry names a native method, its JNI signature, a managed
		// handler getter and the managed type, separated by colons.
		__md_methods = 
			"n_onCancel:(Lcoil/request/ImageRequest;)V:GetOnCancel_Lcoil_request_ImageRequest_Handler:Coil.Request.ImageRequest/IListenerInvoker, DocumentSDK.NET.Droid\n" +
			"n_onError:(Lcoil/request/ImageRequest;Lcoil/request/ErrorResult;)V:GetOnError_Lcoil_request_ImageRequest_Lcoil_request_ErrorResult_Handler:Coil.Request.ImageRequest/IListenerInvoker, DocumentSDK.NET.Droid\n" +
			"n_onStart:(Lcoil/request/ImageRequest;)V:GetOnStart_Lcoil_request_ImageRequest_Handler:Coil.Request.ImageRequest/IListenerInvoker, DocumentSDK.NET.Droid\n" +
			"n_onSuccess:(Lcoil/request/ImageRequest;Lcoil/request/SuccessResult;)V:GetOnSuccess_Lcoil_request_ImageRequest_Lcoil_request_SuccessResult_Handler:Coil.Request.ImageRequest/IListenerInvoker, DocumentSDK.NET.Droid\n" +
			"";
		mono.android.Runtime.register ("Coil.Request.ImageRequest+IListenerImplementor, DocumentSDK.NET.Droid", ImageRequest_ListenerImplementor.class, __md_methods);
	}


	public ImageRequest_ListenerImplementor ()
	{
		super ();
		// Activation runs only when this exact class is instantiated; an instance of a subclass
		// skips this call.
		if (getClass () == ImageRequest_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Coil.Request.ImageRequest+IListenerImplementor, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onCancel (coil.request.ImageRequest p0)
	{
		n_onCancel (p0);
	}

	private native void n_onCancel (coil.request.ImageRequest p0);


	public void onError (coil.request.ImageRequest p0, coil.request.ErrorResult p1)
	{
		n_onError (p0, p1);
	}

	private native void n_onError (coil.request.ImageRequest p0, coil.request.ErrorResult p1);


	public void onStart (coil.request.ImageRequest p0)
	{
		n_onStart (p0);
	}

	private native void n_onStart (coil.request.ImageRequest p0);


	public void onSuccess (coil.request.ImageRequest p0, coil.request.SuccessResult p1)
	{
		n_onSuccess (p0, p1);
	}

	private native void n_onSuccess (coil.request.ImageRequest p0, coil.request.SuccessResult p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list stays null until the first reference is added, so clearing an unused instance
		// does nothing.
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
