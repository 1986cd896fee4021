/*
 * Lets the user choose which products belong in the smartmenu table, one category at a time.
 * Tapping a category loads its products, and each is marked selected when smartmenu already holds
 * a row with its product_id. Taps on single rows and the select-all box change the selected flags,
 * keep idList in step and rewrite the matching rows. After each change, countItems reads the
 * table's total row count into a label. onCreate must run before onCreateView, because the
 * category and product lists the adapters use are created there.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MenuArchiveExport;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Product;

import java.util.ArrayList;

public class MenutemsSelectorFragment extends Fragment {
	
	/**
	 * Stays -1 until a category row is tapped, and the product list stays empty until then.
	 */
	long categoryId = -1;
	String categoryName = null;
	/* data */
	CategoryList categories = null;
	ProductList products = null;
	
	/**
	 * The same list instance is handed to the product adapter and to every refresh call, so it is
	 * cleared and refilled in place rather than replaced.
	 */
	ArrayList<SelectableProduct> selectableProducts = new ArrayList<MenutemsSelectorFragment.SelectableProduct>();
	
	/* UI references */
	View layout = null;
	private ListView categoriesList;
	private CategoryListAdapter categoryListAdapter;
	private ProductListAdapter productListAdapter;
	private CheckBox selectAll;
	
	/* context */
    Context ctx = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the adapters, whose getView methods get their LayoutInflater from this context.
		ctx = getActivity();
		categories = new CategoryList();
		products = new ProductList();
		
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		layout = inflater.inflate(R.layout.menu_selection, container, false);
		FontUtils.setCustomFont(layout.getRootView());
		
		
		//LIST
		categoriesList = (ListView) layout.findViewById(R.id.selection_category_list);
		categoryListAdapter = new CategoryListAdapter(ctx, R.layout.simple_list_item_1,
							R.id.item_name,
							categories.clist);
		categoriesList.setAdapter(categoryListAdapter);
		categoriesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				categoryId = categories.getId(position);
				categoryName = categories.getName(position);
				// Clearing idList before unchecking selectAll matters: if the box was checked, its
				// listener runs selectAllCurrentProducts(false), and with an empty idList that
				// call deletes no rows of the previous category.
				idList.clear();
				selectAll.setChecked(false);
				updateProductList(categoryId);
			}
		});
		
		categoriesList.setFocusableInTouchMode(true);
		categoriesList.setItemChecked(0, true);
		updateCategoryList();
		
		
		
		
		
		ListView list = (ListView) layout.findViewById(R.id.selection_product_list);
		productListAdapter = new ProductListAdapter(ctx, R.layout.checklistrow,
				R.id.item_name, selectableProducts);
		list.setAdapter(productListAdapter);
		// The position matches an index in selectableProducts, because the adapter shows that same
		// list.
		list.setOnItemClickListener((a, v, position, id) -> {
			toggleItemSelected(position);
			countItems();
		});
		selectAll = (CheckBox) layout.findViewById(R.id.selection_product_list_all);
		selectAll.setOnCheckedChangeListener((buttonView, isChecked) -> {
			this.selectAllCurrentProducts(isChecked);
			countItems();
		});
		
		
		
		// Shows the stored total before the user makes any change.
		countItems();
		
		Button reset = (Button) layout.findViewById(R.id.smartmenu_reset);
		reset.setOnClickListener(v -> {
			resetMenuItems();
			countItems();
		});
		
		Button export = (Button) layout.findViewById(R.id.smartmenu_export);
		export.setOnClickListener(v -> {
			exportMenuItems();
		});
		
		return layout;
	}
	
	private void exportMenuItems() {
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// waiting in the default serial queue.
		new MenuArchiveExport(ctx, true).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private void resetMenuItems() {
		Static.deleteDBEntry("smartmenu", null);
		// Only in-memory state is reset here. The rows of the current category are cleared in
		// idList and their check marks are hidden.
		idList.clear();
		for(int i=0; i<selectableProducts.size(); i++) {
			selectableProducts.get(i).selected = false;
		}
		productListAdapter.refresh(selectableProducts);
	}
	
	private void countItems() {
		TextView numItems = (TextView) layout.findViewById(R.id.smartmenu_n_items);
		// Counts every row in the table, across all categories, not just the ids in idList.
		Cursor c =Static.dataBase.rawQuery("SELECT count(*) FROM smartmenu", null);
		int itemCount = 0;
		if(c.moveToFirst())
			itemCount = c.getInt(0);
		c.close();
		
		numItems.setText(getString(R.string.total_item) + " " + itemCount);
	}
	
	
	private void toggleItemSelected(int index) {
		if(selectableProducts.get(index).selected) {
			selectableProducts.get(index).selected = false;
			removeFromIdList(selectableProducts.get(index).product.getId());
		}
		else {
			selectableProducts.get(index).selected = true;
			addToIdList(selectableProducts.get(index).product.getId());
		}
		productListAdapter.refresh(selectableProducts);
	}
	
	ArrayList<Long> idList = new ArrayList<>();
	// adds the id without writing to the database; callers write later via dbInsertIds()
	private void addToIdList(long id, boolean delayDB) {
		if(idList.indexOf(id) == -1) {
			idList.add(id);
		}
	}
	/**
	 * Unlike the overload above, this one rewrites the rows for the whole idList right away after
	 * a single add.
	 */
	private void addToIdList(long id) {
		if(idList.indexOf(id) == -1) {
			idList.add(id);
		}
		dbInsertIds();
	}
	
	/**
	 * A row is deleted only when the id is found in idList. The loop stops at the first match,
	 * which is the only one, since the add methods never store an id twice.
	 */
	private void removeFromIdList(long id) {
		for(int i=0; i<idList.size(); i++) {
			if(id == idList.get(i)) {
				Static.dataBase.delete("smartmenu", "product_id=" + id, null);
				idList.remove(i);
				break;
			}
		}
	}

	/**
	 * Deleting before inserting leaves exactly one row per id in idList, so calling this again
	 * never duplicates rows. The delete commits in its own transaction before the insert
	 * transaction starts.
	 */
	private void dbInsertIds() {
		dbRemoveIds();
		try {
			Static.dataBase.beginTransaction();
			for (int i = 0; i < idList.size(); i++) {
				// Each row gets one value. For example, id 42 becomes "INSERT INTO smartmenu
				// values (42)".
				String insert = "INSERT INTO smartmenu values (" + String.valueOf(idList.get(i))
						+ ")";
				Static.dataBase.execSQL(insert);
			}
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
	}

	private void dbRemoveIds() {
		StringBuilder delete = new StringBuilder();
		// For example, ids 3 and 7 give "DELETE FROM smartmenu where product_id in (3,7)".
		delete.append("DELETE FROM smartmenu where product_id in (");
		for (int i = 0; i < idList.size(); i++) {
			if (i > 0)
				delete.append(",");
			delete.append(String.valueOf(idList.get(i)));
		}
		delete.append(")");
		
		try {
			Static.dataBase.beginTransaction();
			Static.dataBase.execSQL(delete.toString());
			Static.dataBase.setTransactionSuccessful();
		} finally {
			Static.dataBase.endTransaction();
		}
		
	}
	
	private void selectAllCurrentProducts(boolean select) {
		// Adds through the overload that does not write, so the table is rewritten once for the
		// whole batch instead of once per product.
		if(select) {
			for(int i=0; i<selectableProducts.size(); i++) {
				selectableProducts.get(i).selected = select;
				addToIdList(selectableProducts.get(i).product.getId(), true);
			}
			dbInsertIds();
		}
		else {
			// The delete runs before idList is cleared, because dbRemoveIds builds its statement
			// from idList.
			dbRemoveIds();
			idList.clear();
			for(int i=0; i<selectableProducts.size(); i++) {
				selectableProducts.get(i).selected = select;
			}
		}
		productListAdapter.refresh(selectableProducts);
	}
	
	
	/**
	 * Inflates a new row on every getView call without reusing convertView, and reads each name
	 * from the list field that refresh can swap.
	 */
	private class CategoryListAdapter extends ArrayAdapter<Category> {
		
		private ArrayList<Category> list;
		private int item_layout;
		
		public CategoryListAdapter(Context context, int resource, int textViewResourceId,
				ArrayList<Category> categories) {
			super(context, resource, textViewResourceId, categories);
			item_layout = resource;
			list = categories;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = vi.inflate(item_layout, null);
	        String name = list.get(position).getName();
	        long id = list.get(position).getId();
			
		    TextView line1 = (TextView) v.findViewById(android.R.id.text1);
	    	line1.setText(name);
	    	line1.setTypeface(FontUtils.light);
	        return v;
		}
		
		/**
		 * Points getView at the new category list and asks the ListView to redraw.
		 */
		public void refresh(CategoryList categories) {
			list = categories.clist;
			notifyDataSetChanged();
		}
	};
	
	
	/**
	 * Shows a product's name plus a check image that is visible only when its selected flag is
	 * set.
	 */
	private class ProductListAdapter extends ArrayAdapter<SelectableProduct> {
		
		private ArrayList<SelectableProduct> list;
		private int item_layout;
		
		public ProductListAdapter(Context context, int resource, int textViewResourceId,
				ArrayList<SelectableProduct> products) {
			super(context, resource, textViewResourceId, products);
			item_layout = resource;
			list = products;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        View v = vi.inflate(item_layout, null);
	        String name = list.get(position).product.getName();
	        long id = list.get(position).product.getId();

		    
		    TextView line1 = (TextView) v.findViewById(R.id.item_name);
	    	line1.setText(name);
	    	line1.setTypeface(FontUtils.light);
	    	
	    	ImageView check = (ImageView) v.findViewById(R.id.item_check);
	    	// INVISIBLE, unlike GONE, keeps the image's space, so checked and unchecked rows line
	    	// up.
	    	check.setVisibility( (list.get(position).selected) ? ImageView.VISIBLE : ImageView.INVISIBLE );
	        return v;
		}
		
		public void refresh(ArrayList<SelectableProduct> products) {
			list = products;
			notifyDataSetChanged();
		}
	};
	
	/* UTILS */
	
	void updateCategoryList() {
		
		categories.populate(0, true, false, true);
		categoryListAdapter.refresh(categories);
		
	}
	
	/**
	 * Builds the selection state from the database. Each product's flag comes from isSelected,
	 * each selected id is added to idList without a write, and one dbInsertIds call then rewrites
	 * those rows together.
	 */
	void updateProductList(long category_id) {
		
		products.populate(category_id, true);
		selectableProducts.clear();
		for(int i=0; i<products.size(); i++) {
			boolean selected = isSelected(products.getPlist().get(i).getId());
			selectableProducts.add(new SelectableProduct(products.getPlist().get(i), selected));
			if(selected)
				addToIdList(products.getPlist().get(i).getId(),true);
		}
		dbInsertIds();
		productListAdapter.refresh(selectableProducts);
	}
	
	/**
	 * Counts the smartmenu rows whose product_id equals id. Any match means selected.
	 */
	private boolean isSelected(long id) {
		boolean selected = false;
		Cursor c =Static.dataBase.query("smartmenu",
				null, 
				"product_id=" + id,
				null, null, null, null);
		selected = c.getCount()>0;
		c.close();
		return selected;
	}
	
	/**
	 * Pairs a product with the flag that toggleItemSelected and selectAllCurrentProducts change
	 * and the product adapter shows.
	 */
	class SelectableProduct {
		public Product product;
		public boolean selected = false;
		public SelectableProduct(Product prod, boolean selected) {
			product = prod;
			this.selected = selected;
		}
	}
	
}
