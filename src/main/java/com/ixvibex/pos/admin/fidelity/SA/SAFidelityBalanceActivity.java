/*
 * Runs the screen where an operator reads, issues, recharges, closes or wipes stored-value NFC
 * cards, with every card amount held in cents as a long and shown divided by 100. A button sets
 * `operation` and calls read(), closeCard() or resetCard(). The shared SANFCExtended reader then
 * answers through the listener built in onCreate (onCardRead, onCardWrite, onCardReset,
 * onCardUpdated, onError). Those callbacks update `card`, record the money against the shift
 * wallet or the cash drawer, and either build a printable slip or start a fiscal PaymentDoc. The
 * print callbacks (handlePrintResponse, handlePrintFResponse and their error forms) then run
 * `callbackInterface`, which shows a summary and clears the form. In the fiscal flow the receipt
 * is printed before the card is touched, so handlePrintFResponse starts the card read, and
 * `ricaricaDocumento` keeps what is needed to cancel a recharge receipt if the card step fails.
 */
package com.ixvibex.pos.admin.fidelity.SA;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.fidelity.FidelityHelper;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fidelity.FidelityChargeDocument;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.platform.custom.payments.CustomPayments;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.components.PosEditText;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Crypto;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlarix.ats.persistence.legacy.CustomerTools;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;

public class SAFidelityBalanceActivity extends Activity implements PrintListener, PrintFListener {
	
	/**
	 * Keys of the launching intent's extras: CARD carries a JSON SAFidelityCard, TENDER a JSON
	 * TenderItem, BILLLIST a JSON list of POSBillItem, and RESIDUE a float read with getFloat.
	 */
	public static final String CUSTOMER_ID = "customerId";
	public static final String CARD = "card";
	public static final String PROCEDURE = "procedure";
	public static final String TENDER = "tender";
	public static final String BILLLIST = "billList";
	public static final String RESIDUE = "residue";
	
	/**
	 * Values of the PROCEDURE extra. onCreate acts only on SA_PROCEDURE_WRITE, and copies that
	 * value into `operation`, where 1 means SA_OPERATION_CHARGE.
	 */
	public static final int SA_PROCEDURE_READ = 0;
	public static final int SA_PROCEDURE_WRITE = 1;
	public static final int SA_PROCEDURE_CLOSE = 2;
	
	private TextView customerInfo, cardIdTextView;
	private CustomerList customerList;
	Context ctx;
	private TextView scadenzaTextView, massimaleTextView, totalTextView, creditoTextView, cauzioneTextView, emissioneTextView;
	private PosEditText amountTextView;
	private AutoCompleteTextView searchForm;
	public SANFCExtended nfc;
	public int idCustomer = -1;
	public SAFidelityCard card;
	public Operator operator;
	protected Cursor customerSearchCursor;
	/**
	 * `operation` holds one of the SA_OPERATION_* values and is set back to 0 at the end of each
	 * NFC callback. `writing` is 1 while a new-card write is pending, so onCardRead does not start
	 * newCard a second time.
	 */
	private int operation = 0, writing = 0;
	public SimpleDateFormat dateFormatter;
	private SANFCExtended.NFCExtendedListener listener;
	private String listenerN;
	/**
	 * Key passed to every NFC read, write, update and reset call made here.
	 */
	private byte[] authKey;
	/**
	 * Card deposit in cents. It is also the smallest charge accepted, and it is written into block
	 * 9 of a new card.
	 */
	private long cauzione;
	/**
	 * Waiting dialog that cannot be cancelled. It is shown while an NFC or fiscal step is running
	 * and dismissed by the callbacks.
	 */
	public Dialog attesa;
	/**
	 * Records which fiscal flow was started last (open, charge or close), so the fiscal print
	 * callbacks know whether to read the card next or finish a closing.
	 */
	public int lastOperation;
	/**
	 * Recharge amount in cents, set by read() or onCardRead and used by onCardUpdated when it
	 * records the money.
	 */
	public long ricarica;
	private PrintListener printListener;
	public static final int RESULT_CUSTOM_PAYMENT = 1002;
	public TenderItem tender = null;
	/**
	 * Slip printed for the last non-fiscal operation, kept for the retry button in
	 * handlePrintErrorResponse.
	 */
	private PrintableDocument lastSlip = null;
	/**
	 * Summary-and-reset step built by each successful card callback and run once printing
	 * succeeds, is abandoned, or is skipped.
	 */
	private CallbackInterface callbackInterface = null;

	/**
	 * Identifiers of the last fiscal recharge receipt, or null. handlePrintFResponse clears it on
	 * every response and refills it after a recharge receipt.
	 */
	RicaricaDocumento ricaricaDocumento;

	/**
	 * Holds the receipt id, progressive number, closure number and time that
	 * printAnnulloDocumentoRicarica needs to cancel a recharge receipt.
	 */
	static class RicaricaDocumento{
		public long id; //scontrinoId
		public String progressivo; 
		public int chiusura; //numeroChiusura
		public Date timestamp;
	}

