/*
 * Builds an HTML annex report from an AnnexReportData snapshot, giving each populated part of the
 * data its own block of table rows. build() is the public entry point. It writes a title div,
 * appends the table produced by buildBaseReport, then adds a footer with the closure number,
 * timestamp and fiscal id. buildBaseReport calls a fixed sequence of detail methods; each one
 * writes a section title and label/value rows through the shared addLine/addSectionTitle helpers.
 * Money values arrive as longs and pass through longToDouble before Utils formatting.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.html.HtmlDocument;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds no fields, so one instance can build any number of reports. Each call works only on the
 * HtmlDocument it creates or is given.
 */
public class AnnexReportHtmlBuilder {
    /**
     * Writes a one-cell row with the title between dashes, as in "--- PAYMENTS ---". Every section
     * begins with this marker.
     */
    private void addSectionTitle(HtmlDocument document, String str){
        document.startRow();
        document.addCell("--- " + str + " ---");
        document.endRow();
    }
    
    /**
     * Writes a two-cell row, label first and value second. Almost every amount in the report is
     * written through this helper.
     */
    private void addLine(HtmlDocument document, String label, String value){
        document.startRow();
        document.addCell(label);
        document.addCell(value);
        document.endRow();
    }

    /**
     * Writes a one-cell row for subheadings such as a VAT description or a "total" caption that
     * has no value beside it.
     */
    private void addLine(HtmlDocument document, String str){
        document.startRow();
        document.addCell(str);
        document.endRow();
    }

