package com.ixvibex.pos.print;

import com.ixvibex.core.print.EscPosDialect;

import java.util.ArrayList;

/**
 * Classe che estende EscPosDialect per configurare i comandi della stampante VR200
 */

public class EscPosDialectVR200 extends EscPosDialect {

    /**
     * Costruttore della classe
     * Definizione dei comandi per la stampa con la stampante VR200
     */

    EscPosDialectVR200()
    {
        // Espressioni che permettono di definire i comandi (Bytes) necessari alla stampa
        cut = "\u001b|fP".getBytes();
        feed = "\u001b|1lF".getBytes();
        // Empty arrays make beep and openDrawer send no bytes on this printer.
        beep = "".getBytes();
        printLogo = "\u001b|tLP".getBytes();
        openDrawer = "".getBytes();

        //Espressioni che definiscono i comandi (Bytes) da eseguire per l'allineamento dei caratteri
        alignLeft = "\u001b|lA".getBytes();
        alignCenter = "\u001b|cA".getBytes();
        alignRight = "\u001b|rA".getBytes();

        //Aggiunta all'arraylist formatItems dei comandi di formattazione, nell'ordine dei codici D1..D23
        formatItems = new ArrayList<>();
        // Position matters: index i holds code D(i+1), so D1 is index 0 and lookups by code depend
        // on this exact order.
        formatItems.add("\u001b|N".getBytes());           // D1
        formatItems.add("\u001b|N".getBytes());           // D2
        formatItems.add("\u001b|4C".getBytes());          // D3
        formatItems.add("\u001b|2C".getBytes());          // D4
        formatItems.add("\u001b|3C".getBytes());            // D5
        formatItems.add("\u001b|3C".getBytes());          // D6
        formatItems.add("\u001b|rvC".getBytes());           // D7
        formatItems.add("\u001b|!rvC".getBytes());          // D8
        formatItems.add("\u001b|!rvC".getBytes());          // D9
        // D10 to D19 add the same array objects as the fields above, not separate copies.
        formatItems.add(alignLeft);             // D10 Align Left
        formatItems.add(alignCenter);            // D11 Align Centro
        formatItems.add(alignRight);              // D12 Align Right
        formatItems.add("\u001b|3vC".getBytes());         // D13
        formatItems.add("\u001b|4vC".getBytes());         // D14
        formatItems.add(cut);                   // D15
        formatItems.add(feed);                 // D16
        formatItems.add(beep);                  // D17
        formatItems.add(printLogo);               // D18
        formatItems.add(openDrawer);                 // D19
        // Empty entries keep the list at 23 items so every code D1 to D23 resolves to something,
        // even if nothing is sent.
        formatItems.add("".getBytes());             // D20
        formatItems.add("".getBytes());             // D21
        formatItems.add("".getBytes());             // D22
        formatItems.add("".getBytes());            // D23
    }
}
