package com.ixvibex.pos.admin;

import android.app.TabActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.operators.UsersAdmin;
import com.ixvibex.pos.admin.printers.PrinterOptionsActivity;
import com.ixvibex.pos.italy.PosApplication_C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class AdministrationTest {

    @Test
    public void administrationOpensWithItsTabs() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-admin", false, null)) {
            TabActivity admin = AdminMenu.open(login, R.string.configs);
            AdminMenu.tab(login, admin, "operators", UsersAdmin.class);
            AdminMenu.tab(login, admin, "stampanti", PrinterOptionsActivity.class);
            AdminMenu.tab(login, admin, "fiscale", FiscalOptionsActivity.class);
            AdminMenu.tab(login, admin, "varie", ConfigsListActivity.class);
        }
    }
}
