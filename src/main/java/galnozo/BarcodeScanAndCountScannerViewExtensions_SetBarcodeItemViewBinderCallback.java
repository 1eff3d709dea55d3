/*
 * Lets managed .NET code fill in the view for each barcode item shown by the barcode polygons
 * view. The static block registers bindView's native method and the interface invoker type with
 * the runtime. Construction activates the managed peer, and each bindView call forwards the view,
 * the item and the boolean flag to it.
 */
package galnozo;

public class BarcodeScanAndCountScannerViewExtensions_SetBarcodeItemViewBinderCallback
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodeItemViewBinder
{
/** @hide */
	public static final String __md_methods;
	static {
		// Besides the method name, JNI signature and handler, this entry names the invoker type
		// that adapts the Java interface on the managed side.
		__md_methods = 
			"n_bindView:(Landroid/view/View;Lio/gallero/sdk/barcode/entity/BarcodeItem;Z)V:GetBindView_Landroid_view_View_Lio_gallero_sdk_barcode_entity_BarcodeItem_ZHandler:IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsStaticView/IBarcodeItemViewBinderInvoker, DocumentSDK.NET.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodeScanAndCountScannerViewExtensions+SetBarcodeItemViewBinderCallback, DocumentSDK.NET.Droid", BarcodeScanAndCountScannerViewExtensions_SetBarcodeItemViewBinderCallback.class, __md_methods);
	}


	public BarcodeScanAndCountScannerViewExtensions_SetBarcodeItemViewBinderCallback ()
	{
		super ();
		// The empty signature string and empty argument array select the managed type's
		// parameterless constructor.
		if (getClass () == BarcodeScanAndCountScannerViewExtensions_SetBarcodeItemViewBinderCallback.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodeScanAndCountScannerViewExtensions+SetBarcodeItemViewBinderCallback, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void bindView (android.view.View p0, io.gallero.sdk.barcode.entity.BarcodeItem p1, boolean p2)
	{
		// The view is bound by managed code before this returns, so the caller can use it right
		// after the call.
		n_bindView (p0, p1, p2);
	}

	private native void n_bindView (android.view.View p0, io.gallero.sdk.barcode.entity.BarcodeItem p1, boolean p2);

	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		// Adding a reference holds it strongly from Java, and monodroidClearReferences drops every
		// reference held so far.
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
