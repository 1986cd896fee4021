/*
 * Gives the TSE monitor its hardware checks. Installation and the last WORM store are read from
 * TSEHardwareManager. Mount detection looks up the block device labelled "SWISSBIT", and
 * findMountpoint only tests whether findMountPath found a path.
 */
package com.ixvibex.pos.germany.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.hw.block_devices.BlkDev;
import com.ixvibex.pos.utils.media_monitor.TSEMonitor;

public class TSEMonitor_C extends TSEMonitor{
    Context context;

    public TSEMonitor_C(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public boolean isTSEInstalled() {
        return TSEHardwareManager.isInstalled();
    }

    @Override
    public boolean findMountpoint() {
        return findMountPath() != null;
    }

    @Override
    public String findMountPath() {
        BlkDev blkDev = new BlkDev(true);
        String path = blkDev.getMountpointOfDeviceWithLabel("SWISSBIT");
        // An empty mountpoint is mapped to null as well, so callers and findMountpoint see one
        // "not found" value.
        if(path != null && !TextUtils.isEmpty(path))
            return path;
        return null;
    }

    @Override
    public boolean checkLastWormStore() {
        return TSEHardwareManager.getLastWormStore() != null;
    }
}
