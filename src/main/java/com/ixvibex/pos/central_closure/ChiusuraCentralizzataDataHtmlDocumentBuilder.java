/*
 * Turns a ChiusuraCentralizzataData snapshot into an HtmlDocument report. build opens a header div
 * and a table, then calls the private helpers in a fixed order. Each helper appends rows of one or
 * two cells to that same document. A section runs only when its data is present: a null list, a -1
 * sentinel or a negative count skips it. Amounts are long values that pass through
 * Utils.getDoubleFromThousandths before formatting. The cancellation sections split items by
 * reason: personal and gift removals go to one section and all other reasons to the other two,
 * each section keeping its own count and total.
 */
package com.ixvibex.pos.central_closure;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.html.HtmlDocument;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds no fields, so every call to build works only on the document it creates and one instance
 * can produce several reports.
 */
public class ChiusuraCentralizzataDataHtmlDocumentBuilder {

    /**
     * Reads the width of the pre-bill printer from DeviceList. Any exception during the lookup or
     * the field read falls back to PrintUtils.getDefaultPrinterWidth(), so build always gets a
     * width. build uses the width only for the separator row.
     */
    private int getPrinterWidth(Context context) {
        int printerWidth;
        try {
            printerWidth = DeviceList.getStampantePreconti(context).printerWidth;
        } catch (Exception e) {
            printerWidth = PrintUtils.getDefaultPrinterWidth();
        }
        return printerWidth;
    }

