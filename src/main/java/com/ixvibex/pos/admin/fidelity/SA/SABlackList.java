/*
 * Keeps the blocked cards in memory as a map from an "id,emissionSeconds" key to the time the
 * block was recorded, and moves that map between the sa_black_list table, a JSON file and a
 * document-tree folder. add ignores keys already present, so merging or reloading keeps the first
 * timestamp seen for each card. isBlocked builds the same key from a card, so every source must
 * store emission times in seconds.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.PosApplication;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * lista delle carte bloccate
 */
public class SABlackList {
	
	// id, timestamp
	HashMap<String, Long> items;

	public SABlackList() {
		PosApplication.getInstance().getDBata().getWritableDatabase();
		items = new HashMap<>();
	}

	/**
	 * popolo a partire dal file
	 * 
	 * @param path
	 */
	public SABlackList(String path) {
		// Loads a JSON object in the format saveToFile writes; if reading fails, the error is only
		// printed and items is left null.
		String line = null;
		StringBuilder builder;
		
		builder = new StringBuilder();
		
		Type stringStringMap = new TypeToken<HashMap<String, Long>>() {
		}.getType();
		try {
			BufferedReader br = new BufferedReader(new FileReader(path));
		    while ((line = br.readLine()) != null) {
		       	builder.append(line);
	        	builder.append("\n");
		    }
			Gson gson = new Gson();
			items = gson.fromJson(builder.toString(), stringStringMap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * Aggiunge (se non gia presente) la card alla black list
	 * 
	 * @param id
	 * @param emissionTimeStamp
	 * @param timeStamp
	 */
	public void add(long id, long emissionTimeStamp, long timeStamp) {
		// Builds the map key; for example, id 42 with emission 1700000000 gives "42,1700000000".
		add(id + "," + emissionTimeStamp, timeStamp);
	}

	/**
	 * Aggiunge (se non gia presente) la card alla black list
	 * 
	 * @param idTimestamp
	 * @param timeStamp
	 */
	public void add(String idTimestamp, Long timeStamp) {
		// A key that is already present keeps its original timestamp.
		if (!items.containsKey(idTimestamp))
			items.put(idTimestamp, timeStamp);
	}

	/**
	 * Replaces the table's contents with this list by deleting every row before inserting.
	 */
	public void saveToDB() {
		PosApplication.getInstance().getDBata().getWritableDatabase().delete("sa_black_list", null, null);
		addToDB();
	}

	/**
	 * Splits each key at its comma back into the card id and emission timestamp columns; rows are
	 * inserted without removing existing ones.
	 */
	public void addToDB() {
		for (String key : items.keySet()) {
			long timeStamp = items.get(key);
			ContentValues value = new ContentValues();
			String[] chunks = key.split(",");
			value.put("sa_black_list_card_id", chunks[0]);
			value.put("sa_black_list_emission_timestamp", chunks[1]);
			value.put("sa_black_list_timestamp", timeStamp);
			PosApplication.getInstance().getDBata().getWritableDatabase().insert("sa_black_list", null, value);
		}
	}

	/**
	 * scrive la lista in formato json sul file
	 * @param path
	 */
	public void saveToFile(File path) {
		if (path.exists()) {
			path.delete();
		}
		try {
			Gson gson = new GsonBuilder().create();
			FileWriter fWriter = new FileWriter(path);
			fWriter.write(gson.toJson(items));
			fWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes the JSON to black_list.json inside the granted folder, replacing any existing file.
	 * Nothing is written when the tree is missing, is not a directory or is not writable, or when
	 * the file cannot be created.
	 */
	public void saveToUriTree (Uri destinationPath, Context con){
		DocumentFile uriTree = DocumentFile.fromTreeUri(con, destinationPath);
		if(uriTree != null && uriTree.exists() && uriTree.isDirectory() && uriTree.canWrite()) {
			DocumentFile jsonFile = uriTree.findFile("black_list.json");
			if(jsonFile != null && jsonFile.exists())
				jsonFile.delete();
			jsonFile = uriTree.createFile("json", "black_list.json");
			if(jsonFile != null) {
				try {
					Gson gson = new GsonBuilder().create();
					ParcelFileDescriptor parcelFileDescriptor =
							con.getContentResolver().
									openFileDescriptor(jsonFile.getUri(), "w");
					FileWriter fw = new FileWriter(parcelFileDescriptor.getFileDescriptor());
					fw.write(gson.toJson(items));
					fw.close();
					parcelFileDescriptor.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * popolo lista a partire dal db
	 */
	public void readFromDB() {
		items.clear();
		Cursor cursor = PosApplication.getInstance().getDBata().getWritableDatabase().query("sa_black_list", null, null, null, null, null, null, null);
		while (cursor.moveToNext()) {
			// Rebuilds keys from the stored columns through add, so duplicate rows collapse to the
			// first one read.
			this.add(cursor.getLong(cursor.getColumnIndex("sa_black_list_card_id")) + "," + cursor.getLong(cursor.getColumnIndex("sa_black_list_emission_timestamp")),
					cursor.getLong(cursor.getColumnIndex("sa_black_list_timestamp")));
		}
		cursor.close();
	}

	/**
	 * merge lists
	 */
	public void merge(SABlackList other) {
		// For a key present in both lists, this list's entry is kept over the other list's.
		for (String key : other.items.keySet()) {
			this.add(key, other.items.get(key));
		}
	}

	/**
	 * controllo se la carta x è bloccata
	 * 
	 * @param saCard
	 * @return
	 */
	public boolean isBlocked(SAFidelityCard saCard) {
		// The emission time is converted from milliseconds to seconds to match the key format; a
		// card with no emission date makes this call throw.
		return isBlocked(saCard.getIdCard(), saCard.getEmissione().getTime() / 1000);
	}
	
	boolean isBlocked(long id, long emissionTimeStamp) {
		String key = id + "," + emissionTimeStamp;
		return items.get(key) != null;
	}

	/**
	 * Empties both the in-memory map and the sa_black_list table.
	 */
	public void clear() {
		items.clear();
		PosApplication.getInstance().getDBata().getWritableDatabase().delete("sa_black_list", null, null);
	}
}
