/*
 * Runs the flow for cashing a disposable good on an existing bill line. A numeric dialog asks for
 * an amount, which is capped at the line's current amount. The user is then asked whether to link
 * the good to a client, and choosing yes opens a customer picker that records the client id and a
 * note. Both answers end in insertBuonoIntoList, which reprices the line, sets its type, and
 * refreshes the totals and the display. Each step runs in a dialog callback, so pos must still
 * point at the same line when the callbacks fire.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

public class BuonoMonousoIncassaHelper {

    /**
     * The amount is read in onDismiss, and an input the dialog reports as not valid ends the flow
     * with the line unchanged.
     */
    public static void cashBuono(final PosMainPage parent, final int pos) {
        final NumericInputDialog numericInputDialog = new NumericInputDialog(parent, Configs.modo_tastierini_numerici);
        numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!numericInputDialog.isValid()) {
                    return;
                }
                float amount = 0f;
                // In mode 1 the keypad enters whole smallest units, e.g. 1250 with numero_decimali
                // 2 gives 1250 / 100 = 12.5.
                if (Configs.modo_tastierini_numerici == 1) {
                    amount = (float) (numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali));
                } else {
                    amount = numericInputDialog.getFloatValue();
                }
                // A zero or negative amount shows a toast and leaves the line as it is.
                if (amount <= 0) {
                    Toast.makeText(parent.ctx, parent.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                } else {
                    POSBillItem posBillItemBuono = parent.posBillItemList.get(pos);
                    // Caps the cashed amount at the line amount, e.g. 30 entered on a line of 20
                    // becomes 20.
                    if (amount > posBillItemBuono.getItemAmount())
                        amount = posBillItemBuono.getItemAmount();

                    showDialogConnectBuonoToClient(parent, pos, amount, posBillItemBuono);
                }
            }
        });

        numericInputDialog.show();
        numericInputDialog.setTitle(getNumericInputDialogTitle(parent, pos));
    }

    /**
     * Builds a three-line title: the cash label, the item name, and the maximum price, which is
     * the line's current amount.
     */
    private static String getNumericInputDialogTitle(PosMainPage parent, final int pos) {
        String titolo = parent.getString(R.string.cash_good);
        POSBillItem posBillItem = parent.posBillItemList.get(pos);
        titolo += "\n" + posBillItem.itemName;
        titolo += "\n" + parent.getString(R.string.prezzo_max) + ": " + Utils.formatPrice(posBillItem.getItemAmount());

        return titolo;
    }

    private static void showDialogConnectBuonoToClient(final PosMainPage parent, final int pos, final float amount, final POSBillItem posBillItemBuono) {
        final CustomAlertDialog dialog = new CustomAlertDialog(parent);
        dialog.setTitle(parent.getString(R.string.good_disposable));
        dialog.setIcon(R.drawable.money_black);
        dialog.setMessage(R.string.link_the_good_disposable_to_a_client);
        dialog.setPositiveButton(parent.getString(R.string.yes), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                customerSelectionInsertBuoni(parent, pos, amount, posBillItemBuono);
            }
        });
        dialog.setNegativeButton(parent.getString(R.string.no), new CustomAlertDialog.OnNegativeButtonPressedListener() {
            @Override
            public void onNegativeButtonPressed() {
                insertBuonoIntoList(parent, pos, amount, posBillItemBuono);
            }
        });

        dialog.setCancelable(true);
        dialog.show();
    }

	/**
	 * Cancelling the customer picker changes nothing. Picking a customer appends a client line to
	 * the existing note, keeping any earlier note on its own line, and then inserts the good.
	 */
	private static void customerSelectionInsertBuoni(final PosMainPage parent, final int pos, final float amount, final POSBillItem posBillItemBuono) {
        // customer select dialog
        PaymentCustomerSelectDlg customerDialog = PaymentCustomerSelectDlg.C(parent.ctx, 0);
        customerDialog.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
            public void unselect() {
                // nothing
            }

            public void select(Customer item) {
                String note = (TextUtils.isEmpty(posBillItemBuono.itemNote) ? "" : (posBillItemBuono.itemNote + "\n"));
                note += parent.getString(R.string.cliente) + ": " + item.getName();
                posBillItemBuono.setNote(note);
                // A new object replaces any existing one, so only the client id is set here; the
                // total is filled in by insertBuonoIntoList.
                posBillItemBuono.buonoMonousoObj = new BuonoMonousoObj();
                posBillItemBuono.buonoMonousoObj.client = item.getId();
                insertBuonoIntoList(parent, pos, amount, posBillItemBuono);
            }
        });
    }

    /**
     * The total is read only after price and quantity have been set, so it reflects the updated
     * line rather than the original one.
     */
    private static void insertBuonoIntoList(final PosMainPage parent, final int pos, float amount, final POSBillItem posBillItemBuono) {
        posBillItemBuono.setItemPrice(amount);
        posBillItemBuono.itemQuantity = 1;
        // The prefix is added each time this runs on the line.
        posBillItemBuono.itemName = parent.getString(R.string.good_disposable) + " - " + posBillItemBuono.itemName;
        // item type 23: cashed disposable good
        posBillItemBuono.itemType = POSBillItemList.ITEM_GOOD_DISPOSABLE;
        // The object exists only when a client was linked, so choosing no leaves it as it was.
        if (posBillItemBuono.buonoMonousoObj != null)
            posBillItemBuono.buonoMonousoObj.total = posBillItemBuono.getItemAmount();

        //Incremento il totale parziale
        // Totale parziale aumenta solo se l'articolo è in coda
        if (pos == parent.posBillItemList.size() - 1) {
            // The partial total is increased only when the cashed line is the last one in the
            // bill.
            parent.updateParziale(1, amount);
        }

        parent.updateContoList();
        // Sends the updated line and the new bill totals to the customer display.
        parent.posBillItemList.sendToDisplay(parent.posBillItemList.get(pos), 0, pos, 0, parent.posBillItemList.getTotale(), parent.posBillItemList.getTotaleTaxIfNeeded());
    }
}
