/*
 * Fills each row of a document list from an in-memory list of documents, reusing row views through
 * a ViewHolder stored in the view's tag. getView recycles or creates a row, then bindView fills
 * its cells: an indicator, times, amount, operator name, customer text, an optional
 * electronic-invoice status cell and an optional lottery LED. Operator names are read once from
 * the operator_ table when the adapter is built. Invoice and lottery data come only from
 * updateDataset, which must run before any row is bound whose electronic-invoice or lottery branch
 * is taken, because those branches iterate invoices and lotteryNdoc.
 */
package com.ixvibex.pos.stats;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Instances are meant to come from create, which asks the injector for one; the constructor is
 * protected.
 */
public class DocsGridAdapter extends BaseAdapter {

	// indicator drawable per document type (index = type)
	int[] drawableIndicators = {
		R.drawable.small_blue_square_indicator,
		R.drawable.small_blue_square_indicator,
		R.drawable.small_purple_square_indicator,
		R.drawable.small_purple_square_indicator,
		0,
		R.drawable.small_red_square_indicator,
		R.drawable.small_blue_square_indicator,
		R.drawable.small_yellow_square_indicator,
		R.drawable.small_yellow_square_indicator,
		R.drawable.small_red_square_indicator,
		0,
		R.drawable.small_yellow_square_indicator,
		0,
		0,
		0,
		R.drawable.small_red_square_indicator,
		0,
		R.drawable.small_blue_square_indicator,
		R.drawable.small_yellow_square_indicator,
		R.drawable.small_yellow_square_indicator,
		R.drawable.small_blue_square_indicator,
	};
	/**
	 * Built during field initialisation, so each adapter runs one query on operator_ and keeps
	 * those names for its whole lifetime; operators added later show no name until a new adapter
	 * is made.
	 */
	Operators operators = new Operators();
	/**
	 * Only rows of type DOC_FATTURA_RIEPILOGATIVA_TICKET use this, for both the attached customer
	 * object and the shown name.
	 */
	DocsFragment.Emitters emitters = new DocsFragment.Emitters();

	/**
	 * Items are addressed by adapter position; getCount returns their number.
	 */
	protected DocsFragment.DocumentsData documentsData;
	private LayoutInflater inflater;
	/**
	 * Fixed at construction; it decides both whether ViewHolder shows cellz and whether bindView
	 * fills it.
	 */
	private boolean lastIsZReportMode;
	private DocsFragment.Customers customers;
	private ArrayList<Invoice> invoices;

	/**
	 * Keyed by document id; the part of the value before the first "_" picks the lottery LED
	 * colour.
	 */
	private HashMap <Integer, String> lotteryStatus;
	/**
	 * Document ids that get a grey LED when lotteryStatus has no entry for them.
	 */
	private ArrayList<Integer> lotteryNdoc;

	
	class Operators {
    	class Operator {
    		int id;
    		String name;
    		Operator(int id, String description) {
    			this.id = id;
    			this.name = description;
    		}
    	}
		ArrayList<Operator> items = new ArrayList<Operators.Operator>();
    	Operators () {
    		// Reads every operator row, with column 0 as the id and column 1 as the name.
    		Cursor c = Static.dataBase.query("operator_", new String[]{ "_id", "operator_name" }, null, null, null, null, null);
    		while (c.moveToNext()) {
    			items.add(new Operator(c.getInt(0), c.getString(1)));
    		}
    		c.close();
    	}
    	
    	/**
    	 * Linear scan that returns the first name with a matching id, or null; TextView shows null
    	 * text as empty, so unknown operators give a blank cell.
    	 */
    	String getName(int id) {
    		for (Operator it: items) {
    			if (it.id == id)
    				return it.name;
    		}
    		return null;
    		
    	}
	}
	
	protected DocsGridAdapter(Context context, DocsFragment.DocumentsData documentsData, DocsFragment.Customers customers, boolean isZMode) {
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.documentsData = documentsData;
		lastIsZReportMode = isZMode;
		this.customers = customers;
	}