	/**
	 * Operation codes held in `operation` and `lastOperation`. They have the same values as the
	 * SA_PROCEDURE_* codes.
	 */
	public static final int SA_OPERATION_OPEN = 0;
	public static final int SA_OPERATION_CHARGE = 1;
	public static final int SA_OPERATION_CLOSE = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sa_fidelity_balance);
		FontUtils.setCustomFont(findViewById(R.id.sa_fidelity_root));
		// Kept as a field so printDocument can hand this activity to the print task as its
		// listener.
		printListener = this;

		customerInfo = ((TextView) findViewById(R.id.sa_fidelity_client_details));
		nfc = SANFCExtended.getInstance();
		setOperator(PosMainPage.getInstance().getOperator());
		ctx = this;
		customerList = new CustomerList(this);
		
		((ImageButton)findViewById(R.id.sa_fidelity_back)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Key fetched once here and reused for every card operation on this screen.
		authKey = SANFCExtended.getKey();
		// The cast applies to the preference value before the multiplication, so whole currency
		// units become cents: a stored 5.0 gives 500.
		cauzione = (long)PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_DEPOSIT)*100;

		searchForm = (AutoCompleteTextView) findViewById(R.id.sa_fidelity_customer_search);
		// Autocomplete over the customer table, matching on customer_name and returning _id. The
		// adapter's cursor is read back when an item is picked.
		final TextSearchAdapter searchProductAdapter = new TextSearchAdapter(this, null,
				new String[] { "_id", "customer_name" }, "customer", 
				"customer_name", null);
		searchForm.setAdapter(searchProductAdapter);
		searchForm.setTypeface(FontUtils.light);
		if(card != null && card.getIdCliente() != -1){
			searchForm.setText(card.getNome());
		}
		searchForm
		.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id) {
				// Picking a customer replaces `card` with a fresh SAFidelityCard for that id.
				// searchCustomer then copies the customer's name and address into it, ready for
				// newCard.
				customerSearchCursor = searchProductAdapter
						.returnCursor();
				customerSearchCursor.moveToPosition(position);
				idCustomer = customerSearchCursor.getInt(customerSearchCursor
						.getColumnIndex("_id"));
				card = new SAFidelityCard();
				card.setIdCliente(idCustomer);
				searchCustomer();
			}
		});

		Button readButton = (Button) findViewById(R.id.sa_fidelity_button_read);
		readButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Read works for every operator: in non-fiscal mode it shows the card data, and in
				// fiscal mode it starts the read directly.
				operation = SA_OPERATION_OPEN;
				read();
			}
		});

		Button newButton = (Button) findViewById(R.id.sa_fidelity_button_new);
		Button closeButton = (Button) findViewById(R.id.sa_fidelity_button_close);
		Button resetButton = (Button) findViewById(R.id.sa_fidelity_button_reset);
		Button clearButton = (Button) findViewById(R.id.sa_fidelity_button_clear);

		massimaleTextView = ((TextView) findViewById(R.id.sa_fidelity_max));
		amountTextView = ((PosEditText) findViewById(R.id.sa_fidelity_amount));
		totalTextView = ((TextView) findViewById(R.id.sa_fidelity_total));
		creditoTextView = ((TextView) findViewById(R.id.sa_fidelity_remaining_credit));
		cauzioneTextView = ((TextView) findViewById(R.id.sa_fidelity_deposit));
		cardIdTextView = ((TextView) findViewById(R.id.sa_fidelity_card_id));

		dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
		Calendar newCal = Calendar.getInstance();

		scadenzaTextView = (TextView) findViewById(R.id.sa_fidelity_expire_date);
		scadenzaTextView.setInputType(InputType.TYPE_NULL);

		emissioneTextView = (TextView) findViewById(R.id.sa_fidelity_start_date);
		emissioneTextView.setInputType(InputType.TYPE_NULL);

		// `admin` stays false unless the encrypted write-permission preference decrypts to
		// PosPreferences.ENABLE. Any of the crypto exceptions below is only logged and leaves it
		// false.
		boolean admin = false;
		try {
			admin = Crypto.decodeAsString(PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SA_FIDELITY_WRITE_PERMISSION)).equals(PosPreferences.ENABLE);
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
		// Issuing, closing, resetting, wiping and date editing are wired only for an admin build
		// with an operator whose SaFidelityManagement is 1, or for operator id 0. Otherwise those
		// buttons are hidden and the search and amount fields accept no typing.
		if (admin && (operator.getSaFidelityManagement() == 1
				|| operator.getId() == 0)) {
			newButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The charge button goes through read(). In non-fiscal mode the card's type
					// byte then decides between recharging an existing card and issuing a new one.
					operation = SA_OPERATION_CHARGE;
					read();
				}
			});

			closeButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					operation = SA_OPERATION_CLOSE;
					closeCard();
				}
			});

			resetButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resetFields();
				}
			});

			clearButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					resetCard();
				}
			});
			
			// Both pickers open on today's date and write dd/MM/yyyy. That is the pattern newCard
			// and read() parse back when they build the card.
			final DatePickerDialog scadenzaDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);
					scadenzaTextView.setText(dateFormatter.format(newDate.getTime()));
				}
			},newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH));

			scadenzaTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					scadenzaDialog.show();
				}
			});

			final DatePickerDialog emissioneDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					Calendar newDate = Calendar.getInstance();
					newDate.set(year, monthOfYear, dayOfMonth);
					emissioneTextView.setText(dateFormatter.format(newDate.getTime()));
				}
			},newCal.get(Calendar.YEAR), newCal.get(Calendar.MONTH), newCal.get(Calendar.DAY_OF_MONTH));

			emissioneTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					emissioneDialog.show();
				}
			});
			
		}
		else{
			// The reset button is not hidden here, but without the admin branch it has no click
			// handler.
			newButton.setVisibility(View.GONE);
			closeButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			searchForm.setInputType(InputType.TYPE_NULL);
			amountTextView.setInputType(InputType.TYPE_NULL);
		}

		// Wiping a card to zeros is offered only to operator id 0, even among admins.
		if (operator.getId() != 0)
			clearButton.setVisibility(View.GONE);

		// UI work inside these callbacks is posted with runOnUiThread, so the reader may call them
		// from any thread.
		listener = new SANFCExtended.NFCExtendedListener() {

			@Override
			public void onCardRead(final ArrayList<byte[]> code) {
				// The tag connection is released before the blocks are processed, so later writes
				// (updateBlock, newCard's writeCode) reconnect on their own.
				SANFCExtended.getInstance().disconnect();
				// A result with more than one block counts as a full read of an initialised card.
				// A one-block result is handled in the else branch as a blank or unreadable card.
				if(code.size() > 1){
					if (operation == SAFidelityBalanceActivity.SA_OPERATION_OPEN) {
						// Byte 0 of block 3 is the card type. Type 2 is the value newCard writes
						// there, and only that type is parsed into an SAFidelityCard.
						byte cardType = code.get(3)[0];
						if(cardType == 2) {
							card = new SAFidelityCard(code);
							idCustomer = card.getIdCliente();
						}
						// With another type byte, `card` keeps whatever the search or intent set,
						// so the error appears only when nothing was selected before.
						if(card == null){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Log.d("DEBUG","errore lettura tipo scheda");
									attesa.dismiss();
									Dialog log = new Dialog(ctx);
									log.requestWindowFeature(Window.FEATURE_NO_TITLE);
									log.setContentView(R.layout.sa_fidelity_dialog);
									log.findViewById(R.id.card_data).setVisibility(View.GONE);
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_read_error);
									log.show();
								}
							});
							return;
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								cardIdTextView.setText("" + card.getIdCard());
								customerInfo.setText(card.getNome() + " " + card.getIndirizzo());
								massimaleTextView.setText(String.format("%.2f", card.getMassimale()/100.));
								totalTextView.setText(String.format("%.2f", card.getTotale()/100.));
								findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.VISIBLE);
								findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.VISIBLE);
								// Remaining credit is limit minus spent minus deposit: 5000 - 1200
								// - 500 = 3300 cents, shown as 33.00.
								creditoTextView.setText(String.format("%.2f", (card.getMassimale() - card.getTotale() - card.getCauzione())/100.));
								cauzioneTextView.setText(String.format("%.2f", card.getCauzione()/100.));
								creditoTextView.setVisibility(View.VISIBLE);
								if(card.getScadenza() != null)
									scadenzaTextView.setText(dateFormatter.format(card.getScadenza()));
								if(card.getEmissione() != null)
									emissioneTextView.setText(dateFormatter.format(card.getEmissione()));
							}
						});
						attesa.dismiss();
					} else if (operation == SAFidelityBalanceActivity.SA_OPERATION_CHARGE) {
						// For a charge, an existing type-2 card is topped up in place. Any other
						// type is treated as a card to issue through newCard.
						byte cardType = code.get(3)[0];
						if(cardType == 2) {
							card = new SAFidelityCard(code);
							Log.d("DEBUG","(massimaleTextView.getValue()*100) " + (amountTextView.getValue()*100));
							// The entered amount must be non-zero and at least the deposit. With a
							// 500-cent deposit, 3.00 becomes 300 and is rejected with
							// missing_amount.
							if(amountTextView.getValue()*100 == 0 ||
									(amountTextView.getValue()*100 == 0) || 
									((long)(amountTextView.getValue()*100)<cauzione)){
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Dialog log = new Dialog(ctx);
										log.requestWindowFeature(Window.FEATURE_NO_TITLE);
										log.setContentView(R.layout.sa_fidelity_dialog);
										log.findViewById(R.id.card_data).setVisibility(View.GONE);
										((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.missing_amount);
										log.show();
										attesa.dismiss();
									}
								});
								return;
							}

							// The (long) cast truncates the cents; the new limit is the old limit
							// plus this amount, e.g. 5000 + 2000 = 7000, while the spent total
							// stays the same.
							double rawRecharge = amountTextView.getValue()*100;
							ricarica = (long) rawRecharge;
							Log.d("DEBUG","ricarica "+ricarica);
							if(ricarica>0) {
								card.setMassimale(card.getMassimale() + ricarica);
								Log.d("DEBUG","card.getMassimale() + ricarica) "+card.getMassimale());
								// Rebuilds the 16-byte balance block in the layout newCard uses
								// for block 8: the limit as a big-endian long in bytes 0-7, the
								// spent total in bytes 8-15.
								final byte[] blocco = new byte[16];
								byte[] massimale = ByteBuffer.allocate(8).putLong(card.getMassimale()).array();
								byte[] credito = ByteBuffer.allocate(8).putLong(card.getTotale()).array();
								System.arraycopy(massimale, 0, blocco, 0, 8);
								System.arraycopy(credito, 0, blocco, 8, 8);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The update runs 500 ms later on the UI thread's Handler.
										// It passes the old block 8 as read (index 8), so the call
										// is made only when at least nine blocks came back.
										// Success arrives in onCardUpdated.
										new Handler().postDelayed(new Runnable() {
											public void run() {
												if(code.size() >= 9)
													nfc.updateBlock(card.getIdCard(), 3, 2, code.get(8), blocco, authKey);
											}
										}, 500);
									}
								});
							}
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									newCard();
								}
							});
						}
					}
				}
				else{
					// A one-block read during a charge with no write pending is taken as a blank
					// card to issue. `writing` is set first so a repeated read of the same tag
					// does not start a second issue.
					if(operation == SAFidelityBalanceActivity.SA_OPERATION_CHARGE && writing == 0){
						writing = 1;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								newCard();
							}
						});
					}
					else{
						Log.d("DEBUG", "errore in lettura fidelity con credito, size del risultato: " + code.size());
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Dialog log = new Dialog(ctx);
								log.requestWindowFeature(Window.FEATURE_NO_TITLE);
								log.setContentView(R.layout.sa_fidelity_dialog);
								log.findViewById(R.id.card_data).setVisibility(View.GONE);
								TextView dialogError = (TextView)log.findViewById(R.id.sa_fidelity_dialog_message);
								// A single block of sixteen zero bytes means the card was never
								// written or was wiped by resetCard, so the more specific
								// card_not_initialised message is shown.
								String block_0 = SANFCExtended.bytesToHex(code.get(0), code.get(0).length, 0);
								if (code.size() == 1 && block_0.equals("00000000000000000000000000000000")) {
									dialogError.setText(R.string.card_not_initialised);
								} else {
									dialogError.setText(R.string.card_read_error);
								}
								log.show();
								attesa.dismiss();
								nfc.disconnect();
							}
						});
					}
				}
				// Cleared so the next tag read is not taken as part of this operation.
				operation = 0;
			}

			@Override
			public void onCardWrite(int id, boolean result) {
				writing = 0;
				nfc.disconnect();
				if(id != -1 && card.getIdCard() == id && result) {
					Log.d("DEBUG","scrittura ok");
					FidelityHelper.writeCard(SAFidelityBalanceActivity.this);

					// The money goes either to the current shift's wallet (type 3, when shifts are
					// on and the payment-destination preference is 1) or to the cash drawer. The
					// drawer is used only outside Germania/Austria, on non-fiscal builds, and when
					// the chosen tender adds to the drawer. For a new card the amount is the whole
					// limit.
					if(Shifts.isActivated()) { //check shift
						boolean appLevelPos = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1;
						if(appLevelPos) {
							Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
								@Override
								public void onShiftReturn(Shifts.Shift shift) {
									if(shift != null){
										Shifts.addWalletOperation(3, card.getMassimale()/100., System.currentTimeMillis(), shift.id, operator.getId(), new Shifts.IntegerCallbackInterface() {
											@Override
											public void onIntReturn(int id) {
												LogEntry entry = LogEntry.createEntry();
												entry.event = LogEntry.LogEvent.EVENT_WALLET;
												entry.operatorId = operator.getId();
												entry.description = ctx.getString(R.string.cash_cash) + " " + ctx.getString(R.string.operator) + " " + operator.getName() + " " + ctx.getString(R.string.value)+ " " +Utils.formatPrice(card.getMassimale()/100.);
												new POSLog(entry, 1);
											}
										});
									} else {
										// If no shift is open, the drawer rules below are used
										// instead of the wallet.
										if(!Customization.isGermaniaOrAustria()) {
											if (tender.somma_cassa && !Platform.isFiscalVersion()) {
												CashDrawer cd = new CashDrawer(ctx, operator.getId());
												cd.incassa(card.getMassimale() / 100.);
											}
										}
									}
								}
							});
						} else {
							if(!Customization.isGermaniaOrAustria()) {
								if (tender.somma_cassa && !Platform.isFiscalVersion()) {
									CashDrawer cd = new CashDrawer(ctx, operator.getId());
									cd.incassa(card.getMassimale() / 100.);
								}
							}
						}
					} else {
						if(!Customization.isGermaniaOrAustria()) {
							if (tender.somma_cassa && !Platform.isFiscalVersion()) {
								CashDrawer cd = new CashDrawer(ctx, operator.getId());
								cd.incassa(card.getMassimale()/100.);
							}
						}
					}
					final POSBillItemList posBillItemList;
					PrintableDocument doc = null;
					// In Germania/Austria the issue is recorded as a fiscal PaymentDoc with
					// operation 0 and saved as a FidelityChargeDocument. Elsewhere a plain slip is
					// built and printed.
					if(Customization.isGermaniaOrAustria()) {
						double amount = card.getMassimale()/100.;
						posBillItemList = FidelityHelper.writePosBillList(SAFidelityBalanceActivity.this, amount);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lastOperation = SA_OPERATION_OPEN;
								PaymentDoc paymentDoc = PaymentDoc.createInstance();
								paymentDoc.setContext(ctx);
								paymentDoc.setPosBillItemList(posBillItemList);
								paymentDoc.setOperator(operator);
								paymentDoc.setSaFidelyCard(card);
								paymentDoc.setSaOperation(0);
								paymentDoc.setListener(SAFidelityBalanceActivity.this);
								paymentDoc.handleScontrinoSAFidelity();
							}
						});
						new FidelityChargeDocument(operator, posBillItemList).saveDocument();
					}
					else{
						doc = new PrintableDocument();

						if(!FiscalPrinterOptions.documentsOnPrintf()) {
							ArrayList<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
							for (int i = 0; i < intestazione.size(); i++) {
								if (intestazione.get(i).length() > 0) {
									if (i == 0)
										doc.addLine(intestazione.get(i), new int[]{4, 10});
									else
										doc.addLine(intestazione.get(i), new int[]{10, 0});
								}
							}
						}

						doc.addBlankLines(1);
						doc.addLine(ctx.getString(R.string.card_new).toUpperCase(), new int[]{4, 10});
						doc.addBlankLines(1);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.code).toUpperCase(), ""+card.getIdCard()));
						doc.addBlankLines(2);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.first_name), card.getNome()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.address), card.getIndirizzo()));
						doc.addBlankLines(1);
						// newCard always sets the issue date before writing, so formatting it here
						// does not meet null.
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_start_date_str), dateFormatter.format(card.getEmissione())));
						if((card.getScadenza() != null))
							doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_expire_date_str), dateFormatter.format(card.getScadenza())));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_max_str), String.format("%.2f", card.getMassimale()/100.)));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_deposit_str), String.format("%.2f", card.getCauzione()/100.)));
						doc.addBlankLines(2);
					}

					// lastSlip is kept so that handlePrintErrorResponse can reprint the same slip on
					// retry.
					lastSlip = doc;
					
					// Runs on the UI thread. In Germania/Austria the summary shows at once,
					// because the fiscal document is handled by PaymentDoc. Otherwise it shows
					// from handlePrintResponse, or from the close button of the print-error
					// dialog.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							attesa.dismiss();
							callbackInterface = new CallbackInterface() {
								@Override
								public void onReturn() {
									Dialog log = new Dialog(ctx);
									log.requestWindowFeature(Window.FEATURE_NO_TITLE);
									log.setContentView(R.layout.sa_fidelity_dialog);
									log.findViewById(R.id.card_data).setVisibility(View.VISIBLE);

									TextView customer = ((TextView)log.findViewById(R.id.sa_fidelity_dialog_customer));
									String address = card.getIndirizzo();
									// The address may be null for a card issued from a typed name,
									// so it is appended only when present.
									if(address != null)
										customer.setText(card.getNome() + " " + address);
									else
										customer.setText(card.getNome());

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_max)).setText(String.format("%.2f", card.getMassimale()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_total)).setText(String.format("%.2f", card.getTotale()/100.));
									log.findViewById(R.id.sa_fidelity_dialog_remaining_credit).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_end_date).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_remaining_credit_title).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_end_date_title).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_returned_title).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_returned).setVisibility(View.GONE);

									TextView start = ((TextView)log.findViewById(R.id.sa_fidelity_dialog_start_date));
									start.setText(dateFormatter.format(card.getEmissione()));

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_cauzione)).setText(String.format("%.2f", card.getCauzione()/100.));
									log.show();

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_write_ok);

									// After a successful issue the whole form is cleared and the
									// issue date goes back to today, ready for the next card.
									searchForm.setText("");
									idCustomer = -1;
									card = null;
									customerInfo.setText("");
									cardIdTextView.setText("");
									massimaleTextView.setText("0,00");
									amountTextView.setText("0,00");
									totalTextView.setText("0,00");
									creditoTextView.setText("0,00");
									cauzioneTextView.setText("0,00");
									findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.GONE);
									findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.GONE);
									scadenzaTextView.setText("");
									emissioneTextView.setText(dateFormatter.format(new Date()));
								}
							};


							if(Customization.isGermaniaOrAustria()) {
								if (callbackInterface != null)
									callbackInterface.onReturn();
							}
							else{
								printDocument(lastSlip);
							}
						}
					});
				}
				else {
					// A successful write with id -1 or a different id comes from resetCard's wipe,
					// so only a cleared message is shown.
					if(result){
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								attesa.dismiss();
								Dialog log = new Dialog(ctx);
								log.requestWindowFeature(Window.FEATURE_NO_TITLE);
								log.setContentView(R.layout.sa_fidelity_dialog);
								log.findViewById(R.id.card_data).setVisibility(View.GONE);
								((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_cleared);
								log.show();
							}
						});
					}
					else{
						if(!result){
							Log.d("DEBUG", "errore scrittura tessera");
							// A failed write marks the database record that newCard created,
							// through SAFidelityCard.closeCard with that id and 0.
							SAFidelityCard.closeCard(id, 0);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									attesa.dismiss();
									Dialog log = new Dialog(ctx);
									log.requestWindowFeature(Window.FEATURE_NO_TITLE);
									log.setContentView(R.layout.sa_fidelity_dialog);
									log.findViewById(R.id.card_data).setVisibility(View.GONE);
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_read_error);
									log.show();
								}
							});
						}
					}
				}
				operation = 0;
			}

			@Override
			public void onCardReset(ArrayList<byte[]> code) {
				if(code.size() > 1){
					if (!FidelityHelper.resetCard(SAFidelityBalanceActivity.this, code))
						return;

					// Credit left on the card, excluding the deposit: (5000 - 1200 - 500) / 100 =
					// 33.00. The refund recorded below, -(limit - spent), also returns the
					// deposit: -38.00.
					final double cashReturn = (card.getMassimale() - card.getTotale() - card.getCauzione()) / 100.;

					if(Shifts.isActivated()) { //check shift
						boolean appLevelPos = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1;
						if(appLevelPos) {
							Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
								@Override
								public void onShiftReturn(Shifts.Shift shift) {
									if(shift != null){
										// A closing is booked as a negative wallet movement of
										// limit minus spent, deposit included.
										Shifts.addWalletOperation(3, -(card.getMassimale() - card.getTotale()) / 100., System.currentTimeMillis(), shift.id, operator.getId(), new Shifts.IntegerCallbackInterface() {
											@Override
											public void onIntReturn(int id) {
												LogEntry entry = LogEntry.createEntry();
												entry.event = LogEntry.LogEvent.EVENT_WALLET;
												entry.operatorId = operator.getId();
												entry.description = ctx.getString(R.string.cash_cash) + " " + ctx.getString(R.string.operator) + " " + operator.getName() + " " + ctx.getString(R.string.value)+ " " +Utils.formatPrice(-(card.getMassimale() - card.getTotale()) / 100.);
												new POSLog(entry, 1);
											}
										});
									} else {
										if(!Customization.isGermaniaOrAustria()) {
											if (tender.somma_cassa && !Platform.isFiscalVersion()) {
												CashDrawer cd = new CashDrawer(ctx, operator.getId());
												cd.incassa(-(card.getMassimale() - card.getTotale()) / 100.);
											}
										}
									}
								}
							});
						} else {
							if(!Customization.isGermaniaOrAustria()) {
								if (tender.somma_cassa && !Platform.isFiscalVersion()) {
									CashDrawer cd = new CashDrawer(ctx, operator.getId());
									cd.incassa(-(card.getMassimale() - card.getTotale()) / 100.);
								}
							}
						}
					} else {
						if(!Customization.isGermaniaOrAustria()) {
							if (tender.somma_cassa && !Platform.isFiscalVersion()) {
								CashDrawer cd = new CashDrawer(ctx, operator.getId());
								cd.incassa(-(card.getMassimale() - card.getTotale()) / 100.);
							}
						}
					}

					PrintableDocument doc = null;
					// Germania/Austria and fiscal builds issue a return document through
					// PaymentDoc with a fresh ReturnInfo and operation 2. Only non-fiscal builds
					// also save it as a FidelityChargeDocument.
					if(Customization.isGermaniaOrAustria() || Platform.isFiscalVersion()) {
						double amount = (card.getMassimale() - card.getTotale()) / 100.;
						final POSBillItemList posBillItemList = FidelityHelper.returnPosBillList(
								SAFidelityBalanceActivity.this,
								amount,
								tender.paymentIndex,
								tender.paymentDescription);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lastOperation = SA_OPERATION_CLOSE;
								PaymentDoc paymentDoc = PaymentDoc.createInstance();
								paymentDoc.setContext(ctx);
								paymentDoc.setReturnInfo(ReturnInfo.create());
								paymentDoc.setPosBillItemList(posBillItemList);
								paymentDoc.setOperator(operator);
								paymentDoc.setSaFidelyCard(card);
								paymentDoc.setSaOperation(2);
								paymentDoc.setListener(SAFidelityBalanceActivity.this);
								paymentDoc.handleScontrinoSAFidelity();
							}
						});
						if(!Platform.isFiscalVersion()) {
							new FidelityChargeDocument(operator, posBillItemList).saveDocument();
						}
					}
					else{
						doc = new PrintableDocument();
						if(!FiscalPrinterOptions.documentsOnPrintf()) {
							ArrayList<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
							for (int i = 0; i < intestazione.size(); i++) {
								if (intestazione.get(i).length() > 0) {
									if (i == 0)
										doc.addLine(intestazione.get(i), new int[]{4, 10});
									else
										doc.addLine(intestazione.get(i), new int[]{10, 0});
								}
							}
						}
						doc.addBlankLines(1);
						doc.addLine(ctx.getString(R.string.sa_fidelity_payment_closed).toUpperCase(), new int[]{4, 10});
						doc.addBlankLines(1);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.code).toUpperCase(), ""+card.getIdCard()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.first_name), card.getNome()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.address), card.getIndirizzo()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_start_date_str), dateFormatter.format(card.getEmissione())));
						if((card.getScadenza() != null))
							doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_expire_date_str), dateFormatter.format(card.getScadenza())));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_end_str), dateFormatter.format(new Date())));
						doc.addBlankLines(1);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_total_str), String.format("%.2f", card.getTotale()/100.)));
						// The slip prints the credit left, the deposit, the limit and the refund
						// separately. The refund line is the credit left plus the deposit.
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_remaining_credit_str), String.format("%.2f", cashReturn)));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_deposit_str), String.format("%.2f", card.getCauzione()/100.)));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_max_str), String.format("%.2f", card.getMassimale()/100.)));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_returned_str), String.format("%.2f", (card.getMassimale() - card.getTotale() )/100.)));
						doc.addBlankLines(2);
					}

					lastSlip = doc;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callbackInterface = new CallbackInterface() {
								@Override
								public void onReturn() {
									Dialog log = new Dialog(ctx);
									log.requestWindowFeature(Window.FEATURE_NO_TITLE);
									log.setContentView(R.layout.sa_fidelity_dialog);
									log.findViewById(R.id.card_data).setVisibility(View.VISIBLE);
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_close_ok);

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_customer)).setText(card.getNome() + " " + card.getIndirizzo());
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_max)).setText(String.format("%.2f", card.getMassimale()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_total)).setText(String.format("%.2f", card.getTotale()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_end_date)).setText(dateFormatter.format(new Date()));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_remaining_credit)).setText(String.format("%.2f", (card.getMassimale() - card.getTotale() - card.getCauzione())/100.));

									TextView start = ((TextView)log.findViewById(R.id.sa_fidelity_dialog_start_date));
									if (card.getEmissione() != null)
										start.setText(dateFormatter.format(card.getEmissione()));

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_cauzione)).setText(String.format("%.2f", card.getCauzione()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_returned)).setText(String.format("%.2f", (card.getMassimale() - card.getTotale())/100.));
									log.show();

									idCustomer = -1;
									card = null;
									customerInfo.setText("");
									cardIdTextView.setText("");
									massimaleTextView.setText("0,00");
									amountTextView.setText("0,00");
									totalTextView.setText("0,00");
									creditoTextView.setText("0,00");
									cauzioneTextView.setText("0,00");
									findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.GONE);
									findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.GONE);
									scadenzaTextView.setText("");
									emissioneTextView.setText(dateFormatter.format(new Date()));
								}
							};
							// On a fiscal build nothing is printed here. handlePrintFResponse runs
							// the callback once the return document is printed, with
							// `lastOperation` set to CLOSE.
							if(Customization.isGermaniaOrAustria()) {
								callbackInterface.onReturn();
							}
							else{
								if(!Platform.isFiscalVersion())
									printDocument(lastSlip);
							}
						}
					});
					attesa.dismiss();
				}
				else{
					Log.d("DEBUG", "errore in lettura fidelity con credito, size del risultato: " + code.size());
					attesa.dismiss();
				}
				operation = 0;
			}

			@Override
			public void onCardUpdated(int id) {
				if(id == card.getIdCard()) {
					FidelityHelper.updateCard(SAFidelityBalanceActivity.this);
					if(Shifts.isActivated()) { //check shift
						boolean appLevelPos = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_SHIFTS_POS_PAYMENT_DESTINATION, 0) == 1;
						if(appLevelPos) {
							Shifts.getCurrentShift(operator.getId(), new Shifts.ShiftCallbackInterface() {
								@Override
								public void onShiftReturn(Shifts.Shift shift) {
									if(shift != null){
										// Unlike issuing, a recharge books just the top-up
										// (`ricarica` / 100) against the shift wallet or the
										// drawer.
										Shifts.addWalletOperation(3, ricarica/100., System.currentTimeMillis(), shift.id, operator.getId(), new Shifts.IntegerCallbackInterface() {
											@Override
											public void onIntReturn(int id) {
												LogEntry entry = LogEntry.createEntry();
												entry.event = LogEntry.LogEvent.EVENT_WALLET;
												entry.operatorId = operator.getId();
												entry.description = ctx.getString(R.string.cash_cash) + " " + ctx.getString(R.string.operator) + " " + operator.getName() + " " + ctx.getString(R.string.value)+ " " +Utils.formatPrice(ricarica/100.);
												new POSLog(entry, 1);
											}
										});
									} else {
										if(!Customization.isGermaniaOrAustria()) {
											if (tender.somma_cassa && !Platform.isFiscalVersion()) {
												CashDrawer cd = new CashDrawer(ctx, operator.getId());
												cd.incassa(ricarica / 100.);
											}
										}
									}
								}
							});
						} else {
							if(!Customization.isGermaniaOrAustria()) {
								if (tender.somma_cassa && !Platform.isFiscalVersion()) {
									CashDrawer cd = new CashDrawer(ctx, operator.getId());
									cd.incassa(ricarica / 100.);
								}
							}
						}
					} else {
						if(!Customization.isGermaniaOrAustria()) {
							if (tender.somma_cassa && !Platform.isFiscalVersion()) {
								CashDrawer cd = new CashDrawer(ctx, operator.getId());
								cd.incassa(ricarica / 100.);
							}
						}
					}


					PrintableDocument doc = null;
					// In Germania/Austria the recharge becomes a fiscal PaymentDoc with operation
					// 1. `lastOperation` = CHARGE means handlePrintFResponse will read the card
					// again after the receipt.
					if(Customization.isGermaniaOrAustria()) {
						double amount = ricarica / 100.;
						final POSBillItemList posBillItemList = FidelityHelper.writePosBillList(
								SAFidelityBalanceActivity.this,
								amount);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lastOperation = SA_OPERATION_CHARGE;
								PaymentDoc paymentDoc = PaymentDoc.createInstance();
								paymentDoc.setContext(ctx);
								paymentDoc.setPosBillItemList(posBillItemList);
								paymentDoc.setOperator(operator);
								paymentDoc.setSaFidelyCard(card);
								paymentDoc.setSaOperation(1);
								paymentDoc.setListener(SAFidelityBalanceActivity.this);
								paymentDoc.handleScontrinoSAFidelity();
							}
						});
						new FidelityChargeDocument(operator, posBillItemList).saveDocument();
					}
					else{
						doc = new PrintableDocument();
						if(!FiscalPrinterOptions.documentsOnPrintf()) {
							ArrayList<String> intestazione = FiscalPrinterOptions.getIntestazioneCassa();
							for (int i = 0; i < intestazione.size(); i++) {
								if (intestazione.get(i).length() > 0) {
									if (i == 0)
										doc.addLine(intestazione.get(i), new int[]{4, 10});
									else
										doc.addLine(intestazione.get(i), new int[]{10, 0});
								}
							}
						}
						doc.addBlankLines(1);
						doc.addLine(ctx.getString(R.string.card_recharged).toUpperCase(), new int[]{4, 10});
						doc.addBlankLines(1);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.code).toUpperCase(), ""+card.getIdCard()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.first_name), card.getNome()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.address), card.getIndirizzo()));
						doc.addBlankLines(1);
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_start_date_str), dateFormatter.format(card.getEmissione())));
						if((card.getScadenza() != null))
							doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_expire_date_str), dateFormatter.format(card.getScadenza())));
						doc.addBlankLines(1);

						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_total_str), String.format("%.2f", card.getTotale()/100.)));
						// The cast to double keeps the division fractional, e.g. 3300 / 100. =
						// 33.00.
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_remaining_credit_str), String.format("%.2f", ((double) card.getMassimale() - card.getTotale() - card.getCauzione())/100.)));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_deposit_str), String.format("%.2f", card.getCauzione()/100.)));
						doc.addLine(PrintUtils.getTwoInOneLinePrintable(ctx.getString(R.string.sa_fidelity_max_str), String.format("%.2f", card.getMassimale()/100.)));
						doc.addBlankLines(2);
					}

					lastSlip = doc;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							callbackInterface = new CallbackInterface() {
								@Override
								public void onReturn() {
									// The waiting dialog stays up until the slip has printed, or
									// until the print error is closed.
									attesa.dismiss();
									Dialog log = new Dialog(ctx);
									log.requestWindowFeature(Window.FEATURE_NO_TITLE);
									log.setContentView(R.layout.sa_fidelity_dialog);
									log.findViewById(R.id.card_data).setVisibility(View.VISIBLE);
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.card_recharge_ok);

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_customer)).setText(card.getNome() + " " + card.getIndirizzo());
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_max)).setText(String.format("%.2f", card.getMassimale()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_total)).setText(String.format("%.2f", card.getTotale()/100.));
									((TextView)log.findViewById(R.id.sa_fidelity_dialog_remaining_credit)).setText(String.format("%.2f", (card.getMassimale() - card.getTotale() - card.getCauzione())/100.));

									TextView start = ((TextView)log.findViewById(R.id.sa_fidelity_dialog_start_date));
									start.setText(dateFormatter.format(card.getEmissione()));

									((TextView)log.findViewById(R.id.sa_fidelity_dialog_cauzione)).setText(String.format("%.2f", card.getCauzione()/100.));

									log.findViewById(R.id.sa_fidelity_dialog_end_date).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_end_date_title).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_returned_title).setVisibility(View.GONE);
									log.findViewById(R.id.sa_fidelity_dialog_returned).setVisibility(View.GONE);

									log.show();

									idCustomer = -1;
									card = null;
									customerInfo.setText("");
									cardIdTextView.setText("");
									massimaleTextView.setText("0,00");
									amountTextView.setText("0,00");
									totalTextView.setText("0,00");
									creditoTextView.setText("0,00");
									cauzioneTextView.setText("0,00");
									findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.GONE);
									findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.GONE);
									scadenzaTextView.setText("");
									emissioneTextView.setText(dateFormatter.format(new Date()));
								}
							};
							if(Customization.isGermaniaOrAustria()) {
								callbackInterface.onReturn();
							}
							else{
								printDocument(lastSlip);
							}
						}
					});
				}
				operation = 0;
			}

			@Override
			public void onError(final int error) {
				SANFCExtended.getInstance().disconnect();
				attesa.dismiss();
				final String message;
				switch (error) {
					case SANFCExtended.FIDELITY_GENERIC_ERROR: message = ctx.getString(R.string.error);
						break;
					case SANFCExtended.FIDELITY_AUTH_ERROR: message = ctx.getString(R.string.card_auth_error);
						break;
					case SANFCExtended.FIDELITY_INVALID_FORMAT_CLASSIC_ERROR: message = ctx.getString(R.string.card_format_error);
						break;
					case SANFCExtended.FIDELITY_CARD_NOT_INITIALISED_ERROR: message = ctx.getString(R.string.card_not_initialised);
						break;
					case SANFCExtended.FIDELITY_INVALID_FORMAT_OPERATOR_ERROR: message = ctx.getString(R.string.card_format_error);
						break;
					default: message = ctx.getString(R.string.card_read_error);
						break;
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						attesa.dismiss();
						Dialog log = new Dialog(ctx);
						log.requestWindowFeature(Window.FEATURE_NO_TITLE);
						log.setContentView(R.layout.sa_fidelity_dialog);
						log.findViewById(R.id.card_data).setVisibility(View.GONE);
						((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(message);
						log.show();

						// In the fiscal recharge flow the receipt is printed before the card is
						// written, so a card error after a charge cancels that receipt.
						if(lastOperation==SA_OPERATION_CHARGE){
							printAnnulloDocumentoRicarica();
						}

					}
				});
				operation = 0;
			}

			@Override
			public void onNfcTagIdReceived(byte[] tagID) {
			}
		};
		
		// The returned token is what onPause uses to remove the listener.
		listenerN = nfc.addListenerN(listener);

		attesa = new Dialog(ctx);
		attesa.setCancelable(false);
		attesa.requestWindowFeature(Window.FEATURE_NO_TITLE);
		attesa.setContentView(R.layout.sa_fidelity_waiting_dialog);

		// Abandoning the wait also cancels any recharge receipt already printed.
		// printAnnulloDocumentoRicarica does nothing when none is stored.
		Button closeAttesaButton = (Button) attesa.findViewById(R.id.sa_fidelity_waiting_dialog_button);
		closeAttesaButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				printAnnulloDocumentoRicarica();
				nfc.disconnect();
				attesa.dismiss();
			}
		});
		
		// Extras come from a caller such as the custom-payment flow that read() finishes into. A
		// JSON card takes priority, otherwise the card is looked up by customer id, skipping -1
		// and 0.
		Bundle intent = getIntent().getExtras();
		if(intent != null) {

			final Gson gson = new Gson();
			String cardString = intent.getString(CARD);
			if(cardString != null) {
				SAFidelityCard fromIntentCard = gson.fromJson(cardString, SAFidelityCard.class);
				if(fromIntentCard != null)
					card = fromIntentCard;
			}
			else{
				idCustomer = intent.getInt(CUSTOMER_ID);

				Log.d("debug", "idCustomer " + idCustomer );
				if(idCustomer != -1 && idCustomer != 0)
					card = SAFidelityCard.searchCardByCustomer(idCustomer);
			}

			int procedure = intent.getInt(PROCEDURE);

			// A returning payment brings back the tender and bill list. The charge then skips the
			// screen's own amount entry and goes straight to a fiscal receipt.
			if(procedure == SAFidelityBalanceActivity.SA_PROCEDURE_WRITE) {
				tender = gson.fromJson(intent.getString(TENDER), TenderItem.class);
				ArrayList<POSBillItem> list = gson.fromJson(intent.getString(BILLLIST), new TypeToken<ArrayList<POSBillItem>>() {}.getType());

				POSBillItemList posBillItemList = null;

				if(list != null) {

					POSBillItemList billItemList = new POSBillItemList(ctx);
					billItemList.blist = list;
					float totale = billItemList.getTotale();
					float residue = intent.getFloat(RESIDUE);

					// With a total of 50 and residue 20, 30 is paid with the tender. With residue
					// 0 or less the whole total is paid. When residue equals the total,
					// posBillItemList stays null, so the else branch below shows payment_error.
					if (residue == totale) {
						tender = null;
						amountTextView.setFormattedText(totale);

					} else if (residue > 0) {
						double amount = totale - residue;
						amountTextView.setFormattedText(amount);
						billItemList.addPayment(tender.paymentIndex, tender.paymentDescription, amount, 0.0, null);
						posBillItemList = billItemList;
					} else {
						double amount = totale;
						amountTextView.setFormattedText(amount);
						billItemList.addPayment(tender.paymentIndex, tender.paymentDescription, amount, 0.0, null);
						posBillItemList = billItemList;
					}
				}

				// SA_PROCEDURE_WRITE is 1, so `operation` becomes SA_OPERATION_CHARGE. onCardRead
				// will then top up the card read after the receipt prints.
				operation = procedure;


				if(posBillItemList != null){
					final POSBillItemList finalPosBillItemList = posBillItemList;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// `lastOperation` must be CHARGE before the receipt prints, so that
							// handlePrintFResponse starts the card read and records the receipt
							// for a possible cancellation.
							lastOperation = SA_OPERATION_CHARGE;
							PaymentDoc paymentDoc = PaymentDoc.createInstance();
							paymentDoc.setContext(ctx);
							paymentDoc.setPosBillItemList(finalPosBillItemList);
							paymentDoc.setOperator(operator);
							paymentDoc.setSaFidelyCard(card);
							paymentDoc.setSaOperation(1);
							paymentDoc.setListener(SAFidelityBalanceActivity.this);
							paymentDoc.handleScontrinoSAFidelity();
						}
					});
				}
				else {
					operation = 0;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							attesa.dismiss();
							Dialog log = new Dialog(ctx);
							log.requestWindowFeature(Window.FEATURE_NO_TITLE);
							log.setContentView(R.layout.sa_fidelity_dialog);
							log.findViewById(R.id.card_data).setVisibility(View.GONE);
							((TextView) log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.payment_error);
							log.show();
						}
					});
				}
			}
		}

		// Fills the form from a card passed in or found by customer, or shows zeros and today's
		// issue date when there is none.
		if(card == null) {
			cardIdTextView.setText("");
			massimaleTextView.setText("0,00");
			amountTextView.setText("0,00");
			totalTextView.setText("0,00");
			findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.GONE);
			creditoTextView.setText("0,00");
			cauzioneTextView.setText("0,00");
			findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.GONE);
			emissioneTextView.setText(dateFormatter.format(new Date()));
		}
		else {
			customerInfo.setText(card.getNome() + " " + card.getIndirizzo());
			massimaleTextView.setText(String.format("%.2f", card.getMassimale()/100.));
			if(card.getScadenza() != null)
				scadenzaTextView.setText(dateFormatter.format(card.getScadenza()));
			Log.d("debug", "get emissione = " + card.getEmissione());
			if(card.getEmissione() != null)
				emissioneTextView.setText(dateFormatter.format(card.getEmissione()));
			findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.VISIBLE);
			findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.VISIBLE);
			creditoTextView.setText(String.format("%.2f", (card.getMassimale() - card.getTotale() - card.getCauzione())/100.));
			cauzioneTextView.setText(String.format("%.2f", card.getCauzione()/100.));
			creditoTextView.setVisibility(View.VISIBLE);
		}

		// The tender list leaves out entries without a description, non-collected tenders, and the
		// stored-credit-card and voucher procedures. Spinner positions map one-to-one onto
		// tenderList.
		final Spinner tenderSpinner = (Spinner) findViewById(R.id.sa_fidelity_tender);
		TenderTable tenderTable = new TenderTable();
		final ArrayList<TenderItem> tenderList = new ArrayList<TenderItem>();
		for (TenderItem item : tenderTable.getArray())
		{
			if(item.paymentDescription != null)
				if(!item.isNonRiscosso() && item.paymentProcedure != CustomPayments.PAYMENT_CARD_WITH_STORED_CREDIT && item.paymentProcedure != CustomPayments.PAYMENT_PROC_VOUCHER){
					tenderList.add(item);
				}
		}

		String[] tenderNames = new String[tenderList.size()];
		int i = 0;
		for (TenderItem item : tenderList) {
			tenderNames[i] = item.paymentDescription;
			i++;
		}
		ArrayAdapter<String> tenderAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, tenderNames);
		tenderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		tenderSpinner.setAdapter(tenderAdapter);
		tenderSpinner.setSelection(0);
		tenderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// `tender` is used later for the drawer check, the payment procedure in read(),
				// and the payment index of return documents.
				tender = tenderList.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Cancels the last recharge receipt through PaymentDoc.handleAnnullaDocumentoCommerciale,
	 * identified by closure, progressive number, time and document id. Nothing happens unless all
	 * four are positive.
	 */
	private void printAnnulloDocumentoRicarica(){
		if(ricaricaDocumento!=null){
			int chiusura = ricaricaDocumento.chiusura;
			if(chiusura == 0)
				chiusura = Counters.getInstance().getNumeroChiusure()+1;
			// Integer.parseInt throws NumberFormatException if the stored progressive is null or
			// not a decimal integer.
			int progressivo = Integer.parseInt(ricaricaDocumento.progressivo);
			Date timestamp = ricaricaDocumento.timestamp;
			int scontrinoId = (int)ricaricaDocumento.id;
			if(chiusura > 0 && progressivo > 0 && timestamp != null && scontrinoId > 0) {
				PaymentDoc document = new PaymentDoc();
				document.setReturnInfo(ReturnInfo.create());
				document.setContext(ctx);
				document.setOperator(operator);
				document.getReturnInfo().setSelectedDate(timestamp);
				document.getReturnInfo().setClosureNumber(chiusura);
				document.getReturnInfo().setProgressiveNumber(progressivo);
				document.getReturnInfo().setReturnSource(ReturnSources.RETURN_MATRICOLA);
				document.getReturnInfo().setDocId(scontrinoId);
				document.setListener(this);
				document.handleAnnullaDocumentoCommerciale();
			}
		}
	}

	public interface CallbackInterface {
		void onReturn();
	}

	/**
	 * The print result arrives through this activity's PrintListener methods, handlePrintResponse
	 * or handlePrintErrorResponse. Printer warnings are turned off for this task.
	 */
	public void printDocument(PrintableDocument printDoc) {
		POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 9,
				printListener,
				true);
		task.printableDoc = printDoc;
		task.showWarnings = false;
		task.execute();
	}
	
	/**
	 * The address is city, zip, street and province joined by single spaces. It is written into
	 * both the label and `card`, which must already exist.
	 */
	private void searchCustomer() {
		Customer customer = CustomerList.getCustomerById(idCustomer);
		String customerAddress = customer.getAddressCity() + " "
				+ customer.getAddressZip() + " "
				+ customer.getAddressStreet() + " "
				+ customer.getAddressProv();
		customerInfo.setText(customer.getName() + " " + customerAddress);
		card.setIndirizzo(customerAddress);
		card.setNome(customer.getName());
	}

	void read() {
		// Both are set up in onCreate, so this guard only stops calls made before that point.
		if(attesa == null || nfc == null) return;

		// On fiscal builds a charge prints or pays first and touches the card afterwards. On
		// non-fiscal builds every operation starts with a card read, and onCardRead decides what
		// to do.
		if(Platform.isFiscalVersion()){
			if(operation == SA_OPERATION_OPEN){
				attesa.show();
				nfc.readCode(authKey);
			} 
			else{
				// Same amount rule as onCardRead: zero or less than the deposit is refused before
				// any receipt is made.
				if(amountTextView.getValue()*100 == 0 || (amountTextView.getValue()*100 == 0) ||
						((long)(amountTextView.getValue()*100)<cauzione)){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Dialog log = new Dialog(ctx);
							log.requestWindowFeature(Window.FEATURE_NO_TITLE);
							log.setContentView(R.layout.sa_fidelity_dialog);
							log.findViewById(R.id.card_data).setVisibility(View.GONE);
							((TextView)log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.missing_amount);
							log.show();
							attesa.dismiss();
						}
					});
					return;
				}

				// The amount is rounded half-up to two decimals before converting to cents, so
				// 12.345 becomes 12.35 and `ricarica` becomes 1235.
				BigDecimal ricBD = BigDecimal.valueOf(amountTextView.getValue()).setScale(2, RoundingMode.HALF_UP);
				ricarica = ricBD.multiply(new BigDecimal(100)).longValue();
				final POSBillItemList posBillItemList = FidelityHelper.writePosBillList(this, ricBD.doubleValue());
				// A tender with no payment procedure gets a fiscal receipt now. Its success in
				// handlePrintFResponse reads the card and continues the charge.
				if(tender.paymentProcedure == CustomPayments.PAYMENT_PROC_NONE){

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							lastOperation = SA_OPERATION_CHARGE;
							PaymentDoc paymentDoc = PaymentDoc.createInstance();
							paymentDoc.setContext(ctx);
							paymentDoc.setPosBillItemList(posBillItemList);
							paymentDoc.setOperator(operator);
							paymentDoc.setSaFidelyCard(card);
							paymentDoc.setSaOperation(1);
							paymentDoc.setListener(SAFidelityBalanceActivity.this);
							paymentDoc.handleScontrinoSAFidelity();
						}
					});
				}
				else{
					// Any other tender hands off to a custom payment: the activity returns the
					// card, bill list and tender as JSON with RESULT_CUSTOM_PAYMENT and finishes.
					// A card not yet on file is built here from the form.
					if(card == null) {
						card = new SAFidelityCard();
						card.setIdCliente(idCustomer);
						card.setNome(String.valueOf(searchForm.getText()));
						dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
						try {
							if(!scadenzaTextView.getText().toString().equals("")) {
								Date selectExpireDate = dateFormatter.parse(scadenzaTextView.getText().toString());
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(selectExpireDate);
								// The expiry is pushed to 23:59:59 so the card stays valid through
								// the whole chosen day.
								calendar.set(Calendar.HOUR_OF_DAY, 23);
								calendar.set(Calendar.MINUTE, 59);
								calendar.set(Calendar.SECOND, 59);
								card.setScadenza(calendar.getTime());
							}
							card.setEmissione(dateFormatter.parse(emissioneTextView.getText().toString()));
						} catch (ParseException e) {
							e.printStackTrace();
							if(attesa != null)
								attesa.dismiss();
							return;
						}
						card.setTotale(0);
						card.setCauzione(cauzione);
					}
					card.setMassimale((long)(amountTextView.getValue()*100));
					Intent intent = new Intent();
					Gson gson = new Gson();
					intent.putExtra("card", gson.toJson(card));
					intent.putExtra("billList", gson.toJson(posBillItemList.blist));
					intent.putExtra("tender", gson.toJson(tender));
					this.setResult(RESULT_CUSTOM_PAYMENT, intent);
					this.finish();
				}
			}
		} else {
			attesa.show();
			nfc.readCode(authKey);
		}
	}

	void newCard() {
		// A customer id of 0 does nothing at all. -1 means no customer was picked, and the card is
		// issued under the typed name.
		if(idCustomer != 0) {
			Log.d("DEBUG", "(massimaleTextView.getValue()*100) " + (amountTextView.getValue() * 100));
			if (amountTextView.getValue() * 100 == 0 ||
					((long) (amountTextView.getValue() * 100) < cauzione)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog log = new Dialog(ctx);
						log.requestWindowFeature(Window.FEATURE_NO_TITLE);
						log.setContentView(R.layout.sa_fidelity_dialog);
						log.findViewById(R.id.card_data).setVisibility(View.GONE);
						((TextView) log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.missing_amount);
						log.show();
						attesa.dismiss();
					}
				});
				operation = 0;
				writing = 0;
				return;
			}

			writing = 1;

			if (idCustomer == -1 || card == null) {
				// When the box is ticked, the typed name is stored as a new customer on a
				// background thread, in parallel with the card issue.
				if (((CheckBox)findViewById(R.id.sa_fidelity_save_customer_chk)).isChecked())
					new AsyncTask<Void, Void, Void> () {
						@Override
						protected Void doInBackground(Void... voids) {
							saveCustomer();
							return null;
						}
					}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				
				card = new SAFidelityCard();
				card.setIdCliente(idCustomer);
				Log.d("debug", "searchForm " + searchForm.getText());
				if(String.valueOf(searchForm.getText()).equals(""))
					card.setNome("");
				else
					card.setNome(String.valueOf(searchForm.getText()));
			}
			attesa.show();

			// A new formatter is built with the same pattern, so the dates are parsed exactly as
			// the pickers wrote them.
			dateFormatter = new SimpleDateFormat("dd/MM/yyyy");
			try {
				if(!scadenzaTextView.getText().toString().equals("")) {
					Date selectExpireDate = dateFormatter.parse(scadenzaTextView.getText().toString());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(selectExpireDate);
					calendar.set(Calendar.HOUR_OF_DAY, 23);
					calendar.set(Calendar.MINUTE, 59);
					calendar.set(Calendar.SECOND, 59);
					card.setScadenza(calendar.getTime());
				}
				card.setEmissione(dateFormatter.parse(emissioneTextView.getText().toString()));
			} catch (ParseException e) {
				e.printStackTrace();
				attesa.dismiss();
				return;
			}
			card.setMassimale((long) (amountTextView.getValue() * 100));
			card.setTotale(0);
			card.setCauzione(cauzione);

			// The card gets its database id before the tag is written. That id goes into block 3
			// and is compared in onCardWrite. -1 means the insert failed.
			int id = SAFidelityCard.addToDb(card);
			if (id == -1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Dialog log = new Dialog(ctx);
						log.requestWindowFeature(Window.FEATURE_NO_TITLE);
						log.setContentView(R.layout.sa_fidelity_dialog);
						log.findViewById(R.id.card_data).setVisibility(View.GONE);
						((TextView) log.findViewById(R.id.sa_fidelity_dialog_message)).setText(R.string.error);
						log.show();
						attesa.dismiss();
					}
				});
				attesa.dismiss();
				return;
			}
			card.setIdCard(id);
			ArrayList<byte[]> code = new ArrayList<byte[]>();
			//block 0
			byte[] block0 = new byte[16];
			// The card image is ten 16-byte blocks, 0 to 9. Blocks 1 and 2 stay zero, and block 0
			// carries only the type byte.
			for (int i = 0; i < 16; i++)
				block0[i] = 0;
			block0[0] = 2; // conto
			code.add(block0);
			//block 1
			byte[] block1 = new byte[16];
			for (int i = 0; i < 16; i++)
				block1[i] = 0;
			code.add(block1);
			//block 2
			byte[] block2 = new byte[16];
			for (int i = 0; i < 16; i++)
				block2[i] = 0;
			code.add(block2);
			//block 3
			byte[] block3 = new byte[16];
			block3[0] = 2; // tipo conto
			block3[4] = block3[5] = block3[6] = 0;
			// Bytes 4-7 hold the issue time as seconds since the epoch in a big-endian int, bytes
			// 8-11 the expiry the same way (or zero for none), and bytes 12-15 the card id.
			byte[] emissione = ByteBuffer.allocate(4).putInt((int) (card.getEmissione().getTime() / 1000)).array();
			block3[4] = emissione[0];
			block3[5] = emissione[1];
			block3[6] = emissione[2];
			block3[7] = emissione[3];
			byte[] scadenza = {0, 0, 0, 0};
			if (card.getScadenza() != null)
				scadenza = ByteBuffer.allocate(4).putInt((int) (card.getScadenza().getTime() / 1000)).array();
			block3[8] = scadenza[0];
			block3[9] = scadenza[1];
			block3[10] = scadenza[2];
			block3[11] = scadenza[3];
			byte[] idTessera = ByteBuffer.allocate(4).putInt(card.getIdCard()).array();
			block3[12] = idTessera[0];
			block3[13] = idTessera[1];
			block3[14] = idTessera[2];
			block3[15] = idTessera[3];
			code.add(block3);
			//block 4
			byte[] block4 = new byte[16];
			for (int i = 0; i < 16; i++)
				block4[i] = 0;
			// The name is cut to 32 characters and its bytes are spread over blocks 4 and 5: a
			// 20-byte name puts 16 bytes in block 4 and 4 in block 5, with the rest zero.
			String nome = card.getNome().substring(0, Math.min(card.getNome().length(), 32));
			Log.d("debug", "nome x tessera " + nome);
			System.arraycopy(nome.getBytes(), 0, block4, 0, Math.min(nome.getBytes().length, 16));
			for (int i = nome.getBytes().length; i < 16; i++)
				block4[i] = 0;
			code.add(block4);
			//block 5
			byte[] block5 = new byte[16];
			for (int i = 0; i < 16; i++)
				block5[i] = 0;
			if (nome.getBytes().length > 16) {
				System.arraycopy(nome.getBytes(), 16, block5, 0, nome.getBytes().length - 16);
				for (int i = nome.getBytes().length - 16; i < 16; i++)
					block5[i] = 0;
			}
			code.add(block5);
			//block 6
			String indirizzo = "";
			// The address follows the same 32-character, two-block layout in blocks 6 and 7. A
			// null or empty address leaves both zero.
			if(card.getIndirizzo() != null && !card.getIndirizzo().equals(""))
				indirizzo = card.getIndirizzo().substring(0, Math.min(card.getIndirizzo().length(), 32));
			Log.d("debug", "indirizzo x tessera " + indirizzo);
			byte[] block6 = new byte[16];
			for (int i = 0; i < 16; i++)
				block6[i] = 0;
			System.arraycopy(indirizzo.getBytes(), 0, block6, 0, Math.min(indirizzo.getBytes().length, 16));
			for (int i = indirizzo.getBytes().length; i < 16; i++)
				block6[i] = 0;
			code.add(block6);
			//block 7
			byte[] block7 = new byte[16];
			for (int i = 0; i < 16; i++)
				block7[i] = 0;
			if (indirizzo.getBytes().length > 16) {
				System.arraycopy(indirizzo.getBytes(), 16, block7, 0, indirizzo.getBytes().length - 16);
				for (int i = indirizzo.getBytes().length - 16; i < 16; i++)
					block7[i] = 0;
			}
			code.add(block7);
			//block 8
			byte[] block8 = new byte[16];
			// Block 8 is the balance block: the limit in cents and the spent total (0 for a new
			// card), each a big-endian long. onCardRead later rewrites this block on recharge.
			byte[] massimale = ByteBuffer.allocate(8).putLong(card.getMassimale()).array();
			byte[] credito = ByteBuffer.allocate(8).putLong(card.getTotale()).array();
			System.arraycopy(massimale, 0, block8, 0, 8);
			System.arraycopy(credito, 0, block8, 8, 8);
			code.add(block8);
			//block 9
			byte[] block9 = new byte[16];
			// Block 9 holds the deposit in cents in bytes 0-7, with bytes 8-15 left zero.
			byte[] cauzione = ByteBuffer.allocate(8).putLong(card.getCauzione()).array();
			System.arraycopy(cauzione, 0, block9, 0, 8);
			byte[] orario_ricarica = new byte[8];
			for (int i = 0; i < 8; i++)
				orario_ricarica[i] = 0;
			System.arraycopy(orario_ricarica, 0, block9, 8, 8);
			code.add(block9);

			// The result comes back in onCardWrite with this id.
			nfc.writeCode(id, code, authKey);
		}
	}

	/**
	 * The reader reads the card for closing and answers in onCardReset, which computes the refund
	 * and the closing document.
	 */
	void closeCard() {
		attesa.show();
		nfc.resetCard(authKey);
	}

	/**
	 * Writes ten zero blocks under id -1. onCardWrite reports this as a cleared card, and later
	 * reads see it as not initialised.
	 */
	void resetCard(){
		attesa.show();
		ArrayList<byte[]> code = new ArrayList<byte[]>();
		for(int j = 0; j < 10; j++) {
			byte[] block0 = new byte[16];
			for (int i = 0; i < 16; i++)
				block0[i] = 0;
			code.add(block0);
		}
		nfc.writeCode(-1, code, authKey);
	}

	/**
	 * Drops the selected customer and card and puts every field back to its empty value, with
	 * today as the issue date.
	 */
	private void resetFields() {
		idCustomer = -1;
		card = null;
		customerInfo.setText("");
		cardIdTextView.setText("");

		massimaleTextView.setText("0,00");
		amountTextView.setText("0,00");
		totalTextView.setText("0,00");
		creditoTextView.setText("0,00");
		cauzioneTextView.setText("0,00");
		findViewById(R.id.sa_fidelity_total_str_view).setVisibility(View.GONE);
		findViewById(R.id.sa_fidelity_remaining_credit_str_view).setVisibility(View.GONE);
		scadenzaTextView.setText("");
		emissioneTextView.setText(dateFormatter.format(new Date()));
	}

	/**
	 * The listener is removed by the token saved in onCreate, so callbacks stop while the screen
	 * is in the background. A read with the same key is then started.
	 */
	@Override
	public void onPause() {
		super.onPause();
		nfc.removeListenerN(listenerN);
		nfc.readCode(authKey);
	}

	@Override
	public void onResume() {
		// Drops any leftover wait dialog and tag connection, then registers the listener again.
		super.onResume();
		attesa.dismiss();
		nfc.disconnect();
		nfc.addListenerN(listener);
	}


	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	/**
	 * Runs on a background thread. It inserts the typed name only when no existing customer name
	 * contains it, so a match stops the insert.
	 */
	private void saveCustomer() {
		String searchString = String.valueOf(searchForm.getText());
		if(searchString.equals("")) // no dati inseriti
			return;

		String query = "SELECT _id FROM " + "customer"
				+ " WHERE " + "customer_name"
				+ " LIKE ?";
		SwitchableDB db =  SwitchableDB.getInstance();
		// A remote database is connected only for this lookup and disconnected before the insert.
		if (db.isRemote())
			if(!db.connect())
				return;
		Cursor cursor = db.rawQuery(query, new String[]{"%" + searchString + "%"});
		if (cursor.moveToFirst())
			return;
		cursor.close();
		if (db.isRemote())
			db.disconnect();
		
		ContentValues values = new ContentValues();
		values.put("customer_name", searchString);
		// -1 is stored as the VAT value for a customer created here from a bare name.
		values.put("customer_vat", -1);
		insertNewCustomer(values);
	}

	private void insertNewCustomer(final ContentValues newCustomerValues) {
		CustomerTools customerTools = new CustomerTools();
		final Customer uninitializedCustomer = customerTools.fromContentValues(newCustomerValues);

		// The customer passes through CreateCustomer twice. The id of the second result becomes
		// idCustomer and is also set as the customer code before the update.
		final Customer tempCustomer = customerList.CreateCustomer(uninitializedCustomer);

		final Customer updatedCustomer = customerList.CreateCustomer(tempCustomer);
		
		idCustomer = updatedCustomer.getId().intValue();
		updatedCustomer.setCode("" + idCustomer);
		final Customer finalCustomer = customerList.updateCustomer(updatedCustomer);
		
		// The confirmation and the archive log run on the UI thread, because this method runs on
		// the AsyncTask thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Utils.genericConfirmation(ctx, ctx.getString(R.string.save_done), 0, 0);
				logCreazioneCliente(finalCustomer.getName());
			}
		});
	}
	
	private void logCreazioneCliente(String nomeCliente) {
		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_MODIFY_ARCHIVES;
		entry.operatorId = operator.getId();
		entry.description = ctx.getString(R.string.create)+" "+ctx.getString(R.string.customer)+" " + nomeCliente;
		new POSLog(entry, 1);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Hides the soft keyboard that the search field may have left open.
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(searchForm.getWindowToken(),
					0);
		}

	}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent evt) {

	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent evt) {

	}

	@Override
	public void handlePrintResponse(int msgType, Object data, Object printerObjReplyData) {
		// A printed slip clears lastSlip, so a later retry cannot reprint it. The callback then shows
		// the result and clears the form.
		lastSlip = null;
		if(callbackInterface != null)
			callbackInterface.onReturn();
	}

	@Override
	public void handlePrintErrorResponse(int msgType, Object data, Object dataError) {

		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.ripristinare_stampante))
				.setTitle(ctx.getString(R.string.error))
				.setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int id) {
						printDocument(lastSlip);
						dialog.cancel();
					}
				})
				.setNegativeButton(ctx.getString(R.string.close), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if(callbackInterface != null)
							callbackInterface.onReturn();
					}
				});
		AlertDialog alertError = builder.create();
		alertError.setCancelable(false);
		alertError.show();
		
	}

	@Override
	public void handlePrintFResponse(int msgType, Object data) {
		ricaricaDocumento = null;
		// A confirmed cancellation after a charge only shows a toast; the card is not read
		// afterwards.
		if((msgType == RCHFiscalPrinterCommAbstract.ANNULLO_CMD)&& lastOperation==SA_OPERATION_CHARGE) {
			Toast.makeText(ctx, ctx.getString(R.string.recharge_document_cancelled), Toast.LENGTH_LONG).show();
			return;
		} else if((msgType == RCHFiscalPrinterCommAbstract.SCONTRINO_CMD)&& lastOperation==SA_OPERATION_CHARGE) {
			PaymentDoc document = (PaymentDoc) data;
			ricaricaDocumento = new RicaricaDocumento();
			ricaricaDocumento.id = document.getDocId();
			ricaricaDocumento.progressivo = document.getDocProgressivo();
			ricaricaDocumento.timestamp = new Date();
			// The receipt is filed under the closure still open, one past the printer's count: 41
			// gives 42.
			ricaricaDocumento.chiusura = Static.fiscalPrinter.getNumeroChiusure() + 1;
		}
		// After an issue or recharge receipt the card is read again, so onCardRead performs the
		// card step with `operation` still set. After a closing only the summary is left to do.
		if(lastOperation == SA_OPERATION_OPEN || lastOperation == SA_OPERATION_CHARGE){
			attesa.show();
			nfc.readCode(authKey);
		}
		else if(lastOperation == SA_OPERATION_CLOSE) {
			lastSlip = null;
			if(callbackInterface != null)
				callbackInterface.onReturn();
		}
	}

	@Override
	public void handlePrintFErrorResponse(int msgType, Object data, RCHFiscalPrinterCommAbstract commAbstract) {
		attesa.dismiss();
		RCHFiscalPrinter.getInstance();
		if(lastOperation == SA_OPERATION_OPEN || lastOperation == SA_OPERATION_CHARGE)
			showGenericErrorAlertReturn();
		else if(lastOperation == SA_OPERATION_CLOSE)
			showRepeatAlertReturn();
	}

	private void showGenericErrorAlertReturn() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.generic_printer_error))
				.setTitle(ctx.getString(R.string.error))
				.setPositiveButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertError = builder.create();
		alertError.setCancelable(false);
		alertError.show();
	}

	private void showRepeatAlertReturn() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setMessage(ctx.getString(R.string.ripristinare_stampante))
				.setTitle(ctx.getString(R.string.error))
				.setPositiveButton(ctx.getString(R.string.retry), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// The retry rebuilds the refund from the card as it stands: limit minus
						// spent, deposit included, e.g. (5000 - 1200) / 100 = 38.00.
						double amount = (card.getMassimale() - card.getTotale() )/ 100.;
						final POSBillItemList posBillItemList = FidelityHelper.returnPosBillList(
								SAFidelityBalanceActivity.this,
								amount,
								tender.paymentIndex,
								tender.paymentDescription);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								lastOperation = SA_OPERATION_CLOSE;
								PaymentDoc paymentDoc = PaymentDoc.createInstance();
								paymentDoc.setContext(ctx);
								paymentDoc.setPosBillItemList(posBillItemList);
								paymentDoc.setOperator(operator);
								paymentDoc.setSaFidelyCard(card);
								paymentDoc.setSaOperation(2);
								paymentDoc.setReturnInfo(ReturnInfo.create());
								paymentDoc.setListener(SAFidelityBalanceActivity.this);
								paymentDoc.handleScontrinoSAFidelity();
							}
						});
						dialog.cancel();
					}
				}).setNegativeButton(ctx.getString(R.string.close), new DialogInterface.OnClickListener() {
					// Closing without retrying still runs the callback, so the summary shows and
					// the form clears.
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						if(callbackInterface != null)
							callbackInterface.onReturn();
					}
				});
		AlertDialog alertError = builder.create();
		alertError.setCancelable(false);
		alertError.show();
	}
}
