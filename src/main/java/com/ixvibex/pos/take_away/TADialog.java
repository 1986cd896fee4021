/*
 * Runs a full-screen dialog that edits a TABooking for a take-away or home-delivery order. The
 * dialog fills the booking from customer fields, a delivery switch, a document-type spinner and a
 * tender spinner, then hands it to a TADialogListener as new or modified. onCreateDialog builds
 * the view and copies the booking into the fields, and onStart attaches the OK handler. That
 * handler validates, may save the customer locally, and copies the fields back into the booking.
 * Customer data can come from the local autocomplete search, from a remote lookup through
 * CommonApiComm that retries once after a token refresh, or from the IPA listener callbacks.
 * Validation goes through FieldsCheck, both as a list of messages and as warning icons on each
 * field.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.IPA;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.electronic_invoice.FieldsCheck;
import com.ixvibex.electronic_invoice.GetYourBill.GYBProgressDialog;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.customers.CustomerTypeEnum;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.services.customer.CustomerService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Most steps are protected hooks or package-private methods that a subclass can replace. C builds
 * whatever class Injector maps TADialog to.
 */
public class TADialog extends DialogFragment implements IPA.IPAListener {
	/**
	 * Exactly one of these runs for each confirmed dialog, chosen by the newBooking flag. Both
	 * receive the same booking object the dialog was built with, now updated in place.
	 */
	public interface TADialogListener {
		void onTADialogCompletedNew(TABooking tab);
		void onTADialogCompletedModified(TABooking tab);
	}

	/**
	 * Built in onCreateDialog. The OK path uses it to turn tender spinner positions into payment
	 * indexes and tender records, so it must exist before OK is handled.
	 */
	TenderTable tenderTable;

	/**
	 * Changed in place: onCreateDialog reads it into the fields, and the OK path, the remote
	 * lookup and the IPA callbacks write back into it.
	 */
	protected TABooking booking;
	/**
	 * Chooses between the New and Modified listener calls. When false, onCreateDialog also
	 * restores customerId and the fields from the booking.
	 */
	boolean newBooking;
	protected AutoCompleteTextView customerSearch;
	protected EditText customerAddressStreetET;
	protected EditText customerAddressCityET;
	protected EditText customerAddressProvinceET;
	protected EditText customerAddressCountryET;
	protected EditText customerAddressZIPET;
	protected EditText customerDeliveryAddressStreetET;
	protected EditText customerDeliveryAddressCityET;
	protected EditText customerPhoneET;
	protected EditText customerCodiceFiscaleET;
	protected EditText customerPartitaIVAET;
	protected EditText customerCodiceDestinazioneET;
	protected EditText customerPECET;
	protected EditText customerGYBCodeET;
	/**
	 * Set by saveCustomer when the fiscal code or VAT number is already stored on a different
	 * customer id.
	 */
	private boolean duplicate;
	
	/**
	 * -1 means no registry customer is chosen. It is set by a search click, by a new insert, or
	 * from the booking when editing. The non-riscosso tender check reads it, and so does
	 * saveCustomer, which inserts when it is 0 or less and updates otherwise.
	 */
	int customerId = -1;
	protected Switch deliveryTypeSwitch;
	Switch deliveryAddressSpecifySwitch;

    Spinner documentSpinner;
    Spinner tenderSpinner;
    LinearLayout documentLayout;
    LinearLayout tenderLayout;
    /**
     * Holds the current remote lookup or token-refresh subscription, so the progress dialog
     * buttons can unsubscribe from it.
     */
    Subscription subscription;
    GYBProgressDialog progressDialog;
	/**
	 * Last customer returned by a remote lookup; it is reset to null when each getCustomerInfo
	 * starts. While set, saveCustomerHook stores its id, and checkIfReloadCustomerData prefers its
	 * identifiers and country over the field text.
	 */
	Customer customer = null;

	TADialogListener listener;

	protected Activity activity;

	private final CustomerTools customerTools;
	private final CustomerService customerService;

	/**
	 * Calls servicesInit on the customer service at once, so the service that insertNewCustomer
	 * later uses is ready as soon as the dialog exists.
	 */
	public TADialog(Activity context_, TADialogListener listener_, TABooking tab, boolean new_) {
		super();
		listener = listener_;
		activity = context_;
		booking = tab;
		newBooking = new_;
		customerTools = new CustomerTools();
		customerService = new CustomerService();
		customerService.servicesInit();
	}

