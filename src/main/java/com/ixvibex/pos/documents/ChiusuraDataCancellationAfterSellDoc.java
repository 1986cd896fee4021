/*
 * Plain holder for one document row: document id and number, cancellation reason, long value and
 * description.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataCancellationAfterSellDoc {
	public int id;
	public int chiusure_data_id;

	public int doc_id;	
	public String doc_num;		
	public int cancellation_reason;
	public long value;	
	public String description;
}
