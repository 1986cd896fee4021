/*
 * Shows a non-cancelable dialog where the user picks variants for one product, editing the
 * supplied POSBillItemVariantList in place and handing it to the registered listener on apply. The
 * grid is filled from VariantList using the current filter type, sort order and search text. Any
 * change of filter button, sort radio or search text rebuilds the adapter. Each tap goes through
 * toggleVariant, which, by the active mode, toggles a selection entry, counts one addition through
 * addItemVariant, or counts one removal through removeItemVariant. After a tap the grid is rebuilt
 * and scrolled back to the tapped cell, while the add and remove counters carry the tap from
 * toggleVariant into those helpers, which reset them to zero.
 */
package com.ixvibex.pos.frontend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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

/**
 * Only the constructor wires the views and listeners; showDlg must be called afterwards to display
 * the dialog.
 */
public class SelectVariantDlg extends Dialog
{
	Context ctx;
	long categoryId = 0;
	long productId = 0;
	/**
	 * actionId 3 lets the grid be populated even when the product's open-variant flag is not 1.
	 */
	int actionId = 0;
	private Button applyVariantsButton;
	private ImageButton selectPlusVariantsButton;
	private ImageButton selectMinusVariantsButton;
	private ImageButton selectModifyVariantsButton;
	private GridView variantGrid;
	private int variant_mode = 1;//1 = ADDITION, 0 = REMOVE, 2 = SELECTION
	/**
	 * Sort order passed to populateFilteredProduct: 0 alphabetic, 3 by colour, 2 for any other
	 * radio id; the constructor first loads it from the stored configuration.
	 */
	private int orderVariant = 1;
	
	private EditText searchView;
	/**
	 * Current search text; it starts empty and is reapplied on every grid refresh.
	 */
	private String textFilter = "";
	
	/**
	 * Backing list for the grid; adapter positions index into it, so it must be repopulated before
	 * a new adapter is built.
	 */
	VariantList variants;
	Product productSelected;
	Category categorySelected;
	/**
	 * Edited in place by every tap and passed as the same object to the listener.
	 */
	POSBillItemVariantList itemVariantList;
	/**
	 * Pending tap counts: toggleVariant increments one, then addItemVariant or removeItemVariant
	 * reads it as the quantity and resets it to zero.
	 */
	private int add = 0;
	private int remove = 0;
	/**
	 * Filter type last passed to updateVariantGrid, reused when the search text or sort order
	 * changes.
	 */
	private int variant_type_selected = 1;//ADDITION OF VARIANTS SELECTED
	private OnVariantSelectedListener variantSelectedListener;
	
	
	
	
	
