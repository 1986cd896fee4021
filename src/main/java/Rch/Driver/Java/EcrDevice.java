/*
 * Device description filled during discovery: firmware version and label, capability counts and
 * flags, and the programming read from or defaulted for the device.
 */
package Rch.Driver.Java;

import Rch.Prog.Java.Models.Prog;

public class EcrDevice extends AbstractDevice {
    public String fwVersion;
    public String fwVersionLabel;
    public String btName;
    public int nDepartments;
    public int nVats;
    public int nPayments;
    public int nOperators;
    public boolean hasProgDump;
    public boolean hasDgfeFreeSpace;
    public Prog prog;

    // Helper to obtain firmware version from fwVersionLabel
    public static String fwVersionFromLabel(String label) {
        // Same prefix stripping as PopulateDevice; null yields an empty string.
        if (label != null && label != "") {
            return label.replace("FW v.", "").replace("FW   ver.", "").trim();
        }
        return "";
    }
}
