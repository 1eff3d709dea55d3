/*
 * Binds the generic text description layout: a root FrameLayout with one finder_description
 * TextView. inflate always ends in bind, which finds the text view below the root or throws a
 * NullPointerException carrying its resource name.
 */
package io.gallero.sdk.ui.generictext.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;

/**
 * View binding of the layout gallero_sdk_generic_text_description_view.
 */
public final class GalleroSdkGenericTextDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView finderDescription;

  private GalleroSdkGenericTextDescriptionViewBinding(@NonNull FrameLayout rootView, @NonNull TextView finderDescription) {
    this.rootView = rootView;
    this.finderDescription = finderDescription;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericTextDescriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericTextDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.gallero_sdk_generic_text_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericTextDescriptionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing finder_description is the sole path to the
      // throw below. Its message ends in …:id/finder_description.
      id = R.id.finder_description;
      TextView finderDescription = ViewBindings.findChildViewById(rootView, id);
      if (finderDescription == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root. Any other root type throws ClassCastException here,
      // even though the text view was found.
      return new GalleroSdkGenericTextDescriptionViewBinding((FrameLayout) rootView, finderDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
