/*
 * Part of the stand-in for the Casio VR-200 cash drawer (see Drawer): the drawer port by number
 * and host.
 */
package jp.co.casio.vx.framework.device;

public class RegIODrawerPort {
    public RegIODrawerPort(int portNo, String host) {
    }
}
