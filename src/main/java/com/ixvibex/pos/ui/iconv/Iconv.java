/*
 * When Customization.isBirmania() holds, the constructor replaces the inherited code page list
 * with the Myanmar page alone. In that case getB passes each non-null mapping result to cat, and
 * in every other case it defers to the parent.
 */
package com.ixvibex.pos.ui.iconv;

import com.ixvibex.core.iconv.CP;
import com.ixvibex.pos.platform.custom.Customization;

import java.util.ArrayList;

public class Iconv extends com.ixvibex.core.iconv.Iconv {
	
	public Iconv() {		
		if(Customization.isBirmania()) {
			cpList = new ArrayList<CP>();
			cpList.add(new CPCustomMyanmar());
		}
			
	}
	
	@Override
	protected byte[] getB(byte[] b, int[] out, CP cp, int unicode) {
		
		if (Customization.isBirmania()) {
			if(out != null)
				b = cat(b, out);				
		} else {
			return super.getB(b, out, cp ,unicode);
		}
		
		
		
		return b;
	}	
}
