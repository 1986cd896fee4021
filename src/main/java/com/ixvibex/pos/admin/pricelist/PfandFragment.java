/*
 * Manages returnable records in the returnable table. It shows a list of them, a search box, a
 * create/edit dialog and a delete action with confirmation, plus a side list of the names of
 * products linked to the selected record. onActivityCreated builds the data helpers and fills the
 * list. List clicks, search picks and context-menu actions all write the shared pfandId field,
 * which savePfand, deletePfand and updateProdList then read. The dialog is rebuilt by initPfandDlg
 * each time it opens, and that rebinds the input fields, so editPfand and savePfand act on the
 * newest dialog. Every database write first queues a pfand-change notification on the application.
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
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.PfandList;
import com.ixvibex.pos.utils.data.ProductList;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.product.ProductService;

import java.util.ArrayList;

public class PfandFragment extends Fragment{
	
	View rootView;
	ProductList products;
	PfandList pfands = null;
	EditText pfandName;
	EditText pfandSecondaryName;
	EditText pfandCode;
	private PosEditText pfandPrice1;
	private AutoCompleteTextView searchForm;
	protected Cursor pfandSearchCursor;
	private PosEditText pfandPrice2;
	private PosEditText pfandPrice3;
	private PosEditText pfandPrice4;
	Spinner pfandVatCode;
	VatTable vatTable;
	/**
	 * Id of the returnable being shown or edited; -1 means none is selected or a new one is being
	 * created. It is read by savePfand's update clause and by the product-list refresh.
	 */
	int pfandId = -1;
	Activity context = null;
	private ListView pfandList;
	/**
	 * Replaced on every initPfandDlg call; the input-field references above always point into the
	 * newest instance.
	 */
	Dialog newPfandDialog = null;
	
	/**
	 * Modes passed through initPfandDlg to the OK button and on to savePfand. SAVE inserts after a
	 * duplicate-code check, while UPDATE writes by pfandId without that check.
	 */
	static final int 	SAVE = 1;
	static final int 	UPDATE = 2;
	
	/**
	 * Item ids for the list's context menu, matched again in onContextItemSelected.
	 */
	static final int PFAND_EDIT = 1, PFAND_DELETE = 2, PFAND_CANCEL = 3;
	
	public PfandFragment() {
		products = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.pfand_config, container, false);
		FontUtils.setCustomFont(rootView.findViewById(R.id.pfand_main));
		// Dialogs and adapters all use this context, so they can only be built after the view is
		// created.
		context = getActivity();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	    // The new button opens the dialog in SAVE mode, which resets pfandId to -1.
	    rootView.findViewById(R.id.new_pfand).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initPfandDlg(SAVE);
				newPfandDialog.show();
			}
		});
	    // These must exist before updatePfandList, which populates pfands, and before any dialog
	    // opens, since the VAT spinner reads vatTable.
	    products = new ProductList();
	    pfands = new PfandList();
	    vatTable = VatTable.create();
	    
	    initPfandSearch();
	    updatePfandList();
	}
	
	/**
	 * Inizializzazione della dialog per l'inserimento/modifica di pfand.
	 * Mode indica se si sta inseriendo un nuovo Pfand o modificando uno gia' esistente
	 * @param mode
	 */
	public void initPfandDlg(final int mode)
	{
		//salvo nuovo pfand
		if(mode==SAVE)
		pfandId = -1;
		
		// A fresh Dialog and layout are created per call, so input typed in an earlier opening is
		// not carried over.
		newPfandDialog = new Dialog(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		newPfandDialog.setContentView(R.layout.newpfand);
		newPfandDialog.setCancelable(true);
		FontUtils.setCustomFont(newPfandDialog.findViewById(R.id.newpfand_dialog_root));
		pfandName = (EditText) newPfandDialog.findViewById(R.id.newpfand_name);
		pfandSecondaryName = (EditText) newPfandDialog.findViewById(R.id.pfand_secondary_name);
		pfandCode = (EditText) newPfandDialog.findViewById(R.id.newpfand_code);
		pfandPrice1 = (PosEditText) newPfandDialog.findViewById(R.id.newpfand_cost1);
		pfandPrice2 = (PosEditText) newPfandDialog.findViewById(R.id.newpfand_cost2);
		pfandPrice3 = (PosEditText) newPfandDialog.findViewById(R.id.newpfand_cost3);
		pfandPrice4 = (PosEditText) newPfandDialog.findViewById(R.id.newpfand_cost4);
		
		pfandVatCode = (Spinner) newPfandDialog.findViewById(R.id.pfand_vat_spinner);
		// Spinner positions are offset by one from the VAT table: savePfand subtracts one before
		// lookup and editPfand adds one when selecting.
		pfandVatCode.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, vatTable.getLabels(context, true) ) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				TextView textView =  (TextView) view;
				textView.setTypeface(FontUtils.light);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.medium_text));
				return view;
		    }
		    
		    // Drop-down rows use the larger title text size plus padding, while the closed spinner
		    // uses medium text.
		    public View getDropDownView(int position, View convertView, ViewGroup parent) {
		    	View view = super.getView(position, convertView, parent);
		    	TextView textView =  (TextView) view;
		    	textView.setTypeface(FontUtils.light);
		    	textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.title_text));
		    	textView.setPadding(5, 5, 5, 5);
				return view;
			}
		});
		
		// mode is captured here, so OK inserts or updates depending on how the dialog was opened.
		// On a validation failure savePfand returns without dismissing, so the dialog stays open.
		newPfandDialog.findViewById(R.id.pfand_edit_toolbar).findViewById(R.id.newpfand_ok_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
					savePfand(mode);
			}
			
		});
		newPfandDialog.findViewById(R.id.pfand_edit_toolbar).findViewById(R.id.newpfand_cancel_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				newPfandDialog.dismiss();
			}
		});
	}
	
	/**
	 * aggiorna la lista di prodotti a destra rispetto al pfand selezionato
	 * @param pfandId
	 */
	public void updateProdList(int pfandId){
		
		ListView lv = (ListView) rootView.findViewById(R.id.pfand_product_list);
		// Only id 0 hides the list; any other id, including -1, shows it with the products linked
		// to that id.
		if(pfandId == 0)
			lv.setVisibility(View.INVISIBLE);
		else{
			lv.setVisibility(View.VISIBLE);
			// Product data is reloaded on each call, so links changed since the last refresh
			// appear. deletePfand also works from this loaded list.
			products.populateAll();
			ArrayList<String> productNameByReturnableId = products.getProductNameByReturnableId(pfandId);
			
			ProductAdapter adapter = new ProductAdapter(context, R.layout.returnable_products, R.id.item_name, productNameByReturnableId);
			lv.setAdapter(adapter);
		}
		
	}
	
	/**
	 * Salva il pfand inserito o modificato
	 * @param mode
	 */
	public void savePfand(int mode){
		String pfandNameStr;
		ContentValues pfandCv = new ContentValues();
		try {
			// The name is trimmed, so a name of only spaces counts as empty; then an alert is
			// shown and nothing is saved.
			pfandNameStr = pfandName.getText().toString().trim();	
			if (pfandNameStr.trim().equals(""))
			{
				Utils.genericAlert(context, context.getString(R.string.invalid_value));
				return;
			}
			pfandCv.put("returnable_name", pfandNameStr);
		} catch (Exception e) 
		{
			// Any unexpected failure reading the name aborts the save with a generic error.
			Utils.genericAlert(context, context.getString(R.string.error));
			return;
		}
		
		//secondary name
		String secondaryName = pfandSecondaryName.getText().toString().trim();
		pfandCv.put("returnable_secondary_name", secondaryName);
		
		//prices...
		double price;
		// Each of the four prices falls back to 0.0 when getValue throws NumberFormatException, so
		// a bad price never blocks saving.
		try {
			price = pfandPrice1.getValue(0.0);
		} catch (NumberFormatException ignore) {
			price = 0.0;
		}
		pfandCv.put("returnable_cost_1", price);
		
		try {
			price = pfandPrice2.getValue(0.0);
		} catch (NumberFormatException ignore) {
			price = 0.0;
		}
		pfandCv.put("returnable_cost_2", price);
		
		try {
			price = pfandPrice3.getValue(0.0);
		} catch (NumberFormatException ignore) {
			price = 0.0;
		}
		pfandCv.put("returnable_cost_3", price);
		
		try {
			price = pfandPrice4.getValue(0.0);
		} catch (NumberFormatException ignore) {
			price = 0.0;
		}
		pfandCv.put("returnable_cost_4", price);
		
		int code = 0;
		
		// A blank, non-numeric or out-of-int-range code becomes 0; for example "12a" makes
		// parseInt throw and 0 is stored.
		try {
			code = Integer.parseInt(pfandCode.getText().toString().trim());
		} catch (Exception e) { 
			code = 0; 
		}
		
		// In UPDATE the code is stored unchecked, so an edit can keep its own code without failing
		// the duplicate test that new records get.
		if(mode == UPDATE)
			pfandCv.put("returnable_code", code);
		else // SAVE
		{			
			// controllo se nuovo pfand si sovrappone a codici di altri pfand gia' codificati
			if(pfands.checkExistingCode(code))
			{
				// A new record whose code is already used is rejected: the alert shows and focus
				// moves to the code field, with the dialog still open.
				Utils.genericAlert(context, context.getString(R.string.invalid_value));
				pfandCode.requestFocusFromTouch();
				return;
			}
			pfandCv.put("returnable_code", code);
		}
		// The spinner position is shifted down one before lookup; for example, selecting position
		// 3 stores getVatIndexByPosition(2).
		int position = pfandVatCode.getSelectedItemPosition();
		pfandCv.put("returnable_vat", vatTable.getVatIndexByPosition(position-1));
		
		// The notification is queued before the write. If insertOrThrow throws, the dismissal and
		// refreshes below are skipped.
		if(mode == SAVE)
		{
			// invalidate product list cache
			((PosApplication) context.getApplication())
					.queueNotifications(Notification.NOTIFY_PFAND_CHANGE);
			 
			Static.dataBase.insertOrThrow("returnable",null, pfandCv);
		}
		else if(mode == UPDATE)
		{
			// invalidate product list cache
			((PosApplication) context.getApplication())
				.queueNotifications(Notification.NOTIFY_PFAND_CHANGE);
				
			// The where clause uses the pfandId set when editing began.
			Static.updateDB("returnable", pfandCv, "_id="+pfandId);
		}
		// After a successful write, the dialog closes and the main list is rebuilt. The product
		// list then follows pfandId, which is -1 after a SAVE.
		newPfandDialog.dismiss();
		updatePfandList();
		updateProdList(pfandId);
	}
	
	
	/**
	 * Removes the returnable row, then clears the link on each product that pointed at it, both in
	 * ProductService and in the ProductList entries as last loaded by updateProdList. Finally it
	 * clears the selection.
	 */
	public void deletePfand(final int pfandId)
	{
		PosApplication.getInstance().queueNotifications(Notification.NOTIFY_PFAND_CHANGE);
		
		// pfandId is an int, so only digits are added to the statement.
		String cancellaPfand = "delete from returnable where " + BaseColumns._ID + "=" + pfandId; 
		Static.dataBase.execSQL(cancellaPfand);
		updatePfandList();
		
		// update upload object
		ProductService productService = ProductService.INSTANCE;
		// servicesInit is called before the GetProduct and UpdateProduct calls below.
		productService.servicesInit();
		// This local list shadows the products field, hence the explicit this.products.
		ArrayList<Product> products = this.products.getProductsByReturnableId(pfandId);
		
		for (int i = 0; i < products.size(); i++) {
			Product p = productService.GetProduct(products.get(i).getId());
			// Products the service does not return are skipped there, but their local copy is
			// still cleared below.
			if (p != null) {
				p.setReturnable(0);
				productService.UpdateProduct(p);
			}
			products.get(i).setReturnable(0);
		}
		
		
		// Resets the selection so a later save or product-list refresh does not point at the
		// deleted id.
		this.pfandId = -1;
		updateProdList(-1);
		
		
	}
	
	
	/**
	 * pfandId is set first so the dialog's OK button updates this row. The dialog must be built
	 * before the fields below are filled, since it creates them.
	 */
	public void editPfand(final int id) {
		pfandId = id;
		initPfandDlg(UPDATE);
		String pfandQuery = "select * from returnable where _id=" + id;
		Cursor pfandCursor = Static.dataBase.rawQuery(pfandQuery, null);
		// If no row matches the id, the dialog opens with empty fields.
		if (pfandCursor.moveToFirst()) {
			pfandName.setText(pfandCursor.getString(pfandCursor.getColumnIndex("returnable_name")));
			pfandSecondaryName.setText(pfandCursor.getString(pfandCursor.getColumnIndex("returnable_secondary_name")));
			
			pfandPrice1.setFormattedText(pfandCursor.getDouble(pfandCursor.getColumnIndex("returnable_cost_1")));
			pfandPrice2.setFormattedText(pfandCursor.getDouble(pfandCursor.getColumnIndex("returnable_cost_2")));
			pfandPrice3.setFormattedText(pfandCursor.getDouble(pfandCursor.getColumnIndex("returnable_cost_3")));
			pfandPrice4.setFormattedText(pfandCursor.getDouble(pfandCursor.getColumnIndex("returnable_cost_4")));
					
			pfandCode.setText(pfandCursor.getString(pfandCursor.getColumnIndex("returnable_code")));
			
			int vat = pfandCursor.getInt(pfandCursor.getColumnIndex("returnable_vat"));
			// Adds one to match the spinner's offset, which savePfand removes again.
			pfandVatCode.setSelection(vatTable.getVatIndexByPosition(vat)+1);
		}
		// The cursor is closed before showing the dialog; the fields already hold copies of the
		// values.
		pfandCursor.close();
		newPfandDialog.show();
	}
	
	/**
	 * Searchbar navigator for pfand
	 */
	 private void initPfandSearch() {
		
		searchForm = (AutoCompleteTextView) rootView.findViewById(R.id.listino_ricerca_pfandw);
		searchForm.setTypeface(FontUtils.light);
		rootView.findViewById(R.id.search_btn).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The search button toggles the box. Opening it also focuses it and asks for the
				// soft keyboard.
				if(searchForm.getVisibility() == View.VISIBLE){
					searchForm.setVisibility(View.GONE);
				}
				else{
					searchForm.setVisibility(View.VISIBLE);
					searchForm.requestFocus();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	            	imm.showSoftInput(searchForm, InputMethodManager.SHOW_IMPLICIT);
				}
				
			}
		});
		
		// Suggestions come from the returnable table, matched on returnable_name, with _id fetched
		// so a pick can be mapped to a record.
		final TextSearchAdapter searchPfandManager = new TextSearchAdapter(context, null,
				new String[] { "_id", "returnable_name" },
				"returnable", "returnable_name",
				null);

		searchForm.setAdapter(searchPfandManager);

		searchForm.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {

				// The adapter's current cursor, moved to the picked position, supplies the record
				// id.
				pfandSearchCursor = searchPfandManager.returnCursor();
				pfandSearchCursor.moveToPosition(position);

				pfandId = pfandSearchCursor.getInt(pfandSearchCursor
						.getColumnIndex(BaseColumns._ID));
				
				scrollToFoundPfand(pfandId);
				updateProdList(pfandId); 
			}
			
		});
	}
	
	 //checks the list row of the found pfand
	 private void scrollToFoundPfand(int varId)
	 {
		 // Falls back to row 0 when the id is not in the loaded list. For example, with ids [4, 7,
		 // 9] and varId 7, row 1 is checked.
		 int caretPos = 0;
	
		 for(int i = 0; i < pfands.size(); i++){
			if(pfands.pfands.get(i).id == varId)
			{
				caretPos = i;
	        	break;
			}
		 }
	    pfandList.setItemChecked(caretPos, true);
	 }
	
	 /**
	  * adapter per la lista dei pfand.
	  *
	  */
	private class PfandAdapter extends ArrayAdapter<PfandList.Pfand>
	{
		ArrayList<PfandList.Pfand> list;
		int resourceId;
		
		/**
		 * from and to are not used. Rows are built entirely in getView from resourceId.
		 */
		public PfandAdapter(Context con, int resourceId, String[] from, int[] to, ArrayList<PfandList.Pfand> objects) {
			
			super(con, resourceId, R.id.product_name, objects);
			list = objects;
			this.resourceId = resourceId;
		}
		
		public View getView(int position, View convertView, ViewGroup parent){
			
			Viewholder viewHolder;
			// New rows are inflated once and keep their views in a tag, and recycled rows reuse
			// that holder.
			if(convertView == null){
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(resourceId, null);
				viewHolder = new Viewholder ();
				viewHolder.name = (TextView) convertView.findViewById(R.id.variant_name);
				viewHolder.code = (TextView) convertView.findViewById(R.id.variant_code);
				viewHolder.secondaryName = (TextView) convertView.findViewById(R.id.variant_descr);
				convertView.setTag(viewHolder);
			}
			else{
				viewHolder = (Viewholder) convertView.getTag();
			}
			
			viewHolder.name.setText(list.get(position).name);
			viewHolder.name.setTypeface(FontUtils.light);
			// The int code is converted to text, so a code of 0 shows as "0".
			viewHolder.code.setText(Integer.toString(list.get(position).code));
			viewHolder.code.setTypeface(FontUtils.light);
			
			return convertView;
		}
		
		class Viewholder{
			TextView name;
			TextView code;
			TextView secondaryName;
		}
	}
	
	/**
	 * updates the list of pfand
	 */
	public void updatePfandList(){
				
		// The adapter wraps pfands.pfands itself, so list positions equal indices into that list.
		// The click and context-menu handlers rely on that.
		pfands.populate();
		PfandAdapter adapter = new PfandAdapter(context, R.layout.variantconfiglistrow, new String []{"returnable_name", "returnable_code", "returnable_secondary_name"}, new int[] {R.id.product_name, R.id.product_code}, pfands.pfands);
		// A new adapter and listeners are attached on each refresh, after every save and delete.
		pfandList = (ListView) rootView.findViewById(R.id.pfand_config_list);
		pfandList.setAdapter(adapter);
		
		pfandList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				pfandId = pfands.pfands.get(position).id;
				updateProdList(pfandId);
				pfandList.setItemChecked(position, true);
			}
		});
		
		pfandList.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
			
			@Override
			public void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenuInfo menuInfo) {
				menu.add(0, PFAND_EDIT, 0, context.getString(R.string.edit));
				menu.add(0, PFAND_DELETE, 0, context.getString(R.string.delete));
				menu.add(0, PFAND_CANCEL, 0, context.getString(R.string.cancel));
			}
		});
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// info.position indexes the same pfands.pfands list the adapter shows.
		AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
		
		switch(item.getItemId()){
			case PFAND_EDIT:
				pfandId = pfands.pfands.get(info.position).id;
				editPfand(pfandId);
				return true;
			case PFAND_DELETE:
				pfandId = pfands.pfands.get(info.position).id;
				// Deletion needs confirmation. The dialog cannot be dismissed by back or outside
				// taps, only by yes or no.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(context.getString(R.string.elimina_vuoto)).setCancelable(false)
	            .setTitle(context.getString(R.string.delete))
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, final int which) {
	                	// Reads the pfandId field when yes is pressed, which was set from the
	                	// long-pressed row above.
	                	deletePfand(pfandId);
	                }
	            })
	            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	                public void onClick(final DialogInterface dialog, final int which) {
	                    dialog.cancel();
	                }
	            });
				AlertDialog alert = builder.create();
				alert.show();
                return true;
			// Cancel only consumes the selection, which closes the menu.
			case PFAND_CANCEL:
                return true;
			default:
					// Ids not handled here are passed on to the Fragment's default handling.
					return super.onContextItemSelected(item);
		}
	}
	
	/**
	 * Product list adapter for the pfand products list.
	 */
	private class ProductAdapter extends ArrayAdapter<String>{
		
		private int layout;
		ArrayList<String> returnables;

		/**
		 * Shows the plain product names given by updateProdList; layout is inflated for new rows
		 * and item_name is filled per position.
		 */
		public ProductAdapter(Context context, int layout, int textresourceId, ArrayList<String> objects) {
			
			super(context, layout, textresourceId, objects);
			
			this.layout = layout;
			returnables = objects;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			
			// Rows are inflated once, and recycled ones reuse the holder stored in their tag.
			if(convertView == null){
				
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(layout, null);
				
				viewHolder = new ViewHolder();
				viewHolder.name = (TextView) convertView.findViewById(R.id.item_name);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			viewHolder.name.setText(returnables.get(position));
			viewHolder.name.setTypeface(FontUtils.light);
			
			return convertView;
		}
		
		class ViewHolder{
			TextView name;
		}
		
	}
}
