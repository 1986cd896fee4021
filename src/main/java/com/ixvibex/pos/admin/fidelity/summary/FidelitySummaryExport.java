/*
 * Writes the loaded card summary to a file on a background thread started by the constructor, then
 * either opens a mail chooser with the file attached or shows a toast with the file's path. The
 * file goes in a folder named by the riepilogo string under the SD path. It is named from the
 * fidelity_card string plus a compact date-time and .csv, and holds a header row and one
 * tab-separated row per card.
 */
package com.ixvibex.pos.admin.fidelity.summary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;

class FidelitySummaryExport implements Runnable {
	
	Context context;
	ArrayList<FidelityCard> cards;
	HashMap<Integer, String> customers;
	
	private String path;
	private File exportfile;
	private static String separator = "\t";

	boolean sendMail = false;

	
	FidelitySummaryExport(Context context, ArrayList<FidelityCard> cards, HashMap<Integer, String> customers, boolean toSend) {
		this.context = context;
		this.cards = cards;
		this.customers = customers;
		this.sendMail = toSend;
		// The thread starts as soon as the fields are assigned, so they must all be set before
		// this line.
		new Thread(this, "FidelitySummaryExport").start();	
	}
	
	String getFileName() {
		String data = context.getString(R.string.fidelity_card) + "-";
		data += Utils.getCompactDateTimeString();
		// File Extension
		data += ".csv";
		return data;
	}
	
	void save(){
		path = Utils.getSDPath() + "/" + context.getString(R.string.riepilogo);
		File folder = new File(path);
		// If the folder is missing and cannot be created, an alert is shown and nothing is
		// written.
		if (!folder.exists())
			if (!folder.mkdirs()) {
				Utils.genericAlert(context, context.getString(R.string.error));
				return;
			}
		String fname = getFileName();
		exportfile = new File(path, fname);
		PrintWriter printer = null;
		try {
			printer = new PrintWriter(exportfile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder();
		
		String header = context.getString(R.string.code) + separator +
						context.getString(R.string.customer) + separator + 
						context.getString(R.string.credit);
		sb.append(header+"\n");
		
		for (FidelityCard card : cards) {
			sb.append(card.getShortCode()).append(separator);
			// A card whose customer id is not in the map appends the text null, since
			// StringBuilder writes a null String that way.
			sb.append(customers.get(card.getCustomerId())).append(separator);
			sb.append(Utils.formatPrice((float)card.getCredit())).append("\n");
		}
		printer.write(sb.toString());
		printer.close();
	}

	void send(){
		Intent intent = new Intent(android.content.Intent.ACTION_SEND); 
		intent.setType("text/csv"); 
		if(Configs.email_address != null)  
		  intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { Configs.email_address });      
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Fidelity Summary Export"); 
		intent.putExtra(android.content.Intent.EXTRA_TEXT, "Export"); 
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// The file is shared as a content URI from the FileProvider whose authority is the package
		// name plus .provider; the read-permission flag added above lets the receiving app open
		// it.
		Uri Us = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(exportfile.getAbsolutePath()));  
		intent.putExtra(android.content.Intent.EXTRA_STREAM, Us);    

		context.startActivity(Intent.createChooser(intent, "Send eMail.."));
	}

	@Override
	public void run() {
		save();
		// Mail goes out only when the caller asked for it and Configs.abilita_invio_mail is set;
		// the summary dialog passes false, so its export always ends with the toast.
		if (sendMail && Configs.abilita_invio_mail) {
			send();
		} else {
			((Activity)context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.customToast(context,
							context.getString(R.string.save_done) + ": " + exportfile.getAbsolutePath(),
							R.drawable.checkmark_white, Toast.LENGTH_LONG);
				}
			});
		}
	}
}
