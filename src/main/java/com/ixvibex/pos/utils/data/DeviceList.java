/*
 * Loads rows of the device table through the shared Static.dataBase handle into Device objects. It
 * works in two ways: as a filtered list held by a DeviceList instance, or as single lookups
 * through static methods. Every read goes through getDeviceEntry, which copies one cursor row into
 * a new Device, so lists and lookups carry the same fields. Each populate method clears dlist
 * before reading, so a call replaces the previous contents. The position-based getters then read
 * that snapshot until the next populate.
 */
package com.ixvibex.pos.utils.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.Tag;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.util.ArrayList;

public class DeviceList {
	/**
	 * Plain holder for one device row. The field defaults below apply only to a Device built in
	 * code, because getDeviceEntry overwrites every field from the row.
	 */
	public static class Device {
		public static final String DEFAULT_NON_FISCAL_PRINTER_PORT="9100";
		public static final int DEFAULT_NON_FISCAL_PRINTER_WIDTH = PrintUtils.getDefaultPrinterWidth();
		/**
		 * A query selector rather than a stored type: populate(int, boolean) expands it into an OR
		 * over the printer type constants.
		 */
		public static final int DEVICE_TYPE_ALL_PRINTERS=100;
		public static final int DEVICE_TYPE_SERVER=0;
		public static final int DEVICE_TYPE_CLIENT=1;
		public static final int DEVICE_TYPE_PAPERLESS=2;
		public static final int DEVICE_TYPE_COMANDA_PRINTER=3;
		public static final int DEVICE_TYPE_PRECONTI_PRINTER=4;
		public static final int DEVICE_TYPE_RIEPILOGO_PRINTER=5;
		public static final int DEVICE_TYPE_DOCS_PRINTER=6;
		public static final int DEVICE_CHAR_NORMAL=0;
		public static final int DEVICE_CHAR_DBLH=1;
		public static final int DEVICE_CHAR_DBLW=2;
		public static final int DEVICE_CHAR_DBLHW=3;
		public static final int DEVICE_CONNECTION_TYPE_ETHERNET = 0;
		public static final int DEVICE_CONNECTION_TYPE_RS232 = 1;
		/**
		 * Shares the value 1 with DEVICE_CONNECTION_TYPE_RS232, so a stored row cannot tell the
		 * two names apart.
		 */
		public static final int DEVICE_CONNECTION_TYPE_RS232_1 = 1;
		public static final int DEVICE_CONNECTION_TYPE_USBSERIAL = 2;
		public static final int DEVICE_CONNECTION_TYPE_USB = 3;
		public static final int DEVICE_CONNECTION_TYPE_RS232_2 = 4;
		public static final int DEVICE_PORT_COM1 = 1;
		public static final int DEVICE_PORT_COM2 = 2;
		public static final int DEVICE_PORT_COM3 = 3;
		public static final int DEVICE_PORT_COM4 = 4;
		public int id=0;
		public int index=0;
		public boolean enabled=false;
		public String name=null;
		public int type=0;
		public String address=null;
		/**
		 * Parsed from the string constant, so a Device built in code starts on port 9100.
		 */
		public int port=Integer.parseInt(DEFAULT_NON_FISCAL_PRINTER_PORT);
		public int printerWidth=DEFAULT_NON_FISCAL_PRINTER_WIDTH;
		public int printerChar=1;
		public int connectionType = 0;
		/**
		 * The initializer covers only upsideDown; beep starts false as the default for a boolean
		 * field.
		 */
		public boolean beep, upsideDown =false;
		public int comPort = 1;
		public int baudRate = 19200;
		public String secondaryAddress=null;
	}

	/**
	 * Snapshot filled by the populate methods. The position arguments of the getters index into
	 * this list in query order.
	 */
	public ArrayList<Device>  dlist = new ArrayList<Device>();

	public DeviceList() {
		populate();
	}

	public DeviceList(int deviceType) {
		populate(deviceType);
	}

	public DeviceList(int deviceType, boolean enableds) {
		populate(deviceType,enableds);
	}

	public void add(Device e) {
		dlist.add(e);
	}

	public void clear() {
		dlist.clear();
	}

	public int populate() {
		return populate(false);
	}

	/**
	 * Selects every device whose type is not SERVER, ordered by device_index, and keeps only rows
	 * with device_enabled = 1 when enableds is true. The empty String[] projection makes the query
	 * select all columns, which getDeviceEntry needs. Returns the cursor's row count, which equals
	 * the number of devices added.
	 */
	public int populate(boolean enableds) {
		clear();
		String where="device_type!="+Device.DEVICE_TYPE_SERVER;
		if(enableds) where+= " and device_enabled=1";
		Cursor cursor = Static.dataBase.query("device", new String[] {}, where, null, null, null, "device_index");
		Device e;
		if(cursor.moveToFirst()) {
			do {
				e = getDeviceEntry(cursor);
				add(e);
			} while (cursor.moveToNext());
		}
		int items = cursor.getCount();
		cursor.close();
		return items;
	}

	public int populate(int deviceType) {
		return populate(deviceType,false);
	}

