/*
 * Gives typed access to the camera permission placeholder layout: a description text, an icon and
 * an enable-camera button inside a LinearLayout root. bind looks up the three children and throws
 * for the first one missing. The barcode camera binding calls it for its included copy of this
 * layout.
 */
package io.gallero.sdk.ui.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;

/**
 * View binding of the layout gallero_sdk_camera_view_permission_placeholder.
 */
public final class GalleroSdkCameraViewPermissionPlaceholderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cameraPermissionDescription;

  @NonNull
  public final ImageView cameraPermissionIcon;

  /**
   * Set to the root itself in bind, so this field and getRoot() return the same LinearLayout.
   */
  @NonNull
  public final LinearLayout cameraPermissionView;

  @NonNull
  public final Button enableCameraBtn;

  /**
   * Private; bind is the only caller.
   */
  private GalleroSdkCameraViewPermissionPlaceholderBinding(@NonNull LinearLayout rootView, @NonNull TextView cameraPermissionDescription, @NonNull ImageView cameraPermissionIcon, @NonNull LinearLayout cameraPermissionView, @NonNull Button enableCameraBtn) {
    this.rootView = rootView;
    this.cameraPermissionDescription = cameraPermissionDescription;
    this.cameraPermissionIcon = cameraPermissionIcon;
    this.cameraPermissionView = cameraPermissionView;
    this.enableCameraBtn = enableCameraBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkCameraViewPermissionPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the new root, which bind needs; addView
    // attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.gallero_sdk_camera_view_permission_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkCameraViewPermissionPlaceholderBinding bind(@NonNull View rootView) {
    // id follows the lookups, so that a break reports the missing view.
    int id;
    missingId: {
      id = R.id.camera_permission_description;
      TextView cameraPermissionDescription = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionDescription == null) {
        break missingId;
      }

      id = R.id.camera_permission_icon;
      ImageView cameraPermissionIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraPermissionIcon == null) {
        break missingId;
      }

      id = R.id.enable_camera_btn;
      Button enableCameraBtn = ViewBindings.findChildViewById(rootView, id);
      if (enableCameraBtn == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as cameraPermissionView, and is not looked up;
      // the cast needs it to be a LinearLayout.
      return new GalleroSdkCameraViewPermissionPlaceholderBinding((LinearLayout) rootView, cameraPermissionDescription, cameraPermissionIcon, (LinearLayout) rootView, enableCameraBtn);
    }
    // Builds the message from the full resource name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
