/*
 * Builds an in-memory copy of one centralized closure report from a JSON object: scalar
 * identifiers and totals first, then optional sections turned into lists, or into maps keyed by
 * client, of the matching ChiusuraCentralizzata item classes. Every optional section stays null
 * when its key is missing or JSON null, and becomes an empty collection when an empty array is
 * sent, so null and empty mean different things to readers. Array elements that are not JSON
 * objects are dropped in every section. The constructor is the only logic; callers read the public
 * fields it fills.
 */
package com.ixvibex.pos.central_closure;

import com.ixvibex.pos.documents.ChiusuraDataOperatorFilter;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class ChiusuraCentralizzataData {
    /**
     * Report kinds for the type field; the constructor copies type as sent without checking it
     * against these values.
     */
    public static final int TYPE_X_REPORT = 1;
    public static final int TYPE_Z_REPORT = 2;

    public long id;
    public int index = 0;

    public String fiscal_id = "";
    public String signature = "";
    /**
     * synced, tax_receipts_number and print_annex_report are never assigned by the JSON
     * constructor, so after construction they hold 0, -1 and false.
     */
    public int synced = 0;
    public int cloud_synced = -1;

    /**
     * number starts at -1 but is a required key, so the constructor always replaces it.
     */
    public int number = -1;
    public int client_index;
    public int group_id;
    public String group_name;

    public long timestamp;
    public ArrayList<String> header = new ArrayList<>();

    public int operator_id;
    public String operator_name;

    public long sales_internal = -1;
    public long sales_external = -1;
    public long sales = -1;
    public long grand_total = -1;
    public long cash_in_drawer = -1;

    public int vouchers_issued_num = -1;
    public long vouchers_issued_value = -1;
    public int nfc_cards_issued_num = -1;
    public long nfc_cards_issued_value = -1;

    public int tax_receipts_number = -1;
    public boolean print_annex_report = false;

    /**
     * Keyed by each client's index; like every collection below, it stays null unless its JSON
     * section is present.
     */
    public HashMap<Integer, ChiusuraCentralizzataDataClient> clients = null;
    public ArrayList<ChiusuraCentralizzataDataPayment> payments = null;
    public ArrayList<ChiusuraCentralizzataDataCustomerWalletPayment> customerWalletPayments = null;
    public ArrayList<ChiusuraCentralizzataDataVat> vatsAll = null;
    public ArrayList<ChiusuraCentralizzataDataVat> vatsVoucher = null;
    public ArrayList<ChiusuraCentralizzataDataVat> vatsNfcCard = null;
    public ArrayList<ChiusuraCentralizzataDataFinancial> financials = null;
    public ArrayList<ChiusuraCentralizzataDataCategory> categories = null;
    public ArrayList<ChiusuraCentralizzataDataOperator> operatorsSales = null;
    public ArrayList<ChiusuraCentralizzataDataOperator> operatorsOrders = null;
    public ArrayList<ChiusuraCentralizzataDataOperator> operatorsCommissions = null;
    public ArrayList<ChiusuraCentralizzataDataProduct> products = null;
    public ArrayList<ChiusuraCentralizzataDataDrawerMovement> drawerMovements = null;

    /**
     * These maps and openedBillsCancellations group entries by their client_index, so get(index)
     * returns one client's list, or null for a client with no entries.
     */
    public HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell>> cancellationsBeforeSell = null;
    public HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc>>  cancellationsAfterSellDocs = null;
    public HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem>>  cancellationsAfterSellItems = null;

    public int type = -1;
    public ChiusuraDataOperatorFilter operatorFilter = null;

    /**
     * The constructor writes -1 into these three when the JSON value is null, matching their
     * initial values, so -1 is what readers see when no figure was sent.
     */
    public int opened_bills_num = -1;
    public long opened_bills_value = -1;
    public int opened_bills_coperti = -1;

    public HashMap<Integer, ArrayList<OpenedBillCancellation>> openedBillsCancellations = null;

    public ChiusuraCentralizzataData(JsonObject jsonObject) {
        // The keys read here without a null check are required: each must be present and non-null
        // for construction to succeed.
        this.id = jsonObject.get("id").getAsInt();
        this.type = jsonObject.get("type").getAsInt();
        this.index = jsonObject.get("index").getAsInt();
        // client_index and group_id fall back to 0, and group_name to null, when the JSON value is
        // null.
        this.client_index = jsonObject.get("client_index") instanceof JsonNull ? 0 : jsonObject.get("client_index").getAsInt();
        this.group_id = jsonObject.get("group_id") instanceof JsonNull ? 0 : jsonObject.get("group_id").getAsInt();
        this.group_name = jsonObject.get("group_name") instanceof JsonNull ? null : jsonObject.get("group_name").getAsString();
        // timestamp is a required key read as an int and widened into the long field.
        this.timestamp = jsonObject.get("timestamp").getAsInt();
        this.operator_id = jsonObject.get("operator_id").getAsInt();
        this.operator_name = jsonObject.get("operator_name").getAsString();
        this.fiscal_id = jsonObject.get("fiscal_id").getAsString();
        this.signature = jsonObject.get("signature").getAsString();
        this.cloud_synced = jsonObject.get("cloud_synced").getAsInt();
        this.number = jsonObject.get("number").getAsInt();

        // Splits the single header string into lines on \n; for example "Line A\nLine B\n" gives
        // [Line A, Line B] because String.split drops trailing empty strings, while an empty
        // header gives one empty entry.
        this.header = new ArrayList<String>(Arrays.asList(jsonObject.get("header").getAsString().split("\n")));

        // Totals and issued counts are required keys, so their -1 initial values never survive
        // construction.
        this.sales_internal = jsonObject.get("sales_internal").getAsInt();
        this.sales_external = jsonObject.get("sales_external").getAsInt();
        this.sales = jsonObject.get("sales").getAsInt();
        this.grand_total = jsonObject.get("grand_total").getAsInt();
        this.cash_in_drawer = jsonObject.get("cash_in_drawer").getAsInt();

        this.vouchers_issued_num = jsonObject.get("vouchers_issued_num").getAsInt();
        this.vouchers_issued_value = jsonObject.get("vouchers_issued_value").getAsInt();
        this.nfc_cards_issued_num = jsonObject.get("nfc_cards_issued_num").getAsInt();
        this.nfc_cards_issued_value = jsonObject.get("nfc_cards_issued_value").getAsInt();

        // operatorFilter stays null when the JSON value is null; otherwise it is built from the
        // nested object.
        if (!(jsonObject.get("operatorFilter") instanceof JsonNull)) {
            this.operatorFilter = new ChiusuraDataOperatorFilter(jsonObject.get("operatorFilter").getAsJsonObject());
        }

        this.opened_bills_num = jsonObject.get("opened_bills_num") instanceof JsonNull ? -1 : jsonObject.get("opened_bills_num").getAsInt();
        this.opened_bills_value = jsonObject.get("opened_bills_value") instanceof JsonNull ? -1 : jsonObject.get("opened_bills_value").getAsInt();
        this.opened_bills_coperti = jsonObject.get("opened_bills_coperti") instanceof JsonNull ? -1 : jsonObject.get("opened_bills_coperti").getAsInt();

        // Groups opened-bill cancellations by client_index: elements with client_index 1, 2, 1
        // give {1: [first, third], 2: [second]}, each list keeping array order. The first element
        // for an index creates its list and later ones append to it.
        if (jsonObject.get("openedBillsCancellations") != null
                && !(jsonObject.get("openedBillsCancellations") instanceof JsonNull)) {
            this.openedBillsCancellations = new HashMap<Integer, ArrayList<OpenedBillCancellation>>();
            // getAsJsonArray casts the value, so a non-array value under this key throws
            // ClassCastException instead of being skipped.
            for (Object clientItem : jsonObject.getAsJsonArray("openedBillsCancellations")) {
                if (!(clientItem instanceof JsonObject)) {
                    continue;
                }

                OpenedBillCancellation cancellation = new OpenedBillCancellation((JsonObject) clientItem);

                if (openedBillsCancellations.get(cancellation.client_index) == null) {
                    this.openedBillsCancellations.put(cancellation.client_index, new ArrayList<OpenedBillCancellation>());
                }

                // Read after the possible put, so the list is never null at this point.
                ArrayList<OpenedBillCancellation> currentList = openedBillsCancellations.get(cancellation.client_index);
                currentList.add(cancellation);
                this.openedBillsCancellations.put(cancellation.client_index, currentList);
            }
        }

        // clients is a map rather than a list; if two elements share an index, the later one
        // replaces the earlier.
        if (jsonObject.get("clients") != null
                && !(jsonObject.get("clients") instanceof JsonNull)) {
            this.clients = new HashMap<Integer, ChiusuraCentralizzataDataClient>();
            for (Object clientItem : jsonObject.getAsJsonArray("clients")) {
                if (!(clientItem instanceof JsonObject)) {
                    continue;
                }

                ChiusuraCentralizzataDataClient client = new ChiusuraCentralizzataDataClient((JsonObject) clientItem);
                this.clients.put(client.index, client);
            }
        }

        // Each list section from here follows one pattern: allocate the list only when the key is
        // present and not JSON null, then append one item per JSON-object element in array order.
        if (jsonObject.get("payments") != null
                && !(jsonObject.get("payments") instanceof JsonNull)) {
            this.payments = new ArrayList<ChiusuraCentralizzataDataPayment>();
            for (Object paymentItem : jsonObject.getAsJsonArray("payments")) {
                if (!(paymentItem instanceof JsonObject)) {
                    continue;
                }

                this.payments.add(new ChiusuraCentralizzataDataPayment((JsonObject) paymentItem));
            }
        }

        // The source keys here are snake_case, unlike operatorFilter and openedBillsCancellations,
        // and each must match the JSON exactly or the section silently stays null.
        if (jsonObject.get("customer_wallet_payments") != null
                && !(jsonObject.get("customer_wallet_payments") instanceof JsonNull)) {
            this.customerWalletPayments = new ArrayList<ChiusuraCentralizzataDataCustomerWalletPayment>();
            for (Object customerWalletPaymentItem : jsonObject.getAsJsonArray("customer_wallet_payments")) {
                if (!(customerWalletPaymentItem instanceof JsonObject)) {
                    continue;
                }

                this.customerWalletPayments.add(new ChiusuraCentralizzataDataCustomerWalletPayment((JsonObject) customerWalletPaymentItem));
            }
        }

        // The three VAT breakdowns share ChiusuraCentralizzataDataVat and differ only by source
        // key: vats_all, vats_voucher and vats_nfc_card fill vatsAll, vatsVoucher and vatsNfcCard.
        if (jsonObject.get("vats_all") != null
                && !(jsonObject.get("vats_all") instanceof JsonNull)) {
            this.vatsAll = new ArrayList<ChiusuraCentralizzataDataVat>();
            for (Object vatItem : jsonObject.getAsJsonArray("vats_all")) {
                if (!(vatItem instanceof JsonObject)) {
                    continue;
                }

                this.vatsAll.add(new ChiusuraCentralizzataDataVat((JsonObject) vatItem));
            }
        }

        if (jsonObject.get("vats_voucher") != null
                && !(jsonObject.get("vats_voucher") instanceof JsonNull)) {
            this.vatsVoucher = new ArrayList<ChiusuraCentralizzataDataVat>();
            for (Object vatItem : jsonObject.getAsJsonArray("vats_voucher")) {
                if (!(vatItem instanceof JsonObject)) {
                    continue;
                }

                this.vatsVoucher.add(new ChiusuraCentralizzataDataVat((JsonObject) vatItem));
            }
        }

        if (jsonObject.get("vats_nfc_card") != null
                && !(jsonObject.get("vats_nfc_card") instanceof JsonNull)) {
            this.vatsNfcCard = new ArrayList<ChiusuraCentralizzataDataVat>();
            for (Object vatItem : jsonObject.getAsJsonArray("vats_nfc_card")) {
                if (!(vatItem instanceof JsonObject)) {
                    continue;
                }

                this.vatsNfcCard.add(new ChiusuraCentralizzataDataVat((JsonObject) vatItem));
            }
        }

        if (jsonObject.get("financials") != null
                && !(jsonObject.get("financials") instanceof JsonNull)) {
            this.financials = new ArrayList<ChiusuraCentralizzataDataFinancial>();
            for (Object financialItem : jsonObject.getAsJsonArray("financials")) {
                if (!(financialItem instanceof JsonObject)) {
                    continue;
                }

                this.financials.add(new ChiusuraCentralizzataDataFinancial((JsonObject) financialItem));
            }
        }

        if (jsonObject.get("categories") != null
                && !(jsonObject.get("categories") instanceof JsonNull)) {
            this.categories = new ArrayList<ChiusuraCentralizzataDataCategory>();
            for (Object categoryItem : jsonObject.getAsJsonArray("categories")) {
                if (!(categoryItem instanceof JsonObject)) {
                    continue;
                }

                this.categories.add(new ChiusuraCentralizzataDataCategory((JsonObject) categoryItem));
            }
        }

        // Sales, orders and commissions per operator share ChiusuraCentralizzataDataOperator, so
        // the three lists are told apart only by the field holding them.
        if (jsonObject.get("operators_sales") != null
                && !(jsonObject.get("operators_sales") instanceof JsonNull)) {
            this.operatorsSales = new ArrayList<ChiusuraCentralizzataDataOperator>();
            for (Object operatorItem : jsonObject.getAsJsonArray("operators_sales")) {
                if (!(operatorItem instanceof JsonObject)) {
                    continue;
                }

                this.operatorsSales.add(new ChiusuraCentralizzataDataOperator((JsonObject) operatorItem));
            }
        }

        if (jsonObject.get("operators_orders") != null
                && !(jsonObject.get("operators_orders") instanceof JsonNull)) {
            this.operatorsOrders = new ArrayList<ChiusuraCentralizzataDataOperator>();
            for (Object operatorItem : jsonObject.getAsJsonArray("operators_orders")) {
                if (!(operatorItem instanceof JsonObject)) {
                    continue;
                }

                this.operatorsOrders.add(new ChiusuraCentralizzataDataOperator((JsonObject) operatorItem));
            }
        }

        if (jsonObject.get("operators_commissions") != null
                && !(jsonObject.get("operators_commissions") instanceof JsonNull)) {
            this.operatorsCommissions = new ArrayList<ChiusuraCentralizzataDataOperator>();
            for (Object operatorItem : jsonObject.getAsJsonArray("operators_commissions")) {
                if (!(operatorItem instanceof JsonObject)) {
                    continue;
                }

                this.operatorsCommissions.add(new ChiusuraCentralizzataDataOperator((JsonObject) operatorItem));
            }
        }

        if (jsonObject.get("products") != null
                && !(jsonObject.get("products") instanceof JsonNull)) {
            this.products = new ArrayList<ChiusuraCentralizzataDataProduct>();
            for (Object productItem : jsonObject.getAsJsonArray("products")) {
                if (!(productItem instanceof JsonObject)) {
                    continue;
                }

                this.products.add(new ChiusuraCentralizzataDataProduct((JsonObject) productItem));
            }
        }

        // Drawer movements keep array order, with no grouping by client.
        if (jsonObject.get("drawer_movements") != null
                && !(jsonObject.get("drawer_movements") instanceof JsonNull)) {
            this.drawerMovements = new ArrayList<ChiusuraCentralizzataDataDrawerMovement>();
            for (Object drawerMovementItem : jsonObject.getAsJsonArray("drawer_movements")) {
                if (!(drawerMovementItem instanceof JsonObject)) {
                    continue;
                }

                this.drawerMovements.add(new ChiusuraCentralizzataDataDrawerMovement((JsonObject) drawerMovementItem));
            }
        }

        // Same grouping as openedBillsCancellations: each cancellation before sale goes into the
        // list for its client_index, created on the first entry for that index.
        if (jsonObject.get("cancellations_before_sell") != null
                && !(jsonObject.get("cancellations_before_sell") instanceof JsonNull)) {
            this.cancellationsBeforeSell = new HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell>>();
            for (Object cancellationBeforeSellItem : jsonObject.getAsJsonArray("cancellations_before_sell")) {
                if (!(cancellationBeforeSellItem instanceof JsonObject)) {
                    continue;
                }

                ChiusuraCentralizzataDataCancellationBeforeSell cancellation = new ChiusuraCentralizzataDataCancellationBeforeSell((JsonObject) cancellationBeforeSellItem);

                if (cancellationsBeforeSell.get(cancellation.client_index) == null) {
                    this.cancellationsBeforeSell.put(cancellation.client_index, new ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell>());
                }

                ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell> currentList = cancellationsBeforeSell.get(cancellation.client_index);
                currentList.add(cancellation);
                this.cancellationsBeforeSell.put(cancellation.client_index, currentList);
            }
        }

        // Document-level cancellations after sale, grouped by client_index the same way.
        if (jsonObject.get("cancellations_after_sell_docs") != null
                && !(jsonObject.get("cancellations_after_sell_docs") instanceof JsonNull)) {
            this.cancellationsAfterSellDocs = new HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc>>();
            for (Object cancellationAfterSellDocItem : jsonObject.getAsJsonArray("cancellations_after_sell_docs")) {
                if (!(cancellationAfterSellDocItem instanceof JsonObject)) {
                    continue;
                }

                ChiusuraCentralizzataDataCancellationAfterSellDoc cancellationDoc = new ChiusuraCentralizzataDataCancellationAfterSellDoc((JsonObject) cancellationAfterSellDocItem);

                if (cancellationsAfterSellDocs.get(cancellationDoc.client_index) == null) {
                    this.cancellationsAfterSellDocs.put(cancellationDoc.client_index, new ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc>());
                }

                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc> currentList = cancellationsAfterSellDocs.get(cancellationDoc.client_index);
                currentList.add(cancellationDoc);
                this.cancellationsAfterSellDocs.put(cancellationDoc.client_index, currentList);
            }
        }

        // Item-level cancellations after sale, grouped by client_index; a client can appear in the
        // docs map without appearing here, so each map must be checked on its own.
        if (jsonObject.get("cancellations_after_sell_items") != null
                && !(jsonObject.get("cancellations_after_sell_items") instanceof JsonNull)) {
            this.cancellationsAfterSellItems = new HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem>>();
            for (Object cancellationAfterSellItemItem : jsonObject.getAsJsonArray("cancellations_after_sell_items")) {
                if (!(cancellationAfterSellItemItem instanceof JsonObject)) {
                    continue;
                }

                ChiusuraCentralizzataDataCancellationAfterSellItem cancellationItem = new ChiusuraCentralizzataDataCancellationAfterSellItem((JsonObject) cancellationAfterSellItemItem);

                if (cancellationsAfterSellItems.get(cancellationItem.client_index) == null) {
                    this.cancellationsAfterSellItems.put(cancellationItem.client_index, new ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem>());
                }

                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem> currentList = cancellationsAfterSellItems.get(cancellationItem.client_index);
                currentList.add(cancellationItem);
                this.cancellationsAfterSellItems.put(cancellationItem.client_index, currentList);
            }
        }
    }
}
