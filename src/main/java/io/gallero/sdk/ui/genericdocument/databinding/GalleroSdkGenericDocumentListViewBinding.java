/*
 * Binds the generic document list layout, whose root LinearLayout doubles as the bottom sheet. It
 * exposes the clear and submit buttons, the fields count text and the vertical RecyclerView.
 * inflate always leads to bind, which checks the four children in order and throws a
 * NullPointerException naming the first missing id, so a returned binding has no null fields.
 */
package io.gallero.sdk.ui.genericdocument.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.example.gallero_lib_complete.R;

/**
 * View binding of the layout gallero_sdk_generic_document_list_view.
 */
public final class GalleroSdkGenericDocumentListViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as rootView; the two fields differ only in name.
   */
  @NonNull
  public final LinearLayout genericDocumentBottomSheet;

  @NonNull
  public final Button genericDocumentClearButton;

  @NonNull
  public final TextView genericDocumentFieldsCount;

  @NonNull
  public final Button genericDocumentSubmitButton;

  @NonNull
  public final RecyclerView genericDocumentVerticalRecyclerView;

  private GalleroSdkGenericDocumentListViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout genericDocumentBottomSheet, @NonNull Button genericDocumentClearButton, @NonNull TextView genericDocumentFieldsCount, @NonNull Button genericDocumentSubmitButton, @NonNull RecyclerView genericDocumentVerticalRecyclerView) {
    this.rootView = rootView;
    this.genericDocumentBottomSheet = genericDocumentBottomSheet;
    this.genericDocumentClearButton = genericDocumentClearButton;
    this.genericDocumentFieldsCount = genericDocumentFieldsCount;
    this.genericDocumentSubmitButton = genericDocumentSubmitButton;
    this.genericDocumentVerticalRecyclerView = genericDocumentVerticalRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gallero_sdk_generic_document_list_view, parent, false);
    // With attachToParent true and a null parent, this fails with a NullPointerException. Because
    // the root is added only after an unattached inflate, root stays the layout's own view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GalleroSdkGenericDocumentListViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The bottom sheet is the root itself, so it needs no lookup or null check. The cast throws
      // ClassCastException before any child is searched if the root is not a LinearLayout.
      LinearLayout genericDocumentBottomSheet = (LinearLayout) rootView;

      id = R.id.generic_document_clear_button;
      Button genericDocumentClearButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentClearButton == null) {
        break missingId;
      }

      id = R.id.generic_document_fields_count;
      TextView genericDocumentFieldsCount = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentFieldsCount == null) {
        break missingId;
      }

      id = R.id.generic_document_submit_button;
      Button genericDocumentSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentSubmitButton == null) {
        break missingId;
      }

      id = R.id.generic_document_vertical_recycler_view;
      RecyclerView genericDocumentVerticalRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (genericDocumentVerticalRecyclerView == null) {
        break missingId;
      }

      // Reached only after all four children are found. rootView and the bottom sheet receive the
      // same reference.
      return new GalleroSdkGenericDocumentListViewBinding((LinearLayout) rootView, genericDocumentBottomSheet, genericDocumentClearButton, genericDocumentFieldsCount, genericDocumentSubmitButton, genericDocumentVerticalRecyclerView);
    }
    // id still holds the check that failed. For example, a layout lacking only the submit button
    // reports generic_document_submit_button, because the clear button and count checks passed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
