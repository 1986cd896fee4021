/*
 * Keeps a five-character file counter that is persisted in preferences. The first character comes
 * from the fiscal printer index. The last four advance like an odometer, first through the digits
 * and then through the capital letters. The constructor seeds "10000", writes the cashier
 * character on first run, and then loads the saved value; increment advances the value and saves
 * it.
 */
package com.ixvibex.pos.fiscalprinter;

import com.ixvibex.pos.utils.preferences.PosPreferences;

/**
 * Manage the progressive counter of XML files
 */
public class ProgressivoFile {
	
    byte[] digitRange = {48, 57};          // '0'..'9'
    byte[] upperCaseRange = {65, 90};      // 'A'..'Z'
    byte[] lowerCaseRange = {97, 122};     // 'a'..'z'
    /**
     * Built as 0-9, A-Z, a-z, which gives 10 + 26 + 26 = 62 entries; index 10 maps to 'A'.
     */
    byte[] map;                            // map of counters progression  (char or/and digits)
    byte[] progressivo;                    // current counter
    final static boolean useOnlyCapitalLetters = true;
    static ProgressivoFile instance;

    public static ProgressivoFile getInstance() {
    	if (instance == null) {
    		instance = new ProgressivoFile();
    	}
    	return instance;
    }
    
	/**
	 * getLenght counts both ends, so the digit range gives 57 - 48 + 1 = 10.
	 */
	public ProgressivoFile() {
	    int totalRanges = getLenght(digitRange) + getLenght(upperCaseRange) + 
	        getLenght(lowerCaseRange);
	    map = new byte[totalRanges];
		for (int i=0; i<getLenght(digitRange); i++) {
			map[i] = (byte)(digitRange[0] + i);
		}
		for (int i=0; i<getLenght(upperCaseRange); i++) {
			map[getLenght(digitRange) + i] = (byte)(upperCaseRange[0] + i);
		}
		for (int i=0; i<getLenght(lowerCaseRange); i++) {
			map[getLenght(digitRange) + getLenght(upperCaseRange) + i] = 
					(byte)(lowerCaseRange[0] + i);
		}
		progressivo = new byte[]{49, 48, 48, 48, 48}; // "10000"
		String currentProgrFile = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_FILE);
		// this check is to init counter range at first run (new DB)
		if(currentProgrFile == null) { // init counter
			setCashierId(RCHFiscalPrinterRepository.getFiscalPrinterIndex());
		}
		progressivo = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_FILE).getBytes();
	}
	
	/**
	 * '9' goes to 'A' and 'Z' goes to '0'. Lower-case letters and any other byte also go to '0'.
	 */
	byte next(byte input) {
		if(input >= digitRange[0] && input < digitRange[1])
			return ++input;
		else if(input == digitRange[1])
			return upperCaseRange[0];
		else if(input >= upperCaseRange[0] && input < upperCaseRange[1])
			return ++input;
		else if(input == upperCaseRange[1])
			return digitRange[0];
		else if(input >= lowerCaseRange[0])
			return digitRange[0];
		else if (input >= lowerCaseRange[0] && input < lowerCaseRange[1])
			return ++input;
		else
			return digitRange[0];
	}
	
	public String get() {
		return new String(progressivo);
	}

	int getLenght(byte[] el) {
		return el[1]-el[0]+1;
	}
	
	/**
	 * An index of 62 or more leaves the first character unchanged, but the value is still saved.
	 */
	public void setCashierId(int number) {
		
		if(number < map.length)
			progressivo[0] = map[number];
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_FILE, new String(progressivo));
	}
	
	public void increment() {
		increment(4);
		PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, 
				PosPreferences.PREFERENCE_FATT_EL_PROGR_FILE, new String(progressivo));
	}
	
	/**
	 * A position at 'Z' resets to '0' and carries to the left. For example "1000Z" becomes "10010"
	 * and "1009Z" becomes "100A0". A carry that reaches index 1 at 'Z' resets positions 1 to 4, so
	 * "1ZZZZ" becomes "10000" and the first character never changes.
	 */
	public void increment(int index) {
		if(progressivo[index] >= upperCaseRange[1]) {
			if(index == 1) {
				progressivo[1] = digitRange[0]; 
				progressivo[2] = digitRange[0]; 
				progressivo[3] = digitRange[0]; 
				progressivo[4] = digitRange[0]; 
			}
			else {
				progressivo[index] = digitRange[0];
				increment(index - 1);
			}
		} 
		else
			progressivo[index] = next(progressivo[index]);
	}
}
