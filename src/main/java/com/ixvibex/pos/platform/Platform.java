/*
 * Resolves the folder on external storage that the app uses, and also offers a negated WallE
 * check. getSDPath picks candidate folder names from a saved walle8T preference and the ABOX or
 * APE3 device checks. A non-empty external_path string resource can replace one of those names.
 * The method then appends the name chosen by the application layout and sub-layout to the given
 * root.
 */
package com.ixvibex.pos.platform;

import android.os.Environment;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.pellevel.commons.persistence.SimpleSavePref;

public class Platform extends com.ixvibex.core.platform.Platform {
	
	public static boolean isNotWallE() {
		return !isWallE();
	}

	/**
	 * The root keeps its trailing slash. With an RCH layout, the RAL sub-layout, walle8T unset and
	 * neither device check true, the result is /mnt/sdcard//ral/.
	 */
	public static String getSDPathForShell() {
        return getSDPath("/mnt/sdcard/");
	}

	public static String getSDPath() {
        return getSDPath(Environment.getExternalStorageDirectory().getAbsolutePath());
	}
	
	/**
	 * Appends a folder to sdroot; sdroot is returned unchanged when the layout is neither RCH nor
	 * IXVIBEX.
	 */
	public static String getSDPath(String sdroot) {
		SimpleSavePref pref = new SimpleSavePref();
		pref.setup(PosApplication.getInstance().getApplicationContext());
		String path, ixvibex = "rch", rch = "RCH", sopeg = "techfive", mct = "mct";

		boolean utilizzaWalle = pref.getBValue("walle8T", false);

		if(!utilizzaWalle) {
			if (isABOX()) {
				ixvibex = "atos";
				rch = "atos";
				mct = "atos";
			} else {
				if (isAPE3()) {
					rch = "RCH";
					ixvibex = "RCH";
					mct = "RCH";
				} else {
					rch = "ral";
				}
			}
		}else {
			rch = "ral";
		}
		// A non-empty external_path replaces only the name used for the default sub-layout branch,
		// whatever the device checks picked for it.
		path = PosApplication.getInstance().getResources().getString(R.string.external_path);
		if (path != null && path.length() > 0) {
			//not empty
			ixvibex = path;
		}
		switch (Customization.getApplLayout()) {
			case (Customization.APPL_LAYOUT_RCH): {
				if (Customization.getApplSubLayout() == Customization.APPL_LAYOUT_RCH_MCT)
					sdroot += "/"+mct+"/";
				else if (Customization.getApplSubLayout() == Customization.APPL_LAYOUT_RCH_RAL)
					sdroot += "/"+rch+"/";
				else if (Customization.getApplSubLayout() == Customization.APPL_LAYOUT_SOPEG)
					sdroot += "/"+sopeg+"/";
				else
					sdroot += "/"+ixvibex+"/";
			} break;
			case (Customization.APPL_LAYOUT_IXVIBEX): {
				sdroot += "/hs/";
			} break;
		}
		return sdroot;
	}
}
