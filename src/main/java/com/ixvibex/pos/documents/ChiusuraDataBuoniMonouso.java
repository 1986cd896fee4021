/*
 * Plain holder for one line: description, quantity and long value.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataBuoniMonouso {
	public int id;
	public int chiusure_data_id;
	
	public String description;
	public int quantity;
	public long value;
}
