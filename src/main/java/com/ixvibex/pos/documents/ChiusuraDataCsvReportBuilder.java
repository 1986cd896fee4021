/*
 * Turns a ChiusuraData into a CSVReport. build sets the report type and progressive number,
 * appends header rows for operator, sales split, sales and grand total, then hands each detail
 * section to a private helper. Each helper loops over one list of ChiusuraData and adds one row
 * per entry, converting amounts from thousandths with Utils.getDoubleFromThousandths and
 * formatting them with Utils.formatPrice. A section is skipped when its list is null or its
 * guarding scalar is -1, so rows appear only for data that is present. The first argument of
 * addLine is a fixed number per section and is passed through to CSVReport.
 */
package com.ixvibex.pos.documents;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.electronicjournal.CSVReport;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Utils;

public class ChiusuraDataCsvReportBuilder {

    /**
     * Adds one two-column row per payment: the count and description joined by a space, then the
     * amount. For example, quantity 3, "Cash" and value 12500 give "3 Cash" and formatPrice(12.5).
     */
    private void addTendersDetail(CSVReport report, ChiusuraData chiusuraData){
        for (ChiusuraDataPayment payment : chiusuraData.payments) {
            report.addLine(2, new String[]{
                    payment.quantity + " " + payment.description,
                    Utils.formatPrice(Utils.getDoubleFromThousandths(payment.value))
            });
        }
    }

