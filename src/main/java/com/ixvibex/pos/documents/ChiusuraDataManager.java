/*
 * Runs the closure and its undo against the local database. Both exec methods first copy the
 * contatori and conti tables into backup tables, then save the closure through the repository
 * hook. Next they pass the new closure number to documents, fidelity operations, cash drawer
 * events and log with a filter on closure id 0, reset the order progressive, ask the server
 * accounts client to delete closed bills and reset or advance the receipt counters.
 * deleteLocalClosureAfterIndex goes the other way: it restores the counters and bills saved by the
 * latest exec call, sets stamped records back to 0 and deletes one closure row. The class returned
 * by the Injector can supply its own repository through the hook.
 */
package com.ixvibex.pos.documents;

import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tickets.CollectedTicketList;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils;
import com.ixvibex.pos.fidelity.FidelityOperations;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.CountersCategoryTallon;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.ixvibex.pos.utils.data.DocumentList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;

public class ChiusuraDataManager {

    /**
     * The manager of the class the Injector maps for this one.
     */
    public static ChiusuraDataManager C() {
        try {
            return Injector.I().getActualClass(ChiusuraDataManager.class).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // The method returns null when the mapped class cannot be instantiated, for example when
        // it is abstract or its no-arg constructor is not accessible. Callers must handle null
        // instead of an exception.
        return null;
    }

    /**
     * The repository the closures are saved to and deleted from; a country subclass hands its own.
     */
    protected ChiusuraDataRepository getChiusuraDataRepositoryHook() {
        return new ChiusuraDataRepository();
    }

    /**
     * On the fiscal path the stamped number comes from Counters.getNumeroChiusure() and not from
     * the saved row's index, and this method does not set the closure count itself.
     */
    public ChiusuraData execFiscalClosure(Context context, ChiusuraData chiusuraData){

        // The backup must come before any change, because deleteLocalClosureAfterIndex restores
        // exactly these copies to undo the closure.
        backupDBData();

        Counters contatori = Counters.getInstance();

        ChiusuraData result = null;

        //save X or Z on data base
        result = getChiusuraDataRepositoryHook().add(context, chiusuraData);

        //set the present closing number for documents, operations, cash drawer events and log
        DocumentList.setNumeroChiusura(contatori.getNumeroChiusure(), "doc_chiusura_id=0");
        FidelityOperations.setNumeroChiusura(contatori.getNumeroChiusure(), "fidelity_operation_chiusura_id=0");
        CashDrawer.setNumeroChiusura(contatori.getNumeroChiusure(), "cashdrawer_event_chiusura_id=0");
        POSLog.setNumeroChiusura(contatori.getNumeroChiusure(), "log_chiusura_id=0");

        // result is the row returned by the repository; if add returned null, this line throws
        // NullPointerException.
        ChiusureList.unlockCloudSync(result.index);
        Counters.resetProgressivoComanda(context, /* NEW CLOSE*/1, /* ASYNC */false);

        // Collected tickets are stamped only here, not on the non-fiscal path.
        CollectedTicketList.setNumeroChiusura(contatori.getNumeroChiusure());

        deleteClosedBills(context);

        // reset counters
        contatori.resetProgressivoScontrini();
        contatori.resetProgressivoNonFiscale();

        //reset progTallon for categories
        resetCountersForCategoriesTallon(context, contatori);

        return result;
    }

    /**
     * Runs only when the daily-reset flag reads 1. It clears the tallon counter, sets the tallon
     * progressive back to 1 and resets the counters of all categories.
     */
    private void resetCountersForCategoriesTallon(Context context, Counters contatori){

        //Reset contatori categorie tallon se necessario

        if(contatori.getValoreBooleanAbilitazioneResetContatoriConChiusuraGiornaliera() == 1){
            contatori.resetContatoreTallon();
            contatori.setProgressivoTallon(context, 1);
            CountersCategoryTallon.getInstance().resetAllCountersForCategories(context);
        }
    }

    /**
     * Unlike the fiscal path, this one stamps records with the saved row's index, resets product
     * refills, skips collected tickets and advances the closure count itself.
     */
    public ChiusuraData execNoFiscalClosure(Context context, ChiusuraData chiusuraData){

        backupDBData();

        Counters contatori = Counters.getInstance();

        ChiusuraData result = null;

        //save X or Z on data base
        result = getChiusuraDataRepositoryHook().add(context, chiusuraData);

        //set the present closing number for documents, operations, cash drawer events and log
        DocumentList.setNumeroChiusura(result.index, "doc_chiusura_id=0");
        ProductRefillUtils.resetRefill();
        FidelityOperations.setNumeroChiusura(result.index, "fidelity_operation_chiusura_id=0");
        CashDrawer.setNumeroChiusura(result.index, "cashdrawer_event_chiusura_id=0");
        POSLog.setNumeroChiusura(result.index, "log_chiusura_id=0");
        Counters.resetProgressivoComanda(context, /* NEW CLOSE*/1, /* ASYNC */false);

        //close table bills
        deleteClosedBills(context);

        // The next closure number is the saved index plus one, so row 7 leaves the counter at 8.
        contatori.setNumeroChiusure(result.index + 1);
        // With doNotResetProgressive set, receipt numbering carries on across closures by one
        // increment instead of restarting.
        if(!Customization.doNotResetProgressive) {
            // reset counters
            contatori.resetProgressivoScontrini();
            contatori.resetProgressivoNonFiscale();
        }else{
            contatori.incrementProgressivoScontrini();
        }

        return result;
    }

    /**
     * Both backup tables are emptied and refilled inside one transaction. If any statement throws,
     * setTransactionSuccessful is skipped and endTransaction rolls everything back, leaving the
     * previous backup intact. The INSERTs are positional, so the backup tables must have the
     * listed columns in this order.
     */
    private void backupDBData(){
        try {
            Static.dataBase.beginTransaction();

            Static.dataBase.execSQL("DELETE FROM contatori_backup");
            Static.dataBase.execSQL("DELETE FROM conti_backup");

            Static.dataBase.execSQL("INSERT INTO contatori_backup SELECT _id,progr_scontrini,progr_tax_number,progr_non_fiscale,progr_note_credito,progr_fatture,progr_tallon,numero_reset_progr_tallon,abilitazione_numeri_progressivo_per_categorie,abilitazione_reset_progr_chiusura_giornaliera,progr_comanda_tavolo, progr_comanda_asporto, progr_customer_wallet, progr_preconto, gran_totale,numero_letture, numero_chiusure, progr_invio_fattura_eletronica FROM contatori");

            Static.dataBase.execSQL("INSERT INTO conti_backup SELECT _id,conto_table_id,conto_type, conto_status, conto_lock, conto_nickname, conto_npersone, conto_togo, conto_comanda_phase, conto_preconto, conto_comanda_time, conto_comanda_phase_time,conto_closed,conto_doc_id,conto_client_index,conto_operator FROM conti");

            Static.dataBase.setTransactionSuccessful();
        }
        finally {
            Static.dataBase.endTransaction();
        }
    }

    /**
     * SELECT * copies by position, so each live table must have the same column order as its
     * backup. A failure rolls the whole swap back, leaving the live tables as they were.
     */
    private void restoreDBData(){
        try {
            Static.dataBase.beginTransaction();

            Static.dataBase.execSQL("DELETE FROM contatori");
            Static.dataBase.execSQL("DELETE FROM conti");

            Static.dataBase.execSQL("INSERT INTO contatori SELECT * FROM contatori_backup");
            Static.dataBase.execSQL("INSERT INTO conti SELECT * FROM conti_backup");

            Static.dataBase.setTransactionSuccessful();
        }
        finally {
            Static.dataBase.endTransaction();
        }


    }

    /**
     * The method acts on the first row the query returns with an index above the given one. If no
     * row matches, nothing is restored, deleted or logged.
     */
    public void deleteLocalClosureAfterIndex(int chiusure_data_index, int operatorId){

        //extract the first chiusure_data after the given index from db
        String query = "SELECT * FROM chiusure_data WHERE chiusure_data_index > " + chiusure_data_index;
        Cursor cursor = Static.dataBase.rawQuery(query, null);

        if( cursor.moveToNext()){
            int last_chiusure_data_index = cursor.getInt(cursor.getColumnIndex("chiusure_data_index"));

            // recover backup db data
            restoreDBData();

            // reset chiusura id for documents, operations, cash drawer events and log
            DocumentList.setNumeroChiusura(0, "doc_chiusura_id=" + last_chiusure_data_index);
            FidelityOperations.setNumeroChiusura(0, "fidelity_operation_chiusura_id=" + last_chiusure_data_index);
            CashDrawer.setNumeroChiusura(0, "cashdrawer_event_chiusura_id=" + last_chiusure_data_index);
            POSLog.setNumeroChiusura(0L, "log_chiusura_id=" + last_chiusure_data_index);

            //delete the chiusure_data found
            getChiusuraDataRepositoryHook().deleteByIndex(last_chiusure_data_index);

            Context context = PosApplication.getInstance().getApplicationContext();
            //set a log entry to indicate this operation
            LogEntry logEntry = LogEntry.createEntry();
            logEntry.event = LogEntry.LogEvent.EVENT_Z_REPORT;
            logEntry.operatorId = operatorId;
            logEntry.description = context.getString(R.string.local_closure_abort);
            new POSLog().saveLog(logEntry);
        }
        cursor.close();
    }

    private void deleteClosedBills(Context context){
        ServerAccountsAPIClient serverAccountsAPIClient = new ServerAccountsAPIClient(context);
        serverAccountsAPIClient.deleteClosedBills(null, null);
    }

}
