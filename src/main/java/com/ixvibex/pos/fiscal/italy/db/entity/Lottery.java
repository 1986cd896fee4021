package com.ixvibex.pos.fiscal.italy.db.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Un XML della lotteria degli scontrini ricevuto dalla stampante; synched dice se e' stato
 * sincronizzato con il back office, createdAt e' in secondi.
 */
@Entity(tableName = "lottery")
public class Lottery {
	@PrimaryKey(autoGenerate = true)
	@ColumnInfo(name = "_id")
	public Long id;

	@ColumnInfo(name = "xml")
	public String xml;

	@ColumnInfo(name = "synched")
	public Boolean synched;

	@ColumnInfo(name = "created_at")
	public Long createdAt;
}
