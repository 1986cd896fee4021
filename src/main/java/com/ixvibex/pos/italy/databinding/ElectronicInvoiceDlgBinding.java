/*
 * Binds every required view of the electronic_invoice_dlg layout to typed final fields, so callers
 * reach them without repeated findViewById calls. Either inflate method builds the view tree from
 * that layout and hands it to bind. bind can also be called directly on a tree inflated elsewhere.
 * bind looks up each required child by id in field order and passes the results to the private
 * constructor. If a child is absent, binding stops with a NullPointerException naming the first
 * missing id, so a binding object exists only when every view was found.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

/**
 * Instances come only from bind, since the constructor is private, and every field is final and
 * set once from a lookup that has already been checked for null.
 */
public final class ElectronicInvoiceDlgBinding implements ViewBinding {
  /**
   * Top of the bound tree, returned by getRoot; bind casts the root to LinearLayout, so a layout
   * whose root element is another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields, constructor parameters and lookups in bind all follow the same order; adding or
   * removing a view means changing all three places together.
   */
  @NonNull
  public final TableRow codFiscContainer;

  @NonNull
  public final LinearLayout customerSelectButtons;

  @NonNull
  public final TableRow customerTypeContainer;

  @NonNull
  public final Spinner customerTypePicker;

  @NonNull
  public final TableRow destinatarioLayout;

  @NonNull
  public final TextView electronicInvoiceHeader;

  /**
   * Not a separate child: bind assigns this from the root itself, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout electronicInvoiceRoot;

  @NonNull
  public final TableRow gybCodeContainer;

  @NonNull
  public final TableRow gybRecoverContainer;

  @NonNull
  public final EditText invoiceAddress;

  @NonNull
  public final EditText invoiceCausale;

  @NonNull
  public final EditText invoiceCity;

  @NonNull
  public final EditText invoiceCodFisc;

  @NonNull
  public final EditText invoiceCountry;

  @NonNull
  public final TextView invoiceDateTime;

  @NonNull
  public final TableRow invoiceDateTimeRow;

  @NonNull
  public final EditText invoiceDenomination;

  @NonNull
  public final EditText invoiceDestinatarioCode;

  @NonNull
  public final ImageButton invoiceEditBtn;

  @NonNull
  public final TextView invoiceError;

  @NonNull
  public final TableRow invoiceErrorRow;

  @NonNull
  public final ImageButton invoiceExitBtn;

  @NonNull
  public final EditText invoiceFamilyName;

  @NonNull
  public final EditText invoiceFirstName;

  @NonNull
  public final TextView invoiceGybCode;

  @NonNull
  public final TextView invoiceGybRecoverCode;

  @NonNull
  public final EditText invoicePartitaIva;

  @NonNull
  public final EditText invoicePec;

  @NonNull
  public final EditText invoiceProv;

  @NonNull
  public final TextView invoiceStatus;

  @NonNull
  public final TextView invoiceXml;

  @NonNull
  public final TextView invoiceXsd;

  @NonNull
  public final EditText invoiceZip;

  @NonNull
  public final TableRow partitaIvaContainer;

  @NonNull
  public final TableRow pecLayout;

  /**
   * Held as TextView, so the view under the progressBar id must be a TextView or subclass, and
   * callers get TextView methods on it.
   */
  @NonNull
  public final TextView progressBar;

  @NonNull
  public final RelativeLayout progressBarLayout;

  @NonNull
  public final CustomButton recoverInvoiceBtn;

  @NonNull
  public final LinearLayout recoverInvoiceLayout;

  @NonNull
  public final TextView recoverInvoiceMsgTv;

  @NonNull
  public final TableRow xmlContainer;

  @NonNull
  public final TableRow xsdLayout;

