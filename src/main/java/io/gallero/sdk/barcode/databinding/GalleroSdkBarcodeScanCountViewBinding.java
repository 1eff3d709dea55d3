/*
 * Binds the views of the gallero_sdk_barcode_scan_count_view layout to typed fields. Each inflate
 * overload inflates the layout, optionally adds it to a parent, then hands the root to bind. bind
 * looks up the polygon view by ID and casts the root itself, so rootView and galleroCameraView end
 * up as the same GalleroCameraXView object.
 */
package io.gallero.sdk.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.example.gallero_lib_complete.R;

import io.gallero.sdk.barcode.ui.BarcodePolygonsStaticView;
import io.gallero.sdk.ui.camera.GalleroCameraXView;

/**
 * Binds a layout whose root is a GalleroCameraXView containing a BarcodePolygonsStaticView.
 */
public final class GalleroSdkBarcodeScanCountViewBinding implements ViewBinding {
  @NonNull
  public final GalleroCameraXView rootView;

  @NonNull
  public final BarcodePolygonsStaticView barcodesPolygonView;

  /**
   * Holds the same instance as rootView, under a second name.
   */
  @NonNull
  public final GalleroCameraXView galleroCameraView;

  public GalleroSdkBarcodeScanCountViewBinding(@NonNull GalleroCameraXView rootView,
      @NonNull BarcodePolygonsStaticView barcodesPolygonView,
      @NonNull GalleroCameraXView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public GalleroCameraXView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout is inflated without parent layout parameters and is
    // never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false even when attaching, so the call returns the layout root
    // rather than the parent; the root is then added explicitly. Passing attachToParent true with
    // a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scan_count_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeScanCountViewBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block while id still holds the ID being searched
    // for. The code after the block uses it to name the missing view.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsStaticView barcodesPolygonView =
          (BarcodePolygonsStaticView) ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a GalleroCameraXView.
      GalleroCameraXView galleroCameraView = (GalleroCameraXView) rootView;

      return new GalleroSdkBarcodeScanCountViewBinding((GalleroCameraXView) rootView,
          barcodesPolygonView, galleroCameraView);
    }
    // Reached only when the polygon view is absent. getResourceName turns the numeric id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
