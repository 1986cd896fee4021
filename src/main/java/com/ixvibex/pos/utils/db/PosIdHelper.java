/*
 * Builds and stores the terminal identifier kept in POS preferences as a base id plus a
 * time-derived suffix, which getCurrent joins with a hyphen. setCurrent writes the base id and
 * creates a suffix only when none is stored yet, so a stored suffix is kept when the id later
 * changes.
 */
package com.ixvibex.pos.utils.db;

import com.ixvibex.pos.utils.preferences.PosPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PosIdHelper {
	/**
	 * Index table: a value from 0 to 35 picks the character at that position.
	 */
	private static String MAPPING = "0123456789abcdefghijklmnopqrstuvwxyz";
	
	/**
	 * Returns eight characters: the two-digit year, month, day and hour each map to one MAPPING
	 * character, then each minute and second digit maps to itself; an hour of 15 gives 'f', and 37
	 * minutes give '3' then '7'.
	 */
	public static String generateNewSuffix() {
		// numero caratteri tipo  a0l7bk8c
		String now = new SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(new Date());
		// <yy> <MM> <dd> <HH> un carattere ciascuno, poi una cifra per carattere di mm e ss
		StringBuilder b = new StringBuilder();
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(0,2))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(2,4))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(4,6))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(6,8))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(8,9))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(9,10))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(10,11))));
		b.append(MAPPING.charAt(Integer.parseInt(now.substring(11,12))));
		
		return b.toString(); 
	}
	
	public static String getCurrentSuffix() {
		return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_POS_ID_SUFFIX);		
	}

	public static String getCurrentWithoutSuffix() {
		return PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_POS_ID);		
	}

	/**
	 * Returns null when the base id is missing or blank, the bare base when the suffix is blank,
	 * and base-suffix otherwise.
	 */
	public static String getCurrent() {
		String base = getCurrentWithoutSuffix();
		if (base==null || base.trim().isEmpty())
			return null;
		String suffix = getCurrentSuffix();
		if (suffix==null || suffix.trim().isEmpty())
			return base;
		return base + "-" + suffix;		
	}

	/**
	 * Does nothing when posId equals the stored base id.
	 */
	public static void setCurrent(String posId) {
		String currentWithoutSuffix = getCurrentWithoutSuffix();
		if (currentWithoutSuffix == null || currentWithoutSuffix.equals(posId) == false) {
			PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_POS_ID, posId);
			String currentSuffix = getCurrentSuffix();
			if (currentSuffix == null || currentSuffix.trim().isEmpty()) {
				String suffix = generateNewSuffix();
				PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SYSTEM_POS_ID_SUFFIX, suffix);
			}
		}
	}
}
