/*
 * Binds the invoice_return_item_picker_dialog layout, a LinearLayout root holding a title text, a
 * RecyclerView list and a close image button. Either inflate variant ends in bind, which resolves
 * the three children in order and fails on the first one absent. The fields are final, so a
 * binding stays tied to the views found at bind time.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class InvoiceReturnItemPickerDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView invoiceReturnDialogTitle;

  @NonNull
  public final RecyclerView itemToReturnList;

  @NonNull
  public final ImageButton resoDialogClose;

  private InvoiceReturnItemPickerDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView invoiceReturnDialogTitle, @NonNull RecyclerView itemToReturnList,
      @NonNull ImageButton resoDialogClose) {
    this.rootView = rootView;
    this.invoiceReturnDialogTitle = invoiceReturnDialogTitle;
    this.itemToReturnList = itemToReturnList;
    this.resoDialogClose = resoDialogClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceReturnItemPickerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceReturnItemPickerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.invoice_return_item_picker_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceReturnItemPickerDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in title, list, close order. If both the list and the close button are absent,
    // only the list's ID is named, because the first break ends the search.
    missingId: {
      id = R.id.invoice_return_dialog_title;
      TextView invoiceReturnDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (invoiceReturnDialogTitle == null) {
        break missingId;
      }

      id = R.id.item_to_return_list;
      RecyclerView itemToReturnList = ViewBindings.findChildViewById(rootView, id);
      if (itemToReturnList == null) {
        break missingId;
      }

      id = R.id.reso_dialog_close;
      ImageButton resoDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (resoDialogClose == null) {
        break missingId;
      }

      return new InvoiceReturnItemPickerDialogBinding((LinearLayout) rootView,
          invoiceReturnDialogTitle, itemToReturnList, resoDialogClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
