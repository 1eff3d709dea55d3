/*
 * Binds the generic text activity layout: a root FrameLayout holding a single TextDataCameraView.
 * inflate delegates to bind, which finds that view or throws a NullPointerException with its
 * resource name, so the field is never null once the binding exists.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;
import io.gallero.sdk.ui.view.generictext.TextDataCameraView;

/**
 * View binding of the layout gallero_sdk_activity_generic_text_camera.
 */
public final class GalleroSdkActivityGenericTextCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextDataCameraView genericTextCameraView;

  private GalleroSdkActivityGenericTextCameraBinding(@NonNull FrameLayout rootView, @NonNull TextDataCameraView genericTextCameraView) {
    this.rootView = rootView;
    this.genericTextCameraView = genericTextCameraView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // An unattached inflate keeps root as the layout's top view. addView then attaches it only
    // when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_generic_text_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityGenericTextCameraBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one check, a missing genericTextCameraView is the only way to reach the throw
      // below.
      id = R.id.genericTextCameraView;
      TextDataCameraView genericTextCameraView = ViewBindings.findChildViewById(rootView, id);
      if (genericTextCameraView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a FrameLayout, even though the
      // camera view was found.
      return new GalleroSdkActivityGenericTextCameraBinding((FrameLayout) rootView, genericTextCameraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
