package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.service.AutoReportReceiver;
import com.ixvibex.pos.service.WorkerDailyClosure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The automatic closure's alarm going off while the app shows no screen (its process started by
 * the alarm, neither Main nor the sell screen open): the next run is scheduled all the same. A
 * class of its own, as the app is not started through its launcher here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class AutomaticDailyClosureNoScreenTest {

    @Test
    public void theAlarmWithNoScreenSchedulesTheNextRun() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        AppRun run = new AppRun("italy-automatic-closure-no-screen");
        Application app = RuntimeEnvironment.getApplication();
        WorkManager work = WorkManager.getInstance(app);
        assertEquals(0, work.getWorkInfosByTag(WorkerDailyClosure.WORK_TAG).get().size());

        app.sendBroadcast(new Intent(app, AutoReportReceiver.class).putExtra("operator_id", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, work.getWorkInfosByTag(WorkerDailyClosure.WORK_TAG).get().size());
        run.log("closure alarm with no screen: next run scheduled");
    }
}
