/*
 * Builds the data rows of a cash-register closing report, each method running one SQL query or
 * list loader and turning its rows into a list of ChiusuraData* objects. Amounts are converted
 * with Utils.getTousandthsFromDouble or getThousandthsFromFloat. Most queries keep only documents
 * with doc_chiusura_id = 0 and, when an operator is given, that operator's documents. Most methods
 * read Static.dataBase directly. The orders, commissions and service-charge methods go through
 * SwitchableDB instead: they connect and disconnect around the query when it is remote, and return
 * a single OFFLINE row when the connection fails.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.tickets.CollectedTicketList;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoHelper;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.payments.PaymentGroups;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.data.StornoDocList;
import com.ixvibex.pos.utils.data.StornoItemList;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Abstract base with no fields of its own, so every call starts from nothing. The only inputs
 * shared between calls are the global Static.dataBase, Static.fiscalPrinter, Configs, Platform and
 * Customization settings, so two calls in a row can differ only if those change.
 */
public abstract class BasicReportBuilder {
    /**
     * Returns one row per distinct payment description and payment id among the open-period
     * documents, ordered by payment id. Each row holds the summed amount and the number of payment
     * lines. Document types 4, 8, 18 and 19 are left out, and so are payment lines with a NULL
     * description. When a second currency is enabled, each query row is followed by an extra row
     * under payment group 1, so the list then holds two entries per query row.
     */
    protected ArrayList<ChiusuraDataPayment> getTendersDetail(Operator filteredOperator) {
        ArrayList<ChiusuraDataPayment> chiusuraDataPaymentList = new ArrayList<ChiusuraDataPayment>();

        // multiplier applied to credit note payments, depending on the fiscal mode
        int rtOpen=-1;
        // Three possible values reach the SQL as a literal number: -1 outside the fiscal version,
        // 0 with an RT fiscal printer and 1 with any other fiscal printer. For a 10.00 credit-note
        // payment this adds -10.00, 0.00 or +10.00 to its tender total.
        if(!Platform.isFiscalVersion())
            rtOpen = -1;
        else if(Platform.isFiscalVersion() && Static.fiscalPrinter.isRT())
            rtOpen = 0;
        else rtOpen = 1;

        String sql = "SELECT ";
        // Credit notes linked to a summary document (doc_riepilogativa_id != 0) contribute 0.
        // Other credit notes are scaled by rtOpen, and every other document type counts at face
        // value. The same CASE is repeated for the second-currency column, so both totals treat
        // each document alike.
        sql += "  SUM(CASE WHEN (doc_type=6 and doc_riepilogativa_id=0) then payments_doc_value * "+rtOpen+
        		"  WHEN (doc_type=6 AND doc_riepilogativa_id!=0) then 0  else payments_doc_value end) as payments_doc_value," +
        		"payments_doc_desc,payments_doc_payment_id,";
        sql += " SUM(CASE WHEN (doc_type=6 and doc_riepilogativa_id=0) then doc_pagamento_seconda_valuta * "+rtOpen+
            " WHEN (doc_type=6 AND doc_riepilogativa_id!=0) then 0  else doc_pagamento_seconda_valuta end) as second_currency, count(payments_doc_desc) as quantity";
        // The inner join produces one row per payment line, so count(payments_doc_desc) counts
        // payment lines rather than documents. A document paid with two lines of the same tender
        // adds 2 to that tender's quantity.
        sql += " FROM documenti INNER JOIN payments_doc ON documenti._id = payments_doc.payments_doc_row_id ";
        sql += "WHERE doc_type!=4 AND ";
        sql += "doc_chiusura_id = 0";
        sql += " and ";
        sql += " doc_type!=8 ";
        sql += " and ";
        sql += " doc_type!=19 ";
        sql += " and ";
        sql += " doc_type!=18 ";
        sql += " and payments_doc_desc is not null ";
        // The operator id is concatenated into the SQL as an integer literal. The same filter is
        // added the same way in most methods below.
        if (filteredOperator != null)
            sql += " AND doc_operator_id = " + filteredOperator.getId().intValue();

        sql += " GROUP BY payments_doc_desc,payments_doc_payment_id";
        sql += " ORDER BY payments_doc_payment_id";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        // Payment groups are loaded once, before the loop. Only the second-currency branch uses
        // them, and it dereferences paymentGroups.get(1) for every row, so that group must exist
        // whenever a second currency is enabled.
        PaymentGroups paymentGroups = new PaymentGroups();
        paymentGroups.readFromDB();

        while (cursor.moveToNext()) {
            ChiusuraDataPayment chiusuraDataPayment = new ChiusuraDataPayment();
            chiusuraDataPayment.payment_index =
                    cursor.getInt(cursor.getColumnIndex("payments_doc_payment_id"));
            chiusuraDataPayment.description =
                    cursor.getString(cursor.getColumnIndex("payments_doc_desc"));
            chiusuraDataPayment.value =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("payments_doc_value")));
            chiusuraDataPayment.quantity =
                    cursor.getInt(cursor.getColumnIndex("quantity"));
            chiusuraDataPaymentList.add(chiusuraDataPayment);

