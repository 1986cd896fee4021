package com.ixvibex.pos.utils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogDB;
import com.ixvibex.pos.utils.log.LogPolicy;
import com.ixvibex.pos.utils.log.LogPolicyItem;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class DBData extends SQLiteOpenHelper {
	
	static String autoIncr() {
        return " INTEGER PRIMARY KEY AUTOINCREMENT, ";
    }
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		updateDB(db, oldVersion, newVersion);
		//creo / cancello / aggiorno i trigger di logging
		updateLogTriggers(db);
	
	}
	
	String prevProgress = "";
	
	ProgressListener progressListener;
	public interface ProgressListener {
		public void onProgressUpdated( String progress );
	}

	/*
	 * Ritorno l'istanza del database. 
	 * Controllo inoltre se sulla sdcard della tavoletta è 
	 * stato inserito il file "licensesTmp". Questo file contiene 
	 * una lista (una per riga) di licenze verticali da registrare.
	 * Vengono gestiti anche i file "cognitoTmp" e "resetRemoteIdTmp".
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		
		SQLiteDatabase db = super.getWritableDatabase();	
		
		String licensesFilename = Utils.getSDPath() + "licensesTmp";
		
		File licensesFile = new File( licensesFilename );
		if ( licensesFile.exists() ) {
			try {
				
				BufferedReader br = new BufferedReader( new FileReader ( licensesFile ) );
				String line;
				ArrayList<String> ventricali = new ArrayList<String>();
				
				while ((line = br.readLine()) != null) {
					ventricali.add( line );
				}

				if ( ventricali.size() > 0 ) {
					db.delete("vertical_licenses",  null, null);
					
					ContentValues vertical_licenses = new ContentValues();
					for ( String license: ventricali ) {
						vertical_licenses.put( "vertical_licenses_code", license.trim() );
						db.insert( "vertical_licenses", null, vertical_licenses );
					}
					licensesFile.delete();
				}
			
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		String cognitoTmpFileName = Utils.getSDPath() + "cognitoTmp";
		
		File cognitoTmpFile = new File( cognitoTmpFileName );
		if ( cognitoTmpFile.exists() ) {
			try {
				BufferedReader br = new BufferedReader( new FileReader( cognitoTmpFile ) );
				String cognitoId = br.readLine();
				ContentValues contentValues = new ContentValues();
				contentValues.put( "preference_string", cognitoId );
				Cursor c = db.rawQuery( "SELECT preference_string"
									+ " FROM preference"
									+ " WHERE preference_group"
									+ " = '" + PosPreferences.PREFERENCE_GROUP_POS
									+ "' AND preference_name"
									+ " = 'cognito_user_id'", null );
				if ( c.moveToFirst() ) {
					db.update( "preference", contentValues,
						"preference_group = '" + PosPreferences.PREFERENCE_GROUP_POS 
						+ "' AND preference_name = 'cognito_user_id'", null 
					);
				} else {
					contentValues.put( "preference_group", PosPreferences.PREFERENCE_GROUP_POS );
					contentValues.put( "preference_name", "cognito_user_id" );
					contentValues.put( "preference_type", 1 );
					contentValues.put( "preference_modifiable", 0 );
					db.insert( "preference", null, contentValues );
				}
				c.close();
				cognitoTmpFile.delete();
			} catch( IOException e ) {
				e.printStackTrace();
			}
		}

		String resetRemoteIdFileName = Utils.getSDPath() + "/resetRemoteIdTmp";
		File resetRemoteIdTmp = new File( resetRemoteIdFileName );
		if ( resetRemoteIdTmp.exists() ) {
			boolean isRemoteIdPresent = false;
			Cursor c = db.rawQuery( "PRAGMA table_info('customer')", null );
			while( c.moveToNext() ) {
				String columnName = c.getString( c.getColumnIndex( "name" ) );
				if ( columnName != null && columnName.length() > 0 ) {
					if ( columnName.equals( "remote_id" ) ) {
						isRemoteIdPresent = true;
					}
				}
			}
			c.close();
			if ( isRemoteIdPresent ) {
				String sql = "UPDATE customer SET remote_id = null";
				db.execSQL( sql );
			}
			resetRemoteIdTmp.delete();
		}
		
		return db;
	}
	
	// keeps only the row with the lowest key for each group of equal values in cols
	private void deleteDuplicatedRows( SQLiteDatabase db, String table, String keyCol, String[] cols ) {
		StringBuilder groupBy = new StringBuilder();
		for ( String col: cols ) {
			groupBy.append(col);
			groupBy.append(',');
		}
		groupBy.deleteCharAt(groupBy.length() - 1);
		db.execSQL("delete from " + table + " where " + keyCol + " not in (select min(" + keyCol + ") from " + table
				+ " group by " + groupBy.toString() + ");");
	}
	
	void updateProgress( String progress ) {
		if ( !progress.equals(prevProgress) ) {
			prevProgress = progress;
			ProgressListener listener = this.progressListener;
			if ( listener != null )
				listener.onProgressUpdated(progress);
		}
	}
	
	private class DBWrapper {
		String DB_UPDATE_WARINNG = "DB update warning";
		SQLiteDatabase db;
		
		DBWrapper( SQLiteDatabase db ) { this.db = db; }
		
		void execSQL( String sql ) {
			try {
				db.execSQL( sql );
			}
			catch (Exception e) {
				Log.w( DB_UPDATE_WARINNG, e.getLocalizedMessage() );
			}
		}
	}
	
	public static void createTableLogtrig( SQLiteDatabase db ) {
		final String logtrigTable = 
			"CREATE TABLE IF NOT EXISTS logtrig (" +
			"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
			"logtrig_timestamp" +
			" INTEGER default 0," +
			"logtrig_table" +
			" TEXT," +
			"logtrig_identifier" +
			" TEXT," +
			"logtrig_change_type" +
			" INTEGER default 0," +
			"logtrig_fields_before" +
			" TEXT," +
			"logtrig_fields_after" +
			" TEXT" +
			");";
		
		db.execSQL(logtrigTable);
	}

	public static void updateLogTriggers( SQLiteDatabase db ) {
		
		//prima cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();
		
		//e quindi li ricreo in base ai dati dalla tabella logpolicy
		LogPolicy l = LogPolicy.getInstance(db);
		l.populate(db);
		Iterator<LogPolicyItem> iter = l.items.iterator();

		while ( iter.hasNext() == true ) {

			LogPolicyItem item = iter.next();

			if ( item.significantFields == null )
				continue;

			StringBuilder sqlStatement = new StringBuilder();

			//UPDATE TRIGGER--------------------------------------------------------
			sqlStatement.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatement.append("logtrig_UPDATE_" + item.tableName + " ");

			sqlStatement.append("BEFORE UPDATE ON ");
			sqlStatement.append(item.tableName + " ");

			sqlStatement.append("FOR EACH ROW BEGIN ");
			sqlStatement.append("INSERT INTO ");
			sqlStatement.append("logtrig (");
			sqlStatement.append("logtrig_timestamp,");
			sqlStatement.append("logtrig_table,");
			sqlStatement.append("logtrig_identifier,");
			sqlStatement.append("logtrig_change_type,");
			sqlStatement.append("logtrig_fields_before,");
			sqlStatement.append("logtrig_fields_after)");

			sqlStatement.append("VALUES (");
			sqlStatement.append("strftime('%s','now'),");//timestamp
			sqlStatement.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				int i=0;
				for ( String s: item.identifierFields ) {
					sqlStatement.append("ifnull(OLD.");
					sqlStatement.append(s);
					sqlStatement.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatement.append("||' '||");
					i++;
				}
			}
			else
				sqlStatement.append("''");//identifier

			sqlStatement.append(",");
			sqlStatement.append("2,");//changetype UPDATE

			//before values
			int i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(OLD.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append(",");

			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(NEW.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append( ");END" );

			db.execSQL(sqlStatement.toString());

			//DELETE TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementDelete = new StringBuilder();

			sqlStatementDelete.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementDelete.append("logtrig_DELETE_" + item.tableName + " ");

			sqlStatementDelete.append("BEFORE DELETE ON ");
			sqlStatementDelete.append(item.tableName + " ");

			sqlStatementDelete.append("FOR EACH ROW BEGIN ");
			sqlStatementDelete.append("INSERT INTO ");
			sqlStatementDelete.append("logtrig (");
			sqlStatementDelete.append("logtrig_timestamp,");
			sqlStatementDelete.append("logtrig_table,");
			sqlStatementDelete.append("logtrig_identifier,");
			sqlStatementDelete.append("logtrig_change_type,");
			sqlStatementDelete.append("logtrig_fields_before)");

			sqlStatementDelete.append("VALUES (");
			sqlStatementDelete.append("strftime('%s','now'),");//timestamp
			sqlStatementDelete.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementDelete.append("ifnull(OLD.");
					sqlStatementDelete.append(s);
					sqlStatementDelete.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementDelete.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementDelete.append("''");//identifier

			sqlStatementDelete.append(",");
			sqlStatementDelete.append("1,");//changetype DELETE
			
			//before values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementDelete.append("ifnull(OLD.");
				sqlStatementDelete.append(s);
				sqlStatementDelete.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementDelete.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementDelete.append( ");END" );

			db.execSQL(sqlStatementDelete.toString());

			//INSERT TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementInsert = new StringBuilder();

			sqlStatementInsert.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementInsert.append("logtrig_INSERT_" + item.tableName + " ");

			sqlStatementInsert.append("AFTER INSERT ON ");
			sqlStatementInsert.append(item.tableName + " ");

			sqlStatementInsert.append("FOR EACH ROW BEGIN ");
			sqlStatementInsert.append("INSERT INTO ");
			sqlStatementInsert.append("logtrig (");
			sqlStatementInsert.append("logtrig_timestamp,");
			sqlStatementInsert.append("logtrig_table,");
			sqlStatementInsert.append("logtrig_identifier,");
			sqlStatementInsert.append("logtrig_change_type,");
			sqlStatementInsert.append("logtrig_fields_after)");

			sqlStatementInsert.append("VALUES (");
			sqlStatementInsert.append("strftime('%s','now'),");//timestamp
			sqlStatementInsert.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementInsert.append("ifnull(NEW.");
					sqlStatementInsert.append(s);
					sqlStatementInsert.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementInsert.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementInsert.append("''");//identifier

			sqlStatementInsert.append(",");
			sqlStatementInsert.append("0,");//changetype INSERT
			
			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementInsert.append("ifnull(NEW.");
				sqlStatementInsert.append(s);
				sqlStatementInsert.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementInsert.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementInsert.append( ");END" );

			db.execSQL(sqlStatementInsert.toString());
		}
	}
	
	public static void updateLogTrigger( SQLiteDatabase db, String tableName ) {
		
		//prima cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") && triggerName.endsWith("_"+tableName) ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();
		
		//e quindi li ricreo in base ai dati dalla tabella logpolicy
		LogPolicy l = LogPolicy.getInstance(db);
		l.populate(db);
		Iterator<LogPolicyItem> iter = l.items.iterator();

		while ( iter.hasNext() == true ) {

			LogPolicyItem item = iter.next();

			if ( !item.tableName.equals( tableName ) )
				continue;

			StringBuilder sqlStatement = new StringBuilder();

			//UPDATE TRIGGER--------------------------------------------------------
			sqlStatement.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatement.append("logtrig_UPDATE_" + item.tableName + " ");

			sqlStatement.append("BEFORE UPDATE ON ");
			sqlStatement.append(item.tableName + " ");

			sqlStatement.append("FOR EACH ROW BEGIN ");
			sqlStatement.append("INSERT INTO ");
			sqlStatement.append("logtrig (");
			sqlStatement.append("logtrig_timestamp,");
			sqlStatement.append("logtrig_table,");
			sqlStatement.append("logtrig_identifier,");
			sqlStatement.append("logtrig_change_type,");
			sqlStatement.append("logtrig_fields_before,");
			sqlStatement.append("logtrig_fields_after)");

			sqlStatement.append("VALUES (");
			sqlStatement.append("strftime('%s','now'),");//timestamp
			sqlStatement.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				int i=0;
				for ( String s: item.identifierFields ) {
					sqlStatement.append("ifnull(OLD.");
					sqlStatement.append(s);
					sqlStatement.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatement.append("||' '||");
					i++;
				}
			}
			else
				sqlStatement.append("''");//identifier

			sqlStatement.append(",");
			sqlStatement.append("2,");//changetype UPDATE

			//before values
			int i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(OLD.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append(",");

			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatement.append("ifnull(NEW.");
				sqlStatement.append(s);
				sqlStatement.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatement.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatement.append( ");END" );

			db.execSQL(sqlStatement.toString());

			//DELETE TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementDelete = new StringBuilder();

			sqlStatementDelete.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementDelete.append("logtrig_DELETE_" + item.tableName + " ");

			sqlStatementDelete.append("BEFORE DELETE ON ");
			sqlStatementDelete.append(item.tableName + " ");

			sqlStatementDelete.append("FOR EACH ROW BEGIN ");
			sqlStatementDelete.append("INSERT INTO ");
			sqlStatementDelete.append("logtrig (");
			sqlStatementDelete.append("logtrig_timestamp,");
			sqlStatementDelete.append("logtrig_table,");
			sqlStatementDelete.append("logtrig_identifier,");
			sqlStatementDelete.append("logtrig_change_type,");
			sqlStatementDelete.append("logtrig_fields_before)");

			sqlStatementDelete.append("VALUES (");
			sqlStatementDelete.append("strftime('%s','now'),");//timestamp
			sqlStatementDelete.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementDelete.append("ifnull(OLD.");
					sqlStatementDelete.append(s);
					sqlStatementDelete.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementDelete.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementDelete.append("''");//identifier

			sqlStatementDelete.append(",");
			sqlStatementDelete.append("1,");//changetype DELETE
			
			//before values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementDelete.append("ifnull(OLD.");
				sqlStatementDelete.append(s);
				sqlStatementDelete.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementDelete.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementDelete.append( ");END" );

			db.execSQL(sqlStatementDelete.toString());

			//INSERT TRIGGER--------------------------------------------------------
			StringBuilder sqlStatementInsert = new StringBuilder();

			sqlStatementInsert.append("CREATE TRIGGER  IF NOT EXISTS ");
			sqlStatementInsert.append("logtrig_INSERT_" + item.tableName + " ");

			sqlStatementInsert.append("AFTER INSERT ON ");
			sqlStatementInsert.append(item.tableName + " ");

			sqlStatementInsert.append("FOR EACH ROW BEGIN ");
			sqlStatementInsert.append("INSERT INTO ");
			sqlStatementInsert.append("logtrig (");
			sqlStatementInsert.append("logtrig_timestamp,");
			sqlStatementInsert.append("logtrig_table,");
			sqlStatementInsert.append("logtrig_identifier,");
			sqlStatementInsert.append("logtrig_change_type,");
			sqlStatementInsert.append("logtrig_fields_after)");

			sqlStatementInsert.append("VALUES (");
			sqlStatementInsert.append("strftime('%s','now'),");//timestamp
			sqlStatementInsert.append("'" + item.tableName + "',");//tablename

			//identifier
			if ( item.identifierFields != null ) {
				i=0;
				for ( String s: item.identifierFields ) {
					sqlStatementInsert.append("ifnull(NEW.");
					sqlStatementInsert.append(s);
					sqlStatementInsert.append(",'')" );
					if ( i != (item.identifierFields.length - 1) )
						sqlStatementInsert.append("||' '||");
					i++;
				}
			}
			else
				sqlStatementInsert.append("''");//identifier

			sqlStatementInsert.append(",");
			sqlStatementInsert.append("0,");//changetype INSERT
			
			//after values
			i=0;
			for ( String s: item.significantFields ) {
				sqlStatementInsert.append("ifnull(NEW.");
				sqlStatementInsert.append(s);
				sqlStatementInsert.append(",'')" );
				if ( i != (item.significantFields.length - 1) )
					sqlStatementInsert.append("||'"+LogDB.LOGTRIG_SEPARATOR+"'||");
				i++;
			}

			sqlStatementInsert.append( ");END" );

			db.execSQL(sqlStatementInsert.toString());
		}
	}
	
	public static void deleteLogTrigger( SQLiteDatabase db, String tableName ) {
		
		//cancello i trigger esistenti
		Cursor k = db.rawQuery("select name from sqlite_master where type='trigger'", null);
		while (k.moveToNext()) {
			String triggerName = k.getString(0);
			
			if ( triggerName.startsWith("logtrig_") && triggerName.endsWith("_"+tableName) ) {
				db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
			}
		}
		k.close();

	}
	
	public static void replaceLogSeparator( SQLiteDatabase db ) {
		//replace old separator with new one
		String sql = "UPDATE logtrig SET "
				+ "logtrig_fields_after = replace( "
				+ "logtrig_fields_after, '" + "|'" + ", '" + LogDB.LOGTRIG_SEPARATOR + "' )";
		db.execSQL( sql );
		
		sql = "UPDATE logtrig SET "
				+ "logtrig_fields_before = replace( "
				+ "logtrig_fields_before, '" + "|'" + ", '" + LogDB.LOGTRIG_SEPARATOR + "' )";
		db.execSQL( sql );
	} 
	
	protected void insert_vats( SQLiteDatabase db){
		ContentValues values = new ContentValues();
		values.put("vat_group_index", 1);
		values.put("vat_group_vatvalue", 2200);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 2);
		values.put("vat_group_vatvalue", 1000);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 3);
		values.put("vat_group_vatvalue", 400);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 4);
		values.put("vat_group_vatvalue", 500);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 5);
		values.put("vat_group_vatvalue", 0);
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 6);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N1");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 7);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N2");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 8);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N3");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 9);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N4");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 10);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N5");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 11);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N6");
		db.insert("vat_group", null, values);
		values.clear();
		values.put("vat_group_index", 12);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "N7");
		db.insert("vat_group", null, values);
		values.clear();
		//ventilazione
		values.put("vat_group_index", 13);
		values.put("vat_group_vatvalue", 0);
		values.put("vat_group_vatdescriptor", "VENTILAZIONE");
		db.insert("vat_group", null, values);
		values.clear();
	}
	
	protected void hookUpdateDB(SQLiteDatabase db, int oldVer) {
		// empty hook, subclasses may override it
	}

	/**
	 * Cancella logicamente una riga di una tabella del database
	 * (per le altre tabelle la cancellazione è fisica)
	 * @param table -> tabella di cui cancellare i dati
	 * @param selection -> porzione di codice SQL for the WHERE clause
	 * @param selectionArgs
	 * @return number of rows affected 
	 */
	public static int safeDelete( String table, String selection, String[] selectionArgs ) {
		
		String idColumnName;
		if ( table.equals("category") )
			idColumnName = "category_active";
		else if ( table.equals("product") )
			idColumnName = "product_active";
		else if ( table.equals("pagamenti") )
			idColumnName = "pagamento_active";
		else if ( table.equals("operator") )
			idColumnName = "operator_active";
		else if ( table.equals("customer") )
			idColumnName = "customer_active";
		else
			return Static.dataBase.delete(table, selection, selectionArgs);
		
		ContentValues cv = new ContentValues();
		cv.put( idColumnName, 0 );
		
		return Static.dataBase.update(table, cv, selection, selectionArgs);
	}
	
}
