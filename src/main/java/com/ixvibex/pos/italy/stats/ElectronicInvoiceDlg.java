/*
 * Shows one electronic invoice in a dialog that the user cannot cancel: its customer data, its
 * delivery status and, for the DISABLED and GYB API types, the invoice XML with its validation
 * result. The constructor calls init, which fills the fields from the invoice, picks the customer
 * type, draws the status, starts BuilXMLAsyncTask and runs checkValues once to mark invalid
 * fields. Editing is either open at once, for editable invoices, or unlocked through the edit
 * button, which first waits for the background invoice thread to suspend. Pressing the recover
 * button runs recoverInvoice, which validates the fields again. It then either shows the collected
 * errors or, for a duplicated invoice, gives it a new number, and finally copies the form back
 * into the invoice, saves it and closes.
 */
package com.ixvibex.pos.italy.stats;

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
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter;
import com.ixvibex.pos.admin.customers.CustomerTypeAdapter.CustomerType;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.admin.customers.SpinnerInteractionHelper;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.Counters;

import java.util.ArrayList;
import java.util.Date;

/**
 * Dialog bound to the single ElectronicInvoice given to the constructor; listeners capture that
 * instance, and saving changes it in place.
 */
public class ElectronicInvoiceDlg extends Dialog {

	/**
	 * Caller's context, used to build the progress dialog and the error alert and to read their
	 * strings.
	 */
	private final Context ctx;

	public ElectronicInvoiceDlg(Context context, final ElectronicInvoice electronicInvoice) {
		// Holo light dialog theme with no action bar, sized to the platform's minimum dialog
		// width.
		super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);		

		this.ctx = context;
		
