/*
 * Defines the connection-type keys TCPIP, SERIAL, BT and WS as string constants.
 */
package Rch.Driver.Java.Costants;

public class ConnectionConst {
    public static final String TCPIP = "TCPIP";
    public static final String SERIAL = "SERIAL";
    public static final String BT = "BT";
    public static final String WS = "WS";
}
