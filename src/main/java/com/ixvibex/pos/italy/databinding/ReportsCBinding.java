/*
 * Binds the reports_c layout, which holds two buttons and is inflated directly into a caller's
 * parent, making that parent the binding's root. Only the inflate that takes a required parent
 * exists, and bind can also wrap a parent the layout was already added to.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;

public final class ReportsCBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button electronicInvoiceExport;

  @NonNull
  public final Button electronicInvoiceRescanStatus;

  private ReportsCBinding(@NonNull View rootView, @NonNull Button electronicInvoiceExport,
      @NonNull Button electronicInvoiceRescanStatus) {
    this.rootView = rootView;
    this.electronicInvoiceExport = electronicInvoiceExport;
    this.electronicInvoiceRescanStatus = electronicInvoiceRescanStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportsCBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }

    // Adds the layout's views to parent and then binds parent, so both button lookups search all
    // of parent's children. If another child already carries electronic_invoice_export, that
    // earlier view is the one bound.
    inflater.inflate(R.layout.reports_c, parent);
    return bind(parent);
  }

  @NonNull
  public static ReportsCBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.electronic_invoice_export;
      Button electronicInvoiceExport = ViewBindings.findChildViewById(rootView, id);
      if (electronicInvoiceExport == null) {
        break missingId;
      }

      id = R.id.electronic_invoice_rescan_status;
      Button electronicInvoiceRescanStatus = ViewBindings.findChildViewById(rootView, id);
      if (electronicInvoiceRescanStatus == null) {
        break missingId;
      }

      return new ReportsCBinding(rootView, electronicInvoiceExport, electronicInvoiceRescanStatus);
    }
    // Reached only through a break, where id names the button whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
