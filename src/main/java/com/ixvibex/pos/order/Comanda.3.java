package com.ixvibex.pos.order;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.product.ProductService;
import java.util.List;

public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

    /* Riferimenti viste... */
    SmoothViewPager listViewPager;
    ListViewPagerAdapter listViewPagerAdapter;
    LeftViewPagerAdapter leftViewPagerAdapter;

    int operatorId;

    /* Oggetto per gestione cancellazioni */
    DeletedItemList deletedItemList;

    /* Conto attivo */
    Conto currentConto;

    final Comanda my = this;

    boolean partMoved;
    boolean itemRemoved;
    boolean itemInserted;
    boolean itemChanged;

    Operator operator;

    /* Database */
    SQLiteDatabase dataBase;

    private int logPhase;

    /**
     * Saves the order on the account server for one phase (0 sends every phase) and, on success,
     * marks the matching local rows as sent and starts the printing task with the requested print
     * options.
     */
    private void sendToAccountServer(final int phase_id,
                                     final boolean sendFirstPrintAll,
                                     boolean sendAndPay,
                                     boolean printPreOrderRemainingPhases,
                                     boolean printSummary) {
        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                // Marks the order as changed so that a later exit asks whether to discard changes.
                itemChanged = true;
                WSConto wsConto = (WSConto) resData.getResponseData();
                // The server returns the item count in the action field of the result, not in the
                // response data.
                int nItems = resData.getAction();
                long progressivo_comanda = wsConto.orderId;
                double importo = wsConto.conto.getBillAmount();
                // The local bill total is replaced with the amount computed by the server before
                // the print task runs.
                currentConto.totalAmount = importo;
                ContentValues values = new ContentValues();
                values.put("comanda_saved", 1);
                // Stored in whole seconds since the epoch, cast to int.
                values.put("comanda_phase_time", (int) (System.currentTimeMillis() / 1000));
                values.put("comanda_sent", 1);
                values.put("comanda_progressivo", wsConto.orderId);    // numero progressivo ordinazione
                values.put("comanda_progressivo_text", Counters.getProgressivoTextComanda(1, progressivo_comanda, Configs.clientIndex, Comanda.this));    // numero progressivo ordinazione
                // Only rows of this bill still marked unsent are flagged as sent; rows sent
                // earlier keep their own progressive number and timestamp.
                String selection = "comanda_conto = " + currentConto.contoId + " AND comanda_sent = 0";
                if (phase_id > 0) {
                    ProductService srv = ProductService.INSTANCE;
                    srv.servicesInit();
                    // The ids are joined with commas for the SQL IN list, e.g. products 4 and 9
                    // give "4,9"; an empty immediate list leaves "IN ()" in the clause.
                    String immediateProductsIds = "";
                    for (Product prod : srv.GetImmediateProducts()) {
                        if (immediateProductsIds.length() > 0)
                            immediateProductsIds += ",";
                        immediateProductsIds += prod.getId();
                    }
                    // With a phase chosen, rows of that phase are sent together with every unsent
                    // row whose product is in the immediate list, so immediate products go out
                    // whatever their phase.
                    selection += " AND (comanda_phase = " + phase_id + " OR comanda_product IN (" + immediateProductsIds + "))";
                }
                Static.updateDB("comanda", values, selection);

                currentConto.nItems = nItems;
                // The local rows are updated before the print task starts, so the task sees them
                // as already sent with the server's order number.
                SetOrderTask task = new SetOrderTask(getString(R.string.wait), getString(R.string.sending_order), currentConto,
                        my, operator, deletedItemList, true, progressivo_comanda, phase_id, sendFirstPrintAll);
                if(sendAndPay) task.setSendAndPay();
                if(printPreOrderRemainingPhases) task.setPrintPreOrderRemainingPhases(true);
                task.setPrintSummary(printSummary);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.errorToast(Comanda.this, R.string.communication_error);
            }
        }, currentConto, operatorId, phase_id);
    }

    /**
     * Saves the order on the server without sending it; on success the local bill is replaced by
     * the server copy and the shift recap is updated.
     */
    public void saveOrder(boolean setItemsAsPrinted) {
        if (setItemsAsPrinted)
            currentConto.setItemsAsPrinted();

        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                WSConto wsConto = (WSConto) resData.getResponseData();
                // From here on currentConto is the server's object, so any reference held to the
                // old one is stale.
                currentConto = wsConto.conto;
                recordShiftOperation();
                int nItems = resData.getAction();

                final long progressivo_comanda = wsConto.orderId;
                // Logging runs on a separate thread so the return to the order screen is not
                // delayed by it.
                new Thread() {
                    public void run() {
                        logCancellazioneItem(deletedItemList);
                        logComanda(progressivo_comanda);
                    }
                }.start();

                // When reversal management is on and deletions left the bill with no items, the
                // empty bill is also closed, posted to run after the current callback ends.
                if (Customization.manageStorni && deletedItemList.size() > 0 && nItems == 0) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            justCloseconto();
                        }
                    });
                }

                comandaReturn();
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
            }
        }, currentConto, operatorId, 0);
    }

    private void recordShiftOperation() {
        Shifts.checkBillRecap(operatorId, currentConto);
    }

    /**
     * Closes the bill on the server and, on success, writes a payment document for it locally
     * using the next receipt number.
     */
    public void justCloseconto() {
        int contoId = currentConto.contoId;
        new ServerAccountsAPIClient(this).closeConto(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                POSBillItemList items = POSBillItemList.C(Comanda.this, currentConto);
                Counters instance = Counters.getInstance();
                // The receipt counter is read before saving and incremented only after the
                // document and its items are saved, so a failure midway does not use up a number.
                String inum = Integer.toString(instance.getProgressivoScontrini());
                items.spreadVariation();
                StringBuilder signatureData = new StringBuilder();
                final long paymentDocID = PaymentDoc.C().saveRecord(inum, 0, items, currentConto, operator.getId(), null, signatureData, false);
                items.saveRecord(paymentDocID, operator.getId(), 0, signatureData);
                if (Configs.dataSignature())
                    PaymentDoc.saveSignature(paymentDocID, signatureData.toString());
                // Cloud sync of the document is enabled only after items and the optional
                // signature are stored.
                PaymentDoc.unlockCloudSync(paymentDocID);
                instance.incrementProgressivoScontrini();
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.genericAlert(Comanda.this, getString(R.string.communication_error));
            }
        }, contoId, true);
    }

    private void invioComandaIntera(boolean sendFirstPrintAll) {
        sendToAccountServer(0, sendFirstPrintAll);
    }

    /**
     * Sends the whole order (phase 0) and passes the context and log-out flag to the print task;
     * rows are marked sent without the immediate-products rule used for phases.
     */
    public void invioComandaIntera(final Context context, final boolean logOut) {
        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                itemChanged = true;
                WSConto wsConto = (WSConto) resData.getResponseData();
                final long progressivo_comanda = wsConto.orderId;
                ContentValues values = new ContentValues();
                values.put("comanda_saved", 1);
                values.put("comanda_phase_time", (int) (System.currentTimeMillis() / 1000));
                values.put("comanda_sent", 1);
                values.put("comanda_progressivo", wsConto.orderId);
                values.put("comanda_progressivo_text", Counters.getProgressivoTextComanda(1, progressivo_comanda, Configs.clientIndex, Comanda.this));    // numero progressivo ordinazione
                Static.updateDB("comanda", values, "comanda_conto = " + currentConto.contoId + " AND comanda_sent = 0");

                SetOrderTask task = new SetOrderTask(getString(R.string.wait), getString(R.string.sending_order), currentConto,
                        my, operator, deletedItemList, true, progressivo_comanda, context, logOut);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.errorToast(Comanda.this, R.string.communication_error);
            }
        }, currentConto, operatorId, 0, true);
    }

    public void comandaReturn() {
        ((LeftViewPage2) leftViewPagerAdapter.views.get(1)).setAbbuono();
        setComandaSentIntent(false);
    }

    /**
     * Asks for confirmation on exit: with pending changes it offers discard, save or cancel;
     * without changes it asks only when exit is false and leaves directly otherwise.
     */
    public void comandaExit(final boolean exit) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.comanda_exit_confirm);
        dialog.setCancelable(false);
        FontUtils.setCustomFont(dialog.findViewById(R.id.comanda_exit_dialog));

        if (partMoved || itemRemoved || itemInserted || itemChanged) {
            TextView titleView = (TextView) dialog.findViewById(R.id.comanda_exit_text);

            if (titleView != null)
                titleView.setText(getString(R.string.discard_comanda_changes));

            ((Button) dialog.findViewById(R.id.comanda_exit_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    //LOGGA l'annullamento
                    String query = "SELECT _id FROM comanda WHERE comanda_conto = " + currentConto.contoId + " AND comanda_saved> 0";
                    Cursor cursor = Static.dataBase.rawQuery(query, null);
                    if (cursor.getCount() == 0) {
                        logCancellazioneItem(deletedItemList);
                        logCancellazioneConto();
                    } else {
                        logOperazioneAnnullata();
                    }
                    cursor.close();

                    // Stock is restored before the unsaved rows are deleted.
                    restoreDailyStock();

                    // Only unsaved rows are removed; rows saved earlier stay on the bill.
                    Static.deleteDBEntry("comanda", "comanda_conto=" + currentConto.contoId + " and comanda_saved=0");
                    // Exit code 1 means changes were discarded; 2 means a plain exit.
                    setExitIntent(1);
                }
            });

            ((Button) dialog.findViewById(R.id.comanda_exit_save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveOrder(false);
                }
            });

            ((Button) dialog.findViewById(R.id.comanda_exit_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            if (!exit) {
                TextView titleView = (TextView) dialog.findViewById(R.id.comanda_exit_text);
                if (titleView != null)
                    titleView.setText(getString(R.string.exit_comanda));

                ((Button) dialog.findViewById(R.id.comanda_exit_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setExitIntent(2);
                    }
                });

                ((Button) dialog.findViewById(R.id.comanda_exit_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ((Button) dialog.findViewById(R.id.comanda_exit_save)).setVisibility(View.GONE);

                dialog.show();
            } else {
                if (exit) {
                    setExitIntent(2);
                }
            }
        }
    }

    /**
     * Writes one delete log entry for each deleted item, valued as unit cost times quantity, e.g.
     * 2 x 3.50 gives 7.00.
     */
    public void logCancellazioneItem(DeletedItemList deletedItemList) {
        for (int i = 0; i < deletedItemList.size(); i++) {
            DeletedItem item = deletedItemList.get(i);
            int logReason = item.stornoReason;
            float amount = item.comandaDataItem.unitaryCost * item.quantity;

            LogEntry logEntry = LogEntry.C();
            logEntry.event = LogEntry.LogEvent.EVENT_DELETE_ITEM;
            logEntry.operatorId = operator.getId();
            logEntry.tavolo = currentConto.getTavoloLogString(getApplicationContext());

            // In Germany and Austria the entry says whether the item was deleted after being sent
            // or straight away.
            String description = Customization.isGermaniaOrAustria() ? item.comandaDataItem.sent ? "NACH STORNO - " : "SOFORT STORNO - " : "";
            description += getString(R.string.cancellazione);
            // Reason 1 adds its label only for items already sent; reasons 2 to 5 always add
            // theirs; other values add no label.
            if (logReason != 1 || item.comandaDataItem.sent) {
                switch (logReason) {
                    case 1:
                        description += " " + getString(R.string.delete);
                        break;
                    case 2:
                        description += " " + getString(R.string.broken);
                        break;
                    case 3:
                        description += " " + getString(R.string.complaint);
                        break;
                    case 4:
                        description += " " + getString(R.string.gift);
                        break;
                    case 5:
                        description += " " + getString(R.string.personal);
                        break;
                }
            }
            logEntry.description = description + " " + item.quantity + "X " + item.comandaDataItem.descr + " " + Utils.formatPrice(amount);

            if (item.comandaDataItem.note != null) {
                logEntry.description += " " + item.comandaDataItem.note;
            }

            logEntry.amount = amount;
            new POSLog(logEntry, 1);
        }
    }

    /**
     * Logs the cancellation of the whole bill in one entry with a line for each bill item.
     */
    private void logCancellazioneConto() {
        double amount = currentConto.getBillAmount();

        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
        logEntry.operatorId = operatorId;
        logEntry.tavolo = currentConto.getTavoloLogString(this);
        logEntry.description = getString(R.string.undo_table) + " " + Utils.formatPrice(amount);

        POSBillItemList billList = POSBillItemList.C(this, currentConto);

        for (POSBillItem item : billList.blist) {

            String description;

            if (Customization.isGermaniaOrAustria()) {
                // Items of type 4 are logged as removals rather than reversals.
                if (item.itemType != 4)
                    description = (item.itemSent ? "NACH STORNO - " : "SOFORT STORNO - ") + getString(R.string.cancellazione);
                else
                    description = getString(R.string.rimozione);
            } else {
                description = getString(R.string.cancellazione);
            }
            // Reason 1 and unknown reasons add no label here.
            switch (item.removeReason) {
                case 2:
                    description += " " + getString(R.string.broken);
                    break;
                case 3:
                    description += " " + getString(R.string.complaint);
                    break;
                case 4:
                    description += " " + getString(R.string.gift);
                    break;
                case 5:
                    description += " " + getString(R.string.personal);
                    break;
            }
            logEntry.description = logEntry.description + "\n" + description + " " + item.itemQuantity + "X " + item.itemName + " " + Utils.formatPrice(item.getItemAmount());
        }

        logEntry.amount = amount;
        new POSLog(logEntry, 1);
    }

    /**
     * Logs the sent order; item lines and their count are collected only for the single phase in
     * logPhase.
     */
    public void logComanda(long progressivo_comanda) {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
        logEntry.operatorId = operator.getId();
        logEntry.description = getString(R.string.order) + "\n";
        ComandaStruct cs = getStruct();
        int full_items_num = 0;
        if (logPhase > 0) {
            ComandaPhase cp = cs.getPhase(logPhase);
            if (cp != null) {
                for (int i = 0; i < cp.comandaItem.size(); i++) {
                    ComandaData.ComandaDataItem item = cp.comandaItem.get(i).item;
                    logEntry.description += cp.comandaItem.get(i).quantity + " X " + item.descr + "\n";
                    full_items_num += cp.comandaItem.get(i).quantity;
                    for (ComandaData.ComandaVariantItem variante : item.variant) {
                        // Variants of first type 1 are prefixed with "-" when the second type is 0
                        // and "+" when it is 1.
                        if (variante.type1 == 1) {
                            if (variante.type2 == 0)
                                logEntry.description += "-";
                            else if (variante.type2 == 1)
                                logEntry.description += "+";
                        }
                        logEntry.description += " " + variante.descr + "\n";
                    }
                }
            }
        } else if (logPhase == -1) {
            // For logPhase -1 the loop collects nothing, so the description holds only the header.
            for (ComandaPhase cp : cs.phases) {
                for (int i = 0; i < cp.comandaItem.size(); i++) {
                    ComandaData.ComandaDataItem item = cp.comandaItem.get(i).item;
                }
            }
        }
        // When a phase was counted, the covers are taken off the item count, e.g. 6 items with 2
        // covers log 4.
        if (full_items_num > 0)
            logEntry.itemsNum = full_items_num - currentConto.nPersone;
        else
            logEntry.itemsNum = currentConto.getNumItems();

        logEntry.tavolo = currentConto.getTavoloLogString(getApplicationContext());
        logEntry.amount = currentConto.getBillAmount();
        logEntry.orderNumber = progressivo_comanda;
        new POSLog(logEntry, 1);
    }

    public void logOperazioneAnnullata() {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
        logEntry.operatorId = operator.getId();
        logEntry.description = getString(R.string.operazione_annullata) + "\n";
        logEntry.tavolo = currentConto.getTavoloLogString(this);
        new POSLog(logEntry, 1);
    }

    /**
     * Counts the variants in the list whose type equals the given type; an empty list gives 0.
     */
    private int CountVariantsPerType(List<Variant> array, int type) {
        int count = 0;
        for (Variant var : array) {
            if (var.getType() == type)
                count++;
        }
        return count;
    }

    void createListPager() {
        listViewPager = (SmoothViewPager) findViewById(R.id.comandaListPager);
        listViewPager.setPagingEnabled(true);
        // Sets the page-swipe threshold of the custom pager to 30.
        listViewPager.threshold = 30;
        listViewPagerAdapter = new ListViewPagerAdapter(this);
        listViewPager.setAdapter(listViewPagerAdapter);
        listViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    private void comandaFinish() {
        comandaFinish(true);
    }

    /**
     * Leaves the order screen; a client terminal first purges its local tables, and with unlock
     * the bill is updated and unlocked on the server before finishing.
     */
    protected void comandaFinish(boolean unlock) {
        new ServerAccountsAPIClient(this);
        // The server terminal keeps its tables, since they are the shared data.
        if (!ServerAccountsAPIClient.I_AmTheServer()) {
            Static.purgeTables();
            broadcastRefreshBillsAndTables();
        }
        if (unlock) {
            new ServerAccountsAPIClient(this).updateAndUnlock(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                    broadcastRefreshBillsAndTables();
                    finish();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse response) {
                    // The screen finishes even when unlocking fails, after showing the error.
                    Utils.errorToast(Comanda.this, R.string.communication_error);
                    finish();
                }
            }, currentConto);
        } else {
            broadcastRefreshBillsAndTables();
            finish();
        }
    }

    // notifica agli altri terminali di aggiornare conti e tavoli
    private void broadcastRefreshBillsAndTables() {
        PosApplication.getInstance().getPushNotificationManager()
                .broadcastCommands(CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
    }
}
