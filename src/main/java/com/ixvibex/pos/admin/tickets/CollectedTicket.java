/*
 * Holds one collected ticket row, with an inner helper that looks up the VAT percentage for a VAT
 * table position.
 */
package com.ixvibex.pos.admin.tickets;

import com.ixvibex.pos.fiscalprinter.VatTable;

public class CollectedTicket {
    public int id;
    public int ticketId;
    public int quantity;
    public String emitterName;
    public float value;
    public long timestamp;
    public String description;

    VatTable vatTable = VatTable.create();

    public class TicketImponibileIva {
        public int vatIndex = 0;
        public float vatPercent = 0;
        public float imponibile = 0;
        public float taxValue = 0;

        public TicketImponibileIva(int i) {
            vatIndex = i;
            // The percentage is read only when the index is not beyond the table size; otherwise
            // it stays 0.
            if (vatTable.size() >= vatIndex) {
                vatPercent = vatTable.getVatValueByPosition(vatIndex);
            } else
                vatPercent = 0;
        }


    }
}
