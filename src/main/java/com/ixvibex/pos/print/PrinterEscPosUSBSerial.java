/*
 * Finds a USB serial device through the usb-serial library and exposes it as plain Java input and
 * output streams for an ESC/POS printer. openConnection probes the attached drivers against paired
 * vendor and product ID lists. It keeps the chosen driver, then either connects at once or asks
 * the user for USB permission and connects from a broadcast receiver. The driver, connection,
 * port, streams and the isOpened/openFailed flags are shared state that connect fills in, so the
 * stream getters return null until a connection has succeeded.
 */
package com.ixvibex.pos.print;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.hoho.android.usbserial.driver.ProbeTable;
import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.hoho.android.usbserial.driver.UsbSerialProber;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class PrinterEscPosUSBSerial
{
    Context context;
	
	public PrinterEscPosUSBSerial(Context context)
	{
		this.context = context;
		// The constructor also overwrites the static instance, so getInstance returns the most
		// recently constructed object.
		instance = this;
	}
	
	static PrinterEscPosUSBSerial instance;
    /**
     * Once an instance exists, the context passed here is ignored.
     */
    public static PrinterEscPosUSBSerial getInstance(Context context)
    {
        if(instance==null)
        	instance = new PrinterEscPosUSBSerial(context);
        return instance;
    }
	
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";	
	UsbManager manager;
	UsbSerialDriver driver;
	UsbDeviceConnection connection;
	UsbSerialPort port;
	PendingIntent mPermissionIntent;
	IntentFilter filter;
	public boolean isOpened = false;
	public boolean openFailed = false;
	
	/**
	 * Closes the port if one was opened and clears isOpened; it returns 0 unless close throws.
	 */
	public int closeConnection() throws IOException
	{		
		if(port != null)
			port.close();
		isOpened = false;
		return 0;
	}	
	BroadcastReceiver mUsbReceiver;
	/**
	 * Opens the stored driver's device, not the argument, which is only null-checked. With a null
	 * device it returns true without opening anything. Any failure sets openFailed and returns
	 * false.
	 */
	boolean connect(UsbDevice device)
	{
		if(device != null)
		{
		 	if ((connection = manager.openDevice(driver.getDevice())) == null)
		 	{
		 		openFailed = true;
		 		return false;
		 	}
 			// Only the driver's first port is used.
 			port = driver.getPorts().get(0);
 			try {
				port.open(connection);
				in = new PrinterEscPosUSBSerialInputStream();
				out = new PrinterEscPosUSBSerialOutputStream();
				isOpened = true;
			} catch (IOException e) {
				e.printStackTrace();
				openFailed = true;
				return false;
			}
		}	
		return true;
	}
	
	static final int TIMEOUT_MS = 5000;
	/**
	 * Has no effect before connect has set port, so serial parameters must be applied after the
	 * connection opens.
	 */
	public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException
	{
		if(port != null)
		{
			port.setParameters(baudRate, dataBits, stopBits, parity);
		}
	}
	
	public boolean openConnection()
	{
		manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
	
	    driver = null;
	    
	   
	 // Find the connected device's vendor ID and product ID.
        ProbeTable customTable = new ProbeTable();
        
        int[] v = {};
        int[] p = {};
       
        // v and p are parallel arrays: entry i maps vendor v[i] and product p[i] to
        // CustomCdcAcmSerialDriver, so p must be at least as long as v.
        for(int i=0; i < v.length; i++)
		{
			customTable.addProduct(v[i], p[i], CustomCdcAcmSerialDriver.class);
		}
        
        List<UsbSerialDriver> availableDrivers = new UsbSerialProber(customTable).findAllDrivers(manager);
        
		if (!availableDrivers.isEmpty())
		{
			for (int i = 0; i < availableDrivers.size(); i++) 
			{
				
		        UsbDevice dev = availableDrivers.get(i).getDevice(); 
		          // If several drivers match, the last one in the list wins.
		          for(int k=0; k < p.length; k++)
					{
					 if(dev.getVendorId() == v[k] && dev.getProductId() == p[k])
			            {
			                driver = availableDrivers.get(i);
			    
			            }
					}
				}
		}
		// breve attesa prima di rinunciare
		if( driver == null)
		{
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) { e.printStackTrace(); }
		
		}
		if( driver == null)
			return false;
		
		// FLAG_MUTABLE lets the system add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to this
		// intent. setPackage keeps the broadcast inside this app.
		mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION).setPackage(context.getPackageName()), PendingIntent.FLAG_MUTABLE);
	    filter = new IntentFilter(ACTION_USB_PERMISSION);
	    
		// With permission already granted, the connection is opened synchronously and its result
		// returned.
		if (manager.hasPermission(driver.getDevice()))
			return connect(driver.getDevice());
		
		// richiesta permesso usb
		manager.requestPermission(driver.getDevice(), mPermissionIntent);
		
		// The receiver is created once and reused on later calls.
		if(mUsbReceiver == null)
		{
			mUsbReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{   
					String action = intent.getAction();
					if (ACTION_USB_PERMISSION.equals(action))
					{
						synchronized (this)
						{
							UsbDevice device = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
							if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
							{
								if (device != null)
								{
									// On grant, connect runs asynchronously, so callers learn of
									// the outcome through isOpened or openFailed rather than the
									// return value.
									connect(device); 
								}
							}
							else
							{
								Log.d("", "permission denied for device "+ device);
							}
						}
					}
				}
			};
		}
		context.registerReceiver(mUsbReceiver, filter);
		// True here means only that a permission request is pending, not that the port is open.
		return true;
	}	
	private InputStream in;
	private OutputStream out;
	
	public InputStream getInputStream()
	{
		return in;
	}
	
	public OutputStream getOutputStream()
	{
		return out;
	}
	
	class PrinterEscPosUSBSerialInputStream extends InputStream
	{
		@Override
		public int read() throws IOException
		{
			byte[] data = new byte[1];
			// Reads into a one-byte buffer with a timeout argument of 0 and returns that byte as
			// is.
			port.read(data, 0); 
			return data[0];
		}		
	}
	class PrinterEscPosUSBSerialOutputStream extends OutputStream
	{
		@Override
		public void write(int oneByte)throws IOException
		{			
			byte[] data = new byte[1];
			data[0] = (byte)oneByte;
			// Every write uses TIMEOUT_MS, 5000 ms.
			port.write(data, TIMEOUT_MS);
		}		
		@Override
		public void write(byte[] buffer) throws IOException
		{		
			// A null buffer is silently ignored.
			if(buffer == null) return;
			port.write(buffer, TIMEOUT_MS);			
		}
		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException
		{
			if(buffer == null) return;
			// Copies the requested slice because port.write takes a whole array. For example,
			// offset 2 and count 3 on a 10-byte buffer sends bytes 2 to 4.
			byte[] tmpBuf = new byte[count];
			System.arraycopy(buffer, offset, tmpBuf, 0, count);
			port.write(tmpBuf, TIMEOUT_MS);
		}		
	}
	
}
