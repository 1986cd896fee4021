package com.ixvibex.pos.germany.frontend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.germany.GermanApp;
import com.ixvibex.pos.germany.GermanTill;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.PosApplication_C;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.db.DBUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The Z closure of the till functions when the storage refuses the closure's file (the JSON of the
 * KaV-S closure in the app's files folder), as ExportGoBDAndTSETest closes the day: from the German
 * app's start (GermanTill, once a test JVM, so in a class of its own), a sale, then the Z closure.
 */
@RunWith(GermanApp.class)
@Config(application = PosApplication_C.class)
public class ZClosureFileTest {
    @Rule
    public TemporaryFolder card = new TemporaryFolder();

    private GermanTill till;

    @Before
    public void setUp() throws Exception {
        till = new GermanTill("germany-z-file", card.getRoot());
    }

    @After
    public void tearDown() throws Exception {
        till.close();
    }

    /** The text of a toast of the app's Utils (an icon, then its text). */
    private static String text(Toast toast) {
        if (!(toast.getView() instanceof ViewGroup))
            return null;
        ViewGroup view = (ViewGroup) toast.getView();
        View last = view.getChildAt(view.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    @Test
    public void aClosureFileTheStorageRefusesShowsTheSaveErrorAndTheZClosureStillEnds() throws Exception {
        till.sellTwoItems();
        GermanTill.signedReceipt(KassensichData.getInstance().getReadableDatabase(), null);
        // the closure's file, <till id>_<Z number>.json, can't be written: a folder takes its name
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number")
                        + "_" + Counters.getInstance().getNumeroChiusure() + ".json");
        assertTrue(file.mkdirs());

        ExportGoBDAndTSETest.zClosure(till);

        String saveError = RuntimeEnvironment.getApplication().getString(R.string.save_error);
        assertTrue("no save error shown", shadowOf(RuntimeEnvironment.getApplication()).getShownToasts().stream()
                .anyMatch(t -> saveError.equals(text(t))));
        // the closure's report done, the till functions closed
        assertFalse("the Z closure stopped at its file", ShadowDialog.getShownDialogs().stream()
                .anyMatch(d -> d instanceof FunzioniCassaDlg_C && d.isShowing()));
        till.login.run.log("Z closure ended with its file refused: " + saveError);
    }
}
