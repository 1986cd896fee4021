/*
 * Applies a customer's earlier deposit to the current bill. useAcconti asks whether to look up a
 * customer's stored deposits. The yes path picks a customer, loads their deposits on a background
 * thread and lets the user choose one; the no path takes a typed amount. Both end in
 * addAccontiItemToUse. With a bill position it inserts a negative line right after that line; with
 * -1 it records the deposit in the bill's accounts and pays through the deposit tender.
 */
package com.ixvibex.pos.frontend.acconti;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;

import javax.annotation.Nullable;

public class AccontiUsoHelper {

    /**
     * pos is the bill line the deposit is set against, or -1 to apply it to the whole bill.
     */
    public static void useAcconti(PosMainPage posMainPage, int pos) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(posMainPage);
        customAlertDialog.setTitle(posMainPage.getString(R.string.account));
        customAlertDialog.setIcon(R.drawable.money_black);
        customAlertDialog.setMessage(R.string.fetch_the_account_of_a_client);
        customAlertDialog.setPositiveButton(posMainPage.getString(R.string.yes),
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        customerSelectionUseAcconti(posMainPage, pos);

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
     * A typed amount has no stored deposit, so addAccontiItemToUse gets a null AccontiObj. Only
     * the line case is checked here; the whole-bill case is checked against the bill total later.
     */
    public static void insertDirectAmountToUse(PosMainPage posMainPage, int pos) {
        NumericInputDialog numericInputDialog = new NumericInputDialog(posMainPage, Configs.modo_tastierini_numerici);

        numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (numericInputDialog.isValid()) {
                    float value;
                    if (Configs.modo_tastierini_numerici == 1) {
                        int k = numericInputDialog.getIntValue();
                        // Integer keypad mode scales by the configured decimals. For example, 500
                        // with 2 decimals gives 5.0.
                        value = (float) (k / Math.pow(10, Configs.numero_decimali));
                    } else {
                        value = numericInputDialog.getFloatValue();
                    }
                    // Zero or negative amounts are refused.
                    if (value <= 0) {
                        Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                    } else {
                        //if acconti is on article
                        if (pos > -1) {
                            float itemMaxPrice = posMainPage.posBillItemList.get(pos).getItemAmount();
                            if (value > itemMaxPrice) {
                                Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.account_amount_over_the_item_price), Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                        addAccontiItemToUse(posMainPage, null, value, pos);
                    }
                }
            }
        });
        numericInputDialog.show();
        String title = getNumericInputDialogTitle(posMainPage, pos);
        numericInputDialog.setTitle(title);
    }

    /**
     * The title shows the target line's name and maximum price only when a line is given.
     */
    private static String getNumericInputDialogTitle(PosMainPage posMainPage, int pos) {
        String msg = posMainPage.getString(R.string.use_account);
        if (pos > -1) {
            POSBillItem element = posMainPage.posBillItemList.get(pos);
            String text = msg + "\n" + element.itemName;
            text += "\n" + posMainPage.getString(R.string.prezzo_max);
            text += ": " + Utils.formatPrice(element.getItemAmount());
            msg = text;
        }
        return msg;
    }

    /**
     * The deposit query runs in doInBackground, and the choice dialog opens in onPostExecute on
     * the UI thread. Nothing happens if no customer is selected.
     */
    protected static void customerSelectionUseAcconti(PosMainPage posMainPage, int pos ) {
        PaymentCustomerSelectDlg dlg = PaymentCustomerSelectDlg.C(posMainPage.ctx, 0);
        dlg.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
            @Override
            public void select(Customer selection) {
                new AsyncTask<Void, Void, Void>(){
                    POSBillItem item;
                    ArrayList<AccontiObj> accontiObjArrayList = new ArrayList<>();
                    @Override
                    protected Void doInBackground(Void... voids) {
                        item = null;
                        // With pos -1, item stays null and the deposits are queried without a
                        // target line.
                        if (pos >= 0)
                            item = posMainPage.posBillItemList.get(pos);
                        accontiObjArrayList = AccontiDB.getList(selection.getId(), pos, item);
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        // An empty result shows a toast instead of the selection dialog.
                        if ( accontiObjArrayList.size() > 0 ) {
                            AccontiCustomerSelectDlg accontiDlg = new AccontiCustomerSelectDlg(posMainPage, accontiObjArrayList, selection);
                            accontiDlg.setDialogResult(new AccontiCustomerSelectDlg.OnAccountDialogResult() {
                                @Override
                                public void select(AccontiObj selectedAccount) {
                                    if (selectedAccount != null) {
                                        // A deposit larger than the target line is refused. With
                                        // no target line, the whole-bill check happens in
                                        // addAccontiItemToUse.
                                        if (item != null && selectedAccount.amount > item.getItemAmount() ) {
                                            Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.account_amount_over_the_item_price), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        addAccontiItemToUse(posMainPage, selectedAccount, selectedAccount.amount, pos);
                                    }
                                }

                                @Override
                                public void unselect() {

                                }
                            });
                        }
                        else {
                            Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.no_account_found_for_this_client), Toast.LENGTH_LONG).show();
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }

            @Override
            public void unselect() {
            }
        });
    }

    /**
     * The outcome depends on posOriginalItem. accontiObj is null for typed amounts.
     */
    private static void addAccontiItemToUse(PosMainPage posMainPage, @Nullable AccontiObj accontiObj, float value, int posOriginalItem) {
        //acconti based on a bill position
        if (posOriginalItem > -1) {
            POSBillItem item = posMainPage.posBillItemList.createItem();
            item.accontiObj = accontiObj;

            // The negative price subtracts the deposit from the bill. For example, a 50.00 line
            // followed by a -20.00 deposit line nets 30.00.
            item.setItemPrice(-value);
            item.itemQuantity = 1;
            // Stored deposits note their document progressive; typed ones get an empty note.
            item.itemNote = accontiObj != null ? (posMainPage.getString(R.string.document) + ": " + accontiObj.progressivoDoc) : "";
            item.itemType = POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU;
            item.itemName = posMainPage.getString(R.string.account) + " " + posMainPage.posBillItemList.get(posOriginalItem).itemName;
            // VAT, ATECO, product type, category and ventilazioneIva are copied from the original
            // line.
            item.itemVATValue = posMainPage.posBillItemList.get(posOriginalItem).itemVATValue;
            item.itemVATIndex = posMainPage.posBillItemList.get(posOriginalItem).itemVATIndex;
            // VAT index 0 also marks the line VAT-free. Other indexes leave itemVATFree as
            // createItem set it.
            if (item.itemVATIndex == 0) {
                item.itemVATFree = true;
            }
            item.itemAtecoId = posMainPage.posBillItemList.get(posOriginalItem).itemAtecoId;
            item.itemSottonatura = posMainPage.posBillItemList.get(posOriginalItem).itemSottonatura;
            item.itemProductType = posMainPage.posBillItemList.get(posOriginalItem).itemProductType;
            item.itemCategory = posMainPage.posBillItemList.get(posOriginalItem).itemCategory;
            item.ventilazioneIva = posMainPage.posBillItemList.get(posOriginalItem).ventilazioneIva;

            // Inserted directly below the line it reduces.
            posMainPage.posBillItemList.addAt(item, posOriginalItem + 1);
            posMainPage.updateContoList();
        }
        //acconti global tender
        else {
            // The deposit may not exceed the bill total. For example, a 20.00 deposit on a 15.00
            // bill is refused with a toast.
            if (posMainPage.posBillItemList.getTotale() >= value) {
                // Not allowed when the bill's document type is DOC_FATTURA.
                if ( posMainPage.posBillItemList.documentType == PaymentDocCore.DOC_FATTURA ) {
                    Utils.genericAlert(posMainPage, posMainPage.getString(R.string.invalid_operation));
                    return;
                }
                // A typed amount gets a fresh NO_GOOD AccontiObj holding the amount.
                if (accontiObj == null) {
                    accontiObj = new AccontiObj();
                    accontiObj.type = AccontiObj.NO_GOOD;
                    accontiObj.amount = value;
                }
                TenderTable tenderTable = new TenderTable();
                TenderItem accontiTender = tenderTable.getAccontiTender();
                // The deposit is added to the bill's accounts only when a deposit tender exists,
                // and handleTotale then pays with that tender. Otherwise an alert is shown and
                // nothing is added.
                if (accontiTender != null) {
                    posMainPage.posBillItemList.accounts.add(accontiObj);
                    posMainPage.handleTotale(accontiTender);
                } else {
                    Utils.genericAlert(posMainPage ,posMainPage.getString(R.string.to_insert_account_payment));
                }
            } else {
                Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.account_amount_over_the_item_price), Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
