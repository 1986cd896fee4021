package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.CopertiDialog;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.RunnableBlock;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.SerialComanda;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order-entry screen for one bill (currentConto). It writes rows to the "comanda" table and,
 * before sending, checks table lock, daily stock and menu completeness.
 */
public class Comanda extends ActivityWithTableGrid implements
        WharehouseManager.WharehouseQueryListener {

    private ComandaNumpad comandaNumpad;
    String comandaSQLSelect;
    DeletedItemList deletedItemList;
    SmoothViewPager listViewPager;
    ListViewPagerAdapter listViewPagerAdapter;

    Operator operator;
    Spinner s3;
    SQLiteDatabase dataBase;
    Conto currentConto;

    int phaseId;
    int operatorId;

    ComandaLayout comandaLayout;

    boolean partMoved;
    boolean itemRemoved;
    boolean itemInserted;
    boolean itemChanged;

    DailyStockManager dailyStockManager;
    /**
     * Products in this order that have a daily stock, keyed by product id. When it is empty,
     * sending skips the remote stock check entirely.
     */
    Map<Long, Integer> itemsWithDailyStock;
    /**
     * Product ids whose "daily stock exceeded" alert has already been shown, so adding the same
     * product again stays silent instead of repeating the dialog.
     */
    List<Long> dialogAlreadyShownForMissingDailyStockProductIds;
    /**
     * Phase recorded for the save or send just chosen. It is set to -1 when the first phase is
     * sent with a full print.
     */
    private int logPhase;

    /**
     * Adds cover-charge rows, one per covered person, and raises the bill's person count by the
     * same amount. It does nothing when the cover charge is disabled.
     */
    void askCoverCharge() {
        Coperto coperto = new Coperto();
        if (!coperto.enabled) return;

        CopertiDialog coveredDialog = new CopertiDialog(this);
        coveredDialog.setOnValueSelectedListener((quantity, cost) -> {
            ContentValues cv = new ContentValues();
            try {
                // All cover rows and the person count change in one transaction, so a failed
                // insert leaves neither the rows nor the new count.
                Static.dataBase.beginTransaction();
                for (int k = 0; k < quantity; k++) {
                    cv.put("comanda_payed", 0);
                    // Cover rows are written with comanda_sent = 2. The send dialog's phase query
                    // excludes sent = 2, so these rows never count as a phase to send.
                    cv.put("comanda_sent", 2);
                    cv.put("comanda_conto", currentConto.contoId);
                    cv.put("comanda_phase", 1);
                    cv.put("comanda_descr", coperto.name);
                    cv.put("comanda_type", 14);
                    cv.put("comanda_cost", cost);
                    cv.put("comanda_saved", 1);
                    cv.put("comanda_phase_time", (int)(System.currentTimeMillis() / 1000));
                    Static.dataBase.insertOrThrow("comanda", null, cv);
                    // The ContentValues object is reused, so it is cleared after each insert to
                    // stop one row's values leaking into the next.
                    cv.clear();
                }
                // The in-memory count is updated first and then persisted. For example, 2 existing
                // persons plus a quantity of 3 stores 5.
                currentConto.nPersone += quantity;
                cv.put("conto_npersone", currentConto.nPersone);
                Static.dataBase.update("conti",
                        cv,
                        "_id=" + currentConto.contoId,
                        null);
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }
            // This runs after endTransaction, so the list reloads with whatever the transaction
            // left.
            updateList();
        });
        coveredDialog.show();
    }

    private void orderAdd(int npr, Product product, ArrayList<Variant> vh) {
        // With no size given, -1 is passed as comanda_size_id. The price comes from the table
        // price list.
        orderAdd(npr, product, vh, ProductList.getTablePrice(product), -1);
    }

    private void orderAdd(int npr, Product product, int size) {
        orderAdd(npr, product, null, ProductList.getTablePrice(product), size);
    }

    private void orderAdd(int npr, Product product, ArrayList<Variant> vh, float price, int size) {
        orderAdd(npr, product, vh, price, size, null, null, null);
    }

    private void orderAdd(int npr, Product product, ArrayList<Variant> vh,
                          float price, int size, String menu_id, String type) {
        orderAdd(npr, product, vh, price, size, menu_id, type, null);
    }

    /**
     * Main entry for adding npr units of a product. Products with id 0 are ignored, demo mode
     * refuses prices above the demo limit, and daily-stock products are only added while stock
     * allows.
     */
    private void orderAdd(int npr, Product product, ArrayList<Variant> vh,
                          float price, int size, String menu_id, String type, String notes) {
        if (product.getId() == 0) return;

        if (Configs.demo) {
            float limit = Configs.demoLimit;
            if (limit > 0) {
                // A limit of 0 or below disables the demo price check.
                if (price > limit) {
                    Utils.genericAlert(this, getString(R.string.eccedenza_limite_demo));
                    return;
                }
            }
        }

        if(canManageDailyStock(product)) {
            if (dailyStockManager.canUpdateDailyStock(product.getId().longValue(), npr)) {
                // Stock is subtracted before the rows are inserted. If the insert then throws, the
                // subtraction is not rolled back here.
                maybeSubtractProductDailyStock(product.getId().longValue(), npr);
                orderAddHandle(npr, product, vh, price, size, menu_id, type, notes);
            } else {
                if (!dialogAlreadyShownForMissingDailyStockProductIds.contains(product.getId())) {
                    showDailyStockExceededAlert(product.getId());
                    dialogAlreadyShownForMissingDailyStockProductIds.add(product.getId());
                }
            }
        } else {
            orderAddHandle(npr, product, vh, price, size, menu_id, type, notes);
        }
    }

    /**
     * Inserts npr separate rows, one per unit, not a single row with a quantity. It then attaches
     * variants or measure-sale data to exactly those new row ids.
     */
    private void orderAddHandle(
            int npr,
            Product product, ArrayList<Variant> vh,
            float price, int size, String menu_id, String type,
            String notes) {
        ContentValues cv = new ContentValues();
        ArrayList<Long> lastInserted = new ArrayList<>();
        try {
            // Every unit is inserted in one transaction. lastInserted collects the new row ids,
            // which later calls use to address only these rows.
            Static.dataBase.beginTransaction();
            for (int k = 0; k < npr; k++) {
                cv.put("comanda_product", product.getId());
                cv.put("comanda_category", product.getCategory());
                cv.put("comanda_payed", 0);
                cv.put("comanda_sent", 0);
                cv.put("comanda_conto", currentConto.contoId);
                cv.put("comanda_phase", phaseId);
                cv.put("comanda_transfer_table", 0);

                cv.put("comanda_type", 0);
                cv.put("comanda_descr", product.getName());
                cv.put("comanda_note", notes != null ? notes : "");
                // Stored as "1.0|<quantitySale>": the fraction sold so far, then the product's
                // quantity-sale value.
                cv.put("comanda_fractional_sale", "1.0" + '|' + product.getQuantitySale());
                cv.put("comanda_progressivo", 0);
                cv.put("comanda_progressivo_text", "");
                cv.put("comanda_cost", price);
                cv.put("comanda_size_id", size);
                // The table price list in effect at insert time is recorded on each row.
                cv.put("comanda_listino", Static.listino_tavoli);
                cv.put("comanda_operator", operatorId);
                // Menu columns are set only for menu components. Other rows leave them unset,
                // which the menu-completeness check later treats as "not a menu".
                if (menu_id != null) {
                    cv.put("comanda_menu_id", menu_id);
                    cv.put("comanda_menu_type", type);
                }
                lastInserted.add(Static.dataBase.insertOrThrow(
                        "comanda", null, cv));
                itemInserted = true;
                // The values are cleared so that optional menu columns from one iteration cannot
                // carry over to the next.
                cv.clear();
            }
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        // add variants to the item
        boolean vhVisibility = (vh != null) && (vh.size() > 0);

        // A positive quantity-sale value marks a measured product. An open variant is forwarded
        // only when no explicit variants were passed.
        if (product.getQuantitySale().intValue() > 0) {
            ListViewPage aux1 = (ListViewPage) listViewPagerAdapter.views.get(0);
            aux1.changeItemMeasureSale(
                    product,
                    lastInserted,
                    product.getQuantitySale().intValue(),
                    product.getOpenVariant() == 1 && !vhVisibility);
        }

        if (vhVisibility) {
            // show first comanda page TODO remove hardcoded 0
            listViewPager.setCurrentItem(0, true);
            ListViewPage aux1 = (ListViewPage) listViewPagerAdapter.views.get(0);
            for (int i = 0; i < vh.size(); i++) {
                aux1.setVariant(
                        lastInserted,
                        vh.get(i).getId(),
                        vh.get(i).getType(),
                        (float) VariantService.INSTANCE.GetVariantPrice(vh.get(i)), 0);
            }
            updateList();
        } else if ((product.getQuantitySale().intValue() == 0) && (product.getOpenVariant() == 1)) {
            // update product variant
            ListViewPage aux1 = (ListViewPage) listViewPagerAdapter.views.get(0);

            List<Variant> variants = VariantService.INSTANCE.GetVariantsFromProduct(product.getId());

            // Both branches make the same call. The variant editor opens when the product has
            // variants of type 1 or, failing that, type 2.
            if (CountVariantsPerType(variants, 1) > 0) {
                aux1.setVariant(product.getName(), lastInserted, (product.getCategory().intValue()), product.getId(), 0);
            } else if (CountVariantsPerType(variants, 2) > 0) {
                aux1.setVariant(product.getName(), lastInserted, (product.getCategory().intValue()), product.getId(), 0);
            }
        }
        // azzera il numpad di qualità vendita e prezzo
        comandaNumpad.reset();
        updateList();
        // Scrolls the current page to the most recent item so the new rows are visible.
        listViewPagerAdapter.scrollToLastInTime(listViewPager.getCurrentItem());
    }

    /**
     * The send button handler. The daily-stock check always runs first, and it goes on to the lock
     * check only when stock passes or the user confirms.
     */
    public void comandaSend(View v) {
        checkComandaDailyStock(v);
    }

    private void handleComandaSend(View v) {
        // Fetches the bill from the account server so the send proceeds only on a table that is
        // currently locked.
        ServerAccountsAPIClient accountsClient = new ServerAccountsAPIClient(Comanda.this);
        accountsClient.getComanda(
                (call, response) -> {
                    if (response.getCode() == 0) {
                        SerialComanda table = response.getResponseData();

                        if (table.conto.isLocked()) {
                            // In client/server mode, the lock must be held by this terminal's own
                            // index. Otherwise any lock is accepted.
                            if (Configs.clientserver) {
                                if (table.conto.clientIndex == NetworkConfiguration.myOwnIndex())
                                    setUIForComandaSend();
                                else {
                                    alertTableBusyOrClosed();
                                }
                            } else {
                                setUIForComandaSend();
                            }
                        } else
                            alertTableBusyOrClosed();
                    } else
                        Utils.genericAlert(this, response.getResponse());
                },
                t -> {
                    Utils.genericAlert(this, getString(R.string.communication_error));
                },
                currentConto.contoId,
                operatorId);
    }

    /**
     * Its only button closes the order screen without saving, via comandaFinish(false).
     */
    private void alertTableBusyOrClosed() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.error);
        dialog.setMessage(getString(R.string.table_busy_or_closed));
        dialog.setIcon(R.drawable.warning_white);
        dialog.setCancelable(true);
        dialog.setPositiveButton(getString(R.string.ok), () -> {
            comandaFinish(false);
        });
    }

    /**
     * Builds the send/save dialog. It counts the distinct unsent phases in this order and shows
     * the buttons that fit that count, the operator's rights and the active vertical.
     */
    private void setUIForComandaSend() {
        Cursor c1 = dataBase.query(
                "comanda_,phase",
                new String[]{"comanda_phase", "phase_descr"}, comandaSQLSelect + " AND "
                        + "comanda_phase" + " = "
                        + "phase_index"
                        + " AND " + "comanda_sent" + " != 2", null,
                "comanda_phase", null, "phase_index"
        );
        int fasi = c1.getCount();

        final Dialog di = new Dialog(Comanda.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        di.setContentView(R.layout.order_confirm);
        FontUtils.setCustomFont(di.findViewById(R.id.order_confirm_root));
        di.setCancelable(true);

        int phaseIndex;
        String phase_name = null;
        if (c1.moveToFirst()) {
            phaseIndex = c1.getInt(0);
            phase_name = c1.getString(1);
        } else {
            // 0 means there is no unsent phase; fasi is 0 in that case.
            phaseIndex = 0;
        }
        c1.close();

        if (deletedItemList != null && deletedItemList.size() > 0) {
            // Deletions of rows already sent, in an earlier phase than the first unsent one, make
            // that earlier phase the one to send. It is labelled as a cancellation.
            if (deletedItemList.getMinPhase() < phaseIndex) // delete sooner than first selected / phase available
            {
                boolean sentItem = false;
                for (int k = 0; k < deletedItemList.size(); k++) {
                    if (deletedItemList.get(k).comandaDataItem.sent)
                        sentItem = true;
                }
                if (sentItem) {
                    phaseIndex = deletedItemList.getMinPhase();
                    phase_name = getString(R.string.cancellazione);
                }
            }
        }
        // Captured as final so the button listeners below can use it.
        final int phase_id = phaseIndex;

        // Single-click mode sends the whole order at once without showing the dialog. Because it
        // returns before the menu check, an incomplete menu goes out without a warning.
        if (fasi >= 1 && Configs.allowOrderSingleCLick) {
            invioComandaIntera(false);
            return;
        }

        Button b = (Button) di.findViewById(R.id.order_send_specific);
        Button send_next_phase_printing_delta_remaining_phases = (Button) di.findViewById(R.id.send_next_phase_order_printing_summary_for_remaining_phases);
        Button order_send_all = (Button) di.findViewById(R.id.order_send_all);
        Button order_save_no_print = (Button) di.findViewById(R.id.order_save_no_print);
        Button order_cancel_exit = (Button) di.findViewById(R.id.order_cancel_exit);
        Button order_save_without_send = (Button) di.findViewById(R.id.order_save_without_send);

        // With nothing unsent, only "send all" (when an item was removed) and "save without
        // printing" stay available.
        if (fasi < 1) {
            if (itemRemoved) {
                // setting method on send button
                Button btn = di.findViewById(R.id.order_send_all);
                btn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        invioComandaIntera(false);
                        di.cancel();
                    }
                });
            } else {
                di.findViewById(R.id.send_next_phase_order_printing_summary_for_remaining_phases).setVisibility(View.GONE);
                di.findViewById(R.id.order_send_all).setVisibility(View.GONE);
            }
            di.findViewById(R.id.order_send_specific).setVisibility(View.GONE);
            if (di.findViewById(R.id.order_save_no_print) != null) {
                di.findViewById(R.id.order_save_no_print).setVisibility(View.VISIBLE);
                ((Button) di.findViewById(R.id.order_save_no_print))
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(final View v) {
                                logPhase = phase_id;
                                di.cancel();
                                saveOrder(true);
                            }
                        });
            }
        } else {
            b.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The full-order print is used only when the config asks for it and the phase
                    // being sent is phase 1.
                    boolean sendFirstPrintAll = comandaLayout.invia_comanda_completa && phase_id == 1;
                    logPhase = sendFirstPrintAll?-1:phase_id;
                    sendToAccountServer(
                            phase_id,
                            sendFirstPrintAll);
                    di.dismiss();
                }
            });
            // The options to send everything and to send the next phase with a summary for the
            // remaining phases make sense only when more than one phase is pending.
            if (fasi > 1) {
                if (phase_id == 1) {
                    send_next_phase_printing_delta_remaining_phases.setText(getString(R.string.send) + " " + phase_name + " " + getString(R.string.print_summary_for_remaining_phases));
                    send_next_phase_printing_delta_remaining_phases.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            di.dismiss();
                            sendToAccountServerAndPrintSummaryRemainingPhases(phase_id, false);
                        }
                    });
                    send_next_phase_printing_delta_remaining_phases.setVisibility(View.VISIBLE);
                }
                order_send_all.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        invioComandaIntera(false);
                        di.cancel();
                    }
                });
            }
            if (order_save_no_print != null) {
                // Saving without printing is offered only to operators who have the "invia senza
                // stampare" flag.
                if (operator.getInviaSenzaStampare() == 1) {
                    order_save_no_print.setVisibility(View.VISIBLE);
                    order_save_no_print.setOnClickListener(new OnClickListener() {
                        public void onClick(final View v) {
                            logPhase = phase_id;
                            di.cancel();
                            saveOrder(true);
                        }
                    });
                } else
                    order_save_no_print.setVisibility(View.GONE);
            }
            b.setVisibility(View.VISIBLE);
            if (fasi > 1)
                order_send_all.setVisibility(View.VISIBLE);
            else
                order_send_all.setVisibility(View.GONE);
            // Vertical 1 labels the send button with the phase name and vertical 4 uses a plain
            // "send". Any other vertical hides all send and save-no-print buttons.
            if (VerticalsManager.getInstance().isActive(1)) {
                b.setText(getString(R.string.send) + " " + phase_name);
            } else if (VerticalsManager.getInstance().isActive(4)) {
                b.setText(getString(R.string.send));
            } else {
                b.setVisibility(View.GONE);
                order_send_all.setVisibility(View.GONE);
                if (order_save_no_print != null) order_save_no_print.setVisibility(View.GONE);
            }
        }
        order_cancel_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                di.cancel();
            }
        });
        order_save_without_send.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                di.cancel();
                saveOrder(false);
            }
        });

        // The dialog opens only when something is pending or changed. Otherwise a "no changes"
        // toast is shown.
        if (fasi > 0 || partMoved || itemRemoved || itemInserted || itemChanged) {
            boolean menuCompleted = true;
            boolean containsMenu = false;
            String previousMenuId = null;
            String previousMenuType = null;
            String menuType = null;
            ArrayList<Long> menuComponents = null;
            // Ordering by menu id puts the components of one menu next to each other. Non-menu
            // rows are skipped, and the rows of each menu id form the group checked for
            // completeness.
            Cursor cursor = dataBase.rawQuery(
                    "SELECT comanda_product, comanda_menu_type, comanda_menu_id FROM comanda_ WHERE " + comandaSQLSelect + " ORDER BY comanda_menu_id",
                    null);
            while (cursor.moveToNext()) {
                String menuId = cursor.getString(cursor.getColumnIndex("comanda_menu_id"));
                menuType = cursor.getString(cursor.getColumnIndex("comanda_menu_type"));
                if (menuType != null && !menuType.equals("")) {
                    containsMenu = true;
                    if (previousMenuId == null) {
                        // a menu has started, initialize component list
                        menuComponents = new ArrayList<>();
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                        previousMenuId = menuId;
                        previousMenuType = menuType;
                    } else if (previousMenuId.equals(menuId)) {
                        // another component of the same menu
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                    } else {
                        // the menu id changed, so check the previous menu
                        if (!Menu.isMenuCompleted(previousMenuType, menuComponents)) {
                            menuCompleted = false;
                            break;
                        }
                        // a new menu has started
                        menuComponents = new ArrayList<>();
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                        previousMenuId = menuId;
                        previousMenuType = menuType;
                    }
                }
            }
            // The last group is checked after the loop because no later id change closes it. This
            // check uses menuType from the last cursor row.
            if (previousMenuId != null) {
                if (!Menu.isMenuCompleted(menuType, menuComponents)) {
                    menuCompleted = false;
                }
            }
            cursor.close();
            if (containsMenu) {
                // An incomplete menu asks for confirmation. "Yes" opens the send dialog and "no"
                // drops the send.
                if (!menuCompleted) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(Comanda.this);
                    builder3.setMessage(Comanda.this.getString(R.string.avviso_menu_incompleto))
                            .setCancelable(false)
                            .setTitle(getString(R.string.caution))
                            .setPositiveButton(getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface alertdialog, int which) {
                                            alertdialog.dismiss();
                                            di.show();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface alertdialog, int which) {
                                            alertdialog.dismiss();
                                        }
                                    });
                    AlertDialog alert = builder3.create();
                    alert.show();
                } else
                    di.show();
            } else
                di.show();
        } else {
            Toast.makeText(Comanda.this, getString(R.string.order_without_changes), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for the current availability of every daily-stock product in the order. An empty result
     * means everything is available; otherwise a confirmation lists the shortfalls.
     */
    private void checkComandaDailyStock(final View v) {
        boolean noDailyStockProductPresent = itemsWithDailyStock.isEmpty();

        if(noDailyStockProductPresent) {
            handleComandaSend(v);
            return;
        }

        Long[] productIds = itemsWithDailyStock.keySet().toArray(new Long[0]);
        long [] productLongArray = new long[productIds.length];
        for(int i=0; i<productIds.length; i++){
            productLongArray[i] = productIds[i];
        }
        final Context ctx = this;

        checkCurrentDailyStockAvailabilities(productLongArray, new RunnableBlock<HashMap<Long, Integer>>() {
            @Override
            public void run() {
                // Copies the callback result, treating a null result as an empty map, which then
                // sends straight away.
                HashMap<Long, Integer> mapResult = new HashMap<Long, Integer>() {{
                    if (getParam() != null) {
                        putAll((Map<? extends Long, ? extends Integer>) getParam());
                    }
                }};

                if (mapResult.isEmpty()) {
                    handleComandaSend(v);
                } else {
                    // Shortfall messages are matched only against items in the first phase of page
                    // 0.
                    ArrayList<ComandaData> items = ((ListViewPage) listViewPagerAdapter.views.get(0)).comandaAdapter.cs.phases.get(0).comandaItem;
                    StringBuilder messageBuilder = new StringBuilder();
                    for (Map.Entry<Long, Integer> mapEntry : mapResult.entrySet()) {
                        for (ComandaData comandaDataItem : items) {
                            // Long is compared with == here. The value is negated because the map
                            // holds a negative remainder, so -2 is reported as 2 missing.
                            if (comandaDataItem.item.productId == mapEntry.getKey())
                                messageBuilder.append(ctx.getResources().getString(R.string.daily_stock_product_insufficient_message, (mapEntry.getValue() * -1), comandaDataItem.item.descr));
                        }
                    }

                    messageBuilder.append(ctx.getResources().getString(R.string.daily_stock_product_insufficient_message_confirm_message));

                    String titleAlertDialogText = ctx.getResources().getString(R.string.daily_stock_quantity_exceeded_zero);

                    showConfirmInsufficientQuantityAlertDialog(ctx,
                            titleAlertDialogText,
                            messageBuilder.toString(),
                            v);
                }
            }
        });
    }

    /**
     * "Yes" goes on with the lock check and send; "no" does nothing.
     */
    private void showConfirmInsufficientQuantityAlertDialog(Context ctx, String title, String message, final View v) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(ctx, 3);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.warning_white);
        alertDialog.setNegativeButton(ctx.getString(R.string.no), null);
        alertDialog.setPositiveButton(ctx.getString(R.string.yes), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                handleComandaSend(v);
            }
        });
    }

    /**
     * Sends the whole order to the server and proceeds with payment
     */
    private void sendToAccountServerAndPay() {
        // Arguments: phase -1, sendFirstPrintAll, pay, summary for remaining phases, printSummary.
        // Here that means every phase, a full print and then payment.
        sendToAccountServer(
                -1,
                true,
                true,
                false,
                true);
    }

    private void sendToAccountServer(final int phase_id, final boolean sendFirstPrintAll) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                false,
                true);
    }

    private void sendToAccountServer(final int phase_id, final boolean sendFirstPrintAll, final boolean printSummary) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                false,
                printSummary);
    }

    /**
     * Sends the given phase and also prints a summary of the phases still pending.
     */
    private void sendToAccountServerAndPrintSummaryRemainingPhases(final int phase_id, final boolean sendFirstPrintAll) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                true,
                true);
    }
}
