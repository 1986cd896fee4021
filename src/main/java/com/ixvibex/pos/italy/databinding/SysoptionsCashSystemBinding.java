/*
 * Binds the sysoptions_cash_system layout, a LinearLayout root holding twelve widgets: two text
 * inputs, two table rows, four custom buttons, a character-count text, and a radio group with two
 * radio buttons. Both inflate variants end in bind, which resolves each widget by ID in a fixed
 * order and constructs the binding only once all twelve are found. The fields are final and
 * public, so callers read and configure the widgets directly, and the binding keeps no state
 * beyond these references.
 */
package com.ixvibex.pos.italy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsCashSystemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cmIpAddress;

  @NonNull
  public final EditText cmKey;

  @NonNull
  public final CustomButton configDeposit;

  @NonNull
  public final CustomButton configSave;

  @NonNull
  public final CustomButton configWithdrawal;

  @NonNull
  public final TextView numCharInsered;

  @NonNull
  public final RadioButton rbOverAmount;

  @NonNull
  public final RadioButton rbTrClose;

  @NonNull
  public final RadioGroup rgPrintReceiptType;

  @NonNull
  public final CustomButton sendKey;

  @NonNull
  public final TableRow trIpAddress;

  @NonNull
  public final TableRow trKey;

  /**
   * Only bind calls this private constructor, after every lookup has succeeded, so no field of a
   * built binding is null.
   */
  private SysoptionsCashSystemBinding(@NonNull LinearLayout rootView, @NonNull EditText cmIpAddress,
      @NonNull EditText cmKey, @NonNull CustomButton configDeposit,
      @NonNull CustomButton configSave, @NonNull CustomButton configWithdrawal,
      @NonNull TextView numCharInsered, @NonNull RadioButton rbOverAmount,
      @NonNull RadioButton rbTrClose, @NonNull RadioGroup rgPrintReceiptType,
      @NonNull CustomButton sendKey, @NonNull TableRow trIpAddress, @NonNull TableRow trKey) {
    this.rootView = rootView;
    this.cmIpAddress = cmIpAddress;
    this.cmKey = cmKey;
    this.configDeposit = configDeposit;
    this.configSave = configSave;
    this.configWithdrawal = configWithdrawal;
    this.numCharInsered = numCharInsered;
    this.rbOverAmount = rbOverAmount;
    this.rbTrClose = rbTrClose;
    this.rgPrintReceiptType = rgPrintReceiptType;
    this.sendKey = sendKey;
    this.trIpAddress = trIpAddress;
    this.trKey = trKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SysoptionsCashSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so root layout attributes that need one are not applied, and
    // callers adding the root later must supply layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SysoptionsCashSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout parameters be built from it, while attaching follows
    // the caller's flag. A true flag with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.sysoptions_cash_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SysoptionsCashSystemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each of the twelve checks leave by the same exit. Because id is
    // reassigned before each lookup, after a break it holds the ID that failed.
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

      id = R.id.config_deposit;
      // The lookup's generic result is cast to CustomButton on assignment, so a view with this ID
      // of another class throws ClassCastException.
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

      id = R.id.rb_tr_close;
      RadioButton rbTrClose = ViewBindings.findChildViewById(rootView, id);
      if (rbTrClose == null) {
        break missingId;
      }

      // The radio group is looked up after its two buttons, so a layout missing both rb_tr_close
      // and rg_print_receipt_type reports rb_tr_close.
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

      // The root is cast, not looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, after all child lookups have passed.
      return new SysoptionsCashSystemBinding((LinearLayout) rootView, cmIpAddress, cmKey,
          configDeposit, configSave, configWithdrawal, numCharInsered, rbOverAmount, rbTrClose,
          rgPrintReceiptType, sendKey, trIpAddress, trKey);
    }
    // Only the first missing ID reaches the message, and IDs later in the order are not looked up
    // at all.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
