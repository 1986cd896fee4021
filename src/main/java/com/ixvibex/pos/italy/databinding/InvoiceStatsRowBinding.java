/*
 * Binds the invoice_stats_row layout, a LinearLayout row of TextView cells plus a FrameLayout and
 * a Button, to public final fields. inflate builds the row, optionally adds it to a parent, and
 * hands it to bind. bind looks up all nine children in a fixed order and constructs the binding
 * only after every lookup succeeds. Callers then read or set the cells through the fields instead
 * of searching the view tree again.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class InvoiceStatsRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cell1;

  @NonNull
  public final TextView cell1bis;

  @NonNull
  public final TextView cell2;

  @NonNull
  public final TextView cell3;

  @NonNull
  public final TextView cell4;

  @NonNull
  public final TextView cell5;

  /**
   * Looked up by its own ID; the Button field below is also found directly from the root, not
   * through this FrameLayout.
   */
  @NonNull
  public final FrameLayout cellInvoiceReturned;

  @NonNull
  public final Button cellInvoiceReturnedTag;

  @NonNull
  public final TextView cellz;

  private InvoiceStatsRowBinding(@NonNull LinearLayout rootView, @NonNull TextView cell1,
      @NonNull TextView cell1bis, @NonNull TextView cell2, @NonNull TextView cell3,
      @NonNull TextView cell4, @NonNull TextView cell5, @NonNull FrameLayout cellInvoiceReturned,
      @NonNull Button cellInvoiceReturnedTag, @NonNull TextView cellz) {
    this.rootView = rootView;
    this.cell1 = cell1;
    this.cell1bis = cell1bis;
    this.cell2 = cell2;
    this.cell3 = cell3;
    this.cell4 = cell4;
    this.cell5 = cell5;
    this.cellInvoiceReturned = cellInvoiceReturned;
    this.cellInvoiceReturnedTag = cellInvoiceReturnedTag;
    this.cellz = cellz;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceStatsRowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater generates no layout params for the root, so its layout_
    // attributes are not kept, and a container later gives it default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InvoiceStatsRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.invoice_stats_row, parent, false);
    if (attachToParent) {
      // Setting attachToParent to true requires a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceStatsRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block to one shared error path. Java keeps
    // labels and variables in separate namespaces, so the String named missingId below does not
    // clash with it.
    missingId: {
      id = R.id.cell1;
      TextView cell1 = ViewBindings.findChildViewById(rootView, id);
      if (cell1 == null) {
        break missingId;
      }

      id = R.id.cell1bis;
      TextView cell1bis = ViewBindings.findChildViewById(rootView, id);
      if (cell1bis == null) {
        break missingId;
      }

      id = R.id.cell2;
      TextView cell2 = ViewBindings.findChildViewById(rootView, id);
      if (cell2 == null) {
        break missingId;
      }

      id = R.id.cell3;
      TextView cell3 = ViewBindings.findChildViewById(rootView, id);
      if (cell3 == null) {
        break missingId;
      }

      id = R.id.cell4;
      TextView cell4 = ViewBindings.findChildViewById(rootView, id);
      if (cell4 == null) {
        break missingId;
      }

      id = R.id.cell5;
      TextView cell5 = ViewBindings.findChildViewById(rootView, id);
      if (cell5 == null) {
        break missingId;
      }

      id = R.id.cell_invoice_returned;
      FrameLayout cellInvoiceReturned = ViewBindings.findChildViewById(rootView, id);
      if (cellInvoiceReturned == null) {
        break missingId;
      }

      id = R.id.cell_invoice_returned_tag;
      Button cellInvoiceReturnedTag = ViewBindings.findChildViewById(rootView, id);
      if (cellInvoiceReturnedTag == null) {
        break missingId;
      }

      id = R.id.cellz;
      TextView cellz = ViewBindings.findChildViewById(rootView, id);
      if (cellz == null) {
        break missingId;
      }

      // If cell3 were absent, cell1, cell1bis and cell2 would be found, id would still hold
      // R.id.cell3 at the break, and the exception would name that ID. Views found before it are
      // dropped.
      return new InvoiceStatsRowBinding((LinearLayout) rootView, cell1, cell1bis, cell2, cell3,
          cell4, cell5, cellInvoiceReturned, cellInvoiceReturnedTag, cellz);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
