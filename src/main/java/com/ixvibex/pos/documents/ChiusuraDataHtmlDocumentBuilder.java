/*
 * Turns one ChiusuraData snapshot into an HtmlDocument report. The report covers sales totals,
 * payments, VAT breakdowns, voucher and card issues, operators, cash in drawer, products and
 * cancellations. build is the only public entry point. It opens a title div and then a second div
 * holding one table, and calls the private add*Detail helpers in a fixed order. Each helper
 * appends rows as startRow, one or two addCell calls, then endRow. A section is skipped when its
 * list is null or its numeric field holds the -1 sentinel, and Platform.isFiscalVersion and the
 * Customization check decide which of the remaining blocks appear. Stored amounts are long values
 * that go through Utils.getDoubleFromThousandths before formatPrice.
 */
package com.ixvibex.pos.documents;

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
import java.util.HashMap;

/**
 * Holds no fields, so one instance can build any number of reports, and calls never affect each
 * other.
 */
public class ChiusuraDataHtmlDocumentBuilder {

    /**
     * Reads the width from the printer DeviceList returns for this context. Any exception thrown
     * while reading it falls back to PrintUtils.getDefaultPrinterWidth, so build never fails on
     * this step. The width is used only to size the separator line.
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
     * Adds one row per payment: the count and description on the left, the formatted value on the
     * right. This method does not check for null; build calls it only when data.payments is
     * non-null.
     */
    private void addTendersDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        htmlDocument.startRow();
        // Unlike the other section titles, this one is passed through
        // PrintUtils.getMiddlePrintable before it becomes a cell.
        htmlDocument.addCell(PrintUtils.getMiddlePrintable("--- " + context.getString(R.string.payments).toUpperCase() + " ---"));
        htmlDocument.endRow();

        for(ChiusuraDataPayment payment : data.payments) {
            htmlDocument.startRow();
            htmlDocument.addCell(payment.quantity + " " + payment.description);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(payment.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Prints a block for each VAT entry, with rows for description, taxable, tax and gross,
     * followed by a summed total block. Gross is computed here as taxable plus tax; it is not read
     * from the data.
     */
    private void addVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.vat_details).toUpperCase() + " ---");
        htmlDocument.endRow();

        // The label for the taxable row switches to the netto string when Configs.vat_exclusive is
        // set. The same label is reused for the per-rate rows and for the total row.
        String tvtName = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            tvtName = context.getString(R.string.netto);

        // The sums are kept as long raw amounts and converted only when printed, so the additions
        // work on whole stored units.
        long totalTVT = 0, totalTaxes = 0, totalVatgross = 0;

