/*
 * Renders rows for a category list, shown either in a vertical PosList or in a HorizontalListView,
 * with the owner supplying data through CategoryAdapterCallBacks. Those callbacks provide the
 * current category, the category tree, the colour table, the layout mode and the Walle8T style
 * flag. Each row is filled with the category name, an optional secondary name, a child arrow, a
 * colour, and either a VAT label or an image. In layout mode 0 the row's button forwards clicks to
 * the list's own item listeners, using the row position stored as the view id. setList replaces
 * the contents, and getCategoryPosition maps a category id back to a row.
 */
package com.ixvibex.pos.frontend.posmainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.frontend.walle8t.OnProductAddItemListener;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.components.HorizontalListView;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Category;
import com.ixvibex.pos.utils.taxutils.TaxUtils;

import java.util.ArrayList;

public class CategoryAdapter extends ArrayAdapter<Category> {

    /**
     * Layout resource inflated for every row; the same value is also passed to the base adapter.
     */
    private final int item_layout;
    /**
     * Rows are read from this list by position rather than from the base adapter's storage, and
     * setList keeps both in step.
     */
    private ArrayList<Category> list;
    LayoutInflater inflater;

    /**
     * Text size for the row labels; a value of 0 or less, which is the preference default, leaves
     * the layout's own size.
     */
    float fontSize;
    /**
     * Only one of listView and horizontalListView is assigned, depending on which constructor ran;
     * row clicks are forwarded through listView.
     */
    PosList listView;
    HorizontalListView horizontalListView;
    Context ctx;

    public OnProductAddItemListener onProductAddItemListener;
    public void setOnItemLongClickListener(OnProductAddItemListener onItemLongClickListener) {
        onProductAddItemListener = onItemLongClickListener;
    }
    CategoryAdapterCallBacks callBacks;

