/*
 * Forwards barcode polygon click callbacks, each carrying a BarcodeItem, to managed .NET code. The
 * class registers its single onClick binding when it loads, and the constructor activates the
 * managed peer. onClick passes the item straight to its native counterpart. refList holds objects
 * added by the runtime, keeping them reachable until they are cleared.
 */
package mono.io.gallero.sdk.barcode.ui;

public class BarcodePolygonsView_PolygonValueClickListenerImplementor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.barcode.ui.BarcodePolygonsView.PolygonValueClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onClick:(Lio/gallero/sdk/barcode/entity/BarcodeItem;)V:GetOnClick_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView/IPolygonValueClickListenerInvoker, DocumentSDK.NET.Droid\n" +
			"";
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView+IPolygonValueClickListenerImplementor, DocumentSDK.NET.Droid", BarcodePolygonsView_PolygonValueClickListenerImplementor.class, __md_methods);
	}


	public BarcodePolygonsView_PolygonValueClickListenerImplementor ()
	{
		super ();
		// A subclass instance does not trigger this activation.
		if (getClass () == BarcodePolygonsView_PolygonValueClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView+IPolygonValueClickListenerImplementor, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	public void onClick (io.gallero.sdk.barcode.entity.BarcodeItem p0)
	{
		n_onClick (p0);
	}

	private native void n_onClick (io.gallero.sdk.barcode.entity.BarcodeItem p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily; before any add, monodroidClearReferences finds null and
		// returns without effect.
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
