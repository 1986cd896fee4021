/*
 * Exercises the Room catalogue database through its DAOs on Robolectric's SQLite. Most tests use a
 * fresh in-memory instance that setUp builds and tearDown closes, so no rows carry over between
 * tests. Two tests build named file databases instead. One checks that Room reopens a file it
 * created itself. The other checks that Room refuses a file holding a table it did not create.
 * Small factories at the end build Product and Vat rows with only the fields that the queries
 * filter on.
 */
package com.lorlarix.ats.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import com.lorlarix.ats.persistence.models.Barcode;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.persistence.models.Vat;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import models.ProductWithVariants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The catalogue database (PosDatabase on Room) on Robolectric's SQLite, through its generated
 * implementation and DAOs.
 */
@RunWith(RobolectricTestRunner.class)
public class PosDatabaseTest {

    private Context context;
    private PosDatabase db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Room refuses DAO calls on the main thread unless this is set, and Robolectric runs the
        // test on that thread.
        db = Room.inMemoryDatabaseBuilder(context, PosDatabase.class).allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    @Test
    public void theSchemaItCreatesPassesItsOwnValidationOnReopen() {
        // One row is written and the database is closed, so the second builder opens an existing
        // file and validates it instead of creating it.
        PosDatabase onFile = Room.databaseBuilder(context, PosDatabase.class, "catalogue-test.db").allowMainThreadQueries().build();
        onFile.vatDAO().insert(vat(1, 22));
        onFile.close();

        PosDatabase reopened = Room.databaseBuilder(context, PosDatabase.class, "catalogue-test.db").allowMainThreadQueries().build();
        try {
            assertEquals(1, reopened.vatDAO().getAll().size());
        } finally {
            reopened.close();
        }
    }

    @Test
    public void anExistingTableOfAnotherShapeStopsTheOpen() {
        File file = context.getDatabasePath("legacy-test.db");
        file.getParentFile().mkdirs();
        // A customer table is created outside Room, with columns unlike the Customer entity, and a
        // version is set by hand. Room therefore meets a populated file that its own schema does
        // not describe.
        SQLiteDatabase legacy = SQLiteDatabase.openOrCreateDatabase(file, null);
        legacy.execSQL("CREATE TABLE customer (_id INTEGER PRIMARY KEY AUTOINCREMENT, customer_name TEXT)");
        legacy.setVersion(770);
        legacy.close();

        PosDatabase onLegacy = Room.databaseBuilder(context, PosDatabase.class, "legacy-test.db").allowMainThreadQueries().build();
        try {
            // Room opens the file only on first use, so this first DAO call runs the validation,
            // and the exception is expected here rather than at build().
            onLegacy.vatDAO().getAll();
            fail("a table that does not match the schema must not open");
        } catch (IllegalStateException expected) {
            // The message must name the customer table together with its entity class, which tells
            // the schema mismatch apart from any other failure to open.
            assertTrue(expected.getMessage(), expected.getMessage().contains("customer(com.lorlarix.ats.persistence.models.Customer)"));
        } finally {
            onLegacy.close();
        }
    }

    @Test
    public void theLoginFindsTheOperatorByItsPin() {
        Operator cashier = new Operator();
        cashier.setName("Cassa 1");
        cashier.setCode("1234");
        db.operatorDAO().insert(cashier);

        // The lookup matches the code given to setCode, and an unknown code yields null instead of
        // an exception.
        Operator found = db.operatorDAO().getByOperatorCode("1234");
        assertNotNull(found);
        assertEquals("Cassa 1", found.getName());
        assertNull(db.operatorDAO().getByOperatorCode("9999"));
    }

    @Test
    public void theCatalogueListsTheActiveProductsOfACategoryAndFindsThemByBarcode() {
        Category drinks = new Category();
        drinks.setName("Bevande");
        long drinksId = db.categoryDAO().insert(drinks);

        // There are three products: active in drinks, inactive in drinks, and active under
        // drinksId + 1, a category id that was never inserted.
        long cola = db.productDAO().insert(product("Cola", drinksId, 1));
        db.productDAO().insert(product("Aranciata", drinksId, 0));
        db.productDAO().insert(product("Pizza", drinksId + 1, 1));

        // getAllActive filters on both category and active flag, so only Cola is returned, while
        // getByCategory ignores the flag and returns both drinks.
        List<Product> active = db.productDAO().getAllActive(drinksId, "product_name");
        assertEquals(1, active.size());
        assertEquals("Cola", active.get(0).getName());
        assertEquals(2, db.productDAO().getByCategory(drinksId).size());

        Barcode barcode = new Barcode();
        barcode.setProductId(cola);
        barcode.setCode("8001234567890");
        db.barcodeDAO().insertAll(Collections.singletonList(barcode));
        // The product is reached through the barcode row that points to its local id.
        assertEquals("Cola", db.productDAO().getActiveAndEnabledByCode("8001234567890").getName());
        assertEquals(Collections.singletonList("8001234567890"), db.barcodeDAO().getByProductId(cola));
    }