    /**
     * Sets up the adapter for a vertical PosList; the font size is read once from preferences here
     * and can be changed later with setFontSize.
     */
    public CategoryAdapter(Context context, int list_item, int should_be_zero, ArrayList<Category> islst, PosList listView, CategoryAdapterCallBacks callBacks) {
        super(context, list_item, should_be_zero, islst);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        item_layout = list_item;
        list = islst;
        this.listView = listView;
        fontSize = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0);
        ctx = context;
        this.callBacks = callBacks;
    }

    /**
     * Same setup as the other constructor, but for a horizontal list.
     */
    public CategoryAdapter(Context context, int list_item, int should_be_zero, ArrayList<Category> islst, HorizontalListView horizontalListView, CategoryAdapterCallBacks callBacks) {
        super(context, list_item, should_be_zero, islst);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        item_layout = list_item;
        list = islst;
        this.horizontalListView = horizontalListView;
        fontSize = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0);
        ctx = context;
        this.callBacks = callBacks;
    }

    public void setList(ArrayList<Category> islst) {

        list = islst;
        // The copy is taken before clear() because islst may be the same list object the base
        // adapter holds, in which case clear() would empty it and nothing would be re-added.
        ArrayList<Category> items = new ArrayList<>(islst);
        clear();
        for (Category item : items)
            add(item);

        notifyDataSetChanged();
    }

    public void setFontSize(float size) {
        fontSize = size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Category category = list.get(position);
        // A new view is inflated on every call and convertView is ignored, so ids and listeners
        // set below never carry over from a recycled row.
        convertView = inflater.inflate(item_layout, null);
        convertView.setTag(category);

        // The selected state is set only when a current category exists; with none, the view keeps
        // the layout's default.
        if(callBacks.getCurrentCategory() != null) {
            convertView.setSelected(callBacks.getCurrentCategory().equals(category));
        }
        long id = list.get(position).getId();
        // A null default colour becomes 0, which below means no colour: a grey swatch in the
        // Walle8T style and no background tint otherwise.
        int defaultColor = list.get(position).getDefaultColor() != null ? list.get(position).getDefaultColor() : 0;
        TextView tv;
        String res = list.get(position).getName();
        tv = convertView.findViewById(R.id.pos_item_dept_text);
        tv.setText(res);
        if (fontSize > 0) {
            tv.setTextSize(fontSize);
        }
        // The arrow image is optional in the layout and is shown only for categories that have
        // children.
        if(callBacks.getCategories().hasDescendents(id))
        {
            ImageView image= convertView.findViewById(R.id.pos_item_category_arrow);
            if(image!=null)
                image.setVisibility(View.VISIBLE);
        }

        if(callBacks.getIsWalle8T()) {
            int color = defaultColor;

            View categoryColorView = convertView.findViewById(R.id.category_color);
            int[] categoryColors = CategoryList.getCategoryColors(categoryColorView.getContext());
            // mutate() gives this row its own drawable state, so the colour filter does not change
            // other views that share the same background drawable.
            GradientDrawable gradientDrawable = (GradientDrawable) categoryColorView.getBackground();
            // Colour 0 paints the swatch light grey; any other value is an index into the category
            // colour array, so 3 picks categoryColors[3].
            if (color == 0) {
                gradientDrawable.mutate().setColorFilter((categoryColorView.getContext().getResources().getColor(R.color.lightest_grey)), PorterDuff.Mode.SRC_ATOP);
            } else
                gradientDrawable.mutate().setColorFilter(categoryColors[color], PorterDuff.Mode.SRC_ATOP);

            TextView vatText = convertView.findViewById(R.id.category_vat);
            VatItem vatItem = CategoryList.getFrontendVat(id);

            ImageView imageView = convertView.findViewById(R.id.category_color);
            TextView textView = convertView.findViewById(R.id.tvPlus);
            // The swatch is looked up again as an ImageView; both it and the plus text open this
            // category's products, but listeners are attached only when the swatch exists.
            if(imageView != null){
                imageView.setOnClickListener(v -> showProductCategory(position));
                textView.setOnClickListener(v -> showProductCategory(position));
            }

            // VAT-free categories show a localized description instead of a percentage.
            if(vatItem.vatFree){
                vatText.setText(TaxUtils.getVATFreeDescription(vatText.getContext()));
            }
            else{
                vatText.setText(Utils.formatPercent(vatItem.vatValue));
            }
        }
        TextView tv_secondary;
        String res_secondary = list.get(position).getSecondaryName();
        View main;
        tv_secondary = convertView.findViewById(R.id.pos_item_dept_secondary_text);
        main = convertView.findViewById(R.id.item_dept_container);

        // Secondary names and row heights are handled only when category images are off.
        if (!Static.Configs.mostra_immagini_categorie) {
            if (Static.Configs.mostra_descrizioni_secondarie) {
                int dimensionPixelSize = ctx.getResources().getDimensionPixelSize(R.dimen.category_list_height_double_desc);
                main.setMinimumHeight(dimensionPixelSize);

                tv_secondary.setVisibility(View.VISIBLE);
                // A null or empty secondary name hides the text again, although the taller row
                // height is already set. The secondary label is 2 smaller than the main one, so 16
                // when fontSize is 18.
                if (res_secondary != null && res_secondary.length() > 0) {
                    tv_secondary.setText(res_secondary);
                    if (fontSize > 0) {
                        tv_secondary.setTextSize(fontSize - 2);
                    }
                } else {
                    tv_secondary.setVisibility(View.GONE);
                }
            } else {
                int dimensionPixelSize = ctx.getResources().getDimensionPixelSize(R.dimen.category_list_height);
                main.setMinimumHeight(dimensionPixelSize);

                tv_secondary.setVisibility(View.GONE);
            }
        }
        // Images or background colours are applied only in layout mode 0 and only for positive
        // ids.
        if (callBacks.getLayoutFrontend() == 0 && id > 0) {
            if (Static.Configs.mostra_immagini_categorie) {
                ImageView image = convertView.findViewById(R.id.pos_item_dept_img);
                if (image != null) {
                    // The bitmap is scaled to the image view's layout width; a missing path or a
                    // failed load falls back to the placeholder.
                    Bitmap icon = list.get(position).getImgUrl() != null ? Utils.loadAndRescaleBitmapFile(list.get(position).getImgUrl(), image.getLayoutParams().width) : null;
                    if (icon != null) {
                        image.setImageBitmap(icon);
                    } else {
                        image.setImageResource(R.drawable.placeholder);
                    }
                }
            } else {
                // Here defaultColor indexes the callbacks' colour array, and 0 means no tint.
                if (defaultColor > 0 && Static.Configs.mostra_colori_prodotti) {
                    main.setBackgroundColor(callBacks.getColors()[defaultColor]);

                    LinearLayout layout = convertView.findViewById(R.id.item_dept_layout);
                    if(layout != null) {
                        layout.setBackgroundResource(R.drawable.pos_item_shape_with_color_style2);
                    }
                }
            }
        }

        // In layout mode 0 the row's button handles clicks itself and forwards them to the list's
        // listeners.
        if(callBacks.getLayoutFrontend() == 0) {

            View button;
            // In the Walle8T style the PosButton is hidden and the whole clCategory container acts
            // as the button.
            if (callBacks.getIsWalle8T()) {
                PosButton btn = convertView.findViewById(R.id.list_btn);
                btn.setVisibility(View.GONE);
                button = convertView.findViewById(R.id.clCategory);
            } else {
                button = convertView.findViewById(R.id.list_btn);
            }

            // the view id carries the item position for the list callbacks
            button.setId(position);
            // The child view is found by subtracting the first visible position from the stored
            // position, so row 12 with row 10 first visible is child 2. The id argument passed to
            // the listener is always 0.
            button.setOnClickListener(v -> {
                if (listView.onItemClickListener != null) {
                    AdapterView.OnItemClickListener onItemClickListener = listView.onItemClickListener;
                    onItemClickListener.onItemClick(listView,
                            listView.getChildAt(v.getId() - listView.getFirstVisiblePosition()),
                            v.getId(), 0);
                }
            });
            button.setOnLongClickListener(v -> {
                if (listView.onItemLongClickListener != null) {
                    AdapterView.OnItemLongClickListener onItemLongClickListener = listView.onItemLongClickListener;
                    return onItemLongClickListener
                            .onItemLongClick(listView,
                                    listView.getChildAt(v.getId() - listView.getFirstVisiblePosition()),
                                    v.getId(), 0L);
                }
                // Without a long-click listener the event is not consumed.
                return false;
            });
        }

        FontUtils.setCustomFont(convertView);
        return convertView;

    }

    /**
     * On the WallE platform this indexes the full category list, and otherwise the filtered list,
     * so the position has to match the list the adapter was filled from. If that list is null,
     * nothing happens.
     */
    private void showProductCategory(int position) {
        Category category;
        if(Platform.isWallE()){
            if(callBacks.getCategories() != null) {
                category = callBacks.getCategories().clist.get(position);
                callBacks.showProducts(category);
            }
        }
        else{
            if(callBacks.getFilteredCategories() != null) {
                category = callBacks.getFilteredCategories().clist.get(position);
                callBacks.showProducts(category);
            }
        }
    }

    /**
     * Linear search that returns the first row whose category id matches, or -1 when none does,
     * which includes an empty list.
     */
    public int getCategoryPosition(long id) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId() == id)
                return i;
        }
        return -1;
    }

    /**
     * Data and actions the rows need beyond those shared with other adapters: the colour table,
     * the full and filtered category trees, the Walle8T style flag, and the action that shows a
     * category's products.
     */
    public interface CategoryAdapterCallBacks extends MutualAdapterCallbacks {
        int[] getColors();

        CategoryList getCategories();

        CategoryList getFilteredCategories();

        boolean getIsWalle8T();

        void showProducts(Category category);
    }
}
