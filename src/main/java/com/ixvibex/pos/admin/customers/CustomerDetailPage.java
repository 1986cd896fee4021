/*
 * Shows one customer record in editable form fields, lets the operator create, update or delete
 * it, and changes which fields appear according to the chosen customer type. The hosting screen
 * passes the record and the operator through setCustomerData and setOperator. onCreateView then
 * builds the services, adapters and listeners, and either fills the form from the record through
 * showDetails or resets it through newDetails. A save runs the fiscal checks, the subclass hook
 * checkFormValues and then getFormValues, which reads the fields into ContentValues and sets the
 * duplicate flag as a side effect. doSaving then inserts or updates, depending on whether
 * customerId is zero.
 */
package com.ixvibex.pos.admin.customers;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityBalanceActivity;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.utils.CF;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.PI;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.customer.CustomerService;
import com.pellevel.commons.persistence.SimpleSavePref;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

/**
 * State shared between calls: customerId tells whether the form shows a stored record,
 * customerData supplies stored values that updateUiWithCustomerType prefers over defaults, and
 * duplicate carries the result of getFormValues to saveCustomer. Several methods are protected
 * hooks a subclass can override.
 */
public class CustomerDetailPage extends Fragment {
	/**
	 * The hosting activity, taken in onCreateView. The delete, save and refresh paths cast it to
	 * CustomerListActivity, so any other host fails those casts with a ClassCastException.
	 */
	Context ctx;
	/**
	 * Set through setOperator. logCreazioneCliente and logModificaCliente read its id, so it must
	 * be set before a save succeeds.
	 */
	Operator operator;
	
	private CustomerService customerService;
	private CustomerTools customerTools;
	
	protected Spinner ivaSpinner;
	private Spinner listinoSpinner;
	Button deleteCustomerButton;
	private Button fidelityCustomerButton;
	Button saveCustomerButton;
	protected VatTable vatTable;
	protected View rootView;
	protected Customer customerData;
	/**
	 * Zero means the form holds a new customer: doSaving then inserts, deleteCustomer does
	 * nothing, and searchPIVA and searchCodFisc count any match as a duplicate. showDetails sets
	 * it from the record, and newDetails and resetDetails put it back to zero.
	 */
	private long customerId = 0;
	/**
	 * Written by getFormValues and read straight after by saveCustomer, so it only has meaning
	 * right after a getFormValues call.
	 */
	private boolean duplicate = false;
	/**
	 * Used for the document date in getFormValues, which replaces its calendar before each format.
	 * SimpleDateFormat keeps mutable state, so this instance should not be shared across threads.
	 */
	DateFormat formatterYMD = new SimpleDateFormat("yyyy-MM-dd");
	
    /**
     * Returns a new instance of the class registered in the Injector for this fragment.
     */
	public static CustomerDetailPage createInstance() {
	  // Stays null if reflection fails. Both exceptions are only printed, so callers receive null
	  // rather than an exception.
	  CustomerDetailPage fragment = null; 
	  try {
		  // newInstance needs an accessible no-argument constructor on the class that is returned
		  // here.
		  fragment = Injector.I().getActualClass(CustomerDetailPage.class).newInstance();
	  	} catch (java.lang.InstantiationException e) {
	  		e.printStackTrace();
	  	} catch (IllegalAccessException e) {
		  e.printStackTrace();
	  	} 
	  return fragment;
	}
	   
