/*
 * Shows a filterable list of vouchers read from the database, joined to the documents they are
 * linked to, with their total amount. The filter setters only store values in fields. buildQuery
 * turns those fields and a date choice into one SQL string and starts a BuildDocumentsTask. That
 * task creates a fresh DocumentsData, fills it on a background thread behind a progress dialog,
 * then sets a new DocsGridAdapter and the total text on the UI thread. onCreateView must have run
 * before buildQuery, since buildQuery and the task use the list and total views. Tapping a row
 * linked to a document opens its detail dialog.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Filter state lives in fields that buildQuery reads. The inner classes also share documentsData
 * and totaleDocumenti, so only one load should be in flight at a time.
 */
public class VoucherFragment extends Fragment implements PrintListener {
 
	Context ctx;
	View layout;
    private ListView docList;
	VoucherFragment my;
	TextView textTotaleDocumenti;
	int docType;
	/**
	 * Replaced by each new BuildDocumentsTask; the adapter and click listener index its items by
	 * list position.
	 */
	DocumentsData documentsData = null;
	/**
	 * Sum of voucher_amount for the last load, reset inside generateDocuments on the background
	 * thread and read by onPostExecute on the UI thread.
	 */
	float totaleDocumenti = 0;
	/**
	 * -1 means no operator filter; any value of 0 or more adds an equality clause.
	 */
	int selectedOperatorId = -1;
	/**
	 * Matched as a prefix with LIKE, so the empty default matches every code; null skips the
	 * clause.
	 */
	String voucherCode = "";
	/**
	 * 1 keeps only cashed vouchers, 2 only uncashed ones, and any other value adds no status
	 * clause.
	 */
	int voucherStatus = 0;
	/**
	 * These last* fields record the arguments of the most recent buildQuery call.
	 */
	Calendar lastStartDate;
	Calendar lastEndDate;
	boolean lastSelectToday;
	boolean lastSelectAlways;
	boolean lastIsOpenDocumentsMode;
	boolean lastIsZReportMode;
	private int clientSelection = 0;
	
