/*
 * Synchronizes video with the remote display in the background. With a path in params[0], it sends
 * "SO", pushes the file through GraphicDisplay.updateFile under "SV" with the bare file name, then
 * sends "SA". With null, it sends "SO" then "SR". A progress dialog is shown before the work and
 * dismissed after the optional listener is notified.
 */
package com.ixvibex.pos.hw.display;

import android.app.ProgressDialog;
import android.content.Context;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.Socket;

public class SyncVideoTask extends SyncTask {
	Context context;
	ProgressDialog progress;
	SyncVideoTaskListener listener;
	
	public SyncVideoTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle(context.getString(R.string.synchronizing_video));
		progress.show();
	}
	
	public interface SyncVideoTaskListener {
		/**
		 * Called when the video synchronization task has finished
		 *
		 */
		void SynkVideoTaskDone();
	}
	
	public void setListener(SyncVideoTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// If connect() fails, nothing is sent and the result is false.
		boolean ret = GraphicDisplay.connect();
		if(!ret)
			return false;
		try {
			// At least one argument is required, and a null argument selects the second branch.
			if(params[0] != null)
			{
				send("SO");
				GraphicDisplay.updateFile(this, "SV", params[0], new File(params[0]).getName());
				send("SA");
			}
			else
			{
				send("SO");
				send("SR");
			}
		}
		catch (IOException e) {
			// An IOException stops the remaining commands. For example, if updateFile fails, "SA"
			// is never sent.
			return false;
		}
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// The listener runs whatever the result, before the dialog is dismissed.
		if (listener != null)
			listener.SynkVideoTaskDone();
		progress.dismiss();
	}

	@Override
	protected void onProgressUpdate(Integer... val) {
		progress.setProgress(val[0]);
	}

	public static void send(String cmd) throws IOException {
		InetAddress address;
		address = InetAddress.getByName(Configs.remoteDisplayAddress);
		Socket clientSocket = new Socket(address, 8001);
		BufferedReader in = new BufferedReader(new InputStreamReader(
				clientSocket.getInputStream()));
		PrintWriter out = new PrintWriter(new BufferedWriter(
				new OutputStreamWriter(clientSocket.getOutputStream())), true);
		out.println(cmd + "\r");
		in.readLine();
		in.close();
		out.close();
		clientSocket.close();
	}

}
