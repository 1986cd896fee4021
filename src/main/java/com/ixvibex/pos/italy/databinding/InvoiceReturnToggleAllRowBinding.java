/*
 * Gives typed access to the checkbox and description text of the invoice_return_toggle_all_row
 * layout. Both inflate overloads build the view tree and pass it to bind, which resolves the two
 * children once and keeps them in final fields. bind can also wrap a row that other code has
 * already inflated.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class InvoiceReturnToggleAllRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox toggleAllCheckbox;

  @NonNull
  public final TextView toggleAllDesc;

  private InvoiceReturnToggleAllRowBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox toggleAllCheckbox, @NonNull TextView toggleAllDesc) {
    this.rootView = rootView;
    this.toggleAllCheckbox = toggleAllCheckbox;
    this.toggleAllDesc = toggleAllDesc;
  }

  /**
   * Overrides the ViewBinding method with a narrower LinearLayout return type, which matches the
   * cast bind applies to the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceReturnToggleAllRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceReturnToggleAllRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the inflater the parent with attachToRoot false lets it build layout params from that
    // parent without adding the view. Attachment happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_return_toggle_all_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceReturnToggleAllRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.toggle_all_checkbox;
      CheckBox toggleAllCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (toggleAllCheckbox == null) {
        break missingId;
      }

      id = R.id.toggle_all_desc;
      TextView toggleAllDesc = ViewBindings.findChildViewById(rootView, id);
      if (toggleAllDesc == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails with ClassCastException at this
      // cast.
      return new InvoiceReturnToggleAllRowBinding((LinearLayout) rootView, toggleAllCheckbox,
          toggleAllDesc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
