/*
 * Decides whether the KASV_DB storage is usable and mounts it when needed. An integer preference
 * in the DSFinV_K group picks internal storage (value 0) or an external block device found by
 * label. For external storage, mountKassensichMedia can unmount first, then reads the mount table,
 * finds the device, and mounts it under the sdcard path if it is not mounted. The result then
 * rests only on whether the signature file exists under KASSENSICHV_DB_PATH_2. The stored context
 * is used to launch the alert activity.
 */
package com.ixvibex.pos.germany.utils;

import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_DSFinV_K_EXTERNAL_STORAGE;
import static com.ixvibex.pos.germany.utils.Preference.PosPreference_C.PREF_GROUP_DSFinV_K;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvibex.pos.hw.block_devices.BlkDev;
import com.ixvibex.pos.utils.media_monitor.MediaMonitor;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.io.File;

public class MediaMonitor_C extends MediaMonitor {

    /**
     * Three base folders where custom mounts can appear; each KASSENSICHV_DB_PATH_n below is one
     * of them plus "KASV_DB/".
     */
    public static final String GENERIC_CUSTOM_MOUNTPOINT_PATH_0 = "/mnt/shell/emulated/0/Mounts/";
    public static final String GENERIC_CUSTOM_MOUNTPOINT_PATH_1 = "/storage/emulated/legacy/Mounts/";
    public static final String GENERIC_CUSTOM_MOUNTPOINT_PATH_2 = "/mnt/sdcard/Mounts/";

    public static final String KASSENSICHV_DB_PATH_0 = GENERIC_CUSTOM_MOUNTPOINT_PATH_0 + "KASV_DB/";
    public static final String KASSENSICHV_DB_PATH_1 = GENERIC_CUSTOM_MOUNTPOINT_PATH_1 + "KASV_DB/";
    public static final String KASSENSICHV_DB_PATH_2 = GENERIC_CUSTOM_MOUNTPOINT_PATH_2 + "KASV_DB/";

    public static final String KASV_DB_MEDIA_LABEL = "KASV_DB";

    /**
     * File name whose presence under KASSENSICHV_DB_PATH_2 marks the mounted medium as the
     * external storage.
     */
    static final String EXTERNAL_STORAGE_FILE_SIGNATURE = "im_the_external_storage";
    public static final String MEDIA_MONITOR = "MEDIA MONITOR";

    /**
     * Kept separately so startMediaMonitorAlertActivity can start an activity from this context.
     */
    Context context;

    public MediaMonitor_C(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void startMediaMonitorAlertActivity() {
        Intent i = new Intent(context, MediaMonitorAlertActivity.class);
        // NEW_TASK is needed because the context may not be an Activity, and Android rejects
        // startActivity from such a context without it.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    protected boolean blockDeviceExists() {

        // The default here is 0, so a missing preference counts as internal storage and the check
        // passes without scanning block devices.
        if( PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, PREF_DSFinV_K_EXTERNAL_STORAGE,
                0) == 0)
            return true;

        BlkDev blkDev = new BlkDev(false);
        BlkDev.BlockDevice device = blkDev.getBlockDeviceByLabel(KASV_DB_MEDIA_LABEL);

        if (device != null)
            return true;
        else
            return false;
    }

    @Override
    public boolean mountKassensichMedia(boolean unmountFirst) {
        // The default here is 1, unlike blockDeviceExists, so a missing preference takes the
        // external-device path.
        if( PosPreferences.Pref.getInteger(PREF_GROUP_DSFinV_K, PREF_DSFinV_K_EXTERNAL_STORAGE,
                1) == 0) {
            // Internal storage only needs the folder to exist. No signature check is done, and the
            // mkdirs result is not checked.
            File f = new File(GENERIC_CUSTOM_MOUNTPOINT_PATH_2 + KASV_DB_MEDIA_LABEL + "/");
            if(!f.exists())
                f.mkdirs();
            return true;
        }
        BlkDev blkDev = new BlkDev(false);

        String kassensichvPath = GENERIC_CUSTOM_MOUNTPOINT_PATH_0 + KASV_DB_MEDIA_LABEL + "/";

        // With unmountFirst, a failed unmount of the path-0 mountpoint stops the whole mount
        // attempt with false.
        if(unmountFirst && !blkDev.umount(kassensichvPath)) {
            Log.w(MEDIA_MONITOR, "Kassensichv external device already mounted");
            return false;
        }
        BlkDev.Mounts mounts = blkDev.getMounts();
        if(mounts == null) {
            Log.e(MEDIA_MONITOR, "Can't get mount points");
            return false;
        }
        BlkDev.BlockDevice device =  blkDev.getBlockDeviceByLabel(KASV_DB_MEDIA_LABEL);
        if(device == null) {
            Log.d(MEDIA_MONITOR, "No Block device found with label " + KASV_DB_MEDIA_LABEL);
            return false;
        }

        // The mount table is keyed by device node, so a missing entry means the labelled device is
        // not mounted anywhere.
        boolean isMounted = mounts.mounts.get(device.device) != null;

        if(!isMounted) {
            Log.d(MEDIA_MONITOR, "Block device with label " + KASV_DB_MEDIA_LABEL + " found but not mounted");
            // Without unmountFirst, the method only reports state and never mounts, so an
            // unmounted device gives false.
            if(!unmountFirst) return false;

            String kassensichv2Path = GENERIC_CUSTOM_MOUNTPOINT_PATH_2 + KASV_DB_MEDIA_LABEL + "/";
            boolean isSuccess = blkDev.mount(device.device, kassensichv2Path);
            if(isSuccess) {
                String[] skip_1 = {
                        kassensichvPath,
                        GENERIC_CUSTOM_MOUNTPOINT_PATH_1 + KASV_DB_MEDIA_LABEL + "/",
                        kassensichv2Path,
                };
                // The "/" is appended so the mountpoint can match the skip entries, which all end
                // in "/". For example, "/mnt/sdcard/Mounts/KASV_DB" becomes
                // "/mnt/sdcard/Mounts/KASV_DB/", which equals kassensichv2Path.
                String kassMountpoint = blkDev.getMountpointOfDeviceWithLabel(KASV_DB_MEDIA_LABEL) + "/";
                isSuccess = checkAnyMountpointSymbolicLink(kassMountpoint, skip_1);
            }
            // A failed mount is only logged; the return value still comes from the signature file
            // check.
            if(!isSuccess) {
                Log.e(MEDIA_MONITOR, "Unable to mount block device " + device.device + " to " + kassensichvPath);
            }
            return verifyExtenlalStorageSignature();
        }

        return verifyExtenlalStorageSignature();
    }

    boolean verifyExtenlalStorageSignature() {
        // Always resolves to /mnt/sdcard/Mounts/KASV_DB/im_the_external_storage, whichever of the
        // three mount folders the device used.
        String extStorageSignaturePath = KASSENSICHV_DB_PATH_2 + EXTERNAL_STORAGE_FILE_SIGNATURE;
        boolean exist = (new File(extStorageSignaturePath)).exists();

        if(!exist)
            Log.e(MEDIA_MONITOR, "External Storage signature file not found");

        return exist;
    }

    /**
     * Matches by exact string equality against each entry; no links are resolved, so the trailing
     * "/" must agree on both sides.
     */
    boolean checkAnyMountpointSymbolicLink(String mountpoint, String[] paths) {
        for( String path : paths) {
            if(path.equals(mountpoint)) return true;
        }
        return false;
    }
}