    /**
     * Adds five columns per rate: description, ateco, taxable, tax and gross. Gross is taxable+tax
     * summed in thousandths before conversion, so 10000 and 2200 give 12.2.
     */
    private void addVatsDetail(CSVReport report, ChiusuraData chiusuraData){
        for (ChiusuraDataVat vat : chiusuraData.vats) {
            report.addLine(5, new String[]{
                    vat.description,
                    vat.ateco,
                    Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable+vat.tax))
            });
        }
    }

    /**
     * Rows have four values with no ateco column. Entries with vat_index 0 print a literal "0" for
     * tax and gross, while other entries compute both as addVatsDetail does. build calls this
     * whenever vouchers_issued_num >= 0, so voucherVats must then be non-null or the loop throws
     * NullPointerException.
     */
    private void addVoucherVatsDetail(CSVReport report, ChiusuraData chiusuraData){
        for (ChiusuraDataVat vat : chiusuraData.voucherVats) {
            if(vat.vat_index == 0){
                report.addLine(5, new String[]{
                        vat.description,
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)),
                        "0",
                        "0"
                });
            } else {
                report.addLine(5, new String[]{
                        vat.description,
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)),
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)),
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable+vat.tax))
                });
            }
        }
    }

    /**
     * Uses the same layout and vat_index 0 rule as addVoucherVatsDetail, but over nfcCardVats. Its
     * guard in build is only nfc_cards_issued_num >= 0, so the list must be non-null by then.
     */
    private void addNfcCardVatsDetail(CSVReport report, ChiusuraData chiusuraData){
        for (ChiusuraDataVat vat : chiusuraData.nfcCardVats) {
            if(vat.vat_index == 0){
                report.addLine(5, new String[]{
                        vat.description,
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)),
                        "0",
                        "0"
                });
            } else {
                report.addLine(5, new String[]{
                        vat.description,
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable)),
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.tax)),
                        Utils.formatPrice(Utils.getDoubleFromThousandths(vat.taxable+vat.tax))
                });
            }
        }
    }

    /**
     * Writes one description/value row per entry, and every value is formatted as a price from
     * thousandths whatever the entry's type field holds.
     */
    private void addFinancialsDetail(CSVReport report, ChiusuraData chiusuraData){
        for(ChiusuraDataFinancial founacial : chiusuraData.financials){
            report.addLine(1, new String[]{
                    founacial.description,
                    Utils.formatPrice(Utils.getDoubleFromThousandths(founacial.value))
            });
        }
    }

    /**
     * Writes three columns per category: the quantity as text, the description and the formatted
     * value.
     */
    private void addCategoriesDetail(CSVReport report, ChiusuraData chiusuraData){
        for(ChiusuraDataCategory category : chiusuraData.categories){
            report.addLine(3, new String[]{
                    Integer.toString(category.quantity),
                    category.description,
                    Utils.formatPrice(Utils.getDoubleFromThousandths(category.value))
            });
        }

    }

    /**
     * Writes the operator name in the first cell, and the description and formatted amount joined
     * in the second.
     */
    private void addDrawerMovementsDetail(CSVReport report, ChiusuraData chiusuraData){

        for(ChiusuraDataDrawerMovement drawerMovement : chiusuraData.drawerMovements){
            report.addLine(2, new String[]{
                    drawerMovement.operator_name,
                    drawerMovement.description + " "
                            + Utils.formatPrice(Utils.getDoubleFromThousandths(drawerMovement.value))
            });
        }

    }

    public CSVReport build(Context context, ChiusuraData chiusuraData){

        CSVReport report = new CSVReport(context);
        // Z reports get type 1; every other report type gets 2.
        if(chiusuraData.type == ChiusuraData.TYPE_Z_REPORT)
            report.setType(1);
        else
            report.setType(2);
        report.setProgressivo(chiusuraData.number);

        // The operator row appears only when the report is filtered to one operator.
        if(chiusuraData.operatorFilter != null){
            report.addLine(1, new String[]{
                    context.getString(R.string.operator).toUpperCase(),
                    chiusuraData.operatorFilter.name
            });
        }

        // -1 means the sales are not split into internal and external
        if(chiusuraData.sales_internal != -1L) {
            report.addLine(1, new String[]{
                    context.getString(R.string.internal_sales).toUpperCase(),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraData.sales_internal))
            });
        }

        if(chiusuraData.sales_external != -1L) {
            report.addLine(1, new String[]{
                    context.getString(R.string.external_sales).toUpperCase(),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraData.sales_external))
            });
        }

        report.addLine(1, new String[]{
                context.getString(R.string.sales).toUpperCase(),
                Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraData.sales))
        });

        // The grand total row needs all four conditions: the Customization check false, no
        // operator filter, a Z report or a non-fiscal platform, and a value other than -1. For
        // example, an X report on a fiscal platform never shows it.
        if(!Customization.isAdytech() &&
                chiusuraData.operatorFilter == null &&
                (chiusuraData.type == ChiusuraData.TYPE_Z_REPORT ||
                        !Platform.isFiscalVersion()) &&
                (chiusuraData.grand_total != -1L)) {
            report.addLine(1, new String[]{
                    context.getString(R.string.gran_totale).toUpperCase(),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraData.grand_total))
            });
        }

        if(chiusuraData.payments != null)
            addTendersDetail(report, chiusuraData);

        if(chiusuraData.vats != null)
            addVatsDetail(report, chiusuraData);

        // The voucher and NFC sections depend on their issued counts rather than on a null check
        // of their lists; a count of -1 drops the section.
        if(chiusuraData.vouchers_issued_num >= 0)
            addVoucherVatsDetail(report, chiusuraData);

        if(chiusuraData.nfc_cards_issued_num >= 0)
            addNfcCardVatsDetail(report, chiusuraData);

        if(chiusuraData.financials != null)
            addFinancialsDetail(report, chiusuraData);

        if(chiusuraData.categories != null)
            addCategoriesDetail(report, chiusuraData);

        // Drawer movements print only when a cash-in-drawer total exists, and they come before it,
        // so the total row closes the section.
        if(chiusuraData.cash_in_drawer != -1L) {

            if(chiusuraData.drawerMovements != null)
                addDrawerMovementsDetail(report, chiusuraData);

            report.addLine(2, new String[]{
                    context.getString(R.string.cash_in_drawer),
                    Utils.formatPrice(Utils.getDoubleFromThousandths(chiusuraData.cash_in_drawer))
            });
        }

        return report;
    }
}
