package com.ixvibex.pos.order;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;
import java.util.ArrayList;
import java.util.List;

/**
 * Order-entry screen. Left pager pages pick categories, products or menus, and the list page shows
 * the items already ordered. It also receives warehouse query callbacks.
 */
public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

    /**
     * Product ids that have already shown the daily-stock-exceeded alert. A product stays here
     * until a later increase for it passes the stock check, so the alert appears once per
     * shortage.
     */
    List<Long> dialogAlreadyShownForMissingDailyStockProductIds;

    private ArrayList<WSRoomConfig> roomList;
    Conto currentConto;
    int mode;
    private int ordinamentoCategorie;
    private int ordinamentoProdotti;
    DailyStockManager dailyStockManager;

    int operatorId;
    Operator operator;

    public class ListViewPage extends LinearLayout {
        ExpandableListView comandaList;
        Context ctx;
        int comandaMode;
        boolean aggregateMenu = false;

        /**
         * Asks for a sold measure (weight or volume) for an existing line. The title uses
         * data.item.saleMeasure as an index into the sale_measures array, so that value must lie
         * inside the array bounds.
         */
        void changeItemMeasureSale(final ComandaData data) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, 0);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // A dismissed or invalid dialog changes nothing. Zero is accepted here, unlike
                    // for prices. Only negative values are rejected.
                    if (numericInputDialog.isValid()) {
                        float measure_sale = numericInputDialog.getFloatValue();
                        if (measure_sale < 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else {
                            setMeasureQuantity(data, measure_sale);
                            updateList(false);
                        }
                    }
                }
            });
            Resources res = ctx.getResources();
            String items[] = res.getStringArray(R.array.sale_measures);
            numericInputDialog.show();
            numericInputDialog.setTitle((data.item.descr + "\r\n") + Comanda.this.getString(R.string.insert_quantity) + " " + items[data.item.saleMeasure]);
        }

        /**
         * Variant of the measure dialog for a product just added under the given comanda ids. When
         * showVariants is set, the variant chooser opens after the dialog closes, even if the
         * quantity was cancelled or rejected.
         */
        void changeItemMeasureSale(final Product product, final ArrayList<Long> comandaIds, final int measure, final boolean showVariants) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, 0);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (numericInputDialog.isValid()) {
                        float measure_sale = numericInputDialog.getFloatValue();
                        if (measure_sale < 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else {
                            setMeasureQuantity(comandaIds, measure, measure_sale);
                            updateList(false);
                        }
                    }
                    if (showVariants) {
                        List<Variant> vars = VariantService.INSTANCE.GetVariantsFromProduct(product.getId());
                        // Both branches open the same chooser with the last argument 0. The
                        // chooser therefore appears when the product has any variant of type 1 or
                        // type 2.
                        if (CountVariantsPerType(vars, 1) > 0)
                            setVariant(product.getName(), comandaIds, product.getCategory(), product.getId(), 0);
                        else if (CountVariantsPerType(vars, 2) > 0)
                            setVariant(product.getName(), comandaIds, product.getCategory(), product.getId(), 0);
                    }
                }
            });
            Resources res = ctx.getResources();
            String items[] = res.getStringArray(R.array.sale_measures);
            numericInputDialog.show();
            numericInputDialog.setTitle((product.getName() + "\r\n") + Comanda.this.getString(R.string.insert_quantity) + " " + items[measure]);
        }


        /**
         * Price override for a line. The keypad mode comes from Configs.modo_tastierini_numerici,
         * and the value is read to match that mode.
         */
        void changeItemPrice(final ComandaData data) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (numericInputDialog.isValid()) {
                        float cost;
                        if (Configs.modo_tastierini_numerici == 1) {
                            // integer keypad: the value is entered in units of the smallest decimal
                            cost = (float) ((numericInputDialog.getIntValue()) / (Math.pow(10, Configs.numero_decimali)));
                        } else {
                            cost = numericInputDialog.getFloatValue();
                        }
                        // Zero and negative prices are rejected. In demo mode, a positive
                        // demoLimit also caps the price. Nothing is stored or logged unless every
                        // check passes.
                        if (cost <= 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else if (Configs.demo && Configs.demoLimit > 0 && cost > Configs.demoLimit) {
                            Utils.genericAlert(ctx, ctx.getString(R.string.eccedenza_limite_demo));
                        } else {
                            setPrice(data, cost);
                            // The log is written after the price is set, with the new value.
                            logCambioPrezzo(data, cost);
                            updateList(false);
                        }
                    }
                }
            });
            numericInputDialog.show();
        }

        /**
         * Quantity edit for a line. Decreases on sent items need delete permission. Increases on
         * items with daily stock are checked against the remaining stock.
         */
        void changeItemQuantity(final ComandaData data) {
           NumericInputDialog depositAmount = new NumericInputDialog(ctx, 1);
            depositAmount.setInitialIntValue(data.quantity);
            depositAmount.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    int qta = depositAmount.getIntValue();
                    int oldQta = data.quantity;
                    int difference = qta - oldQta;
                    // cover items use the configured maximum number of covers
                    int maxCoversNumber = data.item.type == 14 ? PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "max_cover_number", 200) : 200;
                    // A stored value of 0 would reject every quantity, so 0 falls back to 200.
                    if (maxCoversNumber == 0) maxCoversNumber = 200;
                    if (depositAmount.isValid() && qta >= 0 && qta < maxCoversNumber) {
                        // Lowering an already-sent line needs getEliminazioneArticoli() to be
                        // nonzero. Raising it is always allowed here.
                        if (data.item.sent && ((oldQta > qta) && (operator.getEliminazioneArticoli() == 0))) {
                            Utils.notAuthorizedAlert(ctx);
                            return;
                        }
                        // Only increases use stock. For example, going from 3 to 5 asks for 2 more
                        // units. Decreases and unchanged values skip the check.
                        if(difference > 0 && canManageDailyStock(data.item)){
                            boolean canUpdateDailyStock = dailyStockManager.canUpdateDailyStock(data.item.productId, difference);
                            if(canUpdateDailyStock) {
                                changeItemQuantityHandle(qta, oldQta);
                                // A successful increase clears the product from the shown-alert
                                // list, so a future shortage alerts again.
                                dialogAlreadyShownForMissingDailyStockProductIds.remove(data.item.productId);
                            } else {
                                // When stock is insufficient the quantity is left unchanged, and
                                // the alert is shown only once per product.
                                if(!dialogAlreadyShownForMissingDailyStockProductIds.contains(data.item.productId)){
                                    showDailyStockExceededAlert(data.item.productId);
                                    dialogAlreadyShownForMissingDailyStockProductIds.add(data.item.productId);
                                }
                            }
                        } else {
                            changeItemQuantityHandle(qta, oldQta);
                        }
                    } else {
                        Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                    }
                }

                // Applies the new quantity. With manageStorni on, a decrease to 0 deletes the line
                // as a reversal, and a smaller decrease updates the line without a quantity-change
                // log entry. Daily stock is then adjusted by the old-to-new difference.
                private void changeItemQuantityHandle(int qta, int oldQta) {
                    if(Customization.manageStorni == true && oldQta > qta){
                        if (qta == 0) {
                            deleteComandaItem(data, data.quantity, 1);
                            // Removing a cover line other than "pro capite" also triggers
                            // updateContoNPersone, which is empty in this class.
                            if(data.item.type == 14 && !data.item.descr.equals("pro capite"))
                             updateContoNPersone();
                        }
                        else{
                            setQuantity(data, qta);
                        }
                    } else {
                        setQuantity(data, qta);
                        logCambioQuantita(data, oldQta, qta);
                    }
                    updateList(false);
                    if (canManageDailyStock(data.item)) {
                        updateDailyStockQuantity(data.item.productId, oldQta, qta);
                    }
                }
            });
            depositAmount.show();
        }

        private void logCambioPrezzo(ComandaData data, float price) {
            LogEntry entry = LogEntry.createEntry();
            entry.event = LogEntry.LogEvent.EVENT_CHANGE_PRICE;
            entry.operatorId = operator.getId();
            //use room name if multiple room available
            String tavolo = currentConto.getTableDescription();
            // The room name is appended only when more than one room is configured, so table names
            // stay unambiguous in the log.
            if(roomList.size() > 1)
                tavolo += " (" + currentConto.getRoomDescription() + ")";
            entry.tavolo = tavolo;
            entry.description = ctx.getString(R.string.change_cost)+" "+
                    data.item.descr+" "+
                    Utils.formatPrice(price);
            new POSLog(entry, 1);
        }

        public void setAggregateMenu(boolean b) {
            aggregateMenu = b;
        }

        void updateContoNPersone(){
        }

        public class ComandaListAdapter extends ComandaAdapter {

            /**
             * Stores the mode on the enclosing page and loads the phases. The second flag is true
             * when a split-bill count list exists.
             */
            public ComandaListAdapter(int mode) {
                super();
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null);
            }

            /**
             * Selects the item with the highest comandaId, which is taken as the most recently
             * added one. An empty list selects group 0, child 0.
             */
            void scrollToLastInTime(ExpandableListView list) {
                long comandaIdMax = 0;
                int group_pos = 0, child_pos = 0;
                for (int i = 0; i < cs.size(); i++) {
                    ComandaPhase cp = cs.get(i);
                    for (int j = 0; j < cp.comandaItem.size(); j++) {
                        ComandaData data = cp.comandaItem.get(j);
                        if (data.item.comandaId > comandaIdMax) {
                            comandaIdMax = data.item.comandaId;
                            group_pos = i;
                            child_pos = j;
                        }
                    }
                }
                list.setSelectedChild(group_pos, child_pos, true);
            }

            /**
             * Mode 2 also recalculates the bill, passing true.
             */
            void requery(int mode) {
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null);
                if (comandaMode == 2) {
                    calculateBill(true);
                }
            }

            void requery(int mode, boolean aggregateMenu) {
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null, aggregateMenu);
                if (comandaMode == 2) {
                    calculateBill(true);
                }
            }

            /**
             * The item-oriented reload always recalculates the bill, whatever the mode.
             */
            void requery(int mode, boolean aggregateMenu, boolean forItem) {
                comandaMode = mode;
                cs.requeryForItem(mode, getSeparedCountList()!=null, aggregateMenu);
                calculateBill();
            }
        }
    }

    /**
     * Two fixed pages, created once and reused. Pages are added to the ViewPager on instantiation
     * and removed on destroy. No state is saved.
     */
    class LeftViewPagerAdapter extends PagerAdapter {
        ArrayList<LinearLayout> views = new ArrayList<LinearLayout>();

        public LeftViewPagerAdapter(Context ctx) {
            views.add(new LeftViewPage1(ctx));
            views.add(new LeftViewPage2(ctx));
        }

        @Override
        public void destroyItem(View view, int position, Object arg2) {
            ((ViewPager) view).removeView((LinearLayout) arg2);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            View v = views.get(position);
            ((ViewPager) view).addView(v);
            return v;
        }

        @Override
        public void finishUpdate(View v) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object itself is the key returned by instantiateItem, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader cl) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View v) {
        }
    }

    public class LeftViewPage1 extends LinearLayout {
        Context ctx;

        LinearLayout categoryTreeLayout;
        HorizontalScrollView categoryTreeScollView;
        LinearLayout categoryTreeLayoutList;

        ProductList products = null;
        CategoryList categories = null; // categories data source
        CategoryList orderedCategories = null;  // categories data ordered
        CategoryList filteredCategories = null; // categories data filtered by father category

        PosGrid categoryGridView;
        PosGrid productGridView;

        ProductAdapter productAdapter;
        CategoryAdapter categoryAdapter;

        PosList repartiListView;
        Cursor productSearchCursor;

        private PosGrid menuGridView;
        private MenuAdapter menuAdapter;
        private ArrayList<Menu> menuList;
        private ArrayList<Menu> chosenMenuList;

        private long currentFatherIdCategory = 0;
        private Category currentCategory = null;

        /**
         * initLeftViewPage1 must run before setLeftViewMode, because the mode switch uses the
         * views and data it prepares.
         */
        public LeftViewPage1(Context ct) {
            super(ct);
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            ctx = ct;
            LayoutInflater li = (LayoutInflater) ctx.getSystemService(inflater);
            li.inflate(R.layout.comanda_left_1, this);
            FontUtils.setCustomFont(findViewById(R.id.comanda_left1_layout));
            initLeftViewPage1();
            setLeftViewMode(mode);
        }

        /**
         * Writes the outer activity's mode. Mode 0 shows products, 1 shows categories, and 2 shows
         * menus. Other values change only the stored mode. The PLU layout is hidden in every mode.
         */
        public void setLeftViewMode(int mode) {
            Comanda.this.mode = mode;
            ImageButton img = (ImageButton) findViewById(R.id.toggle_categories);
            final LinearLayout productGridLayout = (LinearLayout) findViewById(R.id.pos_product_grid_layout);
            final LinearLayout categoryGridLayout = (LinearLayout) findViewById(R.id.pos_category_grid_layout);
            final LinearLayout pluSelectionLayout = (LinearLayout) findViewById(R.id.plu_selection_layout);
            final LinearLayout menuSelectionLayout = (LinearLayout) findViewById(R.id.pos_menu_layout);
            if (mode == 1) {
                // Categories and products keep separate ordering settings, and the toggle reflects
                // the one in view.
                updateToggleOrdering(ordinamentoCategorie);
                img.setImageResource(R.drawable.mix_sel_reparti_white);
                productGridLayout.setVisibility(View.GONE);
                pluSelectionLayout.setVisibility(View.GONE);
                categoryGridLayout.setVisibility(View.VISIBLE);
                menuSelectionLayout.setVisibility(View.GONE);
                initCategoryGrid();
            } else if (mode == 0) {
                updateToggleOrdering(ordinamentoProdotti);
                img.setImageResource(R.drawable.sel_reparti_white);
                productGridLayout.setVisibility(View.VISIBLE);
                categoryGridLayout.setVisibility(View.GONE);
                pluSelectionLayout.setVisibility(View.GONE);
                menuSelectionLayout.setVisibility(View.GONE);
            } else if (mode == 2) {
                img.setImageResource(R.drawable.listino_main_1);
                productGridLayout.setVisibility(View.GONE);
                categoryGridLayout.setVisibility(View.GONE);
                menuSelectionLayout.setVisibility(View.VISIBLE);
                pluSelectionLayout.setVisibility(View.GONE);
                initMenuGrid();
            }
        }

        private void initMenuGrid() {
            // The menu grid lists the menus already chosen on the current bill, not the whole menu
            // catalogue.
            chosenMenuList = Menu.getMenuListFromConto((int) currentConto.contoId);
            menuGridView = (PosGrid) findViewById(R.id.menu_grid);
            menuGridView.setFocusable(false);
            MenuGridAdapter menuGridAdapter = new MenuGridAdapter(ctx, R.layout.grid_item_menu_no_image, R.id.grid_item_menu_text, chosenMenuList);
            menuGridView.setAdapter(menuGridAdapter);
        }

        /**
         * Ordering 0 shows the "on" drawable. Any other value shows "off".
         */
        void updateToggleOrdering(int ordinamento) {
            Button button = (Button) findViewById(R.id.toggle_ordering);
            if (ordinamento == 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.on));
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.off));
            }
        }
    }
}
