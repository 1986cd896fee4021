package com.ixvibex.pos.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.DistintaItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.bills.StornaDocumentoAsyncTask;
import com.ixvibex.pos.documents.DocumentUtils;
import com.ixvibex.pos.documents.Documento;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.POSSplitBillOverlay;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.NanoHttpd.response.Response;
import fi.iki.elonen.NanoHTTPD.Response.Status;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.payments.EvronixAsyncTask;
import com.ixvibex.pos.payments.EvronixCallBack;
import com.ixvibex.pos.payments.EvronixPaymentReceiptPrinter;
import com.ixvibex.pos.payments.EvronixPaymentUtils;
import com.ixvibex.pos.payments.EvronixUtils;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.SelectedTicketList;
import com.ixvibex.pos.payments.SelectedVoucherList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.CheckPrinter;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.PrintUtils;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.AutomaticDailyClosureActivity;
import com.ixvibex.pos.ui.alert.SimpleAlertDialog;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.sync.OperatorList;
import com.ixvibex.sync.SerialComanda;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PaymentUtils {

    public static final int INDEX_VAT_VOUCHER = 5;

    private static final int MAX_ITEM_VALUE = 200;

    // POS FRONTEND
    public static final int POS_MENU_CONFIGS = 0;
    public static final int POS_MENU_STATS = 1;
    public static final int POS_MENU_FUNZIONI_CASSA = 3;
    public static final int POS_MENU_LISTINO = 4;
    public static final int POS_MENU_ARCHIVI = 5;
    public static final int POS_MENU_BLOCCA = 6;
    public static final int POS_MENU_DOCS = 7;
    public static final int POS_MENU_STOCK_WARNING = 8;
    public static final int POS_MENU_LOG = 9;
    public static final int POS_MENU_SERVER_CONFIG = 10;
    public static final int POS_MENU_BOOKINGS = 11;
    public static final int POS_MENU_CHANGELOG = 12;
    public static final int POS_MENU_FIDELITY = 13;
    public static final int POS_MENU_TURNI = 14;
    public static final int POS_MENU_BIGSTORE = 15;
    public static final int POS_MENU_UTILS = 16;
    public static final int POS_MENU_SOUND = 17;
    public static final int POS_MENU_DEBUG = 99;

    //service menu context dialog
    public static final int QUICK_ACTION_DELETE = 0;
    public static final int QUICK_ACTION_MODIFY_QUANTITY = 1;
    public static final int QUICK_ACTION_MODIFY_PRICE = 2;
    public static final int QUICK_ACTION_VARIANT = 3;
    public static final int QUICK_ACTION_NOTE = 4;
    public static final int QUICK_ACTION_MEASURE_SALE = 5;
    public static final int QUICK_ACTION_VARIANT_REMOVE = 6;
    public static final int QUICK_ACTION_MODIFY_VAT = 7;
    public static final int QUICK_ACTION_COMPLAINT = 8;
    public static final int QUICK_ACTION_BROKEN = 9;
    public static final int QUICK_ACTION_GIFT = 10;
    public static final int QUICK_ACTION_SIZE = 11;
    public static final int QUICK_ACTION_APPLY_DISCOUNT = 12;

    public static final String CANCEL_PAYMENT="cancel";

    /**
     * Adds one tip line per payment to the printed bill
     *
     * @param billItems bill with payments and tip
     * @param scontrino Object for print data in printer
     */
    public static void addTipsToPrintBill(Context context, POSBillItemList billItems, PrintableDocument scontrino) {
        double tipValue = Customization.isAustria() && billItems.tipValue < 0 ? billItems.tipValue * -1 : billItems.tipValue;

        if (tipValue != 0 && billItems.pagamenti != null) {
            Map<Integer, Double> calculatedTips = findTipsIndexAndValue(billItems);
            Map<Integer, Boolean> mapPrintedTips = new HashMap<>();

            for (Pagamento pagamento : billItems.pagamenti) {
                if (calculatedTips.get(pagamento.index) != null && mapPrintedTips.get(pagamento.index) == null) {
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(
                            context.getString(R.string.trinkgeld) + " " + pagamento.description,
                            Utils.formatPrice(calculatedTips.get(pagamento.index))), 0);
                    mapPrintedTips.put(pagamento.index, true);
                }
            }
        }
    }

    /**
     * OBTAIN TIP VALUES BY TYPE OF PAYMENT
     *
     * @param billList bill with payments and tip
     */
    public static HashMap<Integer, Double> findTipsIndexAndValue(POSBillItemList billList) {
        HashMap<Integer, Double> tipsValues = new HashMap<>();
        double totalBarPayment = billList.getCashPaymentAmountDontCareChangeCalc();
        ArrayList<Pagamento> sortPayment = new ArrayList<>();
        sortPayment.addAll(billList.pagamenti);
        sortCashPaymentsByAmount(sortPayment);
        if (billList.pagamenti.size() > 1) {
            double tempTipsValue = billList.tipValue;
            if (totalBarPayment > 0) {
                for (Pagamento pagamento : sortPayment) {
                    if (TenderTable.isCash(pagamento.index)) {
                        if (tempTipsValue > pagamento.amount) {
                            tipsValues.put(pagamento.index, pagamento.amount);
                            tempTipsValue = tempTipsValue - pagamento.amount;
                        } else if (tipsValues.get(pagamento.index) == null) {
                            tipsValues.put(pagamento.index, tempTipsValue);
                            tempTipsValue = 0;
                            break;
                        } else {
                            tipsValues.put(pagamento.index, tipsValues.get(pagamento.index) + tempTipsValue);
                            tempTipsValue = 0;
                            break;
                        }
                    }
                }
                if (tempTipsValue > 0) {
                    for (Pagamento pagamento : sortPayment) {
                        if (tempTipsValue > pagamento.amount) {
                            tipsValues.put(pagamento.index, pagamento.amount);
                            tempTipsValue = tempTipsValue - pagamento.amount;
                        } else if (tipsValues.get(pagamento.index) == null) {
                            tipsValues.put(pagamento.index, tempTipsValue);
                            break;
                        } else {
                            tipsValues.put(pagamento.index, tipsValues.get(pagamento.index) + tempTipsValue);
                            break;
                        }
                    }
                }
            } else {
                for (Pagamento pagamento: sortPayment) {
                    if (tempTipsValue > pagamento.amount) {
                        tipsValues.put(pagamento.index, pagamento.amount);
                        tempTipsValue = tempTipsValue -pagamento.amount;
                    } else if (tipsValues.get(pagamento.index) == null) {
                        tipsValues.put(pagamento.index, tempTipsValue);
                        break;
                    } else {
                        tipsValues.put(pagamento.index, tipsValues.get(pagamento.index) + tempTipsValue);
                        break;
                    }
                }
            }
        } else if (sortPayment.size() > 0) {
            tipsValues.put(sortPayment.get(0).index, billList.tipValue);
        }
        return tipsValues;
    }

    public static double calculateTotalTipValueInCash(Documento document) {
        int[] paymentIds= document.getPaymentIdsArray();
        double[] paymentTips = document.getTipsArray();
        double partialUserValue = 0;
        int i = 1;
        for (double tip : paymentTips) {
            if(TenderTable.isCash(paymentIds[i]))
                partialUserValue +=tip;
            i++;
        }
        return partialUserValue;
    }

    public static double calculateTotalTipValueInCredits(Documento document) {
        int[] paymentIds= document.getPaymentIdsArray();
        double[] paymentTips = document.getTipsArray();
        double partialUserValue = 0;
        int i = 1;
        for (double tip : paymentTips) {
            if(TenderTable.isCredit(paymentIds[i]))
                partialUserValue +=tip;
            i++;
        }
        return partialUserValue;
    }

    public static double calculateTotalTipValueInEvronix(Documento document) {
        int[] paymentIds= document.getPaymentIdsArray();
        double[] paymentTips = document.getTipsArray();
        double partialUserValue = 0;
        int i = 1;
        for (double tip : paymentTips) {
            if(TenderTable.isEvronix(paymentIds[i]))
                partialUserValue +=tip;
            i++;
        }
        return partialUserValue;
    }

    public static void sortCashPaymentsByAmount(ArrayList<Pagamento> sortPayment) {
        int length = sortPayment.size();
        for (int i = 0; i < length-1; i++) {
            if (TenderTable.isCash(sortPayment.get(i).index)) {
                for (int j = i + 1; j < length; j++) {
                    if (TenderTable.isCash(sortPayment.get(j).index) && sortPayment.get(i).amount < sortPayment.get(j).amount) {
                        Pagamento temp = sortPayment.get(i);
                        sortPayment.set(i, sortPayment.get(j));
                        sortPayment.set(j, temp);
                    }
                }
            }
        }
    }

    public static boolean isPaymentByOnlyVoucher(POSBillItemList posList) {
        int count = 0;
        for (int i = 0; i < posList.size(); i++) {
            // 15: voucher item type
            if (15 == posList.get(i).itemType)
                count++;
        }
        return count == posList.size();
    }

    /**
     * Summation of taxes for printing a check only for France
     *
     * @param listOfVatDescription List with VatDescription
     * @param scontrino Instance for Print Bill
     * @param width is MAX from first column
     */
    public static void addTaxForPrintBillOnlyForFrance(List<String> listOfVatDescription, PrintableDocument scontrino, int width, double total, double ivaTotal) {
        if (!Customization.isFrance())
            return;

        Collections.sort(listOfVatDescription, (o1, o2) -> o1.trim().compareTo(o2.trim()));
        for (String vatDescription : listOfVatDescription){
            scontrino.addLine(vatDescription);
        }

        scontrino.addLine(PrintUtils.getThreeInOneLinePrintableSpacesFormatted(
                "",
                "-----------",
                "--------", width));
        scontrino.addLine(PrintUtils.getThreeInOneLinePrintableSpacesFormatted(
                "",
                Utils.formatPrice(total),
                Utils.formatPrice(ivaTotal), width));
    }


    /**
     * only for Germany, needs to add information about taxes and value taken without taxes
     *
     * @param item            VatItem
     * @param printableDocument   Print class
     * @param previousItemVat VAT index printed in the tax line
     */
    public static void addTaxForPrintBillOnlyForGermany(Context context, POSBillItemList.VATSummaryItem item, PrintableDocument printableDocument, int previousItemVat, boolean containsValueVatFree) {
        if (item.netValue * 100 != 0 && Customization.isGermania()) {
            if (!containsValueVatFree)
                printableDocument.addLine(TaxUtils.getVATDescription() + " " + previousItemVat + " " + Utils.formatPercent(item.vatPercent), 0);
            String textPrice = TaxUtils.getVATDescription() + " " + Utils.formatPrice(item.taxValue);
            printableDocument.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.imponibile_abbr) + "   " + Utils.formatPrice(item.netValue), textPrice), 0);
            printableDocument.addBlankLines(1);
        }
    }

    // -- CHECK PRINT -- //

    /**
     * Get message if printer cannot access or no error message will appear
     * @param context current context
     * @param printer printer object for the Room Order/Bill
     * @param frontEnd is responce for front-end side
     * @return response for front-end
     */
    public static String getResponseIfCheckPrinter(Context context, CheckPrinter printer, boolean frontEnd) {
        if (printer.warnings.size() == 0)  return "";
        StringBuilder message = new StringBuilder();
        int s = printer.warnings.size();
        String status;
        for (int i = 0; i < s; i++) {
            int currentStatus = printer.warnings.get(i).status;
            String currentName = printer.warnings.get(i).name;
            if (currentStatus == 3)
                status = context.getString(R.string.not_connected);
            else if (currentStatus == 1)
                status = context.getString(R.string.open);
            else if (currentStatus == 2)
                status = context.getString(R.string.without_paper);
            else
                status = "";
            message.append(currentName).append(" ").append(status);
            if (!frontEnd) {
                if (i != printer.warnings.size() - 1) {
                    message.append(" \n");
                }
            }
        }
        if (!frontEnd)
            message.append('\u0007');
        return message.toString();
    }

    public static Observable<String> checkPrintObservable(Context context) {
        return Observable.fromCallable(() -> {
            CheckPrinter printer = new CheckPrinter(context);
            printer.checkBill();
            return printer.warnings.size() > 0 ? getResponseIfCheckPrinter(context, printer, true) : "ok";
        });
    }

    public static Disposable showErrorPrinterMessageIfNeed(Context context) {
        return PaymentUtils.checkPrintObservable(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseOnString -> {
                    if (!TextUtils.isEmpty(responseOnString) && !responseOnString.equals("ok")) {
                        DialogUtil.showErrorDialog(context, responseOnString);
                    }
                }, (mainThread) -> DialogUtil.showErrorDialog(context, mainThread.getMessage()));
    }


    /**
     * check print of the Order
     * @param context context
     * @param serialComanda Order
     * @return Response on String
     */
    public static Response checkPrinterResponse(Context context, SerialComanda serialComanda) {
        CheckPrinter printer = new CheckPrinter(context);
        if (serialComanda != null)
            printer.check(serialComanda);
        else
            printer.checkBill();
        if (printer.warnings.size() > 0) {
            String message = getResponseIfCheckPrinter(context, printer, false);
            return Response.newFixedLengthResponse(Status.OK, "application/json", message);
        } else {
            printer.checkBill();
            if (printer.warnings.size() > 0) {
                String message = getResponseIfCheckPrinter(context, printer, false);
                return Response.newFixedLengthResponse(Status.OK, "application/json", message);
            } else {
                return null;
            }
        }
    }

    // -- END CHECK PRINT -- //

    public static POSBillItem setPosBillItemWhenPayByFidelity(String itemName) {
        POSBillItem posItem = new POSBillItem();
        posItem.itemName = itemName;
        if (Customization.isGermaniaOrAustria()) {
            posItem.itemVATFree = false;
            posItem.itemVATIndex = 5;
            posItem.itemVATValue = 0.0f;
        } else {
            posItem.itemVATFree = true;
        }
        posItem.itemQuantity = 1;
        posItem.nfcCreditCharge = true;
        posItem.removeReason = 0;
        posItem.removeType = 0;
        posItem.itemType = POSBillItemList.ITEM_NFC;
        return posItem;
    }

    public static POSBillItemList getPOSBillItemListCancellation(Context context, Documento doc) {
        POSBillItemList cancellationList = new POSBillItemList(context);
        if (doc != null && doc.vendutoList != null && doc.vendutoList.size() != 0) {
            for (Venduto venduto : doc.vendutoList) {
                POSBillItem tempItem = new POSBillItem();
                tempItem.itemName = venduto.getDescrizione();
                tempItem.itemVATValue = venduto.getAliquota_iva();
                tempItem.itemVATIndex = new VatTable().findVATIndexByValue(tempItem.itemVATValue);
                tempItem.itemType = venduto.getType();
                tempItem.uniqueId = venduto.getId();
                tempItem.setItemPrice(venduto.getCost());
                tempItem.itemQuantity = venduto.getQuantity();
                tempItem.voucher = venduto.voucher;
                tempItem.itemId = venduto.product_id;
                tempItem.itemCategory = venduto.reparto;
                tempItem.itemNote = venduto.nota;
                cancellationList.add(tempItem);
            }
            cancellationList.recreatedDocumentId = doc.id;
            cancellationList.originBillNumber = doc.progressivo;
        }
        return cancellationList;
    }

    public static void saveRecordAndPrintWhenFidelityCardRemoved(FidelityCard card, Context context, Counters counters, OperatorList.Operator currentOperator) {
        if (card.getCredit() <= 0)
            return;

        POSBillItemList posList = new POSBillItemList(PosApplication.getInstance());
        POSBillItem posItem = setPosBillItemWhenPayByFidelity(context.getString(R.string.returned_credit));
        posItem.setItemPrice((float) (card.getCredit() * -1));
        posList.add(posItem);
        posList.documentType = PaymentDocCore.DOC_ANNULLO_RESO;
        TenderItem tender = TenderTable.C().getTender(0);
        posList.addPayment(tender.getId(), tender.paymentDescription, -card.getCredit(), 0.0, null);

        StringBuilder signature = new StringBuilder();
        long docId = PaymentDoc.saveRecord(String.valueOf(counters.getProgressivoScontrini()),
                String.valueOf(counters.getProgressivoNoteCredito()), posList.documentType, posList, null,
                currentOperator.id, null, signature, false);
        posList.saveRecord(docId, currentOperator.id, posList.documentType, signature, false);
        if (Static.Configs.dataSignature()) {
            if (Customization.isFrance()) {
                Sig.updateSigString("documenti", docId);
            } else {
                PaymentDoc.saveSignature(docId, signature.toString());
            }
        }
        PaymentDoc.unlockCloudSync(docId);

        PaymentDoc paymentDoc = PaymentDoc.C(context, posList, currentOperator);
        if (paymentDoc == null)
            return;
        ArrayList<String> extraLines = new ArrayList<>();
        if (!Platform.isFiscalVersion())
            extraLines = paymentDoc.getTableAndOperatorLines_();
        extraLines.add(context.getString(R.string.card_deleted).toUpperCase());
        extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.card_code).toUpperCase(),
                "" + FidelityCard.getShortCode(card.getCode())));
        extraLines.add(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.sa_fidelity_returned_str),
                Utils.formatPrice(card.getCredit())));
        paymentDoc.addExtraLines(extraLines);
        paymentDoc.printNotaCredito();
        PosMainPage.getInstance().posPrintBillTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        counters.incrementProgressivoNoteCredito();
    }

    public static void updateStockQuantity(POSBillItemList posList, WharehouseManager wManager, boolean isCancel) {
        for (POSBillItem posItem : posList.blist) {
            if (wManager.getDistintaList() != null) {
                for (DistintaItem distintaItem : wManager.getDistintaList()) {
                    if (posItem.itemId != 0) {
                        if (distintaItem.getProductId() == posItem.itemId) {
                            ContentValues values = new ContentValues();
                            values.put("stock_quantity", distintaItem.getStockQuantity());
                            Static.getDataBase().update("stock", values, "_id=" + distintaItem.getStockId(), null);
                        }
                    } else if (posItem.itemIdMenu != null) {
                        // menu items keep their product ids separated by ';'
                        for (String idMenu : posItem.itemIdMenu.split(";")) {
                            if (distintaItem.getProductId() == Long.parseLong(idMenu)) {
                                ContentValues values = new ContentValues();
                                values.put("stock_quantity", distintaItem.getStockQuantity());
                                Static.getDataBase().update("stock", values, "_id=" + distintaItem.getStockId(), null);
                            }
                        }
                    }
                }
            }
        }
    }

    public static double getReturnable(POSBillItem posItem) {
        Product product = ProductList.getProductById(posItem.itemId);
        if (product.getReturnable() == 0)
            return 0;
        PfandList.Pfand pfand = PfandList.getReturnableById(product.getReturnable());
        if (pfand == null)
            return 0;
        return Utils.getReturnablePriceByPriceList(pfand, posItem.priceListChoose);
    }

    //--EVRONIX--//

    /**
     * CREATE SIMPLE DIALOG FOR WORKING EVRONIX PAYMENT
     * @param displayContext context the dialog is shown in
     * @return null if used Smart Device
     */
    public static SimpleAlertDialog getEvronixPaymentDialog(Context displayContext) {
        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0) == 2)
            return null;

        return new SimpleAlertDialog(displayContext,
                displayContext.getString(R.string.payments_evronix),
                displayContext.getString(R.string.begin_transaction),
                null, null, null, null, null).setCancelable(false);
    }

    /**
     * Starts a Evronix transaction: on a Smart device through the Evronix app,
     * otherwise asynchronously, with the result delivered to the callback
     *
     * @param amountToPay     value
     * @param arrayQuery      tender used for the payment
     * @param activity        activity starting the payment
     * @param billItemListPrint points to the PosBillItemList
     * @param counters        getting a receipt number
     * @param callback        will be used to get Evronix payment results
     */

    public static void initEvronixPayment(double amountToPay, TenderItem arrayQuery, Activity activity, POSBillItemList billItemListPrint, Counters counters, EvronixCallBack callback) {

        int EVRONIX_DEVICE_TYPE = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0);
        PosPreferences.Pref.setFloat(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_TIP, (float) billItemListPrint.tipValue);
        PosPreferences.Pref.setFloat(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_CHANGE, (float) billItemListPrint.changeValue);
        if (EVRONIX_DEVICE_TYPE == 2) {
            EvronixPaymentUtils.saveEvronixPaymentValue(new Gson().toJson(arrayQuery));
            doSmartEvronixPaymentCallNative(EvronixPaymentUtils.getEvronixClientId(),
                    EvronixPaymentUtils.getEvronixClientSecret(),
                    String.format(Locale.getDefault(), "%.0f", amountToPay * 100),
                    activity,
                    billItemListPrint,
                    counters);
        } else {
            EvronixAsyncTask evronixPayment = new EvronixAsyncTask(callback, false);
            evronixPayment.setPaymentParameters(activity, (float) amountToPay, 1, counters.getProgressivoScontrini());
            evronixPayment.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private static void doSmartEvronixPaymentCallNative(String clientID, String clientSecret, String amount, Activity activity, POSBillItemList billItemListPrint, Counters counters) {
        String tableNum = String.valueOf(billItemListPrint.size());

        Intent intent = new Intent();
        intent.setClassName("at.evronix.smart", "at.evronix.smart.MainActivity");
        intent.setAction("at.evronix.smart.MainActivity.TRANSACTION");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("type", "SALE");
        intent.putExtra("protocol", "default");
        intent.putExtra("amount", amount);
        intent.putExtra("currency", "EUR");
        intent.putExtra("reference", Integer.toString(counters.getProgressivoScontrini()));
        intent.putExtra("clientId", clientID);
        intent.putExtra("clientSecret", clientSecret);
        String evronixToken = EvronixUtils.getEvronixToken();
        if(!TextUtils.isEmpty(evronixToken)) {
            intent.putExtra("token", evronixToken);
        }
        activity.startActivityForResult(intent, 33);
    }

    /**
     * @param context context
     * @param payee merchant (payee) Evronix Receipt
     * @param payer customer (payer) Evronix Receipt
     * @return object Evronix Receipt print
     */
    public static EvronixPaymentReceiptPrinter printEvronixReceipt(Context context, List<String> payee, List<String> payer) {
        EvronixPaymentReceiptPrinter evronixPaymentReceiptPrinter = new EvronixPaymentReceiptPrinter(context);
        ArrayList<String> payeeReceiptLines = new ArrayList<>();
        ArrayList<String> payerReceiptLines = new ArrayList<>();
        if (payee != null && payee.size() > 0) {
            payeeReceiptLines.addAll(payee);
            evronixPaymentReceiptPrinter.setPayeeReceiptLines(payeeReceiptLines);
            evronixPaymentReceiptPrinter.printPayeeReceipt(context);
        }

        if (payer != null && payer.size() > 0) {
            payerReceiptLines.addAll(payer);
            evronixPaymentReceiptPrinter.setPayerReceiptLines(payerReceiptLines);
            evronixPaymentReceiptPrinter.printPayerReceipt(context);
        }

        if (evronixPaymentReceiptPrinter.getPayeeReceiptLines() != null || evronixPaymentReceiptPrinter.getPayerReceiptLines() != null) {
            return evronixPaymentReceiptPrinter;
        } else
            return null;
    }
//--END EVRONIX--//

    /**
     * If Is Fiscal Print Price at first Column, so priceLength is 0(zero)
     * Else Print price at last Column
     * @return litter lineMaxWidht on PriceFormat
     */
    public static int getPriceMaxWidth(POSBillItemList billItemList) {
        int price = 0;
        if (!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva) {
            for (int i = 0; i < billItemList.size(); i++) {
                String strPrice = Utils.formatPrice((billItemList.getQuantity(i) * billItemList.getPrice(i)));
                if (strPrice.length() > price)
                    price = strPrice.length();
            }
            price += 2;
            if (Static.Configs.print_currency_per_item )
                price += Utils.getCurrency().length();
        }
        return price;
    }

    /**
     * @param itemList is POSBillItemList
     * @param vt is Table for Business Tax
     * @param itemName is name selected product
     * @param index of the selected product in the array itemList
     * @param priceLength is MAX from 'price'
     * @return document for print
     */
    public static PrintableDocument showItemsPayment(POSBillItemList itemList, VatTable vt, String itemName, int index, int priceLength) {
        PrintableDocument bf = new PrintableDocument();
        double itemValue = (itemList.getQuantity(index) * itemList.getPrice(index));

        if (Customization.isFrance()) {
            Double quantity = (double) itemList.getQuantity(index);
            if (quantity % 1 != 0) {
                int decimals;
                if (Customization.isIndonesia()) {
                    decimals = Static.Configs.numero_decimali;
                } else {
                    decimals = 4;
                }
                quantity = Utils.round(quantity, decimals);
            }
            itemValue = quantity * itemList.getPrice(index) + itemList.getOddItemPrice(index);
        }

        StringBuilder vatChange = new StringBuilder();
        if (itemList.getType(index) == POSBillItemList.ITEM_ABBUONO
                    || itemList.getType(index) == POSBillItemList.ITEM_SCONTO_SUBTOTALE
                    || itemList.getType(index) == POSBillItemList.ITEM_RESO) {
            vatChange.append("-");
        }
        vatChange.append(Utils.formatPrice(itemValue));

        if (!Platform.isFiscalVersion() && Static.Configs.stampa_descrittore_iva &&
                itemList.getType(index) != POSBillItemList.ITEM_SUBTOTALE && itemList.getType(index) != POSBillItemList.ITEM_SERVICE_CHARGE) {
            int currentVat = vt.findVATIndexByValue(itemList.getVatValue(index));
            String VatDescriptor = "";
            if (itemList.getType(index) != POSBillItemList.ITEM_ABBUONO
                    && itemList.getType(index) != POSBillItemList.ITEM_SCONTO_SUBTOTALE
                    && itemList.getType(index) != POSBillItemList.ITEM_SUBTOTALE
                    && itemList.getType(index) != POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE
                    && itemList.getType(index) != POSBillItemList.ITEM_MAGGIORAZIONE) {
                VatDescriptor = vt.getVatDescriptorByIndex(currentVat);
            }

            while (vatChange.length() < priceLength) {
                vatChange.insert(0, " ");
            }
            bf.addLine(PrintUtils.getTwoInOneLinePrintable(itemName, VatDescriptor + vatChange), 0);
        } else {
            bf.addLine(PrintUtils.getTwoInOneLinePrintable(itemName, vatChange.toString()), 0);
        }
        return bf;
    }

    public static Observable<Boolean> isWaitingPrintBillIfNeed() {
        return Observable.fromCallable(() -> {
            PosMainPage mainPage = PosMainPage.getInstance();
            if (mainPage == null) return true;
            POSPrintBillTask task = PosMainPage.getInstance().posPrintBillTask;
            boolean isTaskDone = true;
            if (task != null && task.printBill != null) {
                isTaskDone = task.printBill.done;
                if (!isTaskDone)
                    synchronized (task.printBill) {
                        try {
                            while (!task.printBill.done)
                                task.printBill.wait();
                        } catch (InterruptedException ie) {
                            ie.printStackTrace();
                        }
                    }
            }
            return isTaskDone;
        });
    }

    public static void updateVariantQuantityAndCost(List<Venduto> list){
        for (Venduto len : list) {
            List<Venduto> variantiList = len.variantiList;
            for (Venduto v : variantiList) {
                v.quantita = v.quantita / len.quantita;
                v.cost = v.quantita * v.cost;
            }
        }
    }

    public static void addPaymentInformationToReprintBill(Context context, Documento doc, PrintableDocument scontrino) {
        ArrayList<Pagamento> payments= doc.getPagamenti();
        for (Pagamento payment : payments) {
            double totalPaid;
            totalPaid = payment.amount;
            boolean isCash = TenderTable.isCash(payment.index);

            if (Platform.isWallE() && doc.type == PaymentDocCore.DOC_ANNULLO_RESO) {
                if (totalPaid < 0) {
                    totalPaid *= -1;
                }
            }

            if (isCash && doc.pagamento_seconda_valuta > 0) {
                Cursor currenciesList = DBUtils.getCurrenciesDocumentiCursor(doc.id);
                double exchangeRate = Static.Configs.exchange_rate;
                String currency_description = payment.description + " " + DBUtils.getSecondCurrencyShorthand(currenciesList, "doc_second_currency_desc");
                if (Platform.isWallE()) {
                    exchangeRate = DBUtils.getSecondCurrencyExchangeRateByDocId(doc.id);
                    currency_description = payment.description + " " + DBUtils.getSecondCurrencyShorthand(doc.id);
                }
                String receiptDescription = context.getString(R.string.exchange).toUpperCase() + " " + Static.Configs.currency;

                totalPaid =  Utils.round(totalPaid, Static.Configs.numero_decimali);
                double currentCurrencyPay = (payment.secondCurrencyAmount * exchangeRate);
                if (Utils.round(totalPaid - currentCurrencyPay - doc.change, 2) > 0.0) {
                    if (TenderTable.isVoucher(payment.index)) {
                        scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(payment.description, Utils.formatPrice(totalPaid)), 0);
                    } else {
                        scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(payment.description, Utils.formatPrice(totalPaid - currentCurrencyPay)), 0);
                    }
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(currency_description, Utils.formatPrice(payment.secondCurrencyAmount)), 0);
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(receiptDescription, Utils.formatPrice(currentCurrencyPay)), 0);
                } else {
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(currency_description, Utils.formatPrice(totalPaid / exchangeRate)), 0);
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(receiptDescription, Utils.formatPrice(totalPaid)), 0);
                }
            } else {
                scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(payment.description, Utils.formatPrice(totalPaid)), 0);
            }
        }

        String strChange = Utils.formatPrice(doc.change);
        if (doc.change != 0 && !Utils.isZero(strChange)) {
            if (doc.pagamento_seconda_valuta > 0 && doc.pagamento_seconda_valuta != 0.0) {
                String resto = context.getString(R.string.resto).toUpperCase() + " " + Static.Configs.currency;
                if (Platform.isWallE())
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(resto, Utils.formatPrice(doc.change)), 0);
                else
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(resto, strChange), 0);
            } else {
                if (Platform.isWallE()) {
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.resto).toUpperCase(), Utils.formatPrice(doc.change)), 0);
                } else {
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.resto).toUpperCase(), strChange), 0);
                }
            }
        }

        if (Customization.tipEnabled) {
            // recreate the cash tip value
            HashMap<Integer, Double> hashMap = DocumentUtils.findCorrespondingTipIdsAndValues(doc);
            for (Pagamento paid : payments) {
                if (hashMap.get(paid.index) != null && hashMap.get(paid.index) != 0.0) {
                    scontrino.addLine(PrintUtils.getTwoInOneLinePrintable(String.format("%s %s",context.getString(R.string.trinkgeld),paid.description),
                            Utils.formatPrice(hashMap.get(paid.index))), 0);
                }
            }
        }
    }

    public static POSBillItemList setDocTypeAndPersonalForProdBundleModeList(POSBillItemList listProdBundleMode, POSBillItemList posList){
        listProdBundleMode.documentType = posList.documentType;
        listProdBundleMode.stornataAsPersonal = posList.stornataAsPersonal;
        return listProdBundleMode;
    }

    public static void updateComandaItems(Conto conto, long oldId, POSBillItemList posList) {
        ContentValues values = new ContentValues();
        SQLiteDatabase database = Static.getDataBase();
        for (POSBillItem posItem : posList.blist) {
            try {
                database.beginTransaction();
                for (int i = 0; i < posItem.itemQuantity; i ++) {
                    Cursor cursor = database.query("comanda", new String[]{"*"},
                            DBUtils.getStringQueryComandaItem(posItem, oldId, conto.operatorId), null, null, null, null);
                    if (cursor.moveToFirst()) {
                        values.put("comanda_conto", conto.contoId);
                        values.put("comanda_transfer_table", 1);
                        values.put("comanda_payed", 0);
                        values.put("comanda_sent", 2);
                        database.update("comanda", values, "_id = " + cursor.getLong(cursor.getColumnIndex("_id")), null);
                    }
                    cursor.close();
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
    }

    public static void processCancellationDocumento(Context context, Conto conto, Documento doc, OperatorList.Operator currentOperator) {
        StornaDocumentoAsyncTask stornaDocumento = new StornaDocumentoAsyncTask(context, conto, doc, currentOperator.id);
        stornaDocumento.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void updateVATOfBillForFoodStamp(SelectedTicketList ticketListSelected, POSBillItemList posList) {
        if (ticketListSelected.size() > 0) {
            VatTable vatTable = new VatTable();
            posList.applyVat(vatTable.getVatItemByPosition(1), null);
        }
    }

    public static int findChangePaymentIndex(ArrayList<Pagamento> listPayment, double resto) {
        if (resto == 0)
            return 0;

        if (listPayment.size() == 1 && TenderTable.isVoucher(listPayment.get(0).index) && TenderTable.isChangeEnabled(listPayment.get(0).index))
            return  listPayment.get(0).index;

        for (Pagamento p : listPayment) {
            for (TenderItem tItem : TenderTable.C().getArray()) {
                if (p.index == tItem.paymentIndex && tItem.somma_cassa && tItem.abilita_resto) {
                    if (resto < p.amount)
                        return p.index;
                }
            }
        }
        return 0;
    }

    public static boolean isInvalidQuantity(Context ctx,  int quantity) {
        if (quantity >= MAX_ITEM_VALUE) {
            SimpleAlertDialog errDialog = new SimpleAlertDialog(ctx,
                    ctx.getString(R.string.number_of_elements_error),
                    "",
                    null,
                    ctx.getString(R.string.ok),
                    (d, v) -> {
                        d.cancel();
                    },
                    null,
                    null);
            errDialog.setIcon(R.drawable.warning_black).show();
            return true;
        }
        return false;
    }

    public static void clearData(POSBillItemList posList) {
        posList.pagamenti.clear();
        posList.totalPaidCurrent = 0;
        posList.paidByInput = 0;
        posList.paidByInputExternal = 0;
        posList.changeValue = 0;
        posList.parzialePagato = 0;
    }

    public static void removeVoucher(POSBillItemList posList, boolean isSplitMode) {
        if (posList.vouchers.vlist.size() == 0)
            return;
        int lastIndex = posList.vouchers.vlist.size() - 1;
        if (isUnableToRemoveVoucher(posList.pagamenti, posList.vouchers, lastIndex))
            return;
        if (isSplitMode) {
            posList.vouchers.clear();
        } else {
            posList.vouchers.vlist.remove(lastIndex);
        }
    }

    public static void removeDiscountAndSurchargeItemsFromBill(Iterator<POSBillItem> iterator){
        while (iterator.hasNext()) {
            int type = iterator.next().itemType;
            if (type == 8 || type == 7
                    || type == 11 || type == 5)
                iterator.remove();
        }
    }

    public static void removeDiscount(POSBillItemList posList) {
        removeDiscountAndSurchargeItemsFromBill(posList.blist.listIterator());
        removeDiscountAndSurchargeItemsFromBill(posList.slist.listIterator());
    }

    //for Germany
    public static void notAllowDiscountOnTableDialog(Context context, POSBillItemList posList, SimpleAlertDialog.RemoveDiscountDialogListener listener) {
        if (Customization.isGermania() && Utils.isContainDiscountOrSurcharge(posList.blist)) {
            new SimpleAlertDialog(context,
                    context.getString(R.string.bill_load),
                    context.getString(R.string.not_allow_discount_on_table),
                    null,
                    context.getString(R.string.ok),
                    (v, d) -> listener.onAgree(),
                    null,
                    null,
                    context.getString(R.string.cancel),
                    (v, d) -> {
                        listener.onCancel();
                        v.cancel();
                    }).setCancelable(false).show();
        } else {
            listener.onAgree();
        }
    }

    public static boolean isUnableToRemoveVoucher(ArrayList<Pagamento> pagamenti, SelectedVoucherList selectedVouchers, int i) {
        boolean isParsedBill = false;
        if (pagamenti != null && pagamenti.size() != 0) {
            boolean isPayByOnlyOneVoucher = (pagamenti.size() == 1) && TenderTable.isVoucher(pagamenti.get(0).index);
            double voucherValue = Utils.round(selectedVouchers.getValue(i), Static.Configs.numero_decimali);
            double totalValue = Utils.round(pagamenti.get(0).amount, Static.Configs.numero_decimali);
            if (isPayByOnlyOneVoucher && voucherValue == totalValue) isParsedBill = true;
        }
        return isParsedBill;
    }

    public static POSBillItemList getPOSBillItemListIfIsSplitBillMode(POSSplitBillOverlay splitBillOverlay, POSBillItemList currentItemList) {
        if (splitBillOverlay.isBillOpened() && splitBillOverlay.billItemList.size() > 0) {
            currentItemList = currentItemList.doHardCopy();
            currentItemList.blist = splitBillOverlay.billItemList.blist;
        }
        return currentItemList;
    }

    public static POSBillItemList getPOSBillItemListSelected(Context context, DocumentList dlist) {
        POSBillItemList tosplit = new POSBillItemList(context);
        if (dlist == null || dlist.dlist == null || dlist.size() == 0 || dlist.noneSelected()) return tosplit;
        int max_uniq_id = 0;
        for (DocumentList.Document document : dlist.dlist) {
            if (document.selected) {
                POSBillItem tempItem = new POSBillItem();
                tempItem.itemVATValue = 0.0f;
                tempItem.itemVATFree = true;
                tempItem.itemType = POSBillItemList.ITEM_DEPOSIT_PAYOFF_SU;
                tempItem.itemId = document.id;
                tempItem.pendingBillNumber = document.progressivo;
                tempItem.uniqueId = ++max_uniq_id;
                tempItem.setItemPrice(document.totale);
                tempItem.itemQuantity = 1;
                tosplit.add(tempItem);
            }
        }
        return tosplit;
    }

    public static boolean isPaymentByBar(POSBillItemList posBillItemList) {
        boolean isPayByBar = false;
        if (posBillItemList != null && posBillItemList.pagamenti != null) {
            int count = 0;
            for (Pagamento paid: posBillItemList.pagamenti) {
                // count the number of payments filtering by Cash (for change and cashDrawer)
                if (TenderTable.isCash(paid.index) && TenderTable.isChangeEnabled(paid.index))
                    count++;
            }
            isPayByBar = count == posBillItemList.pagamenti.size();
        }
        return isPayByBar;
    }

    public static void logOutByIButton(Activity activity, OperatorList.Operator currentOperator, String tag) {
        if (IbuttonUSB.isRunning()) {
            IbuttonUSB.getInstance(activity).setIbuttonRemovedListener((ibutton, operatorId) -> {
                if (currentOperator != null && operatorId == currentOperator.id) {
                    if (AutomaticDailyClosureActivity.isWorking) {
                        AutomaticDailyClosureActivity.requireLogout = true;
                    } else {
                        // log out operator
                        Utils.logOut(activity, currentOperator);
                    }
                }
            }, tag);
        }
    }

    public static String recreatedMenuItems(String variantStr) {
        if (TextUtils.isEmpty(variantStr)) return "";
        String[] variants = variantStr.split(";");
        StringBuilder result = new StringBuilder();
        for(String idVariant:variants) {
            result.append(ProductList.getProductNameById(Long.parseLong(idVariant)));
            result.append("\n");
            result.append(" ");
        }
        return result.toString();
    }

    public static void handleCancellationBillWithTip(Context context, OperatorList.Operator operator, Documento doc,
                                                     POSBillItemList posBillItemListPrint, int progressivoNoteCredito) {

        if(!Customization.tipEnabled) return;

        TenderTable.updatePaymentForReportDocumentsCancellation(context, doc);
        if (Customization.isAustria()) {
            //retrieve the initial positions
            posBillItemListPrint.recreateFromDocumento(doc, operator.id, true);
            //handle of product with of price with negative value
            posBillItemListPrint.setReversePriceForItems(doc);
            // obtains existing column data
            posBillItemListPrint.setDataByDocumento(doc);
            TenderTable tenderTable = TenderTable.C();
            tenderTable.loadTenderTable(true);
            PaymentDoc.deductTipAndChangeOrIncreaseCashIfNeedInCashDrawer(posBillItemListPrint, tenderTable, operator.id, doc);
        }
    }

    public static boolean isCreateVoucherChange(double payValue, double barPay, double voucherPay, double creditPay) {
        boolean voucherAndCash = voucherPay > 0 && barPay > 0 && creditPay == 0;
        boolean voucherAndCredit = voucherPay > 0 && barPay >= 0 && creditPay > 0;
        if (voucherPay > 0 && barPay == 0 && creditPay == 0) {
            return voucherPay > payValue;
        } else if (voucherAndCash) {
            return voucherPay > payValue;
        } else if (voucherAndCredit) {
            return voucherPay > payValue || voucherPay + creditPay > payValue;
        }
        return false;
    }

    public static boolean isCreateVoucherZero(double payValue, double barPay, double voucherPay, double creditPay) {
        boolean voucherAndCash = voucherPay > 0 && barPay > 0 && creditPay == 0;
        boolean voucherAndCredit = voucherPay > 0 && barPay >= 0 && creditPay > 0;
        if (voucherPay > 0 && barPay == 0 && creditPay == 0) {
            return voucherPay == payValue;
        } else if (voucherAndCash) {
            return voucherPay <= payValue;
        } else if (voucherAndCredit) {
            return voucherPay == payValue || voucherPay + creditPay <= payValue;
        }
        return false;
    }
}
