/*
 * Edits the flags of one payment tender on a form whose checkboxes and payment-type radio buttons
 * write straight into the current TenderItem through their listeners. Choosing a type shows only
 * the flag checkboxes that paymentTypeFlags lists for it, and sets each shown box either from a
 * snapshot taken when the tender was loaded or to unchecked. Checking a flag can uncheck and
 * disable others, and unchecking it enables them again. These cascades chain, because setChecked
 * fires the listener of the box it changes. initPaymentType must fill radioButtons before
 * addControllerCheckBox or loadTenderItem select a button.
 */
package com.ixvibex.pos.germany.admin.fiscal;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.admin.fiscal.TenderDetailsFragment;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.modules.Modules;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one tender at a time in the inherited tender field, plus tmpTender, a copy of it taken on
 * load.
 */
public class TenderDetailsFragment_C extends TenderDetailsFragment {

    private CheckBox credit = null;
    private CheckBox noCash = null;
    private CheckBox foodStamp = null;
    private CheckBox changeCalc = null;
    private CheckBox openDrawer = null;
    private CheckBox increaseAmountInDrawer = null;

    private CheckBox evronix = null;
    private CheckBox voucher = null;
    private CheckBox fidelity = null;

    private RadioGroup paymentTypes = null;
    /**
     * Snapshot of the tender as it was on load. getCheckAction reads the shown flags from it, and
     * refreshTenderChanges copies it back onto the tender.
     */
    private final TenderItem tmpTender = new TenderItem();

    // The flag checkboxes in the order addControllerCheckBox adds them, and the payment type buttons
    private final List<CheckBox> checkBoxList = new ArrayList<>();
    private final List<RadioButton> radioButtons = new ArrayList<>();

    // For each payment type, the positions in checkBoxList that are shown (ascending)
    int[][] paymentTypeFlags = {
            {0, 3, 4},
            {0, 1},
            {0, 2, 3, 6},
            {0, 1, 7},
            {0, 1, 7},
            {0, 1, 7},
            {0, 1, 7}
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container) {
        // rootView is set before super.initView runs, so it already holds this layout during the
        // base setup.
        rootView = inflater.inflate(R.layout.tender_details_fragment, container, false);
        super.initView(inflater, container);
    }

    /**
     * Overridden empty, so the base class's action for a deleted tender does not run here.
     */
    @Override
    protected void updateTenderDeleted() {
    }

    @Override
    protected void initBtnDelete(Button btnDelete) {

        // A tender with paymentIndex 1 cannot be deleted from this form, so its button is hidden.
        btnDelete.setVisibility(tender.paymentIndex == 1 ? View.GONE : View.VISIBLE);
        btnDelete.setOnClickListener(v -> {
            deleteCurrentTender();
        });

    }

    @Override
    protected void initCheckBok() {
        // Any of these can be null if the layout lacks the id, which is why the enable and disable
        // helpers check for null.
        credit = (CheckBox) rootView.findViewById(R.id.pagamento_credito);
        noCash = (CheckBox) rootView.findViewById(R.id.pagamento_non_riscosso);
        foodStamp = (CheckBox) rootView.findViewById(R.id.pagamento_buoni_pasto);
        changeCalc = (CheckBox) rootView.findViewById(R.id.pagamento_calcolo_resto);
        openDrawer = (CheckBox) rootView.findViewById(R.id.pagamento_apri_cassetto);
        increaseAmountInDrawer = (CheckBox) rootView.findViewById(R.id.pagamento_incremento_totalizzatore);
        fidelity = (CheckBox) rootView.findViewById(R.id.pagamento_custom_2);
        voucher = (CheckBox) rootView.findViewById(R.id.pagamento_custom_4);
        evronix = (CheckBox) rootView.findViewById(R.id.pagamento_custom_5);
        paymentTypes = (RadioGroup) rootView.findViewById(R.id.rg_payment_type);
    }

