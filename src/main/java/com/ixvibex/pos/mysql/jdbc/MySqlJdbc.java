/*
 * Wraps one JDBC connection to a MySQL or MariaDB server behind methods shaped like Android's
 * SQLite database API, and returns query results as an Android Cursor. A lazily created singleton
 * builds the JDBC URL from the configured server address. connect() takes the single permit of a
 * semaphore and opens the connection; disconnect() closes it and hands the permit back, so callers
 * pair the two calls. Query, insert, replace and update methods turn their arguments into plain
 * SQL text, putting a quoted literal in place of each '?' through bindArgs, and run it on the
 * shared connection with a statement timeout. JdbcCursor runs a SELECT, counts its rows up front
 * and maps the Cursor's 0-based columns and rows onto JDBC's 1-based ones.
 */
package com.ixvibex.pos.mysql.jdbc;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.NetworkOnMainThreadException;
import android.util.Log;

import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.platform.custom.Customization;
import com.mysql.jdbc.exceptions.jdbc4.CommunicationsException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Semaphore;

/**
 * One instance per process, reached through getInstance; host, url and conn are shared by every
 * caller of that instance.
 */
public class MySqlJdbc {
    private static final String LOG_TAG = MySqlJdbc.class.getSimpleName();
    
	/**
	 * Passed straight to setQueryTimeout, which takes seconds, on every statement this class
	 * creates.
	 */
	static final int STATEMENT_TIMEOUT_SEC = 60;
	/**
	 * Driver properties take milliseconds, so connect() multiplies this and SOCKET_TIMEOUT_SEC by
	 * 1000: 10 becomes "10000".
	 */
	static final int CONNECT_TIMEOUT_SEC = 10;
	static final int SOCKET_TIMEOUT_SEC = 120;
    
    String host;
    /**
     * Schema and port are used only when the url is built, in the constructor and in
     * updateAddress.
     */
    String schema = "pos";

    int port = 3306;

    /**
     * Defaults for MySQL; the constructor swaps both for the MariaDB pair when
     * Customization.manageCentralClosure is set.
     */
    String driver = "com.mysql.jdbc.Driver";
    String protocol = "jdbc:mysql";

    String user = "dbuser";
    String password = "db_password_placeholder";
    
    String url;
    static private MySqlJdbc instance = null;
    /**
     * The one shared connection, null until the first successful connect; disconnect closes it but
     * leaves the reference set, which is why isConnected also asks isClosed.
     */
    Connection conn;

    // for debug 
    boolean DEBUG_CONNECTIONS = false;

    /**
     * One permit: held from a successful connect until disconnect, and given back at once when
     * connect fails.
     */
    Semaphore semaphore;

    private MySqlJdbc() {
	    // The driver and protocol must be chosen before the url is built below, since the url
	    // embeds the protocol.
	    if(Customization.manageCentralClosure) {
	        // central closure uses the MariaDB driver
	        driver = "org.mariadb.jdbc.Driver";
	        protocol = "jdbc:mariadb";
	    }
        // The address is read once here; a later change has to be pushed in through updateAddress.
        host = NetworkConfiguration.getServerAddress();
        url = protocol + "://" + host +":" +  port + "/" + schema;
	    semaphore = new Semaphore(1);
    }
    
    static public MySqlJdbc getInstance() {
    	// The outer check skips locking once the instance exists; the inner check under the class
    	// lock stops two threads that both saw null from each building one.
    	if (MySqlJdbc.instance == null) {
    		synchronized (MySqlJdbc.class) {
    			if (MySqlJdbc.instance == null)
    				MySqlJdbc.instance = new MySqlJdbc();
    		}
    	}
    	return MySqlJdbc.instance;
    }

    /**
     * Rebuilds url with the protocol fixed at construction; an open conn keeps its old server
     * until the next connect.
     */
    public void updateAddress(String addr) {
        this.host = addr;
        url = protocol + "://" + host +":" +  port + "/" + schema;
    }
    
