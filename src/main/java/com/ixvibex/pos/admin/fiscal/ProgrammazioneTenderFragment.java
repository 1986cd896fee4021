/*
 * Admin screen that lists the payment tenders, shows the selected one in a detail pane and writes
 * the whole list back to the payments store. onCreate builds the TenderTable; onCreateView wires
 * the list adapter and the Save button and opens the first tender's details; a row click replaces
 * the detail pane. Saving is refused while payment documents are open; otherwise
 * saveTenderSettings empties the "pagamenti" table, re-creates one Payment per described tender
 * (plus a services twin for each tender flagged non_riscosso_beni), reloads the list and, on
 * fiscal builds, sends the totals-programming command to the fiscal printer. The printer's replies
 * come back through the PrintFListener callbacks, and the fragment and its adapter read the same
 * TenderTable, so codes edited in a row are what the next save writes.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.httpd.Notifications.Notification;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.lorlarix.ats.persistence.legacy.PaymentTools;
import com.lorlarix.ats.persistence.models.Payment;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.payment.PaymentService;

import java.util.ArrayList;

public class ProgrammazioneTenderFragment extends Fragment implements PrintFListener
{
	Context ctx;
	View rootView;
	
	protected ListView lv;
	
	protected TenderAdapter tenderAdapter;
	/**
	 * Created in onCreate, so it must exist before onCreateView, which hands it to the adapter and
	 * opens its first tender.
	 */
	protected TenderTable tenderTable;
	/** The detail pane of the tender shown */
	protected TenderDetailsFragment tenderDetailsFragment;

	private PaymentService paymentService;
	private PaymentTools paymentTools;

	/**
	 * The fragment of the class the Injector maps for this one.
	 */
	public static ProgrammazioneTenderFragment C() {
		ProgrammazioneTenderFragment fragment = null;
		// Reflection failures are only printed, so callers get null and must check for it.
		try {
			fragment = Injector.I().getActualClass(ProgrammazioneTenderFragment.class).newInstance();
		} catch (ReflectiveOperationException e) {
			e.printStackTrace();
		}
		return fragment;
	}
	

	private void init()
	{
		tenderTable = new TenderTable(true);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = getActivity();
		init();
	}
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.programmazione_tender, container, false);
		FontUtils.setCustomFont(rootView.findViewById(R.id.progr_tender));

        // paymentService is assigned only here, so saveTenderSettings depends on the view having
        // been created first.
        paymentService = PaymentService.INSTANCE;
        paymentService.servicesInit();
		
		paymentTools = new PaymentTools();
        
		Button btn = (Button) rootView.findViewById(R.id.program_tender_button);

        //se provisioning (catalog) attivo e sincronizzazione attiva:
        //disabilita il bottone "Salva"
        if(CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive() ){
            btn.setEnabled(false);
        }


		if( btn!=null )
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					saveTenders();
				}
			});
		
		loadTenderList();
		loadTenderSettings(tenderTable.getTender(0));

		return rootView;
	}
	
	private void saveTenders(){
		// With any payment document still open the save does not run and the user sees the
		// Z-report reminder instead.
		if(PaymentDoc.noOpenDocs())
			processSaveTender();
		else
			Utils.genericAlert(ctx, R.string.zreport_reminder);
	}
	
	/**
	 * Saves the tenders; true when they were written.
	 */
	public boolean processSaveTender() {
		// Returns true every time: saveTenderSettings reports no outcome.
		saveTenderSettings();
		return true;
	}

	private void loadTenderList()
	{
		lv = (ListView) rootView.findViewById(R.id.tender_list);
		tenderAdapter = new TenderAdapter(ctx,
				R.layout.tender_settings_list_item, tenderTable);
		lv.setAdapter(tenderAdapter);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list position is used directly as the index into tenderTable, so list order
				// and table order must match.
				loadTenderSettings( tenderTable.getTender(position));
			}
		});
	}
	
	public void loadTenderSettings(TenderItem t)
	{
		// Each call builds a fresh detail fragment that replaces whatever is in the container;
		// tenderDetailsFragment always points at the latest one, and setMainFragment gives it a
		// way back to this screen.
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		TenderDetailsFragment fragment = new TenderDetailsFragment();
		tenderDetailsFragment = fragment;
		fragment.setItem(t);
		fragment.setMainFragment(this);
		transaction.replace(R.id.tender_detail_container, fragment);
		transaction.commit();
	}

	public void saveTenderSettings()
	{
		// Every stored payment row is deleted with no condition; the loop below re-creates them
		// all from tenderList, so the table ends up matching the in-memory list.
		Static.dataBase.delete("pagamenti", null, null);
		
		//build a tenderItem list
		ArrayList<TenderItem> tenderList = new ArrayList<TenderItem>();
		
		for(int n=0; n< tenderTable.size(); n++){
			TenderItem ti = tenderTable.getTender(n);
			tenderList.add(ti);
			
			if(ti.non_riscosso_beni){
				//while "normal" tenders will be set as ".beni",  
				//there will be another identical, only setting ".servizi" instead of ".beni"

				TenderItem service_ti = new TenderItem();
					//inherit "settings" from previous
				service_ti.paymentDescription = ti.paymentDescription + " SERVIZI";
				service_ti.abilita_resto = ti.abilita_resto;
				service_ti.somma_cassa = ti.somma_cassa;
				// The twin is flagged servizi instead of beni, so it is stored with non_riscosso
				// 2, and it sits right after its source; for tenders [A(beni), B] the list becomes
				// [A, A SERVIZI, B].
				service_ti.non_riscosso_servizi=true;
				service_ti.apri_cassetto = ti.apri_cassetto;
				service_ti.buoni_pasto = ti.buoni_pasto;
				service_ti.paymentProcedure = ti.paymentProcedure;
				service_ti.electronicPaymentCode = ti.electronicPaymentCode;
					
					//online, bancomat and credit card flags are not copied
				service_ti.type = ti.type;
				
				tenderList.add(service_ti);
			}

		}

        // pag_id advances for every list entry, including ones skipped for an empty description,
        // so ids keep their positions: for [Cash, "", Card] the stored ids are 1 and 3.
        int pag_id = 0;
        for(TenderItem t : tenderList){
            if ( t.paymentDescription!=null && t.paymentDescription.length()>0 ){
                int non_riscosso_id = 0; //0:none, 1:beni, 2:servizi, 3:fattura, 4:ssn, 5:sconto a pagare
                // The first matching flag wins in this order, so a tender flagged both beni and
                // fattura is stored as 1.
                if(t.non_riscosso_beni ) non_riscosso_id=1;
                else if(t.non_riscosso_servizi ) non_riscosso_id=2;
				else if(t.non_riscosso_fattura ) non_riscosso_id=3;
				else if(t.non_riscosso_ssn ) non_riscosso_id = 4;
				else if(t.sconto_pagare) non_riscosso_id = 5;

                Payment p = new Payment();
                p.setPagamentoId(pag_id +1);
                p.setDescription( t.paymentDescription );
                p.setAbilitaResto(t.abilita_resto ?1:0);
                p.setSommaCassa(t.somma_cassa ?1:0);
                p.setNonRiscosso(non_riscosso_id);
                p.setApriCassetto(t.apri_cassetto ?1:0);
                p.setBuoniPasto(t.buoni_pasto ?1:0);
                p.setProcedura(t.paymentProcedure);
                p.setOnline(t.pagamento_online ?1:0);
                p.setBancomat(t.pagamento_bancomat ?1:0);
                p.setCreditCard(t.pagamento_credit_card ?1:0);
				p.setCodiceAutorizzativo(t.electronicPaymentCode);
				p.setType(t.type);
                // The row id is left unset while pagamentoId carries the 1-based position.
                p.setId(null);

                paymentService.CreatePayment(p, true);
            }
            pag_id++;
        }
		
        // The table is refilled after the writes and handed to the adapter, so the list redraws
        // from the reloaded data, twins included.
        tenderTable.loadTenderTable(true,true);
        tenderAdapter.refreshAdapter(tenderTable);

        // The printer is programmed only on fiscal builds with at least one tender; its reply
        // arrives in handlePrintFResponse or handlePrintFErrorResponse tagged with
        // TOTALI_PROG_CMD.
        if(Platform.isFiscalVersion() && tenderTable.size()>0){
            RCHFiscalPrinterComm printF = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
            printF.command = RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD;
            printF.tenderTable = new TenderTable();
            printF.execute();
        }

        // The tender-change notification is queued whatever the printer later answers.
        PosApplication.getInstance().queueNotifications(Notification.NOTIFY_TENDER_CHANGE);
    }



	@Override
	public void handlePrintFErrorResponse(int command, Object response,
			RCHFiscalPrinterCommAbstract pfcomm) {
		// Only failures of the totals-programming command raise this alert; errors for other
		// commands are ignored.
		if(command == RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD)	{
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage(R.string.error)
	    	       .setCancelable(false).setTitle(getString(R.string.administration)).setIcon(R.drawable.info_black)
	    	       .setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
	    	   });
	    	AlertDialog alert = builder.create();
			alert.show();
		}
		
	}

	@Override
	public void handlePrintFResponse(int command, Object response) {
		
		/**
		 * 	mando un messaggione a video quando ho finito di salvare i dati
		 */
		if(command == RCHFiscalPrinterCommAbstract.TOTALI_PROG_CMD)	{
			Utils.genericConfirmation(ctx, ctx.getString(R.string.program_tender)+" ok", 0, 0);
		}
	}

	/**
	 * Renders one row per tender from its own TenderTable reference. getCount reads that table,
	 * while getItem and getItemId return null and 0, so rows are built straight from the table by
	 * position and clicks carry only the position.
	 */
	public static class TenderAdapter extends ArrayAdapter<TenderItem> {

		private Context ctx;
		private TenderTable tenders;
		private final LayoutInflater vi;

		TenderAdapter(Context c, int item_layout, TenderTable pagamenti) {
			// The array passed to the superclass is not what sizes the list: getCount overrides it
			// with tenders.size().
			super(c, item_layout, pagamenti.getArray());
			ctx = c;
			tenders = pagamenti;
			this.item_layout = item_layout;
			vi = (LayoutInflater) ctx
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			return tenders.size();
		}
		
		@Override
		public TenderItem getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		private int item_layout;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is never reused.
			View v = vi.inflate(item_layout, null);

			TextView text1 = (TextView) v.findViewById(R.id.text1);
			String desc = tenders.getPaymentDescription(position);
			// A null or empty description shows the "undefined" text in light grey.
			if( desc == null || desc.length() == 0 ){
				text1.setText(ctx.getString(R.string.undefined));
				text1.setTextColor(Color.LTGRAY);
			}
			else
				text1.setText(desc);
			text1.setTypeface(FontUtils.light);
			text1.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
			
					// Handed to the list's item click, where the host loads the tender from its own
					// table; the rest of the row reads the adapter's tenders.
					((ListView) parent).performItemClick(v, position, getItemId(position));
				}
			});

            // The code button appears only when the enable_electronic_payment_code preference is 1
            // (the default when unset) and the tender is electronic; otherwise the button is
            // hidden.
            int val = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "enable_electronic_payment_code", 1);
			if( val == 1 && tenders.getTender(position).isElectronic())
				initElectronicCodeButton(tenders.getTender(position), v);
			else
				initElectronicCodeButton(null, v);

            return v;
		}

		public void refreshAdapter(TenderTable tbl) {
		    tenders = tbl;
		    notifyDataSetChanged();
		}

		private void initElectronicCodeButton(TenderItem t, View v ) {
			Button btn = (Button) v.findViewById(R.id.electronic_payment_code);
			// An existing code is shown as the button label; with no code the button is restyled
			// orange with extra padding instead.
			if( t != null ) {
				if(t.electronicPaymentCode != null)
					btn.setText(t.electronicPaymentCode);
				else {
					btn.setBackgroundResource(R.drawable.btn_orange_solid_round);
					btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					btn.setPadding(35, 2, 35, 2);
				}
				btn.setVisibility(View.VISIBLE);
				// The lambda keeps the TenderItem taken from the table, so an edit changes that
				// same object and is written by the next save.
				btn.setOnClickListener(view -> editElectronicPaymentCode(t));
			}
			else {
				btn.setVisibility(View.GONE);
			}
		}

	    public void editElectronicPaymentCode(TenderItem t) {
	    	final CustomAlertDialog customAlert = new CustomAlertDialog(ctx);
			customAlert
					.setTitle(ctx.getString(R.string.electronic_payment_code) + " - " + t.paymentDescription);
			
			if(t.electronicPaymentCode != null && t.electronicPaymentCode.length()>0)
				customAlert.setText(t.electronicPaymentCode);
			customAlert.showEditText();
			customAlert.setButtonsReact();
			customAlert.setIcon(R.drawable.warning_white);
			customAlert.setCancelable(true);
			customAlert.setTextInputType(InputType.TYPE_CLASS_TEXT);
			
			customAlert.setPositiveButton(ctx.getString(R.string.ok),() ->{
							// Empty input is rejected with a toast and the dialog stays open.
							if( customAlert.getText().length() == 0 ) {
								Utils.errorToast(ctx, R.string.invalid_code);
							}
							else {
								// Only the in-memory tender changes here; nothing is stored until
								// Save runs. notifyDataSetChanged redraws the rows so the button
								// shows the new code.
								t.electronicPaymentCode = customAlert.getText();
								InputMethodManager mgr = (InputMethodManager) ctx
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								mgr.hideSoftInputFromWindow(customAlert
										.getEditText().getWindowToken(), 0);
								customAlert.dismiss();
								notifyDataSetChanged();
							}
			});
			
			// Cancel hides the keyboard and closes the dialog, leaving the tender's code
			// unchanged.
			customAlert.setNegativeButton(ctx.getString(R.string.cancel),() -> {
							InputMethodManager mgr = (InputMethodManager) ctx
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							mgr.hideSoftInputFromWindow(customAlert
									.getEditText().getWindowToken(), 0);
							customAlert.dismiss();
			});
		}
	}
	
    @Override 
    public void fireDirectIOEvent(DirectIOEvent event) { 
    	// not implemented
    }
    
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent e) {
    	// not implemented
    }
	
	
}
