/*
 * Runs in the background to compare each active product's image on the local SD path with the copy
 * on the remote display, and pushes the local file when the two differ or the remote copy is
 * missing. onPreExecute shows a horizontal progress dialog, and doInBackground connects through
 * GraphicDisplay and calls synchImages. onProgressUpdate moves the bar, and onPostExecute closes
 * the dialog and, if asked, runs "adb reboot". For each product, a new socket to port 8001 sends a
 * "GF," request and reads back one serialized FileInfo, whose classes are limited by
 * isFileInfoClass.
 */
package com.ixvibex.pos.hw.display;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.FileInfo;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectStreamField;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Arrays;

public class SyncImagesTask extends SyncTask {
	/**
	 * When true, onPostExecute issues "adb reboot" after the sync, whatever its result.
	 */
	boolean reboot = false;
	Context context;
	ProgressDialog progress;
	
	public SyncImagesTask(Context context, boolean reboot) {
		this.context = context;
		this.reboot = reboot;
	}
	
	/**
	 * Any IOException (connect or read timeout of 5000 ms) or ClassNotFoundException ends the
	 * whole loop and reaches doInBackground, so products after the failing one are not checked.
	 */
	void synchImages(Context context) throws IOException, ClassNotFoundException
	{
		boolean isEqual;
		SocketAddress sockaddr = 
			new InetSocketAddress(Configs.remoteDisplayAddress, 8001);
		FileInfo localFileInfo;

		//get all products
		ProductService service = ProductService.INSTANCE;
		service.servicesInit();

		for (Product prod : service.GetActiveProducts()) {
			String image = prod.getImgUrl();
			
			// The SD root and the image URL are joined directly, with no separator inserted
			// between them.
			localFileInfo = new FileInfo(context, Utils.getSDPath() + image);
						
			//get digest from remote display
			Socket client = new Socket();
			client.connect(sockaddr,5000);
			client.setSoTimeout(5000);
		    PrintWriter out;
		    out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
		              client.getOutputStream())), true);
		              // Autoflush sends the request at once: "GF," plus the image name, then "\r"
		              // before the newline that println adds.
		              out.println("GF," + image + "\r");

		    ObjectInputStream ois;
		    // Deserialization may resolve only class names that isFileInfoClass accepts, and it
		    // refuses every dynamic proxy, so any other class in the stream ends readObject with
		    // InvalidClassException.
		    ois = new ObjectInputStream(client.getInputStream()) {
		    	@Override
		    	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		    		if (!isFileInfoClass(desc.getName()))
		    			throw new InvalidClassException(desc.getName(), "unexpected class");
		    		return super.resolveClass(desc);
		    	}

		    	@Override
		    	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
		    		throw new InvalidClassException("unexpected proxy class");
		    	}
		    };
		    FileInfo remoteFileInfo = (FileInfo) ois.readObject();
		    out.close();
		    ois.close();
		    client.close();
		    		    
			// Both files exist: push only if the digests differ. Only the local file exists:
			// always push. Local file missing: nothing is sent, whatever the remote has.
			if (localFileInfo.exists && (remoteFileInfo.exists)){
    			// Arrays.equals treats two null digests as equal, and a null digest as different
    			// from a non-null one.
    			isEqual = Arrays.equals(localFileInfo.digest, remoteFileInfo.digest);
    			Log.d("", image + (isEqual ? " OK" : " KO"));
    			if (!isEqual)// Aggiorna l'immagine sullo schermo
    				GraphicDisplay.updateFile(this, "SI", Utils.getSDPath() + image, image);
    		}
    		else{
    			if (localFileInfo.exists){
        			Log.d("", image + " KO");
        			GraphicDisplay.updateFile(this, "SI", Utils.getSDPath() + image, image);
    			}
    		}
		}
	}

	/**
	 * Walks FileInfo and each superclass below Object. A name is accepted if it is one of those
	 * classes or the declared type of one of their serializable fields. For example, a String
	 * field in FileInfo would let "java.lang.String" through. The fields of those field types are
	 * not inspected in turn.
	 */
	private static boolean isFileInfoClass(String name) {
		for (Class<?> c = FileInfo.class; c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.getName().equals(name))
				return true;
			// lookup gives null for a non-serializable class, which then adds no field types,
			// though its own name was already matched.
			ObjectStreamClass osc = ObjectStreamClass.lookup(c);
			if (osc != null) {
				for (ObjectStreamField f : osc.getFields()) {
					if (f.getType().getName().equals(name))
						return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle(context.getString(R.string.synchronizing_images));
		progress.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// True is also returned when the remote display is disabled or connect() fails, since
		// nothing runs and no exception arises.
		try {
			// only when the remote display is enabled and connected
			if (Configs.useRemoteDisplay && GraphicDisplay.connect()) {
				synchImages(context);
			}
		}
		catch (ClassNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... val) {
		// Only the first value is used. Values arrive through publishProgress_ in SyncTask.
		progress.setProgress(val[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		progress.dismiss();
		if (reboot) {
			try {
				ShellUtils.execSystemAndWait("adb reboot");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a new connection per command, sends cmd with "\r" and a newline, then waits for one
	 * reply line and discards it. No socket timeout is set here.
	 */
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
