/*
 * Shows a dialog for paying with tickets, sized from the display and filled with a list of
 * emitters and a list of tickets. Tapping an emitter refills the ticket list with only that
 * emitter's tickets. Tapping a ticket adds it to selectedTickets, and updateSelectedTickets then
 * rebuilds the selected rows and the residual amount. The edit button opens NumericInputDialog,
 * and a positive value starts AsyncInsertNewTicket, which matches the edited entry to a stored
 * ticket or inserts a new one. The confirm button passes the selection to the OnTicketDialogResult
 * callback, and the cancel button reports unselect.
 */
package com.ixvibex.pos.payments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.tickets.TicketEmitterList;
import com.ixvibex.pos.admin.tickets.TicketList;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;

public class PaymentTicketSelectDlg extends Dialog {
	
	private TextView textResidual;

	private OnTicketDialogResult mDialogResult;
	
	private TicketEmitterList emitterList = null;
	TicketEmitterList.TicketEmitter emitter = null;
	TicketList.Ticket ticket = null;

	SelectedTicketList selectedTickets = new SelectedTicketList();

	Context ctx;

	/**
	 * Amount to cover when the dialog opens; it is never changed, only used as the base from which
	 * the selected total is subtracted.
	 */
	private float residuo = 0;
	
	/**
	 * select receives the selection when the user confirms a non-empty list; unselect is sent when
	 * the user cancels.
	 */
	public interface OnTicketDialogResult {
		void select(SelectedTicketList tickets);
		void unselect();
	}
	
