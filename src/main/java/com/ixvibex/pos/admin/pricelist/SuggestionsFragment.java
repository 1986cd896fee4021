/*
 * Lets the user manage the suggested products stored in the product_suggested table and the
 * config_menu flag that switches suggestions on. Tapping a category fills the product list, and
 * tapping a product inserts it as a suggestion. After every insert, price change or delete, the
 * suggested list is read again from the database. All queries use the Static.dataBase handle,
 * which onCreateView copies into a static field, so onCreateView must run before
 * onActivityCreated. Whenever the suggestion table is found empty, the enable flag is written back
 * as off.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;

import java.util.ArrayList;

/** Classe in cui si definiscono i piatti suggeriti.
 * Viene mostrata la lista di tutti i piatti che si possono suggerire,
 * e quelli che sono gia in lista. Si possono aggiungere o cancellare piatti.
 * @see SuggestedAdapter
 * */
public class SuggestionsFragment extends Fragment {

	/**
	 * Id of the category row last tapped; stays -1 until a category has been chosen.
	 */
	long categoryId = -1L;
	String categoryName = null;
    CategoryList categories = null;
    ProductList products = null;
	/**
	 * Rows of product_suggested joined with product names, rebuilt by updateSuggestedList; its
	 * flist is the backing list for the suggestion rows.
	 */
	SuggestedList suggested = null;
    Context ctx = null;
    CheckBox enableSuggestions;
    View layout;
    /**
     * Static, so every instance of this fragment shares it; it is reassigned from Static.dataBase
     * each time a view is created.
     */
    static SQLiteDatabase dataBase;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = inflater.inflate(R.layout.suggestions, container, false);
        FontUtils.setCustomFont(layout.findViewById(R.id.suggestions_root));
        dataBase = Static.dataBase;
        ctx = getActivity();
        enableSuggestions = (CheckBox) layout.findViewById(R.id.enable_suggestions);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    	
	    // The lists must exist before updateCategoryList populates categories and binds them to
	    // the left list view.
	    categories = new CategoryList();
        products = new ProductList();
        suggested = new SuggestedList();
        updateCategoryList();
        
        // seleziona di default la prima categoria
        final ListView lv = (ListView) layout.findViewById(R.id.suggestions_category_list);
        lv.setFocusableInTouchMode(true);
        lv.setItemChecked(0, true);
        
        // Loads the current suggestions before the checkbox is set on the next line. If there are
        // none, this has already forced Configs.mostra_menu_del_giorno to false, so the box shows
        // unchecked.
        updateSuggestedList();
        
