/*
 * Room with display data and its tables, searched linearly by table id or by the id of a bill on a
 * table.
 */
package com.ixvibex.pos.httpd.rest.data;

import com.ixvibex.pos.bills.Conto;

import java.util.ArrayList;

public class WSRoom {
	public int id;
	@Override
	public WSRoom clone(){
		WSRoom r = new WSRoom();
		r.id = this.id;
		r.descr = this.descr;
		r.color = this.color;
		r.imgUrl = this.imgUrl;
		r.imgFileMd5 = this.imgFileMd5;
		return r;
	}
	public String descr;
	public int color;
	public String imgUrl;
	public String imgFileMd5;
	public ArrayList<WSRoomTable> tables = new ArrayList<WSRoomTable>();
	
	/**
	 * Returns the first table whose bill list holds contoId, or null if none does.
	 */
	public WSRoomTable findTableByContoId(long contoId){
		for (int i = 0; i < tables.size(); i++){
			WSRoomTable tavolo = tables.get(i);
			for (int j = 0; j < tavolo.listaConti.size(); j++){
				Conto contoPtr = tavolo.listaConti.get(j);
				if ( contoPtr.contoId == contoId )
					return tavolo;
			}
		}
		return null;
	}
	
	public WSRoomTable findTableById(int table_id){
		for (int i = 0; i < tables.size(); i++){
			WSRoomTable tavolo = tables.get(i);
			if( tavolo.id == table_id )
				return tavolo;
		}
		return null;
	}
}