	/**
	 * Matches one device type exactly, ordered by type and then index, so an ALL_PRINTERS list
	 * groups printers of the same type together.
	 */
	public int populate(int deviceType,boolean enabled) {
		clear();
		String where="device_type="+deviceType;
		if(deviceType== Device.DEVICE_TYPE_ALL_PRINTERS) {
			// comanda printers are only included when vertical 4 is active
			if(!VerticalsManager.getInstance().isActive(4))
				where="device_type="+Device.DEVICE_TYPE_DOCS_PRINTER+" or device_type="+Device.DEVICE_TYPE_PRECONTI_PRINTER+" or device_type="+Device.DEVICE_TYPE_RIEPILOGO_PRINTER;
			else
				where="device_type="+Device.DEVICE_TYPE_COMANDA_PRINTER+" or device_type="+Device.DEVICE_TYPE_DOCS_PRINTER+" or device_type="+Device.DEVICE_TYPE_PRECONTI_PRINTER+" or device_type="+Device.DEVICE_TYPE_RIEPILOGO_PRINTER;
		}
		// The OR terms are parenthesised, so AND applies to every printer type: with ALL_PRINTERS
		// and enabled=true, only enabled printers are returned.
		if(enabled) where = "("+where+") AND device_enabled=1";
		Cursor cursor = Static.dataBase.query("device", new String[] {}, where, null, null, null, "device_type,device_index");
		Device e;
		if(cursor.moveToFirst()) {
			do {
				e = getDeviceEntry(cursor);
				add(e);
			} while (cursor.moveToNext());
		}
		int items = cursor.getCount();
		cursor.close();
		return items;
	}

	public int getId(int position) {
		return dlist.get(position).id;
	}

	public int getIndex(int position) {
		return dlist.get(position).index;
	}

	public String getName(int position) {
		return dlist.get(position).name;
	}

	public String getAddress(int position) {
		return dlist.get(position).address;
	}
	public String getSecondaryAddress(int position) {
		return dlist.get(position).secondaryAddress;
	}

	public int getPort(int position) {
		return dlist.get(position).port;
	}

	public int getType(int position) {
		return dlist.get(position).type;
	}

	public boolean isBeepEnabled(int position) {
		return dlist.get(position).beep;
	}

	public int getPrinterWidth(int position) {
		return dlist.get(position).printerWidth;
	}

	public int getPrinterChar(int position) {
		return dlist.get(position).printerChar;
	}

	public int getPrinterConnectionType(int position) {
		return dlist.get(position).connectionType;
	}

	public boolean isEnabled(int position) {
		return dlist.get(position).enabled;
	}

	/**
	 * Returns the name of the first loaded device with this index. An index of 0 returns null at
	 * once without scanning, and an index that is not in dlist also gives null.
	 */
	public String getNameByIndex(int index) {
		if(index==0) return null;
		for(int i=0;i<size();i++)
			if(getIndex(i)==index)
				return getName(i);
		return null;
	}
	/**
	 * Builds a Tag from the index and name of each COMANDA printer already in dlist, in dlist
	 * order. With no such printer the array is empty, not null.
	 */
	public Tag[] getComandaPrinterIndexAndNames ( ){
		ArrayList<String> name = new ArrayList<String>();
		ArrayList<Integer> index = new ArrayList<Integer>();
		for( int i =0; i < size(); i ++ ){
			if( getType(i) == Device.DEVICE_TYPE_COMANDA_PRINTER ){
				name.add(getName(i));
				index.add(getIndex(i));
			}
		}
		Tag[] tag = new Tag[name.size()];
		for( int i =0; i < name.size(); i ++ ){
			tag[i] = new Tag(index.get(i),name.get(i));
		}
		return tag;
	}
	public int size() {
		return dlist.size();
	}

	public Device get(int position) {
		return dlist.get(position);
	}

	/**
	 * Follows the same rules as getNameByIndex but returns the whole Device.
	 */
	public Device getPrinterByIndex(int index) {
		if(index==0) return null;
		for(int i=0;i<size();i++)
			if(getIndex(i)==index)
				return get(i);
		return null;
	}
	
	/**
	 * Reads straight from the database by _id, independent of dlist, and returns null when no row
	 * matches.
	 */
	public static Device getStampanteById(int id){
		Device dev = null;
		Cursor cur= Static.dataBase.query("device", new String[] {}, "_id="+id, null, null, null, "device_index");
		if(cur.moveToFirst())
			dev= getDeviceEntry(cur);
		cur.close();
		
		return dev;
	}
	
	/**
	 * Returns the COMANDA printer with this device_index, or null. getNamesFromIds uses it to turn
	 * indexes into names.
	 */
	public static Device getStampanteComandaByIndex(int index) {
		Device dev = null;
		Cursor cur = Static.dataBase.query("device", new String[] {}, "device_type="+Device.DEVICE_TYPE_COMANDA_PRINTER +" AND device_index="+index, null, null, null, "device_index");
		if(cur.moveToFirst()){
			dev = getDeviceEntry(cur);
		}
		cur.close();
		return dev;
	}

