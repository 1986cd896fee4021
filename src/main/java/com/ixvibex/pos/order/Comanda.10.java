package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import java.util.ArrayList;

/**
 * Order-entry screen: categories and products on the left page, with the product grid adding items
 * to the current order.
 */
public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

    Operator operator;
    private ComandaNumpad comandaNumpad;

    /**
     * First left page: a category list or grid plus the product grid for the chosen category.
     */
    public class LeftViewPage1 extends LinearLayout {

        ProductList products = null;
        CategoryList categories = null;

        PosGrid productGridView;

        Context ctx;

        /* Left side, categories list */
        private class CategoryAdapter extends ArrayAdapter<Category> {

            private ArrayList<Category> list;
            private int item_layout;
            int textResourceId;
            LayoutInflater vi;

            float fontSize = 0;

            PosList listView;

            public CategoryAdapter(Context context, int item_layout, int textViewResourceId, ArrayList<Category> list, PosList listView) {
                super(context, item_layout, textViewResourceId, list);
                vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.textResourceId = textViewResourceId;
                this.item_layout = item_layout;
                this.list = list;
                this.listView = listView;

                // A stored font size of 0 means "keep the layout size"; secondary text is drawn 2
                // units smaller.
                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0f);
            }

            /**
             * Replaces the backing list and the adapter's contents together so that getView and
             * getCategoryPosition index the same items.
             */
            void setList(ArrayList<Category> list) {
                this.list = list;
                clear();
                for (Category c : list) {
                    add(c);
                }
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                Category category = list.get(position);

                // convertView is ignored and each row is inflated anew, so per-row visibility
                // never needs resetting.
                convertView = vi.inflate(item_layout, null);
                convertView.setTag(category);

                FrameLayout container = (FrameLayout) convertView.findViewById(R.id.item_dept_container);

                TextView view = (TextView) convertView.findViewById(R.id.pos_item_dept_text);
                view.setText(category.getName());
                view.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    view.setTextSize(fontSize);
                }

                // se ha figli mostro l'icona
                if(categories.hasDescendents(category.getId())) {
                    ImageView arrow = (ImageView) convertView.findViewById(R.id.pos_item_category_arrow);
                    if(arrow != null) {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }

                TextView secondary = (TextView) convertView.findViewById(R.id.pos_item_dept_secondary_text);
                String secondary_text = category.getSecondaryName();

                if (Configs.mostra_descrizioni_secondarie) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.category_list_height_double_desc));
                    // The secondary view is made visible before the null check below, so a layout
                    // without it fails here when secondary descriptions are turned on.
                    secondary.setVisibility(View.VISIBLE);

                    if (secondary != null) {
                        if (secondary_text != null && secondary_text.length() > 0) {

                            secondary.setText(secondary_text);
                            secondary.setTypeface(FontUtils.light);

                            if(fontSize > 0) {
                                secondary.setTextSize(fontSize - 2);
                            }

                        } else {
                            secondary.setVisibility(View.GONE);
                        }
                    }

                } else if (secondary != null) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.category_list_height));
                    secondary.setVisibility(View.GONE);
                }

                PosButton btn = (PosButton) convertView.findViewById(R.id.list_btn);
                // The button id holds the row position, which the click handler passes on as the
                // item position.
                btn.setId( position );
                btn.setTag(category);

                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( final View b ) {
                        if (listView.onItemClickListener != null) {
                            listView.onItemClickListener.onItemClick(listView, b, b.getId(), 0);
                        }
                    }
                });

                return convertView;
            }

            /**
             * Linear search by id; returns -1 when the category is not in the current list.
             */
            public int getCategoryPosition(int id)
            {
                int pos = 0;
                for(Category c : list)
                {
                    if(c.getId() == id) {
                        return pos;
                    }
                    pos++;
                }
                return -1;
            }
        }

        /* Right side */
        public class ProductAdapter extends ArrayAdapter<Product> {

            ArrayList<Product> list;
            private Bitmap bitmaps[] = null;
            View view;
            int layoutResourceId;
            int textResourceId;
            int secondaryTextResourceId;
            int imgResourceId;
            private LayoutInflater vi;
            long category;

            private float fontSize = 0;

            int color[];

            public ProductAdapter(Context context, int resource, int textViewResourceId, int secondaryTextViewResourceId, int imgResourceId, ArrayList<Product> list, long category_id) {
                super(context, resource, textViewResourceId, list);
                this.layoutResourceId = resource;
                this.textResourceId = textViewResourceId;
                this.secondaryTextResourceId = secondaryTextViewResourceId;
                this.imgResourceId = imgResourceId;
                this.list = list;
                this.category = category_id;
                // One bitmap slot per product, all starting null; the array is sized once and does
                // not follow later list changes.
                this.bitmaps = new Bitmap[list.size()];

                for (int i = 0; i < bitmaps.length; i++) {
                    bitmaps[i] = null;
                }

                // Uses the enclosing page's ctx, not the constructor argument, so ctx must be set
                // before the adapter is built.
                vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Colors c = new Colors(context);
                color = c.getColorArray();

                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_PRODUCTS, 0f);
            }

            void setView(View v) {
                this.view = v;
            }

            /**
             * Returns -1 when the product id is not in the list.
             */
            public int getProductPosition(long productId)
            {
                int pos = 0;
                for(Product p : list) {
                    if(p.getId() == productId) {
                        return pos;
                    }
                    pos++;
                }

                return -1;
            }

            /**
             * Returns null when the product id is not in the list.
             */
            public Product getProduct(long productId) {
                for(Product p : list) {
                    if(p.getId() == productId) {
                        return p;
                    }
                }

                return null;
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;

                if (convertView == null) {
                    convertView = vi.inflate(layoutResourceId, null);

                    holder = new ViewHolder();

                    holder.name = (TextView) convertView.findViewById(textResourceId);
                    holder.secondaryName = (TextView) convertView.findViewById(secondaryTextResourceId);
                    holder.nameContainer = (View) convertView.findViewById(R.id.pos_grid_item_product_text_container);

                    holder.price = (TextView) convertView.findViewById(R.id.pos_item_product_cost);

                    holder.btn = (PosButton) convertView.findViewById(R.id.grid_btn);
                    // The button is bound to the container view given to setView, which must be
                    // called before the first cell is created.
                    holder.btn.setContainer(view);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // prezzo alla griglia
                if(Configs.mostra_prezzo_prodotti) {
                    if(holder.price != null) {
                        holder.price.setVisibility(View.VISIBLE);
                        float price = 0;
                        // Price list index 5 always shows a zero price in the grid; any other
                        // index reads the product's cost for that list.
                        if (Static.listino_tavoli == 5) {
                            price = 0f;
                        } else {
                            price = (float) ProductExtKt.getProductCost( list.get(position), Static.listino_tavoli);
                            // A zero cost on the selected price list falls back to cost1, so an
                            // unpriced list still shows the base price instead of 0.
                            if (price == 0) {
                                price = list.get(position).getCost1().floatValue();
                            }
                        }
                        holder.price.setText(Utils.formatPrice(price));
                        holder.price.setTypeface(FontUtils.regular);
                    }
                } else {
                    // Unlike the branch above, this does not check holder.price for null, so a
                    // layout without the price view fails here when prices are hidden.
                    holder.price.setVisibility(View.GONE);
                }

                String primary = "";
                String secondary_text = "";

                // A product id of 0 or below leaves both labels empty, so placeholder cells render
                // blank.
                final long productId = products.getId(position);

                if (productId > 0) {
                    primary = products.getName( position);
                    secondary_text = products.getSecondaryName( position);
                }

                holder.name.setText(primary);

                // This looks up the same view as holder.name again, so the typeface ends up
                // applied twice.
                TextView primaryView = (TextView) convertView.findViewById(textResourceId);
                primaryView.setTypeface(FontUtils.light);

                holder.name.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    holder.name.setTextSize(fontSize);

                    if(holder.secondaryName != null) {
                        holder.secondaryName.setTextSize(fontSize - 2);
                    }
                }

                if (Configs.mostra_descrizioni_secondarie) {
                    holder.nameContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height_double_descr));

                    holder.secondaryName.setText(secondary_text);
                    TextView secondaryView = (TextView) convertView.findViewById(secondaryTextResourceId);
                    secondaryView.setTypeface(FontUtils.light);

                    holder.secondaryName.setTypeface(FontUtils.light);

                    convertView.findViewById(secondaryTextResourceId).setVisibility(View.VISIBLE);
                } else {
                    holder.nameContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height));
                    convertView.findViewById(secondaryTextResourceId).setVisibility(View.GONE);
                }

                // The view is measured with no size limits so its natural height, including the
                // minimum height set above, is known before the grid lays it out.
                convertView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                if(holder.icon != null)
                    holder.icon.setVisibility(View.GONE);

                // The button id is reused as the item position; the click listeners read it back
                // as the position.
                holder.btn.setId(position);

                // Selection state comes from the grid, so the highlighted background tracks the
                // checked item on every rebind.
                boolean checked = productGridView.isItemChecked(position);

                if (Configs.mostra_colori_prodotti) {

                    // The colour index must be strictly between 0 and the palette length; 0, null
                    // or an out-of-range value all take the "no colour" branch rather than
                    // indexing the array.
                    if (list.get(position).getColor() != null && list.get(position).getColor() > 0 && list.get(position).getColor() < color.length) {
                        if (checked) {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                        } else {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_void);
                        }

                        // mutate() gives this view its own drawable state, so the multiply filter
                        // does not tint every other item that shares the same background resource.
                        holder.nameContainer.getBackground().mutate().setColorFilter(color[list.get(position).getColor()], PorterDuff.Mode.MULTIPLY);

                        holder.price.setBackgroundResource(0);

                        // Text colour follows the tint darkness so names and prices stay readable:
                        // white on dark colours, black on light ones.
                        if (ColorUtil.isColorDark(color[list.get(position).getColor()])) {
                            // il colore è scuro, metti i caratteri bianchi
                            holder.price.setTextColor(Color.WHITE);
                            holder.name.setTextColor(Color.WHITE);

                        } else {
                            holder.price.setTextColor(Color.BLACK);
                            holder.name.setTextColor(Color.BLACK);
                        }

                    } else { // nessun colore
                        if (checked) {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                        } else {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
                        }
                        // Padding is reset only in the uncoloured case; a recycled view that was
                        // coloured before keeps whatever padding the coloured background left.
                        holder.nameContainer.setPadding(0, 0, 0, 0);
                        holder.price.setBackgroundResource(R.drawable.pos_item_price_top);

                        holder.name.setTextColor(Color.BLACK);
                    }

                } else {
                    if (checked) {
                        holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                    } else {
                        holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
                    }
                }

                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View b) {

                        productGridView.setDrawSelectorOnTop(true);

                        // In demo mode a positive demoLimit blocks adding any product whose
                        // default-size price is above the limit; a limit of 0 or less turns the
                        // check off.
                        if (Configs.demo) {
                            if (Configs.demoLimit > 0) {
                                if (products.getDefaultSizePriceConsideringHappyHour(position, Static.listino_tavoli) > Configs.demoLimit) {
                                    Utils.genericAlert(ctx,
                                            ctx.getString(R.string.eccedenza_limite_demo));
                                    return;
                                }
                            }
                        }

                        int quantity = 1;
                        float manualPrice = 0;
                        // The happy-hour description is filled as a side effect of the price
                        // lookup and later passed to orderAdd.
                        StringBuffer descrTipoPrezzoHhour = new StringBuffer();
                        float manualpriceSelected = products
                                .getDefaultSizePriceConsideringHappyHour(position,
                                        Static.listino_tavoli, descrTipoPrezzoHhour);

                        // Numpad input is parsed only when something was typed; otherwise the item
                        // is added with quantity 1 at the default price.
                        if (comandaNumpad.getInputLength() > 0) {
                            comandaNumpad.parseInput();
                            // When tastierino_prezzo_quantita is 1, the typed number is read as a
                            // quantity, and an amount is rejected when it comes with a multiplier.
                            if (Configs.tastierino_prezzo_quantita == 1) {
                                quantity = comandaNumpad.getN();
                                // Quantities of 200 or more are refused, the numpad is cleared and
                                // nothing is added.
                                if (quantity >= 200) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            ctx);
                                    builder.setTitle(ctx.getString(R.string.number_of_elements_error))
                                            .setIcon(R.drawable.warning_black)
                                            .setNeutralButton(
                                                    ctx.getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                    AlertDialog alert = builder
                                            .create();
                                    alert.show();
                                    comandaNumpad.reset();
                                    return;
                                }

                                if (comandaNumpad.multiply()) { // multiplier exists
                                    if (comandaNumpad.hasAmount()) {
                                        Utils.typingErrorAlert(ctx);
                                        comandaNumpad.reset();
                                        return;
                                    }
                                }

                                // A quantity must be present; input that has no N part counts as a
                                // typing error.
                                if (comandaNumpad.hasN() == false) {
                                    Utils.typingErrorAlert(ctx);
                                    comandaNumpad.reset();
                                    return;
                                }

                                quantity = comandaNumpad.getN();
                            } else {
                                // In price mode a multiplier means "N x amount": N is the quantity
                                // and the optional amount replaces the price.
                                if (comandaNumpad.multiply()) { // multiplier exists
                                    if (!comandaNumpad.hasN()) {
                                        Utils.typingErrorAlert(ctx);
                                        comandaNumpad.reset();
                                        return;
                                    }

                                    // The same 200-item ceiling applies to the multiplier in price
                                    // mode.
                                    if (comandaNumpad.getN() >= 200) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                ctx);
                                        builder.setTitle(ctx.getString(R.string.number_of_elements_error))
                                                .setIcon(R.drawable.warning_black)
                                                .setNeutralButton(
                                                        ctx.getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        AlertDialog alert = builder
                                                .create();
                                        alert.show();
                                        comandaNumpad.reset();
                                        return;

                                    }

                                    quantity = comandaNumpad.getN();

                                    if (comandaNumpad.hasAmount()) {
                                        // Negative amounts become 0.
                                        manualPrice = comandaNumpad.getAmount() > 0 ? comandaNumpad.getAmount() : 0;
                                        // An operator with getCambioPrezzo() == 0 may only confirm
                                        // the price the system already computed; any other value
                                        // is refused.
                                        if (operator.getCambioPrezzo() == 0
                                                && manualPrice != manualpriceSelected) {
                                            Utils.notAuthorizedAlert(ctx);
                                            return;
                                        }
                                        manualpriceSelected = manualPrice;
                                    }
                                } else { // price only
                                    // With no multiplier the typed value is only a price. The
                                    // description buffer is rebuilt so it matches the price that
                                    // is recomputed from the typed amount.
                                    descrTipoPrezzoHhour = new StringBuffer();
                                    // If the typed amount is 0 or less, manualPrice stays 0. For
                                    // an operator allowed to change prices, this sets the item
                                    // price to 0.
                                    if (comandaNumpad.getAmount() > 0) {
                                        manualPrice = products
                                                .getDefaultSizePriceConsideringHappyHour(position,
                                                        Static.listino_tavoli, descrTipoPrezzoHhour,
                                                        comandaNumpad.getAmount().doubleValue());
                                    }

                                    if (operator.getCambioPrezzo() == 0
                                            && manualPrice != manualpriceSelected) {
                                        Utils.notAuthorizedAlert(ctx);
                                        return;
                                    }
                                    // From here on, manualpriceSelected holds the price actually
                                    // used, whether that is the default or the typed one.
                                    manualpriceSelected = manualPrice;
                                }
                            }
                        }

                        Product p = products.plist.get(position);
                        // The product name is echoed on the numpad with a count of 1, whatever
                        // quantity was typed.
                        comandaNumpad.showInputResult(p.getName(), 1);

                        // check if product has sizes
                        int nSizes = ProductList.getSizeQuantityIfExist(p);
                        // A product is added directly when it has a nonzero sale quantity or no
                        // open size. Otherwise products with sizes open the size chooser, and the
                        // rest are added as they are.
                        if (p != null && (p.getQuantitySale().intValue() != 0 || p.getOpenSize().intValue() == 0)) {
                            orderAdd(quantity, p, null, manualpriceSelected,
                                    -1, null, null, descrTipoPrezzoHhour
                                            .toString());
                        } else {
                            if (nSizes > 0) {
                                Product tempProd = ProductList
                                        .getProductById(productId);
                                // The size chooser receives a product looked up again by id, not
                                // the list entry, and is given the parsed quantity.
                                chooseItemSize(tempProd, quantity);
                            } else {
                                orderAdd(quantity, p, null,
                                        manualpriceSelected, -1, null, null,
                                        descrTipoPrezzoHhour.toString());
                            }
                        }

                    }
                });

                holder.btn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // A long press works from the position captured at bind time, so it opens
                        // options for whatever product sat at that slot when the cell was drawn.
                        final Product p = products.plist.get(position);

                        showProductOptions(p, v);
                        return true;
                    }
                });

                return convertView;
            }

            class ViewHolder {
                TextView name;
                ImageView icon;
                TextView secondaryName;
                View nameContainer;
                TextView price;
                PosButton btn;
            }
        }

        /**
         * Category grid adapter. Like the list adapter, it inflates each cell anew and stores the
         * position in the button id.
         */
        private class CategoryGridAdapter extends ArrayAdapter<Category> {

            private ArrayList<Category> list;
            private int item_layout;
            int textResourceId;
            LayoutInflater vi;

            float fontSize = 0;

            PosGrid gridView;

            public CategoryGridAdapter(Context context, int item_layout, int textViewResourceId, ArrayList<Category> list, PosGrid gridView) {
                super(context, item_layout, textViewResourceId, list);
                vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.textResourceId = textViewResourceId;
                this.item_layout = item_layout;
                this.list = list;
                this.gridView = gridView;

                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0f);
            }

            void setList(ArrayList<Category> list) {
                this.list = list;
                clear();
                for (Category c : list) {
                    add(c);
                }
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                Category category = list.get(position);

                convertView = vi.inflate(item_layout, null);
                convertView.setTag(category);
                final View v = convertView;

                String primary = category.getName();

                TextView view = (TextView) convertView.findViewById(textResourceId);
                view.setText(primary);
                view.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    view.setTextSize(fontSize);
                }

                TextView secondary = (TextView) convertView.findViewById(R.id.pos_item_dept_secondary_text);
                String secondary_text = category.getSecondaryName();

                FrameLayout container = (FrameLayout) convertView.findViewById(R.id.pos_grid_item_category_container);

                if (Configs.mostra_descrizioni_secondarie) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height_double_descr));
                    // As in the list adapter, the secondary view is used before its null check.
                    secondary.setVisibility(View.VISIBLE);

                    if (secondary != null) {
                        if (secondary_text != null && secondary_text.length() > 0) {

                            secondary.setText(secondary_text);
                            secondary.setTypeface(FontUtils.light);

                            if(fontSize > 0) {
                                secondary.setTextSize(fontSize - 2);
                            }

                        } else {
                            secondary.setVisibility(View.GONE);
                        }
                    }
                } else {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height));
                    secondary.setVisibility(View.GONE);
                }

                PosButton btn = (PosButton) convertView.findViewById(R.id.grid_btn);
                btn.setId( position );
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( final View b ) {
                        if (gridView.onItemClickListener != null) {
                            // The click passes on the cell view captured at bind time, with the
                            // button id as the position.
                            gridView.onItemClickListener.onItemClick( gridView, v, b.getId(), 0);
                        }
                    }
                });

                btn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick( final View b ) {
                        if (gridView.onItemLongClickListener != null) {
                            // The long click looks up the child at index "position". Child indexes
                            // are relative to the visible cells, so this matches only when the
                            // grid has not scrolled.
                            return gridView.onItemLongClickListener.onItemLongClick(gridView, gridView.getChildAt(b.getId()), b.getId(), 0);
                        }
                        return false;
                    }
                });

                return convertView;
            }

            /**
             * Returns -1 when no category in the current list has this id.
             */
            public int getCategoryPosition(int id)
            {
                int pos = 0;
                for(Category c : list)
                {
                    if(c.getId() == id)
                        return pos;
                    pos++;
                }
                return -1;
            }
        }
    }

    /**
     * Second left page: holds totals, a divider for splitting the bill (1 to 100, starting at 1)
     * and the list of discounts, and receives print callbacks.
     */
    public class LeftViewPage2 extends LinearLayout implements PrintFListener, PrintListener {

        float sum;
        float sumTotal;
        int dividerValue = 1;
        int dividerMin = 1;
        int dividerMax = 100;
        int countMode = 1;
        float abbuono = 0;
        private ArrayList<Float> abbuoni;

        AlertDialog alertDialog;

    }
}
