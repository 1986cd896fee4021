/*
 * Runs the daily Z closing against the fiscal printer as a chain of asynchronous commands, plus
 * the follow-up work for X readings and other printer requests. doZReport checks the operator's
 * permission and may fetch open-account details; compileZReport then builds the closing data off
 * the main thread and sends the closing command. Each printer reply reaches the listener from
 * getFiscalListener, whose switch issues the next step: grand total, closure counter, optional
 * annex report, fiscal closure record, then the pending RT check. The fields chiusuraData,
 * annexReportData, progress and checkAfterClosure carry state between these steps, so the commands
 * must arrive in this order.
 */
package com.ixvibex.pos.daily_closing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.PerformBackupAsyncTask;
import com.ixvibex.pos.admin.fiscal.AnnexReportParameters;
import com.ixvibex.pos.documents.AnnexReportData;
import com.ixvibex.pos.documents.AnnexReportHtmlBuilder;
import com.ixvibex.pos.documents.AnnexReportPrintableDocumentBuilder;
import com.ixvibex.pos.documents.AnnexReportbuilder;
import com.ixvibex.pos.documents.ChiusuraData;
import com.ixvibex.pos.documents.ChiusuraDataBuilder;
import com.ixvibex.pos.documents.ChiusuraDataCsvReportBuilder;
import com.ixvibex.pos.documents.ChiusuraDataHtmlDocumentBuilder;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.frontend.CashDrawer;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.WSOpenBillsDetails;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.sodexo.badge_load.ReportTimbrature;
import com.ixvibex.pos.sodexo.badge_load.ui.SodexoBadgesRetriever;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.html.HtmlDocument;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DailyClosing {

	/**
	 * Outcome callbacks for a closing. onZReportDone is called inside the background callable of
	 * chiusuraFiscale, so it does not run on the main thread. onZReportFailure comes from the
	 * error handler when the closing command fails, and also when a pending-XML send or rebuild
	 * fails, because that switch falls through.
	 */
	public interface  ZReportDoneListener {
		public void onZReportDone(ChiusuraData chiusuraData);
		public void onZReportFailure();
	}

	/**
	 * Optional; every call site checks it for null, so a closing runs the same with or without a
	 * listener.
	 */
	private ZReportDoneListener zReportDoneListener;
    /**
     * Reset to null and rebuilt on an io thread by compileZReport. The grand-total and
     * closure-counter replies fill it in later, so those replies assume a closing was started
     * first.
     */
    private ChiusuraData chiusuraData = null;
    /**
     * Set by compileAnnexReport before its print step. saveHtmlDocument appends it to the saved Z
     * document only when Z annexes are enabled and it is non-null.
     */
    private AnnexReportData annexReportData = null;
    public Context ctx;
    public Operator operator;
    /**
     * Source of the three switches used here: enabled_x and enabled_z decide whether an annex is
     * printed after an X reading or a Z closing, and conti_aperti decides whether open-account
     * details are fetched first.
     */
    private final AnnexReportParameters annexReportParameters;
    /**
     * Instance counter used only by the non-fiscal listener for the X-reading log text and
     * increment. The fiscal listener reads Counters.getInstance() into a local of the same name
     * instead.
     */
    private final Counters counters;
    /**
     * Read and cleared by the SCARICO_DGFE_CMD reply: when true, the key reset after that download
     * is skipped once.
     */
    private boolean interruptRequested = false;

    public DailyClosing(Context ctx, Operator operator) {
        this.ctx = ctx;
        this.operator = operator;

        annexReportParameters = new AnnexReportParameters();
        counters = new Counters();
    }


    /**
     * Entry point for the Z closing. Operators whose getChiusuraCassa() is 0 get a not-authorized
     * alert and nothing else happens. Otherwise the closing starts either right away or after the
     * open-account lookup finishes.
     */
    public void doZReport() {

        // The listener is created once and passed through every later step, so all printer replies
        // of this closing share the same switch and the same nonFiscalListener.
        final PrintFListener fiscalPrinterListener = getFiscalListener();

        // chiusura cassa abilitata per l'operatore
        if(operator.getChiusuraCassa()==0) {
            Utils.notAuthorizedAlert(ctx);
            return;
        }

        if (annexReportParameters.conti_aperti) {
            ServerAccountsAPIClient ac = new ServerAccountsAPIClient(ctx);

            // A reply code of 0 means the details are usable. Any other code still proceeds, with
            // null details, so the closing is not blocked by a partial server reply.
            ac.getOpenAccountsDetails((result,data)-> {
                final WSOpenBillsDetails details = data.getCode() == 0 ? (WSOpenBillsDetails) data.getResponseData() : null;

                compileZReport(details, fiscalPrinterListener);

            }, result -> {

                // When the server call fails, the user chooses: force continues the closing with
                // null account details, and abort has no action, so nothing further runs.
                CustomAlertDialog customAlert = new CustomAlertDialog(ctx);
                customAlert.setTitle(R.string.chiusura_giornaliera);
                customAlert.setMessage(ctx.getString(R.string.unable_to_check_open_orders));
                customAlert.setIcon(R.drawable.cashier_white);
                customAlert.setCancelable(false);
                customAlert.setPositiveButton(ctx.getString(R.string.force_daily_report), () -> compileZReport(null, fiscalPrinterListener));
                customAlert.setNegativeButton(ctx.getString(R.string.abort_daily_report),null);

            },-1,false);

        } else {
            compileZReport(null, fiscalPrinterListener);
        }
    }

	/**
	 * Shared busy dialog. It is created by compileZReport and cancelled by whichever reply ends a
	 * chain. The null checks cover X-reading and other paths that start without compileZReport.
	 */
	ProgressDialog progress;
    /**
     * Shows the busy dialog, stops the idle timer, builds the closing data in the background, then
     * sends CHIUSURA_CMD. The printer's reply to that command continues the chain in the fiscal
     * listener.
     */
    private void compileZReport(WSOpenBillsDetails accountsDetails, PrintFListener fiscalPrinterListener) {

        progress = ProgressDialog.show(this.ctx, ctx.getString(R.string.wait),
                ctx.getString(R.string.processing), true);
        chiusuraData = null;

        PosMainPage page = PosMainPage.getInstance();
        // The idle timer stays stopped for the whole closing; the dismiss and cancel listeners in
        // showRTResult restart it.
        if(page!=null) page.stopUserActivityTimer();

        // buildZData runs on an io thread and the printer command runs on the main thread. Because
        // of this order, chiusuraData is assigned before the printer replies that write into it.
        Observable.fromCallable(() -> {
            chiusuraData = new ChiusuraDataBuilder().buildZData(ctx,
                    annexReportParameters.enabled_z, operator, accountsDetails);
            return true;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(this.ctx,
                            fiscalPrinterListener, Static.fiscalPrinter, false);

                    fpc.command = RCHFiscalPrinterCommAbstract.CHIUSURA_CMD;
                    fpc.execute();
                });
        }

    /**
     * Builds the state machine for the fiscal printer. handlePrintFResponse maps the reply code of
     * each finished command to the next command or UI step. handlePrintFErrorResponse reports
     * failures, may reset the printer, and always cancels the busy dialog.
     */
    private PrintFListener getFiscalListener() {

        final PrintListener nonFiscalListener = getNonFiscalListener();

        return new PrintFListener() {
            @Override
            public void handlePrintFResponse(int reqCode, Object result) {
                // Kept so the lambdas below can pass this same listener on to the annex and
                // closure steps.
                final PrintFListener fiscalListener = this;
                final String col_cassa_giorno = "chiusura_index";
                Counters counters = Counters.getInstance();

                switch (reqCode) {

                    case RCHFiscalPrinterCommAbstract.LETTURA_CMD:
                        // X Report
                    {
                        LogEntry new_record = new LogEntry();
                        new_record.event = LogEntry.LogEvent.EVENT_X_REPORT;
                        new_record.operatorId = operator.getId();
                        new_record.description = ctx.getString(R.string.lettura_giornaliera) + " " + counters.getNumeroLetture();
                        POSLog pl = new POSLog();
                        pl.saveLog(new_record);

                        // With X annexes enabled, an annex of type 1 is printed. A failed account
                        // lookup still prints it, with null details and no prompt, unlike the Z
                        // path in doZReport. With X annexes disabled the reading is complete here.
                        if (annexReportParameters.enabled_x) {
                            // X report, allegato
                            if(annexReportParameters.conti_aperti) {

                                ServerAccountsAPIClient ac = new ServerAccountsAPIClient(ctx);
                                ac.getOpenAccountsDetails((result1, data) -> {

                                    final WSOpenBillsDetails details = data.getCode() == 0 ? (WSOpenBillsDetails) data.getResponseData() : null;
                                    compileAnnexReport(1, details, nonFiscalListener, fiscalListener);
                                }, result1 -> compileAnnexReport(1, null, nonFiscalListener, fiscalListener),
                                        -1, true);
                            } else {
                                compileAnnexReport(1, null, nonFiscalListener, fiscalListener);
                            }
                        } else {
                            if (progress != null)
                                progress.cancel();
                        }
                        break;
                    }

                    // First reply of the Z chain: the closing was accepted, so the grand total is
                    // read next.
                    case RCHFiscalPrinterCommAbstract.CHIUSURA_CMD:
                        getGranTotale(this);
                        break;

                    case RCHFiscalPrinterCommAbstract.GET_NUM_AZZERAMENTI_CMD:
                    {
                        String query = "SELECT " + col_cassa_giorno + " FROM chiusure ORDER BY _id DESC LIMIT 1";
                        Cursor c = Static.dataBase.rawQuery(query, null);
                        // Duplicate guard: if the latest stored closing already has the printer's
                        // current closure count, the chain stops here. For example, stored 41 and
                        // printer 41 returns at once, while printer 42 goes on to record closing
                        // 42.
                        if (c.moveToFirst() && c.getInt(c.getColumnIndex(col_cassa_giorno)) == Static.fiscalPrinter.getNumeroChiusure()) {
                            // elemento già esistente
                            c.close();
                            return;
                        }
                        c.close();

                        // The printer's closure count becomes both the index and the number of the
                        // record written by chiusuraFiscale.
                        counters.setNumeroChiusure(Static.fiscalPrinter.getNumeroChiusure());
                        chiusuraData.index = counters.getNumeroChiusure();
                        chiusuraData.number = counters.getNumeroChiusure();

                        // SODEXO timbrature
                        if (Customization.isSodexo()) {
                            ((FragmentActivity) ctx).runOnUiThread(new Runnable() {
                                ProgressDialog progressDialog;

                                @Override
                                public void run() {
                                    new ReportTimbrature(ctx).process();

                                    new AsyncTask<Void, Void, String>() {
                                        @Override
                                        protected String doInBackground(Void... params) {
                                            return SodexoBadgesRetriever.getBadges();
                                        }

                                        @Override
                                        protected void onPostExecute(String result) {
                                            progressDialog.dismiss();
                                            Utils.genericAlert(ctx, "Badge", result);
                                        }

                                        @Override
                                        protected void onPreExecute() {
                                            progressDialog = new ProgressDialog(ctx);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setTitle(R.string.wait);
                                            progressDialog.setIndeterminate(true);
                                            progressDialog.show();
                                        }
                                    }.execute();
                                }
                            });
                        }


                        // With Z annexes enabled, compileAnnexReport with type 2 starts
                        // chiusuraFiscale itself. Otherwise the fiscal closure is recorded
                        // directly.
                        if (annexReportParameters.enabled_z) {
                            // Z report, allegato
                            if(annexReportParameters.conti_aperti) {
                                ServerAccountsAPIClient ac = new ServerAccountsAPIClient(ctx);

                                ac.getOpenAccountsDetails((result1, data) -> {

                                    final WSOpenBillsDetails details = data.getCode() == 0 ? (WSOpenBillsDetails) data.getResponseData() : null;
                                    compileAnnexReport(2, details, nonFiscalListener, fiscalListener);

                                }, result1 -> compileAnnexReport(2, null, nonFiscalListener, fiscalListener), -1, true);
                            } else {
                                compileAnnexReport(2, null, nonFiscalListener, fiscalListener);
                            }
                        } else {
                            chiusuraFiscale(fiscalListener);
                        }
                        break;
                    }

                    case RCHFiscalPrinterCommAbstract.GET_GRAN_TOTALE_CMD:
                        Log.d("DEBUG", "Static.fiscalPrinter.getGrantotale() " + Static.fiscalPrinter.getGrantotale());
                        // The printer's grand total is stored in the shared counters. It is then
                        // read back through Counters.getGranTotaleInDouble and converted with
                        // Utils.getTousandthsFromDouble before it goes into the closing data.
                        counters.setGranTotale(Static.fiscalPrinter.getGrantotale());
                        chiusuraData.grand_total = Utils.getTousandthsFromDouble(Counters.getGranTotaleInDouble());

                        // Next step: read the closure counter, whose reply runs the duplicate
                        // check above.
                        getNumeroAzzeramenti(this);
                        break;

                    case RCHFiscalPrinterCommAbstract.LETTURA_GIORNALIERO_NOTE_CREDITO_CMD:
                        final AlertDialog.Builder dialogReturnsDay = new AlertDialog.Builder(ctx);

                        dialogReturnsDay
                                .setTitle("giornaliero note di credito")
                                .setMessage("" + Static.fiscalPrinter.getProgressivoNoteDiCredito())
                                .setIcon(R.drawable.cashier_black)
                                .setNeutralButton(ctx.getString(R.string.ok), (dialog, id) -> dialog.cancel());
                        final AlertDialog alertReturnsDay = dialogReturnsDay.create();
                        alertReturnsDay.show();
                        break;

                    case RCHFiscalPrinterCommAbstract.LETTURA_ANNUALE_NOTE_CREDITO_CMD:
                        final AlertDialog.Builder dialogReturnsYear = new AlertDialog.Builder(ctx);

                        dialogReturnsYear
                                .setTitle("annuale note di credito")
                                .setMessage("" + Static.fiscalPrinter.getProgressivoNoteDiCredito())
                                .setIcon(R.drawable.cashier_black)
                                .setNeutralButton(ctx.getString(R.string.ok), (dialog, id) -> dialog.cancel());
                        final AlertDialog alertReturnsYear = dialogReturnsYear.create();
                        alertReturnsYear.show();
                        break;

                    case RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD:
                        // These platforms skip the DGFE status query. A nonzero status shows the
                        // alarm dialog, and on every platform the printer status is cleared
                        // afterwards.
                        if (!Platform.isABOXOrWalle()) {
                            final int dgfeStatus = RCHFiscalPrinter.getInstance().getDGFEStatus();

                            if (dgfeStatus != 0)
                                showDGFEAlarm(dgfeStatus);
                        }

                        // The clear reply comes back to this listener, which cancels the busy
                        // dialog and starts a backup.
                        final RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, this,
                                Static.fiscalPrinter);
                        fpc.command = RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD;
                        fpc.generalPurposeObject1 = false;
                        fpc.execute();

                        break;

                    case RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_CHIUSURE_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_NOTE_CREDITO_CMD:
                        {
                            // Reprint replies only restore the register key, with no listener, so
                            // nothing follows. The fiscal-memory reading below sends its key reset
                            // back to this listener, which has no case for that reply.
                            RCHFiscalPrinterComm fpc1 = new RCHFiscalPrinterComm(ctx, null, Static.fiscalPrinter);
                            fpc1.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                            fpc1.execute();
                            break;
                        }

                    case RCHFiscalPrinterCommAbstract.LETTURA_MEMORIA_FISCALE_CMD:
                        {
                            RCHFiscalPrinterComm fpc1 = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
                            fpc1.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                            fpc1.execute();
                            break;
                        }

                    case RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD:
                        {
                            // A pending interrupt skips the key reset once. The flag is cleared in
                            // both cases, so the next download behaves normally.
                            if (!interruptRequested) {
                                RCHFiscalPrinterComm fpc1 = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
                                fpc1.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                                fpc1.execute();
                            }
                            interruptRequested = false;
                        }
                        break;

                    case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD:
                        // After a closing, checkAfterClosure makes this reply show the RT outcome
                        // and continue to the DGFE check. In any other case it only closes the
                        // busy dialog.
                        numOfPending = RCHFiscalPrinter.getInstance().datiPendentiNumero;

                        if(checkAfterClosure) {
                            showRTResult(numOfPending);
                            checkAfterClosure = false;

                            checkDGFEStatus(this);
                        } else {
                            if (progress != null) progress.cancel();
                        }
                        break;

                        // A successful pending-XML send is followed by a fresh pending count,
                        // without the closing message.
                        case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD: {
                            checkAfterClosure = false;
                            checkPendingRTs(this);
                            break;
                        }

                    case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
                        Toast.makeText(ctx, ctx.getString(R.string.rebuild_xml_pendenti_done), Toast.LENGTH_LONG).show();
                        break;

                    case RCHFiscalPrinterCommAbstract.CLEAR_PRINTER_STATUS_CMD:

                        if (progress != null) {
                            progress.cancel();
                        }

                        // The backup runs on the shared thread pool, so it does not queue behind
                        // other AsyncTasks on the serial executor.
                        PerformBackupAsyncTask mPerformBackupTask = new PerformBackupAsyncTask(ctx);
                        mPerformBackupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        break;

                    default:
                        break;
                }
            }

            @Override
            public void handlePrintFErrorResponse(int reqCode, Object result, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
                // The cases fall through with no break. A send or rebuild error shows its toast,
                // then reports a closing failure, then runs the printer-presence check. A closing
                // error does the last two, and the remaining codes only run the check.
                switch (reqCode) {
                    case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
                    case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
                        Toast.makeText(ctx, ctx.getString(R.string.invio_xml_pendenti_error), Toast.LENGTH_LONG).show();
                    case RCHFiscalPrinterCommAbstract.CHIUSURA_CMD:
                        if (zReportDoneListener != null)
                            zReportDoneListener.onZReportFailure();
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_SCONTRINO_CMD:
                    case RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD:
                    case RCHFiscalPrinterCommAbstract.LETTURA_CMD:
                    case RCHFiscalPrinterCommAbstract.STATUS_CMD:
                    case RCHFiscalPrinterCommAbstract.LETTURA_MEMORIA_FISCALE_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_FATTURE_CMD:
                    case RCHFiscalPrinterCommAbstract.SCARICO_DGFE_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_CHIUSURE_CMD:
                    case RCHFiscalPrinterCommAbstract.RISTAMPA_NOTE_CREDITO_CMD:
                        checkAfterClosure = false;

                        // Status values 2 and 3 are taken as the printer being present. Any other
                        // value shows the not-found alert and sends a reset command that depends
                        // on the platform.
                        if (Static.fiscalPrinter.printerStatus.status != 3
                            && Static.fiscalPrinter.printerStatus.status != 2) {
                            Utils.genericAlert(ctx, R.string.fiscal_printer_not_found);
                            if (Platform.isABOXOrWalle()) {
                                RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, null, Static.fiscalPrinter);
                                fpc.command = RCHFiscalPrinterCommAbstract.VK_CLEAR_CMD;
                                fpc.execute();
                            } else {
                                RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, null, Static.fiscalPrinter);
                                fpc.command = RCHFiscalPrinterCommAbstract.SET_CHIAVE_REG;
                                fpc.execute();
                            }
                        }

                        break;
                }

                // Runs for every error code, including codes with no case above, so the busy
                // dialog never stays open after a failure.
                if (progress != null)
                    progress.cancel();
            }

            @Override
            public void fireDirectIOEvent(DirectIOEvent directIOEvent) {

            }

            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent statusUpdateEvent) {

            }
        };
    }

    private PrintListener getNonFiscalListener() {
        return new PrintListener() {
            @Override
            public void handlePrintResponse(int reqCode, Object result, Object logObject) {
                // Code 2 is the print code compileAnnexReport uses for X annexes (type 1). Only
                // those open the drawer when configured, log the reading and advance the reading
                // counter.
                if (reqCode == 2){
                    if (Configs.apertura_cassetto_funzioni_cassa)
                        aperturaCassetto();

                    LogEntry new_record = new LogEntry();
                    new_record.event = LogEntry.LogEvent.EVENT_X_REPORT;
                    new_record.operatorId = operator.getId();
                    new_record.description = ctx.getString(R.string.lettura_giornaliera) + " " + counters.getNumeroLetture();
                    POSLog pl = new POSLog();
                    pl.saveLog(new_record);

                    // Incremented after logging, so the log line shows the reading number before
                    // the increment.
                    counters.incrementNumeroLetture();
                }
            }

            @Override
            public void handlePrintErrorResponse(int reqCode, Object result, Object logObject) {
            }
        };
    }

    /**
     * Builds an annex report in the background, then prints it on the main thread. Type 1 follows
     * an X reading and type 2 follows a Z closing, in which case the fiscal closure is started
     * before the print job.
     */
    private void compileAnnexReport(int reportType, WSOpenBillsDetails accountsDetails, PrintListener listener, PrintFListener fListener) {
        annexReportData = null;
        Observable.fromCallable(() -> {
            annexReportData = new AnnexReportbuilder().build(ctx, operator, reportType, accountsDetails);

            return true;

            }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    final PrintableDocument printableDocument = new AnnexReportPrintableDocumentBuilder().build(ctx, annexReportData);
                    // The report type maps to a print code: type 1 gives 2, which the non-fiscal
                    // listener handles; type 2 gives 1, which it ignores.
                    final int printCode = (reportType == 1) ? 2 : 1;

                    // annexReportData is already set at this point, so the HTML document saved by
                    // chiusuraFiscale can include the Z annex.
                    if (reportType == 2)
                        chiusuraFiscale(fListener);

                    final POSPrintUtilityTask task = new POSPrintUtilityTask(ctx, printCode, listener,
                            true);
                    task.printableDoc = printableDocument;
                    task.setProgress(false);
                    task.execute();
                });
    }

    /**
     * Records a completed closing. The drawer may be emptied first; then, in the background, the
     * closure is stored, a CSV report is saved, the Z event is logged, the listener is notified
     * and the HTML copy is written. Back on the main thread, the pending RT check runs.
     */
    private void chiusuraFiscale(PrintFListener fiscalListener) {
        if (Configs.svuotaCassaDopoChiusura) {
            svuotaCassa();
        }

        Observable.fromCallable(() -> {

            // Uses the index and number set by the closure-counter reply, so this must run after
            // that reply.
            new ChiusuraDataManager().execFiscalClosure(ctx, chiusuraData);
            new ChiusuraDataCsvReportBuilder().build(ctx, chiusuraData).save();

            LogEntry new_record = new LogEntry();
            new_record.event = LogEntry.LogEvent.EVENT_Z_REPORT;
            new_record.operatorId = operator.getId();
            new_record.description = ctx.getString(R.string.chiusura_cassa);

            POSLog log = new POSLog();
            log.saveLog(new_record);

            if(zReportDoneListener != null) {
                zReportDoneListener.onZReportDone(chiusuraData);
            }

            // The callable's result is whether the HTML copy was written. A false result only
            // shows an error toast and does not stop the chain.
            return saveHtmlDocument(chiusuraData, annexReportData);

        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if(!r) {
                        Utils.errorToast(ctx, R.string.save_error);
                    }
                    // From here the RT_GET_PENDING_INFO_CMD reply decides whether the closing
                    // message and DGFE check follow.
                    checkPendingRTs(fiscalListener);
                });
    }

    /**
     * Writes the closing, plus the Z annex when present, as HTML into the export folder. It
     * returns false when the folder cannot be created or writing throws an IOException, and true
     * otherwise.
     */
    private boolean saveHtmlDocument(ChiusuraData chiusuraData, AnnexReportData annexReportData) {
        try {
            File dir = new File(Utils.getExportPath());
            dir.mkdirs();

            if (dir.exists()) {
                HtmlDocument document = new ChiusuraDataHtmlDocumentBuilder().build(ctx, chiusuraData);

                if (annexReportParameters.enabled_z && annexReportData != null) {
                    document.append(new AnnexReportHtmlBuilder().build(ctx, annexReportData));
                }

                String title;
                // Only fiscal builds add a compact timestamp and the .html extension. Other builds
                // name the file by closing number alone, so saving the same number again writes
                // over the earlier file.
                if (Platform.isFiscalVersion()) {
                    title = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase() + chiusuraData.number;
                    title += ("_" + Utils.getCompactDateTimeString()) + ".html";
                } else {
                    title = ctx.getString(R.string.chiusura_fiscale_n).toUpperCase() + chiusuraData.number;
                }

                // Makes the name usable as a file name: a date part such as "01/02 10:30" becomes
                // "01-02_1030".
                title = title.replace("/", "-").replace(" ", "_").replace(":", "");

                File file = new File(dir, title);
                OutputStream fOut = new FileOutputStream(file);
                OutputStreamWriter outputWriter = new OutputStreamWriter(fOut);
                outputWriter.append(document.getDocument());
                outputWriter.close();
                fOut.close();

                return true;
            }

            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Asks the printer for its closure counter; the reply continues in the GET_NUM_AZZERAMENTI_CMD
     * case.
     */
    void getNumeroAzzeramenti(PrintFListener fiscalPrinterListener) {
        RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, fiscalPrinterListener,
                Static.fiscalPrinter);
        fpc.command = RCHFiscalPrinterCommAbstract.GET_NUM_AZZERAMENTI_CMD;
        fpc.execute();
    }

    /**
     * Asks the printer for its grand total; the reply continues in the GET_GRAN_TOTALE_CMD case.
     */
    void getGranTotale(PrintFListener fiscalPrinterListener) {
        RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, fiscalPrinterListener,
                Static.fiscalPrinter);
        fpc.command = RCHFiscalPrinterCommAbstract.GET_GRAN_TOTALE_CMD;
        fpc.execute();
    }


    /**
     * checkAfterClosure chooses the post-closing branch of the pending-info reply, and every path
     * through that reply or an error clears it. numOfPending keeps the last count of pending
     * transmissions the printer reported.
     */
    boolean checkAfterClosure = false;
    int numOfPending = 0;

    /**
     * Empties the drawer on behalf of the current operator; called before the closure is recorded
     * when svuotaCassaDopoChiusura is set.
     */
    void svuotaCassa() {
        CashDrawer cd = new CashDrawer(this.ctx, operator.getId().intValue());
        cd.doEmpty(false);
    }

    /**
     * Queues drawer command 1 as a print task with code 8 and no listener, so no reply is handled.
     */
    private void aperturaCassetto() {
        POSPrintUtilityTask mcd = new POSPrintUtilityTask(ctx,
                8, null, false);
        mcd.addCmd(1);
        mcd.execute();
    }

    /**
     * The reply is handled in the DGFE_STATUS_CMD case, which clears the printer status whatever
     * the result.
     */
    private void checkDGFEStatus(final PrintFListener fiscalPrinterListener) {
        final RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, fiscalPrinterListener,
                Static.fiscalPrinter);
        fpc.command = RCHFiscalPrinterCommAbstract.DGFE_STATUS_CMD;
        fpc.execute();
    }

    /**
     * The reply is handled in the RT_GET_PENDING_INFO_CMD case, which stores numOfPending.
     */
    private void checkPendingRTs(final PrintFListener fiscalPrinterListener) {
        final RCHFiscalPrinterComm fpc = new RCHFiscalPrinterComm(ctx, fiscalPrinterListener,
                Static.fiscalPrinter);

        fpc.command = RCHFiscalPrinterCommAbstract.RT_GET_PENDING_INFO_CMD;
        fpc.execute();
    }

    private void showDGFEAlarm(int dgfeStatus) {
        CustomAlertDialog customAlert = new CustomAlertDialog(ctx);
        customAlert.setTitle(R.string.fiscal_printer);
        String in_esauri_mento = ctx.getString(R.string.DGFE_IN_ESAURIMENTO);
        // Status 2 selects the exhausted message; any other nonzero status selects the running-low
        // message.
        customAlert.setMessage((dgfeStatus == 2) ? ctx.getString(R.string.DGFE_ESAURITO) : in_esauri_mento);
        customAlert.setIcon(R.drawable.warning_white);
        customAlert.setCancelable(false);
        customAlert.setPositiveButton(ctx.getString(R.string.ok), () -> {

        });
    }

    /**
     * Builds the closing result message. Demo printers only confirm the closing; 0 pending
     * confirms that the receipt totals were sent; any other count warns that sending failed and
     * uses the warning icon.
     */
    private void showRTResult(int pendingRTs) {
        CustomAlertDialog customAlert = new CustomAlertDialog(ctx);
        customAlert.setTitle(R.string.z_report);
        String alert_msg;
        int status_icon = R.drawable.check_white;
        if (Static.fiscalPrinter.isPrintRTDemo) {
            alert_msg = "Chiusura giornaliera effettuata.\n";
        } else if (pendingRTs == 0) {
            alert_msg = "Chiusura giornaliera effettuata.\n";
            alert_msg += "Corrispettivi correttamente inviati";
        } else {
            alert_msg = "Chiusura giornaliera effettuata.\n";
            alert_msg += "Non è stato possibile inviare i corrispettivi all'Agenzia delle Entrate.\nRiprovare più tardi.";
            status_icon = R.drawable.warning_white;
        }
        customAlert.setMessage(alert_msg);
        customAlert.setIcon(status_icon);
        customAlert.setCancelable(false);
        customAlert.setPositiveButton(ctx.getString(R.string.ok), () -> {

        });

        // Both dismissal paths restart the idle timer stopped in compileZReport, and both check
        // for a null page because the main page may be gone by then.
        customAlert.setOnDismissListener(dialog -> {
            if(PosMainPage.getInstance() != null)
                PosMainPage.getInstance().restartUserActivityTimer();
        });

        customAlert.setOnCancelListener(dialog -> {
            if(PosMainPage.getInstance() != null)
                PosMainPage.getInstance().restartUserActivityTimer();
        });
    }

    /**
     * Set before doZReport so that both the success and failure callbacks of that closing are
     * delivered.
     */
    public void setZReportDoneListener(ZReportDoneListener zReportDoneListener) { this.zReportDoneListener = zReportDoneListener; }
}
