/*
 * Keeps SFTP connection settings (host, port, user, password) as a lazily created singleton backed
 * by one preferences section. On construction it loads all four values. If no host is stored, it
 * treats the settings as never configured, fills in defaults and saves them. Callers can change
 * fields with the setters and persist them with write().
 */
package com.ixvibex.pos.sodexo;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class SFTPConnection {

	String host;
	String port;
	String user;
	String password;
	
	public String getHost() {
		return host;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public String getPort() {
		return port;
	}
	public void setPort(String port) {
		this.port = port;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	
	/**
	 * Created on the first getInstance call; because the constructor reads preferences, that first
	 * call does storage I/O.
	 */
	static SFTPConnection instance = null;
	public static SFTPConnection getInstance() {
		if (instance == null)
			instance = new SFTPConnection();
		return instance;
	}

	SFTPConnection() {
		initialize();
	}
	
	final static String SODEXO = "sodexo";

	void initialize() {
		read();				
		// A null host is the "never configured" marker; writing the defaults back means later
		// reads find a host and skip this branch. Port and password stay null, which the uploader
		// turns into port 22.
		if (host == null) {
			host = "sftp.example";
			port = null;
			user = "posuser";			
			password = null;		
			
			write();
		}
	}
	
	/**
	 * Overwrites all four fields, setting null for any key that is absent.
	 */
	public void read() {
			host = PosPreferences.Pref.getString(SODEXO, "host", null);
			port = PosPreferences.Pref.getString(SODEXO, "port", null);
			user = PosPreferences.Pref.getString(SODEXO, "user", null);
			password = PosPreferences.Pref.getString(SODEXO, "password", null);
	}

	public void write() {
		PosPreferences.Pref.setString(SODEXO, "host", host);
		PosPreferences.Pref.setString(SODEXO, "port", port);
		PosPreferences.Pref.setString(SODEXO, "user", user);
		PosPreferences.Pref.setString(SODEXO, "password", password);
	}
	
}
