/*
 * Lets the user list, add, edit and delete the tickets of one emitter, which is set through
 * setEmitterData. onCreateView binds the three edit fields and the buttons, then loads that
 * emitter's tickets into the list. Tapping a row copies the ticket into the fields and switches
 * mode to UPDATE_TICKET. saveTicket inserts a new row or updates the selected ticket's row by _id,
 * refuses a ticket that already exists for the same emitter, name and value, then resets to
 * NEW_TICKET and reloads. Deletion runs in AsyncDeleteTicket, which shares the selected ticket,
 * the mode and the fields with the page.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.R;
import com.ixvibex.pos.ui.KBDInputParser;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.sql.SQLException;

public class TicketEmitterTicketsPage extends Fragment {
	/**
	 * Chooses what saveTicket does: NEW_TICKET inserts a row, while UPDATE_TICKET rewrites the row
	 * of the selected ticket.
	 */
	private static final int NEW_TICKET = 0;
	private static final int UPDATE_TICKET = 1;
	
	EditText editValue, editDescription, editNote;
    View rootView;
	Context ctx;
	
	/**
	 * Ticket last tapped in the list. saveTicket reads it in update mode and AsyncDeleteTicket
	 * reads it to delete; it is set back to null after a save or a successful delete.
	 */
	TicketList.Ticket ticket;
	
	private TicketList tlist = null;
	

	/**
	 * Zero means no emitter has been set, and saveTicket then does nothing.
	 */
	private int emitterId = 0;
	private String emitterName = null;
	
	int mode = NEW_TICKET;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_ticket_details, container, false);
        ctx = getActivity();
        initUI();
        
        // The first load uses whatever emitterId is set at this moment, so setEmitterData has to
        // be called before the view is created for the list to show that emitter's tickets.
        clearFields();
		updateTicketList();

        return rootView;
    }

    private void initUI() {
        FontUtils.setCustomFont(rootView.findViewById(R.id.fragment_tickets_root));
        editValue = (EditText) rootView.findViewById(R.id.ticket_value);
		editDescription = (EditText) rootView.findViewById(R.id.ticket_description);
		editNote = (EditText) rootView.findViewById(R.id.ticket_notes);
		rootView.findViewById(R.id.save_ticket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveTicket();
			}
		});
		rootView.findViewById(R.id.delete_ticket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new TicketEmitterTicketsPage.AsyncDeleteTicket().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		rootView.findViewById(R.id.new_ticket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startNewTicket();
			}
		});
    }
    
    void updateTicketList() {
        loadTickets();
    }
    
    private void startNewTicket() {
		clearFields();
		// Prefills the description with the localized ticket word and the emitter name, giving a
		// new ticket a default name the user can edit.
		editDescription.setText(ctx.getString(R.string.ticket)+" "+emitterName);
		editDescription.setFocusableInTouchMode(true);
		editDescription.requestFocus();
		mode = NEW_TICKET;
	}

	private void clearFields(){
		editDescription.setText("");
		editValue.setText("");
		editNote.setText("");
	}

    private void saveTicket() {
		if (emitterId == 0)
			return;

		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(editValue.getWindowToken(), 0);
		
		float value = 0;
		// A blank or unparseable entry leaves value at 0, and the check below rejects it with the
		// invalid-value alert, just as it rejects a typed zero.
		try {
			value = Float.parseFloat(editValue.getEditableText().toString());
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		if(value == 0) {
			Utils.genericAlert(ctx, ctx.getString(R.string.invalid_value));
			return;
		}
		// In keypad mode 1, a value typed without a dot is scaled by the configured number of decimals
		KBDInputParser p = new KBDInputParser();
		p.inputString = editValue.getEditableText().toString();
		p.parseKbdInput(Configs.modo_tastierini_numerici);
		// For example, with numero_decimali set to 2, typing 1250 gives 1250 / 100 = 12.5, while
		// typing 12.50 keeps 12.5.
		if (Configs.modo_tastierini_numerici == 1 && !p.hasDot)
				value /= (Math.pow(10.0, Configs.numero_decimali));
		
		ContentValues row = new ContentValues();
		row.put("ticket_value", value);
		row.put("ticket_name", editDescription.getEditableText().toString());
		row.put("ticket_notes", editNote.getEditableText().toString());
		row.put("ticket_emitter_id", emitterId);
		
		// Looks for a row of this emitter with the same name and the already scaled value; any
		// match blocks both insert and update.
		TicketList.Ticket fromDB = TicketList.getTicketFromDb(emitterId, editDescription.getEditableText().toString(), value);
		
		if(fromDB == null){
			long resultId = 0;
			if (mode == NEW_TICKET)
				resultId = Static.insertDB("ticket", row);
			else
				resultId = Static.updateDB("ticket", row, "_id="+ticket.getId());
			String result = ctx.getString(R.string.save_done);
			// A result of 0 or -1 counts as a failed write and shows the error text instead of the
			// save confirmation.
			if(resultId == 0 || resultId == -1)
				result = ctx.getString(R.string.error);
			Utils.genericConfirmation(ctx, result, 0, 1);
			
			updateTicketList();
		}
		else{
			Utils.genericConfirmation(ctx, ctx.getString(R.string.ticket_already_present), 0, 1);
		}
		// Runs whatever the outcome, so after any save attempt the form is empty, nothing is
		// selected and the next save inserts.
		mode = NEW_TICKET;
		clearFields();
		ticket = null;
	}
	
	private void loadTickets() {
		// The list object is created once and refilled on later calls; the adapter and the click
		// listener are rebound each time from its current contents.
		if (tlist == null)
			tlist = new TicketList(emitterId);
		else // Reload the tickets from the database
			tlist.populate(emitterId);
		
		TextView lbl = (TextView) rootView.findViewById(R.id.no_tickets_label);
		if (tlist.size() > 0)
			lbl.setVisibility(View.GONE);
		else
			lbl.setVisibility(View.VISIBLE);
		
		// show formatted structure
        ListView ticket_list_view = (ListView) rootView.findViewById(R.id.tickets_list);
		ticket_list_view.setAdapter(new TicketListAdapter(ctx, R.layout.ticket_list_item, tlist.getNamesAndValuesArray()));

        ticket_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> list, View view, int position, long id) {
				// Positions map straight onto tlist because the adapter's strings come from
				// getNamesAndValuesArray in the same order.
				ticket = tlist.get(position);
				showTicketDetails();
            }
        });
	}
	
	private void showTicketDetails() {
		if(ticket == null)
			return;
		editDescription.setText(ticket.getDescription());
		editValue.setText(Float.toString(ticket.getValue()));
		editNote.setText(ticket.getNotes());
		// From here on, a save overwrites this ticket's row until the user presses new, saves or
		// deletes.
		mode = UPDATE_TICKET;
	}

    /**
     * Shows each "description:price" string as two text views, with the name taken from the part
     * before the colon and the price from the part after it.
     */
    public class TicketListAdapter extends ArrayAdapter<String> {

        private String[] tlist;
        private int itemLayout;

        public TicketListAdapter(Context context, int resource, String[] objects) {
            super(context, resource, objects);
            tlist = objects;
            itemLayout = resource;
        }

        @Override
        public int getCount() {
            return tlist.length;
        }

        @Override
        public String getItem(int position) {
            return tlist[position];
        }


        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // A new row view is inflated on every call; convertView is not reused.
            View view = null;

            LayoutInflater vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(itemLayout, null);


            TextView ticketNameText = (TextView) view.findViewById(R.id.ticket_name);
            ticketNameText.setText(tlist[position].split(":")[0]);
            ticketNameText.setTypeface(FontUtils.regular);

            TextView ticketValueText = (TextView) view.findViewById(R.id.ticket_value);
            ticketValueText.setText(tlist[position].split(":")[1]);
            ticketValueText.setTypeface(FontUtils.light);

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }
	
