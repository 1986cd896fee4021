package com.ixvibex.pos.admin.pricelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.Spinner;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J26: in the price list the administrator creates a category (department) with its VAT. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.ixvibex.pos.italy.PosApplication_C.class)
public class ListinoMainTest {
    private ListinoMain listino;

    @Before
    public void setUp() {
        PosApplication app = (PosApplication) RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        app.initDBData(null);
        listino = Robolectric.buildActivity(ListinoMain.class, new Intent().putExtra(ListinoMain.USER_ID, 1)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Category newCategory(String name, String price, String maxPrice) {
        listino.findViewById(R.id.new_category).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        ((EditText) dlg.findViewById(R.id.newdept_name)).setText(name);
        ((EditText) dlg.findViewById(R.id.newdept_price)).setText(price);
        ((EditText) dlg.findViewById(R.id.newdept_max_price)).setText(maxPrice);
        ((Spinner) dlg.findViewById(R.id.newdept_vat_index_spinner)).setSelection(1);
        dlg.findViewById(R.id.newdept_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Category c : CategoryService.INSTANCE.GetCategories())
            if (name.equals(c.getName())) return c;
        return null;
    }

    @Test
    public void newCategoryIsSaved() {
        Category pizze = newCategory("Pizze", "8.50", "0");
        assertEquals(850, Math.round(pizze.getDefaultPrice() * 100));
        assertEquals(Integer.valueOf(1), pizze.getVatIndex());
    }

    @Test
    public void priceAboveTheMaximumIsRefused() {
        assertNull(newCategory("Vini", "12.50", "10.00"));
    }
}
