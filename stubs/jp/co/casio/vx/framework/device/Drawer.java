/*
 * Stand-in for the cash drawer of the Casio VR-200 peripheral framework (a device that can't be
 * had here): there is no drawer port to reach, so open() answers NOT_CONNECTED and the rest does
 * nothing.
 */
package jp.co.casio.vx.framework.device;

public class Drawer {
    public static final int NOT_CONNECTED = -1;

    public int open(RegIODrawerPort port) {
        return NOT_CONNECTED;
    }

    public void close() {
    }

    public void setOpen(int drawerNo) {
    }
}