	/**
	 * Takes the DOCS printer with the lowest index. When none exists it falls back to
	 * getStampantePreconti, so the result can be a PRECONTI device, or null when neither type
	 * exists.
	 */
	public static Device getStampanteDocumenti(Context context) {
		Device e = null;
		Cursor cur = Static.dataBase.query("device", new String[] {}, "device_type=" + Device.DEVICE_TYPE_DOCS_PRINTER, null, null, null, "device_index");
		if (cur.moveToFirst()) {
			e = getDeviceEntry(cur);
			cur.close();
			return e;
		} else {
			cur.close();
			return getStampantePreconti(context);
		}
	}

	/**
	 * Returns the first RIEPILOGO printer by device_index, or null.
	 */
	public static Device getStampanteRiepiloghi() {
		Device e = null;
		Cursor cur = Static.dataBase.query("device", new String[] {}, "device_type="+Device.DEVICE_TYPE_RIEPILOGO_PRINTER, null, null, null, "device_index");
		if(cur.moveToFirst())
			e = getDeviceEntry(cur);
		cur.close();
		return e;
	}
	
	/**
	 * Sets device_enabled to 1 or 0 on every row of the given type inside one transaction.
	 * endTransaction in the finally block commits only if setTransactionSuccessful was reached;
	 * otherwise the update is rolled back.
	 */
	public static void setEnabled(boolean enabled, int type){
		ContentValues values= new ContentValues();
		values.put("device_enabled", (enabled)?1:0);
		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.update("device", values,"device_type="+type, null);
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		
	}
	
	/**
	 * Returns the first PRECONTI printer by device_index. Outside the fiscal version its name is
	 * replaced by the localized bills string, so callers see that label instead of the stored
	 * device_name.
	 */
	public static Device getStampantePreconti(Context context) {
		Device e = null;
		Cursor cur= Static.dataBase.query("device", new String[] {}, "device_type="+Device.DEVICE_TYPE_PRECONTI_PRINTER, null, null, null, "device_index");
		if(cur.moveToFirst()) {
			e= getDeviceEntry(cur);
			if(!Platform.isFiscalVersion()){
				e.name = context.getString(R.string.bills);
			}
		}
		cur.close();
		if(e!=null && !Platform.isFiscalVersion()){
			e.name = context.getString(R.string.bills);
		}
		return e;
	}
	
	/**
	 * Reads column 0 of the max() aggregate's row. The starting value 0 is returned only if
	 * moveToFirst finds no row.
	 */
	public static int getMaxIndex() {
		int maxIndex = 0;
		Cursor cur= Static.dataBase.rawQuery("select max(device_index) from device", null);
		if(cur.moveToFirst())
			maxIndex=cur.getInt(0);
		cur.close();
		return maxIndex;
	}
	/**
	 * Treats each value as a COMANDA printer index and skips non-positive values and indexes with
	 * no matching printer, so the result can be shorter than the input. Example: {2, 0, 7} with
	 * only index 2 stored gives a one-element array. Null input gives an empty array.
	 */
	public static String[] getNamesFromIds( int[] ids){
		ArrayList<String> names = new ArrayList<String>();
		if(ids!=null){
			for(int i=0; i< ids.length; i++){
				if(ids[i]>0){
					Device d = DeviceList.getStampanteComandaByIndex(ids[i]);
					if(d!=null){
						names.add(d.name);
					}		
				}
			}
		}
		String[] arrayRet = new String[names.size()];
		for(int i=0; i< names.size(); i++){
			arrayRet[i]=names.get(i);
		}
		return arrayRet;	
	}
	/**
	 * Copies the current cursor row into a new Device without moving the cursor, so positioning
	 * and closing stay with the caller. An integer flag counts as true only when it is exactly 1.
	 */
	private static Device getDeviceEntry(Cursor cur) {
		Device e = new Device();
		e.id = cur.getInt(cur.getColumnIndex("_id"));
		e.index=cur.getInt(cur.getColumnIndex("device_index"));
		e.enabled = (cur.getInt(cur.getColumnIndex("device_enabled"))==1);
		e.type=cur.getInt(cur.getColumnIndex("device_type"));
		e.name=cur.getString(cur.getColumnIndex("device_name"));
		e.address=cur.getString(cur.getColumnIndex("device_address"));
		e.port=cur.getInt(cur.getColumnIndex("device_port"));
		e.beep = (cur.getInt(cur.getColumnIndex("device_beep")) == 1);
		e.upsideDown =  (cur.getInt(cur.getColumnIndex("device_upside_down")) == 1);
		e.printerWidth=cur.getInt(cur.getColumnIndex("device_printer_width"));
		e.printerChar=cur.getInt(cur.getColumnIndex("device_printer_char"));	
		e.connectionType= cur.getInt(cur.getColumnIndex("device_connection_type"));
		e.comPort= cur.getInt(cur.getColumnIndex("device_com_port"));	
		e.baudRate= cur.getInt(cur.getColumnIndex("device_baud_rate"));	
		e.secondaryAddress=cur.getString(cur.getColumnIndex("device_secondary_address"));
		return e;
	}	
}
