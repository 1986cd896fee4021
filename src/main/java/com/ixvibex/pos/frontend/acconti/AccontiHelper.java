/*
 * Static helpers that check carts for acconti items and act on them. Most methods only scan a
 * POSBillItemList or a list of POSBillItem and return a boolean from item types, product types,
 * VAT values or amounts. The others map a type code to a label, show a confirmation dialog that
 * can start AccontiIncassa, or mark rows through AccontiDB as used or cancelled. The class holds
 * no state, so the methods can be called in any order.
 */
package com.ixvibex.pos.frontend.acconti;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;

import java.util.ArrayList;

public class AccontiHelper {


    /**
     * Maps codes 18 to 21 to their string resources; any other code returns an empty string.
     */
    public static String getAccontiLabelFromVendutoType(Context ctx, int type) {
        String accontoDescr = "";
        switch (type) {

            case 18:
                accontoDescr = ctx.getString(R.string.cashed_account_with_the_good_individuation);
                break;
            case 19:
                accontoDescr = ctx.getString(R.string.used_account_with_the_good_individuation);
                break;
            case 20:
                accontoDescr = ctx.getString(R.string.cashed_account_without_the_good_individuation);
                break;
            case 21:
                accontoDescr = ctx.getString(R.string.used_account_without_the_good_individuation);
                break;
        }
        return accontoDescr;
    }

    /*
    * Funzione per effettuare un controllo controllare se nel carrello esistono o meno
    * oggetti di tipo acconto
    */
    public static boolean hasAccontoObjects(ArrayList<POSBillItem> billItems) {

        // A null list returns false; the first item of any of the four deposit types returns true.
        if (billItems != null)
            for (POSBillItem billItem : billItems)
                if (billItem.itemType == POSBillItemList.ITEM_DEPOSIT_SU || billItem.itemType == POSBillItemList.ITEM_DEPOSIT_MU ||
                        billItem.itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU || billItem.itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_MU)
                    return true;

        return false;
    }

    /**
     * The button labelled ok is registered as the negative button and starts cashing after it
     * dismisses the dialog; the one labelled annulla only dismisses it.
     */
    public static void showIncassaAccontoCarrelloWarning(PosMainPage posMainPage) {

        final CustomAlertDialog customAlertDialog = new CustomAlertDialog(posMainPage);
        customAlertDialog.setTitle(posMainPage.getString(R.string.account));
        customAlertDialog.setIcon(R.drawable.money_black);
        customAlertDialog.setMessage(R.string.make_an_account_of_all_articles_present);
        customAlertDialog.setNegativeButton(posMainPage.getString(R.string.ok), new CustomAlertDialog.OnNegativeButtonPressedListener() {

            @Override
            public void onNegativeButtonPressed() {
                customAlertDialog.dismiss();
                new AccontiIncassa(posMainPage, -1, true).cashAcconti();
            }
        });
        customAlertDialog.setPositiveButton(posMainPage.getString(R.string.annulla), new CustomAlertDialog.OnPositiveButtonPressedListener() {

            @Override
            public void onPositiveButtonPressed() {
                customAlertDialog.dismiss();
            }
        });
        customAlertDialog.setCancelable(true);
        customAlertDialog.show();

    }

