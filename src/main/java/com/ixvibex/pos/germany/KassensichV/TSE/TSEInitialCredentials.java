/*
 * Holds the admin PUK, admin PIN and time-admin PIN as raw byte arrays, kept and returned by
 * reference, and can render them as a string map.
 */
package com.ixvibex.pos.germany.KassensichV.TSE;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TSEInitialCredentials {
	private byte[] adminPuk;
	private byte[] adminPin;
	private byte[] timeAdminPin;

	public byte[] getAdminPuk() {
		return adminPuk;
	}
	public void setAdminPuk(byte[] adminPuk) {
		this.adminPuk = adminPuk;
	}
	public byte[] getAdminPin() {
		return adminPin;
	}
	public void setAdminPin(byte[] adminPin) {
		this.adminPin = adminPin;
	}
	public byte[] getTimeAdminPin() {
		return timeAdminPin;
	}
	public void setTimeAdminPin(byte[] timeAdminPin) {
		this.timeAdminPin = timeAdminPin;
	}
	
    /**
     * Each value is Arrays.toString of its array, e.g. the bytes {1, 2} become "[1, 2]" and a null
     * array becomes "null".
     */
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("AdminPuk", Arrays.toString(getAdminPuk()));
        params.put("AdminPuk", Arrays.toString(getAdminPuk()));
        params.put("AdminPin", Arrays.toString(getAdminPin()));
        params.put("TimeAdminPin", Arrays.toString(getTimeAdminPin()));
        return params;
    }
}
