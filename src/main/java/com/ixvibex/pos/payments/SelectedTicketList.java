/*
 * Holds selected tickets with quantities and tracks which entries have already been counted in a
 * total. getTotaleNonContabilizzato sums only the uncounted entries, and contabilizza then marks
 * them all, so each amount is counted once. add merges a ticket into an uncounted entry with the
 * same id and value, or starts a new entry once the matching one has been counted.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.admin.tickets.TicketList;

import java.util.ArrayList;

public class SelectedTicketList {

	public ArrayList<SelectedTicket> tlist = new ArrayList<SelectedTicket>();
	
	public int size() 
	{
		return tlist.size();
	}
	
	public void clear()
	{
		tlist.clear();
	}

	public void remove(int index)
	{
		// Drops the entry when its quantity reaches zero, so the entries after it shift down one
		// index.
		tlist.get(index).quantity--;
		
		if(tlist.get(index).quantity == 0) {
			delete(index);
		}	
	}

	public void increment(int index)
	{
		tlist.get(index).quantity++;
	}
	
	public TicketList.Ticket getTicket(int i)
	{
		return tlist.get(i).ticket;
	}

	public int getId(int j) {
		return tlist.get(j).ticket.getId();
	}

	public String getDescription( int j) {
		return tlist.get(j).ticket.getDescription();
	}

	public int getQuantity(int j) {
		return tlist.get(j).quantity;
	}
	
	public float getValue(int j) {
		return tlist.get(j).ticket.getValue();
	}
	
	/**
	 * Counts every entry, whether counted or not: tickets of 5.0x2 and 7.5x1 give 17.5.
	 */
	public float getTotale()
	{
		float tot=0;
		
		for(int ii=0;ii<size();ii++)
		{
			tot += getValue(ii)*getQuantity(ii);
		}
		
		return tot;
	}

	public int getNumeroTickets() {
		int tot_tickets = 0;
		for (int i=0; i<size(); i++) {
			tot_tickets += getQuantity(i);
		}
		return tot_tickets;
	}
	
	public float getTotaleNonContabilizzato()
	{
		float tot=0f;
		
		for(int ii=0;ii<size();ii++)
		{
			if (!tlist.get(ii).summedUp)
				tot += getValue(ii)*getQuantity(ii);
		}
		
		return tot;
	}
	
	public void contabilizza ()
	{
		for(int ii=0;ii<size();ii++)
		{
			if (!tlist.get(ii).summedUp)
				tlist.get(ii).summedUp = true;
		}		
	}
	
	/**
	 * Only the first entry that matches both id and value is checked. If it is uncounted, its
	 * quantity grows by n; otherwise a fresh entry with quantity n is appended. Returns the new
	 * size.
	 */
	public int add (TicketList.Ticket t, int n) {
		// check if ticket is present and if last copy is already summed
		for (int i=0; i<size(); i++) {
			if (tlist.get(i).ticket.getId() == t.getId()
				&& tlist.get(i).ticket.getValue() == t.getValue()) {
				if (!tlist.get(i).summedUp) {
					tlist.get(i).quantity += n;
				}
				else {
					// needs a new one
					SelectedTicket t_new = new SelectedTicket(t, n);
	        		tlist.add(t_new);	
				}
				return size();
			}
		}
		SelectedTicket t_new = new SelectedTicket(t, n);
		tlist.add(t_new);	
		return size();
	}
	
	/**
	 * Merges the other list entry by entry through add, so the other list's counted flags are not
	 * carried over.
	 */
	public void add(SelectedTicketList list) {
		for (int i=0; i<list.size(); i++)
			add(list.get(i).ticket, list.get(i).quantity);
	}
	
	private SelectedTicket get(int i) {
		return tlist.get(i);
	}
	
	public void delete (int i)
	{
		tlist.remove(i);
	}

	/**
	 * Changes the shared Ticket object itself, so any other holder of that ticket sees the new
	 * value.
	 */
	public void setValue (int i, float buono)
	{
		tlist.get(i).ticket.setValue(buono);
	}

	public void setId( int i, int id)
	{
		tlist.get(i).ticket.setId(id);
	}

	public void setTicket( int i, TicketList.Ticket buono)
	{
		tlist.get(i).ticket = buono;
	}
	
	public void printList()
	{
		for (int i=0; i<this.size(); i++)
		{
			System.out.println("ticket "+i+" id="+getId(i));
			System.out.println("ticket "+i+" desc="+getDescription(i));
			System.out.println("ticket "+i+" q="+getQuantity(i));
			System.out.println("ticket "+i+" val="+getValue(i));
		}

	}
}
