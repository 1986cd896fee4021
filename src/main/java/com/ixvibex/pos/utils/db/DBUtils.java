package com.ixvibex.pos.utils.db;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;

import com.ixvibex.core.utils.ShellUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class DBUtils {

	public static void updateInstallTime() {
		ContentValues values = new ContentValues();
		// Stores the install time in seconds offset by a fixed constant, so the stored value is
		// not the raw clock reading.
		long timeseconds = System.currentTimeMillis() / 1000;
		values.put("config_setup", timeseconds - 54325432);
		// The check is the MD5 of the unshifted seconds as decimal text, e.g. 1700000000 is hashed
		// as "1700000000", so it only matches the time before the offset was subtracted.
		String key = Long.toString(timeseconds);
		String check = Utils.md5(key);
		values.put("config_check", check);
		// A null where clause updates every row of config, so config is expected to hold a single
		// row.
		Static.updateDB("config", values, null);
	}
	
	/* version_history */
	public static int getInstallParameter(String parameter_name) {
		Cursor c;
		int r = 0;
		// Reads the column from the first row only; an empty table gives 0. The parameter name is
		// used as a column name.
		c = Static.dataBase.query("version_history", new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getInt(0);
		}
		c.close();
		return r;
	}
	
	/**
	 * Updates the column on every row of version_history and returns the updated row count.
	 */
	public static int setInstallParameter(String parameter_name, int parameter_value) {
		ContentValues values = new ContentValues();
		values.put(parameter_name, parameter_value);
		return Static.updateDB("version_history", values, null);
	}
	
	/**
	 * The following getters read the first row of any table; an empty table gives null, 0, 0 or
	 * false.
	 */
	public static String getConfigsParameterAsString(String table, String parameter_name) {
		Cursor c;
		String r = null;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getString(0);
		}
		c.close();
		return r;
	}
	
	public static int getConfigsParameterAsInt(String table, String parameter_name) {
		Cursor c;
		int r = 0;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getInt(0);
		}
		c.close();
		return r;
	}
	
	public static long getConfigsParameterAsLong(String table, String parameter_name) {
		Cursor c;
		long r = 0;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			r = c.getLong(0);
		}
		c.close();
		return r;
	}
	
	public static boolean getConfigsParameterAsBool(String table, String parameter_name) {
		Cursor c;
		boolean r = false;
		c = Static.dataBase.query(table, new String[] { parameter_name }, null, null, null, null, null );
		if (c.moveToFirst()) {
			// Only a stored 1 counts as true; 2 or any other non-zero value reads as false.
			r = c.getInt(0) == 1;
		}
		c.close();
		return r;
	}
	
	public static int setConfigsParameter(String table, String parameter_name, String parameter_value) {
		ContentValues values = new ContentValues();
        values.put(parameter_name, parameter_value);
		return Static.updateDB(table, values, null);
	}
	
	
	public static int setConfigsParameter(String table, String parameter_name, int parameter_value) {
		ContentValues values = new ContentValues();
        values.put(parameter_name, parameter_value);
		return Static.updateDB(table, values, null);
	}
	
	/**
	 * The two lists are paired by index. The value list must be at least as long as the name list.
	 * Empty names skip the write and return 0.
	 */
	public static int setConfigsParameters(ArrayList<String> parameter_name, ArrayList<String> parameter_value) {
		ContentValues values = new ContentValues();
		
		for (int i=0; i<parameter_name.size(); i++) {
			String param_name = parameter_name.get(i);
			String param_value = parameter_value.get(i);
			values.put(param_name, param_value);
		}
		if (values.size() >0) {
			return Static.updateDB("config", values, null);
		}
		return 0;
	}
	
	public static void setOptionEnabled(final Context context, String optionName, boolean enabled) {
		ContentValues values = new ContentValues();
        values.put(optionName, enabled? 1 : 0);
        // Zero updated rows, such as an empty config table, counts as a failure and shows an error
        // dialog; the value is not inserted.
        if (Static.updateDB("config", values, null) <= 0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle(context.getString(R.string.administration))
        	.setMessage(context.getString(R.string.db_error))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.cancel();
        		}
        	});
        	AlertDialog dialog = builder.create();
        	dialog.show();
        }
	}
	
	public static void setOptionValue(final Context context, String optionName, int value) {
		ContentValues values = new ContentValues();
        values.put(optionName, value);
        // Same failure rule as setOptionEnabled, for integer values.
        if (Static.updateDB("config", values, null) <= 0) {
        	AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	builder.setTitle(context.getString(R.string.administration))
        	.setMessage(context.getString(R.string.db_error))
        	.setIcon(android.R.drawable.ic_dialog_alert)
        	.setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
        		public void onClick(DialogInterface dialog, int id) {
        			dialog.cancel();
        		}
        	});
        	AlertDialog dialog = builder.create();
        	dialog.show();
        }
	}
	
    public static String getServerAddress() {
    	// If no server device row exists, the previously cached Configs.serverIP is returned
    	// unchanged.
    	Cursor c = Static.dataBase.query("device", new String[] { "device_address" }, "device_type = 0", null, null, null, null );
    	if (c.moveToFirst()) {
    		Configs.serverIP = c.getString(0);
    	}
    	c.close();
    	return Configs.serverIP;
    }
    
    public static String getGatewayAddress() {
    	Cursor c = Static.dataBase.query("connectivity", new String[] { "gateway_address" }, null, null, null, null, null );
    	if (c.moveToFirst()) {
    		// The gateway is stored in the same Configs.serverIP field as the server address, so
    		// reading it replaces the cached server address.
    		Configs.serverIP = c.getString(0);
    	}
    	c.close();
    	return Configs.serverIP;
    }
    
    public static boolean setServerAddress(String address, String gw_address) {
    	ContentValues values = new ContentValues();
        values.put("device_address", address);
        // The database writes are not checked; the method's result reflects only whether the shell
        // commands ran.
        Static.updateDB("device", values, "device_type = 0");
        values.clear();
        values.put("gateway_address", gw_address);
        Static.updateDB("connectivity", values, null);
        
        // apply the new addresses to the eth0 interface
        boolean ret = true;
        ArrayList<String> commands = new ArrayList<String>();
        // The order is to release DHCP, set the static address, write the resolver, then add the
        // default route through the gateway.
        commands.add("dhcpcd -k eth0 " + shellQuote(address));
        commands.add("busybox ifconfig eth0 " + shellQuote(address));
        commands.add("echo 'nameserver 8.8.8.8' >/etc/resolv.conf");
        commands.add("busybox route add default gw " + shellQuote(gw_address));
        try {
			ShellUtils.runCommandsAndWait(commands);
		} catch (Exception e) {
			e.printStackTrace();
			ret = false;
		}
        return ret;
    }

    /**
     * Wraps the argument in single quotes and turns each embedded quote into '\'' so the shell
     * treats it as one literal word, e.g. a'b becomes 'a'\''b'. A null argument becomes 'null'.
     */
    private static String shellQuote(String arg) {
    	return "'" + String.valueOf(arg).replace("'", "'\\''") + "'";
    }
    
    /**
     * Return the cash register ID: the fiscal serial number on fiscal versions,
     * otherwise the configured record number.
     */
    public static String getCashRegisterID() {
    	if (Platform.isFiscalVersion())
    		return RCHFiscalPrinter.getInstance().getMatricolaFiscale();
    	else
    		return DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
    }

	/**
	 * @param tableId
	 * @return <code>true</code> if table is open 
	 * by another cash register involved in ATS purposes.
	 */
	public static boolean isOpeningTableByTableId(int tableId) {
		// Any query error is swallowed and reported as not open.
		boolean ret = false;
		try {
			String q = "SELECT * FROM conti WHERE conto_table_id = "+tableId+
					" AND conto_created_by_atos = 1";
			Cursor c = Static.dataBase.rawQuery(q, null);
			if(c.getCount()>0)
				ret = true;
			c.close();
		}
		catch(Exception e) {
		}
		return ret;
	}

	/**
	 * @param billId table or conto_id
	 * @return <code>true</code> if table is open 
	 * by this cash register involved in ATS purposes.
	 */
	public static boolean isBlockedByATS(int billId) {
		boolean ret = false;
		try {
			String q = "SELECT * FROM conti WHERE _id = "+billId+
					" AND conto_locked_by = '"+Utils.getAndroidId()+"'";
			Cursor c = Static.dataBase.rawQuery(q, null);
			if(c.getCount()>0)
				ret = true;
			c.close();
		}
		catch(Exception e) {
		}
		return ret;
	}

	public static void updateContoCreateByAtosForContiTable(long _id, String contoLockedBy) {
		ContentValues values = new ContentValues();
		values.put("conto_created_by_atos", 1);
		values.put("conto_locked_by", contoLockedBy);
		Static.dataBase.update("conti", values, "_id = "+_id, null);
	}
}
