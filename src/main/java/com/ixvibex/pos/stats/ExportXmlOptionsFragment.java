/*
 * Writes, in a background task, one XML file for each of the tables documenti, log and chiusure,
 * holding the records the options select. For each table it also records which ids are present,
 * which failed Sig's signature check and which ids are missing between them. The results go into
 * parameters and files. The ExportXmlFragment in the reports container receives them, and the FTP
 * or SMB upload and the summary mail read them later, so those steps only make sense after a
 * finished export. In Z report mode calculate only prepares the display, and startProcess runs
 * after setParameters has stored the chosen indexes.
 */
package com.ixvibex.pos.stats;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.smb.PosOutputStream;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.signature.Sig;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import jcifs.smb.SmbFileOutputStream;

/**
 * Options of the XML export of Docs: the records of documenti, log and chiusure of the period
 * (today, always, a range, the open documents, or the Z reports picked) are written as one XML
 * file per table in the export folder, each record with whether its signature checks out and the
 * gaps in the ids; ExportXmlFragment shows the summary. The files can then go to the FTP or SMB
 * destination of the settings, and the summary by mail.
 */
public class ExportXmlOptionsFragment extends Fragment {

	/**
	 * The three arrays are parallel: index t names a table, its time column and its closure
	 * column, and both where(t) and the task rely on that order.
	 */
	static final String[] TABLES = {"documenti", "log", "chiusure"};
	static final String[] TIMESTAMPS = {"doc_timestamp", "log_timestamp", "chiusura_timestamp"};
	/**
	 * Z report indexes and the open-documents test are matched against these columns.
	 */
	static final String[] CLOSURES = {"doc_chiusura_id", "log_chiusura_id", "chiusura_index"};

	/**
	 * The export of one table: its file, its records, how many failed the signature check and how
	 * many ids are missing.
	 */
	public static class Parameter {

		/**
		 * A row of the summary: either a present id with whether its signature checked out, or a
		 * missing id with firma false.
		 */
		public static class tableMarker {
			long id;
			boolean firma;
			boolean missing;

			tableMarker(long id, boolean firma, boolean missing) {
				this.id = id;
				this.firma = firma;
				this.missing = missing;
			}

			public long getId() {
				return id;
			}

			public boolean isFirma() {
				return firma;
			}

			public boolean isMissing() {
				return missing;
			}
		}

		/**
		 * url holds only the file name, which lives in the exports folder.
		 */
		String url;
		String table;
		ArrayList<tableMarker> tableMarkerArrayList = new ArrayList<tableMarker>();
		/**
		 * signs counts the records whose signature check failed, not the ones that passed.
		 */
		int signs;
		int missingRecordCount;

		public String getUrl() {
			return url;
		}

		public String getTable() {
			return table;
		}

		public ArrayList<tableMarker> getTableMarkerArrayList() {
			return tableMarkerArrayList;
		}

		public int getSigns() {
			return signs;
		}

		public int getMissingRecordCount() {
			return missingRecordCount;
		}
	}

