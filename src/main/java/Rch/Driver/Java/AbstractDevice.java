/*
 * Plain public-field holder for a device's connection kind, identity, serial settings, network
 * address and active flag.
 */
package Rch.Driver.Java;

public class AbstractDevice {
    public String connection;
    public String type;
    public String serialNumber;
    public String partNumber;
    public String comPort;
    public int baudRate;
    public String ip;
    public String hostName;
    public String macAddress;
    public int ipPort;
    public boolean active;
}
