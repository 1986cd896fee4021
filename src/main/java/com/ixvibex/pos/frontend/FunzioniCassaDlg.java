/*
 * Drives the till-functions dialog of the point of sale. It wires buttons for X readings, daily Z
 * closures, deposits, withdrawals, drawer emptying, reprints, fiscal-memory and journal readings,
 * and invoice numbering, and shows or hides them by fiscal version, printer type and operator
 * rights. Most actions queue an asynchronous fiscal-printer task whose answer comes back through
 * the PrintFListener and PrintListener callbacks, so each step of a closure is started by the
 * response to the one before it. A Z closure chains report building, the printer close, the
 * grand-total and closure-count reads, archive and CSV saving, a pending-transmission check, a
 * journal status check and a backup. The fields chiusuraData, progress, printAnnexReport,
 * waitingForZ and checkAfterClosure, plus the static date range, carry state between these steps.
 */
package com.ixvibex.pos.frontend;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.PerformBackupAsyncTask;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.admin.fiscal.ZReportInputDialog;
import com.ixvibex.pos.documents.AnnexReportData;
import com.ixvibex.pos.documents.AnnexReportHtmlBuilder;
import com.ixvibex.pos.documents.AnnexReportPrintableDocumentBuilder;
import com.ixvibex.pos.documents.AnnexReportbuilder;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.documents.ChiusuraDataBuilder;
import com.ixvibex.pos.documents.ChiusuraDataCsvReportBuilder;
import com.ixvibex.pos.documents.ChiusuraDataHtmlDocumentBuilder;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.documents.ChiusuraDataPrintableDocumentBuilder;
import com.ixvibex.pos.electronicjournal.CSVReport;
import com.ixvibex.pos.electronicjournal.ElectronicJournal;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.httpd.cloud.BackofficeSyncService;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.payments.EvronixZVTCloseBatchAsyncTask;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintRAWTask;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.service.WorkerDailyClosure;
import com.ixvibex.pos.sodexo.badge_load.ReportTimbrature;
import com.ixvibex.pos.sodexo.badge_load.ui.SodexoBadgesRetriever;
import com.ixvibex.pos.stats.Docs;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.DateRangeSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.ixvibex.pos.utils.data.DeviceList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.catalog.CatalogService;
import com.lorlarix.ats.services.operator.OperatorService;
import com.lorlarix.ats.services.payment.PaymentService;
import com.lorlarix.ats.services.vat.VatService;

import it.rch.integration.cima.ui.CimaActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Gestisce le operazioni di Chiusura Fiscale, Lettura X,
 * Prelievo, Deposito e ZVTCloseBatch
 *
 */
public class FunzioniCassaDlg extends Dialog implements PrintFListener, PrintListener {

	/**
	 * Direct I/O events from the printer are ignored; only command responses and status updates
	 * drive this dialog.
	 */
	@Override
	public void fireDirectIOEvent(DirectIOEvent event) {

	}


	/**
	 * ctx and context are both set to the constructor's Context, and the code uses them
	 * interchangeably.
	 */
	protected Context ctx;
	protected Operator operator;
	protected Counters counters;
	private AlertDialog alert;
	Context context;
	/**
	 * Passed as the callback to the printer tasks, so their answers return to handlePrintFResponse
	 * and handlePrintFErrorResponse of this same instance.
	 */
	PrintFListener listener = this;
	private EditText fatturaInput;
	/**
	 * Width of the pre-bill printer when one is configured; otherwise the fiscal printer's width.
	 */
	private  int printerWidth;

	/**
	 * Operator ids whose X reports are still to be compiled. CompileXReport takes them from the
	 * front one at a time. An empty list means a single report for all operators.
	 */
	ArrayList<Integer> reportOperatorList = new ArrayList<Integer>();
	ArrayList<Integer> reportOperatorLisCopy;

	private View warning;
	private Button printInterruptButton;
	/**
	 * Set by the interrupt button so the journal-download response skips its follow-up command.
	 * That response resets it to false.
	 */
	private boolean interruptRequested = false;
	/**
	 * Progress dialog shown while waiting for the back-office sync service to stop before the
	 * post-closure backup. The broadcast receiver cancels it.
	 */
	private ProgressDialog progressXStoreStopBar;
	
	/**
	 * Report data of the current X or Z run. The compile tasks clear it in onPreExecute and fill
	 * it in onPostExecute. The grand-total and closure-count responses then complete it before the
	 * closure is stored.
	 */
	private ChiusuraData chiusuraData = null;
	/**
	 * Set through performAutomaticAction before show(). AUTOMATIC_Z_REPORT_ACTION makes show()
	 * start a Z closure without confirmation and suppresses the share step after the HTML is
	 * saved.
	 */
	private int automaticAction = 0;
	/**
	 * Used when z report is performed automatically.
	 */
	private ZReportDoneListener zReportDoneListener;
	/**
	 * Callback for closures started without the user. onZReportDone is called from
	 * ChiusuraFiscale.doInBackground, so on a worker thread. onZReportFailure is called from the
	 * CHIUSURA_CMD error branch. While a listener is set, the transmission-result dialog and
	 * journal check after closure are skipped.
	 */
	public interface ZReportDoneListener {
		public void onZReportDone(ChiusuraData chiusuraData);
		public void onZReportFailure();
	}
	
	/**
	 * True from the moment CHIUSURA_CMD is queued until its response or a printer-not-found error.
	 * A STATUS_CMD response that arrives while it is true resumes the closure by reading the grand
	 * total.
	 */
	private boolean waitingForZ = false;

	/**
	 * Selectors for ristampaRangeDocumenti, which maps each one to a printer reprint command and a
	 * dialog title.
	 */
	protected static final int RISTAMPA_FATTURE = 0;
	protected static final int RISTAMPA_NOTE = 1;
	protected static final int RISTAMPA_CHIUSURE = 2;
	
	private AnnexReportParameters annexReportParameters;
	/**
	 * Annex data built by CompileAnnexReport. ChiusuraFiscale appends it to the saved HTML archive
	 * when printAnnexReport is set.
	 */
	private AnnexReportData annexReportData = null;
	/**
	 * Whether the non-fiscal annex is printed after the current X or Z. It is taken from the
	 * confirmation checkbox, or from the X annex setting for automatic closures.
	 */
	boolean printAnnexReport = false;
	/**
	 * Set after a fiscal closure that has no ZReportDoneListener, so the next pending-info
	 * response shows the transmission result and starts the journal status check. It is cleared
	 * after use and on errors.
	 */
	boolean checkAfterClosure = false;
	/**
	 * Pending-transmission count stored at every RT_GET_PENDING_INFO_CMD response. The force-send
	 * button only sends when it is above zero.
	 */
	int numOfPending = 0;

	public static final int AUTOMATIC_Z_REPORT_ACTION = 1;

	private CSVReport csvReport;
	private OperatorService operatorService;

