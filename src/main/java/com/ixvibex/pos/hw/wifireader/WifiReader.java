/*
 * Keeps one shared reader object with at most one listener and forwards scans to it. addListener
 * replaces any earlier listener, removeListener clears it, and emit routes each scan by its type.
 */
package com.ixvibex.pos.hw.wifireader;

public class WifiReader {

	public static final int PRODUCT_CODE = 100;
	public static final int INQUIRY_CODE = 200;
	public static final int LOTTERY_CODE = 300;

	private static WifiReader instance = null;
	 
	WifReaderListener listener;
	
	public interface WifReaderListener {
		public void onBarcode (int format, String content);
		public void onQRCode (int format, String content);
	}
	
	public static WifiReader getInstance() {
		if (instance == null) instance = new WifiReader();
		return instance;
	}

    public void removeListener() {
			listener = null;
	  }

    public void addListener (WifReaderListener l) {
        listener = l;
    }

    public boolean isRegistered ()
	{
		return (listener != null);
	}
	public void emit(int type, int format, String content)
	{
		// Type 1 goes to onBarcode and every other value, such as 2, goes to onQRCode. With no
		// listener the scan is dropped.
		if (listener != null) {
			if (type == 1)
				listener.onBarcode(format, content);
			else
				listener.onQRCode(format, content);
		}
	}
}
