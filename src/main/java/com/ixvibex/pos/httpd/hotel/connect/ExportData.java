/*
 * The JSON payload for the management-server export. Gson turns its fields into keys, and the
 * constructor copies the account id, table description and comanda phase time from the account.
 */
package com.ixvibex.pos.httpd.hotel.connect;

import com.ixvibex.pos.bills.Conto;

import java.util.ArrayList;

public class ExportData {
	long contoId = 0;
	String contoDescr = "";
	long datetime;
	ArrayList<ExportItem> items = null;
	public ExportData(ArrayList<ExportItem> items, Conto account){
		this.items = items;
		this.contoId = account.contoId;
		this.contoDescr = account.getTableDescription();
		this.datetime = account.comanda_phase_time;
	}
}
