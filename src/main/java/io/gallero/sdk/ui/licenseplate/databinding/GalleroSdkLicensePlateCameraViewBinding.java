/*
 * Binds the license plate camera layout: a root FrameLayout with the top toolbar, cancel view,
 * finder overlay, flash icon, camera container and nested permission placeholder. This is the same
 * set of views as the generic document camera binding. Both inflate overloads feed bind, which
 * resolves the six children in that order and throws a NullPointerException naming the first one
 * missing. A returned binding therefore has every field set.
 */
package io.gallero.sdk.ui.licenseplate.databinding;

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
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.TintableImageButton;

/**
 * View binding of the layout gallero_sdk_license_plate_camera_view.
 */
public final class GalleroSdkLicensePlateCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  /**
   * Typed as the placeholder layout's binding, so callers go through it to reach the placeholder's
   * own children.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  @NonNull
  public final CancelView cancelView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final TintableImageButton flashIcon;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  private GalleroSdkLicensePlateCameraViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout cameraTopToolbar, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView, @NonNull CancelView cancelView, @NonNull FinderOverlayView finderOverlay, @NonNull TintableImageButton flashIcon, @NonNull GalleroCameraContainerView galleroCameraView) {
    this.rootView = rootView;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cameraPermissionView = cameraPermissionView;
    this.cancelView = cancelView;
    this.finderOverlay = finderOverlay;
    this.flashIcon = flashIcon;
    this.galleroCameraView = galleroCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkLicensePlateCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: nothing is attached, and the root's layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkLicensePlateCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so that root is the inflated layout rather than parent. If attachToParent is
    // true, the caller must pass a parent, since addView is called on it.
    View root = inflater.inflate(R.layout.gallero_sdk_license_plate_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkLicensePlateCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup and read only after a break, so it names the view that was
    // missing. For example, with the toolbar present but camera_permission_view absent, the error
    // cites camera_permission_view and cancelView is never searched.
    missingId: {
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
      // The found placeholder root is handed to its own binding's bind before the next lookup
      // runs.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView_);

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      TintableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      // Reached only once every lookup succeeds. A root that is not a FrameLayout throws
      // ClassCastException here.
      return new GalleroSdkLicensePlateCameraViewBinding((FrameLayout) rootView, cameraTopToolbar, cameraPermissionView, cancelView, finderOverlay, flashIcon, galleroCameraView);
    }
    // Turns the numeric id into its package:id/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
