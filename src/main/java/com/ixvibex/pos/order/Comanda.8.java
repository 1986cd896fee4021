package com.ixvibex.pos.order;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class Comanda extends ActivityWithTableGrid implements
        WharehouseManager.WharehouseQueryListener {

    Operator operator;

    final Comanda my = this;

    CategoryService categoryService;
    int mode;
    int phaseId;

    Conto currentConto;

    private int ordinamentoCategorieDefault;
    private int ordinamentoProdottiDefault;
    private int ordinamentoCategorie;
    private int ordinamentoProdotti;
    private ComandaNumpad comandaNumpad;

    /**
     * Reacts to a price list change: stores the new one and refreshes the product grid.
     */
    public class ListinoOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            // Spinner positions are zero-based and price lists start at 1, so position 0 is price
            // list 1. The change is logged only when the value really differs, but it is stored
            // again every time.
            int listino = pos + 1;
            if (Static.listino_tavoli != listino) {
                logCambioListino(Static.listino_tavoli, listino);
            }
            Static.listino_tavoli = listino;
            ContentValues values = new ContentValues();
            values.put("config_listino_tavoli", Integer.valueOf(Static.listino_tavoli));
            Static.updateDB("config", values, null);
            values.clear();
            // The page may not exist yet, or may not be a LeftViewPage1; failures here are ignored
            // so the price list change still takes effect.
            try {
                LeftViewPage1 page = (LeftViewPage1) leftViewPagerAdapter.views.get(0);
                if (page != null) {
                    page.productAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {}
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * Left pager page holding the category and product grids, the product search
     * and the order keypad.
     */
    public class LeftViewPage1 extends LinearLayout {
        Context ctx;

        PosGrid categoryGridView;
        PosGrid productGridView;
        HorizontalScrollView categoryTreeScollView;
        ProductAdapter productAdapter;
        ProductList products = null;
        CategoryList categories = null;
        LinearLayout categoryTreeLayout;
        LinearLayout categoryTreeLayoutList;
        private Category currentCategory = null;
        private MenuAdapter menuAdapter;
        private ArrayList<Menu> menuList;

        public LeftViewPage1(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
            this.ctx = ctx;
        }

        class OnCategoryTreeClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                Category viewCategory = (v.getTag() instanceof Category) ? ((Category) v
                        .getTag()) : null;
                setCurrentCategory(viewCategory);
            }

        }

        Cursor productSearchCursor;

        void initLeftViewPage1() {
            // Mode 1 shows categories and any other mode shows products, so the toggle button
            // shows the sort order of the grid that is visible.
            updateToggleOrdering(mode == 1? ordinamentoCategorie : ordinamentoProdotti);

            categories = new CategoryList(currentConto.getRoomId(), ordinamentoCategorieDefault, true, true).categoryList;
            products = new ProductList();
            getRepartiList();

            categoryTreeScollView = (HorizontalScrollView) findViewById(R.id.categoryTreeScollView);
            categoryTreeLayout = (LinearLayout) findViewById(R.id.categoryTreeLayout);
            categoryTreeLayoutList = (LinearLayout) findViewById(R.id.categoryTreeLayoutList);
            categoryGridView = (PosGrid) findViewById(R.id.pos_category_grid);

            productGridView = (PosGrid) findViewById(R.id.pos_product_grid);

            // num columns
            int num_columns = productGridView.getNumColumns();
            try {
                num_columns = DBUtils.getConfigsParameterAsInt("config_application", "config_application_comanda_columns");
            } catch (Exception e){}
            productGridView.setNumColumns(num_columns);

            // init category home
            ImageButton categoryHomeButton = (ImageButton) findViewById(R.id.categoryHomeButton);
            // Id 0 on the home button marks the root of the category tree; its tag is not a
            // Category, so a click sets the current category to null.
            categoryHomeButton.setId(0);
            categoryHomeButton.setOnClickListener(new OnCategoryTreeClickListener());

            ((ImageButton) findViewById(R.id.toggle_categories))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // With menus enabled the button cycles through views: mode 2 goes back
                            // to 0, mode 0 goes to 1, and mode 1 goes to 2. Without menus it
                            // switches only between 0 and 1.
                            if(Customization.menu) {
                                if (mode == 2) {
                                    setLeftViewMode(0);
                                } else {
                                    setLeftViewMode(outer().mode != 0? 2 : 1);
                                }
                            } else {
                                setLeftViewMode(outer().mode != 0? 0 : 1);
                            }
                        }
                    });
            ((Button) findViewById(R.id.toggle_ordering))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Sort toggles between 0 and the configured default. If the default is
                            // itself 0, 1 is used instead, so pressing the button always changes
                            // the order.
                            if(mode == 0) {
                                ordinamentoProdotti = (ordinamentoProdotti == 0)?
                                        (ordinamentoProdottiDefault == 0? 1 : ordinamentoProdottiDefault) : 0;
                                updateToggleOrdering(outer().ordinamentoProdotti);
                                if (currentCategory != null) getProducts(currentCategory
                                        .getId());
                            } else if (mode == 1) {
                                ordinamentoCategorie = (ordinamentoCategorie == 0)?
                                        (ordinamentoCategorieDefault == 0? 1 : ordinamentoCategorieDefault) : 0;
                                updateToggleOrdering(outer().ordinamentoCategorie);
                                initCategoryGrid();
                            }
                        }
                    });

            Button comanda_variant = (Button) findViewById(R.id.comanda_variant);
            if (comanda_variant != null) {
                comanda_variant.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The variant button applies to the line most recently added to the order;
                        // nothing happens when the order is empty.
                        ListViewPage listViewPage = (ListViewPage) listViewPagerAdapter.views
                                .get(0);
                        ComandaListAdapter adapter = listViewPage.comandaAdapter;
                        ComandaData comandaData = adapter.cs.lastInsertedData();
                        if(comandaData!=null)
                            listViewPage.setVariant(comandaData , 3);
                    }
                });
            }
            Button comanda_coperti = (Button) findViewById(R.id.comanda_coperti);
            if (comanda_coperti != null) {
                Coperto coperto = new Coperto();
                if (!coperto.enabled) {
                    comanda_coperti.setVisibility(View.GONE);
                } else {
                    comanda_coperti.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askCoverCharge();
                        }
                    });
                }
            }

            ImageButton comanda_tastiera = (ImageButton) findViewById(R.id.comanda_tastiera);
            if (comanda_tastiera != null) {
                comanda_tastiera.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideKeypad();
                    }
                });
            }

            ListViewPage listViewPage = (ListViewPage) ((ListViewPagerAdapter) listViewPager.getAdapter()).views.get(0);
            ComandaListAdapter adapter = listViewPage.comandaAdapter;
            // The phase is taken from the order list, so that list's page must already exist
            // before this page is set up.
            phaseId = adapter.cs.getLastPhaseSentAlsoPartially();
            final SQLiteDatabase db = dataBase;
            Cursor cfg = db.query("config",	 new String[]{"config_listino_tavoli", "config_flat_pricelist"}, null, null, null, null, null);
            // Price list 5 is only allowed when config_flat_pricelist is set; otherwise it falls
            // back to 1. An empty config table also gives price list 1.
            if (cfg.moveToFirst()) {
                Static.listino_tavoli = cfg.getInt(0);
                if(cfg.getInt(cfg.getColumnIndex("config_flat_pricelist")) == 0 &&
                        Static.listino_tavoli == 5) {
                    Static.listino_tavoli = 1;
                }
            } else {
                Static.listino_tavoli = 1;
            }
            cfg.close();
            s3 = (Spinner) findViewById(R.id.spinner_listino);
            if (s3 != null) {
                if(operator.getCambioListino() == 0) {
                        s3.setVisibility(View.GONE);
                }else {
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                            my, R.layout.white_spinner_layout, listiniList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTypeface(FontUtils.light);
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTypeface(FontUtils.light);
                            return v;
                        }
                    };
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
                    s3.setAdapter(spinnerAdapter);
                    // The spinner is zero-based and price lists are one-based, so price list 3
                    // selects position 2. This must run before the listener is attached, or the
                    // initial selection would be handled as a change.
                    s3.setSelection(Static.listino_tavoli - 1);
                    s3.setOnItemSelectedListener(new ListinoOnItemSelectedListener());
                }
            }

            Button comanda_search_item = (Button) findViewById(R.id.comanda_search_item);
            if (comanda_search_item != null) {
                comanda_search_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView(true);
                    }
                });
                ImageButton search_close = (ImageButton) findViewById(R.id.search_view_close);
                if (search_close != null) {
                    search_close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSearchView(false);
                        }
                    });
                }
            }

            boolean isRoomCategories = false;
            Cursor roomCategory = Static.dataBase.rawQuery("select c._id cid, * from  room_category r " +
                    "left join category c on r.room_category_category_id = c._id " +
                    "where  r.room_category_room_id = " + currentConto.getRoomId(), null);
            // A room with at least one room_category row limits the product search to its linked
            // categories; a room with none searches every category.
            if(roomCategory != null && roomCategory.getCount() > 0) {
                isRoomCategories = true;
            }
            // Keyed by category_index, so when two inactive categories share an index only the
            // last id read is kept and rewritten.
            HashMap<Integer, Long> disabledCategoryMap = new HashMap<>();
            if (isRoomCategories) {
                while(roomCategory.moveToNext()) {
                    int active = roomCategory.getInt(roomCategory.getColumnIndex("category_active"));
                    if(active == 0) {
                        int categoryIndex = roomCategory.getInt(roomCategory.getColumnIndex("category_index"));
                        Long id = roomCategory.getLong(roomCategory.getColumnIndex("cid"));
                        disabledCategoryMap.put(categoryIndex, id);
                    }
                }
            }

            if (roomCategory != null) roomCategory.close();

            // point room links of inactive categories to an active category with the same index
            if (disabledCategoryMap.size() > 0) {
                for (Integer categoryIndex : disabledCategoryMap.keySet()) {
                    Long id = disabledCategoryMap.get(categoryIndex);

                    StringBuilder sb = new StringBuilder("update ");
                    sb.append("room_category").append(" ");
                    sb.append("set ").append("room_category_category_id").append("= ");
                    sb.append("( select  case  when count(*) = 0 then ").append(id).append(" else ");
                    sb.append("(select _id from ").append("category").append(" ");
                    sb.append("where ").append("category_active").append("= 1 ");
                    sb.append("and ").append("category_index").append("=").append(categoryIndex).append(" limit 1) ");
                    sb.append(" end  from ").append("category").append(" ");
                    sb.append("where ").append("category_active").append("= 1 ");
                    sb.append("and ").append("category_index").append("=").append(categoryIndex);
                    sb.append(" ) where ").append("room_category_category_id").append("=").append(id);
                    // rawQuery only compiles the statement; stepping it with moveToFirst is what
                    // makes SQLite run the UPDATE.
                    Cursor foo1 = Static.dataBase.rawQuery(sb.toString(), null);
                    foo1.moveToFirst();
                    foo1.close();
                }
            }

            final String[] searchProductFrom =  new String[] {"p._id _id",
                    "product_name",
                    "product_category", "product_code"};

            // With room links the chain is room_category inner join category_ left join product_,
            // and the room match sits in the ON clause. Without them it is category_ left join
            // product_.
            StringBuilder searchProductTable = new StringBuilder();
            searchProductTable.append(isRoomCategories? "room_category" + " r inner join " : "");
                    searchProductTable.append("category_").append(" c ").
                    append("left join ").append("product_").append(" p ").
                    append(" ON ").
                    append(isRoomCategories? " r.room_category_category_id = c._id AND " : "").
                    append(" c.").append("_id").
                    append(" = p.").append("product_category");

            // Only products and categories that are both enabled and active, with a non-zero
            // product_category, can be found by search.
            StringBuilder queryConditions = new StringBuilder();
            queryConditions.append("product_enabled=1").append(" AND ")
                    .append("product_category").append("!=0 AND ")
                    .append("category_enabled").append("!=0 AND ")
                    .append("product_active").append("=1 AND ")
                    .append("category_active").append("=1")
                    .append(isRoomCategories? " AND room_category_room_id = " + currentConto.getRoomId() : "");


            searchProductAdapter = new TextSearchAdapter(ctx,
                    productSearchCursor,
                    searchProductFrom,
                    searchProductTable.toString(),
                    "product_name", queryConditions.toString(),
                    new String[] {"_id", "product_name",
                            "product_category", "product_code" });

            searchView = (AutoCompleteTextView) findViewById(R.id.autocomplete_search);
            searchView.setAdapter(searchProductAdapter);
            searchView.setTypeface(FontUtils.condensed);
            // A threshold of 1 starts suggestions from the first character typed.
            searchView.setThreshold(1); // will start working from first
            // character
            searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The cursor comes from the search adapter, so the clicked position points at
                    // the row that is currently shown.
                    productSearchCursor = outer().searchProductAdapter
                            .returnCursor();
                    productSearchCursor.moveToPosition(position);
                    final long categoryId = productSearchCursor
                            .getInt(productSearchCursor.getColumnIndex("product_category"));
                    final long productId = productSearchCursor.getInt(productSearchCursor
                            .getColumnIndex("_id"));

                    long code = productSearchCursor.getLong(productSearchCursor
                            .getColumnIndex("product_code"));

                    comandaNumpad.suggestPartialCodeInput(code);
                    Category category = categoryService.GetCategory(categoryId);
                    // A visible category opens its grid and selects the product. A hidden one
                    // skips the grid and, if the setting allows it, adds the product looked up by
                    // id.
                    if (category.getVisible() != null && category.getVisible() == 1) {
                        setCurrentCategory(category);
                        final int pos = productAdapter
                                .getProductPosition(productId);
                        // The item is checked both before and after the mode change. The scroll is
                        // posted so it runs after the grid has laid out.
                        productGridView.setItemChecked(pos, true);
                        setLeftViewMode(0);
                        productGridView.setItemChecked(pos, true);
                        productGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                productGridView.setSelection(pos);
                            }
                        });
                        // Adding the product after a search is enabled by default, when the
                        // preference is 1.
                        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                                PosPreferences.PREF_INSERT_AFTER_SEARCH, 1) == 1) {
                            insertComandaItem(productAdapter.getProduct(productId));
                        }
                    } else {
                        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                                PosPreferences.PREF_INSERT_AFTER_SEARCH, 1) == 1) {
                            Product p = ProductList.getProductById(productId);
                            insertComandaItem(p);
                        }
                    }
                    showSearchView(false);
                }
            });

            // comanda keypad
            View keypad_layout = (View)findViewById(R.id.comanda_keypad_layout);
            comandaNumpad = (ComandaNumpad) findViewById(R.id.comanda_numpad);
            // The keypad is hidden by default. It is set up only when shown, so comandaNumpad has
            // no PLU listener while it stays hidden.
            if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE,
                    PosPreferences.PREF_SHOW_COMANDA_KEYPAD, 0) == 0){
                keypad_layout.setVisibility(View.GONE);
            } else {
                keypad_layout.setVisibility(View.VISIBLE);
                initComandaKeypad();
            }


            menuList = getMenuList();
            menuAdapter = new MenuAdapter(ctx, R.layout.dept_list_item_no_image, R.id.item_name, menuList);
            ListView menuListView = (ListView) findViewById(R.id.menu_list);
            menuListView.setAdapter(menuAdapter);

        }


        /**
         * Builds the menus that are not deleted. Each menu_tags row stores its group at
         * menu_tags_position, so the positions must be in the range 0 to count-1.
         */
        private ArrayList<Menu> getMenuList() {
            ArrayList<Menu> menuList = new ArrayList<>();
            String selectMenu = "SELECT * FROM menu WHERE menu_deleted = 0";
            Cursor cursor = Static.dataBase.rawQuery(selectMenu, null);
            if(cursor.moveToFirst()) {
                do {
                    Menu menu = new Menu();
                    menu.menuId = cursor.getString(cursor.getColumnIndex("_id"));
                    menu.menuName = cursor.getString(cursor.getColumnIndex("menu_name"));
                    menu.menuPrice1 = cursor.getFloat(cursor.getColumnIndex("menu_price_1"));
                    menu.menuPrice2 = cursor.getFloat(cursor.getColumnIndex("menu_price_2"));
                    menu.menuPrice3 = cursor.getFloat(cursor.getColumnIndex("menu_price_3"));
                    menu.menuPrice4 = cursor.getFloat(cursor.getColumnIndex("menu_price_4"));
                    menu.menuVat = cursor.getInt(cursor.getColumnIndex("menu_vat"));
                    // The menu id is put into the SQL text in single quotes.
                    String selectTags = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = '"+menu.menuId +"'";
                    Cursor tagCursor = Static.dataBase.rawQuery(selectTags, null);
                    if (tagCursor.moveToFirst()) {
                        menu.productGroups = new int[tagCursor.getCount()][];
                        menu.optionalGroups = new boolean[tagCursor.getCount()];
                        do {
                            int position = tagCursor.getInt(tagCursor.getColumnIndex("menu_tags_position"));
                            int[] categories = Utils.getTagListFromTextField(
                                    tagCursor.getString(tagCursor.getColumnIndex("menu_tags_tag_id")));
                            menu.productGroups[position] = categories;
                            menu.optionalGroups[position] = (tagCursor.getInt(tagCursor
                                    .getColumnIndex("menu_tags_optional")) == 1);
                        } while(tagCursor.moveToNext());
                    }
                    tagCursor.close();
                    menuList.add(menu);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return menuList;
        }



        /**
         * A product with no sale quantity but with sizes opens the size picker only when it has
         * open size. If it has sizes but no open size, nothing is added. Any other product is
         * added with quantity 1.
         */
        private void insertComandaItem(Product product) {

            if (product == null) return;

            int sizeQuantityIfExist = ProductList.getSizeQuantityIfExist(product);

            if (product.getQuantitySale() == 0 && sizeQuantityIfExist != 0) {
                if (sizeQuantityIfExist > 0 && product.getOpenSize() == 1) {
                    chooseItemSize(product, 1);
                }
            } else {
                outer().orderAdd(1, product, null);
            }

        }

        private void initComandaKeypad() {

            comandaNumpad.reset();

            comandaNumpad.setOnPLUKey(new ComandaNumpad.OnPLUKey() {
                @Override
                public void finalizePLUInput(int quantity, long plu, ArrayList<Integer> sumVariant, ArrayList<Integer> clearVariant) {

                    ArrayList<Variant> variants = new ArrayList<>();
                    for (int i = 0; i < sumVariant.size(); i++) {
                        Variant v = VariantList.getVariantByCode(sumVariant.get(i));
                        if (v != null) {
                            v.setType(1);
                            variants.add(v);
                        }
                    }
                    for (int i = 0; i < clearVariant.size(); i++) {
                        Variant v = VariantList.getVariantByCode(clearVariant.get(i));
                        if (v != null) {
                            v.setType(0);
                            variants.add(v);
                        }
                    }

                    Product p = ProductList.getProductByPLU((int) plu);
                    int sizeQuantityIfExist = ProductList.getSizeQuantityIfExist(p);

                    // A PLU product with a sale quantity, or without open size, is added directly.
                    // One with sizes and open size opens the picker for the typed quantity.
                    if (p != null && (p.getQuantitySale() != 0 || p.getOpenSize() == 0)) {
                            outer().orderAdd(quantity, p, variants);
                    } else if (sizeQuantityIfExist > 0 &&
                            p.getOpenSize() == 1) {
                        chooseItemSize(p, quantity);
                    } else {
                        outer().orderAdd(quantity, p, variants);
                    }

                    // The product name is echoed on the keypad display.
                    comandaNumpad.showInputResult(p.getName(), 2);
                }
            });
        }

        /**
         * Both opening and closing hide the soft keyboard and clear the typed text.
         */
        private void showSearchView(boolean show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.setText("");

            View searchViewLayout = findViewById(R.id.search_view);
            if(searchViewLayout != null)
                searchViewLayout.setVisibility(show? View.VISIBLE : View.GONE);
        }
    }


    SmoothViewPager listViewPager;
    ListViewPagerAdapter listViewPagerAdapter;
    SQLiteDatabase dataBase;
    ArrayList<String> listiniList;
    Spinner s3;
    AutoCompleteTextView searchView;
    TextSearchAdapter searchProductAdapter;
}
