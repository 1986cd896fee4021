/*
 * Looks up a terminal's password and receipt header lines in a database table over JDBC. The
 * driver class, connection string, table name, column names, header column prefix and header count
 * are read from a properties file by the constructors. A single connection, opened during
 * construction and kept in con, serves both lookups. getHeaders builds its column list through
 * createStmt, so the header count decides how many columns are selected and how many entries the
 * returned array has.
 */
package at.evronix.pos.ecr.data;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class TerminalDatabase implements InterfaceTerminal {
	/*
	 * Connectionstring 
	 * driver
	 * table
	 * tid_row
	 * password_row
	 * 
	 */
	
	private Connection con;
	/**
	 * Starts at 3, is replaced by headers_count from the file in getSettings, and is replaced
	 * again by the two-argument constructor.
	 */
	private int ANZHEADERS = 3;
	private String connString, driver;
	String table_name, tid_field, password_field, headers_prefix;
	protected Logger log = Logger.getLogger(TerminalDatabase.class);
	
	public TerminalDatabase (String propfile) throws IOException{
		getSettings(propfile);
	}
	
	/**
	 * ANZHEADERS is assigned after getSettings, so the count passed here overrides
	 * evronix.gateway.data.headers_count.
	 */
	public TerminalDatabase (String propfile, int anz) throws IOException{
		// The check runs before any file or connection work, so a count of 0 or less never opens a
		// connection.
		if(anz < 1) throw new IllegalArgumentException("Headerscount must be bigger than 0");
		
		getSettings(propfile);
		ANZHEADERS = anz;
		log.info("Created class TerminalProperties with connection String: " + connString);
	}
	
	/**
	 * An unreadable file propagates as IOException. Driver and connection failures are only
	 * logged, so construction still succeeds and con is set only when connecting worked.
	 */
	private void getSettings(String propfile) throws IOException{
		
		try {
			/*
			 *  Einlesen der Einstellungen
			 */
			Properties p = new Properties();
			p.load(new FileInputStream(new File(propfile)));
			
			driver = p.getProperty("evronix.gateway.data.driver");
			connString = p.getProperty("evronix.gateway.data.connectionString");
			table_name = p.getProperty("evronix.gateway.data.table");
			tid_field = p.getProperty("evronix.gateway.data.tid_field");
			password_field = p.getProperty("evronix.gateway.data.password_field");
			headers_prefix = p.getProperty("evronix.gateway.data.header_prefix");
			// A missing headers_count key gives parseInt a null, which throws
			// NumberFormatException out of the constructor.
			ANZHEADERS = Integer.parseInt(p.getProperty("evronix.gateway.data.headers_count"));
			
	
			/*
			 * Laden des Treibers und erstellen der Verbindung
			 * Anmerkung: DriverManager.getConnection(connString,user,password) für Datenbanken
			 * mit Benutzer/Passwort Authentifikation
			 */
			Class.forName(driver);
			log.debug("Driver loaded");
			// Only the connection string is passed, so any credentials must be part of it.
			con = DriverManager.getConnection(connString);
			log.debug("Connected to Server");
	
		} catch (SQLException e){
			log.error("Cant connect to Server " + connString, e);
		} catch (ClassNotFoundException e){
			log.error("Can't find driver " + driver, e);
		}
	}
	
	@Override
	public String getPassword(String tid) throws SQLException {
			try {
				// Table and column names are pasted in from the settings; only the terminal id is
				// bound as a parameter.
				PreparedStatement stmt = con.prepareStatement(
					"select " +	password_field + 
					" from " + table_name + 
					" where " + tid_field + "=?;");
				stmt.setString(1, tid);
				ResultSet rSet = stmt.executeQuery();
				log.debug("Executed Statement");
				// Only the first matching row is read; with no match the method returns null
				// rather than throwing.
				if(rSet.next()){
					String password = rSet.getString(password_field);
					log.info("Found Password");
					return password;
				}
					return null;
		} catch (SQLException e){
			log.error("Can't execute SQL-Statement. Maybe a Table/Collumn is missing or incorrect.", e );
			throw e;
		}
	}
	
	@Override
	public String[] getHeaders(String tid) throws SQLException {
			try {

				PreparedStatement stmt = con.prepareStatement(createStmt(tid));
				stmt.setString(1, tid);
				ResultSet rSet = stmt.executeQuery();

				log.debug("Executed Statement");
				// Header n is read from the column labelled prefix+n, e.g. prefix "header" with
				// count 3 reads header1, header2 and header3 into indexes 0 to 2.
				String[] headers = new String[ANZHEADERS];
				if(rSet.next()){
					for (int i = 0; i < ANZHEADERS; i++) {
						headers[i] = rSet.getString( headers_prefix + (i+1));
						}
					log.info("Found Headers");
					return headers;
				}else return null;
		} catch (SQLException e){
			log.error("Can't execute SQL-Statement. Maybe a Table is missing or incorrect.", e );
			throw e;
		}
	}

	// the terminal id is bound as the single statement parameter
	private String createStmt(String tid) {
		String s = "select ";
		// Columns are numbered from 1 to match the labels read in getHeaders.
		for (int i = 1; i <= ANZHEADERS; i++) {
			s += headers_prefix + i + ", ";
		}
		// Cuts the trailing ", " left by the loop, e.g. prefix "h" and count 2 give "select h1,
		// h2" and then "select h1, h2 from T where tid=?;".
		s = s.substring(0, s.length()-2);
		log.debug("Statement created");

		return s + " from " + table_name + " where " + tid_field + "=?;"; 
	}
}
