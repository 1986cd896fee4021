/*
 * Settings screen for a VNE cash device. It loads stored VNE preferences into the receipt-type and
 * connection-type radio groups, the IP/key fields and the COM port spinner, and writes them back
 * on save. It also starts device commands: send key (56), withdrawal (38) and deposit. Tasks
 * started with this fragment as callback report back through manageReply, which dispatches on the
 * command byte. init must run only after rootView is inflated, because every setup method looks
 * its views up in rootView.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ixvibex.pos.frontend.CashDrawerDialog;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.payments.CashMaticAsyncTask;
import com.ixvibex.pos.italy.payments.CashMaticCallback;
import com.ixvibex.pos.italy.payments.CashMaticDeposit;
import com.ixvibex.pos.italy.payments.CashMaticUtils;
import com.ixvibex.pos.italy.payments.VNEUtils;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

/**
 * Implements CashMaticCallback so the key and withdrawal tasks can hand their replies to
 * manageReply, which runs the matching result handler.
 */
public class VNESettingFragment extends Fragment implements CashMaticCallback {
    Context context;
    View rootView;
    /**
     * These fields are looked up again each time setTCPviews runs, so they always refer to the
     * views of the current rootView.
     */
    EditText cm_ip_address, cm_key;
    TextView num_char_insered;
    RadioGroup rg_print_receipt_type, rg_connection_type;
    Operator operator;
    /**
     * Assigned in setComSelector and read by saveConfig to decide whether a COM port choice should
     * be stored.
     */
    Spinner comSelector;

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixvibex.pos.italy.R.layout.sysoptions_vne, container, false);

        // The activity is kept as the context for dialogs, toasts, the spinner adapter and the
        // device tasks; it is set before init because those paths use it.
        this.context = getActivity();

        init();

        // Applies the custom font after init so the views configured there get it too.
        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    private void init() {

        // Restores the receipt-type choice first; it does not depend on the connection type.
        setPrintBillType();

        // 0 = TCP, 1 = serial
        int connectionType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_CONNECTION_TYPE, 0);

        // Wired before rg_connection_type is looked up below; this works because the click
        // handlers read that group only when a button is pressed.
        setButtonsListener(connectionType);

        rg_connection_type = (RadioGroup) rootView.findViewById(R.id.rg_connection_type);

        // On tablets the group is hidden but still checked below, so saveConfig keeps saving the
        // stored connection type.
        if(Platform.isTablet()) rg_connection_type.setVisibility(View.GONE);

        // A stored value other than 0 or 1 leaves no button checked, and saveConfig then stores no
        // connection settings at all.
        if(connectionType == 0)
            rg_connection_type.check(R.id.rb_tcp);
        else if(connectionType == 1)
            rg_connection_type.check(R.id.rb_serial);

        // Each helper shows its own views only for its matching type, so TCP shows the IP/key rows
        // and serial shows the COM spinner.
        setTCPviews(connectionType == 0);

        setComSelector(connectionType == 1);

        // Switching the type re-runs both helpers. setTCPviews reloads the IP and key from
        // preferences, so text that has not been saved yet is replaced.
        rg_connection_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setTCPviews(checkedId == R.id.rb_tcp);
                setComSelector(checkedId == R.id.rb_serial);
                // The send-key button follows the same TCP-only rule applied in
                // setButtonsListener.
                Button b = (Button) rootView.findViewById(R.id.send_key);
                b.setVisibility(checkedId == R.id.rb_tcp ? View.VISIBLE : View.GONE);
            }
        });


    }

    private void setPrintBillType() {
        // Stored value 0 maps to rb_tr_close and 1 to rb_over_amount; 0 is the default when
        // nothing has been saved.
        int checkedPrintType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_PRINT_BILL_TYPE, 0);

        rg_print_receipt_type = (RadioGroup) rootView.findViewById(R.id.rg_print_receipt_type);

        if (checkedPrintType == 1)
            rg_print_receipt_type.check(R.id.rb_over_amount);
        else if(checkedPrintType == 0)
            rg_print_receipt_type.check(R.id.rb_tr_close);

    }

    /**
     * The spinner is filled only when enabled and the Platform checks below allow it; on the
     * excluded platforms it is always hidden.
     */
    private void setComSelector(boolean enable){
        this.comSelector = rootView.findViewById(R.id.com_port_spinner);

        ArrayAdapter<String> com_adapter;

        if(!Platform.isABOX() && !Platform.isCasioV200() && !Platform.isSunmiT1()) {
            if (enable) {
                comSelector.setVisibility(View.VISIBLE);
                // A new adapter is built on each enabled call, with items from R.array.com_port
                // and the light font applied to both the closed and dropdown rows.
                com_adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout,
                        context.getResources().getStringArray(R.array.com_port)) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView tv = (TextView) v;

                        tv.setTypeface(FontUtils.light);
                        return v;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View v = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) v;
                        tv.setTypeface(FontUtils.light);
                        return v;
                    }
                };
                comSelector.setAdapter(com_adapter);
                com_adapter.setDropDownViewResource(R.layout.spinner_layout_2);
            } else {
                comSelector.setVisibility(View.GONE);
            }
        } else
            comSelector.setVisibility(View.GONE);

        // stored COM port is 1-based
        int selected_com = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_PORT_COM, 1);

        // The stored port is 1-based while positions are 0-based, so a stored 3 selects position 2
        // and the default of 1 selects position 0.
        if(comSelector != null)
            comSelector.setSelection(selected_com - 1);
    }

    private void setTCPviews(boolean enable){
        cm_ip_address = (EditText) rootView.findViewById(R.id.cm_ip_address);
        cm_key = (EditText) rootView.findViewById(R.id.cm_key);
        num_char_insered = (TextView) rootView.findViewById(R.id.num_char_insered);

        // Shows the current key length live, to help the user reach the exact 24 characters that
        // isValidKeyInserted requires.
        cm_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                num_char_insered.setText(""+charSequence.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A missing preference comes back null and is shown as an empty field.
        String ipAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_IP_ADDRESS);
        if (ipAddress == null)
            ipAddress = "";
        cm_ip_address.setText(ipAddress);

        String key = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_KEY);
        if (key == null)
            key = "";
        cm_key.setText(key);

        TableRow tr_ip = rootView.findViewById(R.id.tr_ip_address);
        TableRow tr_key = rootView.findViewById(R.id.tr_key);

        // The whole table rows are hidden, not just the fields, so their labels disappear with
        // them.
        tr_ip.setVisibility(enable ? View.VISIBLE : View.GONE);
        tr_key.setVisibility(enable ? View.VISIBLE : View.GONE);

    }


    private void setButtonsListener(int connectionType) {

        Button sendKey = (Button) rootView.findViewById(R.id.send_key);

        sendKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNewKey();
            }
        });

        // Key sending applies only to TCP (type 0), so the button starts hidden for serial.
        sendKey.setVisibility(connectionType == 0 ? View.VISIBLE : View.GONE);

        Button save_config = (Button) rootView.findViewById(R.id.config_save);
        save_config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true makes saveConfig show the save confirmation; sendNewKey passes false
                // instead.
                saveConfig(true);
            }
        });

        Button config_withdrawal = (Button) rootView.findViewById(R.id.config_withdrawal);
        config_withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWithdrawal();
            }
        });

        Button config_deposit = (Button) rootView.findViewById(R.id.config_deposit);
        config_deposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeposit();
            }
        });

    }

    private void sendNewKey() {
        // Current settings are saved silently first. In TCP mode an invalid key makes saveConfig
        // return false, and nothing is sent.
        if(!saveConfig(false))
            return;

        CustomAlertDialog dialog = new CustomAlertDialog(context);
        dialog.setTitle(com.ixvibex.pos.italy.R.string.payments_vne);
        dialog.setMessage(com.ixvibex.pos.italy.R.string.send_key_message);
        dialog.setPositiveButton(getString(com.ixvibex.pos.italy.R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                // This fragment is the callback, so the device reply arrives in manageReply with
                // command 56 and is handled by getKeyTransactionResult.
                CashMaticAsyncTask cashM = new CashMaticAsyncTask(VNESettingFragment.this);
                cashM.setType(2);
                byte[] data = VNEUtils.getVNEKey();
                // command 56: set new cipher key
                cashM.setPaymentParameters(context, (byte) 56, data);
                cashM.execute();
            }
        });
        dialog.setNegativeButton(getString(com.ixvibex.pos.italy.R.string.annulla), null);
        dialog.show();
    }

    /**
     * Returns false only when TCP is selected and the key fails validation; serial and unchecked
     * cases always return true.
     */
    private boolean saveConfig(boolean showDialog) {

        //SAVE PRINT RECEIPT TYPE PREFERENCE
        int print_type_id = rg_print_receipt_type.getCheckedRadioButtonId();
        // The print type is saved before any connection check, so it is kept even when a bad key
        // makes the save return false.
        if (print_type_id == R.id.rb_tr_close) {
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_PRINT_BILL_TYPE, 0);
        } else if (print_type_id == R.id.rb_over_amount)
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_PRINT_BILL_TYPE, 1);

        //SAVE CONNECTION TYPE
        int connectionType = rg_connection_type.getCheckedRadioButtonId();

        //SET TCP CONNECTION
        if (connectionType==R.id.rb_tcp) {

            // Stops before the IP, key and connection type are written, so an invalid key leaves
            // the earlier stored TCP settings unchanged.
            if(!isValidKeyInserted()) {
                CustomAlertDialog dialog = new CustomAlertDialog(context);
                dialog.setTitle(com.ixvibex.pos.italy.R.string.payments_vne);
                dialog.setMessage(com.ixvibex.pos.italy.R.string.invalid_key_cashmatic);
                dialog.setPositiveButton(getString(com.ixvibex.pos.italy.R.string.ok), null);
                dialog.show();
                return false;
            }

            //IP ADDRESS
            String ipAddress = cm_ip_address.getEditableText().toString();
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_IP_ADDRESS, ipAddress);
            //KEY
            String key = cm_key.getEditableText().toString();
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_KEY, key);

            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_CONNECTION_TYPE, 0);
        }

        //SET SERIAL CONNECTION
        else if (connectionType==R.id.rb_serial) {
            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_CONNECTION_TYPE, 1);

            // The port is saved only while the spinner is visible; on platforms where it stays
            // hidden, the previously stored port is kept.
            if (comSelector.getVisibility() == View.VISIBLE) {
                //SAVE CHOOSEN COM PORT
                int com = comSelector.getSelectedItemPosition() + 1;
                PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_VNE, PosPreferences.PREFERENCE_VNE_PORT_COM, com);
            }
        }

        if(showDialog)
            Utils.genericConfirmation(context, R.string.save_done, 2, 0);
        return true;
    }

    private boolean isValidKeyInserted() {
        // The key must be exactly 24 characters, so 23 or 25 characters are both rejected; an
        // empty field fails too.
        if (cm_key.getEditableText() == null || cm_key.getEditableText().toString().length()!=24)
            return false;

        return true;
    }

    private void doWithdrawal(){

        // The dialog's input mode comes from Configs.modo_tastierini_numerici, and the amount
        // below is read according to that same mode.
        final CashDrawerDialog numericInputDialog = new CashDrawerDialog(context, Configs.modo_tastierini_numerici);
        numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (numericInputDialog.isValid()) {
                    final String causal = numericInputDialog.getCausal();
                    // In mode 1 the input is an integer in minor units scaled by numero_decimali;
                    // with 2 decimals, 1250 becomes 12.5. Other modes read the float value
                    // directly.
                    final double payment_amount = (Configs.modo_tastierini_numerici == 1) ?
                            (float) (numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali))
                            : (numericInputDialog.getFloatValue());


                    // Zero or negative amounts are rejected before anything is sent to the device.
                    if (payment_amount <= 0) {
                        Toast.makeText(context, context.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        return;
                    }

                    // With this customization a reason must be entered; an empty or
                    // whitespace-only causal stops the withdrawal.
                    if (Customization.isGermaniaOrAustria()) {
                        if (causal.trim().equals("")) {
                            Toast.makeText(context, context.getString(R.string.mandatory_causal), Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    preleva(payment_amount);
                }
            }
        });
        numericInputDialog.show();
    }

    private void preleva(double amount) {

        // The command is sent for a non-TCP connection, or for TCP only when a valid key is saved;
        // otherwise the method returns without any message.
        int type_connection = VNEUtils.getConnectionType();

        if(type_connection != 0 || VNEUtils.isValidKeySaved()) {
            CashMaticAsyncTask cashM = new CashMaticAsyncTask(this, true);
            cashM.setType(2);

            // The payload is the amount bytes followed by the receipt-number bytes, sent as
            // command 38; the reply comes back to manageReply and then getWithdrawalResult.
            byte[] data = CashMaticUtils.appendBytesArray(CashMaticUtils.getAmountData((float) amount), CashMaticUtils.getCurrencyReceiptNumber());
            // command 38: recall payment
            cashM.setPaymentParameters(context, (byte) 38, data);
            cashM.execute();
        }
    }

    private void doDeposit() {
        // Deposit is handed to CashMaticDeposit with only the context, so its outcome does not
        // pass through this fragment's manageReply.
        CashMaticDeposit cashMaticDeposit = new CashMaticDeposit(context, 2);
        cashMaticDeposit.initDeposit();
    }

    @Override
    public void manageReply(byte receivedCommand, byte[] data, int length) {

        // A null payload shows one generic device error dialog, whichever command was sent.
        if (data == null) {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.setTitle(com.ixvibex.pos.italy.R.string.payments_vne);
            dialog.setMessage(com.ixvibex.pos.italy.R.string.cash_matic_error);
            dialog.setPositiveButton(getString(com.ixvibex.pos.italy.R.string.ok), null);
            dialog.show();
            return;
        }


        // Only commands 38 and 56 are handled; a reply with any other command byte is ignored.
        switch (receivedCommand) {

            case 38:
                getWithdrawalResult(data);
                break;
            case 56:
                getKeyTransactionResult(data);
                break;
        }
    }

    private void getKeyTransactionResult(byte[] data) {

        // A non-empty message from getTransactionErrors is shown as the error; a null or empty one
        // counts as success, since TextUtils.isEmpty accepts both.
        String errorMessage = VNEUtils.getTransactionErrors(context, data);

        if (!TextUtils.isEmpty(errorMessage))
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, R.string.key_saved, Toast.LENGTH_LONG).show();
    }

    private void getWithdrawalResult(byte[] data) {

        // Uses the same error rule as the key reply, only with a different success message.
        String errorMessage = VNEUtils.getTransactionErrors(context, data);

        if (!TextUtils.isEmpty(errorMessage))
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        else
            Toast.makeText(context, R.string.withdrawal_success, Toast.LENGTH_LONG).show();
    }

    /**
     * Stores the operator on the fragment; this is the only place in the file that sets it.
     */
    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