	View rootView;
	CheckBox todayCheck, alwaysCheck, openDocumentsCheck, zReportCheck;
	DateRangeSelector rangeSelector;
	/**
	 * Parsed as integers in where() and cleared at each calculate, so indexes from an earlier
	 * export are not reused.
	 */
	ArrayList<String> zReportIndexes = new ArrayList<String>();
	ArrayList<Parameter> parameters = new ArrayList<Parameter>();
	/**
	 * Only files written without error are listed; an empty list makes generateFileForExport
	 * return at once.
	 */
	ArrayList<File> files = new ArrayList<File>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.export_xml_options_fragment, container, false);
		todayCheck = (CheckBox) rootView.findViewById(R.id.export_xml_today);
		alwaysCheck = (CheckBox) rootView.findViewById(R.id.export_xml_always);
		openDocumentsCheck = (CheckBox) rootView.findViewById(R.id.export_xml_open_documents);
		zReportCheck = (CheckBox) rootView.findViewById(R.id.export_xml_zreport_mode);
		rangeSelector = (DateRangeSelector) rootView.findViewById(R.id.export_xml_range);
		// Today, always and open documents act as radio buttons; with none of them checked, the
		// range selector sets the period.
		final CheckBox[] periods = {todayCheck, alwaysCheck, openDocumentsCheck};
		for (final CheckBox cb : periods)
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Unchecking does nothing, so the user can clear all three to fall back to the
					// range.
					if (isChecked)
						for (CheckBox other : periods)
							if (other != cb)
								other.setChecked(false);
				}
			});
		todayCheck.setChecked(true);

		rootView.findViewById(R.id.export_xml_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
		rootView.findViewById(R.id.export_xml_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Docs) getActivity()).backToList();
			}
		});
		FontUtils.setCustomFont(rootView);
		return rootView;
	}

	private ExportXmlFragment getExportFragment() {
		Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
		return f instanceof ExportXmlFragment ? (ExportXmlFragment) f : null;
	}

	/**
	 * In Z report mode the export fragment first asks which Z reports (its answer comes back
	 * through Docs.createZFiles); otherwise the export starts at once.
	 */
	void calculate() {
		ExportXmlFragment f = getExportFragment();
		if (f == null)
			return;
		Calendar start = rangeSelector.getStartDateTime();
		Calendar end = rangeSelector.getEndDateTime();
		// fromTo is true only when none of the three period boxes is checked, meaning the range
		// selector defines the period.
		boolean fromTo = !todayCheck.isChecked() && !alwaysCheck.isChecked() && !openDocumentsCheck.isChecked();
		f.setParams(alwaysCheck.isChecked(), todayCheck.isChecked(), fromTo, start.getTimeInMillis(), end.getTimeInMillis());
		zReportIndexes.clear();
		f.printOnDisplay(start, end);
		if (!isZReportMode())
			startProcess();
	}

	public boolean isOpendDocumentsMode() {
		return openDocumentsCheck.isChecked();
	}

	public boolean isZReportMode() {
		// Open documents take precedence over Z report mode.
		return zReportCheck.isChecked() && !openDocumentsCheck.isChecked();
	}

	/**
	 * The indexes of the Z reports to export.
	 */
	public void setParameters(ArrayList<String> ids) {
		zReportIndexes = new ArrayList<String>(ids);
	}

	public void startProcess() {
		new ExportTask().execute();
	}

	/**
	 * Records of the period (in seconds) or of the chosen Z reports; open documents are those of no
	 * Z report.
	 */
	private String where(int table) {
		if (isOpendDocumentsMode())
			return table == 2 ? "1=0" : CLOSURES[table] + " = 0";
		if (isZReportMode()) {
			StringBuilder in = new StringBuilder();
			for (String id : zReportIndexes) {
				if (in.length() > 0)
					in.append(',');
				// Each index is parsed and re-appended as an int, so "3" and "7" give IN (3,7); a
				// non-numeric index throws inside the task's try and marks that table failed.
				in.append(Integer.parseInt(id));
			}
			return CLOSURES[table] + " IN (" + in + ")";
		}
		if (alwaysCheck.isChecked())
			return "1=1";
		Calendar start, end;
		// Today runs from local midnight up to now; milliseconds are left unset, but the division
		// to seconds drops them.
		if (todayCheck.isChecked()) {
			start = Calendar.getInstance();
			start.set(Calendar.HOUR_OF_DAY, 0);
			start.set(Calendar.MINUTE, 0);
			start.set(Calendar.SECOND, 0);
			end = Calendar.getInstance();
		} else {
			start = rangeSelector.getStartDateTime();
			end = rangeSelector.getEndDateTime();
		}
		// Both ends are inclusive and compared in seconds.
		return TIMESTAMPS[table] + " >= " + start.getTimeInMillis() / 1000 + " AND " + TIMESTAMPS[table] + " <= " + end.getTimeInMillis() / 1000;
	}

	class ExportTask extends AsyncTask<Void, Void, Void> {
		ProgressDialog progress;
		boolean failed;

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(getActivity(), getString(R.string.wait), getString(R.string.processing), true);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Cleared at each run, so the fragment, the upload and the mail see only this export.
			parameters.clear();
			files.clear();
			File dir = new File(Utils.getMemoryRootPath(), "exports");
			dir.mkdirs();
			// One stamp serves all three files, so they share a suffix, such as
			// documenti_<stamp>.xml and log_<stamp>.xml.
			String stamp = Utils.getReportDateTime();
			for (int t = 0; t < TABLES.length; t++) {
				Parameter p = new Parameter();
				p.table = TABLES[t];
				p.url = TABLES[t] + "_" + stamp + ".xml";
				File file = new File(dir, p.url);
				try {
					OutputStream out = new FileOutputStream(file);
					XmlSerializer xml = Xml.newSerializer();
					xml.setOutput(out, "UTF-8");
					xml.startDocument("UTF-8", true);
					xml.startTag(null, TABLES[t]);
					// Ordering by _id lets the gap scan below see the ids rising.
					Cursor c = Static.dataBase.rawQuery("SELECT * FROM " + TABLES[t] + " WHERE " + where(t) + " ORDER BY _id", null);
					// -1 means no record has been seen yet, so ids below the first one are not
					// counted as missing.
					long previous = -1;
					while (c.moveToNext()) {
						long id = c.getLong(c.getColumnIndex("_id"));
						// the ids skipped since the previous record are missing records
						if (previous >= 0)
							for (long m = previous + 1; m < id; m++) {
								p.tableMarkerArrayList.add(new Parameter.tableMarker(m, false, true));
								p.missingRecordCount++;
							}
						previous = id;
						// A record whose check fails is counted but is still written to the file.
						boolean ok = Sig.ceckSignature(TABLES[t], id);
						if (!ok)
							p.signs++;
						p.tableMarkerArrayList.add(new Parameter.tableMarker(id, ok, false));
						xml.startTag(null, "record");
						for (int col = 0; col < c.getColumnCount(); col++) {
							xml.startTag(null, c.getColumnName(col));
							String value = c.getString(col);
							// Null columns become empty elements, so null and an empty string look
							// the same in the file.
							xml.text(value != null ? value : "");
							xml.endTag(null, c.getColumnName(col));
						}
						xml.endTag(null, "record");
					}
					c.close();
					xml.endTag(null, TABLES[t]);
					xml.endDocument();
					out.close();
					files.add(file);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
					file.delete();
					continue;
				}
				parameters.add(p);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			// getActivity is null if the fragment was detached while the task ran.
			if (failed && getActivity() != null)
				Toast.makeText(getActivity(), "Export failed for one or more tables", Toast.LENGTH_LONG).show();
			// The summary is handed over only if the export fragment still fills the container.
			ExportXmlFragment f = getExportFragment();
			if (f != null)
				f.getAllParameters(parameters);
			((Docs) getActivity()).setExportButtonVisible(!files.isEmpty());
		}
	}

	/**
	 * Sends the files to the destination of the settings: 0 the FTP server of the file transfer
	 * settings, 1 the SMB share.
	 */
	public void generateFileForExport(final int method) {
		// Nothing is sent before a successful export.
		if (files.isEmpty())
			return;
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				try {
					// Any method other than 0 goes to SMB.
					if (method == 0)
						sendFtp();
					else
						sendSmb();
					return true;
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean done) {
				if (done)
					Utils.genericConfirmation(getActivity(), getString(R.string.save_done), 0, 0);
				else
					Utils.errorToast(getActivity(), getString(R.string.error));
			}
		}.execute();
	}

	private void sendFtp() throws Exception {
		String group = PosPreferences.PREFERENCE_GROUP_FILE_TRANSFER;
		String address = PosPreferences.Pref.getString(group, PosPreferences.PREF_FILE_TRANSFER_ADDRESS);
		String port = PosPreferences.Pref.getString(group, PosPreferences.PREF_FILE_TRANSFER_PORT);
		String folder = PosPreferences.Pref.getString(group, PosPreferences.PREF_FILE_TRANSFER_FOLDER);
		FTPClient ftp = new FTPClient();
		// Port 21, the FTP default, is used when the setting is empty.
		ftp.connect(address, port != null && port.length() > 0 ? Integer.parseInt(port) : 21);
		try {
			if (!ftp.login(PosPreferences.Pref.getString(group, PosPreferences.PREF_FILE_TRANSFER_USERNAME),
					PosPreferences.Pref.getString(group, PosPreferences.PREF_FILE_TRANSFER_PASSWORD)))
				throw new Exception("ftp login refused");
			// Passive mode lets the client open the data connection, and binary type sends the XML
			// bytes unchanged.
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (folder != null && folder.length() > 0)
				ftp.changeWorkingDirectory(folder);
			for (File file : files) {
				InputStream in = new FileInputStream(file);
				boolean stored = ftp.storeFile(file.getName(), in);
				in.close();
				// A refused file stops the upload; files sent before it stay on the server.
				if (!stored)
					throw new Exception("ftp store refused: " + file.getName());
			}
			ftp.logout();
		} finally {
			// disconnect runs even after a refused login or store.
			ftp.disconnect();
		}
	}

	private void sendSmb() throws Exception {
		String url = PosOutputStream.buildUrl();
		if (url == null)
			throw new Exception("smb not configured");
		for (File file : files) {
			// Each file is written under the share URL with its own name appended.
			OutputStream out = new SmbFileOutputStream(url + file.getName());
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			// Copies in 4096-byte chunks until read stops returning bytes.
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			in.close();
			out.close();
		}
	}

	/**
	 * Mails the summary of the export: file, records, failed signatures, missing records.
	 */
	public void sendReportMail() {
		StringBuilder text = new StringBuilder();
		// The line for each table reads present records (markers minus missing ones) / failed
		// signatures / missing ids; for example, 10 markers with 2 missing and 1 failure gives 8 /
		// 1 / 2.
		for (Parameter p : parameters)
			text.append(p.url).append(": ").append(p.tableMarkerArrayList.size() - p.missingRecordCount)
					.append(" / ").append(p.signs).append(" / ").append(p.missingRecordCount).append("\n");
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		// The recipient is filled only when an address is configured; otherwise the user enters
		// one in the chosen app.
		if (Configs.email_address != null && Configs.email_address.length() > 0)
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.export_xml));
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());
		startActivity(Intent.createChooser(intent, getString(R.string.send)));
	}
}
