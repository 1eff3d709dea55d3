/*
 * Hooks a managed .NET handler into barcode scanning results. The class extends the SDK's
 * result-handler wrapper, so the SDK can call handleResult with each scanning result and license
 * error. That call goes straight to the registered native method, and its boolean is the handler's
 * answer.
 */
package galnozo;

public class BarcodeScanAndCountScannerViewExtensions_BarcodeResultHandler
	extends io.gallero.sdk.barcode.BarcodeDetectorResultHandlerWrapper
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry lists, separated by colons, the native method name, its JNI
		// signature and the managed handler that serves it.
		__md_methods = 
			"n_handleResult:(Lio/gallero/sdk/barcode/entity/BarcodeScanningResult;Lio/gallero/sdk/SdkLicenseError;)Z:GetHandleResult_Lio_gallero_sdk_barcode_entity_BarcodeScanningResult_Lio_gallero_sdk_SdkLicenseError_Handler\n" +
			"";
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodeScanAndCountScannerViewExtensions+BarcodeResultHandler, DocumentSDK.NET.Droid", BarcodeScanAndCountScannerViewExtensions_BarcodeResultHandler.class, __md_methods);
	}


	public BarcodeScanAndCountScannerViewExtensions_BarcodeResultHandler ()
	{
		super ();
		// The managed peer is activated only for this exact class, so constructing a subclass does
		// not activate this managed type.
		if (getClass () == BarcodeScanAndCountScannerViewExtensions_BarcodeResultHandler.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodeScanAndCountScannerViewExtensions+BarcodeResultHandler, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public boolean handleResult (io.gallero.sdk.barcode.entity.BarcodeScanningResult p0, io.gallero.sdk.SdkLicenseError p1)
	{
		// Both arguments are passed unchanged, and the boolean from the managed side is returned
		// as is.
		return n_handleResult (p0, p1);
	}

	private native boolean n_handleResult (io.gallero.sdk.barcode.entity.BarcodeScanningResult p0, io.gallero.sdk.SdkLicenseError p1);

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
