package com.ixvibex.pos.utils.media_monitor;

import android.content.Context;

/**
 * The technical security device (TSE) that signs receipts where the law asks for one. The base
 * has none; the German app maps its own class here through the Injector.
 */
public class TSEMonitor {

	public TSEMonitor(Context context) {
	}

	public boolean isTSEInstalled() {
		return false;
	}

	public boolean findMountpoint() {
		return findMountPath() != null;
	}

	/** Where the TSE's storage is mounted, or null. */
	public String findMountPath() {
		return null;
	}

	public boolean checkLastWormStore() {
		return false;
	}
}
