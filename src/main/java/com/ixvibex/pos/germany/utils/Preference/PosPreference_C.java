/*
 * Group and key names for the DSFinV_K preferences and the bon counter, used through static
 * imports by the media monitor and the database setup.
 */
package com.ixvibex.pos.germany.utils.Preference;

public class PosPreference_C {
    public static final String PREF_GROUP_DSFinV_K = "DSFinV_K";
    public static final String PREF_DSFinV_K_TRAINING_MODE = "DSFinV_K_training_mode";
    public static final String PREF_DSFinV_K_EXTERNAL_STORAGE = "DSFinV_K_external_storage";
    public static final String PREF_BON_COUNTER = "bon_counter";
}
