package com.ixvibex.pos.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.TabActivity;
import android.view.View;
import android.widget.Button;

import com.ixvibex.pos.R;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.italy.PosApplication_C;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The archive maintenance tab, opened from the sell screen's menu, shows the backup section,
 * its folder button blinking a warning while no backup folder is set, and the export and reset
 * sections.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class ArchiveManagementTest {

    @Test
    public void archiveMaintenanceOpensOnTheBackupSection() throws Exception {
        try (SellScreenLogin login = new SellScreenLogin("italy-archive-maintenance", false, null)) {
            TabActivity archives = AdminMenu.open(login, R.string.modifica_archivi);
            ArchiveManagement maintenance = AdminMenu.tab(login, archives, "manutenzione", ArchiveManagement.class);

            assertEquals(View.VISIBLE, maintenance.findViewById(R.id.backup_section).getVisibility());
            Button folder = maintenance.findViewById(R.id.archive_backup_config);
            assertEquals(maintenance.getString(R.string.not_set), folder.getText().toString());
            assertTrue(folder.getCompoundDrawables()[2] instanceof android.graphics.drawable.AnimationDrawable);

            // the sections side by side (the side keys that switch them are the WallE terminals')
            assertEquals(View.GONE, maintenance.findViewById(R.id.archive_management_selector).getVisibility());
            assertEquals(View.VISIBLE, maintenance.findViewById(R.id.export_section).getVisibility());
            assertEquals(View.VISIBLE, maintenance.findViewById(R.id.reset_section).getVisibility());
            login.run.log("archive maintenance: backup folder " + folder.getText() + " (warning shown), export and reset sections");
        }
    }
}
