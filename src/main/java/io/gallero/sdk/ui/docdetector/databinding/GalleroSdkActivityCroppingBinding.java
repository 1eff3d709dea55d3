/*
 * Wraps the cropping layout's root FrameLayout and its EditPolygonView as typed fields. Both
 * inflate overloads lead into bind, which looks the polygon view up once and throws if it is
 * absent, so a returned binding never holds a null view.
 */
package io.gallero.sdk.ui.docdetector.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;
import io.gallero.sdk.ui.view.edit.EditPolygonView;

/**
 * View binding of the layout gallero_sdk_activity_cropping.
 */
public final class GalleroSdkActivityCroppingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final EditPolygonView polygonView;

  private GalleroSdkActivityCroppingBinding(@NonNull FrameLayout rootView, @NonNull EditPolygonView polygonView) {
    this.rootView = rootView;
    this.polygonView = polygonView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container supplies layout params for
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that root is the layout's own top view, which bind needs, rather than
    // the parent. When attachToParent is true, parent must be non-null or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.gallero_sdk_activity_cropping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkActivityCroppingBinding bind(@NonNull View rootView) {
    int id = R.id.polygonView;
    EditPolygonView polygonView = ViewBindings.findChildViewById(rootView, id);
    if (polygonView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast throws ClassCastException if the view handed to bind is not a FrameLayout.
    return new GalleroSdkActivityCroppingBinding((FrameLayout) rootView, polygonView);
  }
}