    /**
     * Writes the body table inside a 60% wide div. Long fields use -1 to mean "absent" and list
     * fields use null, so each section appears only when its data is present. The order of the
     * checks below fixes the order of the sections on the page. The braces after openDiv/openTable
     * only group the content visually. Every open call needs its matching close call before the
     * document is returned.
     */
    private HtmlDocument buildBaseReport(Context ctx, AnnexReportData data) {
        // A fresh parameters object decides whether the opened-bills, accounts, gifts and
        // single-use voucher sections appear, together with the data checks below.
        AnnexReportParameters parameters = new AnnexReportParameters();
        HtmlDocument document = new HtmlDocument();
        document.openDiv("width: 60%");{
            document.openTable("width: 100%");{
                if(data.sales_internal != -1){
                    String value = Utils.formatPrice(longToDouble(data.sales_internal));
                    addLine(document, ctx.getString(R.string.internal_sales).toUpperCase(), value);
                }
                if(data.sales_external != -1){
                    String value = Utils.formatPrice(longToDouble(data.sales_external));
                    addLine(document, ctx.getString(R.string.external_sales).toUpperCase(), value);
                }
                // The sales total is written unconditionally, even when both internal and external
                // figures are -1.
                String value = Utils.formatPrice(longToDouble(data.sales));
                addLine(document, ctx.getString(R.string.sales).toUpperCase(), value);
                // The grand total row appears only on a Z report, and only when its value is not
                // the -1 sentinel.
                if(data.type == AnnexReportData.TYPE_Z_REPORT){
                    if(data.grand_total != -1){
                        value = Utils.formatPrice(longToDouble(data.grand_total));
                        addLine(document, ctx.getString(R.string.gran_totale).toUpperCase(), value);
                    }
                }

                if(data.financials != null){
                    getFinancialsDetail(document, data);
                }

                if(data.payments != null){
                    getTendersDetail(document, ctx, data);
                }

                if(data.vats != null){
                    getVatsDetail(document, ctx, data);
                }

                // Split-payment VATs use the same VAT renderer in split mode, so they get their
                // own titled block and totals after the ordinary VAT block.
                if (data.splitPaymentVats!= null) {
                    getVatsDetail(document, ctx, data, true);
                }

                // These counts use >= 0 rather than != -1, so a count of zero still produces a
                // voucher section with zero totals.
                if (data.vouchers_issued_num >= 0) {
                    getVoucherVatsDetail(document, ctx, data);
                }

                if (data.nfc_cards_issued_num >= 0) {
                    getNfcCardVatsDetail(document, ctx, data);
                }

                if(data.operatorsSales != null){
                    getOperatorSalesDetail(document, ctx, data);
                }

                if(data.operatorsOrders != null){
                    getOperatorOrdersDetail(document, ctx, data);
                }

                // The drawer block opens with its title, lists the drawer movements if there are
                // any, and ends with the drawer amount. Only this amount is formatted with the
                // currency symbol.
                if(data.cash_in_drawer != -1){
                    value = ctx.getString(R.string.cash_in_drawer).toUpperCase();
                    addSectionTitle(document, value);
                    if(data.drawerMovements != null)
                        getDrawerMovementsDetail(document, ctx, data);
                    value = Utils.formatPriceWithCurrency(longToDouble(data.cash_in_drawer));
                    addLine(document, ctx.getString(R.string.cash_in_drawer), value);
                }
                // Either list being non-null enters getSoldDetail, which then reads
                // data.categories directly.
                if(data.categories != null || data.products != null){
                    getSoldDetail(document, ctx, data);
                }

                if(data.cancellationsBeforeSell != null){
                    getCancellationsBeforeSellDetail(document, ctx, data);
                }

                // This block is decided only by the parameter flags. The method it calls checks
                // the opened-bill count and the cancellation list for itself.
                if(parameters.conti_aperti || parameters.cancellazioni){
                    getOpenedBillsCancellationsDetail(document, ctx, data);
                }

                if(data.foodStamps != null){
                    getFoodStampsDetail(document, ctx, data);
                }

                if(data.taxableAmounts != null){
                    getTaxableAmountsDetail(document, ctx, data);
                }

                if(data.taxableAmountVats != null){
                    getTaxableAmountVatsDetail(document, ctx, data);
                }

                if(data.service_charge != null){
                    getServiceChargeDetail(document, ctx, data);
                }

                if(parameters.account && data.accounts != null){
                    getAccontiDetail(document, ctx, data);
                }

                if(parameters.omaggi && data.listOmaggi != null){
                    getOmaggiDetail(document, ctx, data);
                }

                if(parameters.buoni_monouso && data.listBuoniMonouso != null){
                    getBuoniMonousoDetail(document, ctx, data);
                }
            }
            document.closeTable();
        }
        document.closeDiv();
        return document;
    }

    /**
     * Returns the width of the printer that DeviceList finds for prebills. Any exception during
     * that lookup, whatever its cause, falls back to the PrintUtils default width.
     */
    private int getPrinterWidth(Context ctx) {
        int width;
        try{
            width = DeviceList.getStampantePreconti(ctx).printerWidth;
        } catch (Exception ex){
            width = PrintUtils.getDefaultPrinterWidth();
        }
        return width;
    }

    /**
     * Turns the header strings into a PrintableDocument followed by two blank lines. Empty strings
     * are skipped. Index 0 is laid out with the left array and every later index with the right
     * array. The test is on the index, not on how many lines were written, so if header[0] is
     * empty no line gets the left layout.
     */
    private PrintableDocument getHeaderDetail(AnnexReportData data){
        PrintableDocument document = new PrintableDocument();
        int[] left = new int[]{4,10};
        int[] right = new int[]{10,0};
        for(int i=0; i < data.header.size(); i++){
            String str = data.header.get(i);
            if(str.length() > 0){
                if(i == 0)
                    document.addLine(str, left);
                else
                    document.addLine(str, right);
            }
        }
        document.addBlankLines(2);
        return document;
    }

