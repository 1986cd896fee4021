/*
 * Shows a dialog that lists every product category with a checkbox, collects the ids of the ticked
 * categories, and then either prints or exports the products in those categories. Both outputs
 * read the same joined product and category cursor from getData, which is ordered by category, and
 * start a new heading each time the category name changes. Printing fills the shared
 * PrintableDocument on a background task and then hands it to POSPrintUtilityTask. Exporting
 * writes an HTML file to the export folder and, when mail sending is enabled, offers to send it as
 * an attachment. selectedCategories is the state that the checkbox listeners and both outputs
 * share.
 */
package com.ixvibex.pos.admin.pricelist;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.DialogAsynkTask;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.html.HtmlDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class PrintProductDialog  extends Dialog {

	ListaAdapter adapter;
	Activity activity = null;
	LayoutInflater inflater;
	/**
	 * Loaded once in the constructor. Adapter positions, row labels and the ids put into
	 * selectedCategories all come from this list.
	 */
	CategoryList categoryList;
	/**
	 * Ids of the ticked categories. The row checkboxes and the select-all box change it, and
	 * getData builds its WHERE clause from it.
	 */
	ArrayList<Long> selectedCategories;
	/**
	 * Reused across prints: createPrintableDocument clears it before refilling it, and PrintTask
	 * hands this same instance to the print task.
	 */
	PrintableDocument doc = new PrintableDocument();
	HtmlDocument htmlDocument = new HtmlDocument();
	ListView listView;
	private Context context;
	
	public PrintProductDialog(final Context context, final Activity activity) {
		super(context,android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;
		this.activity = activity;
		inflater =(LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        setContentView(R.layout.print_selection);
		setCancelable(true);
		
		FontUtils.setCustomFont(findViewById(R.id.print_selection_root));
		
		categoryList = new CategoryList();
		categoryList.populate(0);
		
		selectedCategories = new ArrayList<Long>();
		listView = (ListView) findViewById(R.id.printsListView);
		// Rows start unticked, matching the empty selection list.
		adapter = new ListaAdapter(false);
		listView.setAdapter(adapter);

		CheckBox chkAll = (CheckBox) findViewById(R.id.print_chk_all);
		chkAll.setTypeface(FontUtils.light);
		chkAll.setGravity(Gravity.CENTER_VERTICAL + Gravity.CENTER_HORIZONTAL);
		
		chkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// This adapter ignores data-set observers, so the code sets a fresh adapter
					// instead of notifying the old one; that redraws every row with the new ticked
					// state.
					adapter = new ListaAdapter(isChecked);
					listView.setAdapter(adapter);
					if(isChecked){
						for(int i =0;i<categoryList.size();i++)
							selectedCategories.add(categoryList.get(i).getId());
					}else
						selectedCategories.clear();
				}
			});
		
		findViewById(R.id.print_selection_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}

		});

		findViewById(R.id.print_confirm).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// getData needs at least one id to form its WHERE clause, so both buttons refuse
				// an empty selection and show an alert instead.
				if(selectedCategories.size()>0){
					(new PrintTask(activity)).execute();
					// The dialog closes at once; the task keeps its own Activity reference and
					// reaches doc through the outer instance.
					dismiss();
				}
				else Utils.genericAlert(context, context.getString(R.string.select_one_category));
			}

		});
		
		findViewById(R.id.export_selection).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(selectedCategories.size()>0){
					CreateHtmlExport();
				}
				else Utils.genericAlert(context, context.getString(R.string.select_one_category));
			}
		});	
	}
	
	public void showDialog(){
		show();
	}

	/**
	 * Minimal adapter over categoryList. allChecked sets the starting state of every row, and each
	 * row's checkbox adds or removes its category id in selectedCategories.
	 */
	class ListaAdapter implements ListAdapter{
		boolean allChecked = false;
	
		ListaAdapter(boolean ischecked) {
			super();
			allChecked =ischecked;
		}

		@Override
		public int getCount(){
			return categoryList.size();
		}

		@Override
		public Object getItem(int position){
			return (Object)(categoryList.get(position));
		}

		@Override
		public long getItemId(int position){
			return categoryList.get(position).getId();
		}

		@Override
		public int getItemViewType(int position){
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent){
			View row = convertView;
			ViewHolder holder = null;
			if (row==null ){
				row = inflater.inflate(R.layout.print_selection_layout, null);
				holder = new ViewHolder();
				holder.checkBox = (CheckBox) row.findViewById(R.id.selection_checkbox);
				row.setTag(holder);
			} else {
				holder = (ViewHolder) row.getTag();
			}
			holder.checkBox.setChecked(allChecked);
			holder.checkBox.setText(categoryList.get(position).getName());
			holder.checkBox.setTypeface(FontUtils.light);
			// The listener captures position, so a recycled row is bound to its new category each
			// time it is shown.
			holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked)selectedCategories.add(categoryList.get(position).getId());
					else selectedCategories.remove(categoryList.get(position).getId());
				}
			});
			return row;
		}

		@Override
		public int getViewTypeCount(){
			return 1;
		}

		@Override
		public boolean hasStableIds(){
			return false;
		}

		@Override
		public boolean isEmpty(){
			return false;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer){
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer){
		}

		@Override
		public boolean areAllItemsEnabled(){
			return false;
		}

		/**
		 * Rows report as disabled, so the list takes no item clicks and only the checkboxes react.
		 */
		@Override
		public boolean isEnabled(int position){
			return false;
		}
	}
	
	class ViewHolder {
		CheckBox checkBox;
	}

	
	/**
	 * Fills doc with a title, the current date and time, each product grouped under its category,
	 * and then the cash register description. It always returns true and runs on PrintTask's
	 * background thread.
	 */
	public boolean createPrintableDocument(){
		
		doc.clear();
		VatTable vtTable = VatTable.create();
		doc.addLine("Selected products list", new int[] {10, 13});
		doc.addBlankLines(2);
		
		String title =Utils.getDateTimeString(true);
		doc.addLine(title, new int[] {11, 0});
		doc.addBlankLines(1);
		String lastCatName = "";
		Cursor c = getData();
		while(c.moveToNext()){
			// Rows arrive ordered by product_category, so a heading is printed for the first row
			// and again whenever the trimmed category name differs from the previous one.
			if(c.isFirst()){
				lastCatName = c.getString(c.getColumnIndex("category_name")).trim();
				doc.addLine(lastCatName, new int[] {9, 12});
				doc.addBlankLines(1);
			}else if(!lastCatName.equals(c.getString(c.getColumnIndex("category_name")).trim())){
				lastCatName = c.getString(c.getColumnIndex("category_name")).trim();
				doc.addLine(lastCatName, new int[] {9, 12});
				doc.addBlankLines(1);
			}
			int iva_index = c.getInt(c.getColumnIndex("category_vat_index"));
			// With MAX_PROGRAMMABLE_VAT as N, index N+1 picks element 0 of the exemption
			// descriptions and N+6 picks element 5. Index N+7 and above prints Ventilazione, and N
			// or below prints the VAT table rate formatted as a percent.
			String iva = "";
			// indexes above the programmable VAT rates are exemption natures, then ventilation
			if(iva_index>RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT && iva_index<(RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT+7))
				iva = context.getResources().getStringArray(R.array.natura_esenzione_iva_descr_printf)[iva_index-RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT-1];
			else if(iva_index>RCHFiscalPrinter.MAX_PROGRAMMABLE_VAT+6)iva = "Ventilazione";
			else iva = Utils.formatPercent(vtTable.getVatValueByIndex(iva_index));
			// The leading space separates the VAT text from the price in the assembled line.
			iva= " "+iva;
			// Fields are joined with spaces in this order: code, name, formatted price, then the
			// VAT text. For example, code 12 and name Water give "12 Water ", followed by the
			// formatted price and the VAT label.
			String line= c.getInt(c.getColumnIndex("product_code"))+" "+
					c.getString(c.getColumnIndex("product_name"))+ " "+
					Utils.formatPriceWithCurrency(c.getFloat(c.getColumnIndex("product_cost1")))+iva;
			
			doc.addLine(line, 0);
			doc.addBlankLines(1);
		}
		c.close();
		
		doc.addBlankLines(1);
		doc.addLine(Utils.getCashRegisterIDDescription(context), 10);
		doc.addBlankLines(2);
		
		return true;
	}
	
	/**
	 * Builds an HTML page with one bordered table per category and one row per product (code,
	 * name, price, VAT percent looked up by position). It writes the page to a timestamped file in
	 * the export folder, then either offers to mail the file or shows where it was saved. Runs on
	 * the UI thread.
	 */
	public void CreateHtmlExport() {
		
		htmlDocument.reset();
		VatTable vtTable = VatTable.create();

		htmlDocument.openDiv("width: 80%");
        Cursor c = getData();
        String lastCatName = "";
        while( c.moveToNext()) {
        	// As in the printed list, rows come grouped by category. When the name changes, the
        	// previous table is closed and a new one opens under a heading.
        	if(c.isFirst()){
        		htmlDocument.openTable("width='100%' border='1' cellpadding='5' colspan='2'");
        		lastCatName = c.getString(c.getColumnIndex("category_name")).trim();
        		htmlDocument.addHeader2(lastCatName);
        	}else if(!lastCatName.equals(c.getString(c.getColumnIndex("category_name")).trim())){
        		htmlDocument.closeTable();
        		htmlDocument.openTable("width='100%' border='1' cellpadding='5' colspan='2'");
        		lastCatName = c.getString(c.getColumnIndex("category_name")).trim();
        		htmlDocument.addHeader2(lastCatName);
        	}
        	
        	htmlDocument.startRow();
        	htmlDocument.addCell(String.valueOf(c.getInt(c.getColumnIndex("product_code"))));
			htmlDocument.addCell(c.getString(c.getColumnIndex("product_name")));
			htmlDocument.addCell(Utils.formatPriceWithCurrency(c.getFloat(c.getColumnIndex("product_cost1"))));
			htmlDocument.addCell(Utils.formatPercent(vtTable.getVatValueByPosition(c.getInt(c.getColumnIndex("category_vat_index")))));			
			htmlDocument.endRow();
			
        }
        c.close();
		// Closes the table left open by the last category.
		htmlDocument.closeTable();
		htmlDocument.closeDiv();
		htmlDocument.closeDocument();
		
		try {
			// The timestamp in the file name keeps each export in its own file.
			String fileout = "products_list_"+Utils.getReportDateTime()+".html";
			
			String path = Utils.getExportPath();

			File pathF = new File(path);
			// mkdirs returns false when the folder already exists, so success is judged afterwards
			// by exists.
			pathF.mkdirs();
			if (pathF.exists()) {
				File fileF = new File(pathF, fileout);
				// The writer uses the platform default charset; both the writer and the underlying
				// stream are closed after the single append.
				OutputStream pecfos = new FileOutputStream(fileF);
				OutputStreamWriter fos = new OutputStreamWriter(pecfos);
				fos.append(htmlDocument.getDocument());
				fos.close();
				pecfos.close();

				if (Configs.abilita_invio_mail) {

					promptForSending(fileF.getAbsolutePath());
				} else {
					if (!Configs.abilita_invio_mail) {
						Toast.makeText(context,
								context.getString(R.string.save_done) + ": "
										+ fileF.getAbsolutePath(),
								Toast.LENGTH_LONG).show();
					}
				}
			} else
				Utils.errorToast(context, R.string.error);

		} catch (IOException e) {
			// A write failure is reported only through a generic error toast.
			e.printStackTrace();
			Utils.errorToast(context, R.string.error);
		}
	}

	/**
	 * Shows a progress dialog while createPrintableDocument fills doc off the UI thread, then
	 * starts the actual print back on the UI thread.
	 */
	private class PrintTask extends DialogAsynkTask {

		ProgressDialog dialog;
		Activity activity = null;

		public PrintTask(Activity activity) {
			super();
			this.activity = activity;
			init(activity, activity.getResources()
					.getString(R.string.wait), activity
					.getResources().getString(R.string.printing));

		}

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialog.show(activity, activity.getString(R.string.wait), activity.getString(R.string.printing), true);
		}

		@Override
		protected Void doInBackground(Void... args) {
			
			createPrintableDocument();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void param) {
			// Printing runs in a separate task, and this task's progress dialog closes without
			// waiting for it to finish.
			POSPrintUtilityTask task =  new POSPrintUtilityTask(context,7,null,true);
			task.printableDoc = PrintProductDialog.this.doc;
			task.execute();
			// Errors while cancelling the progress dialog are swallowed, so terminate still runs.
			try{
				if ((dialog != null))
					dialog.cancel();
			}catch(Exception e){}
			terminate();
		}
	}

	/**
	 * Asks whether to mail the saved file; either answer also closes the category dialog.
	 */
	private void promptForSending(final String fileFPath) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		String message = context.getString(R.string.save_done) + ": " + fileFPath;
		message += "\r\n" + context.getString(R.string.ask_send_report);
		builder.setMessage(message).setTitle(context.getString(R.string.reports))
				.setPositiveButton(context.getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								sendreport(fileFPath);
								PrintProductDialog.this.dismiss();
							}

						})
				.setNegativeButton(context.getString(R.string.no),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								PrintProductDialog.this.dismiss();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Opens a chooser for an email-style send intent, with the file attached through a content
	 * URI.
	 */
	void sendreport(String fileName){
			Intent i = new Intent(Intent.ACTION_SEND);
		    i.setType("message/rfc822,application/octet-stream");
		    if (Configs.email_address != null)
		    	i.putExtra(Intent.EXTRA_EMAIL, new String[]{Configs.email_address});
		    i.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
		    i.putExtra(Intent.EXTRA_TEXT   , "Report in attachment");
		    // Grants the receiving app read access to the attached content URI.
		    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		    // The authority is the package name plus ".provider". It must match a FileProvider
		    // declared for the app, and the file must sit under a path that provider exposes.
		    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", new File(fileName));
		    i.putExtra(Intent.EXTRA_STREAM, uri);
		    context.startActivity(Intent.createChooser(i, "Send eMail.."));
		}
	
	/**
	 * Joins each product to its category, keeps only the selected categories, and orders by
	 * product_category so rows of one category are contiguous. With ids 3 and 7 selected, the
	 * clause becomes "product_category=3 or product_.product_category=7". An empty list leaves
	 * nothing after the equals sign, which is why callers check the list is not empty first.
	 */
	Cursor getData(){
        String query = "select product_.product_name as product_name,product_.product_code as product_code,product_.product_cost1 as product_cost1,category_.category_name as category_name,category_.category_vat_index as category_vat_index from product_ join category_ on product_.product_category=category_._id where product_category=";
        for(int i=0;i<selectedCategories.size();i++){
        	if(i==0)query+=String.valueOf(selectedCategories.get(i));
        	else query+=" or product_.product_category="+String.valueOf(selectedCategories.get(i));
        }
        query+=" order by product_category";
        return Static.dataBase.rawQuery(query,null);
	}
	
}
