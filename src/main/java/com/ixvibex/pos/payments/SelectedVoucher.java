/*
 * Pairs a voucher with a quantity and a summedUp flag; the constructor's quantity replaces the
 * default of 1.
 */
package com.ixvibex.pos.payments;

import com.ixvibex.pos.vouchers.Voucher;

public class SelectedVoucher
{
	public Voucher voucher;
	public int quantity=1;
	public boolean summedUp=false;
	
	public SelectedVoucher (Voucher v, int q)
	{
		this.voucher = v;
		this.quantity = q;
	}
}
