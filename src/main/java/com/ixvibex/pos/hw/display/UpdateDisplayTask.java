/*
 * Installs or upgrades the remote display app from the APK bundled in assets, then starts an image
 * sync on success. doInBackground copies the asset to external storage and reads its versionCode.
 * For each of three busybox paths, it then reads the installed versionCode over adb, installs when
 * none is found or the bundled one is higher, and applies locale and presets through Adb. The loop
 * stops at the first attempt that raises no exception, and onPostExecute receives INST_OK or
 * INST_KO.
 */
package com.ixvibex.pos.hw.display;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class UpdateDisplayTask extends AsyncTask<String, Void, Integer>  {
	static final String FILE_PATH  = Environment.getExternalStorageDirectory().getAbsolutePath();
	static final String APK_NAME = "posr.apk";
	static final String BOOTANIMATION = "bootanimation.zip";
	static final int INST_KO = 1;
	static final int INST_OK = 2;

    Context context;
    ProgressDialog progress;

    public UpdateDisplayTask(Context context) {
    	this.context = context;
    }

	@Override
	protected void onPreExecute() {
		progress = new ProgressDialog(context);
		progress.setIndeterminate(true);
		progress.setTitle(context.getString(R.string.upgrading_GD_software));
		progress.show();
	}
	
	/**
	 * The brand property is "RCH" when the sub-layout is 1 and "MCT" for any other value, such as
	 * 2. It is set before "install -r", after which the copied APK is deleted.
	 */
	void installApp(String rcApkPath) throws IOException {
	    if (Customization.getApplSubLayout() == 1) {	    	
		    ShellUtils.execSystemAndWait("adb shell setprop persist.com.ixvibex.posr.brand" + " RCH");
	    }
	    else
	    {
	    	ShellUtils.execSystemAndWait("adb shell setprop persist.com.ixvibex.posr.brand" + " MCT");
	    }
		ShellUtils.execSystemAndWait("adb install -r " + rcApkPath);
		ShellUtils.execSystemAndWait("sync");
		new File(rcApkPath).delete();
	}
	
	
	/**
	 * Mirrors Integer.parseInt: "42" and "-7" give true, while "", " 42", "4.2" and "2147483648"
	 * give false.
	 */
	public static boolean isNumeric(String str) {
		try {
			Integer.parseInt(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	protected Integer doInBackground(String... o) {
		// copia l'apk dagli asset
		int res = INST_KO;
		// Copy errors are only logged. If the archive cannot be parsed, getPackageArchiveInfo
		// returns null and the task ends with INST_KO.
		copyFromAssets(APK_NAME);
		PackageManager pacMan = context.getPackageManager();
		PackageInfo info = pacMan.getPackageArchiveInfo(FILE_PATH + "/" + APK_NAME, 0);
		if (info == null)
			return INST_KO;
		int receivedVersionCode = info.versionCode;
		// The bare name is tried first, then the two absolute paths. Any exception in the try
		// moves on to the next path and repeats the whole check.
		String[] cmds = {"busybox", "/system/bin/busybox", "/system/sbin/busybox"};
		for(String bb : cmds)
		{
			res = INST_KO;
			try {
				// legge la versione installata, prova con ciascun percorso di busybox
				ArrayList<String> params = ShellUtils.runCommandsAndWait(new String[]{"adb shell dumpsys package com.ixvibex.posr | " +
								 "" + bb + " grep versionCode | " +
								 "" + bb + " sed s/.*versionCode=\\([0-9]*\\).*/\\1/"}).get("stdout");
				// A non-numeric first line triggers the same pipeline again, with the sed
				// expression in single quotes.
				if (params.size() > 0 && !isNumeric(params.get(0))) {
					params = ShellUtils.runCommandsAndWait(new String[]{"adb shell dumpsys package com.ixvibex.posr | " +
							 "" + bb + " grep versionCode | " +
							 "" + bb + " sed 's/.*versionCode=\\([0-9]*\\).*/\\1/'"}).get("stdout");
				}
				
				// Only the first stdout line is parsed, and a non-numeric one throws and fails
				// this path. For example, installed 12 and bundled 13 triggers an install. Bundled
				// 12 skips the install but still applies the settings and returns INST_OK.
				if (params.size() > 0) {
					Integer installedVersionCode = Integer.parseInt(params.get(0));
					if (receivedVersionCode > installedVersionCode) {
						installApp(FILE_PATH + "/" + APK_NAME);
						Adb.startApp();
					}
				}
				// se non esiste la versione installata
				else {
					// installa
					installApp(FILE_PATH + "/" + APK_NAME);
					Adb.startApp();
				}
				
				Adb.setLocale();
				Adb.setMiscPresets();
				res = INST_OK;
							
			} catch (Exception e) {
			}
			
			// The catch swallows every exception, so res stays INST_KO and the next path is tried.
			if(res == INST_OK)
				break;
		}
		return res;
	}


	@Override
	protected void onPostExecute(Integer result) {
		progress.dismiss();
		
		// The image sync runs without reboot, and only after a successful install check.
		if(result == INST_OK)
			new SyncImagesTask(context, false).execute();
	}
	
	
    /**
     * Overwrites FILE_PATH/file_name with the asset. Errors are logged, and both streams are
     * closed in finally.
     */
    private void copyFromAssets(String file_name) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
          in = assetManager.open(file_name);
          File outFile = new File(FILE_PATH, file_name);
          out = new FileOutputStream(outFile);
          copyFile(in, out);
        } catch(IOException e) {
            Log.e("tag", "Failed to copy asset file: " + file_name, e);
        }     
        finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }  
    }
    /**
     * Copies in 1 KB chunks until read returns -1. Closing the streams is left to the caller.
     */
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
          out.write(buffer, 0, read);
        }
    }
}
