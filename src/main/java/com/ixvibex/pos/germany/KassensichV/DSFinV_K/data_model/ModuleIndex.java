/*
 * Bundles the three string values Z_NR, Z_KASSE_ID and BON_ID, set once by the constructor and
 * only read back through getters.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model;

public class ModuleIndex {

	String BON_ID;
	String Z_NR;
	String Z_KASSE_ID;
	
	/**
	 * Arguments come in the order Z_NR, Z_KASSE_ID, BON_ID, not the order the fields are declared
	 * in.
	 */
	public ModuleIndex(String Z_NR, String Z_KASSE_ID, String BON_ID) {
		this.Z_NR = Z_NR;
		this.Z_KASSE_ID = Z_KASSE_ID;
		this.BON_ID = BON_ID;
	}

	public String getZ_KASSE_ID() {
		return Z_KASSE_ID;
	}

	public String getBON_ID() {
		return BON_ID;
	}

	public String getZ_NR() {
		return Z_NR;
	}
}
