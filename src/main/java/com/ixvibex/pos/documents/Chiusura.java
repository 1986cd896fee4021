/*
 * Plain holder for one stored closing: identity and sync fields, plus a list of document ids and a
 * list of text rows, both initialized empty.
 */
package com.ixvibex.pos.documents;

import java.util.ArrayList;

public class Chiusura {
	public int id;
	public int index;
	public long timestamp;
	public int operator_id;
	public String operatorName;
	public String fiscal_id;
	public String signature;
	public int synced;
	public int cloud_synced;
	public ArrayList<Integer> closedDocumentsId = new ArrayList<Integer>();
	public ArrayList<String> rowsList = new ArrayList<String>();
}
