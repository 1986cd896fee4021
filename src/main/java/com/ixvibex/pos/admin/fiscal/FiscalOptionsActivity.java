/*
 * Hosts the fiscal administration screen: a list of configuration items whose selection swaps a
 * matching fragment into the detail container, and the handlers that send commands to the fiscal
 * printer. Which fragment opens, or whether a not-authorized alert appears instead, depends on
 * whether the build is the fiscal version, the operator id passed in the intent and the demo-mode
 * preference. Printer work goes through RCHFiscalPrinterComm requests; each reply comes back to
 * handlePrintFResponse or handlePrintFErrorResponse keyed by the command code, and some replies
 * send the next command themselves. A firmware update sets waitingForReboot and polls the printer
 * with a test command every 5 seconds until it answers. The pending-XML export directory is chosen
 * through the storage tree picker on API 29 and above or MediaSDActivity below it, and is kept in
 * the RT preference group.
 */
package com.ixvibex.pos.admin.fiscal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.fiscal.lottery.LotteryManagementFragment;
import com.ixvibex.pos.admin.fiscal.sending_block.SendingBlockFragment;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinter;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.RTActivationData;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.FiscalMessaServizioManager;
import com.ixvibex.pos.fiscalprinter.FiscalPrinterOptions;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.hw.serial.BTDeviceListActivity;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.DateSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements the list callbacks so item choices arrive in onItemSelected, and PrintFListener so
 * the activity can be handed to every RCHFiscalPrinterComm it builds and receive that request's
 * success or error.
 */
