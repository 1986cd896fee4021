package com.ixvibex.pos.italy;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.italy.admin.configs.ConfigsListActivity_C;
import com.ixvibex.pos.italy.frontend.PosMainPage_C;

import dagger.hilt.android.HiltAndroidApp;

/**
 * Redirects base classes to their Italian subclasses so code that asks the Injector for the base
 * type gets these versions.
 */
@HiltAndroidApp
public class PosApplication_C extends Hilt_PosApplication_C {
    @Override
    protected void initCustomParameters() {
        Injector.I().mapClassTo(PosMainPage.class, PosMainPage_C.class);

        Injector.I().mapClassTo(Main.class, Main_C.class);

        Injector.I().mapClassTo(ConfigsListActivity.class, ConfigsListActivity_C.class);
    }
}
