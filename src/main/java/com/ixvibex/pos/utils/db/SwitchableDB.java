/*
 * Routes database calls either to a local SQLiteDatabase or to a MySqlJdbc connection, chosen by
 * Configs.clientserver when the shared instance is first built. Each method checks which handle is
 * set and forwards to it, falling back to null, -1, 0 or false when neither is set. Transaction
 * calls act only on SQLite and do nothing on the remote connection. connect, disconnect and
 * connectionAlert have an effect only when the instance is remote.
 */
package com.ixvibex.pos.utils.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvibex.pos.R;
import com.ixvibex.pos.mysql.jdbc.MySqlJdbc;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.sql.SQLException;

public class SwitchableDB {

	/**
	 * Shared instance returned by getInstance; clear resets it so that the next getInstance call
	 * builds a new one.
	 */
	private static SwitchableDB instance;
	/**
	 * Set only by the public constructor and null on an instance built for the remote connection.
	 */
	public SQLiteDatabase sqliteDB;
	/**
	 * Set only by the private constructor; a non-null value is what makes isRemote true.
	 */
	MySqlJdbc jdbcDB;

	/**
	 * Double-checked lazy creation wrapping the server's shared database in client/server mode,
	 * else Static.dataBase; setInstance and clear bypass the lock and replace or drop the shared
	 * instance.
	 */
	public static SwitchableDB getInstance() {
        if(instance == null) {
    		synchronized (SwitchableDB.class) {
                if(instance == null) {
                	instance = Configs.clientserver ? new SwitchableDB(MySqlJdbc.getInstance()) : new SwitchableDB(Static.dataBase);
                }
    		}
        }
        return instance;
	}
	 
	public static void setInstance(SwitchableDB swdb) {
		instance = swdb;
	}
	
	public static void clear() {
		instance = null;
	}
	
	public SwitchableDB(SQLiteDatabase sqliteDB) {
		this.sqliteDB = sqliteDB;
	}
	
	private SwitchableDB(MySqlJdbc jdbcDB) {
		this.jdbcDB = jdbcDB;
	}
	
	/**
	 * Opens the remote connection if there is one and reports the resulting state; a local
	 * instance always returns true.
	 */
	public boolean connect() {
		if(jdbcDB!=null)
			jdbcDB.connect();
		return isConnected();
	}
	
	/**
	 * Same as connect(), but on failure it shows the unreachable-database alert through cont; an
	 * exception while posting the alert is printed, and the connection state is still returned.
	 */
	public boolean connect(Context cont) {
		if(jdbcDB!=null)
			jdbcDB.connect();
		boolean b = isConnected();
		if(!b) {
			try {
				connectionAlert(cont);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		return b;
	}

	/**
	 * Returns false for a local instance or when the remote link is already down; otherwise
	 * returns the MySqlJdbc result.
	 */
	public boolean disconnect() {
		if (jdbcDB == null)
			return false;
		if (!isConnected())
			return false;
		return jdbcDB.disconnect();
	}

	/**
	 * A local database always counts as connected.
	 */
	public boolean isConnected() {
		if (!isRemote()) {
			return true;
		}
		
		return jdbcDB.isConnected();
	}
	
	public boolean isRemote() {
		return jdbcDB != null;
	}
	
	public Cursor rawQuery(String query, String[] sa) {
		if (sqliteDB != null) {
			return sqliteDB.rawQuery(query, sa);
		} else if (jdbcDB != null) {
			return jdbcDB.rawQuery(query, sa);
		}
		return null;
	}
	
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		if (sqliteDB != null) {
			return sqliteDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		} else if (jdbcDB != null) {
			return jdbcDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
		}
		return null;
	}
	
	public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		if (sqliteDB != null) {
			return sqliteDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		} else if (jdbcDB != null) {
			return jdbcDB.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		return null;
	}
	
	public Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		if (sqliteDB != null) {
			return sqliteDB.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		} else if (jdbcDB != null) {
			return jdbcDB.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
		}
		return null;
	}
	
