/*
 * Keeps a process-wide handler whose single listener slot receives ScannedCode events.
 */
package com.ixvibex.pos.utils.barcode;

public class BarcodeHandler
{
	static BarcodeHandler instance;
	public static BarcodeHandler getInstance (){
		if(instance == null)
			instance = new BarcodeHandler();
		return instance;
	}

	public BarcodeHandler(){
		instance = this;
	}

	public BarcodeListener barcodeListener;

	/**
	 * Only one listener is held, so a new call replaces the previous one.
	 */
	public void addBarcodeListener( BarcodeListener barcodeListener) {
		this.barcodeListener = barcodeListener;
	}

	public void removeBarcodeListener(){
		this.barcodeListener = null;
	}

	public interface BarcodeListener{
		void onEvent(ScannedCode scannedCode);
	}
}
