/*
 * Backs an Android activity with a managed Mono type: the static block registers the class and its
 * native method, each constructor activates the managed peer, and the camera SDK's onCameraOpened
 * callback is passed on to native code. refList holds references handed in by the runtime.
 */
package bratavex;

public class CameraActivity
	extends crc6408cc0d2a11021c68.AppActivity_1
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.camera.CameraOpenCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCameraOpened:()V:GetOnCameraOpenedHandler:IO.Gallero.Sdk.Camera.ICameraOpenCallbackInvoker, DocumentSDK.NET.Droid\n" +
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity, Bratero.WhiteLabel.Android.Declarations", CameraActivity.class, __md_methods);
	}


	public CameraActivity ()
	{
		super ();
		// Skipped for subclasses, which activate their own managed type, so the peer is not
		// created twice.
		if (getClass () == CameraActivity.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity, Bratero.WhiteLabel.Android.Declarations", "", this, new java.lang.Object[] {  });
		}
	}


	public CameraActivity (int contentLayoutId)
	{
		super (contentLayoutId);
		if (getClass () == CameraActivity.class) {
			// The type string names the managed constructor's single Int32 parameter, matching
			// contentLayoutId.
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity, Bratero.WhiteLabel.Android.Declarations", "System.Int32, System.Private.CoreLib", this, new java.lang.Object[] { contentLayoutId });
		}
	}


	@Override
	public void onCameraOpened ()
	{
		n_onCameraOpened ();
	}

	private native void n_onCameraOpened ();

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Created lazily; the list keeps strong Java references until monodroidClearReferences
		// empties it.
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
