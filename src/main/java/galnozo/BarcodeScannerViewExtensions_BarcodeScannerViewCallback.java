/*
 * Carries two callback interfaces of the barcode scanner view into one managed .NET object: a
 * barcode tap on the selection overlay, camera opening and a captured picture. The static block
 * registers all three native methods at class load. The constructor activates the managed peer.
 * Each interface method then forwards its arguments unchanged to its native counterpart.
 */
package galnozo;

public class BarcodeScannerViewExtensions_BarcodeScannerViewCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.barcode.ui.IBarcodeScannerViewCallback,
		io.gallero.sdk.ui.ICameraViewCallback
{
/** @hide */
	public static final String __md_methods;
	static {
		// The string has three entries, one per native method, each ending in a newline and naming
		// the invoker type of the interface it belongs to.
		__md_methods = 
			"n_onSelectionOverlayBarcodeClicked:(Lio/gallero/sdk/barcode/entity/BarcodeItem;)V:GetOnSelectionOverlayBarcodeClicked_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.Barcode.UI.IBarcodeScannerViewCallbackInvoker, DocumentSDK.NET.Droid\n" +
			"n_onCameraOpen:()V:GetOnCameraOpenHandler:IO.Gallero.Sdk.UI.ICameraViewCallbackInvoker, DocumentSDK.NET.Droid\n" +
			"n_onPictureTaken:([BLio/gallero/sdk/camera/CaptureInfo;)V:GetOnPictureTaken_arrayBLio_gallero_sdk_camera_CaptureInfo_Handler:IO.Gallero.Sdk.UI.ICameraViewCallbackInvoker, DocumentSDK.NET.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodeScannerViewExtensions+BarcodeScannerViewCallback, DocumentSDK.NET.Droid", BarcodeScannerViewExtensions_BarcodeScannerViewCallback.class, __md_methods);
	}


	public BarcodeScannerViewExtensions_BarcodeScannerViewCallback ()
	{
		super ();
		// The peer is activated only when this exact class is constructed.
		if (getClass () == BarcodeScannerViewExtensions_BarcodeScannerViewCallback.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodeScannerViewExtensions+BarcodeScannerViewCallback, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onSelectionOverlayBarcodeClicked (io.gallero.sdk.barcode.entity.BarcodeItem p0)
	{
		n_onSelectionOverlayBarcodeClicked (p0);
	}

	private native void n_onSelectionOverlayBarcodeClicked (io.gallero.sdk.barcode.entity.BarcodeItem p0);


	@Override
	public void onCameraOpen ()
	{
		// This takes no arguments, so only the event reaches the managed side.
		n_onCameraOpen ();
	}

	private native void n_onCameraOpen ();


	@Override
	public void onPictureTaken (byte[] p0, io.gallero.sdk.camera.CaptureInfo p1)
	{
		// The picture bytes and capture info reach managed code as given, and no copy is made
		// here.
		n_onPictureTaken (p0, p1);
	}

	private native void n_onPictureTaken (byte[] p0, io.gallero.sdk.camera.CaptureInfo p1);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Any object the runtime adds stays reachable from Java until monodroidClearReferences
		// runs.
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