/**
 * Deletes the selected ticket off the UI thread and shows a wait dialog while it runs.
 */
class AsyncDeleteTicket extends AsyncTask<Void, Void, Void>{
	ProgressDialog progress = null;
	public String alertMsg = null;
	
	public AsyncDeleteTicket() {
	}
	
	@Override
	protected void onPreExecute() {
		progress = ProgressDialog.show(ctx, ctx.getString(R.string.initializing_pelecard_terminal), ctx.getString(R.string.wait), false);
	};
	
	@Override
	protected Void doInBackground(Void... params) {
		if (ticket == null)
			return null;
		
		try {
			// A ticket whose collected entries are still unpaid is kept, and only the message is
			// set.
			if (ticket.getNumSospesiNonPagati() > 0){
				alertMsg = ctx.getString(R.string.must_invoice_suspended_documents_before_can_delete); 
				return null;
			}
			
			Static.deleteDBEntry("ticket", "_id=" + ticket.getId());
			mode = NEW_TICKET;
		} catch (SQLException ex) {
			// A database error leaves the row in place and sets the connection message.
			alertMsg = ctx.getString(R.string.check_connection);
		} 
		return null;
	}
	
	@Override
	protected void onPostExecute(Void unused) {
		if(progress != null && progress.isShowing())
			progress.dismiss();
		if(alertMsg != null) {
			CustomAlertDialog dialog = new CustomAlertDialog(ctx);
			dialog.setTitle(R.string.error);
			dialog.setMessage(alertMsg);
			dialog.setIcon(R.drawable.warning_white);		
			dialog.setCancelable(false);
			
			dialog.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {
				}
			});
		} else {
			// Only on success, with no message set, is the form cleared, the selection dropped and
			// the list reloaded.
			clearFields();
			ticket = null;
			updateTicketList();
		}
	}
}

	/**
	 * Stores the emitter whose tickets the page manages; emitterId drives loading and saving, and
	 * emitterName names new tickets.
	 */
	public void setEmitterData(TicketEmitterList.TicketEmitter item) {
		emitterId = item.id;
		emitterName = item.name;
	}

}