		// The whole UI is built here, so the dialog is fully filled in before the caller shows it.
		init(electronicInvoice);
	}

	/**
	 * Fills the layout from the invoice; electronicInvoice.customer must be non-null, because its
	 * getters are called without a check below.
	 */
	void init(final ElectronicInvoice electronicInvoice) {

		setContentView(R.layout.electronic_invoice_dlg);
		// The back key and outside touches do nothing, so the dialog closes only through the exit
		// button or a successful save.
		setCancelable(false);
		
		TextView electronic_invoice_header = (TextView) findViewById(R.id.electronic_invoice_header);
		// With no number, the header keeps the text it has in the layout.
		if(electronicInvoice.number != null)
			electronic_invoice_header.setText(PosApplication.getInstance().getResources()
					.getString(R.string.invoice_number) + " " + electronicInvoice.number);
		
		// cancel
		ImageButton invoice_exit_btn = (ImageButton) findViewById(R.id.invoice_exit_btn);
		invoice_exit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// status
		updateStatusUi(electronicInvoice);
		
		// Each customer field is copied as is; updateElectronicInvoiceFields reads the same views
		// back, so a new field must be added there, in setEnableEditTexts and, if it needs
		// checking, in checkValues.
		EditText invoice_denomination = (EditText) findViewById(R.id.invoice_denomination);
		invoice_denomination.setText(electronicInvoice.customer.getDescription());

		EditText invoice_first_name = (EditText) findViewById(R.id.invoice_first_name);
		invoice_first_name.setText(electronicInvoice.customer.getFirstName());

		EditText invoice_family_name = (EditText) findViewById(R.id.invoice_family_name);
		invoice_family_name.setText(electronicInvoice.customer.getFamilyName());

		EditText invoice_destinatario_code = (EditText) findViewById(R.id.invoice_destinatario_code);
		invoice_destinatario_code.setText(electronicInvoice.customer.getIntermediaryCode());
		
		EditText invoice_partita_iva = (EditText) findViewById(R.id.invoice_partita_iva);
		invoice_partita_iva.setText(electronicInvoice.customer.getVatNumber());
		
		EditText invoice_cod_fisc = (EditText) findViewById(R.id.invoice_cod_fisc);
		invoice_cod_fisc.setText(electronicInvoice.customer.getTaxCode());
		
		EditText invoice_address = (EditText) findViewById(R.id.invoice_address);
		invoice_address.setText(electronicInvoice.customer.getAddress());
		
		EditText invoice_city = (EditText) findViewById(R.id.invoice_city);
		invoice_city.setText(electronicInvoice.customer.getCity());
		
		EditText invoice_zip = (EditText) findViewById(R.id.invoice_zip);
		invoice_zip.setText(electronicInvoice.customer.getZipCode());
		
		EditText invoice_prov = (EditText) findViewById(R.id.invoice_prov);
		invoice_prov.setText(electronicInvoice.customer.getProvince());
		
		EditText invoice_country = (EditText) findViewById(R.id.invoice_country);
		invoice_country.setText(electronicInvoice.customer.getCountry());
		
		EditText invoice_pec = (EditText) findViewById(R.id.invoice_pec);
		invoice_pec.setText(electronicInvoice.customer.getPec());
		
		EditText invoice_causale = (EditText) findViewById(R.id.invoice_causale);
		invoice_causale.setText(electronicInvoice.causale);

		// Runs after the fields are filled because it may clear or overwrite them, e.g. a PRIVATE
		// customer has the PEC emptied and the destination code replaced by the type's default.
		initCustomerTypePicker(electronicInvoice);

		View gybCodeContainer = findViewById(R.id.gyb_code_container);
		View gybRecoverContainer = findViewById(R.id.gyb_recover_container);
		View xmlContainer = findViewById(R.id.xml_container);
		
		// The API type is read once here for the containers; the edit-button branch and the XML
		// task's onPostExecute read it again themselves.
		ElectronicInvoiceApiType currentApiType = ElectronicInvoiceApiType.getCurrent();
		// Only GYB shows the customer code and recover code rows.
		if(currentApiType == ElectronicInvoiceApiType.GYB) {
			gybCodeContainer.setVisibility(View.VISIBLE);
			gybRecoverContainer.setVisibility(View.VISIBLE);
		}
		else {
			gybCodeContainer.setVisibility(View.GONE);
			gybRecoverContainer.setVisibility(View.GONE);
		}
		
		// Same condition as the one that starts BuilXMLAsyncTask below, so the XML area is visible
		// exactly when the XML is built.
		if(currentApiType == ElectronicInvoiceApiType.DISABLED
				|| currentApiType == ElectronicInvoiceApiType.GYB) {
			xmlContainer.setVisibility(View.VISIBLE);
		}
		else {
			xmlContainer.setVisibility(View.GONE);
		}
		
		// Editable invoices open straight in recover mode; other invoices need the edit button
		// first, and RBS never gets one.
		if(electronicInvoice.isEditable()) {

			findViewById(R.id.recover_invoice_layout).setVisibility(View.VISIBLE);
			
			TextView recover_invoice_msg_tv = ((TextView) findViewById(R.id.recover_invoice_msg_tv));
			// Duplicated invoices get their own message and keep the fields locked; recoverInvoice
			// then only renumbers them, and the unchanged field values are saved back.
			recover_invoice_msg_tv.setText(electronicInvoice.isDuplicated() ? R.string.recover_invoice_404_msg
					: R.string.recover_invoice_msg);
			
			setEnableEditTexts(!electronicInvoice.isDuplicated());

			View recover_invoice_btn = findViewById(R.id.recover_invoice_btn);
			recover_invoice_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					recoverInvoice(electronicInvoice);
				}
			});
		} else {
			// The edit button is shown and wired only when the API type is not RBS.
			if(ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.RBS) {
				final ImageButton invoice_edit_btn = (ImageButton) findViewById(R.id.invoice_edit_btn);
				invoice_edit_btn.setVisibility(View.VISIBLE);
				invoice_edit_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Built on ctx; shown before the wait starts and dismissed on the UI
						// thread after it ends.
						final ProgressDialog progressDialog = new ProgressDialog(ctx);
						progressDialog.setTitle(ctx.getString(R.string.wait));
						progressDialog.setIndeterminate(true);
						
						new AsyncTask<Object, Void, Void>() {
							@Override
							protected void onPreExecute() {
								progressDialog.show();
							}
	
							@Override
							protected Void doInBackground(Object... params) {
								// Asks the invoice thread to suspend, then checks once a second
								// until it reports that it is suspended, so the invoice is not
								// processed while it is being edited; the wait lasts as long as
								// isSuspended returns false.
								ElInvThread.getInstance().suspendElinv(true);
								while(!ElInvThread.getInstance().isSuspended()) {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}

								return null;
							}
							
							@Override
							protected void onPostExecute(Void result) {
								// Back on the UI thread, this sets up the same recover mode as the
								// editable branch above.
								progressDialog.dismiss();
	
								findViewById(R.id.recover_invoice_layout).setVisibility(View.VISIBLE);
	
								TextView recover_invoice_msg_tv = ((TextView) findViewById(R.id.recover_invoice_msg_tv));
								recover_invoice_msg_tv.setText(electronicInvoice.isDuplicated() ? R.string.recover_invoice_404_msg
										: R.string.recover_invoice_msg);
	
								setEnableEditTexts(!electronicInvoice.isDuplicated());
	
								findViewById(R.id.recover_invoice_btn).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										recoverInvoice(electronicInvoice);
									}
								});
							}
						}.execute();
				      
				    }
				});
			}
		}

		// Both codes are set whatever the API type is; their rows are visible only for GYB.
		TextView invoice_gyb_code = (TextView) findViewById(R.id.invoice_gyb_code);
		invoice_gyb_code.setText(electronicInvoice.customer.getCode());
		
		TextView invoice_gyb_recover_code = (TextView) findViewById(R.id.invoice_gyb_recover_code);
		invoice_gyb_recover_code.setText(electronicInvoice.recoverCode);
		
		if(currentApiType == ElectronicInvoiceApiType.DISABLED
				|| currentApiType == ElectronicInvoiceApiType.GYB) {
			// The XML is built and validated off the UI thread; until the task finishes, its
			// onPreExecute hides the exit, edit and recover buttons.
			new BuilXMLAsyncTask().execute(electronicInvoice);
		}
		
		// This first pass only puts warning icons on invalid fields; the returned messages are
		// dropped here and shown only when recover is pressed.
		checkValues();

		// Keeps the soft keyboard hidden when the dialog opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * The spinner starts disabled, and only setEnableEditTexts(true) turns it on. The first type
	 * is the stored recipient type, then one calculated from the intermediary code, then PRIVATE.
	 */
	private void initCustomerTypePicker(final ElectronicInvoice electronicInvoice) {
		View picker_container = findViewById(R.id.customer_type_container);
		Spinner picker_spinner = (Spinner) findViewById(R.id.customer_type_picker);

		picker_container.setVisibility(View.VISIBLE);

		final CustomerTypeAdapter ctAdapter = new CustomerTypeAdapter(getContext());
		picker_spinner.setEnabled(false);
		picker_spinner.setAdapter(ctAdapter);

		// The listener does not look at fromUser, so every call it receives updates which fields
		// are visible.
		SpinnerInteractionHelper.attachListener(picker_spinner, (fromUser, parent, view, position, id) -> {
			CustomerType selectedItem = ctAdapter.getItem(position);
			// A null item leaves the UI as it is.
			if (selectedItem == null)
				return;
			CustomerTypeEnum customerType = selectedItem.getEnum();
			updateUiWithCustomerType(customerType);
		});

		// Initialize UI with Customer choice
		if (electronicInvoice == null || electronicInvoice.customer == null) {
			updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
			return;
		}

		if (electronicInvoice.customer.getRecipientType() != null) {
			// A null result from getById or calculate changes nothing, because
			// updateUiWithCustomerType returns at once on null.
			updateUiWithCustomerType(CustomerTypeEnum.getById(electronicInvoice.customer.getRecipientType()));
		} else if (electronicInvoice.customer.getIntermediaryCode() != null) {
			updateUiWithCustomerType(CustomerTypeEnum.calculate(electronicInvoice.customer.getIntermediaryCode()));
		} else {
			updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
		}
	}

	/**
	 * LOCAL_UNINITIALIZED means there is no RBS status, so the bit-mask status is drawn instead;
	 * any other RBS value uses the RBS renderer.
	 */
	private void  updateStatusUi(ElectronicInvoice electronicInvoice) {
		if(electronicInvoice.getInvoiceRbsStatus() != RbsInvoiceStatus.LOCAL_UNINITIALIZED) {
			updateStatusUiRbs(electronicInvoice);
		}
		else {
			updateStatusUiGyb(electronicInvoice);
		}
	}
	
	private void updateStatusUiGyb(ElectronicInvoice electronicInvoice) {
		TextView invoice_status = (TextView) findViewById(R.id.invoice_status);
		TextView invoice_error = (TextView) findViewById(R.id.invoice_error);
		TextView invoice_date_time = (TextView) findViewById(R.id.invoice_date_time);
		
		View invoice_error_row = findViewById(R.id.invoice_error_row);
		View invoice_date_time_row = findViewById(R.id.invoice_date_time_row);
		
		// status is a bit mask; the first matching flag wins
		if(electronicInvoice.getStatus() == 0) {
			invoice_status.setText(R.string.invoice_not_processed);
		}
		else if((electronicInvoice.getStatus() & 0x80) != 0) {
			invoice_status.setText(R.string.invoice_error_rading_status);
		}
		else if((electronicInvoice.getStatus() & 0x04) != 0) {
			invoice_status.setText(R.string.invoice_gyb_refused);
			invoice_error_row.setVisibility(View.VISIBLE);
			invoice_error.setText(electronicInvoice.error);
		}
		else if((electronicInvoice.getStatus() & 0x08) != 0) {
			invoice_status.setText(R.string.invoice_intermediary_refused);
			invoice_error_row.setVisibility(View.VISIBLE);
			invoice_error.setText(electronicInvoice.intermediaryError);
		}
		else if((electronicInvoice.getStatus() & 0x10) != 0) {
			invoice_status.setText(R.string.invoice_sdi_refused);
			invoice_error_row.setVisibility(View.VISIBLE);
			invoice_error.setText(electronicInvoice.sdiError);
		}
		else if((electronicInvoice.getStatus() & 0x40) != 0) {
			invoice_status.setText(R.string.invoice_stored);
			invoice_date_time_row.setVisibility(View.VISIBLE);
			// The times are multiplied by 1000 because Date takes milliseconds, e.g. a storageTime
			// of 1000 becomes Date(1000000).
			invoice_date_time.setText(DateFormat.format("yyyy-MM-ddTHH:mm:ss",
					new Date(electronicInvoice.storageTime * 1000)));
		}
		else if((electronicInvoice.getStatus() & 0x20) != 0) {
			invoice_status.setText(R.string.invoice_delivered);
			invoice_date_time_row.setVisibility(View.VISIBLE);
			invoice_date_time.setText(DateFormat.format("yyyy-MM-ddTHH:mm:ss",
					new Date(electronicInvoice.deliveryTime * 1000)));
		}
		else if((electronicInvoice.getStatus() & 0x01) != 0) {
			invoice_status.setText(R.string.xml_manually_exported);
		}
		else if((electronicInvoice.getStatus() & 0x100) != 0) {
			invoice_status.setText(R.string.xml_internal_error);
			invoice_error_row.setVisibility(View.VISIBLE);
			invoice_error.setText(electronicInvoice.error);
		}
		else {
			invoice_status.setText(R.string.gyb_delivery_in_progress);
		}
	}
	
	/**
	 * The date row shows the delivery time first, then the storage time, and is hidden when
	 * neither is above zero; the status text comes from the enum's string resource.
	 */
	private void updateStatusUiRbs(ElectronicInvoice electronicInvoice) {
		TextView invoice_status = (TextView) findViewById(R.id.invoice_status);
		TextView invoice_error = (TextView) findViewById(R.id.invoice_error);
		TextView invoice_date_time = (TextView) findViewById(R.id.invoice_date_time);
		
		View invoice_error_row = findViewById(R.id.invoice_error_row);
		View invoice_date_time_row = findViewById(R.id.invoice_date_time_row);
		
		RbsInvoiceStatus status = electronicInvoice.getInvoiceRbsStatus();
		if(electronicInvoice.deliveryTime > 0) {
			invoice_date_time_row.setVisibility(View.VISIBLE);
			invoice_date_time.setText(DateFormat.format("yyyy-MM-ddTHH:mm:ss",
					new Date(electronicInvoice.deliveryTime * 1000)));
		}
		else if(electronicInvoice.storageTime > 0) {
			invoice_date_time_row.setVisibility(View.VISIBLE);
			invoice_date_time.setText(DateFormat.format("yyyy-MM-ddTHH:mm:ss",
					new Date(electronicInvoice.storageTime * 1000)));
		}
		else {
			invoice_date_time_row.setVisibility(View.GONE);
		}
		
		invoice_status.setText(getContext().getString(status.getStatusDescResId()));
		
		// The error text is the first non-blank of intermediaryError, sdiError and error, e.g.
		// intermediaryError "  " with sdiError "X" shows "X"; when all three are blank, the
		// unknown-error string is shown.
		if(status.isError()) {
			invoice_error_row.setVisibility(View.VISIBLE);
			if(electronicInvoice.intermediaryError != null && !electronicInvoice.intermediaryError.trim().isEmpty())
				invoice_error.setText(electronicInvoice.intermediaryError);
			else if(electronicInvoice.sdiError != null && !electronicInvoice.sdiError.trim().isEmpty())
				invoice_error.setText(electronicInvoice.sdiError);
			else if(electronicInvoice.error != null && !electronicInvoice.error.trim().isEmpty())
				invoice_error.setText(electronicInvoice.error);
			else
				invoice_error.setText(R.string.invoice_rbs_status_error_unknown);
		}
		else {
			// Clears any earlier error text so a status without an error shows none.
			invoice_error_row.setVisibility(View.GONE);
			invoice_error.setText(null);
		}
	}

	/**
	 * Any validation error shows a combined alert and leaves the dialog open with nothing saved.
	 */
	private void recoverInvoice(ElectronicInvoice electronicInvoice) {
		ArrayList<String> errors = checkValues();
		
		if(errors.size() > 0) {
			showWarningDialog(errors);
		} else {
			// A duplicated invoice is numbered from the current invoice counter and today's date
			// and gets a new timestamp in seconds; the counter is then advanced, e.g. counter 15
			// gives a number built from "15", and the counter becomes 16.
			if(electronicInvoice.isDuplicated()) {
				electronicInvoice.number = ElectronicInvoiceXML.getCompleteDocNumber(
						"" + Counters.getInstance().getProgressivoFatture(), new Date());
				electronicInvoice.timestamp = System.currentTimeMillis() / 1000;
				Counters.getInstance().incrementProgressivoFatture();
			}
			saveAndCloseDialog(electronicInvoice);
		}
	}

	/**
	 * updateDb runs after the form has been copied into the invoice, so it saves the edited values
	 * and status 0; dismiss comes last, after the save.
	 */
	private void saveAndCloseDialog(ElectronicInvoice electronicInvoice) {
		updateElectronicInvoiceFields(electronicInvoice);

		electronicInvoice.updateDb();
		
		dismiss();
	}

	/**
	 * Locks or unlocks the customer type spinner and the twelve customer fields; the causale field
	 * is not in this set, and it is not saved back either.
	 */
	private void setEnableEditTexts(boolean enable) {
		findViewById(R.id.customer_type_picker).setEnabled(enable);
		findViewById(R.id.invoice_denomination).setEnabled(enable);
		findViewById(R.id.invoice_first_name).setEnabled(enable);
		findViewById(R.id.invoice_family_name).setEnabled(enable);
		findViewById(R.id.invoice_destinatario_code).setEnabled(enable);
		findViewById(R.id.invoice_partita_iva).setEnabled(enable);
		findViewById(R.id.invoice_cod_fisc).setEnabled(enable);
		findViewById(R.id.invoice_address).setEnabled(enable);
		findViewById(R.id.invoice_city).setEnabled(enable);
		findViewById(R.id.invoice_zip).setEnabled(enable);
		findViewById(R.id.invoice_prov).setEnabled(enable);
		findViewById(R.id.invoice_country).setEnabled(enable);
		findViewById(R.id.invoice_pec).setEnabled(enable);
	}

	/**
	 * getText().toString() gives an empty string, never null, for a blank field, so cleared fields
	 * are saved as empty strings.
	 */
	private void updateElectronicInvoiceFields(ElectronicInvoice electronicInvoice) {
		EditText invoice_denomination = (EditText) findViewById(R.id.invoice_denomination);
		electronicInvoice.customer.setDescription(invoice_denomination.getText().toString());

		EditText invoice_first_name = (EditText) findViewById(R.id.invoice_first_name);
		electronicInvoice.customer.setFirstName(invoice_first_name.getText().toString());

		EditText invoice_family_name = (EditText) findViewById(R.id.invoice_family_name);
		electronicInvoice.customer.setFamilyName(invoice_family_name.getText().toString());

		EditText invoice_destinatario = (EditText) findViewById(R.id.invoice_destinatario_code);
		electronicInvoice.customer.setIntermediaryCode(invoice_destinatario.getText().toString());

		EditText invoice_partita_iva = (EditText) findViewById(R.id.invoice_partita_iva);
		electronicInvoice.customer.setVatNumber(invoice_partita_iva.getText().toString());

		EditText invoice_cod_fisc = (EditText) findViewById(R.id.invoice_cod_fisc);
		electronicInvoice.customer.setTaxCode(invoice_cod_fisc.getText().toString());

		EditText invoice_address = (EditText) findViewById(R.id.invoice_address);
		electronicInvoice.customer.setAddress(invoice_address.getText().toString());

		EditText invoice_city = (EditText) findViewById(R.id.invoice_city);
		electronicInvoice.customer.setCity(invoice_city.getText().toString());

		EditText invoice_zip = (EditText) findViewById(R.id.invoice_zip);
		electronicInvoice.customer.setZipCode(invoice_zip.getText().toString());

		EditText invoice_prov = (EditText) findViewById(R.id.invoice_prov);
		electronicInvoice.customer.setProvince(invoice_prov.getText().toString());

		EditText invoice_country = (EditText) findViewById(R.id.invoice_country);
		electronicInvoice.customer.setCountry(invoice_country.getText().toString());

		EditText invoice_pec = (EditText) findViewById(R.id.invoice_pec);
		electronicInvoice.customer.setPec(invoice_pec.getText().toString());

		CustomerTypeEnum customerType = getSelectedCustomerType();
		// With no resolvable spinner item, the stored recipient type is kept.
		if (customerType != null) {
			electronicInvoice.customer.setRecipientType(customerType.getId());
		}

		// Status 0 puts the invoice back to not processed, which updateStatusUiGyb shows as such.
		electronicInvoice.setStatus(0);
	}

	/**
	 * Shows or hides the field groups for the type and empties the PEC or fiscal code wherever it
	 * hides them, so hidden values are not saved; PRIVATE and FOREIGN also write the type's
	 * default destination code.
	 */
	private void updateUiWithCustomerType(CustomerTypeEnum customerType) {
		if (customerType == null)
			return;

		// Field containers
		View cod_fisc_container = findViewById(R.id.cod_fisc_container);
		View pec_container = findViewById(R.id.pecLayout);
		View destinatario_container = findViewById(R.id.destinatarioLayout);
		// Fields
		EditText invoice_cod_fisc = (EditText) findViewById(R.id.invoice_cod_fisc);
		EditText invoice_pec = (EditText) findViewById(R.id.invoice_pec);
		EditText invoice_zip = (EditText) findViewById(R.id.invoice_zip);
		EditText invoice_destinatario = (EditText) findViewById(R.id.invoice_destinatario_code);

		// Check in case customer picker wasn't updated
		Spinner picker_spinner = (Spinner) findViewById(R.id.customer_type_picker);
		// The type id is used as the spinner position, so the adapter's item order must match the
		// ids; false turns off the selection animation.
		picker_spinner.setSelection(customerType.getId(), false);

		switch (customerType) {
			case COMPANY:
				cod_fisc_container.setVisibility(View.VISIBLE);
				pec_container.setVisibility(View.VISIBLE);
				destinatario_container.setVisibility(View.VISIBLE);
				invoice_zip.setVisibility(View.VISIBLE);
				break;
			case PRIVATE:
				cod_fisc_container.setVisibility(View.VISIBLE);
				invoice_pec.setText(null);
				pec_container.setVisibility(View.GONE);
				destinatario_container.setVisibility(View.GONE);
				invoice_destinatario.setText(customerType.getDefaultDestinationCode());
				invoice_zip.setVisibility(View.VISIBLE);
				break;
			case PA:
				cod_fisc_container.setVisibility(View.VISIBLE);
				invoice_pec.setText(null);
				pec_container.setVisibility(View.GONE);
				destinatario_container.setVisibility(View.VISIBLE);
				invoice_zip.setVisibility(View.VISIBLE);
				break;
			case FOREIGN:
				invoice_cod_fisc.setText(null);
				cod_fisc_container.setVisibility(View.GONE);
				invoice_pec.setText(null);
				pec_container.setVisibility(View.GONE);
				destinatario_container.setVisibility(View.GONE);
				invoice_destinatario.setText(customerType.getDefaultDestinationCode());
				// FOREIGN hides the ZIP field only when it holds exactly "00000"; any other value
				// stays visible so it can be edited.
				if (invoice_zip.getText().toString().equals("00000"))
					invoice_zip.setVisibility(View.GONE);
				else
					invoice_zip.setVisibility(View.VISIBLE);
				break;
			case CUSTOM:
				cod_fisc_container.setVisibility(View.VISIBLE);
				pec_container.setVisibility(View.VISIBLE);
				destinatario_container.setVisibility(View.VISIBLE);
				invoice_zip.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Maps the spinner's selected position back through the adapter to the enum; returns null when
	 * the position is not below the adapter count or the item there is null.
	 */
	private CustomerTypeEnum getSelectedCustomerType() {
		Spinner customer_type_spinner = findViewById(R.id.customer_type_picker);
		int selectedItemPosition = customer_type_spinner.getSelectedItemPosition();

		CustomerTypeAdapter adapter = (CustomerTypeAdapter) customer_type_spinner.getAdapter();
		if (adapter.getCount() > selectedItemPosition) {
			CustomerType selectedItem = adapter.getItem(selectedItemPosition);
			if (selectedItem != null) {
				return selectedItem.getEnum();
			}
		}

		return null;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////////////////////////// //
	/////////////////////////////////////////////// Fields checks /////////////////////////////////////////////////// //
	///////////////////////////////////////////////////////////////////////////////////////////////////////////////// //
	
	protected ArrayList<String> checkValues() {
		// Each FieldsCheck call returns null for a valid value or an error message; a message is
		// collected and its field gets the red icon, and messages keep the order of the checks.
		ArrayList<String> errors = new ArrayList<String>();

		EditText tmp_denomination = (EditText) findViewById(R.id.invoice_denomination);
		String denomination = tmp_denomination.getText().toString();
		String str = FieldsCheck.checkDescription(denomination);
		setWarning(tmp_denomination, str == null);
		if (str != null)
			errors.add(str);
		
		EditText tmp_address = (EditText) findViewById(R.id.invoice_address);
		String address = tmp_address.getText().toString();
		str = FieldsCheck.checkAddressStreet(address);
		setWarning(tmp_address, str == null);
		if (str != null)
			errors.add(str);
		
		EditText tmp_city = (EditText) findViewById(R.id.invoice_city);
		String city = tmp_city.getText().toString();
		str = FieldsCheck.checkAddressCity(city);
		setWarning(tmp_city, str == null);
		if (str != null)
			errors.add(str);
		
		EditText tmp_country = (EditText) findViewById(R.id.invoice_country);
		String country = tmp_country.getText().toString();
		str = FieldsCheck.checkCountry(country);
		setWarning(tmp_country, str == null);
		if (str != null)
			errors.add(str);
		
		EditText tmp_CAP = (EditText) findViewById(R.id.invoice_zip);
		String CAP = tmp_CAP.getText().toString();
		// The ZIP and province checks depend on the country, which is why the country is read
		// before them.
		str = FieldsCheck.checkCAP(CAP, country);
		setWarning(tmp_CAP, str == null);
		if (str != null)
			errors.add(str);

		EditText tmp_prov = (EditText) findViewById(R.id.invoice_prov);
		String prov = tmp_prov.getText().toString();
		str = FieldsCheck.checkProvincia(prov, country);
		setWarning(tmp_prov, str == null);
		if (str != null)
			errors.add(str);
		
		EditText tmp_piva = (EditText) findViewById(R.id.invoice_partita_iva);
		String piva = tmp_piva.getText().toString();
		str = FieldsCheck.checkVatNumberForCustomer(getSelectedCustomerType(), piva, country);
		setWarning(tmp_piva, str == null);
		if (str != null)
			errors.add(str);

		EditText tmp_cf = (EditText) findViewById(R.id.invoice_cod_fisc);
		String cf = tmp_cf.getText().toString();
		str = FieldsCheck.checkFiscalCode(getSelectedCustomerType(), cf, true);
		setWarning(tmp_cf, str == null);
		if (str != null)
			errors.add(str);
		
		// This combined check sets the icons on both the fiscal code and the VAT field from its
		// own result, replacing what the single checks set, e.g. a fiscal code that passed alone
		// still shows the warning if this check fails.
		str = FieldsCheck.checkFiscalCodeOrVatNumber(getSelectedCustomerType(), cf, piva);
		setWarning((EditText) findViewById(R.id.invoice_cod_fisc), str == null);
		setWarning((EditText) findViewById(R.id.invoice_partita_iva), str == null);
		if (str != null)
			errors.add(str);

		EditText tmp_invoice_code = (EditText) findViewById(R.id.invoice_destinatario_code);
		String invoice_code = tmp_invoice_code.getText().toString();

		str = FieldsCheck.checkDestination(getSelectedCustomerType(), invoice_code);
		setWarning(tmp_invoice_code, str == null);
		if (str != null)
			errors.add(str);

		// This last cross-check adds a message but puts an icon on no field.
		str = FieldsCheck.checkTaxAndDestinationCode(getSelectedCustomerType(), cf, invoice_code);
		if(str != null)
			errors.add(str);

		return errors;
	}

	/**
	 * visible true means the field is valid and its icon is removed; false puts the red warning on
	 * the left.
	 */
	protected void setWarning(EditText tmp, boolean visible) {
		if (!visible) {
			tmp.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(R.drawable.warning_red), null, null, null);
		} else {
			tmp.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}
	
	protected void showWarningDialog(ArrayList<String> errors) {
		// With more than one error, a newline follows every message, e.g. errors "a" and "b" give
		// "a\nb\n"; a single error is shown with no newline.
		if(errors.size() > 0) {
			StringBuilder mess = new StringBuilder();
			for(String e : errors) {
				mess.append(e);
				if(errors.size() - 1 > 0)
					mess.append("\n");
			}
			showFieldWarning(mess.toString());
		}
	}

	//////////////////////// alerts ////////////////////////
	protected void showFieldWarning(String msg) {
		if (null != msg) {
			alertWrongField(msg);
		}
	}

	protected void alertWrongField(String msg) {
		// Built on ctx; the alert cannot be cancelled and closes only through its OK button.
		final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(msg)
				.setTitle(ctx.getString(R.string.error))
				.setCancelable(false)
				.setIcon(R.drawable.warning_black)
				.setNeutralButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
							}
						});
		final AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Uses the invoice's stored XML or builds it from the invoice id with a new Vendor, validates
	 * it in the background, then shows the XML and any validation warning.
	 */
	class BuilXMLAsyncTask extends AsyncTask<ElectronicInvoice, Void, BuilXMLAsyncTask.OutputParams> {
		@Override
		protected void onPreExecute() {
			// While the task runs, the exit, edit and recover buttons are hidden, so the dialog
			// cannot be closed or saved until it finishes.
			findViewById(R.id.progressBarLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.invoice_exit_btn).setVisibility(View.GONE);
			findViewById(R.id.invoice_edit_btn).setVisibility(View.GONE);
			findViewById(R.id.recover_invoice_btn).setVisibility(View.GONE);
		}
		
		@Override
		protected OutputParams doInBackground(ElectronicInvoice... params) {
			ElectronicInvoice electronicInvoice = params[0];

			String xml = null;
			// Stored XML is used when it is non-empty; otherwise it is built again.
			if(electronicInvoice.xml != null && electronicInvoice.xml.length() != 0)
				xml = electronicInvoice.xml;
			else {
				ElectronicInvoiceXML eiReceipt = new ElectronicInvoiceXML();
				xml = eiReceipt.buldXML(new Vendor(), electronicInvoice.id);
			}

			String out_xsd = null;
			// With no XML, validation is skipped and out_xsd stays null.
			if(xml != null)
				out_xsd = ElectronicInvoiceValidator.getInstance().validate(xml);
			
			return new OutputParams(xml, out_xsd, electronicInvoice.isEditable());
		}

		@Override
		protected void onPostExecute(OutputParams outParams) {
			findViewById(R.id.progressBarLayout).setVisibility(View.GONE);
			findViewById(R.id.invoice_exit_btn).setVisibility(View.VISIBLE);
			// The edit button comes back only for API types other than RBS; the exit and recover
			// buttons always come back.
			findViewById(R.id.invoice_edit_btn).setVisibility(ElectronicInvoiceApiType.getCurrent() != ElectronicInvoiceApiType.RBS
					? View.VISIBLE : View.GONE);
			findViewById(R.id.recover_invoice_btn).setVisibility(View.VISIBLE);
			
			if(outParams.getXml() != null) {
				((TextView) findViewById(R.id.invoice_xml)).setText(outParams.getXml());
				// Any validator result other than "ok" is shown in the XSD area as a warning; the
				// XML is shown either way.
				if(!outParams.getValidationResult().equals("ok")) {
					// show xsd validation warning
					findViewById(R.id.xsd_layout).setVisibility(View.VISIBLE);
					((TextView) findViewById(R.id.invoice_xsd)).setText(outParams.getValidationResult());
				}
			}
		}
		
		/**
		 * Holds the background step's results, which onPostExecute reads on the UI thread.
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

			public String getValidationResult() {
				return validationResult;
			}
			
			public String getXml() {
				return xml;
			}
			
			public boolean isElectronicInvoiceEditable() {
				return electronicInvoiceEditable;
			}
		}
	}
}
