/*
 * Loads menu display settings from the first row of config_menu: daily-menu visibility, price
 * printing, thumbnails, pagination and background. toDB writes them back.
 */
package com.ixvibex.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.pos.utils.Static;

import java.io.Serializable;

public class SerialConfigsMenu implements Serializable {
	private static final long serialVersionUID = 1L;

	int mostra_menu_del_giorno = 0;	
	int stampa_prezzi = 0;	
	int mostra_thumbnails = 0;	
	int usa_impaginazione = 1;
	int bg_mode = 1;
	int bg_color;
	String bg_img;
	
	/**
	 * Marked transient, so it is not serialized and is null on a deserialized instance.
	 */
	transient Context ctx;	
	
	public SerialConfigsMenu(Context ctx) {
		this.ctx = ctx;

		Cursor cursore = Static.dataBase.rawQuery("select * from config_menu", null);
		int pos = 0;
		// With an empty table the fields keep their initializers: pagination and background mode
		// default to 1, the other ints to 0, and bg_img to null.
		if(cursore.moveToFirst()){
			pos = cursore.getColumnIndex("config_menu_mostra_menu_del_giorno");
			mostra_menu_del_giorno = cursore.getInt(pos);
			pos = cursore.getColumnIndex("config_menu_stampa_prezzi");
			stampa_prezzi = cursore.getInt(pos);
			pos = cursore.getColumnIndex("config_menu_mostra_thumbnails");
			mostra_thumbnails = cursore.getInt(pos);	
			pos = cursore.getColumnIndex("config_menu_use_pagination");
			usa_impaginazione = cursore.getInt(pos);
			pos = cursore.getColumnIndex("config_menu_bgnd_mode");
			bg_mode = cursore.getInt(pos);
			pos = cursore.getColumnIndex("config_menu_bgnd_color");
			bg_color = cursore.getInt(pos);
			pos = cursore.getColumnIndex("config_menu_bgnd_image");
			bg_img = cursore.getString(pos);
		}
		cursore.close();
	}
	
	public void toDB() {
		ContentValues row = new ContentValues();	
		
		row.put("config_menu_mostra_menu_del_giorno", mostra_menu_del_giorno);
		row.put("config_menu_stampa_prezzi", stampa_prezzi);		
		row.put("config_menu_mostra_thumbnails", mostra_thumbnails);
		row.put("config_menu_use_pagination", usa_impaginazione);
		row.put("config_menu_bgnd_mode", bg_mode);
		row.put("config_menu_bgnd_color", bg_color);
		row.put("config_menu_bgnd_image", bg_img);
		
		// Writes through Static.dataBase.update directly with null where arguments. Unlike
		// SerialConfigs.toDB, it triggers no configuration reload afterwards.
		Static.dataBase.update("config_menu", row, null, null);	
	}		
}
