/*
 * Holds one device profile in public mutable fields: type, firmware version, feature flags, counts
 * of departments, VATs, payments and operators, and a default Prog.
 */
package Rch.Utils;

import Rch.Prog.Java.Models.Prog;

public class DeviceCapabilites {
	public String Type;
	public String FwVersion;
	public boolean HasProgDump;
	public boolean HasDgfeFreeSpace;
	public int NDepartments;
	public int NVats;
	public int NPayments;
	public int NOperators;
	public boolean IsDefault;
	public Prog DefaultProg;
	
	/**
	 * IsDefault is the third argument, ahead of HasProgDump, so callers passing arguments by
	 * position must keep this order.
	 */
	public DeviceCapabilites(String Type, String FwVersion, boolean IsDefault, boolean HasProgDump, boolean HasDgfeFreeSpace, int NDepartments, int NVats, int NPayments, int NOperators, Prog DefaultProg) {
		this.Type = Type;
		this.FwVersion = FwVersion;
		this.HasProgDump = HasProgDump;
		this.HasDgfeFreeSpace = HasDgfeFreeSpace;
		this.NDepartments = NDepartments;
		this.NVats = NVats;
		this.NPayments = NPayments;
		this.NOperators = NOperators;
		this.IsDefault = IsDefault;
		this.DefaultProg = DefaultProg;
	}
}