	/**
	 * Creates the instance by reflection from the class Injector returns. A mapped subclass must
	 * therefore declare a public constructor with exactly these four parameter types. Any
	 * reflection failure is printed and null is returned, so callers get null rather than an
	 * exception.
	 */
	public static TADialog C(Activity context_,	TADialogListener listener_, TABooking tab, boolean new_) {
		Class<?> cls = Injector.I().getActualClass(TADialog.class);
		try {
			return (TADialog) cls.getConstructor(
					new Class<?>[] { Activity.class,
									TADialogListener.class,
									TABooking.class,
									boolean.class })
					.newInstance(context_, listener_, tab, new_);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (java.lang.InstantiationException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Runs the full form check and shows any messages. It returns true only when the message list
	 * is empty.
	 */
	protected boolean customerDataAvailable() {
		boolean result = true;
		ArrayList<String> err = checkFormValues();
		showWarningDialog(err);
		if (err.size() != 0)
			result = false;
		return result;		
	}
	
	/**
	 * Only a named receipt or an invoice needs a valid form; other document types go straight
	 * through. If any message remains, the method returns, the dialog stays open and nothing is
	 * saved.
	 */
	protected void onPositiveButtonPressedHook(final AlertDialog dialog_, int docType, String deliveryAddressStreet, String deliveryAddressCity) {
		if (docType == PaymentDocCore.DOC_SCONTRINO_INTESTATO || docType == PaymentDocCore.DOC_FATTURA) {
			// intestato oppure fattura
			ArrayList<String> err = checkFormValues();
			showWarningDialog(err);
			if (err.size() != 0)
				return;
		}
		
		onPositiveButtonPressedAfterHook(dialog_, docType, deliveryAddressStreet, deliveryAddressCity);
	}
	

	/**
	 * The customer is saved when the save checkbox is ticked, and always for an invoice. A
	 * duplicate fiscal code or VAT number shows an error and returns early, leaving the dialog
	 * open with the booking unchanged.
	 */
	protected void onPositiveButtonPressedAfterHook(final AlertDialog dialog_, int docType, String deliveryAddressStreet, String deliveryAddressCity) {
		if (((CheckBox)dialog_.findViewById(R.id.delivery_save_customer_chk)).isChecked() || docType == PaymentDocCore.DOC_FATTURA) {
			if (!saveCustomer()) {
				final CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity);
				customAlertDialog.setTitle(activity.getString(R.string.error_title));
				customAlertDialog.setIcon(R.drawable.warning_white);
				customAlertDialog.setMessage(activity.getString(R.string.sc_err_msg_exist_customer));
				customAlertDialog.setPositiveButton(activity.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
					@Override
					public void onPositiveButtonPressed() {
						customAlertDialog.dismiss();
					}
				});
				return;
			}
		}
	
		// This is written after saveCustomer has run. For a new customer, insertNewCustomer has
		// already replaced customerId with the generated id, so the booking ends up with that id.
		booking.customerId = customerId;
		booking.customerName = customerSearch.getText().toString();
		booking.customerAdressCity = customerAddressCityET.getText().toString();
		booking.customerAdressStreet = customerAddressStreetET.getText().toString(); 
		booking.customerAdressProvince = customerAddressProvinceET.getText().toString();
		booking.customerAdressZIP = customerAddressZIPET.getText().toString();
		booking.customerAdressCountry = customerAddressCountryET.getText().toString();
		booking.customerPhone = customerPhoneET.getText().toString();
		booking.customerCodiceFiscale = customerCodiceFiscaleET.getText().toString();
		booking.customerPartitaIVA = customerPartitaIVAET.getText().toString();
		booking.deliveryAddressCity = deliveryAddressCity;
		booking.deliveryAddressStreet = deliveryAddressStreet;
		// Document and tender are stored only for home delivery. Without delivery the booking
		// keeps its earlier documentType and tenderType.
		booking.deliveryType = deliveryTypeSwitch.isChecked() ? 1 : 0;
		if (booking.deliveryType == 1) {
			// Turns the spinner position into a payment index through tenderTable, the reverse of
			// the getPositionByIndex call used when the dialog opens.
			booking.tenderType = tenderTable.getPaymentIndex(tenderSpinner.getSelectedItemPosition());
			booking.documentType = docType;
			// A tender flagged as non-riscosso fattura or non-riscosso beni replaces the chosen
			// document type. If a tender had both flags, the beni check would win because it runs
			// last.
			if (tenderTable.getTender(tenderSpinner.getSelectedItemPosition()).isNonRiscossoFattura()) {
				booking.documentType = PaymentDocCore.DOC_NON_RISCOSSO_FATTURA;
			}
			if (tenderTable.getTender(tenderSpinner.getSelectedItemPosition()).isNonRiscossoBeni()) {
				booking.documentType = PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI;
			}
		}
		// The listener runs before the keyboard is hidden and the dialog is dismissed.
		if (newBooking)
			listener.onTADialogCompletedNew(booking);
		else
			listener.onTADialogCompletedModified(booking);
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(customerSearch.getWindowToken(),0);
	
		dismiss();
	}
	
	/**
	 * Sizing and the OK handler are set here because the dialog's window and buttons exist only
	 * once it is shown. Setting the positive button's own click listener bypasses AlertDialog's
	 * automatic dismiss, so the dialog closes only when onPositiveButtonPressedAfterHook calls
	 * dismiss.
	 */
	@Override
	public void onStart() {
		super.onStart();
		 Dialog dialog = getDialog();
		    if (dialog != null) {
				 dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		        FontUtils.setCustomFont(dialog.getWindow().getDecorView().getRootView());
		    }	
		final AlertDialog alertDialog = (AlertDialog) getDialog();
		if(alertDialog != null)
		{
			Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
			positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Delivery address fields are read only when the specify switch is on. Empty
					// text becomes null, so later code can tell "not given" apart from an empty
					// value.
					String deliveryAddressStreet = null;
					String deliveryAddressCity = null;
					
					if (deliveryAddressSpecifySwitch.isChecked()) {
						deliveryAddressCity = customerDeliveryAddressCityET.getText().toString(); 
						if (deliveryAddressCity.length() == 0)
							deliveryAddressCity = null;
						deliveryAddressStreet = customerDeliveryAddressStreetET.getText().toString(); 
						if (deliveryAddressStreet.length() == 0)
							deliveryAddressStreet = null;
					}
					
					// The stored customer with the current customerId gets the delivery address,
					// nulls included, before validation runs. This update therefore happens even
					// if the OK is rejected afterwards.
					CustomerService customerservice = new CustomerService();
					customerservice.servicesInit();
					Customer customer = customerservice.GetCustomer(customerId);
					if (customer != null) {
						customer.setDeliveryAddressCity(deliveryAddressCity);
						customer.setDeliveryAddressStreet(deliveryAddressStreet);
						customerservice.UpdateCustomer(customer);
					}
					
					// Same position-to-type mapping as getSelectedDocumentType. Germany and
					// Austria use three positions and everything else four; a position that
					// matches no case keeps the plain receipt default.
					int selectedDocType = PaymentDocCore.DOC_SCONTRINO;
					if (Customization.isGermaniaOrAustria()) {
						switch (documentSpinner.getSelectedItemPosition()) {
						case 0:
							selectedDocType = PaymentDocCore.DOC_SCONTRINO;
							break;
						case 1:
							selectedDocType = PaymentDocCore.DOC_SCONTRINO_INTESTATO;
							break;
						case 2:
							selectedDocType = PaymentDocCore.DOC_PRECONTO;
							break;
						}					
					} else {
						switch (documentSpinner.getSelectedItemPosition()) {
						case 0:
							selectedDocType = PaymentDocCore.DOC_SCONTRINO;
							break;
						case 1:
							selectedDocType = PaymentDocCore.DOC_SCONTRINO_INTESTATO;
							break;
						case 2:
							selectedDocType = PaymentDocCore.DOC_FATTURA;
							break;
						case 3:
							selectedDocType = PaymentDocCore.DOC_PRECONTO;
							break;
						}
					}
					
					onPositiveButtonPressedHook(alertDialog, selectedDocType, deliveryAddressStreet, deliveryAddressCity);
				}
			});
		}
	}
	
	/**
	 * Runs at the end of onCreateDialog, after initSearch. It binds the destination code, PEC and
	 * GYB code fields, which are still null during the earlier setup. Extra lookup buttons appear
	 * only when the _FAT vertical is active, and which ones depend on the current API type.
	 */
	protected void onCreateHook(View dialogView) {
		customerCodiceDestinazioneET = (EditText) dialogView.findViewById(R.id.codiceDestinatario);
		customerPECET = (EditText) dialogView.findViewById(R.id.pec);
		setCheckOnChange(customerCodiceDestinazioneET);
		customerGYBCodeET = (EditText) dialogView.findViewById(R.id.gybCode);
		setCheckOnChange(customerGYBCodeET);
		
		// For RBS, the code button opens the code prompt. The fiscal-code and VAT buttons start a
		// lookup with no customer type, and the destination code and PEC rows are shown.
		if (VerticalsManager.getInstance().isActive("_FAT")) {
			if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
				final Button rbsButton = (Button) dialogView.findViewById(R.id.rbs);
				rbsButton.setVisibility(View.VISIBLE);
				rbsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enterCustomerCode();
					}
				});
				final ImageButton rbsCodFiscBtn = (ImageButton) dialogView.findViewById(R.id.rbs_cod_fisc_btn);
				final ImageButton rbsPIvaBtn = (ImageButton) dialogView.findViewById(R.id.rbs_partita_iva_btn);
				rbsCodFiscBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCustomerData(customerCodiceFiscaleET.getText().toString());
					}
				});
				rbsPIvaBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCustomerData(customerPartitaIVAET.getText().toString());
					}
				});
				rbsCodFiscBtn.setVisibility(View.VISIBLE);
				rbsPIvaBtn.setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.codiceDestinatarioLayout).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
			}
			else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
				// The GYB buttons need a non-empty access token and electronic invoicing enabled
				// in preferences. They pass type 1 for the fiscal code, 2 for the VAT number and 3
				// for the GYB code. The destination, PEC and GYB code rows are shown even without
				// a token.
				String gybAT = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_GET_YOUR_BILL, PosPreferences.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
				if (gybAT != null && gybAT.length() > 0 && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
					final Button gybButton = (Button) dialogView.findViewById(R.id.gyb);
					gybButton.setVisibility(View.VISIBLE);
					gybButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							enterCustomerCode();
						}
					});
					final ImageButton gybCodFiscBtn = (ImageButton) dialogView.findViewById(R.id.gyb_cod_fisc_btn);
					final ImageButton gybPIvaBtn = (ImageButton) dialogView.findViewById(R.id.gyb_partita_iva_btn);
					final ImageButton gybGybIdBtn = (ImageButton) dialogView.findViewById(R.id.gyb_gyb_id_btn);
					gybCodFiscBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {	
							loadCustomerData(customerCodiceFiscaleET.getText().toString(), 1, null);
						}
					});
					gybPIvaBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCustomerData(customerPartitaIVAET.getText().toString(), 2, null);
						}
					});
					gybGybIdBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCustomerData(customerGYBCodeET.getText().toString(), 3, null);
						}
					});
					gybCodFiscBtn.setVisibility(View.VISIBLE);
					gybPIvaBtn.setVisibility(View.VISIBLE);
					gybGybIdBtn.setVisibility(View.VISIBLE);
				}
				dialogView.findViewById(R.id.codiceDestinatarioLayout).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.gybCodeLayout).setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Inflates the layout, binds each field and fills it from the booking, wires the switches and
	 * spinners, then builds an AlertDialog. The positive button gets no listener here; onStart
	 * attaches one.
	 */
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		final View dialogView = inflater.inflate(R.layout.take_away_dialog_layout, null);
		customerSearch = (AutoCompleteTextView) dialogView.findViewById(R.id.customer_name);
		customerAddressStreetET = (EditText) dialogView.findViewById(R.id.address_street);
		customerAddressStreetET.setText(booking.customerAdressStreet);
		// Fields registered with setCheckOnChange refresh every warning icon when they lose focus.
		// The delivery address and phone fields are not registered.
		setCheckOnChange(customerAddressStreetET);
		customerAddressCityET = (EditText) dialogView.findViewById(R.id.address_city);
		customerAddressCityET.setText(booking.customerAdressCity);
		setCheckOnChange(customerAddressCityET);
		customerDeliveryAddressStreetET = (EditText) dialogView.findViewById(R.id.delivery_address_street);
		customerDeliveryAddressStreetET.setText(booking.deliveryAddressStreet);
		customerDeliveryAddressCityET = (EditText) dialogView.findViewById(R.id.delivery_address_city);
		customerDeliveryAddressCityET.setText(booking.deliveryAddressCity);
		customerPhoneET = (EditText) dialogView.findViewById(R.id.phone_number);
		customerPhoneET.setText(booking.customerPhone);
		customerCodiceFiscaleET = (EditText) dialogView.findViewById(R.id.codiceFiscale);
		customerCodiceFiscaleET.setText(booking.customerCodiceFiscale);
		setCheckOnChange(customerCodiceFiscaleET);
		customerPartitaIVAET = (EditText) dialogView.findViewById(R.id.partitaIVA);
		customerPartitaIVAET.setText(booking.customerPartitaIVA);
		setCheckOnChange(customerPartitaIVAET);
		customerAddressProvinceET = (EditText) dialogView.findViewById(R.id.edit_address_prov);
		customerAddressProvinceET.setText(booking.customerAdressProvince);
		setCheckOnChange(customerAddressProvinceET);
		customerAddressZIPET = (EditText) dialogView.findViewById(R.id.edit_address_zip);
		customerAddressZIPET.setText(booking.customerAdressZIP);
		setCheckOnChange(customerAddressZIPET);
		customerAddressCountryET = (EditText) dialogView.findViewById(R.id.edit_address_country);
		customerAddressCountryET.setText(booking.customerAdressCountry);
		setCheckOnChange(customerAddressCountryET);
		
		deliveryTypeSwitch = (Switch) dialogView.findViewById(R.id.homeDeliverySwitch);
		if (booking.deliveryType == 1)
			deliveryTypeSwitch.setChecked(true);
		else
			deliveryTypeSwitch.setChecked(false);
		// The listener uses documentLayout, tenderLayout and deliveryAddressSpecifySwitch, which
		// are assigned further down. The later setChecked only repeats the current value, so the
		// listener first runs on a user toggle, after all three are set.
		deliveryTypeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					documentLayout.setVisibility(View.VISIBLE);
					tenderLayout.setVisibility(View.VISIBLE);
					deliveryAddressSpecifySwitch.setVisibility(View.VISIBLE);
				}
				else {
					documentLayout.setVisibility(View.GONE);
					tenderLayout.setVisibility(View.GONE);
					deliveryAddressSpecifySwitch.setVisibility(View.GONE);
				}
			}
		});
		
		deliveryAddressSpecifySwitch = (Switch) dialogView.findViewById(R.id.deliveryAddressSpecify);
		// The delivery address section starts open only when both street and city are non-empty.
		// Having just one of them leaves the switch off and the section hidden.
		if (!(booking.deliveryAddressStreet == null || booking.deliveryAddressStreet.length() == 0)
					&& !(booking.deliveryAddressCity == null || booking.deliveryAddressCity.length() == 0)) {
			deliveryAddressSpecifySwitch.setChecked(true);
			dialogView.findViewById(R.id.deliveryAddressLayout).setVisibility(View.VISIBLE);
		}
		else {
			deliveryAddressSpecifySwitch.setChecked(false);
			dialogView.findViewById(R.id.deliveryAddressLayout).setVisibility(View.GONE);
		}
		deliveryAddressSpecifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					dialogView.findViewById(R.id.deliveryAddressLayout).setVisibility(View.VISIBLE);
				else
					dialogView.findViewById(R.id.deliveryAddressLayout).setVisibility(View.GONE);
			}
		});
		
		documentLayout = (LinearLayout) dialogView.findViewById(R.id.documentLayout);
		tenderLayout = (LinearLayout) dialogView.findViewById(R.id.tenderLayout);
		documentSpinner = (Spinner) dialogView.findViewById(R.id.documentSpinner);
		tenderSpinner = (Spinner) dialogView.findViewById(R.id.tenderSpinner);
		
		// Every selection, including the spinner's first one after its adapter and selection are
		// set, is mapped to a document type and passed through onSelectDocumentType.
		documentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int index, long id) {
				int selectedDocType = getSelectedDocumentType();
				onSelectDocumentType(selectedDocType);
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) { }
		} );
		
		// Initial visibility follows the delivery switch as restored from the booking.
		if (deliveryTypeSwitch.isChecked()) {
			documentLayout.setVisibility(View.VISIBLE);
			tenderLayout.setVisibility(View.VISIBLE);
		}
		else {
			documentLayout.setVisibility(View.GONE);
			tenderLayout.setVisibility(View.GONE);
		}
		
		
		// Germany and Austria get two entries, everything else four. The position order must match
		// the switch statements in getSelectedDocumentType and onStart.
		String[] documents;
		if (Customization.isAustria() || Customization.isGermania())
			documents = new String[] {
					this.getString(R.string.scontrino),
					this.getString(R.string.scontrino_intestato)
			};
		else
			documents = new String[] {
					this.getString(R.string.scontrino),
					this.getString(R.string.scontrino_intestato),
					this.getString(R.string.fattura),
					this.getString(R.string.delivery_document) // DDT
			};
		
		// The closed spinner and its drop-down rows both use the light font. The cast requires
		// spinner_layout's root view to be a TextView.
		ArrayAdapter<String> documentAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_layout, documents) {
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view).setTypeface(FontUtils.light);
				return view;
			}

			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view = super.getDropDownView(position, convertView, parent);
				((TextView) view).setTypeface(FontUtils.light);
				return view;
			}
		};
		documentSpinner.setAdapter(documentAdapter);
		// Restores the spinner from the booking's document type, the reverse of
		// getSelectedDocumentType. Any type not listed leaves the spinner on its default position.
		if (Customization.isGermaniaOrAustria()) {
			if (booking.documentType == PaymentDocCore.DOC_SCONTRINO)
				documentSpinner.setSelection(0);
			else if (booking.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO)
				documentSpinner.setSelection(1);
			else if (booking.documentType == PaymentDocCore.DOC_PRECONTO)
				documentSpinner.setSelection(2);
		}
		else {
			if (booking.documentType == PaymentDocCore.DOC_SCONTRINO)
				documentSpinner.setSelection(0);
			else if (booking.documentType == PaymentDocCore.DOC_SCONTRINO_INTESTATO)
				documentSpinner.setSelection(1);
			else if (booking.documentType == PaymentDocCore.DOC_FATTURA)
				documentSpinner.setSelection(2);
			else if (booking.documentType == PaymentDocCore.DOC_PRECONTO)
				documentSpinner.setSelection(3);
		}
		
		// TenderTable(true) supplies both the spinner labels and the mapping between positions and
		// payment indexes. The booking's stored index is turned back into a position.
		tenderTable = new TenderTable(true);
		ArrayAdapter<String> tenderAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_layout, tenderTable.getPaymentDescriptions());
		tenderSpinner.setAdapter(tenderAdapter);
		tenderSpinner.setSelection(tenderTable.getPositionByIndex(booking.tenderType));
		// A refused choice sends the spinner back to position 0, which calls this listener again
		// for that position.
		tenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> av, View v, int pos, long id) {				
				// A non-riscosso tender needs a customer chosen from the registry, so with
				// customerId below 0 it is refused.
				if (tenderTable.getTender(pos).isNonRiscosso() && customerId < 0) {
					Utils.genericAlert(activity, TADialog.this.getString(R.string.select_a_customer_from_registry));
					tenderSpinner.setSelection(0);
				}
				// Meal vouchers, and tenders described as fidelity, fidelity_c or fidelity_b (case
				// ignored), are refused for home delivery.
				if (tenderTable.getTender(pos).buoni_pasto || tenderTable.getTender(pos).paymentDescription.equalsIgnoreCase("fidelity") || tenderTable.getTender(pos).paymentDescription.equalsIgnoreCase("fidelity_c") || tenderTable.getTender(pos).paymentDescription.equalsIgnoreCase("fidelity_b")) {
					Utils.genericAlert(activity, TADialog.this.getString(R.string.invalid_payment_type_for_home_delivery));
					tenderSpinner.setSelection(0);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> av) {}
		} );

		// When editing, customerId comes from the booking, narrowed to int. The tender check and
		// saveCustomer then treat the booking as tied to a registry customer, so a save becomes an
		// update.
		if (!newBooking) {
			customerId = (int)booking.customerId;
			customerSearch.setText(booking.customerName);
			customerAddressCityET.setText(booking.customerAdressCity);
			customerAddressStreetET.setText(booking.customerAdressStreet); 
			customerAddressProvinceET.setText(booking.customerAdressProvince);
			customerAddressZIPET.setText(booking.customerAdressZIP);
			customerAddressCountryET.setText(booking.customerAdressCountry);
			customerPhoneET.setText(booking.customerPhone);
			customerCodiceFiscaleET.setText(booking.customerCodiceFiscale);
			customerPartitaIVAET.setText(booking.customerPartitaIVA);
			deliveryTypeSwitch.setChecked(booking.deliveryType == 1);
			// Makes the delivery controls visible for an existing delivery booking.
			if (booking.deliveryType == 1) {
				deliveryAddressSpecifySwitch.setVisibility(View.VISIBLE);
				documentSpinner.setVisibility(View.VISIBLE);
				tenderSpinner.setVisibility(View.VISIBLE);
			}
		}

		// The positive button's null listener leaves room for the handler onStart adds. The
		// negative button hides the keyboard and dismisses.
		builder.setView(dialogView)
		.setPositiveButton(R.string.ok, null)
		.setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(customerSearch.getWindowToken(),0);
				dismiss();
			}
		});
		// initSearch must run after customerSearch and the address fields are bound, because its
		// click handler fills them.
		initSearch(dialogView);
		
		onCreateHook(dialogView);
		
		return builder.create();
		
	}
	
	/**
	 * Position 0 is a plain receipt and 1 a named receipt. Outside Germany and Austria, 2 is an
	 * invoice and 3 is DOC_PRECONTO; in those two countries 2 is DOC_PRECONTO. Any other position
	 * returns the plain receipt default.
	 */
	protected int getSelectedDocumentType() {
		int selectedDocType = PaymentDocCore.DOC_SCONTRINO;
		
		if (Customization.isGermaniaOrAustria()) {
			switch (documentSpinner.getSelectedItemPosition()) {
			case 0:
				selectedDocType = PaymentDocCore.DOC_SCONTRINO;
				break;
			case 1:
				selectedDocType = PaymentDocCore.DOC_SCONTRINO_INTESTATO;
				break;
			case 2:
				selectedDocType = PaymentDocCore.DOC_PRECONTO;
				break;
			}				
		} else {
			switch (documentSpinner.getSelectedItemPosition()) {
			case 0:
				selectedDocType = PaymentDocCore.DOC_SCONTRINO;
				break;
			case 1:
				selectedDocType = PaymentDocCore.DOC_SCONTRINO_INTESTATO;
				break;
			case 2:
				selectedDocType = PaymentDocCore.DOC_FATTURA;
				break;
			case 3:
				selectedDocType = PaymentDocCore.DOC_PRECONTO;
				break;
			}
		}
		
		return selectedDocType;
	}
	
	
	
	/**
	 * Single entry point for document-type changes; it only delegates to the overridable hook.
	 */
	protected void onSelectDocumentType(int selectedDocType) {
		onSelectDocumentTypeHook(selectedDocType);
	}
	
	/**
	 * An invoice (1) without valid customer data sends the spinner back to position 0. Any other
	 * choice may start the remote customer lookup.
	 */
	protected void onSelectDocumentTypeHook(int selectedDocType) {
		if (selectedDocType != PaymentDocCore.DOC_FATTURA || customerDataAvailable()) {
			checkIfReloadCustomerData();
			return;
		}
		else {
			documentSpinner.setSelection(0);
			return;
		}
	}
	
	/**
	 * These are the columns the customer search reads. The item click handler and searchClickHook
	 * fetch several of them by name from the cursor, so removing one breaks those reads.
	 * customer_pec and customer_destination_code are in both arrays, so the result has 14 + 3 = 17
	 * entries, with those two listed twice.
	 */
	protected String[] getSearchFields() {
		String[] _searchFields = {"_id", "customer_name", "customer_address_city", "customer_address_street", "customer_phone", "customer_cod_fisc", "customer_p_iva",
				"customer_delivery_address_city", "customer_delivery_address_street",
				"customer_address_prov", "customer_address_zip", "customer_address_country",
				"customer_pec", "customer_destination_code"};
		String[] elInvoiceFields = {"customer_destination_code", "customer_pec", "customer_gyb_code"};
		ArrayList<String> strings = new ArrayList<String>(Arrays.asList(_searchFields));
		strings.addAll(Arrays.asList(elInvoiceFields));

		return strings.toArray(new String[0]);
	}

	/**
	 * Fills the electronic-invoice fields from the chosen row before calling
	 * checkIfReloadCustomerData, so that check sees the new codes.
	 */
	protected void searchClickHook(Cursor cursor) {
		customerCodiceDestinazioneET.setText(cursor.getString(cursor.getColumnIndex("customer_destination_code")));
		customerPECET.setText(cursor.getString(cursor.getColumnIndex("customer_pec")));
		customerGYBCodeET.setText(cursor.getString(cursor.getColumnIndex("customer_gyb_code")));
		checkIfReloadCustomerData();
	}

	/**
	 * Builds the autocomplete adapter over the customer table, using the columns from
	 * getSearchFields.
	 */
	protected TextSearchAdapter buidSearchProductAdapter() {
		return new TextSearchAdapter(activity,
				null,
				getSearchFields(),
				"customer",
				"customer_name",
				null,
				null,
				new String[]{"customer_name", "customer_pec", "customer_destination_code"});
	}

	/**
	 * Attaches the adapter and font to the name field, and tags it with the booking's customer
	 * name at open time.
	 */
	private void initSearch(View rootView) {
		final TextSearchAdapter searchProductAdapter = buidSearchProductAdapter();

		customerSearch.setAdapter(searchProductAdapter);
		customerSearch.setTypeface(FontUtils.light);
		customerSearch.setTag(booking.customerName);
		customerSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Moves the adapter's cursor to the clicked row. Its _id becomes customerId, which
				// ties the booking to that registry entry and turns a later save into an update.
				Cursor cursor = searchProductAdapter.returnCursor();
				cursor.moveToPosition(position);
				customerId = cursor.getInt(cursor.getColumnIndex("_id"));
				customerAddressCityET.setText(cursor.getString(cursor.getColumnIndex("customer_address_city")));
				customerAddressStreetET.setText(cursor.getString(cursor.getColumnIndex("customer_address_street")));
				customerAddressProvinceET.setText(cursor.getString(cursor.getColumnIndex("customer_address_prov")));
				customerAddressZIPET.setText(cursor.getString(cursor.getColumnIndex("customer_address_zip")));
				customerAddressCountryET.setText(cursor.getString(cursor.getColumnIndex("customer_address_country")));
				customerDeliveryAddressCityET.setText(cursor.getString(cursor.getColumnIndex("customer_delivery_address_city")));
				customerDeliveryAddressStreetET.setText(cursor.getString(cursor.getColumnIndex("customer_delivery_address_street")));
				customerPhoneET.setText(cursor.getString(cursor.getColumnIndex("customer_phone")));
				customerCodiceFiscaleET.setText(cursor.getString(cursor.getColumnIndex("customer_cod_fisc")));
				customerPartitaIVAET.setText(cursor.getString(cursor.getColumnIndex("customer_p_iva")));

				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        		imm.hideSoftInputFromWindow(customerSearch.getWindowToken(), 0);

				searchClickHook(cursor);
				// With an invoice selected, warnings and messages are refreshed at once, so
				// missing invoice data is visible straight after the pick.
				if (getSelectedDocumentType() == PaymentDocCore.DOC_FATTURA) {
					setFieldsBackground();
					showWarningDialog(checkFormValues());
				}
			}
		});
	}
	
	/**
	 * Adds the electronic-invoice columns. customer_gyb_id is written only while a remote lookup
	 * has left customer set.
	 */
	protected void saveCustomerHook(ContentValues values) {
		values.put("customer_destination_code", customerCodiceDestinazioneET.getText().toString());
		values.put("customer_pec", customerPECET.getText().toString());
		values.put("customer_gyb_code", customerGYBCodeET.getText().toString());
		if (customer != null)
			values.put("customer_gyb_id", customer.getId());
	}
	
	/**
	 * Returns false only when the fiscal code or VAT number already belongs to a different
	 * customer. A new customer is inserted before this returns, so the booking takes its id; an
	 * update happens on a background thread, so true means that save was started, not that it
	 * finished. The result is reported through a toast-style confirmation or an alert.
	 */
	private boolean saveCustomer() {
		String nameStr = customerSearch.getText().toString();
		String addressCityStr = customerAddressCityET.getText().toString();
		String addressStreetStr = customerAddressStreetET.getText().toString();
		String addressProvinceStr = customerAddressProvinceET.getText().toString();
		String addressZIPStr = customerAddressZIPET.getText().toString();
		String addressCountryStr = customerAddressCountryET.getText().toString();
		String phoneStr = customerPhoneET.getText().toString();
		String cfStr = customerCodiceFiscaleET.getText().toString();
		String pivaStr = customerPartitaIVAET.getText().toString();
		String deliveryAddressStreet = null;
		String deliveryAddressCity = null;
		
		if (deliveryAddressSpecifySwitch.isChecked()) {
			deliveryAddressCity = customerDeliveryAddressCityET.getText().toString(); 
			if (deliveryAddressCity.length() == 0)
				deliveryAddressCity = null;
			deliveryAddressStreet = customerDeliveryAddressStreetET.getText().toString(); 
			if (deliveryAddressStreet.length() == 0)
				deliveryAddressStreet = null;
		}
		
		// A match counts as a duplicate only when it belongs to another id. For example, with
		// customerId 12, a VAT number found on customer 12 passes, while one found on customer 30
		// sets duplicate. Blank codes skip the lookup.
		duplicate = false;
		if(cfStr.trim().length()>0 && searchCodFisc(cfStr))
			duplicate = true; 
		if(pivaStr.trim().length()>0 && searchPIVA(pivaStr))
			duplicate = true;
		
		if(duplicate)
			return false;
		
		// This runs before the insert, so for a new customer it writes the old value (-1).
		// onPositiveButtonPressedAfterHook later copies the new id into the booking.
		booking.customerId = customerId;
		
		final ContentValues values = new ContentValues();
		values.put("customer_name", nameStr);
		values.put("customer_address_city", addressCityStr);
		values.put("customer_address_street", addressStreetStr);
		values.put("customer_address_prov", addressProvinceStr);
		values.put("customer_address_zip", addressZIPStr);
		values.put("customer_address_country", addressCountryStr);
		values.put("customer_phone", phoneStr);
		values.put("customer_cod_fisc", cfStr);
		values.put("customer_p_iva", pivaStr);
		if (deliveryAddressCity != null)
			values.put("customer_delivery_address_city", deliveryAddressCity);
		if (deliveryAddressStreet != null)
			values.put("customer_delivery_address_street", deliveryAddressStreet);
		// customer_vat is set to -1 on every save from this dialog.
		values.put("customer_vat", -1);
		saveCustomerHook(values);

		// A customerId of 0 or less inserts on the calling thread; a positive id updates on a new
		// thread.
		if (customerId <= 0)
			insertNewCustomer(values);
		else
			new Thread(new Runnable() {
				@Override
				public void run() {
					updateExistingCustomer(values);
				}
			}).start();

		return true;
	}

	/**
	 * Runs on a worker thread, and only UI work is posted back through runOnUiThread. The stored
	 * customer's id is reused, and its code is set to that id as a string.
	 */
	private void updateExistingCustomer(final ContentValues values ) {
		//controllo se ho gia inserito il cliente
		CustomerList list = new CustomerList(activity);
		// If no stored customer has this id, an error is shown and nothing is written.
		final Customer customer = CustomerList.getCustomerById(customerId);
		if (customer != null) {
			Customer dbCustomer = new CustomerTools().fromContentValues(values);
			dbCustomer.setId(customer.getId());
			dbCustomer.setCode("" + customer.getId());
			final Customer finalDbCustomer = list.updateCustomer(dbCustomer);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.genericConfirmation(activity, activity.getString(R.string.save_done), 0, 0);
				}
			});
			logModificaCliente(finalDbCustomer.getName());

		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Utils.genericAlert(activity, activity.getString(R.string.error));
				}
			});
		}
	}

	/**
	 * Runs on the calling thread. The id is cleared so the service assigns a new one, which is
	 * kept as customerId, and the result is shown on the UI thread.
	 */
	private void insertNewCustomer(final ContentValues values) {
		// The cast requires the host activity to be a PosGestioneConti; logCreazioneCliente makes
		// the same cast.
		final PosGestioneConti ctx = (PosGestioneConti) activity;
		final String customerName = values.getAsString("customer_name");
		final Customer dbCustomer = customerTools.fromContentValues(values);
		dbCustomer.setId(null);
		final Customer newCustomer = customerService.CreateCustomer(dbCustomer);
		final boolean result = newCustomer != null;
		if (result)
			customerId = newCustomer.getId().intValue();

        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result) {
                    Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);
                    logCreazioneCliente(customerName);
                } else {
                    Utils.genericAlert(ctx, ctx.getString(R.string.error));
                }
            }
        });
	}

	/**
	 * Logs creation of a customer as an archive-modification event. It runs on the UI thread, and
	 * only after a successful insert.
	 */
	private void logCreazioneCliente(String nome) {
		PosGestioneConti ctx = (PosGestioneConti) activity;
		LogEntry logEntry = LogEntry.C();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.description = ctx.getString(R.string.create) + " " + ctx.getString(R.string.customer) + " " + nome;
		new POSLog(logEntry, 1);
	}

	/**
	 * Logs the update under the same event using the edit label. It is called from the worker
	 * thread.
	 */
	private void logModificaCliente(String nome) {
		LogEntry logEntry = LogEntry.C();
		logEntry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		logEntry.description = activity.getString(R.string.edit) + " " + activity.getString(R.string.customer) + " " + nome;
		new POSLog(logEntry, 1);
	}

	/**
	 * A lookup result of 0 means no match. Any other id is a duplicate unless it is the current
	 * customerId.
	 */
	private boolean searchPIVA(String piva) {
		int id = CustomerList.findByPartitaIVA(piva);
		if (id == 0)
			return false;
		return (id != customerId);
	}

	/**
	 * Same rule as searchPIVA, applied to the fiscal code.
	 */
	private boolean searchCodFisc(String cod_fisc) {
		int id = CustomerList.findByCodFisc(cod_fisc);
		if (id == 0)
			return false;
		return (id != customerId);
	}
	
	/**
	 * Warnings refresh only when focus leaves the field, not on each keystroke.
	 */
	protected void setCheckOnChange(EditText et) {
		et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean focused) {
				if(!focused)
					setFieldsBackground();				
			}
		});
	}
	
	/**
	 * Shows a non-cancelable error with one OK button that cancels it. Validation messages and a
	 * failed remote lookup both use it.
	 */
	protected void alertWrongField(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(msg)
		.setTitle(activity.getString(R.string.error))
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
	 * A null message means nothing to show; otherwise the field icons are refreshed before the
	 * alert appears.
	 */
	protected void showFieldWarning(String msg) {
		if(msg != null){
			setFieldsBackground();
			alertWrongField(msg);
		}
	}
	
	/**
	 * With remove true the left drawable is cleared; with false, the red warning icon is put at
	 * the left of the field.
	 */
	protected void setWarning(EditText et, boolean remove) {
		if(!remove) {
			Drawable drawable = getResources().getDrawable(R.drawable.warning_red);
			et.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		} else
			et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
	}
	
	//set warning if check fail
	public void setFieldsBackground(){
		// Each field is marked when its FieldsCheck returns a message. The combined checks run
		// after the single ones, so they can mark fields that passed on their own. For example, if
		// a fiscal code and VAT number each pass alone but checkFiscalCodeOrVatNumber returns a
		// message, both fields get the icon.
		String customerName = customerSearch.getText().toString();
		setWarning(customerSearch,checkDescription(customerName)==null);
		
		String codfisc = customerCodiceFiscaleET.getText().toString();
		setWarning(customerCodiceFiscaleET,checkFiscalCode(codfisc)==null);
		
		String country = customerAddressCountryET.getText().toString();
		setWarning(customerAddressCountryET,checkCountry(country)==null);
		
		String zip = customerAddressZIPET.getText().toString();
		// The ZIP, province and VAT checks also take the country text, so editing the country can
		// change their warnings.
		setWarning(customerAddressZIPET,checkCAP(zip, country)==null);
		
		String street = customerAddressStreetET.getText().toString();
		setWarning(customerAddressStreetET,checkAddressStreet(street)==null);
		
		String city = customerAddressCityET.getText().toString();
		setWarning(customerAddressCityET,checkAddressCity(city)==null);
		
		String provincia = customerAddressProvinceET.getText().toString();
		setWarning(customerAddressProvinceET,checkProvincia(provincia, country)==null);
		
		String piva = customerPartitaIVAET.getText().toString();
		setWarning(customerPartitaIVAET,checkVatNumber(piva, country)==null);
		
		if(checkFiscalCodeOrVatNumber(codfisc, piva)!=null){
			setWarning(customerPartitaIVAET, false);
			setWarning(customerCodiceFiscaleET, false);
		}
		
		String destination = customerCodiceDestinazioneET.getText().toString();
		setWarning(customerCodiceDestinazioneET,checkDestination(destination)==null);
		
		String pec = customerPECET.getText().toString();
		setWarning(customerPECET,checkPEC(pec)==null);
		
		String gybCode = customerGYBCodeET.getText().toString();
		setWarning(customerGYBCodeET,checkGYBCode(gybCode)==null);
		
		if (checkCodiceDestinatarioPEC(destination, pec) != null) {
			setWarning(customerPECET, false);
			setWarning(customerCodiceDestinazioneET, false);
		}
	}
	
	String checkDestination(String result) {
		return FieldsCheck.checkDestination(result);
	}
	
	//return arraylist of fields to correct
	protected ArrayList<String> checkFormValues() {
		// Collects one message for each failing check, in a fixed order. A failing check is called
		// twice: once to test it and once to add its message.
		ArrayList<String> result = new ArrayList<String>();
		String customerName = customerSearch.getText().toString();
		if(checkDescription(customerName)!= null)
			result.add(checkDescription(customerName));
		
		String country = customerAddressCountryET.getText().toString();
		
		String piva = customerPartitaIVAET.getText().toString();
		if(checkVatNumber(piva, country)!= null)
			result.add(checkVatNumber(piva, country));
		
		String codfisc = customerCodiceFiscaleET.getText().toString();
		if(checkFiscalCode(codfisc)!= null)
			result.add(checkFiscalCode(codfisc));
		
		if(checkFiscalCodeOrVatNumber(codfisc, piva)!= null)
			result.add(checkFiscalCodeOrVatNumber(codfisc, piva));

		String street = customerAddressStreetET.getText().toString();
		if(checkAddressStreet(street)!=null)
			result.add(checkAddressStreet(street));
		
		String city = customerAddressCityET.getText().toString();
		if(checkAddressCity(city)!=null)
			result.add(checkAddressCity(city));
		
		String provincia = customerAddressProvinceET.getText().toString();
		if(checkProvincia(provincia, country)!=null)
			result.add(checkProvincia(provincia, country));
		
		if(checkCountry(country)!=null)
			result.add(checkCountry(country));
		
		String zip = customerAddressZIPET.getText().toString();
		if(checkCAP(zip, country)!=null)
			result.add(checkCAP(zip, country));
		
		String codiceDestinatario = customerCodiceDestinazioneET.getText().toString();
		if (checkDestination(codiceDestinatario) != null)
			result.add(checkDestination(codiceDestinatario));
		
		String pec = customerPECET.getText().toString();
		if (checkPEC(pec) != null)
			result.add(checkPEC(pec));
		
		String gybCode = customerGYBCodeET.getText().toString();
		if (checkGYBCode(gybCode) != null)
			result.add(checkGYBCode(gybCode));
		
		// Besides the field checks, filling in both a destination code and a PEC adds the
		// codice_dest_entrambi message. The form passes only with one of them, or neither.
		if (codiceDestinatario != null && codiceDestinatario.length() > 0 &&
				pec != null && pec.length() > 0)
			result.add(getString(R.string.codice_dest_entrambi));

		return result;
	}
	
	/**
	 * With one message no newline is added. With two or more, a newline follows every message, so
	 * messages A and B become "A\nB\n".
	 */
	protected void showWarningDialog(ArrayList<String> res) {
		//show notification on campos state
		if (res.size() > 0){
			StringBuilder wrongFields = new StringBuilder();
			for(String str : res){
				wrongFields.append(str);
				if(res.size()-1 > 0)
					wrongFields.append("\n");				
			}
			showFieldWarning(wrongFields.toString());
		}
		
	}
	
	/**
	 * The check methods are protected wrappers that subclasses can override one by one. Each
	 * returns null when the value passes, and a message otherwise.
	 */
	protected String checkCountry(String result) {
		return FieldsCheck.checkCountry(result);
	}
	
	protected String checkProvincia(String result, String country) {
		return FieldsCheck.checkProvincia(result, country);
	}
	
	protected String checkCAP(String result, String country) {
		return FieldsCheck.checkCAP(result, country);
	}
	
	protected String checkVatNumber(String result, String country) {
		return FieldsCheck.checkVatNumber(result, country);
	}
	
	
	protected String checkFiscalCode(String result) {
		return FieldsCheck.checkFiscalCode(result);
	}
	
	protected String checkAddressCity(String result) {
		return FieldsCheck.checkAddressCity(result);
	}


	protected String checkAddressStreet(String result) {
		return FieldsCheck.checkAddressStreet(result);
	}
	
	
	protected String checkFiscalCodeOrVatNumber(String codfisc, String piva) {
		return FieldsCheck.checkFiscalCodeOrVatNumber(codfisc, piva);
	}
	
	protected String checkDescription(String result) {
		return FieldsCheck.checkDescription(result);
	}
	
	String checkPEC(String result) {
		return FieldsCheck.checkPEC(result);
	}
	
	String checkGYBCode(String result) {
		return FieldsCheck.checkGYBCode(result);
	}
	
	String checkCodiceDestinatarioPEC(String destinationCode, String PEC) {
		return FieldsCheck.checkCodiceDestinatarioPEC(destinationCode, PEC);
	}
	
	/**
	 * True for any destination code exactly 6 characters long, whatever its content.
	 * checkIfReloadCustomerData skips the remote lookup for these customers.
	 */
	boolean isCustomerPA(String destinationCode) {
		if (destinationCode == null || destinationCode.length() != 6)
			return false;
		return true;
	}
	
	/**
	 * Starts an automatic lookup only when all of these hold: home delivery is on, an invoice is
	 * selected, and the destination code is neither 6 characters long nor the foreign default.
	 * There must also be a valid fiscal code or VAT number, a non-empty token, and electronic
	 * invoicing enabled. Finally, the preferences must not be suspended and automatic requests
	 * must not be turned off.
	 */
	void checkIfReloadCustomerData() {
		if (deliveryTypeSwitch.isChecked() == false)
			return;
		
		String destinationCode = customerCodiceDestinazioneET.getText().toString();
		if (isCustomerPA(destinationCode))
			return;
		
		int selectedDocType = getSelectedDocumentType();
		ElectronicInvoicePreferences preferences = ElectronicInvoicePreferences.newInstance();
		String GYBAT = preferences.getAccessToken();
		if (!preferences.isSuspended() && selectedDocType == PaymentDocCore.DOC_FATTURA && customerGYBSearchable() &&
				GYBAT != null && GYBAT.length() > 0 &&
				PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0 &&
				preferences.getAutomaticRegistryRequestOff() != 1 && !isCustomerEstero()) {
			String codFisc = customerCodiceFiscaleET.getText().toString();
			String pIva = customerPartitaIVAET.getText().toString();
			String gybCode = customerGYBCodeET.getText().toString();
			String customerCountry = customerAddressCountryET.getText().toString();
			// After an earlier remote lookup, its country and identifiers replace the field text.
			// The GYB code (type 3) is tried first, then the VAT number (2), then the fiscal code
			// (1). For example, with VAT and fiscal code filled but no GYB code, the VAT number is
			// sent as type 2.
			if (customer != null)
				customerCountry = customer.getAddressCountry();
			if (gybCode.length() > 0) {
				loadCustomerData(customer != null ? customer.getGybCode() : gybCode, 3, customerCountry);
			}
			else if (pIva.length() > 0) {
				loadCustomerData(customer != null ? customer.getPIva() : pIva, 2, customerCountry);
			}
			else if (codFisc.length() > 0) {
				loadCustomerData(customer != null ? customer.getCodFisc() : codFisc, 1, customerCountry);
			}
		}
	}
	
	/**
	 * Looks up a customer with type -1 and no nationality; the RBS buttons use it. Both overloads
	 * start at try 1.
	 */
	void loadCustomerData(String id) {
		ApiEndpointProxyService commonApi = CommonApiComm.getInstance().getServiceProxy();
		getCustomerInfo(commonApi, id, -1, null, 1);
	}
	
	void loadCustomerData(String id, int GYBCustomerType, String nationality) {
		ApiEndpointProxyService commonApi = CommonApiComm.getInstance().getServiceProxy();
		getCustomerInfo(commonApi, id, GYBCustomerType, nationality, 1);
	}
	
	/**
	 * True only when the destination code equals the FOREIGN type's default destination code,
	 * ignoring case.
	 */
	boolean isCustomerEstero() {
		if (this.customerCodiceDestinazioneET.getText() == null ||
				this.customerCodiceDestinazioneET.getText().toString() == null ||
				!this.customerCodiceDestinazioneET.getText().toString().equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode()))
			return false;
		return true;
	}
	
	/**
	 * Asks for a code in a non-cancelable dialog; OK sends the typed text as a type-3 lookup. For
	 * RBS the logo is scaled to 32x32, which requires the drawable to be a BitmapDrawable.
	 */
	void enterCustomerCode() {
		final CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());
		switch (ElectronicInvoiceApiType.getCurrent()) {
		case GYB:
			customAlertDialog.setMessage(getActivity().getString(R.string.enter_gyb_code));
			customAlertDialog.setIcon(R.drawable.logo_gyb);
			break;
		case RBS:
			customAlertDialog.setMessage(getActivity().getString(R.string.enter_rbs_code_for_registry_search));
			Drawable dr = AppCompatResources.getDrawable(getActivity(), R.drawable.logo_rch);
			BitmapDrawable scaledRchLogo = new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(((BitmapDrawable)dr).getBitmap(), 32, 32, true));
			customAlertDialog.setIconWithoutFilter(scaledRchLogo);
			break;
		default:
			break;
		}
		customAlertDialog.setText("");
		customAlertDialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
				ApiEndpointProxyService commonApi = CommonApiComm.getInstance().getServiceProxy();
				getCustomerInfo(commonApi, customAlertDialog.getText(), 3, null, 1);
			}
		});
		customAlertDialog.setCancelable(false);
	}
	
	/**
	 * Takes only the first response and handles it on the main thread. Success fills the fields
	 * and the booking. A 401 or 403 on the first try gets a new token and retries once as try 2.
	 * Any other failure, or an error, dismisses the progress dialog and shows an alert. The
	 * progress dialog is created after subscribing, and only if none is showing, so a retry reuses
	 * the one already open.
	 */
	void getCustomerInfo(final ApiEndpointProxyService commonApi, final String id, final int GYBCustomerType, final String nationality, final int tryNo) {
		// Cleared before each request, so a failed lookup leaves no earlier customer behind for
		// saveCustomerHook or checkIfReloadCustomerData.
		customer = null;
		subscription = commonApi.getCustomer(id, GYBCustomerType, nationality)
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<? extends ApiCustomer>>() {
					@Override
					public void call(Response<? extends ApiCustomer> responseCustomer) {
						if (responseCustomer.isSuccessful() == true){
							progressDialog.dismiss();
							ApiCustomer apiCustomer = responseCustomer.body();
							// A missing body or an id of 0 is treated as not found, and customer
							// stays null.
							if (apiCustomer == null || apiCustomer.getId() == 0) {
								customer = null;
								alertWrongField(getString(R.string.gyb_ana_not_found));
								return;
							}
							customer = apiCustomer.toCustomer();
							
							String name = customer.getName();
							// For a private customer with a blank name, the shown name is the
							// family name, a space, then the trimmed first name. For example,
							// family "A" and first "B" give "A B".
							if (customer.getType() != null && customer.getType() == CustomerTypeEnum.PRIVATE.getId() &&
									(customer.getName() == null || customer.getName().trim().length() == 0)) {
								// se private, allora il nome sarà sempre vuoto e verrà sostituito
								// con cognome e nome presenti
								name = (customer.getFamilyName() != null ? customer.getFamilyName() : "") + " " + 
										(customer.getFirstName() != null ? customer.getFirstName() : "").trim();
							}
							customerSearch.setText(name);
							booking.customerName = name;
							
							customerCodiceFiscaleET.setText(customer.getCodFisc());
							booking.customerCodiceFiscale = customer.getCodFisc();
							customerPartitaIVAET.setText(customer.getPIva());
							booking.customerPartitaIVA = customer.getPIva();
							
							// PEC and destination code are filled only when they are empty, so
							// values already typed are kept. The other fields are overwritten, and
							// the phone is cleared.
							String customerPEC = customerPECET.getText().toString();
							if (customerPEC == null || customerPEC.length() == 0) {
								customerPECET.setText(customer.getPec());
								booking.customerPEC = customer.getPec();
							}
							customerGYBCodeET.setText(customer.getCode());
							booking.customerGYBCode = customer.getCode();
							
							String customerDestinationCode = customerCodiceDestinazioneET.getText().toString();
							if (customerDestinationCode == null || customerDestinationCode.length() == 0) {
								customerCodiceDestinazioneET.setText(customer.getDestinationCode());
								booking.customerCodiceDestinatario = customer.getDestinationCode();
							}
							
							customerAddressStreetET.setText(customer.getAddressStreet());
							booking.customerAdressStreet = customer.getAddressStreet();
							customerAddressCityET.setText(customer.getAddressCity());
							booking.customerAdressCity = customer.getAddressCity();
							customerAddressProvinceET.setText(customer.getAddressProv());
							booking.customerAdressProvince = customer.getAddressProv();
							customerAddressZIPET.setText(customer.getAddressZip());
							booking.customerAdressZIP = customer.getAddressZip();
							customerAddressCountryET.setText(customer.getAddressCountry());
							booking.customerAdressCountry = customer.getAddressCountry();
							
							customerPhoneET.setText(null);
							
							setFieldsBackground();
						}
						else if (tryNo == 1 && (responseCustomer.code() == 401 /* Authentication credentials were missing or incorrect*/ || 
								responseCustomer.code() == 403 /* invalid or expired token. */)) {
								// The new token request replaces subscription, so the progress
								// buttons can cancel it; on success it repeats the same request
								// with tryNo 2.
								subscription = CommonApiComm.getInstance().newToken(getActivity(), new CommonApiComm.IApiAuthListener() {
									@Override
									public void onOk() {
										getCustomerInfo(commonApi, id, GYBCustomerType, nationality, 2);
									}
	
									@Override
									public void onError(String error) {
										progressDialog.dismiss();
										Utils.genericAlert(getActivity(), error);
										if (customer != null)
											customer.setId(0L);
									}
								});
						} else {
								progressDialog.dismiss();
								Utils.genericAlert(getActivity(), responseCustomer.message());
								if (customer != null)
									customer.setId(0L);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						progressDialog.dismiss();
						Utils.genericAlert(getActivity(), getString(R.string.gyb_ana_not_found));
						if (customer != null)
							customer.setId(0L);
					}
				});
		// Both progress buttons unsubscribe from the current request. The negative one also calls
		// startSuspendTimeNow on the electronic-invoice preferences.
		if(progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new GYBProgressDialog(getActivity());
			progressDialog.setMessage("Richiesta dati per codice cliente " + id + " in corso");
			switch (ElectronicInvoiceApiType.getCurrent()) {
			case GYB:
				progressDialog.setTitle(progressDialog.getContext().getString(R.string.customer_info_retrieve_dialog_title_gyb));
				break;
			case RBS:
				progressDialog.setTitle(progressDialog.getContext().getString(R.string.customer_info_retrieve_dialog_title_rbs));
				break;
			default:
				break;
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					subscription.unsubscribe();
				}
			});
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					subscription.unsubscribe();
					ElectronicInvoicePreferences.newInstance().startSuspendTimeNow();
				}
			});
			progressDialog.show(getActivity());
		}
	}
	
	/**
	 * True when the fiscal code is non-empty and passes its check, or when the VAT number is
	 * non-empty and passes its check with country IT.
	 */
	boolean customerGYBSearchable() {
		if (FieldsCheck.checkFiscalCode(customerCodiceFiscaleET.getText().toString()) == null &&
				customerCodiceFiscaleET.getText().toString().length() > 0)
			return true;
		if (FieldsCheck.checkVatNumber(customerPartitaIVAET.getText().toString(), "IT") == null &&
				customerPartitaIVAET.getText().toString().length() > 0)
			return true;
		return false;
	}
	
	/**
	 * Fills the form and booking from the amm record, using its cf as both VAT number and fiscal
	 * code and setting the country to IT. The destination code comes from sfe at codAmm and then
	 * codUfficio. PEC, GYB code and phone are cleared, and the warnings are refreshed.
	 */
	@Override
	public void onIndicePADone(SFECF sfe, int codAmm, int codUfficio, AMM amm) {
		customerSearch.setText(amm.data.desAmm);
		booking.customerName = amm.data.desAmm;
		
		customerPartitaIVAET.setText(amm.data.cf);
		booking.customerPartitaIVA = amm.data.cf;
		customerCodiceFiscaleET.setText(amm.data.cf);
		booking.customerCodiceFiscale = amm.data.cf;
		
		customerPECET.setText(null);
		booking.customerPEC = null;
		
		customerGYBCodeET.setText(null);
		booking.customerGYBCode = null;
		
		customerCodiceDestinazioneET.setText(sfe.data.get(codAmm).oU.get(codUfficio).codUniOu);
		booking.customerCodiceDestinatario = sfe.data.get(codAmm).oU.get(codUfficio).codUniOu;
		
		customerAddressStreetET.setText(amm.data.indirizzo);
		booking.customerAdressStreet = amm.data.indirizzo;
		customerAddressCityET.setText(amm.data.comune);
		booking.customerAdressCity = amm.data.comune;
		customerAddressProvinceET.setText(amm.data.provincia);
		booking.customerAdressProvince = amm.data.provincia;
		customerAddressZIPET.setText(amm.data.cap);
		booking.customerAdressZIP = amm.data.cap;
		customerAddressCountryET.setText("IT");
		booking.customerAdressCountry = "IT";
		
		customerPhoneET.setText(null);
		
		setFieldsBackground();
	}
	
	/**
	 * Same fill as the overload above, except the destination code is read from sfe.data at
	 * codUfficio directly.
	 */
	@Override
	public void onIndicePADone(AMM amm, SFE sfe, int codUfficio) {
		customerSearch.setText(amm.data.desAmm);
		booking.customerName = amm.data.desAmm;
		
		customerPartitaIVAET.setText(amm.data.cf);
		booking.customerPartitaIVA = amm.data.cf;
		customerCodiceFiscaleET.setText(amm.data.cf);
		booking.customerCodiceFiscale = amm.data.cf;
		
		customerPECET.setText(null);
		booking.customerPEC = null;
		
		customerGYBCodeET.setText(null);
		booking.customerGYBCode = null;
		
		customerCodiceDestinazioneET.setText(sfe.data.get(codUfficio).codUniOu);
		booking.customerCodiceDestinatario = sfe.data.get(codUfficio).codUniOu;
		
		customerAddressStreetET.setText(amm.data.indirizzo);
		booking.customerAdressStreet = amm.data.indirizzo;
		customerAddressCityET.setText(amm.data.comune);
		booking.customerAdressCity = amm.data.comune;
		customerAddressProvinceET.setText(amm.data.provincia);
		booking.customerAdressProvince = amm.data.provincia;
		customerAddressZIPET.setText(amm.data.cap);
		booking.customerAdressZIP = amm.data.cap;
		customerAddressCountryET.setText("IT");
		booking.customerAdressCountry = "IT";
		
		customerPhoneET.setText(null);
		
		setFieldsBackground();
	}
	
	/**
	 * Same fill again, except the destination code is taken from the ou record.
	 */
	@Override
	public void onIndicePADone(OUCODUNI ou, AMM amm) {
		customerSearch.setText(amm.data.desAmm);
		booking.customerName = amm.data.desAmm;
		
		customerPartitaIVAET.setText(amm.data.cf);
		booking.customerPartitaIVA = amm.data.cf;
		customerCodiceFiscaleET.setText(amm.data.cf);
		booking.customerCodiceFiscale = amm.data.cf;
		
		customerPECET.setText(null);
		booking.customerPEC = null;
		
		customerGYBCodeET.setText(null);
		booking.customerGYBCode = null;
		
		customerCodiceDestinazioneET.setText(ou.data.codUniOu);
		booking.customerCodiceDestinatario = ou.data.codUniOu;
		
		customerAddressStreetET.setText(amm.data.indirizzo);
		booking.customerAdressStreet = amm.data.indirizzo;
		customerAddressCityET.setText(amm.data.comune);
		booking.customerAdressCity = amm.data.comune;
		customerAddressProvinceET.setText(amm.data.provincia);
		booking.customerAdressProvince = amm.data.provincia;
		customerAddressZIPET.setText(amm.data.cap);
		booking.customerAdressZIP = amm.data.cap;
		customerAddressCountryET.setText("IT");
		booking.customerAdressCountry = "IT";
		
		customerPhoneET.setText(null);
		
		setFieldsBackground();
	}
}
