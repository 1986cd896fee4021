/*
 * Module settings screen as in the base class, except that after base init the demo-enable button
 * container is hidden.
 */
package com.ixvibex.pos.germany.admin.configs;

import android.view.View;

import com.ixvibex.pos.admin.configs.ModulesSettingsFragment;
import com.ixvibex.pos.germany.R;

public class ModulesSettingsFragment_C extends ModulesSettingsFragment {
    @Override
    protected void init() {
        super.init();
        rootView.findViewById(R.id.enableDemoBtnContainer).setVisibility(View.GONE);
    }
}
