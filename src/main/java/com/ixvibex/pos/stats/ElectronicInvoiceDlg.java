/*
 * Shows one electronic invoice in a modal dialog and lets its recipient data be corrected and
 * saved again. Construction calls init, which fills the customer fields, shows the delivery status
 * and picks the customer type. It then shows or hides sections for the current invoicing API and,
 * when the API uses XML, starts BuilXMLAsyncTask to show the XML and its validation result.
 * Editing is unlocked either at once, when the invoice is editable, or after the edit button has
 * paused ElInvThread. recoverInvoice checks the fields with checkValues, copies them back into the
 * invoice, stores it and closes the dialog.
 */
package com.ixvibex.pos.stats;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.electronic_invoice.ElInvThread;
import com.ixvibex.electronic_invoice.ElectronicInvoiceValidator;
import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.ElectronicInvoices.ElectronicInvoice;
import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.admin.customers.SpinnerInteractionHelper;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.utils.Counters;

import java.util.ArrayList;
import java.util.Date;

/**
 * A non-cancelable dialog built around a single ElectronicInvoice; every view lookup is done
 * against the layout set in init, so init must run before any other method.
 */
public class ElectronicInvoiceDlg extends Dialog {
	
	/**
	 * The context given to the constructor, kept for the ProgressDialog and AlertDialog builders,
	 * which need it rather than the application instance.
	 */
	private final Context ctx;
	
	/**
	 * Builds the whole UI right away through init, so the dialog is fully populated before the
	 * caller shows it.
	 */
	public ElectronicInvoiceDlg(Context context, final ElectronicInvoice invoice) {
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		ctx = context;
		init(invoice);
	}
	
