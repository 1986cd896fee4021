/*
 * Plain record of a stored document: totals, progressive numbers, and ids of client, operator,
 * closure and original document.
 */
package com.ixvibex.pos.httpd.rest.data;

public class WSDocCache 
{
	public int id;
	public long timestamp;
	public int table;
	public float totale;
	public String progressivo;
	public String progressivo_2;
	public int id_cliente;
	public int operator_id;
	public int client_index;
	public int type;
	public int chiusura_id;
	public int original_id;
	public int storno_reason;
}
