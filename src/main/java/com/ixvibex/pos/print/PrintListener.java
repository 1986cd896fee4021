package com.ixvibex.pos.print;

/**
 * Callback for print tasks. The command codes are passed back as the first argument; 11 is not
 * used.
 */
public interface PrintListener {

    public final static int AZZERAMENTO_CMD = 1;
    public final static int LETTURA_CMD = 2;
    public final static int STAMPA_CONTO_CMD = 3;
    public final static int STAMPA_FATTURA_CMD = 4;
    public final static int STAMPA_DOC_CMD = 5;
    public final static int STAMPA_PROVA_CMD = 6;
    public final static int STAMPA_SCORTE_CMD = 7;
    public final static int CASSETTO_CMD = 8;
    public final static int STAMPA_GENERIC_DOC_CMD = 9;
    public final static int RISTAMPA_DOC_CMD = 10;
    public final static int AVANZAMENTO_CARTA_CMD = 12;
    public final static int STAMPA_RICARICA_CMD = 13;
    public final static int STAMPA_PRELIEVO_DEPOSITO_CMD = 14;
    public final static int STAMPA_EJ_CMD = 15;
    public final static int STAMPA_PAYEE_RECEIPT_CMD = 16;
    public final static int STAMPA_PAYER_RECEIPT_CMD = 17;
    public final static int STAMPA_VOUCHER_CMD = 18;
    public final static int STAMPA_TICKET_CMD = 19;
    public final static int STAMPA_COPIA_CMD = 20;

    /**
     * Called on the UI thread after a print that recorded no warnings.
     */
    public void handlePrintResponse(int command, Object data1, Object data2);

    public void handlePrintErrorResponse(int command, Object data1, Object data2);
}
