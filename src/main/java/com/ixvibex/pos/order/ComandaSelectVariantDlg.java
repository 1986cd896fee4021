/*
 * Shows a dialog where the operator builds the variant list for the first of the given order
 * lines. Tapping a grid cell adds, subtracts or toggles a variant depending on the active mode,
 * and the result accumulates in a POSBillItemVariantList that callers read through getVariantList.
 * The mode buttons, the ordering radio group and the search box each rebuild the grid adapter
 * through updateVariantGrid or updateFilteredVariantGrid. The VariantList is refilled from storage
 * only when the product allows open variants or actionId is 3. The fields add and remove carry one
 * tap's count from toggleVariant into addItemVariant or removeItemVariant, which reset them to 0.
 */
package com.ixvibex.pos.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;

import java.util.ArrayList;

public class ComandaSelectVariantDlg extends Dialog {

    Context ctx;
    Product productSelected;
    Category categorySelected;
    private GridView variantGrid;
    private ImageButton selectPlusVariantsButton;
    private ImageButton selectMinusVariantsButton;
    private ImageButton selectModifyVariantsButton;
    private Button applyVariantsButton;
    private EditText searchView;
    /**
     * When actionId is 3 the variant list is refilled on every refresh even if the product does
     * not allow open variants.
     */
    int actionId = 0;

    /**
     * Set by getComandaData from config_comanda. When true, addItemVariant appends a new entry
     * instead of merging the count into an existing entry with the same id.
     */
    private boolean isSeparateVariants;

    POSBillItemVariantList itemVariantList;

    // variant modes: 0 = minus, 1 = plus, 2 = selectable
    private int variant_mode = 1;
    // variant ordering: 0 = by name, 3 = by color
    private int orderVariant = 1;
    /**
     * Variants currently shown in the grid. Grid positions index straight into it, so
     * toggleVariant and the adapter read ids, costs and types by the same position.
     */
    VariantList variants;
    /**
     * Search text passed to populateFilteredProduct. It stays empty until the user types.
     */
    private String textFilter = "";
    
    long categoryId;
    long productId;
    /**
     * Only the first id is read, to populate itemVariantList, so the list must not be empty or the
     * constructor throws IndexOutOfBoundsException.
     */
    ArrayList<Long> comandaIds;

    /**
     * Pending plus count. addItemVariant multiplies the unit cost by it and sets it back to 0.
     */
    private int add = 0;
    /**
     * Pending minus count that removeItemVariant subtracts from the stored quantity before setting
     * it back to 0.
     */
    private int remove = 0;
    /**
     * Variant type last requested through updateVariantGrid. The item-click and filter paths reuse
     * it, so they refresh the same type.
     */
    private int variant_type_selected = 1;

    /**
     * Builds the whole dialog in place. R.layout.select_variant must contain every view id looked
     * up here, because each findViewById result is used directly.
     */
    public ComandaSelectVariantDlg(Context context, ArrayList<Long> ids, long categoryId, long productId, int actionId) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        ctx = context;
        this.categoryId = categoryId;
        this.comandaIds = ids;
        this.productId = productId;
        this.actionId = actionId;
        
        // productSelected is read on every grid refresh (getOpenVariant), so productId must
        // resolve to a product.
        productSelected = ProductList.getProductById(productId);
        categorySelected = CategoryList.getCategoryById(categoryId);

        setContentView(R.layout.select_variant);
        setCancelable(true);
        
        FontUtils.setCustomFont(findViewById(R.id.select_variant_root));

        itemVariantList = new POSBillItemVariantList();
        // Loads the variants already attached to the first order line, so the grid can show their
        // markers and counts from the start.
        itemVariantList.populate(ids.get(0));

