/*
 * Shows a take-away planning screen: a list of time slots built from the take-away preferences,
 * each with the bookings that TABookings returns for that slot and one load widget per production
 * unit. Tapping a slot either turns the suspended account passed in through setData into a new
 * booking (through TADialog) or moves a booking chosen with the move action, and each change is
 * sent through ServerAccountsAPIClient. In carrier mode the user picks delivery bookings into a
 * CarrierJob; confirming fetches their bill lists from the server and prints one document per
 * booking in turn, with each print callback starting the next through nexJob, and
 * finalizeCarrierJob then records the deliveries in the ta_delivery table. TAAsyncTask must finish
 * loading bookings, time bands, production units and carriers before the adapter and carrier
 * spinner exist.
 */
package com.ixvibex.pos.take_away;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager.ConsumedDataResult;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager.WharehouseQueryListener;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.AllarmeScorteDlg;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.buono_monouso.BuonoMonousoHelper;
import com.ixvibex.pos.frontend.omaggi.OmaggiHelper;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient.HTTPResponse;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient.OnErrorListener;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient.OnSuccessListener;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.take_away.TABookings.ProdUnitOccupancy;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.customer.CustomerService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

/**
 * A view embedded in an activity that is cast to PosGestioneConti in several handlers. It listens
 * to booking dialogs, fiscal and non-fiscal print results, stock consumption and booking list
 * changes, and most of these callbacks end with adapter.notifyDataSetChanged, which also rebuilds
 * the slot rows.
 */
