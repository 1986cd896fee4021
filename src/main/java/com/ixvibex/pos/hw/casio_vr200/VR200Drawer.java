/*
 * Wraps a cash drawer: open() hands the Drawer a register I/O port (port 1, localhost) and returns
 * its result, or 0 when drawer is null, while close() and setOpen() forward only when drawer is
 * non-null.
 */
package com.ixvibex.pos.hw.casio_vr200;

import jp.co.casio.vx.framework.device.Drawer;
import jp.co.casio.vx.framework.device.RegIODrawerPort;

public class VR200Drawer {
    static VR200Drawer instance = null;

    RegIODrawerPort drawerPort = new RegIODrawerPort(1, "localhost");
    Drawer drawer = new Drawer();

    public static VR200Drawer getInstance() {
        return instance;
    }

    public int open() {
        if (drawer == null)
            return 0;
        return drawer.open(drawerPort);
    }

    public void close() {
        if (drawer != null)
            drawer.close();
    }

    public void setOpen(int i) {
        if (drawer != null)
            drawer.setOpen(i);
    }

}
