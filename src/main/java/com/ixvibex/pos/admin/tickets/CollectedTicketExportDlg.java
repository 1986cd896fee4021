/*
 * Shows collected tickets in one of three views picked from a button group: open documents,
 * pending tickets or a date range. Each view replaces the shared tickets list and sets
 * balanceCount and balanceAmount from its own SQL count and sum over venduto rows of type 17.
 * resetView and showTickets then redraw the list. Print sends the same rows to a printer task.
 * Save builds a semicolon-separated CSV on a background task, writes it on the UI thread and
 * offers to send it by mail. In pending mode the save prompt can also mark every pending ticket
 * row and reload the view.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.ButtonGroup;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.db.SwitchableDB;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

class CollectedTicketExportDlg extends Dialog {
	
	Context context;
	private ListView ticketListView;
	TextView balanceCountText;
	TextView balanceAmountText;
	TextView voidMarker;
	DateRangeSelector rangeSelector;

	/**
	 * Current rows shown, printed and exported; each view change replaces this list rather than
	 * appending to it.
	 */
	ArrayList<CollectedTicket> tickets = new ArrayList<CollectedTicket>();
	/**
	 * Set by whichever getter ran last, so they always describe the same view as tickets;
	 * showTickets and printList only read them.
	 */
	int balanceCount = 0;
	double balanceAmount = 0;
	
	private static final int SHOW_TODAY = 1;
	private static final int SHOW_PENDING = 2;
	private static final int SHOW_RANGE = 3;
	
	/**
	 * Read by saveFile to decide whether the mark-pending button is offered; only the button group
	 * listener changes it.
	 */
	int mode = SHOW_TODAY;
	/**
	 * Starts from the mail config flag in saveFile, follows the checkbox and decides whether
	 * either prompt button sends the file.
	 */
	private boolean invioMail;
	
	public CollectedTicketExportDlg(Context context) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.context = context;		
		init();
	}

	/**
	 * Wires the buttons and the range picker, builds the three-way selector and loads the
	 * open-documents view so the dialog never opens empty-handed.
	 */
	public void init() {
		setContentView(R.layout.collected_tickets_export);
		setCancelable(true);
		
		FontUtils.setCustomFont(findViewById(R.id.collected_tickets_root));
		
		// Close Button
		ImageButton btn = (ImageButton) findViewById(R.id.collected_tickets_close);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Print Button
		btn = (ImageButton) findViewById(R.id.collected_tickets_print);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				printList();
			}
		});
		
		// Save Button
		btn = (ImageButton) findViewById(R.id.collected_tickets_save);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveList();
			}
		});
		
		rangeSelector = findViewById(R.id.collected_tickets_date_selector);
		// Picking new dates reloads with the picker's current bounds; this only matters in range
		// mode, where the picker is visible.
		rangeSelector.setOnDatePicked(new DateRangeSelector.OnDatePickedListener() {
			@Override
			public void onPick() {
				tickets = getPeriodTickets(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime());
				resetView();
				showTickets();
			}
		});
				
		voidMarker = (TextView) findViewById(R.id.collected_tickets_void);
		ticketListView = (ListView) findViewById(R.id.ticket_list);
		
		balanceCountText = (TextView) findViewById(R.id.collected_tickets_balance_num);
		balanceAmountText = (TextView) findViewById(R.id.collected_tickets_balance_amount);

		// setup button group
		final Integer ids[] = new Integer[] {1001, 1002, 1003};

		String[] labels = new String[]{context.getString(R.string.conti_aperti), context.getString(R.string.doc_sospesi), context.getString(R.string.period)};
		
		ButtonGroup bg = (ButtonGroup)findViewById(R.id.collected_tickets_selector);
		
		bg.setVisibility(ButtonGroup.VISIBLE);
		bg.clearButtons();
		bg.addButtons(labels, null, ids);
		bg.setOnClickListener(new ButtonGroup.OnClickListenerGroupButton() {
			@Override
			public void onClick(int index) {
				switch (ids[index]) {
					case 1001:
						mode = SHOW_TODAY;
						tickets = getTodayTickets();
						rangeSelector.setVisibility(View.GONE);
						break;
					case 1002:
						mode = SHOW_PENDING;
						tickets = getAllPendingTickets();
						rangeSelector.setVisibility(View.GONE);
						break;
					case 1003:
						mode = SHOW_RANGE;
						rangeSelector.setVisibility(View.VISIBLE);
						// The range view loads at once with whatever bounds the picker already
						// holds, before the user picks new dates.
						tickets = getPeriodTickets(rangeSelector.getStartDateTime(), rangeSelector.getEndDateTime());
						break;
				}
				// resetView must come first: it shows the empty marker and clears the adapter, and
				// showTickets only hides the marker when rows exist.
				resetView();
				showTickets();
			}
		});

		bg.setPushedButtonIndex(0); // init to first item
		// The first view is loaded directly with the same query as the first button.
		tickets = getTodayTickets();

		showTickets();
	}
	
	private void printList() {
		// Nothing is printed for an empty list, so a blank receipt with only balance lines never
		// goes out.
		if (tickets.size() == 0) return;
		
		PrintableDocument pd = new PrintableDocument();
		for (int i=0; i<tickets.size(); i++) {
			// Each line has quantity, emitter and unit value on the left and the line total on the
			// right; for example, 3 tickets of 5.00 give a right-hand total of 15.00.
			pd.addLine(PrintUtils.getTwoInOneLinePrintable(tickets.get(i).quantity + " " +
					tickets.get(i).emitterName + " " + tickets.get(i).value,
					Utils.formatPrice(tickets.get(i).value * tickets.get(i).quantity)));
		}

		// The balance lines use the SQL count and sum, not the rows above, so they can differ from
		// the listed totals.
		pd.addBlankLines(1);
		pd.addLine(PrintUtils.getTwoInOneLinePrintable("bilancio", Integer.toString(balanceCount)));
		pd.addLine(PrintUtils.getTwoInOneLinePrintable("ammontare bilancio", Utils.formatPrice(balanceAmount)));
		POSPrintUtilityTask printer = new POSPrintUtilityTask(context, 9, null, null);
		printer.printableDoc = pd;
		printer.execute();
	}
	
	private void saveList() {
		// An empty list produces no file and no prompt.
		if (tickets.size() == 0) return;
		
		new DoExport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	private ArrayList<CollectedTicket> getTodayTickets() {
		// Rows come from the list helper; the balance below is queried separately from venduto
		// rows whose document has closure id 0.
		CollectedTicketList list = new CollectedTicketList();
		list.getByOpenedDocs();
		balanceAmount = 0;
		balanceCount = 0;
		// compute current balance
		String sql = "select count(*), sum(venduto_cost)" + 
				" from venduto v left join documenti d on v.venduto_doc_id=d._id where d.doc_chiusura_id=0 and v.venduto_type=17";
		Cursor cur = Static.dataBase.rawQuery(sql, null);
		// When there is no row the balance stays at the zeroes set above; a sum over no rows comes
		// back as SQL NULL, which reads as 0.
		if(cur.moveToFirst()) {
			balanceCount = cur.getInt(0);
			balanceAmount = cur.getDouble(1);
		}
		cur.close();

		return list.list;
	}
	
	private ArrayList<CollectedTicket> getAllPendingTickets() {
		// The balance counts type 17 venduto rows whose document is referenced by a
		// ticket_collected row that still has document id 0.
		CollectedTicketList list = new CollectedTicketList();
		list.getPending();
		
		// compute current balance
		balanceAmount = 0;
		balanceCount = 0;
		String sql = "select count(*), sum(venduto_cost) from venduto v left join documenti d on v.venduto_doc_id=d._id" +
				" where d._id in (SELECT collected_ticket_doc_ref_id from ticket_collected WHERE collected_ticket_doc_id=0)" +
				" AND v.venduto_type=17";
		Cursor cur = Static.dataBase.rawQuery(sql, null);
		if(cur.moveToFirst()) {
			balanceCount = cur.getInt(0);
			balanceAmount = cur.getDouble(1);
		}
		cur.close();

		return list.list;
	}
	
	private ArrayList<CollectedTicket> getPeriodTickets(Calendar start, Calendar end) {
		CollectedTicketList list = new CollectedTicketList();
		list.getDateRange(start, end);
		
		balanceAmount = 0;
		balanceCount = 0;
		
		// Document timestamps are compared in whole seconds, so the millisecond times are divided
		// by 1000; for example, 90,500 ms becomes 90. Both bounds are inclusive.
		long a = start.getTimeInMillis()/1000;
		long b = end.getTimeInMillis()/1000;
		
		// select count of tickets and total balanceAmount
		String sql = "select count(*), sum(venduto_cost)" +
				" from venduto v left join documenti d on v.venduto_doc_id=d._id" +
				" where (d.doc_timestamp >= " + a +
				" AND  doc_timestamp <= " + b + ")" +
				"AND v.venduto_type=17";
		Cursor cur = Static.dataBase.rawQuery(sql, null);
		if(cur.moveToFirst()) {
			balanceCount = cur.getInt(0);
			balanceAmount = cur.getDouble(1);
		}
		cur.close();
		
		return list.list;
	}
	
	private void resetView() {
		// Leaves the empty marker visible; showTickets hides it again only if rows are found.
		voidMarker.setVisibility(View.VISIBLE);
		ticketListView.setAdapter(null); // clear
	}
	
	private void showTickets() {
		// With no rows the old adapter is not replaced here, which is why callers clear it through
		// resetView first.
		if (tickets.size() > 0) { 
			voidMarker.setVisibility(View.GONE);			
			TicketListAdapter Adapter = new TicketListAdapter(context, R.layout.pending_ticket_item, tickets);
			ticketListView.setAdapter(Adapter);
			
			ticketListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			   	}
			});
		}
		
		// The balance labels are refreshed even when the list is empty, so they show 0 after an
		// empty query.
		balanceCountText.setText("bilancio: " + balanceCount);
		balanceAmountText.setText("ammontare bilancio: " + Utils.formatPrice(balanceAmount));
	}
	
	/**
	 * Builds the CSV text off the UI thread; the file itself is written in onPostExecute, on the
	 * UI thread.
	 */
	private class DoExport extends AsyncTask<Void, Void, Void>
	{
		ProgressDialog progress = null;
		String filename;
		StringBuilder buffer = new StringBuilder();
		Calendar today = null;
		Calendar startInterval, endInterval;
		long downLimit, upLimit;
	
		/**
		 * Setting today makes doInBackground name the file after the current day.
		 */
		public DoExport() {	
			today = Calendar.getInstance();			
		}	
		
		/**
		 * Leaves today null, so the file name is built from the two interval dates instead.
		 */
		DoExport(Calendar d, Calendar e) {
			startInterval = d;
			endInterval = e;
			downLimit = d.getTimeInMillis()/1000;
			upLimit = endInterval.getTimeInMillis()/1000;
		}
			
		@Override
		protected void onPreExecute() {			
			progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
		}
	
		@Override
		protected Void doInBackground(Void... params) {
			
			// With today set, the name is export_ticket followed by the day string and .csv;
			// otherwise it is export_, start day, underscore, end day and .csv.
			filename = "export_ticket";
			if (today != null) {				
				filename += Utils.getSimpleDateString(today)+".csv";				
			}
			else {
				filename = "export_" + Utils.getSimpleDateString(startInterval)
							+ "_" + Utils.getSimpleDateString(endInterval)+".csv";								
			}
						
			// The header row has the quantity, voucher, value and total labels, each followed by a
			// semicolon, and ends with CRLF.
			buffer.append(context.getString(R.string.quantita));
			buffer.append(';');
			buffer.append(context.getString(R.string.buono_pasto));
			buffer.append(';');
			buffer.append(context.getString(R.string.value));
			buffer.append(';');
			buffer.append(context.getString(R.string.total));
			buffer.append(';');
			buffer.append("\r\n");

			// Each data row holds quantity, emitter, formatted unit value and formatted line total
			// (unit value times quantity), separated by semicolons and ended by CRLF.
			for (int i=0; i<tickets.size(); i++) {
				buffer.append(tickets.get(i).quantity);
				buffer.append(';');
				buffer.append(tickets.get(i).emitterName);
				buffer.append(';');
				buffer.append(Utils.formatPrice(tickets.get(i).value));
				buffer.append(';');
				buffer.append(Utils.formatPrice(tickets.get(i).value * tickets.get(i).quantity));
				
				buffer.append("\r\n");
			}
			try {
				// Pauses the background thread for one second before onPostExecute runs; an
				// interrupt only prints its stack trace.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(Void arg) {
			// The file is saved before the progress dialog is cancelled, so the wait indicator
			// stays up during the write.
			saveFile(filename, buffer.toString());	
			if(progress!= null)
				progress.cancel();
		}
	}
	
	private void saveFile(String filename, String buffer) {
		try {
			// mkdirs creates any missing directories; the exists check then covers both a
			// directory that already existed and one that could not be created.
			File path = new File(Utils.getExportPath());
			path.mkdirs();
			
			if (path.exists()) {
				final File file = new File(path, filename);
				FileOutputStream fos =  new FileOutputStream(file);
				// Uses the platform default charset. The writer is closed before the stream, so
				// buffered text is flushed first.
				OutputStreamWriter osw = new OutputStreamWriter(fos);           
				osw.append(buffer);
			    osw.close();
			    fos.close();
			    
			    // Any exception while building the prompt is caught and ignored; the file has
			    // already been written by then.
			    try {
			    	final CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
			    	customAlertDialog.setMessage(context.getString(R.string.save_done)+": "+file.getAbsolutePath() );
			    	customAlertDialog.setIcon(R.drawable.save_circle_white);	    	
				   
			    	// The checkbox starts from the stored mail flag, and the address field is
			    	// filled from the configured email address when that address is not empty.
			    	invioMail = DBUtils.getConfigsParameterAsBool("config", "config_abilita_invio_mail");			    					
					final String email = DBUtils.getConfigsParameterAsString("config", "config_email_address");
										
					customAlertDialog.setCheckbox(R.string.ask_send_report, invioMail);
					
					customAlertDialog.setOnCkeckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							// Checking the box restores the address or an email hint; unchecking
							// it hides the field and turns sending off.
							if (isChecked) {
								invioMail = true;
								if (email != null && email.length() > 0)
		    					{
									customAlertDialog.setText(email);
		    					}
								else {
									customAlertDialog.setHint(R.string.email);
								}								
				           	}
				        	else {
				        		invioMail = false;
				        		customAlertDialog.hideEditText();
				        	}			
						}
				    });
					
					if (email != null && email.length() > 0)
					{
						customAlertDialog.setText(email);
					}
					else {
						customAlertDialog.setHint(R.string.email);
					}
					
					// Only the pending view offers this button. It marks every pending row and
					// then mails the file if sending is on.
					if (mode == SHOW_PENDING) {
						customAlertDialog.setNegativeButton(context.getString(R.string.annulla_ticket), new CustomAlertDialog.OnNegativeButtonPressedListener() {
						    @Override
						    public void onNegativeButtonPressed() {
						    	smarcaTicketSospesi();
								if(invioMail)
									sendEmail(file, email);
							}
						});
					}
					
				    // Closing sends the file only when the checkbox is on; the prompt cannot be
				    // dismissed any other way.
				    customAlertDialog.setPositiveButton(context.getString(R.string.close), new CustomAlertDialog.OnPositiveButtonPressedListener() {
					    @Override
					    public void onPositiveButtonPressed() {		    						    	
					    	if(invioMail) {
								sendEmail(file, email);
							}
					    }
					});	
				    customAlertDialog.setCancelable(false);
			    }
			    catch (Exception e) {}  
			}
			else {
				Utils.errorToast(context, R.string.error);			
			}
		} catch (IOException e) {
			e.printStackTrace();
			Utils.errorToast(context, R.string.error);
		}
	}
	
	private void sendEmail(File file, String email){
		Intent email_intent = new Intent(Intent.ACTION_SEND);
		email_intent.setType("message/rfc822,application/octet-stream");

        email_intent.putExtra(Intent.EXTRA_SUBJECT, "report");
        // The recipient is added only for a non-empty address; otherwise the user picks one in the
        // mail app.
        if (email!=null && email.length() > 0) email_intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});

        // The file goes out as a content URI from the package's .provider authority, and the read
        // grant lets the chosen app open it.
        email_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        email_intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider",file));
		context.startActivity(Intent.createChooser(email_intent, "send email"));
	}
	
	/**
	 * Passes no list to super, so the ArrayAdapter's own storage stays empty; getCount and getView
	 * read the list field instead.
	 */
	public class TicketListAdapter extends ArrayAdapter<CollectedTicket> {  
	    LayoutInflater vi;
	    int item_layout;
	    public ArrayList<CollectedTicket> list;
	    
	    @Override
	    public boolean isEnabled(int position) {
	        return false;
	    }
	    
	    public TicketListAdapter(Context context, int textViewResourceId, ArrayList<CollectedTicket> list) {	    	
	    	super(context, textViewResourceId);
	    	vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	this.list = list;
	    	this.item_layout = textViewResourceId;	    	
	    }	    					
	    
	    @Override
	    public int getCount() {
	        return list.size();
	    }   
	    
	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {		
			View v = null;
			ViewHolder holder;
			
			// Inflates the row and caches its four views only when no recycled view is given; a
			// recycled view reuses the holder stored in its tag.
			if (convertView == null) {
				v = vi.inflate(item_layout, null);				
				holder = new ViewHolder();
				holder.quantity = (TextView) v.findViewById(R.id.ticket_quantity);
				holder.buono = (TextView) v.findViewById(R.id.ticket_emitter);
				holder.valore_unitario = (TextView) v.findViewById(R.id.ticket_value);
				holder.totale = (TextView) v.findViewById(R.id.total_tickets);

				v.setTag(holder);												 
			}
			else {
				holder = (ViewHolder) convertView.getTag();
				v = convertView;
			}
			
			FontUtils.setCustomFont(v);
			
			holder.quantity.setText(Integer.toString(list.get(position).quantity));
		  	holder.buono.setText(list.get(position).emitterName);
		  	holder.valore_unitario.setText(Utils.formatPrice(list.get(position).value));
		  	// The total is computed in float as unit value times quantity; for example, 2.50 times
		  	// 4 gives 10.00.
		  	holder.totale.setText(Utils.formatPrice(list.get(position).value * list.get(position).quantity));
		    				    	
		  	return(v);
	    }  
	    
	    class ViewHolder {
	        TextView quantity;
	        TextView buono;
	        TextView totale;
	        TextView valore_unitario; 

	    }
	}

	/**
	 * Marks every ticket_collected row still at document id 0 with document id -1 and the current
	 * time in seconds, then reloads the pending view.
	 */
	private void smarcaTicketSospesi() {
		AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... arg0) {

				long timeInSeconds = System.currentTimeMillis() / 1000;

				ContentValues tmpValues = new ContentValues();
				tmpValues.put("collected_ticket_doc_id", -1);
				tmpValues.put("collected_ticket_payed", timeInSeconds);

				// If connected to remote database
				SwitchableDB db = SwitchableDB.getInstance();
				// A remote database must connect first; if that fails, nothing is updated, but
				// onPostExecute still reloads the view.
				if (db.isRemote()) {
					if (!db.connect())
						return null;
				}

				// If the update throws, setTransactionSuccessful is skipped, and endTransaction in
				// the finally block still ends the transaction.
				try {
					db.beginTransaction();

					db.update("ticket_collected", tmpValues, "collected_ticket_doc_id=0", null);

					db.setTransactionSuccessful();

				} finally {
					db.endTransaction();
				}

				if (db.isRemote())
					db.disconnect();

				return null;

			}



			@Override
			protected void onPostExecute(Void arg0) {
				// Reloads the pending view, whose balance query looks for document id 0, so rows
				// set to -1 above are no longer counted.
				tickets = getAllPendingTickets();
				resetView();
				showTickets();
			}

		};
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
