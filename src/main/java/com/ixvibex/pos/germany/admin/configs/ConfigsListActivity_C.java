/*
 * Configuration list whose init only delegates to the base class and adds no behaviour.
 */
package com.ixvibex.pos.germany.admin.configs;

import com.ixvibex.pos.admin.configs.ConfigsListActivity;

public class ConfigsListActivity_C extends ConfigsListActivity {
    @Override
    protected void init() {
        super.init();
    }
}
