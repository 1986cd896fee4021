package Rch.Driver.Java.Costants;

import java.util.HashMap;

/**
 * Protocol constants for talking to the device: command timeouts in milliseconds, framing control
 * bytes, and a per-command timeout table.
 */
public class ComConst {
    public static final int Cmd_Timeout = 5000;
    /**
     * 5000 * 6 = 30000 ms, used for commands that can take longer than the base timeout, such as
     * payments and fiscal totals.
     */
    public static final int Cmd_LongTimeout = Cmd_Timeout * 6;
    /**
     * 5000 * 12 = 60000 ms, used for service and flashing commands.
     */
    public static final int Cmd_LongTimeout_x = Cmd_Timeout * 12;

    /**
     * Boxed Byte values, so comparing two of them with == compares references rather than values;
     * use equals or unbox first.
     */
    public static final Byte CHR_zero = (byte) 0;
    public static final Byte CHR_STX = (byte) 2;
    public static final Byte CHR_ETX = (byte) 3;
    public static final Byte CHR_ACK = (byte) 6;
    public static final Byte CHR_NACK = (byte) 21;
    public static final Byte CHR_LF = (byte) 10;
    public static final Byte CHR_CR = (byte) 13;

    /**
     * Maps a command prefix to its timeout in milliseconds; -1 marks commands that have no
     * dedicated timeout value. Each instance builds its own mutable copy.
     */
    public HashMap<String, Integer> hashtableAPP;

