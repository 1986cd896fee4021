/*
 * Builds the data for a summary invoice covering the documents linked to one summary record. The
 * sale rows come from the local database or, in client-server mode, from the remote one through
 * SwitchableDB. buildSummaryInvoice reads the rows once and groups them into one NonRiscosso per
 * document, with amounts per VAT key, which together form the Riepilogativa passed to the caller's
 * handler. The same amounts are added into the shared riepiloghi totals, which calculate then
 * splits into tax, taxable base and rounding.
 */
package com.ixvibex.pos.payments;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.natureIVA.NatureIVA;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SummaryInvoice {

    /**
     * Per-VAT-key totals over the rows read by buildSummaryInvoice; created once per instance and
     * only added to by that method, so repeated calls keep accumulating into it.
     */
    protected Riepiloghi riepiloghi = new Riepiloghi();

    public interface RiepilogativaHandler {
        void handle(Riepilogativa riepilogativa);
    }


    /**
     * Returns false without calling the handler when, in client-server mode, the bill has no
     * doc_synced value or the remote connection fails; otherwise it reads the non-reversed rows of
     * every document pointing to the summary, calls the handler, calculates the totals and returns
     * true.
     */
    protected boolean buildSummaryInvoice(long billId, RiepilogativaHandler riepilogativaHandler) {

        Cursor c = null;
        SQLiteDatabase db = null;

        // In client-server mode the summary is matched on the remote side by the bill's synced id,
        // not by the local billId.
        if (Configs.clientserver) {
            long synced = -1;
            db = PosApplication.getInstance().getDBata().getReadableDatabase();
            Cursor syncedCursor = db.query("documenti", new String[]{
                            "doc_synced"},
                    "_id" + "=" + billId, null,
                    null, null, null);
            if (syncedCursor.moveToFirst()) {
                synced = syncedCursor.getLong(0);
            }
            syncedCursor.close();
            // A missing row leaves synced at -1, so an unknown bill also stops here.
            if (synced < 0) {
                return false;
            }
            if (!SwitchableDB.getInstance().connect()) {
                return false;
            }
            String[] params = new String[]{synced + ""};

            c = SwitchableDB.getInstance().rawQuery("SELECT documenti._id AS DOC_ID ,doc_timestamp,doc_progressivo,venduto_type,vat_ven_rate,vat_ven_gross,vat_ven_sottonatura FROM documenti,venduto,vat_ven WHERE venduto_doc_id=documenti._id AND vat_ven_row_id=venduto._id AND doc_riepilogativa_id=? AND venduto_storno_type=0 ORDER BY documenti._id,venduto._id", params);
        } else {
            db = PosApplication.getInstance().getDBata().getReadableDatabase();
            String[] params = new String[]{billId + ""};
            c = db.rawQuery("SELECT documenti._id AS DOC_ID ,doc_timestamp,doc_progressivo,venduto_type,vat_ven_rate,vat_ven_gross,vat_ven_sottonatura FROM documenti,venduto,vat_ven WHERE venduto_doc_id=documenti._id AND vat_ven_row_id=venduto._id AND doc_riepilogativa_id=? AND venduto_storno_type=0 ORDER BY documenti._id,venduto._id", params);
        }

        Riepilogativa riepilogativa = new Riepilogativa();
        NonRiscosso nonRiscosso = null;

        // Id of the document whose rows are being collected; -1 makes the first row start a new
        // group, and the ORDER BY keeps each document's rows contiguous.
        long disertedId = -1;

        while (c.moveToNext()) {

            // The rate arrives as a double and is rounded to two decimals so that equal rates make
            // equal keys, since BigDecimal.equals is scale-sensitive; e.g. 22.0 becomes 22.00.
            BigDecimal aliquotaIva = new BigDecimal(c.getDouble(c.getColumnIndex("vat_ven_rate")));
            aliquotaIva = aliquotaIva.setScale(2, RoundingMode.HALF_UP);
            String natura = NatureIVA.getInstance().getNaturaPerFattura(c.getString(c.getColumnIndex("vat_ven_sottonatura")));
            String sottonatura = c.getString(c.getColumnIndex("vat_ven_sottonatura"));
            String riferimentoNormativo = NatureIVA.getInstance().getRiferimentoNormativoPerFattura(c.getString(c.getColumnIndex("vat_ven_sottonatura")));

            int venduto_type = c.getInt(c.getColumnIndex("venduto_type"));
            BigDecimal totale = new BigDecimal(c.getDouble(c.getColumnIndex("vat_ven_gross")));
            totale = totale.setScale(2, RoundingMode.HALF_UP);

            long thisId = c.getLong(c.getColumnIndex("DOC_ID"));
            // When the id changes, the finished group is stored and a new one takes this
            // document's number and timestamp.
            if (disertedId != thisId) {
                disertedId = thisId;
                if (nonRiscosso != null) {
                    riepilogativa.add(nonRiscosso);
                }
                nonRiscosso = new NonRiscosso();
                nonRiscosso.progressivo = c.getString(c.getColumnIndex("doc_progressivo"));
                nonRiscosso.time = c.getLong(c.getColumnIndex("doc_timestamp"));
            } // se c'è almeno un importo != 0 mostro sulla fattura riepilogativa

            // Zero amounts are skipped, but the document's group is still kept, possibly with no
            // VAT lines.
            if (totale.compareTo(new BigDecimal(0)) != 0) {
                // The amount is multiplied by the sign POSBillItemList returns for the row type,
                // so the same signed value reaches both the document line and the overall totals.
                nonRiscosso.add(aliquotaIva, natura, totale.multiply(new BigDecimal(POSBillItemList.getSignForType(venduto_type))), riferimentoNormativo, sottonatura);

                // totale movimentato (con segno)
                riepiloghi.add(aliquotaIva, natura, totale.multiply(new BigDecimal(POSBillItemList.getSignForType(venduto_type))), riferimentoNormativo, sottonatura);
            }

        }

        // Stores the last group, which no later change of id would flush.
        if (nonRiscosso != null) {
            riepilogativa.add(nonRiscosso);
        }
        if (c != null) {
            c.close();
        }
        if (Configs.clientserver) {
            SwitchableDB.getInstance().disconnect();
        }
        // The handler runs before calculate, so riepiloghi then holds only gross and net sums.
        riepilogativaHandler.handle(riepilogativa);
        riepiloghi.calculate();
        return true;
    }


    /**
     * The timestamp is in seconds, hence the multiplication by 1000; the nature is appended only
     * when the rate compares equal to zero, so 0.00 also counts.
     */
    public String getRiepilogativaLineDescr(NonRiscosso nonRiscosso, Map.Entry<Iva, BigDecimal> entry) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        return nonRiscosso.progressivo + " " + sdf.format(new Date(nonRiscosso.time * 1000)) +
                " IVA " + entry.getKey().aliquota.toString() + "% " +
                (entry.getKey().aliquota
                        .compareTo(new BigDecimal("0")) == 0 ? (" Natura " +
                        entry.getKey().natura) : "");
    }


    /**
     * Summary totals keyed by Iva, so rows that differ only in sottonatura share one entry.
     */
    public class Riepiloghi {

        public HashMap<Iva, Riepilogo> items
                = new HashMap<>();

        /**
         * Derives the row's taxable part; e.g. 12.20 at 22.00 gives tax 2.20 and taxable 10.00.
         */
        void add(BigDecimal aliquotaIva, String natura, BigDecimal totale, String riferimentoNormativo, String sottonatura) {
            BigDecimal imponibile = calcImponibile(totale, aliquotaIva);
            add(aliquotaIva, natura, totale, imponibile, riferimentoNormativo, sottonatura);
        }

        /**
         * The first row for a key fixes the entry's natura and riferimentoNormativo.
         */
        public void add(BigDecimal aliquotaIva, String natura, BigDecimal totale, BigDecimal imponibile, String riferimentoNormativo, String sottonatura) {
            Iva key = new Iva(aliquotaIva, natura, riferimentoNormativo, sottonatura);
            Riepilogo riepilogo = items.get(key);
            if (riepilogo != null) {
                riepilogo.add(totale, imponibile);
            } else {
                riepilogo = new Riepilogo(totale, imponibile);
                riepilogo.setNatura(natura);
                riepilogo.setRiferimentoNormativo(riferimentoNormativo);
                items.put(key, riepilogo);
            }
        }

        /**
         * Tax is recomputed on each key's whole gross total, and the gap from the summed per-row
         * taxable parts is kept as rounding; e.g. two rows of 10.00 at 22.00 give taxable 8.20
         * each, netto 16.40, while 20.00 gives tax 3.61 and taxable 16.39, so arrotondamento is
         * -0.01.
         */
        public void calculate() {

            for (Map.Entry<Iva, Riepilogo> entry : items.entrySet()) {
                Riepilogo riepilogo = entry.getValue();
                // IVA
                riepilogo.imposta = calcImposta(riepilogo.totaleLordo, entry.getKey().aliquota);
                riepilogo.imponibile = riepilogo.totaleLordo.subtract(riepilogo.imposta);
                // arrotondamento
                riepilogo.arrotondamento = riepilogo.imponibile.subtract(riepilogo.totaleNetto);
            }

        }

    }

    /**
     * imposta, imponibile and arrotondamento stay null until calculate runs.
     */
    public class Riepilogo {
        BigDecimal totaleLordo, totaleNetto;
        public BigDecimal imposta, imponibile, arrotondamento;
        String natura;
        String riferimentoNormativo;

        public String getNatura() {
            return natura;
        }

        public void setNatura(String natura) {
            this.natura = natura;
        }

        public String getRiferimentoNormativo() {
            return riferimentoNormativo;
        }

        public void setRiferimentoNormativo(String riferimentoNormativo) {
            this.riferimentoNormativo = riferimentoNormativo;
        }

        void add(BigDecimal totale, BigDecimal imponibile) {
            this.totaleLordo = this.totaleLordo.add(totale);
            this.totaleNetto = this.totaleNetto.add(imponibile);
        }

        Riepilogo(BigDecimal totale, BigDecimal imponibile) {
            this.totaleLordo = totale;
            this.totaleNetto = imponibile;
        }
    }

    /**
     * Matching uses rate, natura and riferimentoNormativo only; sottonatura is carried but
     * ignored.
     */
    public class Iva { // aliquota e natura
        public BigDecimal aliquota;
        public String natura;
        String riferimentoNormativo;
        String sottonatura;

        public Iva(BigDecimal aliquota, String natura, String riferimentoNormativo, String sottonatura) {
            this.aliquota = aliquota;
            this.natura = natura;
            this.riferimentoNormativo = riferimentoNormativo;
            this.sottonatura = sottonatura;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            Iva that = (Iva) obj;
            if (!this.aliquota.equals(that.aliquota)) {
                return false;
            }
            if (this.natura == null) {
                if (that.natura == null) {
                } else {
                    return false;
                }
            } else {
                if (this.natura.equals(that.natura)) {
                } else {
                    return false;
                }
            }
            if (this.riferimentoNormativo == null) {
                if (that.riferimentoNormativo == null) {
                } else {
                    return false;
                }
            } else {
                if (this.riferimentoNormativo.equals(that.riferimentoNormativo)) {
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal keys hash alike; a null field
            // adds the text "null".
            return (aliquota.toPlainString() + natura + riferimentoNormativo).hashCode();
        }
    }


    /**
     * Documents in cursor order, each with its signed amounts per VAT key.
     */
    public class Riepilogativa { // one page
        public ArrayList<NonRiscosso> nonRiscossi = new ArrayList<NonRiscosso>();

        protected Riepilogativa() {
        }

        public void add(NonRiscosso nonRiscosso) {
            nonRiscossi.add(nonRiscosso);
        }
    }

    public class NonRiscosso { // one line in page
        public HashMap<Iva, BigDecimal> vats = new HashMap<Iva, BigDecimal>();
        public long time;
        public String progressivo;

        protected NonRiscosso() {
        }

        /**
         * Repeated keys within one document are summed and the sum rounded to two decimals; a
         * first amount is stored as given.
         */
        public void add(BigDecimal aliquotaIva, String natura,
                        BigDecimal importoTotale, String riferimentoNormativo, String sottonatura) {
            Iva key = new Iva(aliquotaIva, natura, riferimentoNormativo, sottonatura);
            BigDecimal value = vats.get(key);
            if (value != null) {
                vats.put(key, value.add(importoTotale).setScale(2, RoundingMode.HALF_UP));

            } else {
                vats.put(key, importoTotale);
            }
        }
    }


    /**
     * Gross minus the rounded tax, so tax and taxable part always add back to the gross exactly.
     */
    protected static BigDecimal calcImponibile(BigDecimal totale, BigDecimal aliquotaIva) {
        return totale.subtract(calcImposta(totale, aliquotaIva));
    }

    protected static BigDecimal calcImposta(BigDecimal totale, BigDecimal aliquotaIva) {
        final BigDecimal cent = new BigDecimal("100").setScale(2, RoundingMode.HALF_UP);
        // Tax contained in a gross amount, totale × rate / (100 + rate), rounded half-up to cents;
        // e.g. 10.00 at 22.00 gives 220.0000 / 122.00 = 1.80.
        return totale.multiply(aliquotaIva).divide(cent.add(aliquotaIva), 2, RoundingMode.HALF_UP);
    }

}