    /**
     * Writes a centred heading, then one row per payment with its description and formatted value.
     * build calls it only when payments is non-null, and an empty list leaves just the heading.
     */
    private void addTendersDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell(PrintUtils.getMiddlePrintable("" +
                "--- " + context.getString(R.string.payments).toUpperCase() + " ---"));
        document.endRow();
        for (ChiusuraCentralizzataDataPayment tender : chiusuraCentralizzataData.payments) {
            document.startRow();
            document.addCell(tender.description);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(tender.value)));
            document.endRow();
        }
    }

    /**
     * Writes one block per entry in vatsAll, then a total block. For each entry with a non-zero
     * vat_index it prints the rate label and rows for taxable, tax and gross, and adds the amounts
     * to running totals. For example, taxable 10000 with tax 2200 gives gross 12200, and two such
     * entries give totals of 20000, 4400 and 24400 before conversion.
     */
    private void addVatsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.vat_details).toUpperCase() + " ---");
        document.endRow();

        // The taxable label becomes the net label when Configs.vat_exclusive is set. The chosen
        // label is used in every rate block and in the totals.
        String imponibile = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            imponibile = context.getString(R.string.netto);

        // Totals are sums of the raw long amounts and are converted only when printed.
        long taxableGlobal = 0L, taxesGlobal = 0L, grossGlobal = 0L;
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsAll) {
            // vat index 0 is listed but left out of the totals
            if (vat.vat_index == 0) {
                document.startRow();
                document.addCell(vat.description);
                document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                document.endRow();
                continue;
            }
            // Gross is derived per entry as taxable plus tax rather than read from the data.
            long gross = vat.taxable + vat.tax;
            taxableGlobal += vat.taxable;
            taxesGlobal += vat.tax;
            grossGlobal += gross;
            document.startRow();
            document.addCell(vat.description);
            document.endRow();
            document.startRow();
            document.addCell(imponibile);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.taxes));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.lordo));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(gross)));
            document.endRow();
        }
        // The total block is written even when vatsAll is empty, and then all three totals are
        // zero.
        document.startRow();
        document.addCell(context.getString(R.string.total));
        document.endRow();

        document.startRow();
        document.addCell(imponibile);
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxableGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.taxes));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxesGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.lordo));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(grossGlobal)));
        document.endRow();
    }

    /**
     * Same layout as addVatsDetail, but over vatsVoucher and preceded by the issued voucher count
     * and value. build checks only that vouchers_issued_num is zero or more, so vatsVoucher must
     * hold a list whenever that count is.
     */
    private void addVoucherVatsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.voucher) + " ---");
        document.endRow();

        String imponibile = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            imponibile = context.getString(R.string.netto);

        // The count row prints the raw number, while the value row goes through the thousandths
        // conversion.
        document.startRow();
        document.addCell(context.getString(R.string.sales).toUpperCase());
        document.addCell("" + chiusuraCentralizzataData.vouchers_issued_num);
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.total));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.vouchers_issued_value)));
        document.endRow();

        // These totals cover only the voucher entries, separate from the totals in addVatsDetail.
        long taxableGlobal = 0L, taxesGlobal = 0L, grossGlobal = 0L;
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsVoucher) {
            // vat index 0 is listed but left out of the totals
            if (vat.vat_index == 0) {
                document.startRow();
                document.addCell(vat.description);
                document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                document.endRow();
                continue;
            }
            long gross = vat.taxable + vat.tax;
            taxableGlobal += vat.taxable;
            taxesGlobal += vat.tax;
            grossGlobal += gross;
            document.startRow();
            document.addCell(vat.description);
            document.endRow();
            document.startRow();
            document.addCell(imponibile);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.taxes));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.lordo));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(gross)));
            document.endRow();
        }
        document.startRow();
        document.addCell(context.getString(R.string.total));
        document.endRow();

        document.startRow();
        document.addCell(imponibile);
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxableGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.taxes));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxesGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.lordo));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(grossGlobal)));
        document.endRow();
    }

    /**
     * Same layout as addVoucherVatsDetail, over vatsNfcCard, headed by the issued card count and
     * value. build calls it when nfc_cards_issued_num is zero or more.
     */
    private void addNfcCardVatsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.sa_cards).toUpperCase() + " ---");
        document.endRow();

        String imponibile = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            imponibile = context.getString(R.string.netto);

        document.startRow();
        document.addCell(context.getString(R.string.sales).toUpperCase());
        document.addCell("" + chiusuraCentralizzataData.nfc_cards_issued_num);
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.total));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.nfc_cards_issued_value)));
        document.endRow();

        // These running totals cover card entries only, skipping vat_index 0 just as the other two
        // VAT sections do.
        long taxableGlobal = 0L, taxesGlobal = 0L, grossGlobal = 0L;
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsNfcCard) {
            // vat index 0 is listed but left out of the totals
            if (vat.vat_index == 0) {
                document.startRow();
                document.addCell(vat.description);
                document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                document.endRow();
                continue;
            }
            long gross = vat.taxable + vat.tax;
            taxableGlobal += vat.taxable;
            taxesGlobal += vat.tax;
            grossGlobal += gross;
            document.startRow();
            document.addCell(vat.description);
            document.endRow();
            document.startRow();
            document.addCell(imponibile);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.taxes));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
            document.endRow();

            document.startRow();
            document.addCell(context.getString(R.string.lordo));
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(gross)));
            document.endRow();
        }
        document.startRow();
        document.addCell(context.getString(R.string.total));
        document.endRow();

        document.startRow();
        document.addCell(imponibile);
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxableGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.taxes));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(taxesGlobal)));
        document.endRow();

        document.startRow();
        document.addCell(context.getString(R.string.lordo));
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(grossGlobal)));
        document.endRow();
    }

    /**
     * Writes one row per financial entry, with description and formatted value. There is no
     * heading, so these rows follow straight on from whatever section build wrote before them.
     */
    private void addFinancialsDetail(HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        for (ChiusuraCentralizzataDataFinancial financial : chiusuraCentralizzataData.financials) {
            document.startRow();
            document.addCell(financial.description);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(financial.value)));
            document.endRow();
        }
    }

    /**
     * Writes one row per category. The first cell joins the quantity's string form and the
     * description with a single space, and the value goes in the second cell.
     */
    private void addCategoriesDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.categories).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataCategory category : chiusuraCentralizzataData.categories) {
            String cell1 = category.quantity + " " + category.description;
            document.startRow();
            document.addCell(cell1);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(category.value)));
            document.endRow();
        }
    }

    /**
     * Lists operators from operatorsSales. The "000" pattern pads each count to at least three
     * digits before the name: 7 becomes "007" and 1234 stays "1234".
     */
    private void addOperatorSalesDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        // A new formatter per call keeps calls independent, since a DecimalFormat instance holds
        // mutable pattern state.
        DecimalFormat countFormat = new DecimalFormat();
        countFormat.applyPattern("000");
        document.startRow();
        document.addCell("--- " + context.getString(R.string.operators).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsSales) {
            String operatorSales = countFormat.format(operator.quantity) + " " + operator.name;
            document.startRow();
            document.addCell(operatorSales);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(operator.value)));
            document.endRow();
        }
    }

    /**
     * Same row layout as addOperatorSalesDetail, over operatorsOrders and under the ordered
     * heading.
     */
    private void addOperatorOrdersDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        DecimalFormat countFormat = new DecimalFormat();
        countFormat.applyPattern("000");
        document.startRow();
        document.addCell("--- " + context.getString(R.string.ordinato).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsOrders) {
            String operatorOrders = countFormat.format(operator.quantity) + " " + operator.name;
            document.startRow();
            document.addCell(operatorOrders);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(operator.value)));
            document.endRow();
        }
    }

    /**
     * Same row layout again, over operatorsCommissions and under the commission heading.
     */
    private void addOperatorCommissionsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        DecimalFormat countFormat = new DecimalFormat();
        countFormat.applyPattern("000");
        document.startRow();
        document.addCell("--- " + context.getString(R.string.provvigione).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsCommissions) {
            String operatorCommissions = countFormat.format(operator.quantity) + " " + operator.name;
            document.startRow();
            document.addCell(operatorCommissions);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(operator.value)));
            document.endRow();
        }
    }

    /**
     * build calls this inside the cash-in-drawer block, between that block's heading and its
     * closing amount row. Each row puts the operator name in the first cell and the description
     * plus formatted value together in the second, so the amount has no column of its own.
     */
    private void addDrawerMovementsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.operators).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataDrawerMovement drawerMovement : chiusuraCentralizzataData.drawerMovements) {
            String cell1 = drawerMovement.operator_name;
            String cell2 = drawerMovement.description + " " +
                    Utils.formatPrice(Utils.getDoubleFromThousandths(drawerMovement.value));
            document.startRow();
            document.addCell(cell1);
            document.addCell(cell2);
            document.endRow();
        }
    }

    /**
     * Writes one row per product, with quantity and description in the first cell and value in the
     * second. build calls it after the cash-in-drawer block and before the separator.
     */
    private void addProductsDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("--- " + context.getString(R.string.items_sold).toUpperCase() + " ---");
        document.endRow();
        for (ChiusuraCentralizzataDataProduct product : chiusuraCentralizzataData.products) {
            String itemSold = product.quantity + " " + product.description;
            document.startRow();
            document.addCell(itemSold);
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(product.value)));
            document.endRow();
        }
    }

    /**
     * Lists items removed for the two reasons checked below, reading three sources in turn:
     * removals before sale, cancelled documents and cancelled lines after sale. All three add to
     * one shared count and total printed at the end. When nothing matches, the heading and the
     * zero totals are still written.
     */
    private void addCancellationsPersonalDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        document.startRow();
        document.addCell("-- " + context.getString(R.string.autoconsumo) + " -- ");
        document.endRow();

        // count and total run across all three sources and all clients.
        int count = 0;
        long total = 0;

        // A source with no entries is skipped. Clients are walked in the iteration order of the
        // clients map, and each client's list is looked up by its index.
        if (chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell> cancellations = chiusuraCentralizzataData.cancellationsBeforeSell.get(c.index);
                // A client with no list in this source produces no rows.
                if (cancellations == null)
                    continue;

                // Client names appear only when there is more than one client. The name row is
                // written before the reason filter, once for each client that has a list.
                if (chiusuraCentralizzataData.clients.size() > 1) {
                    document.startRow();
                    document.addCell("> " + c.name);
                    document.endRow();
                }

                for (ChiusuraCentralizzataDataCancellationBeforeSell item : cancellations) {

                    // only reasons 5 and 4 belong here
                    if (item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_PERSONAL &&
                            item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    // Rows from before sale show the compact time, two spaces, the quantity, " X "
                    // and the description.
                    String cancellationTime = Utils.getCompactTimeString(item.timestamp);
                    String itemCancelled = cancellationTime + "  " + item.quantity + " X " + item.description;
                    document.startRow();
                    document.addCell(itemCancelled);
                    document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));
                    document.endRow();

                    total += item.value;
                    count++;
                }
            }
        }

        if (chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
            // first makes the gratuity heading appear once, just before the first matching
            // document across all clients, not once per client.
            boolean first = true;
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc> cancellations = chiusuraCentralizzataData.cancellationsAfterSellDocs.get(c.index);
                if (cancellations == null)
                    continue;

                if (chiusuraCentralizzataData.clients.size() > 1) {
                    document.startRow();
                    document.addCell("> " + c.name);
                    document.endRow();
                }

                for (ChiusuraCentralizzataDataCancellationAfterSellDoc item : cancellations) {

                    if (item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_PERSONAL &&
                            item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    if (first) {
                        document.startRow();
                        document.addCell(context.getString(R.string.gratuity));
                        document.endRow();
                    }
                    first = false;

                    // Document rows start with the document number after '#' instead of a time and
                    // quantity.
                    String counter = "#" + item.doc_num;
                    String itemCancelled = counter + " " + item.description;

                    document.startRow();
                    document.addCell(itemCancelled);
                    document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));
                    document.endRow();

                    total += item.value;
                    count++;
                }
            }
        }

        if (chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
            // A fresh flag puts the reopened heading once, before the first matching line from
            // this source.
            boolean first = true;
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem> cancellations = chiusuraCentralizzataData.cancellationsAfterSellItems.get(c.index);
                if (cancellations == null)
                    continue;

                if (chiusuraCentralizzataData.clients.size() > 1) {
                    document.startRow();
                    document.addCell("> " + c.name);
                    document.endRow();
                }

                for (ChiusuraCentralizzataDataCancellationAfterSellItem item : cancellations) {

                    if (item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_PERSONAL &&
                            item.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    if (first) {
                        document.startRow();
                        document.addCell(context.getString(R.string.reopened));
                        document.endRow();
                    }
                    first = false;

                    String counter = "#" + item.doc_num;
                    String itemCancelled = counter + " " + item.description;

                    document.startRow();
                    document.addCell(itemCancelled);
                    document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));
                    document.endRow();

                    total += item.value;
                    count++;
                }
            }
        }

        // Closing block: the number of listed items, then the summed value labelled with the
        // currency string.
        document.startRow();
        document.addCell(context.getString(R.string.totale_interno) + ":");
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.items));
        document.addCell("" + count);
        document.endRow();
        document.startRow();
        document.addCell("" + Utils.getCurrency());
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(total)));
        document.endRow();
    }

    /**
     * Sorts before-sale removals, other than the personal and gift reasons, into three lists by
     * reason code 1, 2 or 3. It then prints each list under its own heading, followed by the count
     * and total. Each line is pre-formatted by getTwoInOneLinePrintable into one cell, unlike the
     * two-cell rows elsewhere.
     */
    private void addCancellationsBeforeSellDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        // Buffering into lists groups the output by reason rather than by client, while client
        // name rows still mark where each client's items start within a list.
        ArrayList<String> complaintData = new ArrayList<String>();
        ArrayList<String> brokenData = new ArrayList<String>();
        ArrayList<String> deletedData = new ArrayList<String>();
        // deleted is declared outside the loop but is reset per client, like broken and complaint.
        int deleted;
        int count = 0;
        long total = 0;

        if (chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationBeforeSell> cancellations = chiusuraCentralizzataData.cancellationsBeforeSell.get(c.index);
                if (cancellations == null)
                    continue;
                // Each flag stays 1 until the client's first item of that reason, so a client's
                // name is added once per reason list. For example, two complaint items from one
                // client give one name row and two lines.
                deleted = 1;
                int broken = 1;
                int complaint = 1;

                for (ChiusuraCentralizzataDataCancellationBeforeSell item : cancellations) {

                    // reasons 5 and 4 are listed in the personal detail
                    if (item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL ||
                            item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    String cancellationTime = Utils.getCompactTimeString(item.timestamp);
                    String itemCancelled = cancellationTime + "  " + item.quantity + " X " + item.description;
                    String line = PrintUtils.getTwoInOneLinePrintable(itemCancelled,
                            Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));

                    // Count and total are updated before the switch, so an item whose reason falls
                    // outside 1 to 3 is counted and summed but appears in none of the lists.
                    total += item.value;
                    count++;

                    switch (item.cancellation_reason) {

                        case 1:
                            if (chiusuraCentralizzataData.clients.size() > 1 && complaint == 1)
                                complaintData.add("> " + c.name);
                            complaint = 0;
                            complaintData.add(line);
                            break;
                        case 2:
                            if (chiusuraCentralizzataData.clients.size() > 1 && broken == 1)
                                brokenData.add("> " + c.name);
                            broken = 0;
                            brokenData.add(line);
                            break;
                        case 3:
                            if (chiusuraCentralizzataData.clients.size() > 1 && deleted == 1)
                                deletedData.add("> " + c.name);
                            deleted = 0;
                            deletedData.add(line);
                            break;
                    }
                }
            }
        }

        // The heading for each of the three lists is printed even when that list is empty.
        document.startRow();
        document.addCell(context.getString(R.string.storni));
        document.endRow();
        document.startRow();
        document.addCell("---- " + context.getString(R.string.complaint) + " ----");
        document.endRow();
        for (String complaint : complaintData) {
            document.startRow();
            document.addCell(complaint);
            document.endRow();
        }
        document.startRow();
        document.addCell("---- " + context.getString(R.string.broken) + " ----");
        document.endRow();
        for (String broken : brokenData) {
            document.startRow();
            document.addCell(broken);
            document.endRow();
        }
        document.startRow();
        document.addCell("---- " + context.getString(R.string.delete) + " ----");
        document.endRow();
        for (String delete : deletedData) {
            document.startRow();
            document.addCell(delete);
            document.endRow();
        }

        document.startRow();
        document.addCell(context.getString(R.string.totale_cancellazioni) + ":");
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.items));
        document.addCell(Integer.toString(count));
        document.endRow();
        document.startRow();
        document.addCell("" + Utils.getCurrency());
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(total)));
        document.endRow();
    }

    /**
     * Prints cancelled documents and then cancelled lines, skipping the personal and gift reasons.
     * One count and one total cover both parts.
     */
    private void addCancellationsAfterSellDetail(Context context, HtmlDocument document, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        int count = 0;
        long total = 0;

        document.startRow();
        document.addCell(context.getString(R.string.conti_annullati) + ":");
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.storno_doc_list));
        document.endRow();
        // The " ----" placeholder is written only when the source holds no entries at all. When
        // entries exist but every one is skipped, no placeholder appears under the heading.
        if (chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellDoc> cancellations = chiusuraCentralizzataData.cancellationsAfterSellDocs.get(c.index);
                if (cancellations == null)
                    continue;

                if (chiusuraCentralizzataData.clients.size() > 1) {
                    document.startRow();
                    document.addCell("> " + c.name);
                    document.endRow();
                }

                for (ChiusuraCentralizzataDataCancellationAfterSellDoc item : cancellations) {

                    if (item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL ||
                            item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    String counter = "#" + item.doc_num;
                    String itemCancelled = counter + "  " + item.description;

                    document.startRow();
                    document.addCell(itemCancelled);
                    document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));
                    document.endRow();

                    total += item.value;
                    count++;
                }
            }
        } else {
            document.startRow();
            document.addCell(" ----");
            document.endRow();
        }

        document.startRow();
        document.addCell(context.getString(R.string.righe_annullate));
        document.endRow();
        if (chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entry : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient c = entry.getValue();
                ArrayList<ChiusuraCentralizzataDataCancellationAfterSellItem> cancellations = chiusuraCentralizzataData.cancellationsAfterSellItems.get(c.index);
                if (cancellations == null)
                    continue;

                if (chiusuraCentralizzataData.clients.size() > 1) {
                    document.startRow();
                    document.addCell("> " + c.name);
                    document.endRow();
                }

                for (ChiusuraCentralizzataDataCancellationAfterSellItem item : cancellations) {

                    if (item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL ||
                            item.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                        continue;

                    String counter = "#" + item.doc_num;
                    String itemCancelled = counter + "  " + item.description;

                    document.startRow();
                    document.addCell(itemCancelled);
                    document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(item.value)));
                    document.endRow();

                    total += item.value;
                    count++;
                }
            }
        } else {
            document.startRow();
            document.addCell(" ----");
            document.endRow();
        }

        // The totals sum documents and lines together. For example, one document of 5000 and two
        // lines of 1000 give 3 items and 7000 before conversion.
        document.startRow();
        document.addCell(context.getString(R.string.storno_totale) + ":");
        document.endRow();
        document.startRow();
        document.addCell(context.getString(R.string.items));
        document.addCell("" + count);
        document.endRow();
        document.startRow();
        document.addCell("" + Utils.getCurrency());
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(total)));
        document.endRow();
    }

    /**
     * Creates the document and writes the sections in a fixed order. The separator, the
     * cancellation sections, the receipt count and the footer rows follow the detail sections. The
     * opened div and table are closed at the end, and the same document is returned.
     */
    public HtmlDocument build(Context context, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        HtmlDocument document = new HtmlDocument();
        // The width is read once and is used only for the separator row.
        int printerWidth = getPrinterWidth(context);

        // The header div holds the title with the closure number and the compact time, then two
        // line feeds. It is closed before the table div opens.
        document.openDiv("width: 60%");

        document.addHeader1(context.getString(R.string.chiusura_giornaliera).toUpperCase() + " " + chiusuraCentralizzataData.number);
        document.addLine(Utils.getCompactTimeString(chiusuraCentralizzataData.timestamp));
        document.addLineFeed(2);
        document.closeDiv();

        // All remaining rows go into one full-width table inside a second 60% div.
        document.openDiv("width: 60%");
        document.openTable("width: 100%");

        // An operator filter adds a row naming the operator. It also suppresses both grand total
        // rows further down.
        if (chiusuraCentralizzataData.operatorFilter != null) {
            document.startRow();
            document.addCell(context.getString(R.string.operator).toUpperCase());
            document.addCell(chiusuraCentralizzataData.operatorFilter.name);
            document.endRow();
        }

        // A value of -1 marks a figure that is not available, and the row is omitted. The same
        // check guards external sales, the first grand total row, the cash in drawer and the tax
        // receipt count.
        if (chiusuraCentralizzataData.sales_internal != -1) {
            document.startRow();
            document.addCell(context.getString(R.string.internal_sales).toUpperCase());
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.sales_internal)));
            document.endRow();
        }

        if (chiusuraCentralizzataData.sales_external != -1) {
            document.startRow();
            document.addCell(context.getString(R.string.external_sales).toUpperCase());
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.sales_external)));
            document.endRow();
        }

        // The sales total is always printed, with no sentinel check.
        document.startRow();
        document.addCell(context.getString(R.string.sales).toUpperCase());
        document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.sales)));
        document.endRow();

        // The first grand total row needs Customization.isAdytech() to be false, no operator
        // filter, grand_total not -1, and either type 2 or a non-fiscal platform. For example, on
        // a fiscal platform with type 1 the row is left out.
        if (!Customization.isAdytech() && chiusuraCentralizzataData.operatorFilter == null &&
                ((chiusuraCentralizzataData.type == 2
                        || !Platform.isFiscalVersion())
                        && chiusuraCentralizzataData.grand_total != -1)) {
            document.startRow();
            document.addCell(context.getString(R.string.gran_totale).toUpperCase());
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.grand_total)));
            document.endRow();
        }

        // Each detail section below runs only when its data is present, and the order of these
        // calls is the order of the printed sections.
        if (chiusuraCentralizzataData.payments != null)
            addTendersDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.vatsAll != null)
            addVatsDetail(context, document, chiusuraCentralizzataData);

        // The voucher and card sections use a count of zero or more as their trigger, so a
        // negative count skips them.
        if (chiusuraCentralizzataData.vouchers_issued_num >= 0)
            addVoucherVatsDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.nfc_cards_issued_num >= 0)
            addNfcCardVatsDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.financials != null)
            addFinancialsDetail(document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.categories != null)
            addCategoriesDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.operatorsSales != null)
            addOperatorSalesDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.operatorsOrders != null)
            addOperatorOrdersDetail(context, document, chiusuraCentralizzataData);

        if (chiusuraCentralizzataData.operatorsCommissions != null)
            addOperatorCommissionsDetail(context, document, chiusuraCentralizzataData);

        // Cash-in-drawer block: a heading, the optional drawer movements, then the amount
        // formatted with currency.
        if (chiusuraCentralizzataData.cash_in_drawer != -1) {
            document.startRow();
            document.addCell("--- " + context.getString(R.string.cash_in_drawer).toUpperCase() + " ---");
            document.endRow();
            if (chiusuraCentralizzataData.drawerMovements != null)
                addDrawerMovementsDetail(context, document, chiusuraCentralizzataData);
            document.startRow();
            document.addCell(context.getString(R.string.cash_in_drawer));
            document.addCell(Utils.formatPriceWithCurrency(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.cash_in_drawer)));
            document.endRow();
        }

        if (chiusuraCentralizzataData.products != null)
            addProductsDetail(context, document, chiusuraCentralizzataData);

        // A separator built from '-' to the printer width sits between the detail sections and the
        // cancellation sections.
        document.startRow();
        document.addCell(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
        document.endRow();

        // The cancellation sections appear only on a non-fiscal platform, in the order personal,
        // before sale, after sale.
        if (!Platform.isFiscalVersion()) {
            addCancellationsPersonalDetail(context, document, chiusuraCentralizzataData);
            addCancellationsBeforeSellDetail(context, document, chiusuraCentralizzataData);
            addCancellationsAfterSellDetail(context, document, chiusuraCentralizzataData);
        }

        // When Customization.isAdytech() is true and no operator filter is set, the grand total is
        // printed here, after the cancellations, with no -1 check.
        if (Customization.isAdytech() && chiusuraCentralizzataData.operatorFilter == null) {
            document.startRow();
            document.addCell(context.getString(R.string.gran_totale).toUpperCase());
            document.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraCentralizzataData.grand_total)));
            document.endRow();
        }

        // The fiscal receipt count row follows the same -1 rule as the other optional figures.
        if (chiusuraCentralizzataData.tax_receipts_number != -1) {
            document.startRow();
            document.addCell(context.getString(R.string.scontrini_fiscali).toUpperCase());
            document.addCell("" + chiusuraCentralizzataData.tax_receipts_number);
            document.endRow();
        }

        if (!Platform.isFiscalVersion()) {
            document.startRow();
            // The closure number is padded to four digits, so 12 becomes "#0012", beside the full
            // date and time. This row appears only on a non-fiscal platform.
            document.addCell("#" + String.format("%04d", chiusuraCentralizzataData.number));
            document.addCell(Utils.getDateTimeString(chiusuraCentralizzataData.timestamp));
            document.endRow();
        }

        document.startRow();
        // The footer row joins the cash register label with fiscal_id and is always written.
        document.addCell(Utils.getCashRegisterIDLabel(context) + chiusuraCentralizzataData.fiscal_id);
        document.endRow();

        // Closes the table, then its div, then the document, in the reverse of the order they were
        // opened.
        document.closeTable();
        document.closeDiv();
        document.closeDocument();

        return document;
    }
}
