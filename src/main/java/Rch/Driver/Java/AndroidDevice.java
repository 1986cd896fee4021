/*
 * Adds Android identity, software version, table server and licences to the shared device fields.
 */
package Rch.Driver.Java;

import java.util.ArrayList;

public class AndroidDevice extends AbstractDevice {
    public String androidId;
    public String swVersion;
    public String swVersionLabel;
    public String tableServer;
    public ArrayList<String> licenses;
}