        enableSuggestions.setChecked(Configs.mostra_menu_del_giorno);
        // Writes the new state to every row of config_menu (the where clause is null). The
        // in-memory Configs flag changes only if at least one row was updated, while the checkbox
        // itself already shows the new state.
        enableSuggestions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ContentValues cv = new ContentValues();
            cv.put("config_menu_mostra_menu_del_giorno", isChecked ? 1 : 0 );
            try {
                Static.dataBase.beginTransaction();
                if (dataBase.update("config_menu", cv, null, null) > 0)
                    Configs.mostra_menu_del_giorno = isChecked;
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }
        });

        final View b = layout.findViewById(R.id.delete_suggestions);
		b.setOnClickListener(v -> deleteAllSuggestions());
    }
	
	/**
	 * Reads all suggestions joined with their product names, rebuilds the in-memory list, shows
	 * the count and installs a new adapter. It is called after each insert, price change and
	 * delete, so the screen follows the table.
	 */
	void updateSuggestedList() {
        // This is an inner join, so a suggestion whose product row no longer exists is neither
        // listed nor counted.
        Cursor cur = dataBase.rawQuery(
            "select ps._ID as suggested_id," + 
        	"ps.product_suggested_product_id," + 
        	"ps.product_suggested_price," +
        	"p.product_name, p._id " +
        	" from product_suggested ps, product p " +
        	" where ps.product_suggested_product_id=p._id",
        	null);
        
        // Cleared before refilling so that repeated refreshes do not duplicate rows.
        suggested.clear();
        if (cur.moveToFirst()) {
                do {
                    int suggestedId = cur.getInt(cur.getColumnIndex("suggested_id"));
                    int product_id = cur.getInt(cur.getColumnIndex("product_suggested_product_id"));                    
                    String pname = cur.getString(cur.getColumnIndex("product_name"));
                    float suggestedPrice = cur.getFloat(cur.getColumnIndex("product_suggested_price"));                    
                    suggested.add(suggestedId, product_id, pname, suggestedPrice);
                    
                } while (cur.moveToNext());
            }
        final TextView tv = (TextView) layout.findViewById(R.id.num_of_suggestions);
        // The count is read before the cursor is closed below; for example, three joined rows
        // display "3".
        tv.setText(Integer.toString(cur.getCount()));
        // With no suggestions the feature is turned off in the checkbox and in config_menu. If the
        // listener is already attached and the box was checked, setChecked(false) also fires it,
        // and it writes the same 0.
        if (cur.getCount() == 0)
        {
            enableSuggestions.setChecked(false);
            ContentValues cv = new ContentValues();
            cv.put("config_menu_mostra_menu_del_giorno", 0);
            try {
                Static.dataBase.beginTransaction();
                if (dataBase.update("config_menu", cv, null, null) > 0)
                    Configs.mostra_menu_del_giorno = false;
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }
        }
        cur.close(); 
        
        final ListView lv = (ListView) layout.findViewById(R.id.suggestions_list);
        // A new adapter is built on every refresh over suggested.flist, so row positions equal
        // indexes into suggested.
        lv.setAdapter(new SuggestedAdapter(ctx, R.layout.suggestedlistrow, R.id.suggested_name, suggested.flist));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		// The position indexes suggested directly, because the adapter shows flist in the
        		// same order.
        		suggestPrice(position);
        	}
        });
	}
	
	/**
	 * Opens a dialog prefilled with the price at that position. On OK, the typed text is parsed as
	 * a float and written to the product_suggested row with that suggestion's _id, and then the
	 * list is reloaded. Cancel changes nothing.
	 */
	public void suggestPrice(final int position) {		
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        final EditText input = new EditText(ctx);
        // Float.toString gives, for example, "4.5" for 4.5f and "3.0" for 3f.
        input.setText(Float.toString(suggested.getPrice(position)));
        
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text));
        // Numeric keyboard with a decimal point; without the signed flag, a minus sign cannot be
        // typed.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        dialog
            .setTitle(suggested.getName(position))
            .setMessage(getString(R.string.change_cost))
            .setView(input)
            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    String str = input.getEditableText().toString();
                    // sql update parameters
                    ContentValues cv = new ContentValues();
                    cv.put("product_suggested_price", Float.parseFloat(str));
                    try {
                        Static.dataBase.beginTransaction();
                        dataBase.update("product_suggested", cv, "_id="+suggested.getId(position), null);
                        Static.dataBase.setTransactionSuccessful();
                    } finally {
                        Static.dataBase.endTransaction();
                    }
                    // Reloading replaces the adapter so the row shows the new price through
                    // Utils.formatPrice.
                    updateSuggestedList();
                }
            }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                }
            });
        dialog.show();
	}
	
	/**
	 * Fills categories and binds their names to the category list. Tapping a row records that
	 * category's id and name and loads its products into the product list.
	 */
	void updateCategoryList() {
		categories.populate(0, true, false, true);
        ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(ctx, 
        		R.layout.simple_list_item_1, 
        		categories.getNames()) {
        	@Override 
        	public View getView(int position, View convertView, ViewGroup parent) {
        	    View view = super.getView(position, convertView, parent);
        	    TextView textView = ((TextView)view);
        	    // Styling runs on every getView call, so both new and recycled rows get the light
        	    // font and dark grey colour.
        	    textView.setTypeface(FontUtils.light);
        	    textView.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
        	    return view;
        	}        	
    	};
    	
        final ListView lv = (ListView) layout.findViewById(R.id.suggestions_category_list);
        lv.setAdapter(namesAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        		categoryId = categories.getId(position);
        		categoryName = categories.getName(position);        	
        		updateProductList(categoryId);
        	}
        });        
    	
	}
	
	/**
	 * Loads the category's products through populateFromMenuList and binds their names. A tap on a
	 * product adds it as a suggestion at once, without confirmation.
	 */
	void updateProductList(long category_id) {

		products.populateFromMenuList(category_id);
		
        ArrayAdapter<String> namesAdapter = new ArrayAdapter<String>(ctx, 
            R.layout.simple_list_item_1, 
            products.getNames()){
        	@Override 
        	public View getView(int position, View convertView, ViewGroup parent) {
        	    View view = super.getView(position, convertView, parent);
        	    TextView textView = ((TextView)view);
        	    textView.setTypeface(FontUtils.light);
        	    textView.setTextColor(ctx.getResources().getColor(R.color.dark_grey));
        	    return view;
        	}        	
    	};
    	
		final ListView lv = (ListView) layout.findViewById(R.id.suggestions_product_list);
        lv.setAdapter(namesAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {        		
        		long selected_product = products.getId(position);
        		// The price returned for this row by getDefaultSizePrice with argument 1 becomes
        		// the starting suggested price, which suggestPrice can change later.
        		float suggestedPrice = products.getDefaultSizePrice(position,1);
        		addSuggestedProduct(selected_product, suggestedPrice);
        	}
        });
	}

	/**
	 * insertOrThrow throws SQLException on failure instead of returning -1. Nothing here checks
	 * for an existing row, so tapping the same product twice stores two suggestions.
	 */
	void addSuggestedProduct(long product_id, float suggestedPrice) {
        ContentValues cv = new ContentValues();
        cv.put("product_suggested_product_id", product_id);
        cv.put("product_suggested_price", suggestedPrice);
        dataBase.insertOrThrow("product_suggested", null, cv);
        updateSuggestedList();
    }
    
    /**
     * The id is the product_suggested _id passed in from the row's delete button, not the product
     * id.
     */
    void deleteSuggested(int id) {
		String cmd = "delete from product_suggested WHERE _id=" + id;
		dataBase.execSQL(cmd);
		updateSuggestedList();
	}
    
    /**
     * The dialog cannot be dismissed with back or an outside tap. Yes empties the whole table, No
     * only closes the dialog.
     */
    void deleteAllSuggestions() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(R.string.confirm_delete_suggestions)
			.setCancelable(false)
			.setTitle("Cancellazione")
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	dataBase.execSQL("delete from product_suggested");
		        	// The reload then finds zero rows, so it also switches the enable flag off.
		        	updateSuggestedList();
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

	/**
	 * Mirrors the suggestion rows in query order. Each getter indexes flist directly and throws
	 * IndexOutOfBoundsException for a position outside 0 to size-1.
	 */
	class SuggestedList {
		ArrayList<Suggested> flist = new ArrayList<Suggested>();
		
		void add(int suggestedId, int product_id, String pname, float suggestedPrice) {
			Suggested suggested = new Suggested(suggestedId, product_id, pname, suggestedPrice);
			flist.add(suggested);
		}
		
		void clear() {
			flist.clear();		
		}
		
		ArrayList<String> getNames()
		{
			ArrayList<String> names = new ArrayList<String>();
			for (int i=0; i<flist.size(); i++) {				
				names.add(flist.get(i).name);
			}
			return names;
		}

        public int getId(int position) {
            return flist.get(position).id;
        }

		public int getProductId(int position) {		
			return flist.get(position).product_id;
		}

		public String getName(int position) {		
			return flist.get(position).name;
		}

		public float getPrice(int position) {
			return flist.get(position).suggestedPrice;
		}
	}
	
	/**
	 * One suggestion: id is the product_suggested _id used for updates and deletes, and product_id
	 * is the referenced product.
	 */
	class Suggested {
		
		int id;
		int product_id;
		String name;
		float suggestedPrice = (float) 0.0;
	
		Suggested(int suggestedId, int product_id, String pname, float suggestedPrice) {
	        
			this.id = suggestedId;
			this.product_id = product_id;
	    	name = pname;
	    	this.suggestedPrice = suggestedPrice;
	    }
	}  
	
	private class SuggestedAdapter extends ArrayAdapter<Suggested> {
        int resourceId;
        ArrayList<Suggested> list;

        public SuggestedAdapter(Context context, int resourceId, int textViewResourceId, ArrayList<Suggested> favs) {
            super(context, resourceId, textViewResourceId, favs);
            this.resourceId = resourceId;
            list = favs;
        }        

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when given; otherwise a new row is inflated from
            // resourceId.
            View v = convertView;
            if (v == null) {
                LayoutInflater vi;
                vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(resourceId, null);
            } 
            TextView tv = (TextView) v.findViewById(R.id.suggested_name);
            tv.setText(list.get(position).name);
            tv.setTypeface(FontUtils.light);
            
            // The row layout may have no price view; in that case the row shows only the name.
            tv = (TextView) v.findViewById(R.id.suggested_price);            
            if (tv != null) {
                tv.setText(Utils.formatPrice(list.get(position).suggestedPrice));
                tv.setTypeface(FontUtils.light);
            }
            
            // Captured per bind, and the button listener is replaced each time, so a recycled row
            // deletes the suggestion it currently shows.
            final int favId = list.get(position).id;
        	ImageButton b = (ImageButton) v.findViewById(R.id.suggested_delete);
            // Leaving the button unfocusable lets the row click, which opens the price dialog,
            // still fire.
            b.setFocusable(false);
        	b.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			deleteSuggested(favId);
        		}
        	});   
            return v;
        }
    }
	
}
