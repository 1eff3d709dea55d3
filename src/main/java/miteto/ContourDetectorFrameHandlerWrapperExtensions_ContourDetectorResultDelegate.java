/*
 * Adapts the SDK's contour-detector result handler to a managed type in the SDK binding assembly:
 * handleResult passes the detected frame and license error to a native method and returns its
 * boolean to the SDK. The static block registers that method under the managed type name before
 * any instance exists, and the constructor creates the managed peer when this exact class is
 * built. refList keeps runtime-added references reachable on the Java side.
 */
package miteto;

public class ContourDetectorFrameHandlerWrapperExtensions_ContourDetectorResultDelegate
	extends io.gallero.sdk.contourdetector.ContourDetectorResultHandlerWrapper
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_handleResult:(Lio/gallero/sdk/contourdetector/ContourDetectorFrameHandler$DetectedFrame;Lio/gallero/sdk/SdkLicenseError;)Z:GetHandleResult_Lio_gallero_sdk_contourdetector_ContourDetectorFrameHandler_DetectedFrame_Lio_gallero_sdk_SdkLicenseError_Handler\n" +
			"";
		// The assembly-qualified name uses + to denote a nested managed type, followed by the
		// assembly that defines it.
		mono.android.Runtime.register ("IO.Gallero.Sdk.Contourdetector.ContourDetectorFrameHandlerWrapperExtensions+ContourDetectorResultDelegate, DocumentSDK.NET.Droid", ContourDetectorFrameHandlerWrapperExtensions_ContourDetectorResultDelegate.class, __md_methods);
	}


	public ContourDetectorFrameHandlerWrapperExtensions_ContourDetectorResultDelegate ()
	{
		super ();
		if (getClass () == ContourDetectorFrameHandlerWrapperExtensions_ContourDetectorResultDelegate.class) {
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Contourdetector.ContourDetectorFrameHandlerWrapperExtensions+ContourDetectorResultDelegate, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
		}
	}


	@Override
	public boolean handleResult (io.gallero.sdk.contourdetector.ContourDetectorFrameHandler.DetectedFrame frame, io.gallero.sdk.SdkLicenseError licenseError)
	{
		// Both arguments reach the native side as given, null included, and its result is returned
		// without change.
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
