package com.ixvibex.pos.modules;

import android.content.Context;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.licenses.DeviceLicenses;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Arrays;
import java.util.Collections;
import java.util.GregorianCalendar;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The unlock codes bound to this device's id (getMac): the installation code, the module
 * activation codes, the demo and the lease codes. A code is its first 8 characters, the encoding of
 * the device id followed by the rest of the code read as hex bytes, then that rest. The encoding
 * key is the native secret of libserial_port_1 (SerialPort.get()); without it no code is valid.
 * Accepted codes are kept in the shared preferences and checked again at every start.
 */
public class InstallApp {

	public static final int ST_MAC_NOT_AVAILABLE = 0;
	public static final int ST_MAC_AVAILABLE = 1;

	static final String PREF_INSTALL_CODE = "install_code";
	static final String PREF_MODULES_CODE = "install_modules_code";
	static final String PREF_DEMO_CODE = "install_demo_code";
	static final String PREF_LEASE_CODE = "install_lease_code";

	static InstallApp instance;

	private final Context context;
	private final SimpleSavePref pref = new SimpleSavePref();
	private GregorianCalendar leaseDate = null;
	private boolean lease = false;

	public static class AutomaticAuthInfo {
		public String mac;
		public String matricola;
		public String modules;
		public boolean installed;
	}

	public InstallApp(Context context, boolean walle8T) {
		this.context = context;
		pref.setup(context.getApplicationContext());
		instance = this;
	}

	/**
	 * The last one built (Main builds one at the start), or a new one for the application.
	 */
	public static InstallApp getInstance() {
		if (instance == null) {
			SimpleSavePref p = new SimpleSavePref();
			p.setup(PosApplication.getInstance().getApplicationContext());
			new InstallApp(PosApplication.getInstance(), p.getBValue("walle8T", false)).verifyLeaseCode();
		}
		return instance;
	}

	byte[] getMacBytes() {
		return DeviceLicenses.getMacbytes(context);
	}

	public int getMacStatus() {
		return getMacBytes().length > 0 ? ST_MAC_AVAILABLE : ST_MAC_NOT_AVAILABLE;
	}

	public String getMac() {
		StringBuilder sb = new StringBuilder();
		for (byte b : getMacBytes())
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	/**
	 * The first 8 hex characters of the CBC-MAC of the data under the installation key.
	 */
	public String encode(byte[] data) throws NoSuchAlgorithmException, NoSuchProviderException, NoSuchPaddingException,
			InvalidKeyException, ShortBufferException, IllegalBlockSizeException, BadPaddingException {
		byte[] secret;
		try {
			secret = SerialPort.get();
		} catch (LinkageError e) {
			throw new InvalidKeyException("installation key not available: " + e);
		}
		if (secret == null || secret.length == 0)
			throw new InvalidKeyException("installation key not available");

		byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), 16);
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		try {
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		} catch (java.security.InvalidAlgorithmParameterException e) {
			throw new InvalidKeyException(e);
		}
		byte[] in = Arrays.copyOf(data, Math.max(16, (data.length + 15) / 16 * 16));
		byte[] out = new byte[in.length];
		cipher.doFinal(in, 0, in.length, out, 0);

