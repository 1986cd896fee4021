/*
 * Lazily creates one shared instance through getInstance; the class itself holds no state or
 * behaviour.
 */
package com.ixvibex.pos.fiscal.italy;

public class RCHFiscalPrinterSync {
	
	static RCHFiscalPrinterSync instance = null;
	 
	
	public static  RCHFiscalPrinterSync getInstance(){
		if(instance == null)
			instance = new RCHFiscalPrinterSync();

		return instance;
	}
	 
	public RCHFiscalPrinterSync(){
	}
	 
	 
}