	public static DocsGridAdapter create(Context context, DocsFragment.DocumentsData documentsData, DocsFragment.Customers customers, boolean isZMode) {
		return Injector.I().getInstance(DocsGridAdapter.class, context, documentsData, customers, isZMode);
	}

	@Override
	public int getCount() {
		return documentsData.items.size();
	}

	/**
	 * Returns no item and id 0 for every position; code holding a row view reads its document
	 * through ViewHolder.getDocumentData.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	/**
	 * Uses the adapter's own inflater rather than the parameter, and inflates with no parent.
	 */
	protected View createRowView(final LayoutInflater inflater) {
		return this.inflater.inflate(R.layout.docs_stats_row, null);
	}
	
	protected ViewHolder createViewHolder(View view, boolean isZMode) {
		return new ViewHolder(view, isZMode);
	}
	
	protected void bindView(ViewHolder holder, int position) {
		
		Resources resources = holder.cell1.getResources();
		
		DocsFragment.DocumentsData.DocumentData doc = documentsData.items.get(position);
		// Stores the bound document on the holder, so a recycled row always points at the document
		// it currently shows.
		holder.setDocumentData(doc);
		
		// Parsing and reprinting drops leading zeros, so "0042" shows as "42"; a non-numeric index
		// such as "A12" throws and is shown unchanged.
		try {
			holder.cell1.setText(""+ Integer.parseInt(doc.index));
		} catch (Exception e) {
			holder.cell1.setText( documentsData.items.get(position).index );
		}
		// resoType 1 overrides the type colour with orange; otherwise type is an index into
		// drawableIndicators, so it must lie between 0 and 20, and a 0 entry shows no indicator.
		if(documentsData.items.get(position).resoType==1)
		{
			holder.cell1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.small_orange_square_indicator, 0, 0, 0);
		}
		else
			holder.cell1.setCompoundDrawablesWithIntrinsicBounds(drawableIndicators[documentsData.items.get(position).type], 0, 0, 0);
		
		holder.cell1.setTypeface(FontUtils.light);
		holder.cell1.setGravity(Gravity.CENTER_VERTICAL);
		holder.cell1.setPadding(8, 4, 8, 4);
	    
		if(lastIsZReportMode){
			// The timestamp is in seconds, and Date expects milliseconds, hence the factor of
			// 1000.
			Date date = new Date(1000 * documentsData.items.get(position).chiusuraTimestamp);
		    holder.cellz.setText(documentsData.items.get(position).chiusuraIndex + " " + SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(date));
			holder.cellz.setTypeface(FontUtils.light);
			holder.cellz.setBackgroundResource(R.drawable.right_side_border);
		    holder.cellz.setGravity(Gravity.CENTER_VERTICAL);
		    holder.cellz.setPadding(8, 4, 8, 4);
		}
		
