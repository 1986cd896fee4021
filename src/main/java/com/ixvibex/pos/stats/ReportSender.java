/*
 * Asks whether a saved report file should be sent. On yes, it shares the file through a send
 * chooser with a FileProvider URI; on no, it deletes the file only when the caller asked for that.
 */
package com.ixvibex.pos.stats;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;

import java.io.File;

public class ReportSender extends Fragment{

	public void promptForSending(final Context ctx, final String absolutePath, final boolean delete){
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        String msg = PosApplication.getInstance().getString(R.string.save_done) +
        		": " +  absolutePath  + "\r\n" +
        		ctx.getString(R.string.ask_send_report);        
        builder.setMessage(msg)
               .setTitle(ctx.getString(R.string.reports))
               .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       dialog.cancel();
                       sendreport(ctx, absolutePath);
                   }
               })
               .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                	   File f = new File(absolutePath);
                	   if(delete)
                		   f.delete();
                       dialog.cancel();
                   }
               }); 
        builder.create().show();
	}
	
	/**
	 * The URI authority is the package name plus .provider, so a FileProvider with that authority
	 * must cover the file's directory, or getUriForFile throws.
	 */
	public void sendreport(Context ctx, String absolutePath){
		Intent i = new Intent(Intent.ACTION_SEND);
		// attachment
		i.setType("message/rfc822,application/octet-stream");
		// A recipient is filled in only when an address is configured.
		if (Configs.email_address != null)
			i.putExtra(Intent.EXTRA_EMAIL, new String[] { Configs.email_address });
		i.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
		i.putExtra(Intent.EXTRA_TEXT, "Report in attachment");
		// Grants the receiving app read access to the attachment's content URI.
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(ctx,
				ctx.getApplicationContext().getPackageName()
						+ ".provider", new File(absolutePath)));
		ctx.startActivity(Intent.createChooser(i, "Send eMail.."));
	}

}