            if (Utils.secondCurrencyEnabled()) {
                PaymentGroups.PaymentGroup pgroup = paymentGroups.get(1);

                // The second-currency sum is read with getFloat and stored in a separate
                // ChiusuraDataPayment. That row is labelled with the group name followed by
                // Utils.getSecondCurrency(), and its quantity repeats the payment-line count of
                // the main row.
                double amount2 = cursor.getFloat(cursor.getColumnIndex("second_currency"));
                ChiusuraDataPayment data = new ChiusuraDataPayment();
                data.payment_index = pgroup.index;
                data.description = pgroup.name + " " + Utils.getSecondCurrency();
                data.value = Utils.getTousandthsFromDouble(amount2);
                data.quantity = cursor.getInt(cursor.getColumnIndex("quantity"));
                chiusuraDataPaymentList.add(data);
            }
        }

        cursor.close();
        return chiusuraDataPaymentList;
    }


    /**
     * Ordinary VAT breakdown: the query of getXML7VatsDetail limited to documents whose
     * doc_split_payment is 0.
     */
    protected ArrayList<ChiusuraDataVat> getVatsDetail(Context sContext, Operator filteredOperator) {
        return getXML7VatsDetail(sContext, filteredOperator, false);
    }

    /**
     * An inner query sums vat_doc_gross per VAT index and ateco code, and the outer select derives
     * taxable and tax from that gross. Documents of types 4, 5 and 16 are dropped, as are
     * documents with doc_storno_reason other than 0. For type 15 documents, rows with
     * vat_doc_product_type 1 are dropped too. Those type 5 and type 15/product-type-1 cases are
     * what getNonRiscossoServiziVats selects instead. splitPayment picks documents with
     * doc_split_payment 1 or 0. Every row gets group 1.
     */
    protected ArrayList<ChiusuraDataVat> getXML7VatsDetail(Context sContext,
                                                           Operator filteredOperator, boolean splitPayment) {
        ArrayList<ChiusuraDataVat> chiusuraDataVatList =
                new ArrayList<ChiusuraDataVat>();

        VatTable vatTable = new VatTable();
        String sqlFields = "vvv.vat_doc_ateco as ateco, vvv.vat_doc_index as indice, vat_doc_rate as aliquota, vvv.vat_doc_natura as natura, ";
        // The gross is split back into its parts. For a gross of 122 at rate 22, imponibile = 122
        // / 1.22 = 100 and tasse = 122 * 22 / 122 = 22, so the two always add back up to lordo.
        sqlFields += "vvv.lordo / (1 + vvv.vat_doc_rate / 100)imponibile,vvv.lordo * (vvv.vat_doc_rate/(100 + vvv.vat_doc_rate)) tasse,";
        sqlFields += "vvv.lordo as lordo ";
        String innerFields = " FROM (SELECT vd.vat_doc_ateco, vd.vat_doc_index, vd.vat_doc_natura, vd.vat_doc_rate, SUM( vd.vat_doc_gross ) lordo";
        String tablesJoin1 = " FROM documenti d2  JOIN vat_doc vd on d2._id= vd.vat_doc_row_id";
        String tableWhere = " WHERE (doc_type!=4 AND "+ "doc_chiusura_id" + " = 0";
        tableWhere += " AND ";
        tableWhere += " doc_type!=16 ";
        tableWhere += " AND ";
        tableWhere += " doc_storno_reason=0";
        tableWhere += " AND ";
        tableWhere += " doc_type!=5 ";
        tableWhere += " AND ";
        tableWhere += " (doc_type <> 15 OR (doc_type = 15 AND vat_doc_product_type <> 1)) ";
        if(filteredOperator != null)
            tableWhere += " AND doc_operator_id = " + filteredOperator.getId().intValue();
        tableWhere += " AND doc_split_payment = "+(splitPayment?1:0);
        tableWhere += ")";
        // Because the inner query groups by index and ateco, one result row appears for each VAT
        // index within each ateco code. The same index can therefore occur several times in the
        // list, once per ateco.
        String sql = "SELECT " + sqlFields + innerFields + tablesJoin1 + tableWhere + " group by vd.vat_doc_index , vd.vat_doc_ateco) vvv";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
            chiusuraDataVat.group = 1;
            chiusuraDataVat.ateco =
                    cursor.getString(cursor.getColumnIndex("ateco"));
            chiusuraDataVat.vat_index =
                    cursor.getInt(cursor.getColumnIndex("indice"));
            // The rate is read twice: once scaled by vatToLong for vat_value, and once formatted
            // by Utils.formatPercent for the description text built below.
            chiusuraDataVat.vat_value = vatToLong(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            String aliquotaPercent = Utils.formatPercent(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            chiusuraDataVat.taxable =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("imponibile")));
            chiusuraDataVat.tax =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("tasse")));

            int vatIndex = chiusuraDataVat.vat_index;
            String descrittore_iva = Configs.commercial_tax_name;
            // On the fiscal version, indexes above MAX_PROGRAMMABLE_VAT are not ordinary rates.
            // Indexes MAX+1 to MAX+6 select entries 0 to 5 of
            // R.array.natura_esenzione_iva_descr_printf, so index MAX+3 reads entry 2. Every index
            // from MAX+7 upward gets the ventilation label, so the array needs at least six
            // entries.
            if(Platform.isFiscalVersion() && vatIndex > RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT) {
                if (vatIndex < RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 7) {
                    chiusuraDataVat.description = sContext.getResources().getStringArray(R.array.natura_esenzione_iva_descr_printf)[vatIndex - RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT - 1];
                }
                else // remaining indexes: ventilation
                    chiusuraDataVat.description = "Ventilazione";
            } else {
                // Otherwise the label is the configured tax name, then a middle part, then the
                // formatted rate. The middle part is the VAT table's descriptor for this index
                // only outside the fiscal version with stampa_descrittore_iva set. In every other
                // case it is the bare index number.
                if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva)
                    chiusuraDataVat.description = descrittore_iva + " " + vatTable.getVatDescriptorByVatIndex(chiusuraDataVat.vat_index) + " "+ aliquotaPercent;
                else
                    chiusuraDataVat.description = descrittore_iva + " " + vatIndex + " " + aliquotaPercent;
            }
            chiusuraDataVatList.add(chiusuraDataVat);
        }

        cursor.close();
        return chiusuraDataVatList;
    }

    /**
     * Splits the share of each open document paid with vouchers (doc_vouchers) across that
     * document's VAT buckets, producing group-2 rows. One aggregate query returns eight sums.
     * Column 0 is the exempt amount doc_iva_esente, and columns 1 to 7 are doc_iva1 to doc_iva7,
     * each increased by the matching doc_tax_n from the left-joined doc_tax row.
     */
    protected ArrayList<ChiusuraDataVat> getVoucherVatsDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataVat> chiusuraDataVatList =
                new ArrayList<ChiusuraDataVat>();

        VatTable vatTable = VatTable.create();

        double taxable[] = new double[vatTable.size()];
        double tax[] = new double[vatTable.size()];
        double totals[] = new double[vatTable.size()];

        // Each bucket is multiplied by doc_vouchers divided by the document's gross, which is
        // doc_totale (negated for credit notes) plus all seven taxes. Example: doc_totale 100 with
        // tax 22 gives a divisor of 122. With doc_iva1 100 and doc_tax_1 22, doc_vouchers 61 adds
        // 122 * 61 / 122 = 61 to column 1. ifnull stops a document without a doc_tax row from
        // making its terms NULL.
        String sql = "SELECT " +
                "SUM(doc_iva_esente * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva1 + ifnull(doc_tax_1, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva2 + ifnull(doc_tax_2, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva3 + ifnull(doc_tax_3, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva4 + ifnull(doc_tax_4, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva5 + ifnull(doc_tax_5, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva6 + ifnull(doc_tax_6, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )," +
                "SUM((doc_iva7 + ifnull(doc_tax_7, 0)) * doc_vouchers / (case when doc_type = 6 then doc_totale * -1 else doc_totale end + ifnull(doc_tax_1, 0) + ifnull(doc_tax_2, 0) + ifnull(doc_tax_3, 0) + ifnull(doc_tax_4, 0) + ifnull(doc_tax_5, 0) + ifnull(doc_tax_6, 0) + ifnull(doc_tax_7, 0) ) )" +
                " FROM documenti_  LEFT JOIN doc_tax ON documenti_._id=doc_tax_doc_id";

        // The filters match getTendersDetail: types 4, 8, 18 and 19 are excluded and only
        // doc_chiusura_id = 0 is kept. doc_riepilogativa_id = 0 is added, so documents linked to a
        // summary document are skipped.
        sql += " WHERE doc_type!=4 AND "+ "doc_chiusura_id" + " = 0";
        sql += " AND ";
        sql += " doc_type!=8 ";
        sql += " and ";
        sql += " doc_type!=19 ";
        sql += " and ";
        sql += " doc_type!=18 ";
        sql += " AND doc_riepilogativa_id=0";
        Cursor cursorVat = Static.dataBase.rawQuery(sql, null);
        // An aggregate query without GROUP BY yields exactly one row, so moveToFirst is expected
        // to succeed. If it does not, the three arrays stay at zero and no VAT row is produced.
        if(cursorVat.moveToFirst()) {
            for(int i = 0; i < vatTable.size(); i++) {
                // Position i of the VAT table is read from cursor column i. The table's positions
                // therefore line up with the query's column order: position 0 is the exempt
                // column, and positions 1 to 7 are doc_iva1 to doc_iva7.
                totals[i] = cursorVat.getDouble(i);
                final double vatRate = vatTable.getVatValueByPosition(i);
                final double total = totals[i];
                // Tax is extracted from the voucher gross. By default the factor is rate / (100 +
                // rate), so 61 at 22 % gives 11.00 tax and 50.00 taxable. With
                // Customization.customVATCalculation the factor comes from
                // TaxUtils.getCoefficienteScorporo instead. The taxable part is always total minus
                // tax.
                if(Customization.customVATCalculation) { // customized vat calculation
                    tax[i] = TaxUtils.getCoefficienteScorporo(vatRate) * total;
                }
                else
                    tax[i] = vatRate / (100 + vatRate) * total;
                taxable[i] = total - tax[i];
            }
        }

        // The exempt amount reported is the taxable part when prices are VAT-exclusive, and the
        // whole share otherwise. The row is built only when that amount is positive, so a zero or
        // negative exempt share produces no row.
        double taxable_iva_esente;
        if (Configs.vat_exclusive)
            taxable_iva_esente = taxable[0];
        else
            taxable_iva_esente = totals[0];

        // build vat free element
        if(taxable_iva_esente > 0) {
            String vatFreeDescription = TaxUtils.getVATFreeDescription(sContext);
            if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva) {
                vatFreeDescription += " " + vatTable.getVatDescriptorByPosition(0);
            }
            ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
            chiusuraDataVat.group = 2;
            chiusuraDataVat.description = vatFreeDescription;
            chiusuraDataVat.vat_index = 0;
            chiusuraDataVat.vat_value = 0L;
            chiusuraDataVat.taxable = Utils.getTousandthsFromDouble(taxable_iva_esente);
            chiusuraDataVat.tax = 0L;
            chiusuraDataVatList.add(chiusuraDataVat);
        }

        // Positions 1 onward produce a row only when their taxable part is positive, so a zero or
        // negative share for a rate leaves that rate out of the list.
        for(int i = 1; i < vatTable.size(); i++)
        {
            if(taxable[i] > 0) {
                ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
                chiusuraDataVat.group = 2;
                final double vatValue = vatTable.getVatValueByPosition(i);
                final int vatIndex = vatTable.getVatIndexByPosition(i);

                String aliquota = Utils.formatPercent(vatValue);
                String descrittore_iva = Configs.commercial_tax_name;
                String description;
                // Same labelling rule as getXML7VatsDetail, but looked up by table position. The
                // descriptor is used outside the fiscal version when stampa_descrittore_iva is
                // set, otherwise the table's VAT index; the formatted rate is then appended.
                if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva)
                    description = descrittore_iva + " " + vatTable.getVatDescriptorByPosition(i);
                else
                    description = descrittore_iva + " " + vatTable.getVatIndexByPosition(i);
                description += " " + aliquota;
                chiusuraDataVat.description = description;
                chiusuraDataVat.vat_index = vatIndex;
                chiusuraDataVat.vat_value = vatToLong(vatValue);
                chiusuraDataVat.taxable = Utils.getTousandthsFromDouble(taxable[i]);
                chiusuraDataVat.tax = Utils.getTousandthsFromDouble(tax[i]);
                chiusuraDataVatList.add(chiusuraDataVat);
            }
        }

        cursorVat.close();

        return chiusuraDataVatList;
    }

    /**
     * Same query and row building as getXML7VatsDetail, except that each gross is scaled by its
     * document's NFC share before summing. There is also no split-payment filter, so split-payment
     * documents are included. Example: a gross of 50 on a document with doc_totale 100 and doc_nfc
     * 20 contributes 10.
     */
    protected ArrayList<ChiusuraDataVat> getNfcCardVatsDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataVat> chiusuraDataVatList =
                new ArrayList<ChiusuraDataVat>();

        VatTable vatTable = new VatTable();
        String sqlFields = "vvv.vat_doc_ateco as ateco, vvv.vat_doc_index as indice, vat_doc_rate as aliquota, vvv.vat_doc_natura as natura, ";
        sqlFields += "vvv.lordo / (1 + vvv.vat_doc_rate / 100)imponibile,vvv.lordo * (vvv.vat_doc_rate/(100 + vvv.vat_doc_rate)) tasse,";
        sqlFields += "vvv.lordo as lordo ";
        // The NFC share is applied to each document's gross before the group sum, so each
        // document uses its own doc_nfc and doc_totale.
        String innerFields = " FROM (SELECT vd.vat_doc_ateco, vd.vat_doc_index, vd.vat_doc_natura, vd.vat_doc_rate, SUM( vd.vat_doc_gross * doc_nfc / doc_totale ) lordo";
        String tablesJoin1 = " FROM documenti d2  JOIN vat_doc vd on d2._id= vd.vat_doc_row_id";
        String tableWhere = " WHERE (doc_type!=4 AND "+ "doc_chiusura_id" + " = 0";
        tableWhere += " AND ";
        tableWhere += " doc_type!=16 ";
        tableWhere += " AND ";
        tableWhere += " doc_storno_reason=0";
        tableWhere += " AND ";
        tableWhere += " doc_type!=5 ";
        tableWhere += " AND ";
        tableWhere += " (doc_type <> 15 OR (doc_type = 15 AND vat_doc_product_type <> 1)) ";
        if(filteredOperator != null)
            tableWhere += " AND doc_operator_id = " + filteredOperator.getId().intValue();
        tableWhere += ")";
        String sql = "SELECT " + sqlFields + innerFields + tablesJoin1 + tableWhere + " group by vd.vat_doc_index , vd.vat_doc_ateco) vvv";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        while (cursor.moveToNext()) {
            ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
            chiusuraDataVat.group = 1;
            chiusuraDataVat.ateco =
                    cursor.getString(cursor.getColumnIndex("ateco"));
            chiusuraDataVat.vat_index =
                    cursor.getInt(cursor.getColumnIndex("indice"));
            chiusuraDataVat.vat_value = vatToLong(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            String aliquotaPercent = Utils.formatPercent(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            chiusuraDataVat.taxable =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("imponibile")));
            chiusuraDataVat.tax =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("tasse")));

            int vatIndex = chiusuraDataVat.vat_index;
            String descrittore_iva = Configs.commercial_tax_name;
            if(Platform.isFiscalVersion() && vatIndex > RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT) {
                if (vatIndex < RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 7) {
                    chiusuraDataVat.description = sContext.getResources().getStringArray(R.array.natura_esenzione_iva_descr_printf)[vatIndex - RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT - 1];
                }
                else // remaining indexes: ventilation
                    chiusuraDataVat.description = "Ventilazione";
            } else {
                if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva)
                    chiusuraDataVat.description = descrittore_iva + " " + vatTable.getVatDescriptorByVatIndex(chiusuraDataVat.vat_index) + " "+ aliquotaPercent;
                else
                    chiusuraDataVat.description = descrittore_iva + " " + vatIndex + " " + aliquotaPercent;
            }
            chiusuraDataVatList.add(chiusuraDataVat);
        }

        cursor.close();
        return chiusuraDataVatList;
    }

    /**
     * Builds the summary lines from totals the passed DocumentList already holds; it runs no query
     * itself. Each ChiusuraDataFinancial gets 2 as its first argument for count lines and 1 for
     * amount lines. Amounts are converted with the float or double helper to match each getter's
     * return type. serviceChargeTotal goes into the surcharge line on the fiscal version and onto
     * its own line elsewhere.
     */
    protected ArrayList<ChiusuraDataFinancial> getFinancialsDetail(Context sContext, DocumentList openDocuments, float serviceChargeTotal)
    {
        ArrayList<ChiusuraDataFinancial> chiusuraDataFinancialList =
                new ArrayList<ChiusuraDataFinancial>();

        int note_di_credito = 0;
        // The locals mix float and double. Each one is filled from a DocumentList getter and
        // converted right away; the only sum built from them is the combined invoice total.
        double totale_fatture_riepilogative = 0.0f;
        float totale_note_di_credito = 0.0f;

        float totale_sconti = 0.0f;
        float totale_maggiorazioni = 0.0f;
        float totale_non_riscossi = 0.0f;
        float totale_resi = 0.0f;
        float totale_annulli = 0.0f;

        // Under the Germany/Austria customization, one pair of lines covers all invoices. The
        // count comes from getNumeroFatture and the amount from getTotaleFatture(0), and both
        // lines use the summary-invoice resource as their label.
        if(Customization.isGermaniaOrAustria()) { // special implementation: fatture emesse = tot. fatture
            String fattureString = sContext.getString(R.string.summary_cust_invoice);
            int fattureCount = openDocuments.getNumeroFatture();
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(2,
                            (fattureString).toUpperCase(),fattureCount));
            double fattureAmount = openDocuments.getTotaleFatture(0);
            String totaleFattureDescription = (sContext.getString(R.string.total) + " " + fattureString).toUpperCase();
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(1,
                            (totaleFattureDescription),
                            Utils.getTousandthsFromDouble(fattureAmount)));
        } else { // default implementation of above
            // fatture emesse
            String fattureString = sContext.getString(R.string.invoices);
            // Default layout: count and amount of immediate invoices (getTotaleFatture(1)), count
            // and amount of summary invoices (getTotaleFatture(2)), then a combined total.
            // totaleFattureDelta starts from the immediate total and then adds the summary total,
            // so 300.00 and 150.00 give a combined line of 450.00.
            int fatture = openDocuments.getNumeroFattureImmediate();
            double totaleFatture = openDocuments.getTotaleFatture(1);
            double totaleFattureDelta = totaleFatture;
            String totaleFattureSemplici = (sContext.getString(R.string.sa_fidelity_amount)+" "+sContext.getString(R.string.simple_invoices)).toUpperCase();
            // ADYTECH
            if(Customization.isAdytech()) {
                // Under this customization the amount label becomes a fixed string literal instead
                // of the localized resource text. The same literal is used for the immediate,
                // summary and combined invoice lines, so the three lines differ only by their
                // amounts.
                totaleFattureSemplici = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
            }
            // Count lines are prefixed with "N " and upper-cased. Amount labels are upper-cased
            // where they are built, except the fixed literal, which is used as it stands.
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(2,
                            ("N "+sContext.getString(R.string.simple_invoices)).toUpperCase(),
                            fatture));
            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(1,
                    totaleFattureSemplici,Utils.getTousandthsFromDouble(totaleFatture)));
            // fatture riepilogative
            String riepilogativeString = sContext.getString(R.string.summary_cust_invoice);
            int fatture_riepilogative = openDocuments.getNumeroFattureRiepilogative();
            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(
                    2, "N " + riepilogativeString.toUpperCase(),
                    fatture_riepilogative));
            String totaleFattureString = (sContext.getString(R.string.sa_fidelity_amount) + " " + riepilogativeString).toUpperCase();
            // ADYTECH
            if(Customization.isAdytech()) {
            	totaleFattureString = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
            }
            totale_fatture_riepilogative = openDocuments.getTotaleFatture(2);
            totaleFattureDelta += totale_fatture_riepilogative;
            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(1,
                    (totaleFattureString),Utils.getTousandthsFromDouble(totale_fatture_riepilogative)));


            // ADYTECH
            if(Customization.isAdytech()) { // special text for invoice total
                totaleFattureString = "\u05e1\u05d4\"\u05db \u05dc\u05d7\u05e9\u05d1\u05d5\u05df \u05dc\u05e7\u05d5\u05d7";
            }else { // default text for total invoices
            	// The combined label reuses fattureString from the invoices resource, while the
            	// lines above use the simple-invoice and summary-invoice resources.
            	totaleFattureString = sContext.getString(R.string.total) + " " + fattureString;
            }
            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(1, (totaleFattureString).toUpperCase(), Utils.getTousandthsFromDouble(totaleFattureDelta)));

        }

        // resi
        totale_resi = openDocuments.getTotaleResi();
        // The returns line is added on every version, even when its total is zero. The
        // cancellations line below is added only with an RT fiscal printer.
        String resiString = sContext.getString(R.string.resi);
        chiusuraDataFinancialList.add(
                new ChiusuraDataFinancial(1,
                        (resiString).toUpperCase(),
                        Utils.getThousandthsFromFloat(totale_resi)));

        // annulli
        if(Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()) {
            totale_annulli = openDocuments.getTotaleAnnulli();
            String annulliString = sContext.getString(R.string.annulli);
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(1,
                            (annulliString).toUpperCase(),
                            Utils.getThousandthsFromFloat(totale_annulli)));
        }

        // sconti
        totale_sconti = openDocuments.getTotaleSconti();
        chiusuraDataFinancialList.add(
                new ChiusuraDataFinancial(1,
                        (sContext.getString(R.string.sconti)).toUpperCase(),Utils.getThousandthsFromFloat(totale_sconti)));

        // maggiorazioni
        totale_maggiorazioni = openDocuments.getTotaleMaggiorazioni();
        // On the fiscal version the service charge counts as a surcharge, because the separate
        // service-charge line further down is built only outside it. Example: surcharges of 5.00
        // and a service charge of 12.00 give 17.00 here on fiscal. Outside fiscal, 5.00 is shown
        // here and 12.00 on its own line.
        if(Platform.isFiscalVersion())
            totale_maggiorazioni += serviceChargeTotal;
        chiusuraDataFinancialList.add(
                new ChiusuraDataFinancial(1,
                        (sContext.getString(R.string.surcharge)).toUpperCase(),Utils.getThousandthsFromFloat(totale_maggiorazioni)));

        // CALCUL TOTALS
        // corr non riscosso
        totale_non_riscossi = openDocuments.getTotaleNonRiscossi();
        String correzioneString = sContext.getString(R.string.corr_non_riscosso);
        chiusuraDataFinancialList.add(
                new ChiusuraDataFinancial(1,
                        (correzioneString).toUpperCase(),Utils.getThousandthsFromFloat(totale_non_riscossi)));

        // NOTE DI CREDITO (NUMBER)
        note_di_credito = openDocuments.getNumeroNoteDiCredito();
        String totaleNoteDiCreditoString;
        // The credit-note count line and its total line take their label from the same resource.
        // With an RT fiscal printer that is the returns/cancellations resource, elsewhere the
        // credit-note resource. The total label adds the total resource in front and is
        // upper-cased.
        if(Platform.isFiscalVersion() && Static.fiscalPrinter.isRT()) {
            String resiAnnulliString = sContext.getString(R.string.resi_annulli);
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(2,
                            (resiAnnulliString).toUpperCase(),
                            note_di_credito));
            totaleNoteDiCreditoString = (sContext.getString(R.string.total) + " " + resiAnnulliString).toUpperCase();
        }
        else {
            String noteDiCreditoString = sContext.getString(R.string.note_di_credito);
            chiusuraDataFinancialList.add(
                    new ChiusuraDataFinancial(2,
                            (noteDiCreditoString).toUpperCase(),
                            note_di_credito));
            totaleNoteDiCreditoString = (sContext.getString(R.string.total) + " " + noteDiCreditoString).toUpperCase();
        }

        // ADYTECH
        if(Customization.isAdytech()) {
            // The customization replaces only the total label. The count line keeps the resource
            // text chosen above.
            totaleNoteDiCreditoString = "סה\"כ זיכויים";
        }

        totale_note_di_credito = openDocuments.getTotaleNoteDiCredito();
        chiusuraDataFinancialList.add(
                new ChiusuraDataFinancial(1,
                        (totaleNoteDiCreditoString),Utils.getThousandthsFromFloat(totale_note_di_credito)));

        // The service charge gets its own amount line only outside the fiscal version. Its label
        // is the total resource followed by Configs.service_charge_name, both upper-cased. The
        // float serviceChargeTotal is widened to double for the conversion.
        if(!Platform.isFiscalVersion()) {
            // service charge total
            String serviceChargeTotaleString = sContext.getString(R.string.total).toUpperCase() + " " + Configs.service_charge_name.toUpperCase();
            // ADYTECH
            if(Customization.isAdytech()) {
                serviceChargeTotaleString = "חיוב שירות";
            }
            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(1, (serviceChargeTotaleString), Utils.getTousandthsFromDouble(serviceChargeTotal)));
        }

        // vat total when prices are vat exclusive
        if( !Platform.isFiscalVersion() && Configs.vat_exclusive ) {
            // The VAT total line is added only outside the fiscal version, and only when
            // Configs.vat_exclusive is set. It uses the float from getTotaleTasse.
            float vatTotal = openDocuments.getTotaleTasse();
            String vatTotaleString = (sContext.getString(R.string.total) + " " + TaxUtils.getVATDescription()).toUpperCase();
            // ADYTECH
            if(Customization.isAdytech()) {
                vatTotaleString = "סה\"כ מע\"מ";
            }

            chiusuraDataFinancialList.add(new ChiusuraDataFinancial(1, (vatTotaleString),Utils.getTousandthsFromDouble(vatTotal)));
        }

        return chiusuraDataFinancialList;
    }

    /**
     * Builds one ChiusuraDataCategory per category index from sold lines of open, non-cancelled
     * documents, and rolls each category's totals up through its chain of father categories.
     * Quantity counts types 0, 1, 3 and 22 positively (type 22 is also what getOmaggiDetails
     * reports) and type 10 negatively. The amount negates types 7, 8 and 10. Grouping is by
     * venduto_reparto and by whether venduto_type is 1. A category can therefore return two rows:
     * one for type-1 lines and one for all others.
     */
    protected ArrayList<ChiusuraDataCategory> getCategoriesDetail(Operator filteredOperator) {
        ArrayList<ChiusuraDataCategory> chiusuraDataCategoryList =
                new ArrayList<ChiusuraDataCategory>();
        HashMap<Integer, ChiusuraDataCategory> categoriesHm = new HashMap<Integer, ChiusuraDataCategory>();

        String sql = "SELECT ";
        sql += "SUM( CASE WHEN venduto_type=10 THEN -venduto_quantita WHEN venduto_type=0 OR venduto_type=3 OR venduto_type=1 OR venduto_type=22 THEN venduto_quantita ELSE 0 END) AS quantity";
        sql += ", category.category_index AS category_index, father_category.category_index AS father_category_index ";
        sql += ",category.category_name AS category_name, ";
        sql += " SUM( CASE WHEN venduto_type = 10 THEN -venduto_cost WHEN venduto_type = 8 THEN -venduto_cost WHEN venduto_type = 7 THEN -venduto_cost ELSE venduto_cost END * venduto_quantita ) AS amount, (venduto_type LIKE 1) AS venduto_variante,venduto_type " +
                "FROM venduto_ " +
                "INNER JOIN documenti ON documenti._id = venduto_doc_id " +
                "AND doc_type!= 4 AND doc_chiusura_id = 0 AND doc_storno_reason = 0 " +
                "INNER JOIN category ON category._id= venduto_reparto LEFT JOIN category AS father_category ON father_category._id= category.category_father_id";
        // This is the only WHERE clause, because the other conditions sit in the ON clause of the
        // documenti join. Any further condition added here must start with AND.
        if(filteredOperator != null)
            sql += " WHERE doc_operator_id = "+filteredOperator.getId().intValue();
        // venduto_type is neither grouped nor aggregated, so SQLite returns it from one of the
        // rows of each group. The loop below uses that value to choose between merging and
        // creating.
        sql +=" GROUP BY venduto_reparto, venduto_variante";

        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        if(cursor.getCount() > 0)
        {
            while (cursor.moveToNext()) {
                int quantita = cursor.getInt(cursor.getColumnIndex("quantity"));
                int categoryIndex = cursor.getInt(cursor.getColumnIndex("category_index"));
                int fatherIndex = cursor.getInt(cursor.getColumnIndex("father_category_index"));
                double amountDouble = cursor.getDouble(cursor.getColumnIndex("amount"));
                String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
                int venduto_type = cursor.getInt(cursor.getColumnIndex("venduto_type"));

                // A row whose venduto_type is not 0 is merged into an entry already present for
                // the same category index. If no such entry exists, it falls through to the
                // creation branch. A type-0 row always creates a fresh entry, and put replaces any
                // entry stored earlier under that index.
                ChiusuraDataCategory chiusuraDataCategory = null;

                // rows that are not plain articles are merged into an already listed category
                if(venduto_type != 0)
                    chiusuraDataCategory = categoriesHm.get(categoryIndex);

                if(chiusuraDataCategory!=null)
                {
                    // The merge branch adds only the value, leaving the entry's quantity
                    // unchanged. For the father chain, quantity is cleared unless the row type is
                    // 3. A type-1 row of quantity 2 and amount 4.00 thus adds 4.00 and no pieces
                    // to every ancestor.
                    chiusuraDataCategory.value
                            += Utils.getTousandthsFromDouble(amountDouble);
                    categoriesHm.put(chiusuraDataCategory.category_index, chiusuraDataCategory);
                    // propagate to the father category
                    if(chiusuraDataCategory.father_category_index != 0) {
                        if(venduto_type != 3)
                            quantita = 0;
                        categoriesHm = incrementFatherCategory(chiusuraDataCategory.father_category_index, categoriesHm, quantita, Utils.getTousandthsFromDouble(amountDouble));
                    }
                }
                else if(chiusuraDataCategory==null || venduto_type==0)
                {
                    // Creation branch: the entry takes the row's quantity and value. When it has a
                    // father, both are also added to every ancestor. Example: category 5 with
                    // father 2 and a row of quantity 3 and amount 30.00 sets entry 5 to 3 and
                    // 30.00, and raises entry 2 by 3 and 30.00.
                    chiusuraDataCategory = new ChiusuraDataCategory();
                    chiusuraDataCategory.father_category_index =
                            fatherIndex;
                    chiusuraDataCategory.category_index=categoryIndex;
                    chiusuraDataCategory.description = categoryName;

                    chiusuraDataCategory.quantity = quantita;
                    chiusuraDataCategory.value =
                            Utils.getTousandthsFromDouble(amountDouble);
                    categoriesHm.put(chiusuraDataCategory.category_index, chiusuraDataCategory);
                    // propagate to the father category
                    if(chiusuraDataCategory.father_category_index != 0)
                        categoriesHm = incrementFatherCategory(chiusuraDataCategory.father_category_index, categoriesHm, quantita, chiusuraDataCategory.value);
                }
            }
        }

        cursor.close();
        // The result comes from the map's values. Every category touched appears once, including
        // fathers created only through propagation, in HashMap iteration order rather than query
        // order.
        Collection<ChiusuraDataCategory> categoryCollection = categoriesHm.values();
        chiusuraDataCategoryList = new ArrayList<ChiusuraDataCategory>(categoryCollection);
        return chiusuraDataCategoryList;
    }

    /**
     * Adds quantity and value to the category whose category_index equals index, then recurses to
     * its father, so one call updates a whole ancestor chain. A category not yet in the map is
     * loaded from the category table with zero totals before being incremented. If no category has
     * that index, nothing is added and the recursion stops. The recursion also stops at a category
     * whose father index is 0. The map passed in is modified and returned.
     */
    private HashMap<Integer, ChiusuraDataCategory> incrementFatherCategory(int index, HashMap<Integer, ChiusuraDataCategory> categoriesHm, int quantity, long value) {
        ChiusuraDataCategory chiusuraDataCategory = categoriesHm.get(index);
        if(chiusuraDataCategory == null) {
            String sql = "";
            sql += "SELECT category.category_index as category_index, ";
            sql += " category.category_name as category_name, ";
            sql += " father_category.category_index as father_category_index ";
            sql += " FROM category ";
            sql += " LEFT JOIN category AS father_category ON father_category._id = category.category_father_id ";
            // The lookup is by category_index, not _id, matching the father_category_index values
            // produced by the joins in the calling queries.
            sql += " WHERE category.category_index = " + index;
            Cursor cursor = Static.dataBase.rawQuery(sql, null);
            if(cursor.moveToNext()) {
                int categoryIndex = cursor.getInt(cursor.getColumnIndex("category_index"));
                int fatherIndex = cursor.getInt(cursor.getColumnIndex("father_category_index"));
                String categoryName = cursor.getString(cursor.getColumnIndex("category_name"));
                chiusuraDataCategory = new ChiusuraDataCategory();
                chiusuraDataCategory.father_category_index = fatherIndex;
                chiusuraDataCategory.category_index=categoryIndex;
                chiusuraDataCategory.description = categoryName;
                chiusuraDataCategory.quantity = 0;
                chiusuraDataCategory.value = 0;
            }
            cursor.close();
        }

        if(chiusuraDataCategory != null) {
            chiusuraDataCategory.quantity += quantity;
            chiusuraDataCategory.value += value;
            categoriesHm.put(chiusuraDataCategory.category_index, chiusuraDataCategory);
            // propagate to the father category
            if(chiusuraDataCategory.father_category_index != 0)
                categoriesHm = incrementFatherCategory(chiusuraDataCategory.father_category_index, categoriesHm, quantity, value);
        }

        return categoriesHm;
    }

    /**
     * Returns one group-1 row per operator, with the number of open-period documents and their
     * total net of vouchers, or null when there is none. Credit notes not linked to a summary
     * document count as doc_totale * -1 - doc_vouchers, and linked ones count 0. Every other
     * document counts as doc_totale - doc_vouchers, so a 50.00 sale paid 10.00 in vouchers adds
     * 40.00. With VAT-exclusive pricing outside the fiscal version, each document's seven doc_tax
     * amounts are added too.
     */
    protected ArrayList<ChiusuraDataOperator> getOperatorSalesDetail(Operator filteredOperator) {
        ArrayList<ChiusuraDataOperator> chiusuraOperatorList =
                new ArrayList<ChiusuraDataOperator>();

        String sql ="SELECT ";
        if(!Platform.isFiscalVersion() && Configs.vat_exclusive) {
            // when vat exclusive total sales is the net total + tax total
            sql += "COUNT(doc_totale),operator_._id,operator_.operator_name,SUM(CASE WHEN (doc_type = 6 and doc_riepilogativa_id=0) then " +
                    "(doc_totale * -1 -doc_vouchers + " +
                    "(select sum(ifnull(doc_tax_1,0)+ ifnull(doc_tax_2, 0)+ ifnull(doc_tax_3, 0)+ ifnull(doc_tax_4, 0)+ ifnull(doc_tax_5, 0)+ ifnull(doc_tax_6, 0)+ ifnull(doc_tax_7, 0)) from doc_tax where doc_tax_doc_id=d._id)";
        }
        else
            sql +=  "COUNT(doc_totale),operator_._id,operator_.operator_name,SUM(CASE WHEN (doc_type = 6 and doc_riepilogativa_id=0) then " +
                    "(doc_totale * -1 -doc_vouchers";
        // The CASE is assembled in pieces. The credit-note branch opened above is closed here, and
        // the same tax subquery is appended to the ELSE branch under the same condition. Both
        // branches have to be edited together to keep the parentheses balanced.
        sql += ")  WHEN (doc_type = 6 and doc_riepilogativa_id!=0) then 0 " +
                "ELSE " +
                "(doc_totale-doc_vouchers";
        if(!Platform.isFiscalVersion() && Configs.vat_exclusive) {
            sql +=
                    " + (select sum(ifnull(doc_tax_1,0)+ ifnull(doc_tax_2, 0)+ ifnull(doc_tax_3, 0)+ ifnull(doc_tax_4, 0)+ ifnull(doc_tax_5, 0)+ ifnull(doc_tax_6, 0)+ ifnull(doc_tax_7, 0)) from doc_tax where doc_tax_doc_id=d._id)";
        }
        sql +=")";
        // documenti is aliased d because the tax subqueries refer to d._id. The comma join becomes
        // an inner join through doc_operator_id=operator_._id in the WHERE clause, so documents
        // without a matching operator are not counted.
        sql += " END) as somma FROM documenti d,operator_ ";

        String WHERE = "WHERE doc_type!=4 AND ";
        WHERE += "doc_operator_id=operator_._id ";
        WHERE += " AND ";
        WHERE += "doc_chiusura_id = 0";
        WHERE += " AND ";
        WHERE += "doc_storno_reason = 0";
        String AND = "";
        if(WHERE.length() != 0)
            AND = " and ";
        WHERE += AND;
        WHERE += " doc_type!=8 ";
        WHERE += " and ";
        WHERE += " doc_type!=19 ";
        WHERE += " and ";
        WHERE += " doc_type!=18 ";
        if(filteredOperator!=null)
            WHERE += " AND doc_operator_id = "+filteredOperator.getId().intValue();
        sql += WHERE;
        sql += " GROUP BY doc_operator_id ";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        if(cursor.getCount() > 0)
        {
            while (cursor.moveToNext()) {
                // Count, operator id and name are read by position 0, 1 and 2, so the first three
                // selected columns must stay in that order. somma is read by name.
                int operator_id = cursor.getInt(1);
                String operator_name = cursor.getString(2);
                int count = cursor.getInt(0);

                double somma = cursor.getDouble(cursor.getColumnIndex("somma"));
                ChiusuraDataOperator chiusuraDataOperator = new ChiusuraDataOperator();
                chiusuraDataOperator.group = 1;
                chiusuraDataOperator.operator_id = operator_id;
                chiusuraDataOperator.name = operator_name;
                chiusuraDataOperator.quantity = count;
                chiusuraDataOperator.value =
                        Utils.getTousandthsFromDouble(somma);
                chiusuraOperatorList.add(chiusuraDataOperator);
            }
        }

        cursor.close();

        // Callers get null rather than an empty list when no operator has documents.
        if (chiusuraOperatorList.size() == 0) {
            return null;

        }
        return chiusuraOperatorList;
    }

    /**
     * Reports, per shift operator (turni_operatore), how many sintesi_conti rows this terminal
     * recorded and the sum of their sintesi_conti_totale_ordinato. Rows whose linked document
     * already has a doc_chiusura_id are excluded. Rows without a document are kept. Results are
     * group 2, and null is returned when nothing is found.
     */
    protected ArrayList<ChiusuraDataOperator> getOperatorOrdersDetail(final Operator filteredOperator) {
        ArrayList<ChiusuraDataOperator> chiusuraOperatorList =
                new ArrayList<ChiusuraDataOperator>();

        String sql = "SELECT COUNT(sintesi_conti_totale_ordinato) AS num, "
                + " SUM(sintesi_conti_totale_ordinato) AS totale,"
                + " operator._id AS operator_id, operator.operator_name AS nome"
                + " FROM sintesi_conti"
                + " INNER JOIN turni ON sintesi_conti.sintesi_conti_idturno = turni._id"
                + " INNER JOIN operator ON turni.turni_operatore = operator._id"
                + " LEFT OUTER JOIN documenti ON sintesi_conti.sintesi_conti_iddocumento = documenti._id";

        // Only rows whose sintesi_conti_idclient equals this terminal's own network index are
        // counted.
        String WHERE = " WHERE sintesi_conti_idclient = "+ NetworkConfiguration.myOwnIndex()+" ";
        if(filteredOperator!=null) {
            WHERE += " AND turni_operatore = " + filteredOperator.getId() + " ";
        }
        // A row with a document counts only while that document has doc_chiusura_id = 0. A row
        // whose left join finds no document is always counted.
        WHERE += " AND ((documenti._id IS NOT NULL AND doc_chiusura_id = 0) OR (documenti._id IS NULL))";

        sql += WHERE;
        sql += " GROUP BY turni.turni_operatore ";
        // SwitchableDB may point at a remote database. In that case a connection is opened first
        // and closed after the cursor, and a failed connect leads to the OFFLINE placeholder. A
        // local database is queried without connect or disconnect.
        SwitchableDB dataBase = SwitchableDB.getInstance();
        boolean connectionEstablished = true;
        if(dataBase.isRemote()) // in this case also a connection must be attempted
            if(!dataBase.connect())
                connectionEstablished = false;

        if(connectionEstablished) {
            Cursor cursor = dataBase.rawQuery(sql, null);

            if(cursor.getCount() > 0)
            {
                // rows are read only if the first one holds a valid record
                cursor.moveToFirst();
                int firstNum = cursor.getInt(cursor.getColumnIndex("num"));
                String firstNome = cursor.getString(cursor.getColumnIndex("nome"));
                double firstTotale = cursor.getDouble(cursor.getColumnIndex("totale"));
                // The check looks at the first row only: count above 0, total above 0, and a name
                // other than the text "null". If the first row fails it, no row at all is listed,
                // even when later rows would pass.
                if(firstNum > 0 && firstTotale > 0 && !firstNome.equals("null")) {
                    do {
                        int quantity = cursor.getInt(cursor.getColumnIndex("num"));
                        int operator_id = cursor.getInt(cursor.getColumnIndex("operator_id"));
                        String operator_name = cursor.getString(cursor.getColumnIndex("nome"));
                        double value = cursor.getDouble(cursor.getColumnIndex("totale"));
                        ChiusuraDataOperator chiusuraDataOperator = new ChiusuraDataOperator();
                        chiusuraDataOperator.group = 2;
                        chiusuraDataOperator.operator_id = operator_id;
                        chiusuraDataOperator.name = operator_name;
                        chiusuraDataOperator.quantity = quantity;
                        chiusuraDataOperator.value = Utils.getTousandthsFromDouble(value);
                        chiusuraOperatorList.add(chiusuraDataOperator);
                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
            if(dataBase.isRemote())
                dataBase.disconnect();
        }
        // connection failed
        else {
            // we return a list with just one item to show the offline status
            ChiusuraDataOperator chiusuraDataOperator = new ChiusuraDataOperator();
            // The placeholder uses -1 for id, quantity and value and the name OFFLINE, which no
            // real row built above carries. Because it makes the list non-empty, null is returned
            // only after a successful query that listed nothing.
            chiusuraDataOperator.group = 2;
            chiusuraDataOperator.operator_id = -1;
            chiusuraDataOperator.name = "OFFLINE";
            chiusuraDataOperator.quantity = -1;
            chiusuraDataOperator.value = -1;
            chiusuraOperatorList.add(chiusuraDataOperator);
        }

        if (chiusuraOperatorList.size() == 0) {
            return null;
        }
        return chiusuraOperatorList;
    }

    /**
     * Needs a single operator: null is returned when filteredOperator is null. It finds that
     * operator's distinct shifts on this client that have open, non-cancelled documents.
     * Shifts.getShiftCommissionsStrings is then called once per shift, and each call adds one
     * group-4 row with quantity -1.
     */
    protected ArrayList<ChiusuraDataOperator> getOperatorCommissionsDetail(final Operator filteredOperator) {
        if(filteredOperator == null) {
            return null;
        }

        ArrayList<ChiusuraDataOperator> chiusuraOperatorList =
                new ArrayList<ChiusuraDataOperator>();

        final int clientIndex = NetworkConfiguration.myOwnIndex();
        String sql = "";
        String WHERE = " WHERE doc_type!=4 AND ";
        WHERE += "doc_chiusura_id = 0";
        WHERE += " AND ";
        WHERE += "doc_storno_reason = 0";
        WHERE += " AND turni_operatore = " + filteredOperator.getId() + " ";
        WHERE += " AND sintesi_conti_idclient = " + clientIndex + " ";

        // DISTINCT keeps one id per shift even though the joins return a row for every summary and
        // document of that shift.
        sql += "SELECT DISTINCT turni._id as turni_id ";
        sql += " FROM turni"
                + " INNER JOIN sintesi_conti ON turni._id = sintesi_conti.sintesi_conti_idturno"
                + " INNER JOIN documenti ON sintesi_conti.sintesi_conti_iddocumento = documenti._id";

        sql += WHERE;
        sql += " ";

        Log.d("ReportBodyBuilder", "query provvigione: "+sql );

        SwitchableDB dataBase = SwitchableDB.getInstance();
        boolean connectionEstablished = true;
        if(dataBase.isRemote()) // in this case also a connection must be attempted
            if(!dataBase.connect())
                connectionEstablished = false;

        if(connectionEstablished) {
            Cursor cursor = dataBase.rawQuery(sql, null);

            ArrayList<Integer> turni_ids = new ArrayList<>();
            while (cursor.moveToNext()) {
                int turni_id = cursor.getInt(cursor.getColumnIndex("turni_id"));
                turni_ids.add(turni_id);
            }

            cursor.close();
            // The remote connection is closed once the shift ids are collected, before
            // Shifts.getShiftCommissionsStrings is called for each shift.
            if(dataBase.isRemote())
                dataBase.disconnect();

            // showPickers is true only when the POS preference table_server_enabled equals 1. It
            // is passed unchanged to every shift lookup.
            boolean showPickers = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1;
            for(Integer turniId : turni_ids) {
                String[] operatorCommissionsStrings = Shifts.getShiftCommissionsStrings(turniId, filteredOperator.getId(), showPickers);

                // operator id, name and share
                int operator_id = Integer.parseInt(operatorCommissionsStrings[0]);
                String operator_name = operatorCommissionsStrings[1];
                double value = Double.parseDouble(operatorCommissionsStrings[2]);

                ChiusuraDataOperator chiusuraDataOperator = new ChiusuraDataOperator();
                chiusuraDataOperator.group = 4;
                chiusuraDataOperator.operator_id = operator_id;
                chiusuraDataOperator.name = operator_name;
                chiusuraDataOperator.quantity = -1;
                chiusuraDataOperator.value = Utils.getTousandthsFromDouble(value);
                chiusuraOperatorList.add(chiusuraDataOperator);
            }
        }
        // connection failed
        else {
            // we return a list with just one item to show the offline status
            ChiusuraDataOperator chiusuraDataOperator = new ChiusuraDataOperator();
            chiusuraDataOperator.group = 4;
            chiusuraDataOperator.operator_id = -1;
            chiusuraDataOperator.name = "OFFLINE";
            chiusuraDataOperator.quantity = -1;
            chiusuraDataOperator.value = -1;
            chiusuraOperatorList.add(chiusuraDataOperator);
        }

        if (chiusuraOperatorList.size() == 0)
            return null;
        return chiusuraOperatorList;
    }

    /**
     * Lists cash drawer events with cashdrawer_event_chiusura_id = 0, one row per operator and
     * event type with the summed amount, or null when there are none. Event type 3 is skipped.
     * Types 1 and 2 get the deposit and withdrawal labels. The operator's id and name come from an
     * OperatorList.Operator built from the stored operator id.
     */
    protected ArrayList<ChiusuraDataDrawerMovement> getDrawerMovementsDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataDrawerMovement> chiusuraDrawerList =
                new ArrayList<ChiusuraDataDrawerMovement>();

        String sql = "";

        sql += "SELECT ";
        sql += "cashdrawer_event_operator,cashdrawer_event_id,SUM(cashdrawer_event_amount) as amount ";
        sql += " FROM cashdrawer_event ";

        String WHERE = "";
        if(filteredOperator!=null)
            WHERE = " WHERE cashdrawer_event_chiusura_id = 0 AND cashdrawer_event_operator = "+filteredOperator.getId().intValue();
        else
            WHERE = " WHERE cashdrawer_event_chiusura_id = 0";
        sql += WHERE;
        sql += " GROUP BY cashdrawer_event_operator, cashdrawer_event_id ";
        // cashdrawer_event_timestamp is not grouped, so SQLite orders each group by the timestamp
        // of one of its rows.
        sql += " ORDER BY cashdrawer_event_timestamp, cashdrawer_event_operator";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int opId = cursor.getInt(cursor.getColumnIndex("cashdrawer_event_operator"));
            int eventType = cursor.getInt(cursor.getColumnIndex("cashdrawer_event_id"));
            if (eventType == 3) continue;
            String eventTypeString = "";
            // eventTypeString stays empty for any type other than 1 and 2.
            switch (eventType){
                case 1:
                    eventTypeString = sContext.getString(R.string.deposito);
                    break;
                case 2:
                    eventTypeString = sContext.getString(R.string.prelievo);
                    break;
                case 3:
                    eventTypeString = sContext.getString(R.string.empty);
                    break;
            }
            double amount =
                    cursor.getDouble(cursor.getColumnIndex("amount"));
            OperatorList.Operator operator = new OperatorList.Operator(opId);
            ChiusuraDataDrawerMovement chiusuraDrawer = new ChiusuraDataDrawerMovement();
            chiusuraDrawer.type = eventType;
            chiusuraDrawer.operator_id = operator.id;
            chiusuraDrawer.operator_name = operator.name;
            chiusuraDrawer.description = eventTypeString;
            chiusuraDrawer.value = Utils.getTousandthsFromDouble(amount);
            chiusuraDrawerList.add(chiusuraDrawer);
        }

        cursor.close();

        if (chiusuraDrawerList.size() == 0) {
            return null;

        }
        return chiusuraDrawerList;
    }

    /**
     * Lists sold products of open, non-cancelled documents, one row per product id, line type and
     * category, ordered by type, category and product. Type 10 rows get their quantity negated and
     * "[<]" put before the description. Types 10 and 8 get their amount negated. A type-10 group
     * with sum_quantita 2 and a sum of 9.00 is listed as quantity -2 and value -9.00.
     */
    protected ArrayList<ChiusuraDataProduct> getProductsDetail(Operator filteredOperator) {
        ArrayList<ChiusuraDataProduct> chiusuraDataProductList =
                new ArrayList<ChiusuraDataProduct>();

        // The derived table is joined to documenti and category through the WHERE conditions
        // venduto_doc_id = documenti._id and venduto_reparto = category._id. product is
        // left-joined, so lines without a product still appear.
        String sql ="select " +
                " sum( venduto_quantita) as sum_quantita,venduto_product_id,venduto_descrizione,venduto_type,sum( venduto_cost * venduto_quantita) as somma_venduto_totale," +
                " product_code" +
                ",venduto_reparto,category_index" +
                " from" +
                " (" +
                " select" +
                " ((venduto_type like 0 ) + ( venduto_type like 1 ) + ( venduto_type like 3 ) +( venduto_type like 10 ) + ( venduto_type like 8 ) +( venduto_type like 11 ) +" +
                "( venduto_type like 4 ) +( venduto_type like 5 ) +( venduto_type like 17 ) +( venduto_type like 15)) * -1 * venduto_quantita as venduto_quantita_effettiva" +
                ", venduto_quantita,venduto_doc_id,venduto_reparto,venduto_type,venduto_product_id,venduto_descrizione,venduto_cost,product_code" +
                " from venduto_" +
                " LEFT JOIN product ON venduto_.venduto_product_id = product._id" +
                "  ) inner_table,documenti,category" +
                "";
        // Both branches carry the same join and filter conditions, and the operator branch only
        // appends doc_operator_id. A change to the shared conditions has to be made in both.
        if(filteredOperator!=null) {
            sql += " where doc_chiusura_id= 0 and venduto_doc_id = documenti._id and venduto_reparto = category._id AND doc_type!= 4 AND doc_storno_reason = 0 ";
            sql += " AND doc_operator_id = "+filteredOperator.getId().intValue();
        }
        else
            sql += " where doc_chiusura_id= 0 and venduto_doc_id = documenti._id and venduto_reparto = category._id AND doc_type!= 4 AND doc_storno_reason = 0 ";
        sql += " group by venduto_product_id,venduto_type,venduto_reparto order by venduto_type,venduto_reparto,venduto_product_id";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        if(cursor.getCount() > 0)
        {
            while (cursor.moveToNext()) {
                int venduto_type = cursor.getInt(cursor.getColumnIndex("venduto_type"));
                int category_index = cursor.getInt(cursor.getColumnIndex("category_index"));
                int product_code = cursor.getInt(cursor.getColumnIndex("product_code"));
                int quantity = 0;
                String descrizione_vendutoString = "";
                if(venduto_type == 10)
                {
                    quantity = -cursor.getInt(cursor.getColumnIndex("sum_quantita"));
                    descrizione_vendutoString = "[<]" + cursor.getString(cursor.getColumnIndex("venduto_descrizione"));
                }
                else
                {
                    quantity = cursor.getInt(cursor.getColumnIndex("sum_quantita"));
                    descrizione_vendutoString = cursor.getString(cursor.getColumnIndex("venduto_descrizione"));
                }
                double venduto_totaleDouble = cursor.getDouble(cursor.getColumnIndex("somma_venduto_totale"));
                if(venduto_type == 10 || venduto_type == 8)
                    venduto_totaleDouble *= -1;

                ChiusuraDataProduct chiusuraDataProduct = new ChiusuraDataProduct();
                chiusuraDataProduct.category_index = category_index;
                chiusuraDataProduct.product_code = product_code;
                chiusuraDataProduct.description = descrizione_vendutoString;
                chiusuraDataProduct.quantity = quantity;
                chiusuraDataProduct.value =
                        Utils.getTousandthsFromDouble(venduto_totaleDouble);
                chiusuraDataProductList.add(chiusuraDataProduct);
            }
        }
        cursor.close();

        return chiusuraDataProductList;
    }

    /**
     * Wraps StornoItemList.populateFromOpenDocs(2, operator_id). Each entry's timestamp, quantity,
     * description, amount and reason are copied into a ChiusuraDataCancellationBeforeSell.
     * operator_id is -1 when no operator is given.
     */
    protected ArrayList<ChiusuraDataCancellationBeforeSell> getCancellationsBeforeSellDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataCancellationBeforeSell> chiusuraDataCancellationList =
                new ArrayList<ChiusuraDataCancellationBeforeSell>();

        long operator_id = -1;
        if(filteredOperator!=null) {
            operator_id = filteredOperator.getId().intValue();
        }

        StornoItemList stornoItemList = new StornoItemList(sContext);
        stornoItemList.populateFromOpenDocs(2, operator_id);


        for(int i=0;i<stornoItemList.size();i++) {
            ChiusuraDataCancellationBeforeSell chiusuraDataCancellation = new ChiusuraDataCancellationBeforeSell();
            chiusuraDataCancellation.timestamp = stornoItemList.getTimestamp(i);
            chiusuraDataCancellation.quantity = stornoItemList.getQuantity(i);
            chiusuraDataCancellation.description = stornoItemList.getDescription(i);
            chiusuraDataCancellation.value = Utils.getTousandthsFromDouble(stornoItemList.getStornoItemAmount(i));
            chiusuraDataCancellation.cancellation_reason = stornoItemList.getStornoReason(i);
            chiusuraDataCancellationList.add(chiusuraDataCancellation);
        }

        return chiusuraDataCancellationList;
    }

    /**
     * Same pattern for whole documents, loaded with StornoDocList.populateWithOpenDocs. Each row
     * carries the document id, its progressive number, the explained reason text as description,
     * the amount and the reason code.
     */
    protected ArrayList<ChiusuraDataCancellationAfterSellDoc> getCancellationsAfterSellDocsDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataCancellationAfterSellDoc> chiusuraDataCancellationList =
                new ArrayList<ChiusuraDataCancellationAfterSellDoc>();

        long operator_id = -1;
        if(filteredOperator!=null) {
            operator_id = filteredOperator.getId().intValue();
        }

        StornoDocList stornoDocList = new StornoDocList(sContext);
        stornoDocList.populateWithOpenDocs(operator_id);


        for(int i=0;i<stornoDocList.size();i++) {
            ChiusuraDataCancellationAfterSellDoc chiusuraDataCancellation = new ChiusuraDataCancellationAfterSellDoc();
            chiusuraDataCancellation.doc_id  = stornoDocList.getDocumentId(i);
            chiusuraDataCancellation.doc_num = stornoDocList.getProgressivo(i);
            chiusuraDataCancellation.description = stornoDocList.getReasonExplained(i);
            chiusuraDataCancellation.value = Utils.getTousandthsFromDouble(stornoDocList.getStornoAmount(i));
            chiusuraDataCancellation.cancellation_reason = stornoDocList.getStornoReason(i);
            chiusuraDataCancellationList.add(chiusuraDataCancellation);
        }

        return chiusuraDataCancellationList;
    }

    /**
     * Like getCancellationsAfterSellDocsDetail, but filled by
     * StornoDocList.getPartialsFromOpenDocs and producing ChiusuraDataCancellationAfterSellItem
     * rows with the same fields.
     */
    protected ArrayList<ChiusuraDataCancellationAfterSellItem> getCancellationsAfterSellItemsDetail(Context sContext, Operator filteredOperator) {
        ArrayList<ChiusuraDataCancellationAfterSellItem> chiusuraData =
                new ArrayList<ChiusuraDataCancellationAfterSellItem>();

        long operator_id = -1;
        if(filteredOperator!=null) {
            operator_id = filteredOperator.getId().intValue();
        }

        StornoDocList stornoItemsList = new StornoDocList(sContext);
        stornoItemsList.getPartialsFromOpenDocs(operator_id);


        for(int i=0;i<stornoItemsList.size();i++) {
            ChiusuraDataCancellationAfterSellItem chiusuraDataCancellation = new ChiusuraDataCancellationAfterSellItem();
            chiusuraDataCancellation.doc_id  = stornoItemsList.getDocumentId(i);
            chiusuraDataCancellation.doc_num = stornoItemsList.getProgressivo(i);
            chiusuraDataCancellation.description = stornoItemsList.getReasonExplained(i);
            chiusuraDataCancellation.value = Utils.getTousandthsFromDouble(stornoItemsList.getStornoAmount(i));
            chiusuraDataCancellation.cancellation_reason = stornoItemsList.getStornoReason(i);
            chiusuraData.add(chiusuraDataCancellation);
        }

        return chiusuraData;
    }

    // same as getCancellationsBeforeSellDetail but using opened bills details
    protected ArrayList<ChiusuraDataCancellationBeforeSell> getOpenedBillsCancellationsDetail(Context sContext, WSOpenBillsDetails openedBillDetail) {
        // No query runs here. The StornoItemList is given the itemList reference held by
        // openedBillDetail, so the entries read below are those of the bill details object itself.
        ArrayList<ChiusuraDataCancellationBeforeSell> chiusuraDataCancellationList =
                new ArrayList<ChiusuraDataCancellationBeforeSell>();


        StornoItemList stornoItemList = new StornoItemList(sContext);
        stornoItemList.itemList = openedBillDetail.itemList;

        for(int i=0;i<stornoItemList.size();i++) {
            // in the fiscal version only cancellations with reason 1 are listed
            if(!Platform.isFiscalVersion() || stornoItemList.getStornoReason(i) == 1) {
                ChiusuraDataCancellationBeforeSell chiusuraDataCancellation = new ChiusuraDataCancellationBeforeSell();
                chiusuraDataCancellation.timestamp     = stornoItemList.getTimestamp(i);
                chiusuraDataCancellation.quantity      = stornoItemList.getQuantity(i);
                chiusuraDataCancellation.description   = stornoItemList.getDescription(i);
                chiusuraDataCancellation.value         = Utils.getTousandthsFromDouble(stornoItemList.getStornoItemAmount(i));
                chiusuraDataCancellation.cancellation_reason = stornoItemList.getStornoReason(i);
                chiusuraDataCancellationList.add(chiusuraDataCancellation);
            }
        }

        return chiusuraDataCancellationList;
    }

    /**
     * Turns the tickets collected on open documents into report rows. Quantity is the ticket count
     * and value is face value times count, so 4 tickets of 5.29 give 21.16. The description is the
     * emitter name, else the ticket description, else an empty string, followed directly by the
     * formatted face value.
     */
    protected ArrayList<ChiusuraDataFoodStamp> getFoodStampsDetail() {
        ArrayList<ChiusuraDataFoodStamp> chiusuraFoodStampList =
                new ArrayList<ChiusuraDataFoodStamp>();

        CollectedTicketList ticketList = new CollectedTicketList();
        ticketList.getByOpenedDocs();

        for(int i = 0; i < ticketList.size(); i++) {
            double total = ticketList.get(i).value*ticketList.get(i).quantity;
            int buoni_qty = ticketList.get(i).quantity;
            String desc = (ticketList.get(i).emitterName!=null?ticketList.get(i).emitterName:ticketList.get(i).description);
            if(desc == null)
                desc = "";
            desc += Utils.formatPrice(ticketList.get(i).value);

            ChiusuraDataFoodStamp foodStamp = new ChiusuraDataFoodStamp();
            foodStamp.description = desc;
            foodStamp.quantity = buoni_qty;
            foodStamp.value =
                    Utils.getTousandthsFromDouble(total);
            chiusuraFoodStampList.add(foodStamp);
        }

        return chiusuraFoodStampList;
    }

    /**
     * Math.round rather than a cast keeps rates stored inexactly in binary from losing a unit. For
     * example, 0.29 * 100 evaluates to 28.999999999999996 and becomes 29, not 28.
     */
    protected long vatToLong(double val) {
        // vats are handled as percentage * 100 ( 2400 <-> 24%)
        return Math.round(val * 100);
    }

    /**
     * Pairs a list of taxable-amount rows with their matching VAT rows, so both can travel as one
     * value. Both fields start null and are set only by the constructor. As a non-static inner
     * class it can only be created from an instance of this builder.
     */
    class TaxableAmountsData {
        ArrayList<ChiusuraDataTaxableAmount> taxableAmountsList = null;
        ArrayList<ChiusuraDataVat> taxableAmountVatsList = null;

        TaxableAmountsData(ArrayList<ChiusuraDataTaxableAmount> taxableAmountsList, ArrayList<ChiusuraDataVat> taxableAmountVatsList) {
            this.taxableAmountsList = taxableAmountsList;
            this.taxableAmountVatsList = taxableAmountVatsList;
        }
    }

    /**
     * Overload for every operator; it passes -1 as operatorId.
     */
    public ArrayList<ChiusuraDataServiceCharge> getServiceChargeDetails() {
        return getServiceChargeDetails(-1);
    }

    /**
     * Sums service-charge lines (venduto_type 12 or 14) of open documents per description,
     * negating credit notes (doc_type 6). Document types 4, 7 and 9 are skipped, as are cancelled
     * documents and cancelled lines. The query goes through SwitchableDB with the same remote
     * connect/disconnect and OFFLINE fallback as getOperatorOrdersDetail.
     */
    public ArrayList<ChiusuraDataServiceCharge> getServiceChargeDetails(int operatorId) {
        ArrayList<ChiusuraDataServiceCharge> chiusuraServiceChargeList =
                new ArrayList<ChiusuraDataServiceCharge>();

        String sql = "SELECT venduto_descrizione,SUM(venduto_quantita) as q, SUM(CASE WHEN doc_type="+
                6+
                " then venduto_cost*venduto_quantita* -1 else venduto_cost*venduto_quantita end) as amount "+
                " FROM venduto,documenti ";
        String whereStr = "";
        whereStr +=
                "doc_chiusura_id = 0 and venduto_doc_id=documenti._id ";
        whereStr += " AND doc_type!=7";
        whereStr += " AND doc_type!=9";
        whereStr += " AND doc_type!=4";
        whereStr += " AND doc_storno_reason = 0 ";
        whereStr += " AND venduto_storno_reason = 0 ";
        whereStr += " AND (venduto_type=12 OR venduto_type=14)";
        sql += (!whereStr.equals("") ? " WHERE " + whereStr : "");
        sql += " GROUP BY venduto_descrizione ";
        SwitchableDB dataBase = SwitchableDB.getInstance();
        boolean connectionEstablished = true;
        if(dataBase.isRemote()) // in this case also a connection must be attempted
            if(!dataBase.connect())
                connectionEstablished = false;

        if(connectionEstablished) {
            Cursor cursor = dataBase.rawQuery(sql, null);

            java.text.DecimalFormat df = new java.text.DecimalFormat();
            df.applyPattern("000");
            if(cursor.getCount() > 0)
            {
                while (cursor.moveToNext()) {
                    ChiusuraDataServiceCharge chiusuraDataServiceCharge = new ChiusuraDataServiceCharge();
                    // Quantity and description are read by position, columns 1 and 0. The select
                    // list must therefore keep venduto_descrizione first and q second.
                    chiusuraDataServiceCharge.quantity = cursor.getInt(1);
                    double value = cursor.getDouble(cursor.getColumnIndex("amount"));
                    // BigDecimal avoids truncation errors such as 16.72 * 1000 = 16719.999...
                    chiusuraDataServiceCharge.value = new BigDecimal(value).multiply(new BigDecimal(1000)).setScale(2, RoundingMode.HALF_UP).longValue();
                    chiusuraDataServiceCharge.description = cursor.getString(0);
                    chiusuraServiceChargeList.add(chiusuraDataServiceCharge);
                }
            }
            cursor.close();
            if(dataBase.isRemote())
                dataBase.disconnect();
        }
        // connection failed
        else {
            // we return a list with just one item to show the offline status
            ChiusuraDataServiceCharge chiusuraDataServiceCharge = new ChiusuraDataServiceCharge();
            chiusuraDataServiceCharge.quantity = -1;
            chiusuraDataServiceCharge.value = -1;
            chiusuraDataServiceCharge.description = "OFFLINE";
            chiusuraServiceChargeList.add(chiusuraDataServiceCharge);
        }

        return chiusuraServiceChargeList;
    }

    /**
     * Reports VAT per index and ateco for the document kinds that getXML7VatsDetail leaves out:
     * type 5 documents, and lines of type 15 documents whose vat_ven_product_type is 1. It works
     * on per-line VAT rows (vat_ven joined to venduto) and keeps only open, non-cancelled
     * documents and lines. Labels and derived taxable and tax follow the same rules as
     * getXML7VatsDetail.
     */
    protected ArrayList<ChiusuraDataVat> getNonRiscossoServiziVats(Context sContext, OperatorList.Operator operator) {
        ArrayList<ChiusuraDataVat> chiusuraDataVatList =
                new ArrayList<ChiusuraDataVat>();

        VatTable vatTable = new VatTable();

        String sql = "SELECT "
                + "vvv.vat_ven_ateco as ateco, "
                + "vvv.vat_ven_index as indice, "
                + "vat_ven_rate as aliquota, "
                + "vvv.vat_ven_natura as natura, "
                + "vvv.lordo / (1 + vvv.vat_ven_rate / 100)imponibile,"
                + "vvv.lordo * (vvv.vat_ven_rate/(100 + vvv.vat_ven_rate)) tasse,"
                + "vvv.lordo as lordo  FROM ";

        String innerSql = "(SELECT "
                + "vv.vat_ven_ateco, "
                + "vv.vat_ven_index, "
                + "vv.vat_ven_natura, "
                + "vv.vat_ven_rate, "
                + "SUM(CASE WHEN (v.venduto_type= 7 or v.venduto_type=8 or v.venduto_type= 10) THEN -vv.vat_ven_gross ELSE vv.vat_ven_gross END) lordo "
                + "FROM venduto v "
                + " JOIN vat_ven vv on v._id= vv.vat_ven_row_id"
                + " LEFT JOIN documenti d2 on v.venduto_doc_id= d2._id";

        String WHERE = " WHERE ("
                + "doc_chiusura_id = 0"
                + " AND "
                + " doc_storno_reason=0"
                + " AND "
                + "venduto_storno_reason=0";
        WHERE += " AND (";
        WHERE += " (doc_type=15 AND vat_ven_product_type = 1) ";
        WHERE += " OR (doc_type=5)";
        WHERE += ")";
        if(operator != null) {
            WHERE += " AND doc_operator_id = "+operator.id;
        }

        WHERE += ")";
        innerSql += WHERE;
        innerSql += " group by vv.vat_ven_index , vv.vat_ven_ateco) vvv";

        Cursor cursor = Static.dataBase.rawQuery(sql + innerSql, null);

        while (cursor.moveToNext()) {
            ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
            chiusuraDataVat.group = 1;
            chiusuraDataVat.ateco =
                    cursor.getString(cursor.getColumnIndex("ateco"));
            chiusuraDataVat.vat_index =
                    cursor.getInt(cursor.getColumnIndex("indice"));
            chiusuraDataVat.vat_value = vatToLong(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            String aliquotaPercent = Utils.formatPercent(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            chiusuraDataVat.taxable =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("imponibile")));
            chiusuraDataVat.tax =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("tasse")));

            int vatIndex = chiusuraDataVat.vat_index;
            String descrittore_iva = Configs.commercial_tax_name;
            if(Platform.isFiscalVersion() && vatIndex > RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT) {
                if (vatIndex < RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT + 7) {
                    chiusuraDataVat.description = sContext.getResources().getStringArray(R.array.natura_esenzione_iva_descr_printf)[vatIndex - RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT - 1];
                }
                else // remaining indexes: ventilation
                    chiusuraDataVat.description = "Ventilazione";
            } else {
                if (!Platform.isFiscalVersion() && Configs.stampa_descrittore_iva)
                    chiusuraDataVat.description = descrittore_iva + " " + vatTable.getVatDescriptorByVatIndex(chiusuraDataVat.vat_index) + " "+ aliquotaPercent;
                else
                    chiusuraDataVat.description = descrittore_iva + " " + vatIndex + " " + aliquotaPercent;
            }
            chiusuraDataVatList.add(chiusuraDataVat);
        }

        cursor.close();
        return chiusuraDataVatList;
    }

    /**
     * Breaks open-period sales down by statistics tag and document type, deriving taxable and tax
     * from the summed gross as the other VAT queries do. The tag comes from coperti_config for
     * line type 14. For type-0 lines with no category and no product, it comes from the menu whose
     * name equals the line description. Otherwise it is the line category's tag, or an empty
     * string. Document filters match getXML7VatsDetail, but cancellation is checked on the line
     * (venduto_storno_reason).
     */
    protected ArrayList<ChiusuraDataVat> getStatsTagReport(Context sContext, OperatorList.Operator operator) {
        ArrayList<ChiusuraDataVat> chiusuraDataVatList =
                new ArrayList<ChiusuraDataVat>();

        // vat_ven_rate is neither grouped nor aggregated in the inner query, so each tag and
        // doc_type group carries the rate of one of its rows. imponibile and tasse are derived
        // with that single rate.
        String sql = "SELECT "
                + "vat_ven_rate as aliquota, "
                + "vvv.lordo / (1 + vvv.vat_ven_rate / 100) imponibile,"
                + "vvv.lordo * (vvv.vat_ven_rate/(100 + vvv.vat_ven_rate)) tasse,"
                + "vvv.lordo as lordo,  vvv.tag as tag, vvv.doc_type as doc_type FROM ";

        String innerSql = "(SELECT "
                + "vv.vat_ven_rate, "
                + "CASE "
                + "WHEN v.venduto_type = 14 THEN (SELECT coperti_config_stats_tag FROM coperti_config) "
                + "WHEN v.venduto_type = 0 AND v.venduto_reparto = 0 AND v.venduto_product_id = 0 THEN (SELECT menu_stats_tag FROM menu WHERE menu_name = venduto_descrizione LIMIT 1) "
                + "ELSE IFNULL(category_stats_tag,'') END as tag, "
                + "SUM(CASE WHEN (v.venduto_type = 7 or v.venduto_type =8 or v.venduto_type = 10) THEN -vv.vat_ven_gross ELSE vv.vat_ven_gross END) lordo, "
                + "d2.doc_type "
                + " FROM "
                + "venduto v "
                + " JOIN vat_ven vv on v._id= vv.vat_ven_row_id"
                + " JOIN documenti d2 on v.venduto_doc_id= d2._id"
                + " LEFT JOIN category c on v.venduto_reparto= c._id";

        String WHERE = " WHERE ("
                + "doc_type!=4 AND "
                + "doc_chiusura_id = 0"
                + " AND "
                + " doc_type!=16 "
                + " AND "
                + " venduto_storno_reason=0";
        WHERE += " AND ";
        WHERE += " doc_type!=5 ";
        WHERE += " AND ";
        WHERE += " (doc_type <> 15 OR (doc_type = 15 AND vat_ven_product_type <> 1)) ";
        if(operator != null) {
            WHERE += " AND doc_operator_id = "+operator.id;
        }

        WHERE += ")";
        innerSql += WHERE;
        innerSql += " group by tag, doc_type) vvv";

        Cursor cursor = Static.dataBase.rawQuery(sql + innerSql, null);

        while (cursor.moveToNext()) {
            ChiusuraDataVat chiusuraDataVat = new ChiusuraDataVat();
            String tag = cursor.getString(cursor.getColumnIndex("tag"));
            int docType = cursor.getInt(cursor.getColumnIndex("doc_type"));
            chiusuraDataVat.group = 1;
            chiusuraDataVat.vat_value = vatToLong(cursor.getDouble(cursor.getColumnIndex("aliquota")));

            chiusuraDataVat.taxable =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("imponibile")));
            chiusuraDataVat.tax =
                    Utils.getTousandthsFromDouble(cursor.getDouble(cursor.getColumnIndex("tasse")));

            // A NULL or empty tag gets the no-tag label. The description then gets a newline and
            // the document type name from R.array.docs_types_rt at position doc_type, so every
            // doc_type reaching this point needs an entry in that array.
            if(tag!= null && tag.length() > 0)
                chiusuraDataVat.description=sContext.getString(R.string.stats_tag)+" "+tag;
            else
                chiusuraDataVat.description=sContext.getString(R.string.nessun_tag);
            chiusuraDataVat.description += "\n"+sContext.getResources().getStringArray(R.array.docs_types_rt)[docType];

            chiusuraDataVatList.add(chiusuraDataVat);
        }

        cursor.close();
        return chiusuraDataVatList;
    }

    /**
     * Overload covering every operator; it passes null as the filter.
     */
    protected ArrayList<ChiusuraDataAcconti> getAccontiDetails(Context context) {
        return getAccontiDetails(context, null);
    }

    /**
     * Sums lines of types 18, 19, 20 and 21 per line type over open documents, negating credit
     * notes. Document types 7 and 9 are excluded, as are cancelled documents and cancelled lines.
     * On the fiscal version only documents with doc_fiscal_confirmed = 1 count. Each row's label
     * comes from AccontiHelper for its venduto_type, so there is at most one row per type.
     */
    protected ArrayList<ChiusuraDataAcconti> getAccontiDetails(Context context, OperatorList.Operator filteredOperator) {
        String sql = "SELECT venduto_descrizione,SUM(venduto_quantita) as q, SUM(CASE WHEN doc_type="+
                6+
                " then venduto_cost*venduto_quantita* -1 else venduto_cost*venduto_quantita end) as amount, "
                +"venduto_type"
                +" FROM venduto,documenti ";
        String WHERE = "";
        WHERE += "venduto_doc_id=documenti._id  AND doc_type!="+7;
        WHERE += " AND ";
        WHERE += "doc_type!=9";
        WHERE += " AND ";
        WHERE += "doc_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "venduto_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "doc_chiusura_id = 0";
        WHERE += " AND ";
        WHERE += "(" + "venduto_type=20";
        WHERE += " OR " + "venduto_type=21";
        WHERE += " OR " + "venduto_type=18";
        WHERE += " OR " + "venduto_type=19";
        WHERE += ")";
        if(filteredOperator !=null )
            WHERE += " AND doc_operator_id = "+ filteredOperator.id ;
        if(Platform.isFiscalVersion())
            WHERE += " and doc_fiscal_confirmed = 1 ";
        sql += (!WHERE.equals("") ? " WHERE " + WHERE : "");
        sql += " GROUP BY venduto_type ";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        ArrayList<ChiusuraDataAcconti> chiusuraDataAcconti = new ArrayList<ChiusuraDataAcconti>();

        while (cursor.moveToNext()) {

            ChiusuraDataAcconti data = new ChiusuraDataAcconti();
            int quantity = cursor.getInt(cursor.getColumnIndex("q"));
            double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            data.quantity = quantity;
            data.value = Utils.getTousandthsFromDouble(amount);
            int type =cursor.getInt(cursor.getColumnIndex("venduto_type"));

            data.description = AccontiHelper.getAccontiLabelFromVendutoType(context, type);
            chiusuraDataAcconti.add(data);
        }

        cursor.close();

        return chiusuraDataAcconti;
    }

    /**
     * Overload covering every operator; it passes null as the filter.
     */
    protected ArrayList<ChiusuraDataOmaggi> getOmaggiDetails(Context context) {
        return getOmaggiDetails(context, null);
    }

    /**
     * Same filters as getAccontiDetails, but for line type 22 only and grouped by line
     * description. Each distinct description gives one row whose label is that description.
     */
    protected ArrayList<ChiusuraDataOmaggi> getOmaggiDetails(Context context, OperatorList.Operator filteredOperator) {
        String sql = "SELECT venduto_descrizione,SUM(venduto_quantita) as q, SUM(CASE WHEN doc_type="+
                6+
                " then venduto_cost*venduto_quantita* -1 else venduto_cost*venduto_quantita end) as amount, "
                +"venduto_type"
                +" FROM venduto,documenti ";
        String WHERE = "";
        WHERE += "venduto_doc_id=documenti._id  AND doc_type!="+7;
        WHERE += " AND ";
        WHERE += "doc_type!=9";
        WHERE += " AND ";
        WHERE += "doc_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "venduto_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "doc_chiusura_id = 0";
        WHERE += " AND ";
        WHERE += "(" + "venduto_type=22";
        WHERE += ")";
        if(filteredOperator !=null)
            WHERE += " AND doc_operator_id = "+ filteredOperator.id ;
        if(Platform.isFiscalVersion())
            WHERE += " and doc_fiscal_confirmed = 1 ";
        sql += (!WHERE.equals("") ? " WHERE " + WHERE : "");
        sql += " GROUP BY venduto_descrizione ";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        ArrayList<ChiusuraDataOmaggi> data_omaggi_list = new ArrayList<ChiusuraDataOmaggi>();

        while (cursor.moveToNext()) {

            ChiusuraDataOmaggi omaggi = new ChiusuraDataOmaggi();
            int quantity = cursor.getInt(cursor.getColumnIndex("q"));
            double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            omaggi.quantity = quantity;
            omaggi.value = Utils.getTousandthsFromDouble(amount);

            omaggi.description = cursor.getString(cursor.getColumnIndex("venduto_descrizione"));
            data_omaggi_list.add(omaggi);
        }

        cursor.close();

        return data_omaggi_list;
    }

    /**
     * Overload covering every operator; it passes null as the filter.
     */
    protected ArrayList<ChiusuraDataBuoniMonouso> getBuoniMonousoDetails(Context context) {
        return getBuoniMonousoDetails(context, null);
    }

    /**
     * Same filters as getAccontiDetails, for line types 23 and 24. There is one row per type,
     * labelled by BuonoMonousoHelper from its venduto_type.
     */
    protected ArrayList<ChiusuraDataBuoniMonouso> getBuoniMonousoDetails(Context context, OperatorList.Operator filteredOperator) {
        String sql = "SELECT venduto_descrizione,SUM(venduto_quantita) as q, SUM(CASE WHEN doc_type="+
                6+
                " then venduto_cost*venduto_quantita* -1 else venduto_cost*venduto_quantita end) as amount, "
                +"venduto_type"
                +" FROM venduto,documenti ";
        String WHERE = "";
        WHERE += "venduto_doc_id=documenti._id  AND doc_type!="+7;
        WHERE += " AND ";
        WHERE += "doc_type!=9";
        WHERE += " AND ";
        WHERE += "doc_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "venduto_storno_reason = 0 ";
        WHERE += " AND ";
        WHERE += "doc_chiusura_id = 0";
        WHERE += " AND ";
        WHERE += "(" + "venduto_type=23";
        WHERE += " OR " + "venduto_type=24";
        WHERE += ")";
        if(filteredOperator !=null)
            WHERE += " AND doc_operator_id = "+ filteredOperator.id ;
        if(Platform.isFiscalVersion())
            WHERE += " and doc_fiscal_confirmed = 1 ";
        sql += (!WHERE.equals("") ? " WHERE " + WHERE : "");
        sql += " GROUP BY venduto_type ";
        Cursor cursor = Static.dataBase.rawQuery(sql, null);

        ArrayList<ChiusuraDataBuoniMonouso> data_buoni_monouso_list = new ArrayList<ChiusuraDataBuoniMonouso>();

        while (cursor.moveToNext()) {

            ChiusuraDataBuoniMonouso monouso = new ChiusuraDataBuoniMonouso();
            int quantity = cursor.getInt(cursor.getColumnIndex("q"));
            double amount = cursor.getDouble(cursor.getColumnIndex("amount"));
            monouso.quantity = quantity;
            monouso.value = Utils.getTousandthsFromDouble(amount);
            int type =cursor.getInt(cursor.getColumnIndex("venduto_type"));

            monouso.description = BuonoMonousoHelper.getBuoniMonousoLabelFromVendutoType(context, type);
            data_buoni_monouso_list.add(monouso);
        }

        cursor.close();

        return data_buoni_monouso_list;
    }
}