    public ComConst() {
        hashtableAPP = new HashMap<>();
        //Normal Commands
        hashtableAPP.put("=c", Cmd_LongTimeout);                                    //Stato stampante

        //Document
        hashtableAPP.put("=C450", -1);                                              //Apre uno scontrino
        hashtableAPP.put("=C451", -1);                                              //Chiude uno scontrino
        hashtableAPP.put("=C452", -1);                                              //Apre uno scontrino	non fiscale
        hashtableAPP.put("=C453", -1);                                              //Chiude uno scontrino	non fiscale
        hashtableAPP.put("=C454", -1);                                              //Chiude uno scontrino	manuale non fiscale
        hashtableAPP.put("=C455", -1);                                              //emette un titolo di trasporto
        hashtableAPP.put("=C462", -1);                                              //Annulla un titolo di trasporto emesso in precedenza
        //Sale
        hashtableAPP.put("=C400", -1);                                              //Vendita di un reparto in quantita’ o con prezzo predefinito
        hashtableAPP.put("=C401", -1);                                              //Vendita di un reparto in quantita’ ma con prezzo non predefinito
        hashtableAPP.put("=C403", -1);                                              //Vendita di un reparto con quantita’ predefinita di valore 1 e
        //senza descrizione
        hashtableAPP.put("=C411", -1);                                              //Vendita di un reparto in quantita’ o con prezzo predefinito
        hashtableAPP.put("=C419", -1);                                              //Vendita di un reparto in quantita’ ma con prezzo non predefinito
        hashtableAPP.put("=C421", -1);                                              //Sconto/Maggiorazione ad importo su un reparto
        hashtableAPP.put("=C422", -1);                                              //Sconto/Maggiorazione percentuale su un IVA
        hashtableAPP.put("=C481", -1);                                              //Sconto/Maggiorazione percentuale su una riga di vendita
        hashtableAPP.put("=C482", -1);                                              //Sconto/Maggiorazione ad importo su una riga di vendita
        hashtableAPP.put("=C483", -1);                                              //Sconto/Maggiorazione grande percentuale su documento
        hashtableAPP.put("=C488", -1);                                              //Sconto/Maggiorazione percentuale per riga su documento
        hashtableAPP.put("=C489", -1);                                              //Sconto/Maggiorazione Ad importo per riga su documento
        //Payments
        hashtableAPP.put("=C500", -1);                                              //Abilita la stampa della descrizione delle modalita di pagamento
        hashtableAPP.put("=C501", Cmd_LongTimeout);                                 //Paga con una chiusura
        hashtableAPP.put("=C502", -1);                                              //Rimuove una modalita di pagamento
        hashtableAPP.put("=C503", Cmd_LongTimeout);                                 //Paga esatto con contanti
        hashtableAPP.put("=C508", Cmd_LongTimeout);                                 //Paga e chiude con PreAuth
        hashtableAPP.put("=C510", -1);                                              //Inizia pagamento
        hashtableAPP.put("=C513", Cmd_LongTimeout);                                 //Paga esatto con terminale PagoBancomat
        hashtableAPP.put("=C514", Cmd_LongTimeout);                                 //Paga esatto con terminale Sigma
        hashtableAPP.put("=C516", Cmd_LongTimeout);                                 //Paga esatto con terminale Virtual Payment
        hashtableAPP.put("=C518", Cmd_LongTimeout);                                 //Paga con modalita contanti con possibilita di modificare la somma
        hashtableAPP.put("=C521", Cmd_LongTimeout);                                 //Paga e chiude esatto
        hashtableAPP.put("=C522", -1);                                              //Paga parzialmente senza stampare la riga di pagamento
        hashtableAPP.put("=C524", Cmd_LongTimeout);                                 //Paga e chiude con CashLess 2000 FX provincia
        hashtableAPP.put("=C528", Cmd_LongTimeout);                                 //Paga e chiude con CashLess 2000 Pagoencheck
        //Report
        hashtableAPP.put("=C10", -1);                                               //Stampa il report X
        // ">>" and "<<" share the same description but differ in timeout: only "<<" waits the long
        // timeout.
        hashtableAPP.put(">>", -1);                                                 //Abilita/Disabilita la stampante
        hashtableAPP.put("<<", Cmd_LongTimeout);                                    //Abilita/Disabilita la stampante

        //Fiscal Information
        hashtableAPP.put("=T", Cmd_LongTimeout);                                    //Totali fiscali giornalieri
        hashtableAPP.put("=T1", Cmd_LongTimeout);                                   //Totale giornaliero del reparto selezionato
        hashtableAPP.put("=T2", Cmd_LongTimeout);                                   //Totale giornaliero di due reparti
        hashtableAPP.put("=T3", Cmd_LongTimeout);                                   //Totale giornaliero di tre reparti
        hashtableAPP.put("=T4", Cmd_LongTimeout);                                   //Totale giornaliero di quattro reparti
        hashtableAPP.put("=T5", Cmd_LongTimeout);                                   //Totale giornaliero di cinque reparti
        hashtableAPP.put("=T6", Cmd_LongTimeout);                                   //Totale giornaliero di sei reparti
        hashtableAPP.put("=T7", Cmd_LongTimeout);                                   //Totale giornaliero di sette reparti
        hashtableAPP.put("=T8", Cmd_LongTimeout);                                   //Totale giornaliero di otto reparti
        hashtableAPP.put("=T9", Cmd_LongTimeout);                                   //Totale giornaliero di nove reparti
        hashtableAPP.put("=T10", Cmd_LongTimeout);                                  //Totale giornaliero di dieci reparti
        hashtableAPP.put("=\"", -1);                                                //Totale modalita di pagamento attive

        //Service
        hashtableAPP.put("=x", Cmd_LongTimeout_x);                                  //Abilitazione / Disabilitazione operazioni di servizio
        // 30000 * 6 = 180000 ms, three times longer than Cmd_LongTimeout_x.
        hashtableAPP.put("=r", Cmd_LongTimeout * 6);
        hashtableAPP.put("=k", Cmd_LongTimeout * 6);
        hashtableAPP.put("=C807", Cmd_LongTimeout_x);                               //Flashing
        hashtableAPP.put("=C802", Cmd_LongTimeout_x);                               //Avvia / termina trans. flashing
        hashtableAPP.put("=C900", -1);                                              //Trasmette il tipo di comunicazione selezionato
    }
}
