/*
 * Keys sales_fact rows by product, reparto, operator and document type on top of the inherited
 * time slot. This lets FactPopulator find, insert, update or upsert the one row that holds the
 * totals for that combination.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;

public class ProductFactDimensions extends FactDimensions {
	long product;
	long reparto;
	int operator;
	int documentType;
	
	ProductFactDimensions(long timestamp, long product_, long reparto_, int clerk, int type) {
		super(timestamp);
		product = product_;
		reparto = reparto_;
		operator = clerk;
		documentType = type;
	}
	
	/**
	 * All four keys plus the slot must match. readFact relies on this to find the row that insert
	 * created with the same values from prepareContentValues.
	 */
	String where() {
		return "sales_fact_product = " + product + " AND " +
		"sales_fact_reparto = " + reparto + " AND " +
		"sales_fact_operator = " + operator + " AND " +
		"sales_fact_document_type = " + documentType + " AND " +
		super.where();
	}
	
	Fact readFact() {
		return super.readFact("sales_fact");
	}
	
	/**
	 * Holds only the dimension columns; the base insert and upset add the measures and time keys
	 * to this same object.
	 */
	ContentValues prepareContentValues() {
		ContentValues ret = new ContentValues();
		ret.put("sales_fact_product", product);
		ret.put("sales_fact_reparto", reparto);
		ret.put("sales_fact_operator", operator);
		ret.put("sales_fact_document_type", documentType);
		return ret;
	}
	
	void insert(int pos_quantity, int quantity1, float fractional, float value, float value1) {
		super.insert("sales_fact", pos_quantity, quantity1, fractional, value, value1, prepareContentValues());
	}

    void upset(int pos_client, int pos_quantity, int quantity1, float fractional, float value, float value1) {
        super.upset("sales_fact", pos_client, pos_quantity, quantity1, fractional, value, value1, prepareContentValues());
    }

	void update(int quantity, int quantity1, float fractional, float value1, float value2) {
		super.update("sales_fact", quantity, quantity1, fractional, value1, value2, where());
	}
	
	/**
	 * Used by the local path in FactPopulator after readFact, to target the row by its _id.
	 */
	void update(long id, int quantity, int quantity1, float fractional, float value1, float value2) {
		super.update("sales_fact", quantity, quantity1, fractional, value1, value2, "_id="+id);
	}
}
