package com.ixvibex.pos.frontend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.startup.InitializationProvider;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.service.AlarmReceiver;
import com.ixvibex.pos.service.AutoReportReceiver;
import com.ixvibex.pos.ui.AutomaticDailyClosureActivity;
import com.ixvibex.pos.ui.alert.ZReportAlertActivity;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The closure alarms of the Italian app while the day has a sale: the reminder's alarm opens
 * the Z reminder, the automatic closure's alarm opens its screen, which after its 30 seconds
 * countdown closes the day: the open bills checked on the app's server, the Z recorded with the
 * day's sales.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class AutomaticDailyClosureTest {

    @Test
    public void theAlarmsRemindAndThenCloseTheDay() throws Exception {
        // the manifest's start-up provider, that the device runs before the app (WorkManager)
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        Product[] dish = new Product[1];
        try (SellScreenLogin login = new SellScreenLogin("italy-automatic-closure", true, run -> dish[0] = DaySale.dish())) {
            DaySale.sell(login.page, dish[0]);
            Application app = RuntimeEnvironment.getApplication();

            // the reminder's alarm goes off: the day's document is still open
            app.sendBroadcast(new Intent(app, AlarmReceiver.class)
                    .putExtra(AlarmReceiver.REQUEST_CODE, AlarmReceiver.REQUEST_CODE_DAILY));
            AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(ZReportAlertActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            login.run.log("closure reminder: " + ZReportAlertActivity.class.getName());

            // the automatic closure's alarm opens its screen
            app.sendBroadcast(new Intent(app, AutoReportReceiver.class).putExtra("operator_id", 1));
            AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent closure = shadowOf(app).getNextStartedActivity();
            assertEquals(AutomaticDailyClosureActivity.class.getName(), closure.getComponent().getClassName());
            ActivityController<AutomaticDailyClosureActivity> screen = login.run.start(AutomaticDailyClosureActivity.class, closure);
            login.run.log("screen: " + AutomaticDailyClosureActivity.class.getName());

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 0);
            assertTrue(screen.get().isFinishing());
            assertEquals(1, PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_AUTOMATIC_REPORT));
            assertEquals(ChiusuraData.TYPE_Z_REPORT, TillFixture.count("SELECT chiusure_data_type FROM chiusure_data"));
            assertEquals(Math.round(DaySale.TOTAL * 1000), TillFixture.count("SELECT chiusure_data_sales FROM chiusure_data"));
            login.run.log("automatic closure recorded: Z, sales " + DaySale.TOTAL);
        }
    }
}
