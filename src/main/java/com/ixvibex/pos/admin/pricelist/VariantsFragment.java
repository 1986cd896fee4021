/*
 * Runs the admin screen that edits variants and links each one to categories and products. A tap
 * or a search pick in the variant list stores the selection in variantId and variantIndex. That
 * selection rebuilds the category list, whose checkboxes show and change the variant's category
 * links. A category tap or a product search fills the product list, whose checkboxes change
 * product links. Each checkbox change runs a VariantWorker on the thread pool, and the new and
 * edit dialogs save through VariantService and refresh the list. onActivityCreated must run first
 * because it creates the list holders, and setOperator must be called before any save or delete
 * because logging reads the operator.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.colors.ColorPickerDialog;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.variant.VariantService;

import java.util.ArrayList;

import legacy.VariantTools;

public class VariantsFragment extends Fragment {	
	View layout;
	private AutoCompleteTextView searchForm, searchCategories, searchProducts;
	/**
	 * Cursors taken from the search adapters when a suggestion is picked; onDestroy closes only
	 * variantSearchCursor.
	 */
	protected Cursor variantSearchCursor, categorySearchCursor, productSearchCursor;
	private ListView variantsList, categoriesList, productsList;
	/**
	 * These three list holders stay null until onActivityCreated creates them, and every populate
	 * or lookup below depends on them.
	 */
	VariantList variants = null;
	CategoryList categories = null;
	ProductList products = null;
	/**
	 * Database id of the selected variant, or -1 when none is selected. The dialogs, the
	 * association checkboxes and validCode all read it.
	 */
	int variantId = -1;
	/**
	 * Position of the selected variant in the variants list, or -1. The category and product
	 * adapters pass it to getCategoryAssociation and getProductAssociation to decide which boxes
	 * start checked.
	 */
	int variantIndex = -1;
	Activity ctx = null;
	/**
	 * A single field is shared by the new and edit dialogs, and their inner listeners read it back
	 * instead of capturing a local.
	 */
	Dialog newVariantDialog = null;
	ProductListAdapter productListAdapter = null;
	/**
	 * Sort code passed to variants.populate: 0 for the alphabetic radio, 3 for the color radio, 2
	 * for any other radio.
	 */
	private int orderVariant = 0;
	/**
	 * Palette filled each time a dialog opens. variantSelectedColor indexes into it.
	 */
	int[] colors;
	private TextView variantColorButton;
	/**
	 * Index into colors for the variant being edited. Zero means no color and shows the gray
	 * circle instead of a tint.
	 */
	private int variantSelectedColor = 0;
	/**
	 * Null until setOperator is called. Both log methods dereference it.
	 */
	private Operator operator;

	// dati associazioni
	void UpdateVarCatList(int vId) {
		// The list is looked up again on every call. A negative id hides it and leaves the adapter
		// as it was. A new adapter is built each time, so every row re-reads variantIndex for its
		// check state.
		categoriesList = (ListView) layout.findViewById(R.id.listino_category_list);
		if (vId < 0) {
			categoriesList.setVisibility(View.INVISIBLE);
			return;
		}
		else
			categoriesList.setVisibility(View.VISIBLE);
		categories.populate(0, true, false, true);
		CategoryAdapter listAdapter = new CategoryAdapter(ctx, R.layout.checkboxlistrow, 
				R.id.item_name, categories.clist);
		categoriesList.setAdapter(listAdapter);
		categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap marks the category row and loads that category's products. It then re-arms
				// the product search box.
				categoriesList.setItemChecked(position, true);
				long cat_id = categories.getId(position);
				UpdateVarProdList((int)cat_id, -1);
				initProductSearch();
			}
		});
	}
	
	/**
	 * Both ids negative hides the list. A positive cId loads that category's products. Otherwise a
	 * positive pId replaces the list with just that product. Any other pair, for example (-1, 0),
	 * shows the list with whatever products it already held. productListAdapter is replaced on
	 * every visible call.
	 */
	void UpdateVarProdList(int cId, int pId) {
		productsList = (ListView) layout.findViewById(R.id.listino_product_list);
		if (cId < 0 && pId < 0) {
			productsList.setVisibility(View.INVISIBLE);
			return;
		}
		else
			productsList.setVisibility(View.VISIBLE);
		// A category id wins over a product id when both are positive.
		if(cId > 0) {
			products.populate(cId, true);
		}
		else if(pId > 0) {
			products.clear();
			products.add(ProductList.getProductById(pId));
		}
		productListAdapter = new ProductListAdapter(ctx, R.layout.checkboxlistrow, 
				R.id.item_name, products.getPlist());
		productsList.setAdapter(productListAdapter);
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = inflater.inflate(R.layout.variant_config, container, false);
		// Applies the custom font to the whole inflated tree before any listener touches it.
		FontUtils.setCustomFont(layout.findViewById(R.id.variant_main));

		// Keeps the hosting activity as the context used by every dialog, adapter and system
		// service call in this class.
		ctx = getActivity();
		return layout;
	}
        
    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// This step comes after onCreateView, because updateVariantList calls getView(), which is
		// only non-null once onCreateView has returned the layout.
		super.onActivityCreated(savedInstanceState);
		
		layout.findViewById(R.id.new_variant).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				newVariant();
			}
		});
		
		// The holders are created before updateVariantList, which populates the variant list
		// immediately.
		categories = new CategoryList();
		variants = new VariantList();
		products = new ProductList();
		initVariantSearch();
		updateVariantList();
    }

    @Override
    public void onDestroy()
    {
    	super.onDestroy();
        // Close cursors
        if ( (variantSearchCursor!=null) && ( !variantSearchCursor.isClosed())){
        	variantSearchCursor.close();
        }
     }

    //gestione ricerche
    private void initVariantSearch() {
    	// Binds the variant search box to a suggestion adapter over the variant table's
    	// variant_name column.
    	searchForm = (AutoCompleteTextView) layout.findViewById(R.id.listino_ricerca_variante);    	
    	searchForm.setTypeface(FontUtils.light);
		final TextSearchAdapter searchProductAdapter = 
				new TextSearchAdapter (
		            ctx, null,
		            new String[] {"_id","variant_name"},
		            "variant", "variant_name", null);            
		searchForm.setAdapter(searchProductAdapter);
		
	    // On a pick this hides the keyboard and reads the variant's _id from the adapter's cursor
	    // at the clicked position. It then selects that variant in the list, shows its categories
	    // and hides the product list.
	    searchForm.setOnItemClickListener (new AdapterView.OnItemClickListener(){
	      public void onItemClick(AdapterView<?> parent, final View itemView, int position, long id){
	    	  
	    	  	//hide the soft keyboard
	            View view = ctx.getCurrentFocus();
	            if (view != null) {  
	            	InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	            }
	    		
				variantSearchCursor = searchProductAdapter.returnCursor();
	    		variantSearchCursor.moveToPosition(position);
	    		variantId = variantSearchCursor.getInt(variantSearchCursor.getColumnIndex("_id"));
	    		// The returned position becomes variantIndex, so a variant id not found in the
	    		// list falls back to index 0.
	    		variantIndex = scrollToFoundVariant(variantId);
	    		UpdateVarCatList(variantId);
				UpdateVarProdList(-1, -1);
				variantsList.setItemChecked(variantIndex,true);
	      }
	    });
    }
    
    /**
     * Linear search for varId in the loaded variants. When no match is found, position 0 is
     * scrolled to, checked and returned. Exceptions thrown while scrolling are printed and
     * swallowed, so the caller still gets varPos.
     */
    private int scrollToFoundVariant(int varId) {
		int varPos = 0;
		for(int i = 0; i < variants.size(); i++) {
			 if(variants.getId(i) == varId) {
				 varPos = i;
				 break;
			 }
		 }
		try {
	        variantsList.smoothScrollToPosition(varPos);
	        variantsList.setItemChecked(varPos,true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return varPos;
	}
    
    /**
     * Binds the category search box. It is called each time a variant is tapped in the list, after
     * UpdateVarCatList has made categoriesList valid.
     */
    private void initCategorySearch() {
    	searchCategories = (AutoCompleteTextView) layout.findViewById(R.id.listino_ricerca_categoria);    	
    	searchCategories.setTypeface(FontUtils.light);
		final TextSearchAdapter searchCatAdapter = 
				new TextSearchAdapter (
		            ctx, null,
		            new String[] {"_id","category_name"},
		            "category_", "category_name", null);            
		searchCategories.setAdapter(searchCatAdapter);

	    searchCategories.setOnItemClickListener (new AdapterView.OnItemClickListener(){
	      public void onItemClick(AdapterView<?> parent, View view, int position, long id){
	    	  categorySearchCursor = searchCatAdapter.returnCursor ();
	    	  categorySearchCursor.moveToPosition(position);
				// Here the category id comes from the click's row id, not from the cursor column
				// that the variant search reads.
				int catId = (int) id;
				scrollToFoundCategory(catId);
				UpdateVarProdList(catId, -1);
				InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromInputMethod((layout.findViewById(R.id.listino_ricerca_categoria)).getWindowToken(), 0);
	      }
	    });
    }
    
	/**
	 * Finds catId among the loaded categories, or uses 0 when it is missing, then scrolls to that
	 * row and checks it. It relies on categoriesList having been set by UpdateVarCatList.
	 */
	private void scrollToFoundCategory(int catId) {
		int catPos = 0;
		for(int i = 0; i < categories.size(); i++) {
			 if(categories.getId(i) == catId) {
				 catPos = i;
				 break;
			 }
		 }
        categoriesList.smoothScrollToPosition(catPos);
        categoriesList.setItemChecked(catPos,true);
	}
    
    /**
     * Binds the product search box. A pick shows only that product, checks its row and moves the
     * category list to the product's category.
     */
    private void initProductSearch() {
		searchProducts = (AutoCompleteTextView) layout.findViewById(R.id.listino_ricerca_prodotto);
		searchProducts.setTypeface(FontUtils.light);
		final TextSearchAdapter searchProdAdapter = new TextSearchAdapter(
				ctx, null, new String[] {"_id", "product_name" },
				"product_", "product_name", null);
		searchProducts.setAdapter(searchProdAdapter);

		searchProducts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
						productSearchCursor = searchProdAdapter.returnCursor();
						productSearchCursor.moveToPosition(position);
						int prodId = (int) id; 
						UpdateVarProdList(-1, prodId);
						scrollToFoundProduct(prodId);
						// getCategory(0) gives the picked product's category, because
						// UpdateVarProdList(-1, prodId) has just left that product as the only
						// entry.
						scrollToFoundCategory((int)products.getCategory(0));
						InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromInputMethod((layout.findViewById(R.id.listino_ricerca_prodotto)).getWindowToken(), 0);
					}
				});
	}
    
    /**
     * Checks the matching row, or row 0 when the id is missing. It does not scroll, since the list
     * then holds a single product.
     */
    private void scrollToFoundProduct(int prodId) {
    	int prodPos = 0;
		for(int i = 0; i < products.size(); i++) {
			 if(products.getId(i) == prodId) {
				 prodPos = i;
				 break;
			 }
		 }
		productsList.setItemChecked(prodPos,true);
	}

	/**
	 * Reads the stored sort code from config, reloads the variants in that order and binds a new
	 * adapter with fresh click listeners. Each call therefore resets the order to the stored
	 * value.
	 */
	public void updateVariantList() {
		orderVariant = DBUtils.getConfigsParameterAsInt("config", "config_ordine_varianti");
		variants.populate(orderVariant);
		final VariantAdapter listAdapter = new VariantAdapter(ctx, R.layout.variantconfiglistrow,
					new String[] {"variant_name","variant_secondary_name","variant_cost_plus1"},
					new int[] {R.id.product_name, R.id.product_cost}, variants.getVlist());
        variantsList = (ListView) layout.findViewById(R.id.variants_config_list);        
        variantsList.setAdapter(listAdapter);
        variantsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap selects the variant, rebuilds its category checkboxes, re-arms the
				// category search and hides products until a category is chosen.
				variantId = (int) variants.getId(position);
				variantIndex = position;
				UpdateVarCatList(variantId);
				initCategorySearch();
				UpdateVarProdList(-1, -1);
				variantsList.setItemChecked(position,true);
			}
        });
        // The long-press edit and delete menu is only attached when Customization.isMht() is
        // false.
        if(!Customization.isMht()) {
	        variantsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view,
						int position, long id) {
					showVariantQuicActionMenu(view, variants.getVlist().get(position));
					return false;
				}
	        });
        }
        
        // gestione radio
        RadioGroup radioOrderGroup = (RadioGroup)getView().findViewById(R.id.variant_order_group);
        // Code 0 checks the alphabetic radio, and every other code checks the color radio.
        if(orderVariant == 0) 
        	radioOrderGroup.check(R.id.radio_alphabetic);
        else if(orderVariant == 3) 
        	radioOrderGroup.check(R.id.radio_color);
        else
        	radioOrderGroup.check(R.id.radio_color);
        
    	// A radio change re-sorts the list in place through the adapter created in this same call.
    	// The new code is kept only in orderVariant, so the next updateVariantList call reloads it
    	// from config.
    	radioOrderGroup.setOnCheckedChangeListener((group, checkedId) -> {
			if(checkedId == R.id.radio_alphabetic)
				orderVariant = 0;
			else if(checkedId == R.id.radio_color)
				orderVariant = 3;
			else
				orderVariant = 2;					
			variants.populate(orderVariant);
			listAdapter.setVariants(variants.getVlist());
    	});
	}	
	
	/**
	 * The picker starts at the stored color of a positive, existing variant, or at 0. The lambda's
	 * parameter shadows the field, hence the explicit VariantsFragment.this assignment.
	 */
	private void chooseProductColor(long variantId) { 
		int initialColor = 0;
		if (variantId > 0 &&  VariantList.getVariantById(variantId) != null  && (VariantList.getVariantById(variantId).getColor() != null)) {
			initialColor = VariantList.getVariantById((int) variantId).getColor();
		}
		
		ColorPickerDialog colorPickerDialog = new ColorPickerDialog(ctx);
		colorPickerDialog.setSelectedColor(initialColor);
		colorPickerDialog.setOnColorSelectedListener(variantSelectedColor-> {
				VariantsFragment.this.variantSelectedColor = variantSelectedColor;
				// A positive index tints the button with colors[index]. mutate() keeps the tint
				// off other views that share the same drawable. Zero resets it to the gray circle.
				if(variantSelectedColor > 0)
					((GradientDrawable)variantColorButton.getBackground()).mutate().setColorFilter( colors[VariantsFragment.this.variantSelectedColor],PorterDuff.Mode.SRC_ATOP);
				else
					variantColorButton.setBackgroundResource(R.drawable.gray_circle);
		});
		
		colorPickerDialog.show();
	}	

	/**
	 * Long-press menu for one variant, with action id 2 for edit and 3 for delete. Both actions
	 * first set variantId to this variant's id, which may differ from the current list selection.
	 */
	private void showVariantQuicActionMenu(View v, final Variant variant) {
		QuickAction action = new QuickAction(ctx, 1, 4);
		action.setHeader(variant.getName(), 4);
		action.addActionItem(new ActionItem(2, getString(R.string.edit), getResources().getDrawable(R.drawable.edit_white)), 0);
	    action.addActionItem(new ActionItem(3,getString(R.string.delete), getResources().getDrawable(R.drawable.trash_white)), 0);
	    
	    action.show(v);
	    action.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
	        public void onItemClick(QuickAction source, int pos, long actionId) {
	            // Delete goes through a confirmation dialog that cannot be cancelled with the back
	            // key. Only the yes button calls deleteVariant.
	            if(actionId == 3) {
	            	variantId = variant.getId().intValue();
	    			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(R.string.confirm_delete_variant)
					       .setCancelable(false)
					       .setTitle("Cancellazione")
					       .setIcon(android.R.drawable.ic_dialog_alert)
					       .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                deleteVariant(variantId);
					           }
					       })
					       .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int id) {
					                dialog.cancel();
					           }
					       });
					AlertDialog alert = builder.create();
					alert.show();
	            }
	            else if(actionId == 2) {
	            	variantId = variant.getId().intValue();
	            	editVariant(variantId);
	            }
	        }
	    });
	}
	
	/**
	 * Event codes passed to logModificaVariante to pick the log description.
	 */
	static final int EVENT_NUOVA_VARIANTE = 2;
	static final int EVENT_MODIFICA_VARIANTE = 1;
    /**
     * Opens the create dialog. variantId is reset to -1, so validCode checks the code as a new one
     * and the color picker starts at 0. variantSelectedColor is also zeroed, so the saved color is
     * 0 unless the picker is used.
     */
    public void newVariant()  {
    	variantId = -1;
    	variantSelectedColor = 0;
		newVariantDialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
    	newVariantDialog.setContentView(R.layout.newvariant);
  		newVariantDialog.setCancelable(true);
  		//massive customization
  		FontUtils.setCustomFont(newVariantDialog.findViewById(R.id.newvariant_dialog_root));
		variantColorButton = (TextView) newVariantDialog.findViewById(R.id.variant_default_color);
		colors = new Colors(ctx).getColorArray();  
  		final EditText input = (EditText)newVariantDialog.findViewById(R.id.newvariant_name);  		
  		final EditText code_input = (EditText)newVariantDialog.findViewById(R.id.newvariant_code);  
  		final EditText secondary_input = (EditText)newVariantDialog.findViewById(R.id.newvariant_secondary_name);        

		// Pre-fills the code field with a suggested free code.
		code_input.setText(Long.toString(VariantList.suggestVariantCode()));
  		final RadioGroup typeRadioGroup = (RadioGroup)newVariantDialog.findViewById(R.id.variant_type_radio_group);
  		// The type radio shows the four minus-cost fields for the minus/plus type and hides them
  		// for the modify type.
  		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.variant_type_minus_plus) {
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_1).setVisibility(View.VISIBLE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_2).setVisibility(View.VISIBLE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_3).setVisibility(View.VISIBLE);	
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_4).setVisibility(View.VISIBLE);
				}
				else if(checkedId == R.id.variant_type_modify) {
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_1).setVisibility(View.GONE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_2).setVisibility(View.GONE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_3).setVisibility(View.GONE);	
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_4).setVisibility(View.GONE);
				}				
			}
		});
  		
  		variantColorButton.setOnClickListener(view -> chooseProductColor(variantId));
  		newVariantDialog.findViewById(R.id.newvariant_cancel_button).setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {  			
  				// Cancel here also reloads the list and hides the category and product lists,
  				// unlike cancel in editVariant.
  				updateVariantList();
  				 
  				UpdateVarCatList(-1);
  				UpdateVarProdList(-1, -1);
    			newVariantDialog.dismiss();  			    				
   			}
  		});
  		
        newVariantDialog.findViewById(R.id.newvariant_ok_button).setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				String s = input.getText().toString();
				String code_s = code_input.getText().toString();
	        	String secondary_s = secondary_input.getText().toString();	        	

        		// An empty name shows an alert and keeps the dialog open. Integer.parseInt throws
        		// NumberFormatException when the code field is empty or not numeric.
        		if(s.equals("")) {
        			Utils.genericAlert(ctx, ctx.getString(R.string.error));
        			input.requestFocus();
        		}	
        		else if(!VariantList.validCode(Integer.parseInt(code_s), variantId)) {
        			Utils.genericAlert(ctx, ctx.getString(R.string.invalid_code));
        		}
        		else {
        			// The four arrays are parallel: index i pairs a plus and a minus column name
        			// with their input fields, for price tiers 1 to 4.
        			String[] cost_plus = {"variant_cost_plus1","variant_cost_plus2","variant_cost_plus3","variant_cost_plus4"};
        			String[] cost_minus = {"variant_cost_minus1","variant_cost_minus2","variant_cost_minus3","variant_cost_minus4"};
        			int[] costPlusButtonFields = new int[] {R.id.newvariant_cost_plus_1, R.id.newvariant_cost_plus_2,
        			           R.id.newvariant_cost_plus_3,R.id.newvariant_cost_plus_4};
        			int[] costMinusButtonFields = new int[] {R.id.newvariant_cost_minus_1, R.id.newvariant_cost_minus_2,
         			           R.id.newvariant_cost_minus_3, R.id.newvariant_cost_minus_4};
        			ContentValues initialValues = new ContentValues();
        			initialValues.put("variant_name", s);
        			initialValues.put("variant_code", code_s);
        			initialValues.put("variant_secondary_name", secondary_s);
        			for (int i = 0; i < costPlusButtonFields.length; i++) {
			        	double newCost_plus = ((PosEditText)newVariantDialog.findViewById(costPlusButtonFields[i])).getValue();
			        	initialValues.put(cost_plus[i], newCost_plus);
			        	double newCost_minus = ((PosEditText)newVariantDialog.findViewById(costMinusButtonFields[i])).getValue();
			        	// Minus costs are stored as magnitudes, so an entry of -1.50 is saved as
			        	// 1.50.
			        	if(newCost_minus < 0.0)
			        		newCost_minus = -newCost_minus;
			        	initialValues.put(cost_minus[i], newCost_minus);
        			}
		        	
		        	// With no radio checked, variant_type is left out of the values entirely.
		        	int radio_id = typeRadioGroup.getCheckedRadioButtonId();
					if(radio_id == R.id.variant_type_minus_plus) 
						initialValues.put("variant_type", 1);
					else if(radio_id == R.id.variant_type_modify)
						initialValues.put("variant_type", 2);		        	
		        	
					initialValues.put("variant_color", variantSelectedColor);
		        	
					//notifica
	        		((PosApplication)ctx.getApplication()).queueNotifications(Notification.NOTIFY_VARIANT_CHANGE);
			        // The ContentValues are converted to a Variant model by VariantTools and then
			        // persisted through the service.
			        Variant variant = new VariantTools().fromContentValues(initialValues);
			        VariantService.INSTANCE.CreateVariant(variant);
					newVariantDialog.cancel();
		        	
					updateVariantList();
					logModificaVariante(s, EVENT_NUOVA_VARIANTE);

					// After a create, both association lists are hidden because no variant is
					// selected.
					UpdateVarCatList(-1);
					UpdateVarProdList(-1, -1);
					
					InputMethodManager imm =  (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	        		// The keyboard is hidden with the dialog's window token, read after cancel().
	        		imm.hideSoftInputFromWindow(newVariantDialog.getWindow().getDecorView().getWindowToken(), 0);
        		}
			}
		});	         
        
        newVariantDialog.show(); 		
	}
     
    /**
     * Writes an archive-change log entry for a deletion. operator must have been set through
     * setOperator.
     */
    private void logCancellazioneVariante(String variantName) {
  		LogEntry logEntry = LogEntry.createEntry();
  		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
  		logEntry.operatorId = operator.getId();
  		logEntry.description = ctx.getString(R.string.cancellazione) + " " + ctx.getString(R.string.variant) + " " + variantName;
  		new POSLog(logEntry, 1);
  	}
  		
     public void deleteVariant(final int id) {
    	// The description is read before the delete call, so the log gets the name the row had.
    	String variantName = VariantList.getVariantDescriptionById(id);
    	//notifica
    	PosApplication.getInstance().queueNotifications(Notification.NOTIFY_VARIANT_CHANGE);
    	VariantService.INSTANCE.DeleteVariant((long) id);
    		updateVariantList();
    		// Clears the selection, so later checkbox toggles and dialogs do not use the deleted
    		// id.
    		variantId = -1;
    		logCancellazioneVariante(variantName);
    		
    		UpdateVarCatList(-1);
    		UpdateVarProdList(-1, -1);
	}
     
     /**
      * Opens the same layout as newVariant with an edit title and fills it from the stored
      * variant. The stored color is looked up through variantId, which the quick-action handler
      * sets to id before calling.
      */
     public void editVariant(final int id) {
    	newVariantDialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
     	newVariantDialog.setContentView(R.layout.newvariant);
   		newVariantDialog.setCancelable(true);
   		//massive customization
  		FontUtils.setCustomFont(newVariantDialog.findViewById(R.id.newvariant_dialog_root));
	    ((TextView)newVariantDialog.findViewById(R.id.newvariant_title)).setText(R.string.edit_variant);
	    variantColorButton = (TextView) newVariantDialog.findViewById(R.id.variant_default_color);
		colors = new Colors(ctx).getColorArray();
  		final EditText input = (EditText)newVariantDialog.findViewById(R.id.newvariant_name);
  		final EditText second_input = (EditText)newVariantDialog.findViewById(R.id.newvariant_secondary_name);
  		final EditText code_input = (EditText)newVariantDialog.findViewById(R.id.newvariant_code); 
  		final RadioGroup typeRadioGroup = (RadioGroup)newVariantDialog.findViewById(R.id.variant_type_radio_group);
  		typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == R.id.variant_type_minus_plus) {
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_1).setVisibility(View.VISIBLE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_2).setVisibility(View.VISIBLE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_3).setVisibility(View.VISIBLE);	
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_4).setVisibility(View.VISIBLE);
				}
				else if(checkedId == R.id.variant_type_modify) {
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_1).setVisibility(View.GONE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_2).setVisibility(View.GONE);
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_3).setVisibility(View.GONE);	
					newVariantDialog.findViewById(R.id.newvariant_cost_minus_4).setVisibility(View.GONE);
				}				
			}
		});
  		
       // Uses the stored color index, or 0 when the variant or its color is missing. Zero shows
       // the gray circle, and any other value tints the button with colors[index].
       variantSelectedColor = VariantList.getVariantById(variantId) != null && VariantList.getVariantById(variantId).getColor() != null ? VariantList.getVariantById(variantId).getColor() : 0;
       if(variantSelectedColor == 0)
			variantColorButton.setBackgroundResource(R.drawable.gray_circle);
		else
			((GradientDrawable)variantColorButton.getBackground()).mutate().setColorFilter( colors[variantSelectedColor],PorterDuff.Mode.SRC_ATOP);
        
  		// Cancel only dismisses here and does not reload the list.
  		newVariantDialog.findViewById(R.id.newvariant_cancel_button).setOnClickListener(new View.OnClickListener() {
  			@Override
  			public void onClick(View v) {
    			newVariantDialog.dismiss();
   			}
  		});
  		
	    variantColorButton.setOnClickListener(view -> chooseProductColor(variantId));
	    // The kiosk checkbox is only read when OK is pressed, and becomes 1 or 0 on the model.
	    final CheckBox isKiosk = (CheckBox)newVariantDialog.findViewById(R.id.variant_kiosk_chk);
  		
        newVariantDialog.findViewById(R.id.newvariant_ok_button).setOnClickListener(new View.OnClickListener() {
        	@Override
			public void onClick(View v) {
				String s = input.getText().toString();
				String new_secondary_s = second_input.getText().toString();
				String code_s = code_input.getText().toString();
        		// An empty name makes OK do nothing, with no alert. An invalid code alerts and
        		// keeps the dialog open.
        		if(s != null && !s.equals("")) {
	        		if(!VariantList.validCode(Integer.parseInt(code_s), id)) {
	        			Utils.genericAlert(ctx, ctx.getString(R.string.invalid_code));
	        			return;
	        		}
	        		// A new Variant is built from the fields rather than changing the loaded one,
	        		// and its id is taken from variantId.
	        		Variant variant = new Variant();
	        		variant.setName(s);
	        		variant.setCode(Integer.valueOf(code_s));
	        		variant.setSecondaryName(new_secondary_s);
					// Each minus cost is stored as a magnitude, as in newVariant.
					double cost_minus = ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_1)).getValue();
					if(cost_minus < 0.0)
						cost_minus = -cost_minus;
					variant.setCostMinus1(cost_minus);
					cost_minus = ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_2)).getValue();
					if(cost_minus < 0.0)
						cost_minus = -cost_minus;
					variant.setCostMinus2(cost_minus);
					cost_minus = ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_3)).getValue();
					if(cost_minus < 0.0)
						cost_minus = -cost_minus;
					variant.setCostMinus3(cost_minus);
					cost_minus = ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_4)).getValue();
					if(cost_minus < 0.0)
						cost_minus = -cost_minus;
					variant.setCostMinus4(cost_minus);					
					variant.setCostPlus1(((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_1)).getValue());
					variant.setCostPlus2(((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_2)).getValue());
					variant.setCostPlus3(((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_3)).getValue());
					variant.setCostPlus4(((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_4)).getValue());
		        	// With no radio checked, the type stays unset on the model.
		        	int radio_id = typeRadioGroup.getCheckedRadioButtonId();
					if(radio_id == R.id.variant_type_minus_plus) 
						variant.setType(1);
					else if(radio_id == R.id.variant_type_modify)
						variant.setType(2);
					variant.setColor(variantSelectedColor);
			        variant.setId(Long.valueOf(variantId));
			        variant.setKiosk(isKiosk.isChecked() ? 1 : 0);
					
	        		//notifica
	        		((PosApplication)ctx.getApplication()).queueNotifications(Notification.NOTIFY_VARIANT_CHANGE);
			        VariantService.INSTANCE.UpdateVariant(variant);
					newVariantDialog.cancel();
					
					updateVariantList();
					logModificaVariante(s, EVENT_MODIFICA_VARIANTE);
					
					InputMethodManager imm =  (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	        		imm.hideSoftInputFromWindow(newVariantDialog.getWindow().getDecorView().getWindowToken(), 0);
				}
			}
		});	       
        
	    // The fields are filled after the listeners are attached, so checking the type radio below
	    // fires the visibility listener and hides the minus fields for the modify type.
	    Variant variant = VariantService.INSTANCE.GetVariant(id);
	    ((EditText)newVariantDialog.findViewById(R.id.newvariant_name)).setText(variant.getName());
	    ((EditText)newVariantDialog.findViewById(R.id.newvariant_code)).setText(""+variant.getCode());
	    ((EditText)newVariantDialog.findViewById(R.id.newvariant_secondary_name)).setText(variant.getSecondaryName());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_1)).setFormattedText(variant.getCostPlus1());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_2)).setFormattedText(variant.getCostPlus2());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_3)).setFormattedText(variant.getCostPlus3());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_plus_4)).setFormattedText(variant.getCostPlus4());	    
        ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_1)).setFormattedText(variant.getCostMinus1());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_2)).setFormattedText(variant.getCostMinus2());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_3)).setFormattedText(variant.getCostMinus3());
	    ((PosEditText)newVariantDialog.findViewById(R.id.newvariant_cost_minus_4)).setFormattedText(variant.getCostMinus4());	    

		// A null stored type is treated as 1, the minus/plus type.
		int type = variant.getType() != null ? variant.getType() : 1;
    	if(type == 1)
    		typeRadioGroup.check(R.id.variant_type_minus_plus);
    	else
       		typeRadioGroup.check(R.id.variant_type_modify);

    	((CheckBox)newVariantDialog.findViewById(R.id.variant_kiosk_chk)).setChecked(variant.getKiosk() != null && variant.getKiosk() == 1);

        newVariantDialog.show();
	}
     
     /**
      * Logs a create or an edit. Any other event code leaves the description unset, and operator
      * must have been set through setOperator.
      */
     public void logModificaVariante(String variantName, int event) {
   		LogEntry logEntry = LogEntry.createEntry();
   		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
   		logEntry.operatorId = operator.getId();
   		
   		if(event == EVENT_NUOVA_VARIANTE)
   			logEntry.description = ctx.getString(R.string.new_variant) + " " + variantName;
   		else if(event == EVENT_MODIFICA_VARIANTE)
   			logEntry.description = ctx.getString(R.string.edit_variant) + " " + variantName;
   		new POSLog(logEntry, 1);
   	}
     
     /**
      * Success path used when a category parameters dialog closes after saving.
      */
     private void closeDialog(DialogInterface dialog) {
    	 Utils.customToast(ctx, ctx.getString(R.string.save_done), R.drawable.checkmark_white, 0);
    	 dialog.dismiss();
    }
    
    /**
     * Failure path used when a category parameters dialog closes without saving.
     */
    private void closeErrorDialog(DialogInterface dialog) {
   	 Utils.errorToast(ctx, getString(R.string.db_unreachable));
   	 dialog.dismiss();
   }
    
    /**
     * Row adapter for the variant list. The from and to arrays are ignored, and the color badge
     * uses the category palette from CategoryList rather than Colors.
     */
    private class VariantAdapter extends ArrayAdapter<Variant> {
    	ArrayList<Variant> list;
		int resourceId;
		private int[] colors;

		public VariantAdapter(Context context, int resource, String[] from,
				int[] to, ArrayList<Variant> vlist) {
			super(context, resource, R.id.product_name, vlist);
			this.resourceId = resource;
			this.list = vlist;
			colors = CategoryList.getCategoryColors(ctx);
		}

		/**
		 * Swaps the list read by getView and redraws. The variant list's sort radio calls it.
		 */
		public void setVariants(ArrayList<Variant> vlist) {
    		list = vlist;
    		notifyDataSetChanged();
    	}
    	
    	@Override
		public View getView(int position, View row, ViewGroup parent) {
			ViewHolder holder;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(resourceId, null);
				holder = new ViewHolder();
				holder.name = (TextView) row.findViewById(R.id.variant_name);
				holder.code = (TextView) row.findViewById(R.id.variant_code);
				holder.cost = (TextView) row.findViewById(R.id.variant_cost);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}

			holder.name.setText(list.get(position).getName());
			holder.name.setTypeface(FontUtils.regular);
			holder.code.setText(Integer.toString(list.get(position).getCode()));
			holder.code.setTypeface(FontUtils.light);
			// The price column shows only the first plus cost.
			holder.cost.setText(Utils.formatPrice(list.get(position).getCostPlus1()));			
			holder.cost.setTypeface(FontUtils.regular);

			// varianti
			Utils.setColorTextView((GradientDrawable)holder.code.getBackground(), list.get(position).getColor() == null ? 0 : list.get(position).getColor(), colors);
			Utils.setTypefaceWithBackground(colors, list, position, holder.code);
			
			return row;
		}

		class ViewHolder {
			TextView name, code, secondary_name;
			TextView cost;
		}

	}
  
    /**
     * Checkbox rows for categories, with a fresh inflate on every getView call. A box shows
     * whether the selected variant is linked to that category.
     */
    private class CategoryAdapter extends ArrayAdapter<Category> {
		ArrayList<Category> list;
		private int item_layout;

		public CategoryAdapter(Context context, int resource, int textViewResourceId,
				ArrayList<Category> clist) {
			super(context, resource, textViewResourceId, clist);
			item_layout = resource;	
			list = clist;
		}

		@Override
		public View getView(final int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(item_layout, null);
			String label = list.get(pos).getName();
			final long cat_id = list.get(pos).getId();
			
			TextView tv = (TextView)row.findViewById(R.id.item_name);
			tv.setText(label);
			tv.setTypeface(FontUtils.light);
			
			final CheckBox cb = (CheckBox)row.findViewById(R.id.item_check);
			// The initial check state is set before the listener is attached, so this setChecked
			// does not trigger a save.
			if(variantIndex > -1 && variants.getCategoryAssociation(variantIndex).indexOf(cat_id) != -1)
				cb.setChecked(true);
			else
				cb.setChecked(false);
			// A toggle starts the async link update and queues a notification. It then opens the
			// category parameters dialog and selects the row, then loads that category's products
			// and re-arms the product search.
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setVariant(cat_id, variantId, isChecked);
					//notifica
					PosApplication.getInstance().queueNotifications(Notification.NOTIFY_VARIANT_CHANGE);
					finalizeCategoryUpdate(categories.get(pos), variantId, isChecked);
					categoriesList.setItemChecked(pos,true);
					long cat_id = categories.getId(pos);
					UpdateVarProdList((int)cat_id, -1);
					initProductSearch();
				}

				// The checked flag is passed to the dialog. Closing it shows a success or error
				// toast depending on isSaved() and redraws both lists. productListAdapter is set
				// by then, since the toggle handler builds the product list right after show().
				private void finalizeCategoryUpdate(Category category, int vId, boolean checked) {
					final CategoryParametersDialog categoryParametersDialog = new CategoryParametersDialog(ctx, checked);
					categoryParametersDialog.init(category,vId);
					categoryParametersDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (categoryParametersDialog.isSaved() == true) {
								closeDialog(dialog);
							}
							else {
								closeErrorDialog(dialog);
							}
							notifyDataSetChanged();
							productListAdapter.notifyDataSetChanged();
						}						    	
					});	
					categoryParametersDialog.show();
				}
			});
			return row;
		}
    }
    
    /**
     * Checkbox rows for products in the current product list. A box shows whether the selected
     * variant at variantIndex is linked to that product.
     */
    private class ProductListAdapter extends ArrayAdapter<Product> {
		private ArrayList<Product> list;
		private int item_layout;

		public ProductListAdapter(Context context, int resource,
				int textViewResourceId, ArrayList<Product> plist) {
			super(context, resource, textViewResourceId, plist);		
			this.item_layout = resource;	
			this.list = plist;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View row = inflater.inflate(item_layout, null);
			String label = list.get(pos).getName();
			final long prod_id = list.get(pos).getId();
			final TextView tv = (TextView)row.findViewById(R.id.item_name);
			tv.setText(label);
			tv.setTypeface(FontUtils.light);

			final CheckBox cb = (CheckBox)row.findViewById(R.id.item_check);
			
			// The check state is set before the listener below is attached, so building a row does
			// not save anything.
			if(variants.getProductAssociation(variantIndex).indexOf(prod_id) != -1)
				cb.setChecked(true);
			else
				cb.setChecked(false);
			
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// A product toggle saves the link asynchronously with save_every_click false
					// and opens no dialog.
					setVariant(variantId, prod_id, false, isChecked);
					//notifica
					PosApplication.getInstance().queueNotifications(Notification.NOTIFY_VARIANT_CHANGE);
				}
			});
			return row;
		}
	}
    
    /**
     * Links or unlinks a variant and a category in the background. Note that the worker takes
     * var_id before cat_id, the reverse of this method's parameters.
     */
    void setVariant(long cat_id, long var_id, boolean checked) {
		VariantWorker vw = new VariantWorker(ctx, var_id, cat_id, checked);
		vw.setVariantsFragment(this);
		// THREAD_POOL_EXECUTOR lets workers run in parallel instead of one after another as plain
		// execute() does, so rapid toggles are not serialized.
		vw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
	}
    
    /**
     * Product overload of the background link update. The extra flag is passed straight to the
     * worker.
     */
    void setVariant(long var_id, long prod_id, boolean save_every_click, boolean checked) {	
		VariantWorker vw = new VariantWorker(ctx, var_id, prod_id, save_every_click, checked);
		vw.setVariantsFragment(this);
		vw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {null});
    }

	/**
	 * Must be called before any create, edit or delete, because the log methods read
	 * operator.getId().
	 */
	public void setOperator(Operator operator) {
		this.operator = operator;
	}
}
