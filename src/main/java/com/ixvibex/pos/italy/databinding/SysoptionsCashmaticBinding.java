/*
 * Binds one settings layout to typed fields: inflate builds the view tree from the layout
 * resource, bind finds each of the sixteen required child views in it, and the private constructor
 * stores them with the root in final fields. Instances come only from inflate or bind, so every
 * view field is set once and is non-null. If a view is absent, bind throws a NullPointerException
 * naming the first missing id instead of returning a partial binding.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.ui.components.CustomButton;

public final class SysoptionsCashmaticBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot; every public field below lies beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText cmIpAddress;

    @NonNull
    public final EditText cmKey;

    @NonNull
    public final Spinner comPortSpinner;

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
    public final RadioButton rbSerial;

    @NonNull
    public final RadioButton rbTcp;

    @NonNull
    public final RadioButton rbTrClose;

    @NonNull
    public final RadioGroup rgConnectionType;

    @NonNull
    public final RadioGroup rgPrintReceiptType;

    @NonNull
    public final CustomButton sendKey;

    @NonNull
    public final TableRow trIpAddress;

    @NonNull
    public final TableRow trKey;

    /**
     * Parameters follow the order of the lookups in bind. Several share a type, such as the four
     * CustomButton views, so swapping two arguments still compiles but points a field at the wrong
     * view.
     */
    private SysoptionsCashmaticBinding(@NonNull LinearLayout rootView, @NonNull EditText cmIpAddress,
            @NonNull EditText cmKey, @NonNull Spinner comPortSpinner, @NonNull CustomButton configDeposit,
            @NonNull CustomButton configSave, @NonNull CustomButton configWithdrawal, @NonNull TextView numCharInsered,
            @NonNull RadioButton rbOverAmount, @NonNull RadioButton rbSerial, @NonNull RadioButton rbTcp,
            @NonNull RadioButton rbTrClose, @NonNull RadioGroup rgConnectionType,
            @NonNull RadioGroup rgPrintReceiptType, @NonNull CustomButton sendKey, @NonNull TableRow trIpAddress,
            @NonNull TableRow trKey) {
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
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's own layout attributes are not resolved against a container and
     * nothing is attached; the caller adds getRoot() where it is needed.
     */
    @NonNull
    public static SysoptionsCashmaticBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SysoptionsCashmaticBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps root as this layout's own root view; with true the inflater would
        // return the parent instead, and bind would be handed the parent rather than this layout's
        // root.
        View root = inflater.inflate(R.layout.sysoptions_cashmatic, parent, false);
        // A true attachToParent needs a non-null parent, since parent is dereferenced here without
        // a check. The view is added before bind runs, so if a required view is missing the
        // exception is thrown with root already attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The lookups run inside a labeled block. A null result breaks out with id still holding that
     * view's id, skips the return, and lets the lines after the block build the error from it.
     * Only the first missing view in this order is reported: if cm_key and tr_key were both
     * absent, the message would name cm_key.
     */
    @NonNull
    public static SysoptionsCashmaticBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.cm_ip_address;
            // findChildViewById returns a generic view type, so the cast to EditText happens at
            // this assignment; a view with this id but another class fails with
            // ClassCastException, not the missing-view error.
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

            // Reached only when all sixteen lookups found their view; the cast throws
            // ClassCastException if the root passed to bind is not a LinearLayout.
            return new SysoptionsCashmaticBinding((LinearLayout) rootView, cmIpAddress, cmKey, comPortSpinner,
                    configDeposit, configSave, configWithdrawal, numCharInsered, rbOverAmount, rbSerial, rbTcp,
                    rbTrClose, rgConnectionType, rgPrintReceiptType, sendKey, trIpAddress, trKey);
        }
        // getResourceName gives the full resource name of the failed id, such as one ending in
        // id/cm_key, so the message names the view rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
