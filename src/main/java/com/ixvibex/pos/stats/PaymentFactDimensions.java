/*
 * Keys payments_fact rows by payment type and operator on top of the inherited time slot.
 * Fractional quantity is always passed as 0. Both dimension columns reach every insert and upsert
 * through prepareContentValues.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;

public class PaymentFactDimensions extends FactDimensions {
	int paymentType;
	int operator;
	
	PaymentFactDimensions(long timestamp, int payment, int clerk) {
		super(timestamp);
		operator = clerk;
		paymentType = payment;
	}
	
	/**
	 * Example: type 2 and operator 5 give sales_fact_payment_type = 2 AND sales_fact_operator = 5
	 * AND the time slot test.
	 */
	String where() {
		return "sales_fact_payment_type = " + paymentType + " AND " + 
		"sales_fact_operator = " + operator + " AND " + super.where();
	}
	
	Fact readFact() {
		return super.readFact("payments_fact");
	}
	
	ContentValues prepareContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("sales_fact_payment_type", paymentType);
		ret.put("sales_fact_operator", operator);
		return ret;
	}
	
	void insert(int pos_quantity, int quantity1, float value, float value1) {
		ContentValues cv = prepareContentValues();
		cv.put("sales_fact_payment_type", paymentType);
		cv.put("sales_fact_operator", operator);
		super.insert("payments_fact", pos_quantity, quantity1, 0.0f, value, value1, cv);
	}

    void upset(int pos_client, int pos_quantity, int quantity1, float value, float value1) {
        ContentValues cv = prepareContentValues();
        cv.put("sales_fact_payment_type", paymentType);
        cv.put("sales_fact_operator", operator);
        super.upset("payments_fact", pos_client, pos_quantity, quantity1, 0.0f, value, value1, cv);
    }


	/**
	 * Writes totals to every row matching the full key; the id overload below targets a single
	 * row.
	 */
	void update(int quantity, int quantity1, float value1, float value2) {
		super.update("payments_fact", quantity, quantity1, 0.0f, value1, value2, where());
	}
	
	void update(long id, int quantity, int quantity1, float value1, float value2) {
		super.update("payments_fact", quantity, quantity1, 0.0f, value1, value2, "_id="+id);
	}
}