    /**
     * Returns true while still holding the permit, so every true result must be followed by
     * disconnect(); a second connect without it blocks until some disconnect frees the permit.
     * Each caught failure releases the permit and returns false.
     */
    public boolean connect()  {
		if(DEBUG_CONNECTIONS) {
			Log.d(LOG_TAG, ">>>>>>>>connect " + semaphore.availablePermits());
            Thread.dumpStack();
			Log.d(LOG_TAG, ">>>>>>>>");
        }
		// Waits for the permit without reacting to interrupts, so a thread blocked here only
		// resumes once another caller disconnects.
		semaphore.acquireUninterruptibly();
		if(DEBUG_CONNECTIONS) {
			Log.d(LOG_TAG, ">>>>>>goooo" + semaphore.availablePermits());
            Thread.dumpStack();
			Log.d(LOG_TAG, ">>>>>>>>");
		}
        try {
            // Loading and instantiating the driver class registers it with DriverManager before
            // the connection is requested.
            Class.forName(driver).newInstance();
            Properties connectionProps = new Properties();

            connectionProps.setProperty("user", user); // user id for the username that access the database
            connectionProps.setProperty("password", password);
			// connection timeout
			connectionProps.setProperty("connectTimeout", String.valueOf(CONNECT_TIMEOUT_SEC * 1000));
			// read/write timeout
			connectionProps.setProperty("socketTimeout", String.valueOf(SOCKET_TIMEOUT_SEC * 1000));
            // Replaces conn with the new connection; all statement methods and cursors use this
            // field.
            conn = DriverManager.getConnection(url,connectionProps);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
			semaphore.release();
            return false;
        } catch (CommunicationsException e) {
            e.printStackTrace();
			semaphore.release();
            return false;
        } catch (SQLException e) {
            e.printStackTrace(); 
			semaphore.release();
            return false;
        } catch (InstantiationException e) {
            e.printStackTrace();
			semaphore.release();
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
			semaphore.release();
            return false;
        } catch (NetworkOnMainThreadException e) { //catch this one and app won't crash
            e.printStackTrace();
			semaphore.release();
            return false;
        }
    }
	