    /**
     * Lists each payment as "quantity description" with its formatted value under a payments
     * title.
     */
    private void getTendersDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.payments).toUpperCase();
        addSectionTitle(document, value);
        for(ChiusuraDataPayment payment : data.payments){
            // A payment is skipped only when its value is zero and its description equals the
            // voucher string, ignoring case. A voucher payment with a non-zero value is still
            // listed.
            if(payment.value == 0 && ctx.getString(R.string.voucher).equalsIgnoreCase(payment.description.toLowerCase()))
                continue;
            value = Utils.formatPrice(longToDouble(payment.value));
            addLine(document, payment.quantity + " " + payment.description, value);
        }
    }

    /**
     * Shortcut for the ordinary (non split-payment) VAT block.
     */
    private void getVatsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        getVatsDetail(document, ctx, data, false);
    }

    /**
     * Writes one VAT block from either data.vats or data.splitPaymentVats, chosen by the flag. The
     * flag also picks the title suffix " esigibile" or " split payment", which is uppercased.
     */
    private void getVatsDetail(HtmlDocument document, Context ctx, AnnexReportData data, boolean split_payment) {
        String value;
        String suffix = split_payment ? " split payment" : " esigibile";
        value = ctx.getString(R.string.vat_details).toUpperCase() + suffix.toUpperCase();
        addSectionTitle(document, value);
        long total_taxable = 0;
        long total_tax = 0;
        long total_gross = 0;
        // When Configs.vat_exclusive is set, the taxable label becomes the netto string. The same
        // switch appears in every VAT renderer below.
        String imponibile = ctx.getString(R.string.imponibile);
        if(Configs.vat_exclusive)
            imponibile = ctx.getString(R.string.netto);
        for(ChiusuraDataVat vat : split_payment ? data.splitPaymentVats : data.vats){
            // Rows with vat_index 0 show only their taxable amount on a single line and are left
            // out of the three running totals.
            if(vat.vat_index == 0){
                value = Utils.formatPrice(longToDouble(vat.taxable));
                addLine(document, vat.description, value);
            } else {
                long taxable = vat.taxable;
                long tax = vat.tax;
                // Gross is taxable plus tax. For example, taxable 10000 and tax 2200 give gross
                // 12200, and after longToDouble these become 10.0, 2.2 and 12.2.
                long gross = vat.taxable + vat.tax;
                total_taxable += taxable;
                total_tax += tax;
                total_gross += gross;
                addLine(document, vat.description);
                value = Utils.formatPrice(longToDouble(taxable));
                addLine(document, imponibile, value);
                value = Utils.formatPrice(longToDouble(tax));
                addLine(document, ctx.getString(R.string.taxes), value);
                value = Utils.formatPrice(longToDouble(gross));
                addLine(document, ctx.getString(R.string.lordo), value);
            }
            // A line feed follows every row, including vat_index 0 rows. This spacing appears only
            // in this VAT renderer.
            document.addLineFeed(1);
        }
        // The totals block is always written, so an empty list still shows a total with zero
        // taxable, tax and gross.
        addLine(document, ctx.getString(R.string.total));
        value = Utils.formatPrice(longToDouble(total_taxable));
        addLine(document, imponibile, value);
        value = Utils.formatPrice(longToDouble(total_tax));
        addLine(document, ctx.getString(R.string.taxes), value);
        value = Utils.formatPrice(longToDouble(total_gross));
        addLine(document, ctx.getString(R.string.lordo), value);
        document.addLineFeed(1);
    }
    /**
     * Shows the voucher count and voucher value, then a per-rate VAT breakdown built the same way
     * as getVatsDetail. The breakdown and its totals appear only when voucherVats has entries.
     */
    private void getVoucherVatsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.voucher).toUpperCase();
        addSectionTitle(document, value);
        String imponibile = ctx.getString(R.string.imponibile);
        if(Configs.vat_exclusive)
            imponibile = ctx.getString(R.string.netto);
        // The count is placed under the sales label as a plain integer, not formatted as a price.
        value = "" + data.vouchers_issued_num;
        addLine(document, ctx.getString(R.string.sales).toUpperCase(), value);
        value = Utils.formatPrice(longToDouble(data.vouchers_issued_value));
        addLine(document, ctx.getString(R.string.total), value);
        // voucherVats is read without a null check, so the caller's vouchers_issued_num >= 0 test
        // assumes this list is filled whenever the count is.
        if(data.voucherVats.size() > 0) {
            long total_taxable = 0;
            long total_tax = 0;
            long total_gross = 0;
            for(ChiusuraDataVat vat : data.voucherVats){
                if(vat.vat_index == 0){
                    value = Utils.formatPrice(longToDouble(vat.taxable));
                    addLine(document, vat.description, value);
                } else {
                    long taxable = vat.taxable;
                    long tax = vat.tax;
                    long gross = vat.taxable + vat.tax;
                    total_taxable += taxable;
                    total_tax += tax;
                    total_gross += gross;
                    addLine(document, vat.description);
                    value = Utils.formatPrice(longToDouble(taxable));
                    addLine(document, imponibile, value);
                    value = Utils.formatPrice(longToDouble(tax));
                    addLine(document, ctx.getString(R.string.taxes), value);
                    value = Utils.formatPrice(longToDouble(gross));
                    addLine(document, ctx.getString(R.string.lordo), value);
                }
            }
            addLine(document, ctx.getString(R.string.total));
            value = Utils.formatPrice(longToDouble(total_taxable));
            addLine(document, imponibile, value);
            value = Utils.formatPrice(longToDouble(total_tax));
            addLine(document, ctx.getString(R.string.taxes), value);
            value = Utils.formatPrice(longToDouble(total_gross));
            addLine(document, ctx.getString(R.string.lordo), value);
        }
    }

    /**
     * Same layout as the voucher section but for NFC cards. There is no size check here, so the
     * VAT totals block is written even when nfcCardVats is empty, showing zeros.
     */
    private void getNfcCardVatsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.sa_cards).toUpperCase();
        addSectionTitle(document, value);
        String imponibile = ctx.getString(R.string.imponibile);
        if(Configs.vat_exclusive)
            imponibile = ctx.getString(R.string.netto);
        value = "" + data.nfc_cards_issued_num;
        addLine(document, ctx.getString(R.string.sales).toUpperCase(), value);
        value = Utils.formatPrice(longToDouble(data.nfc_cards_issued_value));
        addLine(document, ctx.getString(R.string.total), value);
        {
            long total_taxable = 0;
            long total_tax = 0;
            long total_gross = 0;
            for(ChiusuraDataVat vat : data.nfcCardVats){
                if(vat.vat_index == 0){
                    value = Utils.formatPrice(longToDouble(vat.taxable));
                    addLine(document, vat.description, value);
                } else {
                    long taxable = vat.taxable;
                    long tax = vat.tax;
                    long gross = vat.taxable + vat.tax;
                    total_taxable += taxable;
                    total_tax += tax;
                    total_gross += gross;
                    addLine(document, vat.description);
                    value = Utils.formatPrice(longToDouble(taxable));
                    addLine(document, imponibile, value);
                    value = Utils.formatPrice(longToDouble(tax));
                    addLine(document, ctx.getString(R.string.taxes), value);
                    value = Utils.formatPrice(longToDouble(gross));
                    addLine(document, ctx.getString(R.string.lordo), value);
                }
            }
            addLine(document, ctx.getString(R.string.total));
            value = Utils.formatPrice(longToDouble(total_taxable));
            addLine(document, imponibile, value);
            value = Utils.formatPrice(longToDouble(total_tax));
            addLine(document, ctx.getString(R.string.taxes), value);
            value = Utils.formatPrice(longToDouble(total_gross));
            addLine(document, ctx.getString(R.string.lordo), value);
        }
    }

    /**
     * Writes one row per financial entry with no section title, so these rows follow the sales
     * lines directly.
     */
    private void getFinancialsDetail(HtmlDocument document, AnnexReportData data) {
        String value;
        for(ChiusuraDataFinancial financial : data.financials){
            // Only type 1 values are formatted as prices. Any other type is printed as the raw
            // long, so 12345 shows as "12345" rather than as a price.
            value = "" + financial.value;
            if(financial.type == 1)
                value = Utils.formatPrice(longToDouble(financial.value));
            addLine(document, financial.description, value);
        }
    }

    /**
     * Builds a category tree from the flat lists and prints it under an items-sold title. Nothing
     * is printed when the category list is empty.
     */
    private void getSoldDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;

        if(data.categories.size() > 0) {
            // Groups categories by father_category_index. The list keyed 0 holds the top-level
            // categories that start the recursion.
            HashMap<Integer, ArrayList<ChiusuraDataCategory>> categories = new HashMap<>();
            for(ChiusuraDataCategory category : data.categories){
                ArrayList<ChiusuraDataCategory> list = categories.get(category.father_category_index);
                if(list == null)
                    list = new ArrayList<>();
                list.add(category);
                categories.put(category.father_category_index, list);
            }
            // Groups products by category_index so that each category can find its own products.
            HashMap<Integer, ArrayList<ChiusuraDataProduct>> products = new HashMap<>();
            String separator = "";
            // The ">" prefix is used only when products exist. Top-level rows then start with ">"
            // and each deeper level adds one more; with no products the prefix starts empty.
            if(data.products != null && data.products.size() > 0) {
                separator = ">";
                for(ChiusuraDataProduct product : data.products) {
                    ArrayList<ChiusuraDataProduct> list = products.get(product.category_index);
                    if(list == null)
                        list = new ArrayList<>();
                    list.add(product);
                    products.put(product.category_index, list);
                }
            }
            value = ctx.getString(R.string.items_sold).toUpperCase();
            addSectionTitle(document, value);
            ArrayList<ChiusuraDataCategory> top_categories = categories.get(0);
            addCategoriesDetails(document, top_categories, separator, categories, products);
        }
    }

    /**
     * Recursively prints each category as "prefix quantity description" with its value, then its
     * products, then its child categories with the prefix extended by ">". For example, with
     * products present, a child of a top category is written as ">> 2 Desserts".
     */
    private void addCategoriesDetails(HtmlDocument document, ArrayList<ChiusuraDataCategory> categories,
                                      String separator, HashMap<Integer, ArrayList<ChiusuraDataCategory>> categoryAll,
                                      HashMap<Integer, ArrayList<ChiusuraDataProduct>> productAll) {
        String value;
        for(ChiusuraDataCategory category : categories) {
            value = Utils.formatPrice(longToDouble(category.value));
            addLine(document, separator + " " + category.quantity + " " + category.description, value);
            ArrayList<ChiusuraDataCategory> categorySon = categoryAll.get(category.category_index);
            ArrayList<ChiusuraDataProduct> productSon = productAll.get(category.category_index);
            // Products come before subcategories, so a category's own items appear just below it
            // and ahead of its nested categories.
            if(productSon != null)
                addProductsDetails(document, category, productAll);
            if(categorySon != null)
                addCategoriesDetails(document, categorySon, separator+">", categoryAll, productAll);
        }
    }

    /**
     * Lists the products of one category as "quantity description" rows, without the depth prefix.
     * Nesting in the output therefore shows only on category rows.
     */
    private void addProductsDetails(HtmlDocument document, ChiusuraDataCategory category,
                                    HashMap<Integer, ArrayList<ChiusuraDataProduct>> productAll ) {
        String value;
        if(productAll.get(category.category_index) != null) {
            for (ChiusuraDataProduct product : productAll.get(category.category_index)) {
                value = Utils.formatPrice(longToDouble(product.value));
                addLine(document, product.quantity + " " + product.description, value);
            }
        }
    }

    /**
     * Lists operator sales with the quantity zero-padded to at least three digits: 5 becomes
     * "005", while 1234 stays "1234".
     */
    private void getOperatorSalesDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("000");
        String value;
        value = ctx.getString(R.string.operators).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataOperator operator : data.operatorsSales) {
            value = Utils.formatPrice(longToDouble(operator.value));
            addLine(document,  decimalFormat.format(operator.quantity) + " " + operator.name, value);
        }
    }

    /**
     * Same three-digit padded layout as operator sales, but reading operatorsOrders under the
     * ordered title.
     */
    private void getOperatorOrdersDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.applyPattern("000");
        String value;
        value = ctx.getString(R.string.ordinato).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataOperator operator : data.operatorsOrders) {
            value = Utils.formatPrice(longToDouble(operator.value));
            addLine(document, decimalFormat.format(operator.quantity) + " " + operator.name,value);
        }
    }

    /**
     * Writes drawer movements as rows of operator name against description plus formatted value.
     * It is called only from inside the cash-in-drawer block, after that block's title.
     */
    private void getDrawerMovementsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.operators).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataDrawerMovement movement : data.drawerMovements) {
            value = Utils.formatPrice(longToDouble(movement.value));
            addLine(document, movement.operator_name, movement.description + " " + value);
        }
    }

    /**
     * Counts and totals every cancellation whose reason is neither personal nor gift, but writes a
     * detail row only for those with the delete reason. The count and total can therefore include
     * entries that are not listed. The summary lines are always written, even when the count is 0.
     */
    private void getCancellationsBeforeSellDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.storni).toUpperCase();
        addSectionTitle(document, value);
        long total = 0L;
        int i = 0;
        for (ChiusuraDataCancellationBeforeSell operator : data.cancellationsBeforeSell) {
            if (operator.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_PERSONAL &&
                    operator.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_GIFT){
                // The row label combines a compact time, the quantity and the description, for
                // example "time  2 X item".
                value = Utils.getCompactTimeString(operator.timestamp) + "  " +
                        operator.quantity + " X " + operator.description;
                total += operator.value;
                i++;
                if (operator.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_DELETE) {
                    addLine(document, value, Utils.formatPrice(longToDouble(operator.value)));
                }
            }
        }
        value = ctx.getString(R.string.totale_cancellazioni) + ":";
        addLine(document, value);
        value = Integer.toString(i);
        addLine(document, ctx.getString(R.string.items), value);
        value = "" + Utils.getCurrency();
        addLine(document, value, Utils.formatPrice(longToDouble(total)));
    }

    /**
     * Writes an opened-bills summary only when opened_bills_num is positive; the coperti line also
     * needs a positive count. It then lists opened-bill cancellations that have the delete reason.
     */
    private void getOpenedBillsCancellationsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        if (data.opened_bills_num > 0) {
            // Unlike the other sections, this title is passed through
            // PrintUtils.getMiddlePrintable before the closing dashes are added, and it is written
            // as a plain single-cell row.
            value = PrintUtils.getMiddlePrintable("--- " + ctx.getString(R.string.conti_aperti).toUpperCase()) + " ---";
            addLine(document, value);
            value = ctx.getString(R.string.bills) + ":";
            addLine(document, value, "" + data.opened_bills_num);
            if (data.opened_bills_coperti > 0) {
                value = ctx.getString(R.string.coperti) + ":";
                addLine(document, value, "" + data.opened_bills_coperti);
            }
            value = ctx.getString(R.string.total) + ":";
            addLine(document, value, Utils.formatPrice(longToDouble(data.opened_bills_value)));
        }

        if (data.openedBillsCancellations != null) {
            long total = 0L;
            int i = 0;
            for (ChiusuraDataCancellationBeforeSell operator : data.openedBillsCancellations) {
                value = Utils.getCompactTimeString(operator.timestamp) + "  " +
                        operator.quantity + " X " + operator.description;
                if (operator.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_DELETE) {
                    // The post-increment writes the storni subheading just once, before the first
                    // delete entry, and leaves i equal to the number of entries listed.
                    if (i++ == 0)
                        addLine(document, ctx.getString(R.string.storni) + ":");
                    addLine(document, value, Utils.formatPrice(longToDouble(operator.value)));
                    total += operator.value;
                }
            }

            // The cancellation summary appears only when at least one delete entry was listed.
            if (i > 0) {
                value = ctx.getString(R.string.totale_cancellazioni) + ":";
                addLine(document, value);
                value = Integer.toString(i);
                addLine(document, ctx.getString(R.string.items), value);
                value = "" + Utils.getCurrency();
                addLine(document, value, Utils.formatPrice(longToDouble(total)));
            }
        }
    }

    /**
     * Lists food stamps with a running total, then the voucher change count and value. The change
     * lines are written even when both are zero.
     */
    private void getFoodStampsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.buoni_pasto).toUpperCase();
        addSectionTitle(document, value);
        long total = 0L;
        for (ChiusuraDataFoodStamp food_stamp : data.foodStamps) {
            value = Utils.formatPrice(longToDouble(food_stamp.value));
            addLine(document, food_stamp.quantity + " " + food_stamp.description, value);
            total += food_stamp.value;
        }
        value = Utils.formatPrice(longToDouble(total));
        addLine(document, ctx.getString(R.string.total).toUpperCase(), value);
        value = Integer.toString(data.voucher_change_num);
        addLine(document, ctx.getString(R.string.bilancio), value);
        value = Utils.formatPrice(longToDouble(data.voucher_change_value));
        addLine(document, ctx.getString(R.string.ammontare_bilancio), value);
    }

    /**
     * Lists taxable amounts and totals them, except for rows of type 10. Such a row is held back
     * and written after the total, so it is not part of the sum. If several type 10 rows exist,
     * only the last one is shown.
     */
    private void getTaxableAmountsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.corrispettivi).toUpperCase();
        addSectionTitle(document, value);
        long total = 0L;
        String service_charge_description = null;
        String service_charge_value = null;
        for (ChiusuraDataTaxableAmount amount : data.taxableAmounts) {
            if (amount.type != 10) {
                value = Utils.formatPrice(longToDouble(amount.value));
                addLine(document,  amount.description, value);
                total += amount.value;
            }
            else {
                service_charge_description = amount.description;
                service_charge_value = Utils.formatPrice(longToDouble(amount.value));
            }
        }
        value = Utils.formatPrice(longToDouble(total));
        addLine(document, ctx.getString(R.string.total).toUpperCase(), value);
        if (service_charge_description != null && service_charge_value != null)
            addLine(document, service_charge_description, service_charge_value);
    }

    /**
     * Same VAT layout as getVatsDetail for taxableAmountVats, with a literal title. The whole
     * section is skipped when the list is empty.
     */
    private void getTaxableAmountVatsDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        if(data.taxableAmountVats.size() > 0) {
            String value;
            value = "IVA CORRISPETTIVI";
            addSectionTitle(document, value);
            String imponibile = ctx.getString(R.string.imponibile);
            if(Configs.vat_exclusive)
                imponibile = ctx.getString(R.string.netto);
            long total_taxable = 0;
            long total_tax = 0;
            long total_gross = 0;
            for(ChiusuraDataVat vat : data.taxableAmountVats){
                if(vat.vat_index == 0){
                    value = Utils.formatPrice(longToDouble(vat.taxable));
                    addLine(document, vat.description, value);
                } else {
                    long taxable = vat.taxable;
                    long tax = vat.tax;
                    long gross = vat.taxable + vat.tax;
                    total_taxable += taxable;
                    total_tax += tax;
                    total_gross += gross;
                    addLine(document, vat.description);
                    value = Utils.formatPrice(longToDouble(taxable));
                    addLine(document, imponibile, value);
                    value = Utils.formatPrice(longToDouble(tax));
                    addLine(document, ctx.getString(R.string.taxes), value);
                    value = Utils.formatPrice(longToDouble(gross));
                    addLine(document, ctx.getString(R.string.lordo), value);
                }
            }
            addLine(document, ctx.getString(R.string.total));
            value = Utils.formatPrice(longToDouble(total_taxable));
            addLine(document, imponibile, value);
            value = Utils.formatPrice(longToDouble(total_tax));
            addLine(document, ctx.getString(R.string.taxes), value);
            value = Utils.formatPrice(longToDouble(total_gross));
            addLine(document, ctx.getString(R.string.lordo), value);
        }
    }

    /**
     * Lists service charges as "quantity description" rows and ends with their summed total.
     */
    private void getServiceChargeDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.service_charge).toUpperCase();
        addSectionTitle(document, value);
        long total = 0L;
        for (ChiusuraDataServiceCharge service_charge : data.service_charge) {
            value = Utils.formatPrice(longToDouble(service_charge.value));
            addLine(document,  service_charge.quantity + " " + service_charge.description, value);
            total += service_charge.value;
        }
        value = Utils.formatPrice(longToDouble(total));
        addLine(document, ctx.getString(R.string.total).toUpperCase(), value);
    }

    /**
     * Lists account entries as "quantity description" with value. Unlike the food stamp and
     * service charge sections, it writes no total.
     */
    private void getAccontiDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.accounts).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataAcconti conto : data.accounts) {
            value = Utils.formatPrice(longToDouble(conto.value));
            addLine(document,  conto.quantity + " " + conto.description, value);
        }
    }

    /**
     * Lists gift entries in the same quantity-description-value form, with no total row.
     */
    private void getOmaggiDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.omaggi).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataOmaggi conto : data.listOmaggi) {
            value = Utils.formatPrice(longToDouble(conto.value));
            addLine(document,  conto.quantity + " " + conto.description, value);
        }
    }

    /**
     * Lists single-use voucher entries in the same form, with no total row.
     */
    private void getBuoniMonousoDetail(HtmlDocument document, Context ctx, AnnexReportData data) {
        String value;
        value = ctx.getString(R.string.goods_disposable).toUpperCase();
        addSectionTitle(document, value);
        for (ChiusuraDataBuoniMonouso conto : data.listBuoniMonouso) {
            value = Utils.formatPrice(longToDouble(conto.value));
            addLine(document,  conto.quantity + " " + conto.description, value);
        }
    }

    /**
     * Entry point: wraps a title and the base report between two 60% wide divs and returns the
     * finished HtmlDocument. The footer is written after the body, so the closure identity comes
     * at the end of the report.
     */
    public HtmlDocument build(Context ctx, AnnexReportData data) {
        HtmlDocument document = new HtmlDocument();

    //  HEADER
        document.openDiv("width: 60%");{
            document.addHeader1(ctx.getString(R.string.report));
            document.addLineFeed(2);
        }
        document.closeDiv();

    //  BASE REPORT
        document.append(buildBaseReport(ctx, data));

        document.openDiv("width: 60%");{
            if(data.type == AnnexReportData.TYPE_Z_REPORT){
                // Only Z reports show the closure number, zero-padded to four digits, so 7 prints
                // as "0007".
                document.addDiv(ctx.getString(R.string.chiusura_fiscale_n).toUpperCase() +
                        String.format("%04d", data.number));
            }

            document.addDiv(Utils.getDateTimeString(data.timestamp));

            // The label from Utils is joined directly to fiscal_id with no separator added here.
            document.addDiv(Utils.getCashRegisterIDLabel(ctx) + data.fiscal_id);
        }
        document.closeDiv();

        return document;
    }

    /**
     * Amounts are kept in thousandths of a unit. Dividing by 1000.0 gives the decimal value, for
     * example 12345 becomes 12.345, before Utils formats it.
     */
    private double longToDouble(long longValue) {
        return longValue / 1000.0;
    }
}
