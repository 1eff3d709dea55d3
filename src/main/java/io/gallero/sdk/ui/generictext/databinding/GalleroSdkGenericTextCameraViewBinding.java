/*
 * Binds the generic text camera layout's root FrameLayout and eight required children. These are
 * the camera container, finder overlay, word box preview, top toolbar, cancel view, a flash
 * ToggleButton, a flash icon button and the nested permission placeholder. Both inflate overloads
 * end in bind, which resolves the children one by one in that order. It throws a
 * NullPointerException naming the first missing id, so any returned binding holds all of them.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;
import io.gallero.sdk.ui.base.databinding.GalleroSdkCameraViewPermissionPlaceholderBinding;
import io.gallero.sdk.ui.camera.FinderOverlayView;
import io.gallero.sdk.ui.camera.GalleroCameraContainerView;
import io.gallero.sdk.ui.view.generictext.WordboxPreviewView;
import io.gallero.sdk.ui.view.widget.CancelView;
import io.gallero.sdk.ui.view.widget.TintableImageButton;

/**
 * View binding of the layout gallero_sdk_generic_text_camera_view.
 */
public final class GalleroSdkGenericTextCameraViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final GalleroCameraContainerView galleroCameraView;

  @NonNull
  public final FinderOverlayView finderOverlay;

  @NonNull
  public final WordboxPreviewView wordboxPreview;

  @NonNull
  public final LinearLayout cameraTopToolbar;

  @NonNull
  public final CancelView cancelView;

  /**
   * Unlike the document and license plate camera bindings, this layout has both a ToggleButton and
   * a TintableImageButton for flash, and bind requires both.
   */
  @NonNull
  public final ToggleButton flashBtn;

  @NonNull
  public final TintableImageButton flashIcon;

  /**
   * The placeholder's own binding, built from the found view, so its children are reached through
   * it.
   */
  @NonNull
  public final GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView;

  private GalleroSdkGenericTextCameraViewBinding(@NonNull FrameLayout rootView, @NonNull GalleroCameraContainerView galleroCameraView, @NonNull FinderOverlayView finderOverlay, @NonNull WordboxPreviewView wordboxPreview, @NonNull LinearLayout cameraTopToolbar, @NonNull CancelView cancelView, @NonNull ToggleButton flashBtn, @NonNull TintableImageButton flashIcon, @NonNull GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView) {
    this.rootView = rootView;
    this.galleroCameraView = galleroCameraView;
    this.finderOverlay = finderOverlay;
    this.wordboxPreview = wordboxPreview;
    this.cameraTopToolbar = cameraTopToolbar;
    this.cancelView = cancelView;
    this.flashBtn = flashBtn;
    this.flashIcon = flashIcon;
    this.cameraPermissionView = cameraPermissionView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericTextCameraViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params apply to the root and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericTextCameraViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach, so root is this layout's view rather than parent. Parent must
    // be non-null when attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_text_camera_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericTextCameraViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so a break leaves id naming the failing child. The
    // order here differs from the document and license plate camera bindings. If both flashBtn and
    // camera_permission_view are missing, flashBtn is the one reported.
    missingId: {
      id = R.id.gallero_camera_view;
      GalleroCameraContainerView galleroCameraView = ViewBindings.findChildViewById(rootView, id);
      if (galleroCameraView == null) {
        break missingId;
      }

      id = R.id.finder_overlay;
      FinderOverlayView finderOverlay = ViewBindings.findChildViewById(rootView, id);
      if (finderOverlay == null) {
        break missingId;
      }

      id = R.id.wordbox_preview;
      WordboxPreviewView wordboxPreview = ViewBindings.findChildViewById(rootView, id);
      if (wordboxPreview == null) {
        break missingId;
      }

      id = R.id.cameraTopToolbar;
      LinearLayout cameraTopToolbar = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopToolbar == null) {
        break missingId;
      }

      id = R.id.cancelView;
      CancelView cancelView = ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.flashBtn;
      ToggleButton flashBtn = ViewBindings.findChildViewById(rootView, id);
      if (flashBtn == null) {
        break missingId;
      }

      id = R.id.flash_icon;
      TintableImageButton flashIcon = ViewBindings.findChildViewById(rootView, id);
      if (flashIcon == null) {
        break missingId;
      }

      id = R.id.camera_permission_view;
      View cameraPermissionView_ = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionView_ == null) {
        break missingId;
      }
      // The placeholder's root view is wrapped by its own binding only after it has been found.
      GalleroSdkCameraViewPermissionPlaceholderBinding cameraPermissionView = GalleroSdkCameraViewPermissionPlaceholderBinding.bind(cameraPermissionView_);

      // Reached only when all eight lookups pass. The root must be a FrameLayout, otherwise the
      // cast throws ClassCastException.
      return new GalleroSdkGenericTextCameraViewBinding((FrameLayout) rootView, galleroCameraView, finderOverlay, wordboxPreview, cameraTopToolbar, cancelView, flashBtn, flashIcon, cameraPermissionView);
    }
    // The message carries the full resource name, such as …:id/wordbox_preview, not the bare
    // numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
