/*
 * Adds a negative-priced line to the bill, inserted right after an existing item at index pos, to
 * offset that item by an amount. useBuono asks a yes/no question. Yes goes to customer selection,
 * which loads that customer's BuonoMonousoObj list on a background thread and shows a picker. No
 * opens a numeric input dialog for a typed amount. Both paths cap the amount at the item's amount
 * and end in addBuonoItemToUse, which copies tax and classification fields from the original item,
 * inserts the new line at pos + 1 and refreshes the bill view; pos must still point at the same
 * item when the asynchronous steps finish.
 */
package com.ixvibex.pos.frontend.buono_monouso;

import android.content.DialogInterface;
import android.os.AsyncTask;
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

import java.util.ArrayList;

import javax.annotation.Nullable;

public class BuonoMonousoUsoHelper {

    /**
     * Entry point: only builds and shows the choice dialog, and the chosen button decides which
     * path receives pos.
     */
    public static void useBuono(final PosMainPage posMainPage, int pos){
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(posMainPage);
        customAlertDialog.setTitle(posMainPage.getString(R.string.good_disposable));
        customAlertDialog.setIcon(R.drawable.money_black);
        customAlertDialog.setMessage(R.string.fetch_the_good_disposable_of_a_client);
        customAlertDialog.setPositiveButton(posMainPage.getString(R.string.yes),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        customerSelectionUseGood(posMainPage, pos);
                    }
                });
        customAlertDialog.setNegativeButton(posMainPage.getString(R.string.no),
                new CustomAlertDialog.OnNegativeButtonPressedListener() {
                    @Override
                    public void onNegativeButtonPressed() {
                        insertDirectAmountToUse(posMainPage, pos);
                    }
                });
        customAlertDialog.setCancelable(true);
        customAlertDialog.show();
    }

    /**
     * Reads an amount typed by the operator and, when it is valid and positive, adds the
     * offsetting line without a linked BuonoMonousoObj.
     */
    public static void insertDirectAmountToUse(final PosMainPage posMainPage, int pos) {
        final NumericInputDialog numericInputDialog = new NumericInputDialog(posMainPage, Configs.modo_tastierini_numerici);
        numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                // The work happens on dismiss, so closing the dialog without a valid entry adds
                // nothing.
                if (numericInputDialog.isValid()) {
                    float val;
                    // In keypad mode 1 the entry is an integer in minor units: with
                    // numero_decimali 2, typing 1250 gives 1250 / 10^2 = 12.50.
                    if (Configs.modo_tastierini_numerici == 1) {
                        val = (float) (numericInputDialog.getIntValue() / Math.pow(10, Configs.numero_decimali));
                    } else {
                        val = numericInputDialog.getFloatValue();
                    }
                    // Zero or negative amounts only show a toast, and no line is added.
                    if (val <= 0) {
                        // invalid amount
                        Toast.makeText(posMainPage.ctx,
                                posMainPage.getString(R.string.invalid_value),
                                Toast.LENGTH_LONG).show();
                    } else {

                        POSBillItem item = posMainPage.posBillItemList.get(pos);
                        // Caps the offset at the item's amount: an item of 8.00 with 12.50 typed
                        // gives 8.00.
                        if (val > item.getItemAmount()) {
                            val = item.getItemAmount();
                        }

                        addBuonoItemToUse(posMainPage, null, val, pos);
                    }
                }
            }
        });
        numericInputDialog.show();

        // The title is built from the same item at pos, so the operator sees which item is being
        // offset and its cap.
        String title = BuonoMonousoUsoHelper.getNumericInputDialogTitle(posMainPage,pos);
        numericInputDialog.setTitle(title);

    }

    /**
     * Builds a three-line title: the label, the item name, and the item's amount formatted as a
     * price with its label.
     */
    private static String getNumericInputDialogTitle(PosMainPage posMainPage, int pos) {

        String title = posMainPage.getString(R.string.use_good);

        POSBillItem item = posMainPage.posBillItemList.get(pos);

        title += "\n";
        title += item.itemName;
        title += "\n";
        title += posMainPage.getString(R.string.prezzo_max) + ": " + Utils.formatPrice(item.getItemAmount());

        return title;
    }

    /**
     * Customer path: after a customer is picked, fetches their BuonoMonousoObj entries for the
     * item at pos and lets the operator choose one; unselect does nothing.
     */
    protected static void customerSelectionUseGood(final PosMainPage posMainPage, int pos) {
        PaymentCustomerSelectDlg.C(posMainPage.ctx, 0)
                .setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
                    @Override
                    public void unselect() {
                    }

                    @Override
                    public void select(Customer selection) {
                        // The database lookup runs in doInBackground on the thread pool executor,
                        // and the picker or toast is created in onPostExecute, which AsyncTask
                        // runs on the UI thread.
                        new AsyncTask<Void, Void, Void>() {

                            POSBillItem item;
                            ArrayList<BuonoMonousoObj> goodObjArrayList = new ArrayList<>();

                            @Override
                            protected Void doInBackground(Void... params) {

                                // The item is kept in a field so that onPostExecute can cap the
                                // chosen amount against it.
                                item = posMainPage.posBillItemList.get(pos);
                                goodObjArrayList = BuonoMonousoDB.getList(selection.getId(), item);


                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void aVoid) {
                                // An empty list shows a toast instead of the picker.
                                if (goodObjArrayList.size() > 0) {
                                    BuonoMonousoCustomerSelectDlg buonoCustomerSelectDlg = new BuonoMonousoCustomerSelectDlg(posMainPage, goodObjArrayList, selection);
                                    buonoCustomerSelectDlg.setDialogResult(new BuonoMonousoCustomerSelectDlg.OnBuonoMonousoDialogResult() {
                                        @Override
                                        public void select(BuonoMonousoObj selectedBuono) {
                                            if (selectedBuono != null) {

                                                // The cap is written into selectedBuono.amount
                                                // itself before that value is passed on.
                                                if (item != null && selectedBuono.amount > item.getItemAmount()) {
                                                    selectedBuono.amount = item.getItemAmount();
                                                }

                                                addBuonoItemToUse(posMainPage, selectedBuono, selectedBuono.amount, pos);
                                            }
                                        }

                                        @Override
                                        public void unselect() {


                                        }
                                    });
                                } else {
                                    Toast.makeText(posMainPage.ctx,
                                            posMainPage.getString(R.string.no_good_disposable_found_for_this_client),
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    }
                });
    }


    /**
     * Builds the offsetting line; buonoObj is null on the typed-amount path, which leaves the note
     * empty.
     */
    private static void addBuonoItemToUse(PosMainPage posMainPage, @Nullable BuonoMonousoObj buonoObj, float amount, int posOriginalItem) {

        POSBillItem item = posMainPage.posBillItemList.createItem();
        item.buonoMonousoObj = buonoObj;
        // The price is negated so the line subtracts: an amount of 8.00 with quantity 1 gives a
        // line of -8.00.
        item.setItemPrice(-amount);
        item.itemQuantity = 1;
        item.itemNote = "";
        if (buonoObj != null) {
            // With a linked buono, the note carries its progressivoDoc after the document label.
            item.itemNote = posMainPage.getString(R.string.document) + ": " + buonoObj.progressivoDoc;
        }

        // Marks the line with the payoff item type, and names it after the original item with the
        // label in front.
        item.itemType = POSBillItemList.ITEM_GOOD_DISPOSABLE_PAYOFF;
        item.itemName = posMainPage.getString(R.string.good_disposable) + " " + posMainPage.posBillItemList.get(posOriginalItem).itemName;
        item.itemVATValue = posMainPage.posBillItemList.get(posOriginalItem).itemVATValue;
        item.itemVATIndex = posMainPage.posBillItemList.get(posOriginalItem).itemVATIndex;
        // A VAT index of 0 also sets the VAT-free flag.
        if(item.itemVATIndex == 0)
            item.itemVATFree = true;
        item.itemAtecoId = posMainPage.posBillItemList.get(posOriginalItem).itemAtecoId;
        item.itemSottonatura = posMainPage.posBillItemList.get(posOriginalItem).itemSottonatura;
        item.itemProductType = posMainPage.posBillItemList.get(posOriginalItem).itemProductType;
        item.itemCategory = posMainPage.posBillItemList.get(posOriginalItem).itemCategory;
        item.ventilazioneIva = posMainPage.posBillItemList.get(posOriginalItem).ventilazioneIva;

        // Inserting at posOriginalItem + 1 keeps the offset directly under its item and shifts
        // later items down by one.
        posMainPage.posBillItemList.addAt(item, posOriginalItem + 1);

        // Redraws the bill so the new line appears.
        posMainPage.updateContoList();
    }
}
