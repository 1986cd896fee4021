package com.ixvibex.pos.hw.display;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvibex.pos.utils.Configs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The graphic customer display: an app on another device (over the network at
 * Configs.remoteDisplayAddress, or through adb) that answers on port 8001 with one-line commands
 * ("CMD,args\r", one line back). Files go over as "CMD,name,size\r" followed by their bytes.
 */
public class GraphicDisplay {

	private static final String TAG = "GraphicDisplay";
	private static final int CONNECT_TIMEOUT = 1000;

	private static boolean reachable() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress(Configs.remoteDisplayAddress, Adb.DISPLAY_PORT), CONNECT_TIMEOUT);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when the display app answers; otherwise it is started through adb (where the display
	 * is joined so) and asked once more.
	 */
	public static boolean connect() {
		if (Configs.remoteDisplayAddress == null || Configs.remoteDisplayAddress.length() == 0)
			return false;
		if (reachable())
			return true;
		Adb.startApp();
		return reachable();
	}

	/**
	 * Sends a file (type "SI" for an image, "SV" for a video), telling the task how far it got in
	 * percent.
	 */
	public static void updateFile(SyncTask task, String type, String path, String name) throws IOException {
		File file = new File(path);
		long size = file.length();
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(Configs.remoteDisplayAddress, Adb.DISPLAY_PORT), 5000);
			OutputStream out = socket.getOutputStream();
			out.write((type + "," + name + "," + size + "\r\n").getBytes(StandardCharsets.UTF_8));
			try (InputStream in = new FileInputStream(file)) {
				byte[] buf = new byte[16 * 1024];
				long sent = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					sent += n;
					if (task != null && size > 0)
						task.publishProgress_((int) (sent * 100 / size));
				}
			}
			out.flush();
			String answer = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
			Log.d(TAG, type + " " + name + ": " + answer);
		}
	}

	/** Plays the video on the display, or stops the video (path null). */
	public static void setVideoFile(Context context, String path) {
		new SyncVideoTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
	}
}
