/*
 * Writes text lines to a file on an SMB share, with buildUrl assembling the share URL from stored
 * preferences. The stream chains an OutputStreamWriter, a BufferedWriter and an auto-flushing
 * PrintWriter onto itself, so putLine pushes each line straight through to the SMB file.
 */
package com.ixvibex.pos.smb;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.net.UnknownHostException;

import jcifs.smb.SmbException;
import jcifs.smb.SmbFileOutputStream;

public class PosOutputStream extends SmbFileOutputStream {

    /**
     * Field initializers run after the superclass constructor returns, so these writers wrap an
     * already opened stream; the writer uses the platform default charset.
     */
    OutputStreamWriter osr = new OutputStreamWriter( this );
    BufferedWriter bw = new BufferedWriter( osr );
    PrintWriter pw = new PrintWriter( bw, true );


	public static String buildUrl() {
		StringBuilder sb = new StringBuilder();

		String dominio = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_DOMINIO);
		String userName = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_USER_NAME);
        String password = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_PASSWORD);
        String server = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SERVER);
        String sharedFolder = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_SMB, PosPreferences.PREF_SMB_SHARED);
        // The domain is optional, but a missing user name, password, server or shared folder
        // returns null instead of a URL.
        if (userName == null || userName.length() == 0 ||
        	password == null || password.length() == 0 ||
        	server == null || server.length() == 0 ||
        	sharedFolder == null || sharedFolder.length() == 0)
        	return null;
		sb.append("smb://");
        if (dominio != null && dominio.length() > 0)
        	sb.append(dominio + ";");
        sb.append((URLEncoder.encode(userName) + ":"));
        sb.append((URLEncoder.encode(password) + "@"));
        sb.append(server + "/");
        sb.append(sharedFolder + "/");
        return sb.toString();
	}

	public PosOutputStream(String path, boolean append)
			throws SmbException, MalformedURLException, UnknownHostException {
		super(path, append);
	}

    public void putLine( String line ) {
        // The appended carriage return plus println's line separator gives a CRLF ending where
        // that separator is "\n"; auto-flush sends each line out at once.
        pw.println( line +"\r" );
      }
}
