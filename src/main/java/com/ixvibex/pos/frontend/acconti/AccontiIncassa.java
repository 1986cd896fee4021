/*
 * Takes a deposit payment into the current bill in one of three modes, chosen by positionElement
 * and joinArticles: a deposit on one existing bill line, one grouped deposit that replaces the
 * whole bill, or a deposit line with no goods appended to the bill. cashAcconti may build the
 * grouped item first, then opens a numeric dialog. When that dialog is dismissed, the amount is
 * validated and stored in accountInserted, and the deposit item is picked into itemAccount. The
 * user is then asked whether to link a customer. Both answers end in insertAccontiIntoList, which
 * reads those two fields, edits or inserts the line and refreshes the bill view and the customer
 * display.
 */
package com.ixvibex.pos.frontend.acconti;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.ateco.AtecoCodesHelper;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

public class AccontiIncassa {
    /**
     * itemAccount and accountInserted are set only after the amount dialog is confirmed, and the
     * later dialog callbacks read them.
     */
    public POSBillItem itemAccount;
    /**
     * Index of the bill line the deposit is for, or -1 when the deposit is not tied to one line.
     */
    public int positionElement;
    public float accountInserted;
    public boolean joinArticles;
    public PosMainPage posMainPage;

    public AccontiIncassa(PosMainPage posMainPage, int positionElement, boolean joinArticles) {
        this.posMainPage = posMainPage;
        this.positionElement = positionElement;
        this.joinArticles = joinArticles;
    }