	/**
	 * Fills every field from invoice and invoice.customer and wires the buttons; invoice.customer
	 * is dereferenced without a null check, so it must be set.
	 */
	void init(final ElectronicInvoice invoice) {
        setContentView(R.layout.electronic_invoice_dlg);
        setCancelable(false);

        TextView ll = (TextView) findViewById(R.id.electronic_invoice_header );

        // The header keeps its layout text when the invoice has no number yet.
        if (invoice.number != null ) {
        	String title = PosApplication.getInstance().getResources().getString( R.string.invoice_number )+ " " + invoice.number;
        	ll.setText( title ); 
        }
        
        ImageButton btnExit = (ImageButton) findViewById( R.id.invoice_exit_btn );
        btnExit.setOnClickListener( new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();				
			}
		});
        
        // Status is shown before any field is filled and does not depend on the edit state.
        updateStatusUi(invoice);
        
        EditText f = (EditText) findViewById( R.id.invoice_denomination );
        f.setText( invoice.customer.getDescription() );
        
        f = (EditText) findViewById( R.id.invoice_first_name );
        f.setText( invoice.customer.getFirstName() );
        
        f = (EditText) findViewById( R.id.invoice_family_name );
        f.setText( invoice.customer.getFamilyName() );
        
        f = (EditText) findViewById( R.id.invoice_destinatario_code );
        f.setText( invoice.customer.getIntermediaryCode() );
        
        f = (EditText) findViewById( R.id.invoice_partita_iva );
        f.setText( invoice.customer.getVatNumber() );
        
        f = (EditText) findViewById( R.id.invoice_cod_fisc );
        f.setText( invoice.customer.getTaxCode() );
        
        f = (EditText) findViewById( R.id.invoice_address );
        f.setText( invoice.customer.getAddress() );
        
        f = (EditText) findViewById( R.id.invoice_city );
        f.setText(invoice.customer.getCity());
        
        f = (EditText) findViewById( R.id.invoice_zip );
        f.setText( invoice.customer.getZipCode() );
        
        f = (EditText) findViewById( R.id.invoice_prov );
        f.setText( invoice.customer.getProvince() );
        
        f = (EditText) findViewById( R.id.invoice_country );
        f.setText( invoice.customer.getCountry() );
        
        f = (EditText) findViewById( R.id.invoice_pec );
        f.setText( invoice.customer.getPec() );
        
        f = (EditText) findViewById( R.id.invoice_causale );
        f.setText( invoice.causale );

        // Must run after the fields are filled, because choosing a type can overwrite the
        // destination code, PEC and tax code fields.
        initCustomerTypePicker(invoice);
        
        // GYB shows the customer code and recover code rows; DISABLED and GYB both show the XML
        // section, and the same two values decide below whether the XML is built.
        ElectronicInvoiceApiType apiType = ElectronicInvoiceApiType.getCurrent();
        View gybCodeContainer = findViewById(R.id.gyb_code_container);
        View gybRecoverContainer = findViewById(R.id.gyb_recover_container);
        View xmlContainer = findViewById(R.id.xml_container);
        
        if(apiType == ElectronicInvoiceApiType.GYB){
        	gybCodeContainer.setVisibility(View.VISIBLE);
            gybRecoverContainer.setVisibility(View.VISIBLE);
        }
        else{
            gybCodeContainer.setVisibility(View.GONE);
            gybRecoverContainer.setVisibility(View.GONE);     	
        }
        
        if(apiType == ElectronicInvoiceApiType.DISABLED || apiType == ElectronicInvoiceApiType.GYB){
        	xmlContainer.setVisibility(View.VISIBLE);
        }
        else{
        	xmlContainer.setVisibility(View.GONE);
        }

        
        //Invoice is ready for modifying&sending
        if (invoice.isEditable()) {
        	// Editable invoices open with the recover section already shown; a duplicated one
        	// keeps its fields locked and shows the alternative message.
        	final View recoverLayout = findViewById( R.id.recover_invoice_layout );
        	recoverLayout.setVisibility(View.VISIBLE);
			TextView recoverMsgTv = (TextView) findViewById(R.id.recover_invoice_msg_tv);
			recoverMsgTv.setText(invoice.isDuplicated() ? R.string.recover_invoice_404_msg : R.string.recover_invoice_msg);
			setEnableEditTexts(!invoice.isDuplicated());
			// Under RBS a duplicated invoice gets no recover button at all, so it cannot be saved
			// from this dialog.
			if(ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS && invoice.isDuplicated()){
				View btn = findViewById(R.id.recover_invoice_btn);
				btn.setVisibility(View.GONE);
			}
			else{
				View btn = findViewById(R.id.recover_invoice_btn);
	        	btn.setOnClickListener((View.OnClickListener) view -> {
	        		recoverInvoice(invoice);
	        	});				
			}
		//Invoice is not ready
        } else {
			// Under RBS no edit button is offered for a non-editable invoice, so such an invoice
			// stays read-only here.
			if(ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.RBS){
		        ImageButton btnEdit = (ImageButton) findViewById( R.id.invoice_edit_btn );
		        btnEdit.setVisibility(View.VISIBLE);
		        btnEdit.setOnClickListener( new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The wait dialog is built here but only shown in onPreExecute, on the UI
						// thread.
						final ProgressDialog progress = new ProgressDialog(ctx);
						progress.setTitle(ctx.getString(R.string.wait));
						progress.setIndeterminate(true);
						
						// Raw AsyncTask: the pause request and the polling run off the UI thread,
						// and the recover section is unlocked in onPostExecute once the thread
						// reports that it is suspended.
						new AsyncTask() {
							@Override
							protected void onPreExecute() {
								progress.show();
							}
	
							protected Object doInBackground(Object... arg0) {
								// wait until the electronic invoice thread is suspended
								ElInvThread.getInstance().suspendElinv(true);
								// Polls once a second with no time limit; an interrupt is only
								// printed and the loop keeps waiting.
								while(!ElInvThread.getInstance().isSuspended()) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
								return null;
							}
							
							// Same unlocking as the editable branch above, but the recover button
							// always gets a listener here, whatever the API type.
							protected void onPostExecute(Object result) {
								progress.dismiss();
								final View recoverLayout = findViewById( R.id.recover_invoice_layout );
					        	recoverLayout.setVisibility(View.VISIBLE);
					        	TextView recoverMsgTv = (TextView) findViewById(R.id.recover_invoice_msg_tv);
					        	recoverMsgTv.setText(invoice.isDuplicated() ? R.string.recover_invoice_404_msg : R.string.recover_invoice_msg);
								setEnableEditTexts(!invoice.isDuplicated());
					        	View btn = findViewById(R.id.recover_invoice_btn);
					        	btn.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										recoverInvoice(invoice);
									}
					        	});
							};
						}.execute();
					}
				});
			}
        }
        
        // Filled for every API, even when the GYB rows holding these views are hidden.
        TextView gybCode = (TextView) findViewById( R.id.invoice_gyb_code );
        gybCode.setText( invoice.customer.getCode() );
        
        TextView gybRecoverCode = (TextView) findViewById( R.id.invoice_gyb_recover_code );
        gybRecoverCode.setText( invoice.recoverCode );
        
        

        // Same API test as for the XML container, so the XML is only built when that container is
        // visible.
        if((apiType == ElectronicInvoiceApiType.DISABLED || apiType == ElectronicInvoiceApiType.GYB)){

            new BuilXMLAsyncTask().execute(invoice);
        }
        // Result ignored: run once so that invalid fields already show the warning icon when the
        // dialog opens.
        checkValues();
        // Keeps the keyboard hidden at open even though the EditTexts can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Sets up the read-only customer type spinner and selects the type that fits the invoice;
	 * setEnableEditTexts is what enables the spinner later.
	 */
	private void initCustomerTypePicker(ElectronicInvoice invoice) {
		View customerTypeContainer = findViewById(R.id.customer_type_container);
		Spinner customerTypePicker = findViewById(R.id.customer_type_picker);

		customerTypeContainer.setVisibility(View.VISIBLE);

		CustomerTypeAdapter adapter = new CustomerTypeAdapter(getContext());
		customerTypePicker.setEnabled(false);
		customerTypePicker.setAdapter(adapter);
		// The listener ignores fromUser, so any selection re-applies the layout for the chosen
		// type through updateUiWithCustomerType.
		SpinnerInteractionHelper.attachListener(customerTypePicker, (fromUser, parent, view, position, id) -> {
			CustomerTypeAdapter.CustomerType item = adapter.getItem(position);
			if (item != null) {
				updateUiWithCustomerType(item.getEnum());
			}
		});


		// Type priority: the stored recipient type id, then a type derived from the intermediary
		// code, then PRIVATE; a null invoice or customer also falls back to PRIVATE.
		if ((invoice == null) || (invoice.customer == null)) {
			updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
		} else {
			if (invoice.customer.getRecipientType() != null) {
				updateUiWithCustomerType(CustomerTypeEnum.getById(invoice.customer.getRecipientType()));
			} else if (invoice.customer.getIntermediaryCode() != null) {
				updateUiWithCustomerType(CustomerTypeEnum.calculate(invoice.customer.getIntermediaryCode()));
			} else {
				updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
			}
		}
	}

	/**
	 * An invoice whose RBS status is anything other than LOCAL_UNINITIALIZED is shown through the
	 * RBS status enum; otherwise the GYB bit flags in getStatus() are read.
	 */
	private void updateStatusUi(ElectronicInvoice invoice){
        if(invoice.getInvoiceRbsStatus() != RbsInvoiceStatus.LOCAL_UNINITIALIZED)
        	updateStatusUiRbs(invoice);
        else
        	updateStatusUiGyb(invoice);
	}

	/**
	 * Maps the status bit field to one message, testing bits in a fixed order so the first match
	 * wins; only the refused and error branches show the error row, and only the stored and
	 * delivered branches show the time row.
	 */
	private void updateStatusUiGyb(ElectronicInvoice invoice){
        TextView f = (TextView) findViewById( R.id.invoice_status );
        TextView ferror = (TextView) findViewById(R.id.invoice_error);
        TextView fDateTime = (TextView) findViewById(R.id.invoice_date_time);
        View viewError = findViewById(R.id.invoice_error_row);
        View viewDateTime = findViewById(R.id.invoice_date_time_row);
        
        // Order matters when several bits are set: status 0x84 shows the error-reading text, not
        // refused, because 0x80 is tested first, and 0x60 shows stored because 0x40 comes before
        // 0x20.
        if (invoice.getStatus() == 0) {
        	f.setText(R.string.invoice_not_processed);
        } else if ((invoice.getStatus() & 0x80) != 0) {
        	f.setText(R.string.invoice_error_rading_status);
        } else if ((invoice.getStatus() & 0x4) != 0) {
            f.setText(R.string.invoice_gyb_refused);
            String sError = invoice.error;
            viewError.setVisibility(View.VISIBLE);
            ferror.setText((CharSequence) sError);
        } else if ((invoice.getStatus() & 0x8) != 0) {
            f.setText(R.string.invoice_intermediary_refused);    
            viewError.setVisibility(View.VISIBLE);
            ferror.setText(invoice.intermediaryError);
        } else if ((invoice.getStatus() & 0x10) != 0) {
            f.setText(R.string.invoice_sdi_refused);    
            viewError.setVisibility(View.VISIBLE);
            ferror.setText(invoice.sdiError);
        } else if ((invoice.getStatus() & 0x40) != 0) {
        	f.setText(R.string.invoice_stored);
        	viewDateTime.setVisibility(View.VISIBLE);
        	// storageTime is in seconds and is multiplied by 1000 for Date; for example 1000
        	// becomes 1,000,000 ms.
        	fDateTime.setText( DateFormat.format("yyyy-MM-ddTHH:mm:ss", new Date(invoice.storageTime*1000L)) );
        } else if ((invoice.getStatus() & 0x20) != 0) {
        	f.setText(R.string.invoice_delivered);
        	viewDateTime.setVisibility(View.VISIBLE);
        	fDateTime.setText( DateFormat.format("yyyy-MM-ddTHH:mm:ss", new Date(invoice.deliveryTime*1000L)) );
        }else if ((invoice.getStatus() & 0x1) != 0){
        	f.setText(R.string.xml_manually_exported);
        } else if ((invoice.getStatus() & 0x100) != 0) {
        	f.setText(R.string.xml_internal_error);    
        	viewError.setVisibility(View.VISIBLE);
            ferror.setText(invoice.error);
        } else if ((invoice.getStatus() & 0x400) != 0) {
        	f.setText(R.string.invoice_error_locked);    
        	viewError.setVisibility(View.VISIBLE);
            ferror.setText(invoice.sdiError);
        }else{
            f.setText(R.string.gyb_delivery_in_progress);        	
        }
	}
	
	/**
	 * Shows the RBS status text from the enum and, unlike the GYB view, also resets the date and
	 * error rows to GONE when they do not apply.
	 */
	private void updateStatusUiRbs(ElectronicInvoice invoice){
        TextView f = (TextView) findViewById( R.id.invoice_status );
        TextView ferror = (TextView) findViewById(R.id.invoice_error);
        TextView fDateTime = (TextView) findViewById(R.id.invoice_date_time);
        View viewError = findViewById(R.id.invoice_error_row);
        View viewDateTime = findViewById(R.id.invoice_date_time_row);
        
        RbsInvoiceStatus status = invoice.getInvoiceRbsStatus();

		// Delivery time takes precedence; the storage time is shown only when no delivery time is
		// set, and a value of zero or less counts as unset.
		if(invoice.deliveryTime > 0){
        	viewDateTime.setVisibility(View.VISIBLE);
        	fDateTime.setText( DateFormat.format("yyyy-MM-ddTHH:mm:ss", new Date(invoice.deliveryTime*1000L)) );
		}
		else if(invoice.storageTime > 0){
        	viewDateTime.setVisibility(View.VISIBLE);
        	fDateTime.setText( DateFormat.format("yyyy-MM-ddTHH:mm:ss", new Date(invoice.storageTime*1000L)) );
		}
		else{
			viewDateTime.setVisibility(View.GONE);
		}
		        
		f.setText(getContext().getString(status.getStatusDescResId()));

		// Error text priority: intermediary error, then SDI error, then the generic error, then a
		// fixed unknown-error string; a text made only of whitespace counts as missing.
		if (status.isError()){
            viewError.setVisibility(View.VISIBLE);
            if(invoice.intermediaryError != null && !invoice.intermediaryError.trim().isEmpty()){
                ferror.setText(invoice.intermediaryError);
            }
            else if(invoice.sdiError != null && !invoice.sdiError.trim().isEmpty()){
                ferror.setText(invoice.sdiError);
            }
            else if(invoice.error != null && !invoice.error.trim().isEmpty()){
                ferror.setText(invoice.error);
            }
            else{
                ferror.setText(R.string.invoice_rbs_status_error_unknown);
            }
		}
		else{
			viewError.setVisibility(View.GONE);
            ferror.setText(null);
		}
	}

	/**
	 * Saves only when checkValues returns no warnings; otherwise every warning is shown in one
	 * alert and the dialog stays open.
	 */
	private void recoverInvoice(final ElectronicInvoice invoice) {
		ArrayList<String> warnings = checkValues();
		if (warnings.size() > 0) {
			showWarningDialog(warnings);
		} else {
			// A duplicated invoice gets a new document number and timestamp before saving; the
			// counter is read first and incremented afterwards, so the number uses the value from
			// before the increment.
			if(invoice.isDuplicated()) {
				invoice.number = ElectronicInvoiceXML.getCompleteDocNumber(Counters.getInstance().getProgressivoFatture()+"", new Date());
				// Timestamp is kept in seconds, the same unit as storageTime and deliveryTime.
				invoice.timestamp = System.currentTimeMillis()/1000;
				Counters.getInstance().incrementProgressivoFatture();
			}
			saveAndCloseDialog(invoice);
		}
	}

	/**
	 * Fields are copied into the invoice before updateDb so that the stored record holds the
	 * edited values and the reset status.
	 */
	private void saveAndCloseDialog(final ElectronicInvoice invoice) {
		updateElectronicInvoiceFields(invoice);
		invoice.updateDb();
		dismiss();
	}

	/**
	 * Toggles the type spinner and every customer field except the causale field, which stays as
	 * the layout defines it.
	 */
	private void setEnableEditTexts(boolean value){
		findViewById( R.id.customer_type_picker ).setEnabled(value);
		findViewById( R.id.invoice_denomination ).setEnabled(value);
		findViewById( R.id.invoice_first_name ).setEnabled(value);
		findViewById( R.id.invoice_family_name ).setEnabled(value);
		findViewById( R.id.invoice_destinatario_code ).setEnabled(value);
		findViewById( R.id.invoice_partita_iva ).setEnabled(value);
		findViewById( R.id.invoice_cod_fisc ).setEnabled(value);
		findViewById( R.id.invoice_address ).setEnabled(value);
		findViewById( R.id.invoice_city ).setEnabled(value);
		findViewById( R.id.invoice_zip ).setEnabled(value);
		findViewById( R.id.invoice_prov ).setEnabled(value);
		findViewById( R.id.invoice_country ).setEnabled(value);
		findViewById( R.id.invoice_pec ).setEnabled(value);
	}

	/**
	 * Copies each customer field back from its EditText; empty fields are stored as empty strings,
	 * not null.
	 */
	private void updateElectronicInvoiceFields(ElectronicInvoice invoice){
        EditText f = (EditText) findViewById( R.id.invoice_denomination );
        invoice.customer.setDescription( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_first_name );
        invoice.customer.setFirstName( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_family_name );
        invoice.customer.setFamilyName( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_destinatario_code );
        invoice.customer.setIntermediaryCode( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_partita_iva );
        invoice.customer.setVatNumber( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_cod_fisc );
        invoice.customer.setTaxCode( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_address );
        invoice.customer.setAddress( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_city );
        invoice.customer.setCity( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_zip );
        invoice.customer.setZipCode( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_prov );
        invoice.customer.setProvince( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_country );
        invoice.customer.setCountry( f.getText().toString() );
        
        f = (EditText) findViewById( R.id.invoice_pec );
        invoice.customer.setPec( f.getText().toString() );

		// The recipient type is written only when the spinner resolves to a type, so a previous
		// value survives otherwise; the status is then set to 0, which the GYB view shows as not
		// processed.
		CustomerTypeEnum selectedCustomerType = getSelectedCustomerType();
		if (selectedCustomerType != null) {
			invoice.customer.setRecipientType(selectedCustomerType.getId());
		}

		//reset electronic invoice status
        invoice.setStatus(0);
	}

	/**
	 * Shows or hides field groups for a customer type and clears or defaults fields that the type
	 * does not use; a null type changes nothing.
	 */
	private void updateUiWithCustomerType(CustomerTypeEnum selectedCustomerType) {
		if (selectedCustomerType == null) {
			return;
		}

		View codFiscContainer = this.findViewById(R.id.cod_fisc_container);
		EditText codFiscEditText = findViewById(R.id.invoice_cod_fisc);
		View pecLayout = this.findViewById(R.id.pecLayout);
		EditText invoiceDestEditText = findViewById(R.id.invoice_pec);
		EditText zipCodeEditText = findViewById(R.id.invoice_zip);
		View destinatarioLayout = this.findViewById(R.id.destinatarioLayout);
		EditText invoiceDenominationEditText = findViewById(R.id.invoice_destinatario_code);
		Spinner customerTypePicker = findViewById(R.id.customer_type_picker);
		// Uses the enum id as the spinner position, which relies on the adapter listing types in
		// id order; animation is off.
		customerTypePicker.setSelection(selectedCustomerType.getId(), false);
		switch (selectedCustomerType) {
			// PRIVATE clears the PEC field held in invoiceDestEditText and puts the type's default
			// code into the destination code field held in invoiceDenominationEditText.
			case PRIVATE: //Privato
				codFiscContainer.setVisibility(View.VISIBLE);
				invoiceDestEditText.setText(null);
				pecLayout.setVisibility(View.GONE);
				destinatarioLayout.setVisibility(View.GONE);
				invoiceDenominationEditText.setText(selectedCustomerType.getDefaultDestinationCode());
				zipCodeEditText.setVisibility(View.VISIBLE);
				break;
			// COMPANY and CUSTOM show every group and clear nothing, so existing values stay.
			case COMPANY: //Azienda
				codFiscContainer.setVisibility(View.VISIBLE);
				pecLayout.setVisibility(View.VISIBLE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				zipCodeEditText.setVisibility(View.VISIBLE);
				break;
			// PA keeps the destination code but clears the PEC, since its PEC row is hidden.
			case PA: //PA
				codFiscContainer.setVisibility(View.VISIBLE);
				invoiceDestEditText.setText(null);
				pecLayout.setVisibility(View.GONE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				zipCodeEditText.setVisibility(View.VISIBLE);
				break;
			// FOREIGN clears the tax code, PEC and destination code, then sets the type's default
			// destination code.
			case FOREIGN: //Estero
				codFiscEditText.setText(null);
				codFiscContainer.setVisibility(View.GONE);
				invoiceDestEditText.setText(null);
				pecLayout.setVisibility(View.GONE);
				destinatarioLayout.setVisibility(View.GONE);
				invoiceDenominationEditText.setText(selectedCustomerType.getDefaultDestinationCode());
				// The zip field is hidden only when it holds exactly "00000"; any other value,
				// including empty, stays visible.
				if (zipCodeEditText.getText().toString().equals("00000"))
					zipCodeEditText.setVisibility(View.GONE);
				else
					zipCodeEditText.setVisibility(View.VISIBLE);
				break;
			case CUSTOM: //Personalizzato
				codFiscContainer.setVisibility(View.VISIBLE);
				pecLayout.setVisibility(View.VISIBLE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				zipCodeEditText.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the type at the spinner's current position, returning null when the position is not
	 * below the adapter count or the adapter has no item there.
	 */
	private CustomerTypeEnum getSelectedCustomerType() {
		Spinner customerTypePicker = findViewById(R.id.customer_type_picker);
		int selectedItemPosition = customerTypePicker.getSelectedItemPosition();
		CustomerTypeAdapter adapter = (CustomerTypeAdapter) customerTypePicker.getAdapter();
		if ((adapter.getCount() > selectedItemPosition)) {
			CustomerTypeAdapter.CustomerType customerType = adapter.getItem(selectedItemPosition);
			if (customerType != null) {
				return customerType.getEnum();
			}
		}

		return null;
	}
	
	/**
	 * Runs every field check, marking each field with or without the warning icon and collecting
	 * the messages in check order; an empty list means the form is valid.
	 */
	protected ArrayList<String> checkValues() {
        ArrayList<String> warning = new ArrayList<String>();

        //test denomination
        EditText field = (EditText) findViewById( R.id.invoice_denomination );
        String err = FieldsCheck.checkDescription(field.getText().toString());
        setWarning(field, err==null);
        if(err!=null) warning.add(err);
        
        //test Indirizzo
        field = (EditText) findViewById( R.id.invoice_address );
        err = FieldsCheck.checkAddressStreet(field.getText().toString());
        setWarning(field, err==null);
        if(err!=null) warning.add(err);
        
        //test città
        field = (EditText) findViewById( R.id.invoice_city );
        err = FieldsCheck.checkAddressCity(field.getText().toString());
        setWarning(field, err==null);
        if(err!=null) warning.add(err);
        
        //test Nazione
        EditText country = (EditText) findViewById( R.id.invoice_country );
        err = FieldsCheck.checkCountry(country.getText().toString());
        setWarning(country, err==null);
        if(err!=null) warning.add(err);
        
        //test CAP
        EditText zip = (EditText) findViewById( R.id.invoice_zip );
        // The zip, province and VAT checks all get the country text, so a changed country can
        // change their outcome.
        err = FieldsCheck.checkCAP(getSelectedCustomerType(), zip.getText().toString(), country.getText().toString());
        setWarning(zip, err==null);
        if(err!=null) warning.add(err);
        
        //test Provincia
        field = (EditText) findViewById( R.id.invoice_prov );
        err = FieldsCheck.checkProvincia(field.getText().toString(), country.getText().toString());
        setWarning(field, err==null);
        if(err!=null) warning.add(err);
        
        //test Partita iva
        EditText vat = (EditText) findViewById( R.id.invoice_partita_iva );
        err = FieldsCheck.checkVatNumberForCustomer(getSelectedCustomerType(), vat.getText().toString(), country.getText().toString());
        setWarning(vat, err==null);
        if(err!=null) warning.add(err);
                
        //test Codice fiscale
        EditText fisc = (EditText) findViewById( R.id.invoice_cod_fisc );
        err = FieldsCheck.checkFiscalCode(getSelectedCustomerType(), fisc.getText().toString(), true);
        setWarning(fisc, err==null);
        if(err!=null) warning.add(err);
        
        // This combined check sets the icon on both the tax code and VAT fields again, overwriting
        // the result of their single checks: a tax code that failed alone loses its icon when this
        // check passes.
        err = FieldsCheck.checkFiscalCodeOrVatNumber(getSelectedCustomerType(), fisc.getText().toString(), vat.getText().toString());
        setWarning(fisc, err==null);
        setWarning(vat, err==null);
        if(err!=null) warning.add(err);
        
        //test Destinatario
        EditText  dest = (EditText) findViewById( R.id.invoice_destinatario_code );
        err = FieldsCheck.checkDestination(getSelectedCustomerType(), dest.getText().toString());
        setWarning(dest, err==null);
        if(err!=null) warning.add(err);

        // The last check adds its message but sets no icon on any field.
        err = FieldsCheck.checkTaxAndDestinationCode(getSelectedCustomerType(), fisc.getText().toString(), dest.getText().toString());
        if (err != null) warning.add(err);
        
        return warning;
	}
	
	/**
	 * Puts the red warning drawable on the field's left side when ok is false and removes all
	 * compound drawables otherwise.
	 */
	protected void setWarning(EditText et, boolean ok)
	{
		if (!ok)
        {
            et.setCompoundDrawablesWithIntrinsicBounds( getContext().getResources().getDrawable(R.drawable.warning_red), null, null, null );
		}
		else {
			et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	/**
	 * Joins all warnings into one message and shows a single alert; with two or more warnings a
	 * newline follows each one, a single warning gets none.
	 */
	protected void showWarningDialog(ArrayList<String> warnings)
	{
		if (warnings.size() > 0) {
			StringBuilder warning_string = new StringBuilder();
			for (String warning : warnings)
			{
				warning_string.append(warning);
				if (warnings.size() - 1 > 0) {
					warning_string.append("\n");
				}
			}
			showFieldWarning(warning_string.toString());
		}
	}
	
	protected void showFieldWarning(String warning)
	{
		if(warning!=null)
			alertWrongField(warning);
	}
	
	/**
	 * Shows a modal error alert with the given text; only its OK button closes it.
	 */
	protected void  alertWrongField (String field)
	{
	   AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
	   builder.setMessage( field )
	          .setTitle( ctx.getString(R.string.error))
	   	      .setCancelable( false )
	   	      .setIcon(R.drawable.warning_black)
	          .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
	 				public void onClick( final DialogInterface dialog, final int id ) {
	 					dialog.cancel();
	 				}
	          })
	   	      ;
	 
	   AlertDialog ad = builder.create();
	   ad.show();
	}
	   
	/**
	 * Builds the invoice XML off the UI thread, validates it and shows both in the XML section;
	 * the exit, edit and recover buttons are hidden while it runs so the dialog cannot be closed
	 * or saved midway.
	 */
	class BuilXMLAsyncTask extends  AsyncTask<ElectronicInvoice, Void, BuilXMLAsyncTask.OutputParams> {

		@Override
        protected void onPreExecute() {
			findViewById(R.id.progressBarLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.invoice_exit_btn).setVisibility(View.GONE);
            findViewById(R.id.invoice_edit_btn).setVisibility(View.GONE);
            findViewById(R.id.recover_invoice_btn).setVisibility(View.GONE);
        };

        @Override
        protected  OutputParams doInBackground(ElectronicInvoice... params) {
        	// Only the first argument is used; init passes exactly one invoice.
        	ElectronicInvoice invoice = params[0];
        	String xml = null;
        	// XML already on the invoice is reused; a new one is built from the invoice id only
        	// when the field is null or empty.
        	if (invoice.xml == null || invoice.xml.length() == 0) {
        		xml = new ElectronicInvoiceXML().buldXML(new Vendor(), invoice.id);
        	} else { // riutilizzare invoice.xml se ce l'hanno già messo
        		xml = invoice.xml;
        	}
            String xsd = null;
            // With no XML there is no validation, and onPostExecute then leaves the XML section
            // empty.
            if(xml != null){
                ElectronicInvoiceValidator validator = ElectronicInvoiceValidator.getInstance();
                xsd = validator.validate(xml);
            }
        	// Editability is read here on the worker thread and stored with the result.
        	return new OutputParams(xml, xsd, invoice.isEditable());
        }

        @Override
        protected void onPostExecute(OutputParams ret) {

            findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
            findViewById(R.id.invoice_exit_btn).setVisibility(View.VISIBLE);
            // Restores the edit button only outside RBS; the recover button is made visible
            // whatever state init left it in.
            findViewById(R.id.invoice_edit_btn).setVisibility(ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.RBS ? View.VISIBLE : View.GONE);
            findViewById(R.id.recover_invoice_btn).setVisibility(View.VISIBLE);

            if(ret.getXml() != null) {
                TextView f = (TextView) findViewById(R.id.invoice_xml);
                f.setText((CharSequence) ret.getXml());
                // The validator's result is treated as success only when it equals "ok"; any other
                // text is shown in the XSD section as the validation message.
                if(!ret.getValidationResult().equals("ok")){
                    findViewById(R.id.xsd_layout).setVisibility(View.VISIBLE);
                    f = (TextView) findViewById(R.id.invoice_xsd);
                    f.setText(ret.getValidationResult());
                }
            }

        }
        
        /**
         * Result of the worker step: the XML or null, the validation text or null, and whether the
         * invoice was editable when the task ran.
         */
        class OutputParams {
        	private String xml;
        	private String validationResult;
        	private boolean electronicInvoiceEditable;
        	
        	public OutputParams(String xml, String validationResult, boolean electronicInvoiceEditable) {
				this.xml = xml;
				this.validationResult = validationResult;
				this.electronicInvoiceEditable = electronicInvoiceEditable;
			}
        	
			public String getValidationResult() { return validationResult; }
			public String getXml() { return xml; }

			public boolean isElectronicInvoiceEditable() { return electronicInvoiceEditable; }
        }
    }
	
}