  /**
   * Only stores references and checks nothing; bind has rejected every null before calling it.
   * Many neighbouring parameters share a type (TableRow, EditText, TextView), so a swapped
   * argument would still compile and silently bind the wrong view to a field.
   */
  private ElectronicInvoiceDlgBinding(@NonNull LinearLayout rootView,
      @NonNull TableRow codFiscContainer, @NonNull LinearLayout customerSelectButtons,
      @NonNull TableRow customerTypeContainer, @NonNull Spinner customerTypePicker,
      @NonNull TableRow destinatarioLayout, @NonNull TextView electronicInvoiceHeader,
      @NonNull LinearLayout electronicInvoiceRoot, @NonNull TableRow gybCodeContainer,
      @NonNull TableRow gybRecoverContainer, @NonNull EditText invoiceAddress,
      @NonNull EditText invoiceCausale, @NonNull EditText invoiceCity,
      @NonNull EditText invoiceCodFisc, @NonNull EditText invoiceCountry,
      @NonNull TextView invoiceDateTime, @NonNull TableRow invoiceDateTimeRow,
      @NonNull EditText invoiceDenomination, @NonNull EditText invoiceDestinatarioCode,
      @NonNull ImageButton invoiceEditBtn, @NonNull TextView invoiceError,
      @NonNull TableRow invoiceErrorRow, @NonNull ImageButton invoiceExitBtn,
      @NonNull EditText invoiceFamilyName, @NonNull EditText invoiceFirstName,
      @NonNull TextView invoiceGybCode, @NonNull TextView invoiceGybRecoverCode,
      @NonNull EditText invoicePartitaIva, @NonNull EditText invoicePec,
      @NonNull EditText invoiceProv, @NonNull TextView invoiceStatus, @NonNull TextView invoiceXml,
      @NonNull TextView invoiceXsd, @NonNull EditText invoiceZip,
      @NonNull TableRow partitaIvaContainer, @NonNull TableRow pecLayout,
      @NonNull TextView progressBar, @NonNull RelativeLayout progressBarLayout,
      @NonNull CustomButton recoverInvoiceBtn, @NonNull LinearLayout recoverInvoiceLayout,
      @NonNull TextView recoverInvoiceMsgTv, @NonNull TableRow xmlContainer,
      @NonNull TableRow xsdLayout) {
    this.rootView = rootView;
    this.codFiscContainer = codFiscContainer;
    this.customerSelectButtons = customerSelectButtons;
    this.customerTypeContainer = customerTypeContainer;
    this.customerTypePicker = customerTypePicker;
    this.destinatarioLayout = destinatarioLayout;
    this.electronicInvoiceHeader = electronicInvoiceHeader;
    this.electronicInvoiceRoot = electronicInvoiceRoot;
    this.gybCodeContainer = gybCodeContainer;
    this.gybRecoverContainer = gybRecoverContainer;
    this.invoiceAddress = invoiceAddress;
    this.invoiceCausale = invoiceCausale;
    this.invoiceCity = invoiceCity;
    this.invoiceCodFisc = invoiceCodFisc;
    this.invoiceCountry = invoiceCountry;
    this.invoiceDateTime = invoiceDateTime;
    this.invoiceDateTimeRow = invoiceDateTimeRow;
    this.invoiceDenomination = invoiceDenomination;
    this.invoiceDestinatarioCode = invoiceDestinatarioCode;
    this.invoiceEditBtn = invoiceEditBtn;
    this.invoiceError = invoiceError;
    this.invoiceErrorRow = invoiceErrorRow;
    this.invoiceExitBtn = invoiceExitBtn;
    this.invoiceFamilyName = invoiceFamilyName;
    this.invoiceFirstName = invoiceFirstName;
    this.invoiceGybCode = invoiceGybCode;
    this.invoiceGybRecoverCode = invoiceGybRecoverCode;
    this.invoicePartitaIva = invoicePartitaIva;
    this.invoicePec = invoicePec;
    this.invoiceProv = invoiceProv;
    this.invoiceStatus = invoiceStatus;
    this.invoiceXml = invoiceXml;
    this.invoiceXsd = invoiceXsd;
    this.invoiceZip = invoiceZip;
    this.partitaIvaContainer = partitaIvaContainer;
    this.pecLayout = pecLayout;
    this.progressBar = progressBar;
    this.progressBarLayout = progressBarLayout;
    this.recoverInvoiceBtn = recoverInvoiceBtn;
    this.recoverInvoiceLayout = recoverInvoiceLayout;
    this.recoverInvoiceMsgTv = recoverInvoiceMsgTv;
    this.xmlContainer = xmlContainer;
    this.xsdLayout = xsdLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ElectronicInvoiceDlgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate lets layout parameters be generated for that parent's type, while
   * attachToRoot stays false. Attaching is done afterwards and only when asked. attachToParent set
   * to true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static ElectronicInvoiceDlgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.electronic_invoice_dlg, parent, false);
    if (attachToParent) {
      // Adding happens before bind, so the root is already inside parent even if bind then throws
      // for a missing view.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when every required id is found under rootView; the root can be any
   * tree with matching ids, not only one from the inflate methods here.
   */
  @NonNull
  public static ElectronicInvoiceDlgBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id, which is reported below.
    int id;
    // Each step writes id before its lookup, so when break leaves the block, id still holds the
    // view that was not found. When several are missing, only the first in this order is reported.
    missingId: {
      id = R.id.cod_fisc_container;
      // findChildViewById searches the root's children and their descendants but never matches
      // rootView itself. It returns null when rootView is not a ViewGroup, which would make this
      // first lookup report cod_fisc_container as missing.
      TableRow codFiscContainer = ViewBindings.findChildViewById(rootView, id);
      if (codFiscContainer == null) {
        break missingId;
      }

      id = R.id.customer_select_buttons;
      LinearLayout customerSelectButtons = ViewBindings.findChildViewById(rootView, id);
      if (customerSelectButtons == null) {
        break missingId;
      }

      id = R.id.customer_type_container;
      TableRow customerTypeContainer = ViewBindings.findChildViewById(rootView, id);
      if (customerTypeContainer == null) {
        break missingId;
      }

      id = R.id.customer_type_picker;
      // The lookup is generic and the type is checked on assignment, so a view of another class
      // under this id throws ClassCastException here rather than the missing-view error.
      Spinner customerTypePicker = ViewBindings.findChildViewById(rootView, id);
      if (customerTypePicker == null) {
        break missingId;
      }

      id = R.id.destinatarioLayout;
      TableRow destinatarioLayout = ViewBindings.findChildViewById(rootView, id);
      if (destinatarioLayout == null) {
        break missingId;
      }

      id = R.id.electronic_invoice_header;
      TextView electronicInvoiceHeader = ViewBindings.findChildViewById(rootView, id);
      if (electronicInvoiceHeader == null) {
        break missingId;
      }

      // Taken from the root directly because the child search never matches the root. The cast
      // throws ClassCastException if the root is a ViewGroup of another type that still held the
      // earlier children.
      LinearLayout electronicInvoiceRoot = (LinearLayout) rootView;

      id = R.id.gyb_code_container;
      TableRow gybCodeContainer = ViewBindings.findChildViewById(rootView, id);
      if (gybCodeContainer == null) {
        break missingId;
      }

      id = R.id.gyb_recover_container;
      TableRow gybRecoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (gybRecoverContainer == null) {
        break missingId;
      }

      id = R.id.invoice_address;
      EditText invoiceAddress = ViewBindings.findChildViewById(rootView, id);
      if (invoiceAddress == null) {
        break missingId;
      }

      id = R.id.invoice_causale;
      EditText invoiceCausale = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCausale == null) {
        break missingId;
      }

      id = R.id.invoice_city;
      EditText invoiceCity = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCity == null) {
        break missingId;
      }

