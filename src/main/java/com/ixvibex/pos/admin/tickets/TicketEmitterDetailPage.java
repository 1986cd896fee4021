/*
 * A fragment with a form that creates, edits and deletes one record in the ticket_emitter table.
 * The shared state is emitterId: 0 means the form holds a new record, so saving inserts it, while
 * any other value makes saving update that row and lets delete act on it. The record to show is
 * passed in through setEmitterData before the view is built, and initUI then either fills the form
 * from it or clears the form. After a save, the host activity, which must be a
 * TicketEmitterListActivity for the casts to succeed, is told to refresh its list; after an insert
 * it is also told to select the new id.
 */
package com.ixvibex.pos.admin.tickets;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.sync.OperatorList;

public class TicketEmitterDetailPage extends Fragment {
	Button saveEmitteButton=null;
	Button deleteEmitteButton=null;
	View rootView;
	private OperatorList.Operator operator;
	/**
	 * Stays 0 until a record is shown or inserted. While it is 0, deleteEmitter does nothing and
	 * saveEmitter inserts a new row.
	 */
	private long emitterId=0;
	/**
	 * Read only once, when initUI runs from onCreateView. Setting it after the view exists does
	 * not refresh the form.
	 */
	private TicketEmitterList.TicketEmitter emitterData;
	Context ctx;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}
	
	@Override
    public View onCreateView(
    		LayoutInflater inflater, 
    		ViewGroup container,
            Bundle savedInstanceState) {
		// ctx is taken here, so every handler that uses it runs only after the view has been
		// created.
		rootView = inflater.inflate(R.layout.fragment_emitter_detail, container, false);
		ctx = getActivity();
		initUI();
		return rootView;
	}
	
	private void initUI()
    {
        FontUtils.setCustomFont(rootView.getRootView());
        
        saveEmitteButton = (Button) rootView.findViewById(R.id.save_emitter_detail);
        if(saveEmitteButton != null)
        {
            saveEmitteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	saveEmitter();                	
                }
            });
        }
        
        deleteEmitteButton = (Button) rootView.findViewById(R.id.delete_emitter);
        if(deleteEmitteButton != null)
        {
        	deleteEmitteButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                { 	
                	deleteEmitter();                	
                }
            });
        }
        // A null record leaves the form empty and emitterId at 0, so the first save inserts a new
        // row.
        if (emitterData != null) {
        	showDetails(emitterData);
        } else {
        	newDetails();
        }
    }
	
	/**
	 * Reads every field as text, the discount included, and turns the checkbox into 1 or 0 for
	 * customer_vat. The inflated layout must contain each of these view ids.
	 */
	private ContentValues getFormValues() {
    	ContentValues values = new ContentValues();
		EditText name = (EditText) rootView.findViewById(R.id.edit_emitter_name);
		values.put ("customer_name", name.getText().toString());
		
		EditText det = (EditText) rootView.findViewById(R.id.edit_cod_fisc);
		values.put ("customer_cod_fisc", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_partita_iva);
		values.put ("customer_p_iva", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_address_city);
		values.put ("customer_address_city", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_address_prov);
		values.put ("customer_address_prov", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_address_street);
		values.put ("customer_address_street", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_address_zip);
		values.put ("customer_address_zip", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_phone);
		values.put ("customer_phone", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_email);
		values.put ("customer_email", det.getText().toString());
		det = (EditText) rootView.findViewById(R.id.edit_sconto);
		values.put ("customer_sconto", det.getText().toString());
		CheckBox vatCheck = (CheckBox) rootView.findViewById(R.id.check_vat_91);
		int vat=0;
		if (vatCheck.isChecked()) 
			vat=1;
		values.put ("customer_vat", vat);
		
		return values;
	}
	
    /**
     * Asks for confirmation first. On OK, the row is deleted through the list fragment, that list
     * is refreshed, and the form goes back to the empty new-record state.
     */
    private void deleteEmitter() {
    	if (emitterId==0)
    		return;
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
    	builder.setMessage(getString(R.string.confirm_delete_customer))
    	.setTitle(getString(R.string.cancellazione))
    	.setCancelable(false)
    	.setIcon(R.drawable.warning_black)
    	.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// The cast requires the fragment at R.id.emitter_list to be a
    			// TicketEmitterListFragment.
    			TicketEmitterListFragment list = (TicketEmitterListFragment)getFragmentManager().findFragmentById(R.id.emitter_list); 
				list.deleteEmitter(ctx,emitterId);
				list.updateEmitterList();
				// Set to 0 so that a later save inserts a new row instead of targeting the deleted
				// id.
				emitterId=0;
				resetDetails();
    		}
    	})
    	.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			// User cancelled the dialog
    			dialog.cancel();
    		}
    	});
    	AlertDialog alert = builder.create();
    	alert.show();	
    }
        
    /*
     * save current databaseitem
     */
    private void saveEmitter() {
    	EditText name = (EditText) rootView.findViewById(R.id.edit_emitter_name);
    	// Hides the soft keyboard before saving, using the name field's window token.
    	InputMethodManager manager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(name.getWindowToken(),0);
        ContentValues values= getFormValues();
        if (emitterId==0)
        	insertNewEmitter(values);
        else
        	updateExistingEmitter(values);
    }
    
	private void updateExistingEmitter(final ContentValues values) {
		// Updates only the row whose _id equals emitterId. A result above 0 shows the saved
		// message; any other result shows the database error message. In both cases the host
		// activity's list is then refreshed.
		long transaction_success = Static.updateDB(
				"ticket_emitter", 
				values, 
				"_id"+"="+emitterId);
		String confirm_message = ctx.getString(R.string.db_error);
		int confirm_icon = 0;
		int text_color = 0;
		if (transaction_success>0)
			confirm_message = ctx.getString(R.string.save_done);
		Utils.genericConfirmation(ctx, confirm_message, confirm_icon, text_color);
		((TicketEmitterListActivity) ctx).updateEmitterList();
				
	}
	
	private void insertNewEmitter(final ContentValues values) {
		// The returned id becomes emitterId, so later saves from this form update the new row
		// instead of inserting again. Only a result above 0 counts as success, and the activity is
		// then told to select this id.
		emitterId = Static.insertDB(
				"ticket_emitter", 
				values);
		String confirm_message = ctx.getString(R.string.db_error);
		int confirm_icon = 0;
		int text_color = 0;
		if (emitterId>0)
			confirm_message = ctx.getString(R.string.save_done);
		Utils.genericConfirmation(ctx, confirm_message, confirm_icon, text_color);
		((TicketEmitterListActivity) ctx).updateEmitterList();
		((TicketEmitterListActivity) ctx).setEmitter(emitterId);
			
	}
	
	
		
		/*
	     * clear all fields
	     */
	    public void clearFields()
	    {
	    	// Empties every text field and unchecks the VAT box without touching emitterId.
	    	// newDetails and resetDetails both pair it with setting emitterId back to 0.
	    	EditText name = (EditText) rootView.findViewById(R.id.edit_emitter_name);
			name.getEditableText().clear();
			EditText det = (EditText) rootView.findViewById(R.id.edit_cod_fisc);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_partita_iva);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_address_city);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_address_prov);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_address_street);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_address_zip);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_phone);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_email);
			det.getEditableText().clear();
			det = (EditText) rootView.findViewById(R.id.edit_sconto);
			det.getEditableText().clear();
			CheckBox vatCheck = (CheckBox) rootView.findViewById(R.id.check_vat_91);
			vatCheck.setChecked(false);
	    }
	    
	    /*
	     * update form
	     */
	    private void showDetails(TicketEmitterList.TicketEmitter mItem)
	    {   	
	        // Takes the record's id as emitterId, so a save from this form updates that row, and
	        // shows the delete button. The discount is displayed through Utils.formatPercent,
	        // while getFormValues writes the field's text back as it stands.
	        if(mItem != null)
	        {
	        	emitterId=mItem.id;
	        	deleteEmitteButton.setVisibility(View.VISIBLE);
	        	EditText name = (EditText) rootView.findViewById(R.id.edit_emitter_name);
				name.setText(mItem.name);
				EditText det = (EditText) rootView.findViewById(R.id.edit_partita_iva);
				det.setText(mItem.partita_iva);
				det = (EditText) rootView.findViewById(R.id.edit_cod_fisc);
				det.setText(mItem.codice_fiscale);
				det = (EditText) rootView.findViewById(R.id.edit_address_city);
				det.setText(mItem.address_city);
				det = (EditText) rootView.findViewById(R.id.edit_address_prov);
				det.setText(mItem.address_prov);
				det = (EditText) rootView.findViewById(R.id.edit_address_street);
				det.setText(mItem.address_street);
				det = (EditText) rootView.findViewById(R.id.edit_address_zip);
				det.setText(mItem.address_zip);
				det = (EditText) rootView.findViewById(R.id.edit_phone);
				det.setText(mItem.phone);
				det = (EditText) rootView.findViewById(R.id.edit_email);
				det.setText(mItem.email);
				det = (EditText) rootView.findViewById(R.id.edit_sconto);
				det.setText(Utils.formatPercent(mItem.sconto));
				CheckBox vatCheck = (CheckBox) rootView.findViewById(R.id.check_vat_91);
				if (mItem.vat==1)
					vatCheck.setChecked(true);
				
	        }
	    }
	    
	    public void newDetails() {
	    	emitterId =0;
	    	this.clearFields();
	    }
	    
	    /**
	     * Has the same effect as newDetails: emitterId goes back to 0 and every field is emptied.
	     */
	    public void resetDetails() {
	    	emitterId =0;
	    	this.clearFields();
	    }
	    
	    

	    /*
	     * setters
	     */
	    public void setOperator(OperatorList.Operator op) {
			this.operator=op;
		}

		/**
		 * Has an effect only if called before the view is created, which TicketEmitterFragment
		 * ensures by calling it between replace and commit.
		 */
		public void setEmitterData(TicketEmitterList.TicketEmitter mItem) {
			this.emitterData=mItem;
		}

		
	    
	    
}
