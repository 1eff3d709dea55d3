/*
 * Gives typed access to the views of the vertical barcode item layout: a swipeable LinearLayout,
 * an image, a progress bar, and title and subtitle text views, all of them required. bind looks
 * them up below the root in field order and stops at the first one missing. The exception
 * therefore names only that id, even if more views are absent.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;

/**
 * View binding of the layout gallero_sdk_barcode_item_vertical.
 */
public final class GalleroSdkBarcodeItemVerticalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout batchBarcodeSwipeable;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  /**
   * Only bind calls this, so a binding never holds a null view.
   */
  private GalleroSdkBarcodeItemVerticalBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout batchBarcodeSwipeable, @NonNull ImageView image, @NonNull ProgressBar progress, @NonNull TextView subtitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.batchBarcodeSwipeable = batchBarcodeSwipeable;
    this.image = image;
    this.progress = progress;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns the new root; attaching, when asked
    // for, happens separately.
    View root = inflater.inflate(R.layout.gallero_sdk_barcode_item_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBarcodeItemVerticalBinding bind(@NonNull View rootView) {
    // id tracks the current lookup; break skips the return and leaves id at the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.batch_barcode_swipeable;
      LinearLayout batchBarcodeSwipeable = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSwipeable == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; any other root type throws ClassCastException here.
      return new GalleroSdkBarcodeItemVerticalBinding((FrameLayout) rootView, batchBarcodeSwipeable, image, progress, subtitle, title);
    }
    // Example: a layout without a progress view passes the first two lookups, breaks at
    // R.id.progress, and the message ends with id/progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
