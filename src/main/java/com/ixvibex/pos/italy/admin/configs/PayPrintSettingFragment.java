/*
 * Lets an admin configure a cash-handling payment device and run test operations against it. Saved
 * preferences fill the screen when the view is built. The Save, Send Key, Withdrawal and Deposit
 * buttons write the screen back to preferences or start device requests. Replies come back through
 * manageReply, which routes them by command byte to a toast or an error dialog. The radio groups
 * and edit fields found during init are shared state that saveConfig reads later, so init must run
 * before any button handler.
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
import com.ixvibex.pos.italy.payments.PayPrintUtils;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Operator;

/**
 * Implements CashMaticCallback so that the async tasks built with this fragment as their callback
 * deliver device replies to manageReply.
 */
public class PayPrintSettingFragment extends Fragment implements CashMaticCallback {
    View rootView;
    Context context;
    Operator operator;

    EditText cm_ip_address, cm_key;
    TextView num_char_insered;
    Spinner comSelector;
    RadioGroup rg_connection_type;
    RadioGroup rg_print_receipt_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sysoptions_payprint, container, false);

        // The activity is kept as the context for dialogs, toasts, the spinner adapter and the
        // async tasks, so it is set before init uses it.
        this.context = getActivity();

        init();

        FontUtils.setCustomFont(rootView.getRootView());
        return rootView;
    }

    /**
     * Stored connection type 0 means TCP and 1 means serial, and the default is 0.
     * setButtonsListener runs before rg_connection_type is looked up because it only needs the
     * stored value to decide whether Send Key is shown.
     */
    private void init() {
        setPrintBillType();

        int connectionType = PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                PosPreferences.PREFERENCE_PAYPRINT_CONNECTION_TYPE,
                0);

        setButtonsListener(connectionType);

        rg_connection_type = rootView.findViewById(R.id.rg_connection_type);
        // On tablets the connection choice is hidden, but its checked button is still set below
        // and still decides what saveConfig stores.
        if (Platform.isTablet())
            rg_connection_type.setVisibility(View.GONE);
        // A stored value other than 0 or 1 leaves no button checked. Both TCP rows and the port
        // spinner are then hidden, and saveConfig stores no connection settings.
        if (connectionType == 0)
            rg_connection_type.check(R.id.rb_tcp);
        else if (connectionType == 1)
            rg_connection_type.check(R.id.rb_serial);

        setTCPviews(connectionType == 0);
        setComSelector(connectionType == 1);

        rg_connection_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Switching the radio button re-runs both view setups, so the saved IP and key are
                // reloaded and any unsaved edits in those fields are replaced.
                setTCPviews(i == R.id.rb_tcp);
                setComSelector(i == R.id.rb_serial);

                Button sendKeyBtn = rootView.findViewById(R.id.send_key);
                sendKeyBtn.setVisibility(
                        (i == R.id.rb_tcp ? View.VISIBLE : View.GONE));
            }
        });

    }

    /**
     * Bill type 0 checks the transaction-close option and 1 checks the over-amount option, the
     * same mapping saveConfig writes back. Any other value leaves neither checked.
     */
    private void setPrintBillType() {
        int billType = PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                PosPreferences.PREFERENCE_PAYPRINT_PRINT_BILL_TYPE,
                0);

        rg_print_receipt_type = rootView.findViewById(R.id.rg_print_receipt_type);

        if (billType == 1)
            rg_print_receipt_type.check(R.id.rb_over_amount);
        else if (billType == 0)
            rg_print_receipt_type.check(R.id.rb_tr_close);
    }

    /**
     * The spinner is shown only for serial connections on platforms other than the three excluded
     * ones. Otherwise it stays hidden, and saveConfig then skips storing a port.
     */
    private void setComSelector(boolean isComActive) {
        comSelector = rootView.findViewById(R.id.com_port_spinner);

        if(!Platform.isABOX() && !Platform.isCasioV200() && !Platform.isSunmiT1() && isComActive) {
            comSelector.setVisibility(View.VISIBLE);

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.gray_spinner_layout, context.getResources().getStringArray(R.array.com_port)) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getDropDownView(position, convertView, parent);
                    ((TextView) v).setTypeface(FontUtils.light);
                    return v;
                }
            };

            comSelector.setAdapter(adapter);
            adapter.setDropDownViewResource(R.layout.spinner_layout_2);

        } else {
            comSelector.setVisibility(View.GONE);
        }

        // The stored port is 1-based and spinner positions are 0-based, so a saved port 1 selects
        // position 0. saveConfig adds the 1 back.
        int selectedCom = PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                PosPreferences.PREFERENCE_PAYPRINT_PORT_COM,
                1);

        if (comSelector != null)
            comSelector.setSelection(selectedCom - 1);
    }

    /**
     * The watcher is added before the saved key is written into the field, so the character
     * counter already shows the loaded key's length. That count is what the user compares against
     * the 24 characters isValidKeyInserted requires.
     */
    private void setTCPviews(boolean isTcpActive) {
        cm_ip_address = rootView.findViewById(R.id.cm_ip_address);
        cm_key = rootView.findViewById(R.id.cm_key);
        num_char_insered = rootView.findViewById(R.id.num_char_insered);

        cm_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                num_char_insered.setText(""+s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        String SAvedCmIpAddress = PosPreferences.Pref.getString(
                PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                PosPreferences.PREFERENCE_PAYPRINT_IP_ADDRESS);

        // A missing preference becomes an empty string so that setText always receives a value.
        if (SAvedCmIpAddress == null)
            SAvedCmIpAddress = "";

        cm_ip_address.setText(SAvedCmIpAddress);

        String SavedCmKey = PosPreferences.Pref.getString(
                PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                PosPreferences.PREFERENCE_PAYPRINT_KEY);

        if (SavedCmKey == null)
            SavedCmKey = "";

        cm_key.setText(SavedCmKey);

        TableRow tr_ip_address = rootView.findViewById(R.id.tr_ip_address);
        TableRow tr_key = rootView.findViewById(R.id.tr_key);

        tr_ip_address.setVisibility(isTcpActive ? View.VISIBLE : View.GONE);
        tr_key.setVisibility(isTcpActive ? View.VISIBLE : View.GONE);
    }

    /**
     * Send Key starts visible only for TCP (type 0), matching the visibility that the radio
     * listener in init applies later.
     */
    private void setButtonsListener(int connectionType) {
        Button sendNewKey = rootView.findViewById(R.id.send_key);
        sendNewKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNewKey();
            }
        });

        sendNewKey.setVisibility((connectionType == 0 ? View.VISIBLE : View.GONE));

        ((Button) rootView.findViewById(R.id.config_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveConfig(true);
            }
        });

        ((Button) rootView.findViewById(R.id.config_withdrawal)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doWithdrawal();
            }
        });

        ((Button) rootView.findViewById(R.id.config_deposit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDeposit();
            }
        });
    }

    /**
     * The form is saved first without a confirmation toast. If the key check in saveConfig fails,
     * its dialog is shown and nothing is sent.
     */
    private void sendNewKey() {
        if (!saveConfig(false))
            return;

        CustomAlertDialog builder = new CustomAlertDialog(context);
        builder.setTitle(R.string.payments_payprint);
        builder.setMessage(R.string.send_key_message);
        builder.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                // The task is built only after the user confirms. It sends command 56 with the
                // bytes from PayPrintUtils.getPayPrintKey, and the reply arrives in manageReply,
                // which hands command 56 to getKeyTransactionResult.
                CashMaticAsyncTask asyncTask = new CashMaticAsyncTask(PayPrintSettingFragment.this);
                asyncTask.setType(3);
                byte[] key = PayPrintUtils.getPayPrintKey();
                asyncTask.setPaymentParameters(context, (byte) 56, key);
                asyncTask.execute();
            }
        });

        builder.setNegativeButton(getString(R.string.annulla), null);
        builder.show();
    }

    /**
     * Returns false only when TCP is checked and the key is not exactly 24 characters. The bill
     * type is written before that check, so it is stored even when the method returns false.
     */
    private boolean saveConfig(boolean showConfirmation) {
        int printBillOption = rg_print_receipt_type.getCheckedRadioButtonId();
        if (printBillOption == R.id.rb_tr_close) {
            PosPreferences.Pref.setInteger(
                    PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_PRINT_BILL_TYPE,
                    0);
        } else if (printBillOption == R.id.rb_over_amount) {
            PosPreferences.Pref.setInteger(
                    PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_PRINT_BILL_TYPE,
                    1);
        }

        // With neither connection button checked, both branches are skipped, nothing about the
        // connection is stored, and the method still returns true.
        int connType = rg_connection_type.getCheckedRadioButtonId();
        if (connType == R.id.rb_tcp) {
            if (!isValidKeyInserted()) {
                CustomAlertDialog builder = new CustomAlertDialog(context);
                builder.setTitle(R.string.payments_payprint);
                builder.setMessage(R.string.invalid_key_cashmatic);
                builder.setPositiveButton(getString(R.string.ok), null);
                builder.show();
                return false;
            }

            String ipAddress = cm_ip_address.getEditableText().toString();
            PosPreferences.Pref.setString(
                    PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_IP_ADDRESS,
                    ipAddress);

            String key = cm_key.getEditableText().toString();
            PosPreferences.Pref.setString(
                    PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_KEY,
                    key);

            PosPreferences.Pref.setInteger(
                    PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_CONNECTION_TYPE,
                    0);

        } else if (connType == R.id.rb_serial) {
                PosPreferences.Pref.setInteger(
                        PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                        PosPreferences.PREFERENCE_PAYPRINT_CONNECTION_TYPE,
                        1);

                // The spinner's visibility stands for "a port applies here", so a hidden spinner
                // leaves the previously stored port unchanged. For example, selected position 2 is
                // stored as port 3.
                if(comSelector.getVisibility() == View.VISIBLE){
                    PosPreferences.Pref.setInteger(
                            PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                            PosPreferences.PREFERENCE_PAYPRINT_PORT_COM,
                            comSelector.getSelectedItemPosition() + 1);
                }
            }

        if (showConfirmation)
            Utils.genericConfirmation(context, R.string.save_done, 2, 0);

        return true;
    }

    /**
     * Only the length is checked, so 23 or 25 characters fail and any 24 characters pass.
     */
    private boolean isValidKeyInserted() {
        if (cm_key.getEditableText() != null
                && cm_key.getEditableText().toString().length() == 24) {
            return true;
        }
        return false;
    }

    /**
     * The amount is read when the dialog is dismissed, and a dialog that reports itself invalid
     * ends the withdrawal without a message.
     */
    private void doWithdrawal(){
        CashDrawerDialog inputCashierCredit = new CashDrawerDialog(context, Configs.modo_tastierini_numerici);
        inputCashierCredit.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!inputCashierCredit.isValid())
                    return;
                String causale = inputCashierCredit.getCausal();

                double value;
                // In keypad mode 1 the dialog returns an integer in the smallest unit, which is
                // scaled by the configured decimals. For example, 1250 with 2 decimals gives 12.5.
                // Other modes read a decimal value directly.
                if(Configs.modo_tastierini_numerici == 1) {
                    value = (float) (inputCashierCredit.getIntValue() / Math.pow(10, Configs.numero_decimali));
                }
                else
                    value = inputCashierCredit.getFloatValue();
                // Zero or negative amounts are rejected first. A blank reason is then rejected
                // only under the Germany/Austria customization.
                if (value <= 0) {
                    Toast.makeText(context,
                            context.getString(R.string.invalid_value),
                            Toast.LENGTH_LONG).show();
                } else if (Customization.isGermaniaOrAustria() && causale.trim().equals("")) {
                    Toast.makeText(context, context.getString(R.string.mandatory_causal),
                            Toast.LENGTH_LONG).show();
                } else {
                    preleva(value);
                }
            }
        });
        inputCashierCredit.show();
    }

    /**
     * In TCP mode the withdrawal is dropped without any message unless PayPrintUtils reports a
     * valid saved key. Serial mode skips this check.
     */
    private void preleva(double value) {
        if(PayPrintUtils.getConnectionType() == 0 && !PayPrintUtils.isValidKeySaved())
            return;

        CashMaticAsyncTask asyncTask = new CashMaticAsyncTask(PayPrintSettingFragment.this, true);
        asyncTask.setType(3);

        byte[] amount = CashMaticUtils.getAmountData((float) value);
        byte[] receiptNumber = CashMaticUtils.getCurrencyReceiptNumber();
        // The payload is the amount bytes followed by the receipt-number bytes, sent as command
        // 38. manageReply routes that command's reply to getWithdrawalResult.
        byte[] pay_param = CashMaticUtils.appendBytesArray(amount, receiptNumber);
        asyncTask.setPaymentParameters(context, (byte) 38, pay_param);
        asyncTask.execute();
    }

    private void doDeposit(){
        CashMaticDeposit deposit = new CashMaticDeposit(context, 3);
        deposit.initDeposit();
    }

    @Override
    public void manageReply(byte command, byte[] msg, int len) {
        if (msg == null) {
            CustomAlertDialog builder = new CustomAlertDialog(context);
            builder.setTitle(R.string.payments_payprint);
            builder.setMessage(R.string.cash_matic_error);
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.show();
            return;
        }

        switch(command) {
            case 56:
                getKeyTransactionResult(msg);
                break;
            case 38:
                getWithdrawalResult(msg);
                break;
        }
    }

    /**
     * An empty error string from PayPrintUtils.getTransactionErrors counts as success and shows
     * the key-saved message.
     */
    private void getKeyTransactionResult(byte[] msg) {
        String errors = PayPrintUtils.getTransactionErrors(context, msg);
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(context, errors, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.key_saved, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The reply is judged the same way as for the key: any error text is shown as is, and
     * otherwise the withdrawal success message appears.
     */
    private void getWithdrawalResult(byte[] msg) {
        String errors = PayPrintUtils.getTransactionErrors(context, msg);
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(context, errors, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, R.string.withdrawal_success, Toast.LENGTH_LONG).show();
        }
    }
    
    public void setOperator(Operator operator) {
        this.operator = operator;
    }
}