    public void cashAcconti() {
        POSBillItem joinedItem = null;
        // The grouped item is built before the dialog opens so that its name and the bill total
        // can go in the title. It is null for an empty bill.
        if (joinArticles)
            joinedItem = createSingleItemAccountFromBill();

        NumericInputDialog numericInputDialog = new NumericInputDialog(posMainPage, Configs.modo_tastierini_numerici);
        // Effectively-final copy, so the anonymous listener can capture it.
        POSBillItem finalJoinedItem = joinedItem;

        numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Closing the dialog without a valid entry does nothing.
                if (numericInputDialog.isValid()) {
                    float value;
                    if (Configs.modo_tastierini_numerici == 1) {
                        int k = numericInputDialog.getIntValue();
                        // In integer keypad mode the digits are scaled by the configured decimals.
                        // For example, 1250 with 2 decimals gives 12.5.
                        value = (float) (k / Math.pow(10, Configs.numero_decimali));
                    } else {
                        value = numericInputDialog.getFloatValue();
                    }
                    // Zero and negative amounts are refused with a toast, and nothing is stored.
                    if (value <= 0)
                        Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                    else {
                        accountInserted = value;
                        itemAccount = getAccountItem(finalJoinedItem);
                        // A null item means the amount was above the item's price. The flow stops
                        // before the customer question.
                        if (itemAccount == null)
                            return;
                        showDialogConnectAccontiToClient();
                    }
                }
            }

        });
        numericInputDialog.show();
        // The title is set after show(). It names the target line or the grouped item with its
        // maximum price; otherwise it is just the generic caption.
        String title = getNumericInputDialogTitle(joinedItem);
        numericInputDialog.setTitle(title);
    }

    /**
     * Picks the deposit item in this order: the bill line at positionElement, then the grouped
     * item, then a fresh item from createItem. Only the first two are capped. For example, a line
     * of 30.00 with a deposit of 40.00 gets a toast and null. The fresh item has no cap.
     */
    private POSBillItem getAccountItem(POSBillItem item) {
        if (positionElement > -1) {
            item = posMainPage.posBillItemList.get(positionElement);
            if (accountInserted > item.getItemAmount()) {
                Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.account_amount_over_the_item_price), Toast.LENGTH_LONG).show();
                return null;
            }
        } else
            if (item != null) {
                if (accountInserted > item.getItemAmount()) {
                    Toast.makeText(posMainPage.ctx, posMainPage.getString(R.string.account_amount_over_the_item_price), Toast.LENGTH_LONG).show();
                    return null;
                }
            } else
                item = posMainPage.posBillItemList.createItem();
        return item;
    }

    private String getNumericInputDialogTitle(POSBillItem joinedItem) {
        String msg = posMainPage.getString(R.string.cash_account);
        if (positionElement > -1) {
            POSBillItem element = posMainPage.posBillItemList.get(positionElement);
            String text = msg + "\n" + element.itemName;
            text += "\n" + posMainPage.getString(R.string.prezzo_max);
            text += ": " + Utils.formatPrice(element.getItemAmount());
            msg = text;
        } else if (joinedItem != null) {
            String text = msg + "\n" + joinedItem.itemName;
            text += "\n" + posMainPage.getString(R.string.prezzo_max);
            text += ": " + Utils.formatPrice(joinedItem.getItemAmount());
            msg = text;
        }
        return msg;
    }

    /**
     * Both buttons lead to insertAccontiIntoList: directly for No, and for Yes only after a
     * customer is picked.
     */
    private void showDialogConnectAccontiToClient() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(posMainPage);
        customAlertDialog.setTitle(posMainPage.getString(R.string.account));
        customAlertDialog.setIcon(R.drawable.money_black);
        customAlertDialog.setMessage(R.string.link_the_account_to_a_client);
        customAlertDialog.setPositiveButton(posMainPage.getString(R.string.yes), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                customerSelectionInsertAcconti();

            }
        });
        customAlertDialog.setNegativeButton(posMainPage.getString(R.string.no), new CustomAlertDialog.OnNegativeButtonPressedListener() {
            @Override
            public void onNegativeButtonPressed() {
                insertAccontiIntoList();
            }
        });
        customAlertDialog.setCancelable(true);
        customAlertDialog.show();
    }

    /**
     * Only this customer-linked path gives itemAccount an AccontiObj. If the customer dialog
     * reports unselect, nothing is inserted.
     */
    private void customerSelectionInsertAcconti() {
        PaymentCustomerSelectDlg dlg = PaymentCustomerSelectDlg.C(posMainPage.ctx, 0);
        dlg.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
            @Override
            public void select(Customer selection) {
                String newNote = "";
                // The customer name goes on a new line after any existing note, such as the
                // grouped item's list of lines.
                if (!TextUtils.isEmpty(itemAccount.itemNote))
                    newNote = itemAccount.itemNote + "\n";
                newNote += posMainPage.getString(R.string.cliente) + ": " + selection.getName();
                itemAccount.setNote(newNote);

                itemAccount.accontiObj = new AccontiObj();
                itemAccount.accontiObj.client = selection.getId();
                // This type is provisional: insertAccontiIntoList resets it from itemType for the
                // single-line and appended cases.
                itemAccount.accontiObj.type = (positionElement == -1) ? AccontiObj.NO_GOOD : AccontiObj.WITH_GOOD;
                insertAccontiIntoList();
            }

            @Override
            public void unselect() {

            }
        });
    }

    /**
     * pos tracks which bill line is sent to the customer display at the end.
     */
    private void insertAccontiIntoList() {
        int pos = positionElement;

        // The price becomes the deposit amount with quantity 1. For a bill-line deposit, the item
        // then carries the deposit instead of its original price and gets a prefixed name.
        itemAccount.setItemPrice(accountInserted);
        itemAccount.itemQuantity = 1;

        //acconti with a bill position
        if (positionElement > -1) {
            itemAccount.itemName = posMainPage.getString(R.string.account) + " - " + itemAccount.itemName;
            itemAccount.itemType = POSBillItemList.ITEM_DEPOSIT_SU;
        }
        //acconti replacing the whole bill
        else if (joinArticles) {
            // Item type is 18 when all bill lines share one VAT and 20 otherwise. The bill is then
            // replaced by this single line, so it sits at index 0.
            itemAccount.itemType = AccontiHelper.isItemsWithSameVAT(posMainPage.posBillItemList) ? 18 : 20;
            substituteBillWithAccount();
            pos = 0;
        }
        //acconti without goods, appended to the bill
        else {
            itemAccount.itemName = posMainPage.getString(R.string.account);
            VatTable vatTable = VatTable.create();
            // Appended deposits take the VAT entry found for rate 0 and second argument 2, and are
            // marked VAT-free.
            VatItem tmpVatItem = vatTable.getVatItemByPercAndNatura(0, 2);
            itemAccount.itemVATValue = tmpVatItem.vatValue;
            itemAccount.itemVATIndex = tmpVatItem.vatIndex;
            itemAccount.itemVATFree = true;
            itemAccount.itemAtecoId = AtecoCodesHelper.getDefaultAtecoId();
            itemAccount.itemSottonatura = tmpVatItem.vatDescriptor;
            itemAccount.itemProductType = 0;
            itemAccount.itemType = POSBillItemList.ITEM_DEPOSIT_MU;
            // The new line's index is taken as add's return value minus one.
            pos = posMainPage.posBillItemList.add(itemAccount) - 1;
        }

        // accontiObj exists only when a customer was linked. Its total is the final line amount.
        // Its type follows the item type for the single-line and appended cases, while the grouped
        // case keeps NO_GOOD from the customer step.
        if (itemAccount.accontiObj != null) {
            itemAccount.accontiObj.total = itemAccount.getItemAmount();
            if (itemAccount.itemType == POSBillItemList.ITEM_DEPOSIT_SU)
                itemAccount.accontiObj.type = AccontiObj.WITH_GOOD;
            else if (itemAccount.itemType == POSBillItemList.ITEM_DEPOSIT_MU)
                itemAccount.accontiObj.type = AccontiObj.NO_GOOD;
        }
        // The running partial is updated only when the touched line is the last one. After a
        // grouped replacement the bill has one line, so pos 0 qualifies.
        if (pos == posMainPage.posBillItemList.size() - 1)
            posMainPage.updateParziale(1, accountInserted);
        posMainPage.updateContoList();
        posMainPage.posBillItemList.sendToDisplay(posMainPage.posBillItemList.get(pos), 0, pos, 0, posMainPage.posBillItemList.getTotale(), posMainPage.posBillItemList.getTotaleTaxIfNeeded());
    }

    /**
     * Builds one item standing for the whole bill, priced at the bill total with quantity 1. Its
     * note lists each line as quantity, "x " and name, for example "2x Cake\n1x Tea\n". Returns
     * null for an empty bill.
     */
    private POSBillItem createSingleItemAccountFromBill() {
        if (posMainPage.posBillItemList.size() == 0)
            return null;
        VatTable vatTable = VatTable.create();
        POSBillItem accountItem = posMainPage.posBillItemList.createItem();
        accountItem.itemName = posMainPage.getString(R.string.account) + " - " + posMainPage.getString(R.string.group);

        // Mixed VAT rates get the zero-rate VAT-free entry; a single shared rate is copied from
        // the first line.
        if (!AccontiHelper.isItemsWithSameVAT(posMainPage.posBillItemList)) {
            VatItem tmpVatItem = vatTable.getVatItemByPercAndNatura(0, 2);
            accountItem.itemVATValue = tmpVatItem.vatValue;
            accountItem.itemVATIndex = tmpVatItem.vatIndex;
            accountItem.itemVATFree = true;
            accountItem.itemSottonatura = tmpVatItem.vatDescriptor;
        } else {
            accountItem.itemVATValue = posMainPage.posBillItemList.get(0).itemVATValue;
            accountItem.itemVATIndex = posMainPage.posBillItemList.get(0).itemVATIndex;
            accountItem.itemVATFree = posMainPage.posBillItemList.get(0).itemVATFree;
            accountItem.itemSottonatura = posMainPage.posBillItemList.get(0).itemSottonatura;
        }

        accountItem.itemAtecoId = AtecoCodesHelper.getDefaultAtecoId();
        accountItem.itemProductType = 0;

        String note = "";
        for (int i = 0; i < posMainPage.posBillItemList.size(); i++) {
            note += posMainPage.posBillItemList.get(i).itemQuantity + "x "
                    + posMainPage.posBillItemList.get(i).itemName + "\n";
        }
        accountItem.setNote(note);
        accountItem.setItemPrice(posMainPage.posBillItemList.getTotale());
        accountItem.itemQuantity = 1;
        return accountItem;
    }

    /**
     * Empties the bill by removing index 0 until the size reaches 0, then adds itemAccount as its
     * only line.
     */
    private void substituteBillWithAccount() {
        posMainPage.posBillItemList.size();
        while (posMainPage.posBillItemList.size() > 0) {
            posMainPage.posBillItemList.remove(0, false);
        }
        posMainPage.posBillItemList.add(itemAccount);
    }
}
