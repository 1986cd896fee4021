/*
 * Turns one ChiusuraCentralizzataData object into a PrintableDocument for an X report or a Z
 * report. buildXReport and buildZReport each add a header and title block, then insert the body
 * from buildBaseReport, then add a footer line with the report number and timestamp.
 * buildBaseReport appends the sections in a fixed order, and each section comes from a helper that
 * fills and returns its own PrintableDocument. Most sections are skipped when their list is null
 * or empty, or when a scalar field holds the sentinel -1. Amounts are longs in thousandths, and
 * longToDouble converts them before they are formatted. Cancellations are split by reason:
 * personal and gift removals get their own section, and the other sections exclude them, except
 * the opened-bills section.
 */
package com.ixvibex.pos.central_closure;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields, so one instance can build any number of reports; every call builds fresh
 * PrintableDocument objects and shares no state between calls.
 */
public class ChiusuraCentralizzataDataPrintableDocumentBuilder {

    /**
     * Every section helper starts with this, so all section headings share the centred "--- TITLE
     * ---" form.
     */
    private void addSectionTitle(PrintableDocument doc, String title) {
        doc.addLine(PrintUtils.getMiddlePrintable("--- " + title + " ---"));
    }

    /**
     * Builds the body shared by the X and Z reports, and the order of the calls below is the
     * printed order. Fields set to -1 (internal and external sales, grand total, cash in drawer,
     * tax receipts) are hidden. Voucher and card blocks are shown only for counts of zero or more.
     * The total sales line and the three cancellation sections are always printed.
     */
    private PrintableDocument buildBaseReport(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        // The width is used only for the dashed separator lines; every other line takes its layout
        // from PrintUtils.
        int printerWidth = getPrinterWidth(c);
        String left, right;
        PrintableDocument reportDoc = new PrintableDocument();

        // A non-null operator filter adds the operator line here and also suppresses both places
        // where the grand total can be printed.
        if (chiusuraCentralizzataData.operatorFilter != null) {
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.operator).toUpperCase(), chiusuraCentralizzataData.operatorFilter.name));
        }

        // -1 marks the figure as not provided, so the line is left out rather than printed as a
        // negative amount.
        if (chiusuraCentralizzataData.sales_internal!=-1) {
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.internal_sales).toUpperCase(),
                    Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales_internal))));
        }
        if (chiusuraCentralizzataData.sales_external!=-1) {
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.external_sales).toUpperCase(),
                    Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales_external))));
        }
        // Total sales has no sentinel check and is printed on every report.
        reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.sales).toUpperCase(),
                Utils.formatPrice(longToDouble(chiusuraCentralizzataData.sales))));
        // Printed here only when the Customization flag in this condition is false. When that flag
        // is true, the grand total is printed near the end of the body instead. Both placements
        // need operatorFilter to be null.
        if (!Customization.isAdytech() && chiusuraCentralizzataData.operatorFilter == null && chiusuraCentralizzataData.grand_total!=-1) {
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.gran_totale).toUpperCase(),
                    Utils.formatPrice(longToDouble(chiusuraCentralizzataData.grand_total))));
        }

        // financials
        if (chiusuraCentralizzataData.financials!=null
                && chiusuraCentralizzataData.financials.size()>0)
            reportDoc.addDoc(getFinancialsDetail(chiusuraCentralizzataData));

        // payments
        if (chiusuraCentralizzataData.payments!=null
                && chiusuraCentralizzataData.payments.size()>0)
            reportDoc.addDoc(getTendersDetail(c, chiusuraCentralizzataData));

        // VATS
        if (chiusuraCentralizzataData.vatsAll!=null
                && chiusuraCentralizzataData.vatsAll.size()>0)
            reportDoc.addDoc(getVatsDetail(c, chiusuraCentralizzataData));

        // Voucher Sales
        if (chiusuraCentralizzataData.vouchers_issued_num>=0)
            reportDoc.addDoc(getVoucherVatsDetail(c, chiusuraCentralizzataData));
        // Nfc Card Sales
        if (chiusuraCentralizzataData.nfc_cards_issued_num>=0)
            reportDoc.addDoc(getNfcCardVatsDetail(c, chiusuraCentralizzataData));
        // The sales, orders and commissions sections each appear only when their own operator list
        // is non-null and non-empty, so any one of them can be missing on its own.
        if (chiusuraCentralizzataData.operatorsSales!=null
                && chiusuraCentralizzataData.operatorsSales.size()>0)
            reportDoc.addDoc(getOperatorSalesDetail(c, chiusuraCentralizzataData));

        // Orders
        if (chiusuraCentralizzataData.operatorsOrders!=null
                && chiusuraCentralizzataData.operatorsOrders.size()>0)
            reportDoc.addDoc(getOperatorOrdersDetail(c, chiusuraCentralizzataData));

        // Commissions
        if (chiusuraCentralizzataData.operatorsCommissions!=null
                && chiusuraCentralizzataData.operatorsCommissions.size()>0)
            reportDoc.addDoc(getOperatorCommissionsDetail(c, chiusuraCentralizzataData));

           // Cash in Drawer
        if(chiusuraCentralizzataData.cash_in_drawer != -1) {
            // The title goes in before the movements list, so the movement lines and their own
            // heading sit inside this cash-in-drawer block, and the drawer total comes after them.
            addSectionTitle(reportDoc, c.getString(R.string.cash_in_drawer).toUpperCase());
            if (chiusuraCentralizzataData.drawerMovements != null && chiusuraCentralizzataData.drawerMovements.size() > 0) {
                reportDoc.addDoc(getDrawerMovementsDetail(c, chiusuraCentralizzataData));
            }
            left = c.getString(R.string.cash_in_drawer);
            // This is the only amount in the body formatted with the currency symbol; the other
            // lines use Utils.formatPrice without it.
            right = Utils.formatPriceWithCurrency(longToDouble(chiusuraCentralizzataData.cash_in_drawer));
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
            reportDoc.addBlankLines(1);
        }

        // sold categories & products
        if ( (chiusuraCentralizzataData.categories!=null && chiusuraCentralizzataData.categories.size()>0)
                || (chiusuraCentralizzataData.products!=null && chiusuraCentralizzataData.products.size()>0))
            reportDoc.addDoc(getSoldDetail(c, chiusuraCentralizzataData));

        //Separator
        reportDoc.addLine(" ");
        // The dashed line separates the sales and stock sections above from the cancellation
        // sections below.
        reportDoc.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));

        //Cancellazioni
        reportDoc.addDoc(getCancellationsPersonalDetail(c, chiusuraCentralizzataData));
        // The three cancellation sections are added unconditionally, so their headings and zero
        // totals print even on a day with no cancellations. The personal and gift section comes
        // first because the two that follow skip those reasons.
        reportDoc.addDoc(getCancellationsBeforeSellDetail(c, chiusuraCentralizzataData));
        reportDoc.addDoc(getCancellationsAfterSellDetail(c, chiusuraCentralizzataData));
        //--------- opened bills ----------
        if(chiusuraCentralizzataData.type == 1) {
            // Only reports with type 1 get the opened-bills block, framed by a separator line
            // above and below.
            reportDoc.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
            reportDoc.addDoc(getOpenedBillsCancellationsDetail(c, chiusuraCentralizzataData));
            reportDoc.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
        }
        //== end opened bills

        if(Customization.isMalaysia() && chiusuraCentralizzataData.type == 1) {
            // Shown only for the Malaysia customization on type 1 reports: a blank line, then the
            // report title label paired with the report number.
            reportDoc.addLine(" ");
            left = c.getString(R.string.lettura_giornaliera).toUpperCase();
            // The empty-string concatenation turns the numeric report number into text for the
            // right-hand column.
            right = ""+ chiusuraCentralizzataData.number;
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right));
        }

        // The second placement of the grand total, used when the customization flag that
        // suppressed it near the top is set. It sits between blank lines.
        if(Customization.isAdytech() && chiusuraCentralizzataData.operatorFilter == null) {
            reportDoc.addLine(" ");
            left = c.getString(R.string.gran_totale).toUpperCase();
            right = Utils.formatPrice(longToDouble(chiusuraCentralizzataData.grand_total));
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right));
            reportDoc.addLine(" ");
        }
        // -1 hides the tax receipt count; any other value, zero included, is printed as a plain
        // integer.
        if(chiusuraCentralizzataData.tax_receipts_number!=-1) {
            left = c.getString(R.string.scontrini_fiscali).toUpperCase();
            right = Integer.toString(chiusuraCentralizzataData.tax_receipts_number);
            reportDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right) );
        }


        return reportDoc;
    }

    /**
     * Uses the width of the printer that DeviceList returns. Any exception falls back to
     * PrintUtils' default width, and that includes a NullPointerException when the lookup returns
     * null. Separator lines then still have a width.
     */
    private int getPrinterWidth(Context c) {
        int printerWidth;
        try {
            printerWidth = DeviceList.getStampantePreconti(c).printerWidth;
        } catch (Exception e) {
            printerWidth = PrintUtils.getDefaultPrinterWidth();
        }
        return printerWidth;
    }

    /**
     * The header list must be non-null. Empty strings are skipped. Only index 0 gets the first
     * format pair, so if the first entry is empty, no line gets that format and the rest keep the
     * second pair.
     */
    private PrintableDocument getHeaderDetail(ChiusuraCentralizzataData chiusuraCentralizzataData) {
        PrintableDocument header = new PrintableDocument();
        // printing header
        for (int i = 0; i < chiusuraCentralizzataData.header.size(); i++) {
            if (chiusuraCentralizzataData.header.get(i).length() > 0) {
                if (i == 0) {
                    header.addLine(chiusuraCentralizzataData.header.get(i), new int[]{4, 10});
                } else {
                    header.addLine(chiusuraCentralizzataData.header.get(i), new int[]{10, 0});
                }
            }
        }
        // Two blank lines separate the header from the report title that the callers add next.
        header.addBlankLines(2);
        return header;
    }

    /**
     * Lists each tender as description and amount. A tender is left out only when its value is
     * exactly 0 and its description matches the voucher string, ignoring case. For example, a
     * "Voucher" line with 0 is dropped, the same line with 500 prints 0.5 before formatting, and a
     * "Cash" line with 0 still prints.
     */
    private PrintableDocument getTendersDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        PrintableDocument pDoc = new PrintableDocument();
        addSectionTitle(pDoc, c.getString(R.string.payments).toUpperCase());
        for (ChiusuraCentralizzataDataPayment payment : chiusuraCentralizzataData.payments) {
            //do not print voucher with 0 value
            boolean voucherValueZero = (payment.value == 0L && c.getString(R.string.voucher).equalsIgnoreCase(payment.description.toLowerCase()));
            if (!voucherValueZero) {
                left = payment.description;
                right = Utils.formatPrice(longToDouble(payment.value));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
            }
        }
        return pDoc;
    }

    /**
     * VAT breakdown for all sales. Entries with vat_index 0 print one line (description and
     * taxable) and are left out of the totals. Every other entry prints its description, then
     * taxable, tax and gross lines, and adds into the three sums. For example, taxable 10000 and
     * tax 2200 give 10.0, 2.2 and 12.2 before price formatting.
     */
    private PrintableDocument getVatsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        PrintableDocument pDoc = new PrintableDocument();

        long sumTaxable = 0, sumTax = 0, sumTotal = 0;
        // Imponibile
        String taxable = c.getString(R.string.imponibile);
        // With VAT-exclusive configuration the taxable rows are labelled with the net string
        // instead; only the label changes, not the numbers.
        if (Configs.vat_exclusive)
            taxable = c.getString(R.string.netto);
        // Tax
        String tax = c.getString(R.string.taxes);
        // Lordo
        String gross = c.getString(R.string.lordo);

        addSectionTitle(pDoc, c.getString(R.string.vat_details).toUpperCase());
        // The loop keeps the order of vatsAll, and each entry is followed by one blank line, the
        // vat_index 0 ones included.
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsAll) {
            if (vat.vat_index == 0) {
                left = vat.description;
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
            } else {
                left = vat.description;
                pDoc.addLine(left, 0);
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
                right = Utils.formatPrice(longToDouble(vat.tax));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
                // Gross is not a stored field; it is always derived as tax plus taxable, and the
                // running sumTotal uses the same formula.
                right = Utils.formatPrice(longToDouble(vat.tax + vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);

                // total
                sumTaxable = sumTaxable + vat.taxable;
                sumTax = sumTax + vat.tax;
                sumTotal = sumTotal + vat.tax + vat.taxable;
            }
            pDoc.addBlankLines(1);
        }
        // total
        left = c.getString(R.string.total);
        // The total block is printed even when every entry had vat_index 0, in which case all
        // three sums show zero.
        pDoc.addLine(left, 0);
        right = Utils.formatPrice(longToDouble(sumTaxable));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
        right = Utils.formatPrice(longToDouble(sumTax));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
        right = Utils.formatPrice(longToDouble(sumTotal));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Same layout as the VAT breakdown, applied to vatsVoucher, with a count line and a value line
     * before it. The caller only checks that vouchers_issued_num is zero or more, so vatsVoucher
     * must then be non-null, because the for-each loop below iterates it directly.
     */
    private PrintableDocument getVoucherVatsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        PrintableDocument pDoc = new PrintableDocument();
        long sumTaxable = 0, sumTax = 0, sumTotal = 0;
        // Imponibile
        String taxable = c.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            taxable = c.getString(R.string.netto);
        // Tax
        String tax = c.getString(R.string.taxes);
        // Lordo
        String gross = c.getString(R.string.lordo);
        // Totale
        String total = c.getString(R.string.total);

        addSectionTitle(pDoc, c.getString(R.string.voucher).toUpperCase());
        left = c.getString(R.string.sales).toUpperCase();
        // The issued count is printed as a raw integer under the sales label, not as a price.
        right = ""+chiusuraCentralizzataData.vouchers_issued_num;
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);


        // The issued value is an amount in thousandths, so it goes through longToDouble, unlike
        // the count above.
        right = Utils.formatPrice(longToDouble(chiusuraCentralizzataData.vouchers_issued_value));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(total, right), 0);
        pDoc.addBlankLines(1);

        // Entries with vat_index 0 again print a single line and stay out of the sums, exactly as
        // in getVatsDetail.
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsVoucher) {
            if (vat.vat_index == 0) {
                left = vat.description;
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
            } else {
                left = vat.description;
                pDoc.addLine(left, 0);
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
                right = Utils.formatPrice(longToDouble(vat.tax));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
                right = Utils.formatPrice(longToDouble(vat.taxable + vat.tax));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);
                // total
                sumTaxable = sumTaxable + vat.taxable;
                sumTax = sumTax + vat.tax;
                // sumTotal is accumulated as tax plus taxable, matching the gross line printed for
                // each entry.
                sumTotal = sumTotal + vat.tax + vat.taxable;
            }
            pDoc.addBlankLines(1);
        }
        // total
        left = c.getString(R.string.total);
        // The trailing total block mirrors the one in getVatsDetail and shows zeros if every entry
        // had vat_index 0.
        pDoc.addLine(left, 0);
        right = Utils.formatPrice(longToDouble(sumTaxable));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
        right = Utils.formatPrice(longToDouble(sumTax));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
        right = Utils.formatPrice(longToDouble(sumTotal));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);
        pDoc.addBlankLines(1);

        return pDoc;
    }

    /**
     * Card version of the voucher breakdown: a count and issued value header, then the per-rate
     * lines and totals from vatsNfcCard. That list must be non-null whenever nfc_cards_issued_num
     * is zero or more.
     */
    private PrintableDocument getNfcCardVatsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        PrintableDocument pDoc = new PrintableDocument();

        long sumTaxable = 0, sumTax = 0, sumTotal = 0;
        // Imponibile
        String taxable = c.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            taxable = c.getString(R.string.netto);
        // Tax
        String tax = c.getString(R.string.taxes);
        // Lordo
        String gross = c.getString(R.string.lordo);
        // Totale
        String total = c.getString(R.string.total);

        addSectionTitle(pDoc, c.getString(R.string.sa_cards).toUpperCase());
        left = c.getString(R.string.sales).toUpperCase();
        // As with vouchers, the issued count is printed as a plain number.
        right = ""+chiusuraCentralizzataData.nfc_cards_issued_num;
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);


        right = Utils.formatPrice(longToDouble(chiusuraCentralizzataData.nfc_cards_issued_value));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(total, right), 0);
        pDoc.addBlankLines(1);

        // Entries with vat_index 0 get one line and are left out of the three sums; the others get
        // four lines each.
        for (ChiusuraCentralizzataDataVat vat : chiusuraCentralizzataData.vatsNfcCard) {
            if (vat.vat_index == 0) {
                left = vat.description;
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
            } else {
                left = vat.description;
                pDoc.addLine(left, 0);
                right = Utils.formatPrice(longToDouble(vat.taxable));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
                right = Utils.formatPrice(longToDouble(vat.tax));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
                right = Utils.formatPrice(longToDouble(vat.taxable + vat.tax));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);
                // total
                sumTaxable = sumTaxable + vat.taxable;
                sumTax = sumTax + vat.tax;
                sumTotal = sumTotal + vat.tax + vat.taxable;
            }
            pDoc.addBlankLines(1);
        }
        // total
        left = c.getString(R.string.total);
        // The totals printed here cover only the entries with a non-zero vat_index.
        pDoc.addLine(left, 0);
        right = Utils.formatPrice(longToDouble(sumTaxable));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(taxable, right), 0);
        right = Utils.formatPrice(longToDouble(sumTax));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(tax, right), 0);
        right = Utils.formatPrice(longToDouble(sumTotal));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(gross, right), 0);
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Unlike the other sections, this one has no title and is inserted straight after the sales
     * lines. Each entry prints as a description and value pair, and the pairs end with one blank
     * line.
     */
    private PrintableDocument getFinancialsDetail(ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;

        PrintableDocument pDoc = new PrintableDocument();

        // Financials
        for (ChiusuraCentralizzataDataFinancial financial : chiusuraCentralizzataData.financials) {
            left = financial.description;
            // Type 1 values are amounts in thousandths and are price-formatted. Any other type
            // prints the raw long. For example, 12500 prints 12.5 for type 1, but 7 for another
            // type prints "7".
            if (financial.type == 1) {
                right = Utils.formatPrice(longToDouble(financial.value));
            } else {
                right = "" + financial.value;
            }

            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
        }
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Prints sold items as a category tree with their products. Both lists are grouped into maps
     * first, so the recursive print can find the children and products of any category by its
     * index.
     */
    private PrintableDocument getSoldDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String prefix;

        PrintableDocument pDoc = new PrintableDocument();

        // The caller only guarantees that categories or products is non-empty, so categories may
        // be null here. A non-empty product list with no categories prints nothing.
        if (chiusuraCentralizzataData.categories!=null && chiusuraCentralizzataData.categories.size()>0) {
            // Maps each father_category_index to the categories under it; the root level is the
            // list stored under index 0.
            HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCategory>> categories = new HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCategory>>();
            // Maps each category_index to the products in that category. A product whose
            // category_index matches no printed category never appears.
            HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> products = new HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>>();

            for (ChiusuraCentralizzataDataCategory cat : chiusuraCentralizzataData.categories) {
                // Get-or-create for the child list. Putting the list back is only needed the first
                // time, but it does no harm afterwards.
                ArrayList<ChiusuraCentralizzataDataCategory> childCategories = categories.get(cat.father_category_index);
                if (childCategories == null)
                    childCategories = new ArrayList<ChiusuraCentralizzataDataCategory>();
                childCategories.add(cat);
                categories.put(cat.father_category_index, childCategories);
            }
            if (chiusuraCentralizzataData.products!=null
                    && chiusuraCentralizzataData.products.size()>0) {
                // When products exist, category lines start with ">" so they stand apart from the
                // product lines, which have no prefix. Without products the root categories get no
                // marker.
                prefix=">";
                for (ChiusuraCentralizzataDataProduct pr : chiusuraCentralizzataData.products) {
                    ArrayList<ChiusuraCentralizzataDataProduct> product = products.get(pr.category_index);
                    if (product == null)
                        product = new ArrayList<ChiusuraCentralizzataDataProduct>();
                    product.add(pr);
                    products.put(pr.category_index, product);
                }
            }
            else
                prefix="";
            // print categories

            addSectionTitle(pDoc, c.getString(R.string.items_sold).toUpperCase());
            // Printing starts from the root list under father index 0. That list must exist,
            // because addCategoriesDetails iterates its argument without a null check.
            addCategoriesDetails(pDoc, categories.get(0), prefix, categories, products);

        }
        return pDoc;
    }

    /**
     * Depth-first walk: for each category it prints its line, then its products, then its child
     * categories one ">" deeper. For example, root "Drinks" (quantity 5) prints "> 5 Drinks", its
     * products follow unprefixed, and child "Beer" (quantity 3) prints ">> 3 Beer".
     */
    private void addCategoriesDetails(PrintableDocument pDoc, ArrayList<ChiusuraCentralizzataDataCategory> categories, String prefix,
                                      HashMap<Integer, ArrayList<ChiusuraCentralizzataDataCategory>> allCategoryMap, HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> allProductMap) {
        String right;

        for (ChiusuraCentralizzataDataCategory chiusuraDataCategory : categories) {
            right = Utils.formatPrice(longToDouble(chiusuraDataCategory.value));

            // The left column joins prefix, quantity and description with spaces; the right column
            // is the category value converted from thousandths.
            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(prefix+" "+chiusuraDataCategory.quantity+" "+chiusuraDataCategory.description, right), 0);

            // Children are keyed by their father's index, so this category's own category_index
            // gives its child list, or null for a leaf.
            ArrayList<ChiusuraCentralizzataDataCategory> childCategories = allCategoryMap.get(chiusuraDataCategory.category_index);
            // add products first
            addProductsDetails(pDoc, chiusuraDataCategory, allProductMap);
            // add child categories
            if (childCategories!=null)
                addCategoriesDetails(pDoc, childCategories, prefix+">", allCategoryMap, allProductMap);
        }

    }

    /**
     * Prints the products stored under this category's index, each as "quantity description" and
     * value. The trailing blank line is added only when the category has products, so categories
     * without products print back to back.
     */
    private void addProductsDetails(PrintableDocument pDoc, ChiusuraCentralizzataDataCategory chiusuraDataCategory,
                                    HashMap<Integer, ArrayList<ChiusuraCentralizzataDataProduct>> products) {
        String right;

        if (products.get(chiusuraDataCategory.category_index)!=null) {
            for (ChiusuraCentralizzataDataProduct chiusuraDataProduct : products.get(chiusuraDataCategory.category_index)) {

                right = Utils.formatPrice(longToDouble(chiusuraDataProduct.value));
                pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(chiusuraDataProduct.quantity + " " + chiusuraDataProduct.description, right), 0);
            }
            pDoc.addBlankLines(1);
        }
    }

    /**
     * Each operator line starts with the quantity padded by the "000" pattern to at least three
     * digits. For example, 7 becomes "007", and 1234 stays "1234" because the pattern has no
     * grouping.
     */
    private PrintableDocument getOperatorSalesDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        DecimalFormat numberFormat = new DecimalFormat();
        numberFormat.applyPattern("000");

        PrintableDocument pDoc = new PrintableDocument();
        addSectionTitle(pDoc, c.getString(R.string.operators).toUpperCase());
        // Operators
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsSales) {
            // The padded quantity and the name share the left column; the value goes on the right
            // after conversion from thousandths.
            left = numberFormat.format(operator.quantity) + " " + operator.name;
            right = Utils.formatPrice(longToDouble(operator.value));
            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
        }
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Same layout as getOperatorSalesDetail, applied to operatorsOrders under its own title.
     */
    private PrintableDocument getOperatorOrdersDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;
        DecimalFormat numberFormat = new DecimalFormat();
        numberFormat.applyPattern("000");

        PrintableDocument pDoc = new PrintableDocument();
        addSectionTitle(pDoc, c.getString(R.string.ordinato).toUpperCase());
        // Operators
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsOrders) {
            left = numberFormat.format(operator.quantity) + " " + operator.name;
            right = Utils.formatPrice(longToDouble(operator.value));
            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
        }
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Commission lines show only the operator name and value; there is no quantity column.
     */
    private PrintableDocument getOperatorCommissionsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String left, right;

        PrintableDocument pDoc = new PrintableDocument();
        addSectionTitle(pDoc, c.getString(R.string.provvigione).toUpperCase());
        // Operators
        for (ChiusuraCentralizzataDataOperator operator : chiusuraCentralizzataData.operatorsCommissions) {
            left = operator.name;
            right = Utils.formatPrice(longToDouble(operator.value));
            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(left, right), 0);
        }
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * The heading reuses the operators string. Each movement puts the operator name on the left,
     * and the description and formatted amount are joined into one right-hand string.
     */
    private PrintableDocument getDrawerMovementsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        PrintableDocument pDoc = new PrintableDocument();
        addSectionTitle(pDoc, c.getString(R.string.operators).toUpperCase());
        // Drawer Movements
        for (ChiusuraCentralizzataDataDrawerMovement drawerMovement : chiusuraCentralizzataData.drawerMovements) {
            String formattedValue = Utils.formatPrice(longToDouble(drawerMovement.value));
            String desc = drawerMovement.description + " " + formattedValue;
            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(drawerMovement.operator_name,desc), 0);
        }
        pDoc.addBlankLines(1);
        return pDoc;
    }



    /**
     * Collects only the personal and gift reasons from three sources: before-sell items,
     * after-sell documents and after-sell items. It prints them and totals them into one count and
     * amount. Every source map is read per client through the clients map, so the clients map and
     * all three cancellation maps must be non-null.
     */
    private PrintableDocument getCancellationsPersonalDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        int numCancellations = 0;
        long totalCancellations = 0;
        PrintableDocument pDoc = new PrintableDocument();

        addSectionTitle(pDoc, c.getString(R.string.autoconsumo).toUpperCase());

        //operatorsCancellationsBeforeSell HashMap
        if (chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
            // Walks clients in the clients map's iteration order and looks up each client's list
            // by client.index; entries keyed by an index with no client are never printed.
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if (chiusuraCentralizzataData.cancellationsBeforeSell.get(client.index) == null) continue;
                // The client name line is added as soon as the client has a before-sell list,
                // before any entry is filtered, so it can appear with nothing under it. It is only
                // added when there is more than one client.
                if (chiusuraCentralizzataData.clients.size() > 1)
                    pDoc.addLine("> " + client.name);
                for (ChiusuraCentralizzataDataCancellationBeforeSell cancellation : chiusuraCentralizzataData.cancellationsBeforeSell.get(client.index)) {
                    // 5 = personal use, 4 = gift
                    switch (cancellation.cancellation_reason) {
                        // Both reasons share one block. This switch has no break, but the block is
                        // the last statement in it, so nothing falls through.
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        {
                            pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(
                                    Utils.getCompactTimeString(cancellation.timestamp) +
                                            "  " + cancellation.quantity + " X " + cancellation.description,
                                    Utils.formatPrice(longToDouble(cancellation.value))), 0);
                            // Count and total are shared by all three sources, so the final
                            // "items" line sums before-sell, after-sell document and after-sell
                            // item entries.
                            totalCancellations += cancellation.value;
                            ++numCancellations;

                        }
                    }
                }
            }
        }

        // cancel after sells operators
        int numCancellationsAfterSellDocs = 0;
        // After-sell document lines go into a separate buffer, so the gratuity heading is printed
        // only when at least one of them matched.
        PrintableDocument cancellationsAfterSellDocs = new PrintableDocument();
        if (chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                // Clients without an after-sell document list are skipped entirely, with no name
                // line.
                if (chiusuraCentralizzataData.cancellationsAfterSellDocs.get(client.index) == null)
                    continue;
                if (chiusuraCentralizzataData.clients.size() > 1)
                    cancellationsAfterSellDocs.addLine("> " + client.name);
                for (ChiusuraCentralizzataDataCancellationAfterSellDoc cancellation : chiusuraCentralizzataData.cancellationsAfterSellDocs.get(client.index)) {
                    switch(cancellation.cancellation_reason){
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        {
                            cancellationsAfterSellDocs.addLine(PrintUtils.getTwoInOneLinePrintable(
                                    "#" + cancellation.doc_num + " " + cancellation.description,
                                    Utils.formatPrice(longToDouble(cancellation.value))), 0);
                            // Each matching document adds to the shared totals and to its own
                            // counter, and that counter decides whether the buffer is printed.
                            totalCancellations += cancellation.value;
                            ++numCancellations;
                            ++numCancellationsAfterSellDocs;
                            break;
                        }
                    }
                }
            }
        }
        // The heading and buffered lines are added only when an entry matched. Client name lines
        // written for clients whose entries were all filtered out are dropped with the rest of the
        // buffer.
        if (numCancellationsAfterSellDocs > 0) {
            pDoc.addLine(c.getString(R.string.gratuity));
            pDoc.addDoc(cancellationsAfterSellDocs);
        }

        // Same buffering for after-sell items: their heading appears only when at least one item
        // has a personal or gift reason.
        PrintableDocument cancellationsAfterSellItems = new PrintableDocument();
        int numCancellationsAfterSellItems = 0;
        if(chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
            for(Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if(chiusuraCentralizzataData.cancellationsAfterSellItems.get(client.index) == null)
                    continue;
                if(chiusuraCentralizzataData.clients.size() > 1)
                    cancellationsAfterSellItems.addLine("> " + client.name);
                for(ChiusuraCentralizzataDataCancellationAfterSellItem cancellation : chiusuraCentralizzataData.cancellationsAfterSellItems.get(client.index)) {
                    switch(cancellation.cancellation_reason){
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        {
                            cancellationsAfterSellItems.addLine(PrintUtils.getTwoInOneLinePrintable(
                                    "#" + cancellation.doc_num + " " + cancellation.description,
                                    Utils.formatPrice(longToDouble(cancellation.value))), 0);
                            totalCancellations += cancellation.value;
                            ++numCancellations;
                            // This counter only decides whether the reopened heading and buffer
                            // are printed; the summary lines below use the shared counter.
                            ++numCancellationsAfterSellItems;
                        }
                    }
                }
            }
        }

        //operatorsCancellationsAfterSellItems HashMap
        if(numCancellationsAfterSellItems > 0) {
            // Printed after the gratuity block, so the order is before-sell, then after-sell
            // documents, then after-sell items.
            pDoc.addLine(c.getString(R.string.reopened));
            pDoc.addDoc(cancellationsAfterSellItems);
        }

        pDoc.addLine(" ");
        // The summary always prints, showing 0 items and a zero amount when nothing matched.
        pDoc.addLine(c.getString(R.string.totale_interno)+":");
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items),Integer.toString(numCancellations)));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(""+Utils.getCurrency(), Utils.formatPrice(longToDouble(totalCancellations))));
        pDoc.addBlankLines(1);

        return pDoc;
    }

    /**
     * Lists before-sell removals other than personal and gift, grouped by reason into three
     * buffers. Every non-skipped entry is counted and totalled, even when its reason matches none
     * of the three cases, and then it appears only in the totals.
     */
    private PrintableDocument getCancellationsBeforeSellDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        int numCancellations = 0;
        long totalCancellations = 0;
        PrintableDocument pDoc = new PrintableDocument();
        PrintableDocument cancellationsDelete = new PrintableDocument();
        PrintableDocument cancellationsBroken = new PrintableDocument();
        PrintableDocument cancellationsReclaim = new PrintableDocument();

        if (chiusuraCentralizzataData.cancellationsBeforeSell.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if (chiusuraCentralizzataData.cancellationsBeforeSell.get(client.index) == null)
                    continue;
                // The header flags reset for each client, so a client's name appears at most once
                // in each reason group, and only when there is more than one client.
                boolean deleteHeaderNeeded = true, brokenHeaderNeeded = true, reclaimHeaderNeeded = true;
                for (ChiusuraCentralizzataDataCancellationBeforeSell cancellation : chiusuraCentralizzataData.cancellationsBeforeSell.get(client.index)) {
                    switch (cancellation.cancellation_reason) {//already printed in personal details
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                            // Inside a switch, continue applies to the enclosing for loop, so
                            // these entries are skipped before they are counted or printed.
                            continue;
                    }
                    String str = PrintUtils.getTwoInOneLinePrintable(
                            Utils.getCompactTimeString(cancellation.timestamp) +
                                    "  " + cancellation.quantity + " X " + cancellation.description,
                            Utils.formatPrice(longToDouble(cancellation.value)));
                    // Counting happens before the reason switch, so a reason outside delete,
                    // broken and complaint still adds to the totals.
                    totalCancellations += cancellation.value;
                    ++numCancellations;
                    // 1 = delete, 2 = broken, 3 = complaint
                    switch (cancellation.cancellation_reason) {
                        case POSBillItem.ITEM_REMOVE_REASON_DELETE:
                            if (chiusuraCentralizzataData.clients.size() > 1 && deleteHeaderNeeded == true) {
                                cancellationsDelete.addLine("> " + client.name);
                                deleteHeaderNeeded = false;
                            }
                            cancellationsDelete.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
                            if (chiusuraCentralizzataData.clients.size() > 1 && brokenHeaderNeeded == true) {
                                cancellationsBroken.addLine("> " + client.name);
                                brokenHeaderNeeded = false;
                            }
                            cancellationsBroken.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
                            if (chiusuraCentralizzataData.clients.size() > 1 && reclaimHeaderNeeded == true) {
                                cancellationsReclaim.addLine("> " + client.name);
                                reclaimHeaderNeeded = false;
                            }
                            cancellationsReclaim.addLine(str, 0);
                            break;
                    }

                }
            }
        }

        // The three group headings print even when their buffers are empty. The printed order is
        // complaint, broken, delete, which differs from the order of the switch.
        addSectionTitle(pDoc, c.getString(R.string.storni).toUpperCase());
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.complaint) + " ----");
        pDoc.addDoc(cancellationsReclaim);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.broken) + " ----");
        pDoc.addDoc(cancellationsBroken);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.delete) + " ----");
        pDoc.addDoc(cancellationsDelete);
        pDoc.addLine(" ");
        // These totals cover every non-personal, non-gift before-sell entry across all clients.
        pDoc.addLine(c.getString(R.string.totale_cancellazioni) + ":");
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(numCancellations)));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(""+Utils.getCurrency(), Utils.formatPrice(longToDouble(totalCancellations))));
        pDoc.addBlankLines(1);

        return pDoc;
    }

    /**
     * Lists cancelled documents and cancelled items after the sale, skipping personal and gift
     * reasons, with one shared count and total. Each part prints " ----" only when its source map
     * is empty; if all entries are filtered out, nothing prints under the label.
     */
    private PrintableDocument getCancellationsAfterSellDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        int numCancellations = 0;
        long totalCancellations = 0;
        PrintableDocument pDoc = new PrintableDocument();
        // storno after sell operators
        addSectionTitle(pDoc, c.getString(R.string.conti_annullati).toUpperCase());
        //operatorsCancellationsAfterSellDoc HashMap
        pDoc.addLine(c.getString(R.string.storno_doc_list));
        // Client name lines are added before filtering, so a client whose entries were all
        // personal or gift still gets a name line with nothing under it.
        if (chiusuraCentralizzataData.cancellationsAfterSellDocs.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if (chiusuraCentralizzataData.cancellationsAfterSellDocs.get(client.index) == null)
                    continue;
                if (chiusuraCentralizzataData.clients.size() > 1)
                    pDoc.addLine("> " + client.name);
                for (ChiusuraCentralizzataDataCancellationAfterSellDoc cancellation : chiusuraCentralizzataData.cancellationsAfterSellDocs.get(client.index)) {
                    switch (cancellation.cancellation_reason) {//already printed in personal details
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                            // continue here skips to the next cancellation, because a continue
                            // inside a switch targets the loop.
                            continue;
                    }
                    pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(
                            "#" + cancellation.doc_num + "  " + cancellation.description,
                            Utils.formatPrice(longToDouble(cancellation.value))), 0);
                    totalCancellations += cancellation.value;
                    // Document and item entries share the same counters, so the summary sums both
                    // lists.
                    ++numCancellations;
                }
            }
        }else
            pDoc.addLine( " ----", 0);

        //operatorsCancellationsAfterSellItems HashMap
        pDoc.addLine(c.getString(R.string.righe_annullate));
        // Item entries are printed straight into the section, with no buffer, so their label
        // always appears.
        if(chiusuraCentralizzataData.cancellationsAfterSellItems.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if (chiusuraCentralizzataData.cancellationsAfterSellItems.get(client.index) == null)
                    continue;
                if (chiusuraCentralizzataData.clients.size() > 1)
                    pDoc.addLine("> " + client.name);
                for (ChiusuraCentralizzataDataCancellationAfterSellItem cancellation : chiusuraCentralizzataData.cancellationsAfterSellItems.get(client.index)) {
                    switch (cancellation.cancellation_reason) {//already printed in personal details
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                            continue;
                    }
                    pDoc.addLine(PrintUtils.getTwoInOneLinePrintable("#" + cancellation.doc_num + "  " + cancellation.description,
                            Utils.formatPrice(longToDouble(cancellation.value))), 0);
                    totalCancellations += cancellation.value;
                    ++numCancellations;
                }
            }
        }else
            pDoc.addLine( " ----", 0);

        // The summary always prints, with zeros when nothing was listed.
        pDoc.addLine(c.getString(R.string.storno_totale)+":");
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items),Integer.toString(numCancellations)));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(""+Utils.getCurrency(), Utils.formatPrice(longToDouble(totalCancellations))));
        pDoc.addBlankLines(1);
        return pDoc;
    }

    /**
     * Lists removals from bills still open at report time, and unlike the other cancellation
     * sections it keeps all five reasons. openedBillsCancellations is the only cancellation map
     * that is checked for null; a null or empty map gives empty groups and zero totals.
     */
    private PrintableDocument getOpenedBillsCancellationsDetail(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {
        int numCancellations = 0;
        long totalCancellations = 0;
        PrintableDocument pDoc = new PrintableDocument();
        PrintableDocument cancellationsDelete = new PrintableDocument();
        PrintableDocument cancellationsBroken = new PrintableDocument();
        PrintableDocument cancellationsReclaim = new PrintableDocument();
        PrintableDocument cancellationsGift = new PrintableDocument();
        PrintableDocument cancellationsPersonalUse = new PrintableDocument();

        if (chiusuraCentralizzataData.openedBillsCancellations != null && chiusuraCentralizzataData.openedBillsCancellations.size() > 0) {
            for (Map.Entry<Integer, ChiusuraCentralizzataDataClient> entryClients : chiusuraCentralizzataData.clients.entrySet()) {
                ChiusuraCentralizzataDataClient client = entryClients.getValue();
                if (chiusuraCentralizzataData.openedBillsCancellations.get(client.index) == null)
                    continue;
                // Five header flags reset for each client, so each reason group shows a client
                // name at most once, and only with more than one client.
                boolean deleteHeaderNeeded = true, brokenHeaderNeeded = true, reclaimHeaderNeeded = true, giftHeaderNeeded = true, personalUseHeaderNeeded = true;
                for (OpenedBillCancellation cancellation : chiusuraCentralizzataData.openedBillsCancellations.get(client.index)) {

                    String str = PrintUtils.getTwoInOneLinePrintable(
                            Utils.getCompactTimeString(cancellation.timestamp) +
                                    "  " + cancellation.quantity + " X " + cancellation.description,
                            Utils.formatPrice(longToDouble(cancellation.value)));
                    // Every entry is counted before the reason switch, so the total includes
                    // entries whose reason matches none of the five cases.
                    totalCancellations += cancellation.value;
                    ++numCancellations;

                    // 1 = delete, 2 = broken, 3 = complaint, 4 = gift, 5 = personal use
                    switch (cancellation.cancellation_reason) {
                        case POSBillItem.ITEM_REMOVE_REASON_DELETE:
                            if (chiusuraCentralizzataData.clients.size() > 1 && deleteHeaderNeeded == true) {
                                cancellationsDelete.addLine("> " + client.name);
                                deleteHeaderNeeded = false;
                            }
                            cancellationsDelete.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
                            if (chiusuraCentralizzataData.clients.size() > 1 && brokenHeaderNeeded == true) {
                                cancellationsBroken.addLine("> " + client.name);
                                brokenHeaderNeeded = false;
                            }
                            cancellationsBroken.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
                            if (chiusuraCentralizzataData.clients.size() > 1 && reclaimHeaderNeeded == true) {
                                cancellationsReclaim.addLine("> " + client.name);
                                reclaimHeaderNeeded = false;
                            }
                            cancellationsReclaim.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                            if (chiusuraCentralizzataData.clients.size() > 1 && giftHeaderNeeded == true) {
                                cancellationsGift.addLine("> " + client.name);
                                giftHeaderNeeded = false;
                            }
                            cancellationsGift.addLine(str, 0);
                            break;
                        case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                            if (chiusuraCentralizzataData.clients.size() > 1 && personalUseHeaderNeeded == true) {
                                cancellationsPersonalUse.addLine("> " + client.name);
                                personalUseHeaderNeeded = false;
                            }
                            cancellationsPersonalUse.addLine(str, 0);
                            break;
                    }

                }
            }
        }

        addSectionTitle(pDoc, c.getString(R.string.conti_aperti).toUpperCase());
        // The open bills summary gives the bill count, the covers only when greater than zero, and
        // the total value converted from thousandths.
        pDoc.addLine(c.getString(R.string.bills) + ": " + chiusuraCentralizzataData.opened_bills_num);
        if(chiusuraCentralizzataData.opened_bills_coperti > 0)
            pDoc.addLine(c.getString(R.string.coperti) + ": " + chiusuraCentralizzataData.opened_bills_coperti);
        pDoc.addLine(c.getString(R.string.total) + ": " + Utils.formatPrice(longToDouble(chiusuraCentralizzataData.opened_bills_value)));

        pDoc.addBlankLines(1);

        // The group headings are printed even when their buffers are empty, in the order personal,
        // gift, complaint, broken, delete.
        pDoc.addLine(c.getString(R.string.storni));
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.personal) + " ----");
        pDoc.addDoc(cancellationsPersonalUse);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.gift) + " ----");
        pDoc.addDoc(cancellationsGift);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.complaint) + " ----");
        pDoc.addDoc(cancellationsReclaim);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.broken) + " ----");
        pDoc.addDoc(cancellationsBroken);
        pDoc.addLine(" ");
        pDoc.addLine("---- " + c.getString(R.string.delete) + " ----");
        pDoc.addDoc(cancellationsDelete);
        pDoc.addLine(" ");
        // The summary counts every opened-bill cancellation across all clients and reasons.
        pDoc.addLine(c.getString(R.string.totale_cancellazioni) + ":");
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(numCancellations)));
        pDoc.addLine(PrintUtils.getTwoInOneLinePrintable(""+Utils.getCurrency(), Utils.formatPrice(longToDouble(totalCancellations))));
        pDoc.addBlankLines(1);

        return pDoc;
    }



    /**
     * A group id greater than 0 selects group_name. Otherwise the name comes from the clients map
     * entry keyed by client_index, which must exist, because .name is read from the lookup result
     * without a check.
     */
    private String getClientGroupName(ChiusuraCentralizzataData chiusuraCentralizzataData) {
        String result;
        if (chiusuraCentralizzataData.group_id>0) {
            result = chiusuraCentralizzataData.group_name;
        }
        else {
            result = chiusuraCentralizzataData.clients.get(chiusuraCentralizzataData.client_index).name;
        }
        return result;
    }


    /**
     * X report: the header, the title and the client or group name, then the shared body, then a
     * footer with the report number and timestamp and the register label with fiscal_id. The
     * appendFormat calls bracket the title block, and the body is added after appendFormat(9).
     */
    public PrintableDocument buildXReport(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {

        PrintableDocument xDoc = new PrintableDocument();
        xDoc.addDoc(getHeaderDetail(chiusuraCentralizzataData));
        xDoc.appendFormat(4);
        xDoc.addLine(c.getString(R.string.lettura_giornaliera).toUpperCase(), 10);
        String clientName = getClientGroupName(chiusuraCentralizzataData);
        // The X report leaves out the name line when the name is null.
        if (clientName != null)
            xDoc.addLine(clientName, new int[]{10, 4});
        xDoc.addBlankLines(1);
        xDoc.appendFormat(0);
        xDoc.appendFormat(9);

        xDoc.addDoc(buildBaseReport(c, chiusuraCentralizzataData));

        // The report number prints as-is here, while the Z report pads it to four digits.
        xDoc.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lettura_giornaliera) + " " + chiusuraCentralizzataData.number, Utils.getDateTimeString(chiusuraCentralizzataData.timestamp)), 0);
        xDoc.addLine(Utils.getCashRegisterIDLabel(c) + chiusuraCentralizzataData.fiscal_id);

        return xDoc;
    }

    /**
     * Z report: same structure as the X report, with a different title string. The name line
     * carries the report label prefix, an extra blank line follows the body, and the footer number
     * is zero-padded.
     */
    public PrintableDocument buildZReport(Context c, ChiusuraCentralizzataData chiusuraCentralizzataData) {

        PrintableDocument zDoc = new PrintableDocument();
        zDoc.addDoc(getHeaderDetail(chiusuraCentralizzataData));
        zDoc.appendFormat(4);
        zDoc.addLine(c.getString(R.string.azzeramento_giornaliero).toUpperCase(), 10);
        zDoc.addBlankLines(1);
        zDoc.appendFormat(0);
        zDoc.appendFormat(9);
        String clientName = getClientGroupName(chiusuraCentralizzataData);
        // Unlike the X report, the name is concatenated without a null check, after the format
        // calls.
        zDoc.addLine(c.getString(R.string.report) + " - " + clientName, new int[]{10, 4});
        zDoc.addBlankLines(1);

        zDoc.addDoc(buildBaseReport(c, chiusuraCentralizzataData));
        zDoc.addBlankLines(1);

        // %04d pads the report number to four digits, so 12 prints as "#0012" and 12345 stays
        // "#12345".
        zDoc.addLine(PrintUtils.getTwoInOneLinePrintable("#" + String.format("%04d", chiusuraCentralizzataData.number), Utils.getDateTimeString(chiusuraCentralizzataData.timestamp)), 0);
        zDoc.addLine(c.getString(R.string.cash_register) + " #" + chiusuraCentralizzataData.fiscal_id);

        return zDoc;
    }

    /**
     * Amounts are stored in thousandths, so 12500 becomes 12.5 and 1 becomes 0.001. Dividing by
     * the double literal avoids integer division, which would drop the fraction.
     */
    private double longToDouble(long value) {
        return value / 1000d;
    }
}
