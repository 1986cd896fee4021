/*
 * Robolectric tests of the operators admin tab: setUp logs in at the sell screen and opens the
 * tab, and tearDown closes the login after every test. newOperator drives the new-operator dialog
 * and hands back the detail form. Each test fills that form, presses save and checks the stored
 * operators through OperatorService.
 */
package com.ixvibex.pos.admin.operators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** In the administration's operators tab, opened from the sell screen's menu, the administrator creates an operator, gives it rights and a code, and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class UsersAdminTest {
    private SellScreenLogin login;
    private UsersAdmin admin;

    @After
    public void tearDown() throws Exception {
        login.close();
    }

    @Before
    public void setUp() throws Exception {
        login = new SellScreenLogin("italy-operators", false, null);
        // Opens the configs menu entry from the sell screen, then switches to its "operators" tab
        // and returns that tab's activity.
        admin = AdminMenu.tab(login, AdminMenu.open(login, R.string.configs), "operators", UsersAdmin.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View newOperator(String name) {
        admin.findViewById(R.id.new_user).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView().findViewById(R.id.newuser_name)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling after OK lets the form show, so the returned container holds the fields the tests
        // fill.
        return admin.findViewById(R.id.users_fragment_container);
    }

    @Test
    public void newOperatorWithRightsIsSaved() {
        View form = newOperator("Giulia");
        ((CheckBox) form.findViewById(R.id.user_can_discount)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.user_can_close_day)).setChecked(false);
        ((EditText) form.findViewById(R.id.user_code)).setText("4321");
        form.findViewById(R.id.save_user_options).performClick();

        // The operator is found by the code typed into user_code; the ticked discount box is
        // stored as 1 and the cleared close-day box as 0.
        Operator saved = OperatorService.INSTANCE.GetOperatorByCode("4321");
        assertNotNull(saved);
        assertEquals("Giulia", saved.getName());
        assertEquals(Integer.valueOf(1), saved.getScontiMaggiorazioni());
        assertEquals(Integer.valueOf(0), saved.getChiusuraCassa());
    }

    @Test
    public void codeOfAnotherOperatorIsRefused() {
        // Operator 1's code is read before the clash so it can be compared after the refused save.
        String adminCode = OperatorService.INSTANCE.GetOperator(1).getCode();
        View form = newOperator("Marco");
        // The code the form proposed for the new operator, kept before the field is overwritten
        // with the clashing one.
        String proposed = ((EditText) form.findViewById(R.id.user_code)).getText().toString();
        ((EditText) form.findViewById(R.id.user_code)).setText(adminCode);
        form.findViewById(R.id.save_user_options).performClick();

        // The refused save leaves operator 1's code as it was, and an operator with the proposed
        // code is still found.
        assertEquals(adminCode, OperatorService.INSTANCE.GetOperator(1).getCode());
        assertNotNull(OperatorService.INSTANCE.GetOperatorByCode(proposed));
    }
}
