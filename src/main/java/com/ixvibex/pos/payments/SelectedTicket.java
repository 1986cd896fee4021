/*
 * Pairs a ticket with a quantity and a summedUp flag; the constructor's quantity replaces the
 * default of 1.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.admin.tickets.TicketList;

public class SelectedTicket {

    public TicketList.Ticket ticket;
    public int quantity = 1;
    public boolean summedUp = false;

    public SelectedTicket(TicketList.Ticket ticket, int quantity) {
        this.ticket = ticket;
        this.quantity = quantity;
    }
}
