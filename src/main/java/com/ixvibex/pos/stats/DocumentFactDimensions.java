/*
 * Keys the documents_fact table by document type and operator plus the timestamp held by
 * FactDimensions. It supplies the WHERE clause and column values for reading, inserting, upserting
 * and updating document counts and amounts. The third numeric argument is always passed as 0f.
 */
package com.ixvibex.pos.stats;

import android.content.ContentValues;

public class DocumentFactDimensions extends FactDimensions{
	int operator;
	int documentType;
	
	DocumentFactDimensions(long timestamp, int documentType, int operator){
		super(timestamp);
		this.operator=operator;
		this.documentType=documentType;
	}
	
	@Override
	String where(){
		// ANDs type and operator equality onto the parent's clause. The values are int, so they
		// are concatenated without quoting.
		return "sales_fact_document_type"+" = "+documentType+" AND "+
			"sales_fact_operator"+" = "+operator+" AND "+super.where();
	}
	Fact readFact(){
		return super.readFact("documents_fact");
	}
	ContentValues prepareContentValues(){
		ContentValues cv=new ContentValues();
		cv.put("sales_fact_document_type", documentType);
		cv.put("sales_fact_operator", operator);
		return cv;
	}
	void insert(int docs,int fiscDocs,float val,float fiscVal){
		super.insert("documents_fact",docs,fiscDocs,0f,val,fiscVal,prepareContentValues());
	}
	void upset(int operator_id, int docs,int fiscDocs,float val,float fiscVal){
		super.upset("documents_fact",operator_id,docs,fiscDocs,0f,val,fiscVal,prepareContentValues());
	}
	void update(int docs,int fiscDocs,float val,float fiscVal){
		super.update("documents_fact",docs,fiscDocs,0f,val,fiscVal,where());
	}
	void update(long factId,int docs,int fiscDocs,float val,float fiscVal){
		// Targets a single row by _id, so the type and operator dimensions play no part here.
		super.update("documents_fact",docs, fiscDocs, 0f, val, fiscVal, "_id="+factId);
	}
}