    @Test
    public void aProductComesWithTheVariantsLinkedToIt() {
        long cola = db.productDAO().insert(product("Cola", 1, 1));
        Variant ice = new Variant();
        ice.setName("Ghiaccio");
        long iceId = db.variantDAO().insert(ice);
        // This unlinked variant makes sure the relation returns only the variants joined through
        // insertVariantProduct.
        db.variantDAO().insert(new Variant());
        db.variantDAO().insertVariantProduct(iceId, cola);

        ProductWithVariants withVariants = db.productDAO().getWithVariants(cola);
        assertEquals("Cola", withVariants.getProduct().getName());
        assertEquals(1, withVariants.getVariants().size());
        assertEquals("Ghiaccio", withVariants.getVariants().get(0).getName());
    }

    @Test
    public void activatingByRemoteIdsSetsTheGivenFlagOnTheListedProductsOnly() {
        Product listed = product("Cola", 1, 0);
        listed.setRemoteId(10);
        long listedId = db.productDAO().insert(listed);
        Product other = product("Pizza", 1, 0);
        other.setRemoteId(11);
        long otherId = db.productDAO().insert(other);

        // Remote ids are passed as strings, and only the product with remote id 10 is switched to
        // 1, while the one with remote id 11 keeps 0.
        db.productDAO().setActiveByIdList(Collections.singletonList("10"), 1);

        assertEquals(Integer.valueOf(1), db.productDAO().get(listedId).getActive());
        assertEquals(Integer.valueOf(0), db.productDAO().get(otherId).getActive());
        // This query takes local ids, and both are listed, so the count of 1 shows that it also
        // filters on the active flag.
        assertEquals(1, db.productDAO().getAllActiveFromMenuList("product_name", Arrays.asList((int) listedId, (int) otherId)).size());
    }

    @Test
    public void theSmartMenuCategoriesAreThoseOfTheProductsInTheSmartMenu() {
        Category drinks = new Category();
        drinks.setName("Bevande");
        long drinksId = db.categoryDAO().insert(drinks);
        Category pizzas = new Category();
        pizzas.setName("Pizze");
        long pizzasId = db.categoryDAO().insert(pizzas);
        long cola = db.productDAO().insert(product("Cola", drinksId, 1));
        db.productDAO().insert(product("Margherita", pizzasId, 1));
        // the smart menu page stores the chosen products as the app does
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO smartmenu VALUES (?)", new Object[]{cola});

        // The categories are derived from the products in smartmenu, so only Cola's category
        // returns, and Pizze stays out although its product is active.
        List<Category> smartMenu = db.categoryDAO().getSmartMenuCategories();
        assertEquals(1, smartMenu.size());
        assertEquals("Bevande", smartMenu.get(0).getName());
    }

    @Test
    public void aVatIsFoundByItsGroupIndexAndByRate() {
        db.vatDAO().insert(vat(1, 22));
        db.vatDAO().insert(vat(2, 10));

        assertEquals(Integer.valueOf(10), db.vatDAO().getByVatGroupIndex(2).getValue());
        assertNull(db.vatDAO().getByVatGroupIndex(3));
        // The list [4, 22] gives 1 though rate 4 is not stored, and [4] alone gives 0, so one
        // stored rate in the list is enough.
        assertEquals(1, db.vatDAO().checkAllVatValueExists(Arrays.asList(4, 22)));
        assertEquals(0, db.vatDAO().checkAllVatValueExists(Collections.singletonList(4)));
    }

    private static Product product(String name, long category, int active) {
        Product product = new Product();
        product.setName(name);
        // Ids come back from insert as long and are narrowed here to the int category field.
        product.setCategory((int) category);
        product.setActive(active);
        return product;
    }

    private static Vat vat(int index, int value) {
        Vat vat = new Vat();
        vat.setIndex(index);
        vat.setValue(value);
        return vat;
    }
}
