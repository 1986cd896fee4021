/*
 * Decides whether a path counts as removable storage by matching it against fixed lists of known
 * SD-card and USB mount prefixes. Exports may go to any path; other saves only to such storage.
 */
package com.ixvibex.pos.utils.storage;

public class StorageUtils {
	
	public static String[] possibleUsbs = {
		"/mnt/usb_storage",
		"/mnt/udisk",
		"/udisk",
		"/mnt/usbdisk",
		"/storage/usb0",
		"/storage/usb1",
		"/storage/usb2",
	};
	
	public static String[] possibleSds = {
		"/extsd",
		"/mnt/extsd",
		"/storage/extsd",
		"/storage/sdcard1",
		"/storage/extsdcard",
		"/storage/sdcard0/external_sdcard ",
		"/mnt/external_sd",
		"/storage/external_SD",
		"/storage/ext_sd",
		"/storage/removable/sdcard1",
		"/mnt/extsdcard",
		"/mnt/sdcard/external_sd",
		"/mnt/emmc",
		"/data/sdext",
		"/data/sdext2",
		"/data/sdext3",
		"/data/sdext4",
	};
	
	public static boolean isAllowedToSaveStorage(String mountPath, boolean is_export){
		if (is_export) {
			return true;
		}
		return isExternalStorage(mountPath);
	}

	public static boolean isExternalStorage(String mountPath) {
		for (String path : possibleSds) {
			// This is a plain prefix test, so /mnt/udisk/backup matches, and so would
			// /storage/usb10 through /storage/usb1. A null path throws NullPointerException here.
			if (mountPath.startsWith(path)) {
				return true;
			}
		}
		for (String path : possibleUsbs) {
			if (mountPath.startsWith(path)) {
				return true;
			}
		}
		return false;
	}
	
}
