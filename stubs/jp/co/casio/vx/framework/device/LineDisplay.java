/*
 * Stand-in for the line display of the Casio VR-200 peripheral framework (a device that can't be
 * had here): there is no display server to reach, so open() answers NOT_CONNECTED and the rest
 * does nothing.
 */
package jp.co.casio.vx.framework.device;

public class LineDisplay {
    public static final int NOT_CONNECTED = -1;

    public int open(int deviceNo, String host) {
        return NOT_CONNECTED;
    }

    public void close() {
    }

    public void clear() {
    }

    public void setText(byte[] line1, byte[] line2, int x, int y) {
    }

    public void setSleep(int mode) {
    }

    public void setBacklight(int level) {
    }
}
