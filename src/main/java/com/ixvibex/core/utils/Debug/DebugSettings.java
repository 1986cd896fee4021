/*
 * Holds named on/off debug switches in one shared map reached through getInstance. names lists
 * four labels for simulated error cases. set turns a switch on, reset turns it off, and get
 * reports false for any key never set.
 */
package com.ixvibex.core.utils.Debug;

import java.util.HashMap;

public class DebugSettings {
    
    public static final String names[] = {
            "simula errore su importo totali multipli",
            "simula risposta errore su vendita reparto",
            "simula risposta errore su inserimento totale",
            "simula risposta errore su chiusura conto"
    };

    public String[] getNames() {
        return names;
    }

    public static DebugSettings getInstance() {
        if(instance == null)
        {
            instance = new DebugSettings();
        }
        return instance;
    }

    public static DebugSettings instance = null;

    HashMap<String, Boolean> set = new HashMap<String, Boolean>();

    /**
     * Stores true whether the key is new or already present, so calling it twice leaves the same
     * single entry.
     */
    public void set(String key)
    {
        Boolean res = set.get(key);
        if(res == null) set.put(key,true);
        else
        {
            set.remove(key);
            set.put(key,true);
        }
    }

    public void set(String key, boolean val)
    {
        if (val)
            set (key);
        else
            reset (key);
    }

    public boolean get(String key)
    {
        Boolean res = set.get(key);
        if(res != null) return set.get(key);
        return false;
    }

    /**
     * Only changes keys already present; an unknown key stays absent, and get still returns false
     * for it.
     */
    public void reset(String key)
    {
        Boolean res = set.get(key);
        if(res != null)
        {
            set.remove(key);
            set.put(key,false);
        }
    }

}
