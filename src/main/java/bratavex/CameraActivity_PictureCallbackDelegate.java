/*
 * Receives captured pictures from the camera SDK and forwards the image bytes and capture info
 * unchanged to a native method on the registered managed type. Registration happens once in the
 * static block, before any instance exists; the constructor activates the managed peer, and
 * refList holds runtime-added references.
 */
package bratavex;

public class CameraActivity_PictureCallbackDelegate
	extends io.gallero.sdk.camera.PictureCallback
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Signature [B plus CaptureInfo returning V matches onPictureTaken(byte[], CaptureInfo).
		__md_methods = 
			"n_onPictureTaken:([BLio/gallero/sdk/camera/CaptureInfo;)V:GetOnPictureTaken_arrayBLio_gallero_sdk_camera_CaptureInfo_Handler\n" +
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity+PictureCallbackDelegate, Bratero.WhiteLabel.Android.Declarations", CameraActivity_PictureCallbackDelegate.class, __md_methods);
	}


	public CameraActivity_PictureCallbackDelegate ()
	{
		super ();
		if (getClass () == CameraActivity_PictureCallbackDelegate.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity+PictureCallbackDelegate, Bratero.WhiteLabel.Android.Declarations", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public void onPictureTaken (byte[] image, io.gallero.sdk.camera.CaptureInfo captureInfo)
	{
		n_onPictureTaken (image, captureInfo);
	}

	private native void n_onPictureTaken (byte[] image, io.gallero.sdk.camera.CaptureInfo captureInfo);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created on first use, so a peer that never receives a reference allocates
		// nothing.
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
