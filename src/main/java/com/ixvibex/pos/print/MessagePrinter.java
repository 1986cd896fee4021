package com.ixvibex.pos.print;

import android.content.Context;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;

//Classe per la stampa su stampanti secondarie dei messaggi
public class MessagePrinter {
    Context ctx = null; //Contesto dell'activity
    String message; //Messaggio che verrà stampato
    String tableDescr;  //Descrizione del tavolo
    Integer printerId;  //Valore intero contenente l'id della stampante
    public ArrayList<PrintWarning> warnings; //Avvisi raccolti durante la stampa

    Operator user;  //Operatore che sta lavorando con il punto vendita

    //Costruttore della classe MessagePrinter
    public MessagePrinter(Context ctx, String tableDescr, String message, Operator user) {
        this.ctx = ctx;
        this.message = message;
        this.tableDescr = tableDescr;
        // Both constructors create the list, so addWarning never sees it null.
        warnings = new ArrayList<PrintWarning>();
        this.user = user;
    }

    //Costruttore della classe MessagePrinter con l'id della stampante
    public MessagePrinter(Context ctx, String tableDescr, String message, Integer printerId, Operator user) {
        this.ctx = ctx;
        this.message = message;
        this.printerId = printerId;
        this.tableDescr = tableDescr;
        warnings = new ArrayList<PrintWarning>();
        this.user = user;
    }

    //Metodo di stampa del messaggio.
    private void print(DeviceList.Device printer) throws IOException, PrinterStatusException {

        //recupero della stampante su cui stampare
        PosPrinter posPrinter = PosPrinterUtils.getPosPrinter(ctx, printer);

        //documento da stampare
        PrintableDocument pDocument = new PrintableDocument();

        //Aggiunta nel documento del messaggio con la data e l'ora
        pDocument.addLine(ctx.getString(R.string.message) + " " + Utils.getDateTimeString(false), new int[]{4, 6});
        pDocument.appendFormat(7);
        pDocument.appendFormat(0);

        //controllo se la flag printBillAsBitmap è abilitata oppure no
        if (Configs.printBillAsBitmap) {
            //aggiunta di due righe vuote
            pDocument.addBlankLines(2);
        } else {
            //aggiunta di una riga vuota
            pDocument.addBlankLines(1);
        }

        //scrittura della riga con il tavolo e il nome della stampante
        pDocument.addLine(ctx.getString(R.string.table) + " " + tableDescr + " - " + printer.name, 2);
        pDocument.addBlankLines(1); //aggiunta di una riga vuota

        //Recupero della lunghezza nome operatore
        int nameSize = user.getName().length();
        //Il nome dell'operatore viene troncato a 20 caratteri
        if (nameSize > 20) nameSize = 20;

        //scrittura sopra la riga successiva con testo relativo al nome dell'operatore
        pDocument.addLine(user.getName().substring(0, nameSize));
        pDocument.addBlankLines(1); //aggiunta di una riga vuota

        //scrittura sopra la riga successiva del messaggio
        pDocument.addLine(message, 2);

        try {
            //invio del documento da stampare alla stampante
            posPrinter.print(pDocument);

            //taglio della carta
            posPrinter.cut();

            if (printer.beep)
                posPrinter.beep(); //riproduzione di un beep se la variabile è stata valorizzata a true
        } finally {
            if (posPrinter != null)
                posPrinter.close(); // se l'oggetto creato non ha valori null lo chiudiamo
        }
    }

    //Stampa del messaggio sulla stampante con l'indice indicato
    public void printOne(int idx) {
        //recupero della stampante
        DeviceList devices = new DeviceList(3);
        DeviceList.Device printer = devices.getPrinterByIndex(idx);

        //prova di stampa del messaggio
        try {
            // Only I/O and printer-status failures are turned into warnings; any other exception
            // reaches the caller.
            print(printer);
        }
        //Eccezione sull'errore di I/O
        catch (IOException ioe) {
            //aggiunta del warning
            addWarning(new PrintWarning(3, printer.name));
            ioe.printStackTrace();
        }
        //Eccezione sullo stato della stampante
        catch (PrinterStatusException pe) {
            //aggiunta del warning
            addWarning(new PrintWarning(pe.printerStatus, printer.name));
            pe.printStackTrace();
        }
    }

    //Stampa del messaggio su tutte le stampanti
    public void printAll() {
        //Recupero di tutte le stampanti
        DeviceList devices = new DeviceList(3, true);
        // A failing printer only adds a warning, and the loop goes on to the next one; no stack
        // trace is printed here.
        for (int i = 0; i < devices.size(); i++) {

            //i-esima stampante recuperata poco prima
            DeviceList.Device printer = devices.get(i);

            //prova di stampa del messaggio
            try {
                print(printer);
            }
            //Eccezione sull'errore di I/O
            catch (IOException ioe) {
                //aggiunta del warning
                addWarning(new PrintWarning(3, printer.name));
            }
            //Eccezione sullo stato della stampante
            catch (PrinterStatusException pe) {
                //aggiunta del warning
                addWarning(new PrintWarning(pe.printerStatus, printer.name));
            }
        }
    }

    //Classe PrintWarning
    public class PrintWarning {
        public String name;
        /**
         * Holds either the status reported by the printer or 3 for an I/O failure.
         */
        public int status;

        PrintWarning(int s, String n) {
            name = n;
            status = s;
        }
    }

    //Ricerca di un warning uguale tra quelli già presenti
    PrintWarning findWarning(PrintWarning warn) {
        // Two warnings count as the same when both their status and their printer name match.
        for (PrintWarning w : warnings)
            if (w.status == warn.status && (w.name == null ? warn.name == null : w.name.equals(warn.name)))
                return w;
        return null;
    }

    //Metodo per l'aggiunta di un warning successivamente alla ricerca dello stesso
    void addWarning(PrintWarning warn) {
        // The first warning is kept and later duplicates are dropped, so the list stays in
        // first-seen order without repeats.
        PrintWarning existing = findWarning(warn);
        if (existing == null)
            warnings.add(warn);
    }
}
