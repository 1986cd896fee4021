package com.ixvibex.pos.wsClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.pm.PackageInfo;
import android.provider.Settings;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.utils.preferences.PosPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import standin.upd.UpdateServiceStandIn;

/**
 * The software update check that Main runs at its login screen, against the update service
 * stand-in on this machine where the setting ws_address points: none while the POS has the newest
 * build, then a newer build published there is offered with its download.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication.class)
public class UpdTest {

    @Test
    public void aNewerBuildIsOfferedAndNoneWhenUpToDate() throws Exception {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c81d07e4b56");
        app.initDBData(null);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        try (UpdateServiceStandIn service = new UpdateServiceStandIn(0)) {
            PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, WSComm.PREF_WS_ADDRESS, service.baseUrl());
            List<UPDresponse> answers = new ArrayList<>();

            service.publish(info.versionCode, info.versionName, new byte[]{1});
            Upd.C().check(answers::add);
            AppRun.idleUntil(() -> answers.size() == 1);
            assertNull(answers.get(0).update_data);

            service.publish(info.versionCode + 1, "9.0.0", new byte[]{1});
            Upd.C().check(answers::add);
            AppRun.idleUntil(() -> answers.size() == 2);
            assertEquals(info.versionCode + 1, answers.get(1).update_data.version_code);
            assertEquals("9.0.0", answers.get(1).update_data.version_name);
            assertEquals(service.baseUrl() + "upd/" + (info.versionCode + 1) + ".apk", answers.get(1).update_data.url);
        }
    }
}