		StringBuilder sb = new StringBuilder();
		for (int i = out.length - 16; i < out.length - 12; i++)
			sb.append(String.format("%02X", out[i]));
		return sb.toString();
	}

	/**
	 * The bytes that follow the 8 check characters of a valid code, or null.
	 */
	byte[] check(String code) {
		if (code == null || code.length() < 8 || code.length() % 2 != 0)
			return null;
		try {
			byte[] rest = hexStringToByteArray(code.substring(8));
			if (encode(DeviceLicenses.cat(getMacBytes(), rest)).equalsIgnoreCase(code.substring(0, 8)))
				return rest;
		} catch (IllegalArgumentException | NoSuchAlgorithmException | NoSuchProviderException | NoSuchPaddingException
				| InvalidKeyException | ShortBufferException | IllegalBlockSizeException | BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * An 8 character code unlocks the application; a longer one carries the mask of the modules
	 * it enables.
	 */
	public boolean authenticate(String code) {
		byte[] rest = check(code);
		if (rest == null)
			return false;
		if (rest.length == 0) {
			pref.putValue(PREF_INSTALL_CODE, code);
		} else {
			if (Modules.getInstance() == null || Modules.getInstance().setMask(rest) == null)
				return false;
			pref.putValue(PREF_MODULES_CODE, code);
		}
		return true;
	}

	/**
	 * A lease code carries the lease end date as ddMMyy; 000000 means no lease (unlimited).
	 */
	public boolean authenticate(String code, boolean lease) {
		if (!lease)
			return authenticate(code);
		if (!setLease(code))
			return false;
		pref.putValue(PREF_LEASE_CODE, code);
		return true;
	}

	/**
	 * A demo code carries the demo end date as ddMMyy.
	 */
	public boolean authenticateDemo(String code) {
		if (!setDemo(code))
			return false;
		pref.putValue(PREF_DEMO_CODE, code);
		return true;
	}

	/**
	 * Checks the stored installation code again and restores the module activations.
	 */
	public boolean verifyCode() {
		String modules = pref.getSValue(PREF_MODULES_CODE);
		byte[] mask = check(modules);
		if (mask != null && mask.length > 0 && Modules.getInstance() != null)
			Modules.getInstance().setMask(mask);
		verifyLeaseCode();
		return check(pref.getSValue(PREF_INSTALL_CODE)) != null;
	}

	/**
	 * Restores the demo end date of the stored demo code.
	 */
	public boolean verifyDemoCode() {
		return setDemo(pref.getSValue(PREF_DEMO_CODE));
	}

	boolean verifyLeaseCode() {
		return setLease(pref.getSValue(PREF_LEASE_CODE));
	}

	private boolean setDemo(String code) {
		int[] date = codeDate(code);
		return date != null && Modules.getInstance() != null && Modules.getInstance().setDemoDate(date[0], date[1], date[2]);
	}

	private boolean setLease(String code) {
		int[] date = codeDate(code);
		if (date == null)
			return false;
		lease = date[0] != 0;
		leaseDate = lease ? new GregorianCalendar(date[2] + 2000, date[1] - 1, date[0]) : null;
		return true;
	}

	/**
	 * Day, month and two digit year of a valid 14 character dated code.
	 */
	private int[] codeDate(String code) {
		if (code == null || code.length() != 14 || check(code) == null)
			return null;
		String d = code.substring(8);
		try {
			return new int[]{Integer.parseInt(d.substring(0, 2)), Integer.parseInt(d.substring(2, 4)), Integer.parseInt(d.substring(4, 6))};
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public boolean isLease() {
		return lease;
	}

	public GregorianCalendar getLeaseDate() {
		return leaseDate;
	}

	/**
	 * Hours left to the end of the lease, negative once it has passed.
	 */
	public long leaseDeltaHours() {
		if (leaseDate == null)
			return Long.MAX_VALUE;
		return (leaseDate.getTimeInMillis() - System.currentTimeMillis()) / (60 * 60 * 1000);
	}

	/**
	 * What the dealer needs to issue a lease code: the device id.
	 */
	public String getLeaseInfo() {
		return getMac();
	}

	/**
	 * Remote unlock request (/unlockapp): it unlocks nothing by itself, it answers with what a code
	 * for this device needs and with the installation state.
	 */
	public AutomaticAuthInfo automaticAuth(String matricola, String modules) {
		AutomaticAuthInfo info = new AutomaticAuthInfo();
		info.mac = getMac();
		info.matricola = matricola;
		info.modules = modules;
		info.installed = verifyCode();
		return info;
	}

	public static byte[] hexStringToByteArray(String s) {
		int len = s.length();
		byte[] data = new byte[len / 2];
		for (int i = 0; i < len; i += 2) {
			int hi = Character.digit(s.charAt(i), 16);
			int lo = Character.digit(s.charAt(i + 1), 16);
			if (hi < 0 || lo < 0)
				throw new IllegalArgumentException("not a hex string: " + s);
			data[i / 2] = (byte) ((hi << 4) + lo);
		}
		return data;
	}

	/**
	 * The first address of this device on a non-loopback interface, IPv4 or IPv6; "" if none.
	 */
	public static String getIPAddress(boolean useIPv4) {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
					if (addr.isLoopbackAddress())
						continue;
					boolean isIPv4 = addr instanceof Inet4Address;
					if (useIPv4 && isIPv4)
						return addr.getHostAddress();
					if (!useIPv4 && !isIPv4) {
						String ip = addr.getHostAddress();
						int zone = ip.indexOf('%');
						return (zone < 0 ? ip : ip.substring(0, zone)).toUpperCase();
					}
				}
			}
		} catch (Exception ignored) {
		}
		return "";
	}
}