	/**
	 * Picks the fiscal or non-fiscal layout and makes the dialog non-cancelable, so only the close
	 * button and the closure flow dismiss it. It then reads the printer width. init() must run
	 * after setContentView because it looks up every button by id.
	 */
	public FunzioniCassaDlg(Context ctx, Operator operator) {
		super(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
		this.operator = operator;
		context = ctx;
		this.ctx = ctx;
		operatorService = OperatorService.INSTANCE;
		
		if (Platform.isFiscalVersion()) {
			setContentView(R.layout.funzioni_cassa);
		} else {
			setContentView(R.layout.funzioni_cassa_non_fiscale);
		}
		setCancelable(false);
		FontUtils.setCustomFont(findViewById(R.id.funzioni_cassa_dlg));
		this.counters = Counters.getInstance();
		
		// A configured pre-bill printer takes priority; the fiscal printer singleton is the
		// fallback for the width.
		DeviceList.Device stampaPreconti = DeviceList.getStampantePreconti(ctx);
    	if (stampaPreconti != null) {
			printerWidth = stampaPreconti.printerWidth;
		} else {
			printerWidth = RCHFiscalPrinter.getInstance().printerWidth;
		}

		csvReport = new CSVReport(ctx);
		
		init();
	}


	/**
	 * Inizializza il dialog
	 */
	private void init() {
		// Fresh annex parameters. Their conti_aperti flag decides, in the X, Z and annex paths,
		// whether open-account details are fetched from the server before compiling.
		annexReportParameters = new AnnexReportParameters();
		
		// Asks the printer for the pending-transmission count as soon as the dialog opens, so
		// numOfPending is ready for the force-send button. checkAfterClosure is false at this
		// point, so the response only stores the count.
		checkPendingRTs();
		
		warning = findViewById(R.id.funzioni_cassa_print_stop_warning);
		if (!Platform.isFiscalVersion()) {
			// Non-fiscal tills number closures themselves: if the last stored index is 41, the
			// next closure gets 42.
			int chiusura_max_id = ChiusureList.getLastIndex();
			counters.setNumeroChiusure(chiusura_max_id + 1);
		} 
		
		// The interrupt button may be missing from the layout, hence the null check before wiring
		// it.
		printInterruptButton = (Button) findViewById(R.id.funzioni_cassa_print_interrupt_button);
		if( printInterruptButton!=null )
			printInterruptButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag is set before the clear command is sent, so the journal-download
					// response that follows skips its SET_CHIAVE_REG command.
					interruptRequested = true;
					RCHFiscalPrinterComm rchtask = null;
					rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
					rchtask.command = RCHFiscalPrinterCommAbstract.VK_CLEAR_CMD;
					rchtask.execute();
				}
			});
		
		// bottone chiudi il dialog
		findViewById(R.id.funzioni_cassa_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
			});
		
		if (Platform.isFiscalVersion()) {
			// lettura x
			findViewById(R.id.funzioni_cassa_lettura).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The fiscal X reading only checks the general daily-report right; the
					// own-report split exists only in the non-fiscal branch.
					if(operator.getDailyReport() == 0)
						Utils.notAuthorizedAlert(ctx);
					else {
						//Lettura x
						doXReport();
					}
				}
			});

			// Chiusura Z
			handleZReportBtn(true);

			// stampa giornale di fondo
			findViewById(R.id.funzioni_cassa_giornale).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					stampaDGFE();
				}
			});

			// lettura memoria fiscale
			findViewById(R.id.funzioni_cassa_lettura_memoria).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					letturaMemoriaFiscale();
				}
			});

		
			//imposta progressivo fatture
			findViewById(R.id.funzioni_cassa_progressivo_fattura).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setProgressivoFatture();
				}
			});
			
			findViewById(R.id.funzioni_cassa_lettura_iva).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					letturaGiornalieraIVA();
				}
			});
			
			// The annual-numbering checkbox appears only for operator 0 when Platform.isWallE() is
			// false, and its initial state mirrors the stored config flag.
			CheckBox annualeCheckBox = (CheckBox) findViewById(R.id.funzioni_cassa_fattura_annuale);
			
			
			//numerazione annuale fatture
			if (!Platform.isWallE() && operator.getId()==0) {
				annualeCheckBox.setVisibility(View.VISIBLE);
				if(DBUtils.getConfigsParameterAsInt("programmazione_printf", "progr_printf_fattura_annuale")==0 )
					annualeCheckBox.setChecked(false);
				else
					annualeCheckBox.setChecked(true);
				// The initial checked state is set before this listener is attached, so it opens
				// no confirmation. Later toggles write the flag and a log entry only when OK is
				// pressed.
				annualeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,	final boolean isChecked) {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setCancelable(false);
						builder.setTitle(context.getString(R.string.cambio_mod_numer_fatture))
								.setMessage(context.getString(R.string.confirm))
								.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog, int id) {
										DBUtils.setConfigsParameter("programmazione_printf", "progr_printf_fattura_annuale", isChecked ? 1 : 0);
										LogEntry log = LogEntry.createEntry();
										log.event = LogEntry.LogEvent.EVENT_TILL_FUNCTIONS;
										log.operatorId = operator.getId();
										log.description = ctx.getString(R.string.progressivo_fattura_annuale)+(isChecked ? " ON":" OFF"); 
										new POSLog(log, 1);
									}
								}).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
		
									@Override
									public void onClick(DialogInterface dialog, int id) {
										
									}
								});
						builder.show();						
					}
				});
			}
			
			Spinner copie_fattura = (Spinner)findViewById(R.id.copie_fattura);
			
			// Three copy counts; spinner positions 0, 1 and 2 stand for 1, 2 and 3 copies.
			ArrayAdapter<String> copie_fattura_adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, new String[] {  " 1 ", " 2 ", " 3 " }) {
			
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);
					TextView tv = (TextView) v;
					tv.setTypeface(FontUtils.light);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.medium_text));
			        return v;
			    }
				
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					// The drop-down row reuses super.getView, so it gets the same TextView
					// restyled with the larger title size and padding.
					View v = super.getView(position, convertView, parent);
					TextView tv = (TextView) v;
					tv.setTypeface(FontUtils.light);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.title_text));
					tv.setPadding(5, 5, 5, 5);
					
			        return v;
			    }
			};
			
			// Stored copy count, default 2. setSelection below subtracts one, so 2 selects
			// position 1.
			int numOfInvoicesToPrint = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,PosPreferences.PREF_NUM_OF_INVOICES_TO_PRINT, 2);
			copie_fattura.setAdapter(copie_fattura_adapter);
			
			copie_fattura.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id){
		            PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_NUM_OF_INVOICES_TO_PRINT, position + 1);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}
			});
			// Called after the listener is attached, so the initial selection callback writes the
			// same value back to the preferences.
			copie_fattura.setSelection(numOfInvoicesToPrint - 1);
			
			// ristampa scontrino
			findViewById(R.id.funzioni_cassa_ristampa_ultimo_scontrino).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ristampaScontrino();
				}
			});


			//FORZA CORRISPETTIVI
			Button forceSendingCorrispettivoRT = (Button) findViewById(R.id.funzioni_cassa_forza_corrispettivi);
			Button rigeneraCorrispettivi = (Button) findViewById(R.id.funzioni_cassa_rigenera_corrispettivi);
			// Forced sending and rebuilding of transmissions exist only on RT printers; on other
			// printers both buttons are hidden.
			if (!Static.fiscalPrinter.isRT()) {
				forceSendingCorrispettivoRT.setVisibility(View.GONE);
				rigeneraCorrispettivi.setVisibility(View.GONE);
			} else {
				// invio forzato dei corrispettivi pendenti
				forceSendingCorrispettivoRT.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// numOfPending comes from the last pending-info response. With zero, the
						// button only confirms that everything has been sent.
						if (numOfPending > 0)
							sendRTPendingXML();
						else
							Utils.genericConfirmation(context, R.string.tutti_i_corrispettivi_sono_stati_inviati);
					}
				});

				rigeneraCorrispettivi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						rebuildXML();
					}
				});
			}
			
			// A withdrawal needs the operator's prelievo right and a deposit needs the deposito
			// right; without it, the not-authorized alert is shown.
			Button prelievo_button1 = (Button) findViewById(R.id.funzioni_cassa_prelievo);
			if( prelievo_button1!=null ) {
				prelievo_button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (operator.getPrelievo()==0)
							Utils.notAuthorizedAlert(ctx);
						else
							doPrelievo();
					}
				});
			}
			Button deposito_button1 = (Button) findViewById(R.id.funzioni_cassa_deposito);
			if( deposito_button1!=null )
				deposito_button1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (operator.getDeposito()==0)
							Utils.notAuthorizedAlert(ctx);
						else
							doDeposito();
					}
				});

			Button ristampaAzzeramenti_btn = (Button) findViewById(R.id.funzioni_cassa_ristampa_azzeramenti);
			if( ristampaAzzeramenti_btn!=null )
				ristampaAzzeramenti_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ristampaRangeDocumenti(RISTAMPA_CHIUSURE);
					}
				});


			Button ristampaNoteCredito_btn = (Button) findViewById(R.id.funzioni_cassa_ristampa_note_credito);
			// Credit-note reprint and the daily and annual credit-note counters are hidden on RT
			// printers.
			if (Static.fiscalPrinter.isRT())
				ristampaNoteCredito_btn.setVisibility(View.GONE);
			else
				ristampaNoteCredito_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ristampaRangeDocumenti(RISTAMPA_NOTE);
					}
				});

			Button giornalieroNoteCredito_btn = (Button) findViewById(R.id.funzioni_cassa_giornaliero_note_credito);
			if (Static.fiscalPrinter.isRT())
				giornalieroNoteCredito_btn.setVisibility(View.GONE);
			else
				giornalieroNoteCredito_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						letturaNumGiornalieroNoteDiCredito();
					}
				});


			Button annualeNoteCredito_btn = (Button) findViewById(R.id.funzioni_cassa_annuale_note_credito);
			if (Static.fiscalPrinter.isRT())
				annualeNoteCredito_btn.setVisibility(View.GONE);
			else
				annualeNoteCredito_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						letturaNumAnnualeNoteDiCredito();
					}
				});

			Button ristampaFatture_btn = (Button) findViewById(R.id.funzioni_cassa_ristampa_fatture);
			if( ristampaFatture_btn!=null )
				ristampaFatture_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ristampaRangeDocumenti(RISTAMPA_FATTURE);
					}
				});

			Button ristampaFattura_btn = (Button) findViewById(R.id.funzioni_cassa_ristampa_fattura_N);
			if( ristampaFattura_btn!=null )
				ristampaFattura_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ristampaUnaFattura();
					}
				});
		
		} else {

			// non fiscale
			handleZReportBtn(true);

			// An operator with only the own-report right gets a report for themselves. An operator
			// with the general right chooses between a global report and a per-operator split.
			findViewById(R.id.funzioni_cassa_lettura).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (operator.getDailyReport() == 0 && operator.getOwnDailyReport() == 0) {
						Utils.notAuthorizedAlert(ctx);
					} else {
						// Cleared on every press so a previous split selection cannot leak into
						// this report.
						reportOperatorList.clear();
						if (operator.getOwnDailyReport() == 1 && operator.getDailyReport()==0) {
							reportOperatorList.add(operator.getId());
							doXReport();
						}
						else {
							final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
							dialog.setContentView(R.layout.x_report_choose_type);
							View button = dialog.findViewById(R.id.dlg_close);
							button.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.findViewById(R.id.globale).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// For a global report the list stays empty, so CompileXReport
									// builds one report with no receipt operator.
									doXReport();
									dialog.dismiss();
								}
							});

							dialog.findViewById(R.id.operator_split).setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									final Dialog operatorsDialog = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
									operatorsDialog.setContentView(R.layout.x_report_operator_list);
									ListView list = (ListView) operatorsDialog.findViewById(R.id.lista_operatori);
									final OperatorListAdapter adapter = new OperatorListAdapter();
									list.setAdapter(adapter);
									CheckBox checkbox = (CheckBox) operatorsDialog.findViewById(R.id.check_box);
									// Select-all rebuilds the list from every operator and redraws
									// the rows so their checkboxes follow. Unchecking empties the
									// list.
									checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
											if (checked) {
												reportOperatorList.clear();
												for (Operator op : adapter.operatorList.oplist) {
													reportOperatorList.add(op.getId());
												}
												adapter.notifyDataSetChanged();
											} else {
												reportOperatorList.clear();
												adapter.notifyDataSetChanged();
											}
										}
									});

									operatorsDialog.findViewById(R.id.dlg_close).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Closing the operator list discards the selection.
											reportOperatorList.clear();
											operatorsDialog.dismiss();
										}
									});

									operatorsDialog.findViewById(R.id.conferma).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Confirm does nothing until at least one operator is
											// checked. The queue is then drained one report at a
											// time through handlePrintResponse code 2.
											if (reportOperatorList.size() > 0) {
												doXReport();
												operatorsDialog.dismiss();
												dialog.dismiss();
											}
										}
									});

									operatorsDialog.show();
								}
							});

							dialog.show();
						}
					}
				}
			});
			

			Button goToDocs = (Button) findViewById(R.id.funzioni_cassa_go_to_docs);
			// With the electronic-journal customization, the documents button is replaced by
			// journal and Z reprint buttons that work on a date range.
			if (Customization.electronicJournal) {
				goToDocs.setVisibility(View.GONE);

				View journal = (Button) findViewById(R.id.funzioni_cassa_journal);
				journal.setVisibility(View.VISIBLE);
				journal.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						printJournal();
					}
				});

				View reprintZ = (Button) findViewById(R.id.funzioni_cassa_reprintZ);
				reprintZ.setVisibility(View.VISIBLE);
				reprintZ.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						reprintZ();
					}
				});

			} else {

				// vai allo storico documenti
				goToDocs.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						goToJournal();
					}
				});
			}


			Button setProgFattura = (Button) findViewById(R.id.funzioni_cassa_set_progressivo_fatture);
			// Setting the invoice progressive is not offered for the Germany/Austria
			// customization.
			if (Customization.isGermaniaOrAustria()) {
				setProgFattura.setVisibility(View.GONE);
			} else {
				setProgFattura.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setProgressivoFatture();
					}
				});
			}



		}
		// Wired for both layouts with the same rights checks: prelievo for withdrawals and
		// deposito for deposits.
		Button prelievo_button = (Button) findViewById(R.id.funzioni_cassa_prelievo);

		if( prelievo_button!=null ) {
			prelievo_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (operator.getPrelievo()==0)
						Utils.notAuthorizedAlert(ctx);
					else
						doPrelievo();
				}
			});
		}
		Button deposito_button = (Button) findViewById(R.id.funzioni_cassa_deposito);
		if( deposito_button!=null )
			deposito_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (operator.getDeposito()==0)
						Utils.notAuthorizedAlert(ctx);
					else
						doDeposito();
				}
			});
		TextView fondo_cassa = (TextView) findViewById(R.id.fondo_cassa);

		if( fondo_cassa!=null ) {			
			// Shows the drawer total at opening. Deposit, withdrawal and emptying update this
			// label when they complete.
			fondo_cassa.setText(Utils.formatPriceWithCurrency(CashDrawer.getTotalAmount()));
		}

		Button fondo_cassa_info_button = (Button) findViewById(R.id.fondo_cassa_cassa_info);

		if( fondo_cassa_info_button!=null ) {			
			fondo_cassa_info_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showCashDetails();
				}
			});
		}

		Button cassaVuota_button = (Button) findViewById(R.id.funzioni_cassa_svuota);

		if( cassaVuota_button!=null ) {			
			cassaVuota_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					svuotaCassa(true);
				}
			});
		}
		
		// The option row is shown only when a non-empty access token is stored. The button passes
		// the stored address, token and operator id to the activity it starts.
		if(VerticalsManager.getInstance().isActive("_CIM")){
			String token = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN,"");
			final LinearLayout cima_option = (LinearLayout) findViewById(R.id.cima_option_layout);
			
			Button cimaOptionButton = (Button) findViewById(R.id.cima_option_btn);
			cimaOptionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,	CimaActivity.class);
					intent.putExtra("CIMA_IP",	PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,	PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, ""));
					intent.putExtra("CIMA_TOKEN",	PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,	PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, ""));
					intent.putExtra("CIMA_OPERATOR_ID",	operator.getId().intValue());
					context.startActivity(intent);
				}
			});
			if (token.equals("")) {
				cima_option.setVisibility(View.GONE);
			}else {
				cima_option.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Asks for a closure number and has the printer rebuild that closure's transmission files. A
	 * success only shows a toast; an error shows the pending-send error toast.
	 */
	public void rebuildXML() {		
		ZReportInputDialog dialog = new ZReportInputDialog(context);
		dialog.setOnValueSetListener(new ZReportInputDialog.OnValueSetListener() {
			@Override
			public void onValueSet(int numero_chiusure) {
				doRebuildAndSendXML(numero_chiusure);
			}
		});
		dialog.show();
	}
	
	public void doRebuildAndSendXML(int zno) {
		// rigenera i corrispettivi della chiusura indicata
		RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();

		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, this, fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD;
		rchtask.generalPurposeInt1 = zno;
		rchtask.execute();
	}
	
	ProgressDialog progress = null;

	/**
	 * The progress dialog is kept in the shared field so the RT_SEND_PENDING_XML_CMD response or
	 * error can close it. The response then re-reads the pending count.
	 */
	private void sendRTPendingXML() {
		progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
		// try to send corrispettivi
		RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
		
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, this, fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD;
		rchtask.execute();
	}

	/**
	 * The automatic Z starts only after super.show(), so the dialog is visible while the closure
	 * runs. No confirmation is asked, and the annex flag comes from the X annex setting.
	 */
	@Override
	public void show() {
		super.show();
		
		if (automaticAction == AUTOMATIC_Z_REPORT_ACTION) {
			printAnnexReport = AnnexReportParameters.isEnabledX();
			doZReport();
		}
	}
	
	public void performAutomaticAction(int automaticAction) {
		this.automaticAction = automaticAction;
	}
	
	public void setZReportDoneListener(ZReportDoneListener zReportDoneListener) {
		this.zReportDoneListener = zReportDoneListener;
	}
	
	/**
	 * Used when Customization.checkTablesOnZ is set. A non-zero result code shows the server's
	 * message, and a positive action count means tabs are open and blocks the closure. Only a
	 * clean answer reaches the confirmation; a communication error also blocks the closure.
	 */
	private void checkTabsBeforeClosing() {
		new ServerAccountsAPIClient(ctx).getOpenAccountsCount(new AccountsAPIClient.OnSuccessListener() {
			
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				if (resData.getCode() != 0) {
					Utils.genericAlert(ctx, resData.getResponse());
				} else if (resData.getAction() > 0) {
					Utils.genericAlert(ctx, R.string.close_opened_tabs);
				} else {
					performDailyClosing();
				}
			}
		}, new AccountsAPIClient.OnErrorListener() {
			
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {
				Utils.genericAlert(ctx, ctx.getString(R.string.communication_error));
			}
		});
	}
	
	/**
	 * The annex checkbox exists only on fiscal versions. Toggling it stores the default for the
	 * next closure, while printAnnexReport takes the checkbox state at the moment OK is pressed.
	 */
	private void performDailyClosing() {
		final CustomAlertDialog customAlertDialog = new CustomAlertDialog(context);
		customAlertDialog.setTitle(R.string.chiusura_giornaliera);
		customAlertDialog.setMessage(ctx.getString(R.string.chiusura_giornaliera_confirm));				
		customAlertDialog.setIcon(R.drawable.cashier_white);
		if (Platform.isFiscalVersion()) {
			customAlertDialog.setCheckbox("allega rapporto non fiscale");	
			customAlertDialog.setChecked(AnnexReportParameters.isEnabledZ());
			customAlertDialog.setOnCkeckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AnnexReportParameters.enableZ(isChecked);
				}				
			});
		}
		customAlertDialog.setCancelable(false);
		customAlertDialog.setNegativeButton(ctx.getString(R.string.cancel), null);
		customAlertDialog.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {

			@Override
			public void onPositiveButtonPressed() {
				printAnnexReport = customAlertDialog.isChecked();
				doZReport();
			}
		});
	}
	
 
	/**
	 * Non-fiscal electronic-journal reprint of Z reports; the chosen range is passed to
	 * printZRange and the selector is closed.
	 */
	private void reprintZ() {
    	
		final Dialog dialog = new Dialog(context);
    	dialog.setContentView(R.layout.electronic_journal_dlg);
    	dialog.setTitle(R.string.ristampa_azzeramenti);
    	dialog.setCancelable(true);
   	
    	final DateRangeSelector selector = (DateRangeSelector) dialog.findViewById(R.id.ej_range);  
    	
    	Button printButton = (Button) dialog.findViewById(R.id.print_ej_range);
    	printButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Calendar startDate = selector.getStartDateTime();
				Calendar endDate = selector.getEndDateTime();
				printZRange(startDate, endDate); 
				dialog.cancel();
			}
		});
    	
    	dialog.show();
    }
    
	/**
	 * Calendar times are divided by 1000, so the journal is queried in epoch seconds:
	 * 1700000000123 ms becomes 1700000000. Each returned record is printed raw through
	 * POSPrintRAWTask, and the reprint is logged under the operator.
	 */
	private void printZRange (Calendar startDate, Calendar endDate) {
		ElectronicJournal ej = new ElectronicJournal(getContext());
		ArrayList<String> reports = ej.getZRecords(startDate.getTimeInMillis()/1000, endDate.getTimeInMillis()/1000);    	 
		POSPrintRAWTask task = new POSPrintRAWTask(getContext(), this);
		task.printables = reports;
		task.execute();
        LogEntry log = LogEntry.createEntry();
        log.event = LogEntry.LogEvent.EVENT_REPRINT_DOCUMENT;
        log.operatorId = operator.getId();
        log.description = ctx.getString(R.string.ristampa_azzeramenti);
        new POSLog(log, 1);	
	}
    
    
    
    private void printJournal() {
    	
		final Dialog dialog = new Dialog(context);
    	dialog.setContentView(R.layout.electronic_journal_dlg);
    	dialog.setTitle(R.string.giornale_di_fondo);
    	dialog.setCancelable(true);
   	
    	final DateRangeSelector selector = (DateRangeSelector) dialog.findViewById(R.id.ej_range);  
    	
    	Button printButton = (Button) dialog.findViewById(R.id.print_ej_range);
    	printButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {				
				Calendar startDate = selector.getStartDateTime();
				Calendar endDate = selector.getEndDateTime();
				printEJRange(startDate, endDate); 
				dialog.cancel();
			}
		});
    	
    	dialog.show();
    	
    }
    
	/**
	 * Same range conversion as printZRange, but it prints every journal record rather than only
	 * the Z records, and logs the journal reprint.
	 */
	private void printEJRange (Calendar startDate, Calendar endDate) {
		ElectronicJournal ej = new ElectronicJournal(context);
		ArrayList<String> records = ej.getRecords(startDate.getTimeInMillis()/1000, endDate.getTimeInMillis()/1000);    	 
		POSPrintRAWTask task = new POSPrintRAWTask(context, this);
		task.printables = records;
		task.execute();
        LogEntry log = LogEntry.createEntry();
        log.event = LogEntry.LogEvent.EVENT_REPRINT_DOCUMENT;
        log.operatorId = operator.getId();
        log.description = ctx.getString(R.string.giornale_di_fondo);
        new POSLog(log, 1);	
	}
	
	/**
	 * Lists this operator's drawer movements in an alert. Each row shows the time, the operator
	 * name, a signed amount and a causal.
	 */
	private void showCashDetails()	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View v = getLayoutInflater().inflate(R.layout.cash_details, null);
		builder.setView(v);
		builder.setTitle(R.string.cassetto);
		
		ListView cash_details_list = (ListView) v.findViewById(R.id.cash_details_list);
		// true is passed to getOperations; the adapter reads rows from this array by position.
		final CashDrawer.CashDrawerOperation operations[] = new CashDrawer(context, operator.getId()).getOperations(true);
		
		ArrayAdapter<CashDrawer.CashDrawerOperation> ops_adapter = new ArrayAdapter<CashDrawer.CashDrawerOperation>(context, 
		R.layout.cash_drawer_list_row, operations) {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				if (convertView == null) {
		            LayoutInflater vi = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		            convertView = vi.inflate(R.layout.cash_drawer_list_row, null);
		        }
				
				FontUtils.setCustomFont(convertView);
				String operationCausal = "";
				String symbol= "";
				
				// Type 1 shows its causal with '+', type 2 its causal with '-', and type 3 the
				// 'empty' label with '-'. Any other type gets neither sign nor causal.
				switch (operations[position].operationType) {
				case 1:
					operationCausal = operations[position].operationCausal; 
					symbol = "+";
					break;
				case 2:
					operationCausal = operations[position].operationCausal;
					symbol = "-";
					break;
				case 3:
					operationCausal = ctx.getString(R.string.empty);
					symbol = "-";
					break;
				default:
					break;
				}
				
				TextView action = (TextView) convertView.findViewById(R.id.cash_drawer_action_timestamp);
				action.setText(Utils.getDateTimeString(operations[position].operationTimestamp));						
				action = (TextView) convertView.findViewById(R.id.cash_drawer_action_operator);
				action.setText(operations[position].operator.name);						
				action = (TextView) convertView.findViewById(R.id.cash_drawer_action_amount);
				action.setText(symbol + Utils.formatPriceWithCurrency(operations[position].operationAmount));
				action = (TextView) convertView.findViewById(R.id.cash_drawer_action_causal);
				action.setText(operationCausal);						
				return convertView;
			}	
		};
		
		cash_details_list.setAdapter(ops_adapter);
		
		builder.show();
		
		 
    }
	
	
	/**
	 * Opens the documents activity resolved through the Injector, passing the operator id as
	 * userId.
	 */
	private void goToJournal () {
    	Intent intent = new Intent(context, Injector.I().getActualClass(Docs.class));
    	intent.putExtra("userId", operator.getId().intValue());
    	context.startActivity(intent);	    	
    }

	/**
	 * Admins only. The field is pre-filled with the current progressive from Counters, and the
	 * number is saved to Counters and logged when OK is pressed.
	 */
	protected void setProgressivoFatture() {
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		
		AlertDialog.Builder fattura_builder = new AlertDialog.Builder(context);
		fatturaInput = new EditText(context);
		fattura_builder.setView(fatturaInput);
		fatturaInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		fatturaInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.big_text));
		String progr = Integer.toString(counters.getProgressivoFatture());
		fatturaInput.setText(progr);
		
		int numero_annuale = DBUtils.getConfigsParameterAsInt("programmazione_printf", "progr_printf_fattura_annuale");
		boolean is_numero_annuale = numero_annuale!=0;
		
		
		// When annual numbering is on and the counters report the first invoice of the current
		// year, the field is read-only, so the shown value can only be confirmed.
		if (is_numero_annuale && counters.isFirstInvoiceOfCurrentYear())
			fatturaInput.setEnabled(false);
			
		
		fattura_builder.setMessage(context.getString(R.string.numero)).setTitle(context.getString(R.string.set_progressivo_fatture))
				.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						String enteredText = fatturaInput.getEditableText().toString();
						int value;
						// An empty field is rejected with an invalid-value alert before any
						// parsing.
						if (!TextUtils.isEmpty(enteredText) ) {
							value = Integer.parseInt(enteredText);
						}
						else {
							Utils.genericAlert(context, context.getString(R.string.invalid_value));
							return;
						}
						// solo l'operatore 0 può abbassare il progressivo fatture
						if (operator.getId() != null && operator.getId() != 0 && value < counters.getProgressivoFatture()) {						
							Utils.genericAlert(context, context.getString(R.string.invalid_value));
							return;
						}
						else {
							counters.setProgressivoFatture(value); 
							
							Utils.genericConfirmation(context, context.getString(R.string.save_done), 2, 0);
	                        LogEntry log = LogEntry.createEntry();
	                        // The log text records the value exactly as typed.
	                        if (log != null) {
	                                log.event = LogEntry.LogEvent.EVENT_TILL_FUNCTIONS;
	                                log.operatorId = operator.getId();
	                                log.description = ctx.getString(R.string.set_progressivo_fatture)+" "+enteredText;
	                        }
	                        new POSLog(log, 1);
						}
					}
				});
		
		
		
		fattura_builder.create();
		fattura_builder.show();
	}
	
	/**
	 * Admins only. The printer's answer is shown as an alert by the
	 * LETTURA_GIORNALIERO_NOTE_CREDITO_CMD response.
	 */
	private void letturaNumGiornalieroNoteDiCredito() {
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.LETTURA_GIORNALIERO_NOTE_CREDITO_CMD;
		rchtask.execute();   
	}
	
	private void letturaNumAnnualeNoteDiCredito() {
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.LETTURA_ANNUALE_NOTE_CREDITO_CMD;
		rchtask.execute();   
	}
	
	/**
	 * Admins only. The selector maps to a printer reprint command and title, and the picked start
	 * and end dates are sent to the printer as the range. An unknown selector leaves command 0 and
	 * a null title.
	 */
	private void ristampaRangeDocumenti(final int tipo_ristampa) {
		
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		
		int command = 0;
		String text = null;

		switch (tipo_ristampa) {
		case RISTAMPA_FATTURE:
			text = ctx.getString(R.string.ristampa_fatture);
			command = RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD;
			break;
		case RISTAMPA_NOTE:
			text = "lettura note di credito";
			command = RCHFiscalPrinterCommAbstract.RISTAMPA_NOTE_CREDITO_CMD;
			break;
		case RISTAMPA_CHIUSURE:
			text = ctx.getString(R.string.ristampa_azzeramenti);
			command = RCHFiscalPrinterCommAbstract.RISTAMPA_CHIUSURE_CMD;
			break;
		}
		
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.ristampa_docs_range_selector);
		dialog.setTitle(text);
		dialog.setCancelable(true);

		// Copied into a final local so the lambda can use it.
		final int commandCode = command;
		Button performBtn = (Button) dialog.findViewById(R.id.perform_ristampa_button);
		performBtn.setOnClickListener(v -> {
			RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
			rchtask.command = commandCode;
			// If no picker was used, both ends stay at the moment the dialog opened.
			if (startDate == null)
				startDate = Calendar.getInstance();
			if (endDate == null)
				endDate = Calendar.getInstance();
			rchtask.generalPurposeObject1 = startDate;
			rchtask.generalPurposeObject2 = endDate;
			rchtask.execute();
			dialog.cancel();
		});

		// Both ends start at now. Each picker overwrites its end with midnight or 23:59:59 of the
		// chosen day.
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();

		Button startDateButton = (Button) dialog.findViewById(R.id.select_start_date);
		startDateButton.setText(Utils.getDateString());
		startDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = startDateButton;
			fragment.setDayParam(DatePickerFragment.START_DATE); //0:start
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		Button endDateButton = (Button) dialog.findViewById(R.id.select_end_date);
		endDateButton.setText(Utils.getDateString());
		endDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = endDateButton;
			fragment.setDayParam(DatePickerFragment.END_DATE);
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		dialog.show();
	}
	
	/**
	 * Admins only. Reprints a single invoice by number, together with the start date picked in the
	 * dialog.
	 */
	private void ristampaUnaFattura() {
		
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.ristampa_fattura_num);
		dialog.setCancelable(true);
		final EditText inputNumber = (EditText) dialog.findViewById(R.id.input_number);
	
		Button performBtn = (Button) dialog.findViewById(R.id.perform_ristampa_button);
		performBtn.setOnClickListener(v -> {
			int value = 0;
			String number = inputNumber.getEditableText().toString();
			// Non-numeric input leaves value at 0, which is rejected exactly like an explicit 0.
			try {	value = Integer.parseInt(number);	} catch (NumberFormatException nfe) {}
			if (value == 0) {
				Utils.genericAlert(context, ctx.getString(R.string.invalid_value));
				return;
			} else {
				RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				rchtask.command = RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD;
				if (startDate == null)
					startDate = Calendar.getInstance();
			
				rchtask.generalPurposeObject1 = startDate;
				rchtask.generalPurposeInt1 = 2; //2:dal numero
				rchtask.generalPurposeInt2 = value;
			
				rchtask.execute();
				dialog.cancel();
			}
		});

		startDate = Calendar.getInstance();

		Button startDateButton = (Button) dialog.findViewById(R.id.select_start_date);
		startDateButton.setText(Utils.getDateString());
		startDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = startDateButton;
			fragment.setDayParam(DatePickerFragment.START_DATE); //0:start
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});
		dialog.show();
	}
	
	/**
	 * Full journal download. ABOX and WallE platforms show the interrupt button; others show a
	 * warning until the response arrives.
	 */
	private void StampaIntegraleDGFE() {
		
		if (Platform.isABOXOrWalle()) {
			showInterruptButton(true);
		} else {
			showWarning(true);
		}
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD;
		rchtask.generalPurposeInt1 = 1;  //1:integrale
		rchtask.execute();   
	}
	
	/**
	 * Admins only. Offers a full download, which needs a second confirmation, or a download for a
	 * date range.
	 */
	private void stampaDGFE() {
		
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.scarico_dgfe_selector);
		dialog.setTitle(R.string.giornale_di_fondo);
		dialog.setCancelable(true);	

		Button performBtn = (Button) dialog.findViewById(R.id.perform_stampa_integrale_button);			
		// Both answers of the confirmation close the selector; only Yes starts the download.
		performBtn.setOnClickListener(v -> {
			AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
			builder1.setMessage("La stampa integrale potrebbe richiedere molto tempo. Sicuri di voler procedere?").setTitle(ctx.getString(R.string.giornale_di_fondo))
					.setPositiveButton(ctx.getString(R.string.yes), (dialog1, id) -> {
						dialog.cancel();
						StampaIntegraleDGFE();
					}).setNegativeButton(ctx.getString(R.string.no), (dialog1, id) -> dialog.cancel());
			builder1.create().show();
		});	

		performBtn = (Button) dialog.findViewById(R.id.perform_stampa_intervallo_button);			
		// The range download uses mode 3 with the shared start and end dates and shows the same
		// interrupt button or warning as the full download.
		performBtn.setOnClickListener(v -> {
			
			if (Platform.isABOXOrWalle()) {
				showInterruptButton(true);
			} else {
				showWarning(true);
			}
			RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
			rchtask.command = RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD;
			if (startDate == null)
				startDate = Calendar.getInstance();
			if (endDate == null)
				endDate = Calendar.getInstance();
			rchtask.generalPurposeObject1 = startDate;
			rchtask.generalPurposeObject2 = endDate;
			rchtask.generalPurposeInt1 = 3;  //3:date
			rchtask.execute();   
			dialog.cancel();
		});	
		
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();

		Button startDateButton = (Button) dialog.findViewById(R.id.select_start_date);
		startDateButton.setText(Utils.getDateString());
		startDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = startDateButton;
			fragment.setDayParam(DatePickerFragment.START_DATE); //0:start
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		Button endDateButton = (Button) dialog.findViewById(R.id.select_end_date);
		endDateButton.setText(Utils.getDateString());
		endDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = endDateButton;
			fragment.setDayParam(DatePickerFragment.END_DATE);
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		dialog.show();
	}
	
	/**
	 * Admins only. Reads the fiscal memory over the picked date range, showing the interrupt
	 * button or warning while the printer works.
	 */
	private void letturaMemoriaFiscale()
	{
		if (!operator.getIsAdmin()) {
			Utils.notAuthorizedAlert(ctx);
			return;
		}
		
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.lettura_fiscale_range_selector);
		dialog.setCancelable(true);

		Button performBtn = (Button) dialog.findViewById(R.id.perform_lettura_button);
		performBtn.setOnClickListener(v -> {
			
			if (Platform.isABOXOrWalle()) {
				showInterruptButton(true);
			} else {
				showWarning(true);
			}
			RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
			rchtask.command = RCHFiscalPrinterCommAbstract.LETTURA_MEMORIA_FISCALE_CMD;
			if (startDate == null)
				startDate = Calendar.getInstance();
			if (endDate == null)
				endDate = Calendar.getInstance();

			rchtask.generalPurposeObject1 = startDate;
			rchtask.generalPurposeObject2 = endDate;
			rchtask.execute();
			dialog.cancel();
		});

		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();

		Button startDateButton = (Button) dialog.findViewById(R.id.select_start_date);
		startDateButton.setText(Utils.getDateString());
		startDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = startDateButton;
			fragment.setDayParam(DatePickerFragment.START_DATE); //0:start
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		Button endDateButton = (Button) dialog.findViewById(R.id.select_end_date);
		endDateButton.setText(Utils.getDateString());
		endDateButton.setOnClickListener(v -> {
			DatePickerFragment fragment  = new DatePickerFragment(ctx);
			fragment.button = endDateButton;
			fragment.setDayParam(DatePickerFragment.END_DATE);
			fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "datePicker");
		});

		dialog.show();
	}
	
	/**
	 * Range shared by the dialog methods and DatePickerFragment, which writes the picked days
	 * straight into it. The fields are static so the static fragment class can reach them. Each
	 * range dialog resets both ends to now before it is shown.
	 */
	private static Calendar startDate, endDate;
	/**
	 * Date picker for one end of the shared range. Callers must set the button and call
	 * setDayParam before show(), because the fragment writes its result into that button's text
	 * and into startDate or endDate.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
	{
		public Button button;
		Context ctx;
		public DatePickerFragment(Context ctx) {
			this.ctx = ctx;
		}

		private int start_or_end;
		private static final int START_DATE = 0;
		private static final int END_DATE = 1;

		/**
		 * Replaces the matching static Calendar with now before the picker opens, so cancelling
		 * the picker leaves that end at the current time. The local called month holds the day of
		 * the month and day holds the month, and the constructor call passes them crossed, so the
		 * picker receives year, month, day of month in that order.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			int year = 0, month = 0, day = 0;
			if (start_or_end == START_DATE) {
				startDate = Calendar.getInstance();
				year = startDate.get(Calendar.YEAR);
				month = startDate.get(Calendar.DAY_OF_MONTH);
				day = startDate.get(Calendar.MONTH);
			}
			else {
				endDate = Calendar.getInstance();
				year = endDate.get(Calendar.YEAR);
				month = endDate.get(Calendar.DAY_OF_MONTH);
				day = endDate.get(Calendar.MONTH);
			}
			// Create a new instance of DatePickerDialog and return it
			DatePickerDialog picker_dialog = new DatePickerDialog(ctx, this, year, day, month);
			String title = getString(R.string.start_date);
			if (start_or_end == END_DATE) {
				title = getString(R.string.end_date);
			}
			picker_dialog.setTitle(title);
			return picker_dialog;
		}
		
		public void setDayParam (int start_or_end) {
			this.start_or_end = start_or_end;
		}

		/**
		 * The start is set to 00:00:00 and the end to 23:59:59, so picking the same day for both
		 * ends covers that whole day. The button text is updated to show the choice.
		 */
		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (start_or_end == START_DATE) {
				startDate.set(Calendar.YEAR, year);
				startDate.set(Calendar.DATE, day);
				startDate.set(Calendar.MONTH, month);
				startDate.set(Calendar.HOUR_OF_DAY, 0);
				startDate.set(Calendar.MINUTE, 0);
				startDate.set(Calendar.SECOND, 0);

				button.setText(getDateString(startDate));
			}
			else {
				endDate.set(Calendar.YEAR, year);
				endDate.set(Calendar.DATE, day);
				endDate.set(Calendar.MONTH, month);
				endDate.set(Calendar.HOUR_OF_DAY, 23);
				endDate.set(Calendar.MINUTE, 59);
				endDate.set(Calendar.SECOND, 59);

				button.setText(getDateString(endDate));
			}
		}

		/**
		 * Builds dd/mm/yyyy with zero padding. Calendar months start at 0, so the padding test is
		 * < 9 before one is added: day 5 in month index 2 gives "05/03/" followed by the year.
		 */
		private String getDateString(Calendar date) {
			String dateString = "";
			dateString += date.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "";
			dateString += date.get(Calendar.DAY_OF_MONTH);
			dateString += "/";
			dateString += date.get(Calendar.MONTH) < 9 ? "0" : "";
			dateString += date.get(Calendar.MONTH) + 1;
			dateString += "/";
			dateString += date.get(Calendar.YEAR);
			return dateString;
		}
	}
	
	/**
	 * Admins only; opens PrintFInfoDialog.
	 */
	private void letturaGiornalieraIVA () {
		if(!this.operator.getIsAdmin()){
			Utils.notAuthorizedAlert(this.ctx);
			return;
		}
		new PrintFInfoDialog(context).show();
	}
	
	/**
	 * Empties the drawer through CashDrawer.doEmpty, handing showConfirm to it; the closure tasks
	 * pass false. The completion posts the label update to the UI thread, which is why
	 * ChiusuraNonFiscale can call this from its background thread.
	 */
	void svuotaCassa(boolean showConfirm)
	{
		CashDrawer cashDrawer = new CashDrawer(context, operator.getId());
		cashDrawer.setOnCompleteListener(new CashDrawer.OnCompleteListener() {
			
			@Override
			public void onComplete(double amount) {	
				
				((Activity) context).runOnUiThread(new Runnable() {					
				@Override
				public void run() {

					TextView fondo_cassa = (TextView) findViewById(R.id.fondo_cassa);
					if( fondo_cassa!=null ) {				
						fondo_cassa.setText(Utils.formatPriceWithCurrency(amount));
					}		
				}
				});
			}			
		});			
					
		cashDrawer.doEmpty(showConfirm);
		
	}
	
	/**
	 * On completion the new total is shown. Only non-fiscal versions also open the drawer here.
	 */
	void doDeposito()
	{
		CashDrawer cashDrawer = new CashDrawer(context, operator.getId());
		cashDrawer.setOnCompleteListener(new CashDrawer.OnCompleteListener() {
			
			@Override
			public void onComplete(double amount) {					
				TextView fondo_cassa = (TextView) findViewById(R.id.fondo_cassa);
				fondo_cassa.setText(Utils.formatPriceWithCurrency(amount));
				if (!Platform.isFiscalVersion())
					aperturaCassetto();		
			}			
		});			
		cashDrawer.doDeposito(operator);		
	}
	
	void doPrelievo()
	{
		CashDrawer cashDrawer = new CashDrawer(context, operator.getId());
		cashDrawer.setOnCompleteListener(new CashDrawer.OnCompleteListener() {
			
			@Override
			public void onComplete(double amount) {					
				TextView fondo_cassa = (TextView) findViewById(R.id.fondo_cassa);
				fondo_cassa.setText(Utils.formatPriceWithCurrency(amount));
				
				
				if (!Platform.isFiscalVersion())
					aperturaCassetto();		
			}			
		});			
		cashDrawer.doPrelievo(operator);		
	}
	
	/**
	 * X reports go through the hook, so a subclass can run its own step before doXReportAfterHook.
	 */
	protected void doXReport() {
		doXReportHook();
	}

	// hook for subclasses to run their own X report first; it goes on with doXReportAfterHook
	protected void doXReportHook() {
		doXReportAfterHook();
	}

	/**
	 * Fiscal versions first confirm with an annex checkbox and then compile. Non-fiscal versions
	 * compile at once, first fetching open-account details for the first queued operator, or -1
	 * for all, when conti_aperti is set. A non-zero result code or a network error still compiles,
	 * just without those details.
	 */
	protected void doXReportAfterHook() {
		if (Platform.isFiscalVersion()) {
			final CustomAlertDialog dialog = new CustomAlertDialog(context);
			dialog.setMessage(ctx.getString(R.string.lettura_giornaliera));				
			dialog.setIcon(R.drawable.cashier_white);
			dialog.setCheckbox("allega rapporto non fiscale");	
			dialog.setChecked(AnnexReportParameters.isEnabledX());
			dialog.setOnCkeckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AnnexReportParameters.enableX(isChecked);
				}				
			});
			dialog.setCancelable(false);
			dialog.setNegativeButton(ctx.getString(R.string.cancel), null);
			dialog.setPositiveButton(ctx.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {

				@Override
				public void onPositiveButtonPressed() {
					printAnnexReport = dialog.isChecked();
					new CompileXReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			});
		} else {
			if (annexReportParameters.conti_aperti) {
				new ServerAccountsAPIClient(ctx).getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
					
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
						WSOpenBillsDetails openBillsDetails = null;
						if (resData.getCode() == 0) {
							openBillsDetails = (WSOpenBillsDetails) resData.getResponseData();							
						}
						
						new CompileXReport(openBillsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}, new AccountsAPIClient.OnErrorListener() {
					
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						new CompileXReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}, reportOperatorList.size() > 0 ? reportOperatorList.get(0) : -1, true);
			} else {
				new CompileXReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}
	}
	
	/**
	 * Requires the chiusuraCassa right. The Z button is disabled before anything runs, so another
	 * tap cannot start a second closure; the CHIUSURA_CMD response or error enables it again. The
	 * daily-closure worker timer is reset here.
	 */
	protected void doZReport()	{

		if (operator.getChiusuraCassa()==0)
			Utils.notAuthorizedAlert(context);
		else {
			handleZReportBtn(false);
			WorkerDailyClosure.resetTimer(context);
			doZReportHook();
		}
	}

	// hook for subclasses to run their own closure first; it goes on with doZReportAfterHook
	protected void doZReportHook() {
		doZReportAfterHook();
	}

	protected void doZReportAfterHook() {
			// Without open accounts, no Evronix batch close is done; it runs only on the
			// open-accounts paths.
			if (annexReportParameters.conti_aperti) {
				// A non-zero result code compiles without open-account details. A network error
				// asks the user whether to force the closure or abort it.
				new ServerAccountsAPIClient(ctx).getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
					
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
						WSOpenBillsDetails openBillsDetails = null;
						if (resData.getCode() == 0) {
							openBillsDetails = (WSOpenBillsDetails) resData.getResponseData();							
						}
						
						new CompileZReport(context, openBillsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						if( Customization.evronix ) {
							doEvronixZReport();
						}
					}
				}, new AccountsAPIClient.OnErrorListener() {
					
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {

						final CustomAlertDialog dialog = new CustomAlertDialog(context);
						dialog.setTitle(R.string.chiusura_giornaliera);
						dialog.setMessage(ctx.getString(R.string.unable_to_check_open_orders));				
						dialog.setIcon(R.drawable.cashier_white);
						dialog.setCancelable(false);
						dialog.setPositiveButton(ctx.getString(R.string.force_daily_report), new CustomAlertDialog.OnPositiveButtonPressedListener() {

							@Override
							public void onPositiveButtonPressed() {
								new CompileZReport(context, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								if( Customization.evronix )  {
									doEvronixZReport();
								}
							}
						});
						dialog.setNegativeButton(ctx.getString(R.string.abort_daily_report), null);
					}
				}, -1, false);
			} else {
				new CompileZReport(context, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
	}

	/**
	 * The device type preference selects the batch close: 0 calls tecsCloseBatch, 1 starts the
	 * batch-close AsyncTask, and any other value does nothing.
	 */
	private void doEvronixZReport() {
		int deviceType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_EVRONIX, PosPreferences.PREFERENCE_HB_DEVICE_TYPE, 0);
		if( deviceType==0 )
			tecsCloseBatch();
		else if( deviceType==1 )
			basicCloseBatch();
	}

	private void tecsCloseBatch()  {
	}
	
	private void basicCloseBatch() {
		new EvronixZVTCloseBatchAsyncTask(getContext()).execute();
	}
	
	/**
	 * The printer's answer ends in the shared reprint branch of handlePrintFResponse, which sends
	 * SET_CHIAVE_REG.
	 */
	protected void ristampaScontrino() {
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD;
		rchtask.execute();
	}
	

	/**
	 * Its response compares the stored closures with the printer's count; it is only reached from
	 * the grand-total response during a Z.
	 */
	void getNumeroAzzeramenti() {
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.GET_NUM_AZZERAMENTI_CMD;
		rchtask.execute();
	}

	/**
	 * Sent after CHIUSURA_CMD or from a STATUS_CMD response during a pending Z; its response
	 * stores the grand total and then asks for the closure count.
	 */
	void getGranTotale() {
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.GET_GRAN_TOTALE_CMD;
		rchtask.execute();
	}

	/**
	 * Cancels this dialog right after queuing the command. The response still arrives here because
	 * the task holds this instance as its listener, and it goes on to the back-office stop and the
	 * backup.
	 */
	private void checkDGFEStatus() {
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD;
		rchtask.execute();
		cancel();
	}

	/**
	 * The response stores numOfPending, and shows the result only when checkAfterClosure is set.
	 */
	private void checkPendingRTs() {
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD;
		rchtask.execute();
	}

	/**
	 * Non-fiscal versions always hide the warning view.
	 */
	void showWarning(boolean show) {
		
		if (!Platform.isFiscalVersion()) { 
			warning.setVisibility(View.GONE);
			return;	
		}
		if (show) warning.setVisibility(View.VISIBLE);
		else warning.setVisibility(View.GONE);
	}
	
	/**
	 * Non-fiscal versions always hide the interrupt button.
	 */
	void showInterruptButton(boolean show) {
		
		if (!Platform.isFiscalVersion()) { 
			printInterruptButton.setVisibility(View.GONE);
			return;	
		}
		if (show) printInterruptButton.setVisibility(View.VISIBLE);
		else printInterruptButton.setVisibility(View.GONE);
	}
	
	/**
	 * Callback of POSPrintUtilityTask prints. The code is the print type given to the task: 1
	 * after a Z report or a Z annex, 2 after an X report or an X annex.
	 */
	@Override
	public void handlePrintResponse(int code, Object data, Object data2) {
		switch (code) {
		// Non-fiscal Z: storing the closure starts only after the report has printed. On fiscal
		// versions this code arrives after the Z annex print and only closes the progress dialog.
		case 1: // chiusura Z
			if (!Platform.isFiscalVersion()) new ChiusuraNonFiscale().execute();
			else if (progress != null) {
				if( progress.isShowing() )
					progress.cancel();
			}
			if (!Platform.isFiscalVersion() && Configs.apertura_cassetto_funzioni_cassa)
				aperturaCassetto();
			break;
		case 2: // lettura X
			// More operators are queued, so this fetches open-account details for the next one and
			// compiles its report; this repeats until the queue is empty. With [3, 7], the first
			// report removed 3, this call handles 7, and the next code 2 reaches the else branch.
			if(reportOperatorList.size() > 0) {
				new ServerAccountsAPIClient(ctx).getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
					
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
						WSOpenBillsDetails openBillsDetails = null;
						if (resData.getCode() == 0) {
							openBillsDetails = (WSOpenBillsDetails) resData.getResponseData();							
						}
						
						new CompileXReport(openBillsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}, new AccountsAPIClient.OnErrorListener() {
					
					@Override
					public void onError(AccountsAPIClient.HTTPResponse response) {
						new CompileXReport().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}, reportOperatorList.get(0), true);
			} else {
				if (Configs.apertura_cassetto_funzioni_cassa) {
					aperturaCassetto();
				}
				
		        // Runs once at the end of the whole X sequence: the drawer opens if configured, a
		        // log records the current reading number, and then the counter is incremented.
		        LogEntry log = LogEntry.createEntry();
		        log.event = LogEntry.LogEvent.EVENT_X_REPORT;
		        log.operatorId = operator.getId();
		        
		        log.description = context.getString(R.string.lettura_giornaliera)+" "+counters.getNumeroLetture();
		        if (reportOperatorLisCopy != null) {
		            log.description +="\n"+ctx.getString(R.string.operators)+" "+operator.getName();
		        }

		        new POSLog().saveLog(log);
		        
		        counters.incrementNumeroLetture();
				if( progress!=null )
					progress.cancel();
			}	
			break;
		}
	}

	/**
	 * Only X and Z print failures close the progress dialog; other failures are ignored here.
	 */
	@Override
	public void handlePrintErrorResponse(int code, Object data, Object data2) {
		if (code == 1 ||
				code == 2) {
			if( progress!=null ) {
				if( progress.isShowing() )
					progress.cancel();
			}
		}
	}
	
	/**
	 * Every fiscal response first hides the interrupt button or the warning shown during long
	 * operations.
	 */
	@Override
	public void handlePrintFResponse(int command, Object data) {

		if (Platform.isABOXOrWalle()) {
			showInterruptButton(false);
		} else {
			showWarning(false);
		}

		switch (command) {
		case RCHFiscalPrinterCommAbstract.GET_NUM_AZZERAMENTI_CMD: {
				// Compares the newest stored closure with the printer. If the serial and the
				// closure count are the same, the printer did not advance, so the Z is treated as
				// failed and nothing is stored. Otherwise the counters and chiusuraData take the
				// printer's count.
				Cursor chiusuraCursor = Static.dataBase.rawQuery("SELECT chiusura_index, chiusura_fiscal_id FROM chiusure ORDER BY _id DESC LIMIT 1", null);
				if (chiusuraCursor.moveToFirst() && 
						chiusuraCursor.getString(chiusuraCursor.getColumnIndex("chiusura_fiscal_id")).equals(Static.fiscalPrinter.getMatricolaFiscale())
						&& chiusuraCursor.getInt(chiusuraCursor.getColumnIndex("chiusura_index")) == Static.fiscalPrinter.getNumeroChiusure()) {
					
					if (progress != null) {
						if (progress.isShowing()) progress.cancel();
					}
					showZReportErrorDialog(); 
					return;

				} else {					
					chiusuraCursor.close();
					counters.setNumeroChiusure(Static.fiscalPrinter.getNumeroChiusure());
					chiusuraData.index = counters.getNumeroChiusure();
					chiusuraData.number = counters.getNumeroChiusure();

					//operazioni post chiusura fiscale
					if( Customization.isSodexo() ) {
						((FragmentActivity)context).runOnUiThread(new Runnable () {
							// Progress dialog for the badge-list download; it is created in
							// onPreExecute and dismissed in onPostExecute.
							ProgressDialog progressDialog;
							private AsyncTask<Void,Void,String> parseElencoBadgesTask;
							
							@Override
							public void run() {
								// genera emissione timbratura
								ReportTimbrature reportTimbrature = new ReportTimbrature(context);
								// In the customization checked above, the timekeeping report is
								// processed on the UI thread inside this Runnable; only the badge
								// download runs in the background, and its result text is shown in
								// an alert.
								reportTimbrature.process();
					
								// aggiorna elenco badge
								parseElencoBadgesTask = new AsyncTask<Void,Void,String>() {

									@Override
									protected void onPostExecute(String result) {
										progressDialog.dismiss();
										Utils.genericAlert(context, "Badge", result);
									}

									@Override
									protected void onPreExecute() {
										progressDialog = new ProgressDialog(context);
										progressDialog.setCancelable(false);
										progressDialog.setTitle(R.string.wait);
										progressDialog.setIndeterminate(true);
										progressDialog.show();
									}

									@Override
									protected String doInBackground(Void... params) {
										return SodexoBadgesRetriever.getBadges();
									}
									
								};
								parseElencoBadgesTask.execute();
							}
						});
					}
				
					// With an annex, CompileAnnexReport(2, ...) prints it and starts
					// ChiusuraFiscale itself. Without an annex, ChiusuraFiscale starts directly.
					if (printAnnexReport) {
						if (annexReportParameters.conti_aperti) {
							new ServerAccountsAPIClient(ctx).getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
								
								@Override
								public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
									WSOpenBillsDetails openBillsDetails = null;
									if (resData.getCode() == 0) {
										openBillsDetails = (WSOpenBillsDetails) resData.getResponseData();							
									}
									
									new CompileAnnexReport(2, openBillsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}, new AccountsAPIClient.OnErrorListener() {
								
								@Override
								public void onError(AccountsAPIClient.HTTPResponse response) {
									new CompileAnnexReport(2, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
							}, -1, true);
							
						} else { 
							new CompileAnnexReport(2, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						} 
					} else {
						new ChiusuraFiscale().execute();
					}
					break;
				}
			}
			// Journal-status response, reached after the post-closure check. On platforms other
			// than ABOX/WallE a non-zero status raises the alarm. CLEAR_PRINTER_STATUS_CMD then
			// leads on to the back-office stop and the backup.
			case RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD: {
				if (!Platform.isABOXOrWalle()) {
					int status = RCHFiscalPrinter.getInstance().getDGFEStatus();
					if (status != 0)
						showDGFEAlarm(status);
				}	
				//STOP DEI SERVIZI IN BACKGROUND
				RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				rchtask.command = RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD;
				rchtask.generalPurposeObject1 = false;
				rchtask.execute();
				break;
			}
				
			// The fiscal X is printed: the reading is logged, an optional type-1 annex follows,
			// and SET_CHIAVE_REG is sent. The progress dialog closes here only when no annex
			// follows; otherwise it closes after the annex print.
			case RCHFiscalPrinterCommAbstract.LETTURA_CMD: { //stampa lettura x
		        LogEntry log = LogEntry.createEntry();
		        log.event = LogEntry.LogEvent.EVENT_X_REPORT;
		        log.operatorId = operator.getId();
		        log.description = context.getString(R.string.lettura_giornaliera)+" "+counters.getNumeroLetture();
		        
		        new POSLog().saveLog(log);
		        
		        if (printAnnexReport) {
		        	if (annexReportParameters.conti_aperti) {
		        		new ServerAccountsAPIClient(ctx).getOpenAccountsDetails(new AccountsAPIClient.OnSuccessListener() {
							
							@Override
							public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
								WSOpenBillsDetails openBillsDetails = null;
								if (resData.getCode() == 0) {
									openBillsDetails = (WSOpenBillsDetails) resData.getResponseData();
								}
								
								new CompileAnnexReport(1, openBillsDetails).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}, new AccountsAPIClient.OnErrorListener() {
							
							@Override
							public void onError(AccountsAPIClient.HTTPResponse response) {
								new CompileAnnexReport(1, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}, -1, true);
		        	} else {
		        		new CompileAnnexReport(1, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		        	} 
		        	
				} else {
					if( progress!=null )
						progress.cancel();
				}

				RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				rchtask.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
				rchtask.execute();
			break;
			}
				
		// Only on ABOX/WallE with stato_scontrino 0 or 5 to 7. A pending Z resumes with the
		// grand-total read; otherwise VK_CLEAR_CMD is sent.
		case RCHFiscalPrinterCommAbstract.STATUS_CMD:
			if (Platform.isABOXOrWalle() && (Static.fiscalPrinter.printerStatus.stato_scontrino == 0 ||
				( Static.fiscalPrinter.printerStatus.stato_scontrino >=5 && Static.fiscalPrinter.printerStatus.stato_scontrino <=7 )) ) {
				if (waitingForZ) {
					getGranTotale();
				} else {
					waitingForZ = false;
					RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
					rchtask.command = RCHFiscalPrinterCommAbstract.VK_CLEAR_CMD;
					rchtask.execute();
				}
			}
			break;
		
		// The printer has closed the day: the Z button is enabled again and the grand-total read
		// starts, which leads on to the closure count.
		case RCHFiscalPrinterCommAbstract.CHIUSURA_CMD:
			handleZReportBtn(true);
			waitingForZ = false;
			getGranTotale();
			break;
		case RCHFiscalPrinterCommAbstract.GET_GRAN_TOTALE_CMD:
			//retrieve firstly and only grantotale
			counters.setGranTotale(Static.fiscalPrinter.getGrantotale());
			// The counter value, read back as a double, is converted by
			// Utils.getTousandthsFromDouble before it goes into chiusuraData.
			chiusuraData.grand_total = Utils.getTousandthsFromDouble(Counters.getGranTotaleInDouble());
			//and than retrieve numero azzeramenti
			getNumeroAzzeramenti();
			break;
			
		// Only a post-closure check shows the result and goes on to the journal status. The check
		// at opening and the re-check after forced sending just store the count.
		case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD:
			RCHFiscalPrinter fiscalPrinter = RCHFiscalPrinter.getInstance();
			numOfPending = fiscalPrinter.datiPendentiNumero;
			if( checkAfterClosure ) {
				showRTResult(numOfPending);
				checkAfterClosure = false;
				checkDGFEStatus();
			}
			break;
						
		// The receiver is registered before the stop request, so the service_stopped broadcast
		// cannot arrive while nobody is listening.
		case RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD:
			progressXStoreStopBar = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.backoffice_sync_stop_waiting), true);
			// listening registeration
			BackofficeStatusReceiver statusReceiver = new BackofficeStatusReceiver();
			IntentFilter filter = new IntentFilter("com.ixvibex.pos.BROADCAST");
			LocalBroadcastManager.getInstance(ctx).registerReceiver(statusReceiver, filter);
			// request stop
			BackofficeSyncService.getinstance().stopService();
			break;
			
		// After forced sending, the pending count is re-read without showing the result dialog.
		case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
			if (progress != null) progress.cancel();
			checkAfterClosure = false;
			checkPendingRTs();
			break;
			
		case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
			Toast.makeText(context, context.getString(R.string.rebuild_xml_pendenti_done), Toast.LENGTH_LONG).show();
			break;
			
		// Both credit-note counter alerts show the value returned by getProgressivoNoteDiCredito.
		case RCHFiscalPrinterCommAbstract.LETTURA_GIORNALIERO_NOTE_CREDITO_CMD:
		    AlertDialog.Builder builder1 = new AlertDialog.Builder(ctx);
		    builder1.setTitle("giornaliero note di credito")
                    .setMessage("" + Static.fiscalPrinter.getProgressivoNoteDiCredito())
                    .setIcon(R.drawable.cashier_black)
                    .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
		    builder1.create().show();
		    break;
		case RCHFiscalPrinterCommAbstract.LETTURA_ANNUALE_NOTE_CREDITO_CMD:
		    AlertDialog.Builder builder2 = new AlertDialog.Builder(ctx);
		    builder2.setTitle("annuale note di credito")
                    .setMessage("" + Static.fiscalPrinter.getProgressivoNoteDiCredito())
                    .setIcon(R.drawable.cashier_black)
                    .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
		    builder2.create().show();
		    break;
		// After an interrupt, the follow-up command is skipped; the flag is reset either way.
		case RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD:
			if (!interruptRequested) {
				RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				rchtask.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
				rchtask.execute();
			}
			interruptRequested = false;
			break;
		// Memory readings and all reprints end with SET_CHIAVE_REG.
		case RCHFiscalPrinterCommAbstract.LETTURA_MEMORIA_FISCALE_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_CHIUSURE_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_NOTE_CREDITO_CMD: {
			RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
			rchtask.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
			rchtask.execute();
			break;
		}
		default:
			break;
		}
	}
	
	/**
	 * Called when the backup completes. With provisioning and sync active, it pulls remote VAT,
	 * operator and payment changes. The back-office sync service is started again only when
	 * back-office support is on and the backup reported no error.
	 */
	public void onBackupEnd(boolean error) {
		if (CatalogService.INSTANCE.isProvisioningEnabled() && CatalogService.INSTANCE.isSyncActive()) {
			VatService.INSTANCE.SyncRemoteChanges();
			OperatorService.INSTANCE.SyncRemoteChanges();
			PaymentService.INSTANCE.SyncRemoteChanges();
		}
		if( Customization.backofficeSupport && (!error) ) {
			Intent i = new Intent(ctx, Injector.I().getActualClass(BackofficeSyncService.class));
			ctx.startService(i);
		}
	}
	
	/**
	 * Single-use receiver. It cancels the waiting progress dialog, and on service_stopped it
	 * unregisters itself and starts the backup on the UI thread, with onBackupEnd as the
	 * completion.
	 */
	private class BackofficeStatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(progressXStoreStopBar != null)
				progressXStoreStopBar.cancel();
			String status = intent.getStringExtra("com.ixvibex.pos.STATUS");
			Log.d("FunzioniCassaDlg.java", "Backoffice status received: " + status);
			if( status.equalsIgnoreCase("service_stopped") ) {
				//remove listening registration
				LocalBroadcastManager.getInstance(FunzioniCassaDlg.this.ctx).unregisterReceiver(this);
				((Activity)FunzioniCassaDlg.this.ctx).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PerformBackupAsyncTask backupTask = new PerformBackupAsyncTask(FunzioniCassaDlg.this.ctx, FunzioniCassaDlg.this::onBackupEnd);
						backupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				});
			}
		}
	}
	
	/**
	 * Hides the warning, but not the interrupt button, on platforms other than ABOX/WallE. Closure
	 * failures also enable the Z button again and notify the automatic-closure listener.
	 */
	@Override
	public void handlePrintFErrorResponse(int command, Object data, RCHFiscalPrinterCommAbstract rchFiscalPrinterComm)	{
		if (!Platform.isABOXOrWalle()) showWarning(false);	
		switch (command) {
		// A closure failure falls through both toast cases and then into the shared cleanup, so it
		// shows two error toasts before the progress dialog is closed.
		case RCHFiscalPrinterCommAbstract.CHIUSURA_CMD:
			handleZReportBtn(true);
			if (zReportDoneListener != null)
				zReportDoneListener.onZReportFailure();
			// fall through
		case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
			Toast.makeText(context, context.getString(R.string.invio_xml_pendenti_error), Toast.LENGTH_LONG).show();
			// fall through
		case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
			Toast.makeText(context, context.getString(R.string.invio_xml_pendenti_error), Toast.LENGTH_LONG).show();
			// fall through
		case RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD:
		case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD:
		case RCHFiscalPrinterCommAbstract.LETTURA_CMD:
		case RCHFiscalPrinterCommAbstract.STATUS_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_CHIUSURE_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_NOTE_CREDITO_CMD:
		case RCHFiscalPrinterCommAbstract.LETTURA_MEMORIA_FISCALE_CMD:
		case RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD:
		case RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD: {
			if( progress!=null ) {
				progress.cancel();
			}
			checkAfterClosure = false;
			// Statuses other than 2 and 3 are reported as printer not found. The printer is then
			// cleared on ABOX/WallE or sent SET_CHIAVE_REG elsewhere. waitingForZ is dropped only
			// in this branch.
			if (Static.fiscalPrinter.printerStatus.status != 3 &&
				Static.fiscalPrinter.printerStatus.status != 2) {
				
				Utils.genericAlert(context, R.string.fiscal_printer_not_found); 
				if (Platform.isABOXOrWalle()) { 
					RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
					rchtask.command = RCHFiscalPrinterCommAbstract.VK_CLEAR_CMD;
					rchtask.execute();
				} else {
					RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
					rchtask.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
					rchtask.execute();
				}
				
			waitingForZ = false;
			} 
			break;
		}
		default:
		}
	}

	/**
	 * Statuses 3, 11 and 24 show the press_clear, cover_open and rec_empty messages. Statuses 12
	 * and 26 dismiss such an alert and request a fresh status, whose response may resume a pending
	 * Z.
	 */
	@Override
	public void fireStatusUpdateEvent(StatusUpdateEvent data)
	{
		// Status change
		int Status = data.getStatus();

		switch (Status) {
		case 3:
			showErrorDialog(3);
			break;
		case 11:
			showErrorDialog(11);
			break;
		case 24:
			showErrorDialog(24);
			break;
		case 26:
		case 12:
			if (alert != null) {
				if (alert.isShowing())
					alert.dismiss();
			}
			Log.d("fireStatusUpdateEvent","FPTR_SUE_REC_PAPEROK");
			Log.d("fireStatusUpdateEvent","stato_scontrino = "+Static.fiscalPrinter.printerStatus.stato_scontrino);
			updateStatus();
			break;
		}
	}

	/**
	 * Demo printers skip the transmission line. Otherwise zero pending appends the success text,
	 * and any other count appends the failure text with a warning icon. Dismissing or cancelling
	 * the dialog restarts the main page's inactivity timer, which CompileZReport stopped.
	 */
	private void showRTResult(int numOfPendingDocs) {
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(R.string.z_report);
		String msg = context.getString(R.string.z_report_ok);
		int icon = R.drawable.check_white;
		if (!Static.fiscalPrinter.isPrintRTDemo) {
			if (numOfPendingDocs == 0) {
				msg = msg + context.getString(R.string.invio_corrispettivi_ok);
			} else {
				msg = msg + context.getString(R.string.invio_corrispettivi_ko);
				icon = R.drawable.warning_white;
			}
		}
		dialog.setMessage(msg);
		dialog.setIcon(icon);
		dialog.setCancelable(false);
		dialog.setPositiveButton(context.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if( PosMainPage.getInstance()!= null )
					PosMainPage.getInstance().restartUserActivityTimer();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if( PosMainPage.getInstance()!= null )
					PosMainPage.getInstance().restartUserActivityTimer();
			}
		});
	}
	
	/**
	 * Shown when the closure count did not change. Dismissing or cancelling it also restarts the
	 * inactivity timer.
	 */
	private void showZReportErrorDialog() {
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(R.string.z_report);
		String msg = context.getString(R.string.z_report_generic_error);
		int icon = R.drawable.warning_red;		
		dialog.setMessage(msg);
		dialog.setIcon(icon);
		dialog.setCancelable(false);
		dialog.setPositiveButton(context.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				if( PosMainPage.getInstance()!= null )
					PosMainPage.getInstance().restartUserActivityTimer();
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				if( PosMainPage.getInstance() != null )
					PosMainPage.getInstance().restartUserActivityTimer();
			}
		});
	}
	
	/**
	 * Status 2 selects the DGFE_ESAURITO message; any other non-zero status selects
	 * DGFE_IN_ESAURIMENTO.
	 */
	private void showDGFEAlarm (int status) {
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(R.string.fiscal_printer);
		String msg = context.getString(R.string.DGFE_IN_ESAURIMENTO);
		if (status == 2) msg = context.getString(R.string.DGFE_ESAURITO);		
		dialog.setMessage(msg);
		dialog.setIcon(R.drawable.warning_white);
		dialog.setCancelable(false);
		dialog.setPositiveButton(context.getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
			@Override
			public void onPositiveButtonPressed() {
			}
		});
	}
	
	/**
	 * The response comes back to the STATUS_CMD case of handlePrintFResponse.
	 */
	void updateStatus()
	{
		RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
		rchtask.command = RCHFiscalPrinterCommAbstract.STATUS_CMD;
		rchtask.execute();
	}
	
	/**
	 * The builder is prepared on the calling thread but created and shown on the UI thread. It is
	 * kept in alert so status 12 or 26 can dismiss it. Unknown codes give an empty message.
	 */
	private void showErrorDialog(int which)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		String msg = "";

		switch (which) {

		case 3:
			msg = ctx.getString(R.string.press_clear);
			break;

		case 11:
			msg = ctx.getString(R.string.cover_open);
			break;

		case 24:
			msg = ctx.getString(R.string.rec_empty);
			break;
		default:
			
		}

		builder.setMessage(msg).setTitle(ctx.getString(R.string.error)).setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		Activity activty = (Activity) context;
		activty.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alert = builder.create();
				alert.show();
			}
		});

	}
	
	/**
	 * Queues a POSPrintUtilityTask of type 8 with command 1 and no listener, so no print callback
	 * comes back here.
	 */
	private void aperturaCassetto() {
		POSPrintUtilityTask task1 = new POSPrintUtilityTask(ctx, 8, null, false);
		task1.addCmd(1);
		task1.execute();
	}  
	
	/**
	 * Enabling installs the handler, which checks open tabs first when configured. Disabling
	 * removes the handler, so taps do nothing while a closure runs.
	 */
	private void handleZReportBtn(boolean enable) {
		View button = findViewById(R.id.funzioni_cassa_chiusura);
		if (enable) {
			button.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						if (Customization.checkTablesOnZ) {
							checkTabsBeforeClosing();
						} else {
							performDailyClosing();
						}
					}
				});
		} else {
			button.setOnClickListener(null);
		}
	}
	
	/**
	 * Stores a non-fiscal closure in the background: the manager closure, optional drawer
	 * emptying, CSV export, the journal close at the closure index, a log entry and the HTML
	 * archive. The dialog is then cancelled.
	 */
	class ChiusuraNonFiscale extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {	}

		@Override
		protected  Boolean doInBackground(Void... params) {
			ChiusuraDataManager chiusuraDataManager = getChiusuraDataManager();
			chiusuraDataManager.execNoFiscalClosure(context, chiusuraData);
			if( Configs.svuotaCassaDopoChiusura )  {
				svuotaCassa(false);
			}
			
			ChiusuraDataCsvReportBuilder csvReportBuilder = new ChiusuraDataCsvReportBuilder();
			CSVReport csvReport = csvReportBuilder.build(context, chiusuraData);
			csvReport.save();
			
			//reset giornale di fondo
			ElectronicJournal electronicJournal = new ElectronicJournal(context);
			electronicJournal.close(chiusuraData.index);
			
			LogEntry log = LogEntry.createEntry();
			log.event = LogEntry.LogEvent.EVENT_Z_REPORT;
			log.operatorId = operator.getId();
			log.description = context.getString(R.string.chiusura_cassa)+" "+chiusuraData.index;
			new POSLog().saveLog(log);
			
			return saveHtmlDocument(chiusuraData, null);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Utils.errorToast(ctx, R.string.save_error);
			}
			
			if( progress!=null ) {
				if( progress.isShowing() )
					progress.cancel();
			}
			// The dialog closes even when saving failed; the error toast reports the failure.
			FunzioniCassaDlg.this.cancel();
		}

	}
	
	/**
	 * Stores a fiscal closure after the printer has confirmed it, then triggers the
	 * pending-transmission check that ends the chain.
	 */
	class ChiusuraFiscale extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			// Drawer emptying runs in onPreExecute, on the UI thread, before the background
			// storing.
			if( Configs.svuotaCassaDopoChiusura )  {
				svuotaCassa(false);
			}
		}

		@Override
		protected  Boolean doInBackground(Void... params) {
			ChiusuraDataManager chiusuraDataManager = getChiusuraDataManager();
			chiusuraDataManager.execFiscalClosure(context, chiusuraData);
			
			ChiusuraDataCsvReportBuilder csvReportBuilder = new ChiusuraDataCsvReportBuilder();
			CSVReport csvReport = csvReportBuilder.build(context, chiusuraData);
			csvReport.save();
			
			LogEntry log = LogEntry.createEntry();
			log.event = LogEntry.LogEvent.EVENT_Z_REPORT;
			log.operatorId = operator.getId();
			log.description = context.getString(R.string.chiusura_cassa);
			
			new POSLog().saveLog(log);
			
			// Called on the worker thread, before the HTML is saved.
			if (zReportDoneListener != null)
				zReportDoneListener.onZReportDone(chiusuraData);
			
			return saveHtmlDocument(chiusuraData, annexReportData);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!result) {
				Utils.errorToast(ctx, R.string.save_error);
			}
			
			// Without a listener, the next pending-info response shows the result dialog and
			// chains the journal check. With a listener, the count is only stored.
			if( zReportDoneListener==null )
				checkAfterClosure = true;
			checkPendingRTs();
			if( progress!=null ) {
				// With an annex, the progress dialog stays up; handlePrintResponse code 1 closes
				// it after the annex prints.
				if( progress.isShowing() && !printAnnexReport )
					progress.cancel();
			}
		}


	}

	/**
	 * Builds X report data off the UI thread and hands it to the printer. Fiscal versions send
	 * LETTURA_CMD; non-fiscal versions print a type-2 document whose callback handles the operator
	 * queue.
	 */
	private class CompileXReport extends AsyncTask<Void, Void, ChiusuraData> {
		WSOpenBillsDetails openBillsDetails = null;
		public CompileXReport(WSOpenBillsDetails openBillsDetails) {
			this.openBillsDetails = openBillsDetails;
	    }
		
		public CompileXReport() {
	    }
		
		PrintableDocument doc = new PrintableDocument();

		@Override
		protected void onPreExecute() {
			if(progress==null || !progress.isShowing() )
				progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.processing), true);
			
			chiusuraData = null;
		}

		@Override
		protected ChiusuraData doInBackground(Void... params) {
			Operator receiptOperator = null;
			// Takes the next queued operator. An empty queue leaves receiptOperator null, which
			// gives a global report.
			if (reportOperatorList.size() > 0) {
				Integer opId = reportOperatorList.remove(0);
				receiptOperator = operatorService.GetOperator(opId);
			}  
			ChiusuraDataBuilder chiusuraDataBuilder = new ChiusuraDataBuilder();
			return chiusuraDataBuilder.buildXData(context, printAnnexReport, operator, receiptOperator, openBillsDetails);
		}

		@Override
		protected void onPostExecute(ChiusuraData chiusuraData) {
			FunzioniCassaDlg.this.chiusuraData = chiusuraData;
			if (Platform.isFiscalVersion()) {
				RCHFiscalPrinterComm rchtask = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter);
				rchtask.command = RCHFiscalPrinterCommAbstract.LETTURA_CMD;
				rchtask.execute();   
			} else {
				ChiusuraDataPrintableDocumentBuilder builder = ChiusuraDataPrintableDocumentBuilder.createInstance();
				PrintableDocument xReport = builder.buildXReport(context, chiusuraData);
				POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, 2, FunzioniCassaDlg.this, true);
				task.printableDoc = xReport;
				task.setProgress(false);
				task.execute();
			}
		}
    }
	
	// the manager that stores the closures; subclasses hand theirs
	protected ChiusuraDataManager getChiusuraDataManager() {
		// A new manager is created for each closure; both closure tasks call this from
		// doInBackground.
		return new ChiusuraDataManager();
	}

	/**
	 * Its own context field shadows the dialog's. onPreExecute stops the main page's inactivity
	 * timer for the duration of the closure.
	 */
	private class CompileZReport extends AsyncTask<Void, Void, ChiusuraData> {
		Context context;
		WSOpenBillsDetails openBillsDetails;
		
		public CompileZReport(Context context, WSOpenBillsDetails openBillsDetails) {
	        this.context = context;
	        this.openBillsDetails = openBillsDetails;
	    }

		@Override
		protected void onPreExecute() {
			if(progress==null || !progress.isShowing() )
				progress = ProgressDialog.show(context, context.getString(R.string.wait), context.getString(R.string.processing), true);
			
			PosMainPage posMainPage = PosMainPage.getInstance();
			if (posMainPage != null) {
				posMainPage.stopUserActivityTimer();
			}
			
			chiusuraData = null;
		}

		@Override
		protected ChiusuraData doInBackground(Void... params) {
			ChiusuraDataBuilder chiusuraDataBuilder = new ChiusuraDataBuilder();
			return chiusuraDataBuilder.buildZData(context, printAnnexReport, operator, openBillsDetails);
		}

		@Override
		protected void onPostExecute(ChiusuraData chiusuraData) {
			FunzioniCassaDlg.this.chiusuraData = chiusuraData;
			if (Platform.isFiscalVersion()) {
				// waitingForZ is set right after the close is queued, so a status update during
				// the close resumes at the grand total.
				RCHFiscalPrinterComm task = new RCHFiscalPrinterComm(context, listener, Static.fiscalPrinter, false);
				task.command = RCHFiscalPrinterCommAbstract.CHIUSURA_CMD;
				task.execute();   
				waitingForZ = true;
			} else {
				ChiusuraDataPrintableDocumentBuilder builder = ChiusuraDataPrintableDocumentBuilder.createInstance();
				PrintableDocument zReport = builder.buildZReport(context, chiusuraData);
				POSPrintUtilityTask printTask = new POSPrintUtilityTask(ctx, 1, FunzioniCassaDlg.this, true);
				printTask.printableDoc = zReport;
				printTask.setProgress(false);
				printTask.execute();
			}

		}

    }

	/**
	 * Builds the annex data in the background and prints it. Type 1 follows an X and type 2
	 * follows a Z.
	 */
	private class CompileAnnexReport extends AsyncTask<Void, Void, AnnexReportData> {
		int reportType = 0;
		PrintableDocument doc = new PrintableDocument();
		private WSOpenBillsDetails openBillsDetails;

		public CompileAnnexReport(int reportType, WSOpenBillsDetails openBillsDetails) {
			this.reportType = reportType;
			this.openBillsDetails = openBillsDetails;
		}

		@Override
		protected void onPreExecute() {	}

		@Override
		protected AnnexReportData doInBackground(Void... params) {
			AnnexReportbuilder annexReportbuilder = new AnnexReportbuilder();
			return annexReportbuilder.build(context, operator, reportType, openBillsDetails);
		}

		@Override
		protected void onPostExecute(AnnexReportData annexReportData) {
			FunzioniCassaDlg.this.annexReportData = annexReportData;
			AnnexReportPrintableDocumentBuilder builder = new AnnexReportPrintableDocumentBuilder();
			PrintableDocument annexReport = builder.build(context, annexReportData);
			// report annesso alla lettura X (1) o alla chiusura Z (2)
			int printType = reportType == 1 ? 2 : 1;
			// For a Z annex, storing the closure starts before the annex is printed.
			// ChiusuraFiscale's onPostExecute leaves the progress dialog up for the code-1 print
			// response.
			if (reportType == 2) {
				new ChiusuraFiscale().execute();
			}
			POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, printType, FunzioniCassaDlg.this, true);
			task.printableDoc = annexReport;
			task.setProgress(false);
			task.execute();
		}
	}
	
	/**
	 * Writes the closure, plus the annex when printAnnexReport is set, as HTML into the export
	 * location. It returns false when the location or the file is missing or when an IOException
	 * occurs.
	 */
	private boolean saveHtmlDocument(ChiusuraData chiusuraData, AnnexReportData annexReportData) {
		File dir = new File(Utils.getExportPath());
		File file;
		try {
			boolean result = false;
			// From Android Q on, the export path is a tree URI used through DocumentFile; earlier
			// versions treat it as a plain directory created on demand.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				DocumentFile directory = Utils.getDocumentFileFromUriString(Utils.getExportPath(), ctx);
				result = directory != null && directory.exists();
			} else {
				dir.mkdirs();
				result = dir.exists();
			}

			if (result) {
				ChiusuraDataHtmlDocumentBuilder builder = new ChiusuraDataHtmlDocumentBuilder();
				HtmlDocument zReport = builder.build(context, chiusuraData);
				if (printAnnexReport && annexReportData != null) {
					AnnexReportHtmlBuilder annexReportHtmlBuilder = new AnnexReportHtmlBuilder();
					zReport.append(annexReportHtmlBuilder.build(context, annexReportData));
				}

				String fileName;
				// Fiscal names add a compact timestamp and .html. Non-fiscal names are only the
				// label plus the number.
				if (Platform.isFiscalVersion()) {
					fileName = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase()
							+ (chiusuraData.number);
					fileName += "_" + Utils.getCompactDateTimeString()+".html";
				} else {
					fileName = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase()+(chiusuraData.number);
				}
				// Slashes become '-', spaces become '_' and colons are removed, so "A B/C:D"
				// becomes "A_B-CD".
				fileName = fileName.replace("/","-");
				fileName = fileName.replace(" ","_");
				fileName = fileName.replace(":","");
				String absolutePath = null;
				ParcelFileDescriptor pfd = null;
				FileOutputStream fileOutputStream = null;
				DocumentFile pickedFile = null;

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					Uri pickedDir = Uri.parse(Utils.getExportPath());
					DocumentFile pickedDirDocFile = DocumentFile.fromTreeUri(ctx, pickedDir);

					if (pickedDirDocFile != null) {
						pickedFile = pickedDirDocFile.createFile("html", fileName);

						if (pickedFile != null) {
							pfd = ctx.getContentResolver().openFileDescriptor(pickedFile.getUri(), "w");
							fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
							absolutePath = Utils.getPathFromTreeUri(pickedDir);
						}
					}
				} else {
					file = new File(dir, fileName);
					fileOutputStream = new FileOutputStream(file);
					absolutePath = file.getAbsolutePath();
				}

				// No stream means the document or its descriptor could not be obtained, so saving
				// reports failure.
				if (fileOutputStream == null) {
					return false;
				}
				OutputStreamWriter osw = new OutputStreamWriter(fileOutputStream);
				osw.append(zReport.getDocument());
				osw.close();
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}

				if (pfd != null) {
					pfd.close();
				}

				// Automatic closures skip the share step. Otherwise it is posted to the UI thread,
				// because this method runs inside doInBackground.
				if (automaticAction != AUTOMATIC_Z_REPORT_ACTION) {
					DocumentFile finalPickedFile = pickedFile;
					String finalAbsolutePath = absolutePath;
					((Activity) context).runOnUiThread(() -> {
						if (Configs.abilita_invio_mail) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && finalPickedFile != null) {
								// When the Q+ path produced pickedFile, the shared target is
								// the DocumentFile URI; otherwise the file path is shared.
								ExportUtils.showShareActions(ctx, finalPickedFile.getUri());
							} else ExportUtils.showShareActions(ctx, finalAbsolutePath);
						} else
							Toast.makeText(context, ctx.getString(R.string.save_done)+": "+ finalAbsolutePath, Toast.LENGTH_LONG).show();
					});
				}
			} else {
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	
	/**
	 * Asks whether to send the saved report. No deletes the file; Yes opens the mail chooser with
	 * it attached.
	 */
	private void promptForSending(final String absolutePath) {
     	String text = ctx.getString(R.string.save_done)+": "+ absolutePath;
     	text+="\r\n";			
     	text+= ctx.getString(R.string.ask_send_report);
         
     	final CustomAlertDialog dialog = new CustomAlertDialog(ctx, 3);
		dialog.setTitle(R.string.reports);
		dialog.setMessage(text);    		
		dialog.setIcon(R.drawable.paperplane_white);
		dialog.setCancelable(false);
		dialog.setNegativeButton(ctx.getString(R.string.no), () -> {
			File file = new File(absolutePath);
    		file.delete();						
		});
		dialog.setPositiveButton(ctx.getString(R.string.yes), new CustomAlertDialog.OnPositiveButtonPressedListener() {
				
				@Override
				public void onPositiveButtonPressed() {
					sendreport(absolutePath);						
				}	
		});
	}
	
	
	/**
	 * The file is attached through the app's FileProvider, with the package name plus ".provider"
	 * as authority, and read permission is granted. Any failure is only logged.
	 */
	void sendreport(String absolutePath) {

		try {
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("message/rfc822,application/octet-stream");

			// The recipient is added only when an address is configured; otherwise the user fills
			// it in.
			if (Configs.email_address != null) {
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {Configs.email_address});
			}
			emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Report from Atos");
			emailIntent.putExtra(Intent.EXTRA_TEXT, "Report in attachment");
			
		    emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		    emailIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName()+".provider", new File(absolutePath))
					);

			ctx.startActivity(Intent.createChooser(emailIntent, "Send eMail.."));
		}
		catch (Exception e) {
			Log.e("FunzioniCassaDlg", e.getMessage(), e);
		}
	}
	
	
	public void addZReportContentHook(PrintableDocument printableDocument) {
	    // override to print some additional content
	}
	
	// cancella gli scontrini chiusi sul server
	private void deleteClosedBills() {
		// Both the success and the error results are ignored.
		ServerAccountsAPIClient client = new ServerAccountsAPIClient(ctx);
		client.deleteClosedBills(new AccountsAPIClient.OnSuccessListener() {
			
			@Override
			public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
				//ok: nothing to do	here	
			}
		}, new AccountsAPIClient.OnErrorListener() {
			
			@Override
			public void onError(AccountsAPIClient.HTTPResponse response) {}
		});
	}
	
	/**
	 * Lists every operator from OperatorList for the split X report. Each row's checkbox mirrors
	 * membership in reportOperatorList, and the rows edit that list directly.
	 */
	private class OperatorListAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        private final OperatorList operatorList = new OperatorList();

        public OperatorListAdapter() {
            operatorList.populate();
            inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return operatorList.oplist.size();
        }

        public Object getItem(int position) {
            return operatorList.oplist.get(position);
        }

        public long getItemId(int position) {
            return operatorList.oplist.get(position).getId();
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, so listeners from earlier rows never act on a
            // reused view.
            View rowView = inflater.inflate(R.layout.statslistrow, null);
            TextView title = (TextView) rowView.findViewById(R.id.item_name);
            title.setTypeface(FontUtils.light);
            title.setText(operatorList.oplist.get(position).getName());
            int index = reportOperatorList.indexOf(operatorList.oplist.get(position).getId());
            CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.check_box);
            checkBox.setTag(position);
            // The checked state is set before the listener is attached, so redrawing a checked row
            // does not add its id a second time.
            if (index != -1) {
                checkBox.setChecked(true);
            }
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    int index = reportOperatorList.indexOf(operatorList.oplist.get(position).getId());
                    compoundButton.setChecked(checked);
                    if(checked) {
                        // Checking adds the id at the end, so reports follow the order in which
                        // operators were checked. Unchecking removes the first matching entry.
                        reportOperatorList.add(operatorList.oplist.get(position).getId());
                    } else {
                        if (index != -1) {
                            reportOperatorList.remove(index);
                        }
                    }
                }
            });

            return rowView;
        }
    }
}