	/**
	 * Fills the grid with additions (type 1) first and falls back to selections (type 2) only when
	 * there are none; if both are empty, variant_mode keeps 1 while variant_type_selected is left
	 * at 2.
	 */
	public SelectVariantDlg(Context c, long categoryId, long productId, POSBillItemVariantList itemVariantList, int actionId)
    {
		super(c, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		ctx = c;
		this.categoryId = categoryId;
		this.productId = productId;
		this.itemVariantList=itemVariantList;
		this.actionId = actionId;
        productSelected = ProductList.getProductById(productId);
        categorySelected = CategoryList.getCategoryById(categoryId);

		setContentView(R.layout.select_variant);
		setCancelable(false);
		FontUtils.setCustomFont(findViewById(R.id.select_variant_root));
		findViewById(R.id.select_variant_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		applyVariantsButton = (Button)findViewById(R.id.select_variant_save);
		applyVariantsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Without a listener nothing is delivered and the dialog is cancelled instead
					// of dismissed.
					if(variantSelectedListener != null) {
							
						variantSelectedListener.onVariantSelected(itemVariantList);
						
						// Hides any keyboard opened by the search box, using that box's window
						// token.
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	    				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
					
						dismiss();
					} else {
						cancel();
					}
				}
			}
		);
		selectPlusVariantsButton = (ImageButton)findViewById(R.id.select_variant_filter_plus);
		selectPlusVariantsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateVariantGrid(1);
					setVariantMode(1);
				}
			});
		selectMinusVariantsButton = (ImageButton)findViewById(R.id.select_variant_filter_minus);
		selectMinusVariantsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removal mode lists the same type 1 variants as addition mode; only the mode,
					// and with it the price and marker, differs.
					updateVariantGrid(1);
					setVariantMode(0);
				}
			});
		selectModifyVariantsButton = (ImageButton)findViewById(R.id.select_variant_filter_modify);
		selectModifyVariantsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					updateVariantGrid(2);
					setVariantMode(2);
				}
			});
		variantGrid = (GridView) findViewById(R.id.select_variant_grid);
		variantGrid.setDrawSelectorOnTop(true);
		variantGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// The grid is rebuilt after the toggle so quantity labels and markers reflect
					// the edited list.
					toggleVariant(position,v);
					updateVariantGridAfterSelection(position);
				}
			});



        orderVariant = DBUtils.getConfigsParameterAsInt("config", "config_ordine_varianti");
        variants = new VariantList();

        RadioGroup orderGroup = findViewById(R.id.variant_order_group);
        // Stored value 0 checks the alphabetic radio; every other value, including 3, checks the
        // colour radio.
        if (orderVariant == 0) orderGroup.check(R.id.radio_alphabetic);
        else if (orderVariant == 3) orderGroup.check(R.id.radio_color);
        else orderGroup.check(R.id.radio_color);

        // Any radio other than the two known ids maps to order 2, and the grid is refreshed with
        // the current filter type and search text.
        orderGroup.setOnCheckedChangeListener((group, id) -> {
            if (id == R.id.radio_alphabetic) orderVariant = 0;
            else if (id == R.id.radio_color) orderVariant = 3;
            else orderVariant = 2;
            updateFilteredVariantGrid();
        });

		if(updateVariantGrid(1)==0) {
			if(updateVariantGrid(2)>0) setVariantMode(2);
		}
		else setVariantMode(1);

		// searchView is assigned only here, so the apply handler depends on construction having
		// finished before any tap.
		initSearch();
    }

	private void initSearch() {
		searchView = (EditText) this.findViewById(R.id.variante_ricerca);
		searchView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				textFilter = s.toString();
				updateFilteredVariantGrid();
			}

			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/**
	 * Repopulates only when the product has open variants (getOpenVariant() == 1) or actionId is
	 * 3; otherwise the current contents of variants are shown unchanged. Returns the number of
	 * rows shown.
	 */
	int updateFilteredVariantGrid() {
		//Se è un prodotto normale può essere solo aggiunta/rimozione variante, non modifica del prezzo
		if (productSelected.getOpenVariant() == 1 ||actionId == 3)
            variants.populateFilteredProduct(productId, variant_type_selected, orderVariant, textFilter);
		//preparo l'adapter per la lista
		VariantAdapter textadapter = new VariantAdapter(ctx, R.layout.pos_variant_grid_item,R.id.pos_item_variant_text, R.id.pos_item_variant_secondary_text, itemVariantList, variants.getVlist());
		variantGrid.setAdapter(textadapter);

		return variants.size();
	}

	/**
	 * Same as updateFilteredVariantGrid, but first records otherfilter as the active filter type
	 * so later search or sort changes keep it.
	 */
	int updateVariantGrid(int otherfilter) {
		variant_type_selected = otherfilter;
		
		//Se è un prodotto normale può essere solo aggiunta/rimozione variante, non modifica del prezzo
		if (productSelected.getOpenVariant() == 1 ||actionId == 3)
		    variants.populateFilteredProduct(productId, otherfilter, orderVariant, textFilter);

		//preparo l'adapter per la lista
		VariantAdapter textadapter = new VariantAdapter(ctx, R.layout.pos_variant_grid_item,R.id.pos_item_variant_text, R.id.pos_item_variant_secondary_text, itemVariantList, variants.getVlist());
		variantGrid.setAdapter(textadapter);

		return variants.size();
	}
	
	/**
	 * setAdapter resets the scroll, so the grid is moved back to the tapped position after the
	 * rebuild.
	 */
	private void updateVariantGridAfterSelection(int position){
		
		updateVariantGrid(variant_type_selected);
		variantGrid.setSelection(position);
	}
	
	/**
	 * Returns 0 rather than failing when the list was never created.
	 */
	public int getNumOfVariants() {
		return (variants != null ? variants.size() : 0);
	}

	/**
	 * Applies one tap on grid position pos to itemVariantList according to variant_mode, sets the
	 * marker in the tapped cell v, then decides whether the apply button is shown.
	 */
	protected void toggleVariant(int pos, View v) {
		ImageView imageView = (ImageView)v.findViewById(R.id.selected_variant_marker);
		// Index of an entry with this variant id, or -1 when absent; the branches below test it.
		int foundPos = itemVariantList.indexOf((int)variants.getId(pos));
		// Taken only when both counters are negative and cumulative variants are off; the entry is
		// then dropped outright.
		if(add<0 && remove<0 && !Configs.varianti_cumulative) {
			itemVariantList.remove(foundPos);
			imageView.setVisibility(View.GONE);
		} else {
			// Price lists are numbered from 1, so listino_frontend 1 reads index 0 of the per-list
			// cost array; removal mode uses the minus cost instead.
			float price =  variants.getCostPlus(pos)[Static.listino_frontend-1];//PREZZO LISTINO FRONTEND
            if (variant_mode == 0) price = variants.getCostMinus(pos)[Static.listino_frontend-1];//PREZZO LISTINO FRONTEND
			// Selection mode is a plain toggle with quantity 1: a second tap removes the entry.
			if(variant_mode == 2){
				imageView.setImageResource(R.drawable.small_check);
				if(foundPos == -1) {
					itemVariantList.addItem((int)variants.getId(pos), variants.getDescription(pos), price, variant_mode, 1);
					imageView.setVisibility(View.VISIBLE);
				} else {
					itemVariantList.remove(foundPos);
					imageView.setVisibility(View.GONE);
				}
			}else 
				if(variant_mode == 0){
					imageView.setImageResource(R.drawable.small_minus);
					remove++;
					this.removeItemVariant(foundPos, price, pos);
					imageView.setVisibility(View.VISIBLE);
				}else 
					if(variant_mode == 1){
						imageView.setImageResource(R.drawable.small_plus);
						
						// A plus tap on a variant recorded as a removal (type 0) cancels one
						// removal unit instead of adding, through the same path as removal mode.
						if(itemVariantList.size() > 0 && foundPos != -1 && itemVariantList.getType(foundPos) == 0) {
							remove++;
	                        removeItemVariant(foundPos, price, pos);
						} else {
							add++;
							addItemVariant(price, pos);
						}
					}
		}
		// Because removeItemVariant resets remove to zero, the button ends up visible when the
		// list has entries or removal mode is active, and hidden otherwise.
		if(itemVariantList.size() > 0 || remove > 0)
			applyVariantsButton.setVisibility(View.VISIBLE);
		else if(variant_mode== 0)
			applyVariantsButton.setVisibility(View.VISIBLE);
		else
			applyVariantsButton.setVisibility(View.GONE);
	}

	/**
	 * Scans every entry with this variant id, keeping the quantity and index of the last match. On
	 * a match, one removal lowers the quantity and scales the cost, e.g. quantity 3 and cost 6.0
	 * become quantity 2 and cost 6.0/3*2 = 4.0; at quantity 1 the entry at foundPos is removed.
	 * Without a match variantQta stays 0, so remove (1) >= 0 adds a new entry of the current mode
	 * with quantity 1.
	 */
	private void removeItemVariant(int foundPos, float price, int pos){
		
		
		int paramFound = 0;
		int variantQta = 0;
		int lastPos = 0;
		for(int i=0; i< itemVariantList.size(); i++){
			if(variants.getId(pos) == itemVariantList.getId(i)){
				paramFound++;
				variantQta = itemVariantList.getQuantity(i);
				lastPos = i;
				
			}
		}
		if(paramFound>0){
			if(remove<variantQta){
				itemVariantList.get(lastPos).setVariantQuantity((variantQta-remove));
				itemVariantList.get(lastPos).setVariantCost(itemVariantList.get(lastPos).getVariantCost()/variantQta*(variantQta-remove));
			}else{
				itemVariantList.remove(foundPos);
			} 
			// Reset once the tap is handled, so each tap counts as one removal.
			remove = 0;
		}
		/* la variante non è nella lista, la inserisco */
		else if (remove >= variantQta)
			itemVariantList.addItem((int)variants.getId(pos), variants.getDescription(pos), price, variant_mode, 1);
		remove = 0;

	}
	
	/**
	 * Adds add units at price each: a new entry gets quantity add and cost add*price, while an
	 * existing entry (the last with this id) has its quantity raised and its cost recomputed as
	 * price*q, e.g. quantity 2 at 0.50 becomes 3 and 1.50. add is reset to zero on every path.
	 */
	private void addItemVariant(float price, int pos){
		if(itemVariantList.size() == 0){
			itemVariantList.addItem((int)variants.getId(pos),variants.getDescription(pos),add*price, variant_mode,add);
			add = 0;
		}else{
			int paramEq = 0;
			int qExisted = 0;
			for(int i=0; i< itemVariantList.size(); i++){
				if(variants.getId(pos) == itemVariantList.getId(i)){
					paramEq++;
					qExisted = i;

				}
			}
			int q;
			if(paramEq>0){
				q = itemVariantList.get(qExisted).getVariantQuantity();
				q += add;
				itemVariantList.get(qExisted).setVariantQuantity(q);
				itemVariantList.get(qExisted).setVariantCost(price*q);
			}else{
				itemVariantList.addItem((int)variants.getId(pos),variants.getDescription(pos),add*price, variant_mode,add);
			}
			add = 0;
		}
	}
	
	public void showDlg() {
		show();
	}
	
	/**
	 * Highlights the active mode's button in blue and the others in white; values other than 0, 1
	 * and 2 change the mode but leave the icons as they were.
	 */
	void setVariantMode(int mode){
		variant_mode = mode;
		switch(mode){
			case 1:
				selectPlusVariantsButton.setImageResource(R.drawable.add_circle_blue);
				selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_white);
				selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_white);
				break;
			case 0:
				selectPlusVariantsButton.setImageResource(R.drawable.add_circle_white);
				selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_blue);
				selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_white);
				break;
			case 2:
				selectPlusVariantsButton.setImageResource(R.drawable.add_circle_white);
				selectMinusVariantsButton.setImageResource(R.drawable.minus_circle_white);
				selectModifyVariantsButton.setImageResource(R.drawable.edit_circle_blue);
				break;
		}
	}

	public void setVariantSelectedListener(OnVariantSelectedListener variantSelectedListener) {
		this.variantSelectedListener = variantSelectedListener;
	}
	
	/**
	 * The object passed to the constructor, holding every edit made so far.
	 */
	public POSBillItemVariantList getVariantList() {
		return itemVariantList;
	}

	/**
	 * Callback fired by the apply button with the edited list.
	 */
	public static abstract class OnVariantSelectedListener {
        public abstract void onVariantSelected(POSBillItemVariantList itemsList);
    }
	
	
	

	/**
	 * Builds one cell per variant with its name, optional secondary name, quantity label, colour
	 * swatch and a marker for the entry type already in the item's variant list.
	 */
	private class VariantAdapter extends ArrayAdapter<Variant> {
		private int itemLayout;
		private int textId;
		private int secondaryTextId;
		private ArrayList<Variant> list;
		private int[] colors;
		POSBillItemVariantList itemVariantList;
		
		
		
		public VariantAdapter(Context ctx, int layout, int textResourceId, int secTextResId, POSBillItemVariantList itemVariantList, ArrayList<Variant> categs) {
			super(ctx, layout, textResourceId, categs);
			itemLayout = layout;
			textId = textResourceId;
			secondaryTextId = secTextResId;
			list = categs;
			colors = CategoryList.getCategoryColors(ctx);
			this.itemVariantList=itemVariantList;
		}

		public void setVariants(ArrayList<Variant> vlist) {
			list = vlist;
			notifyDataSetChanged();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// convertView is not reused; a new view is inflated on every call.
			View view = inflater.inflate(itemLayout, null);
			String svar = list.get(position).getName();
			TextView item = ((TextView)view.findViewById(textId));
			item.setText(svar);
			item.setTypeface(FontUtils.regular);
			
			// When secondary names are enabled, a null or empty one hides its row.
			if (Configs.mostra_descrizioni_secondarie) {
				svar = list.get(position).getSecondaryName();
				item = ((TextView)view.findViewById(secondaryTextId));
				if (svar!=null && svar.length() > 0) {
					item.setVisibility(View.VISIBLE);
					item.setText(svar);
					item.setTypeface(FontUtils.regular);
				}
				else
					item.setVisibility(View.GONE);
			}

			// Selection variants (type 2) get no quantity label.
			if( list.get(position).getType() != 2){

				TextView varquantity = (TextView)view.findViewById(R.id.pos_item_variant_quantity);
				
				int variantExists=0;
				int varQty=0;
				
				// The label is rewritten on every pass, so after the loop it reflects the last
				// matching entry: quantity 1 of a type 0 variant shows blank, and other matches
				// show a plus sign and the count, e.g. +2. With an empty list the layout's default
				// text stays.
				for(int i=0; i< itemVariantList.size(); i++){
					if(list.get(position).getId() == itemVariantList.getId(i)){
						variantExists++;
						varQty = itemVariantList.getQuantity(i);
						
					}
					
					
					if(variantExists>0){
						
						if(varQty==1 && list.get(position).getType()==0) {
							
							varquantity.setText("");
							
						}else {
							varquantity.setText("+"+varQty);
						}
					}else{
						
						varquantity.setText("");
					}
				}
			}
			ImageView qpie;
			qpie = (ImageView)view.findViewById(R.id.selected_variant_marker);
			// Hidden by default and shown below only when the variant is in the list.
			qpie.setVisibility(View.GONE);
			
			TextView cat = (TextView)view.findViewById(R.id.pos_item_variant_color);
			GradientDrawable bg = (GradientDrawable) cat.getBackground();
			// A null colour is passed as index 0 into the category colour table.
			Utils.setColorTextView(bg, list.get(position).getColor()==null? 0 : list.get(position).getColor(),colors);
			
			int varIndex=0;
			// Looks up through the dialog's variants field; positions match because every adapter
			// is built from variants.getVlist().
			varIndex = itemVariantList.indexOf((int)variants.getId(position));
			if(varIndex!=-1) {
				// The icon follows the entry type: check for selection, minus for removal, plus
				// for addition; any other type shows the marker with the layout's image.
				switch(itemVariantList.getType(varIndex)){
					case 2:
						qpie.setImageResource(R.drawable.small_check);
						break;
					case 0:
						qpie.setImageResource(R.drawable.small_minus);
						break;
					case 1:
						qpie.setImageResource(R.drawable.small_plus);
						break;
					default:
				}
				qpie.setVisibility(View.VISIBLE);
			}
			return view;
		}
	}
	

	/**
	 * Writes the item name into the dialog's title view.
	 */
	public void setHeader(String itemName) {
		((TextView)findViewById(R.id.variantItemName)).setText(itemName);
	}
	
}
