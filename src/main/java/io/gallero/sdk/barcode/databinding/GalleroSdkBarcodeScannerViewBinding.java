/*
 * Binds the views of the gallero_sdk_barcode_scanner_view layout to typed fields. The inflate
 * overloads inflate the layout, optionally attach it to a parent, and pass the root to bind. bind
 * finds the polygon view and then the finder overlay by ID, and casts the root into the container
 * type. If a child is missing, it throws NullPointerException naming that child's resource.
 * rootView and galleroCameraView always refer to the same object.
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

import io.gallero.sdk.barcode.ui.BarcodePolygonsView;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;

/**
 * Binds a layout whose GalleroCameraContainerView root holds a polygon view and a finder overlay.
 */
public final class GalleroSdkBarcodeScannerViewBinding implements ViewBinding {
  @NonNull
  public final GalleroCameraContainerView rootView;

  @NonNull
  public final BarcodePolygonsView barcodesPolygonView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  /**
   * Holds the same instance as rootView, exposed under a second name.
   */
  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  public GalleroSdkBarcodeScannerViewBinding(@NonNull GalleroCameraContainerView rootView,
      @NonNull BarcodePolygonsView barcodesPolygonView, @NonNull FinderOverlayView finderOverlay,
      @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.barcodesPolygonView = barcodesPolygonView;
    this.finderOverlay = finderOverlay;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public GalleroCameraContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the layout gets no parent layout parameters and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so that the layout root is returned, then adds it to the parent itself
    // if asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_scanner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeScannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order inside this labeled block, and each miss breaks out with id set to the
    // ID that failed. If both children are missing, the exception names barcodes_polygon_view,
    // because it is checked first.
    missingId: {
      id = R.id.barcodes_polygon_view;
      BarcodePolygonsView barcodesPolygonView =
          (BarcodePolygonsView) ViewBindings.findChildViewById(rootView, id);
      if (barcodesPolygonView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay =
          (FinderOverlayView) ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      // Reached only after both children are found. Throws ClassCastException if the root is not a
      // GalleroCameraContainerView.
      GalleroCameraContainerView galleroCameraView = (GalleroCameraContainerView) rootView;

      return new GalleroSdkBarcodeScannerViewBinding((GalleroCameraContainerView) rootView,
          barcodesPolygonView, finderOverlay, galleroCameraView);
    }
    // Converts the failing numeric id to its package:type/name form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
