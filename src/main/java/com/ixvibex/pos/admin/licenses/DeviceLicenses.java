/*
 * Manages device licenses for a POS. It checks activation codes against an identifier built from
 * the hardware serial, the Android ID or a MAC address. It keeps a license total per POS as an
 * encoded integer in total_licenses, records spent codes in used_licenses, and binds client
 * devices to licenses in licensed_devices. Stored values go through encode (Crypto, then Base64)
 * and are read back through decode. Methods that use SwitchableDB connect first when it is remote,
 * give up if that fails, and disconnect afterwards. hasLicense falls through to addLicensedDevice,
 * which admits a device only while the license total exceeds the number of devices already bound.
 */
package com.ixvibex.pos.admin.licenses;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.ixvibex.core.hw.serial.SerialPort;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.hw.usb.XlightUSB;
import com.ixvibex.pos.modules.InstallApp;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalModule;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.net.NetworkInterface;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

import jcifs.util.Base64;

public class DeviceLicenses {
	static String RCH_INI = "rch.ini";
	
	// checks the license
    // returns true on success, and stores in the DB
    // returns false otherwise
	public static boolean addLicense(String code, String posid, Context ctx) {
		// parsing the string
		String c1 = code.substring(0, 8);
		// The code is split into an 8-character check value (c1), four hex characters (c2, two
		// bytes) and a hex tail (c3). For a 20-character code, c3 is 8 characters, which gives 4
		// bytes. A code shorter than 12 characters throws here, before the try block.
		String c2 = code.substring(8, 12);
		String c3 = code.substring(12, code.length());
	    
	    byte[] c2a;
	    byte[] c3a;
	    // An odd-length hex part throws a StringIndexOutOfBoundsException inside
	    // hexStringToByteArray. It is caught here and the method returns false.
	    try {
	    	c2a = hexStringToByteArray(c2);
		    c3a = hexStringToByteArray(c3);
	    }catch (Exception e) {
	    	e.printStackTrace();
	    	return false;
	    }
	    
	    // The message that is checked is the device identifier bytes followed by the c2 and c3
	    // bytes. This ties a code to the device whose identifier built it.
	    byte[] bytes = getMacbytes(ctx);
	    byte[] bytes2 = cat(c2a, c3a);
	    byte[] bytes3 = cat(bytes, bytes2);
	    SimpleSavePref sharedPreferences = new SimpleSavePref();
		sharedPreferences.setup(ctx);
		
		boolean walle8T = sharedPreferences.getBValue("walle8T", false);
		
		InstallApp installApp = new InstallApp(ctx, walle8T);
	    try {
			// The code is accepted only when the InstallApp encoding of that message equals the
			// first eight characters.
			if(installApp.encode(bytes3).equals(c1)) {
				// The second byte of c2 replaces the stored total; it is not added to it. For
				// example, c2 "0005" gives {0,5} and a total of 5. A byte above 0x7F is signed, so
				// it yields a negative total.
				setTotalDeviceLicenses(Integer.parseInt(String.valueOf(c2a[1])), posid);
				LogEntry logEntry2 = LogEntry.createEntry();
				logEntry2.event = LogEntry.LogEvent.EVENT_LICENSE_ACTIVATION;
				logEntry2.operatorId = PosMainPage.getInstance().user.getId();
				logEntry2.description = ctx.getString(R.string.license_activation)+": waiter";
				new POSLog(logEntry2, 1);
				return true;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (ShortBufferException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
	    // A mismatch or any crypto exception leaves the database untouched.
	    return false;
	}
	
	/**
	 * Records the code together with the application record number, so checkLicense later finds
	 * the same encoded value. If the remote connection fails, nothing is recorded and no error is
	 * reported.
	 */
	public static void addUsedLicense(String code) {
		String cnt = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
		SwitchableDB sdb = SwitchableDB.getInstance();
		if(sdb.isRemote()) {
			if(!sdb.connect())
				return;
		}
		
		ContentValues values = new ContentValues();
		values.put("_id", UUID.randomUUID().toString());
		
		values.put("used_licenses_value", encode(cat(code.getBytes(), cnt.getBytes())));
		try {
			sdb.insertOrThrow("used_licenses", null, values);
        } catch (SQLException e) {
			e.printStackTrace();
		}
		if(sdb.isRemote()) sdb.disconnect();
	}

	public static interface ReturnCallback {
		void onReturn();
	}
	
	/**
	 * Does no validation of license. It marks the code as used, logs the activation, and raises
	 * this POS's waiter total by one.
	 */
	public static boolean addLicense(String posid, String license) {
		
	    addUsedLicense(license);

		LogEntry logEntry2 = LogEntry.createEntry();
		logEntry2.event = LogEntry.LogEvent.EVENT_LICENSE_ACTIVATION;
		logEntry2.operatorId = PosMainPage.getInstance().user.getId();
		logEntry2.description = PosMainPage.getInstance().getString(R.string.license_activation)+": waiter";
		new POSLog(logEntry2, 1);
		
	    return setTotalDeviceLicenses(getTotalDeviceLicenses(posid)+1, posid);
	}
	
	/**
	 * Deletes one licensed device by row id and clears pending push notifications. Returns true
	 * only if a row was deleted.
	 */
	public static boolean removeLicensedDevice(String d) {
		int a = Static.dataBase.delete("licensed_devices", "_id = ?", new String[]{d});
		
		PosApplication.getInstance().getPushNotificationManager().clear();
		return a > 0;
	}
	
	/**
	 * Stores v as 4 big-endian bytes, so 3 becomes {0,0,0,3}, and keeps one row per encoded posid.
	 * Returns false only when the remote connection fails; a failed insert still returns true.
	 */
	private static boolean setTotalDeviceLicenses(int v, String posid) {
		byte[] b = ByteBuffer.allocate(4).putInt(v).array();
		
		SwitchableDB sdb = SwitchableDB.getInstance();
		if(sdb.isRemote()) {
			if(!sdb.connect())
				return false;
		}
		
		// Only the first matching row is updated. Any other rows for the same posid keep their old
		// values.
		Cursor rs = sdb.rawQuery("SELECT _id FROM total_licenses WHERE total_licenses_pos = '"+encode(posid.getBytes())+"'", null);
		if(rs.moveToNext()){
			ContentValues values = new ContentValues();
			values.put("total_licenses_value", encode(b));
			values.put("total_licenses_pos", encode(posid.getBytes()));
			sdb.update("total_licenses", values, "_id = '"+rs.getString(rs.getColumnIndex("_id"))+"'", 	null);
		} else {
			ContentValues values = new ContentValues();
			values.put("_id", UUID.randomUUID().toString());
			values.put("total_licenses_value", encode(b));
			values.put("total_licenses_pos", encode(posid.getBytes()));
			try {
				sdb.insertOrThrow("total_licenses", null, values);
        	} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		rs.close();
		if(sdb.isRemote()) sdb.disconnect();
		return true;
	}
	
	// builds the device identifier bytes from the serial number,
	// the android id or the MAC address, depending on the platform
	public static byte[] getMacbytes(Context ctx) {
		SerialPort.get();
		
		// use the android id
		String device = Settings.Secure.getString( ctx.getContentResolver() , Settings.Secure.ANDROID_ID);

	    String model = "";
	    // On these boards, pairs of hex digits from Build.SERIAL are taken in the order 4-6, 0-2,
	    // 8-10, 2-4, 14-16, 6-8. The serial needs at least 16 characters. For example,
	    // "0123456789ABCDEF" becomes 45 01 89 23 EF 67.
	    if(Platform.isABOX3() || (Build.DEVICE.equals("sabresd_6dq") && Build.MODEL.contains("RCH")))
	    {
	    	model = Build.SERIAL;
	    	
	    	String c3 = ""+model.substring(4, 6);
		    c3 += model.substring(0, 2);
		    c3 += model.substring(8, 10);
		    c3 += model.substring(2, 4);
		    c3 += model.substring(14, 16);
		    c3 += model.substring(6, 8);
	    	return hexStringToByteArray(c3);
	    }
	    else
	    {
		    
		    // The Android ID is reordered in the same way. The fifth pair comes from characters
		    // 2-4 on layout 1 or HP Engage, and from the last two characters otherwise. For
		    // example, "0123456789abcdef" becomes 45 01 89 23 ef 67.
		    String c3 = ""+device.substring(4, 6);
		    c3 += device.substring(0, 2);
		    c3 += device.substring(8, 10);
		    c3 += device.substring(2, 4);
		    
		    if (Customization.getApplLayout() == 1 || Platform.isHPEngage()) {
		    	c3 += device.substring(2, 4);
		    } else {
		    	c3 += device.substring(device.length()-2, device.length());
		    }
		    
		    c3 += device.substring(6, 8);
	    
		    
		    
		    
		    // On other platforms this value is replaced below whenever a valid MAC address is
		    // found.
		    byte[] c3a = hexStringToByteArray(c3);
		    
		    // layout 1 and HP Engage use the android id only
		    if (Customization.getApplLayout() == 1 || Platform.isHPEngage())
		    	return c3a;		    
		   
		    // The wired interface is preferred. wlan0 is tried only when Wi-Fi is enabled;
		    // otherwise an empty array is returned, and addLicense's message then carries only the
		    // code bytes.
		    String address = getMACAddress("eth0");
		    
		    if(!isValidMAC(address)) {
		       
		       
		       WifiManager wifiManager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		       if(!wifiManager.isWifiEnabled() ) {
		    	   return new byte[0];
		       }
		       address = getMACAddress("wlan0");
		    }
		    
		    if(isValidMAC(address)) {
		    
			    // The MAC bytes are reordered as 5,2,3,1,0,4. For example, 00:11:22:33:44:55
			    // becomes 55 22 33 11 00 44.
			    String[] mac = address.split(":");
			    String c1 = ""+mac[5];
			    c1 += mac[2];
			    c1 += mac[3];
			    c1 += mac[1];
			    c1 += mac[0];
			    c1 += mac[4];
			    
			    c3a = hexStringToByteArray(c1);
		    }
	    	return c3a;	    	
	    }
	}
	     
	/**
	 * Returns colon-separated uppercase hex for the first interface whose name matches, ignoring
	 * case, or for the first interface at all when interfaceName is null. It returns "" when
	 * nothing matches, when that interface has no hardware address, or on any exception.
	 */
	public static String getMACAddress(String interfaceName) {
	
	    try {
	        List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface intf : interfaces) {
	        	System.out.println(intf.getName());
	        }
	        for (NetworkInterface intf : interfaces) {
	            if (interfaceName != null) {
	                if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
	            }
	            byte[] mac = intf.getHardwareAddress();
	            if (mac==null) return "";
	            StringBuilder buf = new StringBuilder();
	            for (int idx=0; idx<mac.length; idx++)
	                buf.append(String.format("%02X:", mac[idx]));       
	            // Drops the trailing colon left by the format pattern.
	            if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
	            return buf.toString();
	        }
	    } catch (Exception ex) { } // for now eat exceptions
	    return "";
	}
    
	// counts the number of device licenses for a given id
	public static int getTotalDeviceLicenses(String posid) {
		// Defaults to the waiter license type "_WAI".
		return getTotalDeviceLicenses(posid, "_WAI");
	}
	
	// counts the number of device licenses for a given id
	public static int getTotalDeviceLicenses(String posid, String licenseType) {
		int numdevs = 0;
		
		if(VerticalsManager.getInstance().getLicenseStatus()==99) {
			if(!licenseType.equals("_WAI")) return 0;	// for now, only waiter licenses are valid
				String sql = "SELECT total_licenses_value FROM total_licenses";
				
				// While the USB device is connected, totals from every POS row are summed;
				// otherwise only this posid's row is read.
				XlightUSB instance = XlightUSB.getInstance(Main.getInstance());
				if (instance == null || !instance.isConnected()) {
					sql += " WHERE total_licenses_pos = '"+encode(posid.getBytes())+"'";
				}

			
			SwitchableDB sdb = SwitchableDB.getInstance();
			if(sdb.isRemote()) {
				if(!sdb.connect())
					return 0;
			}
			
			Cursor rs = sdb.rawQuery(sql, null);		
			byte[] b;
			while(rs.moveToNext()){
				b = decode(rs.getString(rs.getColumnIndex("total_licenses_value")));
				if(b.length > 0) {
					int nLicenzeNormali = 0;
					// Reads the first 4 bytes as big-endian, mirroring setTotalDeviceLicenses.
					// Rows holding 3 and 2 give 5.
					nLicenzeNormali = ByteBuffer.wrap(b).getInt();
					Log.d("debug linceze garcon", "nLicenzeNormali "+nLicenzeNormali);
					numdevs += nLicenzeNormali;
				}
			}
			rs.close();
			if(sdb.isRemote()) sdb.disconnect();
			
		} else if(VerticalsManager.getInstance().getLicenseStatus()==2) {
			// count the active modules with this licenseType
			for(VerticalModule vm : VerticalsManager.getInstance().getActiveModules()) {
				if(vm.getType().equals(licenseType)) {
					numdevs++;	
				}
			}
		} else if(VerticalsManager.getInstance().hasDemoLicense()) {	// demo license
			String garconDemoModules = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, null);
			if(garconDemoModules!=null) {
				// The preference is comma-separated, so "_WAI,_WAI" counts 2 for "_WAI".
				ArrayList<String> ids = new ArrayList<String>(Arrays.asList(garconDemoModules.split(",")));
				for(String id : ids) if(id.equals(licenseType)) numdevs++;
			}
		}
		
		return numdevs;
	}
	
	/**
	 * Reverses encode: Base64 first, then Crypto. Returns null on a crypto exception.
	 */
	public static byte[] decode(String s) {
		byte[] b = Base64.decode(s);
		try {
			return Crypto.decode(b);
		} catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException
				| ShortBufferException | NoSuchProviderException | BadPaddingException
				| IllegalBlockSizeException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "" on a crypto exception. Values compared as encoded strings rely on this output.
	 */
	public static String encode(byte[] b) {
		try {
			return Base64.encode(Crypto.encode(b));
		} catch (NoSuchAlgorithmException | NoSuchProviderException
				| InvalidKeyException | NoSuchPaddingException
				| IllegalBlockSizeException | ShortBufferException
				| BadPaddingException e) {
			e.printStackTrace();
			
		}
		return "";
	}
	
	/**
	 * Each pair of characters becomes one byte, high nibble first, so "0A1F" gives {0x0A, 0x1F}. A
	 * non-hex character yields -1 from Character.digit and is folded into the byte without an
	 * exception.
	 */
	public static byte[] hexStringToByteArray(String s) {
	    int len = s.length();
	    byte[] data = new byte[len / 2];
	    for (int i = 0; i < len; i += 2) {
	        data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
	                             + Character.digit(s.charAt(i+1), 16));
	    }
	    return data;
	}
	
	/**
	 * A null b2 is treated as empty; b1 must not be null.
	 */
	public static byte[] cat(byte[] b1, byte[] b2) {
	    int bl2 = 0;
	    if(b2!=null) bl2 = b2.length;
	    byte[] b = new byte[b1.length + bl2];
	    System.arraycopy(b1, 0, b, 0, b1.length);
	    if(b2!=null && b2.length>0) System.arraycopy(b2, 0, b, b1.length, b2.length);
	    return b;
	}

	public static boolean hasLicense(String deviceid, String posid) {
		return hasLicense(deviceid, posid, "");
	}

	
	public static boolean hasLicense(String deviceid, String posid, String nickname) {
		return hasLicense(deviceid, posid, nickname, "_WAI");
	}
	
	/**
	 * Checking is not free of side effects. When no row matches, the device is bound through
	 * addLicensedDevice if a license is left. When a row matches, a non-empty nickname overwrites
	 * the stored one.
	 */
	public static boolean hasLicense(String deviceid, String posid, String nickname, String licenseType) {
		// check if there's a record
		String sql = "SELECT _id FROM licensed_devices WHERE licensed_devices_deviceid = ?";
		sql += " AND licensed_devices_posid = ?";
		sql += " AND licensed_devices_type = ?";
		
		

		boolean rv = false;
		Cursor rs = Static.dataBase.rawQuery(sql, new String[]{deviceid, encode(posid.getBytes()), licenseType});
		if(rs.moveToFirst()){
			rv = true;
			if(!nickname.equals("")) {
				ContentValues values = new ContentValues();
				values.put("licensed_devices_nickname", nickname);
				String id = rs.getString(rs.getColumnIndex("_id"));
				Log.d("debug licenze garcon", "id "+id+" nickname "+nickname);
				Static.dataBase.update("licensed_devices", values, "_id = '"+id+"'", null);
			}
		}
		rs.close();
		
		if(rv==true) return true;	// if a record exists, license's been activated
		else return addLicensedDevice(deviceid, posid, nickname, licenseType);	// insert new record
	}
	
	/**
	 * Compares this POS's total against the number of bound devices of the type across all POS
	 * ids. With a total of 3, two bound devices let a third in, but three bound devices reject a
	 * fourth. A failed insert still returns true.
	 */
	public static boolean addLicensedDevice(String deviceid, String posid, String nickname, String licenseType) {
		
		// check if the total number of licenses is exceeded
		int nLicenses = getTotalDeviceLicenses(posid, licenseType);
		
		// count all the devices with this type
		int nLicensed = 0;
		String sql = "SELECT COUNT(_id) AS n FROM licensed_devices WHERE licensed_devices_type = ?";
		Cursor rs = Static.dataBase.rawQuery(sql, new String[]{licenseType});
		if(rs.moveToFirst()){
			nLicensed = rs.getInt(rs.getColumnIndex("n"));			
		}
		rs.close();
			
		boolean result = false;
	
		if(nLicenses>nLicensed) {	
			ContentValues values = new ContentValues();
			values.put("_id", UUID.randomUUID().toString());
			values.put("licensed_devices_posid", encode(posid.getBytes()));
			values.put("licensed_devices_deviceid", deviceid);
			values.put("licensed_devices_nickname", nickname);
			values.put("licensed_devices_type", licenseType);
			try {
				Static.dataBase.insertOrThrow("licensed_devices", null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Renames the licensed device with the given row id; true when a row was changed.
	 */
	public static boolean updateDeviceNickname(String id, String nickname) {
		ContentValues values = new ContentValues();
		values.put("licensed_devices_nickname", nickname);
		return Static.dataBase.update("licensed_devices", values, "_id=?", new String[]{id}) > 0;
	}

	/**
	 * Accepts any string with six colon-separated groups, which is what getMACAddress produces for
	 * a 6-byte address.
	 */
	private static boolean isValidMAC(String address) {
		return (address != null && address.length() > 0 && address.split(":").length == 6);
	}
	
	/**
	 * Returns true when the code has already been used with the current record number. It also
	 * returns false when the remote connection fails, the same as for an unused code.
	 */
	public static boolean checkLicense(String code) {
		String cnt = DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
		byte[] b1 = code.getBytes();
		byte[] b2 = cnt.getBytes();
		byte[] b = new byte[b1.length+b2.length];
		System.arraycopy(b1, 0, b, 0, b1.length);
	    System.arraycopy(b2, 0, b, b1.length, b2.length);
	    String encoded_code = encode(b);
		String sql = "SELECT _id FROM used_licenses WHERE used_licenses_value = '"+encoded_code+"'";
		
		SwitchableDB sdb = SwitchableDB.getInstance();
		if(sdb.isRemote()) {
			if(!sdb.connect())
				return false;
		}
		
		Cursor rs = sdb.rawQuery(sql, null);

				
		boolean rv = false;
		if(rs.moveToNext()) {
			// if a valid record exists, the license has been already used
			rv = true;
		}
		rs.close();
		
		if(sdb.isRemote()) sdb.disconnect();
		
		return rv;
	}
	
	/**
	 * The POS id is the first eight characters of the Android ID. Devices bound to any other POS
	 * id are deleted. Then, if the remaining rows outnumber this POS's waiter total, all of them
	 * are deleted.
	 */
	public static void clearLicensedDevices(final Context ctx) {
        String thisPosid = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        thisPosid = thisPosid.substring(0, Math.min(8, thisPosid.length()));
        
        String sql = "SELECT _id FROM licensed_devices WHERE licensed_devices_posid <> '"+encode(thisPosid.getBytes())+"'";
		
		SwitchableDB sdb = SwitchableDB.getInstance();
		if(sdb.isRemote()) {
			if(!sdb.connect())
				return;
		}
		
		Cursor rs = null,rs1 = null;
		
		rs = sdb.rawQuery(sql, null);
		if(rs != null)
			while(rs.moveToNext()) {
				sql = "_id = '"+rs.getString(rs.getColumnIndex("_id"))+"'"; 
				sdb.delete("licensed_devices", sql, null);
			}

		sql = "SELECT _id FROM licensed_devices ;";
		rs1 = sdb.rawQuery(sql, null);
		if(rs1 != null) 
			if(rs1.moveToNext()) {
				int nLicenzeVolute = getTotalDeviceLicenses(thisPosid);
				// more devices than licenses: purge
				if(rs1.getCount() > nLicenzeVolute) sdb.delete("licensed_devices", null, null);
			}
		if(rs != null) rs.close();
		if(rs1 != null) rs1.close();
		
		if(sdb.isRemote()) sdb.disconnect();
		
	}

	/**
	 * Returns true if any total belongs to a POS id other than the stored old Android ID; that ID
	 * is encoded in full here. A failed remote connection shows a toast and returns false.
	 */
	public static boolean checkForLicensesToBeMigrated(final Context ctx) {
		String oldPosid = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ANDROID_ID);
		String sql = "SELECT _id FROM total_licenses WHERE total_licenses_pos <> '"+encode(oldPosid.getBytes())+"'";
		
		SwitchableDB sdb = SwitchableDB.getInstance();
		if(sdb.isRemote()) {
			if(!sdb.connect()) {
				Utils.errorToast(ctx, R.string.communication_error);
				return false;
			}
		}
		
		Cursor rs = sdb.rawQuery(sql, null);
		boolean ret = false;
		if(rs.getCount()>0) {
			ret = true;
		}
		rs.close();	
		
		if(sdb.isRemote()) sdb.disconnect();
		
		return ret;
	}
	
	/**
	 * Reads totals stored under the first eight characters of the old ID. For each non-empty
	 * value, it wipes total_licenses, rewrites the value under this device's 8-character ID,
	 * refreshes the fragment and shows a confirmation dialog. With several rows, only the last
	 * value remains.
	 */
	static void migrateLicenses(final DeviceLicensedConfigFragment frg) {
		String oldPosid = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_ANDROID_ID);
		String sql = "SELECT total_licenses_value FROM total_licenses WHERE total_licenses_pos = '"+encode(oldPosid.substring(0, Math.min(8, oldPosid.length())).getBytes())+"'";
		Cursor rs = Static.dataBase.rawQuery(sql, null);
		byte[] b;
		while(rs.moveToNext()) {
			int nLicenzeNormali = 0;
			b = decode(rs.getString(rs.getColumnIndex("total_licenses_value")));
			if(b.length > 0) {
				nLicenzeNormali = ByteBuffer.wrap(b).getInt();
				String thisPosid = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
				thisPosid = thisPosid.substring(0, Math.min(8, thisPosid.length()));
				
				// delete old licenses
				Static.dataBase.delete("total_licenses", null, null);
				setTotalDeviceLicenses(nLicenzeNormali, thisPosid);
				frg.loadLicenses();
					
				AlertDialog.Builder builder = new AlertDialog.Builder(frg.getActivity());
			    builder.setMessage(R.string.license_migrate_done)
			           .setTitle(frg.getActivity().getString(R.string.license_migration_title))
			           .setCancelable(false)
			           .setPositiveButton(frg.getActivity().getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.dismiss();
								}
							});
			    
			    AlertDialog alert = builder.create();
			    alert.show();
			}
		}
		rs.close();	
	}
	
	public static ArrayList<DeviceLicensed> getDeviceList() {
		return getDeviceList(null);
	}
	
	/**
	 * Lists rows bound to this POS's 8-character ID, optionally filtered by type; a null type
	 * returns every type.
	 */
	public static ArrayList<DeviceLicensed> getDeviceList(String type) {
		ArrayList<DeviceLicensed> rvals = new ArrayList<DeviceLicensed>();
		String posid = Settings.Secure.getString(PosApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
		posid = posid.substring(0, Math.min(8, posid.length()));
		
		String sql = "SELECT * FROM licensed_devices WHERE licensed_devices_posid = '"+encode(posid.getBytes())+"'";
		if(type!=null) sql += " AND licensed_devices_type = ?";
		Cursor rs = Static.dataBase.rawQuery(sql, type != null ? new String[]{type} : null);
		while(rs.moveToNext()) {
			// The constructor takes deviceId, posId, nickname and then id. posId stays in its
			// encoded, stored form.
			DeviceLicensed dl = new DeviceLicensed(rs.getString(rs.getColumnIndex("licensed_devices_deviceid")), 
					rs.getString(rs.getColumnIndex("licensed_devices_posid")),
					rs.getString(rs.getColumnIndex("licensed_devices_nickname")),
					rs.getString(rs.getColumnIndex("_id")));
			rvals.add(dl);
		}
		rs.close();
		
		return rvals;
	}
	
	/**
	 * Holds one licensed_devices row, with posId in its encoded form.
	 */
	public static class DeviceLicensed {
		private String id, deviceId, posId, nickname;
		
		public DeviceLicensed(String deviceId, String posId, String nickname, String id) {
			this.deviceId = deviceId;
			this.posId = posId;
			this.nickname = nickname;
			setId(id);
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getPosId() {
			return posId;
		}

		public void setPosId(String posId) {
			this.posId = posId;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
	}
}
