/*
 * Exports attendance punches not yet closed into a fixed-width text file and uploads it over SFTP.
 * buildLocalFile selects documents with no closure id that carry additional data, ordered by
 * timestamp. It writes one line for each record whose second comma-separated field is non-empty
 * into a folder on external storage. process builds that file and then starts SendTimbratureTask,
 * which uploads it with JSch using the SFTPConnection settings. A progress dialog shows during the
 * upload and a toast reports the result.
 */
package com.ixvibex.pos.sodexo.badge_load;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.sodexo.SFTPConnection;
import com.ixvibex.pos.utils.Counters;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Properties;

public class ReportTimbrature {

	Context context;
	
	public ReportTimbrature(Context origin) {
		context = origin;
	}

	public static final String SODEXO_LOCAL_PATH_OUT = "/SODEXO/OUT/";
	/**
	 * Computed once when the object is constructed; both the local writer and the uploader build
	 * paths from it.
	 */
	String sodexoOutPath =  Environment.getExternalStorageDirectory().getPath() + SODEXO_LOCAL_PATH_OUT;
	
	String buildLocalFile() {
		
		File folder = new File(sodexoOutPath);
		if (!folder.exists())
			folder.mkdirs();
		
		// prendi le timbrature non ancora chiuse

		Cursor cursor = PosApplication.getInstance().getDBata().getReadableDatabase().query(
				"documenti", 
				new String[] {
					"doc_timestamp",
					"doc_additional_data"
					},
				"doc_chiusura_id=0 AND doc_additional_data IS NOT NULL ", 		// where
				null, 
				null, 
				null, 
				"doc_timestamp");
		
		int chiusura = Counters.getInstance().getNumeroChiusure();
		Date fileDate = new Date(System.currentTimeMillis());
		// The name pairs the closure count with the current time. Closure 7 gives "0007_" followed
		// by yyyyMMdd_HHmmss and ".txt"; %04d pads to four digits but does not cut longer numbers,
		// so 12345 stays "12345".
		String fileName = String.format("%04d_%s.txt", chiusura, DateFormat.format("yyyyMMdd_HHmmss", fileDate));
		File file = new File(folder, fileName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			while (cursor.moveToNext()) {
				// Field 1 of the comma-separated additional data holds the badge number.
				String res[] = cursor.getString(1).split(",");
				// Records with fewer than three fields or an empty badge field produce no output
				// line.
				if (res.length > 2 && res[1].length() > 0) {
					StringBuilder row = new StringBuilder();
					row.append("35");
					row.append("0");
					row.append("00");
					
					/* badge su 10 cifre, con zeri a sinistra */
					String badge = "0000000000";
					if (res.length > 2)
						badge = res[1];
					// The badge is cut to its first 10 characters and left-padded with zeros. For
					// example, "1234" gets six zeros and becomes "0000001234".
					if (badge.length() > 10)
						badge = badge.substring(0, 10);
					for (int i=0; i < 10-badge.length(); i++)
						row.append("0");
					row.append(badge);
					
					// doc_timestamp is in seconds, so it is multiplied by 1000 to get milliseconds
					// for Date. The yyMMddHHmm output is always 10 characters, so every line has
					// the same width before CRLF.
					row.append(DateFormat.format("yyMMddHHmm", new Date((cursor.getLong(0) * 1000))));
					
					row.append("\r\n");
					
					// getBytes() uses the platform default charset.
					fos.write(row.toString().getBytes());
				}
			}
			cursor.close();
			fos.close();
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
			// Returning null on an I/O error makes process skip the upload.
			return null;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return fileName;
	}

	public void process() {
		String fileName = buildLocalFile();
		if (fileName != null) {				
			// Only the bare file name is passed; doInBackground rebuilds the local path from
			// sodexoOutPath.
			new SendTimbratureTask().execute(fileName);			
		}
	}

	private class SendTimbratureTask extends AsyncTask<String, Void, String> {
	
		ProgressDialog progressDialog;
	
		@Override
		protected void onPreExecute() {
			// mostra il waiting dialog
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(false);
			progressDialog.setTitle(R.string.wait);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
		}
	
		@Override
		protected String doInBackground(String... fileName) {		
			String errore = null;
	        try {
	        	// default port 22
	        	int port = 22;
	        	// A null or non-numeric stored port makes parseInt throw; the empty catch keeps
	        	// 22.
	        	try { port = Integer.parseInt(SFTPConnection.getInstance().getPort()); } catch (Exception e) { }
	            JSch jSch = new JSch();
	            Session session = jSch.getSession(SFTPConnection.getInstance().getUser(), SFTPConnection.getInstance().getHost(), port);
	            session.setPassword(SFTPConnection.getInstance().getPassword());
	            Properties prop = new Properties();
	            prop.put("StrictHostKeyChecking", "no");
	            prop.put("PreferredAuthentications", "password");
	            session.setConfig(prop);
	            session.connect();
	            
	            Log.e("Session", "is"+session.isConnected());
	            Channel channel = session.openChannel( "sftp" );
	            channel.connect();
	            ChannelSftp sftpChannel = (ChannelSftp) channel;
	            // The remote target is relative, so the file lands under OUT/ below the session's
	            // starting directory with the same name.
	            sftpChannel.put(sodexoOutPath + fileName[0], "OUT/" + fileName[0]);
	            
	            // The returned string is shown as a toast: this success text, or the exception's
	            // localized message.
	            errore = "file " + fileName[0] + " salvato";
	            
	        } catch(JSchException e) {
	        	errore = e.getLocalizedMessage();
	        } catch(SftpException e){
	        	errore = e.getLocalizedMessage();
	        }
	        return errore;
		}
	
		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();
			// The result is null only when a caught exception had no localized message; then no
			// toast is shown.
			if(result != null){
				Toast.makeText(context, result, Toast.LENGTH_LONG).show();
			}
		}
	}

}
