/*
 * Extends the take-away booking dialog with electronic-invoice customer fields (destination code,
 * PEC, GYB code) and with remote customer lookup through the GYB or RBS API, picked by
 * ElectronicInvoiceApiType.getCurrent(). onCreateHook wires the lookup buttons, and
 * checkIfReloadCustomerData runs lookups on its own after a document-type change or a
 * saved-customer pick. getCustomerInfo is where every lookup converges: it fills both the edit
 * fields and the booking from the reply, retries once with a new token on 401/403, and shares one
 * progress dialog across attempts. The onIndicePADone callbacks fill the same fields from
 * public-administration index data, and the check and save hooks add the new fields to the
 * parent's validation and saved customer values.
 */
package com.ixvibex.pos.italy.take_away;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.content.res.AppCompatResources;

import com.ixvibex.pos.italy.GetYourBill.GYBProgressDialog;
import com.ixvibex.IPA.AMM.AMM;
import com.ixvibex.IPA.IPA;
import com.ixvibex.IPA.OUCODUNI.OUCODUNI;
import com.ixvibex.IPA.SFE.SFE;
import com.ixvibex.IPA.SFECF.SFECF;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.admin.customers.CustomerTypeEnum;
import com.ixvibex.electronic_invoice.commonapi.ApiCustomer;
import com.ixvibex.electronic_invoice.commonapi.ApiEndpointProxyService;
import com.ixvibex.electronic_invoice.commonapi.CommonApiComm;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoicePreferences;
import com.ixvibex.pos.italy.electronic_invoice.FieldsCheck;
import com.ixvibex.pos.italy.utils.preferences.PosPreferences_C;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.take_away.TABooking;
import com.ixvibex.pos.take_away.TADialog;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Customer;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class TADialog_C extends TADialog implements IPA.IPAListener {

	/**
	 * Created by getCustomerInfo only when none is showing, so a token-renewal retry reuses the
	 * dialog already open; every result path dismisses it.
	 */
	GYBProgressDialog progressDialog;
	/**
	 * Holds the most recent lookup or token request, so the progress dialog buttons cancel
	 * whichever is current.
	 */
	Subscription subscription;
	/**
	 * Last customer fetched by getCustomerInfo, reset to null at the start of each lookup;
	 * saveCustomerHook stores its id when it is not null.
	 */
	Customer customer = null;


	public TADialog_C(Activity a, TADialogListener listener, TABooking booking, boolean refresh) {
		super(a, listener, booking, refresh);
	}

	/**
	 * The extra fields are found by id before the "_FAT" check, so the field references are set
	 * even when that vertical is off and the lookup views stay hidden.
	 */
	@Override
	protected void onCreateHook(View v) {
		setCheckOnChange(customerCodiceDestinazioneET = (EditText) v.findViewById(R.id.codiceDestinatario));
		customerPECET = (EditText) v.findViewById(R.id.pec);
		setCheckOnChange(customerCodiceDestinazioneET);
		setCheckOnChange(customerGYBCodeET = (EditText) v.findViewById(R.id.gybCode));
		if (VerticalsManager.getInstance().isActive("_FAT")) {
			/**
			 * Mostra le view in base all'API di fatturazione elettronica attiva (RBS oppure GYB).
			 */
			if(ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS){
				final Button ferButton = (Button) v.findViewById(R.id.rbs);
				ferButton.setVisibility(View.VISIBLE);

				ferButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						enterCustomerCode();
					}
				});

				ImageButton ferCodFiscBtn = (ImageButton) v.findViewById(R.id.rbs_cod_fisc_btn);
				ImageButton ferPartitaIvaBtn = (ImageButton) v.findViewById(R.id.rbs_partita_iva_btn);

				ferCodFiscBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCustomerData(customerCodiceFiscaleET.getText().toString());
					}
				});

				ferPartitaIvaBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadCustomerData(customerPartitaIVAET.getText().toString());
					}
				});

				ferPartitaIvaBtn.setVisibility(View.VISIBLE);
				ferCodFiscBtn.setVisibility(View.VISIBLE);

				v.findViewById(R.id.codiceDestinatarioLayout).setVisibility(View.VISIBLE);
				v.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
			}else if(ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB){
				// For GYB, the lookup buttons appear only with a non-empty stored access token and
				// a non-zero electronic-invoice enable flag, but the three field layouts below are
				// shown either way.
				String accessToken = PosPreferences.Pref.getString(PosPreferences_C.PREFERENCE_GROUP_GET_YOUR_BILL,
						PosPreferences_C.PREFERENCE_GET_YOUR_BILL_ACCESS_TOKEN);
				if (accessToken != null && accessToken.length() > 0
						&& PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {

					final Button gybButton = (Button) v.findViewById(R.id.gyb);
					gybButton.setVisibility(View.VISIBLE);
					gybButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							enterCustomerCode();
						}
					});
					ImageButton gybCodFiscBtn = (ImageButton) v.findViewById(R.id.gyb_cod_fisc_btn);
					ImageButton gybPartitaIvaBtn = (ImageButton) v.findViewById(R.id.gyb_partita_iva_btn);
					ImageButton gybIdBtn = (ImageButton) v.findViewById(R.id.gyb_gyb_id_btn);

					gybCodFiscBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCustomerData(customerCodiceFiscaleET.getText().toString());
						}
					});

					gybPartitaIvaBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCustomerData(customerPartitaIVAET.getText().toString());
						}
					});

					gybIdBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadCustomerData(customerGYBCodeET.getText().toString());
						}
					});

					gybCodFiscBtn.setVisibility(View.VISIBLE);
					gybPartitaIvaBtn.setVisibility(View.VISIBLE);
					gybIdBtn.setVisibility(View.VISIBLE);
				}

				v.findViewById(R.id.codiceDestinatarioLayout).setVisibility(View.VISIBLE);
				v.findViewById(R.id.pecLayout).setVisibility(View.VISIBLE);
				v.findViewById(R.id.gybCodeLayout).setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * A lookup runs only for DOC_FATTURA, so changing the document type re-checks whether customer
	 * data should be loaded now.
	 */
	@Override
	protected void onSelectDocumentTypeHook(int docType) {
		checkIfReloadCustomerData();
	}

	/**
	 * Treats any destination code of exactly six characters as public administration, e.g.
	 * "ABC123" gives true while a seven-character code or null gives false.
	 */
	boolean isCustomerPA(String codDest){
		return ((codDest != null)&&(codDest.length()==6));
	}

	/**
	 * Runs a lookup on its own only when the delivery switch is on, the destination code is not
	 * six characters, electronic invoicing is neither suspended nor disabled, a token exists, the
	 * document is DOC_FATTURA, the automatic-registry flag is not 1, the customer is not foreign,
	 * and a valid fiscal code or VAT number is present.
	 */
	void checkIfReloadCustomerData(){
		// if not delivery - no autocomple of data - return
		if(!deliveryTypeSwitch.isChecked())
			return;
		// for PA no customer data change
		if(isCustomerPA(customerCodiceDestinazioneET.getText().toString()))
			return;

		String loadedCustomerData;
		int docType = getSelectedDocumentType();

		// load customer infos
		ElectronicInvoicePreferences prefs = ElectronicInvoicePreferences.newInstance();
		String accessToken = prefs.getAccessToken();
		if(!prefs.isSuspended()
				&& (docType == PaymentDocCore.DOC_FATTURA)
				&& customerGYBSearchable()
				&& (accessToken != null) && (accessToken.length() > 0)

				&& PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
			if(prefs.getAutomaticRegistryRequestOff() != 1) {
                // Key choice traced: fiscal code "F", VAT "V", GYB code "" gives "V"; with GYB
                // code "G" it gives "G"; with only "F" it gives "F"; all empty loads nothing.
                if (!isCustomerEstero()) {
                    // priorita': codice GYB, poi partita IVA, poi codice fiscale
                    loadedCustomerData = customerCodiceFiscaleET.getText().toString();
                    String partitaIVA = customerPartitaIVAET.getText().toString();
                    String gybCode = customerGYBCodeET.getText().toString();
                    if (gybCode.length() != 0)
                        partitaIVA = gybCode;
                    if (partitaIVA.length() != 0)
                        loadedCustomerData = partitaIVA;
                    if (loadedCustomerData.length() > 0)
                        loadCustomerData(loadedCustomerData);
                }
            }
		}
	}

	/**
	 * Always starts as attempt 1, so a 401 or 403 reply may still trigger one token renewal.
	 */
	void loadCustomerData(String code){
		getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), code, 1);

	}

	/**
	 * True when the destination code equals the FOREIGN type's default code, ignoring case; a
	 * foreign customer is never looked up automatically.
	 */
	boolean isCustomerEstero(){
		return (customerCodiceDestinazioneET.getText() != null)
                && (customerCodiceDestinazioneET.getText().toString() != null)
                && customerCodiceDestinazioneET.getText().toString()
                .equalsIgnoreCase(CustomerTypeEnum.FOREIGN.getDefaultDestinationCode());
	}

    /**
     * Adds the three electronic-invoice columns to the parent's search columns; searchClickHook
     * reads exactly these columns from the cursor, so the two lists must stay in step.
     */
    @Override
	protected String[] getSearchFields() {
		String[] customerFields = super.getSearchFields();
        String[] fattFields = { "customer_destination_code",
                "customer_pec",
                "customer_gyb_code" };
		ArrayList<String> list = new ArrayList<String>(Arrays.asList(customerFields));
		list.addAll(Arrays.asList(fattFields));
		return list.toArray(new String[0]);
	}

	@Override
	protected void searchClickHook(Cursor c) {
		customerCodiceDestinazioneET.setText(c.getString(c.getColumnIndex("customer_destination_code")));
		customerPECET.setText(c.getString(c.getColumnIndex("customer_pec")));
		customerGYBCodeET.setText(c.getString(c.getColumnIndex("customer_gyb_code")));
		checkIfReloadCustomerData();
	}


	/**
	 * Asks for a code by hand, with a message and icon chosen by the active API; for any other API
	 * type neither is set. OK sends the typed text to getCustomerInfo as attempt 1.
	 */
	void enterCustomerCode(){
		final CustomAlertDialog customAlertDialog = new CustomAlertDialog(getActivity());

		switch(ElectronicInvoiceApiType.getCurrent()){
			case GYB:{
				customAlertDialog.setMessage(getActivity().getString(R.string.enter_gyb_code));
				customAlertDialog.setIcon(R.drawable.logo_gyb);
				break;
			}
			case RBS:{
				customAlertDialog.setMessage(getActivity().getString(R.string.enter_rbs_code_for_registry_search));
				// The cast requires logo_rch to resolve to a BitmapDrawable; the bitmap is scaled
				// to 32x32 pixels before it is used as the icon.
				Drawable logo_rch = AppCompatResources.getDrawable(getActivity(), R.drawable.logo_rch);
				Bitmap bitmap_rch = ((BitmapDrawable) logo_rch).getBitmap();
				customAlertDialog.setIconWithoutFilter(new BitmapDrawable(getActivity().getResources(), Bitmap.createScaledBitmap(bitmap_rch, 32, 32, true)));
				break;
			}
		}


		customAlertDialog.setText("");
		customAlertDialog.setPositiveButton("OK", new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
				getCustomerInfo(CommonApiComm.getInstance().getServiceProxy(), customAlertDialog.getText(), 1);
			}
		});
		customAlertDialog.setCancelable(false);
	}
	/**
	 * Requests the customer by code and handles the first reply on the main thread. The progress
	 * dialog is set up after subscribing, so it must exist before any reply arrives; attempt tells
	 * a first try (1) from the retry (2) after token renewal.
	 */
	void getCustomerInfo(final ApiEndpointProxyService apiService, final String code, final int attempt){

		customer = null;
		subscription = apiService.getCustomer(code, -1, null)
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<? extends ApiCustomer>>() {
					@Override
					public void call(Response<? extends ApiCustomer> response) {
						if (response.isSuccessful()) {
							progressDialog.dismiss();
							ApiCustomer apiCustomer = response.body();
							// An empty body or an id of 0 both count as "not found".
							if (apiCustomer == null || apiCustomer.getId() == 0) {
								customer = null;
								alertWrongField(getString(R.string.gyb_ana_not_found));
							} else {
								customer = apiCustomer.toCustomer();

                                // A private customer with a blank name gets "family first", e.g.
                                // family "A" and first " B " give "A B"; only the first name is
                                // trimmed, and a null family name gives " B".
                                String customerName = customer.getName();
                                if(customer.getType() != null
                                        && customer.getType() == CustomerTypeEnum.PRIVATE.getId()
                                        && (customer.getName() == null || customer.getName().trim().length() == 0)){
                                    StringBuilder customerStringBuilder = new StringBuilder();
                                    customerStringBuilder.append(customer.getFamilyName() != null ? customer.getFamilyName() : "");
                                    customerStringBuilder.append(" ");
                                    customerStringBuilder.append((customer.getFirstName() != null ? customer.getFirstName() : "").trim());
                                    customerName = customerStringBuilder.toString();
                                }

								customerSearch.setText(customerName);
								booking.customerName = customerName;

								customerCodiceFiscaleET.setText(customer.getCodFisc());
								booking.customerCodiceFiscale = customer.getCodFisc();

								customerPartitaIVAET.setText(customer.getPIva());
								booking.customerPartitaIVA = customer.getPIva();

								// PEC and destination code are filled only when empty, so values
								// the user typed win over the registry's; every other field is
								// overwritten.
								String lastPEC = customerPECET.getText().toString();
								if(lastPEC == null || lastPEC.length() == 0) {
									customerPECET.setText(customer.getPec());
									booking.customerPEC = customer.getPec();
								}

								customerGYBCodeET.setText(customer.getCode());
								booking.customerGYBCode = customer.getCode();

								String lastDestinationCode = customerCodiceDestinazioneET.getText().toString();
								if(lastDestinationCode == null || lastDestinationCode.length() == 0) {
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

								// Recolours the fields after the bulk update, since the loaded
								// values may pass or fail the checks.
								setFieldsBackground();
							}
						} else {
							// token non valido: lo rinnova e riprova una sola volta
							if ((attempt == 1) && ((response.code() == 401) || (response.code() == 403))) {
								// Renewing the token then calling again with attempt 2 allows one
								// retry; a second 401 or 403 falls into the plain error branch.
								subscription = CommonApiComm.getInstance().newToken(getActivity(), new CommonApiComm.IApiAuthListener() {
									@Override
									public void onOk() {
										getCustomerInfo(apiService, code, 2);
									}

									@Override
									public void onError(String errorMessage) {
										progressDialog.dismiss();
										Utils.genericAlert(getActivity(), errorMessage);
										// customer was reset at the start of the lookup, so this
										// id reset affects only a customer that is still held
										// here.
										if (customer != null)
											customer.setId(0L);
									}
								});
							} else {
								progressDialog.dismiss();
								Utils.genericAlert(getActivity(), response.message());
								if (customer != null)
									customer.setId(0L);
							}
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

		if ((progressDialog == null) || !progressDialog.isShowing()) {
			progressDialog = new GYBProgressDialog(getActivity());
			// The message is built in Italian and includes the requested code, e.g. code "123"
			// gives "...codice cliente 123 in corso".
			progressDialog.setMessage("Richiesta dati per codice cliente " + code + " in corso");
			switch (ElectronicInvoiceApiType.getCurrent()) {
				case RBS: {
					progressDialog.setTitle(progressDialog.getContext().getString(R.string.customer_info_retrieve_dialog_title_rbs));
					break;
				}
				case GYB: {
					progressDialog.setTitle(progressDialog.getContext().getString(R.string.customer_info_retrieve_dialog_title_gyb));
					break;
				}
			}
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					subscription.unsubscribe();
				}
			});
			// Besides cancelling the request, this button starts the electronic-invoice suspend
			// time in the preferences.
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getResources().getString(R.string.wait), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					subscription.unsubscribe();
					ElectronicInvoicePreferences.newInstance().startSuspendTimeNow();
				}
			});
			progressDialog.show(getActivity());
		}
	}

	/**
	 * Lookups are allowed only with a non-empty fiscal code that passes the check (null means no
	 * error), or a non-empty VAT number that passes the Italian ("IT") check.
	 */
	boolean customerGYBSearchable(){
		if ((FieldsCheck.checkFiscalCode(customerCodiceFiscaleET.getText().toString()) == null)
				&& (customerCodiceFiscaleET.getText().toString().length() > 0))
			return true;
		if ((FieldsCheck.checkVatNumber(customerPartitaIVAET.getText().toString(), "IT") == null)
				&& (customerPartitaIVAET.getText().toString().length() > 0))
			return true;
		return false;
	}


	/**
	 * Shows any validation messages and reports availability only when the list is empty.
	 */
	@Override
	protected boolean customerDataAvailable() {
		ArrayList<String> errorMessages = checkFormValues();
		showWarningDialog(errorMessages);
		return (errorMessages.size() == 0);
	}

	/**
	 * Adds the extra columns to the parent's saved values; customer_gyb_id is written only after a
	 * lookup has set customer.
	 */
	@Override
	protected void saveCustomerHook(ContentValues valCustomer) {
		valCustomer.put("customer_destination_code", customerCodiceDestinazioneET.getText().toString());
		valCustomer.put("customer_pec", customerPECET.getText().toString());
		valCustomer.put("customer_gyb_code", customerGYBCodeET.getText().toString());
		if(customer != null) {
			valCustomer.put("customer_gyb_id", customer.getId());
		}
	}

	/**
	 * Each setWarning gets whether its check returned null (no error); when the
	 * destination-code/PEC pair check reports a problem, both fields are forced to false after
	 * their own checks.
	 */
	@Override
	public void setFieldsBackground() {
		super.setFieldsBackground();
		String codiceDestinatarioString = customerCodiceDestinazioneET.getText().toString();
		setWarning(customerCodiceDestinazioneET, (checkDestination(codiceDestinatarioString) == null));
		String pecString = customerPECET.getText().toString();
		setWarning(customerPECET, (checkPEC(pecString) == null));
		setWarning(customerGYBCodeET, (checkGYBCode(customerGYBCodeET.getText().toString()) == null));
		if(checkCodiceDestinatarioPEC(codiceDestinatarioString, pecString) != null) {
			setWarning(customerPECET, false);
			setWarning(customerCodiceDestinazioneET, false);
		}
	}

	String checkDestination(String destCode) {
		return FieldsCheck.checkDestination(destCode);
	}

	@Override
	protected String checkCountry(String country) {
		return FieldsCheck.checkCountry(country);
	}

	@Override
	protected String checkProvincia(String country, String prov) {
		return FieldsCheck.checkProvincia(country, prov);
	}

	@Override
	protected String checkCAP(String country, String cap) {
		return FieldsCheck.checkCAP(country, cap);
	}

    @Override
    protected String checkVatNumber(String vatNumber, String country) {
        return FieldsCheck.checkVatNumber(vatNumber,
                country);
    }

    @Override
    protected String checkFiscalCode(String customerCodiceFiscaleString) {
        return FieldsCheck.checkFiscalCode(customerCodiceFiscaleString);
    }

    @Override
    protected String checkAddressCity(String city) {
        return FieldsCheck.checkAddressCity(city);
    }

    @Override
    protected String checkAddressStreet(String street) {
        return FieldsCheck.checkAddressStreet(street);
    }

    @Override
    protected String checkFiscalCodeOrVatNumber(String fiscalCode, String vatNumber) {
        return FieldsCheck.checkFiscalCodeOrVatNumber(fiscalCode,
                vatNumber);
    }

    @Override
    protected String checkDescription(String description) {
        return FieldsCheck.checkDescription(description);
    }

    String checkPEC(String code){
		return FieldsCheck.checkPEC(code);
	}

	String checkGYBCode(String code){
		return FieldsCheck.checkGYBCode(code);
	}

	String checkCodiceDestinatarioPEC(String codiceDest, String PEC) {
        return FieldsCheck.checkCodiceDestinatarioPEC(codiceDest,
                PEC);
    }

	/**
	 * Each check returns an error message or null, and each non-null message is appended to the
	 * parent's list.
	 */
	@Override
	protected ArrayList<String> checkFormValues() {
		ArrayList<String> errorMessages = super.checkFormValues();

		String destCode = customerCodiceDestinazioneET.getText().toString();
		if (checkDestination(destCode) != null)
			errorMessages.add(checkDestination(destCode));

		String pec = customerPECET.getText().toString();
		if (checkPEC(pec) != null)
			errorMessages.add(checkPEC(pec));

		String gybCode = customerGYBCodeET.getText().toString();
		if (checkGYBCode(gybCode) != null)
			errorMessages.add(checkGYBCode(gybCode));

		// Filling both destination code and PEC is always an error, e.g. "ABC123" together with
		// any PEC adds codice_dest_entrambi.
		if(destCode != null && destCode.length() > 0 && pec != null && pec.length() > 0)
			errorMessages.add(getString(R.string.codice_dest_entrambi));

		return errorMessages;
	}

	/**
	 * Only payment types 1 and 2 need the customer fields to pass validation before continuing;
	 * any other type continues at once.
	 */
	@Override
	protected void onPositiveButtonPressedHook(AlertDialog dialog, int paymentType, String relatedOrder, String message) {
		if ((paymentType == 2) || (paymentType == 1)) {
			// verifica tutti i campi del cliente
			ArrayList<String> errorMessages = checkFormValues();
			showWarningDialog(errorMessages);
			if (errorMessages.size() == 0)
				onPositiveButtonPressedAfterHook(dialog, paymentType, relatedOrder, message);
		} else
			onPositiveButtonPressedAfterHook(dialog, paymentType, relatedOrder, message);
	}

	/**
	 * Fills the customer from a public-administration entry: cf goes into both VAT and fiscal
	 * code, PEC and GYB code are cleared, the destination code comes from unit oUidx of component
	 * compIdx, and the country is set to "IT".
	 */
	@Override
	public void onIndicePADone(SFECF sfecf, int compIdx, int oUidx, AMM amm) {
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
		customerCodiceDestinazioneET.setText(sfecf.data.get(compIdx).oU.get(oUidx).codUniOu);
		booking.customerCodiceDestinatario = sfecf.data.get(compIdx).oU.get(oUidx).codUniOu;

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

	@Override
	public void onIndicePADone(AMM amm, SFE sfe, int oUidx) {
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
		customerCodiceDestinazioneET.setText(sfe.data.get(oUidx).codUniOu);
		booking.customerCodiceDestinatario = sfe.data.get(oUidx).codUniOu;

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

	@Override
	public void onIndicePADone(OUCODUNI oUCODUNI, AMM amm) {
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
		customerCodiceDestinazioneET.setText(oUCODUNI.data.codUniOu);
		booking.customerCodiceDestinatario = oUCODUNI.data.codUniOu;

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
	 * Searches the customer table on the extended search columns, showing name, PEC and
	 * destination code for each match.
	 */
	@Override
	protected TextSearchAdapter buidSearchProductAdapter() {
		return new TextSearchAdapter(activity, null, getSearchFields(), "customer", "customer_name", null, null, new String[] { "customer_name", "customer_pec", "customer_destination_code" });
	}
}