    @Override
    protected void initPaymentType() {
        // One radio button is made per entry of the string array, so the button's position is the
        // payment type number.
        final String[] pTName = ctx.getResources().getStringArray(R.array.payment_type_arr);


        // Clears buttons from an earlier call so the group holds only this array's entries.
        paymentTypes.removeAllViews();
        for (int i = 0; i < pTName.length; i++) {
            RadioButton rb = new RadioButton(ctx);
            rb.setText(pTName[i]);
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int pading = Utils.dpToPx(ctx, 8);
            rb.setPadding(pading, pading, pading, pading);
            rb.setTypeface(FontUtils.light);
            paymentTypes.addView(rb);
            radioButtons.add(rb);
            // The index is copied into a final local so the listener reports the type of its own
            // button.
            final int idx = i;
            rb.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    selectPaymentType(idx);
                }

            });

        }
    }

    @Override
    protected void addControllerCheckBox() {
        // Each listener writes its flag into tender as soon as the box changes, including changes
        // made in code by setChecked.
        openDrawer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.apri_cassetto = isChecked;
        });
        // The order of the adds sets the positions that paymentTypeFlags refers to: 0 open drawer,
        // 1 credit, 2 no cash, 3 change calc, 4 increase drawer, 5 food stamp, then voucher and
        // evronix only when enabled. With voucher off, a hidden placeholder keeps evronix at position 7.
        checkBoxList.add(openDrawer);
        // Credit and evronix exclude each other. Checking one unchecks and disables the other, and
        // unchecking it enables the other again.
        credit.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.credito = isChecked;
            if (isChecked)
                checkCredit();
            else
                uncheckCredit();
        });
        checkBoxList.add(credit);

        noCash.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.non_riscosso_beni = isChecked;
            if (isChecked)
                checkNoCash();
            else {
                uncheckNoCash();
            }

        });
        checkBoxList.add(noCash);

        changeCalc.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.abilita_resto = isChecked;
        });
        checkBoxList.add(changeCalc);

        increaseAmountInDrawer.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.somma_cassa = isChecked;
            if (isChecked)
                checkIncreaseCash();
            else
                uncheckIncreaseCash();
        });
        checkBoxList.add(increaseAmountInDrawer);

        foodStamp.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tender.buoni_pasto = isChecked;
        });
        checkBoxList.add(foodStamp);

        // Voucher gets its label and listener only when enabled, and getCheckAction matches boxes
        // by label text.
        if (Customization.voucherEnabled) {
            voucher.setText(ctx.getString(R.string.voucher));
            voucher.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Voucher, evronix and fidelity all write the same paymentProcedure field.
                // Unchecking any one of them sets it to 0, even if another one set it.
                tender.paymentProcedure = isChecked ? 4 : 0;
                if (isChecked)
                    checkVoucher();
                else
                    uncheckVoucher();
            });
            checkBoxList.add(voucher);
        }
        if (Customization.evronix) {
            evronix.setText(ctx.getString(R.string.payments_evronix));
            evronix.setVisibility(View.VISIBLE);
            evronix.setOnCheckedChangeListener((buttonView, isChecked) -> {
                tender.paymentProcedure = isChecked ? 9 : 0;
                if (isChecked)
                    checkEvronix();
                else
                    uncheckEvronix();
            });
            if (!Customization.voucherEnabled)
                checkBoxList.add(new CheckBox(ctx));
            checkBoxList.add(evronix);
        }
        // Read once here, so the fidelity listener keeps this value even if the preference changes
        // later.
        int fidelityType = PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
        fidelity.setText(ctx.getString(R.string.card_with_stored_credit));
        fidelity.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // With fidelityType 1, checking gives procedure 5. With fidelityType 2, checking gives
            // procedure 0, the same as unchecking.
            tender.paymentProcedure = (isChecked && fidelityType == 1) ? 5 : 0;
            if (isChecked)
                checkFidelity();
            else
                uncheckFidelity();
        });

        // A tender with paymentIndex 1 cannot change its drawer-increase flag, and only the first
        // payment-type button stays enabled.
        if (tender.paymentIndex == 1) {
            increaseAmountInDrawer.setEnabled(false);
            disableAllPaymentTypesExceptBar();
        } else {
            increaseAmountInDrawer.setEnabled(true);
            enableAllPaymentTypes();
        }

        // The snapshot must be taken before a button is checked, because checking fires
        // selectPaymentType, which reads tmpTender. For example, paymentType 9 with 7 buttons
        // falls back to button 0, so the tender becomes type 0.
        cloneTender(tender);
        if (tender.paymentType < radioButtons.size())
            radioButtons.get(tender.paymentType).setChecked(true);
        else radioButtons.get(0).setChecked(true);
    }

    @Override
    public void loadTenderItem(TenderItem ti) {
        // The snapshot is written back to the tender being left before the switch, so toggles made
        // only by the type-change resets are undone. This is skipped when no tender is current.
        if (tender != null)
            refreshTenderChanges();
        tender = ti;
        // With a null tender the old one has already been written back, and the form is left as it
        // was.
        if(ti == null)return;
        TextView description = (TextView) rootView.findViewById(R.id.descrizione_pagamento);

        if (ti.paymentDescription != null) {
            // The description is shown in upper case, and an empty text is shown when it is null.
            description.setText(ti.paymentDescription.toUpperCase());
        } else description.setText("");

        description.requestFocus();

        Button btnDelete = ((Button) rootView.findViewById(R.id.delete_tender));
        initBtnDelete(btnDelete);


        // The new tender's snapshot is taken after the old one is restored and before any box
        // changes.
        cloneTender(tender);
        // Checking a button fires its listener only if it was not already checked.
        if (tender.paymentType < radioButtons.size())
            radioButtons.get(tender.paymentType).setChecked(true);
        else radioButtons.get(0).setChecked(true);


        if (tender.paymentIndex == 1) {
            increaseAmountInDrawer.setEnabled(false);
            disableAllPaymentTypesExceptBar();
        } else {
            increaseAmountInDrawer.setEnabled(true);
            enableAllPaymentTypes();
        }

        // Explicit call because the radio listener may not have fired when the button was already
        // checked.
        selectPaymentType(tender.paymentType);

        // Runs after the boxes are set, so it sees the procedure as the listeners left it.
        fixedDiscountTenderItem();

    }

    /**
     * paymentType indexes paymentTypeFlags, so it must be 0 to 6. The method ends by storing it in
     * the tender.
     */
    protected void selectPaymentType(int paymentType) {
        int[] tf = paymentTypeFlags[paymentType];
        int y = 0;


        // Fidelity is not in checkBoxList, so its visibility is set here. It is shown only for
        // type 2, and only when module 0 is on and the fidelity type is 1. Otherwise its
        // visibility is left unchanged.
        if ((Modules.getInstance().isEnabled(0))
                && (PosPreferences.Pref.getInteger(
                PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0) == 1)
        ) {
            fidelity.setVisibility(paymentType == 2 && Platform.isNotWallE() ? View.VISIBLE : View.GONE);
        }
        // Walks checkBoxList with x and the ascending position list with y together. For example,
        // type 1 with flags {0, 1} shows open drawer and credit, and hides positions 2 to 7.
        for (int x = 0; x < checkBoxList.size(); x++) {
            // Only when the type being selected is the loaded type are the shown boxes set from
            // the snapshot. For any other type they start unchecked.
            if (paymentType == tmpTender.paymentType) {
                if (y < tf.length && x == tf[y]) {
                    checkBoxList.get(x).setVisibility(View.VISIBLE);
                    // setChecked fires that box's listener, so the tender field is rewritten and
                    // the check or uncheck cascade runs while the loop is still going.
                    checkBoxList.get(x).setChecked(getCheckAction(checkBoxList.get(x).getText().toString()));
                    y++;
                } else {
                    checkBoxList.get(x).setVisibility(View.GONE);
                    checkBoxList.get(x).setChecked(false);
                }

            } else {
                if (y < tf.length && x == tf[y]) {
                    checkBoxList.get(x).setVisibility(View.VISIBLE);
                    checkBoxList.get(x).setChecked(false);
                    y++;
                } else {
                    checkBoxList.get(x).setVisibility(View.GONE);
                    checkBoxList.get(x).setChecked(false);
                }
            }

        }

        // Change calculation is allowed only when the drawer is increased or the procedure is
        // voucher (4). Otherwise it is unchecked and disabled.
        if (!tender.somma_cassa && tender.paymentProcedure != 4) {
            disableAndUncheckChangeCalc();
        } else enableChangeCalc();
        // Type 0 always increases the drawer. Checking the box here fires its listener, which sets
        // somma_cassa and enables change calculation again after the step above.
        if (paymentType == 0) {
            increaseAmountInDrawer.setChecked(true);
            increaseAmountInDrawer.setEnabled(false);
        }
        // Stored last, so the listeners above still see the tender's previous type.
        tender.paymentType = paymentType;


    }

    /**
     * The stored-credit card (procedure 5) is a discount to pay, as in the base tender details:
     * the tender's sconto_pagare follows it.
     */
    private void fixedDiscountTenderItem() {
        tender.sconto_pagare = tender.paymentProcedure == 5;
    }

    /**
     * Maps a checkbox to its snapshot value by comparing its text, ignoring case, with each label
     * string. A text that matches no label gives false.
     */
    private boolean getCheckAction(String label) {

        if (label.equalsIgnoreCase(getString(R.string.open_drawer))) {
            return tmpTender.apri_cassetto;
        } else if (label.equalsIgnoreCase(getString(R.string.credit))) {
            return tmpTender.credito;
        } else if (label.equalsIgnoreCase(getString(R.string.non_riscosso))) {
            return tmpTender.non_riscosso_beni;
        } else if (label.equalsIgnoreCase(getString(R.string.incremento_totalizzatore))) {
            return tmpTender.somma_cassa;
        } else if (label.equalsIgnoreCase(getString(R.string.calcolo_resto))) {
            return tmpTender.abilita_resto;
        } else if (label.equalsIgnoreCase(getString(R.string.buono_pasto))) {
            return tmpTender.buoni_pasto;
        }else if (label.equalsIgnoreCase(getString(R.string.voucher))) {
            return tmpTender.paymentProcedure == 4;
        }else if (label.equalsIgnoreCase(getString(R.string.payments_evronix))) {
            return tmpTender.paymentProcedure == 9;
        }else if (label.equalsIgnoreCase(getString(R.string.card_with_stored_credit))) {
            return tmpTender.paymentProcedure == 5;
        }
        return false;
    }

    /**
     * Change calculation is enabled first. If no cash was checked, unchecking it runs
     * uncheckNoCash, which disables change calculation again.
     */
    private void checkVoucher() {
        enableChangeCalc();
        disableAndUncheckNoCash();
        disableAndUncheckFidelity();
    }

    private void checkEvronix() {
        disableAndUncheckCredit();
    }
    /**
     * Credit and evronix are never checked together, because each one's check handler unchecks the
     * other.
     */
    private void checkCredit() {
        disableAndUncheckEvronix();
    }

    /**
     * No cash excludes change calculation, fidelity and voucher.
     */
    private void checkNoCash() {
        disableAndUncheckChangeCalc();
        disableAndUncheckFidelity();
        disableAndUncheckVoucher();

    }

    private void checkIncreaseCash() {
        enableChangeCalc();
    }

    /**
     * Fidelity excludes the same boxes as no cash, and also no cash itself.
     */
    private void checkFidelity() {

        disableAndUncheckChangeCalc();
        disableAndUncheckNoCash();
        disableAndUncheckVoucher();
    }

    /**
     * The partners are enabled again but left unchecked, and change calculation is turned off.
     */
    private void uncheckFidelity() {
        enableNoCash();
        enableVoucher();
        disableAndUncheckChangeCalc();
    }

    private void uncheckCredit() {
        enableEvronix();
    }

    private void uncheckNoCash() {
        enableVoucher();
        enableFidelity();
        disableAndUncheckChangeCalc();
    }

    private void uncheckIncreaseCash() {
        disableAndUncheckChangeCalc();
    }

    private void uncheckVoucher() {
        enableNoCash();
        enableFidelity();
        disableAndUncheckChangeCalc();
    }

    private void uncheckEvronix() {
        enableCredit();
    }

    /**
     * Null check because the view may be missing from the layout.
     */
    private void enableEvronix() {
        if(evronix != null) evronix.setEnabled(true);

    }

    private void enableCredit() {
        if(credit != null) credit.setEnabled(true);

    }

    private void enableVoucher() {
        if(voucher != null) voucher.setEnabled(true);

    }

    private void enableChangeCalc() {
        if(changeCalc != null) changeCalc.setEnabled(true);

    }

    private void enableNoCash() {
        if(noCash != null) noCash.setEnabled(true);

    }

    private void enableFidelity() {
        if(fidelity != null) fidelity.setEnabled(true);

    }

    /**
     * Unchecking first fires the no cash listener, if it was checked, while the box is still
     * enabled. Then it is disabled.
     */
    private void disableAndUncheckNoCash() {
        if(noCash != null) {
            noCash.setChecked(false);
            noCash.setEnabled(false);
        }
    }

    private void disableAndUncheckEvronix() {
        if(evronix != null) {
            evronix.setChecked(false);
            evronix.setEnabled(false);
        }
    }

    private void disableAndUncheckCredit() {
        if(credit != null) {
            credit.setChecked(false);
            credit.setEnabled(false);
        }
    }

    private void disableAndUncheckVoucher() {
        if (voucher != null) {
            voucher.setChecked(false);
            voucher.setEnabled(false);
        }
    }

    private void disableAndUncheckFidelity() {
        if (fidelity != null) {
            fidelity.setChecked(false);
            fidelity.setEnabled(false);
        }
    }

    private void disableAndUncheckChangeCalc() {
        if (changeCalc != null) {
            changeCalc.setChecked(false);
            changeCalc.setEnabled(false);
        }
    }


    /**
     * Copies the listed fields one by one. Any TenderItem field not listed, such as sconto_pagare,
     * is not kept in the snapshot.
     */
    private void cloneTender(TenderItem tender) {
        tmpTender.id = tender.id;
        tmpTender.paymentIndex = tender.paymentIndex;
        tmpTender.paymentDescription = tender.paymentDescription;
        tmpTender.paymentType = tender.paymentType;
        tmpTender.apri_cassetto = tender.apri_cassetto;
        tmpTender.abilita_resto = tender.abilita_resto;
        tmpTender.somma_cassa = tender.somma_cassa;
        tmpTender.credito = tender.credito;
        tmpTender.buoni_pasto = tender.buoni_pasto;
        tmpTender.importo_obbligatorio = tender.importo_obbligatorio;
        tmpTender.non_riscosso_beni = tender.non_riscosso_beni;
        tmpTender.paymentProcedure = tender.paymentProcedure;
        tmpTender.active = tender.active;
    }

    /**
     * The exact reverse of cloneTender. Any change to the listed fields made after the snapshot is
     * overwritten.
     */
    private void refreshTenderChanges() {
        tender.id = tmpTender.id;
        tender.paymentIndex = tmpTender.paymentIndex;
        tender.paymentDescription = tmpTender.paymentDescription;
        tender.paymentType = tmpTender.paymentType;
        tender.apri_cassetto = tmpTender.apri_cassetto;
        tender.abilita_resto = tmpTender.abilita_resto;
        tender.somma_cassa = tmpTender.somma_cassa;
        tender.credito = tmpTender.credito;
        tender.buoni_pasto = tmpTender.buoni_pasto;
        tender.importo_obbligatorio = tmpTender.importo_obbligatorio;
        tender.non_riscosso_beni = tmpTender.non_riscosso_beni;
        tender.paymentProcedure = tmpTender.paymentProcedure;
        tender.active = tmpTender.active;
    }

    /**
     * Leaves the button at index 0 as it is and disables the rest. Buttons already disabled stay
     * disabled.
     */
    private void disableAllPaymentTypesExceptBar() {
        int count = paymentTypes.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i != 0) {
                RadioButton btn = (RadioButton) paymentTypes.getChildAt(i);
                btn.setEnabled(false);
            }
        }
    }

    /**
     * Enables every button, undoing disableAllPaymentTypesExceptBar when the next tender does not
     * have paymentIndex 1.
     */
    private void enableAllPaymentTypes() {
        int count = paymentTypes.getChildCount();
        for (int i = 0; i < count; i++) {
            RadioButton btn = (RadioButton) paymentTypes.getChildAt(i);
            btn.setEnabled(true);
        }
    }
}
