package com.ixvibex.pos.italy.admin.configs;

import com.ixvibex.pos.admin.configs.CloudBackofficeSettingsFragment;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.services.catalog.CatalogService;

/**
 * Turning the cloud backoffice off also turns off the RBS electronic invoice flag, after the base
 * class has saved its own settings.
 */
public class CloudBackofficeSettingsFragment_C extends CloudBackofficeSettingsFragment {

    @Override
    protected void saveConfig() {
        super.saveConfig();

        // Only the disable case is handled here; enabling the switch leaves the RBS invoice flag
        // as it was. A port the base class refused saved nothing, so the sync stays as stored.
        if (!status_switch.isChecked() && !CatalogService.INSTANCE.isSyncActive()) {
            //we disable !
            PosPreferences.Pref.setInteger(PosPreferences_C.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,PosPreferences_C.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED,0);
        }
    }

}
