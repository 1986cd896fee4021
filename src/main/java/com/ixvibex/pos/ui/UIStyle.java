/*
 * Holds the screen style, read from the POS preferences with MODERN as the default and written
 * back by saveStyle.
 */
package com.ixvibex.pos.ui;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class UIStyle {
	
	public static final int CLASSIC = 1;
	public static final int MODERN = 2;
	
	/**
	 * The constructor always replaces this CLASSIC initializer with the stored value.
	 */
	int style = CLASSIC;
	
	public UIStyle() {
		style = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_UI_STYLE, MODERN);
	}
	
	public void saveStyle(int s) {
		style = s;
		PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS,
				PosPreferences.PREF_UI_STYLE, style);
	}
	
	public boolean isClassic() {
		return (style == CLASSIC);
	}
	
	public boolean isModern() {
		return (style == MODERN);
	}

}
