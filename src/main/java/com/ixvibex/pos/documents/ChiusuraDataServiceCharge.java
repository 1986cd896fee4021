/*
 * Plain data holder for one service-charge entry of a closing report.
 */
package com.ixvibex.pos.documents;

public class ChiusuraDataServiceCharge {
	public int id;
	public int chiusure_data_id;
	public String description;
	public int quantity;
	public long value;
}