	/**
	 * Kept public and empty because the reflective newInstance call in createInstance and the
	 * platform's re-creation of fragments both need a no-argument constructor.
	 */
	public CustomerDetailPage() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching, because the framework attaches the returned view to
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_customer_detail, container, false);		
		ctx = this.getActivity();

		// Built before initUI so the save paths reached from its buttons find the service ready.
		customerService=new CustomerService();
		customerService.servicesInit();

		customerTools=new CustomerTools();

		// Must be set before initUI, because the VAT spinner labels and the mapping from label
		// position to VAT index both come from this table.
		vatTable = VatTable.C();
		initUI();
		return rootView;
	}
	
	/**
	 * Hook called from initUI to set up the customer type and document views.
	 */
	protected void initUIHook() {
		View customer_type_container = rootView.findViewById(R.id.customer_type_container);
		Spinner customer_type_spinner = rootView.findViewById(R.id.customer_type_picker);
		customer_type_container.setVisibility(View.VISIBLE);

		CustomerTypeAdapter customerTypeAdapter = new CustomerTypeAdapter(getActivity());
		customer_type_spinner.setAdapter(customerTypeAdapter);
		// The fromUser flag is ignored, so a selection made by code and one made by the user both
		// relayout the form. A null item is skipped.
		SpinnerInteractionHelper.attachListener(customer_type_spinner, (fromUser, parent, view, position, id) -> {
			CustomerTypeAdapter.CustomerType selectedItem = customerTypeAdapter.getItem(position);
			if (selectedItem != null) updateUiWithCustomerType(selectedItem.getEnum());
		});
		// Starts as PRIVATE. showDetailsHook later applies the stored type when a record is shown.
		updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);

		// The vertical flag only makes the PEC and recipient sections visible here; a later type
		// change can hide them again, as PA and FOREIGN do.
		if(VerticalsManager.getInstance().isActive("_FAT")) {
			rootView.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.destinatarioLayout).setVisibility(View.VISIBLE);
		}
			
		// Reads two boolean preferences that both default to false. Only when both are true is the
		// PEC section forced visible.
		if(getActivity() != null) {
			SimpleSavePref pPref = new SimpleSavePref();
			pPref.setup(getActivity().getApplicationContext());
			boolean walle8T = pPref.getBValue("walle8T", false);
			boolean monolite = pPref.getBValue("walle8tmonolite", false);
			if(walle8T && monolite)
				rootView.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);				
		}
		
		//tipo documento
		Spinner s = rootView.findViewById(R.id.tipo_documento_spinner);
		String[] items = ctx.getResources().getStringArray(R.array.documenti);
		// The document list depends on the current electronic-invoice API type, so a stored
		// customer_doc_type is a position in whichever array was chosen.
		if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB)
			items = ctx.getResources().getStringArray(R.array.documenti_gyb);
		ArrayAdapter<String> adapter = new ArrayAdapter<>(ctx,
				android.R.layout.simple_spinner_dropdown_item, items);
		s.setAdapter(adapter);
		// The stored document type is used directly as a spinner position; with no record or no
		// stored type, position 0 is selected.
		if (customerData != null && customerData.getDocType() != null)
			s.setSelection(customerData.getDocType());
		else
			s.setSelection(0);
		s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 hides the document details and any other position shows them. Spinner
				// listeners are also notified of selections set by code, which keeps this section
				// in step with the setSelection calls above.
				if(position == 0)
					rootView.findViewById(R.id.documento_layout).setVisibility(View.GONE);
				else
					rootView.findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);				
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	private void initUI() {
		// Applies the custom font to the whole form before any field is filled.
		FontUtils.setCustomFont(rootView.findViewById(R.id.fragment_customer_root));
		fidelityCustomerButton = rootView.findViewById(R.id.customer_fidelity);
		// Each button is looked up and null-checked, so a layout without it still loads here.
		if(fidelityCustomerButton != null) {
			fidelityCustomerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // The balance screen opens only when at least one USB device is attached; with
				    // none, the tap does nothing. The id is narrowed to int for the intent extra.
				    UsbManager manager = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
					HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
					if (!deviceList.isEmpty()) {
						Intent intent = new Intent(ctx, SAFidelityBalanceActivity.class);
						intent.putExtra("customerId", (int) customerId);
						ctx.startActivity(intent);
					}
				}
			});
		}
		saveCustomerButton = rootView.findViewById(R.id.save_customer_detail);
		if(saveCustomerButton != null)
			saveCustomerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hides the soft keyboard through the name field's window token before any
					// validation dialog appears.
					EditText nome_cliente_et = rootView.findViewById(R.id.edit_customer_name);
					InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(nome_cliente_et.getWindowToken(), 0);
					saveCustomer();
				}
			});
		deleteCustomerButton = rootView.findViewById(R.id.delete_customer);
		if(deleteCustomerButton != null) {
			deleteCustomerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteCustomer();
				}
			});
		}

		listinoSpinner = rootView.findViewById(R.id.listino_cliente_spinner);
		ivaSpinner = rootView.findViewById(R.id.iva_cliente_spinner);
		TextView vatLabel = rootView.findViewById(R.id.iva_cliente_label);
		vatLabel.setText(Configs.commercial_tax_name);
		//SPINNER LISTINO
		ListinoSpinAdapter listinoSpinAdapter = new ListinoSpinAdapter(ctx, android.R.layout.simple_spinner_item,
				new String[]{"--","1","2","3","4"});
		listinoSpinner.setAdapter(listinoSpinAdapter);
		//SPINNER IVA
		IvaSpinAdapter ivaSpinAdapter = new IvaSpinAdapter(ctx, android.R.layout.simple_spinner_item,
				vatTable.getLabels(ctx, false));
		ivaSpinner.setAdapter(ivaSpinAdapter);

		// Runs after the adapters are set, so the showDetails or newDetails call below can select
		// positions in them.
		initUIHook();

		// customerData, if it was given through setCustomerData before the view was built, decides
		// whether the form opens filled or empty.
		if (customerData != null) {
			showDetails(customerData);
		} else {
			newDetails();
		}
	}

	/**
	 * Draws the fixed listino labels as new black text views: the closed spinner uses the title
	 * size and the light face, and the drop-down uses the big size, the regular face and 5px
	 * padding.
	 */
	public class ListinoSpinAdapter extends ArrayAdapter<String> {
		private Context context;	        
		private String[] labels;
		
		public ListinoSpinAdapter(Context context, int textViewResourceId, String[] labels) {
			super(context, textViewResourceId, labels);
			this.context = context;		         
			this.labels = labels;
		}

		@Override
		public int getCount() {
			return labels.length;
		}

		@Override
		public String getItem(int position) {	            
			return labels[position];
		}	        

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	         // convertView is ignored, and a new TextView is built on every call.
	         TextView label = new TextView(context);
	 		 label.setTextColor(Color.BLACK);		
			 label.setText(labels[position]);		 
			 label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text));
			 label.setTypeface(FontUtils.light);
	         return label;
		}
		
		@Override
	    public View getDropDownView(int position, View convertView, ViewGroup parent) {
	         TextView label = new TextView(context);
	 		 label.setTextColor(Color.BLACK);		
			 label.setText(labels[position]);		 
			 label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_text));
			 label.setTypeface(FontUtils.regular); 
			 label.setPadding(5,5,5,5);
	         return label;
		}
		
		@Override
		public long getItemId(int position) {
			// Item ids are the positions themselves.
			return position;
		}		
    }		
	
	/**
	 * Draws the VAT table labels the same way ListinoSpinAdapter draws its labels, and can also
	 * find a label's position from a rate value.
	 */
	public class IvaSpinAdapter extends ArrayAdapter<String> {    
		private Context context;	        
		private String[] iva;
		
		public IvaSpinAdapter(Context context, int textViewResourceId, String[] iva) {
			super(context, textViewResourceId, iva);
			this.context = context;		         
			this.iva = iva;
		}
		
		/**
		 * Formats val with two decimals in the default locale and returns the position of the
		 * equal label. For example, 22 searches for "22.00" where the locale uses a dot as the
		 * decimal mark. A val of 0 gives position 0, and so does a value with no matching label.
		 */
		public int getPositionByVal(float val) {
			if(val == 0)
				return 0;
			String search = String.format("%.2f", val);
			int i=0;
			for(String s : iva) {
				if(s.equals(search))
					return i;
				i++;
			}
			return 0;
		}

		@Override
		public int getCount() {
			return iva.length;
		}

		@Override
		public String getItem(int position) {
			return iva[position];
		}

		@Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	         TextView label = new TextView(context);
	 		 label.setTextColor(Color.BLACK);		
			 label.setText(iva[position]);		 
			 label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title_text));
			 label.setTypeface(FontUtils.light);
	         return label;
		}
		
		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
	         TextView label = new TextView(context);
	 		 label.setTextColor(Color.BLACK);		
			 label.setText(iva[position]);		 
			 label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.big_text));
			 label.setTypeface(FontUtils.regular); 
			 label.setPadding(5,5,5,5);
	         return label;
		}	
		
		@Override
		public long getItemId(int position) {
			return position;
		}						
    }

	/**
	 * Shows "<field> <missing>" in a dialog that is not cancelable, so only the OK button closes
	 * it.
	 */
	private void alertEmptyField(String field) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(field+" "+ctx.getString(R.string.missing))
				.setTitle(ctx.getString(R.string.error))
				.setCancelable(false)
				.setIcon(R.drawable.warning_black)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Returns null after showing an error when the name is empty, and returns null when a document
	 * field fails FieldsCheck. Otherwise returns the form as customer_* keyed values. It also
	 * resets and sets the duplicate field on every call.
	 */
	protected ContentValues getFormValues() {
		ContentValues values = new ContentValues();
		
		EditText name = rootView.findViewById(R.id.edit_customer_name);
		String customerName = name.getText().toString();
		// getText().toString() never returns null, so only the length matters here; a name made
		// only of spaces passes.
		if (customerName == null || customerName.length() == 0) {
			alertEmptyField(ctx.getString(R.string.name));
			return null;
		}
		values.put("customer_name", name.getText().toString());		

		EditText firstName = rootView.findViewById(R.id.edit_customer_firstName);
		values.put("customer_first_name", firstName.getText().toString());
		EditText familyName = rootView.findViewById(R.id.edit_customer_familyName);
		values.put("customer_family_name", familyName.getText().toString());
		EditText pIvaEdit = rootView.findViewById(R.id.edit_partita_iva);
		String pIva = pIvaEdit.getText().toString();
		// An empty VAT number is stored as an empty string, and so is an empty tax code below.
		if (pIva == null || pIva.length() == 0) {
			values.put("customer_p_iva", "");
		}
		else
			values.put("customer_p_iva", pIvaEdit.getText().toString());		

		EditText codFiscEdit = rootView.findViewById(R.id.edit_cod_fisc);
		String codFisc = codFiscEdit.getText().toString();
		if (codFisc == null || codFisc.length() == 0)
			values.put("customer_cod_fisc", "");
		else
			values.put("customer_cod_fisc", codFisc);					
		
		EditText addressCity = rootView.findViewById(R.id.edit_address_city);		
		values.put("customer_address_city", addressCity.getText().toString());
		
		EditText addressProv = rootView.findViewById(R.id.edit_address_prov);		
		values.put("customer_address_prov", addressProv.getText().toString());
		
		EditText addressCountry = rootView.findViewById(R.id.edit_address_country);
		values.put("customer_address_country", addressCountry.getText().toString());
		
		EditText addressStreet = rootView.findViewById(R.id.edit_address_street);
		values.put("customer_address_street", addressStreet.getText().toString());
		
		EditText addressZip = rootView.findViewById(R.id.edit_address_zip);
		values.put("customer_address_zip", addressZip.getText().toString());
		
		EditText phone = rootView.findViewById(R.id.edit_phone);
		values.put("customer_phone", phone.getText().toString());
		
		EditText email = rootView.findViewById(R.id.edit_email);
		values.put("customer_email", email.getText().toString());
		
		EditText additional_line_1 = rootView.findViewById(R.id.additional_line_1);
		values.put("customer_additional_line1", additional_line_1.getText().toString());

		EditText additional_line_2 = rootView.findViewById(R.id.additional_line_2);
		values.put("customer_additional_line2", additional_line_2.getText().toString());

		EditText additional_line_3 = rootView.findViewById(R.id.additional_line_3);
		values.put("customer_additional_line3", additional_line_3.getText().toString());

		EditText additional_line_4 = rootView.findViewById(R.id.additional_line_4);
		values.put("customer_additional_line4", additional_line_4.getText().toString());

		EditText additional_line_5 = rootView.findViewById(R.id.additional_line_5);
		values.put("customer_additional_line5", additional_line_5.getText().toString());
		
		EditText sconto = rootView.findViewById(R.id.sconto_cliente);
		values.put("customer_sconto", sconto.getText().toString());
		
		PosEditText max_unpaid_cliente = rootView.findViewById(R.id.max_unpaid_cliente);
		values.put("customer_unpaid_limit", max_unpaid_cliente.getValue(0.0));
		
		values.put("customer_listino", listinoSpinner.getSelectedItemPosition());

		// The VAT index here and the sub-nature further down both come from the same selected
		// label position.
		values.put("customer_vat", vatTable.getVatIndexByLabelPosition(ivaSpinner.getSelectedItemPosition()));

		// The radio group gives a first customer_type of 0 or 1, with 0 when neither button is
		// checked. A selected spinner type later replaces it, because ContentValues.put overwrites
		// an existing key.
		RadioGroup group = rootView.findViewById(R.id.customer_type_radio_group);
		if (group.getCheckedRadioButtonId() == R.id.customer_type_private) {
			values.put("customer_type", 0);
		}
		else if (group.getCheckedRadioButtonId() == R.id.customer_type_business) {
			values.put("customer_type", 1);
		}
		else {
			// default, the radio is not set for some reason
			values.put("customer_type", 0);
		}

		// Reset first so a previous save's result cannot carry over. Only codes that are non-empty
		// after trimming are looked up, but the lookup uses the text as typed.
		duplicate = false;
		if((codFisc.trim().length()>0) && (searchCodFisc(codFisc))) duplicate = true;
		if((pIva.trim().length()>0) && (searchPIVA(pIva))) duplicate = true;

		//GybCode
		EditText gybEdit = rootView.findViewById(R.id.edit_gybCode);
		// These three fields are null-checked and only stored when their view is present in the
		// layout.
		if (gybEdit != null && gybEdit.getText() != null) {
			values.put("customer_gyb_code", gybEdit.getText().toString());
		}

		//DestinationCode
		EditText destinationCodeEdit = rootView.findViewById(R.id.edit_destinationCode);
		if (destinationCodeEdit != null && destinationCodeEdit.getText() != null) {
			values.put("customer_destination_code", destinationCodeEdit.getText().toString());
		}

		//Pec
		EditText pecEdit = rootView.findViewById(R.id.edit_pec);
		if (pecEdit != null && pecEdit.getText() != null) {
			values.put("customer_pec", pecEdit.getText().toString());
		}

		// Sottonatura
		values.put("customer_sottonatura", vatTable.getSottoNaturaByLabelPosition(ivaSpinner.getSelectedItemPosition()));

		// The document fields are read only when a customer type is selected; with none selected,
		// none of those keys are put.
		CustomerTypeEnum selectedCustomerType = getSelectedCustomerType();
		if (selectedCustomerType != null) {
			values.put("customer_type", selectedCustomerType.getId());

			Spinner tipoDocumentoSpinner = rootView.findViewById(R.id.tipo_documento_spinner);
			int docType = tipoDocumentoSpinner.getSelectedItemPosition();
			values.put("customer_doc_type", docType);

			EditText idDocumentoEdit = rootView.findViewById(R.id.edit_id_documento);
			String idDocumento = idDocumentoEdit.getText().toString();
			// Any non-null result from FieldsCheck aborts with null before later fields are read.
			if (FieldsCheck.checkString("String20Type", "IdDocumento", idDocumento, docType == 0) != null)
				return null;
			values.put("customer_doc_id_documento", idDocumento);

			CheckBox dateCheckbox = rootView.findViewById(R.id.date_check_box);
			// An unchecked box stores an explicit null date rather than leaving the key out.
			// setCalendar makes the formatter use the selector's calendar, including its time
			// zone, and the text comes out as year-month-day with zero padding.
			if (dateCheckbox.isChecked()) {
				DateSelector docDateSelector = rootView.findViewById(R.id.date_selector);
				formatterYMD.setCalendar(docDateSelector.getDateTime());
				values.put("customer_doc_date", formatterYMD.format(docDateSelector.getDateTime().getTime()));
			} else
				values.putNull("customer_doc_date");

			EditText commessaEdit = rootView.findViewById(R.id.edit_commessa_convenzione);
			String commessaConvenzione = commessaEdit.getText().toString();
			if (FieldsCheck.checkString("String100LatinType", "CodiceCommessaConvenzione", commessaConvenzione, true) != null)
				return null;
			values.put("customer_doc_codice_commessa_convenzione", commessaConvenzione);

			EditText cupEdit = rootView.findViewById(R.id.edit_CUP);
			String cup = cupEdit.getText().toString();
			if (FieldsCheck.checkString("String15Type", "CodiceCUP", cup, true) != null)
				return null;
			values.put("customer_doc_codice_cup", cup);

			EditText cigEdit = rootView.findViewById(R.id.edit_CIG);
			String cig = cigEdit.getText().toString();
			if (FieldsCheck.checkString("String15Type", "CodiceCIG", cig, true) != null)
				return null;
			values.put("customer_doc_codice_cig", cig);

			// Split payment
			if ((selectedCustomerType.getId() == CustomerTypeEnum.COMPANY.getId()) ||
					(selectedCustomerType.getId() == CustomerTypeEnum.PA.getId()) ||
					(selectedCustomerType.getId() == CustomerTypeEnum.CUSTOM.getId())) {
				CheckBox split = rootView.findViewById(R.id.split_payment_check_box);
				values.put("customer_split_payment", split.isChecked());
			}
		}

		return values;
	}

	/**
	 * Returns true when the VAT number belongs to a different customer. A result of 0 means no
	 * match, and a match equal to customerId is the record being edited. For example, editing
	 * customer 7 with a number that finds 7 gives false, while finding 12 gives true. For a new
	 * customer (id 0), any match counts.
	 */
	private boolean searchPIVA(String p_iva) {
	    int ret = CustomerList.findByPartitaIVA(p_iva);
	    if(ret == 0) 
	    	return false;
	    if(ret != customerId)
	    	return true;
	    return false;	    	    
	}
	
	/**
	 * Applies the same rule as searchPIVA to the tax code.
	 */
	private boolean searchCodFisc(String cod_fisc) {	    	    
	    int ret = CustomerList.findByCodFisc(cod_fisc);
	    if(ret == 0) 
	    	return false;
	    	
	    if(ret != customerId)
	    	return true;
	    	
	    return false;
	}	
	
	/**
	 * Does nothing for an unsaved form. Otherwise it asks for confirmation, and only OK deletes
	 * through the hosting activity and clears the fields.
	 */
	private void deleteCustomer() {
		if (customerId == 0)
			return;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.confirm_delete_customer))
		    .setTitle(ctx.getString(R.string.cancellazione))
			.setCancelable(false)
			.setIcon(R.drawable.warning_black)
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					((CustomerListActivity)ctx).deleteCustomer(customerId);
					clearFields();
				}
			})
			.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		AlertDialog alert = builder.create();

		alert.show();
	}

	/**
	 * Runs the checks in order and stops at the first one that fails: fiscal-code checks when
	 * Platform.isFiscalVersion is true, then subclass rules, then getFormValues, then the
	 * duplicate flag it set. Only after all of them does doSaving run.
	 */
	private void saveCustomer() {
		if (Platform.isFiscalVersion()) {
			EditText edtxtCF = rootView.findViewById(R.id.edit_cod_fisc);
			if (edtxtCF.getText().toString().length()>0) {
				CF cf = new CF();	// checks the 'codice fiscale'
				PI pi = new PI();	// checks the 'partita IVA'
				// The tax-code field is accepted when either check call returns true, so text that
				// passes the second check is also accepted here. An empty field skips both checks.
				if (!(cf.check(edtxtCF.getText().toString()) || (pi.check(edtxtCF.getText().toString())))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(ctx.getString(R.string.wrong_fiscal_code))
							.setTitle(ctx.getString(R.string.customers))
							.setCancelable(false)
							.setIcon(R.drawable.warning_black)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
			}
			// P. IVA
			EditText addressCountryEdit = rootView.findViewById(R.id.edit_address_country);
			String country =  addressCountryEdit.getText().toString();
			EditText edtxtVAT = rootView.findViewById(R.id.edit_partita_iva);
			// The VAT number check also receives the country text from the address field. An empty
			// VAT field skips it.
			if (edtxtVAT.getText().toString().length() > 0) {
				PI pi = new PI();	// checks the 'partita IVA'
				if (!(pi.check(edtxtVAT.getText().toString(), country))) {
					AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
					builder.setMessage(ctx.getString(R.string.wrong_vat_code))
							.setTitle(ctx.getString(R.string.customers))
							.setCancelable(false)
							.setIcon(R.drawable.warning_black)
							.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
					return;
				}
			}
		}


		// Subclass rule messages are shown together, one per line, and block the save.
		ArrayList<String> errors = checkFormValues();
		if (errors.size() > 0) {
			Utils.genericConfirmation(ctx, TextUtils.join("\n", errors), CustomAlertDialog.TYPE_WARNING, 1);
			return;
		}

		final ContentValues values = getFormValues();
		if (values == null)
			return;
		// A duplicate tax code or VAT number blocks the save with an error dialog, and nothing is
		// written.
		if (duplicate) {
			final CustomAlertDialog ad = new CustomAlertDialog(ctx);
			ad.setTitle(ctx.getString(R.string.error_title));
			ad.setIcon(R.drawable.warning_white);
			ad.setMessage(ctx.getString(R.string.sc_err_msg_exist_customer));
			ad.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				@Override
				public void onPositiveButtonPressed() {
					ad.dismiss();
				}
			});
			return;
		}
		
		doSaving(values);
	}
	
	/**
	 * customerId 0 selects an insert, and any other value selects an update.
	 */
	private void doSaving(ContentValues values) {
		if (customerId == 0) { // CREATA ANAGRAFICA CLIENTE
			insertNewCustomer(values);
		} else { // AGGIORNA ANAGRAFICA CLIENTE
			updateExistingCustomer(values);
		}
	}

	/**
	 * A null result from CreateCustomer counts as failure. On success it shows a confirmation,
	 * refreshes the list and logs the creation under the operator's id.
	 */
	private void insertNewCustomer(final ContentValues values) {
		final String nomeCliente = values.getAsString("customer_name");
		Customer customer = customerTools.fromContentValues(values);
		// Nulled so the service creates a fresh record even if fromContentValues set an id.
		customer.setId(null);
		Customer newCustomer = customerService.CreateCustomer(customer);
		final boolean success = newCustomer != null;
		((CustomerListActivity)ctx).runOnUiThread(new Runnable() { 
			public void run() {
				if(success) {
		   	    	Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);		   	    	
		   	    	// Update the customer list
					((CustomerListActivity)ctx).updateCustomerList();
					logCreazioneCliente(nomeCliente);
	    		}
				else
	    			Utils.genericAlert(ctx, ctx.getString(R.string.error));
			}
		});
	}
	
	/**
	 * Needs operator to be set. The description joins the create label, the customer label and the
	 * name with spaces.
	 */
	private void logCreazioneCliente(String nomeCliente) {
		LogEntry logEntry = LogEntry.C();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.operatorId = operator.getId();
		logEntry.description = ctx.getString(R.string.create)+" "+ctx.getString(R.string.customer)+" "+nomeCliente;
		new POSLog(logEntry, 1);
	}

	/**
	 * Builds the same entry as logCreazioneCliente, using the edit label instead.
	 */
	private void logModificaCliente(String nomeCliente) {
		LogEntry logEntry = LogEntry.C();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.operatorId = operator.getId();
		logEntry.description = ctx.getString(R.string.edit)+" "+ctx.getString(R.string.customer)+" "+nomeCliente;
		new POSLog(logEntry, 1);
	}
	
	/**
	 * Loads the stored record by customerId and passes it with the form values to CustomerTools,
	 * so the service updates that record. A null result counts as failure. Unlike
	 * insertNewCustomer, the outcome is handled directly on the calling thread.
	 */
	private void updateExistingCustomer(final ContentValues values) {
		Customer customer = customerService.GetCustomer(customerId);
		Customer customerUpdated = customerService.UpdateCustomer(customerTools.fromContentValues(values, customer));
		final boolean success = customerUpdated != null;
		if (success) {
	    	Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);		   	    	
			((CustomerListActivity)ctx).updateCustomerList();
			logModificaCliente(values.getAsString("customer_name"));
		}
		else
			Utils.genericAlert(ctx, ctx.getString(R.string.error));
	}	

	/**
	 * Empties the form fields, restores the light typeface, writes "0.0" into the discount and
	 * unpaid-limit fields, and then resets the type-dependent layout to PRIVATE. It leaves
	 * customerId and customerData untouched. With customerData still set, the PRIVATE reset
	 * refills the stored destination code, so callers that want a blank form null it first.
	 */
	public void clearFields() {
		EditText name = rootView.findViewById(R.id.edit_customer_name);
		name.getEditableText().clear();
		name.setTypeface(FontUtils.light);
		EditText codFisc = rootView.findViewById(R.id.edit_cod_fisc);
		codFisc.getEditableText().clear();
		codFisc.setTypeface(FontUtils.light);
		EditText pIva = rootView.findViewById(R.id.edit_partita_iva);
		pIva.getEditableText().clear();
		pIva.setTypeface(FontUtils.light);
		EditText addressCity = rootView.findViewById(R.id.edit_address_city);
		addressCity.getEditableText().clear();
		addressCity.setTypeface(FontUtils.light);
		EditText addressProv = rootView.findViewById(R.id.edit_address_prov);
		addressProv.getEditableText().clear();
		EditText addressCountry = rootView.findViewById(R.id.edit_address_country);
		addressCountry.getEditableText().clear();
		addressCountry.setTypeface(FontUtils.light);
		EditText addressStreet = rootView.findViewById(R.id.edit_address_street);
		addressStreet.getEditableText().clear();
		addressStreet.setTypeface(FontUtils.light);
		EditText addressZip = rootView.findViewById(R.id.edit_address_zip);
		addressZip.getEditableText().clear();
		addressZip.setTypeface(FontUtils.light);
		EditText phone = rootView.findViewById(R.id.edit_phone);
		phone.getEditableText().clear();
		phone.setTypeface(FontUtils.light);
		EditText email = rootView.findViewById(R.id.edit_email);
		email.getEditableText().clear();
		email.setTypeface(FontUtils.light);		
		EditText sconto = rootView.findViewById(R.id.sconto_cliente);
		// Cleared and then set, which leaves the text "0.0".
		sconto.getEditableText().clear();
		sconto.setText(Double.toString(0.0));
		sconto.setTypeface(FontUtils.light);
		
		EditText max_unpaid_cliente = rootView.findViewById(R.id.max_unpaid_cliente);
		max_unpaid_cliente.getEditableText().clear();
		max_unpaid_cliente.setText(Double.toString(0.0));
		max_unpaid_cliente.setTypeface(FontUtils.light);
		EditText line1 = rootView.findViewById(R.id.additional_line_1);
		line1.getEditableText().clear();
		line1.setTypeface(FontUtils.light);
		EditText line2 = rootView.findViewById(R.id.additional_line_2);
		line2.getEditableText().clear();
		line2.setTypeface(FontUtils.light);
		EditText line3 = rootView.findViewById(R.id.additional_line_3);
		line3.getEditableText().clear();
		line3.setTypeface(FontUtils.light);

		// Returns both spinners to their first position.
		ivaSpinner.setSelection(0);
		listinoSpinner.setSelection(0);
		
		TextView customerCode = rootView.findViewById(R.id.customer_code);		
		customerCode.setText("");
		customerCode.setTypeface(FontUtils.light);
		//clear customer details specific fields
		EditText customer_destination_code = rootView.findViewById(R.id.edit_destinationCode);
		customer_destination_code.getEditableText().clear();
		
		EditText customer_pec = rootView.findViewById(R.id.edit_pec);
		customer_pec.getEditableText().clear();
		
		EditText gyb_code = rootView.findViewById(R.id.edit_gybCode);
		gyb_code.getEditableText().clear();

		//Documento
		EditText commessaConvenzione = rootView.findViewById(R.id.edit_id_documento);
		commessaConvenzione.getEditableText().clear();
		commessaConvenzione = rootView.findViewById(R.id.edit_commessa_convenzione);
		commessaConvenzione.getEditableText().clear();
		commessaConvenzione = rootView.findViewById(R.id.edit_CUP);
		commessaConvenzione.getEditableText().clear();
		commessaConvenzione = rootView.findViewById(R.id.edit_CIG);
		commessaConvenzione.getEditableText().clear();
		// Also clears the PEC and puts in the type's default destination code, as the PRIVATE case
		// does.
		updateUiWithCustomerType(CustomerTypeEnum.PRIVATE);
	}
	
	/**
	 * Fills the invoicing and document fields and applies the stored customer type to the layout.
	 * showDetails calls it after the base fields, so an override runs with those already filled.
	 */
	protected void showDetailsHook(final Customer mItem) {
		//show customer details specific fields
		EditText customer_destination_code = rootView.findViewById(R.id.edit_destinationCode);
		customer_destination_code.setText(mItem.getDestinationCode());
		
		EditText customer_pec = rootView.findViewById(R.id.edit_pec);
		customer_pec.setText(mItem.getPec());
		
		EditText gyb_code = rootView.findViewById(R.id.edit_gybCode);
		gyb_code.setText(mItem.getGybCode());

		//Customer Public Type
		updateUiWithCustomerType(CustomerTypeEnum.getById(mItem.getType()));

		//Documento
		if (mItem.getDocType() != null) {
			((Spinner)rootView.findViewById(R.id.tipo_documento_spinner)).setSelection(mItem.getDocType());
			if (mItem.getDocType() != 0)
				rootView.findViewById(R.id.documento_layout).setVisibility(View.VISIBLE);
		}
		else
			rootView.findViewById(R.id.documento_layout).setVisibility(View.GONE);
		EditText commessaConvenzione = rootView.findViewById(R.id.edit_id_documento);
		commessaConvenzione.setText(mItem.getDocIdDocumento());
		commessaConvenzione = rootView.findViewById(R.id.edit_commessa_convenzione);
		commessaConvenzione.setText(mItem.getDocCodiceCommessaConvenzione());
		commessaConvenzione = rootView.findViewById(R.id.edit_CUP);
		commessaConvenzione.setText(mItem.getDocCodiceCup());
		commessaConvenzione = rootView.findViewById(R.id.edit_CIG);
		commessaConvenzione.setText(mItem.getDocCodiceCig());
	}	
	
	/**
	 * Fills the form from mItem, keeps its id for saving and shows the delete button. The fidelity
	 * button is shown only when the decoded permission preference equals PosPreferences.ENABLE.
	 */
	public void showDetails(final Customer mItem) {
		deleteCustomerButton.setVisibility(View.VISIBLE);
		boolean hasFiscalPrinterFidelityWritePermission = false;
		// Each listed crypto exception is printed and leaves the permission false.
		try {
			String fidelity_permission_encoded = PosPreferences.Pref.
					getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION);
			String permission_enabled = Crypto.decodeAsString(fidelity_permission_encoded);
			hasFiscalPrinterFidelityWritePermission = permission_enabled.equals(PosPreferences.ENABLE);
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (ShortBufferException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
		// The button is only ever made visible here; newDetails is what hides it.
		if (hasFiscalPrinterFidelityWritePermission)
			fidelityCustomerButton.setVisibility(View.VISIBLE);
		if (mItem != null) {
			View codiceCliente = rootView.findViewById(R.id.customerCodeSection);
			if(codiceCliente != null)
				codiceCliente.setVisibility(View.VISIBLE);
			// From here on, a save updates this record instead of inserting a new one.
			customerId = mItem.getId();
			saveCustomerButton.setVisibility(View.VISIBLE);
			EditText name = rootView.findViewById(R.id.edit_customer_name);
			name.setText(mItem.getName());
			EditText customer_first_name = rootView.findViewById(R.id.edit_customer_firstName);
			customer_first_name.setText(mItem.getFirstName());
			EditText customer_family_name = rootView.findViewById(R.id.edit_customer_familyName);
			customer_family_name.setText(mItem.getFamilyName());
			EditText pIva = rootView.findViewById(R.id.edit_partita_iva);
			pIva.setText(mItem.getPIva());
			EditText codFisc = rootView.findViewById(R.id.edit_cod_fisc);
			codFisc.setText(mItem.getCodFisc());
			EditText addressCity = rootView.findViewById(R.id.edit_address_city);
			addressCity.setText(mItem.getAddressCity());
			EditText addressProv = rootView.findViewById(R.id.edit_address_prov);
			addressProv.setText(mItem.getAddressProv());
			EditText addressCountry = rootView.findViewById(R.id.edit_address_country);
			addressCountry.setText(mItem.getAddressCountry());
			EditText addressStreet = rootView.findViewById(R.id.edit_address_street);
			addressStreet.setText(mItem.getAddressStreet());
			EditText addressZip = rootView.findViewById(R.id.edit_address_zip);
			addressZip.setText(mItem.getAddressZip());
			EditText phone = rootView.findViewById(R.id.edit_phone);
			phone.setText(mItem.getPhone());
			EditText email = rootView.findViewById(R.id.edit_email);
			email.setText(mItem.getEmail());
			EditText additional_line_1 = rootView.findViewById(R.id.additional_line_1);
			additional_line_1.setText(mItem.getAdditionalLine1());
			EditText additional_line_2 = rootView.findViewById(R.id.additional_line_2);
			additional_line_2.setText(mItem.getAdditionalLine2());
			EditText additional_line_3 = rootView.findViewById(R.id.additional_line_3);
			additional_line_3.setText(mItem.getAdditionalLine3());

			EditText additional_line_4 = rootView.findViewById(R.id.additional_line_4);
			additional_line_4.setText(mItem.getAdditionalLine4());

			EditText additional_line_5 = rootView.findViewById(R.id.additional_line_5);
			additional_line_5.setText(mItem.getAdditionalLine5());


			EditText sconto = rootView.findViewById(R.id.sconto_cliente);

			// A null discount shows an empty field rather than 0.0.
			Double scontoD = mItem.getSconto();
			if (scontoD != null)
				sconto.setText(Double.toString(scontoD));
			else
				sconto.setText("");
			
			PosEditText max_unpaid_cliente = rootView.findViewById(R.id.max_unpaid_cliente);
			Double maxUnpaidD = mItem.getUnpaidLimit();
			// A non-null limit goes through setFormattedText, and null shows an empty field.
			if (maxUnpaidD != null)
				max_unpaid_cliente.setFormattedText(maxUnpaidD);
			else
				max_unpaid_cliente.setText("");

			//vat and listino
			Integer vatId = mItem.getVat();
			// The stored VAT index is looked up in the table, then mapped with the stored
			// sub-nature to a label position. A null index, or one the table does not return an
			// item for, selects position 0.
			if (vatId != null) {
				VatItem vatItem = vatTable.getVatItemByIndex(vatId);
				if (vatItem != null) {
					ivaSpinner.setSelection(
							vatTable.getLabelPositionByVatIndex(vatItem.vatIndex, mItem.getSottonatura()));
				}
				else
					ivaSpinner.setSelection(0);
			}
			else
				ivaSpinner.setSelection(0);

			// The stored listino is used directly as the position, matching how getFormValues
			// saves the position.
			if (mItem.getListino() != null)
				listinoSpinner.setSelection(mItem.getListino());
			else
				listinoSpinner.setSelection(0);
			
			TextView customerCode = rootView.findViewById(R.id.customer_code);		
			customerCode.setText(mItem.getCode());

			RadioGroup group = rootView.findViewById(R.id.customer_type_radio_group);
			// Null and 0 check the private button and 1 checks the business button; any other
			// value leaves the group unchanged.
			if (mItem.getType() == null)
				group.check(R.id.customer_type_private);
			else if (mItem.getType() == 0)
				group.check(R.id.customer_type_private);
			else if (mItem.getType() == 1)
				group.check(R.id.customer_type_business);
		}
		
		//show customer details specific fields
		showDetailsHook(mItem);
		// Runs last, so any subclass marking sees the filled fields.
		setFieldsBackground();
	}

	/**
	 * Messages of the form rules a subclass adds; the base has none beyond getFormValues' own.
	 */
	protected ArrayList<String> checkFormValues() {
		// A non-empty list makes saveCustomer show every message and stop before getFormValues
		// runs.
		return new ArrayList<String>();
	}

	/**
	 * Marks the fields that fail the subclass rules; the base marks none.
	 */
	public void setFieldsBackground() {
	}

	/**
	 * value is the pass state: false puts the red warning icon at the left of the field, and true
	 * removes all compound drawables, including any set by the layout.
	 */
	protected void setWarning(EditText et, boolean value) {
		if (!value)
			et.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.warning_red), null, null, null);
		else
			et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}

	/**
	 * Returns whatever FieldsCheck.checkCountry gives for the text, for use in subclass rules.
	 */
	protected String checkCountry(String country) {
		return FieldsCheck.checkCountry(country);
	}
	
	/**
	 * Prepares the form for a new customer. The id and customerData are cleared before
	 * clearFields, so the type reset uses defaults rather than the previous record. The delete and
	 * fidelity buttons are hidden because there is no stored record to act on.
	 */
	public void newDetails() {
		customerId = 0;
		customerData = null;
		saveCustomerButton.setVisibility(View.VISIBLE);
		clearFields();
		deleteCustomerButton.setVisibility(View.GONE);
		fidelityCustomerButton.setVisibility(View.GONE);
		// default values for a new customer
		EditText et = rootView.findViewById(R.id.sconto_cliente);
		et.setText(Double.toString(0.0));
		EditText pos_et = rootView.findViewById(R.id.max_unpaid_cliente);
		pos_et.setText(Double.toString(0.0));		
	}
	
	/**
	 * Works like newDetails, but hides the save button, so the form cannot be saved until
	 * showDetails or newDetails shows it again. The delete and fidelity buttons keep their current
	 * visibility.
	 */
	public void resetDetails() {
		customerId = 0;
		customerData = null;
		saveCustomerButton.setVisibility(View.GONE);
		clearFields();
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}
	
	/**
	 * Read when the view is built and by updateUiWithCustomerType. Setting it after the view
	 * exists does not refill the fields; it only changes which stored values the type layout
	 * prefers.
	 */
	public void setCustomerData(Customer customerData){
		this.customerData = customerData;
	}

	/**
	 * Shows, hides and resets the type-dependent fields and keeps the type spinner in step. Values
	 * stored in customerData win over defaults for the destination code, the zip and the split
	 * payment. A null type does nothing.
	 */
	private void updateUiWithCustomerType(CustomerTypeEnum type) {
		if (type == null) {
			return;
		}

		View codFiscContainer = rootView.findViewById(R.id.cod_fisc_container);
		EditText edittext_potential_cod_fisc = rootView.findViewById(R.id.edit_cod_fisc);

		View pecLayout = rootView.findViewById(R.id.pecLayout);
		EditText edittext_potential_pec = rootView.findViewById(R.id.edit_pec);

		View addressZipContainer = rootView.findViewById(R.id.address_zip_container);

		View destinatarioLayout = rootView.findViewById(R.id.destinatarioLayout);
		EditText edittext_potential_destinazioneCode = rootView.findViewById(R.id.edit_destinationCode);

		CheckBox split_payment_check_box = rootView.findViewById(R.id.split_payment_check_box);
		View custom_doc_layout = rootView.findViewById(R.id.customer_doc_layout);

		Spinner customer_type_spinner = rootView.findViewById(R.id.customer_type_picker);
		// Assumes type ids equal spinner positions. The false argument skips the selection
		// animation.
		customer_type_spinner.setSelection(type.getId(), false);
		EditText address_zip_edittext = rootView.findViewById(R.id.edit_address_zip);
		switch (type) {
			case PRIVATE:
				codFiscContainer.setVisibility(View.VISIBLE);
				// Any typed PEC is cleared when PRIVATE is chosen, though the section stays
				// visible. The destination code falls back on the type's default unless one is
				// stored.
				edittext_potential_pec.setText(null);
				pecLayout.setVisibility(View.VISIBLE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				if(customerData != null && customerData.getDestinationCode() != null)
					edittext_potential_destinazioneCode.setText(customerData.getDestinationCode());
				else edittext_potential_destinazioneCode.setText(type.getDefaultDestinationCode());
				// "00000" is the placeholder that FOREIGN writes. It is cleared on switching to
				// PRIVATE, COMPANY or PA unless customerData holds a zip; for example, choosing
				// FOREIGN and then PRIVATE on a new form empties the zip again.
				if (!(customerData != null && customerData.getAddressZip() != null) && address_zip_edittext.getEditableText().toString().equals("00000")) {
					address_zip_edittext.setText("");
				}
				addressZipContainer.setVisibility(View.VISIBLE);

				// Private customers never keep split payment: the box is unchecked, disabled and
				// hidden, so getFormValues does not store the key.
				split_payment_check_box.setChecked(false);
				split_payment_check_box.setEnabled(false);
				split_payment_check_box.setVisibility(View.GONE);
				custom_doc_layout.setVisibility(View.GONE);
				break;

			case COMPANY:
				codFiscContainer.setVisibility(View.VISIBLE);
				pecLayout.setVisibility(View.VISIBLE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				if(customerData != null && customerData.getDestinationCode() != null)
					edittext_potential_destinazioneCode.setText(customerData.getDestinationCode());
				else edittext_potential_destinazioneCode.setText(null);
				if (!(customerData != null && customerData.getAddressZip() != null) && address_zip_edittext.getEditableText().toString().equals("00000")) {
					address_zip_edittext.setText("");
				}
				addressZipContainer.setVisibility(View.VISIBLE);

				// Checked only when a stored split-payment value exists and is non-zero, and the
				// user can still change it.
				split_payment_check_box.setChecked(customerData != null && customerData.getSplitPayment() != null && customerData.getSplitPayment() != 0);
				split_payment_check_box.setEnabled(true);
				split_payment_check_box.setVisibility(View.VISIBLE);
				custom_doc_layout.setVisibility(View.GONE);
				break;

			case PA:
				codFiscContainer.setVisibility(View.VISIBLE);
				edittext_potential_pec.setText(null);
				pecLayout.setVisibility(View.GONE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				if(customerData != null && customerData.getDestinationCode() != null)
					edittext_potential_destinazioneCode.setText(customerData.getDestinationCode());
				else edittext_potential_destinazioneCode.setText(null);	
				if (!(customerData != null && customerData.getAddressZip() != null) && address_zip_edittext.getEditableText().toString().equals("00000")) {
					address_zip_edittext.setText("");
				}
				addressZipContainer.setVisibility(View.VISIBLE);

				// PA always forces split payment on and locks the box, so getFormValues stores
				// true.
				split_payment_check_box.setChecked(true);
				split_payment_check_box.setEnabled(false);
				split_payment_check_box.setVisibility(View.VISIBLE);
				custom_doc_layout.setVisibility(View.VISIBLE);
				break;

			case FOREIGN:
				// foreign customers have no fiscal code, PEC or recipient code
				edittext_potential_cod_fisc.setText(null);
				codFiscContainer.setVisibility(View.GONE);
				edittext_potential_pec.setText(null);
				pecLayout.setVisibility(View.GONE);
				destinatarioLayout.setVisibility(View.GONE);
				// The destination code is reset to the type default here even when one is stored.
				edittext_potential_destinazioneCode.setText(type.getDefaultDestinationCode());

				split_payment_check_box.setChecked(false);
				split_payment_check_box.setEnabled(false);
				split_payment_check_box.setVisibility(View.GONE);
				custom_doc_layout.setVisibility(View.GONE);

				// A stored real zip stays visible. Otherwise "00000" is written and the field is
				// hidden, so getFormValues still saves that placeholder.
				if (customerData != null && customerData.getAddressZip() != null && !customerData.getAddressZip().equals("00000")) {
					addressZipContainer.setVisibility(View.VISIBLE);
				} else {
					address_zip_edittext.setText("00000");
					addressZipContainer.setVisibility(View.GONE);
				}
				break;

			// Keeps all the sections this method controls visible and, unlike PRIVATE, COMPANY and
			// PA, leaves a "00000" zip in place.
			case CUSTOM:
				codFiscContainer.setVisibility(View.VISIBLE);
				pecLayout.setVisibility(View.VISIBLE);
				destinatarioLayout.setVisibility(View.VISIBLE);
				if(customerData != null && customerData.getDestinationCode() != null)
					edittext_potential_destinazioneCode.setText(customerData.getDestinationCode());
				else edittext_potential_destinazioneCode.setText(null);
				addressZipContainer.setVisibility(View.VISIBLE);
				split_payment_check_box.setChecked(customerData != null && customerData.getSplitPayment() != null && customerData.getSplitPayment() != 0);
				split_payment_check_box.setEnabled(true);
				split_payment_check_box.setVisibility(View.VISIBLE);
				custom_doc_layout.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * Returns null when the position is not below the adapter count or when the item there is
	 * null. The cast needs the spinner to hold the CustomerTypeAdapter set in initUIHook, so an
	 * override of that hook must keep it.
	 */
	private CustomerTypeEnum getSelectedCustomerType() {
		Spinner spinner = rootView.findViewById(R.id.customer_type_picker);
		int position = spinner.getSelectedItemPosition();
		CustomerTypeAdapter adapter = (CustomerTypeAdapter) spinner.getAdapter();
		if (adapter.getCount() > position) {
			CustomerTypeAdapter.CustomerType customerType = adapter.getItem(position);
			if (customerType != null) {
				return customerType.getEnum();
			}
		}
		return null;
	}
}
