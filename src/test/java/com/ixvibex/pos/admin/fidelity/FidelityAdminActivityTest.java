package com.ixvibex.pos.admin.fidelity;

import static com.ixvibex.pos.order.Views.find;
import static com.ixvibex.pos.order.Views.row;
import static com.ixvibex.pos.order.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.AppRun;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.frontend.TillFixture;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.SwitchableDB;

import com.ixvibex.pos.SellScreenLogin;
import com.ixvibex.pos.admin.AdminMenu;
import org.junit.After;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.customer.CustomerService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** In the archives' cards tab (the fidelity module, as the demo settings store it), opened from the sell screen's menu, the administrator makes a fidelity profile, names it and saves it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class FidelityAdminActivityTest {
    private SellScreenLogin login;
    private FidelityAdminActivity admin;

    @After
    public void tearDown() throws Exception {
        login.close();
    }

    @Before
    public void setUp() throws Exception {
        SwitchableDB.clear(); // an earlier test's database may be kept by the shared wrapper (fidelity profiles)
        login = new SellScreenLogin("italy-fidelity", false, run -> PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_ACTIVE_VERTICAL_MODULES, "_FID"));
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        admin = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "cards", FidelityAdminActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newProfileIsSaved() {
        admin.findViewById(R.id.new_profile).performClick();
        // the form's name field, where the user types: not one of the lists' rows
        EditText name = (EditText) find(admin.getWindow().getDecorView(), v -> {
            for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent())
                if (p instanceof AdapterView)
                    return false;
            return v.getId() == R.id.profilo_name;
        });
        name.requestFocus();
        shadowOf(admin).setCurrentFocus(name); // the window's focus, which Robolectric's activity reports only when told
        name.setText("Platino");
        admin.findViewById(R.id.save_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM fidelity_profile WHERE fidelity_name = ?", new String[]{"Platino"})) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }
    }

    @Test
    public void deletedProfileStaysDeleted() {
        ListView profiles = admin.findViewById(R.id.profiles_list);
        int silver = 1; // the demo's profiles by id: Standard, Silver, Gold, Platinum
        profiles.performItemClick(profiles.getAdapter().getView(silver, null, profiles), silver, profiles.getItemIdAtPosition(silver));
        admin.findViewById(R.id.delete_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the cards' check asks once more
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        admin.findViewById(R.id.save_profile).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        try (Cursor c = Static.dataBase.rawQuery("SELECT count(*) FROM fidelity_profile WHERE fidelity_name = ?", new String[]{"Silver"})) {
            c.moveToFirst();
            assertEquals(0, c.getInt(0));
        }
    }

    /** A points card of a customer, touched in the cards tab's list and made corporate in its dialog: it is saved corporate without points (corporate with points needs prepaid). */
    @Test
    public void aPointsCardMadeCorporateIsSavedWithoutPoints() throws Exception {
        // the category of a corporate card's excess, a customer and his points card, as their screens save them
        Category excess = new Category();
        excess.setName(admin.getString(R.string.eccedenza_card));
        excess.setExempted(0);
        CategoryService.INSTANCE.CreateCategory(excess);
        Customer verdi = new Customer();
        verdi.setName("Verdi srl");
        int customer = new CustomerService().CreateCustomer(verdi).getId().intValue();
        String code = "00000000000000000000000055667788";
        new FidelityCard(TillFixture.count("SELECT MIN(_id) FROM fidelity_profile"), customer, code, 0, 0, 0, false, false, true).saveToDB(admin);

        // the archives opened again: the cards tab lists his card, a touch on it opens its dialog
        FidelityAdminActivity archives = AdminMenu.tab(login, AdminMenu.open(login, R.string.modifica_archivi), "cards", FidelityAdminActivity.class);
        ListView list = archives.findViewById(R.id.cardsList);
        AppRun.idleUntil(() -> find(list, text(R.id.card_code, FidelityCard.getShortCode(code))) != null);
        View item = row(find(list, text(R.id.card_code, FidelityCard.getShortCode(code))), list);
        list.performItemClick(item, list.getPositionForView(item), list.getItemIdAtPosition(list.getPositionForView(item)));
        DialogFragment[] shown = new DialogFragment[1];
        AppRun.idleUntil(() -> (shown[0] = (DialogFragment) archives.getSupportFragmentManager().findFragmentByTag("fidelity")) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing());
        Dialog card = shown[0].getDialog();
        CheckBox corporate = card.findViewById(R.id.corporateCard);
        CheckBox points = card.findViewById(R.id.pointsCard);
        assertTrue(points.isChecked());
        corporate.performClick();
        assertTrue(corporate.isChecked());
        assertFalse(points.isChecked());

        ((AlertDialog) card).getButton(Dialog.BUTTON_POSITIVE).performClick();
        String flags = "SELECT card_corporate || ' ' || card_pre_paid || ' ' || card_points_card FROM fidelity_card WHERE card_code = ?";
        AppRun.idleUntil(() -> "1 0 0".equals(cardFlags(flags, code)));
        assertEquals("1 0 0", cardFlags(flags, code));
    }

    private static String cardFlags(String sql, String code) {
        try (Cursor c = Static.dataBase.rawQuery(sql, new String[]{code})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }
}