	void setType(int type) {
		docType = type;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		layout = inflater.inflate(R.layout.docs, container, false);
		my = this;

		//Totale Vendite
		textTotaleDocumenti = (TextView)layout.findViewById(R.id.docs_totale_complessivo);
		textTotaleDocumenti.setTypeface(FontUtils.bold);

		docList = (ListView)layout.findViewById(R.id.docsListView);
		LinearLayout listaVenduto_header = (LinearLayout)layout.findViewById(R.id.docsListHeader);
				
		//INTESTAZIONI TABELLA
		View rowSum = inflater.inflate(R.layout.vouchers_stats_row, container, false);		
		// The header is inflated from the same row layout as the data rows, so its columns line up
		// with theirs; cells 2 to 7 get an icon drawn above the text instead of a label.
		TextView c = (TextView)rowSum.findViewById(R.id.cell2);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.clock), null, null);
		c = (TextView)rowSum.findViewById(R.id.cell3);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.bar_code), null, null);
		c = (TextView)rowSum.findViewById(R.id.cell4);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.cash_black), null, null);
		c = (TextView)rowSum.findViewById(R.id.cell5);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.user_gray), null, null);
		c = (TextView)rowSum.findViewById(R.id.cell6);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.clock), null, null);
		c = (TextView)rowSum.findViewById(R.id.cell7);
		c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(R.drawable.clock), null, null);
		// Aggiungi header alla lista
		listaVenduto_header.addView(rowSum);
		
		// Clicks can only arrive once an adapter is set, which happens after documentsData was
		// filled. Rows whose voucher has no joined document have a null documentProgressivo and
		// are ignored.
		docList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	selectedDoc = documentsData.getDoc(position);
				if(selectedDoc.documentProgressivo != null)
					showContoDlg(selectedDoc);
            }
        });			
		return layout;
	}

	/**
	 * Row of the last click, kept after the dialog is shown.
	 */
	protected DocumentsData.DocumentData selectedDoc;

	/**
	 * The dialog receives the fragment's operator, which is null unless setOperator was called
	 * first, and always 0 for the argument after the type.
	 */
	protected void showContoDlg(DocumentsData.DocumentData selectedDoc) {
		// solo i voucher collegati a un documento hanno un dettaglio da mostrare
		if(selectedDoc.documentId > 0)
		{
			DocDetailsDlg dlg = DocDetailsDlg.C(ctx, selectedDoc.documentId, selectedDoc.documentProgressivo, selectedDoc.documentTimestamp, selectedDoc.documentType, 0, operator, selectedDoc.documentClientIndex);
	    	dlg.hideDeleteButton();
	    	dlg.showDlg();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Handed to the detail dialog only.
	 */
	private com.lorlarix.ats.persistence.models.Operator operator;
	public void setOperator(com.lorlarix.ats.persistence.models.Operator operator) {
		this.operator = operator;
	}

	/**
	 * Holds the rows of one load; the query is fixed at construction. The resource array is read
	 * at construction through ctx, so onCreateView must already have set ctx.
	 */
	class DocumentsData {
		ArrayList<DocumentData> items;

		BuildDocumentsTask buildDocumentsTask;
		String query;
		String[] docs = ctx.getResources().getStringArray(R.array.docs_types);
		int[] docN = new int[docs.length];
		/**
		 * Set to true by the dialog's cancel button on the UI thread and polled after every row by
		 * generateDocuments.
		 */
		boolean stopLoading = false;
		
		DocumentsData(BuildDocumentsTask buildDocumentsTask, String query){
			this.buildDocumentsTask = buildDocumentsTask;
			this.query = query;
		}
		
		/**
		 * One row of the voucher/document join. The doc_ fields carry the cursor's defaults (0 or
		 * null) when the voucher has no linked document.
		 */
		class DocumentData {

			public int id = 0;
			public String code;
			public int operatorId = 0;
			public int documentId = 0;
			public long issueTimestamp = 0;
			public long expirationTimestamp = 0;
			public float amount = 0;
			public long cachedTimestamp = 0;
			public boolean reissued = false;
			public String documentProgressivo = "";
			public String documentProgressivo2 = "";
			public long documentTimestamp = 0;
			public int documentType =-1;
			public int documentClientIndex = 0;
			
			DocumentData(int id, String code, int operatorId, int documentId, long issueTimestamp, long expirationTimestamp, float amount, long cachedTimestamp, int reissued,
					String documentProgressivo, String documentProgressivo2, long documentTimestamp, int documentType, int documentClientIndex){
				this.id = id;
				this.code = code;
				this.operatorId = operatorId;
				this.documentId = documentId;
				this.issueTimestamp = issueTimestamp;
				this.expirationTimestamp = expirationTimestamp;
				this.amount = amount;
				this.cachedTimestamp = cachedTimestamp;
				// Only exactly 1 counts as reissued; 0 or any other stored value gives false.
				this.reissued = (reissued == 1);
				this.documentProgressivo = documentProgressivo;
				this.documentProgressivo2 = documentProgressivo2;
				this.documentTimestamp = documentTimestamp;
				this.documentType = documentType;
				this.documentClientIndex = documentClientIndex;
			}
		}

		DocumentData gedDocFromList(int pos) {
			return items.get(pos);
		}

		/**
		 * Used by the click listener; a position outside items throws IndexOutOfBoundsException,
		 * as ArrayList.get does.
		 */
		DocumentData getDoc(int pos) {
			return items.get(pos);
		}

		
		int gedDocIdGrid(int pos) {
			return items.get(pos).id;
		}
		
		public void setStopLoading(boolean value) {
			this.stopLoading = value;
		}

		int gedDocIdList(int pos) {
			return items.get(pos).id;
		}

		/**
		 * Runs on the background thread from doInBackground. It resets the rows, connects if the
		 * database is remote, walks the cursor while reporting progress, and disconnects again.
		 */
		private void generateDocuments() {
			stopLoading = false;
			items = new ArrayList<DocumentData>();
		
			for(int i =0; i < docs.length; i++)
				docN[i] = 0;

			SwitchableDB db = SwitchableDB.getInstance();
			// The toast has to be posted to the UI thread. Returning here leaves items empty, so
			// the list shows no rows, and leaves totaleDocumenti untouched because it is only
			// reset after the query runs.
			if(db.isRemote() && !db.connect()) {
				((Activity)ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(ctx, ctx.getString(R.string.db_unreachable));
					}	
				});
				return;
			}
			Cursor c = db.rawQuery(query,null);
			// The row count is reported before iterating so the task can warn about very large
			// selections.
			buildDocumentsTask.setTotalRecord(c.getCount());
			totaleDocumenti = 0;
			if(c.moveToFirst()) {
				// Progress is 1-based: after the first row doProgress gets 1, after the fifth row
				// it gets 5.
				int count = 0;
				do {
					add(new DocumentData(
							c.getInt(c.getColumnIndex("voucher_id")),
							c.getString(c.getColumnIndex("voucher_code")),
							c.getInt(c.getColumnIndex("voucher_operator_id")),
							c.getInt(c.getColumnIndex("voucher_document_id")),
							c.getLong(c.getColumnIndex("voucher_issue_timestamp")),
							c.getLong(c.getColumnIndex("voucher_expiration_timestamp")),
							c.getFloat(c.getColumnIndex("voucher_amount")),
							c.getLong(c.getColumnIndex("voucher_cashed_timestamp")),
							c.getInt(c.getColumnIndex("voucher_reissued")),
							c.getString(c.getColumnIndex("doc_progressivo")),
							c.getString(c.getColumnIndex("doc_progressivo_2")),
							c.getLong(c.getColumnIndex("doc_timestamp")),
							c.getInt(c.getColumnIndex("doc_type")),
							c.getInt(c.getColumnIndex("doc_client_index"))
						));
					totaleDocumenti = totaleDocumenti + c.getFloat(c.getColumnIndex("voucher_amount"));
					buildDocumentsTask.doProgress(++count);
					// Checked after the current row was added, so a cancel stops at a row
					// boundary. blockProgress then makes onPostExecute skip showing the partial
					// rows.
					if(stopLoading) {
						buildDocumentsTask.blockProgress();
						break;
					}
				} while(c.moveToNext());
			}	
			c.close();
			
			// Only a remote connection is closed, matching the connect call above.
			if(db.isRemote())
				db.disconnect();
		}

		void add(DocumentData doc) {
			items.add(doc);
		}
	}

	/**
	 * Construction does UI work (it builds and shows the ProgressDialog), so it must happen on the
	 * UI thread. It also swaps the fragment's documentsData before any background work starts.
	 */
	public class BuildDocumentsTask extends AsyncTask<Void, Integer, Void> {

		Activity ctx = null;
		ProgressDialog progressDialog = null;
		int totRecord = 0;
		boolean stoppedLoading = false;
		String query;
		
		public BuildDocumentsTask(Activity ctx, String query) {
			this.ctx = ctx;
			this.query = query;
			documentsData = new DocumentsData(this, query);
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(ctx.getString(R.string.wait));
			progressDialog.setMessage(ctx.getString(R.string.loading));
			progressDialog.setCancelable(false);
			// The button does not cancel the AsyncTask; it only raises the flag the loading loop
			// polls, and the loop ends the work early.
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, ctx.getString(R.string.cancel),
		            new DialogInterface.OnClickListener() { 
				        @Override
				        public void onClick(DialogInterface dialog, int which) { 
				            documentsData.setStopLoading(true);
				        }
		    });
			progressDialog.show();
		}
		@Override
		protected void onPreExecute() {
			// Cleared per run so a previous cancel does not hide this run's results.
			stoppedLoading = false;
		    progressDialog.show();
		}
		
		@Override
		protected Void doInBackground(Void... params0) {		
			documentsData.generateDocuments();	
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer... progress) {
		    progressDialog.setProgress(progress[0]);
		}

		@Override
	    protected void onPostExecute(final Void result) {
			// The dialog is dismissed on both paths. After a cancel the list keeps the null
			// adapter set by buildQuery and the total text keeps its old value.
			progressDialog.dismiss();
			if(stoppedLoading)
				return;
			docList.setAdapter(new DocsGridAdapter());
			textTotaleDocumenti.setText(ctx.getString(R.string.docs_total) + " " +  Utils.formatPrice(totaleDocumenti));	//aggiornata in base ai dati selezionati
		}

		/**
		 * Called from the background thread, hence the post to the UI thread. For example 12000
		 * rows switch the message, while 9999 keep the loading text.
		 */
		public void setTotalRecord(int i) {
			totRecord = i;
			if(totRecord >= 10000)
				ctx.runOnUiThread(new Runnable() {
					@Override
					public void run() {
					    progressDialog.setMessage(ctx.getString(R.string.selected_too_much_data));
					}
				});
		}

		/**
		 * publishProgress hands the count to onProgressUpdate, which updates the dialog on the UI
		 * thread.
		 */
		public void doProgress(int count) {
			publishProgress(count);
		}

		/**
		 * Called from the background loop once it sees stopLoading.
		 */
		public void blockProgress() {
			stoppedLoading = true;
		}
		
	}

	/**
	 * Built in onPostExecute, so the operator, customer and emitter lookups are reloaded once per
	 * load. getItem and getItemId return placeholders; callers use the position against
	 * documentsData.items instead.
	 */
	class DocsGridAdapter extends BaseAdapter   { 
	    private LayoutInflater inflater = null;
	    
	    Operators operators;
	    Customers customers;
	    Emitters emitters;
	    
	    DocsGridAdapter(){
	    	operators = new Operators();
	    	customers = new Customers();
	    	emitters = new Emitters();
	    	inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    public int getCount() {
	        return documentsData.items.size();
	    }
	    
	    public Object getItem(int position) {
	        return null;
	    }
	     
	    public long getItemId(int position) {
	        return 0;
	    }
	    
	    /**
	     * Cached in the row's tag so recycled rows skip the findViewById lookups.
	     */
	    class  ViewHolder {
	    	TextView cell1;
	    	TextView cell1bis;
	    	TextView cell2;
	    	TextView cell3;
	    	TextView cell4;
	    	TextView cell5;
	    	TextView cell6;
	    	TextView cell7;
	    	ImageView cell8;
	    }
	    
	    /**
	     * Every cell's text and visibility is set on each call, including blanks, because a
	     * recycled row still shows the values of the row it last displayed.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	View vi = convertView;
	    	ViewHolder holder;
	    	
	        if(convertView==null){
	            vi = inflater.inflate(R.layout.vouchers_stats_row, null);
	            holder = new ViewHolder();
	            holder.cell1 = (TextView)vi.findViewById(R.id.cell1);
	            holder.cell1bis = (TextView)vi.findViewById(R.id.cell1bis);
	            holder.cell2 = (TextView)vi.findViewById(R.id.cell2);
	            holder.cell3 = (TextView)vi.findViewById(R.id.cell3);
	            holder.cell4 = (TextView)vi.findViewById(R.id.cell4);
	            holder.cell5 = (TextView)vi.findViewById(R.id.cell5);
	            holder.cell6 = (TextView)vi.findViewById(R.id.cell6);
	            holder.cell7 = (TextView)vi.findViewById(R.id.cell7);
	            holder.cell8 = (ImageView)vi.findViewById(R.id.cell8);
	            vi.setTag(holder);
	        }
	        else
	        	holder = (ViewHolder)vi.getTag();
	        
	    	boolean reissued = documentsData.items.get(position).reissued;
	    	
	    	try{
	    		holder.cell1.setText(""+ Integer.parseInt(""+ documentsData.items.get(position).id));
	    	}catch(Exception ex){
	    		holder.cell1.setText(""+ documentsData.items.get(position).id);
	    	}
	    	holder.cell1.setTypeface(FontUtils.light);
	    	holder.cell1.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell1.setPadding(8, 4, 8, 4);
	    	//cell1_bis (cassa di provenienza del voucher)
	    	String posName = "";
	    	// A client index of 0 or less, which includes vouchers without a document, leaves the
	    	// POS name blank.
	    	int voucherClientIndex = documentsData.items.get(position).documentClientIndex;
	    	if(voucherClientIndex > 0)
        		posName = NetworkConfiguration.getPOSName(voucherClientIndex);
	    	
	    	holder.cell1bis.setVisibility(View.VISIBLE);
	    	holder.cell1bis.setText(posName);
	    	holder.cell1bis.setTypeface(FontUtils.light);
	    	holder.cell1bis.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell1bis.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell1bis.setPadding(8, 4, 8, 4);
	    	
	    	holder.cell2.setText(Utils.getDateString(documentsData.items.get(position).issueTimestamp)); //data 
	    	holder.cell2.setTypeface(FontUtils.light);	
			holder.cell2.setBackgroundResource(R.drawable.right_side_border);
			holder.cell2.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell2.setPadding(8, 4, 8, 4);	    	

	    	holder.cell3.setText(documentsData.items.get(position).code);
	    	holder.cell3.setTypeface(FontUtils.light);
	    	holder.cell3.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell3.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell3.setPadding(8, 4, 8, 4);
	    	
			// String.format uses the default locale, so an amount of 5.5 shows as "5.50" or "5,50"
			// depending on the device locale.
			holder.cell4.setText(String.format("%.2f", documentsData.items.get(position).amount));
	    	holder.cell4.setTypeface(FontUtils.light);
	    	holder.cell4.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell4.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	    	holder.cell4.setPadding(8, 4, 8, 4);
	    	
	    	// getName returns null for an operator id that is not in the operator_ table.
	    	holder.cell5.setText(operators.getName(documentsData.items.get(position).operatorId));
	    	holder.cell5.setTypeface(FontUtils.light);
	    	holder.cell5.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell5.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell5.setPadding(8, 4, 8, 4);
			
	    	holder.cell6.setText("");
	    	// An expiration timestamp of 0 is shown as a blank cell rather than as a date.
	    	if(documentsData.items.get(position).expirationTimestamp > 0)
	    		holder.cell6.setText(Utils.getDateString(documentsData.items.get(position).expirationTimestamp));
	    	holder.cell6.setTypeface(FontUtils.light);
	    	holder.cell6.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell6.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell6.setPadding(8, 4, 8, 4);
	    	
	    	holder.cell7.setText("");
	    	// A cashed timestamp of 0 means not cashed, the same test the status filter uses.
	    	if(documentsData.items.get(position).cachedTimestamp > 0)
	    		holder.cell7.setText(Utils.getDateString(documentsData.items.get(position).cachedTimestamp));
	    	holder.cell7.setTypeface(FontUtils.light);
	    	holder.cell7.setBackgroundResource(R.drawable.right_side_border);
	    	holder.cell7.setGravity(Gravity.CENTER_VERTICAL);
	    	holder.cell7.setPadding(8, 4, 8, 4);
	    	
	    	holder.cell8.setVisibility(View.VISIBLE);
			holder.cell8.setImageResource(reissued ? R.drawable.doc3_black : R.drawable.doc2_black);
	    
	        return vi;
	    }
	}	
	
	
	/**
	 * Loads every operator id and name once through Static.dataBase rather than SwitchableDB;
	 * getName is a linear search returning null when no id matches.
	 */
	class Operators {
	    class Operator {
	    	int id;
	    	String name;
			Operator(int id, String name){
				this.id = id;
				this.name = name;
			}
	    }
	    
	    ArrayList<Operator> items = new ArrayList<Operator>();
	    Operators(){
	    	Cursor c = Static.dataBase.query("operator_", new String[]{"_id", "operator_name"} , null,null , null, null, null);
			if(c.moveToFirst()) {
				do {
					items.add(new Operator(c.getInt(0), c.getString(1)));
				} while(c.moveToNext());	
			}
			c.close();
	    }
	    String getName(int id){
	    	for(Operator o : items){
	    		if(o.id == id)
	    			return o.name;
	    	}
	    	return null;
	    }
	}
	/**
	 * Same shape as Operators over the customer table; getName compares its long argument with the
	 * stored int ids.
	 */
	class Customers {
	    class Customer {
	    	int id;
	    	String name;
			Customer(int id, String name){
				this.id = id;
				this.name = name;
			}
	    }
	    
	    ArrayList<Customer> items = new ArrayList<Customers.Customer>();
	    Customers(){
	    	Cursor c = Static.dataBase.query("customer", new String[]{"_id", "customer_name"} , null,null , null, null, null);
			if(c.moveToFirst()) {
				do {
					items.add(new Customer(c.getInt(0), c.getString(1)));
				} while(c.moveToNext());	
			}
			c.close();
	    }
	    String getName(long id){
	    	for(Customer o : items){
	    		if(o.id == id)
	    			return o.name;
	    	}
	    	return null;
	    }
	}	

	/**
	 * Same shape as Operators, reading the ticket_emitter table.
	 */
	class Emitters {
	    class Emitter {
	    	int id;
	    	String name;
			Emitter(int id, String name){
				this.id = id;
				this.name = name;
			}
	    }
	    
	    ArrayList<Emitter> items = new ArrayList<Emitters.Emitter>();
	    Emitters(){
	    	Cursor c = Static.dataBase.query("ticket_emitter", new String[]{"_id", "customer_name"} , null,null , null, null, null);
			if(c.moveToFirst()) {
				do {
					items.add(new Emitter(c.getInt(0), c.getString(1)));
				} while(c.moveToNext());	
			}
			c.close();
	    }
	    String getName(long id){
	    	for(Emitter e : items){
	    		if(e.id == id)
	    			return e.name;
	    	}
	    	return null;
	    }
	}	
	
	/**
	 * The hosting activity must be a Docs, otherwise the cast throws ClassCastException. Filter
	 * fields set before this call are baked into the SQL string, so later setter calls need
	 * another buildQuery to take effect.
	 */
	void buildQuery(Calendar dateStart, Calendar dateEnd, boolean selectToday, boolean selectAlways){

		lastStartDate=dateStart;
		lastEndDate=dateEnd;
		lastSelectToday = selectToday;
		lastSelectAlways = selectAlways;
		Docs mDocs = (Docs) getActivity();

		//rimuove eventuale adattatore
		docList.setAdapter(null);

		String where ="";
		//CONTROLLO SE VOUCHER CANCELLATO
		where = " voucher_deleted=0 ";
		
		// Filtro operatore
		if(selectedOperatorId >= 0)
			where = where + " AND voucher_operator_id = " + selectedOperatorId;
			
		// Filtro codice voucher/ buono
		if(voucherCode != null)
			where = where + " AND voucher_code LIKE '" + voucherCode.replace("'", "''") + "%' ";

		// Filtro stato voucher/ buono
		if(voucherStatus == 1)
			where = where + " AND voucher_cashed_timestamp > 0";
		else if(voucherStatus == 2)
			where = where + " AND voucher_cashed_timestamp = 0";
				
		
		//ESCLUDIAMO documenti STORNATI
		where = where + " AND IFNULL(doc_storno_reason, 0) = 0 ";
		
		// Both bounds go from milliseconds to seconds by integer division, so 86399999 ms becomes
		// 86399, and the BETWEEN-style test includes both ends.
		if(!selectToday && !selectAlways){//sono specificate le date
			long timestamp_start = dateStart.getTimeInMillis()/1000;
			long timestamp_end = dateEnd.getTimeInMillis()/1000;
			if(!where.equals(""))
				where = where + " AND ";
			where = where + " voucher_issue_timestamp >= " + timestamp_start+ " AND voucher_issue_timestamp <= " + timestamp_end + " ";
		}else{
			// If both flags are true the today range is used; selectAlways alone adds no date
			// clause, so every date matches.
			if(selectToday){
				//determina i secondi dall'inizio del giorno (00:00) alla fine (23:59)
				Date today = new Date();
				today.setTime(System.currentTimeMillis());
				// The deprecated Date setters work in the default time zone. Milliseconds are not
				// cleared, but dividing by 1000 drops them.
				today.setHours(0);
				today.setMinutes(0);
				today.setSeconds(0);
				long timestampFromStartOfDay =  today.getTime()/1000;
				today.setHours(23);
				today.setMinutes(59);
				today.setSeconds(59);
				long timestampAtTheEndOfTheDay = today.getTime()/1000;
				if(!where.equals(""))
					where = where + " AND ";
				where = where + " voucher_issue_timestamp >= " + timestampFromStartOfDay+ " AND voucher_issue_timestamp <= " + timestampAtTheEndOfTheDay + " ";
			}
		} 
		
		// LEFT JOIN keeps vouchers with no linked document; their doc_ columns come back NULL,
		// which the cursor reads as 0 for numbers and null for strings. The storno filter above
		// treats a NULL doc_storno_reason as 0, so those rows are kept.
		String select = " SELECT voucher._id as voucher_id,voucher_code,voucher_operator_id,voucher_document_id,voucher_issue_timestamp,voucher_expiration_timestamp,voucher_amount,"
				+ "voucher_cashed_timestamp,voucher_reissued,doc_progressivo,doc_progressivo_2,doc_timestamp,doc_type,doc_client_index FROM voucher "
				+ "LEFT JOIN documenti ON voucher.voucher_document_id = documenti._id"
				+ ((!where.equals(""))?" WHERE " + where : where)
				+ " ORDER BY voucher_issue_timestamp";

		// The task's constructor shows the progress dialog here, before execute starts the
		// background load.
		new BuildDocumentsTask(mDocs, select).execute();	
	}

	public void setClientSelection(int selection) {
		this.clientSelection  = selection;
	}
	
	/**
	 * Like the other filter setters, this only stores the value for the next buildQuery.
	 */
	public void setVoucherCode(String voucherCode) {
		this.voucherCode  = voucherCode;
	}
	
	public void setVoucherStatus(int voucherStatus) {
		this.voucherStatus  = voucherStatus;
	}
	
	public void setOperatorId(int operatorId) {
		this.selectedOperatorId  = operatorId;
	}

	/**
	 * Both PrintListener callbacks do nothing in this fragment.
	 */
	@Override
	public void handlePrintResponse(int type, Object param, Object reference) {	
	}
	@Override
	public void handlePrintErrorResponse(int type, Object param, Object reference) {	
	}
}