public class GestioneTakeAway extends LinearLayout
			                  implements TADialog.TADialogListener,
	                  			 		 PrintFListener,
	                  			 		 PrintListener,
	                  			 		 WharehouseQueryListener,
	                  			 		 TABookings.TAListener, ContoTADlg.TADialogListener {
	/**
	 * Hours shown before and after the next slot boundary; refresh overwrites both with the
	 * preference values each time it runs.
	 */
	public static int bakwordWindow = 1;
	public static int forwardWindow = 12;
	Activity activity;
	private TAAdapter adapter;
	private AlertDialog alert;
	
	/**
	 * Account being parked as take-away. setData sets it and resetData clears it; while it is
	 * non-null, a tap on a slot opens TADialog to create a booking instead of moving one.
	 */
	Conto contoSospeso = null;
	/**
	 * Bill list of the suspended account, filled by setData and sent to the server together with
	 * the new booking.
	 */
	POSBillItemList posBillItemList = null;
	POSBillItemList posBillItemListPrinting = null;
	Operator operator;
	/**
	 * Refers to this view from inside anonymous listeners, where this would mean the listener.
	 */
	GestioneTakeAway instance = this;
	/**
	 * Maps a booking's tenderType index to its TenderItem, both for the payment description and
	 * for the uncollected-document flags.
	 */
	TenderTable tenderTable;
	
	/**
	 * Booking chosen through the move action. While it is set and no account is suspended, the
	 * next slot tap moves it there; getView also draws it with the selected background.
	 */
	TABooking bookingToMove;
	
	// carrier stuff
	int docTypePrinting = -1;
	/**
	 * Created each time carrier mode is entered and read by the print callbacks to find the next
	 * booking.
	 */
	CarrierJob carrierJob;
	/**
	 * Documents printed in the current carrier job, one ContoBundle per booking with its document
	 * number; finalizeCarrierJob writes a delivery row only for bookings whose account appears
	 * here.
	 */
	ArrayList<ContoBundle> conti;
	/**
	 * Bill lists fetched from the server for the job's bookings; printTADocument looks them up by
	 * account id.
	 */
	ArrayList<POSBillItemList> carrierJobBillItemLists;
	/**
	 * Ids of the quick-action entries; bookingAction adds them and its switch dispatches on them.
	 */
	static final int TA_ACTION_MOVE = 0;
	static final int TA_ACTION_DELETE = 1;
	static final int TA_ACTION_EDIT = 2;
	static final int TA_ACTION_PAY = 3;
	static final int TA_ACTION_DELIVER = 4;
	static final int TA_ACTION_CUSTOMER = 5;
	
	
	LinearLayout rootView;
	Spinner carrierSpinner;
	LinearLayout carrierLayout, carrierInnerLayout;
	View actionBar;
	TextView actionBarLabel;
	Button actionBarCancel;
	
	/**
	 * Time slots currently shown. refresh rebuilds it, and adapter positions index into it.
	 */
	ArrayList<TARow> rows;
	
	private boolean errorPending = false;
	/**
	 * True while a delivery job is being assembled. getView then hides bookings that cannot be
	 * picked, and taps add bookings to carrierJob or remove them.
	 */
	boolean carrierMode;
	
	/**
	 * Inflates the take-away layout into this view, wires the action bar, the carrier buttons and
	 * the slot list, then starts TAAsyncTask. The adapter stays null until that task succeeds.
	 */
	public GestioneTakeAway(final Activity activity, Operator operator){
		super(activity);
		carrierMode = false;
		this.activity = activity;
		this.tenderTable = new TenderTable();
		this.operator = operator;
		
		LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (LinearLayout)li.inflate(R.layout.take_away, this);
		FontUtils.setCustomFont(rootView);
		
		carrierSpinner = (Spinner)rootView.findViewById(R.id.carrier_spinner);
		carrierLayout = (LinearLayout)rootView.findViewById(R.id.carrier_layout);
		carrierInnerLayout = (LinearLayout)rootView.findViewById(R.id.carrier_inner_layout);
		
		actionBar = findViewById(R.id.conti_action_bar);
		actionBarLabel = (TextView)actionBar.findViewById(R.id.conti_action_bar_label);
		actionBarCancel = (Button) actionBar.findViewById(R.id.conti_action_bar_cancel);
		
		// Cancel first abandons a pending move. Only when no move is pending does it close the
		// screen with a cancel result.
		actionBarCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bookingToMove != null) {
					bookingToMove = null;
					showActionBarToPark(false, null);
				}
				else ((PosGestioneConti)activity).finishWithCancelResult();
			}
		});
		
		// Starts printing the carrier job. It does nothing when no bookings are picked and stops
		// with a toast when the fiscal printer is not connected.
		Button b = (Button)findViewById(R.id.carrier_ok_btn);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(carrierJob!=null && carrierJob.jobBookings.size()>0) {

					if (! Static.fiscalPrinter.connected) {
						Utils.errorToast(activity, R.string.printer_not_connected);
						return;
					}

					// Both job lists are reset for every run so that documents of an earlier job
					// are not mixed in.
					conti = new ArrayList();
					carrierJobBillItemLists = new ArrayList();

					// Local list of account ids to request, separate from the conti field of
					// printed documents. Each booking also takes the carrier selected in the
					// spinner at this moment, replacing the one assigned when it was picked.
					ArrayList<Long> conti = new ArrayList();
					for(TABooking t : carrierJob.jobBookings) {
						t.carrierId = TACarriers.getInstance().getId(carrierSpinner.getSelectedItemPosition());
						conti.add(t.conto.contoId);
					}

					final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
					client.getBillItemLists(new AccountsAPIClient.OnSuccessListener() {

						@Override
						public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
							// Code 0 means success. Each returned WSConto becomes a
							// POSBillItemList, then printing starts with the first picked booking
							// and continues from the print callbacks.
							if (resData.getCode() == 0) {
								for (WSConto c : (WSConto[])resData.getResponseData()) {
									POSBillItemList posBillItemList = POSBillItemList.C(activity);
									posBillItemList.blist = c.blist;
									posBillItemList.slist = c.slist;
									posBillItemList.conto = c.conto;
									carrierJobBillItemLists.add(posBillItemList);
								}

								printTADocument(carrierJob.jobBookings.get(0));

							}
							else {
								Utils.errorToast(activity, resData.getResponse());
							}
						}
					}, new AccountsAPIClient.OnErrorListener() {

						@Override
						public void onError(AccountsAPIClient.HTTPResponse response) {
							Utils.errorToast(activity, activity.getString(R.string.communication_error));
						}
					}, conti);
				}
			}
		});
	    
	    // Leaves carrier mode: removeAll resets every picked booking's carrier, and the list is
	    // then redrawn without the carrier filters.
	    b = (Button)findViewById(R.id.carrier_close_btn);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				carrierJob.removeAll();
				carrierMode = false;
				adapter.notifyDataSetChanged();
				carrierLayout.setVisibility(View.GONE);
			}
		});
	    
		rows = new ArrayList<TARow>();
        ListView list = (ListView)rootView.findViewById(R.id.ta_list);
        // A slot tap has two modes. With a suspended account it creates a booking at the slot
        // start; otherwise, with a booking to move, it sends that booking with the slot start as
        // its new time. With neither, the tap does nothing.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            	if(contoSospeso!=null) {
            		// Accounts holding deposits, gifts or single-use vouchers cannot become
            		// take-away orders, so an alert is shown instead of the dialog.
            		if(AccontiHelper.hasAccontoObjects(posBillItemList.blist) ||
                			OmaggiHelper.hasOmaggi(posBillItemList.blist) ||
                			BuonoMonousoHelper.hasBuoniObjects(posBillItemList.blist)) {
                		Utils.genericAlert(activity, activity.getString(R.string.the_accounts_goods_disposable_and_gifts_cannot_be_brought_into_take_away));
                		return;
                	}
            		
	    			// TADialog.C gets true here for a booking built from the suspended account;
	    			// the customer action in bookingAction passes false for an existing booking.
	    			TADialog dlg = TADialog.C(activity, instance, new TABooking(rows.get(position).start, posBillItemList), true);
	    			dlg.setCancelable(false);
	    			dlg.show(activity.getFragmentManager(), "take_away");
            	}
            	else if(bookingToMove != null) {
            		// The slot start becomes the booking time that updateTakeawayAccount sends,
            		// together with the operator id.
            		bookingToMove.time = rows.get(position).start;
            		
        			final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
            		client.updateTakeawayAccount(new OnSuccessListener() {
                		@Override
                		public void onSuccess(HTTPResponse response, ApiResult resData) {
                			// The move ends only on success: bookingToMove is cleared, the park
                			// bar hides and the list redraws.
                			if(resData.getCode() == 0) {
                				bookingToMove = null;
                				showActionBarToPark(false, null);
                				adapter.notifyDataSetChanged();
                			}
                			else {
                				Utils.errorToast(activity, resData.getResponse());
                			}
                		}
                	}, new OnErrorListener() {
                		@Override
                		public void onError(HTTPResponse response) {
                			Utils.errorToast(activity, activity.getString(R.string.communication_error));
                		}
                	}, bookingToMove, operator.getId());
            	}
            }
        });
        
        new TAAsyncTask().execute();
	}
	
	/**
	 * Prints one booking of the carrier job. Precondition: its account list was fetched into
	 * carrierJobBillItemLists; if it was not, bookingBillItemList stays null and the next line throws.
	 */
	void printTADocument(TABooking t) {
    	// The delivery log entry is written before the document is built or printed.
    	logHomeDelivered(t);
    	
		Customer customer = null;
		
		POSBillItemList bookingBillItemList = null;
		// Finds the fetched list by account id; if several match, the last one wins.
		for(POSBillItemList b : carrierJobBillItemLists) {
			if(b.conto.contoId == t.conto.contoId)
				bookingBillItemList = b;
		}
		

		
		// Marks the list as external, home-delivered consumption and applies take-away VAT before
		// the payment is added.
		bookingBillItemList.internalExternal = 1;
		bookingBillItemList.homeDelivery = true;
		bookingBillItemList.applyTakeAwayVat();
		PaymentDoc pd = PaymentDoc.C();
		pd.setContext(activity);
		pd.setPosBillItemList(bookingBillItemList);
		pd.setOperator(operator);
		pd.setConto(t.conto);
		
		// A customerId of -1 means no customer; otherwise the customer is loaded through a freshly
		// initialised CustomerService.
		if(t.customerId != -1) {
		    CustomerService customerService = new CustomerService();
	        customerService.servicesInit();
			customer = customerService.GetCustomer(t.customerId);
		}
		
		float total = bookingBillItemList.getTotale();
		if(customer != null) {
			pd.setCustomer(customer);
			
			// split payment
			if((customer.getSplitPayment() != null && customer.getSplitPayment() > 0) || customer.isPA()) {
				// With split payment or a public-administration customer, the VAT amount returned
				// by setScissionePagamentiIVAPayment is subtracted. For example, a total of 122
				// with a returned 22 records a payment of 100.
				float amountIVA = bookingBillItemList.setScissionePagamentiIVAPayment();	
				total = total - amountIVA;
			}
		}
		
		// printTADocumentHook lets a class supplied through Injector change the tendered amount;
		// the base returns the total unchanged. One payment with the booking's tender and
		// description is then added.
		float cash = printTADocumentHook(tenderTable.getTenderByIndex(t.tenderType), total, bookingBillItemList);
		bookingBillItemList.addPayment(t.tenderType, tenderTable.getTenderByIndex(t.tenderType).paymentDescription, cash, 0.0, null);
		
		
		// build payment list again adding vat
		bookingBillItemList.applyTakeAwayVat();
		
    	// Documents are chosen in this order: paid bookings use handleDDTTA(false); an invoice
    	// needs a loaded customer; a pre-bill uses handleDDTTA(true); then the tender's flags
    	// choose an uncollected-invoice or an uncollected goods/services document, and anything
    	// else becomes a receipt. Every branch sets the booking and this view as listener so that
    	// the print callback can continue the job.
    	if(t.isPayed()) {
			pd.setBooking(t);
			pd.setListener(this);
    		pd.handleDDTTA(false);
    	}
    	else if(customer != null && t.documentType == PaymentDocCore.DOC_FATTURA) {
			// customer is required to print invoice
			pd.setListener(this);

			pd.setBooking(t);
    		pd.handleInvoice();
    	}
    	else if (t.documentType == PaymentDocCore.DOC_PRECONTO) {
			pd.setDocType(PaymentDocCore.DOC_PRECONTO);
			pd.setBooking(t);
			pd.setListener(this);
			
			pd.handleDDTTA(true);
    	}
		else if (tenderTable.getTender(tenderTable.getPositionByIndex(t.tenderType)).non_riscosso_fattura) {
			pd.setDocType(PaymentDocCore.DOC_NON_RISCOSSO_FATTURA);
			pd.setBooking(t);
			pd.setListener(this);
			
			pd.handleDocumentoCommerciale();
		}
		else if (tenderTable.getTender(tenderTable.getPositionByIndex(t.tenderType)).non_riscosso_beni ||
				tenderTable.getTender(tenderTable.getPositionByIndex(t.tenderType)).non_riscosso_servizi) {
			pd.setDocType(PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI);
			pd.setBooking(t);
			pd.setListener(this);
			
			pd.handleDocumentoCommerciale();
		}
    	else {
			pd.setDocType(PaymentDocCore.DOC_SCONTRINO);
			pd.setBooking(t);
			pd.setListener(this);
			
			pd.handleDocumentoCommerciale();
    	}
    }
	
	/**
	 * Extension point for subclasses. It returns the amount to record as paid for this booking,
	 * given its tender, its total after any split-payment deduction and its bill list.
	 */
	protected float printTADocumentHook(TenderItem tenderItem, float total, final POSBillItemList bil) {
		return total;
	}
	
	/**
	 * Instantiates whatever class Injector maps GestioneTakeAway to, through its (Activity,
	 * Operator) constructor. Any reflection failure is printed and null is returned, so callers
	 * get null rather than an exception.
	 */
	public static GestioneTakeAway C(final Activity activity, Operator operator) {
        Class<?> c = Injector.I().getActualClass(GestioneTakeAway.class);
        Constructor<?> constructor;
        try {
            constructor = c.getConstructor(Activity.class, Operator.class);
            return (GestioneTakeAway)constructor.newInstance(activity, operator);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

	@Override
	public void onTADialogCompletedNew(TABooking t) {
		final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
		client.newTakeawayAccount(new OnSuccessListener() {
    		@Override
    		public void onSuccess(HTTPResponse response, ApiResult resData) {
    			if(resData.getCode() == 0) {
    				TABooking tabkg = (TABooking)resData.getResponseData();
		        	Utils.genericConfirmation(activity, R.string.conto_salvato);
		        	((PosGestioneConti)activity).eliminaContoSospeso();
		        	resetData();
		        	showActionBarToPark(false, null);
		        	
		        	TABookings.getIstance().add(tabkg);
		        	adapter.notifyDataSetChanged(); 
					Intent intent = new Intent();
		        	activity.setResult(Activity.RESULT_OK, intent);
		        	activity.finish();
    			}
    			else {
    				Utils.errorToast(activity, resData.getResponse());
    			}
    		}
    	}, new OnErrorListener() {
    		@Override
    		public void onError(HTTPResponse response) {
    			Utils.errorToast(activity, R.string.communication_error);
    		}
    	}, t, posBillItemList, operator.getId().intValue());
	}
	
	@Override
	public void onTADialogCompletedModified(TABooking b) {
		final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
		client.updateTakeawayAccount(new OnSuccessListener() {
    		@Override
    		public void onSuccess(HTTPResponse response, ApiResult resData) {
    			if(resData.getCode() == 0) {
    				adapter.notifyDataSetChanged();
    			}
    			else {
    				Utils.errorToast(activity, resData.getResponse());
    			}
    		}
    	}, new OnErrorListener() {
    		@Override
    		public void onError(HTTPResponse response) {
    			Utils.errorToast(activity, activity.getString(R.string.communication_error));
    		}
    	}, b, operator.getId());
	}
	
	/**
	 * Marks a booking as delivered on the server by its id. A null booking is ignored, errors are
	 * silent, and the list redraws on success.
	 */
	void setBookingDelivered(TABooking t) {
		if(t == null) return;
		final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
		client.setTakeawayAccountDelivered(new OnSuccessListener() {
    		@Override
    		public void onSuccess(HTTPResponse response, ApiResult resData) {
    			adapter.notifyDataSetChanged();
    		}
    	}, new OnErrorListener() {
    		@Override
    		public void onError(HTTPResponse response) {}
    	}, t.id);
	}
	
	@Override
	public void handlePrintFResponse(final int task, Object target) {
		PaymentDoc pd = (PaymentDoc)target;
		final POSBillItemList f = pd.getPosBillItemList();
		String progressive = "";
		if(task == RCHFiscalPrinterCommAbstract.FATTURA_CMD) {
			progressive = Integer.toString(Counters.getInstance().getProgressivoFatture());
			Counters.getInstance().incrementProgressivoFatture();
		}
		else if(task == RCHFiscalPrinterCommAbstract.SCONTRINO_CMD)
			progressive = Static.fiscalPrinter.getProgressivoScontrino();
		else if(task == RCHFiscalPrinterCommAbstract.SCONTRINO_NON_FISCALE_CMD || task == RCHFiscalPrinterCommAbstract.PRECONTO_CMD)
			progressive = Static.fiscalPrinter.getProgressivoScontrinoNonFiscale();

		ContoBundle c = new ContoBundle(progressive, f);
		conti.add(c);

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// nexJob returns the booking after the one with this account id, so the job
				// advances in pick order.
				TABooking next = carrierJob.nexJob(f.conto.contoId);
				if(next != null) printTADocument(next);
				else finalizeCarrierJob();
			}
		});
	}

	@Override
	public void handlePrintFErrorResponse(final int task, Object target, final RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
		if(task != RCHFiscalPrinterCommAbstract.FATTURA_CMD) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(activity.getString(R.string.ripristinare_stampante));
			builder.setTitle(activity.getString(R.string.error)).setNeutralButton(activity.getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
					finalizeCarrierJob();
				}
			});
			AlertDialog confirm = builder.create();
			confirm.setCancelable(false);
			confirm.show();
				}
			});
		}
		else {
			LogEntry entry = LogEntry.C();
			entry.event = LogEntry.LogEvent.EVENT_FATTURA;
			entry.operatorId = operator.getId();
			entry.orderNumber = Counters.getInstance().getProgressivoFatture();
			entry.description = getContext().getString(R.string.printer_error_for_invoice);
			new POSLog(entry, 1);
		}
	}
	
	@Override
	public void handlePrintResponse(int command, Object data1, Object data2) {
		TABooking t = null;
		POSBillItemList posBillItemList = null;
		if(data2 != null) {
			Object[] o = (Object[])data2;
			t = (TABooking)o[0];
			posBillItemList = (POSBillItemList)o[1];
		}
		
		if(t != null) {
			// In the fiscal version only pre-bills are recorded here, numbered from the non-fiscal
			// counter. Otherwise every booking except a paid pre-bill is recorded as a receipt
			// numbered from the receipt counter, and its document type is set to receipt.
			if(Platform.isFiscalVersion() && t.documentType == PaymentDocCore.DOC_PRECONTO)
				conti.add(new ContoBundle(Integer.toString(Counters.getInstance().getProgressivoNonFiscale()), posBillItemList));
			if(!Platform.isFiscalVersion() && (t.documentType != PaymentDocCore.DOC_PRECONTO || !t.isPayed())) {
				t.documentType = PaymentDocCore.DOC_SCONTRINO;
				conti.add(new ContoBundle(Integer.toString(Counters.getInstance().getProgressivoScontrini()), posBillItemList));
			}
			
			TABooking next = carrierJob.nexJob(t.conto.contoId);
			if(next != null) printTADocument(next);
			else finalizeCarrierJob();
		}
	}
	
	/**
	 * Writes one ta_delivery row per picked booking that has a recorded document: carrier, time in
	 * seconds, summed quantity, bill total and address. It then flags the booking delivered on the
	 * server. Nothing is written when no document was recorded, but the screen leaves carrier mode
	 * either way.
	 */
	void finalizeCarrierJob() {
		if(conti.size()>0) {
			for(TABooking t : carrierJob.jobBookings) {
				ContentValues cv = new ContentValues();
				cv.put("ta_delivery_carrier_id", t.carrierId);
				cv.put("ta_delivery_time", System.currentTimeMillis()/1000);
				// The quantity is the sum over the booking's production-unit occupancies;
				// occupancies of 2 and 3 give 5.
				int qta = 0;
				for(ProdUnitOccupancy o : t.occupancies) {
					qta += o.quantity;
				}
				cv.put("ta_delivery_quantity", qta);
				for(ContoBundle cb : conti) {
					if(t.conto.contoId == cb.posBillItemList.conto.contoId) {
						cv.put("ta_delivery_amount", cb.posBillItemList.getTotale());
						// Delivery address fields take priority; a null or empty one falls back to
						// the customer's address.
						String city = t.deliveryAddressCity;
						if(city == null || city.length() == 0)
							city = t.customerAdressCity;
						String address = t.deliveryAddressStreet;
						if(address == null || address.length() == 0)
							address = t.customerAdressStreet;

						cv.put("ta_delivery_address_city", city);
						cv.put("ta_delivery_address_street", address);
						
						Static.dataBase.insert("ta_delivery", null, cv);
						setBookingDelivered(t);
					}
					t.carrierId = -1;
				}
			}
		}
		
		// Posting to the UI thread keeps the view updates valid whichever thread called this
		// method.
		activity.runOnUiThread (new Runnable() {
		    public void run() {
		    	carrierMode = false;
				adapter.notifyDataSetChanged();
				carrierLayout.setVisibility(GONE);
		    }
		});
	}

	@Override
	public void fireDirectIOEvent(DirectIOEvent event) {}

	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent event) {}
	
	@Override
	public void handlePrintErrorResponse(int arg0, Object arg1, Object arg2) {}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> arg0) {}
	
	@Override
	public void onDatabaseLoaded() {}

	@Override
	public void onProductConsumed(ConsumedDataResult result) {
		if(result!=null && result.criticalList.size()>0) {
			new AllarmeScorteDlg(activity, result.criticalList).show();
		}
	}
	
	@Override
	public void onProductConsumed(ArrayList<ConsumedDataResult> result) {
		if(result!=null && result.size()>0) {
			ArrayList<StockItem> criticalList = new ArrayList<StockItem>();
			ConsumedDataResult r = result.get(0);
			if(!r.shadow) {
				if(r.criticalList.size()>0)
					criticalList.addAll(r.criticalList);
			}
			if(criticalList.size()>0)
				new AllarmeScorteDlg(activity, criticalList).show();
		}
	}

	@Override
	public void onTAOrderPrinted() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onTABookingsUpdatedByTimer() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onTABookingsUpdated() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	public void onTADialogCompleted() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Loads bookings and the take-away singletons off the UI thread behind a progress dialog. If
	 * any singleton is null, the screen is left without an adapter, spinner items or a carrier
	 * button handler.
	 */
	class TAAsyncTask extends AsyncTask<Void,Void,Boolean> {
		ProgressDialog progress;
        String code;
        
        @Override
        protected void onPreExecute() {
        	progress = new ProgressDialog(activity);
        	progress.show();
        }
        
        @Override
        protected Boolean doInBackground(Void... v) {
        	TABookings.getIstance().refresh(activity, false);
        	if(TATimeBands.getInstance() == null) return false;
        	if(TAProdUnits.getInstance() == null) return false;
        	if(TACarriers.getInstance() == null) return false;
        	return true;
        }
        
        @Override
        protected void onPostExecute(Boolean isOk) {
            progress.dismiss();
            if(isOk) {
            	// Registers this view for booking change callbacks only after loading has
            	// succeeded.
            	TABookings.getIstance().setListener(instance);
            	
            	refresh();
		    	adapter = new TAAdapter();
		        ListView list = (ListView)rootView.findViewById(R.id.ta_list);
		        list.setAdapter(adapter);
		        
		        // Scrolls to the slot that contains the current time, or to the top when none
		        // does, for example when now falls outside every time band.
		        long now = System.currentTimeMillis();
		        boolean found = false;
		        int pos = 0;
		        for(TARow r : rows) {
		        	if(r.start <= now && r.end > now) {
		        		found = true;
		        		break;
		        	}
		        	++pos;
		        }
		        list.setSelection(found? pos : 0);
		        
		        
		        ArrayAdapter<String> carrierAdapter = new ArrayAdapter<String>(activity,
		        		R.layout.simple_spinner_item_white, TACarriers.getInstance().getNames());
		        carrierAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		        carrierSpinner.setAdapter(carrierAdapter);
		        
		        ImageButton deliveryBtn = (ImageButton) rootView.findViewById(R.id.ta_carrier);
		        deliveryBtn.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Entering carrier mode starts a fresh CarrierJob and shows the delivery
		            	// counter at 0; tapping again while already in the mode does nothing.
		            	if(!carrierMode) {
		            		carrierMode = true;
		            		carrierJob = new CarrierJob();
		            		carrierLayout.setVisibility(VISIBLE);
		            		adapter.notifyDataSetChanged();
		            		carrierLayoutClear();
							carrierLayoutSet(activity.getString(R.string.delivery), 0);
		            	}
		            }
		        });
            }
        }
    }
	
	/**
	 * Reloads bookings through TABookings with the flag set to true, unlike the initial load in
	 * TAAsyncTask.
	 */
	public void updatePlan() {
		TABookings.getIstance().refresh(activity, true);
	}
	
	/**
	 * Passes the booking to TABookings.add and redraws the list.
	 */
	public void updateTakeawayStatus(TABooking t, int sync_status) {
		TABookings.getIstance().add(t);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes the booking with this id through TABookings and redraws the list.
	 */
	public void removeDeleted(int id, int sync_status) {
		TABookings.getIstance().removeDeleted(id);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Rebuilds rows. The slot length is the interval preference in minutes and must be positive
	 * because it divides the time. The first boundary is the next slot start after now, and the
	 * window runs from the back hours before it to the forward hours after that start, keeping
	 * only starts whose minute of the day matches a time band. For example, 15-minute slots at
	 * 10:07 with back 1 and forward 12 give a boundary of 10:15, a start of 09:15 and an inclusive
	 * stop of 22:15.
	 */
	void refresh() {
		rows.clear();
		
		long now = System.currentTimeMillis();
		long slotTime = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_INTERVALS) * 60 * 1000;
		long time = (now/slotTime+1) * slotTime;
		bakwordWindow = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_BACK);
		forwardWindow = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_FORW);
		long interval = 60 * 60 *  1000;
		long start = time - bakwordWindow * interval;
		long stop = start + (bakwordWindow + forwardWindow) * interval;
		for(long t = start; t <= stop; t += slotTime) {
			if(TATimeBands.getInstance().match(TimeUtils.getMinInDay(t)))
				rows.add(new TARow(t));
		}
	}
	
	/**
	 * Shows the parking bar with the label appended after the parking text, or hides it; the label
	 * is ignored when hiding.
	 */
	public void showActionBarToPark(boolean enabled, String label) {
		actionBar.setVisibility(enabled ? VISIBLE : GONE);
		if(enabled)
			actionBarLabel.setText(activity.getString(R.string.parking) + " " + label);
	}
	
	/**
	 * Stores the suspended account and fills the given bill list with the three item lists,
	 * marking it external. pbil must not be null; the caller's object itself is changed and kept.
	 */
	public void setData(Conto contoSospeso, POSBillItemList pbil, ArrayList<POSBillItem> blist, ArrayList<POSBillItem> slist, ArrayList<POSBillItem> shist) {
		this.contoSospeso = contoSospeso;
		this.posBillItemList = pbil;
		posBillItemList.blist = blist;
		posBillItemList.slist = slist;
		posBillItemList.slistHistory = shist;
		posBillItemList.setInternalExternal(1);
	}
	
	/**
	 * Clears the suspended account so that slot taps no longer create bookings.
	 */
	public void resetData() {
		this.contoSospeso = null;
		this.posBillItemList = null;
	}
	
	/**
	 * Pairs a printed bill list with its document number string.
	 */
	class ContoBundle {
		POSBillItemList posBillItemList;
		String documentId;
		
		ContoBundle(String documentId, POSBillItemList posBillItemList) {
			this.posBillItemList = posBillItemList;
			this.documentId = documentId;
		}
	}
	
	/**
	 * Bookings picked for one delivery run, in pick order, and the summed occupancy per production
	 * unit shown in the carrier panel.
	 */
	class CarrierJob {
		public ArrayList<TABooking> jobBookings;
		ArrayList<ProdUnitOccupancy> jobOccupancies;
		
		CarrierJob() {
			jobBookings = new ArrayList();
			jobOccupancies = new ArrayList();
		}
		
		/**
		 * Returns the booking after the one whose account id matches, or null if that booking is
		 * last or absent. With picks A, B and C, B gives C and C gives null.
		 */
		TABooking nexJob(long id) {
			boolean found = false;
			for(TABooking t : jobBookings) {
				if(found) return t;
				if(t.conto.contoId == id) found = true;
			}
			return null;
		}
		
		/**
		 * Finds the picked booking with the same account id as the given account, or null.
		 */
		TABooking getJob(Conto conto) {
			for(TABooking t : jobBookings) {
				if(t.conto.contoId == conto.contoId) {
					return t;
				}
			}
			
			return null;
		}
		
		/**
		 * Merges by unit id. New entries are copies, so the bookings' own occupancy objects are
		 * never changed by the summing.
		 */
		void occupancyIncrement(ProdUnitOccupancy o) {
			for(ProdUnitOccupancy t : jobOccupancies) {
				if(t.id == o.id) {
					t.quantity += o.quantity;
					return;
				}
			}
			jobOccupancies.add(new ProdUnitOccupancy(o.name, o.quantity, o.id));
		}
		
		/**
		 * Rebuilds the totals from scratch and redraws the panel: the booking count under the
		 * delivery label, then one row per unit. The panel is cleared first, so units no longer
		 * picked disappear.
		 */
		void recalcOccupancies() {
			jobOccupancies.clear();
			for(TABooking t : jobBookings) {
				for(ProdUnitOccupancy o : t.occupancies) {
					occupancyIncrement(o);
				}
			}
			
			carrierLayoutClear();
			carrierLayoutSet(activity.getString(R.string.delivery), jobBookings.size());
			for(ProdUnitOccupancy o : jobOccupancies) {
				carrierLayoutSet(o.name, o.quantity);
			}
		}
		
		void add(TABooking t) {
			jobBookings.add(t);
			recalcOccupancies();
		}
		
		/**
		 * Resets the matching booking's carrier and removes it. Returning straight after removal
		 * stops the for-each from continuing over the changed list.
		 */
		void remove(long id) {
			int i = 0;
			for(TABooking t : jobBookings) {
				if(t.id == id) {
					t.carrierId = -1;
					jobBookings.remove(i);
					recalcOccupancies();
					return;
				}
				++i;
			}
		}
		
		/**
		 * Resets every picked booking to no carrier, then empties the job and clears the panel
		 * counts.
		 */
		void removeAll() {
			for(TABooking t : jobBookings) {
				t.carrierId = -1;
			}
			jobBookings.clear();
			recalcOccupancies();
		}
		
		/**
		 * Looks up a picked booking by its id field; null when none matches.
		 */
		TABooking get(long conto_id) {
			for(TABooking t : jobBookings) {
				if(t.id == conto_id)
					return t;
			}
			return null;
		}
	}
	
	/**
	 * One displayed slot from start to start plus the interval preference in milliseconds. The
	 * current-slot checks treat end as exclusive.
	 */
	class TARow {
		long start, end;
		ArrayList<TABooking> bookings;
		
		TARow(long millis) {
			start = millis;
			end = millis + PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_TAKE_AWAY, PosPreferences.PREF_TA_INTERVALS) * 60 * 1000;
			bookings = new ArrayList();
		}
		
		void add(TABooking t) {
			bookings.add(t);
		}
	}
	
	/**
	 * Sums booking quantities per production-unit id for one slot; an id never added reads as 0.
	 */
	class CumulativeOccupancies {
		HashMap<Integer, Integer> items;
		
		CumulativeOccupancies() {
			items = new HashMap();
		}
		
		void add(int id, int quantity) {
			Integer q;
			q = items.get(id);

			if(q != null) {
				items.put(id, q + quantity);
			}
			else {
				items.put(id, quantity);
			}
		}
		
		int getQuantity(int id) {
			Integer q;
			q = items.get(id);
			
			if(q != null) {
				return q;
			}
			else return 0;
		}
	}
	
	/**
	 * Renders each slot row with its date and time, the bookings of that slot as tiles, and one
	 * load widget per production unit.
	 */
	class TAAdapter extends BaseAdapter {
	    @Override
	    public int getCount() {
	    	return rows.size();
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
	    public View getView(int position, View applicationUsage_item, ViewGroup parent) {
	        LayoutInflater li = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        final View v = li.inflate(R.layout.take_away_planning_list_item, null);
	        FontUtils.setCustomFont(v.findViewById(R.id.ta_planning_list_item_layout));
	        
	        SimpleDateFormat sdfDate = new SimpleDateFormat("dd-MM", getResources().getConfiguration().locale);
	        SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", getResources().getConfiguration().locale);
	        ((TextView)v.findViewById(R.id.ta_date)).setText(sdfDate.format(new Date(rows.get(position).start)));
	        ((TextView)v.findViewById(R.id.ta_time)).setText(sdfTime.format(new Date(rows.get(position).start)));
	        
	        // The current slot's time is bold; slots that have ended get a pale red background.
	        long now = System.currentTimeMillis();
	        if(rows.get(position).start <= now && rows.get(position).end > now)
	        	((TextView)v.findViewById(R.id.ta_time)).setTypeface(null, Typeface.BOLD);
	        if(rows.get(position).end <= now)
	        	v.setBackgroundColor(Color.rgb(250, 240, 240));

	        LinearLayout unitsLayout = (LinearLayout)v.findViewById(R.id.ta_prod_units_layout);
	        
	        ArrayList<TABooking> bookings = TABookings.getIstance().getForTimeSlot(rows.get(position));
	        
	        GridLayout layout = (GridLayout)v.findViewById(R.id.ta_bookings_layout);
	        CumulativeOccupancies occ = new CumulativeOccupancies();
	        for(final TABooking b : bookings) {
	        	// In carrier mode, bookings with delivery type 0, delivered bookings and bookings
	        	// not in progress are hidden, and hidden bookings do not count toward the slot's
	        	// unit load.
	        	if(carrierMode && b.deliveryType == 0) continue;
	        	if(carrierMode && b.isDelivered()) continue;
	        	if(carrierMode && !b.isWorking()) continue;
	        	
	        	RelativeLayout tempLayout = (RelativeLayout)li.inflate(R.layout.take_away_booking_layout, null);
	        	FontUtils.setCustomFont(tempLayout.findViewById(R.id.ta_booking_layout));

	        	tempLayout.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	// Taps are ignored while the carrier spinner has no selection.
		            	if(carrierSpinner.getSelectedItemPosition() == -1)
		            		return;

		            	// The tag holds the booking id set further down, and the booking is found
		            	// again in this slot's list.
		            	long booking_id = (long)v.getTag();
		        		for(TABooking t : bookings) {
		        			if(t.getId() == booking_id) {
				            	if(carrierMode) {
				            		// A carrierId of -1 means unassigned. A tap assigns the
				            		// selected carrier and picks the booking; tapping again
				            		// removes it from the job.
				            		if(t.carrierId == -1) {
					            		t.carrierId = TACarriers.getInstance().getId(carrierSpinner.getSelectedItemPosition());
					            		carrierJob.add(t);
					            		adapter.notifyDataSetChanged();
				            		}
					            	else {
					            		carrierJob.remove(t.id);
					            		adapter.notifyDataSetChanged();
					            	}
				            	}
				            	else {
				            		// Outside carrier mode a tap opens the account dialog, but
				            		// only when it has items to show.
				            		ContoTADlg dlg = new ContoTADlg(activity, t, instance);
				            		if(dlg.getListSize() > 0)
				            			dlg.showDlg();
				            	}
		        			}
		        		}
		            }
		        });

	        	tempLayout.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
		            	long booking_id = (long)v.getTag();
		        		for(TABooking t : bookings) {
		        			if(t.getId() == booking_id) {
		        				bookingAction(t, v);
		        			}
		        		}
		        		return true;
					}
	        	});
	        	
				((TextView)tempLayout.findViewById(R.id.customerName)).setText(b.customerName);
				ImageView imgL = (ImageView)tempLayout.findViewById(R.id.imageView);
				ImageView imgR = (ImageView)tempLayout.findViewById(R.id.imageView1);

				// Background priority: assigned to a carrier and not delivered first, then
				// delivery type 1 (highlighted when chosen for a move), then the pick-up style.
				if(b.carrierId != -1 && !b.isDelivered()) {
					tempLayout.setBackgroundResource(R.drawable.ta_consegna_assegnata);
				}
				else if(b.deliveryType == 1) {
					if(b != bookingToMove)
						tempLayout.setBackgroundResource(R.drawable.ta_consegna);
					else
						tempLayout.setBackgroundResource(R.drawable.ta_consegna_assegnata);
				}
				else {
					if(b != bookingToMove)
						tempLayout.setBackgroundResource(R.drawable.ta_ritiro);
					else
						tempLayout.setBackgroundResource(R.drawable.ta_ritiro_selected);
				}
				
				// working/delivered (left)
				if(b.isDelivered()) {
					// Delivered bookings clear the right icon here, but the paid check below can
					// set it again.
					imgL.setImageResource(R.drawable.ta_semafori_consegnato);
					imgR.setImageDrawable(null);
				}
				else if(b.isWorking()) {
					imgL.setImageResource(R.drawable.ta_semafori_in_lavorazione);
				}
				else imgL.setImageDrawable(null);
					
				// payed (right)
				if(b.isPayed() || b.isPaidOnline()) {
					imgR.setImageResource(R.drawable.ta_semafori_pagato);
				}
				else imgR.setImageDrawable(null);
				
				imgL.setVisibility(View.VISIBLE);
				imgR.setVisibility(View.VISIBLE);
				
				((TextView)tempLayout.findViewById(R.id.orderNumber)).setText(b.counter +"");
				((TextView)tempLayout.findViewById(R.id.orderNumber)).setVisibility(View.VISIBLE);
				
				// Copies are sorted by quantity, largest first, so the two text slots show the
				// biggest units, with names longer than five characters cut to five. Every unit
				// still counts toward the slot totals.
				ArrayList<ProdUnitOccupancy> sorted = new ArrayList();
				for(ProdUnitOccupancy o : b.occupancies) {
					sorted.add(new ProdUnitOccupancy(o));
				}
				Collections.sort(sorted, new Comparator<ProdUnitOccupancy>() {
				    public int compare(ProdUnitOccupancy o1, ProdUnitOccupancy o2) {
				        if (o2.quantity == o1.quantity) {
				            return 0;
				        } else if (o2.quantity > o1.quantity) {
				            return 1;
				        } else {
				            return -1;
				        }
				    }
				});
				
				int j = 0;
				for(ProdUnitOccupancy o : sorted) {
					occ.add(o.id, o.quantity);
					
					if(j < 2) {
						TextView tv = (TextView)tempLayout.findViewById(j==0 ? R.id.textL1 : R.id.textL2);
						String quantity;
						if(o.name != null && o.name.length() > 5)
							quantity = o.name.substring(0, 5);
						else
							quantity = o.name;
			        	tv.setText(quantity);
			        	
			        	tv = (TextView)tempLayout.findViewById(j==0 ? R.id.textR1 : R.id.textR2);
			        	tv.setText(o.quantity+"");
		        	}
		        	j++;
				}
	        	
		        // Fixed tile size in pixels for the bookings grid.
		        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
	        	params.width = 160;
	        	params.height = 108;
	        	tempLayout.setLayoutParams(params);
	        	// Tagged with the booking id that the click and long-click handlers read back.
	        	tempLayout.setTag(new Long(b.id));
	        	layout.addView(tempLayout);
	        }
	        
	        // Each widget compares a unit's capacity with the quantity summed over the bookings
	        // shown in this slot.
	        for(TAProdUnits.TAProdUnit u : TAProdUnits.getInstance().units ) {
	        	TAWidget widget = new TAWidget(activity);
	        	widget.set(u.capacity, occ.getQuantity(u.id), u.name);
	        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(40, 100);
	        	params.setMargins(5, 0, 5, 0);
	        	widget.setLayoutParams(params);
	        	unitsLayout.addView(widget);
	        }
	        
	        return v;
	    }
	    
	    @Override
		public void notifyDataSetChanged() {
	    	refresh();
	    	super.notifyDataSetChanged();
	    }
	}
	
	void carrierLayoutClear() {
		if(carrierInnerLayout != null)
			carrierInnerLayout.removeAllViews();
	}
	
	/**
	 * Updates the row whose label text equals the label, or appends a new row, so two units with
	 * the same name share one row. Each child must be a RelativeLayout whose first two children
	 * are the label and quantity TextViews.
	 */
	void carrierLayoutSet(String label, int quantity) {
		if(carrierInnerLayout != null) {
			
			for(int i = 0; i < carrierInnerLayout.getChildCount(); i++) {
				RelativeLayout child = (RelativeLayout)carrierInnerLayout.getChildAt(i);
				TextView lbl = (TextView)child.getChildAt(0);
				String text = lbl.getText().toString();
				if(text.equals(label)) {
					TextView qta = (TextView)child.getChildAt(1);
					qta.setText(quantity+"");
					return;
				}
			}
			
			LayoutInflater li = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			RelativeLayout tempLayout = (RelativeLayout)li.inflate(R.layout.take_away_carrier_layout, null);
			((TextView)tempLayout.findViewById(R.id.ta_carrier_descr)).setText(label);
			((TextView)tempLayout.findViewById(R.id.ta_carrier_quantity)).setText(quantity+"");
			carrierInnerLayout.addView(tempLayout);
		}
	}
	
	/**
	 * Builds the long-press menu from the booking's state: edit while neither delivered nor paid,
	 * pay while unpaid, deliver while in progress and not delivered, move while not in progress,
	 * delete for operators allowed to cancel accounts when the booking is not in progress or
	 * already delivered, and customer while not delivered.
	 */
	void bookingAction(final TABooking booking, View anchor) {
		QuickAction quickAction = new QuickAction(activity, 0);
		
		if (!booking.isDelivered() && !booking.isPayed())
			quickAction.addActionItem(new ActionItem(TA_ACTION_EDIT, activity.getString(R.string.edit), activity.getResources().getDrawable(R.drawable.edit_white)), 2);
		if (!booking.isPayed())
			quickAction.addActionItem(new ActionItem(TA_ACTION_PAY, activity.getString(R.string.incassa), activity.getResources().getDrawable(R.drawable.cash_white)), 2);
		if (!booking.isDelivered() && booking.isWorking())
			quickAction.addActionItem(new ActionItem(TA_ACTION_DELIVER, activity.getString(R.string.deliver), activity.getResources().getDrawable(R.drawable.deliver_white)), 2);
		
		// move is only offered while the booking is not being worked on
		if(!booking.isWorking())
			quickAction.addActionItem(new ActionItem(TA_ACTION_MOVE, activity.getString(R.string.move), activity.getResources().getDrawable(R.drawable.move_white)), 2);

		if (operator.getAnnullaConto() == 1) {
			if (!booking.isWorking() || booking.isDelivered()) {
				quickAction.addActionItem(new ActionItem(TA_ACTION_DELETE, activity.getString(R.string.delete), activity.getResources().getDrawable(R.drawable.trash_white)), 2);
			}
		}
		
		if (!booking.isDelivered())
			quickAction.addActionItem(new ActionItem(TA_ACTION_CUSTOMER, activity.getString(R.string.customer), activity.getResources().getDrawable(R.drawable.cliente_white)), 2);
		
		quickAction.show(anchor);
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, long actionId) {
				switch((int) actionId) {
				// Moving only arms bookingToMove and shows the park bar; the booking moves on the
				// next slot tap.
				case TA_ACTION_MOVE:
					showActionBarToPark(true, activity.getString(R.string.move));
					bookingToMove = booking;
					break;
					
				case TA_ACTION_DELETE:
					String message = activity.getString(R.string.ask_delete_ta) + ' ' + booking.customerName +"?";
					AlertDialog.Builder builder1 = new AlertDialog.Builder(activity);
					builder1.setMessage(message).setTitle(activity.getString(R.string.bill_load))
					.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// After confirmation the deletion is handed to TABookings.
							TABookings.getIstance().deleteBookingById(activity, booking);
						}
					}).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					AlertDialog alert = builder1.create();
					alert.show();
					break;
					
				// editing loads the bill the same way as paying it
				case TA_ACTION_EDIT:
				case TA_ACTION_PAY:
					((PosGestioneConti)activity).payTA(booking.conto);
					// The account is handed to the activity for payment, then the booking's status
					// is saved.
					booking.updateStatusToDB();
					break;
					
				case TA_ACTION_DELIVER:
					String message2 = activity.getString(R.string.ask_deliver_ta) + ' ' + booking.customerName +"?";
					AlertDialog.Builder builder2 = new AlertDialog.Builder(activity);
					builder2.setMessage(message2).setTitle(activity.getString(R.string.bill_load)).setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
							// An unpaid booking goes to payment with deliveryRequested set; a paid
							// one has its status updated on the server directly, and the list
							// redraws on success.
							if(booking.isPayed() == false) {
								booking.deliveryRequested = true;
								((PosGestioneConti)activity).payTA(booking.conto);
							}
							else {
								final ServerAccountsAPIClient client = new ServerAccountsAPIClient(activity);
								client.updateTakeawayAccountStatus(new OnSuccessListener() {
				            		@Override
				            		public void onSuccess(HTTPResponse response, ApiResult resData) {
				            			activity.runOnUiThread(new Runnable() {
				        					@Override
				        					public void run() {
				        						adapter.notifyDataSetChanged();
				        					}
				        				});
				            		}
				            	}, new OnErrorListener() {
				            		@Override
				            		public void onError(HTTPResponse response) {
				            			Utils.errorToast(activity, R.string.communication_error);
				            		}
				            	}, booking.id, 8, 0);
							}
						}
					}).setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					builder2.create().show();
					break;
					
				case TA_ACTION_CUSTOMER:
		        	// Reopens TADialog on the existing booking, with false in place of the true
		        	// used for new bookings.
		        	TADialog dlg = TADialog.C(activity, instance, booking, false);
					dlg.setCancelable(false);
					dlg.show(activity.getFragmentManager(), "take_away");
					break;
					
				default:
					break;
				}
			}
		});
		
	}
	
	/**
	 * Writes a take-away log entry with the carrier name when TACarriers knows it, the customer
	 * name and the booking time in the default date format. The table field holds the take-away
	 * label followed by the order counter.
	 */
	private void logHomeDelivered(TABooking booking) {

		String carrierName = null;
		String strCarrier = "";
		if( TACarriers.getInstance() != null ) {
			carrierName = TACarriers.getInstance().getName(booking.carrierId);
			if (carrierName != null)
				strCarrier = getContext().getString(R.string.carrier) + ": " + carrierName;
		}
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_TA;
		entry.operatorId = operator.getId();
		entry.description = getContext().getString(R.string.ta_home_delivered);
		entry.appendDescription(strCarrier, "<small>");
		entry.appendDescription(getContext().getString(R.string.customer) + " :" + booking.customerName, "<small>");
		DateFormat format = DateFormat.getDateTimeInstance();
		String status = format.format(new Date(booking.time));
		entry.appendDescription(status, "<small>");
		entry.tavolo = getContext().getString(R.string.take_away) + " "+ booking.counter;
		new POSLog(entry, 1);
	}
}
