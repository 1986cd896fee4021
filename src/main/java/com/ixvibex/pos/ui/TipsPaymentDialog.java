/*
 * Tip-entry payment dialog: it lets the user type a tip amount on an on-screen keypad, adds it to
 * the bill total, and shows total, paid, tip, residual and change against a shared
 * POSBillItemList. Key presses build the text buffer pin, OK runs changeValue and then
 * updateValues, and choosing a tender hands the typed amount to the bill before calling the
 * parent's selectTender. The bill object must be set with setPostBillItemList before the dialog's
 * activity is created. When setIsOnlyPayment(true) is set, keypad setup, reset on dismiss and tip
 * handling are skipped, and the dialog behaves like the plain parent dialog.
 */
package com.ixvibex.pos.ui;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.CustomToggle;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class TipsPaymentDialog extends PaymentDialog {



    /**
     * Upper bound for the value parsed from pin in changeValue; it is checked before the divide by
     * 100, so in cents mode it applies to the raw digits.
     */
    private static final double LIMIT_TIPS = 99999.99;

    /**
     * Length of the text from the decimal point to the end of pin (the point plus two digits) at
     * which numericKeyPressed stops taking keys; also the decimal count that selects the
     * three-digit display format.
     */
    public static final int LIMIT_DECIMAL = 3;

    public static final int NUMERIC = 1;

    public static final int NUMERIC_DECIMAL = 0;

    private DecimalFormat decimalFormat;

    /**
     * NUMERIC_DECIMAL lets the user type a decimal point; any other value means the typed digits
     * are cents.
     */
    private int mode = NUMERIC;

    /**
     * Holds the last residual that was not negative, so an overpayment leaves the previous value
     * in place.
     */
    private double residualValue = 0d;

    private String pin = "";

    private TextView pinInput;

    private TextView textViewTotal;

    private double tipValue;

    private TextView textViewTip;

    private TextView textViewDiscount;

    private TextView textViewPaid;

    private TextView textViewResidual;


    private CustomToggle tipOrDiscountModeSelector;

    private LinearLayout tipDiscountRoot;

    private LinearLayout layoutValuesForTips;

    private LinearLayout layoutKeyForDiscount;

    public boolean isConnectRksv = false;

    /**
     * Only the first key press after creation clears pin; later presses append to it.
     */
    private boolean firstDigit = true;

    private boolean isOnlyPayment=false;


    private POSBillItemList posBillItemList;

    private TextView textViewChange;

    private LinearLayout layoutChange;

    private TenderItem tenderItem;

    private boolean secondCurrency;

    /**
     * Keypad setup is skipped in payment-only mode; implement relies on the views that init looks
     * up, so it must run after init.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(isOnlyPayment){
            return;
        }else{
            init();
            implement();
        }
    }


    /**
     * The input parser string is cleared on one platform. Bill amounts and input are reset unless
     * the dialog is payment-only or the Austria customization is active without isConnectRksv.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (Platform.isWallE()) {
            kbdInputParser.inputString = "";
        }
        if (isOnlyPayment) {
            return;
        } else if (!Customization.isAustria() || isConnectRksv){
            resetPaidCurrent();
            resetInput();
        }
    }


    /**
     * In payment-only mode this passes the call straight through; otherwise it stores the tender,
     * moves the typed amount into paidByInput and then delegates.
     */
    @Override
    public void selectTender(TenderItem pm, boolean second_currency) {
        if(isOnlyPayment){
            super.selectTender(pm,second_currency);
        }else {
            this.tenderItem = pm;
            this.secondCurrency = second_currency;
            displayTxt = pinInput.getText().toString();
            // Empty input is read as zero, so parseDouble does not throw on an empty field.
            String inputText = displayTxt.isEmpty() ? "0" : displayTxt;
            double paidInput = Double.parseDouble(inputText);
            boolean fromExternal = false;
            // With nothing typed, the amount already set in paidByInputExternal is used instead
            // and is never treated as cents.
            if (paidInput == 0d) {
                paidInput = posBillItemList.paidByInputExternal;
                fromExternal = true;
            }

            // Example in cents mode: typed "1500" gives paidByInput 15.0, while an external amount
            // of 15.0 is kept as 15.0.
            if (paidInput > 0) {
                    // in integer mode the input is expressed in cents
                    if (mode != NUMERIC_DECIMAL && !fromExternal)
                        posBillItemList.paidByInput = paidInput / 100.0f;
                    else {
                        posBillItemList.paidByInput = paidInput;
                    }
                    super.selectTender(pm, second_currency);
                    resetInput();
            } else {
                // A zero or negative amount clears paidByInput before delegating, and the input
                // field is left as it is.
                posBillItemList.paidByInput = 0d;
                super.selectTender(pm, second_currency);
            }
        }
    }

    private void init() {
        if (getView() == null) {
            return;
        }
        // This must run first, because it sets mode (which picks the keypad layout below) and
        // builds decimalFormat.
        initTipsDiscount(Static.Configs.modo_tastierini_numerici);

        tipDiscountRoot = getView().findViewById(R.id.tips_discount_root);

        layoutValuesForTips = getView().findViewById(R.id.layout_values_for_tips);
        layoutKeyForDiscount = getView().findViewById(R.id.layout_key_for_discount);

        tipOrDiscountModeSelector = getView().findViewById(R.id.tip_or_discount_mode_selector);
        pinInput = getView().findViewById(R.id.pin_input_tips);

        textViewTotal = getView().findViewById(R.id.total_value);
        textViewPaid = getView().findViewById(R.id.paid_value);
        textViewTip = getView().findViewById(R.id.tip_value);
        textViewDiscount = getView().findViewById(R.id.discount_value);
        textViewResidual = getView().findViewById(R.id.residual_value);
        textViewChange = getView().findViewById(R.id.change_value);
        layoutChange = getView().findViewById(R.id.layout_change);
        ViewStub viewStub = getView().findViewById(R.id.layout_calculator_stub);
        // The extended keypad layout is inflated only in decimal mode; only there is the dot key
        // wired, since the other layout is not assumed to contain it.
        viewStub.setLayoutResource(mode == NUMERIC_DECIMAL ? R.layout.pos_white_kbd_extended : R.layout.pos_white_kbd);
        viewStub.inflate();
        View.OnClickListener keyboardHandler = this::keyPressed;
        getView().findViewById(R.id.key0).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key1).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key2).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key3).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key4).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key5).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key6).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key7).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key8).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.key9).setOnClickListener(keyboardHandler);
        getView().findViewById(R.id.keyCanc).setOnClickListener(keyboardHandler);
        if (mode == NUMERIC_DECIMAL)
            getView().findViewById(R.id.keyDot).setOnClickListener(keyboardHandler);
        // OK applies the typed value through changeValue instead of inserting a character.
        getView().findViewById(R.id.keyOk).setOnClickListener(view -> changeValue());
    }

    private void implement() {
        // This dialog always works in tip mode; the other toggle side is hidden and only shows a
        // toast.
        isTip = true;
        tipDiscountRoot.setVisibility(View.VISIBLE);
        layoutValuesForTips.setVisibility(View.VISIBLE);
        tipOrDiscountModeSelector.hideRight();
        tipOrDiscountModeSelector.setOnClickListener((CustomToggle.OnCustomToggleClickListener) id -> {
            if (id == R.id.custom_toggle_left) {//tip
                layoutKeyForDiscount.setVisibility(View.INVISIBLE);
            } else {//discount
                Toast.makeText(getActivity(), "This function will be  invisible in this time", Toast.LENGTH_LONG).show();
            }
        });



        float cashChange = posBillItemList.getCashPaymentAmountDontCareChangeCalc();
        textViewDiscount.setText(decimalFormat.format(0L));
        textViewTotal.setText(decimalFormat.format(posBillItemList.getTotale()));
        // When nothing has been paid yet, the cash amount from the bill is shown as paid.
        textViewPaid.setText(decimalFormat.format(posBillItemList.totalPaidCurrent == 0 ? cashChange : posBillItemList.totalPaidCurrent));
        textViewTip.setText(decimalFormat.format(posBillItemList.tipValue));
        // The stored tipValue is applied at once, so total, residual and change are filled in
        // before any input.
        updateValues(tipValue, isTip);

        // Tapping the change row turns the current change into tip.
        layoutChange.setOnClickListener((view -> updateValueInCaseMoveFromChange(posBillItemList.changeValue)));

        Window window = getDialog().getWindow();
        if (window == null)
            return;

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        settingNumeric();
    }

    /**
     * Zeroes every bill amount this dialog writes, so the next open starts with no tip, payment or
     * change.
     */
    public void resetPaidCurrent() {
        posBillItemList.tipValue = 0.0d;
        posBillItemList.totalPaidCurrent = 0;
        posBillItemList.paidByInput = 0;
        posBillItemList.paidByInputExternal = 0;
        posBillItemList.changeValue = 0;
    }

    public void keyPressed(final View view) {
        numericKeyPressed(view.getId());
    }

    private void updateValue() {
        pinInput.setText(pin);
    }

    public void setIsOnlyPayment(boolean isPayment) {
        this.isOnlyPayment = isPayment;
    }

    public void setPostBillItemList(POSBillItemList posBillItemList) {
        this.posBillItemList = posBillItemList;
    }

    private KBDInputParser kbdInputParser;
    public void setKbdInputParser(KBDInputParser kbdInputParser){
        this.kbdInputParser = kbdInputParser;
    }

    public POSBillItemList getPosBillItemList() {
        return this.posBillItemList;
    }

    public double getResidualValue() {
        return residualValue;
    }

    public double getTipValue() {
        return tipValue;
    }

    public void setTipValue(double tipValue) {
        this.tipValue = tipValue;
    }

    public TenderItem getTenderItem() {
        return tenderItem;
    }

    /**
     * Rounds the value to the configured decimals, then recomputes total, paid, residual and
     * change and writes them to the bill and to the views.
     */
    public void updateValues(double newValue, boolean isTip) {
        newValue = Utils.round(newValue, Static.Configs.numero_decimali);

        double total = 0d;

        // Tip example: bill total 20.00, tip 2.00, paid 25.00 gives total 22.00, residual -3.00
        // shown as 0.00, and change 3.00.
        if (isTip) {
            total = posBillItemList.getTotale() + newValue;
            textViewTip.setText(decimalFormat.format(newValue));
            // When paid is still zero, it is taken from parzialePagato, or from
            // paidByInputExternal if that is also zero.
            if (posBillItemList.totalPaidCurrent == 0) {
                posBillItemList.totalPaidCurrent = posBillItemList.parzialePagato == 0 ? posBillItemList.paidByInputExternal : posBillItemList.parzialePagato;
            }
            posBillItemList.tipValue = newValue;

        } else {//if Discount
            total = posBillItemList.getTotale() + posBillItemList.tipValue;
            if (posBillItemList.tipValue == 0)
                textViewTip.setText(decimalFormat.format(0L));

            if (posBillItemList.totalPaidCurrent == 0) {
                posBillItemList.totalPaidCurrent = posBillItemList.parzialePagato;
            } else {
                posBillItemList.totalPaidCurrent -= posBillItemList.paidByInputExternal;
                posBillItemList.paidByInputExternal = 0;
            }
            posBillItemList.totalPaidCurrent += newValue;
        }

        textViewTotal.setText(decimalFormat.format(total));

        double residual = getResidualValue(total);
        posBillItemList.changeValue = getChangeValue(total);


        // A negative residual means overpayment; the view shows it as 0 and residualValue keeps
        // its previous value.
        residualValue = residual < 0 ? residualValue : residual;
        textViewResidual.setText(decimalFormat.format(residual > 0 ? residual : 0d));
        textViewChange.setText(decimalFormat.format(posBillItemList.changeValue));
        textViewPaid.setText(decimalFormat.format(posBillItemList.totalPaidCurrent));
    }

    /**
     * Without the first check, a negative total with nothing paid would give a positive change,
     * because 0 > total; for example, total -5 would give change 5.
     */
    private double getChangeValue(double total) {
        if (posBillItemList.totalPaidCurrent == 0 && total < 0) {
            return 0d;
        }
        return posBillItemList.totalPaidCurrent > total ? (posBillItemList.totalPaidCurrent - total) : 0;
    }

    private double getResidualValue(double total) {
        return total - posBillItemList.totalPaidCurrent;
    }

    /**
     * Uses "0.000" when three decimals are configured and "0.00" otherwise, with '.' as the
     * separator whatever the device locale.
     */
    public void initTipsDiscount(int mode) {
        this.mode = mode;
        String formatter = Static.Configs.numero_decimali == LIMIT_DECIMAL ? "0.000" : "0.00";
        decimalFormat = new DecimalFormat(formatter);
        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
    }

    private void settingNumeric() {
        if (getView() == null)
            return;

        setCancelable(true);
        FontUtils.setCustomFont(getView().findViewById(R.id.numeric_input_root));
    }

    /**
     * Builds pin one character at a time. Cancel deletes the last character, digits append, and
     * the dot appends once, with a leading "0" if pin is empty.
     */
    public void numericKeyPressed(int viewId) {
        if (firstDigit) {
            pin = "";
            firstDigit = false;
        }
        if (viewId == R.id.keyCanc && pin.length() > 0) {
            pin = pin.substring(0, pin.length() - 1);
        }
        // at most two digits after the decimal point
        if (pin.contains(".") && LIMIT_DECIMAL == pin.substring(pin.indexOf(".")).length()) {
            return;
        }
        if (viewId == R.id.key0) {
            pin += "0";
        } else if (viewId == R.id.key1) {
            pin += "1";
        } else if (viewId == R.id.key2) {
            pin += "2";
        } else if (viewId == R.id.key3) {
            pin += "3";
        } else if (viewId == R.id.key4) {
            pin += "4";
        } else if (viewId == R.id.key5) {
            pin += "5";
        } else if (viewId == R.id.key6) {
            pin += "6";
        } else if (viewId == R.id.key7) {
            pin += "7";
        } else if (viewId == R.id.key8) {
            pin += "8";
        } else if (viewId == R.id.key9) {
            pin += "9";
        } else if (viewId == R.id.keyDot && !pin.contains(".")) {
            if (pin.length() == 0) pin = "0";
            pin += ".";
        }
        // The text view is updated only when the fragment is shown as a dialog.
        if (getShowsDialog())
            updateValue();
    }


    private boolean isTip;


    /**
     * With an empty field, OK re-applies the stored tender if there is one. Otherwise pin is
     * parsed, checked against the limits and the personal-document rule, and applied as the tip.
     */
    private void changeValue() {
        if (getView() == null)
            return;
        String inputTips = pinInput.getText().toString();
        if (TextUtils.isEmpty(inputTips)) {
            if (tenderItem != null) {
                selectTender(tenderItem, secondCurrency);
                resetInput();
            }
            return;
        }

        double value = Double.parseDouble(pin);
        if (value > LIMIT_TIPS) {
            Utils.genericAlert(getActivity(), getString(R.string.invalid_value));
            return;
        }
        float newValue = 0.0f;
        if (mode == NUMERIC_DECIMAL)
            newValue = Float.parseFloat(pin);
        else {
            // In cents mode typed "250" becomes 2.50.
            newValue = Float.parseFloat(pin) / 100.0f;
        }
        if (newValue < 0) {
            Utils.genericAlert(getActivity(), getString(R.string.invalid_value));
            return;
        }

        // A tip is refused on a personal document that is marked stornataAsPersonal.
        if (posBillItemList.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO &&
                posBillItemList.stornataAsPersonal &&
                isTip) {
            Utils.genericAlert(getActivity(), getString(R.string.str_tip_not_allow_persional_warning));
            return;
        }
        updateValues(newValue, isTip);
        resetInput();
    }

    private void resetInput() {
        pinInput.setText("");
        pin = "";
    }

    /**
     * Example: total 20.00, tip 0, change 5.00 gives tip 5.00, total 25.00, and paid set to 25.00
     * so change and residual show 0. Nothing happens for zero or negative change.
     */
    public void updateValueInCaseMoveFromChange(double paidByInput) {
        if (paidByInput > 0) {
            posBillItemList.tipValue += paidByInput;
            textViewTip.setText(decimalFormat.format(posBillItemList.tipValue));
            double totalNewValue = posBillItemList.getTotale() + posBillItemList.tipValue;
            textViewTotal.setText(decimalFormat.format(totalNewValue));
            textViewChange.setText(decimalFormat.format(0));
            textViewResidual.setText(decimalFormat.format(0));
            posBillItemList.totalPaidCurrent = posBillItemList.getTotale() + posBillItemList.tipValue;
            posBillItemList.changeValue = 0;
        }
    }
}
