/*
 * Turns a Bon into a process-data string, writes it to the TSE through the TSEHardwareManager
 * singleton, and checks the write against the device's last transaction response and last entry.
 * It then returns an answer with signature fields and a semicolon-separated QR string.
 * serializeBon picks one of four layouts by BON_TYP, and saveBon uses the same four BON_TYP tests
 * to pick the process type it sends. The other methods forward to the singleton for TSE info, tar
 * exports and last-state lookups. The methods that reach the device, apart from
 * getHardwareManager, are static synchronized, so calls made through this class run one at a time
 * under the class lock.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonkopfZahlarten;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonpos;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.BonposUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonrow;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerTSE;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.UtilsKt;
import com.ixvibex.pos.utils.db.DBUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class TSEHardwareManagerForBon {
    /**
     * Written into the QR string's time-format field; it is not used in any calculation.
     */
    public static final String TSE_UNIX_TIME = "unixTime";
    /**
     * Size of the per-key accumulators in serializeBon. Tax keys 1 to 7 map to indexes 0 to 6, and
     * keys 5 to 7 are later folded into the fifth output slot. A key outside 1 to 7 throws
     * ArrayIndexOutOfBoundsException there.
     */
    private static int MAX_NUM_VATS = 7;
    private TSEHardwareManagerForBon() {
        // static helpers only, no instances
    }

    /**
     * Not synchronized, unlike the other device methods, so calls made on the returned singleton
     * do not take this class's lock.
     */
    public static TSEHardwareManager getHardwareManager() {
        return TSEHardwareManager.getInstance();
    }

    public static synchronized TSEInfo getTseInfo() throws Exception {
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();

        return tsemgr.getTseInfo();
    }

    /**
     * Serializes the bon, writes it with a process type chosen from BON_TYP, then reads the last
     * entry and last response back and compares them with the write response. The result code is 0
     * only when all four checks pass. The signature fields and the QR string are filled in either
     * way, so callers must check the code.
     */
    public static synchronized KaV_S_AnswerTSE saveBon(Bon bon, String bonId) throws Exception {
        String processData = serializeBon(bon);

        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();

        // These tests run in order, and a later match would overwrite an earlier one. A BON_TYP
        // matches at most one of them, so at most one assignment runs. Any other type leaves the
        // process type empty, and both AV types map to the same value.
        String bontype = "";
        if(TSEHardwareManagerForBon.isBeleg(bon))
            bontype = "Kassenbeleg-V1";
        if(TSEHardwareManagerForBon.isBestellung(bon))
            bontype = "Bestellung-V1";
        if(TSEHardwareManagerForBon.isAVSachbezug(bon))
            bontype = "SonstigerVorgang";
        if(TSEHardwareManagerForBon.isAVSonstige(bon))
            bontype = "SonstigerVorgang";

        TSEWriteResponse response = tsemgr.writeToTSE("", "", processData, bontype, bonId);

        // For debugging
        Map<String, String> res_map = response.toMap();
        StringBuilder message = new StringBuilder();
        for (Map.Entry<String, String> entry : res_map.entrySet()) {
            message.append(entry.getKey());
            message.append(": ");
            message.append(entry.getValue());
            message.append("\n");
        }
        Log.i("WriteToTSE", message.toString());

        // Read straight after the write. Because saveBon is synchronized, no other call through
        // this class can write to the TSE in between and change what counts as the last entry.
        TSEEntry tseEntry = tsemgr.lastEntry();

        TSETransactionResponse lastResponse = tsemgr.transaction_lastResponse();

        // Now we have to check related data
        boolean isValid = true;
        // Both the transaction number and the log time must match the last transaction response.
        // Otherwise the signature data copied below may belong to a different transaction.
        long response_transNum = response.getFinish_TransactionNumber();
        long last_transNum = lastResponse.getTransactionNumber();
        if(  response_transNum != last_transNum) {
            // Something is wrong
            Log.w("SaveBon", "TransactionNumber is different! "+response_transNum+" vs "+last_transNum);
            isValid = false;
        }
        long response_logTime = response.getFinish_LogTime();
        long last_logTime = lastResponse.getLogTime();
        if(  response_logTime != last_logTime) {
            // Something is wrong
            Log.w("SaveBon", "LogTime is different! "+response_logTime+" vs "+last_logTime);
            isValid = false;
        }
        // The last entry must be valid, and its decoded process data must equal exactly the string
        // that was written.
        if(!tseEntry.getValid()) {
            Log.w("SaveBon", "Last Entry is not valid!");
            isValid = false;
        }
        String last_data = tseEntry.getProcessDataDecoded();
        if(  !processData.equals(last_data)) {
            // Something is wrong
            Log.w("SaveBon", "ProcessData is different! "+processData+" vs "+last_data);
            isValid = false;
        }

        TSETransactionReturn transactionReturn = new TSETransactionReturn();

        // The response log times are in seconds, and Date expects milliseconds, hence the factor
        // 1000L.
        transactionReturn.setTransactionStartTime(Utils.convertDateToISO8601(new Date(response.getStart_LogTime() * 1000L)));
        transactionReturn.setTransactionEndTime(Utils.convertDateToISO8601(new Date(response.getFinish_LogTime() * 1000L)));
        transactionReturn.setTransactionNumber(String.valueOf(response.getFinish_TransactionNumber()));
        transactionReturn.setSignatureNumber(String.valueOf(response.getFinish_SignatureCounter()));
        // NO_WRAP keeps the Base64 signature on one line, because a line break would break the
        // semicolon-separated QR string.
        transactionReturn.setSignature(Base64.encodeToString(response.getFinish_Signature(), Base64.NO_WRAP));
        transactionReturn.setTSESerialNumber(Utils.bytesToHex(response.getFinish_SerialNumber()));

        // result code: 0 = ok, 1 = error
        KaV_S_AnswerTSE result;
        // An invalid result still carries the full transaction data set below; only the code
        // differs.
        if(!isValid) {
            // Something is wrong, we should fail
            result = new KaV_S_AnswerTSE(1);
        } else {
            result = new KaV_S_AnswerTSE(0);
        }
        result.setTseTransactionReturn(transactionReturn);
        // The QR string built below follows the template comment. The cash register number comes
        // from the config table, the time-format field is TSE_UNIX_TIME, and the public key comes
        // from a second getTseInfo call on the device.
        result.setTseTransactionData(processData);

        // Template: V0;<Kassenidentifikationsnummer>;<Buchungstyp>;<Vorgangsdaten>;<TAN>;<Signaturzählernummer>;<Startzeitpunkt>;<Endzeitpunkt>;<Signaturalgorithmus>;<Zeitformat>;<Signatur>;<PublicKey>

        result.setQrString("V0;"
                + (DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"))  + ";"
                + bontype + ";"
                + processData + ";"
                + transactionReturn.getTransactionNumber() + ";"
                + transactionReturn.getSignatureNumber() + ";"
                + transactionReturn.getTransactionStartTime() + ";"
                + transactionReturn.getTransactionEndTime() + ";"
                + tsemgr.getTseSignatureAlgorithm(false) + ";"
                + TSE_UNIX_TIME + ";"
                + transactionReturn.getSignature() + ";"
                + Base64.encodeToString(tsemgr.getTseInfo().getTsePublicKey(), Base64.NO_WRAP)
        );

        return result;
    }

    /**
     * Builds at most one non-empty layout, chosen by BON_TYP. The result is an empty string for
     * any other type, and also for AVSonstige when Platform.isNotWallE is false.
     */
    public static String serializeBon(Bon bon) {
        String beleg = "";
        if(isBeleg(bon)){
            // Beleg^0.00_0.00_39.00_0.00_0.00^39.00:Bar

            String typ = bon.getBonkopf().getBON_TYP();

            String vat = "0.00";
            // Five output slots but seven accumulators. The amounts are kept at scale 5 while
            // summing and are rounded to two places only when written out.
            String [] vatTotal = {vat, vat, vat, vat, vat};
            BigDecimal[] netTotal = new BigDecimal[MAX_NUM_VATS];
            for (int i = 0; i < MAX_NUM_VATS; i++) {
                netTotal[i] = new BigDecimal((double) 0).setScale(5, BigDecimal.ROUND_HALF_UP);
            }
            for(BonkopfUSt bonvat : bon.getBonkopfUSt().getList()){
                // The tax key is one-based, so "1" goes to index 0. A non-numeric key throws
                // NumberFormatException.
                int index = Integer.valueOf(bonvat.getUST_SCHLUESSEL());
                index--;
                // Sums the header's gross amount per tax key.
                netTotal[index] = netTotal[index].add(new BigDecimal(bonvat.getBON_BRUTTO()).setScale(5, BigDecimal.ROUND_HALF_UP));
            }
            // Keys 5, 6 and 7 share the fifth slot. For example, 1.00, 2.00 and 0.50 under those
            // keys give 3.50 there.
            netTotal[4] = netTotal[4].add(netTotal[5]).add(netTotal[6]);
            for (int i = 0; i < 5; i++) {
                // HALF_UP to two places, so 0.125 becomes 0.13, and an untouched slot prints as
                // 0.00.
                vatTotal[i] = netTotal[i].setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
            vat=TextUtils.join("_", vatTotal);

            List<String> totals  = new ArrayList<>();
            double currentCashTotal = 0.0;
            double currentUnbarTotal = 0.0;
            for(BonkopfZahlarten zahlarten : bon.getBonkopfZahlarten().getList()){
                // Entries whose amount string is exactly "0.00" are skipped, and an empty amount
                // counts as 0. A payment type of "Bar" adds to the cash total, and every other
                // type adds to the non-cash total.
                if(!zahlarten.getZAHLWAEH_BETRAG().equals("0.00")) {
                    if (zahlarten.getZAHLART_TYP().equals("Bar")){
                        currentCashTotal += Double.parseDouble(TextUtils.isEmpty(zahlarten.getZAHLWAEH_BETRAG()) ? "0" : zahlarten.getZAHLWAEH_BETRAG());
                    }else{
                        currentUnbarTotal += Double.parseDouble(TextUtils.isEmpty(zahlarten.getZAHLWAEH_BETRAG()) ? "0" : zahlarten.getZAHLWAEH_BETRAG());
                    }
                }
            }

            // Zero totals are left out. A card-only payment of 39.00 gives just "39.00:Unbar". If
            // both totals are zero, the string ends with a bare "^".
            if (currentCashTotal != 0){
                totals.add(UtilsKt.formatPriceWithTwoDecimalAndEnglish(currentCashTotal)+":Bar");
            }
            if (currentUnbarTotal != 0){
                totals.add(UtilsKt.formatPriceWithTwoDecimalAndEnglish(currentUnbarTotal)+":Unbar");
            }

            // Orders entries by the text after the colon. "Bar" sorts before "Unbar", so a cash
            // entry always comes first.
            Collections.sort(totals, new Comparator<String>() {
                @Override public int compare(String p1, String p2) {
                    int first = p1.indexOf(':');
                    int second = p2.indexOf(':');
                    return p1.substring(first+1).compareTo(p2.substring(second+1));
                }
            });
            beleg = typ +"^"+vat+"^"+TextUtils.join("_", totals);
            Log.d("generateBon", "serializeBon(Bon bon) - Beleg: " + beleg);
        }

        String bestellung = "";
        if(isBestellung(bon)) {
            // 1;"Schinken-Käse Toast";3.50
            List<String> bestellText = new ArrayList<>();
            bon.getBonkopf();

            for (Bonrow bonrow : bon.getBonrows()) {
                Bonpos bonpos = bonrow.getBonpos();
                String qty = bonpos.getMENGE();
                // Trailing zeros are cut only from decimal quantities. "2.500" becomes "2.5", and
                // "3.000" becomes "3." and then "3". "10" has no dot and is kept as is.
                if (qty.contains(".")) {
                    qty = qty.replaceAll("0*$", "").replaceAll("\\.$", "");
                }
                // Doubles embedded quotes, CSV-style, so the quoted field stays intact. For
                // example, 12" Pizza becomes 12"" Pizza.
                String text = bonpos.getARTIKELTEXT().replaceAll("\"", "\"\"");
                String total = bonpos.getSTK_BR();
                // The gross unit price is rounded HALF_UP to two places, so "3.5" becomes "3.50".
                bestellText.add(qty + ";\"" + text + "\";" + new BigDecimal(total).setScale(2, RoundingMode.HALF_UP).toString());
            }

            // Order lines are separated by a carriage return only.
            bestellung = TextUtils.join("\r", bestellText);
            Log.d("generateBon", "serializeBon(Bon bon) - Bestellung: " + bestellung);
        }

        String avsachbezug = "";
        if(isAVSachbezug(bon)){
            String name = bon.getBonkopf().getKUNDE_NAME();

            String vat = "0.00";
            String [] vatTotal = {vat, vat, vat, vat, vat};
            BigDecimal[] netTotal = new BigDecimal[MAX_NUM_VATS];
            for (int i = 0; i < MAX_NUM_VATS; i++) {
                netTotal[i] = new BigDecimal((double) 0).setScale(5, BigDecimal.ROUND_HALF_UP);
            }
            // Unlike Beleg, sums the gross amounts of each row's per-position tax lists. The
            // header tax list is not used here.
            for(Bonrow bonrow : bon.getBonrows()) {
                for (BonposUSt bonvat : bonrow.getBonposUSt().getList()) {
                    int index = Integer.parseInt(bonvat.getUST_SCHLUESSEL());
                    index--;
                    netTotal[index] = netTotal[index].add(new BigDecimal(bonvat.getPOS_BRUTTO()).setScale(5, BigDecimal.ROUND_HALF_UP));
                }
            }
            netTotal[4] = netTotal[4].add(netTotal[5]).add(netTotal[6]);
            for (int i = 0; i < 5; i++) {
                vatTotal[i] = netTotal[i].setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
            vat=TextUtils.join("_", vatTotal);

            // Sachbezug^0.00_0.00_0.00_38.66_0.00;Name
            avsachbezug = "Sachbezug^"+vat+";"+name;
            Log.d("generateBon", "serializeBon(Bon bon) - AVSachbezug: " + avsachbezug);
        }

        String avsonstige = "";
        // Only runs when Platform.isNotWallE is true. Otherwise avsonstige stays empty, and an
        // AVSonstige bon serializes to "".
        if(isAVSonstige(bon) && Platform.isNotWallE()){
            // Only the first row's GV_TYP decides the tip layout, compared without regard to case.
            // An empty row list goes to the note fallback.
            if (!bon.getBonrows().isEmpty()
                    && bon.getBonrows().get(0) != null
                    && bon.getBonrows().get(0).getBonpos().getGV_TYP().equalsIgnoreCase("TrinkgeldAN")
            ) {
                Log.d("generateBon", "bon.getBonrows().get(0).getBonpos().getGV_TYP() :: "+bon.getBonrows().get(0).getBonpos().getGV_TYP());
                String typ = "TrinkgeldAN";

                String vat = "0.00";
                String[] vatTotal = {vat, vat, vat, vat, vat};
                BigDecimal[] netTotal = new BigDecimal[MAX_NUM_VATS];
                for (int i = 0; i < MAX_NUM_VATS; i++) {
                    netTotal[i] = new BigDecimal((double) 0).setScale(5, BigDecimal.ROUND_HALF_UP);
                }
                // Tax amounts come from the positions, as in Sachbezug, while the payment totals
                // below follow the Beleg rules.
                for (Bonrow bonrow : bon.getBonrows()) {
                    for (BonposUSt bonvat : bonrow.getBonposUSt().getList()) {
                        int index = Integer.valueOf(bonvat.getUST_SCHLUESSEL());
                        index--;
                        netTotal[index] = netTotal[index].add(new BigDecimal(bonvat.getPOS_BRUTTO()).setScale(5, BigDecimal.ROUND_HALF_UP));
                    }
                }
                netTotal[4] = netTotal[4].add(netTotal[5]).add(netTotal[6]);
                for (int i = 0; i < 5; i++) {
                    vatTotal[i] = netTotal[i].setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                }
                vat = TextUtils.join("_", vatTotal);

                List<String> totals = new ArrayList<>();
                double currentCashTotal = 0.0;
                double currentUnbarTotal = 0.0;
                for (BonkopfZahlarten zahlarten : bon.getBonkopfZahlarten().getList()) {
                    if (!zahlarten.getZAHLWAEH_BETRAG().equals("0.00")) {
                        if (zahlarten.getZAHLART_TYP().equals("Bar")) {
                            currentCashTotal += Double.parseDouble(TextUtils.isEmpty(zahlarten.getZAHLWAEH_BETRAG()) ? "0" : zahlarten.getZAHLWAEH_BETRAG());
                        } else {
                            currentUnbarTotal += Double.parseDouble(TextUtils.isEmpty(zahlarten.getZAHLWAEH_BETRAG()) ? "0" : zahlarten.getZAHLWAEH_BETRAG());
                        }
                    }
                }

                if (currentCashTotal != 0) {
                    totals.add(UtilsKt.formatPriceWithTwoDecimalAndEnglish(currentCashTotal) + ":Bar");
                }
                if (currentUnbarTotal != 0) {
                    totals.add(UtilsKt.formatPriceWithTwoDecimalAndEnglish(currentUnbarTotal) + ":Unbar");
                }

                Collections.sort(totals, new Comparator<String>() {
                    @Override
                    public int compare(String p1, String p2) {
                        int first = p1.indexOf(':');
                        int second = p2.indexOf(':');
                        return p1.substring(first + 1).compareTo(p2.substring(second + 1));
                    }
                });
                // Same shape as the Beleg string, with TrinkgeldAN in place of the receipt type.
                avsonstige = typ + "^" + vat + "^" + TextUtils.join("_", totals);
                Log.d("generateBon", "serializeBon(Bon bon) - AVSonstige: " + avsonstige);
            }else{
                // Uses the receipt note when there is a header and the note is non-empty.
                // Otherwise it uses the literal "AVSonstige".
                avsonstige = bon.getBonkopf() != null && !TextUtils.isEmpty(bon.getBonkopf().getBON_NOTIZ()) ? bon.getBonkopf().getBON_NOTIZ() : "AVSonstige";
            }

        }
        String resString = "";
        // A later non-empty string overwrites an earlier one. Since a bon has one BON_TYP, at most
        // one of the four is non-empty anyway.
        if(!TextUtils.isEmpty(beleg)){
            resString = beleg;
        }

        if(!TextUtils.isEmpty(bestellung)){
            resString = bestellung;
        }

        if(!TextUtils.isEmpty(avsachbezug)){
            resString = avsachbezug;
        }

        if(!TextUtils.isEmpty(avsonstige)){
            resString = avsonstige;
        }

        return resString;
    }

    /**
     * A null bon gives false. A bon without a header, or with a null BON_TYP, throws
     * NullPointerException in all four tests.
     */
    public static boolean isBeleg(Bon bon) { return bon != null && bon.getBonkopf().getBON_TYP().equals("Beleg"); }

    public static boolean isBestellung(Bon bon) { return bon != null && bon.getBonkopf().getBON_TYP().equals("AVBestellung"); }

    public static boolean isAVSachbezug(Bon bon) { return bon != null && bon.getBonkopf().getBON_TYP().equals("AVSachbezug"); }

    public static boolean isAVSonstige(Bon bon) { return bon != null && bon.getBonkopf().getBON_TYP().equals("AVSonstige"); }

    public static synchronized void exportTSE(String bonId) throws Exception {
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();
        // Delegates the full tar export to the singleton under the class lock.
        tsemgr.export_tar(bonId);
    }

    public static synchronized void exportTSE_filtered_time(String bonId, long start, long finish, String bon_file) throws Exception {
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();
        // start and finish are passed through unchanged; their meaning is defined by the
        // singleton's export method.
        tsemgr.export_tar_filtered_time(bonId, start, finish, bon_file);
    }

    public static synchronized void exportTSE_filtered_transaction(String bonId, long start, long finish, String bon_file) throws Exception {
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();
        // Same pass-through as the time-filtered export, but calling the transaction-filtered
        // export.
        tsemgr.export_tar_filtered_transaction(bonId, start, finish, bon_file);
    }

    // TSE Hardware Manager Shortcuts
    public static synchronized TSEEntry getLastEntry() {
        // Returns whatever the singleton holds as its last entry, with no validity check, unlike
        // saveBon.
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();
        return(tsemgr.lastEntry());
    }

    public static synchronized TSETransactionResponse getTransaction_lastResponse() {
        // Returns the singleton's last transaction response as is, under the class lock, so it
        // cannot interleave with a saveBon running through this class.
        TSEHardwareManager tsemgr = TSEHardwareManager.getInstance();
        return(tsemgr.transaction_lastResponse());
    }
}
