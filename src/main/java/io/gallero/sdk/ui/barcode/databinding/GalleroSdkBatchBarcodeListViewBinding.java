/*
 * Gives typed access to the views of the batch barcode list layout, whose root is a
 * CoordinatorLayout. Its views are a bottom sheet with its peek arrow, clear and submit buttons, a
 * codes count text, an empty view and a recycler view. inflate creates the layout and passes the
 * root to bind. bind requires all seven views and builds the binding only when each one is found.
 */
package io.gallero.sdk.ui.barcode.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;

/**
 * View binding of the layout gallero_sdk_batch_barcode_list_view.
 */
public final class GalleroSdkBatchBarcodeListViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout batchBarcodeBottomSheet;

  @NonNull
  public final ImageView batchBarcodeBottomSheetPeekArrow;

  @NonNull
  public final Button batchBarcodeClearButton;

  @NonNull
  public final TextView batchBarcodeCodesCount;

  @NonNull
  public final Button batchBarcodeSubmitButton;

  @NonNull
  public final TextView batchBarcodeVerticalEmptyView;

  @NonNull
  public final RecyclerView batchBarcodeVerticalRecyclerView;

  /**
   * Private, so instances come only from bind, with all seven views present.
   */
  private GalleroSdkBatchBarcodeListViewBinding(@NonNull CoordinatorLayout rootView, @NonNull LinearLayout batchBarcodeBottomSheet, @NonNull ImageView batchBarcodeBottomSheetPeekArrow, @NonNull Button batchBarcodeClearButton, @NonNull TextView batchBarcodeCodesCount, @NonNull Button batchBarcodeSubmitButton, @NonNull TextView batchBarcodeVerticalEmptyView, @NonNull RecyclerView batchBarcodeVerticalRecyclerView) {
    this.rootView = rootView;
    this.batchBarcodeBottomSheet = batchBarcodeBottomSheet;
    this.batchBarcodeBottomSheetPeekArrow = batchBarcodeBottomSheetPeekArrow;
    this.batchBarcodeClearButton = batchBarcodeClearButton;
    this.batchBarcodeCodesCount = batchBarcodeCodesCount;
    this.batchBarcodeSubmitButton = batchBarcodeSubmitButton;
    this.batchBarcodeVerticalEmptyView = batchBarcodeVerticalEmptyView;
    this.batchBarcodeVerticalRecyclerView = batchBarcodeVerticalRecyclerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root for bind; with true it would
    // return the parent.
    View root = inflater.inflate(R.layout.gallero_sdk_batch_barcode_list_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkBatchBarcodeListViewBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so that after a break it names the view that was
    // missing.
    int id;
    missingId: {
      // Lookups run in field order, and the first failure ends them.
      id = R.id.batch_barcode_bottom_sheet;
      LinearLayout batchBarcodeBottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheet == null) {
        break missingId;
      }

      id = R.id.batch_barcode_bottom_sheet_peek_arrow;
      ImageView batchBarcodeBottomSheetPeekArrow = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeBottomSheetPeekArrow == null) {
        break missingId;
      }

      id = R.id.batch_barcode_clear_button;
      Button batchBarcodeClearButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeClearButton == null) {
        break missingId;
      }

      id = R.id.batch_barcode_codes_count;
      TextView batchBarcodeCodesCount = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeCodesCount == null) {
        break missingId;
      }

      id = R.id.batch_barcode_submit_button;
      Button batchBarcodeSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeSubmitButton == null) {
        break missingId;
      }

      id = R.id.batch_barcode_vertical_empty_view;
      TextView batchBarcodeVerticalEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalEmptyView == null) {
        break missingId;
      }

      id = R.id.batch_barcode_vertical_recycler_view;
      RecyclerView batchBarcodeVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (batchBarcodeVerticalRecyclerView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new GalleroSdkBatchBarcodeListViewBinding((CoordinatorLayout) rootView, batchBarcodeBottomSheet, batchBarcodeBottomSheetPeekArrow, batchBarcodeClearButton, batchBarcodeCodesCount, batchBarcodeSubmitButton, batchBarcodeVerticalEmptyView, batchBarcodeVerticalRecyclerView);
    }
    // Example: with no batch_barcode_clear_button in the layout, the bottom sheet and arrow are
    // found and the block breaks with id set to the clear button. The message then ends with
    // id/batch_barcode_clear_button, and the later views are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
