/*
 * Gives typed access to the views of the barcode camera layout. inflate creates the layout and
 * hands its root to bind. bind finds each required view below the root in a fixed order and builds
 * the binding through the private constructor, or throws naming the first view it could not find.
 * The included permission placeholder is bound by its own binding class, so its children are
 * checked as well.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;
import io.gallero.sdk.barcode.ui.BarcodeScannerView;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.TintableImageButton;

/**
 * View binding of the layout gallero_sdk_barcode_camera_view.
 */
public final class GalleroSdkBarcodeCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BarcodeScannerView barcodeScannerView;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  /**
   * Binding of the included placeholder; its views are reached through this object rather than as
   * fields here.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final TintableImageButton flashIcon;

  /**
   * Private so that bind is the only way in, which guarantees every field is set.
   */
  private GalleroSdkBarcodeCameraViewBinding(@NonNull FrameLayout rootView, @NonNull BarcodeScannerView barcodeScannerView, @NonNull LinearLayout cameraTopToolbar, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull CancelView cancelView, @NonNull TintableImageButton flashIcon) {
    this.rootView = rootView;
    this.barcodeScannerView = barcodeScannerView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cancelView = cancelView;
    this.flashIcon = flashIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because with true the inflater would return the parent instead
    // of the new root. The parent only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeCameraViewBinding bind(@NonNull View rootView) {
    // Holds the id being looked up. A failed lookup breaks out of the block with id still naming
    // that view, which the message below reports.
    int id;
    missingId: {
      id = R.id.barcode_scanner_view;
      BarcodeScannerView barcodeScannerView = ViewBindings.findChildViewById(rootView, id);
      if (barcodeScannerView == null) {
        break missingId;
      }

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      View cameraPermissionView_ = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView_ == null) {
        break missingId;
      }
      // The placeholder is found as a plain View and bound by its own bind, which throws its own
      // exception if one of its children is missing.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView_);

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      TintableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      // The root must be a FrameLayout, else this cast throws ClassCastException.
      return new GalleroSdkBarcodeCameraViewBinding((FrameLayout) rootView, barcodeScannerView, cameraTopToolbar, cameraPermissionView, cancelView, flashIcon);
    }
    // getResourceName gives the full package:type/name form of the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
