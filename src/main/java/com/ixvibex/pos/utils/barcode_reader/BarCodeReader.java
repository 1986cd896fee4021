/*
 * Connects to a USB serial scanner whose vendor and product ids come from preferences, with
 * defaults, and opens its first port so callers can read raw bytes. getInstance keeps one shared
 * reader, whose constructor tries the connection once. When USB permission is not yet held, a
 * permission request is sent and a broadcast receiver opens the port once it is granted, so port
 * stays null until then. Static helpers cut a product code and a price out of scanned strings.
 */
package com.ixvibex.pos.utils.barcode_reader;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.hoho.android.usbserial.driver.CdcAcmSerialDriver;
import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.util.List;

public class BarCodeReader {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their context.
	 */
	private static BarCodeReader instance = null;
	/**
	 * Also true when permission was only requested and the port is not open yet.
	 */
	public boolean isScannerConnected = false;
	private IntentFilter filter;
	private PendingIntent mPermissionIntent;
	private UsbManager manager;
	private UsbSerialDriver driver;
	private UsbDeviceConnection connection;
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public UsbSerialPort port;
	
	BarCodeReader(Context context) {
		isScannerConnected = openConnection(context);
	}
	
	public static BarCodeReader getInstance (Context context) {
		if (instance == null) { 
			instance = new BarCodeReader(context);
		}
		return instance;
	}
	
	public boolean openConnection (Context context) {
        
		try{
			
	        manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	        driver = null;
    
	        ProbeTable customTable = new ProbeTable();
	        // Read from preferences on every call, falling back to the given defaults.
	        int vid = PosPreferences.Pref.getInteger("helmac", "helmac_vendor_id", 0x1eab);
	        int pid = PosPreferences.Pref.getInteger("helmac", "helmac_product_id", 0x1A06);
	        // The custom table maps this id pair to the CDC ACM driver, so the prober built on it
	        // matches devices with these ids.
	        customTable.addProduct(vid, pid, CdcAcmSerialDriver.class);
	        
	        List<UsbSerialDriver> availableDrivers = new UsbSerialProber(customTable).findAllDrivers(manager);
	
	        if (!availableDrivers.isEmpty()) {
	            // If several drivers match, the last one in the list is kept.
	            for (int index = 0; index < availableDrivers.size(); index++) {
	                UsbDevice usb = availableDrivers.get(index).getDevice();
	                if (usb.getVendorId() == vid && usb.getProductId() == pid) {
	                    driver = availableDrivers.get(index);
	                }
	            }
	        }
	        // Waits 100 ms when nothing matched; no new probe follows, so the check below then
	        // returns false.
	        if (driver == null) {
            	try{
	                Thread.sleep(100);
	            } catch (InterruptedException e) {
	                e.printStackTrace();
	            }
			}
	        
		    if (driver == null) {
		        return false;
		    }
		    
		    // The broadcast is limited to this package and carries ACTION_USB_PERMISSION, which
		    // the receiver below filters on.
		    mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
		    filter = new IntentFilter(ACTION_USB_PERMISSION);
	
	        // With permission already held, the result is that of connect, and no receiver is
	        // registered.
	        if (manager.hasPermission(driver.getDevice())) return connect(driver.getDevice());
	        
	        manager.requestPermission(driver.getDevice(), mPermissionIntent);
	    	
	        // Built once and reused by later calls to openConnection.
	        if(mUsbReceiver == null){
		        mUsbReceiver = new BroadcastReceiver() {
		            public void onReceive(Context context, Intent intent){
		            	if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
		            		synchronized (this) {
		            			UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		            			if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
		            				if (device != null) {
		            					connect(device);
		            				}
		            			} 
		            			else {
		            				Log.d("BarCodeReader", "permission denied for device " + device);
		            			}
		            		}
		            	}
		            }
		        };
	        }
	        
	        // Registered after the request, so the grant broadcast reaches connect; the method
	        // returns true before the port is open.
	        context.registerReceiver(mUsbReceiver, filter);
		}
		catch(Exception e){
			Log.e("BarCodeReader", "ERROR DURING CONNECTION WHIT THE SCANNER");
			Log.e("BarCodeReader", e.getLocalizedMessage());
			// Any exception while probing or requesting permission is logged and reported as
			// false.
			return false;
		}
        return true;
    }
	
    private BroadcastReceiver mUsbReceiver;
    
    /**
     * Opens the driver's device, not the one passed in, which serves only as a null check; null
     * returns true without opening anything.
     */
    boolean connect(UsbDevice device)
    {
        if (device != null) {
            connection = manager.openDevice(driver.getDevice());
            if (connection == null) {
                return false;
            }
            port = driver.getPorts().get(0); // Most devices have just one port (port 0)
            try {
                port.open(connection);
            } catch (IOException e) {
            	e.printStackTrace();
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Any exception, including one from a null port, is logged and reported as 0 bytes read, so no
     * exception reaches the caller.
     */
    public int read(byte[] buff, int maxTime) throws IOException {
    	try{
    		return port.read(buff, maxTime);
    	} catch (Exception e) {
			e.printStackTrace();
		}
    	return 0;
    }
    
    /**
     * A different test from BarCodes.isScaleCode: a leading '2' and a trailing '-'; an empty
     * string throws.
     */
    public static boolean isScaleCode(String s) {
		return (s.charAt(0) == '2' && s.charAt(s.length()-1) == '-');
	}
    
    /**
     * For "200 12345678-" this takes " 123" and removes the space, giving "123"; getProductPrice
     * takes characters 7 to 11, "45678".
     */
    public  static String getProductCode(String barcode){
    	return barcode.substring(3, 7).replace(" ", "");
    }
    
	public static String getProductPrice(String barcode) {
		return barcode.substring(7, 12);
	}
}