	/**
	 * Returns the permit in every case: after a successful close, after a failed close (then
	 * returning false), and when conn was never set.
	 */
	public boolean disconnect() {
		
		if(DEBUG_CONNECTIONS) {
			Thread.dumpStack();
			Log.d(LOG_TAG, "<<<<<<<<<<<< disconnect" + semaphore.availablePermits());
		}
		if(conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
				semaphore.release();
				return false;
			}
		}
		semaphore.release();
		return true;
	}

	/**
	 * False when conn is null, already closed, or when isClosed itself throws.
	 */
	public boolean isConnected() {
		if(conn == null)
			return false;

		boolean closed = false;
		try {
			closed = conn.isClosed();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return !closed;
	}

	/**
	 * The arguments are bound into the selection first; SQLiteQueryBuilder then assembles the
	 * SELECT text. For example table "items", columns {"id","name"}, selection "id=?", args {"5"},
	 * orderBy "name" gives SELECT id, name FROM items WHERE id='5' ORDER BY name. Returns null
	 * when the query fails.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		selection = bindArgs(selection, selectionArgs);
 	   return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, null));
	}

	/**
	 * Same as the overload above, with limit appended as a LIMIT clause by the query builder.
	 */
	public Cursor query(String table, String[] columns, String selection,
		    String[] selectionArgs, String groupBy, String having,
		    String orderBy, String limit) {
		selection = bindArgs(selection, selectionArgs);
		return rawQuery(SQLiteQueryBuilder.buildQueryString(false, table, columns, selection, groupBy, having, orderBy, limit));
	}

	/**
	 * Adds the DISTINCT keyword when distinct is true; otherwise the same as the overload with a
	 * limit.
	 */
	public Cursor query(boolean distinct, String table, String[] columns,
            String selection, String[] selectionArgs, String groupBy,
            String having, String orderBy, String limit) {
		selection = bindArgs(selection, selectionArgs);
 	   return rawQuery(SQLiteQueryBuilder.buildQueryString(distinct, table, columns, selection, groupBy, having, orderBy, limit));
	}
	
	 /**
	  * A null value becomes the bare keyword NULL; otherwise each backslash and each single quote
	  * is doubled and the result is wrapped in quotes, so O'Brien\ becomes 'O''Brien\\'.
	  */
	 private static String sqlLiteral(String value) {
		 if(value == null)
			 return "NULL";
		 return "'" + value.replace("\\", "\\\\").replace("'", "''") + "'";
	 }

	 /**
	  * Walks the text one character at a time and fills each '?' with the next argument, in order.
	  * There is no tracking of quoted text, so a '?' inside a string literal is filled as well.
	  * Once the arguments run out, any later '?' is copied unchanged, and extra arguments are
	  * ignored. Example: "a=? AND b=?" with {"x", null} gives a='x' AND b=NULL. A null sql or null
	  * args returns sql as it is.
	  */
	 public static String bindArgs(String sql, String[] args) {
		 if(sql == null || args == null)
			 return sql;
		 StringBuilder sb = new StringBuilder();
		 int argIndex = 0;
		 for(int i = 0; i < sql.length(); i++) {
			 char c = sql.charAt(i);
			 if(c == '?' && argIndex < args.length)
				 sb.append(sqlLiteral(args[argIndex++]));
			 else
				 sb.append(c);
		 }
		 return sb.toString();
	 }

	 public Cursor rawQuery(String sql, String[] selectionArgs) {
		 sql = bindArgs(sql, selectionArgs);
		 return rawQuery(sql);
	 }
	 
	 /**
	  * Runs the text on the shared connection as it stands at execute time; returns a cursor
	  * positioned before the first row, or null when execution failed.
	  */
	 Cursor rawQuery(String sql) {
	 	JdbcCursor cursor = new JdbcCursor(conn, sql); 
	 	if(cursor.execute())
	 		return cursor;
	 	
		return null;
	 }
	 
	 // struct: "INSERT INTO <table name> (col1,col2,col3, ....) VALUES (val1,val2,val3,....)"
	public static String buildInsertQuery(String table, ContentValues values) {
        String sql = "INSERT INTO " + table;
        //table column name set
        sql += " (";
        Set<Map.Entry<String, Object>> s=values.valueSet();
        int len = s.size(), count = 0;
        Iterator<Map.Entry<String, Object>> i = s.iterator();
        while (i.hasNext()) {
            Map.Entry<String, Object> m =i.next();
            // table column name
            sql += m.getKey();
            // value separator
            if(count < len-1) {
                sql += ",";
            }
            ++count;
        }
        sql += ") VALUES (";
        // value to insert in table
        count = 0;
        // Walks the same unmodified set a second time, so the values come out in the same order as
        // the column names written above.
        for (Map.Entry<String, Object> m : s) {
            if(m != null &&  m.getValue() != null) {
                sql += sqlLiteral(m.getValue().toString());
            }
            else
                sql += "NULL"; 
            // value separator
            if(count < len-1) {
                sql += ",";
            }
            ++count;
        }
        sql += ")";
        return sql;
    }
    /**
     * Same text as buildInsertQuery but with REPLACE INTO, which in MySQL deletes any existing row
     * with the same primary or unique key before inserting the new one.
     */
    public static String buildReplaceQuery(String table, ContentValues values) {
        String sql = "REPLACE INTO " + table;
        //table column name set
        sql += " (";
        Set<Map.Entry<String, Object>> s=values.valueSet();
        int len = s.size(), count = 0;
        Iterator<Map.Entry<String, Object>> i = s.iterator();
        while (i.hasNext()) {
            Map.Entry<String, Object> m =i.next();
            // table column name
            sql += m.getKey();
            // value separator
            if(count < len-1) {
                sql += ",";
            }
            ++count;
        }
        sql += ") VALUES (";
        // value to insert in table
        count = 0;
        for (Map.Entry<String, Object> m : s) {
            if(m != null &&  m.getValue() != null) {
                sql += sqlLiteral(m.getValue().toString());
            }
            else
                sql += "NULL";
            // value separator
            if(count < len-1) {
                sql += ",";
            }
            ++count;
        }
        sql += ")";
        return sql;
    }
	 /**
	  * Returns the first generated key, read with getInt, or -1 when there is no connection, no
	  * key was generated or the statement failed; failures are only printed.
	  */
	 public long insert(String table, String nullColumnHack, ContentValues values)  {
		 if(conn == null)
			 return -1;
		 
		 String sql = buildInsertQuery(table, values);
		 Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

			ResultSet rs = statement.getGeneratedKeys();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		return -1;
	}
	 
	/**
	 * Differs from insert only on failure: a missing connection or a failing statement throws a
	 * new, message-less SQLException after printing the original. -1 still means the insert ran
	 * but produced no generated key.
	 */
	public long insertOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {

		if(conn == null)
			throw new SQLException();
		 
		 String sql = buildInsertQuery(table, values);
		 Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

			ResultSet rs = statement.getGeneratedKeys();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SQLException();
		}
		
		return -1;
	}
	 // Same as insertOrThrow but do a REPLACE instead of INSERT
	public long replaceOrThrow(String table, String nullColumnHack, ContentValues values) throws SQLException {

		 // Like insertOrThrow, the REPLACE text comes from buildReplaceQuery, and the same rules
		 // hold for the -1 result and for exceptions.
		 if(conn == null)
			 throw new SQLException();
		 
		 String sql = buildReplaceQuery(table, values);
		 Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			statement.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);

			ResultSet rs = statement.getGeneratedKeys();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new SQLException();
		}
		
		return -1;
	}
	 
	 /**
	  * Builds "UPDATE t SET  col='v',..." with null values written as NULL, then appends the bound
	  * where clause. For example {qty=3} with "id=?" and {"7"} gives UPDATE stock SET  qty='3'
	  * WHERE id='7'. A null whereClause adds no WHERE at all, so every row of the table is
	  * updated.
	  */
	 String builUpdateQuery(String table, ContentValues values,
				String whereClause, String[] whereArgs) {
		 
		 String sql = "UPDATE " + table; // update operator + table name
		 sql += " SET ";
		 sql += " ";
		 Set<Map.Entry<String, Object>> s=values.valueSet();        
		 int len = s.size(), count = 0;
         for (Map.Entry<String, Object> m: s) {
             // table column name
             sql += m.getKey();
             sql += "=";
             // new entry column value, quotes escaped
             sql += sqlLiteral(m.getValue() == null ? null : m.getValue().toString());
             // value separator
             if(count < len-1)
                 sql += ",";	
             ++count;
         }
         if(whereClause != null) {
             sql += " WHERE ";
             // we need to bind value to where condition by substituting question marks with right values
             whereClause = bindArgs(whereClause, whereArgs);
             sql += whereClause;
         }
        return sql;
	 }
	 
	/**
	 * Returns the affected-row count from executeUpdate; 0 is returned for a missing connection,
	 * an SQL error, and no matching row alike.
	 */
	public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {

		 if(conn == null)
			 return 0;
		 
		 String sql = builUpdateQuery(table, values,
					 whereClause, whereArgs);
		 
		 Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			return statement.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Returns Statement.execute's flag, which is true only when the statement produced a result
	 * set; an UPDATE or DDL statement that succeeds also returns false, as do a missing connection
	 * and an error.
	 */
	public boolean execSQL(String sql) {
		if(conn == null)
			return false;

		Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			return statement.execute(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Row count for DML, and 0 for statements that return nothing, a missing connection or an SQL
	 * error.
	 */
	public int executeUpdate(String sql){
		if(conn == null)
			return 0;
		Statement statement;
		try {
			statement = conn.createStatement();
			statement.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
			return statement.executeUpdate(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * A non-static inner class, so it runs its statement on the enclosing instance's conn field.
	 * It answers the positioning and typed-getter parts of Cursor; the observer, extras and
	 * notification methods do nothing or return null or false.
	 */
	class JdbcCursor implements Cursor {
		ResultSet rs;
	 	String query;
	 	Statement stmt;
	 	ResultSetMetaData rsmd;
	 	int count;
	 	
		/**
		 * Only stores the query text; nothing runs until execute().
		 */
		JdbcCursor(Connection conn, String query) {
			this.query = query;
			this.rs = null;
		}
		
		/**
		 * Walks the whole result once to fill count, then rewinds with beforeFirst so the cursor
		 * starts before the first row, as Android cursors do. Any SQLException closes the result
		 * set and returns false, which makes rawQuery return null.
		 */
		boolean execute() {
			try {
				stmt = conn.createStatement();
				stmt.setQueryTimeout(STATEMENT_TIMEOUT_SEC);
				this.rs = stmt.executeQuery(this.query);
				rsmd = rs.getMetaData();
				count = 0;
				while(rs.next())
					count++;
				rs.beforeFirst();
				return true;
			} catch (SQLException e) {
				e.printStackTrace();
				try {
					if(rs != null)
						rs.close();
				} catch (SQLException e1) {
				}
			}
			return false;
		}
		
		/**
		 * Closes only the result set; the statement object is left as it is.
		 */
		@Override
		public void close() {
			try {
				if(rs != null)
					rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
			
		}

		@Override
		@Deprecated
		public void deactivate() {
			
		}

		@Override
		public byte[] getBlob(int columnIndex) {
			return null;
		}

		@Override
		public int getColumnCount() {
			// 0 when execute never got as far as reading the metadata.
			if(rsmd == null)
				return 0;
			try {
				return rsmd.getColumnCount();
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public int getColumnIndex(String columnName)  {
			if(rs == null)
				return -1;
			try {
				// findColumn is 1-based, so the first column returns 0; an unknown name makes
				// findColumn throw, and the method returns -1.
				return rs.findColumn(columnName) - 1;
			} catch (SQLException e) {
			}
			return -1;
		}

		@Override
		public int getColumnIndexOrThrow(String columnName) throws IllegalArgumentException {
			if(rs == null)
				throw new IllegalArgumentException();
			try {
				return rs.findColumn(columnName) - 1;
			} catch (SQLException e) {
				throw new IllegalArgumentException();
			}
		}

		@Override
		public String getColumnName(int columnIndex)  {
			if(rsmd == null)
				return null;
			try {
				// Cursor index 0 reads JDBC column 1.
				return rsmd.getColumnName(columnIndex + 1);
			} catch (SQLException e) {
			}
			return null;
		}

		@Override
		public String[] getColumnNames() {
			// Returns an empty array when there is no metadata, because getColumnCount then
			// reports 0.
			String[] ret = new String[getColumnCount()];
			for(int i = 0; i < ret.length; i++) {
				ret[i] = getColumnName(i);
			}
			return ret;
		}

		@Override
		public int getCount() {
			
			// Fixed when execute counted the rows; moving the cursor does not change it.
			return count;
		}

		@Override
		public double getDouble(int columnIndex) {
			// 0 covers both a missing result set and any SQLException, for example reading while
			// the cursor still sits before the first row, so a real 0 can't be told from a
			// failure.
			if(rs == null)
				return 0;
			try {
				return rs.getDouble(columnIndex + 1);
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public float getFloat(int columnIndex) {
			if(rs == null)
				return 0;
			try {
				return rs.getFloat(columnIndex + 1);
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public int getInt(int columnIndex) {
			// Like getDouble: column index plus one, and 0 whenever the read throws.
			if(rs == null)
				return 0;
			try {
				return rs.getInt(columnIndex + 1);
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public long getLong(int columnIndex) {
			if(rs == null)
				return 0;
			try {
				return rs.getLong(columnIndex + 1);
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public Bundle getExtras() {
			return null;
		}

		@Override
		public int getPosition() {
			// JDBC getRow returns 0 when there is no current row, so before the first row and
			// after the last this reports -1.
			if(rs == null)
				return -1;
			try {
				// JDBC rows are 1-based, cursor positions 0-based
				return rs.getRow()-1;
			} catch (SQLException e) {
			}
			return -1;		
		}

		@Override
		public short getShort(int columnIndex) {
			if(rs == null)
				return 0;
			try {
				return rs.getShort(columnIndex + 1);
			} catch (SQLException e) {
			}
			return 0;
		}

		@Override
		public String getString(int columnIndex) {
			// Null stands both for an SQL NULL value and for a failed read.
			if(rs == null)
				return null;
			try {
				return rs.getString(columnIndex + 1);
			} catch (SQLException e) {
			}
			return null;
		}

		@Override
		public int getType(int columnIndex) {
			// Only INTEGER maps to FIELD_TYPE_INTEGER and only FLOAT or DOUBLE to
			// FIELD_TYPE_FLOAT; any other type, such as BIGINT, DECIMAL or VARCHAR, falls to
			// FIELD_TYPE_STRING.
			if(rsmd == null)
				return Cursor.FIELD_TYPE_NULL;
			try {
				switch(rsmd.getColumnType(columnIndex + 1)) {
				case Types.NULL:
					return Cursor.FIELD_TYPE_NULL;
				case Types.INTEGER:
					return Cursor.FIELD_TYPE_INTEGER;
				case Types.FLOAT:
				case Types.DOUBLE:
					return Cursor.FIELD_TYPE_FLOAT;
				case Types.BLOB:
					return Cursor.FIELD_TYPE_BLOB;
				default:
					return Cursor.FIELD_TYPE_STRING;
				}
			} catch (SQLException e) {
			}
			return Cursor.FIELD_TYPE_NULL;
		}

		@Override
		public Uri getNotificationUri() {
			return null;
		}

		@Override
		public boolean getWantsAllOnMoveCalls() {
			return false;
		}

		@Override
		public boolean isAfterLast() {
			if(rs == null)
				return false;
			try {
				return rs.isAfterLast();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean isBeforeFirst() {
			if(rs == null)
				return false;
			try {
				return rs.isBeforeFirst();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean isClosed() {
			if(rs == null)
				return false;
			try {
				return rs.isClosed();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean isFirst() {
			if(rs == null)
				return false;
			try {
				return rs.isFirst();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean isLast() {
			if(rs == null)
				return false;
			try {
				return rs.isLast();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean isNull(int columnIndex) {
			// Reads the column as an Object; a failed read counts as null, so this returns true.
			if(rs == null)
				return true;
			try {
				return rs.getObject(columnIndex + 1) == null;
			} catch (SQLException e) {
			}
			return true;
		}

		@Override
		public boolean move(int offset) {
			if(rs == null)
				return false;
			try {
				if(offset > 0) {
					for(int i = 0; i < offset; i++)
						rs.next();
					return true;
				}
				else {
					for(int i = 0; i < -offset; i++)
						rs.previous();
					return true;
				}
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean moveToFirst() {
			// False for an empty result, since JDBC first() then has no row to move to.
			if(rs == null)
				return false;
			try {
				return rs.first();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean moveToLast() {
			if(rs == null)
				return false;
			try {
				return rs.last();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean moveToNext() {
			if(rs == null)
				return false;
			try {
				return rs.next();
			} catch (SQLException e) {
			}
			return false;
	
		}

		@Override
		public boolean moveToPosition(int position) {
			// Position 0 maps to JDBC row 1; position -1 maps to absolute(0), which leaves the
			// cursor before the first row and returns false.
			if(rs == null)
				return false;
			try {
				// JDBC rows are 1-based, cursor positions 0-based
				return rs.absolute(position + 1);
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public boolean moveToPrevious() {
			if(rs == null)
				return false;
			try {
				return rs.previous();
			} catch (SQLException e) {
			}
			return false;
		}

		@Override
		public void registerContentObserver(ContentObserver observer) {
			
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			
		}

		@Override
		@Deprecated
		public boolean requery() {
			return false;
		}

		@Override
		public Bundle respond(Bundle extras) {
			return null;
		}

		@Override
		public void setExtras(Bundle extras) {
			
		}

		@Override
		public void setNotificationUri(ContentResolver cr, Uri noteUri) {
			
		}

		@Override
		public void unregisterContentObserver(ContentObserver observer) {
			
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			
		}
		
	}
}
