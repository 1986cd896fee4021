/*
 * Runs a reports screen with two panes: the left pane (R.id.report_selection) starts with an
 * injected report list and is swapped for an options fragment when a report type is chosen. The
 * right pane (R.id.reports_container) holds the matching report fragment. The toolbar buttons find
 * whatever fragment sits in the right pane and dispatch on its class with instanceof. The options
 * fragments are kept in fields so that calculateReport, the export handlers and onActivityResult
 * can read the user's filters later, which means showReportOptions must have run for that report
 * type first. File exports and black-list import and export use the system pickers from API 29 on
 * and MediaSDActivity before that. Results come back through onActivityResult, where some request
 * codes carry the chosen format in their upper 16 bits.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.ixvibex.electronic_invoice.ElInvThreadManager;
import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.fidelity.SA.SABlackList;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.stats.sodexo.SodexoHelper;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.ChiusureList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The handlers and show methods are protected so that a subclass can change the dispatch, and
 * exportButtonHook gives a subclass a place to add its own export handling.
 */
public class Docs extends Activity {

    /**
     * Report type codes from 0 to 16, all distinct. showReportOptions switches on them,
     * DocsFragment.setType stores them, and the export button compares DocsFragment.docType
     * against REPORT_SODEXO.
     */
    public static final int REPORT_INVOICES = 0;
    static final int REPORT_RECEIPTS = 1;
    static final int REPORT_REFUNDS = 2;
    static final int REPORT_NON_FISCAL = 3;
    static final int REPORT_VOUCHER = 4;
    static final int REPORT_PRINTS = 5;
    static final int REPORT_Z_REPORT = 6;
    static final int REPORT_OPERATORS = 7;
    static final int REPORT_DELIVERIES = 8;
    static final int REPORT_EXPORT = 9;
    static final int REPORT_EET = 10;
    static final int REPORT_WHAREHOUSE = 11;
    static final int REPORT_SA_FIDELITY_BALANCE = 12;
    static final int REPORT_SA_TRANS = 13;
    static final int REPORT_SHIFTS = 14;
    static final int REPORT_COD_FISC = 15;
    static final int REPORT_SODEXO = 16;

    /**
     * Request codes for picker activities. The two black-list codes are compared with the whole
     * requestCode. The two SA export codes only fill the low 16 bits, because the export format is
     * ORed into the bits above them.
     */
    static final int BL_EXPORT_FILE_SELECTOR = 1000;
    static final int SA_EXPORT_CARD_FILE_SELECTOR = 1002;
    static final int SA_EXPORT_TRANS_FILE_SELECTOR = 1003;
    static final int BL_IMPORT_FILE_SELECTOR = 1001;
    /**
     * Export format ids. The fidelity quick-action menus use them as action ids (csv 0, xml 1,
     * json 2, csv append 3), and they come back to the options fragments in the upper half of the
     * request code.
     */
    public static final int EXPORT_CSV = 0;
    public static final int EXPORT_XML = 1;
    public static final int EXPORT_JSON = 2;
    public static final int EXPORT_CSV_APPEND = 3;
    /**
     * Intent extra key under which the caller passes the operator id that onCreate resolves
     * through OperatorService.
     */
    public static final String USER_ID = "userId";

    /**
     * The set*Visible methods show and hide these buttons as report fragments ask.
     * rescanStatusButton and electronicInvoicesButton are only assigned when the "_FAT" vertical
     * is active in onCreate, and otherwise they stay null.
     */
    protected Button exportButton;
    protected Button ftpExportButton;
    protected Button blackListExportButton;
    protected Button blackListClearButton;
    protected Button blackListImportButton;
    protected Button electronicInvoicesButton;
    protected Button rescanStatusButton;

