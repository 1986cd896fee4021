/*
 * Binds the invoice_return_item_modifier_row layout, a LinearLayout root with two TextView
 * children, item_name and item_price. inflate creates the tree and passes it to bind. bind finds
 * both children and builds the binding, or throws a NullPointerException naming the first id it
 * could not find.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class InvoiceReturnItemModifierRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  /**
   * Stores the two text views and the root; bind has already rejected any null.
   */
  private InvoiceReturnItemModifierRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemName, @NonNull TextView itemPrice) {
    this.rootView = rootView;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceReturnItemModifierRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceReturnItemModifierRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_return_item_modifier_row, parent, false);
    // Attaching happens before binding, so a failed bind still leaves the new row inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceReturnItemModifierRowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      // item_name is checked first, so if both children are missing the error names item_name.
      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new InvoiceReturnItemModifierRowBinding((LinearLayout) rootView, itemName, itemPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
