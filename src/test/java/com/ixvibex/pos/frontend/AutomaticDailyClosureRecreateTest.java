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
import com.ixvibex.pos.italy.PosApplication_C;
import com.ixvibex.pos.service.AutoReportReceiver;
import com.ixvibex.pos.ui.AutomaticDailyClosureActivity;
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
 * The automatic closure's screen recreated during its countdown (a rotation): the day is closed
 * once, by the screen that is shown, not a second time by the countdown of the screen that was
 * destroyed. A class of its own, as the app keeps its state between runs in one JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class AutomaticDailyClosureRecreateTest {

    @Test
    public void aRecreatedScreenClosesTheDayOnce() throws Exception {
        Robolectric.setupContentProvider(InitializationProvider.class, "com.ixvibex.pos.androidx-startup");
        Product[] dish = new Product[1];
        try (SellScreenLogin login = new SellScreenLogin("italy-automatic-closure-recreate", true, run -> dish[0] = DaySale.dish())) {
            DaySale.sell(login.page, dish[0]);
            Application app = RuntimeEnvironment.getApplication();

            app.sendBroadcast(new Intent(app, AutoReportReceiver.class).putExtra("operator_id", 1));
            AppRun.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent closure = shadowOf(app).getNextStartedActivity();
            assertEquals(AutomaticDailyClosureActivity.class.getName(), closure.getComponent().getClassName());
            ActivityController<AutomaticDailyClosureActivity> screen = login.run.start(AutomaticDailyClosureActivity.class, closure);

            // the screen is turned during the countdown
            screen.recreate();
            login.run.log("closure screen recreated during its countdown");

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            AppRun.idleUntil(() -> screen.get().isFinishing());
            AppRun.idleUntil(() -> TillFixture.count("SELECT COUNT(*) FROM chiusure_data") > 1, 10);
            assertTrue(screen.get().isFinishing());
            assertEquals(1, TillFixture.count("SELECT COUNT(*) FROM chiusure_data"));
            login.run.log("automatic closure recorded once");
        }
    }
}
