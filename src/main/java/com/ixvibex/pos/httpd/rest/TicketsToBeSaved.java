/*
 * Copies every row of the ticket_collected table into a list of Ticket records through the shared
 * Static.dataBase connection. collectTickets clears the list and refills it, and get and size then
 * give indexed access to that snapshot.
 */
package com.ixvibex.pos.httpd.rest;

import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.util.ArrayList;
import java.util.List;

public class TicketsToBeSaved {

    public static final int ASC = 0;
    public static final int DESC = 1;

    public List<Ticket> tickets;

    /**
     * Inner class, so each Ticket is created from an enclosing TicketsToBeSaved; its fields mirror
     * the columns of the same names in ticket_collected.
     */
    public class Ticket {
        public int _id = 0;
        public long collected_ticket_timestamp = 0;
        public int collected_ticket_id = 0;
        public int collected_ticket_quantity = 0;
        public double collected_ticket_value = 0;
        public int collected_ticket_payed = 0;

    }


    public TicketsToBeSaved() {
        tickets = new ArrayList<>();
    }

    public void add(Ticket ticket) {
        tickets.add(ticket);
    }

    public void clear() {
        tickets.clear();
    }

    /**
     * The index must be between 0 and size() - 1, or the list throws IndexOutOfBoundsException.
     */
    public Ticket get(int i) {
        return tickets.get(i);
    }

    public int size() {
        return tickets.size();
    }

    public int collectTickets() {

        this.clear();

        int nCollectedTickets = 0;
        Cursor cursor = Static.dataBase.rawQuery("select * from ticket_collected", null);

        // On an empty table moveToFirst is false, no Ticket is built and the method returns 0.
        if (cursor.moveToFirst()) {
            do {
                Ticket ticket = new Ticket();
                ticket._id = cursor
                        .getInt(cursor.getColumnIndex("_id"));
                ticket.collected_ticket_id = cursor
                        .getInt(cursor
                                .getColumnIndex("collected_ticket_id"));
                // The timestamp is read with getLong and the value with getDouble, so neither is
                // narrowed to an int.
                ticket.collected_ticket_timestamp = cursor
                        .getLong(cursor
                                .getColumnIndex("collected_ticket_timestamp"));
                ticket.collected_ticket_quantity = cursor
                        .getInt(cursor
                                .getColumnIndex("collected_ticket_quantity"));
                ticket.collected_ticket_value = cursor
                        .getDouble(cursor
                                .getColumnIndex("collected_ticket_value"));
                ticket.collected_ticket_payed = cursor
                        .getInt(cursor
                                .getColumnIndex("collected_ticket_payed"));

                this.add(ticket);

            } while (cursor.moveToNext());
        }

        nCollectedTickets = cursor.getCount();

        cursor.close();

        return nCollectedTickets;
    }

}
