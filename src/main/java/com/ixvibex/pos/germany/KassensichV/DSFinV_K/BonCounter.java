/*
 * Hands out receipt numbers from a counter stored in preferences under "DSFinV_K"/"bon_counter",
 * which starts at 0.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K;

import com.ixvibex.pos.utils.preferences.PosPreferences;

public class BonCounter {

	public static BonCounter instance;
    int value;
	
	public BonCounter(){
		value = PosPreferences.Pref.getInteger("DSFinV_K", "bon_counter", 0);
	}
	
	public static BonCounter getInstance() {
		if(instance == null)
			instance = new BonCounter();
		return instance;
	}
    
    
    /**
     * Rereads the stored value on each call, returns it and stores value+1, so numbers run 0, 1,
     * 2…; synchronized keeps each read and write together for this instance.
     */
    public synchronized int getPostIncrement() {
        value = PosPreferences.Pref.getInteger("DSFinV_K", "bon_counter", 0);
        PosPreferences.Pref.setInteger("DSFinV_K", "bon_counter", value+1);
        return value;
    }
}
