/*
 * Holds one payment entry: its index, description, amount, an amount in a second currency and an
 * untyped extra info object.
 */
package com.ixvibex.pos.bills;

public class Pagamento {
	public int index;
	public String description;
	public double amount;
	public double secondCurrencyAmount = 0;
	public Object info;
	
	public Pagamento(int index, String description, double amount, double secondCurrencyAmount, Object info) {
		this.index = index;
		this.description = description;
		this.amount = amount;
		this.secondCurrencyAmount = secondCurrencyAmount;
		this.info = info;
	}
}
