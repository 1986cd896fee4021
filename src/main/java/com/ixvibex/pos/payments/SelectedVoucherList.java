/*
 * Holds selected vouchers with quantities, using the same counted-flag scheme as the ticket list,
 * plus decontabilizza to clear every flag. Unlike the ticket list, add never merges: a voucher
 * whose id is already present is ignored.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.vouchers.Voucher;

import java.util.ArrayList;

public class SelectedVoucherList {

	public ArrayList<SelectedVoucher> vlist = new ArrayList<SelectedVoucher>();
	
	public int size() 
	{
		return vlist.size();
	}
	
	public void clear()
	{
		vlist.clear();
	}

	public void remove(int index)
	{
		vlist.get(index).quantity--;
		
		if(vlist.get(index).quantity == 0) {
			delete(index);
		}	
	}
	
	/**
	 * Does nothing on an empty list; otherwise decrements the last entry and deletes it when it
	 * reaches zero.
	 */
	public void removeLast() {
		if (this.size() == 0)
			return;
		remove(this.size()-1);
	}

	public void increment(int index)
	{
		vlist.get(index).quantity++;
	}
	
	public Voucher getVoucher(int i)
	{
		return vlist.get(i).voucher;
	}

	public long getId(long j) {
		return vlist.get((int)j).voucher.id;
	}

	public String getDescription( int j) {
		return vlist.get(j).voucher.code;
	}

	public int getQuantity(int j) {
		return vlist.get(j).quantity;
	}
	
	/**
	 * Returns the voucher's amount as a double; the totals below accumulate it into a float, so
	 * the result is narrowed.
	 */
	public double getValue(int j) {
		return vlist.get(j).voucher.amount;
	}
	
	public float getTotale()
	{
		float tot=0;
		
		for(int ii=0;ii<size();ii++)
		{
			tot += getValue(ii)*getQuantity(ii);
		}
		
		return tot;
	}

	public float getTotaleNonContabilizzato()
	{
		float tot=0;
		
		for(int ii=0;ii<size();ii++)
		{
			if (!vlist.get(ii).summedUp)
				tot += getValue(ii)*getQuantity(ii);
		}
		
		return tot;
	}
	
	public void contabilizza ()
	{
		for(int ii=0;ii<size();ii++)
		{
			if (!vlist.get(ii).summedUp)
				vlist.get(ii).summedUp = true;
		}		
	}
	
	public void decontabilizza ()
	{
		for(int ii=0;ii<size();ii++)
		{
			vlist.get(ii).summedUp = false;
		}		
	}
	
	/**
	 * Returns the unchanged size when the id is already present, so n is discarded for duplicates.
	 */
	public int add (Voucher v, int n)
	{
		for(int i=0; i<this.size(); i++)
		{
			if (vlist.get(i).voucher.id == v.id)
				return size();
		}
		SelectedVoucher v_new = new SelectedVoucher(v, n);
		vlist.add(v_new);	
		return size();
	}
	
	public void add(SelectedVoucherList vouchers) {
		for (int i=0; i<vouchers.size(); i++)
			add(vouchers.get(i).voucher, vouchers.get(i).quantity);
	}
	
	private SelectedVoucher get(int i) {
		return vlist.get(i);
	}
	
	public void delete (int i)
	{
		vlist.remove(i);
	}

	/**
	 * Writes through to the shared Voucher object.
	 */
	public void setValue (int i, float buono)
	{
		vlist.get(i).voucher.amount = buono;
	}

	public void setId( int i, int id)
	{
		vlist.get(i).voucher.id = id;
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