      id = R.id.invoice_cod_fisc;
      EditText invoiceCodFisc = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCodFisc == null) {
        break missingId;
      }

      id = R.id.invoice_country;
      EditText invoiceCountry = ViewBindings.findChildViewById(rootView, id);
      if (invoiceCountry == null) {
        break missingId;
      }

      id = R.id.invoice_date_time;
      TextView invoiceDateTime = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDateTime == null) {
        break missingId;
      }

      id = R.id.invoice_date_time_row;
      TableRow invoiceDateTimeRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDateTimeRow == null) {
        break missingId;
      }

      id = R.id.invoice_denomination;
      EditText invoiceDenomination = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDenomination == null) {
        break missingId;
      }

      id = R.id.invoice_destinatario_code;
      EditText invoiceDestinatarioCode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceDestinatarioCode == null) {
        break missingId;
      }

      id = R.id.invoice_edit_btn;
      ImageButton invoiceEditBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceEditBtn == null) {
        break missingId;
      }

      id = R.id.invoice_error;
      TextView invoiceError = ViewBindings.findChildViewById(rootView, id);
      if (invoiceError == null) {
        break missingId;
      }

      // Rows and the views they show are bound as independent lookups; bind checks only that each
      // id exists somewhere under the root, not that one view sits inside another.
      id = R.id.invoice_error_row;
      TableRow invoiceErrorRow = ViewBindings.findChildViewById(rootView, id);
      if (invoiceErrorRow == null) {
        break missingId;
      }

      id = R.id.invoice_exit_btn;
      ImageButton invoiceExitBtn = ViewBindings.findChildViewById(rootView, id);
      if (invoiceExitBtn == null) {
        break missingId;
      }

      id = R.id.invoice_family_name;
      EditText invoiceFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceFamilyName == null) {
        break missingId;
      }

      id = R.id.invoice_first_name;
      EditText invoiceFirstName = ViewBindings.findChildViewById(rootView, id);
      if (invoiceFirstName == null) {
        break missingId;
      }

      id = R.id.invoice_gyb_code;
      TextView invoiceGybCode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceGybCode == null) {
        break missingId;
      }

      id = R.id.invoice_gyb_recover_code;
      TextView invoiceGybRecoverCode = ViewBindings.findChildViewById(rootView, id);
      if (invoiceGybRecoverCode == null) {
        break missingId;
      }

      id = R.id.invoice_partita_iva;
      EditText invoicePartitaIva = ViewBindings.findChildViewById(rootView, id);
      if (invoicePartitaIva == null) {
        break missingId;
      }

      id = R.id.invoice_pec;
      EditText invoicePec = ViewBindings.findChildViewById(rootView, id);
      if (invoicePec == null) {
        break missingId;
      }

      id = R.id.invoice_prov;
      EditText invoiceProv = ViewBindings.findChildViewById(rootView, id);
      if (invoiceProv == null) {
        break missingId;
      }

      id = R.id.invoice_status;
      TextView invoiceStatus = ViewBindings.findChildViewById(rootView, id);
      if (invoiceStatus == null) {
        break missingId;
      }

      id = R.id.invoice_xml;
      TextView invoiceXml = ViewBindings.findChildViewById(rootView, id);
      if (invoiceXml == null) {
        break missingId;
      }

      id = R.id.invoice_xsd;
      TextView invoiceXsd = ViewBindings.findChildViewById(rootView, id);
      if (invoiceXsd == null) {
        break missingId;
      }

      id = R.id.invoice_zip;
      EditText invoiceZip = ViewBindings.findChildViewById(rootView, id);
      if (invoiceZip == null) {
        break missingId;
      }

      id = R.id.partita_iva_container;
      TableRow partitaIvaContainer = ViewBindings.findChildViewById(rootView, id);
      if (partitaIvaContainer == null) {
        break missingId;
      }

      id = R.id.pecLayout;
      TableRow pecLayout = ViewBindings.findChildViewById(rootView, id);
      if (pecLayout == null) {
        break missingId;
      }

      // Must resolve to a TextView or subclass; a view under this id that is not a TextView fails
      // the assignment with ClassCastException.
      id = R.id.progressBar;
      TextView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressBarLayout;
      RelativeLayout progressBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressBarLayout == null) {
        break missingId;
      }

      id = R.id.recover_invoice_btn;
      // Typed as the app's CustomButton, so the view under recover_invoice_btn must be assignable
      // to that class for bind to succeed.
      CustomButton recoverInvoiceBtn = ViewBindings.findChildViewById(rootView, id);
      if (recoverInvoiceBtn == null) {
        break missingId;
      }

      id = R.id.recover_invoice_layout;
      LinearLayout recoverInvoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (recoverInvoiceLayout == null) {
        break missingId;
      }

      id = R.id.recover_invoice_msg_tv;
      TextView recoverInvoiceMsgTv = ViewBindings.findChildViewById(rootView, id);
      if (recoverInvoiceMsgTv == null) {
        break missingId;
      }

      id = R.id.xml_container;
      TableRow xmlContainer = ViewBindings.findChildViewById(rootView, id);
      if (xmlContainer == null) {
        break missingId;
      }

      // Last required lookup; the object is built only after it succeeds, so a caller never
      // receives a partly filled binding.
      id = R.id.xsd_layout;
      TableRow xsdLayout = ViewBindings.findChildViewById(rootView, id);
      if (xsdLayout == null) {
        break missingId;
      }

      // The same root object goes into both rootView and electronicInvoiceRoot.
      return new ElectronicInvoiceDlgBinding((LinearLayout) rootView, codFiscContainer,
          customerSelectButtons, customerTypeContainer, customerTypePicker, destinatarioLayout,
          electronicInvoiceHeader, electronicInvoiceRoot, gybCodeContainer, gybRecoverContainer,
          invoiceAddress, invoiceCausale, invoiceCity, invoiceCodFisc, invoiceCountry,
          invoiceDateTime, invoiceDateTimeRow, invoiceDenomination, invoiceDestinatarioCode,
          invoiceEditBtn, invoiceError, invoiceErrorRow, invoiceExitBtn, invoiceFamilyName,
          invoiceFirstName, invoiceGybCode, invoiceGybRecoverCode, invoicePartitaIva, invoicePec,
          invoiceProv, invoiceStatus, invoiceXml, invoiceXsd, invoiceZip, partitaIvaContainer,
          pecLayout, progressBar, progressBarLayout, recoverInvoiceBtn, recoverInvoiceLayout,
          recoverInvoiceMsgTv, xmlContainer, xsdLayout);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException with the resource name, for example
    // "Missing required view with ID: com.ixvibex.pos.italy:id/invoice_zip".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