    /**
     * Each options fragment is created only in its case of showReportOptions, and it stays null
     * until that type has been opened once. Later calls read the field that belongs to the
     * fragment currently in the container.
     */
    private ZReportOptionsFragment zReportOptionsFragment;
    private ExportXmlOptionsFragment exportXmlOptionsFragment;
    private ShiftsReportOptionsFragment shiftOptionsFragment;
    private ReportVoucherOptionsFragment reportVoucherOptionsFragment;
    private ReportOptionsFragment reportOptionsFragment;
    private StoreHouseOptionsFragment storeHouseOptionsFragment;
    private SAFidelityReportOptionsFragment saFidelityReportOptionsFragment;
    private SAFidelityTransOptionsFragment saFidelityTransOptionsFragment;
    private ClerksReportOptionsFragment clerksReportOptionsFragment;
    private EetOptionFragment eetOptionFragment;
    private Button printButton;
    /**
     * Stays null when the activity was started without extras. It is then passed as null to every
     * fragment that receives an operator.
     */
    private Operator operator;
    private OperatorService operatorService;
    Button calculateBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.reports);

        operatorService = OperatorService.INSTANCE;

        // Bundle.getInt returns 0 when USER_ID is absent, so a bundle without that key looks up
        // operator id 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int id = bundle.getInt(USER_ID);
            operator = operatorService.GetOperator(id);
        }

        // set font
        FontUtils.setCustomFont(findViewById(R.id.reports_main));

        // Print works for four content fragment types only. The Z-report and generic report
        // fragments print through printOnPrinter, warehouse and shifts through print, and any
        // other fragment ignores the click.
        printButton = (Button) findViewById(R.id.report_print);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The right pane is re-read on every click, so the action always targets the
                // report currently displayed.
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if (f != null) {
                    if (f instanceof ZReportsFragment)
                        ((ZReportsFragment) f).printOnPrinter();
                    else if (f instanceof ReportFragment)
                        ((ReportFragment) f).printOnPrinter();
                    else if (f instanceof StoreHouseFragment)
                        ((StoreHouseFragment) f).print();
                    else if (f instanceof ShiftsReportFragment)
                        ((ShiftsReportFragment) f).print();
                }
            }
        });

        // The export/save button routes to each fragment's own export entry point. The export XML
        // screen is the exception: there the stored exportXmlOptionsFragment sends the report by
        // mail.
        exportButton = (Button) findViewById(R.id.report_export);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if (f != null) {
                    if (f instanceof ReportFragment) {
                        ReportFragment reportFragment = (ReportFragment) f;
                        reportFragment.preExport();
                    } else if (f instanceof ExportXmlFragment) {
                        exportXmlOptionsFragment.sendReportMail();
                    } else if (f instanceof DocsFragment) {
                        DocsFragment docsFragment = (DocsFragment) f;
                        // A DocsFragment opened as REPORT_SODEXO is exported by SodexoHelper, and
                        // every other document type uses the fragment's own docsExport.
                        if (docsFragment.docType == REPORT_SODEXO) {
                            SodexoHelper.doExport(docsFragment);
                        } else {
                            docsFragment.docsExport(v);
                        }

                    } else if (f instanceof StoreHouseFragment)
                        ((StoreHouseFragment) f).askForExport(v);
                    else if (f instanceof ZReportsFragment)
                        ((ZReportsFragment) f).exportZReport();
                    else if (f instanceof ShiftsReportFragment)
                        ((ShiftsReportFragment) f).docsExport(v);
                    // Runs after the built-in dispatch for any non-null fragment, including types
                    // none of the branches above matched.
                    exportButtonHook(f);
                }
            }
        });

        // The FTP/SMB button opens a quick-action menu: ftp/smb for the XML export screen, or a
        // format menu for the two SA fidelity screens. Other fragments are ignored.
        ftpExportButton = (Button) findViewById(R.id.report_ftp_export);
        ftpExportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if (f != null) {
                    if (f instanceof ExportXmlFragment)
                        Docs.this.exportMethod(v);
                    if (f instanceof SAFidelityReportFragment)
                        Docs.this.exportFidelityBalanceMethod(v);
                    if (f instanceof SAFidelityTransFragment)
                        Docs.this.exportFidelityTransMethod(v);
                }
            }
        });

        // Black-list export is only acted on while the SA fidelity balance report is shown. The
        // chosen folder comes back as BL_EXPORT_FILE_SELECTOR in onActivityResult, which writes
        // black_list.json there.
        blackListExportButton = (Button) findViewById(R.id.black_list_export);
        blackListExportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if ((f != null) && (f instanceof SAFidelityReportFragment)) {

                    // Creates the default black_list folder under the memory root so the picker
                    // can open in it; mkdirs just returns false when it already exists.
                    File path = new File(Utils.getMemoryRootPath() + "/black_list");

                    // mkdirs if needed
                    path.mkdirs();

                    // From API 29 the system directory picker is used, and before that
                    // MediaSDActivity is used with action 4, which onActivityResult reads back
                    // through the "backupDir" extra.
                    if(Build.VERSION.SDK_INT >= 29){
                        Utils.selectPathDirectory(path.getAbsolutePath(), Docs.this, BL_EXPORT_FILE_SELECTOR);
                    }
                    else{
                        Intent intent = new Intent(Docs.this, MediaSDActivity.class);
                        intent.putExtra("searchPath", path.getAbsolutePath());
                        intent.putExtra("action", 4);
                        Docs.this.startActivityForResult(intent, BL_EXPORT_FILE_SELECTOR);
                    }
                }
            }
        });

        // Import picks a JSON file starting at the memory root. Before API 29 MediaSDActivity is
        // used with action 6, and onActivityResult then reads its "fileName" extra.
        blackListImportButton = (Button) findViewById(R.id.black_list_import);
        blackListImportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if ((f != null) && (f instanceof SAFidelityReportFragment)) {

                    if(Build.VERSION.SDK_INT >= 29){
                        Utils.selectFileJSON(Utils.getMemoryRootPath(), Docs.this, BL_IMPORT_FILE_SELECTOR);
                    }
                    else{
                        Intent intent = new Intent(Docs.this, MediaSDActivity.class);
                        intent.putExtra("action", 6);
                        intent.putExtra("searchPath", Utils.getMemoryRootPath());
                        Docs.this.startActivityForResult(intent, BL_IMPORT_FILE_SELECTOR);
                    }
                }
            }
        });

        // Clear empties the fragment's in-memory black list (the bl field) and refreshes its list.
        // It does nothing when that list was never loaded.
        blackListClearButton = (Button) findViewById(R.id.black_list_clear);
        blackListClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

                if ((f != null) && (f instanceof SAFidelityReportFragment)) {
                    SAFidelityReportFragment sa = (SAFidelityReportFragment) f;

                    if (sa.bl != null) {
                        sa.bl.clear();
                        sa.notifyDataSetChanged();
                    }
                }
            }
        });

        Button backButton = (Button) findViewById(R.id.reports_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Docs.this.finish();
            }
        });

        // The selection pane starts with the report list, added without a back stack entry so that
        // later popBackStack calls come back to it.
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();

        // Injector chooses the concrete ReportListFragment class, and newInstance needs it to have
        // an accessible no-argument constructor.
        ReportListFragment selectReport = null;
        try {
            selectReport =
                    Injector.I().getActualClass(ReportListFragment.class).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        selectReport.setOperator(operator);

        fragmentTransaction.add(R.id.report_selection, selectReport);
        fragmentTransaction.commit();

        // Keeps the system bars visible and stops the screen from sleeping while this activity is
        // in front.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // The electronic-invoice buttons are wired only when the "_FAT" vertical is active. With
        // licence status 0 the export button is hidden and gets no listener, while the rescan
        // button is still wired.
        boolean isFatturaElettronicaActive = VerticalsManager.getInstance().isActive("_FAT");

        if (isFatturaElettronicaActive) {
            rescanStatusButton = (Button) findViewById(R.id.electronic_invoice_rescan_status);
            rescanStatusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    forceRescanStatus();
                }
            });
            electronicInvoicesButton = (Button) findViewById(R.id.electronic_invoice_export);
            if (VerticalsManager.getInstance().getLicenseStatus() == 0) {
                electronicInvoicesButton.setVisibility(View.GONE);
            } else {
                electronicInvoicesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Electronic invoice XML export applies only to document reports
                        // (DocsFragment); with any other report shown the click does nothing.
                        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
                        if ((f != null) && (f instanceof DocsFragment)) {
                            ((DocsFragment) f).exportXML();
                        }
                    }
                });
            }
        }
    }


    /**
     * Sets the force-refresh flag on the electronic invoice thread manager singleton, then tells
     * the user the request was sent and to recalculate in about a minute to see updated statuses.
     */
    public void forceRescanStatus(){
        ElInvThreadManager.getInstance().setForceRefreshInvoiceStatus(true);
        Utils.genericAlert(this, "Attenzione", "Richiesta inoltrata\nControllare tra un minuto ricalcolando i risultati");
    }

    /**
     * Replaces the selection pane with the options fragment for report_type and puts that change
     * on the back stack, so backToList can pop back to the list. Each case then calls a show
     * method, which fills the right pane in a separate transaction that is not on the back stack.
     */
    protected void showReportOptions(int report_type) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        switch (report_type) {


            // Invoices, receipts, refunds, non-fiscal documents and fiscal-code reports fall
            // through to one case. All of them use the generic options fragment and an injected
            // DocsFragment that is told the type.
            case REPORT_INVOICES:
            case REPORT_RECEIPTS:
            case REPORT_REFUNDS:
            case REPORT_NON_FISCAL:

            case REPORT_COD_FISC:
                reportOptionsFragment = new ReportOptionsFragment();

                fragmentTransaction.replace(R.id.report_selection, reportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                // The setter runs on the new instance after replace but before commit; commit is
                // asynchronous, so the fragment is not yet attached when it gets its type.
                reportOptionsFragment.setReportType(report_type);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showDoc(report_type);

                break;
            case REPORT_EXPORT:
                exportXmlOptionsFragment = new ExportXmlOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, exportXmlOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showExportXml();
                break;
            // Prints differ from the shared case because the options fragment also gets the
            // operator and the content is a ReportFragment shown through showPrints.
            case REPORT_PRINTS:
                reportOptionsFragment = new ReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, reportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                reportOptionsFragment.setReportType(report_type);
                reportOptionsFragment.setOperator(operator);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showPrints();
                break;
            case REPORT_Z_REPORT:
                zReportOptionsFragment = new ZReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, zReportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showZReports();
                break;
            // The clerk options fragment class comes from Injector like the report list; it needs
            // an accessible no-argument constructor for newInstance.
            case REPORT_OPERATORS:
                try {
                    clerksReportOptionsFragment = Injector.I().getActualClass(ClerksReportOptionsFragment.class).newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                clerksReportOptionsFragment.setOperator(operator);
                fragmentTransaction.replace(R.id.report_selection, clerksReportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showClerksReports();
                break;
            case REPORT_VOUCHER:
                reportVoucherOptionsFragment = new ReportVoucherOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, reportVoucherOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showVouchers();
                break;
            // Deliveries reuse the generic options fragment with its client selector hidden.
            // calculateReport later reads the carrier from it.
            case REPORT_DELIVERIES:
                reportOptionsFragment = new ReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, reportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                reportOptionsFragment.hideClientSelector(true);
                reportOptionsFragment.setReportType(report_type);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showDelivery();
                break;
            case REPORT_EET:
                eetOptionFragment = new EetOptionFragment();
                fragmentTransaction.replace(R.id.report_selection, eetOptionFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showEet();
                break;
            case REPORT_WHAREHOUSE:
                storeHouseOptionsFragment = new StoreHouseOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, storeHouseOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showWhareHouse();
                break;
            case REPORT_SA_FIDELITY_BALANCE:
                saFidelityReportOptionsFragment = new SAFidelityReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, saFidelityReportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showSAFidelity();
                break;
            case REPORT_SA_TRANS:
                saFidelityTransOptionsFragment = new SAFidelityTransOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, saFidelityTransOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showSATrans();
                break;

            case REPORT_SHIFTS:
                shiftOptionsFragment = new ShiftsReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, shiftOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showShifts();
                break;

            // Sodexo uses the generic options fragment for filters. showExportSodexo puts a
            // DocsFragment of type REPORT_SODEXO in the right pane, which the export button then
            // sends to SodexoHelper.
            case REPORT_SODEXO:
                reportOptionsFragment = new ReportOptionsFragment();
                fragmentTransaction.replace(R.id.report_selection, reportOptionsFragment);
                fragmentTransaction.addToBackStack(null);
                reportOptionsFragment.setReportType(report_type);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                showExportSodexo();
                break;

            // An unknown type commits nothing, so both panes stay as they were, apart from the
            // placeholder hidden below.
            default:
                break;
        }

        // Runs for every type, hiding the empty-report placeholder once a report has been chosen.
        hideVoidReportView();
    }

    /**
     * Hides the report_void placeholder when the layout has one; findViewById returns null when it
     * is absent, and that case is skipped.
     */
    protected void hideVoidReportView() {
        try {
            View voidReport = findViewById(R.id.report_void);
            if (voidReport != null) {
                voidReport.setVisibility(View.GONE);
            }
        } catch (NullPointerException e) {
        }
    }

    /**
     * Every show method below replaces the right pane without a back stack entry, so going back
     * only restores the selection pane. backToList clears the container's views itself.
     */
    protected void showDelivery() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        DeliveryFragment df = new DeliveryFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    /**
     * Fills the right pane with an injected DocsFragment that knows the operator and the report
     * type; calculateReport later copies the filters into it.
     */
    protected void showDoc(int type) {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();

        DocsFragment df = null;
        try {
            df = Injector.I().getActualClass(DocsFragment.class).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        df.setOperator(operator);
        df.setType(type);

        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    /**
     * Builds a plain DocsFragment instead of the injected class, fixed to REPORT_SODEXO so the
     * export button can route it to SodexoHelper.
     */
    protected void showExportSodexo() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        DocsFragment df = new DocsFragment();
        df.setOperator(operator);
        df.setType(REPORT_SODEXO);
        fragmentTransaction.replace(R.id.reports_container, df);

        fragmentTransaction.commit();
    }

    /**
     * The prints content gets the operator, and calculateReport later gives it the device
     * selection before rendering on screen.
     */
    protected void showPrints() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        ReportFragment df = new ReportFragment();
        df.setOperator(operator);
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    /**
     * Voucher filters (code, operator, status) are copied in later by calculateReport from
     * reportVoucherOptionsFragment.
     */
    protected void showVouchers() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        VoucherFragment df = new VoucherFragment();
        df.setOperator(operator);
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showExportXml() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        ExportXmlFragment df = new ExportXmlFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showZReports() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        ZReportsFragment df = new ZReportsFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    /**
     * The replace and commit sit inside the try, so if instantiation fails the right pane keeps
     * its previous fragment and the error is only logged.
     */
    protected void showClerksReports() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();

        ClerkReportsFragment cr = null;
        try {
            cr = Injector.I().getActualClass(ClerkReportsFragment.class).newInstance();

            fragmentTransaction.replace(R.id.reports_container, cr);
            fragmentTransaction.commit();

        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    protected void showEet() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        EetFragment df = new EetFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showWhareHouse() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        StoreHouseFragment df = new StoreHouseFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showSAFidelity() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        SAFidelityReportFragment df = new SAFidelityReportFragment();
        df.setOperator(operator);
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showSATrans() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        SAFidelityTransFragment df = new SAFidelityTransFragment();
        df.setOperator(operator);
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    protected void showShifts() {
        FragmentTransaction fragmentTransaction = getFragmentManager()
                .beginTransaction();
        ShiftsReportFragment df = new ShiftsReportFragment();
        fragmentTransaction.replace(R.id.reports_container, df);
        fragmentTransaction.commit();
    }

    /**
     * GONE rather than INVISIBLE, so the toolbar layout closes the gap the hidden button leaves.
     */
    public void setPrintButtonVisible(boolean visible) {
        if (visible)
            printButton.setVisibility(View.VISIBLE);
        else
            printButton.setVisibility(View.GONE);
    }

    /**
     * Both branches reset the label to the save string, so a custom label set through the overload
     * below does not carry over to the next report.
     */
    public void setSaveButtonVisible(boolean visible) {
        if (visible) {
            exportButton.setVisibility(View.VISIBLE);
            exportButton.setText(getString(R.string.save));
        } else {
            exportButton.setVisibility(View.GONE);
            exportButton.setText(getString(R.string.save));
        }
    }

    /**
     * Same as above with a caller-supplied label, which is set in both branches so the label is
     * already right when the button is shown again later.
     */
    public void setSaveButtonVisible(boolean visible, String text) {
        if (visible) {
            exportButton.setVisibility(View.VISIBLE);
            exportButton.setText(text);
        } else {
            exportButton.setVisibility(View.GONE);
            exportButton.setText(text);
        }
    }

    /**
     * This method change the visibility of export via smb or ftp button
     *
     * @param visible
     */
    public void setExportButtonVisible(final boolean visible) {

        // This button stays hidden until a report fragment asks for it; backToList hides it again.
        if (visible) {

            ftpExportButton.setVisibility(View.VISIBLE);
        } else {
            ftpExportButton.setVisibility(View.GONE);
        }
    }

    /**
     * The import and export buttons need the fiscal version. Clear is shown only for operator id 0
     * and stays hidden when no operator was passed in the intent.
     */
    public void setBlackListButtonVisible(boolean visible) {
        if (visible && Platform.isFiscalVersion()) {
            blackListExportButton.setVisibility(View.VISIBLE);
            blackListImportButton.setVisibility(View.VISIBLE);
            // When visible is true but the operator is missing or not id 0, the clear button is
            // left at whatever visibility it already had.
            if (operator != null && operator.getId().equals(0))
                blackListClearButton.setVisibility(View.VISIBLE);
        } else {
            blackListExportButton.setVisibility(View.GONE);
            blackListImportButton.setVisibility(View.GONE);
            blackListClearButton.setVisibility(View.GONE);
        }
    }

    public void setInvoiceButtonsVisible(boolean visible) {
        // All three conditions are needed to show the buttons: the caller asks, the "_FAT"
        // vertical is active (the same check under which onCreate assigned both buttons), and the
        // electronic invoice preference is non-zero.
        if (visible && VerticalsManager.getInstance().isActive("_FAT") && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREFERENCE_FATT_EL_ENABLE) != 0) {
            rescanStatusButton.setVisibility(View.VISIBLE);
            electronicInvoicesButton.setVisibility(View.VISIBLE);

        } else {
            // The hide branch checks for null because both buttons stay unassigned when "_FAT" was
            // not active in onCreate.
            if (rescanStatusButton != null)
                rescanStatusButton.setVisibility(View.GONE);
            if (electronicInvoicesButton != null)
                electronicInvoicesButton.setVisibility(View.GONE);
        }
    }

    /**
     * Pops the options fragment to bring back the report list, removes the views left in the right
     * pane and hides every context button, so the next report starts from a blank toolbar.
     */
    public void backToList() {
        getFragmentManager().popBackStack();
        ((FrameLayout) findViewById(R.id.reports_container)).removeAllViews();

        setPrintButtonVisible(false);
        setSaveButtonVisible(false);
        setExportButtonVisible(false);
        setInvoiceButtonsVisible(false);
        setBlackListButtonVisible(false);
    }

    /**
     * Does something only while the shifts report is displayed; otherwise the call is ignored.
     */
    public void showWalletReport() {

        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

        if (f instanceof ShiftsReportFragment)
            ((ShiftsReportFragment) f).showWalletReport();
    }

    public void showBusinessHoursReport() {

        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

        if (f instanceof ShiftsReportFragment)
            ((ShiftsReportFragment) f).showBusinessHoursReport();
    }

    /**
     * Called with the chosen period. For each supported content fragment it copies the filters
     * from the matching options fragment and rebuilds the report. The blocks are separate ifs, so
     * a fragment class matching several tests would run each block that matches.
     */
    public void calculateReport(Calendar start, Calendar stop, boolean byhours, boolean byday) {

        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);

        if (f instanceof DocsFragment) {

            // The cast holds because every type that puts a DocsFragment in the right pane (the
            // shared document types and Sodexo) puts a ReportOptionsFragment in the selection
            // pane.
            ReportOptionsFragment ropt = (ReportOptionsFragment) getFragmentManager().findFragmentById(R.id.report_selection);

            DocsFragment df = ((DocsFragment) f);
            df.setCustomerId(ropt.getSelectedCustomerId());
            df.setDeviceSelection(ropt.getDeviceSelection());
            df.setCustomerName(ropt.getSelectedCustomerName());
            df.setOperatorId(ropt.getSelectedOperatorId());

            // Z-report and open-documents modes come from the options fragment as well, together
            // with the by-hour and by-day grouping passed in.
            df.buildQuery(start, stop, byhours, byday,
                    ropt.isZreportMode(),
                    ropt.isOpenDocumentsMode());

        }

        // Uses reportVoucherOptionsFragment, which REPORT_VOUCHER created together with this
        // fragment.
        if (f instanceof VoucherFragment) {

            VoucherFragment df = ((VoucherFragment) f);
            df.setVoucherCode(reportVoucherOptionsFragment.getVoucherCode());
            df.setOperatorId(reportVoucherOptionsFragment.getSelectedOperatorId());
            df.setVoucherStatus(reportVoucherOptionsFragment.getVoucherStatus());
            df.buildQuery(start, stop, byhours, byday);
        }

        // Prints take only the device selection from reportOptionsFragment, which the
        // REPORT_PRINTS case set, and render straight to the screen.
        if (f instanceof ReportFragment) {

            ReportFragment df = (ReportFragment) f;
            df.setDeviceSelection(reportOptionsFragment.getDeviceSelection());
            ReportFragment rf = (ReportFragment) f;
            rf.printOnDisplay(this, start, stop);
        }

        // The carrier filter comes from the generic options fragment that REPORT_DELIVERIES
        // created with its client selector hidden.
        if (f instanceof DeliveryFragment) {

            DeliveryFragment df = ((DeliveryFragment) f);
            df.setCarrierId(reportOptionsFragment.getSelectedCarrierId());
            df.buildQuery(start, stop, byhours, byday);
        }

        // The EET query uses the all/unsent switches. The listener is registered again on each
        // calculation and refreshes the retry button in the options pane when EET data changes.
        if (f instanceof EetFragment) {

            ((EetFragment) f).buildQuery(start, stop, byhours, byday, eetOptionFragment.isAll(), eetOptionFragment.isUnsent());
            ((EetFragment) f).setOnEETModificationListener(new EetFragment.EETModificationListener() {
                @Override
                public void onModificationListener() {
                    eetOptionFragment.setRetryBtnVisibility();
                }
            });
        }

        // The warehouse report takes the list, spinner and position chosen in its options fragment
        // instead of the date range, and then shows the totals and the print and save buttons.
        if (f instanceof StoreHouseFragment) {
            ((StoreHouseFragment) f).Report(
                    storeHouseOptionsFragment.selectedlist,
                    storeHouseOptionsFragment.selectedSpinner,
                    storeHouseOptionsFragment.selectedPosition);

            ((StoreHouseFragment) f).totali.setVisibility(View.VISIBLE);
            setPrintButtonVisible(true);
            setSaveButtonVisible(true);
        }

        // The fidelity balance query adds the card, status filter and customer name from
        // saFidelityReportOptionsFragment.
        if (f instanceof SAFidelityReportFragment) {

            SAFidelityReportFragment df = ((SAFidelityReportFragment) f);
            df.setCard(saFidelityReportOptionsFragment.getCard());
            df.buildQuery(start, stop, byhours, byday,
                    saFidelityReportOptionsFragment.getStatusFilter(),
                    saFidelityReportOptionsFragment.getCustomerName());
        }

        // Same filters as the balance report, read from the transactions options fragment.
        if (f instanceof SAFidelityTransFragment) {

            SAFidelityTransFragment df = ((SAFidelityTransFragment) f);
            df.setCard(saFidelityTransOptionsFragment.getCard());
            df.buildQuery(start, stop, byhours, byday,
                    saFidelityTransOptionsFragment.getStatusFilter(),
                    saFidelityTransOptionsFragment.getCustomerName());
        }

        // Shifts use the operator picked in the options pane, which replaces the one on the
        // fragment, plus the on-shift flag.
        if (f instanceof ShiftsReportFragment) {

            ShiftsReportFragment df = ((ShiftsReportFragment) f);
            df.setOperator(shiftOptionsFragment.getSelectedOperator());
            df.showreport(start, stop, byhours, byday, shiftOptionsFragment.isOnShift());
        }

    }

    /**
     * Hands the selected ids to the export XML options fragment and starts its process; this needs
     * REPORT_EXPORT to have been opened so the field is set.
     */
    public void createZFiles(ArrayList<String> ids) {
        exportXmlOptionsFragment.setParameters(ids);
        exportXmlOptionsFragment.startProcess();
    }

    /**
     * Reads the open-documents switch from the export XML options pane; like ZReports below, it
     * needs REPORT_EXPORT to have been opened.
     */
    public boolean openDocuments() {
        return exportXmlOptionsFragment.isOpendDocumentsMode();
    }

    public boolean ZReports() {
        return exportXmlOptionsFragment.isZReportMode();
    }

    /**
     * Renders the chosen closure on screen only if the Z-report list is still the displayed
     * fragment.
     */
    public void showZReport(ChiusureList.Chiusura chiusura) {
        // sanity check on current fragment
        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
        if (f != null && f instanceof ZReportsFragment)
            ((ZReportsFragment) f).printOnDisplay(chiusura);
    }

    /**
     * The operator parameter hides the activity's own operator field; the report is shown for the
     * clerk the caller passes, and only while the clerk report fragment is displayed.
     */
    public void showClerksReport(Operator operator) {
        // sanity check on current fragment
        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
        if (f != null && f instanceof ClerkReportsFragment)
            ((ClerkReportsFragment) f).showReport(operator);
    }

    public Operator getOperator() {
        return operator;
    }

    private void exportMethod(View v) {

            // Action ids 0 (ftp) and 1 (smb) are passed as ints to the export options fragment's
            // generateFileForExport.
            QuickAction mQuickAction = new QuickAction(this, 1, 2);

            mQuickAction.addActionItem(new ActionItem(0, "ftp", getResources().getDrawable(R.drawable.save_white)));
            mQuickAction.addActionItem(new ActionItem(1, "smb", getResources().getDrawable(R.drawable.save_white)));

            mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
                @Override
                public void onItemClick(QuickAction source, int pos, long actionId) {
                    exportXmlOptionsFragment.generateFileForExport((int) actionId);
                }
            });

            mQuickAction.show(v);

    }

    /**
     * Offers csv, xml and json with action ids 0, 1 and 2, equal to EXPORT_CSV, EXPORT_XML and
     * EXPORT_JSON. The chosen folder and format come back together in onActivityResult.
     */
    private void exportFidelityBalanceMethod(View v) {
        QuickAction mQuickAction = new QuickAction(this, 1, 2);

        mQuickAction.addActionItem(new ActionItem(0, "csv", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.addActionItem(new ActionItem(1, "xml", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.addActionItem(new ActionItem(2, "json", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, long actionId) {
                // Creates the default exports folder under the memory root so that both picker
                // paths can open in it.
                File path = new File(Utils.getMemoryRootPath() + "/exports");

                // mkdirs if needed
                path.mkdirs();
                // the chosen export format travels in the upper 16 bits of the request code
                if(Build.VERSION.SDK_INT >= 29){
                    // For json: (2 << 16) | 1002 = 131072 + 1002 = 132074. onActivityResult gets
                    // 132074 & 0xFFFF = 1002 for the selector and (132074 >> 16) & 0xFFFF = 2 for
                    // the format.
                    Utils.selectPathDirectory(path.getAbsolutePath(), Docs.this, (((int)actionId) << 16) | SA_EXPORT_CARD_FILE_SELECTOR);
                }
                else{
                    Intent intent = new Intent(Docs.this, MediaSDActivity.class);
                    intent.putExtra("action", 4);
                    intent.putExtra("searchPath", path.getAbsolutePath());

                    // The pre-API 29 path packs the request code the same way; MediaSDActivity
                    // returns the chosen folder in "backupDir".
                    Docs.this.startActivityForResult(intent, (((int)actionId) << 16) | SA_EXPORT_CARD_FILE_SELECTOR);
                }
            }
        });
        mQuickAction.show(v);
    }

    /**
     * Like the balance export, with an added "csv append" item whose id 3 equals
     * EXPORT_CSV_APPEND, so the transactions export has four formats.
     */
    private void exportFidelityTransMethod(View v) {
        QuickAction mQuickAction = new QuickAction(this, 1, 2);

        mQuickAction.addActionItem(new ActionItem(0, "csv", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.addActionItem(new ActionItem(3, "csv append", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.addActionItem(new ActionItem(1, "xml", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.addActionItem(new ActionItem(2, "json", getResources().getDrawable(R.drawable.save_white)));
        mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, long actionId) {
                File path = new File(Utils.getMemoryRootPath() + "/exports");

                // mkdirs if needed
                path.mkdirs();

                if(Build.VERSION.SDK_INT >= 29){
                    // For csv append: (3 << 16) | 1003 = 196608 + 1003 = 197611, which decodes
                    // back to selector 1003 and format 3.
                    Utils.selectPathDirectory(path.getAbsolutePath(), Docs.this, (((int)actionId) << 16) | SA_EXPORT_TRANS_FILE_SELECTOR);
                }
                else{
                    Intent intent = new Intent(Docs.this, MediaSDActivity.class);
                    intent.putExtra("action", 4);
                    intent.putExtra("searchPath", path.getAbsolutePath());
                    Docs.this.startActivityForResult(intent, (((int)actionId) << 16) | SA_EXPORT_TRANS_FILE_SELECTOR);
                }
            }
        });
        mQuickAction.show(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        Fragment f = getFragmentManager().findFragmentById(R.id.reports_container);
        // Black-list request codes carry no format bits, so the whole requestCode is compared.
        if (requestCode == BL_EXPORT_FILE_SELECTOR && resultCode == Activity.RESULT_OK) {

            if(Build.VERSION.SDK_INT >= 29){
                // API 29 pickers return a tree Uri in the result data; the list is written through
                // it and the toast shows the folder path taken from that Uri plus the file name.
                if(data != null){
                    uri = data.getData();
                    SAFidelityReportFragment sa = (SAFidelityReportFragment) f;
                    if (sa.getBlackList() != null) {
                        sa.getBlackList().saveToUriTree(uri, this);
                        Toast.makeText(Docs.this, getString(R.string.black_list_saved_in) + " " + Utils.getPathFromTreeUriString(uri.toString()) + "/black_list.json", Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(Docs.this, getString(R.string.black_list_not_defined), Toast.LENGTH_LONG).show();
                }
            }
            else{
                SAFidelityReportFragment sa = (SAFidelityReportFragment) f;
                if (sa.getBlackList() != null) {
                    // The older picker returns a plain folder path in "backupDir", and
                    // black_list.json is written inside it.
                    File outputBL = new File(data.getStringExtra("backupDir") + "/black_list.json");
                    sa.getBlackList().saveToFile(outputBL);
                    Toast.makeText(Docs.this, getString(R.string.black_list_saved_in) + " " + outputBL.getAbsolutePath(), Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(Docs.this, getString(R.string.black_list_not_defined), Toast.LENGTH_LONG).show();
            }
        }
        if (requestCode == BL_IMPORT_FILE_SELECTOR && resultCode == Activity.RESULT_OK) {

            String path;

            // The file path comes from the document Uri on API 29 and later, or from
            // MediaSDActivity's "fileName" extra before that.
            if(Build.VERSION.SDK_INT >= 29)
                path = Utils.getPathFromDocumentUri(data.getData(), this);
            else
                path = data.getStringExtra("fileName");

            File inputBL = new File(path);
            SABlackList imported = new SABlackList(inputBL.getAbsolutePath());
            SAFidelityReportFragment sa = (SAFidelityReportFragment) f;
            // When a black list is already loaded, the imported entries are merged into it and the
            // merged list is saved. Otherwise the imported list is saved on its own, and the
            // fragment's list is then refreshed.
            if (sa.getBlackList() != null) {
                sa.getBlackList().merge(imported);
                sa.getBlackList().saveToDB();
            } else
                imported.saveToDB();

            sa.notifyDataSetChanged();
            Toast.makeText(Docs.this, getString(R.string.black_list_imported_from) + " " + inputBL.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
        // The low 16 bits identify the picker, and the upper bits hold the format packed by the
        // export methods.
        int code = requestCode & 0xFFFF;
        if (code == SA_EXPORT_CARD_FILE_SELECTOR && resultCode == Activity.RESULT_OK) {
            if(Build.VERSION.SDK_INT >= 29){
                if(data != null){
                    uri = data.getData();
                    // (requestCode >> 16) & 0xFFFF gives back the format id from the quick action,
                    // for example 2 for json.
                    saFidelityReportOptionsFragment.generateFileForExportFromUri((requestCode >> 16) & 0xFFFF, uri);
                }
            }
            else
                saFidelityReportOptionsFragment.generateFileForExport((requestCode >> 16) & 0xFFFF, data.getStringExtra("backupDir"));
        }
        // Same decoding for the transactions export, which can also carry format 3 (csv append).
        if (code == SA_EXPORT_TRANS_FILE_SELECTOR && resultCode == Activity.RESULT_OK) {
            if(Build.VERSION.SDK_INT >= 29){
                if(data != null){
                    uri = data.getData();
                    saFidelityTransOptionsFragment.generateFileForExportFromUri((requestCode >> 16) & 0xFFFF, uri);
                }
            }
            else
                saFidelityTransOptionsFragment.generateFileForExport((requestCode >> 16) & 0xFFFF, data.getStringExtra("backupDir"));
        }
        // Runs for every result, including the ones handled above, so report fragments can react
        // to request codes of their own.
        f.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by the export button after its built-in dispatch with the fragment currently in the
     * right pane; by default it does nothing.
     */
    protected void exportButtonHook(Fragment f) {
        // overriden by inheriting activity
    }
}
