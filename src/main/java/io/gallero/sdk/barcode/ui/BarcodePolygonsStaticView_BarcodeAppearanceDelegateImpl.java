/*
 * Lets managed .NET code serve as the barcode appearance delegate for the static polygons view.
 * The interface method hands its style and barcode item to a native method, which the static
 * initializer registers with the Mono runtime so the call reaches the managed handler. The
 * constructor links each new instance to its managed counterpart, and a lazily created list keeps
 * objects reachable until cleared.
 */
package io.gallero.sdk.barcode.ui;

public class BarcodePolygonsStaticView_BarcodeAppearanceDelegateImpl
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodeAppearanceDelegate
{
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives, separated by colons, a native method name, its JVM
		// signature, and the managed handler with its invoker type; the trailing empty string only
		// closes the concatenation.
		__md_methods = 
			"n_getPolygonStyle:(Lio/gallero/sdk/barcode/ui/BarcodePolygonsStaticView$BarcodePolygonStyle;Lio/gallero/sdk/barcode/entity/BarcodeItem;)Lio/gallero/sdk/barcode/ui/BarcodePolygonsStaticView$BarcodePolygonStyle;:GetGetPolygonStyle_Lio_gallero_sdk_barcode_ui_BarcodePolygonsStaticView_BarcodePolygonStyle_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsStaticView/IBarcodeAppearanceDelegateInvoker, DocumentSDK.NET.Droid\n" +
			"";
		// Binds the native methods below to their managed .NET handlers
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsStaticView+BarcodeAppearanceDelegateImpl, DocumentSDK.NET.Droid", BarcodePolygonsStaticView_BarcodeAppearanceDelegateImpl.class, __md_methods);
	}


	public BarcodePolygonsStaticView_BarcodeAppearanceDelegateImpl ()
	{
		super ();
		// Activation runs only when the instance is exactly this class, so a subclass calling this
		// constructor skips it here.
		if (getClass () == BarcodePolygonsStaticView_BarcodeAppearanceDelegateImpl.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsStaticView+BarcodeAppearanceDelegateImpl, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	public io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodePolygonStyle getPolygonStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodePolygonStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item)
	{
		// Returns whatever style the managed handler produces for this item; no Java-side default
		// is substituted.
		return n_getPolygonStyle (style, item);
	}

	private native io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodePolygonStyle n_getPolygonStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView.BarcodePolygonStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item);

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