public class FiscalOptionsActivity extends FragmentActivity implements
        FiscalListFragment.Callbacks, PrintFListener {

    /**
     * Request code for choosing the export directory. It must differ from 0, which
     * onActivityResult treats as the Bluetooth device-list result.
     */
    protected static final int PENDING_XML_DOWNLOAD_DIR_CFG = 1;

    /**
     * Built in onCreate from the USER_ID extra and set only when extras exist. Its id gates
     * access: 0 is required for parameters and both downloads, and at most 2 for header/footer
     * rows on the fiscal path.
     */
    private OperatorList.Operator operator;
    /**
     * Spinner shared by the RT actions. It is cancelled by the matching success cases, at the top
     * of every error reply and in onResume, so one field covers whichever action is running.
     */
    ProgressDialog progress = null;
    /**
     * Shown once when the firmware-update wait starts, and dismissed by the first TEST or INIT
     * success.
     */
    ProgressDialog fwUpdateProgressDialog;
    /**
     * True from the first UPDATE success until a TEST or INIT success clears it. While it is true,
     * TEST errors schedule another poll and GET_INFO/INIT errors retry the reinit instead of
     * showing "not connected".
     */
    boolean waitingForReboot = false;
    /**
     * Kept so the Bluetooth device-list result (request 0) can pass the chosen address to the
     * parameters page. It is assigned only when the parameters item is accepted.
     */
    FiscalPrinterParametersFragment optionsFragment;

    /**
     * Intent extra key holding the operator id read in onCreate.
     */
    public static final String USER_ID = "userId";

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_fiscal_list);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int oper = extras.getInt(USER_ID);
            operator = new OperatorList.Operator(oper);
        }
        // Only when the detail container exists in the layout is the list fragment looked up.
        // Without it, the list neither keeps the activated state nor receives the operator.
        if (findViewById(R.id.fiscal_detail_container) != null) {
            // two-pane layout: list items keep the 'activated' state when touched
            ((FiscalListFragment) getFragmentManager().findFragmentById(
                    R.id.fiscal_list)).setActivateOnItemClick(true);
            ((FiscalListFragment) getFragmentManager().findFragmentById(R.id.fiscal_list)).setOperator(operator);
        }

        FontUtils.setCustomFont(findViewById(R.id.admin_fiscal_root));

        // A license status of 0 forces the telematic-sending page, whatever the operator.
        // Otherwise the operator and the demo-mode preference choose the start page.
        if (VerticalsManager.getInstance().getLicenseStatus() == 0) {
            onItemSelected("item_invio_telematico");
        } else {
            // Operator 0 outside demo mode (preference not 1) starts on parameters. Demo mode with
            // EET customization starts on VAT programming. Every other case starts on header rows,
            // which shows the not-authorized alert for operators above 2, or, on the non-fiscal
            // path, also in demo mode.
            if (operator.id == 0 && PosPreferences.Pref.getInteger(
                    PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_DEMO_MODE) != 1) {
                onItemSelected("item_parameters");
            } else if(PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS,
                    PosPreferences.PREF_DEMO_MODE) == 1 && Customization.isEet()){
                onItemSelected("item_program_vats");
            }else {
                onItemSelected("item_intest_rows");
            }
        }

        final ImageButton reinitPrinter = (ImageButton) findViewById(R.id.fiscal_printer_reinit);
        if (Platform.isFiscalVersion()) {
            // mutate() gives this button its own drawable state, so the green tint does not spread
            // to other users of the same drawable resource.
            reinitPrinter.getDrawable().mutate()
                    .setColorFilter(getResources().getColor(R.color.md_green_500), PorterDuff.Mode.SRC_ATOP);
            reinitPrinter.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    fiscalPrinterReinit();
                }
            });
        } else {
            reinitPrinter.setVisibility(View.GONE);
        }

        final ImageButton updatePrinter = (ImageButton) findViewById(R.id.fiscal_printer_update);
        if (updatePrinter != null) {
            // Unlike the reinit button, this one is null-checked because it may be absent from the
            // inflated layout. It is active only on the fiscal version running on a tablet or POS;
            // otherwise it is hidden.
            if ((Platform.isFiscalVersion()) && (Platform.isTablet() || Platform.isPOS())){
                updatePrinter.getDrawable().mutate()
                        .setColorFilter(getResources().getColor(R.color.md_red_500), PorterDuff.Mode.SRC_ATOP);
                updatePrinter.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        fiscalPrinterUpdate();
                    }
                });
            } else {
                updatePrinter.setVisibility(View.GONE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cancels any spinner still open when the activity returns to the front.
        if (progress != null) progress.cancel();
    }

    /**
     * Sends GET_INFO_CMD to the shared Static.fiscalPrinter. If it fails while waitingForReboot is
     * true, the error handler calls this method again at once.
     */
    protected void fiscalPrinterReinit() {
        //utilizzo la command fiscal lib
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
        req.command = RCHFiscalPrinterCommAbstract.GET_INFO_CMD;
        req.execute();
    }

    /**
     * Does nothing in demo configuration. Otherwise the confirmation's positive button dismisses
     * the dialog and starts the update, and the negative button only dismisses it.
     */
    protected void fiscalPrinterUpdate() {
        if (Configs.demo) {
            return;
        }

        final CustomAlertDialog alert = new CustomAlertDialog(this);
        alert.setIcon(R.drawable.warning_white);
        alert.setTitle("Aggiornamento Firmware");
        alert.setMessage("La stampante fiscale proverà a scaricare un aggiornamento firmware.\nLa procedura potrebbe durare diversi minuti. Continuare?");
        alert.setPositiveButton("ok",
                new CustomAlertDialog.OnPositiveButtonPressedListener() {
                    @Override
                    public void onPositiveButtonPressed() {
                        alert.dismiss();
                        startFirmwareUpdate();
                    }
                });
        alert.setNegativeButton(getString(R.string.annulla),
                new CustomAlertDialog.OnNegativeButtonPressedListener() {
                    @Override
                    public void onNegativeButtonPressed() {
                        alert.dismiss();
                    }
                });
    }

    //PrintF UpdateFw  fiscal command
    private void startFirmwareUpdate() {
        // A successful UPDATE reply starts the reboot wait. A failed one is turned into a message
        // from the printer's error code in handleUpdateError.
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
        req.command = RCHFiscalPrinterCommAbstract.UPDATE_CMD;
        req.execute();
    }

    /**
     * Each case creates a fresh fragment, replaces the detail container and commits with commit().
     * Only header rows (operator id up to 2) and parameters (operator id 0) are gated. An item
     * with no matching case begins a transaction that is never committed, so nothing changes.
     */
    private void listItemSelectedFiscale(String item) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
		switch (item) {
			case "item_intest_rows":
				// For example, operator 2 gets the header/footer page, while operator 3 gets the
				// alert.
				if (operator.id <= 2) {
					FiscalPrinterHeaderFooterFragment fphf = new FiscalPrinterHeaderFooterFragment();
					fphf.setOperator(operator);
					transaction.replace(R.id.fiscal_detail_container, fphf);
					transaction.commit();
				} else
					notAuthorizedAlert();
				break;
			case "item_ateco_code":
				ProgrammazioneCodiciAtecoFragment atecoFragment = new ProgrammazioneCodiciAtecoFragment();
				atecoFragment.setOperator(operator);
				transaction.replace(R.id.fiscal_detail_container, atecoFragment);
				transaction.commit();
				break;
			case "item_report_parameters":
				ProgrammazioneFlagsFragment pff = ProgrammazioneFlagsFragment.C();
				transaction.replace(R.id.fiscal_detail_container, pff);
				transaction.commit();
				break;
			case "item_program_vats":
				ProgrammazioneIVAFragment piva = ProgrammazioneIVAFragment
						.createInstance();
				transaction.replace(R.id.fiscal_detail_container, piva);
				transaction.commit();
				break;
			case "item_anagrafica_esercente":
				ProgrammazioneAnagraficaEsercente pae = ProgrammazioneAnagraficaEsercente
						.createInstance();
				transaction.replace(R.id.fiscal_detail_container, pae);
				transaction.commit();
				break;
			case "item_lottery_management":
				LotteryManagementFragment lm = new LotteryManagementFragment();
				lm.setOperator(operator);
				transaction.replace(R.id.fiscal_detail_container, lm);
				transaction.commit();
				break;
			case "item_parameters":
				// Stores the fragment in optionsFragment so a later Bluetooth device choice can
				// reach it.
				if (operator.id == 0) {
					optionsFragment = FiscalPrinterParametersFragment.C();
					transaction.replace(R.id.fiscal_detail_container, optionsFragment);
					transaction.commit();
				} else
					notAuthorizedAlert();
				break;
			case "item_invio_telematico":
				InvioTelematicoFragment itf = new InvioTelematicoFragment();
				itf.setOperator(operator);
				transaction.replace(R.id.fiscal_detail_container, itf);
				transaction.commit();
				break;
			case "item_installazione_rt":
					InstallazionePrintFFragment printFFragment = new InstallazionePrintFFragment();
					transaction.replace(R.id.fiscal_detail_container, printFFragment);
					transaction.commit();
				break;
			case "item_work_time":
				SendingBlockFragment sbf = new SendingBlockFragment();
				sbf.setOperator(operator);
				transaction.replace(R.id.fiscal_detail_container, sbf);
				transaction.commit();
				break;
			case "item_program_tender":
				ProgrammazioneTenderFragment ptf = ProgrammazioneTenderFragment.C();
				transaction.replace(R.id.fiscal_detail_container, ptf);
				transaction.commit();
				break;
			case "item_fattura_elettronica":
				ProgrammazioneFatturaElettronica pfe = ProgrammazioneFatturaElettronica.createInstance();
				transaction.replace(R.id.fiscal_detail_container, pfe);
				transaction.commit();
				break;
		}
    }

    /**
     * Unlike the fiscal path, each case only stages its replace, and a single
     * commitAllowingStateLoss runs at the end. Gated cases return early, so their empty
     * transaction is never committed. This path offers tax mode and currencies but no ATECO,
     * lottery, telematic or installation pages.
     */
    private void listItemSelectedNonFiscale(String item) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
		switch (item) {
			case "item_intest_rows":
				// Demo mode (preference 1) blocks this page even for operators 0 to 2.
				if (operator.id <= 2 && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) != 1) {
					FiscalPrinterHeaderFooterFragment fphf = new FiscalPrinterHeaderFooterFragment();
					fphf.setOperator(operator);
					transaction.replace(R.id.fiscal_detail_container, fphf);
				} else {
					notAuthorizedAlert();
					return;
				}
				break;
			case "item_report_parameters":
				ProgrammazioneFlagsFragment pff = ProgrammazioneFlagsFragment.C();
				transaction.replace(R.id.fiscal_detail_container, pff);
				break;
			case "item_taxes_settings":
				ProgrammazioneTaxModeFragment ptmf = new ProgrammazioneTaxModeFragment();
				transaction.replace(R.id.fiscal_detail_container, ptmf);
				break;
			case "item_program_tender":
				ProgrammazioneTenderFragment ptf = ProgrammazioneTenderFragment.C();
				transaction.replace(R.id.fiscal_detail_container, ptf);
				break;
			case "item_currency":
				ProgrammazioneCurrenciesFragment pcf = new ProgrammazioneCurrenciesFragment();
				transaction.replace(R.id.fiscal_detail_container, pcf);
				break;
			case "item_program_vats":
				ProgrammazioneIVAFragment piva = ProgrammazioneIVAFragment
						.createInstance();
				transaction.replace(R.id.fiscal_detail_container, piva);
				break;
			case "item_parameters":
				// Requires operator 0 and demo mode off; any other combination shows the alert.
				if (operator.id == 0 && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_DEMO_MODE) != 1) {
					optionsFragment = FiscalPrinterParametersFragment.C();
					transaction.replace(R.id.fiscal_detail_container, optionsFragment);
				} else {
					notAuthorizedAlert();
					return;
				}
				break;
		}
		transaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemSelected(String item) {
        if (Platform.isFiscalVersion()) {
            listItemSelectedFiscale(item);
        } else {
            listItemSelectedNonFiscale(item);
        }
    }

    /**
     * Builds a dialog whose single neutral button just cancels it.
     */
    public void notAuthorizedAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.action_not_allowed))
                .setIcon(R.drawable.warning_black)
                .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void handlePrintFResponse(int cmd, Object obj) {
        switch (cmd) {
            case RCHFiscalPrinterCommAbstract.GET_DATE_CMD:                 // get globals
                // Calendar.compareTo compares the exact millisecond instants, so any difference,
                // even a few milliseconds, counts as a mismatch. The device clock is then set from
                // the printer, but only on POS or ABOX/WallE hardware.
                Calendar c = Static.fiscalPrinter.calendar;
                Calendar systemTime = Calendar.getInstance();
				if(systemTime.compareTo(c) != 0 && (Platform.isPOS() || Platform.isABOXOrWalle()))
				{
					Utils.setLinuxDatetime(getApplicationContext(), c);
					Toast.makeText(this, getString(R.string.orario_allineato),
							Toast.LENGTH_LONG).show();
				}
                break;

            case RCHFiscalPrinterCommAbstract.UPDATE_CMD:           // UpdateFw
                waitForPrintFReboot();
                break;

            // Marks the printer connected and copies its lottery support and closure count into
            // the app state. It refreshes the main page's side buttons except on WallE and ends
            // any reboot wait. Then it chains GET_DATE_CMD so the clock check above runs next.
            case RCHFiscalPrinterCommAbstract.INIT_CMD:
                Static.fiscalPrinter.connected = true;
                Configs.lotterySupport = Static.fiscalPrinter.lotterySupport;
                Counters.getInstance().setNumeroChiusure(Static.fiscalPrinter.getNumeroChiusure());
                if (!Platform.isWallE()) {
                    PosMainPage.getInstance().initSideButtons();
                }

                Toast.makeText(this, getString(R.string.sistema_inizializzato),
                        Toast.LENGTH_LONG).show();

                waitingForReboot = false;
                if (fwUpdateProgressDialog != null && fwUpdateProgressDialog.isShowing()) {
                    fwUpdateProgressDialog.dismiss();
                }

                RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                req.command = RCHFiscalPrinterCommAbstract.GET_DATE_CMD;
                req.execute();

                break;


            // Replies to command 8 by sending command 13. The request carries the courtesy message
            // lines, the header lines only under a demo license (otherwise null), and the demo
            // flag in generalPurposeInt1.
            case 8:
                ArrayList<String> messaggioCortesia = FiscalPrinterOptions.getMessaggioCortesia();
                ArrayList<String> descLines = VerticalsManager.getInstance().hasDemoLicense() ? FiscalPrinterOptions.getIntestazioneCassa() : null;

                req = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter);
                req.command = 13;
                req.descLines = descLines;                            // intestazione cassa cortesia
                req.addDescLines = messaggioCortesia;
                req.generalPurposeInt1 = FiscalPrinterOptions.isFiscalPrinterDemoOn();
                req.execute();
                break;

            case RCHFiscalPrinterCommAbstract.TEST_CMD:                 // test command: the printer is back up after the update
                waitingForReboot = false;
                if (fwUpdateProgressDialog != null && fwUpdateProgressDialog.isShowing()) {
                    fwUpdateProgressDialog.dismiss();
                }
                // Starts a fresh GET_INFO cycle so the printer's state is read again after the
                // update.
                fiscalPrinterReinit();
                break;

            // Each RT success cancels the shared spinner and, where a page shows the result,
            // rebuilds that fragment so it reads the new state. Rebuild only shows a toast, and
            // the two send commands show none.
            case RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_PENDING_XML_CMD:
                if (progress != null) progress.cancel();
                reloadInvioTelematicoFragment();
                Toast.makeText(this, getString(R.string.download_xml_pendenti_done), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
                Toast.makeText(this, getString(R.string.rebuild_xml_pendenti_done), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
                if (progress != null) progress.cancel();
                reloadInvioTelematicoFragment();
                break;
            case RCHFiscalPrinterCommAbstract.MF_FISCALIZATION_CMD:
                if (progress != null) progress.cancel();
                reloadInstallazioneFragment();
                Toast.makeText(this, getString(R.string.mf_fiscalization_done), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_CMD:
                if (progress != null) progress.cancel();
                reloadInstallazioneFragment();
                Toast.makeText(this, getString(R.string.rt_activation_done), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD:
                if (progress != null) progress.cancel();
                reloadInstallazioneFragment();
                Toast.makeText(this, getString(R.string.rt_set_activation_date_done), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD:
                if (progress != null) progress.cancel();
                reloadLotteryManagementFragment();
                break;
            case RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_LOTTERY_PENDING_XML_CMD:
                if (progress != null) progress.cancel();
                reloadLotteryManagementFragment();
                Toast.makeText(this,getString(R.string.download_xml_lotteria_pendenti_done), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The first call sets the flag and shows an indeterminate dialog. Every call schedules one
     * TEST 5000 ms later on the calling thread's looper. TEST errors call back here while the flag
     * is set, which forms a roughly 5-second polling loop that ends on a TEST or INIT success.
     */
    private void waitForPrintFReboot() {

        if (!waitingForReboot) {
            waitingForReboot = true;

            fwUpdateProgressDialog = ProgressDialog.show(this, "AGGIORNAMENTO",
                    "INSTALLAZIONE IN CORSO...", true);
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fiscalPrinterTest();
            }
        }, 5000);
    }

    /**
     * This TEST request is the probe whose success or failure decides whether the reboot wait
     * continues.
     */
    private void fiscalPrinterTest() {
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, Static.fiscalPrinter, false);
        req.command = RCHFiscalPrinterCommAbstract.TEST_CMD;
        req.execute();
    }

    @Override
    public void handlePrintFErrorResponse(int cmd, Object obj,
                                          RCHFiscalPrinterCommAbstract req) {
        // Cancelled here for every command, so the cases below do not repeat it.
        if (progress != null) progress.cancel();
        switch (cmd) {

            case RCHFiscalPrinterCommAbstract.UPDATE_CMD:    // UpdateFw
                // Stays 0 when the printer response or its error-code string is missing, and
                // handleUpdateError then shows nothing.
                int errorCode = 0;
                if (Static.fiscalPrinter.response != null && Static.fiscalPrinter.response.errorCode != null) {
                    errorCode = Integer.parseInt(Static.fiscalPrinter.response.errorCode);
                }
                handleUpdateError(errorCode);
                break;

            case RCHFiscalPrinterCommAbstract.TEST_CMD:
                // keep polling until the fiscal printer is up again
                if (waitingForReboot)
                    waitForPrintFReboot();
                break;


            case RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_PENDING_XML_CMD:
                Toast.makeText(this, getString(R.string.download_xml_pendenti_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD:
                Toast.makeText(this, getString(R.string.invio_xml_pendenti_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD:
                Toast.makeText(this, getString(R.string.invio_xml_pendenti_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.MF_FISCALIZATION_CMD:
                Toast.makeText(this, getString(R.string.mf_fiscalization_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_CMD:
                Toast.makeText(this, getString(R.string.rt_activation_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD:
                Toast.makeText(this, getString(R.string.rt_set_activation_date_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD:
                Toast.makeText(this, getString(R.string.invio_xml_lotteria_pendenti_error), Toast.LENGTH_LONG).show();
                break;
            case RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_LOTTERY_PENDING_XML_CMD:
                Toast.makeText(this, getString(R.string.download_xml_lotteria_pendenti_error), Toast.LENGTH_LONG).show();
                break;
            // During the reboot wait, a failed GET_INFO or INIT is retried at once with no delay.
            // Outside it, the user only sees the not-connected toast.
            case RCHFiscalPrinterCommAbstract.GET_INFO_CMD:
            case RCHFiscalPrinterCommAbstract.INIT_CMD:
                if (waitingForReboot)
                    fiscalPrinterReinit();
                else
                    Toast.makeText(this, getString(R.string.printer_not_connected),
                            Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }

    }

    /**
     * Maps a printer update error code to a message. For example, 52 gives the "close first"
     * alert, while 100 uses a confirmation dialog instead of an alert. Any code without a case,
     * such as 7, falls to the generic "check printer status" alert.
     */
    private void handleUpdateError(int errorCode) {
        if (errorCode == 0) {
            return;
        }

        switch (errorCode) {
            case 52:
                //“Effettuare una chiusura fiscale prima dell’aggiornamento”
                Utils.genericAlert(this, "Effettuare una chiusura fiscale prima dell'aggiornamento");
                break;
            case 100:
                //“Aggiornamento FW non disponibile”
                Utils.genericConfirmation(this, "Aggiornamento FW non disponibile");
                break;
            case 101:
                //“Operazione annullata per timeout”
                Utils.genericAlert(this, "Operazione annullata per timeout");
                break;
            case 102:
                //“Errore del server”
                Utils.genericAlert(this, "Errore del server");
                break;
            case 103:
                //“Errore in ricezione Operazione annullata”
                Utils.genericAlert(this, "Errore in ricezione Operazione annullata”");
                break;
            default:
                //“Verificare lo stato della stampante”
                Utils.genericAlert(this, "Verificare lo stato della stampante");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 0 is the Bluetooth device list: on success its MAC address extra goes to the
        // parameters fragment. PENDING_XML_DOWNLOAD_DIR_CFG returns the export directory.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            // When DeviceListActivity returns with a device to connect
            if (resultCode == Activity.RESULT_OK) {

                // Get the device MAC address
                String address = data.getExtras().getString(
                        BTDeviceListActivity.EXTRA_DEVICE_ADDRESS);
                optionsFragment.setNameAndAddress(address);
            }

        } else if (requestCode == PENDING_XML_DOWNLOAD_DIR_CFG) {
            if (resultCode == Activity.RESULT_OK) {
                // On API 29 and above the result is a document-tree URI. Below it, MediaSDActivity
                // returns a plain path in the "backupDir" extra.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (data != null) {
                        Uri treeUri = data.getData();
                        setExportDirFromTreeUri(treeUri);
                    }
                } else {
                    String path = data.getStringExtra("backupDir");
                    // The path is saved and shown on the button even when null, but the printer
                    // connection is updated only for a non-null path.
                    PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, path);
                    if (path != null)
                    {
                        Static.fiscalPrinter.printerConnection.setPendingXMLDir(new File(path));
                    }
                    Button offerBloccoButton = findViewById(R.id.export_dir_config);
                    offerBloccoButton.setText(path);
                }
            }
        }
    }

    /**
     * Releases the persisted permission of the previously stored URI before replacing it. On this
     * API level the preference holds the tree URI string, not a file path, which is why the
     * download methods pass it to Uri.parse. The button shows the path derived from the URI.
     */
    private  void setExportDirFromTreeUri(Uri treeUri){
        String exportPath = PosPreferences.Pref.getString( PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, null );
        if (Utils.areTreeUriPermissionsGranted(exportPath, getApplicationContext())) {
            Utils.releasePermissions(exportPath, getApplicationContext());
        }

        String path = null;
        if (treeUri != null) {
            path = Utils.getPathFromTreeUriString(treeUri.toString());
        }
        PosPreferences.Pref.setString(PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_EXPORT_PATH, treeUri.toString());
        if (path != null) {
            // The connection switches to the new URI only when a path could be derived from it.
            Static.fiscalPrinter.printerConnection.setPendingXMLUriDir(treeUri);
        }
        Button offerBloccoButton = findViewById(R.id.export_dir_config);
        offerBloccoButton.setText(path);
    }

    /**
     * No-op: this screen ignores direct-IO events.
     */
    @Override
    public void fireDirectIOEvent(DirectIOEvent arg0) {
    }

    /**
     * No-op: this screen ignores status updates.
     */
    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent arg0) {
    }

    // ACTIVATION DATE PROGRAMMING
    public static final int MESSA_SERVIZIO_SUBITO = 1;
    /**
     * Together with MESSA_SERVIZIO_SUBITO, these are the two service-start choices: 1 means now, 2
     * means the date picked in the DateSelector.
     */
    public static final int MESSA_SERVIZIO_DATA = 2;

    /**
     * The View parameter matches the signature Android requires for click handlers declared in
     * layout XML. This one opens the activation-date page.
     */
    public void openRTActivationDate(View v) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        RTActivationDateFragment fragment = new RTActivationDateFragment();
        transaction.replace(R.id.fiscal_detail_container, fragment);
        transaction.commit();
    }

    /**
     * Shows the spinner and reads the radio choice. "Immediate" keeps the current time and resets
     * FiscalMessaServizioManager.lastRequest to 0; "date" takes the selector's value. The chosen
     * time is saved as a decimal millisecond string, and RT_ACTIVATION_DATE_CMD is sent with a
     * null payload object.
     */
    public void setActivationDate(View v) {
        if (!validateActivationData()) {
            return;
        }

        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);

        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();

        RadioGroup messaServizioRadio = findViewById(R.id.messa_servizio_radio_group);
        DateSelector messaServizioDateSelector = (DateSelector)findViewById(R.id.date_selector);

        int messaServizio = (messaServizioRadio.getCheckedRadioButtonId() == R.id.messa_servizio_subito_radio) ? MESSA_SERVIZIO_SUBITO : MESSA_SERVIZIO_DATA;
        Calendar activationDateCalendar = Calendar.getInstance();
        if (messaServizio == MESSA_SERVIZIO_DATA) {
            activationDateCalendar = messaServizioDateSelector.getDateTime();
        } else {
            FiscalMessaServizioManager.getInstance().lastRequest = 0;
        }
        //Salva preferenza messa in servizio
        PosPreferences.Pref.setString( PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "" + activationDateCalendar.getTimeInMillis() );


        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_ACTIVATION_DATE_CMD;
        req.generalPurposeObject1 = null;

        req.execute();

    }

    /**
     * Returns to the installation page, discarding the activation-date form.
     */
    public void abortActivationDateSettings(View v) {
        reloadInstallazioneFragment();
    }

    /**
     * Always returns true, so setActivationDate and doActivation always go ahead.
     */
    public boolean validateActivationData() {
        return true;
    }

    /**
     * Asks for confirmation through DateTimeWarningDlg first. Only "yes" opens the activation
     * page; "no" leaves the screen as it is.
     */
    public void openActivation(View v) {
        new DateTimeWarningDlg(this, new DateTimeWarningDlg.DateTimeWarningListener() {
            @Override
            public void onResponseYes() {
                FragmentTransaction transaction = getFragmentManager()
                        .beginTransaction();
                ActivationPrintFFragment activationFragment = new ActivationPrintFFragment();
                transaction.replace(R.id.fiscal_detail_container, activationFragment);
                transaction.commit();
            }

            @Override
            public void onResponseNo() {
                //do nothing
            }
        }).show();
    }

    /**
     * Shows the spinner, then branches on the activation type. MF sends MF_FISCALIZATION_CMD alone
     * and ignores the text fields and the date. RT packs the five text fields, taken as typed,
     * into RTActivationData, saves the service-start time the same way setActivationDate does, and
     * sends RT_ACTIVATION_CMD.
     */
    public void doActivation(View v) {

        if (!validateActivationData()) {
            return;
        }

        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);

        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();

        RadioGroup attivazioneTypeRadio = (RadioGroup)findViewById(R.id.tipo_attivazione_radio_group);
        EditText paeseGestore = (EditText)findViewById(R.id.paese_gestore);
        EditText pivaGestore = (EditText)findViewById(R.id.piva_gestore);
        EditText codFiscInstallatore = (EditText)findViewById(R.id.cod_fisc_installatore);
        EditText paeseCentroAssistenza = (EditText)findViewById(R.id.paese_centro_assistenza);
        EditText pivaCentroAssistenza = (EditText)findViewById(R.id.piva_centro_assistenza);
        RadioGroup messaServizioRadio = (RadioGroup)findViewById(R.id.messa_servizio_radio_group);
        DateSelector messaServizioDateSelector = (DateSelector)findViewById(R.id.date_selector);

        // Any checked id other than the MF radio gives RT, including -1, which
        // getCheckedRadioButtonId returns when nothing is checked.
        int attivazioneType =
                        (attivazioneTypeRadio.getCheckedRadioButtonId()
                                            == R.id.tipo_attivazione_mf_radio)
                                ? TIPO_ATTIVAZIONE_MF
                                : TIPO_ATTIVAZIONE_RT;

        if(attivazioneType == TIPO_ATTIVAZIONE_MF) {
            RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
            req.command = RCHFiscalPrinterCommAbstract.MF_FISCALIZATION_CMD;
            req.execute();
        } else {
            int messaServizio = (messaServizioRadio.getCheckedRadioButtonId() == R.id.messa_servizio_subito_radio) ? MESSA_SERVIZIO_SUBITO : MESSA_SERVIZIO_DATA;
            RTActivationData activationData = new RTActivationData();
            activationData.codicePaeseGestore = paeseGestore.getText().toString();
            activationData.pivaGestore = pivaGestore.getText().toString();
            activationData.codfiscInstallatore = codFiscInstallatore.getText().toString();
            activationData.codicePaeseCentroAssistenza = paeseCentroAssistenza.getText().toString();
            activationData.pivaCentroAssistenza = pivaCentroAssistenza.getText().toString();
            Calendar activationDateCalendar = Calendar.getInstance();
            if (messaServizio == MESSA_SERVIZIO_DATA) {
                activationDateCalendar = messaServizioDateSelector.getDateTime();
            } else {
                FiscalMessaServizioManager.getInstance().lastRequest = 0;
            }
            //Salva preferenza messa in servizio
            PosPreferences.Pref.setString( PosPreferences.PREFERENCE_GROUP_RT, PosPreferences.PREF_RT_ACTIVATION_DATE, "" + activationDateCalendar.getTimeInMillis() );


            RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
            req.command = RCHFiscalPrinterCommAbstract.RT_ACTIVATION_CMD;
            req.generalPurposeObject1 = activationData;
            req.generalPurposeObject2 = null;

            req.execute();

        }
    }

    /**
     * Returns to the installation page, discarding the activation form.
     */
    public void abortActivation(View v) {
        reloadInstallazioneFragment();
    }

    /**
     * Called from printer replies. commitAllowingStateLoss avoids the IllegalStateException that
     * commit() throws if the reply lands after the activity's state was saved.
     */
    private void reloadInstallazioneFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        InstallazionePrintFFragment printFFragment = new InstallazionePrintFFragment();
        transaction.replace(R.id.fiscal_detail_container, printFFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Rebuilt after download or send replies so the page shows the new pending-XML state. It uses
     * the same state-loss-tolerant commit as the installation reload.
     */
    private void reloadInvioTelematicoFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        InvioTelematicoFragment itf = new InvioTelematicoFragment();
        transaction.replace(R.id.fiscal_detail_container, itf);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Rebuilt after lottery send or download replies, again with a state-loss-tolerant commit.
     */
    private void reloadLotteryManagementFragment() {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        LotteryManagementFragment itf = new LotteryManagementFragment();
        transaction.replace(R.id.fiscal_detail_container, itf);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Both branches report back through onActivityResult with PENDING_XML_DOWNLOAD_DIR_CFG. API 29
     * and above uses the Utils directory picker; older versions open MediaSDActivity in
     * directory-search mode, starting at the SD path.
     */
    public void selectPendingXMLDownloadDir(View v) {
        if (Build.VERSION.SDK_INT >= 29)  {
            Utils.selectPathDirectory(Utils.getSDPath(), this, PENDING_XML_DOWNLOAD_DIR_CFG);
        } else {
            Intent intent = new Intent(this, MediaSDActivity.class);
            intent.putExtra("action", MediaSDActivity.SEARCH_DIR);
            intent.putExtra("searchPath", Utils.getSDPath());
            startActivityForResult(intent, PENDING_XML_DOWNLOAD_DIR_CFG);
        }
    }

    /**
     * Only operator 0 may download. The stored export location must exist and be writable, checked
     * as a document tree on API 29 and above or as a File below it. Any failure shows a toast
     * before the spinner appears. The printer connection is pointed at that location before the
     * command is sent.
     */
    public void downloadRTPendingXML(View v) {
        if (operator.id != 0) {
            Utils.notAuthorizedAlert(this);
            return;
        }

        String exportPath = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT,
                PosPreferences.PREF_RT_EXPORT_PATH, null );
        if (exportPath == null) {
            Toast.makeText(this, R.string.error_file_path_not_valid ,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (Build.VERSION.SDK_INT >= 29) {
            Uri treeUri = Uri.parse(exportPath);
            DocumentFile documentFile =  DocumentFile.fromTreeUri(getApplicationContext(), treeUri);
            if (documentFile == null || !documentFile.canWrite()) {
                Toast.makeText(this, R.string.error_file_path_not_valid ,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            File downloadDir = new File(exportPath);
            if(!downloadDir.canWrite()){
                Toast.makeText(this, R.string.error_file_path_not_valid ,
                        Toast.LENGTH_SHORT).show();
                return;
            }
        }

        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);

        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();
        if (exportPath != null) {
            if (Build.VERSION.SDK_INT >= 29)  {
                printerPrint.printerConnection.setPendingXMLUriDir(Uri.parse(exportPath));
            } else {
                printerPrint.printerConnection.setPendingXMLDir(new File(exportPath));
            }
        }

        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_PENDING_XML_CMD;
        req.execute();
    }

    /**
     * Unlike the plain download, this skips the writability check. The connection's directory is
     * updated only when a location is stored, so otherwise the printer keeps whatever directory it
     * had.
     */
    public void downloadRTLotteryPendingXML(View v) {

        if ( operator.id != 0 ) {
            Utils.notAuthorizedAlert(this);
            return;
        }

        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);

        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();
        String exportPath = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_RT,
                PosPreferences.PREF_RT_EXPORT_PATH, null );
        if (exportPath != null) {
            if (Build.VERSION.SDK_INT >= 29)  {
                printerPrint.printerConnection.setPendingXMLUriDir(Uri.parse(exportPath));
            } else {
                printerPrint.printerConnection.setPendingXMLDir(new File(exportPath));
            }
        }
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_DOWNLOAD_LOTTERY_PENDING_XML_CMD;
        req.execute();

    }

    /**
     * Has no operator or directory check; the result cancels the spinner and reloads the telematic
     * page.
     */
    public void sendRTPendingXML(View v) {
        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);
        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_SEND_PENDING_XML_CMD;
        req.execute();
    }

    /**
     * Same flow for lottery XML; the reply reloads the lottery page.
     */
    public void sendRTLotteryPendingXML(View v) {
        progress = ProgressDialog.show(this, getString(R.string.wait),
                getString(R.string.processing), true);
        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_SEND_LOTTERY_PENDING_XML_CMD;
        req.execute();
    }

    /**
     * Asks for a Z-report number and passes the chosen value to doRebuildAndSendXML. No spinner is
     * shown, and the reply only produces a toast.
     */
    public void rebuildXML(View v) {
        ZReportInputDialog zrid = new ZReportInputDialog(this);
        zrid.setOnValueSetListener(new ZReportInputDialog.OnValueSetListener() {
            @Override
            public void onValueSet(int newVal) {
                doRebuildAndSendXML(newVal);
            }
        });
        zrid.show();
    }

    /**
     * The Z number travels to the printer in generalPurposeInt1.
     */
    public void doRebuildAndSendXML(int zNumber) {
        RCHFiscalPrinter printerPrint = RCHFiscalPrinter.getInstance();
        RCHFiscalPrinterComm req = new RCHFiscalPrinterComm(this, this, printerPrint);
        req.command = RCHFiscalPrinterCommAbstract.RT_REBUILD_XML_CMD;
        req.generalPurposeInt1 = zNumber;
        req.execute();
    }

    /**
     * Closes the screen.
     */
    public void exit(View v) {
        finish();
    }



    /**
     * Activation types used only by doActivation: 1 is MF fiscalization and 2 is RT activation.
     */
    public static final int TIPO_ATTIVAZIONE_MF = 1;
    public static final int TIPO_ATTIVAZIONE_RT = 2;

}