    public PaymentTicketSelectDlg(Context context, float residuo) {
       super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
       
       ctx=context;
       this.residuo=residuo;              
       
      
       this.setContentView(R.layout.payment_ticket);
			
        this.setCancelable(false);
        FontUtils.setCustomFont(this.findViewById(R.id.payment_ticket_root));

        DisplayMetrics metrics = new DisplayMetrics();
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		Activity activity = (Activity) ctx;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		LinearLayout lay = (LinearLayout) findViewById(R.id.payment_ticket_root);
		ViewGroup.LayoutParams params = lay.getLayoutParams();

		// Example: a 1080x1920 display gives height 1080-216=864 and width 1920-480=1440, so the
		// dialog covers four fifths of the height and three quarters of the width.
		int diff = metrics.heightPixels / 5;
		
		params.height = metrics.heightPixels - diff;
		diff = metrics.widthPixels / 4;
		params.width = metrics.widthPixels - diff;
		lay.setLayoutParams(params);
		
		loadEmitters();
		
		showAllTickets();
		
        this.show();
        
        // textResidual is assigned only here, after the lists are loaded. updateSelectedTickets
        // reads it, but is reached only from clicks that happen after the constructor returns.
        textResidual = (TextView) findViewById(R.id.payment_ticket_residual);
        textResidual.setText(Utils.formatPrice(residuo));
       
        // The dialog is not cancelable, so the cancel and confirm buttons are how the user closes
        // it.
        findViewById(R.id.payment_annulla).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDialogResult!=null)
					mDialogResult.unselect();
				dismiss();	
			}	
		});
        
        findViewById(R.id.payment_select_ticket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With nothing selected, confirming does nothing and the dialog stays open.
				if (selectedTickets.size() == 0) return;
				if (mDialogResult!=null)
					mDialogResult.select(selectedTickets);
				dismiss();
			}	
		});
	    
        findViewById(R.id.show_all_tickets).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAllTickets();
			}
		});	
    }

	/**
	 * Positions in the emitter list are mapped to ids by getId(position), so the adapter must be
	 * built from getNamesArray in the same order.
	 */
	private void loadEmitters() {
    	emitterList = new TicketEmitterList();
    	emitterList.populate();
    	ListView list = (ListView)findViewById(R.id.payment_emitter_list);
		list.setAdapter( 
				new TicketEmitterListAdapter(  
						ctx,
						android.R.layout.simple_list_item_1,
						emitterList.getNamesArray()
				) 
		);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showTicketByEmitter(emitterList.getId(position));
			}
		});
	}
    
    /**
     * A fresh TicketList is built for the chosen emitter. The click handler captures that list, so
     * each position is resolved against the same list the adapter shows.
     */
    private void showTicketByEmitter(final int emitterId) {
		final TicketList ticketList = new TicketList(emitterId);
		ListView list = (ListView)findViewById(R.id.payment_ticket_list);
		list.setAdapter( 
				new TicketListAdapter(  
						ctx,
						R.layout.ticket_list_item,
						ticketList.getNamesAndValuesArray()
				) 
		);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addTicket(ticketList.get(position));
			}
		});
    }
    
    /**
     * Same as showTicketByEmitter but without an emitter filter. The constructor uses it for the
     * first fill, and the show-all button uses it to reset the list.
     */
    private void showAllTickets() {
		final TicketList ticketList = new TicketList();
		ListView list = (ListView)findViewById(R.id.payment_ticket_list);
		list.setAdapter( 
				new TicketListAdapter(  
						ctx,
						R.layout.ticket_list_item,
						ticketList.getNamesAndValuesArray()
				) 
		);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				addTicket(ticketList.get(position));
			}
		});
    }
    
    private void addTicket(TicketList.Ticket ticket) {
        // The ticket is fetched again by id before being added with quantity 1.
        selectedTickets.add(TicketList.getTicketById(ticket.getId()),1);
		updateSelectedTickets();
    }

	/**
	 * Rebuilds every selected row from scratch on each change. Each button captures its row index,
	 * and because every handler ends with a full rebuild, the captured indexes always match the
	 * current list. Example: residuo 20 with 5.20 x2 and 7.00 x1 gives sum 17.40 and shows a
	 * residual of 2.60.
	 */
	private void updateSelectedTickets() {
		final LinearLayout layout = (LinearLayout)findViewById(R.id.payment_selected_tickets);
		layout.removeAllViews();
		float sum = 0;
		for (int i=0; i<selectedTickets.size(); i++)
		{
	    	   LayoutInflater inflater = (LayoutInflater) ctx
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View rowView = inflater.inflate(R.layout.ticket_selected_list_item, null);
			TextView textView = (TextView) rowView.findViewById(R.id.ticket_name);
			textView.setText(selectedTickets.getDescription(i)+" - "+Utils.formatPrice(selectedTickets.getValue(i)));
			textView.setTypeface(FontUtils.regular);
			textView = (TextView) rowView.findViewById(R.id.ticket_number);
			textView.setText(Integer.toString(selectedTickets.getQuantity(i)));
			textView.setTypeface(FontUtils.bold);			
			layout.addView(rowView);			
			final int index = i;
			// The total is value times quantity, summed over all rows; the residual is shown even
			// when it is negative.
			sum += selectedTickets.getValue(i)*selectedTickets.getQuantity(i);
			ImageButton btn = (ImageButton) rowView.findViewById(R.id.ticket_delete);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTickets.delete(index);
					updateSelectedTickets();
				}
			});
			btn = (ImageButton) rowView.findViewById(R.id.ticket_plus);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTickets.increment(index);
					updateSelectedTickets();
				}
			});
			btn = (ImageButton) rowView.findViewById(R.id.ticket_minus);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedTickets.remove(index);
					updateSelectedTickets();
				}
			});
			btn = (ImageButton) rowView.findViewById(R.id.ticket_edit);
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editTicketValue(index);
				}
			});
		}
		sum = residuo - sum;
		textResidual.setText(Utils.formatPrice(sum));
	}
	
	/**
	 * The OK key calls changeValue, which parses the input and cancels the dialog, so the cancel
	 * listener is where the result is read. A cancel without a successful parse leaves isValid
	 * false and changes nothing. A value of zero or less shows a toast and leaves the entry as it
	 * was.
	 */
	void editTicketValue(final int index) {
		final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, NumericInputDialog.NUMERIC_DECIMAL);
        numericInputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(numericInputDialog.isValid()) {
					float value = numericInputDialog.getFloatValue();
					if (value <=0 ) 
						Toast.makeText(ctx,ctx.getString(R.string.invalid_value),Toast.LENGTH_LONG).show();
					else {
						// The new value is stored on the entry before the task starts; the rows
						// are redrawn only when the task finishes.
						selectedTickets.setValue(index, value);
						new AsyncInsertNewTicket(index, value).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}
			}
		});
        numericInputDialog.show();
	}

	/**
	 * In the background, it searches for a stored ticket with the entry's emitter and description
	 * and the new price. If none exists, it inserts the entry's ticket and keeps the returned id.
	 * onPostExecute then either stores the new id on the entry or replaces the entry with the
	 * matched ticket, and redraws.
	 */
	class AsyncInsertNewTicket extends AsyncTask<Void, Void, TicketList.Ticket> {

		private final int index;
		private int newId = 0;
		private float price = 0f;

		public AsyncInsertNewTicket(int index, float price) {
			this.index = index;
			this.price = price;
		}

		@Override
		protected TicketList.Ticket doInBackground(Void... params) {
			// look up an existing ticket with the same emitter, description and price
			TicketList.Ticket t = TicketList.getTicketFromDb(selectedTickets.getTicket(index).getEmitterId(),
					selectedTickets.getTicket(index).getDescription(),price);
			if(t==null)
				newId = (int)TicketList.insertNew(selectedTickets.getTicket(index));
			return t;
		}

		@Override
		protected void onPostExecute(TicketList.Ticket t) {
			// newId is checked first because t is null exactly when an insert was attempted.
			if(newId != 0)
				selectedTickets.setId(index, newId);
			else if(t != null)
				selectedTickets.setTicket(index,t);
			updateSelectedTickets();
		}

	}
 	
	/**
	 * Each item is a "name:value" string; getView splits it on ':' and shows the first part as the
	 * name and the second as the value. Example: "Ticket A:5.20" shows "Ticket A" and "5.20".
	 */
	public class TicketListAdapter extends ArrayAdapter<String> {
		private String[] tickets;
		private int itemLayout;

		public TicketListAdapter(
				Context context, 
				int resource,
				String[] tickets) {

			super(context, resource, tickets);
			this.tickets = tickets;
			itemLayout = resource;
		}
		
		public int getCount() {
			return tickets.length;  
	    }
  
		public String getItem(int position) {
			return tickets[position]; 
	    }
   
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(int position,
				   View convertView,
				   ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View rowView = inflater.inflate(itemLayout, null);
			TextView textView = (TextView) rowView.findViewById(R.id.ticket_name);
			textView.setText(tickets[position].split(":")[0]);
			textView.setTypeface(FontUtils.light);
			textView = (TextView) rowView.findViewById(R.id.ticket_value);
			textView.setText(tickets[position].split(":")[1]);
			textView.setTypeface(FontUtils.bold);
			return rowView;
		}
		
	}
	
	/**
	 * Shows each emitter name in the standard text1 view of the given layout.
	 */
	public class TicketEmitterListAdapter extends ArrayAdapter<String> {
		private String[] emitters;
		private int itemLayout;

		public TicketEmitterListAdapter(
				Context context, 
				int resource,
				String[] emitters) {

			super(context, resource, emitters);
			this.emitters = emitters;
			itemLayout = resource;
		}
		
		public int getCount() {
			return emitters.length;  
	    }
  
		public String getItem(int position) {
			return emitters[position]; 
	    }
   
		public long getItemId(int position) {
			return position;
		}
	
		public View getView(int position,
				   View convertView,
				   ViewGroup parent) {
			
			LayoutInflater inflater = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	View rowView = inflater.inflate(itemLayout, null);
			TextView textView = (TextView) rowView.findViewById(android.R.id.text1);
			textView.setText(emitters[position]);
			textView.setTypeface(FontUtils.light);
			return rowView;
		}
		
	}
	
    /**
     * A null or unset listener makes the cancel and confirm buttons only dismiss the dialog.
     */
    public void setDialogResult(OnTicketDialogResult dialogResult){
    	mDialogResult = dialogResult;
    }
    
    /**
     * Keypad dialog that builds the typed number as the string pin. OK parses pin according to
     * mode and cancels the dialog. The caller reads isValid and getFloatValue or getIntValue from
     * its cancel listener.
     */
    public class NumericInputDialog extends Dialog {
    	
    	public final static int NUMERIC_DECIMAL=0;
    	public final static int NUMERIC=1;
    	
    	TextView ptv;
    	String pin="";
    	Context mContext;
    	private int integerValue=0;
    	private float floatValue=0;
    	private boolean validValue = false;
    	
    	int mode= NUMERIC;
    	
    	public boolean isValid() {
    		return validValue;
    	}

    	public NumericInputDialog(final Context context, int mode) {
    		super(context, R.style.PINDialogTheme);
    		   	
    		mContext=context;
    		this.mode=mode;
    	}
    	
    	@Override
    	protected void onCreate(final Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		
            // NUMERIC uses the quantity keypad layout; any other mode uses the price layout.
            LinearLayout ll = (mode==NUMERIC) ? 
            		(LinearLayout)LayoutInflater.from(mContext).
	 		            inflate(R.layout.pos_quantity_input_dialog, null):
	 		   		(LinearLayout)LayoutInflater.from(mContext).
	 		   			inflate(R.layout.pos_price_input_dialog, null);
    		 		   		
    		setContentView(ll);
    		ptv = (TextView)findViewById(R.id.pin_input);
    		ptv.setText("");
    		   		
     		setCancelable(true);
    		   			    		
    		// Every Button and ImageButton under kbd_extended, at any depth, reports its own view
    		// id to numericKeyPressed.
    		associateActionButton((View)findViewById(R.id.kbd_extended));
    		
    		View v = findViewById(R.id.keyOk);
    		v.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v) {									
    				changeValue();
    			}
    		});     	
    	}

    	void associateActionButton (View b){
    		
    		// ImageButton is not a Button, so at the top level only a Button or a ViewGroup is
    		// wired; ImageButtons are handled while walking a group.
    		if(b instanceof Button)
    			associateActionButton((Button)b);
    		else if(b instanceof ViewGroup)
    			associateActionButton((ViewGroup)b);    		
    	}
    	
    	void associateActionButton (final Button b){
    		b.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				numericKeyPressed(b.getId());
    			}
    		});     	
    	}
    	
    	void associateActionButton (final ImageButton b){
    		b.setOnClickListener(new View.OnClickListener(){
    			@Override
    			public void onClick(View v) {
    				numericKeyPressed(b.getId());
    			}
    		});     	
    	}
    	
     	void associateActionButton (ViewGroup v){
    				processsViewGroup(v,v.getChildCount());
    	}
    	
    	/**
    	 * Visits children 0 to len-1 and recurses into nested groups.
    	 */
    	void processsViewGroup(ViewGroup v, int len)
   	 	{
     		
     		for (int i = 0; i <len; i++){
     			View vk = v.getChildAt(i);
     			
     			if (vk instanceof Button)
     				associateActionButton((Button)vk);
     			else if (vk instanceof ImageButton)
     				associateActionButton((ImageButton)vk);
     			else if (vk instanceof ViewGroup) {
     				associateActionButton((ViewGroup) vk);			
     			}
     		}
     	}
     	  
       	
    	public int getIntValue(){return integerValue;}
    	
    	public float getFloatValue(){return floatValue;}

    	
    	/**
    	 * Digit keys append their digit and keyCanc removes the last character, if any. keyDot
    	 * puts a 0 first when pin is empty, so dot then 5 gives "0.5". A second dot is appended as
    	 * well, and the later parse then fails and marks the value invalid. Any other id leaves
    	 * pin unchanged.
    	 */
    	public void numericKeyPressed(int id){
    		
    		if(id==R.id.key0) pin+="0";
    		else if (id==R.id.key1) pin+="1";
    		else if (id==R.id.key2) pin+="2";
    		else if (id==R.id.key3) pin+="3";
    		else if (id==R.id.key4) pin+="4";
    		else if (id==R.id.key5) pin+="5";
    		else if (id==R.id.key6) pin+="6";
    		else if (id==R.id.key7) pin+="7";
    		else if (id==R.id.key8) pin+="8";
    		else if (id==R.id.key9) pin+="9";
    		else if (id==R.id.keyCanc) {
    		    if (pin.length()>0) pin=pin.substring(0, pin.length()-1);
    		}else if(id==R.id.keyDot){
        		if(pin.length()==0) pin="0";
        		pin+=".";
    		}
    		    			
    		// The display is refreshed only while the dialog is showing.
    		if (this.isShowing()) updateValue();
    	}
			
    	/**
    	 * An empty pin, or "12.5" in NUMERIC mode, throws NumberFormatException and sets
    	 * validValue false. In decimal mode, "12.5" gives 12.5. cancel() runs in every case, so
    	 * the cancel listener always fires once OK is pressed.
    	 */
    	void changeValue () {
    		try{
    			if(mode==NUMERIC){
    				integerValue=Integer.parseInt(pin);
    				validValue = true;
    			}else{
    				floatValue=Float.parseFloat(pin);				
    				validValue = true;
    			}
    		}catch(NumberFormatException n){
    			validValue = false;
    			}
    		cancel();
    	}

    	void updateValue () {
    		ptv.setText(pin);
    	}
	}
    
}