	public long insert(String table, String nullColumnHack, ContentValues values) {
		if (sqliteDB != null) {
			return sqliteDB.insert(table, nullColumnHack, values);
		} else if (jdbcDB != null) {
			return jdbcDB.insert(table, nullColumnHack, values);
		}
		return -1;
	}
	
	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
		if (sqliteDB != null) {
			return sqliteDB.insertOrThrow(table, nullColumnHack, values);
		} else if (jdbcDB != null) {
			return jdbcDB.insertOrThrow(table, nullColumnHack, values);
		}
		return -1;
	}
	
	public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {
		if (sqliteDB != null) {
			return sqliteDB.replaceOrThrow(table, nullColumnHack, values);
		} else if (jdbcDB != null) {
			return jdbcDB.replaceOrThrow(table, nullColumnHack, values);
		}
		return -1;
	}
	
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
		if (sqliteDB != null) {
			return sqliteDB.update(table, values, whereClause, whereArgs);
		} else if (jdbcDB != null) {
			return jdbcDB.update(table, values, whereClause, whereArgs);
		}
		return 0;	
	}
	
	/**
	 * On the remote connection this and the next two calls do nothing, so statements there are not
	 * grouped into a transaction.
	 */
	public void beginTransaction() {
		if (sqliteDB != null) {
			sqliteDB.beginTransaction();
		}
	}

	public void setTransactionSuccessful() {
		if (sqliteDB != null) {
			sqliteDB.setTransactionSuccessful();
		}
	}
	
	public void endTransaction() {
		if (sqliteDB != null) {
			sqliteDB.endTransaction();
		}
	}

	public int delete(String table, String whereClause, String[] whereArgs) {
		if (sqliteDB != null) {
			return sqliteDB.delete(table, whereClause, whereArgs);
		} else if (jdbcDB != null) {
			// The where clause is spliced into the SQL text, with each placeholder replaced by its
			// whereArgs value as a quoted literal.
			if (whereClause != null) {
				return jdbcDB.executeUpdate("delete from " + table + " WHERE " + MySqlJdbc.bindArgs(whereClause, whereArgs));
			} else {
				// With no where clause every row of the table is removed, as SQLiteDatabase.delete
				// does for a null clause.
				return jdbcDB.executeUpdate("delete from " + table);	
			}
		}
		return 0;
	}

	/**
	 * Checks the remote handle first; the SQLite branch returns true because
	 * SQLiteDatabase.execSQL returns nothing and reports failure by throwing.
	 */
	public boolean execSQL(String sql) {
		if (jdbcDB != null) {
			return jdbcDB.execSQL(sql);
		} else if (sqliteDB != null) {
			sqliteDB.execSQL(sql);
			return true;
		} else
			return false;
	}
	
	/**
	 * Runs only on the remote connection; a local instance returns 0 without executing sql.
	 */
	public int executeUpdate(String sql) {
		if (jdbcDB != null) {
			return jdbcDB.executeUpdate(sql);
		} else 
			return 0;
	}

	/**
	 * Reads the last inserted id through each engine's own function on the same handle, so it must
	 * follow the insert on this instance; returns -1 when the query yields no row.
	 */
	public long lastInsertId() {
		long id = -1;
		if (sqliteDB != null) {
			Cursor c = sqliteDB.rawQuery("select last_insert_rowid()", null);
			if(c != null && c.moveToNext())
				id = c.getInt(0);
			c.close();
		} else if (jdbcDB != null) {
			Cursor c = jdbcDB.rawQuery("select LAST_INSERT_ID()", null);
			if(c != null && c.moveToNext())
				id = c.getInt(0);
			c.close();
		}
	  return id;
	}

	/**
	 * Follows ContextWrapper base contexts until an Activity is found, and returns null when the
	 * chain ends without one.
	 */
	private Activity scanForActivity(Context cont) {
	    if (cont == null)
	        return null;
	    else if (cont instanceof Activity)
	        return (Activity)cont;
	    else if (cont instanceof ContextWrapper)
	        return scanForActivity(((ContextWrapper)cont).getBaseContext());

	    return null;
	}

	/**
	 * Posts the alert on the activity's UI thread; when cont is null or wraps no Activity, nothing
	 * is shown.
	 */
	public void connectionAlert(final Context cont) throws Exception {
		if (cont == null)
			return;
		
		Activity activity = scanForActivity(cont);
		if(activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.genericAlert(cont, cont.getString(R.string.db_unreachable));
				}
			});
		}
	}

}
