package com.ixvibex.pos.fiscalprinter;

import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.sync.OperatorList;

public class FiscalPrinterCountersAligner implements PrintFListener {
    Context context;
    Runnable nextAction;
    Counters counters;
    OperatorList.Operator operator;

    public FiscalPrinterCountersAligner(Context context, OperatorList.Operator operatore, Runnable next) {
        this.context = context;
        this.nextAction = next;
        this.operator = operatore;
        counters = Counters.getInstance();
    }

    public void alignInvoiceCounter() {
        RCHFiscalPrinterComm cmd = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter, false);
        cmd.command = 20; // lettura contatori
        cmd.execute();
    }

    @Override
    public void handlePrintFResponse(int command, Object buffer) {
        switch (command) {
            //ottenuto ultima fattura emessa
            case 20:
                int ultima = counters.getProgressivoFatture();  // ultimo numero fattura andato a buon fine
                int ultimaEmessa = Integer.parseInt(Static.fiscalPrinter.getProgressivoFattura()); // ultima fattura emessa rilevata sulla stampante
                if (ultimaEmessa >= counters.getProgressivoFatture()) {
                    //recupera
                    counters.setProgressivoFatture(Integer.parseInt(Static.fiscalPrinter.getProgressivoFattura()));
                    //Se quella dalla stampante è diversa da quella di delta invia un log con da ultima delta print ad ultima stampante
                    LogEntry entry = LogEntry.C();
                    entry.event = LogEntry.LogEvent.EVENT_FATTURA;
                    entry.operatorId = operator != null ? operator.id : 0;
                    entry.orderNumber = counters.getProgressivoFatture();
                    entry.description = context.getString(R.string.rilevate_fatture_stampate_ma_non_emesse);
                    new POSLog(entry, 1);
                    counters.setProgressivoFatture(Integer.parseInt(Static.fiscalPrinter.getProgressivoFattura()) + 1);
                    //notifica all'utente la discrepanza tra l'ultimo numero fattura emesso da delta print RT
                    //e l'ultimo rilevato sulla stampante fiscale
                    if (ultima != 1) //Mostra messaggio solo se la prima fattura è stata emessa
                        Utils.genericAlert(context,
                                context.getString(R.string.controllo_numerazione_fatture),
                                context.getString(R.string.warning_fatture_non_inviate) + "\n"
                                        + context.getString(R.string.fattura_numero) + " " + Static.fiscalPrinter.getProgressivoFattura(),
                                nextAction);
                    else
                        nextAction.run();
                } else if (Integer.parseInt(Static.fiscalPrinter.getProgressivoFattura()) < counters.getProgressivoFatture() - 1) {
                    //Se quella dalla stampante è diversa da quella di delta print recupera
                    LogEntry entry = LogEntry.C();
                    entry.event = LogEntry.LogEvent.EVENT_FATTURA;
                    entry.operatorId = operator != null ? operator.id : 0;
                    entry.orderNumber = counters.getProgressivoFatture(); // log con numero fattura non valido
                    entry.description = context.getString(R.string.rilevate_fatture_emesse_ma_non_stampate);
                    new POSLog(entry, 1);

                    //recupera
                    RCHFiscalPrinterComm cmdFatt = new RCHFiscalPrinterComm(context, this, Static.fiscalPrinter);
                    cmdFatt.command = 19; // ristampa fattura
                    cmdFatt.generalPurposeInt1 = counters.getProgressivoFatture() - 1;
                    cmdFatt.execute();
                } else
                    nextAction.run();
                break;
            //retry stampa fattura
            case 19:
                nextAction.run();
                break;
        }
    }

    @Override
    public void handlePrintFErrorResponse(int requestCode, Object buffer, RCHFiscalPrinterCommAbstract command) {
        Utils.genericAlert(context,
                context.getString(R.string.controllo_numerazione_fatture),
                context.getString(R.string.check_connection));
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent event) {

    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent event) {

    }
}
