/*
 * Binds the sysoptions_payprint layout to an object exposing its sixteen id-bearing views as typed
 * public fields alongside its LinearLayout root. Callers either inflate the layout, optionally
 * attaching it to a parent, or pass an already inflated view to bind; both paths end in bind,
 * which resolves every view by id in a fixed order. The binding is built only after all sixteen
 * lookups succeed, so it holds no null references, and a failed lookup surfaces as a
 * NullPointerException naming the first absent id.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

/**
 * View binding helper class for sysoptions_payprint.xml.
 */
public final class SysoptionsPayprintBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText cmIpAddress;

  public final EditText cmKey;

  public final Spinner comPortSpinner;

  public final CustomButton configDeposit;

  public final CustomButton configSave;

  public final CustomButton configWithdrawal;

  public final TextView numCharInsered;

  public final RadioButton rbOverAmount;

  public final RadioButton rbSerial;

  public final RadioButton rbTcp;

  public final RadioButton rbTrClose;

  public final RadioGroup rgConnectionType;

  public final RadioGroup rgPrintReceiptType;

  public final CustomButton sendKey;

  public final TableRow trIpAddress;

  public final TableRow trKey;

  /**
   * Private, so bind is the only way to get an instance; the final fields keep pointing at the
   * views found at bind time even if the hierarchy later changes.
   */
  private SysoptionsPayprintBinding(LinearLayout rootView, EditText cmIpAddress, EditText cmKey,
      Spinner comPortSpinner, CustomButton configDeposit, CustomButton configSave,
      CustomButton configWithdrawal, TextView numCharInsered, RadioButton rbOverAmount,
      RadioButton rbSerial, RadioButton rbTcp, RadioButton rbTrClose, RadioGroup rgConnectionType,
      RadioGroup rgPrintReceiptType, CustomButton sendKey, TableRow trIpAddress, TableRow trKey) {
    this.rootView = rootView;
    this.cmIpAddress = cmIpAddress;
    this.cmKey = cmKey;
    this.comPortSpinner = comPortSpinner;
    this.configDeposit = configDeposit;
    this.configSave = configSave;
    this.configWithdrawal = configWithdrawal;
    this.numCharInsered = numCharInsered;
    this.rbOverAmount = rbOverAmount;
    this.rbSerial = rbSerial;
    this.rbTcp = rbTcp;
    this.rbTrClose = rbTrClose;
    this.rgConnectionType = rgConnectionType;
    this.rgPrintReceiptType = rgPrintReceiptType;
    this.sendKey = sendKey;
    this.trIpAddress = trIpAddress;
    this.trKey = trKey;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SysoptionsPayprintBinding inflate(LayoutInflater inflater) {
    // A null parent means the inflated root receives no layout params from a parent and stays
    // detached until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  public static SysoptionsPayprintBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the call returns the inflated layout root rather than parent,
    // which is what bind needs; addView then does the attaching and requires a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.sysoptions_payprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SysoptionsPayprintBinding bind(View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each result goes into a typed local, so a view whose id matches but whose class differs
    // fails with a ClassCastException at that assignment. Lookups stop at the first null: if only
    // tr_key were absent, fifteen lookups succeed, id is left as R.id.tr_key, and the break jumps
    // past the return.
    missingId: {
      id = R.id.cm_ip_address;
      EditText cmIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (cmIpAddress == null) {
        break missingId;
      }

      id = R.id.cm_key;
      EditText cmKey = ViewBindings.findChildViewById(rootView, id);
      if (cmKey == null) {
        break missingId;
      }

      id = R.id.com_port_spinner;
      Spinner comPortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (comPortSpinner == null) {
        break missingId;
      }

      id = R.id.config_deposit;
      CustomButton configDeposit = ViewBindings.findChildViewById(rootView, id);
      if (configDeposit == null) {
        break missingId;
      }

      id = R.id.config_save;
      CustomButton configSave = ViewBindings.findChildViewById(rootView, id);
      if (configSave == null) {
        break missingId;
      }

      id = R.id.config_withdrawal;
      CustomButton configWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (configWithdrawal == null) {
        break missingId;
      }

      id = R.id.num_char_insered;
      TextView numCharInsered = ViewBindings.findChildViewById(rootView, id);
      if (numCharInsered == null) {
        break missingId;
      }

      id = R.id.rb_over_amount;
      RadioButton rbOverAmount = ViewBindings.findChildViewById(rootView, id);
      if (rbOverAmount == null) {
        break missingId;
      }

      id = R.id.rb_serial;
      RadioButton rbSerial = ViewBindings.findChildViewById(rootView, id);
      if (rbSerial == null) {
        break missingId;
      }

      id = R.id.rb_tcp;
      RadioButton rbTcp = ViewBindings.findChildViewById(rootView, id);
      if (rbTcp == null) {
        break missingId;
      }

      id = R.id.rb_tr_close;
      RadioButton rbTrClose = ViewBindings.findChildViewById(rootView, id);
      if (rbTrClose == null) {
        break missingId;
      }

      id = R.id.rg_connection_type;
      RadioGroup rgConnectionType = ViewBindings.findChildViewById(rootView, id);
      if (rgConnectionType == null) {
        break missingId;
      }

      id = R.id.rg_print_receipt_type;
      RadioGroup rgPrintReceiptType = ViewBindings.findChildViewById(rootView, id);
      if (rgPrintReceiptType == null) {
        break missingId;
      }

      id = R.id.send_key;
      CustomButton sendKey = ViewBindings.findChildViewById(rootView, id);
      if (sendKey == null) {
        break missingId;
      }

      id = R.id.tr_ip_address;
      TableRow trIpAddress = ViewBindings.findChildViewById(rootView, id);
      if (trIpAddress == null) {
        break missingId;
      }

      id = R.id.tr_key;
      TableRow trKey = ViewBindings.findChildViewById(rootView, id);
      if (trKey == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; anything else throws
      // here, after every child lookup has already succeeded.
      return new SysoptionsPayprintBinding((LinearLayout) rootView, cmIpAddress, cmKey,
          comPortSpinner, configDeposit, configSave, configWithdrawal, numCharInsered, rbOverAmount,
          rbSerial, rbTcp, rbTrClose, rgConnectionType, rgPrintReceiptType, sendKey, trIpAddress,
          trKey);
    }
    // Reached only via break, since the labeled block ends in a return; getResourceName turns the
    // integer id into its package-qualified resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
