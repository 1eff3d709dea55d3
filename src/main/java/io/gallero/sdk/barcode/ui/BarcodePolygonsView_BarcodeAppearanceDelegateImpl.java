/*
 * Lets managed .NET code serve as the barcode appearance delegate for the polygons view. Both
 * interface methods forward to native methods, one choosing the polygon style and one the text
 * view style for each barcode item. The static initializer registers both native methods with the
 * Mono runtime before any instance exists. Each constructor call activates the matching managed
 * object, and `refList` holds references the runtime adds until they are cleared.
 */
package io.gallero.sdk.barcode.ui;

public class BarcodePolygonsView_BarcodeAppearanceDelegateImpl
	implements
		mono.android.IGCUserPeer,
		io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeAppearanceDelegate
{
	public static final String __md_methods;
	static {
		// Two colon-separated entries, one per native method below, each giving its name, JVM
		// signature, managed handler and invoker type; adding a delegate method needs a matching
		// entry here.
		__md_methods = 
			"n_getPolygonStyle:(Lio/gallero/sdk/barcode/ui/BarcodePolygonsView$BarcodePolygonStyle;Lio/gallero/sdk/barcode/entity/BarcodeItem;)Lio/gallero/sdk/barcode/ui/BarcodePolygonsView$BarcodePolygonStyle;:GetGetPolygonStyle_Lio_gallero_sdk_barcode_ui_BarcodePolygonsView_BarcodePolygonStyle_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView/IBarcodeAppearanceDelegateInvoker, DocumentSDK.NET.Droid\n" +
			"n_getTextViewStyle:(Lio/gallero/sdk/barcode/ui/BarcodePolygonsView$BarcodeTextViewStyle;Lio/gallero/sdk/barcode/entity/BarcodeItem;)Lio/gallero/sdk/barcode/ui/BarcodePolygonsView$BarcodeTextViewStyle;:GetGetTextViewStyle_Lio_gallero_sdk_barcode_ui_BarcodePolygonsView_BarcodeTextViewStyle_Lio_gallero_sdk_barcode_entity_BarcodeItem_Handler:IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView/IBarcodeAppearanceDelegateInvoker, DocumentSDK.NET.Droid\n" +
			"";
		// Binds the native methods below to their managed .NET handlers
		mono.android.Runtime.register ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView+BarcodeAppearanceDelegateImpl, DocumentSDK.NET.Droid", BarcodePolygonsView_BarcodeAppearanceDelegateImpl.class, __md_methods);
	}


	public BarcodePolygonsView_BarcodeAppearanceDelegateImpl ()
	{
		super ();
		// The exact-class check keeps subclasses from being activated as this managed type.
		if (getClass () == BarcodePolygonsView_BarcodeAppearanceDelegateImpl.class)
			mono.android.TypeManager.Activate ("IO.Gallero.Sdk.Barcode.UI.BarcodePolygonsView+BarcodeAppearanceDelegateImpl, DocumentSDK.NET.Droid", "", this, new java.lang.Object[] {  });
	}


	public io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle getPolygonStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item)
	{
		// The incoming style and item pass through unchanged, so the result depends entirely on
		// the managed handler.
		return n_getPolygonStyle (style, item);
	}

	private native io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle n_getPolygonStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodePolygonStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item);


	public io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle getTextViewStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item)
	{
		// Same forwarding as the polygon style, but for the text label drawn with each barcode.
		return n_getTextViewStyle (style, item);
	}

	private native io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle n_getTextViewStyle (io.gallero.sdk.barcode.ui.BarcodePolygonsView.BarcodeTextViewStyle style, io.gallero.sdk.barcode.entity.BarcodeItem item);

	private java.util.ArrayList refList;
	/**
	 * The list is created on first use and may hold duplicates, since `add` never checks for an
	 * existing entry.
	 */
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Empties the list but keeps it allocated; if nothing was ever added, `refList` is still null
	 * and the call does nothing.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