		Date date = new Date(1000 * documentsData.items.get(position).timestamp);
		holder.cell2.setText(SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.SHORT, SimpleDateFormat.SHORT).format(date));
		holder.cell2.setTypeface(FontUtils.light);
		holder.cell2.setBackgroundResource(R.drawable.right_side_border);
		holder.cell2.setGravity(Gravity.CENTER_VERTICAL);
		holder.cell2.setPadding(8, 4, 8, 4);

		// Formats with the default locale, so 12.5 becomes "12.50", or "12,50" where a comma is
		// the decimal separator.
		String txtCol3 = String.format("%.2f", documentsData.items.get(position).val );
		holder.cell3.setText(txtCol3);
		holder.cell3.setTypeface(FontUtils.light);
		holder.cell3.setBackgroundResource(R.drawable.right_side_border);
		holder.cell3.setGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);
		holder.cell3.setPadding(8, 4, 8, 4);
		String txtCol4 = operators.getName(documentsData.items.get(position).operatorId);
		holder.cell4.setText(txtCol4);
		holder.cell4.setTypeface(FontUtils.light);
		holder.cell4.setBackgroundResource(R.drawable.right_side_border);
		holder.cell4.setGravity(Gravity.CENTER_VERTICAL);
		holder.cell4.setPadding(8, 4, 8, 4);
		String description = "";
		if (documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_SCONTRINO_INTESTATO
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_SOSPESO_PAGATO
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_NON_RISCOSSO_FATTURA_PAGATO
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI_PAGATO
				|| documentsData.items.get(position).type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA)
		{
			// Binding also attaches the customer object to the document, so the data is changed as
			// a side effect of display.
			description = customers.getName(documentsData.items.get(position).customerId);
			documentsData.items.get(position).customer = customers.get(documentsData.items.get(position).customerId);
		}
		else if(documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
			documentsData.items.get(position).customer = emitters.get(documentsData.items.get(position).customerId);
			description = emitters.getName(documentsData.items.get(position).customerId);
			
		}
		else if(documentsData.items.get(position).type == PaymentDocCore.DOC_ANNULLO_RESO && documentsData.items.get(position).customerId != 0)
		{
			description = customers.getName(documentsData.items.get(position).customerId);
		}
		else if(documentsData.items.get(position).type == PaymentDocCore.DOC_SCONTRINO_PARLANTE){
			description = documentsData.items.get(position).codFisc;
		}
		holder.cell5.setText(description);
		holder.cell5.setTypeface(FontUtils.light);
		holder.cell5.setBackgroundResource(R.drawable.right_side_border);
		holder.cell5.setGravity(Gravity.CENTER_VERTICAL);
		holder.cell5.setPadding(8, 4, 8, 4);

		// document types that may carry an electronic invoice
		boolean isElectronicInvoice =
			(documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA
					|| documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE
					|| documentsData.items.get(position).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET
					|| documentsData.items.get(position).type == PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA);

		// electronic invoice
		if(isElectronicInvoice && VerticalsManager.getInstance().isActive("_FAT") && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0){
			// Gives -1 when no invoice in the invoices list matches this document.
			long status = getStatus(position);
			int rowStatus = ElectronicInvoices.ElectronicInvoice.getRowStatus(status);
			// Keeps any name already set above; only an empty cell falls back to the invoice's
			// customer denomination, which may be null.
			description = holder.cell5.getText().toString();
			if(description.length() == 0) {
				description = getCustomerDescription(position);
				holder.cell5.setText(description);
			}
			holder.cell6.setText(null);
			holder.cell6.setCompoundDrawablesWithIntrinsicBounds(getDrawableForStatus(resources, position), null, null, null);
			// For row status 3 the label comes from the first set bit, checked in the order 4,
			// 0x80, 8, 0x10, 0x100. For example, status 0x14 has bits 4 and 0x10 set and shows the
			// bit-4 label. With none of these bits set the text stays empty, and any other row
			// status is shown as its number in white.
			if(rowStatus == 3) {
				holder.cell6.setTextColor(resources.getColor(R.color.black));
				
				if((status & 4L) != 0) 
					if((PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_RBS_ELECTRONIC_INVOICE,PosPreferences.PREFERENCE_RBS_EL_INVOICE_IS_ENABLED) != 0))
						holder.cell6.setText("INV. BOX");
					else
						holder.cell6.setText("GYB");
				else if((status & 0x80L) != 0)
					holder.cell6.setText("READ");
				else if ((status & 8L) != 0){
					holder.cell6.setText("INT");
				} else if ((status & 0x10L) != 0){
					holder.cell6.setText("SDI");
				} else if ((status & 0x100L) != 0){
					holder.cell6.setText("ERROR");
				}
			} else {
				holder.cell6.setTextColor(resources.getColor(R.color.white));
				holder.cell6.setText("" + rowStatus);
			}
			holder.cell6.setGravity(Gravity.CENTER_VERTICAL);
			holder.cell6.setPadding(8, 4, 8, 4);
		}
		Log.d("DEBUG", "dentro hook ");
		if(Configs.lotterySupport) {

			int d_id = documentsData.items.get(position).id;
			String string;
			// With no status map, or an empty one, only membership in lotteryNdoc decides between
			// a grey LED and no image.
			if(lotteryStatus != null && lotteryStatus.size() > 0) {

				string = lotteryStatus.get(d_id);
				Log.d("DEBUG", "id " + d_id);
				if (string != null) {
					// Only the first "_" token is compared; for example "AC_x" gives the green
					// LED, and an unlisted prefix gives grey.
					String[] s = string.split("_");
					switch (s[0]) {
						case "SC":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.red_led));
							break;
						case "AC":
							holder.cell7img.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.green_led, null));
							break;
						case "AR":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.blue_led));
							break;
						case "SE":
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.dark_yellow_led));
							break;
						default:
							holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
							break;
					}
				} else {
					if (lotteryNdoc.contains(d_id))
						holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
					else
						holder.cell7img.setImageDrawable(null);

				}
			} else {
				if (lotteryNdoc.contains(d_id))
					holder.cell7img.setImageDrawable(resources.getDrawable(R.drawable.grey_led));
				else
					holder.cell7img.setImageDrawable(null);

			}
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row gets a holder built with the current Z-mode flag; a recycled row reuses the
		// holder kept in its tag, so bindView must reset every cell it fills.
		if (convertView == null) {
			convertView = createRowView(inflater); 
			holder = createViewHolder(convertView, lastIsZReportMode);
			holder.getItemView().setTag(holder);
		}
		else
			holder = (ViewHolder)convertView.getTag();
		
		bindView(holder, position);
		
		return holder.getItemView();
	}

   /**
    * Stores the given references as they are and does not notify observers, so the caller must
    * trigger a refresh for rows to change.
    */
   public void updateDataset (HashMap <Integer, String> lotteryStatus, ArrayList<Integer> lotteryNdoc, ArrayList<Invoice> invoices) {
    	this.lotteryStatus =lotteryStatus;
    	this.lotteryNdoc =lotteryNdoc;
		this.invoices = invoices;
    }
	
	/**
	 * Caches a row's cell views so they are found once per inflated row. It also holds the
	 * document last bound to that row.
	 */
	protected static class ViewHolder {
		protected View itemView;
		
		TextView cell1;
		TextView cellz;
		TextView cell1bis;
		TextView cell2;
		TextView cell3;
		TextView cell4;
		public TextView cell5;
		public TextView cell6;
		public LinearLayout cell7;
		public ImageView cell7img;
		protected DocsFragment.DocumentsData.DocumentData documentData;

		protected ViewHolder(View row, boolean isZMode){
			itemView = row;

	    	cell1 = (TextView) row.findViewById(R.id.cell1);
	    	cellz = (TextView) row.findViewById(R.id.cellz);
			// Visibility is set once here from the mode passed in, so a holder keeps it for as
			// long as the row is recycled.
			if(isZMode)
				cellz.setVisibility(View.VISIBLE);
			else
				cellz.setVisibility(View.GONE);
	    	cell1bis = (TextView) row.findViewById(R.id.cell1bis);
			cell2 = (TextView) row.findViewById(R.id.cell2);
	    	cell3 = (TextView) row.findViewById(R.id.cell3);
	    	cell4 = (TextView) row.findViewById(R.id.cell4);
			cell5 = (TextView) row.findViewById(R.id.cell5);

	    	cell1.setTypeface(FontUtils.light);
	    	cell1.setGravity(Gravity.CENTER_VERTICAL );
	    	cell1.setPadding(8, 4, 8, 4);
			if(isZMode) {
				cellz.setTypeface(FontUtils.light);
				cellz.setBackgroundResource(R.drawable.right_side_border);
				cellz.setGravity(Gravity.CENTER_VERTICAL);
				cellz.setPadding(8, 4, 8, 4);
			}
	    	cell2.setTypeface(FontUtils.light);
	    	cell2.setBackgroundResource(R.drawable.right_side_border);
	    	cell2.setGravity(Gravity.CENTER_VERTICAL);
	    	cell2.setPadding(8, 4, 8, 4);
	    	cell3.setTypeface(FontUtils.light);
	    	cell3.setBackgroundResource(R.drawable.right_side_border);
	    	cell3.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
	    	cell3.setPadding(8, 4, 8, 4);
	    	cell4.setTypeface(FontUtils.light);
	    	cell4.setBackgroundResource(R.drawable.right_side_border);
	    	cell4.setGravity(Gravity.CENTER_VERTICAL);
	    	cell4.setPadding(8, 4, 8, 4);
	    	cell5.setTypeface(FontUtils.light);
			cell5.setBackgroundResource(R.drawable.right_side_border);
			cell5.setGravity(Gravity.CENTER_VERTICAL);
			cell5.setPadding(8, 4, 8, 4);

			// cell6 gets no styling here; bindView sets its gravity, padding and colour only in
			// the electronic-invoice branch.
			cell6 = (TextView) row.findViewById(R.id.cell6);

			cell7 = (LinearLayout) row.findViewById(R.id.cell7);
			cell7img = row.findViewById(R.id.cell7img);
			// The lottery column is hidden entirely when lottery support is off, matching the
			// lottery branch in bindView being skipped.
			cell7.setVisibility(Configs.lotterySupport ? View.VISIBLE : View.GONE);
		}

    	public View getItemView() {
    		return itemView;
    	}

		public DocsFragment.DocumentsData.DocumentData getDocumentData() {
			return documentData;
		}

		public void setDocumentData(DocsFragment.DocumentsData.DocumentData doc) {
			this.documentData = doc;
		}
    }

	/**
	 * Computes getStatus again and maps the row status 0 to 6 to an LED drawable; any other value,
	 * including what -1 maps to, leaves d null and so shows no icon.
	 */
	protected Drawable getDrawableForStatus(Resources resources, int position) {
		Drawable d = null;
		switch(ElectronicInvoices.ElectronicInvoice.getRowStatus(getStatus(position))) {
		case 0:
			d = resources.getDrawable(R.drawable.grey_led);
			break;
		case 1:
			d = resources.getDrawable(R.drawable.dark_yellow_led);
			break;
		case 2:
			d = resources.getDrawable(R.drawable.green_led);
			break;
		case 3:
			d = resources.getDrawable(R.drawable.red_led);
			break;
		case 4:
			d = resources.getDrawable(R.drawable.blue_led);
			break;
		case 5:
			d = resources.getDrawable(R.drawable.green_yellow_led);
			break;
		case 6:
			d = resources.getDrawable(R.drawable.dark_red_led);
			break;
		}
		return d;
	}

	// returns -1 when no invoice status is available for the row
	int getStatus(int position) {
		// Only the first invoice with this document id counts. A non-null RBS status string that
		// parses wins; otherwise the stored status is used, and a null status stops the search and
		// returns -1.
		long d_id = documentsData.items.get(position).id;
		for (Invoice row: invoices) {
			if(row.getInvoiceDocId() == d_id){
				String rbsStatus = row.getInvoiceRbsStatus();
				if(rbsStatus != null){
					RbsInvoiceStatus status = RbsInvoiceStatus.fromString(rbsStatus);
					if (status != null)
						return status.getLegacyStatus();
				}
				if(row.getInvoiceStatus()!=null)
					return row.getInvoiceStatus();
				else
					break;
			}
		}
		return -1;
	}

	String getCustomerDescription(int position) {
		// Returns the denomination of the first invoice whose document id matches, or null when
		// none matches.
		long d_id = documentsData.items.get(position).id;
		for (Invoice row: invoices) {
			if(row.getInvoiceDocId() == d_id){
				return row.getCustomerDenomination();
			}
		}
		return null;
	}
}
