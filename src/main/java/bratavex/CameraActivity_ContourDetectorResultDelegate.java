/*
 * Receives contour-detection results from the SDK and hands each one, with any license error, to a
 * native method implemented by a managed type registered in the static block. The boolean returned
 * by the native side is passed straight back to the SDK caller. Constructing it from Java
 * activates the managed peer, and refList keeps references the runtime adds until it clears them.
 */
package bratavex;

public class CameraActivity_ContourDetectorResultDelegate
	extends io.gallero.sdk.contourdetector.ContourDetectorResultHandlerWrapper
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The JNI signature takes a DetectedFrame and an SdkLicenseError and returns Z, a boolean,
		// matching handleResult.
		__md_methods = 
			"n_handleResult:(Lio/gallero/sdk/contourdetector/ContourDetectorFrameHandler$DetectedFrame;Lio/gallero/sdk/SdkLicenseError;)Z:GetHandleResult_Lio_gallero_sdk_contourdetector_ContourDetectorFrameHandler_DetectedFrame_Lio_gallero_sdk_SdkLicenseError_Handler\n" +
			"";
		mono.android.Runtime.register ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity+ContourDetectorResultDelegate, Bratero.WhiteLabel.Android.Declarations", CameraActivity_ContourDetectorResultDelegate.class, __md_methods);
	}


	public CameraActivity_ContourDetectorResultDelegate ()
	{
		super ();
		// Only the exact class activates, with an empty parameter list for the no-argument managed
		// constructor.
		if (getClass () == CameraActivity_ContourDetectorResultDelegate.class) {
			mono.android.TypeManager.Activate ("Bratero.WhiteLabel.Android.Declarations.Screens.SelfArrange.CameraActivity+ContourDetectorResultDelegate, Bratero.WhiteLabel.Android.Declarations", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public boolean handleResult (io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.DetectedFrame frame, io.gallero.sdk.SdkLicenseError licenseError)
	{
		return n_handleResult (frame, licenseError);
	}

	private native boolean n_handleResult (io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.DetectedFrame frame, io.gallero.sdk.SdkLicenseError licenseError);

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
		if (refList != null)
			refList.clear ();
	}
}
