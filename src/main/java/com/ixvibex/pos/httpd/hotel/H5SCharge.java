/*
 * Builds one room charge that goes into H5SCharges, which Gson serializes as a request body. The
 * charge is stamped with a formatted date, and SaleItem entries are collected through add.
 */
package com.ixvibex.pos.httpd.hotel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class H5SCharge {

	String charge_id;
	String room_code;
	int pms_customer_id;
	double final_amount;
	String date;
	ArrayList<SaleItem> sale_items;
	
	public H5SCharge(Calendar cal, String room_code, int pms_customer_id, double final_amount)
	{
		sale_items = new ArrayList<>();
		// The pattern includes milliseconds and a numeric zone offset such as +0100, formatted in
		// the device's default time zone.
		SimpleDateFormat date_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		charge_id="1";
		this.room_code = room_code;
		this.pms_customer_id = pms_customer_id;
		this.final_amount = final_amount;
		date = date_format.format(cal.getTime());
	}
	
	public void add(SaleItem item)
	{
		sale_items.add(item);
	}
}
