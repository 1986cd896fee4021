package Rch.Driver.Java.Interfaces;

import Rch.Driver.Java.Document;
import Rch.Driver.Java.EcrDevice;
import Rch.Driver.Java.Events.CommandEvent;
import Rch.Driver.Java.Events.StatusEvent;
import Rch.Utils.GenericObserverInterface;

import java.util.ArrayList;

/**
 * Common contract for every connection type; callers are expected to call Open before sending
 * commands and Close when done.
 */
public interface DriverInterface {
    /**
     * Apre la connessione con il dispositivo. Uscendo dal metodo la connessione e' pronta per eseguire i comandi.
     *
     * @return true Apertura connessione eseguita corretamente, false Errore connessione.
     */
    boolean Open();

    /**
     * Chiude la connessione con il dispositivo. Uscendo dal metodo la connessione e' conpletamente chiusa con tutti i protocolli di uscita eseguiti.
     *
     * @return true Chiusura connessione eseguita corretamente, false Errore chiusura connessione.
     */
    boolean Close();

    /**
     * Esegue un comando.
     *
     * @param cmdString Stringa del comando da inviare.
     * @return Risposta al comando.
     */
    ArrayList<String> SendCommand(String cmdString);

    /**
     * Esegue una serie di comandi.
     *
     * @param conversations Lista dei comandi da eseguire.
     * @return Ritorna una serie di risposte.
     */
    ArrayList<String> SendCommands(ArrayList<String> conversations);

    /**
     * Ricerca di dispositivi di uno specifico tipo di conessione.
     *
     * @return Listas di dispositivi individuati sul bus.
     */
    ArrayList<EcrDevice> Discovery();

    /**
     * Fa il DUMP della memeria GDFE.
     *
     * @param startDate Data di inizio da prelevare anche vuota.
     * @return Oggetto documento.
     */
    ArrayList<Document> DumpDGFE(String startDate);

    /**
     * Aggiunge un observer per i comandi.
     *
     * @param observer Nuovo observer.
     */
    void addCommandObserver(GenericObserverInterface<CommandEvent> observer);

    /**
     * Aggiunge un observer per lo stato del driver.
     *
     * @param observer Nuovo observer.
     */
    void addStatusObserver(GenericObserverInterface<StatusEvent> observer);
}
