/*
 * Builds the printable X and Z closure reports from a ChiusuraData snapshot. createInstance
 * instantiates whatever class the Injector maps to this one, so a subclass can override the empty
 * Z-report hook. Both public builders print the header lines, a title, the shared body from
 * buildBaseReport and a footer. buildBaseReport picks its sections by checking each data field for
 * null or the -1 sentinel, the fiscal platform flag and the customization flags. Each section
 * helper returns its own PrintableDocument that the caller appends with addDoc, and every money
 * long passes through longToDouble before formatting.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;

import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ChiusuraDataPrintableDocumentBuilder {

    /**
     * Uses reflection on the no-argument constructor of the injected class. The cast succeeds only
     * for this class or a subclass. Any reflective failure is printed and swallowed, so callers
     * get null and must check for it before building a report.
     */
    public static ChiusuraDataPrintableDocumentBuilder createInstance() {
        ChiusuraDataPrintableDocumentBuilder chiusuraData= null;

        Class<?> chiusuraDataPrintableDocumentBuilderClass = Injector.I().getActualClass(ChiusuraDataPrintableDocumentBuilder.class);

        try {
            chiusuraData = (ChiusuraDataPrintableDocumentBuilder)chiusuraDataPrintableDocumentBuilderClass.getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        return chiusuraData;
    }

    /**
     * Centers the title between dashes, so a title "PAYMENTS" prints as "--- PAYMENTS ---" in the
     * middle of the line.
     */
    private void addSectionTitle(PrintableDocument pd, String title) {
        pd.addLine(PrintUtils.getMiddlePrintable("--- " + title + " ---"));
    }

    /**
     * Produces the report body that the X and Z builders share. Optional numeric fields use -1 to
     * mean "not available", and optional lists use null. Section order is fixed: operator filter,
     * sales, grand total, financials, payments, VAT, vouchers, cards, operators, drawer, sold
     * items, then the cancellation blocks on non-fiscal builds.
     */
    private PrintableDocument buildBaseReport(Context c, ChiusuraData data) {
        // The width is used only for the dashed separator lines between the bottom blocks.
        int printerWidth = getPrinterWidth(c);
        PrintableDocument pd = new PrintableDocument();

        if (data.operatorFilter != null)
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.operator).toUpperCase(),
                    data.operatorFilter.name));
        // The internal and external sales lines are each printed only when their value is not the
        // -1 sentinel; the overall sales line below is printed unconditionally.
        if (data.sales_internal != -1)
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.internal_sales).toUpperCase(), Utils.formatPrice(longToDouble(data.sales_internal))));
        if (data.sales_external != -1)
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.external_sales).toUpperCase(), Utils.formatPrice(longToDouble(data.sales_external))));
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.sales).toUpperCase(), Utils.formatPrice(longToDouble(data.sales))));
        // The grand total here needs every one of these conditions: the customization flag is off,
        // no operator filter, a Z report or a non-fiscal build, a value other than -1, and the
        // config switch on. Under the customization, it is printed further down instead.
        if(!Customization.isAdytech() && data.operatorFilter == null && (data.type == ChiusuraData.TYPE_Z_REPORT || !Platform.isFiscalVersion()) && data.grand_total != -1 && Configs.print_grand_total) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.gran_totale).toUpperCase(), Utils.formatPrice(longToDouble(data.grand_total))));
        }
        if (data.financials != null)
            pd.addDoc(getFinancialsDetail(data));
        if (data.payments != null)
            pd.addDoc(getTendersDetail(c, data));
        if (data.vats != null)
            pd.addDoc(getVatsDetail(c, data));
        // For vouchers and cards, a count of 0 still prints the section; only a negative count
        // such as -1 suppresses it.
        if (data.vouchers_issued_num >= 0)
            pd.addDoc(getVoucherVatsDetail(c, data));
        if (data.nfc_cards_issued_num >= 0)
            pd.addDoc(getNfcCardVatsDetail(c, data));


        if (data.operatorsSales != null)
            pd.addDoc(getOperatorSalesDetail(c, data));
        if (data.operatorsOrders != null)
            pd.addDoc(getOperatorOrdersDetail(c, data));
        if (data.operatorsCommissions != null)
            pd.addDoc(getOperatorCommissionsDetail(c, data));
        // The drawer block groups its title, the movements and the final amount, so all three
        // disappear together when the amount is -1.
        if (data.cash_in_drawer != -1) {
            addSectionTitle(pd, c.getString(R.string.cash_in_drawer).toUpperCase());

            if (data.drawerMovements != null)
                pd.addDoc(getDrawerMovementsDetail(c, data));
            // Unlike the other amounts, this one is formatted with the currency symbol.
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.cash_in_drawer), Utils.formatPriceWithCurrency(longToDouble(data.cash_in_drawer))), 0);
            pd.addBlankLines(1);
        }
        // Entered when either list is present, but getSoldDetail reads data.categories first.
        if (data.categories != null || data.products != null)
            pd.addDoc(getSoldDetail(c, data));
        pd.addLine(" ");
        pd.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));

        // The three cancellation blocks print only on non-fiscal builds. The opened-bills block is
        // added only for X reports, between two separator lines.
        if (!Platform.isFiscalVersion()) {
            pd.addDoc(getCancellationsPersonalDetail(c, data));
            pd.addDoc(getCancellationsBeforeSellDetail(c, data));
            pd.addDoc(getCancellationsAfterSellDetail(c, data));
            if (!Platform.isFiscalVersion() && data.type == ChiusuraData.TYPE_X_REPORT) {
                pd.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
                pd.addDoc(getOpenedBillsCancellationsDetail(c, data));
                pd.addLine(PrintUtils.getSeparatorLineAsSpaces('-', printerWidth));
            }
        }

        // Under this customization, X reports end with the reading number shown as plain text.
        if (Customization.isMalaysia()) {
            if(data.type == ChiusuraData.TYPE_X_REPORT) {
                pd.addLine(" ");
                String chiusura = "" + data.number;
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lettura_giornaliera).toUpperCase(), chiusura));
            }
        }

        // Under this customization, the grand total is printed whenever there is no operator
        // filter, with no -1 or config check. This is unlike the earlier grand-total line.
        if(Customization.isAdytech()) {
            if (data.operatorFilter == null) {
                pd.addLine(" ");
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.gran_totale).toUpperCase(), Utils.formatPrice(longToDouble(data.grand_total))));
                pd.addLine(" ");
            }
        }

        // The fiscal receipt count closes the body when it is not -1.
        if (data.tax_receipts_number != -1)
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.scontrini_fiscali).toUpperCase(), Integer.toString(data.tax_receipts_number)));
        return pd;
    }

    /**
     * Falls back to the library default width on any exception raised while looking up the
     * pre-bill printer or reading its width.
     */
    private int getPrinterWidth(Context c) {
        int printerWidth = 0;
        try {
            printerWidth = DeviceList.getStampantePreconti(c).printerWidth;
        } catch (Exception e) {
            printerWidth = PrintUtils.getDefaultPrinterWidth();
        }
        return printerWidth;
    }

    /**
     * Empty header strings are skipped. Only the element at index 0 gets the first format pair.
     * For ["Shop", "", "Street"], "Shop" gets {4, 10}, the blank is dropped and "Street" gets {10,
     * 0}. Two blank lines always follow, even with no header lines.
     */
    private PrintableDocument getHeaderDetail(ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        for (int i = 0; i < data.header.size(); ++i)
            if (data.header.get(i).length() > 0)
                if (i == 0)
                    pd.addLine(data.header.get(i), new int[] {4, 10});
                else
                    pd.addLine(data.header.get(i), new int[] {10, 0});
        pd.addBlankLines(2);

        return pd;
    }

    /**
     * Each tender prints "quantity description" on the left and the amount on the right.
     */
    private PrintableDocument getTendersDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.payments).toUpperCase());
        // A tender is dropped only when its value is 0 and its description matches the localized
        // voucher label, ignoring case. A zero-value cash tender, or a nonzero voucher, is still
        // printed.
        for (ChiusuraDataPayment payment : data.payments)
            if (payment.value != 0 || !c.getString(R.string.voucher).equalsIgnoreCase(payment.description.toLowerCase()))
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(payment.quantity + " " + payment.description, Utils.formatPrice(longToDouble(payment.value))), 0);
        return pd;
    }

    /**
     * Prints one block per VAT rate and then a grand block. Gross is taxable plus tax. For
     * example, taxable 10000 and tax 2200 give gross 12200, which longToDouble turns into 12.2
     * before formatting. The three running totals add up the same per-rate values.
     */
    private PrintableDocument getVatsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.vat_details).toUpperCase());
        String imponibile = c.getString(R.string.imponibile);
        // With exclusive VAT configured, the base amount is labelled as net rather than taxable.
        // The same label is used in the rate blocks and in the totals.
        if(Configs.vat_exclusive)
            imponibile = c.getString(R.string.netto);
        long gross, totTaxes = 0, totGross = 0, totTaxable = 0;
        for (ChiusuraDataVat vat : data.vats) {
            long taxable = vat.taxable;
            long taxes = vat.tax;
            gross = taxable + taxes;
            totTaxes += taxes;
            totGross += gross;
            totTaxable += taxable;

            pd.addLine(vat.description, 0);
            // Fiscal builds add the activity code line under each rate description.
            if (Platform.isFiscalVersion()) {
                pd.addLine("Codice ATECO " + vat.ateco, 0);
            }

            pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(taxable))), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxes))), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross))), 0);
            pd.addBlankLines(1);
        }
        pd.addLine(c.getString(R.string.total), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(totTaxable))), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(totTaxes))), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(totGross))), 0);

        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Prints nothing at all when voucherVats is empty, even though buildBaseReport called it.
     * After a title, it prints the issued count and value, then one entry per VAT row.
     */
    private PrintableDocument getVoucherVatsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        if (data.voucherVats.size() > 0) {
            addSectionTitle(pd, c.getString(R.string.voucher).toUpperCase());

            String imponibile = c.getString(R.string.imponibile);
            if (Configs.vat_exclusive)
                imponibile = c.getString(R.string.netto);

            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.sales).toUpperCase(), "" + data.vouchers_issued_num), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.total), Utils.formatPrice(longToDouble(data.vouchers_issued_value))), 0);
            pd.addBlankLines(1);


            long gross, totTaxes = 0, totGross = 0, totTaxable = 0;
            for (ChiusuraDataVat vat : data.voucherVats) {
                // Rows with vat_index 0 print a single description-and-amount line and are left
                // out of the three totals. Only rows with a real index add to the taxable, tax and
                // gross sums.
                if (vat.vat_index == 0) {
                    pd.addLine(PrintUtils.getTwoInOneLinePrintable(vat.description, Utils.formatPrice(longToDouble(vat.taxable))), 0);
                } else {
                    long taxable = vat.taxable;
                    long taxes = vat.tax;
                    gross = taxable + taxes;
                    totTaxes += taxes;
                    totGross += gross;
                    totTaxable += taxable;

                    pd.addLine(vat.description, 0);

                    pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(taxable))), 0);
                    pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxes))), 0);
                    pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross))), 0);
                }
                pd.addBlankLines(1);
            }
            pd.addLine(c.getString(R.string.total), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(totTaxable))), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(totTaxes))), 0);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(totGross))), 0);
            pd.addBlankLines(1);
        }
        return pd;
    }

    /**
     * Follows the same layout as the voucher section, using nfcCardVats and the card counters. It
     * has no emptiness check, so the title, the issued figures and a zero totals block print even
     * when the list is empty.
     */
    private PrintableDocument getNfcCardVatsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.sa_cards).toUpperCase());

        String imponibile = c.getString(R.string.imponibile);
        if (Configs.vat_exclusive)
            imponibile = c.getString(R.string.netto);

        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.sales).toUpperCase(), "" + data.nfc_cards_issued_num), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.total), Utils.formatPrice(longToDouble(data.nfc_cards_issued_value))), 0);
        pd.addBlankLines(1);


        long gross, totTaxes = 0, totGross = 0, totTaxable = 0;
        for (ChiusuraDataVat vat : data.nfcCardVats) {
            // Rows with vat_index 0 print only their description and taxable amount and do not
            // count toward the totals.
            if (vat.vat_index == 0) {
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(vat.description, Utils.formatPrice(longToDouble(vat.taxable))), 0);
            } else {
                long taxable = vat.taxable;
                long taxes = vat.tax;
                gross = taxable + taxes;
                totTaxes += taxes;
                totGross += gross;
                totTaxable += taxable;

                pd.addLine(vat.description, 0);

                pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(taxable))), 0);
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(taxes))), 0);
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(gross))), 0);
            }
            pd.addBlankLines(1);
        }
        pd.addLine(c.getString(R.string.total), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(imponibile, Utils.formatPrice(longToDouble(totTaxable))), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.taxes), Utils.formatPrice(longToDouble(totTaxes))), 0);
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.lordo), Utils.formatPrice(longToDouble(totGross))), 0);
        pd.addBlankLines(1);

        return pd;
    }

    /**
     * Financial values of type 1 are treated as money and pass through longToDouble. Any other
     * type prints the raw long, so a count of 12 prints as "12".
     */
    private PrintableDocument getFinancialsDetail(ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        for (ChiusuraDataFinancial financial : data.financials) {
            String value = "" + financial.value;
            if (financial.type == 1)
                value = Utils.formatPrice(longToDouble(financial.value));
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(financial.description, value), 0);
        }
        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Builds a category tree from flat lists. Categories are grouped by father_category_index and
     * products by category_index, and printing starts from the group under father index 0. The
     * section, title included, is printed only when at least one category exists.
     */
    private PrintableDocument getSoldDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        if (data.categories.size() > 0) {
            HashMap<Integer, ArrayList<ChiusuraDataCategory>> categoriesByFathersIndex = new HashMap<Integer, ArrayList<ChiusuraDataCategory>>();
            for (ChiusuraDataCategory category : data.categories) {
                ArrayList<ChiusuraDataCategory> categories = categoriesByFathersIndex.get(category.father_category_index);
                if (categories == null)
                    categories = new ArrayList<ChiusuraDataCategory>();
                categories.add(category);
                // The put matters only the first time, when a new list is stored; later puts store
                // the same list again.
                categoriesByFathersIndex.put(category.father_category_index, categories);
            }
            HashMap<Integer, ArrayList<ChiusuraDataProduct>> productsByCategoryIndex = new HashMap<Integer, ArrayList<ChiusuraDataProduct>>();
            String indent = "";
            if (data.products != null && data.products.size() > 0) {
                for (ChiusuraDataProduct product : data.products) {
                    ArrayList<ChiusuraDataProduct> products = productsByCategoryIndex.get(product.category_index);
                    if (products == null)
                        products = new ArrayList<ChiusuraDataProduct>();
                    products.add(product);
                    productsByCategoryIndex.put(product.category_index, products);
                }
                // With products present, root categories get a ">" prefix so they stand out from
                // the unprefixed product lines. Without products, root lines start with just the
                // space.
                indent = ">";
            }

            addSectionTitle(pd, c.getString(R.string.items_sold).toUpperCase());
            addCategoriesDetails(pd, categoriesByFathersIndex.get(0), indent, categoriesByFathersIndex, productsByCategoryIndex);
        }
        return pd;
    }

    /**
     * Prints categories depth-first: each category line, then its products, then its child
     * categories one ">" deeper. For example, root "Drinks" with product "Cola" and child "Hot"
     * prints "> 3 Drinks", "2 Cola", a blank line, then ">> 1 Hot". It expects father links that
     * form a tree below index 0.
     */
    private void addCategoriesDetails(PrintableDocument pd,
                                      ArrayList<ChiusuraDataCategory> categories,
                                      String indent,
                                      HashMap<Integer, ArrayList<ChiusuraDataCategory>> categoriesByFathersIndex,
                                      HashMap<Integer, ArrayList<ChiusuraDataProduct>> productsByCategoryIndex) {
        for (ChiusuraDataCategory category : categories) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(indent + " " + category.quantity + " " + category.description, Utils.formatPrice(longToDouble(category.value))), 0);
            ArrayList<ChiusuraDataCategory> children = categoriesByFathersIndex.get(category.category_index);

            addProductsDetails(pd, category, productsByCategoryIndex);

            if (children != null) {
                addCategoriesDetails(pd,
                        children,
                        indent + ">",
                        categoriesByFathersIndex,
                        productsByCategoryIndex);
            }
        }
    }

    /**
     * Categories with no products print nothing here, not even the trailing blank line.
     */
    private void addProductsDetails(PrintableDocument pd, ChiusuraDataCategory category, HashMap<Integer, ArrayList<ChiusuraDataProduct>> productsByCategoryIndex) {
        if (productsByCategoryIndex.get(category.category_index) != null) {
            for (ChiusuraDataProduct product : productsByCategoryIndex.get(category.category_index)) {
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(product.quantity + " " + product.description, Utils.formatPrice(longToDouble(product.value))), 0);
            }
            pd.addBlankLines(1);
        }
    }

    /**
     * The "000" pattern pads each operator quantity to at least three digits: 7 prints as "007",
     * and 1234 stays "1234".
     */
    private PrintableDocument getOperatorSalesDetail(Context c, ChiusuraData data) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("000");
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.operators).toUpperCase());

        for (ChiusuraDataOperator operator : data.operatorsSales) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(formatter.format((double) operator.quantity) + " " + operator.name, Utils.formatPrice(longToDouble(operator.value))), 0);
        }
        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Lays out operator order totals exactly like getOperatorSalesDetail, under a different title
     * and using data.operatorsOrders.
     */
    private PrintableDocument getOperatorOrdersDetail(Context c, ChiusuraData data) {
        DecimalFormat formatter = new DecimalFormat();
        formatter.applyPattern("000");
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.ordinato).toUpperCase());

        for (ChiusuraDataOperator operator : data.operatorsOrders) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(formatter.format((double) operator.quantity) + " " + operator.name, Utils.formatPrice(longToDouble(operator.value))), 0);
        }
        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Commission lines carry only the operator name and amount, with no quantity.
     */
    private PrintableDocument getOperatorCommissionsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.provvigione).toUpperCase());

        // This reads operatorsCommissions, which the null check in buildBaseReport
        // covers.
        for (ChiusuraDataOperator operator : data.operatorsCommissions) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(operator.name, Utils.formatPrice(longToDouble(operator.value))), 0);
        }
        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Each movement puts the operator name on the left, and the description plus the amount on the
     * right. The sub-title reuses the operators label.
     */
    private PrintableDocument getDrawerMovementsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.operators).toUpperCase());

        for (ChiusuraDataDrawerMovement movement : data.drawerMovements) {
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(movement.operator_name, movement.description + " " + Utils.formatPrice(longToDouble(movement.value))), 0);
        }
        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Collects every entry whose reason is PERSONAL or GIFT from the before-sale list, the
     * cancelled-document list and the cancelled-line list. One count and one total cover all three
     * sources, even when some sub-blocks are not printed.
     */
    private PrintableDocument getCancellationsPersonalDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.autoconsumo).toUpperCase());

        long cancellationsTotal = 0;
        int cancellationsCount = 0;

        // TYPE_PERSONAL 5 TYPE_GIFT 4
        for (ChiusuraDataCancellationBeforeSell cancellationBeforeSell : data.cancellationsBeforeSell) {
            if (cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(
                        Utils.getCompactTimeString(cancellationBeforeSell.timestamp) + "  " +
                                cancellationBeforeSell.quantity + " X " + cancellationBeforeSell.description,
                        Utils.formatPrice(longToDouble(cancellationBeforeSell.value))
                ), 0);
                cancellationsTotal += cancellationBeforeSell.value;
                cancellationsCount++;
            }
        }

        // After-sale entries are buffered in their own documents, so each label is printed only
        // when at least one entry matched.
        PrintableDocument afterSellGratuityDoc = new PrintableDocument();
        int afterSellGratuityCount = 0;
        for (ChiusuraDataCancellationAfterSellDoc cancellationAfterSellDoc : data.cancellationsAfterSellDocs) {
            if (cancellationAfterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellationAfterSellDoc.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                afterSellGratuityDoc.addLine(PrintUtils.getTwoInOneLinePrintable(
                        "#" + cancellationAfterSellDoc.doc_num + " " + cancellationAfterSellDoc.description,
                        Utils.formatPrice(longToDouble(cancellationAfterSellDoc.value))
                ), 0);
                cancellationsTotal += cancellationAfterSellDoc.value;
                cancellationsCount++;
                afterSellGratuityCount++;
            }
        }
        if (afterSellGratuityCount > 0) {
            pd.addLine(c.getString(R.string.gratuity));
            pd.addDoc(afterSellGratuityDoc);
        }

        PrintableDocument afterSellGiftDoc = new PrintableDocument();
        int afterSellGiftCount = 0;
        for (ChiusuraDataCancellationAfterSellItem cancellationAfterSellItem : data.cancellationsAfterSellItems) {
            if (cancellationAfterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellationAfterSellItem.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT) {
                afterSellGiftDoc.addLine(PrintUtils.getTwoInOneLinePrintable(
                        "#" + cancellationAfterSellItem.doc_num + " " + cancellationAfterSellItem.description,
                        Utils.formatPrice(longToDouble(cancellationAfterSellItem.value))
                ), 0);
                cancellationsTotal += cancellationAfterSellItem.value;
                cancellationsCount++;
                afterSellGiftCount++;
            }
        }
        if (afterSellGiftCount > 0) {
            pd.addLine(c.getString(R.string.reopened));
            pd.addDoc(afterSellGiftDoc);
        }

        // The footer is printed even when nothing matched, showing 0 items and a zero amount.
        pd.addLine(" ");
        pd.addLine(c.getString(R.string.totale_interno) + ":");
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(cancellationsCount)));
        pd.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(cancellationsTotal))));

        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Handles before-sale cancellations other than PERSONAL and GIFT, sorted into complaint,
     * broken and delete groups. An entry whose reason matches none of the three cases still adds
     * to the count and total but gets no printed line.
     */
    private PrintableDocument getCancellationsBeforeSellDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        PrintableDocument deleteDoc = new PrintableDocument();
        PrintableDocument broken = new PrintableDocument();
        PrintableDocument complaint = new PrintableDocument();

        long cancellationsTotal = 0;
        int cancellationsCount = 0;

        for (ChiusuraDataCancellationBeforeSell cancellationBeforeSell : data.cancellationsBeforeSell) {
            if (cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellationBeforeSell.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                continue;

            String doc = PrintUtils.getTwoInOneLinePrintable(
                    Utils.getCompactTimeString(cancellationBeforeSell.timestamp) + "  " +
                            cancellationBeforeSell.quantity + " X " + cancellationBeforeSell.description,
                    Utils.formatPrice(longToDouble(cancellationBeforeSell.value))
            );

            cancellationsTotal += cancellationBeforeSell.value;
            cancellationsCount++;

            switch (cancellationBeforeSell.cancellation_reason) {
                case POSBillItem.ITEM_REMOVE_REASON_DELETE:
                    deleteDoc.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
                    broken.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
                    complaint.addLine(doc, 0);
                    break;
            }
        }

        // The groups print in complaint, broken, delete order regardless of the order they were
        // collected in; an empty group shows only its dashed label.
        addSectionTitle(pd, c.getString(R.string.storni).toUpperCase());
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.complaint) + " ----");
        pd.addDoc(complaint);
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.broken) + " ----");
        pd.addDoc(broken);
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.delete) + " ----");
        pd.addDoc(deleteDoc);
        pd.addLine(" ");

        pd.addLine(c.getString(R.string.totale_cancellazioni) + ":");
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(cancellationsCount)));
        pd.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(cancellationsTotal))));

        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Lists cancelled documents, then cancelled lines, under separate titles, both skipping
     * PERSONAL and GIFT. The placeholder " ----" appears only when a source list is empty, so a
     * list holding only skipped reasons leaves its title with no lines. One total covers both
     * lists.
     */
    private PrintableDocument getCancellationsAfterSellDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        addSectionTitle(pd, c.getString(R.string.conti_annullati).toUpperCase());
        long cancelledTotal = 0;
        int cancelledCount = 0;
        if (data.cancellationsAfterSellDocs.size() > 0) {
            for (ChiusuraDataCancellationAfterSellDoc cancellation : data.cancellationsAfterSellDocs) {
                if (cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                    continue;
                String doc = PrintUtils.getTwoInOneLinePrintable("#" + cancellation.doc_num + "  " + cancellation.description, Utils.formatPrice(longToDouble(cancellation.value)));
                cancelledTotal += cancellation.value;
                cancelledCount++;
                pd.addLine(doc, 0);
            }
        } else
            pd.addLine(" ----", 0);

        addSectionTitle(pd, c.getString(R.string.righe_annullate).toUpperCase());
        if (data.cancellationsAfterSellItems.size() > 0) {
            for (ChiusuraDataCancellationAfterSellItem cancellation : data.cancellationsAfterSellItems) {
                if (cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_PERSONAL || cancellation.cancellation_reason == POSBillItem.ITEM_REMOVE_REASON_GIFT)
                    continue;
                String doc = PrintUtils.getTwoInOneLinePrintable("#" + cancellation.doc_num + "  " + cancellation.description, Utils.formatPrice(longToDouble(cancellation.value)));
                cancelledTotal += cancellation.value;
                cancelledCount++;
                pd.addLine(doc, 0);
            }
        } else
            pd.addLine(" ----", 0);

        pd.addLine(c.getString(R.string.storno_totale) + ":");
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(cancelledCount)));
        pd.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(cancelledTotal))));

        pd.addBlankLines(1);
        return pd;
    }

    /**
     * Summarizes bills still open: count, covers when positive, and value, followed by their
     * cancellations. On fiscal builds, only DELETE entries are counted and only the delete group
     * is printed. Otherwise five reason groups are printed, and an unknown reason is counted but
     * not shown.
     */
    private PrintableDocument getOpenedBillsCancellationsDetail(Context c, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        PrintableDocument deleteDoc = new PrintableDocument();
        PrintableDocument brokenDoc = new PrintableDocument();
        PrintableDocument complaintDoc = new PrintableDocument();
        PrintableDocument giftDoc = new PrintableDocument();
        PrintableDocument personalDoc = new PrintableDocument();

        long cancellationsTotal = 0;
        int cancellationsCount = 0;

        for (ChiusuraDataCancellationBeforeSell cancellationBeforeSell : data.openedBillsCancellations) {
            if(Platform.isFiscalVersion() && cancellationBeforeSell.cancellation_reason != POSBillItem.ITEM_REMOVE_REASON_DELETE) {
                continue;
            }
            String doc = PrintUtils.getTwoInOneLinePrintable(
                    Utils.getCompactTimeString(cancellationBeforeSell.timestamp) + "  " +
                            cancellationBeforeSell.quantity + " X " + cancellationBeforeSell.description,
                    Utils.formatPrice(longToDouble(cancellationBeforeSell.value))
            );

            cancellationsTotal += cancellationBeforeSell.value;
            cancellationsCount++;

            switch (cancellationBeforeSell.cancellation_reason) {
                case POSBillItem.ITEM_REMOVE_REASON_DELETE:
                    deleteDoc.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
                    brokenDoc.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
                    complaintDoc.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                    giftDoc.addLine(doc, 0);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                    personalDoc.addLine(doc, 0);
                    break;
            }
        }

        addSectionTitle(pd, c.getString(R.string.conti_aperti).toUpperCase());
        pd.addLine(c.getString(R.string.bills) + ": " + data.opened_bills_num);
        if(data.opened_bills_coperti > 0)
            pd.addLine(c.getString(R.string.coperti) + ": " + data.opened_bills_coperti);
        pd.addLine(c.getString(R.string.total) + ": " + Utils.formatPrice(longToDouble(data.opened_bills_value)));
        pd.addBlankLines(1);

        pd.addLine(c.getString(R.string.storni));

        // This block holds the four non-delete groups. The blank line and delete group after it
        // print in both cases.
        if (!Platform.isFiscalVersion()) {
        pd.addLine(" ");
        pd.addLine("---- " + c.getString(R.string.personal) + " ----");
        pd.addDoc(personalDoc);
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.gift) + " ----");
        pd.addDoc(giftDoc);
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.complaint) + " ----");
        pd.addDoc(complaintDoc);
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.broken) + " ----");
        pd.addDoc(brokenDoc);
        }
        pd.addLine(" ");

        pd.addLine("---- " + c.getString(R.string.delete) + " ----");
        pd.addDoc(deleteDoc);
        pd.addLine(" ");

        pd.addLine(c.getString(R.string.totale_cancellazioni) + ":");
        pd.addLine(PrintUtils.getTwoInOneLinePrintable(c.getString(R.string.items), Integer.toString(cancellationsCount)));
        pd.addLine(PrintUtils.getTwoInOneLinePrintable("" + Utils.getCurrency(), Utils.formatPrice(longToDouble(cancellationsTotal))));
        pd.addBlankLines(1);

        return pd;
    }


    /**
     * Assembles a complete X report: header, title, body and footer. The title reads as a report
     * only for fiscal annex reports, and as the daily reading otherwise. Annex reports skip the
     * numbered footer line, but every X report ends with the cash register ID line.
     */
    public PrintableDocument buildXReport(Context context, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        pd.addDoc(getHeaderDetail(data));

        // The format codes are set around the title and then switched for the body, so the order
        // of these appendFormat calls and the title line matters.
        pd.appendFormat(4);
        if(Platform.isFiscalVersion() && data.print_annex_report)
            pd.addLine(context.getString(R.string.report).toUpperCase(), 10);
        else
            pd.addLine(context.getString(R.string.lettura_giornaliera).toUpperCase(), 10);
        pd.addBlankLines(1);
        pd.appendFormat(0);

        pd.appendFormat(9);
        pd.addDoc(buildBaseReport(context, data));

        if (!data.print_annex_report) {
            if (Platform.isFiscalVersion()) {
                pd.addBlankLines(1);
                // The number is zero-padded to four digits, so 7 prints as "#0007". Fiscal builds
                // stamp the current date and time, while non-fiscal builds use data.timestamp.
                pd.addLine(PrintUtils.getTwoInOneLinePrintable("#" + String.format("%04d", data.number), Utils.getDateTimeString(false)), 0);
            } else
                pd.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.lettura_giornaliera) + " " + data.number, Utils.getDateTimeString(data.timestamp)), 0);
        }
        pd.addLine(Utils.getCashRegisterIDLabel(context) + data.fiscal_id);

        return pd;
    }

    /**
     * Assembles a complete Z report. Non-fiscal builds use the format-coded reset title, and
     * fiscal builds use a plain report line. It finishes with the register line and then calls
     * addZReportContentHook last, so an override can append after everything else.
     */
    public PrintableDocument buildZReport(Context context, ChiusuraData data) {
        PrintableDocument pd = new PrintableDocument();

        pd.addDoc(getHeaderDetail(data));

        if(!Platform.isFiscalVersion()) {
            pd.appendFormat(4);
            pd.addLine(context.getString(R.string.azzeramento_giornaliero).toUpperCase(), 10);
            pd.addBlankLines(1);
            pd.appendFormat(0);
            pd.appendFormat(9);
        } else {
            pd.addLine(context.getString(R.string.report), new int[] {10, 4});
            pd.addBlankLines(1);
        }
        pd.addDoc(buildBaseReport(context, data));

        // The closure index is zero-padded to four digits, so 12 prints as "0012". It is omitted
        // on fiscal builds and under the customization flag.
        if(!Platform.isFiscalVersion() && !Customization.isAdytech()) {
            pd.addLine(" ");
            pd.addLine(PrintUtils.getTwoInOneLinePrintable(context.getString(R.string.chiusura_fiscale_n).toUpperCase(), ""+String.format("%04d", data.index)));
        }

        if(!Platform.isFiscalVersion()) {
            pd.addBlankLines(1);
            pd.addLine(PrintUtils.getTwoInOneLinePrintable("#" + String.format("%04d", data.number), Utils.getDateTimeString(data.timestamp)), 0);
        }
        pd.addLine(context.getString(R.string.cash_register) + " #" + data.fiscal_id);

        addZReportContentHook(pd, data.operator_id);

        return pd;
    }

    /**
     * Every stored amount is a long scaled by 1000, so 12500 becomes 12.5 before price formatting.
     * Doing the division in double keeps the fractional part.
     */
    private double longToDouble(long operand) {
        return (operand / 1000.0);
    }

    // hooks
    public void addZReportContentHook(PrintableDocument pd, int operator_id) {}

    /**
     * What an app adds above and below its closure documents.
     */
    public interface PrintableDocHeaderFooterHandler {
        void addHeader(PrintableDocument doc);

        void addFooter(PrintableDocument doc);
    }

}
