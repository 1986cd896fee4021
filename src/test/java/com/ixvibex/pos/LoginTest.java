package com.ixvibex.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.italy.PosApplication_C;
import com.lorlarix.ats.persistence.PosDatabaseAccessor;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.services.category.CategoryService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.Consumer;

/**
 * The Italian app's login: on Main's PIN keypad the administrator's PIN that the new database
 * holds (9999) logs operator 1 in, and the sell screen opens with the categories of the database,
 * one of them added through the catalogue service.
 * The fiscal printer is the RT stand-in, where the printer settings point. No licence can be had
 * here, so Main opens the licence screen after the check; the test then takes the step Main takes
 * for a licensed app (setLayout, initNormal), which no start of the app reaches without a licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PosApplication_C.class)
public class LoginTest {

    @Test
    public void operatorLogsInWithPinAndTheSellScreenOpens() throws Exception {
        // a category added as the catalogue service adds one
        Consumer<AppRun> addBar = run -> {
            Category bar = new Category();
            bar.setName("Bar");
            CategoryService.INSTANCE.CreateCategory(bar);
            run.log("category added through CategoryService: Bar");
        };
        try (SellScreenLogin login = new SellScreenLogin("italy-login", false, addBar)) {
            PosMainPage page = login.page;
            ListAdapter shown = ((ListView) page.findViewById(R.id.pos_categories_list)).getAdapter();
            StringBuilder names = new StringBuilder();
            // the catalogue's database (Room), which the sell screen reads
            try (Cursor c = PosDatabaseAccessor.INSTANCE.getDatabase().getOpenHelper().getReadableDatabase()
                    .query("SELECT category_name FROM category ORDER BY category_name")) {
                assertEquals(c.getCount(), shown.getCount());
                for (int i = 0; c.moveToNext(); i++) {
                    assertEquals(c.getString(0), ((Category) shown.getItem(i)).getName());
                    names.append(i > 0 ? ", " : "").append(c.getString(0));
                }
            }
            assertTrue(names.toString().contains("Bar"));
            login.run.log("sell screen: " + page.getClass().getName() + ", categories: " + names);
        }
    }
}