        findViewById(R.id.select_variant_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        applyVariantsButton = (Button) findViewById(R.id.select_variant_save);
        applyVariantsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel() fires any registered OnCancelListener before dismissing, while the
                // close button's dismiss() does not, so listeners can tell apply from close.
                cancel();
            }
        });

        selectPlusVariantsButton = (ImageButton) findViewById(R.id.select_variant_filter_plus);
        selectPlusVariantsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Plus and minus both list variants of type 1. Only the mode differs, and
                // toggleVariant uses it to decide whether a tap adds or subtracts.
                updateVariantGrid(1);
                setVariantMode(1);
            }
        });

        selectMinusVariantsButton = (ImageButton) findViewById(R.id.select_variant_filter_minus);
        selectMinusVariantsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                updateVariantGrid(1);
                setVariantMode(0);
            }
        });

        selectModifyVariantsButton = (ImageButton) findViewById(R.id.select_variant_filter_modify);
        selectModifyVariantsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Selectable mode lists type 2 variants, which toggle on and off instead of
                // counting.
                updateVariantGrid(2);
                setVariantMode(2);
            }
        });

        variantGrid = (GridView) findViewById(R.id.select_variant_grid);
        variantGrid.setDrawSelectorOnTop(true);

        variantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index,
                                    long id) {

                // The toggle runs first, and the grid is then rebuilt so every cell redraws its
                // marker and count from the updated itemVariantList.
                toggleVariant(index, view);
                updateVariantGrid(variant_type_selected);
            }
        });

        // Stored ordering code from the config table. Any value other than 0 checks the color
        // radio button.
        orderVariant = DBUtils.getConfigsParameterAsInt("config", "config_ordine_varianti");

        variants = new VariantList();

        final RadioGroup group = (RadioGroup) findViewById(R.id.variant_order_group);
        if(orderVariant == 0)
            group.check(R.id.radio_alphabetic);
        else if(orderVariant == 3)
            group.check(R.id.radio_color);
        else
            group.check(R.id.radio_color);
        // A checked id other than the two known buttons maps to ordering code 2.
        group.setOnCheckedChangeListener((radioGroup, id) -> {
            if(id == R.id.radio_alphabetic)
                orderVariant = 0;
            else if(id == R.id.radio_color)
                orderVariant = 3;
            else
                orderVariant = 2;

            // Refreshes with the current type and search text without changing
            // variant_type_selected.
            updateFilteredVariantGrid();
        });

        // Starts in plus mode when type 1 variants exist, otherwise in selectable mode when type 2
        // variants exist. If neither exists, variant_mode keeps its initial value 1,
        // variant_type_selected is left at 2, and the button icons are not set.
        if(updateVariantGrid(1) == 0) {
            if(updateVariantGrid(2) > 0) {
                setVariantMode(2);
            }
        }
        else {
            setVariantMode(1);
        }

        itemVariantList = new POSBillItemVariantList();
        itemVariantList.populate(ids.get(0));
        
        initSearch();
        // isSeparateVariants is read only when a later tap adds a variant, so loading it last is
        // sufficient.
        getComandaData();
    }

    /**
     * Reads only the first row of config_comanda, where a value of 1 means separate variants. With
     * no rows the flag keeps its default of false.
     */
    private void getComandaData() {
        Cursor cursor = Static.dataBase.query("config_comanda", new String[] { "config_comanda_variant_separate" }, null, null, null, null, null);
        if (cursor.moveToFirst()) {
            isSeparateVariants = cursor.getInt(cursor.getColumnIndex("config_comanda_variant_separate")) == 1;
        }
        cursor.close();
    }

    private void initSearch()
    {
        searchView = (EditText) findViewById(R.id.variante_ricerca);
        searchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-queries the variants and installs a new adapter with the new
                // filter.
                textFilter = s.toString();
                updateFilteredVariantGrid();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * Same as updateVariantGrid but keeps the current variant_type_selected. Returns the number of
     * variants listed.
     */
    int updateFilteredVariantGrid()
    {
        if(productSelected.getOpenVariant().intValue() == 1 || actionId == 3) {
            variants.populateFilteredProduct(productId, variant_type_selected, orderVariant, textFilter);
        }

        VariantAdapter adapter = new VariantAdapter(ctx,R.layout.pos_variant_grid_item, R.id.pos_item_variant_text, R.id.pos_item_variant_secondary_text, itemVariantList, variants.getVlist());
        variantGrid.setAdapter(adapter);
        return variants.size();
    }

    /**
     * Records the type, repopulates variants when allowed and installs a fresh adapter. The
     * returned count lets the constructor choose the starting mode.
     */
    int updateVariantGrid(int type)
    {
        variant_type_selected = type;

        if(productSelected.getOpenVariant().intValue() == 1 || actionId == 3) {
            variants.populateFilteredProduct(productId, type, orderVariant, textFilter);
        }

        VariantAdapter adapter = new VariantAdapter(ctx,R.layout.pos_variant_grid_item, R.id.pos_item_variant_text, R.id.pos_item_variant_secondary_text, itemVariantList, variants.getVlist());
        variantGrid.setAdapter(adapter);
        return variants.size();
    }

    public int getNumOfVariants() {
        // Returns 0 when variants has not been created.
        return variants != null ? variants.size() : 0;
    }



    /**
     * Applies one tap on grid position index according to variant_mode and updates that cell's
     * marker directly. The caller then rebuilds the grid, which redraws all markers from
     * itemVariantList.
     */
    protected void toggleVariant(int index, View v) {
        ImageView variantSelectionImage = (ImageView) v.findViewById(R.id.selected_variant_marker);

        // se trovo una variante uguale la rimuovo
        final int variantIdIndex = itemVariantList.indexOf((int) variants.getId(index));

        if (add < 0 && remove < 0 && !Configs.varianti_cumulative) {
            itemVariantList.remove(variantIdIndex);
            variantSelectionImage.setVisibility(View.GONE);
        } else {
            // The cost is taken from slot Static.listino_tavoli - 1 of the variant's cost array,
            // so the price list number is 1-based (for example, listino_tavoli 2 reads index 1).
            // Minus mode reads the minus cost array instead.
            float variantCost = (variants.getCostPlus(index))[Static.listino_tavoli - 1];
            if (variant_mode == 0) {
                variantCost = (variants.getCostMinus(index))[Static.listino_tavoli - 1];
            }
            
            // Selectable mode adds the variant with quantity 1 when it is absent (index -1) and
            // removes it when it is present.
            if(variant_mode == 2) {
            	variantSelectionImage.setImageResource(R.drawable.small_check);
            	if (variantIdIndex == -1) {
            		itemVariantList.addItem((int) variants.getId(index), variants.getDescription(index), variantCost, variant_mode, 1);
                    variantSelectionImage.setVisibility(View.VISIBLE);
                } else {
                	itemVariantList.remove(variantIdIndex);
            		variantSelectionImage.setVisibility(View.GONE);
                }
            }
            
            // Minus mode counts one removal. removeItemVariant then either lowers an existing
            // entry or records a new minus entry.
            if (variant_mode == 0) {
            	variantSelectionImage.setImageResource(R.drawable.small_minus);
            	remove++;
                removeItemVariant(variantIdIndex, variantCost, index);
                variantSelectionImage.setVisibility(View.VISIBLE);
            } else if (variant_mode == 1) {
            	variantSelectionImage.setImageResource(R.drawable.small_plus);
                // In plus mode, tapping a variant already stored as a minus entry (type 0) goes
                // through the removal path and lowers or removes that entry instead of adding a
                // plus.
                if(itemVariantList.size() > 0 && variantIdIndex != -1 && itemVariantList.getType(variantIdIndex) == 0) {
                    remove++;
                    removeItemVariant(variantIdIndex, variantCost, index);
                }
                else {
                    add++;
                    addItemVariant(variantCost, index);
                }
            }
        }

        // The apply button shows when any variant is stored or a removal is pending, and in minus
        // mode it always shows.
        if (itemVariantList.size() > 0 || remove > 0) {
            applyVariantsButton.setVisibility(View.VISIBLE);
        } else {
            if (variant_mode == 0) {
                applyVariantsButton.setVisibility(View.VISIBLE);
            } else {
                applyVariantsButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lowers the stored quantity of the tapped variant by remove. The loop keeps the position and
     * quantity of the last matching entry. For example, quantity 3 costing 6.0 with remove 1
     * becomes quantity 2 costing 6.0 / 3 * 2 = 4.0. If remove reaches the quantity, the entry at
     * ind is deleted. With no match, a new entry with quantity 1 is added in the current mode at
     * the given cost.
     */
    private void removeItemVariant(int ind, float cost, int index) {
        int uguali = 0;
        int num_uguali = 0;
        int quantity_uguali = 0;
        for (int i = 0; i < itemVariantList.size(); i++) {
            if (variants.getId(index) == itemVariantList.getId(i)) {
                uguali++;
                quantity_uguali = itemVariantList.getQuantity(i);
                num_uguali = i;
            }
        }
        if (uguali > 0) {
            //la aggiorno eliminandole quantita in meno
            if (remove < quantity_uguali) {
                int new_quantity = quantity_uguali - remove;
                itemVariantList.get(num_uguali).setVariantQuantity(new_quantity);
                itemVariantList.get(num_uguali).setVariantCost(itemVariantList.get(num_uguali).getVariantCost() / quantity_uguali * new_quantity);
            }
            //altrimenti la elimino del tutto
            else {
                itemVariantList.remove(ind);
            }
            // The counter is reset after every tap, whether or not a match was found.
            remove = 0;
        }
        else {
            if (remove >= quantity_uguali) {
                itemVariantList.addItem((int) variants.getId(index), variants.getDescription(index), cost, variant_mode, 1);
            }
            remove = 0;
        }
    }

    /**
     * Adds add units of the tapped variant. With an empty list or separate variants, the units
     * become a new entry costing cost * add. Otherwise the last entry with the same id gets its
     * quantity raised.
     */
    private void addItemVariant(float cost, int index){
        if(itemVariantList.size() == 0 || isSeparateVariants) {
            //allora la inserisco per intero
            itemVariantList.addItem((int) variants.getId(index), variants.getDescription(index), cost*add, variant_mode, add);
            add = 0;
        }
        else {
            int uguali = 0;
            int num_uguali = 0;
            for (int i = 0; i < itemVariantList.size(); i++) {
                if(variants.getId(index) == itemVariantList.getId(i)) {
                    uguali++;
                    num_uguali = i;
                }
            }
            if(uguali > 0) {
                //variante preesistente
                int new_quantity = add + itemVariantList.get(num_uguali).getVariantQuantity();
                itemVariantList.get(num_uguali).setVariantQuantity(new_quantity);
                // The cost is recomputed as new quantity times the current unit cost, for example
                // quantity 2 plus add 1 at 1.5 gives quantity 3 costing 4.5.
                itemVariantList.get(num_uguali).setVariantCost(new_quantity*cost);
            }
            else {
                //se non esistono simili
                itemVariantList.addItem((int)variants.getId(index), variants.getDescription(index), cost*add, variant_mode, add);
            }
            add = 0;
        }
    }


    public void showDlg() {
        this.show();
    }

    /**
     * Stores the mode and shows the matching button with the blue icon and the other two with
     * white icons. Any mode outside 0 to 2 changes only the field.
     */
    void setVariantMode(int mode) {
        variant_mode = mode;
        switch (variant_mode){
            case 0:
                selectPlusVariantsButton.setImageResource(R.drawable.add_circle_white);
                selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_blue);
                selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_white);
                break;
            case 1:
                selectPlusVariantsButton.setImageResource(R.drawable.add_circle_blue);
                selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_white);
                selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_white);
                break;
            case 2:
                selectPlusVariantsButton.setImageResource(R.drawable.add_circle_white);
                selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_white);
                selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_blue);
                break;

        }
    }

    /**
     * Returns the field itself, so callers see the list as changed by any later taps.
     */
    public POSBillItemVariantList getVariantList() {
        return itemVariantList;
    }

    public void setHeader(String txtName){
        ((TextView)findViewById(R.id.variantItemName)).setText(txtName);
    }
    /**
     * Renders each variant cell from vlist and adds a count and marker taken from itemVariantList.
     * Ids and types come from the outer variants at the same position, so the two must line up.
     */
    private class VariantAdapter extends ArrayAdapter<Variant> {

        private ArrayList<Variant> vlist;
        private int[] colors;
        private int itemLayout;
        private int textId;
        private int secondaryTextId;
        private POSBillItemVariantList itemVariantList;

        public VariantAdapter(Context context, int type, int xml_id_1, int xml_id_2, POSBillItemVariantList itemVariantList, ArrayList<Variant> vlist_) {
            super(context, type, xml_id_1, vlist_);
            itemLayout = type;
            textId = xml_id_1;
            secondaryTextId = xml_id_2;
            this.vlist = vlist_;
            // The color palette is loaded for each new adapter, that is, on every grid refresh.
            colors = CategoryList.getCategoryColors(context);
            this.itemVariantList = itemVariantList;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every cell and convertView is ignored, which is why the
            // ViewHolder lint warning is suppressed.
            View v = ((LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(itemLayout, null);
            String text = vlist.get(pos).getName();
            TextView tv = (TextView) v.findViewById(textId);
            tv.setText(text);
            tv.setTypeface(FontUtils.regular);
            // The secondary label is hidden when its text is null or empty. When the setting is
            // off, the view is left as inflated.
            if(Configs.mostra_descrizioni_secondarie) {
                String secondaryText = vlist.get(pos).getSecondaryName();
                TextView stv = (TextView) v.findViewById(secondaryTextId);
                if(secondaryText != null && secondaryText.length() > 0) {
                    stv.setVisibility(View.VISIBLE);
                    stv.setText(secondaryText);
                    stv.setTypeface(FontUtils.regular);
                }
                else stv.setVisibility(View.GONE);
            }

            ImageView variantSelectionImage = (ImageView) v.findViewById(R.id.selected_variant_marker);
            variantSelectionImage.setVisibility(View.GONE);

            TextView tvc = (TextView) v.findViewById(R.id.pos_item_variant_color);
            GradientDrawable gd = (GradientDrawable) tvc.getBackground();
            // A null color falls back to palette index 0.
            int idColor = vlist.get(pos).getColor() == null? 0 : vlist.get(pos).getColor();
            Utils.setColorTextView(gd, idColor, colors);

            TextView tvq = (TextView) v.findViewById(R.id.pos_item_variant_quantity);

            int num_uguali = 0;
            int quantity_uguali = 0;
            int quantity_view = 0;
            if (variants.getVariantType(pos) != 2) {
                // For each matching entry, the label becomes the stored quantity when it is above
                // 1, otherwise the number of matches seen so far. Two entries of quantity 1 show
                // +2, and one entry of quantity 3 shows +3.
                for (int i = 0; i < itemVariantList.size(); i++) {
                    if(variants.getId(pos) == itemVariantList.getId(i)) {
                        num_uguali++;
                        quantity_uguali = itemVariantList.getQuantity(i);
                        if(quantity_uguali > 1) {
                            quantity_view = quantity_uguali;
                        } else {
                            quantity_view = num_uguali;
                        }
                    }
                }
                if (num_uguali > 0) {
                    //variante preesistente
                    if (quantity_view == 1 && vlist.get(pos).getType() == 0) {
                        tvq.setText("");
                    } else {
                        tvq.setText("+" + quantity_view);
                    }
                } else {
                    //se non esistono simili
                    tvq.setText("");
                }
            } else {
                tvq.setText("");//nella selezionabile non compare alcun numero
            }

            // The marker icon follows the type of the entry that indexOf finds: 2 shows a check, 0
            // a minus and 1 a plus.
            int indexIn = itemVariantList.indexOf((int) variants.getId(pos));
            if (indexIn != -1) {
            	int type = itemVariantList.getType(indexIn);
            	if(type == 2) {
            		variantSelectionImage.setImageResource(R.drawable.small_check);
            	} else if(type == 0) {
            		variantSelectionImage.setImageResource(R.drawable.small_minus);
            	} else if(type == 1) {
            		variantSelectionImage.setImageResource(R.drawable.small_plus);
            	}
                variantSelectionImage.setVisibility(View.VISIBLE);
            }

            return v;
        }
    }
}