    /**
     * Controlla che tutti gli item nel carrello abbiano la stessa aliquota IVA
     */
    static boolean isItemsWithSameVAT(POSBillItemList cart) {

        // Fewer than two items cannot disagree, so an empty or one-item cart passes.
        if (cart.size() < 2)
            return true;
        else {
            float firstVAT = cart.get(0).itemVATValue;
            for (int i = 1; i < cart.size(); i++) {
                // Compares each item with the first using exact float equality; VAT values 22, 22,
                // 10 fail at index 2.
                if (firstVAT != cart.get(i).itemVATValue) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Controlla che i tipi degli item nel carrello ne consentano l'unione
     */
    public static boolean isItemsTypeOkToBeJoined(POSBillItemList cart) {
        if (cart.size() == 0)
            return true;

        for (int i = 0; i < cart.size(); i++) {
            POSBillItem item = cart.get(i);
            // An item is rejected only when all three conditions hold, so an item of another type
            // still passes if its itemProductType is 0.
            if (item.itemType != POSBillItemList.ITEM_ARTICOLO_STANDARD && item.itemType != POSBillItemList.ITEM_VENDITA_REPARTO && item.itemProductType != 0)
                return false;
        }

        return true;
    }

    public static boolean hasServizi(POSBillItemList cart) {
        if (cart.size() == 0)
            return false;

        for (int i = 0; i < cart.size(); i++) {
            POSBillItem item = cart.get(i);
            // Returns true at the first item whose itemProductType is 1.
            if (item.itemProductType == 1)
                return true;
        }

        return false;
    }

    /**
     * Funzione de effettuare il controllo sull'utilizzo di acconto con identificazione del bene:
     * ogni acconto utilizzato non deve superare l'importo dell'item che lo precede
     */
    public static boolean isOkUsoAccontoIdentifBene(POSBillItemList accontoListObjs) {

        // A null or empty list passes the check.
        if (accontoListObjs == null || accontoListObjs.size() == 0)
            return true;

        POSBillItem newAccontoObj = accontoListObjs.get(accontoListObjs.size() - 1);

        // Walks backward over every adjacent pair, not only the newest item. A payoff item that
        // follows a 10.00 item with an amount of -12.00 fails, because 10.00 is less than 12.00.
        for (int i = accontoListObjs.size() - 2; i >= 0; i--) {
            POSBillItem checkedAcconto = accontoListObjs.get(i);
            if (newAccontoObj.itemType == POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU && checkedAcconto.getItemAmount() < (-newAccontoObj.getItemAmount())) {
                return false;
            }
            newAccontoObj = checkedAcconto;
        }

        return true;
    }

    public static void saveAccountUsed(POSBillItemList billWithAccounts) {

        // Nothing to mark when the list or its accounts are null or empty.
        if (billWithAccounts == null || billWithAccounts.accounts == null || billWithAccounts.accounts.size() <= 0)
            return;

        for (int i = 0; i < billWithAccounts.accounts.size(); i++) {
            AccontiObj accontiObj = billWithAccounts.accounts.get(i);
            // Only accounts with a non-negative id are marked used; any id of -1 or lower is
            // skipped.
            if (accontiObj.id > -1) {
                AccontiDB.setAccontoUtilizzato(accontiObj.id);
            }
        }
    }

    public static boolean hasDiscountOrSurchargeSubtotalOnAccount(POSBillItemList cart) {
        if (cart == null || cart.size() == 0)
            return false;

        //get account existence on cart and a discount or surcharge after it
        boolean hasAccount = false;

        for (int i = 0; i < cart.size(); i++) {
            POSBillItem item = cart.get(i);

            // A subtotal discount or surcharge counts only if it comes after an account item; one
            // placed earlier is ignored.
            if (item.isAccount())
                hasAccount = true;
            else if (hasAccount && (item.itemType == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE || item.itemType == POSBillItemList.ITEM_SCONTO_SUBTOTALE))
                return true;
        }

        return false;
    }

    public static void deleteAccontoAnnullato(PaymentDoc payResult) {

        if (payResult == null || payResult.getReturnInfo() == null)
            return;

        // Builds the key matched by setAccontoCancellato; closure 12 and progressive 345 give
        // "0012-0345".
        String progressive = String.format("%04d", payResult.getReturnInfo().getClosureNumber());
        progressive += "-";
        progressive += String.format("%04d", payResult.getReturnInfo().getProgressiveNumber());
        AccontiDB.setAccontoCancellato(progressive);
    }

    public static boolean hasAccontiPayment(ArrayList<Pagamento> pagamenti, TenderItem payment) {

        // Procedure 13 on the current tender returns true at once; otherwise each earlier
        // Pagamento's tender is looked up by index, so pagamenti must then be non-null.
        if (payment.paymentProcedure == 13) {
            return true;
        } else {
            TenderTable tendersTable = new TenderTable();
            for (Pagamento pagamento : pagamenti) {
                TenderItem tenderItem = tendersTable.getTenderByIndex(pagamento.index);
                if (tenderItem.paymentProcedure == 13) {
                    return true;
                }
            }
        }

        return false;
    }
}
