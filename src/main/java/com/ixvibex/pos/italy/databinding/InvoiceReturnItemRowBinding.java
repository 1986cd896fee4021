/*
 * Binds the invoice_return_item_row layout: a LinearLayout root holding a CheckBox, a LinearLayout
 * for modifiers and two TextViews for name and price. inflate creates the tree, and bind looks up
 * the four children in field order, returning a binding only when all exist. The ids item_name and
 * item_price are the same ones the modifier row binding uses, and lookups return the first match
 * in tree order. If bind runs on an item row that already holds modifier rows, it may pick up one
 * of their views.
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

public final class InvoiceReturnItemRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Held as CheckBox, so the view under item_check must be a CheckBox or subclass for bind to
   * succeed.
   */
  @NonNull
  public final CheckBox itemCheck;

  /**
   * Bind only requires this container to exist; it may be empty, and callers can add other views
   * into it afterwards.
   */
  @NonNull
  public final LinearLayout itemModifiersContainer;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemPrice;

  private InvoiceReturnItemRowBinding(@NonNull LinearLayout rootView, @NonNull CheckBox itemCheck,
      @NonNull LinearLayout itemModifiersContainer, @NonNull TextView itemName,
      @NonNull TextView itemPrice) {
    this.rootView = rootView;
    this.itemCheck = itemCheck;
    this.itemModifiersContainer = itemModifiersContainer;
    this.itemName = itemName;
    this.itemPrice = itemPrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceReturnItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceReturnItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout parameters fit it. Attaching, when requested, happens below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.invoice_return_item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceReturnItemRowBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    missingId: {
      // item_check is looked up first, so a row missing several children reports item_check before
      // any other id.
      id = R.id.item_check;
      CheckBox itemCheck = ViewBindings.findChildViewById(rootView, id);
      if (itemCheck == null) {
        break missingId;
      }

      id = R.id.item_modifiers_container;
      LinearLayout itemModifiersContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemModifiersContainer == null) {
        break missingId;
      }

      id = R.id.item_name;
      TextView itemName = ViewBindings.findChildViewById(rootView, id);
      if (itemName == null) {
        break missingId;
      }

      id = R.id.item_price;
      TextView itemPrice = ViewBindings.findChildViewById(rootView, id);
      if (itemPrice == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the root cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new InvoiceReturnItemRowBinding((LinearLayout) rootView, itemCheck,
          itemModifiersContainer, itemName, itemPrice);
    }
    // Reached only through a break, with id holding the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
