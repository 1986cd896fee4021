package com.ixvibex.pos.fiscalprinter;

public class FiscalPrinterException extends Exception {

    /**
     * Eccezione lanciata in caso di problemi di connessione con la stampante fiscale.
     * @param connectionError definisce il tipo di errore
     * @param msg eventuale messaggio contenente ulteriori informazioni sull'errore
     */
    public FiscalPrinterException(int connectionError, String msg) {
    }

}
