/*
 * Builds a dialog for reloading a fidelity card: the cashier sets an amount by typing it, tapping
 * banknote buttons, or counting tickets from a list, and picks a payment type from a spinner. The
 * reloadAmount field holds the running total, and every handler reads it before writing the new
 * total back, so typed edits and taps add up. The ticketNumber array holds one count per entry of
 * ticketList.list at the same index, and the adapter and the sums read the two together. On save,
 * the counted tickets, their counts, their total and the chosen payment index go to the listener
 * if one is set, and the counts are then written to the ticket_collected table.
 */
package com.ixvibex.pos.fidelity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tickets.TicketList;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.util.ArrayList;

public class FidelityCardLoadDialog extends DialogFragment
implements View.OnClickListener {
	
	/**
	 * Receives the save result: the paymentIndex of the chosen tender, the reload amount, the
	 * ticket total, and two parallel arrays holding only the ticket types with a count above zero
	 * and those counts.
	 */
	public interface CreditChangedListener {
		void onCreditReloaded(int payment_type, double credit, double amount_e, ArrayList<TicketList.Ticket> tickets_list, int[] tickets_amount);
	}
	
	View cashLayout, foodStampsLayout;
	PosEditText reloadAmount;
	TenderTable tenderTable;
	TicketList ticketList;
	/**
	 * Count per ticket type, indexed like ticketList.list; it is sized in onCreateDialog after the
	 * list is populated.
	 */
	int [] ticketNumber;
	/**
	 * Last total read from or written to reloadAmount; each handler refreshes it from the field
	 * before changing it.
	 */
	double amount;
	FidelityCard fidelityCard;
	String cardCode;
	TicketListAdapter adapter;
	ListView buoniPastoListView;
	CreditChangedListener listener; 
	View rootView;
	
	/**
	 * setListener is optional: with no listener, the save button still writes the ticket counts to
	 * the database.
	 */
	FidelityCardLoadDialog(FidelityCard card){
		this.fidelityCard = card;
	}
	
	void setListener(CreditChangedListener ls) {
		listener = ls;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater(); 
		rootView = inflater.inflate(R.layout.fidelity_card_load_dialog, null);
		cashLayout = rootView.findViewById(R.id.cashLayout);
		foodStampsLayout = rootView.findViewById(R.id.foodStampsLayout);
		tenderTable = new TenderTable();
		tenderTable.loadTenderTable();
				
		builder
		.setView(rootView)	
		.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
		           public void onClick(DialogInterface dialog, int id) {
		        	   
		        	   // Reads the field itself, so an amount typed by hand is what gets reported.
		        	   amount = reloadAmount.getValue();
		        	   
		        	   if(listener != null) {
			        	    ArrayList<TicketList.Ticket>  tickets_list = new ArrayList<TicketList.Ticket>();
			        	    ArrayList<Integer> amount_ticket_list = new ArrayList<Integer>();
		        	   			int tick_id =0;
		        	   			int count = 0;
			        	   			// Walks the counts and ticketList.list in step and keeps only
			        	   			// positive counts; e.g. counts {0,2,1} give tickets [list[1],
			        	   			// list[2]] and counts [2,1].
			        	   			for(int value: ticketNumber) {
			           	            	if (value > 0){
			           	            		tickets_list.add(ticketList.list.get(count));
			           	            		amount_ticket_list.add(value);
			           	            	}
			           	            	count++;
			           	     		} 
		        	   			// Copies the boxed counts into a plain int array for the listener
		        	   			// call.
		        	   			int[] amountTicket = new int[amount_ticket_list.size()];
		        	   			for(int value: amount_ticket_list) {
		        	   				amountTicket[tick_id++] = value;
		        	   			}
			        	    	int rid = getPaymentIndexFromSpinner();    	   		
			        	    	listener.onCreditReloaded(rid, amount, sumTickets(), tickets_list, amountTicket);
			        	}
		            	// Runs whether or not a listener is set, after the callback returns.
		            	saveTickets();
		        	   
		        	   
		           }
		})
		.setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});
		
		/* CASH RELOAD */

		amount = 0;
		// The field starts at a formatted zero.
		reloadAmount = ((PosEditText)rootView.findViewById(R.id.reloadAmount));
		reloadAmount.setText(Utils.formatPrice((float)amount));
		        
        // Both need rootView, which is inflated above.
        initBanknote();
        initPaymentTypes();
        
		rootView.findViewById(R.id.annulAmount).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				amount = 0;
				reloadAmount.setText(Utils.formatPrice((float)amount));
				// Clearing the total also zeroes every ticket count, so the list and the amount
				// agree again.
				for(int i=0; i<ticketNumber.length; i++)
					ticketNumber[i] = 0;
				adapter.notifyDataSetChanged();
			}
		});
		
		ticketList = new TicketList();
		ticketList.populate();
		// One zeroed counter per ticket type; this must follow populate so the sizes match.
		ticketNumber = new int[ticketList.list.size()];
		for(int value : ticketNumber){
		}
		buoniPastoListView = (ListView) rootView.findViewById(R.id.buoniPastoList);
		adapter = new TicketListAdapter();
		buoniPastoListView.setAdapter(adapter);
		
		buoniPastoListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap adds one ticket and its value on top of whatever the field holds; e.g.
				// 10.00 plus a 5.29 ticket shows 15.29.
				ticketNumber[position] = ticketNumber[position] + 1;
				amount = reloadAmount.getValue();
				amount += ticketList.getTicketValue(position);
				reloadAmount.setText(Utils.formatPrice((float)amount));
				adapter.notifyDataSetChanged();
			}
			
		});
		
		buoniPastoListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent,
					final View view, final int position, long id) {
				// Saved so that OK can add only the difference and Cancel can restore the count.
				final int originalN = ticketNumber[position];
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View v = inflater.inflate(R.layout.fidelity_buoni_pasto_dialog, null);
				builder.setView(v);
				final EditText t = (EditText) v.findViewById(R.id.buoniPastoNumber);
				String n = ""+ticketNumber[position];
				t.setText(n);
				t.setSelection(n.length());
			    builder
			    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   // The total moves by the change in count times the ticket value; e.g. 2
			        	   // changed to 5 at 7.00 adds 21.00, and 2 changed to 0 subtracts 14.00.
			        	   ticketNumber[position] = Integer.parseInt(t.getText().toString());
			        	   int diffNumber = ticketNumber[position] - originalN;
			        	   double diffAmount = diffNumber * ticketList.getTicketValue(position);
			        	   amount = reloadAmount.getValue() + diffAmount;
			        	   reloadAmount.setText(Utils.formatPrice((float)amount));
			        	   adapter.notifyDataSetChanged();
			        	   buoniPastoDialog.dismiss();
			           }
			    })
			    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			    	public void onClick(DialogInterface dialog, int id) {
			        	   // This restore is needed because the delete button may already have
			        	   // zeroed the count without touching the amount.
			        	   ticketNumber[position] = originalN;
			        	   buoniPastoDialog.dismiss();
			           }
			    });
			    
			    ImageButton deleteButton = (ImageButton) v.findViewById(R.id.buoniPastoDelete);
			    deleteButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View button) {
						// Zeroes the count at once but leaves the total alone; OK then subtracts
						// the old count's value, and Cancel restores the old count.
						t.setText("0");
						ticketNumber[position] = 0;
					}
				});

			    builder.setTitle(ticketList.getTicketDescription(position)+" "+Utils.formatPrice(ticketList.getTicketValue(position)));	    
				// Kept in a field so the button handlers above can dismiss it.
				buoniPastoDialog = builder.create();
				buoniPastoDialog.show();
				return true;
			}
			
		});
		return builder.create();
	}
	

	AlertDialog buoniPastoDialog;

	private void openDrawerCredit () {
		POSPrintUtilityTask pt = new POSPrintUtilityTask(getActivity(), 
				8, (PrintListener) getActivity() , false);
		pt.addCmd(1);
		pt.execute();
	}

	
	/**
	 * Sets the banknote button images and wires every button to onClick. For Switzerland the 5
	 * button is hidden and the sf images are used, with the last button showing sf1000 and tagged
	 * "1000" to match; otherwise the e5 to e500 images are used. Lollipop and later use
	 * getDrawable and setBackground, while older versions use ContextCompat and
	 * setBackgroundDrawable.
	 */
	private void initBanknote() {
		ImageButton e5Btn = (ImageButton) rootView.findViewById(R.id.e5btn);
		ImageButton e10Btn = (ImageButton) rootView.findViewById(R.id.e10btn);
		ImageButton e20Btn = (ImageButton) rootView.findViewById(R.id.e20btn);
		ImageButton e50Btn = (ImageButton) rootView.findViewById(R.id.e50btn);
		ImageButton e100Btn = (ImageButton) rootView.findViewById(R.id.e100btn);
		ImageButton e200Btn = (ImageButton) rootView.findViewById(R.id.e200btn);
		ImageButton e500Btn = (ImageButton) rootView.findViewById(R.id.e500btn);
		
		if(Customization.isSwitzerland() ) {
			e5Btn.setVisibility(View.GONE);
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				e10Btn.setBackground(getActivity().getDrawable(R.drawable.sf10));
				e20Btn.setBackground(getActivity().getDrawable(R.drawable.sf20));
				e50Btn.setBackground(getActivity().getDrawable(R.drawable.sf50));
				e100Btn.setBackground(getActivity().getDrawable(R.drawable.sf100));
				e200Btn.setBackground(getActivity().getDrawable(R.drawable.sf200));
				e500Btn.setBackground(getActivity().getDrawable(R.drawable.sf1000));
			} else { // < Build.VERSION_CODES.LOLLIPOP
				e10Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf10));
				e20Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf20));
				e50Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf50));
				e100Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf100));
				e200Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf200));
				e500Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.sf1000));
			}
			
			e500Btn.setTag("1000");
		} else {
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				e5Btn.setBackground(getActivity().getDrawable(R.drawable.e5));
				e10Btn.setBackground(getActivity().getDrawable(R.drawable.e10));
				e20Btn.setBackground(getActivity().getDrawable(R.drawable.e20));
				e50Btn.setBackground(getActivity().getDrawable(R.drawable.e50));
				e100Btn.setBackground(getActivity().getDrawable(R.drawable.e100));
				e200Btn.setBackground(getActivity().getDrawable(R.drawable.e200));
				e500Btn.setBackground(getActivity().getDrawable(R.drawable.e500));
			} else { // < Build.VERSION_CODES.LOLLIPOP
				e5Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e5));
				e10Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e10));
				e20Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e20));
				e50Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e50));
				e100Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e100));
				e200Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e200));
				e500Btn.setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.e500));
			}
		}
		
		e5Btn.setOnClickListener(this);
		e10Btn.setOnClickListener(this);
		e20Btn.setOnClickListener(this);
		e50Btn.setOnClickListener(this);
		e100Btn.setOnClickListener(this);
		e200Btn.setOnClickListener(this);
		e500Btn.setOnClickListener(this);
	}
	
	/**
	 * Fills the spinner with the descriptions of the tenders from getPaymentTypesAvaiables, in the
	 * same order.
	 */
	private void initPaymentTypes() {
		Spinner spPaymentTypes = (Spinner) rootView.findViewById(R.id.sp_payment_type);
        ArrayList<String> paymentSpinnerArray =  new ArrayList<String>();
        ArrayList<TenderItem> paymentTypesArray = getPaymentTypesAvaiables();
        for(int i = 0; i < paymentTypesArray.size(); i++){
        	paymentSpinnerArray.add(paymentTypesArray.get(i).paymentDescription);
        }
        ArrayAdapter<String> paymentSpinnerArrayAdapter = new ArrayAdapter(getContext(), R.layout.spinner_layout_fidelity_load, paymentSpinnerArray);
        spPaymentTypes.setAdapter(paymentSpinnerArrayAdapter);		
	}
	
	/**
	 * Keeps cash tenders and electronic tenders whose paymentProcedure is 0, in table order.
	 */
	private ArrayList<TenderItem> getPaymentTypesAvaiables(){
		ArrayList<TenderItem> paymentTypesArray = new ArrayList<TenderItem>();
        TenderTable tenderTable = new TenderTable();
        for(int i = 0; i < tenderTable.size(); i++){
        	TenderItem tmp = tenderTable.getTender(i);
        	if(tmp.isCash() || (tmp.isElectronic() && tmp.paymentProcedure == 0)){
        		paymentTypesArray.add(tmp);
        	}
        }
        return paymentTypesArray;
	}
	
	private int getPaymentIndexFromSpinner(){
		int payment_type_index = 0;
		Spinner spPaymentMethods = (Spinner) rootView.findViewById(R.id.sp_payment_type);
		int pos = spPaymentMethods.getSelectedItemPosition();
		// Rebuilds the same filtered list so the spinner position maps back to the tender shown
		// there; the result is that tender's paymentIndex, not the position.
		ArrayList<TenderItem> paymentTypesArray = getPaymentTypesAvaiables();
		TenderItem ti = paymentTypesArray.get(pos);
		payment_type_index = ti.paymentIndex;
		return payment_type_index;
	}

	@Override
	public void onClick(View v) {
		amount = reloadAmount.getValue();
		amount += Integer.parseInt((String) v.getTag());
		reloadAmount.setText(Utils.formatPrice((float)amount));
	}
	
	/**
	 * Shows one row per ticket type with its description, its price and the current count from
	 * ticketNumber; the rows are redrawn on each notifyDataSetChanged.
	 */
	class TicketListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 until ticketList exists.
			if(ticketList == null)
				return 0;
			return ticketList.list.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) vi.inflate(R.layout.fidelity_buoni_pasto_list_item, null);
			
			TextView tv = ((TextView)view.findViewById(R.id.buoniPastoText));
			tv.setText(ticketList.getTicketDescription(position)+"\n"+Utils.formatPrice(ticketList.getTicketValue(position)));
			((TextView)view.findViewById(R.id.buoniPastoCount)).setText(""+ticketNumber[position]);
			
			return view;
		}
		
	}
	/**
	 * Adds count times value over all ticket types; e.g. 3 tickets at 5.29 and 1 at 7.00 give
	 * 22.87.
	 */
	double sumTickets(){
		int count = 0;
		double	tot = 0;
			for(TicketList.Ticket value: ticketList.list) {
				if (ticketNumber[count] > 0)
					tot += (ticketNumber[count] * value.getValue());
				count++;
			}
		return tot;
	}
	
	/**
	 * Inserts one ticket_collected row per ticket type with a positive count, all sharing one
	 * timestamp in seconds, inside a single transaction.
	 */
	public void saveTickets(){
		long now_time = System.currentTimeMillis()/1000;
		// One ContentValues object is reused; each row puts the same four keys, overwriting the
		// previous row's values.
		ContentValues cv = new ContentValues();
		try {
			Static.dataBase.beginTransaction();
			int count = 0;
		    for (TicketList.Ticket value: ticketList.list) {
		    	int tick_value = ticketNumber[count];
		    	if (tick_value > 0){
					cv.put("collected_ticket_timestamp", now_time);
					cv.put("collected_ticket_id", value.getId());
					cv.put("collected_ticket_quantity", tick_value);
					cv.put("collected_ticket_value", value.getValue());
					Static.dataBase.insertOrThrow("ticket_collected", null, cv);
		    	}
				count++;
			}
		    Static.dataBase.setTransactionSuccessful();
		}
		finally {
			// If an insert throws, setTransactionSuccessful is skipped, so the transaction ends
			// without being marked successful and the exception propagates to the save button
			// handler.
			Static.dataBase.endTransaction();
		}
	}
}