        for(ChiusuraDataVat vat : data.vats) {
            // For example, taxable 10000 and tax 2200 give a gross of 12200, and each of the three
            // values is also added to its running total.
            long vatgross = vat.taxable + vat.tax;
            totalTVT += vat.taxable;
            totalTaxes += vat.tax;
            totalVatgross += vatgross;

            htmlDocument.startRow();
            htmlDocument.addCell(vat.description);
            htmlDocument.endRow();

            // The ATECO row is printed only in the fiscal build. Non-fiscal reports show
            // description, taxable, tax and gross only.
            if(Platform.isFiscalVersion()) {
                htmlDocument.startRow();
                htmlDocument.addCell("Codice ATECO");
                htmlDocument.addCell(vat.ateco);
                htmlDocument.endRow();
            }

            htmlDocument.startRow();
            htmlDocument.addCell(tvtName);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
            htmlDocument.endRow();

            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.taxes));
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
            htmlDocument.endRow();

            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.lordo));
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vatgross)));
            htmlDocument.endRow();
        }

        // The total block is always written after the loop. With an empty vats list, all three
        // totals print as zero.
        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.total));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(tvtName);
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTVT)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.taxes));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTaxes)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.lordo));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalVatgross)));
        htmlDocument.endRow();
    }

    /**
     * Prints the voucher section: the issued count and the issued value from ChiusuraData, then
     * VAT rows from data.voucherVats, then totals. build enters here only when vouchers_issued_num
     * is zero or more.
     */
    private void addVoucherVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.voucher) + " ---");
        htmlDocument.endRow();

        String tvtName = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            tvtName = context.getString(R.string.netto);


        // The count is printed as a plain integer, and the next row prints the issued value as a
        // price.
        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.sales).toUpperCase());
        htmlDocument.addCell(data.vouchers_issued_num  + "");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.total));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.vouchers_issued_value)));
        htmlDocument.endRow();

        // These totals include only entries whose vat_index is not 0.
        long totalTVT = 0, totalTaxes = 0, totalVatgross = 0;

        // For example, an index-0 entry with taxable 5000 plus an index-1 entry with taxable 10000
        // and tax 1000 give totals of 10000, 1000 and 11000. The 5000 appears only on its own
        // single row.
        for (ChiusuraDataVat vat : data.voucherVats) {
            if (vat.vat_index == 0) {
                // only the taxable amount, not counted in the totals
                htmlDocument.startRow();
                htmlDocument.addCell(vat.description);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                htmlDocument.endRow();
            }
            else {
                long vatgross = vat.taxable + vat.tax;
                totalTVT += vat.taxable;
                totalTaxes += vat.tax;
                totalVatgross += vatgross;

                htmlDocument.startRow();
                htmlDocument.addCell(vat.description);
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(tvtName);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.taxes));
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.lordo));
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vatgross)));
                htmlDocument.endRow();
            }
        }

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.total));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(tvtName);
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTVT)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.taxes));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTaxes)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.lordo));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalVatgross)));
        htmlDocument.endRow();
    }

    /**
     * Follows the same layout and totalling rules as addVoucherVatsDetail, but reads nfcCardVats
     * and the nfc_cards_issued_* fields. build enters it when nfc_cards_issued_num is zero or
     * more.
     */
    private void addNfcCardVatsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.sa_cards).toUpperCase() + " ---");
        htmlDocument.endRow();

        String tvtName = context.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            tvtName = context.getString(R.string.netto);


        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.sales).toUpperCase());
        // This row shows nfc_cards_issued_num and nfc_cards_issued_value, the same count build
        // enters this section on.
        htmlDocument.addCell(data.nfc_cards_issued_num  + "");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.total));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.nfc_cards_issued_value)));
        htmlDocument.endRow();

        long totalTVT = 0, totalTaxes = 0, totalVatgross = 0;

        // Index-0 entries get one description-and-taxable row. Every other entry gets the four-row
        // block and adds to the totals.
        for (ChiusuraDataVat vat : data.nfcCardVats) {
            if (vat.vat_index == 0) {
                // only the taxable amount, not counted in the totals
                htmlDocument.startRow();
                htmlDocument.addCell(vat.description);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                htmlDocument.endRow();
            }
            else {
                long vatgross = vat.taxable + vat.tax;
                totalTVT += vat.taxable;
                totalTaxes += vat.tax;
                totalVatgross += vatgross;

                htmlDocument.startRow();
                htmlDocument.addCell(vat.description);
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(tvtName);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)));
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.taxes));
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)));
                htmlDocument.endRow();

                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.lordo));
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(vatgross)));
                htmlDocument.endRow();
            }
        }

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.total));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(tvtName);
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTVT)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.taxes));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalTaxes)));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.lordo));
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(totalVatgross)));
        htmlDocument.endRow();
    }

    /**
     * Has no section title, so its rows follow straight after the voucher or card section, or
     * whatever section came before. Each row is a description and a formatted value.
     */
    private void addFinancialsDetail(HtmlDocument htmlDocument, ChiusuraData data) {
        for (ChiusuraDataFinancial financial : data.financials) {
            htmlDocument.startRow();
            htmlDocument.addCell(financial.description);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(financial.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * One row per category: its quantity and description, then the formatted value.
     */
    private void addCategoriesDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        String line;

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.categories).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataCategory cat : data.categories) {
            line = cat.quantity + " " + cat.description;

            htmlDocument.startRow();
            htmlDocument.addCell(line);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cat.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Lists operator sales. Each row starts with the quantity formatted through DecimalFormat,
     * followed by the operator name, with the value in the second cell.
     */
    private void addOperatorSalesDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        DecimalFormat format =new DecimalFormat();
        // The pattern "000" pads to at least three digits: 7 prints as 007, while 1234 stays 1234.
        format.applyPattern("000");

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.operators).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataOperator oper : data.operatorsSales) {
            String opName = format.format(oper.quantity) + " " + oper.name;

            htmlDocument.startRow();
            htmlDocument.addCell(opName);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(oper.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Same row layout as addOperatorSalesDetail, but reads data.operatorsOrders and uses the
     * ordinato title.
     */
    private void addOperatorOrdersDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        DecimalFormat format =new DecimalFormat();
        format.applyPattern("000");

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.ordinato).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataOperator oper : data.operatorsOrders) {
            String opName = format.format(oper.quantity) + " " + oper.name;

            htmlDocument.startRow();
            htmlDocument.addCell(opName);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(oper.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Same row layout again, reading data.operatorsCommissions under the provvigione title.
     */
    private void addOperatorCommissionsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        DecimalFormat format =new DecimalFormat();
        format.applyPattern("000");

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.provvigione).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataOperator oper : data.operatorsCommissions) {
            String opName = format.format(oper.quantity) + " " + oper.name;

            htmlDocument.startRow();
            htmlDocument.addCell(opName);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(oper.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Called only from inside build's cash-in-drawer block. Each row puts the operator name in the
     * first cell and joins the movement description with its formatted value in the second.
     */
    private void addDrawerMovementsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.operators).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataDrawerMovement mov : data.drawerMovements) {
            String opName = mov.operator_name;
            String val = mov.description + " " + Utils.formatPrice(Utils.getDoubleFromThousandths(mov.value));

            htmlDocument.startRow();
            htmlDocument.addCell(opName);
            htmlDocument.addCell(val);
            htmlDocument.endRow();
        }
    }

    /**
     * One row per product: quantity and description, then the formatted value.
     */
    private void addProductsDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {

        String line;

        htmlDocument.startRow();
        htmlDocument.addCell("--- " + context.getString(R.string.items_sold).toUpperCase() + " ---");
        htmlDocument.endRow();

        for(ChiusuraDataProduct product : data.products) {
            line = product.quantity + " " + product.description;

            htmlDocument.startRow();
            htmlDocument.addCell(line);
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(product.value)));
            htmlDocument.endRow();
        }
    }

    /**
     * Collects the personal and gift cancellations from all three cancellation lists into one
     * section. It ends with a combined item count and value.
     */
    private void addCancellationsPersonalDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {
        // One count and one value are shared by all three loops, so the totals cover before-sell,
        // document and item cancellations together.
        long value = 0;
        int num = 0;

        htmlDocument.startRow();
        htmlDocument.addCell("-- " + context.getString(R.string.autoconsumo) + " -- ");
        htmlDocument.endRow();

        // cancellation reasons 4 and 5 are listed in this section
        for(ChiusuraDataCancellationBeforeSell cancellation : data.cancellationsBeforeSell) {
            if(cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                // Before-sell rows start with the compact time of the cancellation, then quantity
                // X description.
                String itemdetails = Utils.getCompactTimeString(cancellation.timestamp) + "  " + cancellation.quantity + " X " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                value += cancellation.value;
                num++;
            }
        }

        // n counts the matches within this loop only, so the gratuity sub-heading is written once,
        // just before the first matching document. When nothing matches, no sub-heading is written
        // at all.
        int n = 0;
        for(ChiusuraDataCancellationAfterSellDoc cancellation : data.cancellationsAfterSellDocs) {
            if(cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                if(n == 0) {
                    htmlDocument.startRow();
                    htmlDocument.addCell(context.getString(R.string.gratuity));
                    htmlDocument.endRow();
                }
                String itemdetails = "#" + cancellation.doc_num  + " " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                value += cancellation.value;
                num++;
                n++;
            }
        }

        // The counter is reset so the reopened sub-heading follows the same rule. For example, two
        // matching documents and no matching items give one gratuity heading, no reopened heading,
        // and num equal to 2.
        n = 0;
        for(ChiusuraDataCancellationAfterSellItem cancellation : data.cancellationsAfterSellItems) {
            if(cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                if(n == 0) {
                    htmlDocument.startRow();
                    htmlDocument.addCell(context.getString(R.string.reopened));
                    htmlDocument.endRow();
                }
                String itemdetails = "#" + cancellation.doc_num  + " " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                value += cancellation.value;
                num++;
                n++;
            }
        }

        // The closing rows show num as the item count and the summed value, with the currency
        // symbol as the label.
        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.totale_interno) + ":");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.items));
        htmlDocument.addCell(num + "");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(Utils.getCurrency() + "");
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(value)));
        htmlDocument.endRow();
    }

    /**
     * Groups the before-sell cancellations by reason into lists keyed 1 to 3. Each group is
     * printed under its own heading, and one combined count and value close the section.
     */
    private void addCancellationsBeforeSellDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {
        HashMap<Integer, ArrayList<ChiusuraDataCancellationBeforeSell>> map = new HashMap<>();

        // initialize
        for(int c = 1; c <= 3; c++)
            map.put(c, new ArrayList<ChiusuraDataCancellationBeforeSell>());

        // reorganize in hashmap
        for(ChiusuraDataCancellationBeforeSell cancellation : data.cancellationsBeforeSell) {
            // Personal and gift cancellations are left out here because
            // addCancellationsPersonalDetail lists them.
            if (cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                continue;
            // The grouping expects every remaining cancellation to carry reason 1, 2 or 3. Only
            // those three keys are created above.
            map.get(cancellation.cancellation_reason).add(cancellation);
        }

        long value = 0;
        int num = 0;

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.storni));
        htmlDocument.endRow();

        // Groups are printed in the fixed order complaint, broken, delete. Each heading appears
        // even when its list is empty.
        for(int c = 1; c <= 3; c++) {
            String reason = "";
            switch(c) {
                case 1: reason = "---- " + context.getString(R.string.complaint) + " ----"; break;
                case 2: reason = "---- " + context.getString(R.string.broken) + " ----"; break;
                case 3: reason = "---- " + context.getString(R.string.delete) + " ----"; break;
            }

            htmlDocument.startRow();
            htmlDocument.addCell(reason);
            htmlDocument.endRow();

            for(ChiusuraDataCancellationBeforeSell cancellation : map.get(c)) {
                String itemdetails = Utils.getCompactTimeString(cancellation.timestamp) + "  " + cancellation.quantity  + " X " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                // value and num accumulate across all three groups, so the closing total covers
                // every listed reason.
                value += cancellation.value;
                num++;
            }
        }

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.totale_cancellazioni) + ":");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.items));
        htmlDocument.addCell(Integer.toString(num));
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(Utils.getCurrency() + "");
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(value)));
        htmlDocument.endRow();
    }

    /**
     * Lists cancelled documents and then cancelled lines, skipping personal and gift entries. One
     * combined count and value close the section.
     */
    private void addCancellationsAfterSellDetail(Context context, HtmlDocument htmlDocument, ChiusuraData data) {
        long value = 0;
        int num = 0;

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.conti_annullati) + ":");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.storno_doc_list));
        htmlDocument.endRow();

        // The " ----" placeholder appears only when the list itself is empty. If the list has
        // entries but all are personal or gift, the sub-heading is followed by no rows at all.
        if(data.cancellationsAfterSellDocs.size() > 0) {
            for(ChiusuraDataCancellationAfterSellDoc cancellation : data.cancellationsAfterSellDocs) {
                if(cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                    continue;
                String itemdetails = "#" + cancellation.doc_num  + "  " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                value += cancellation.value;
                num++;
            }
        }
        else { // empty
            htmlDocument.startRow();
            htmlDocument.addCell(" ----");
            htmlDocument.endRow();
        }

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.righe_annullate));
        htmlDocument.endRow();

        // Same rule as for documents. Item values add to the same value and num, so the closing
        // total mixes both lists.
        if(data.cancellationsAfterSellItems.size() > 0) {
            for(ChiusuraDataCancellationAfterSellItem cancellation : data.cancellationsAfterSellItems) {
                if(cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                    continue;
                String itemdetails = "#" + cancellation.doc_num  + "  " + cancellation.description;

                htmlDocument.startRow();
                htmlDocument.addCell(itemdetails);
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(cancellation.value)));
                htmlDocument.endRow();

                value += cancellation.value;
                num++;
            }
        }
        else { // empty
            htmlDocument.startRow();
            htmlDocument.addCell(" ----");
            htmlDocument.endRow();
        }

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.storno_totale) + ":");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.items));
        htmlDocument.addCell(num + "");
        htmlDocument.endRow();

        htmlDocument.startRow();
        htmlDocument.addCell(Utils.getCurrency() + "");
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(value)));
        htmlDocument.endRow();
    }

    /**
     * Creates a fresh HtmlDocument and fills it in a fixed section order. It closes the table, the
     * div and the document before returning.
     */
    public HtmlDocument build(Context context, ChiusuraData data) {
        HtmlDocument htmlDocument = new HtmlDocument();

        // The width is read once up front; only the separator row uses it.
        int printerWidth = getPrinterWidth(context);

        // The title div, holding the report title with data.number, the compact timestamp and two
        // line feeds, is closed before the table div opens.
        htmlDocument.openDiv("width: 60%");
        htmlDocument.addHeader1(context.getString(R.string.chiusura_giornaliera).toUpperCase() + " " + data.number);
        htmlDocument.addLine(Utils.getCompactTimeString(data.timestamp));
        htmlDocument.addLineFeed(2);
        htmlDocument.closeDiv();

        htmlDocument.openDiv("width: 60%");
        htmlDocument.openTable("width: 100%");

        // When the report is filtered to one operator, that operator's name is shown first. The
        // grand total is also suppressed further down in that case.
        if(data.operatorFilter != null) {
            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.operator).toUpperCase());
            htmlDocument.addCell(data.operatorFilter.name);
            htmlDocument.endRow();
        }

        // A value of -1 marks a figure as absent, so its row is omitted. Zero still prints.
        if(data.sales_internal != -1) {
            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.internal_sales).toUpperCase());
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.sales_internal)));
            htmlDocument.endRow();
        }

        if(data.sales_external != -1) {
            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.external_sales).toUpperCase());
            htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.sales_external)));
            htmlDocument.endRow();
        }

        // The sales row is written unconditionally.
        htmlDocument.startRow();
        htmlDocument.addCell(context.getString(R.string.sales).toUpperCase());
        htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.sales)));
        htmlDocument.endRow();

        // The grand total shows only without the Customization flag, without an operator filter,
        // and either on a Z report or in a non-fiscal build. A fiscal build printing any other
        // type omits it even when grand_total is set.
        if(!Customization.isAdytech() && data.operatorFilter == null && (data.type == ChiusuraData.TYPE_Z_REPORT || !Platform.isFiscalVersion())) {
            if (data.grand_total != -1) {
                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.gran_totale).toUpperCase());
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.grand_total)));
                htmlDocument.endRow();
            }
        }

        // The lists below are optional and each section is appended only when its list is
        // non-null. The order of these calls sets the order of sections on the page.
        if(data.payments != null)
            addTendersDetail(context, htmlDocument, data);

        if (data.vats != null)
            addVatsDetail(context, htmlDocument, data);

        // Here zero counts as present: a report with zero vouchers still prints the section with
        // its zero totals. A negative count skips it.
        if(data.vouchers_issued_num >= 0)
            addVoucherVatsDetail(context, htmlDocument, data);

        if(data.nfc_cards_issued_num >= 0)
            addNfcCardVatsDetail(context, htmlDocument, data);

        if (data.financials != null)
            addFinancialsDetail(htmlDocument, data);

        if (data.categories != null)
            addCategoriesDetail(context, htmlDocument, data);

        if(data.operatorsSales != null)
            addOperatorSalesDetail(context, htmlDocument, data);

        if(data.operatorsOrders != null)
            addOperatorOrdersDetail(context, htmlDocument, data);

        if(data.operatorsCommissions != null)
            addOperatorCommissionsDetail(context, htmlDocument, data);

        // cash in drawer
        if(data.cash_in_drawer != -1) {
            htmlDocument.startRow();
            htmlDocument.addCell("--- " + context.getString(R.string.cash_in_drawer).toUpperCase() + " ---");
            htmlDocument.endRow();

            // Drawer movements are listed only inside the cash-in-drawer block. A non-null list is
            // ignored when cash_in_drawer is -1.
            if (data.drawerMovements != null)
                addDrawerMovementsDetail(context, htmlDocument, data);

            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.cash_in_drawer));
            // This row uses formatPriceWithCurrency, while the other amount rows use formatPrice.
            htmlDocument.addCell(Utils.formatPriceWithCurrency(Utils.getDoubleFromThousandths(data.cash_in_drawer)));
            htmlDocument.endRow();
        }

        if(data.products != null)
            addProductsDetail(context, htmlDocument, data);

        // separator line
        htmlDocument.startRow();
        // A row of dashes sized to the printer width separates the sales sections from the
        // cancellation sections that follow.
        htmlDocument.addCell(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
        htmlDocument.endRow();

        // The three cancellation sections appear only in the non-fiscal build, in the order
        // personal, before-sell, after-sell.
        if(!Platform.isFiscalVersion()) {
            addCancellationsPersonalDetail(context, htmlDocument, data);

            addCancellationsBeforeSellDetail(context, htmlDocument, data);

            addCancellationsAfterSellDetail(context, htmlDocument, data);
        }

        // With the Customization flag set, the grand total appears here after the cancellations
        // instead of near the top, and again only without an operator filter.
        if (Customization.isAdytech()) {
            if (data.operatorFilter == null) {
                htmlDocument.startRow();
                htmlDocument.addCell(context.getString(R.string.gran_totale).toUpperCase());
                htmlDocument.addCell(Utils.formatPrice(Utils.getDoubleFromThousandths(data.grand_total)));
                htmlDocument.endRow();
            }
        }

        // The tax receipt count follows the same -1 sentinel rule as the other optional figures.
        if (data.tax_receipts_number != -1) {
            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.scontrini_fiscali).toUpperCase());
            htmlDocument.addCell(data.tax_receipts_number + "");
            htmlDocument.endRow();
        }

        if(!Platform.isFiscalVersion() && !Customization.isAdytech()) {
            htmlDocument.startRow();
            htmlDocument.addCell(context.getString(R.string.chiusura_fiscale_n).toUpperCase());
            // %04d zero-pads the closing index to four digits: 12 becomes 0012.
            htmlDocument.addCell(String.format("%04d", data.index));
            htmlDocument.endRow();
        }

        // Non-fiscal builds add the report number, padded the same way, next to the full date and
        // time.
        if(!Platform.isFiscalVersion()) {
            htmlDocument.startRow();
            htmlDocument.addCell("#" + String.format("%04d", data.number));
            htmlDocument.addCell(Utils.getDateTimeString(data.timestamp));
            htmlDocument.endRow();
        }

        htmlDocument.startRow();
        // The cash register ID label and data.fiscal_id are written on every report, whatever the
        // build.
        htmlDocument.addCell(Utils.getCashRegisterIDLabel(context) + data.fiscal_id);
        htmlDocument.endRow();

        // The table is closed before its enclosing div, and the document is closed last.
        htmlDocument.closeTable();
        htmlDocument.closeDiv();

        htmlDocument.closeDocument();

        return htmlDocument;
    }
}
