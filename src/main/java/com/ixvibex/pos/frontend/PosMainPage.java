package com.ixvibex.pos.frontend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.Administration;
import com.ixvibex.pos.admin.Archives;
import com.ixvibex.pos.admin.customers.CustomerList;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.ContoAdapter;
import com.ixvibex.pos.bills.ContoListView;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.bills.PastAccountsDlg;
import com.ixvibex.pos.booking.BookingActivity;
import com.ixvibex.pos.fidelity.FidelityCard;
import com.ixvibex.pos.fidelity.FidelityCardAsyncTask;
import com.ixvibex.pos.fidelity.FidelityCardDialog;
import com.ixvibex.pos.fidelity.FidelityConfig;
import com.ixvibex.pos.fidelity.FidelityProfiles;
import com.ixvibex.pos.fidelity.FidelityRevertPaymentAsyncTask;
import com.ixvibex.pos.fidelity.UpdateFidelityCardAsyncTask;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.frontend.acconti.AccontiHelper;
import com.ixvibex.pos.frontend.keypadconfigurable.KeyboardManager;
import com.ixvibex.pos.frontend.posmainpage.CategoryAdapter;
import com.ixvibex.pos.frontend.posmainpage.PosMainPageExtensionsKt;
import com.ixvibex.pos.frontend.posmainpage.ProductAdapter;
import com.ixvibex.pos.frontend.salescampaign.SalesCampaignManager;
import com.ixvibex.pos.hw.NFC.SANFCExtended;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.order.PosGestioneConti;
import com.ixvibex.pos.payments.PaymentCustomerSelectDlg;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.payments.PaymentTicketSelectDlg;
import com.ixvibex.pos.payments.PaymentVoucherSelectDlg;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.print.POSPrintUtilityTask;
import com.ixvibex.pos.print.PrintableDocument;
import com.ixvibex.pos.skidata.Skidata;
import com.ixvibex.pos.ui.KBDInputParser;
import com.ixvibex.pos.ui.UIStyle;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.CustomerPaymentDocSelectorDialog;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.ui.components.TextInputDialog;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.PaymentUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.PageList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.sync.OperatorList;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Customer;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.services.operator.OperatorService;
import com.pellevel.commons.persistence.SimpleSavePref;

import it.rch.integration.cima.Cima;
import it.rch.integration.cima.callback.CimaPrintScontrinoCallback;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The sell screen. Products are picked from categories (or favourite pages) and typed on the
 * keypad (quantity "nX", price, PLU); they go on the current bill, which is kept in the comanda
 * table as the pending bill until it is paid. The total button opens the tenders; the payment
 * issues the document through PaymentDoc (fiscal printer) or, on non-fiscal builds, through the
 * receipt printer task that AfterSellDataHandleThread runs once the sale is saved.
 * Each country maps its own subclass (PosMainPage_C) through the Injector.
 */
@AndroidEntryPoint
public class PosMainPage extends Hilt_PosMainPage implements CategoryAdapter.CategoryAdapterCallBacks,
        ProductAdapter.ProductAdapterCallbacks, PaymentReceiptPrinter.CustomPaymentListener,
        FidelityCardDialog.FidelityCardListener, CimaPrintScontrinoCallback,
        PosKeypadViewPagerAdapter.KeypadViewPagerAdapterListener, POSBillItemList.POSBillItemListBlistCallback {

    @Inject SimpleSavePref simpleSavePref;
    @Inject public KeyboardManager keyboardManager;

    private static PosMainPage instance;

    // result codes for Main
    static final int RESULT_DEMO_EXPIRED = 10;
    static final int RESULT_RECREATE_DB = 11;
    static final int RESULT_SHUTDOWN = 12;
    private static final int EVRONIX_SMART_REQUEST = 33;
    private static final int GESTIONE_CONTI_REQUEST = 34;

    public Context ctx;
    public Operator user;
    /** The same operator with the permission flags the keypad and the product menu check. */
    public OperatorList.Operator user_2;
    public Counters counters;
    public TenderTable tenderTable;
    public VatTable vatTable;
    public KBDInputParser kbdInputParser = new KBDInputParser();

    public POSBillItemList posBillItemList;
    /** Copy of the bill being saved by AfterSellDataHandleThread, so the screen can go on. */
    public POSBillItemList listToBeSaved;
    /** What the warehouse still has to take off stock for the last sale; null when nothing. */
    public POSBillItemList listToBeScaledFromWarehouse;
    public Conto currentConto;
    public Conto prevConto;
    public Customer currentCustomer;
    public Customer customerToBeSaved;
    public CustomerList customerList;
    private String cod_fisc;

    /** Type of the document being composed: 0 receipt, 1 invoice, 2 named receipt, 6 return... */
    public int paymentDoc = PaymentDocCore.DOC_SCONTRINO;
    /** 0 sale, 1 the next line is a return, 2 the next line is a returnable (deposit) item. */
    public int currentSelection = 0;
    /** How a return is issued on the fiscal printer: 0 credit note, 1 void of the document. */
    public int resoType = 0;
    public ReturnInfo returnInfo;
    public boolean throwExceptionOnBill = false;

    public FidelityCard fidelityCard;
    public FidelityProfiles fidelityProfiles;
    public FidelityConfig fidelityConfig;
    public final Object fidelitySync = new Object();
    public boolean fidelityCardDialogIsShowing = false;
    protected UpdateFidelityCardAsyncTask updateFidelityCardAsynkTask;
    public double pagatoSAFidelityCard = 0;
    protected SANFCExtended saNFCExtended;
    protected String saNFCListenerId;
    public int prevListino = 1;
    public boolean returnToPrevListino = false;

    public SalesCampaignManager salesCampaignManager;
    public POSPrintBillTask posPrintBillTask;
    public PaymentDialog paymentDialog;
    protected Cima cimaInstance;
    protected final AtomicBoolean buttonClicked = new AtomicBoolean(false);

    public int indexSplitBill = 0;
    protected boolean splitMode = false;
    protected POSSplitBillOverlay posSplitBillOverlay;
    protected POSBillItemList backupList;
    public int prodBundleListsIndex = 0;

    private WharehouseManager wManager;
    private boolean ibutton;
    private boolean multiUserActivated;
    private CountDownTimer userActivityTimer;

    // views
    public ContoListView contoListView;
    public TextView parzialeLabel;
    public TextView listinoLabel;
    public TextView intestazioneScontrino;
    protected TextView totaleLabel;
    public View llKeypadConf;
    public ViewPager viewPagerConf;
    public boolean keyboardConfigVisible = false;
    protected boolean isWalle8T = false;

    private PosList categoriesListView;
    private PosGrid productGridView;
    private CategoryAdapter categoryAdapter;
    private CategoryList categories;
    private CategoryList filteredCategories;
    private Category currentCategory;
    private PageList pageList;
    private boolean showFavorites = false;
    private boolean weightSaleInProgress = false;
    private ProductList products;
    private int[] colors;
    private UIStyle uiStyle;

    public static PosMainPage getInstance() {
        return instance;
    }

    public Operator getOperator() {
        return user;
    }

    // ------------------------------------------------------------------------------------------
    // life cycle
    // ------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        ctx = this;

        Intent intent = getIntent();
        int userId = intent.getIntExtra("userId", 1);
        ibutton = intent.getBooleanExtra("ibutton", false);
        multiUserActivated = intent.getBooleanExtra("multiUserActivated", false);
        user = OperatorService.INSTANCE.GetOperator(userId);
        user_2 = new OperatorList.Operator(userId);

        counters = Counters.getInstance();
        tenderTable = new TenderTable();
        vatTable = VatTable.create();
        uiStyle = new UIStyle();
        colors = CategoryList.getCategoryColors(this);
        isWalle8T = Platform.isWalle8T();
        customerList = new CustomerList(this);
        customerList.populate(false);
        salesCampaignManager = SalesCampaignManager.getInstance(true);
        wManager = WharehouseManager.getManager("ordinazioni.db");
        Static.listino_frontend = 1;

        // a bill left on the pending conto (the app was closed before payment) is taken up again
        currentConto = new Conto(Conto.PENDING_BILL);
        posBillItemList = POSBillItemList.C(this, currentConto);
        posBillItemList.sendToDisplayActive = true;
        if (posBillItemList.size() > 0)
            posBillItemList.open();

        setContentView(R.layout.pos_main_page);
        initViews();
        loadCategories();
        initSideButtons();
        updateContoList();
        initHeader();

        if (Configs.magazzinoSupport)
            new Thread(() -> wManager.reloadAll()).start();

        addSANFCextendedListener();
        cimaInstance = new Cima(
                PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
                        PosPreferences.PREFERENCE_CIMA_IP_ADDRESS, ""),
                PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_CIMA,
                        PosPreferences.PREFERENCE_GROUP_CIMA_ACCESS_TOKEN, ""),
                false, userId, this).getInstance();
        cimaInstance.setCimaPrintScontrinoCallback(this);

        onCreateHook();
    }

    /**
     * Country screens add their start checks here.
     */
    protected void onCreateHook() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        restartUserActivityTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopUserActivityTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saNFCExtended != null && saNFCListenerId != null) {
            saNFCExtended.removeListener(saNFCListenerId);
            saNFCListenerId = null;
        }
        if (instance == this)
            instance = null;
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        restartUserActivityTimer();
    }

    @Override
    public void onBackPressed() {
        logout();
    }

    /**
     * Back to the operator login of Main; the bill stays on the pending conto for the next
     * operator.
     */
    protected void logout() {
        stopUserActivityTimer();
        LogEntry entry = LogEntry.C();
        entry.event = LogEntry.LogEvent.EVENT_LOGIN_LOGOUT;
        entry.operatorId = user.getId();
        entry.description = getString(R.string.logout);
        new POSLog(entry, 1);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Closes the application (Main exits on this result).
     */
    public void requestShutdown() {
        setResult(RESULT_SHUTDOWN);
        finish();
    }

    /**
     * Restarts the inactivity logout. The preference is an index into the timeout values, in
     * seconds; 0 means the operator is never logged out.
     */
    public void restartUserActivityTimer() {
        stopUserActivityTimer();
        int[] timeouts = getResources().getIntArray(R.array.logout_timeout_values);
        int value = 0;
        try {
            value = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_LOGOUT_TIMER);
        } catch (NumberFormatException e) { /* first value */ }
        if (value < 0 || value >= timeouts.length)
            value = 0;
        long interval = timeouts[value] * 1000L;
        if (interval <= 0)
            return;
        userActivityTimer = new CountDownTimer(interval, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // an open payment is never interrupted
                if (paymentDialog == null || paymentDialog.getDialog() == null || !paymentDialog.getDialog().isShowing())
                    logout();
            }
        };
        userActivityTimer.start();
    }

    public void stopUserActivityTimer() {
        if (userActivityTimer != null)
            userActivityTimer.cancel();
        userActivityTimer = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == EVRONIX_SMART_REQUEST) {
            // the Evronix app answers the transaction started by PaymentUtils.initEvronixPayment
            TenderItem evronix = tenderTable.getTenderByCustomPayments(9);
            if (resultCode == RESULT_OK && evronix != null)
                onCustomPaymentDone(null, evronix, null);
            else
                Utils.genericAlert(this, getString(R.string.payment_canceled));
        } else if (requestCode == GESTIONE_CONTI_REQUEST) {
            // a bill picked on the tables, customers or take-away page comes here to be paid
            if (data != null && (resultCode == PosGestioneConti.RESULT_PICKED_BILL_TAVOLO
                    || resultCode == PosGestioneConti.RESULT_PICKED_BILL_CLIENTE
                    || resultCode == PosGestioneConti.RESULT_PICKED_BILL_TA))
                loadConto(new Conto(data.getLongExtra(PosGestioneConti.REF_CONTO, 0)));
            else if (resultCode == RESULT_OK && posBillItemList.isOpened() && posBillItemList.size() > 0)
                eliminaConto(false, false); // the bill it took along was parked or booked there
            else if (resultCode == PosGestioneConti.RESULT_LOGOUT)
                logout();
        } else {
            // archives and settings may have changed products, tenders, campaigns and the licence
            tenderTable = new TenderTable();
            vatTable = VatTable.create();
            salesCampaignManager = SalesCampaignManager.getInstance(true);
            loadCategories();
            initSideButtons();
        }
    }

    // ------------------------------------------------------------------------------------------
    // views
    // ------------------------------------------------------------------------------------------

    private void initViews() {
        contoListView = (ContoListView) findViewById(R.id.pos_conto_list);
        contoListView.initContoListView(posBillItemList, user_2);
        parzialeLabel = (TextView) findViewById(R.id.pos_parziale);
        totaleLabel = (TextView) findViewById(R.id.pos_totale);
        listinoLabel = (TextView) findViewById(R.id.pos_listino);
        intestazioneScontrino = (TextView) findViewById(R.id.pos_intestazione_scontrino);
        llKeypadConf = findViewById(R.id.pos_keypad_configurable);
        viewPagerConf = (ViewPager) findViewById(R.id.pos_keypad_pager);
        categoriesListView = (PosList) findViewById(R.id.pos_categories_list);
        productGridView = (PosGrid) findViewById(R.id.pos_products_grid);

        int[] digits = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                R.id.key7, R.id.key8, R.id.key9, R.id.keyDot, R.id.keyX, R.id.keyCanc, R.id.keyC};
        for (int id : digits) {
            View key = findViewById(id);
            if (key != null)
                key.setOnClickListener(v -> numericKeyPressed(v.getId()));
        }
        setClick(R.id.pos_totale_btn, v -> totaleBtnHandle());
        setClick(R.id.pos_subtotale_btn, v -> subTotale());
        setClick(R.id.pos_plu_btn, v -> selectPLUFromKbd());
        setClick(R.id.pos_reparto_btn, v -> venditaPerRepartoFromKbd());
        setClick(R.id.pos_menu_btn, this::showMenu);
        setClick(R.id.pos_logout_btn, v -> logout());
        setClick(R.id.pos_tables_btn, v -> openTables());
        setClick(R.id.pos_customer_btn, v -> selectCustomer());
        setClick(R.id.pos_search_btn, v -> PosMainPageExtensionsKt.showSearchDialog(this));
        setClick(R.id.pos_keypad_conf_btn, v -> PosMainPageExtensionsKt.showHideKeyPadConfigurable(this));
        setClick(R.id.pos_cancel_bill_btn, v -> annullaConto());
        setClick(R.id.pos_split_bill_btn, this::splitBill);

        if (viewPagerConf != null)
            PosMainPageExtensionsKt.initConfigurableKeypad(this);
        PosMainPageExtensionsKt.createHorizontalKeyBoard(this);

        if (categoriesListView != null) {
            categoriesListView.setOnItemClickListener((parent, view, position, id) -> {
                Category category = categoryAdapter.getItem(position);
                if (categories.hasDescendents(category.getId())) {
                    filteredCategories = categories.filterForFather(category.getId());
                    categoryAdapter.setList(filteredCategories.clist);
                }
                currentCategory = category;
                onGetProducts(category.getId());
            });
            categoriesListView.setOnItemLongClickListener((parent, view, position, id) -> {
                // long press on a category sells on the category (department) with the typed price
                Category category = categoryAdapter.getItem(position);
                kbdInputParser.parseKbdInput();
                int quantity = kbdInputParser.multiply ? kbdInputParser.n : 1;
                venditaPerReparto(category, quantity, kbdInputParser.amount, kbdInputParser.hasD ? kbdInputParser.d : 1.0);
                return true;
            });
        }
    }

    private void setClick(int id, View.OnClickListener listener) {
        View v = findViewById(id);
        if (v != null)
            v.setOnClickListener(listener);
    }

    private void loadCategories() {
        categories = new CategoryList(0, true, true);
        filteredCategories = categories.filterForFather(0);
        pageList = new PageList(user);
        if (categoriesListView != null) {
            categoryAdapter = new CategoryAdapter(this, R.layout.pos_dept_list_item_no_image, 0,
                    filteredCategories.clist, categoriesListView, this);
            categoriesListView.setAdapter(categoryAdapter);
        }
        long first = filteredCategories.size() > 0 ? filteredCategories.getId(0) : -1;
        currentCategory = first > 0 ? filteredCategories.get(0) : null;
        onGetProducts(first);
    }

    /**
     * Shows the keys the operator and the licence allow: tables (or take-away), returns, customer.
     */
    public void initSideButtons() {
        View tables = findViewById(R.id.pos_tables_btn);
        if (tables != null)
            tables.setVisibility(com.ixvibex.pos.verticals.VerticalsManager.getInstance().isActive(1)
                    || com.ixvibex.pos.verticals.VerticalsManager.getInstance().isActive("_TAW") ? View.VISIBLE : View.GONE);
        View customer = findViewById(R.id.pos_customer_btn);
        if (customer != null)
            customer.setSelected(currentCustomer != null || fidelityCard != null);
        if (listinoLabel != null)
            listinoLabel.setText(getString(R.string.listino) + " " + Static.listino_frontend);
    }

    private void openTables() {
        Intent intent = new Intent(this, PosGestioneConti.class);
        intent.putExtra("userId", user.getId().intValue());
        // the bill on the screen goes along, to be parked on a table or booked for take-away
        if (posBillItemList.isOpened() && posBillItemList.size() > 0) {
            intent.putExtra(PosGestioneConti.CONTO_SOSPESO, currentConto.contoId);
            intent.putExtra("blist", posBillItemList.blist);
            intent.putExtra("slist", posBillItemList.slist);
            intent.putExtra("slistHistory", posBillItemList.slistHistory);
        }
        // a shop with take-away and no tables goes to the take-away page
        if (!com.ixvibex.pos.verticals.VerticalsManager.getInstance().isActive(1))
            intent.putExtra(PosGestioneConti.START_PAGE, PosGestioneConti.PAGE_TAKEAWAY);
        startActivityForResult(intent, GESTIONE_CONTI_REQUEST);
    }

    /**
     * The bill of a table, customer or take-away conto on the screen, to be paid as the current
     * bill; once paid the screen goes back to the pending bill (see afterSale).
     */
    private void loadConto(Conto conto) {
        currentConto = conto;
        posBillItemList = POSBillItemList.C(this, conto);
        posBillItemList.sendToDisplayActive = true;
        posBillItemList.open();
        posBillItemList.documentType = paymentDoc;
        contoListView.initContoListView(posBillItemList, user_2);
        updateContoList();
    }

    /**
     * The screen menu (PaymentUtils.POS_MENU_*): settings, statistics, till functions, archives,
     * documents, bookings, shifts, lock; each entry only for the operators allowed to use it.
     */
    private void showMenu(View anchor) {
        ArrayList<String> labels = new ArrayList<>();
        final ArrayList<Integer> ids = new ArrayList<>();
        if (user_2.configurazioni == 1 || user_2.isAdmin()) {
            labels.add(getString(R.string.configs));
            ids.add(PaymentUtils.POS_MENU_CONFIGS);
        }
        if (user_2.funzioni_cassa == 1) {
            labels.add(getString(R.string.funzioni_cassa));
            ids.add(PaymentUtils.POS_MENU_FUNZIONI_CASSA);
        }
        if (user_2.modifica_archivi == 1) {
            labels.add(getString(R.string.modifica_archivi));
            ids.add(PaymentUtils.POS_MENU_ARCHIVI);
        }
        if (Configs.statsSupport) {
            labels.add(getString(R.string.docs));
            ids.add(PaymentUtils.POS_MENU_DOCS);
        }
        if (com.ixvibex.pos.verticals.VerticalsManager.getInstance().isActive(1)) {
            labels.add(getString(R.string.bookings));
            ids.add(PaymentUtils.POS_MENU_BOOKINGS);
        }
        if (com.ixvibex.pos.shifts.Shifts.isActivated() && user_2.hasShiftPermissions() && user_2.canUseShifts()) {
            labels.add(getString(R.string.shifts));
            ids.add(PaymentUtils.POS_MENU_TURNI);
        }
        labels.add(getString(R.string.logout));
        ids.add(PaymentUtils.POS_MENU_BLOCCA);

        new AlertDialog.Builder(this)
                .setItems(labels.toArray(new String[0]), (dialog, which) -> onMenuItem(ids.get(which)))
                .show();
    }

    private void onMenuItem(int menuId) {
        Intent intent;
        switch (menuId) {
            case PaymentUtils.POS_MENU_CONFIGS:
                intent = new Intent(this, Injector.I().getActualClass(Administration.class));
                intent.putExtra("userId", user.getId().intValue());
                startActivityForResult(intent, PaymentUtils.POS_MENU_CONFIGS);
                break;
            case PaymentUtils.POS_MENU_FUNZIONI_CASSA:
                FunzioniCassaDlg dlg = Injector.I().getInstance(FunzioniCassaDlg.class,
                        new Class<?>[]{Context.class, Operator.class}, new Object[]{this, user});
                dlg.show();
                break;
            case PaymentUtils.POS_MENU_ARCHIVI:
                intent = new Intent(this, Archives.class);
                intent.putExtra("userId", user.getId().intValue());
                startActivityForResult(intent, PaymentUtils.POS_MENU_ARCHIVI);
                break;
            case PaymentUtils.POS_MENU_DOCS:
                intent = new Intent(this, Injector.I().getActualClass(com.ixvibex.pos.stats.Docs.class));
                intent.putExtra("userId", user.getId().intValue());
                startActivity(intent);
                break;
            case PaymentUtils.POS_MENU_BOOKINGS:
                startActivity(new Intent(this, BookingActivity.class));
                break;
            case PaymentUtils.POS_MENU_TURNI:
                new TurniDlg(this, user).show();
                break;
            case PaymentUtils.POS_MENU_BLOCCA:
                logout();
                break;
        }
    }

    // ------------------------------------------------------------------------------------------
    // keypad
    // ------------------------------------------------------------------------------------------

    /**
     * Digits, the decimal point and the multiply key ("3X" three pieces, "3X2.50" three at 2.50)
     * go into the input string; C clears it, Canc removes the last character.
     */
    void numericKeyPressed(int keyId) {
        Utils.playSound();
        String input = kbdInputParser.inputString;
        if (keyId == R.id.keyC) {
            kbdInputParser.reset();
            resetParziale();
            return;
        } else if (keyId == R.id.keyCanc) {
            if (input.length() > 0)
                input = input.substring(0, input.length() - 1);
        } else if (keyId == R.id.keyX) {
            if (input.length() > 0 && input.indexOf(KBDInputParser.KBD_MULTIPLIER) == -1)
                input += KBDInputParser.KBD_MULTIPLIER;
        } else if (keyId == R.id.keyDot) {
            String last = input.substring(input.lastIndexOf(KBDInputParser.KBD_MULTIPLIER) + 1);
            if (!last.contains("."))
                input += ".";
        } else {
            int[] digits = {R.id.key0, R.id.key1, R.id.key2, R.id.key3, R.id.key4, R.id.key5, R.id.key6,
                    R.id.key7, R.id.key8, R.id.key9};
            for (int i = 0; i < digits.length; i++)
                if (digits[i] == keyId)
                    input += i;
        }
        kbdInputParser.inputString = input;
        if (parzialeLabel != null)
            parzialeLabel.setText(input);
    }

    // keys of the configurable side keypad (PosKeypadViewPagerAdapter)
    @Override
    public void onBtnClick(View v) {
        PosMainPageExtensionsKt.handleRightKeypadClick(this, v.getId());
    }

    @Override
    public void onBtnTouch(MotionEvent event) {
        restartUserActivityTimer();
    }

    /**
     * The typed number is a product code (PLU); "nXcode" sells n pieces of it.
     */
    public void selectPLUFromKbd() {
        kbdInputParser.parseKbdInput(0);
        int quantity = 1;
        long code;
        if (kbdInputParser.multiply) {
            if (!kbdInputParser.hasAmount) {
                Utils.typingErrorAlert(this);
                resetParziale();
                return;
            }
            quantity = kbdInputParser.n;
            code = (long) kbdInputParser.amount;
        } else if (kbdInputParser.hasN) {
            code = kbdInputParser.n;
        } else {
            Utils.typingErrorAlert(this);
            resetParziale();
            return;
        }
        Product product = ProductList.getProductByPLU((int) code);
        if (product == null) {
            Utils.typingErrorAlert(this);
            resetParziale();
            return;
        }
        venditaPerPLU(product, quantity);
    }

    public void venditaPerPLU(Product product, int quantity) {
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        POSBillItem item = contoAddItem(posBillItemList, product);
        if (item == null)
            return;
        if (quantity > 1) {
            int pos = posBillItemList.blist.indexOf(item);
            posBillItemList.setQuantity(pos, item.itemQuantity + quantity - 1);
        }
        updateParziale(quantity, item.getItemPrice());
        updateContoList();
        kbdInputParser.reset();
    }

    private void venditaPerRepartoFromKbd() {
        if (currentCategory == null) {
            Utils.genericAlert(this, getString(R.string.action_not_allowed));
            return;
        }
        kbdInputParser.parseKbdInput();
        int quantity = kbdInputParser.multiply ? kbdInputParser.n : 1;
        venditaPerReparto(currentCategory, quantity, kbdInputParser.amount, kbdInputParser.hasD ? kbdInputParser.d : 1.0);
    }

    /**
     * Sells an open amount on a department (item type 3); a zero price takes the department's
     * default price. Refused above the department's maximum price and, in demo, above the demo
     * limit.
     */
    protected void venditaPerReparto(Category category, int quantity, float price, double quantitySold) {
        if (category == null)
            return;
        if (price == 0 && category.getDefaultPrice() != null)
            price = category.getDefaultPrice().floatValue();
        if (Configs.demo && Configs.demoLimit > 0 && price > Configs.demoLimit) {
            Utils.genericAlert(this, getString(R.string.eccedenza_limite_demo));
            return;
        }
        if (category.getMaxPrice() != null && category.getMaxPrice() > 0 && price > category.getMaxPrice()) {
            Utils.genericAlert(this, getString(R.string.overprice));
            kbdInputParser.reset();
            return;
        }
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        POSBillItem item = posBillItemList.createItem();
        item.itemId = 0;
        item.itemName = category.getName();
        item.itemCategory = category.getId();
        item.itemType = currentSelection == 1 ? 10 : 3;
        item.itemQuantity = quantity;
        item.setItemPrice(price);
        if (quantitySold != 1.0) {
            item.itemQuantitySold = (float) quantitySold;
            item.itemSaleMeasure = 1;
        }
        VatItem vat = CategoryList.getFrontendVat(category.getId());
        if (vat != null) {
            item.itemVATIndex = vat.vatIndex;
            item.itemVATValue = vat.vatValue;
            item.itemVATFree = vat.vatFree;
        }
        item.itemSottonatura = category.getSottonatura();
        item.itemProductType = CategoryList.getFrontendProductType(category.getId());
        item.itemTimestamp = System.currentTimeMillis() / 1000;
        posBillItemList.addOrIncrement(item);
        if (currentSelection == 1)
            setCurrentResoSelection(0);
        updateParziale(quantity, item.getItemPrice());
        updateContoList();
        kbdInputParser.reset();
    }

    // ------------------------------------------------------------------------------------------
    // products on the bill
    // ------------------------------------------------------------------------------------------

    public void contoAddItem(Product product) {
        contoAddItem(product, 1.0f);
    }

    /**
     * Puts one product on the bill; a fraction other than 1 is a weighed sale of that quantity.
     * A product with variants, sizes or a note opens the matching dialog on the new line.
     */
    public void contoAddItem(Product product, float fraction) {
        if (product == null)
            return;
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        POSBillItem item = buildItem(product);
        if (item == null)
            return;
        if (fraction != 1.0f) {
            item.itemQuantitySold = fraction;
            item.itemSaleMeasure = saleMeasure(product);
        }
        if (product.getOpenNote() != null && product.getOpenNote() == 1 && currentSelection != 2) {
            addItemWithNote(item);
        } else {
            posBillItemList.addOrIncrement(item);
            updateParziale(1, item.getItemPrice());
            updateContoList();
        }
        if (product.getOpenVariant() != null && product.getOpenVariant() == 1 && currentSelection != 2)
            addVariant(posBillItemList.getLastStandardItemPosition(), 0);
        if (currentSelection != 0)
            setCurrentResoSelection(0);
        kbdInputParser.reset();
    }

    /**
     * Adds the product to the given list (the sell screen's bill or the list a menu is composed
     * on) and returns the line, or null when the product may not be sold now.
     */
    public POSBillItem contoAddItem(POSBillItemList list, Product product) {
        POSBillItem item = buildItem(product);
        if (item != null)
            list.addOrIncrement(item);
        return item;
    }

    /** The measure a product is sold by (its quantity-sale setting); 1 when it has none. */
    private static int saleMeasure(Product product) {
        Integer measure = product.getQuantitySale();
        return measure != null && measure > 0 ? measure : 1;
    }

    private POSBillItem buildItem(Product product) {
        float price = ProductList.getPrice(product, currentConto, null);
        kbdInputParser.parseKbdInput();
        // a typed amount replaces the list price (open price)
        if (kbdInputParser.hasAmount && !kbdInputParser.multiply && kbdInputParser.amount > 0)
            price = kbdInputParser.amount;
        else if (kbdInputParser.multiply && kbdInputParser.hasAmount)
            price = kbdInputParser.amount;
        if (Configs.demo && Configs.demoLimit > 0f && price > Configs.demoLimit) {
            Utils.genericAlert(this, getString(R.string.eccedenza_limite_demo));
            return null;
        }
        POSBillItem item = posBillItemList.createItem();
        item.itemId = product.getId();
        item.itemName = product.getName();
        item.itemCategory = product.getCategory();
        item.setItemPrice(price);
        item.itemQuantity = kbdInputParser.multiply ? kbdInputParser.n : 1;
        if (kbdInputParser.hasD) {
            item.itemQuantitySold = (float) kbdInputParser.d;
            item.itemSaleMeasure = saleMeasure(product);
        }
        VatItem vat = ProductList.getFrontendVat(product.getId(), vatTable);
        if (vat != null) {
            item.itemVATIndex = vat.vatIndex;
            item.itemVATValue = vat.vatValue;
            item.itemVATFree = vat.vatFree;
        } else {
            item.itemVATFree = true;
        }
        item.itemAtecoId = product.getAteco() != null ? product.getAteco() : 0;
        item.itemProductType = ProductList.getFrontendProductType(product);
        item.itemSottonatura = product.getSottonatura();
        item.itemTimestamp = System.currentTimeMillis() / 1000;
        item.itemType = POSBillItemList.ITEM_ARTICOLO_STANDARD;
        if (paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO || currentSelection == 1)
            item.itemType = POSBillItemList.ITEM_RESO;
        return item;
    }

    /**
     * Asks for the note of the line; the line goes on the bill when the note is set.
     */
    public void addItemWithNote(final POSBillItem item) {
        final TextInputDialog dialog = new TextInputDialog(this);
        dialog.setOnDismissListener(d -> {
            if (dialog.getNote() == null)
                return;
            item.itemNote = dialog.getNote();
            posBillItemList.addOrIncrement(item);
            updateParziale(1, item.getItemPrice());
            updateContoList();
        });
        dialog.show();
    }

    /**
     * Opens the variants of the line at that position; actionId is the dialog's start mode.
     */
    public void addVariant(final int position, int actionId) {
        final POSBillItem item = posBillItemList.get(position);
        if (item == null)
            return;
        SelectVariantDlg dlg = new SelectVariantDlg(this, item.itemCategory, item.itemId, item.variantList.doHardCopy(), actionId);
        dlg.setVariantSelectedListener(new SelectVariantDlg.OnVariantSelectedListener() {
            @Override
            public void onVariantSelected(POSBillItemVariantList itemsList) {
                applyVariants(item, itemsList, false);
            }
        });
        dlg.show();
    }

    /**
     * Sets the variants of a line. With splitLine a line of several pieces keeps its other pieces
     * without the variants and the varied piece becomes a line of its own.
     */
    protected void applyVariants(POSBillItem item, POSBillItemVariantList variants, boolean splitLine) {
        if (item == null)
            return;
        if (splitLine && item.itemQuantity > 1) {
            POSBillItem single = item.clone();
            single.itemQuantity = 1;
            single.uniqueId = 0;
            item.itemQuantity -= 1;
            single.variantList = variants;
            posBillItemList.addAt(single, posBillItemList.blist.indexOf(item) + 1);
        } else {
            item.variantList = variants;
        }
        updateContoList();
    }

    // ------------------------------------------------------------------------------------------
    // bill display, header, document type
    // ------------------------------------------------------------------------------------------

    public void updateContoList() {
        runOnUiThread(() -> {
            if (contoListView != null) {
                // the view's adapter keeps the list it was made on: it is handed the current bill
                ((ContoAdapter) contoListView.getAdapter()).refreshAdapter(posBillItemList, paymentDoc);
                contoListView.refresh();
            }
            View split = findViewById(R.id.pos_split_bill_btn);
            if (split != null)
                split.setVisibility(!splitMode && PosMainPageExtensionsKt.canShowSplitBillButton(this) ? View.VISIBLE : View.GONE);
            if (totaleLabel != null)
                totaleLabel.setText(Utils.formatPrice(posBillItemList.getTotale() + posBillItemList.getTotaleTaxIfNeeded()));
        });
    }

    /**
     * Shows the line just sold (quantity x price) and sends it to the customer display.
     */
    public void updateParziale(double quantity, float price) {
        double amount = quantity * price;
        if (parzialeLabel != null)
            parzialeLabel.setText((quantity != 1 ? Utils.formatQuantity(quantity, 3) + " x " : "") + Utils.formatPrice(price));
        posBillItemList.sendToDisplay(posBillItemList.getLastItem(), 0, 0, (float) amount,
                posBillItemList.getTotale(), posBillItemList.getTotaleTaxIfNeeded());
    }

    public void resetParziale() {
        kbdInputParser.reset();
        if (parzialeLabel != null)
            parzialeLabel.setText("");
    }

    /**
     * Starts a new bill: the document is a receipt unless a document type was chosen for it.
     */
    public void initHeader() {
        if (!posBillItemList.isOpened()) {
            salesCampaignManager.reset();
            posBillItemList.clear();
            posBillItemList.open();
            posBillItemList.documentType = paymentDoc;
            posBillItemList.conto = currentConto;
        }
        loadIntestazioneScontrino();
    }

    /**
     * Header of the bill: the document type and, when set, the customer or the fidelity card.
     */
    public void loadIntestazioneScontrino() {
        if (intestazioneScontrino == null)
            return;
        String header = getResources().getStringArray(R.array.docs_types_rt)[paymentDoc];
        if (currentCustomer != null)
            header += " - " + currentCustomer.getName();
        else if (fidelityCard != null)
            header += " - " + FidelityCard.getShortCode(fidelityCard.getCode());
        intestazioneScontrino.setText(header);
    }

    public void setDocumentType(int docType) {
        paymentDoc = docType;
        posBillItemList.documentType = docType;
        loadIntestazioneScontrino();
    }

    /**
     * Called once a document is saved (by the saving thread, on the fiscal path once it is
     * issued): the next bill starts as this type.
     */
    public void updatePaymentDocFlags(int docType) {
        paymentDoc = docType;
        runOnUiThread(this::loadIntestazioneScontrino);
    }

    // the bill's row menu (ContoListView) deletes and changes lines on the list: the total follows
    @Override
    public void posBillItemListItemAdded(POSBillItem newItem) {
    }

    @Override
    public void posBillItemListItemRemoved(POSBillItem removedItem) {
        contoListView.post(this::updateContoList); // told before the line leaves the list
    }

    @Override
    public void posBillItemListItemUpdated(POSBillItem changedItem) {
        updateContoList();
    }

    @Override
    public void posBillItemListCleared() {
    }

    /**
     * Refreshes the bill after it was closed elsewhere (automatic closure); reset starts an empty
     * bill on the pending conto.
     */
    public void updateCarrello(boolean reset, int docType) {
        if (reset) {
            posBillItemList.clear();
            paymentDoc = docType;
            currentSelection = 0;
            setCustomer(null);
            fidelityCard = null;
        }
        resetParziale();
        updateContoList();
        loadIntestazioneScontrino();
    }

    /**
     * Shows how many bills are open on tables and customers.
     */
    public void updateOpenedBills() {
        runOnUiThread(() -> {
            TextView openBills = (TextView) findViewById(R.id.pos_open_bills);
            if (openBills != null)
                openBills.setText(String.valueOf(com.ixvibex.pos.utils.db.DBUtils.getListConto().size()));
        });
    }

    /**
     * Shows (or hides) the bill in place of the configurable keypad; on WallE-8T the two share the
     * screen.
     */
    public void mostraCarrelloDiVendita(boolean show) {
        if (show && keyboardConfigVisible)
            PosMainPageExtensionsKt.showHideKeyPadConfigurable(this);
        if (contoListView != null)
            contoListView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        updateContoList();
    }

    public boolean isActionAllowed() {
        return !posBillItemList.busy && !posBillItemList.isPrinting() && !posBillItemList.isLocked();
    }

    public void setCurrentResoSelection(int selection) {
        currentSelection = selection;
        View reso = findViewById(R.id.custom_key_reso);
        if (reso != null)
            reso.setSelected(selection == 1);
        View returnable = findViewById(R.id.custom_key_returnable);
        if (returnable != null)
            returnable.setSelected(selection == 2);
    }

    /**
     * The next line is sold as a return. On the fiscal printer a return needs the references of
     * the original document, asked for when the return starts a new bill.
     */
    public void toggleCurrentResoSelection() {
        toggleCurrentResoSelection(false);
    }

    /**
     * With storno the references are those of the document the bill voids as a whole.
     */
    public void toggleCurrentResoSelection(boolean storno) {
        if (currentSelection != 1 && Platform.isFiscalVersion() && !posBillItemList.isOpened()) {
            final ResoDialog dialog = Injector.I().getInstance(ResoDialog.class,
                    new Class<?>[]{Context.class, String.class, boolean.class},
                    new Object[]{this, getString(storno ? R.string.storno : R.string.reso), storno});
            dialog.setOnReturnConfirmedListener(info -> {
                returnInfo = info;
                boolean done = dialog.isStorno ? onAnnulloScontrinoReturnConfirmed(info) : onNotaCreditoReturnConfirmed(info);
                if (done)
                    setCurrentResoSelection(1);
                return done;
            });
            dialog.show();
            return;
        }
        setCurrentResoSelection(currentSelection == 1 ? 0 : 1);
    }

    public void toggleCurrentReturnableSelection() {
        setCurrentResoSelection(currentSelection == 2 ? 0 : 2);
    }

    /**
     * The customer's lottery code, typed or scanned, goes with the receipt of the bill.
     */
    public void selectLotteryCode() {
        LotteryCodeDlg dlg = new LotteryCodeDlg(this);
        dlg.setOnCompleteListener(code -> posBillItemList.lotteryCode = code);
        dlg.setOnErrorListener(message -> Utils.genericAlert(this, message));
    }

    public String getCod_fisc() {
        return cod_fisc;
    }

    public void setCod_fisc(String cod_fisc) {
        this.cod_fisc = cod_fisc;
    }

    // ------------------------------------------------------------------------------------------
    // discounts, surcharges, subtotal, cover and service charge
    // ------------------------------------------------------------------------------------------

    /**
     * Position of the line a discount or surcharge goes on: the last line, skipping a trailing
     * service charge and the subtotal just before it.
     */
    private int getTargetPosition() {
        int size = posBillItemList.size();
        if (size == 0)
            return -1;
        int pos = size - 1;
        if (posBillItemList.get(pos).itemType == POSBillItemList.ITEM_SERVICE_CHARGE) {
            pos--;
            if (pos >= 0 && posBillItemList.get(pos).itemType == POSBillItemList.ITEM_SUBTOTALE)
                pos--;
        }
        return pos;
    }

    public void subTotale() {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0)
            return;
        if (posBillItemList.getLastItem().itemType == POSBillItemList.ITEM_SUBTOTALE)
            return;
        float subtotal = posBillItemList.getTotale();
        if (subtotal < 0 && posBillItemList.documentType == PaymentDocCore.DOC_ANNULLO_RESO)
            subtotal = -subtotal;
        POSBillItem item = posBillItemList.createItem();
        item.itemName = getString(R.string.subtotale);
        item.itemType = POSBillItemList.ITEM_SUBTOTALE;
        item.setItemPrice(subtotal);
        item.itemQuantity = 1;
        posBillItemList.add(item);
        posBillItemList.sendToDisplay(item, 1, 0, 0, posBillItemList.getTotale(), posBillItemList.getTotaleTaxIfNeeded());
        updateContoList();
    }

    /**
     * Adds a discount line after the line at position: a type 8 discount for a product or
     * department line, type 7 on a subtotal. With percentage the value is a percent of the line,
     * otherwise an amount. Refused above the amount of the line.
     */
    protected boolean addDiscountItem(int position, float value, boolean percentage, String description) {
        POSBillItem target = posBillItemList.get(position);
        if (target == null)
            return false;
        int type;
        switch (target.itemType) {
            case 0:
            case 3:
                type = 8;
                break;
            case 4:
                type = 7;
                break;
            default:
                return false;
        }
        double lineAmount = posBillItemList.getItemAmount(position);
        float discount = percentage ? Math.round(lineAmount * value / 100 * 100) / 100f : value;
        if (lineAmount < discount) {
            Utils.genericAlert(this, getString(R.string.invalid_value));
            return false;
        }
        POSBillItem item = posBillItemList.createItem();
        if (description != null)
            item.itemName = description;
        else
            item.itemName = getString(R.string.discount) + (percentage ? " " + Utils.formatPercent(value) : "");
        if (percentage)
            item.itemPercentage = value;
        item.setItemPrice(discount);
        copyVat(target, item);
        item.itemQuantity = 1;
        item.itemType = type;
        posBillItemList.addAt(item, position + 1);
        return true;
    }

    private void copyVat(POSBillItem from, POSBillItem to) {
        if (from.itemType == POSBillItemList.ITEM_ARTICOLO_STANDARD || from.itemType == POSBillItemList.ITEM_VENDITA_REPARTO || from.itemType == POSBillItemList.ITEM_COPERTO) {
            to.itemCategory = from.itemCategory;
            to.itemVATValue = from.itemVATValue;
            to.itemVATIndex = from.itemVATIndex;
            to.itemVATFree = from.itemVATIndex == 0;
            to.itemProductType = from.itemProductType;
            to.itemSottonatura = from.itemSottonatura;
            to.itemAtecoId = from.itemAtecoId;
            to.ventilazioneIva = from.ventilazioneIva;
        }
    }

    /**
     * Discount in percent on the last line; the percent is typed unless given. Returns the
     * discount applied, 0 when none was.
     */
    public float addItemPercentDiscount(float percent) {
        if (percent <= 0) {
            kbdInputParser.parseKbdInput(0);
            percent = kbdInputParser.amount;
        }
        int pos = getTargetPosition();
        if (percent <= 0 || percent > 100 || pos < 0) {
            Utils.typingErrorAlert(this);
            return 0;
        }
        if (!addDiscountItem(pos, percent, true, null))
            return 0;
        return posBillItemList.get(pos + 1).getItemPrice();
    }

    /**
     * Typed amount off the last line.
     */
    public void addItemAbbuono() {
        kbdInputParser.parseKbdInput();
        int pos = getTargetPosition();
        if (kbdInputParser.amount <= 0 || pos < 0) {
            Utils.typingErrorAlert(this);
            resetParziale();
            return;
        }
        addItemAbbuono(kbdInputParser.amount, posBillItemList.get(pos).itemType, null);
    }

    /**
     * Amount off the last line; targetType 4 takes it off the subtotal.
     */
    protected void addItemAbbuono(float amount, int targetType, String description) {
        int pos = getTargetPosition();
        if (pos < 0)
            return;
        if (targetType == POSBillItemList.ITEM_SUBTOTALE && posBillItemList.get(pos).itemType != POSBillItemList.ITEM_SUBTOTALE)
            return;
        if (addDiscountItem(pos, amount, false, description != null ? description : getString(R.string.abbuono)))
            updateContoList();
        resetParziale();
    }

    /**
     * Surcharge in percent (typed) on the last line: type 11 on a line, type 5 on a subtotal.
     * Returns the surcharge applied, 0 when none was.
     */
    public float addItemPercentSurcharge() {
        kbdInputParser.parseKbdInput(0);
        float percent = kbdInputParser.amount;
        int pos = getTargetPosition();
        if (percent <= 0 || pos < 0) {
            Utils.typingErrorAlert(this);
            return 0;
        }
        float amount = Math.round(posBillItemList.getItemAmount(pos) * percent / 100 * 100) / 100f;
        POSBillItem item = addSurchargeItem(pos, amount, getString(R.string.surcharge) + " " + Utils.formatPercent(percent));
        if (item == null)
            return 0;
        item.itemPercentage = percent;
        return amount;
    }

    /**
     * Typed amount added to the last line.
     */
    public void addItemAmountSurcharge() {
        kbdInputParser.parseKbdInput();
        int pos = getTargetPosition();
        if (kbdInputParser.amount <= 0 || pos < 0) {
            Utils.typingErrorAlert(this);
            resetParziale();
            return;
        }
        addItemAmountSurcharge(kbdInputParser.amount, posBillItemList.get(pos).itemType, null);
    }

    protected void addItemAmountSurcharge(float amount, int targetType, String description) {
        int pos = getTargetPosition();
        if (pos < 0)
            return;
        if (targetType == POSBillItemList.ITEM_SUBTOTALE && posBillItemList.get(pos).itemType != POSBillItemList.ITEM_SUBTOTALE)
            return;
        if (addSurchargeItem(pos, amount, description != null ? description : getString(R.string.surcharge)) != null)
            updateParziale(1, amount);
        resetParziale();
    }

    private POSBillItem addSurchargeItem(int position, float amount, String description) {
        POSBillItem target = posBillItemList.get(position);
        int type;
        switch (target.itemType) {
            case 0:
            case 3:
            case 14:
                type = 11;
                break;
            case 4:
                type = 5;
                break;
            default:
                return null;
        }
        POSBillItem item = posBillItemList.createItem();
        item.itemName = description;
        item.setItemPrice(amount);
        copyVat(target, item);
        item.itemQuantity = 1;
        item.itemType = type;
        posBillItemList.addAt(item, position + 1);
        updateContoList();
        return item;
    }

    /**
     * Cover charge line (type 14) with the cover charge's VAT.
     */
    protected void addCoverChargeToPosBill(String description, float price, int quantity) {
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        POSBillItem item = posBillItemList.createItem();
        item.itemName = description;
        item.itemType = POSBillItemList.ITEM_COPERTO;
        item.setItemPrice(price);
        item.itemQuantity = quantity;
        VatItem vat = com.ixvibex.pos.admin.pricelist.Coperto.getVat();
        if (vat != null) {
            item.itemVATIndex = vat.vatIndex;
            item.itemVATValue = vat.vatValue;
            item.itemVATFree = vat.vatFree;
        }
        posBillItemList.addOrIncrement(item);
        updateContoList();
    }

    /**
     * Replaces the service charge line with one on the current total.
     */
    public void applicaServiceCharge() {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0)
            return;
        posBillItemList.removeServiceCharge();
        posBillItemList.addServiceCharge();
        updateContoList();
    }

    // ------------------------------------------------------------------------------------------
    // payment
    // ------------------------------------------------------------------------------------------

    /**
     * What is left to pay on the bill: total (with VAT when prices are net) less the payments
     * already taken, in whole cents: the rest typed exactly pays the bill.
     */
    public float getCurrentAmountToPay() {
        return Math.round((posBillItemList.getTotale() + posBillItemList.getTotaleTaxIfNeeded() - posBillItemList.parzialePagato) * 100) / 100f;
    }

    protected void totaleBtnHandle() {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0 || !isActionAllowed())
            return;
        if (buttonClicked.getAndSet(true))
            return;
        // the sales campaigns that apply go on the bill before it is paid
        if (salesCampaignManager.getOriginalPosBillItemList() == null
                && salesCampaignManager.areTherePromoApplicable(posBillItemList, currentConto)) {
            posBillItemList = salesCampaignManager.togglePromos(posBillItemList, currentConto);
            posBillItemList.open();
            contoListView.initContoListView(posBillItemList, user_2);
            updateContoList();
        }
        // in split mode the lines on the overlay are paid, the bill keeps the rest (kept once: a
        // payment refused by its device leaves the split part on the bill)
        if (splitMode && backupList == null && posSplitBillOverlay.billItemList.size() > 0) {
            backupList = posBillItemList.doHardCopy();
            posBillItemList.blist = posSplitBillOverlay.billItemList.blist;
        }
        showPayments(false, false);
    }

    /**
     * Opens the tenders for the amount left to pay. With tipMode the dialog takes a tip on top of
     * the total; with partial an amount typed on the keypad is paid with the chosen tender and the
     * rest stays to pay.
     */
    public void showPayments(boolean partial, boolean tipMode) {
        kbdInputParser.parseKbdInput();
        final float typed = kbdInputParser.hasAmount ? kbdInputParser.amount : 0;
        paymentDialog = tipMode ? new com.ixvibex.pos.ui.TipsPaymentDialog() : new PaymentDialog();
        paymentDialog.setOptions(true, paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO, com.ixvibex.pos.utils.Utils.secondCurrencyEnabled());
        paymentDialog.setShowThrowExceptionOnBillBtn(Platform.isFiscalVersion());
        paymentDialog.setOnSelectTenderListener((tender, paidAmount, partialPayment, extras) -> {
            paymentDialog.dismiss();
            float amount = paidAmount != 0 ? paidAmount : (partial && typed > 0 ? typed : 0);
            // part of the bill: the payment is taken and the tenders open again for the rest; a
            // tender with a procedure of its own goes to doPayment, which runs it for what is left
            if (amount != 0 && amount < getCurrentAmountToPay() && !tender.isNonRiscosso()
                    && !hasOwnProcedure(tender)) {
                payPart(tender, amount, extras);
                return;
            }
            posBillItemList.paidByInput = amount;
            handleTotale(tender);
        });
        paymentDialog.setOnCloseDialogListener(() -> {
            buttonClicked.set(false);
            if (backupList != null) // the split part was not paid: the whole bill is back
                posBillItemList.blist = backupList.blist;
            backupList = null;
        });
        paymentDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Pays what is left with the tender.
     */
    public void handleTotale(TenderItem selectedTender) {
        // the access tickets of the bill go on the Skidata whitelist and are printed first
        if (Skidata.isEnabled() && Skidata.anyTicket(posBillItemList)) {
            new Skidata(this).execute((Skidata.SkidataListener) (error, tender) -> {
                if (error != null) {
                    Utils.genericAlert(this, error);
                    buttonClicked.set(false);
                    return;
                }
                handleTotaleHook(tender, getCurrentAmountToPay());
                doPayment(tender);
            }, posBillItemList, selectedTender);
            return;
        }
        handleTotaleHook(selectedTender, getCurrentAmountToPay());
        doPayment(selectedTender);
    }

    protected void handleTotaleHook(TenderItem selectedTender, double theoricalAmountToFidelity) {
    }

    /**
     * A tender with its own procedure (device, voucher, card) runs it for what is left, whatever part
     * was typed, and comes back through onCustomPaymentDone; any other tender is taken at once: a
     * part typed is paid and the tenders open again, else the document is issued.
     * As on the pre-bill, TOTALE is free again once the procedure runs: a bill it refused or
     * cancelled stays to pay.
     */
    public void doPayment(TenderItem payment) {
        if (payment == null) {
            buttonClicked.set(false);
            return;
        }
        double part = posBillItemList.paidByInput < getCurrentAmountToPay() ? posBillItemList.paidByInput : 0;
        if (part > 0)
            posBillItemList.paidByInput = 0;
        if (hasOwnProcedure(payment) && (doCommonPayment(payment) || doCustomPayment(payment))) {
            buttonClicked.set(false);
            return;
        }
        if (part > 0 && !payment.isNonRiscosso()) {
            payPart(payment, part, null);
            return;
        }
        takePayment(payment, getCurrentAmountToPay(), null);
        closeBill(null);
    }

    /** A tender with a procedure of its own: a device or card code, or meal tickets. */
    private static boolean hasOwnProcedure(TenderItem tender) {
        return tender.paymentProcedure != 0 || tender.buoni_pasto;
    }

    private void payPart(TenderItem payment, double amount, Object info) {
        posBillItemList.addPayment(payment.paymentIndex, payment.paymentDescription, amount, 0, info);
        resetParziale();
        buttonClicked.set(false);
        showPayments(false, false);
    }

    private void takePayment(TenderItem payment, double amount, Object info) {
        double paid = posBillItemList.paidByInput > amount ? posBillItemList.paidByInput : amount;
        if (paid > amount && posBillItemList.voucherCompensativo == null) // the change given back in money, not in a change voucher
            posBillItemList.changeValue = paid - amount;
        posBillItemList.addPayment(payment.paymentIndex, payment.paymentDescription, paid, 0, info);
        posBillItemList.paidByInput = 0;
        if (payment.isNonRiscosso() && paymentDoc == PaymentDocCore.DOC_SCONTRINO)
            setDocumentType(PaymentDocCore.DOC_SCONTRINO_INTESTATO);
    }

    /**
     * The procedures that the common screen runs itself (meal tickets, voucher, stored-credit and classic
     * fidelity cards, Evronix terminals, advance payments, PayBox). Returns true when the payment went to
     * a procedure, which reports back through onCustomPaymentDone. They run before the country's
     * doCustomPayment, which only takes up the procedures these leave.
     */
    private boolean doCommonPayment(TenderItem item) {
        if (item.buoni_pasto) { // meal tickets: the tickets picked pay their total, the rest stays to pay
            PaymentTicketSelectDlg ticketDlg = new PaymentTicketSelectDlg(this, getCurrentAmountToPay());
            ticketDlg.setDialogResult(new PaymentTicketSelectDlg.OnTicketDialogResult() {
                @Override
                public void unselect() {
                    buttonClicked.set(false);
                }

                @Override
                public void select(com.ixvibex.pos.payments.SelectedTicketList selectedTickets) {
                    posBillItemList.tickets.add(selectedTickets); // stored with the document, counted to the RT
                    float tickets = selectedTickets.getTotale();
                    if (tickets >= getCurrentAmountToPay())
                        onCustomPaymentDone(null, item, null);
                    else
                        onCustomPaymentPartialDone(null, item, tickets, null);
                }
            });
            return true;
        }
        switch (item.paymentProcedure) {
            case 4: // store credit voucher
                PaymentVoucherSelectDlg voucherDlg = new PaymentVoucherSelectDlg(this, getCurrentAmountToPay(), posBillItemList.vouchers);
                voucherDlg.setDialogResult(new PaymentVoucherSelectDlg.OnVoucherDialogResult() {
                    @Override
                    public void unselect() {
                        buttonClicked.set(false);
                    }

                    @Override
                    public void select(com.ixvibex.pos.payments.SelectedVoucherList selectedVouchersList) {
                        posBillItemList.vouchers = selectedVouchersList;
                        float vouchers = selectedVouchersList.getTotale();
                        // what the vouchers hold beyond what is left comes back as a change voucher
                        posBillItemList.voucherCompensativo = vouchers > getCurrentAmountToPay()
                                ? new com.ixvibex.pos.vouchers.Voucher(vouchers - getCurrentAmountToPay(), 0, user.getId(), true) : null;
                        if (vouchers >= getCurrentAmountToPay())
                            onCustomPaymentDone(null, item, null);
                        else
                            onCustomPaymentPartialDone(null, item, vouchers, null);
                    }
                });
                voucherDlg.show();
                return true;
            case 5: // card with stored credit (SA fidelity)
                UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
                if (usbManager == null || usbManager.getDeviceList().isEmpty()) {
                    Utils.genericAlert(this, getString(R.string.not_connected));
                    buttonClicked.set(false);
                    return true;
                }
                if (saNFCExtended != null && saNFCListenerId != null) {
                    saNFCExtended.removeListener(saNFCListenerId);
                    saNFCListenerId = null;
                }
                pagatoSAFidelityCard = 0.00;
                new com.ixvibex.pos.admin.fidelity.SA.SAFidelityPaymentDialog(this, getCurrentAmountToPay(), item, paymentDoc, false)
                        .show(getSupportFragmentManager(), "fidelityCard");
                return true;
            case 9: // Evronix card terminal
                PaymentUtils.initEvronixPayment(getCurrentAmountToPay(), item, this, posBillItemList, counters,
                        new com.ixvibex.pos.payments.EvronixCallBack() {
                            @Override
                            public void messageReply(int command, String merchantReceipt, String customerReceipt, String responseMessage, String transType) {
                                if (command == com.ixvibex.pos.payments.Evronix.EvronixTransactionResultType.TRANSACTION_OK) {
                                    ArrayList<String> merchant = new ArrayList<>();
                                    ArrayList<String> customer = new ArrayList<>();
                                    if (merchantReceipt != null) merchant.add(merchantReceipt);
                                    if (customerReceipt != null) customer.add(customerReceipt);
                                    onCustomPaymentDone(com.ixvibex.pos.payments.EvronixUtils.printEvronixReceipt(PosMainPage.this, merchant, customer), item, null);
                                } else {
                                    buttonClicked.set(false);
                                    com.ixvibex.pos.payments.EvronixUtils.showAlertDialog(PosMainPage.this, getSupportFragmentManager(), responseMessage);
                                }
                            }

                            @Override
                            public void intermediateStatusInformationReply(at.evronix.pos.ecr.zvt.IntermediateStatusInformation status) {
                            }
                        });
                return true;
            case 10: // classic fidelity card
                if (fidelityCard == null) {
                    Utils.genericAlert(this, getString(R.string.fidelity_card) + ": " + getString(R.string.invalid_operation));
                    buttonClicked.set(false);
                    return true;
                }
                // the task pays with the tender once it has charged the card, while it still runs
                if (updateFidelityCardAsynkTask != null && updateFidelityCardAsynkTask.isExecuting)
                    return false;
                updateFidelityCardAsynkTask = new UpdateFidelityCardAsyncTask(this, item);
                updateFidelityCardAsynkTask.execute();
                return true;
            case 13: // advance payments of the customer
                if (!AccontiHelper.hasAccontoObjects(posBillItemList.blist)) {
                    Utils.genericAlert(this, getString(R.string.to_insert_account_payment));
                    buttonClicked.set(false);
                    return true;
                }
                return false;
            case 14: // PayBox: the customer pays in the app of the tender's payment type
                new com.ixvibex.pos.paybox.PayBoxPaymentDialog(this, Math.round(getCurrentAmountToPay() * 100), item, this)
                        .show(getSupportFragmentManager(), "PayBoxPaymentDialog");
                return true;
            default:
                return false;
        }
    }

    /**
     * The procedures of the country's own devices; returns true when one took the payment.
     */
    protected boolean doCustomPayment(TenderItem item) {
        return false;
    }

    /**
     * A procedure took the whole amount: the payment is recorded (the money a cash machine took,
     * change included), with the receipt of the device printed along with the document, and the
     * document is issued.
     */
    @Override
    public void onCustomPaymentDone(PaymentReceiptPrinter printer, TenderItem item, Object manager) {
        runOnUiThread(() -> {
            // the cash machines (CashLogy, Glory) put the money they took in parzialePagato: it is
            // taken with the tender as money handed over
            double recorded = 0;
            for (com.ixvibex.pos.bills.Pagamento p : posBillItemList.pagamenti)
                recorded += p.amount;
            if (posBillItemList.parzialePagato > recorded + 0.001) {
                posBillItemList.paidByInput = posBillItemList.parzialePagato - recorded;
                posBillItemList.parzialePagato = (float) recorded;
            }
            takePayment(item, getCurrentAmountToPay(), manager);
            closeBill(printer);
        });
    }

    /**
     * A procedure took part of the amount: it is recorded and the tenders open for the rest; when
     * it covered everything the document is issued.
     */
    @Override
    public void onCustomPaymentPartialDone(PaymentReceiptPrinter printer, TenderItem item, double amountTendered, Object manager) {
        runOnUiThread(() -> {
            if (amountTendered >= getCurrentAmountToPay()) {
                takePayment(item, amountTendered, manager);
                closeBill(printer);
            } else {
                posBillItemList.addPayment(item.paymentIndex, item.paymentDescription, amountTendered, 0, manager);
                if (printer != null)
                    printer.printPayerReceipt(this);
                buttonClicked.set(false);
                showPayments(false, false);
            }
        });
    }

    /**
     * Pays the whole bill in cash; direct skips the change display.
     */
    public void paymentScontrino(boolean direct) {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0)
            return;
        TenderItem cash = tenderTable.getCashTenderOrDefault();
        if (!direct)
            posBillItemList.paidByInput = getCurrentAmountToPay();
        handleTotale(cash);
    }

    /**
     * Issues the document of the paid bill: on the fiscal printer through PaymentDoc, on
     * non-fiscal builds as a receipt printed once AfterSellDataHandleThread has saved the sale.
     */
    private void closeBill(PaymentReceiptPrinter receiptPrinter) {
        // a return of a receipt of this till takes back no more than is left of it
        if (Platform.isFiscalVersion() && paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO && resoType == 0 && returnInfo.getDocId() > 0
                && !ResoDialog.isResoPossibile(returnInfo, posBillItemList)) {
            Utils.genericAlert(this, getString(R.string.SUPERATO_IMPORTO_MAX_CONSENTITO));
            posBillItemList.removeAllPayments();
            buttonClicked.set(false);
            return;
        }
        ArrayList<PaymentReceiptPrinter> receiptPrinters = new ArrayList<>();
        if (receiptPrinter != null)
            receiptPrinters.add(receiptPrinter);
        posBillItemList.lock();
        PaymentDoc doc = createPaymentDoc();
        doc.setPaymentReceiptPrinters(receiptPrinters);
        if (Platform.isFiscalVersion()) {
            doc.setListener(getAfterDocumentPrintListener());
            switch (paymentDoc) {
                case PaymentDocCore.DOC_FATTURA:
                    doc.handleInvoice();
                    break;
                case PaymentDocCore.DOC_ANNULLO_RESO:
                    doc.setReturnInfo(returnInfo);
                    doc.setResoType(resoType);
                    doc.handleCreditNote();
                    break;
                case PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA:
                    doc.setReturnInfo(returnInfo);
                    doc.handleReturnInvoice();
                    break;
                default:
                    doc.handleDocumentoCommerciale();
            }
        } else {
            String progressivo = String.valueOf(paymentDoc == PaymentDocCore.DOC_FATTURA ? counters.getProgressivoFatture() : counters.getProgressivoScontrini());
            posPrintBillTask = new POSPrintBillTask(this, paymentDoc, Integer.parseInt(progressivo), null, true);
            posPrintBillTask.setPrintableDoc(doc.getScontrinoNonFiscale(null));
            posPrintBillTask.setPaymentReceiptPrinters(receiptPrinters);
            listToBeSaved = posBillItemList.doHardCopy();
            listToBeScaledFromWarehouse = Configs.magazzinoSupport ? listToBeSaved : null;
            customerToBeSaved = currentCustomer;
            prevConto = currentConto; // the conto the saving thread logs the sale under
            new AfterSellDataHandleThread(this, progressivo, currentConto);
            if (backupList == null && !currentConto.isPending()) // all of it paid: the table server closes the conto, as PaymentDoc does
                new ServerAccountsAPIClient(this).closeConto((response, result) -> {}, response -> {}, currentConto.contoId, false);
            afterSale();
        }
    }

    private PaymentDoc createPaymentDoc() {
        PaymentDoc doc = PaymentDoc.C();
        doc.setContext(this);
        doc.setOperator(user);
        doc.setConto(currentConto);
        doc.setPosBillItemList(posBillItemList);
        doc.setDocType(paymentDoc);
        doc.setCustomer(currentCustomer);
        doc.setCustomerList(customerList);
        doc.setCodFisc(cod_fisc);
        doc.setFidelityCard(fidelityCard);
        return doc;
    }

    /**
     * The screen goes on with a new bill; the sold one stays with the saving thread.
     */
    private void afterSale() {
        runOnUiThread(() -> {
            buttonClicked.set(false);
            if (splitMode)
                posSplitBillOverlay.dismiss();
            splitMode = false;
            if (backupList == null && !currentConto.isPending()) // the paid conto's bill is done
                currentConto = new Conto(Conto.PENDING_BILL);
            posBillItemList = backupList != null ? backupList : POSBillItemList.C(this, currentConto);
            if (backupList != null) // the part paid leaves the split bill, the rest stays to pay
                backupList.selectableOnly();
            backupList = null;
            posBillItemList.sendToDisplayActive = true;
            contoListView.initContoListView(posBillItemList, user_2);
            if (Configs.ripristina_listino_frontend)
                setListino(1);
            setCustomer(null);
            fidelityCard = null;
            cod_fisc = null;
            currentSelection = 0;
            resetParziale();
            updateContoList();
            loadIntestazioneScontrino();
            if (Configs.logout_chiusura_conto)
                logout();
        });
    }

    /**
     * Reacts to the fiscal printer once a document was issued (or refused).
     */
    public class AfterDocumentPrintListener implements PrintFListener {
        @Override
        public void fireDirectIOEvent(DirectIOEvent event) {
        }

        @Override
        public void fireStatusUpdateEvent(StatusUpdateEvent event) {
        }

        @Override
        public void handlePrintFResponse(int responseCode, Object data) {
            afterDocumentPrintResponse(responseCode, data instanceof PaymentDoc ? (PaymentDoc) data : null);
        }

        @Override
        public void handlePrintFErrorResponse(int responseCode, Object data, RCHFiscalPrinterCommAbstract comm) {
            runOnUiThread(() -> {
                // nothing was issued: the bill stays open with the payments taken off
                posBillItemList.removeAllPayments();
                posBillItemList.open();
                buttonClicked.set(false);
                updateContoList();
            });
        }

        /**
         * A pre-bill that did not close the bill leaves it open; everything else ends the sale.
         */
        public void afterDocumentPrintResponse(int responseStatus, PaymentDoc doc) {
            if (doc != null && doc.getDocType() == PaymentDocCore.DOC_PRECONTO && !doc.isDoSave()) {
                runOnUiThread(() -> {
                    posBillItemList.open();
                    buttonClicked.set(false);
                });
                return;
            }
            updatePaymentDocFlags(0); // the next bill is a sale again, not another credit note or void
            afterSale();
        }
    }

    public AfterDocumentPrintListener getAfterDocumentPrintListener() {
        return new AfterDocumentPrintListener();
    }

    // ------------------------------------------------------------------------------------------
    // pre-bill (preconto)
    // ------------------------------------------------------------------------------------------

    private PaymentDoc precontoDoc;

    public void paymentPreconto() {
        stampaConto(false, false);
    }

    /**
     * Prints the bill as a pre-bill: noPayment prints it without closing it, noReceipt closes it
     * without printing.
     */
    public void stampaConto(boolean noPayment, boolean noReceipt) {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0)
            return;
        precontoDoc = createPaymentDoc();
        handlePreconto(precontoDoc, noPayment, noReceipt, false);
    }

    /**
     * justTickle only prints; otherwise the pre-bill is saved as a non-fiscal document and the
     * bill is closed unless noPayment.
     */
    protected void handlePreconto(PaymentDoc paymentDoc, boolean noPayment, boolean noReceipt, boolean justTickle) {
        precontoDoc = paymentDoc;
        if (justTickle)
            closeFromPreconto(false, true);
        else
            closeFromPreconto(!noPayment, !noReceipt);
    }

    public void closeFromPreconto(ArrayList<String> extraLines) {
        if (precontoDoc == null)
            return;
        precontoDoc.addExtraLines(extraLines);
        closeFromPreconto(true, true);
    }

    public void closeFromPreconto(boolean allowChiusConto, boolean printDoc) {
        if (precontoDoc == null)
            return;
        precontoDoc.setListener(getAfterDocumentPrintListener());
        precontoDoc.handlePreconto(allowChiusConto, printDoc, null);
    }

    // ------------------------------------------------------------------------------------------
    // returns
    // ------------------------------------------------------------------------------------------

    /**
     * A return confirmed in ResoDialog: the bill becomes a credit note (or the void of the
     * original document) for the items sold next.
     */
    protected boolean onNotaCreditoReturnConfirmed(ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
        resoType = 0;
        setDocumentType(PaymentDocCore.DOC_ANNULLO_RESO);
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        return true;
    }

    protected boolean onAnnulloScontrinoReturnConfirmed(ReturnInfo returnInfo) {
        this.returnInfo = returnInfo;
        resoType = 1;
        setDocumentType(PaymentDocCore.DOC_ANNULLO_RESO);
        PosMainPageExtensionsKt.initHeaderIfNeed(this);
        return true;
    }

    // ------------------------------------------------------------------------------------------
    // customer, vouchers, bill cancellation
    // ------------------------------------------------------------------------------------------

    public void setCustomer(Customer customer) {
        currentCustomer = customer;
        runOnUiThread(() -> {
            loadIntestazioneScontrino();
            initSideButtons();
        });
    }

    /**
     * Picks the customer of the bill from the customer list, then the document issued for it
     * (invoice or named receipt) on CustomerPaymentDocSelectorDialog; closing that leaves the bill
     * as it was.
     */
    public void selectCustomer() {
        PaymentCustomerSelectDlg dlg = PaymentCustomerSelectDlg.C(this, paymentDoc);
        dlg.setDialogResult(new PaymentCustomerSelectDlg.OnCustomerDialogResult() {
            @Override
            public void select(Customer c) {
                if (paymentDoc == PaymentDocCore.DOC_ANNULLO_RESO) {
                    // a return keeps its document
                    setCustomer(c);
                    return;
                }
                CustomerPaymentDocSelectorDialog docDlg = new CustomerPaymentDocSelectorDialog();
                docDlg.setCustomer(c);
                docDlg.setListener(new CustomerPaymentDocSelectorDialog.CustomerPaymentDocSelectorDialogListener() {
                    @Override
                    public void onSelectPaymentDoc(int docToPrintCode) {
                        setCustomer(c);
                        setDocumentType(docToPrintCode);
                    }

                    @Override
                    public void onGoToCustomer(Customer customer, int tab) {
                        // the customers archive opens on the page of this customer
                        Intent intent = new Intent(PosMainPage.this, Archives.class);
                        intent.putExtra(Archives.USER_ID, user.getId().intValue());
                        intent.putExtra(Archives.START_TAB, "customers");
                        intent.putExtra(Archives.EXTRA_CUSTOMER_ID, customer.getId().longValue());
                        intent.putExtra(Archives.EXTRA_CUSTOMER_PAGE, tab);
                        startActivityForResult(intent, PaymentUtils.POS_MENU_ARCHIVI);
                    }

                    @Override
                    public void onCloseDialog() {
                    }
                });
                docDlg.show(getFragmentManager(), "customer_payment_doc");
            }

            @Override
            public void unselect() {
                setCustomer(null);
                if (paymentDoc == PaymentDocCore.DOC_FATTURA || paymentDoc == PaymentDocCore.DOC_SCONTRINO_INTESTATO)
                    setDocumentType(PaymentDocCore.DOC_SCONTRINO);
            }
        });
        dlg.show();
    }

    /**
     * Sells a voucher: the voucher line (type 15) carries the voucher, which is issued when the
     * bill is saved.
     */
    public void createVoucher() {
        VoucherDialog dialog = new VoucherDialog(this, user);
        dialog.setOnCreateVoucherListener(voucher -> {
            PosMainPageExtensionsKt.initHeaderIfNeed(this);
            POSBillItem item = posBillItemList.createItem();
            item.itemName = getString(R.string.voucher);
            item.itemType = POSBillItemList.ITEM_VOUCHER;
            item.itemQuantity = 1;
            item.setItemPrice((float) voucher.amount);
            item.voucher = voucher;
            item.itemVATFree = true;
            item.itemVATIndex = PaymentUtils.INDEX_VAT_VOUCHER;
            addPOSBillItemVoucher_Hook(item);
            posBillItemList.add(item);
            updateParziale(1, item.getItemPrice());
            updateContoList();
        });
        dialog.show();
    }

    /**
     * Country rules for the VAT of a voucher line.
     */
    protected void addPOSBillItemVoucher_Hook(POSBillItem pbi) {
    }

    /**
     * Cancels the open bill after confirmation: its lines are removed from the pending conto and
     * the payments taken so far are dropped.
     */
    private void annullaConto() {
        if (!posBillItemList.isOpened() || posBillItemList.size() == 0)
            return;
        if (user_2.annulla_conto != 1) {
            Utils.notAuthorizedAlert(this);
            return;
        }
        CustomAlertDialog cad = new CustomAlertDialog(this);
        cad.setTitle(R.string.warning);
        cad.setMessage(getString(R.string.cancellazione) + "?");
        cad.setNegativeButton(getString(R.string.no), null);
        cad.setPositiveButton(getString(R.string.yes), () -> eliminaConto(true, false));
        cad.show();
    }

    /**
     * Removes the current bill; log writes a cancellation entry, keepConto leaves the table
     * conto open (only its lines go).
     */
    public void eliminaConto(boolean log, boolean keepConto) {
        if (log && posBillItemList.size() > 0) {
            LogEntry entry = LogEntry.C();
            entry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
            entry.operatorId = user.getId();
            entry.description = getString(R.string.cancellazione) + "\n" + Utils.formatPriceWithCurrency(posBillItemList.getTotale());
            entry.appendDescription(posBillItemList.getStornoSimpleDescription(), "<small>");
            new POSLog(entry, 1);
        }
        posBillItemList.removeAllPayments();
        while (posBillItemList.size() > 0)
            posBillItemList.remove(0, false);
        posBillItemList.close();
        if (!keepConto && !currentConto.isPending())
            currentConto.reset();
        paymentDoc = PaymentDocCore.DOC_SCONTRINO; // as after a sold bill: the next one is a sale, not another credit note or invoice
        afterSale();
    }

    /**
     * Voids a bill paid with a card on a terminal that could not complete it (Kassatiimi
     * POINT): nothing is issued, the bill goes back to open.
     */
    public void annullaContoNonFiscale2() {
        posBillItemList.removeAllPayments();
        posBillItemList.open();
        buttonClicked.set(false);
        updateContoList();
    }

    /**
     * A copy of the bill, for the procedures that work on the bill while the screen changes it.
     */
    public POSBillItemList doHardCopy() {
        return posBillItemList.doHardCopy();
    }

    /**
     * Groups bills of the same table into one document.
     */
    boolean considerBackToComanda() {
        return currentConto.isRealTable() && Configs.logout_chiusura_conto;
    }

    /**
     * Splits the bill: each line tapped puts one piece of it on the split overlay, a tap there
     * gives it back; the total then pays the overlay's lines as a bill of their own.
     */
    private void splitBill(View anchor) {
        splitMode = true;
        posSplitBillOverlay = new POSSplitBillOverlay(this);
        posSplitBillOverlay.billItemList.open();
        posSplitBillOverlay.setCustomer(currentCustomer);
        posSplitBillOverlay.setOnUnselectListener(uniques -> {
            for (int unique : uniques)
                posBillItemList.unselectItem(unique);
            updateContoList();
        });
        posSplitBillOverlay.show(anchor);
        contoListView.setOnItemClickListener((parent, view, position, id) -> {
            POSBillItem piece = posBillItemList.isSelected(position) ? null : posBillItemList.setSelected(position);
            if (piece != null)
                posSplitBillOverlay.addItem(piece.clone());
            updateContoList();
        });
        updateContoList();
    }

    boolean checkSplitByCustomerViewVisible() {
        return posSplitBillOverlay != null && posSplitBillOverlay.isBillOpened();
    }

    // Product bundles (ProductBundleDialog) are sold as a sequence of bills, one per bundle, and
    // the after-sale thread asks these three. No screen of this tree opens ProductBundleDialog
    // (nothing implements its listener), so the sell screen is never in bundle mode: every sale is
    // the last "bundle" and the next one starts again from index 0.
    boolean isProdBundleMode() {
        return false;
    }

    boolean isLastProdBundle() {
        return true;
    }

    void doNextProdBundle() {
        prodBundleListsIndex = 0;
    }

    public WharehouseManager getWharehouseManager() {
        return wManager;
    }

    // ------------------------------------------------------------------------------------------
    // drawer, printer, price list
    // ------------------------------------------------------------------------------------------

    public void openDrawer() {
        if (Platform.isFiscalVersion()) {
            RCHFiscalPrinterComm pc = new RCHFiscalPrinterComm(this, null, Static.fiscalPrinter);
            pc.command = RCHFiscalPrinterCommAbstract.CASSETTO_CMD;
            pc.execute();
        } else {
            POSPrintUtilityTask printTask = new POSPrintUtilityTask(this, 8, null, false);
            printTask.addCmd(1);
            printTask.execute();
        }
        LogEntry entry = LogEntry.C();
        entry.event = LogEntry.LogEvent.EVENT_DRAWER;
        entry.operatorId = user.getId();
        entry.description = getString(R.string.cassetto);
        new POSLog(entry, 1);
    }

    /**
     * Feeds the paper of the receipt printer.
     */
    public void avanzamentoCarta() {
        if (Platform.isFiscalVersion()) {
            RCHFiscalPrinterComm pc = new RCHFiscalPrinterComm(this, null, Static.fiscalPrinter);
            pc.command = 7;
            pc.execute();
        } else {
            POSPrintUtilityTask printTask = new POSPrintUtilityTask(this, 8, null, false);
            printTask.addCmd(2);
            printTask.execute();
        }
    }

    public void ristampaUltimoScontrino() {
        if (user_2.ristampa_ultimo_scontrino != 1) {
            Utils.notAuthorizedAlert(this);
            return;
        }
        PaymentDoc doc = createPaymentDoc();
        doc.setListener(new PrintFListener() {
            @Override
            public void fireDirectIOEvent(DirectIOEvent event) {
            }

            @Override
            public void fireStatusUpdateEvent(StatusUpdateEvent event) {
            }

            @Override
            public void handlePrintFResponse(int responseCode, Object data) {
            }

            @Override
            public void handlePrintFErrorResponse(int responseCode, Object data, RCHFiscalPrinterCommAbstract comm) {
                runOnUiThread(() -> Utils.errorToast(PosMainPage.this, R.string.error));
            }
        });
        doc.handleRispampaUltimoDocumentoCommerciale();
    }

    public void doDeposito() {
        if (user_2.deposito_cassa != 1) {
            Utils.notAuthorizedAlert(this);
            return;
        }
        new CashDrawer(this, user.getId()).doDeposito(user);
    }

    public void doPrelievo() {
        if (user_2.prelievo_cassa != 1) {
            Utils.notAuthorizedAlert(this);
            return;
        }
        new CashDrawer(this, user.getId()).doPrelievo(user);
    }

    /**
     * The price list the sell screen sells with (1 to 4); a fidelity profile can set its own.
     */
    public void setListino(int listino) {
        if (listino < 1 || listino > 5)
            return;
        Static.listino_frontend = listino;
        runOnUiThread(() -> {
            if (listinoLabel != null)
                listinoLabel.setText(getString(R.string.listino) + " " + listino);
            if (currentCategory != null)
                onGetProducts(currentCategory.getId());
        });
    }

    /**
     * While a take-away bill is being saved the screen takes no sale.
     */
    public void setToolbarSaveMode(boolean saving, String message) {
        runOnUiThread(() -> {
            View totale = findViewById(R.id.pos_totale_btn);
            if (totale != null)
                totale.setEnabled(!saving);
            if (message != null)
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        });
    }

    /**
     * Another operator's code authorises the action the current operator may not do (reopening
     * a closed bill); the authorising operator is logged.
     */
    public void showCodeDlg(OperatorList.Operator operator) {
        final CustomAlertDialog cad = new CustomAlertDialog(this);
        cad.setTitle(R.string.operator_code);
        cad.showEditText();
        cad.setTextInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cad.setNegativeButton(getString(R.string.cancel), null);
        cad.setPositiveButton(getString(R.string.ok), () -> {
            OperatorList.Operator authorising = new OperatorList.Operator(cad.getText());
            if (authorising.id == OperatorList.Operator.ID_NOUSER || authorising.riapertura_conto != 1) {
                Utils.notAuthorizedAlert(this);
                return;
            }
            showReopeningOptions();
        });
        cad.show();
    }

    /**
     * Reopens a closed bill: the documents of the day are listed and the chosen one goes back on
     * the screen.
     */
    public void showReopeningOptions() {
        new PastAccountsDlg(this, user).show();
    }

    // ------------------------------------------------------------------------------------------
    // messages
    // ------------------------------------------------------------------------------------------

    /**
     * A message from another terminal or the waiter handhelds.
     */
    public void showNotification(String message) {
        runOnUiThread(() -> Utils.notificationToast(this, message, R.drawable.info_white));
    }

    /**
     * The text messages sent to this terminal (POSTextMessages).
     */
    public void showMessages() {
        runOnUiThread(() -> new com.ixvibex.pos.ui.POSTextMessages(this).show(getWindow().getDecorView()));
    }

    /**
     * The cloud back office sync status, for the information popup.
     */
    public String getBackofficeStatus() {
        return com.ixvibex.pos.httpd.cloud.BackofficeSyncService.getinstance().isWorking()
                ? getString(R.string.enabled) : getString(R.string.disabled);
    }

    /**
     * CIMA asks to print a slip for the customer (change that could not be paid out).
     */
    @Override
    public void printScontrinoFromCimaAction(String message) {
        PrintableDocument doc = new PrintableDocument();
        doc.addLine(message);
        POSPrintUtilityTask task = new POSPrintUtilityTask(this, 5, null, true);
        task.printableDoc = doc;
        task.execute();
    }

    // ------------------------------------------------------------------------------------------
    // fidelity cards
    // ------------------------------------------------------------------------------------------

    /**
     * Listens for cards on the USB NFC reader: a fidelity card read at the till is looked up and
     * attached to the bill.
     */
    public void addSANFCextendedListener() {
        UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        if (usbManager == null || usbManager.getDeviceList().isEmpty())
            return;
        saNFCExtended = SANFCExtended.getInstance();
        if (saNFCExtended == null || saNFCListenerId != null)
            return;
        saNFCListenerId = saNFCExtended.addListener(new SANFCExtended.NFCListener() {
            @Override
            public void onCardSwiped(String code) {
                runOnUiThread(() -> new FidelityCardAsyncTask(PosMainPage.this, code).execute());
            }

            @Override
            public void onError(int i) {
            }
        });
    }

    public void showDialogAwardEligible(FidelityCard card, FidelityProfiles.FidelityAward award) {
        runOnUiThread(() -> {
            CustomAlertDialog cad = new CustomAlertDialog(this);
            cad.setTitle(R.string.fidelity_card);
            cad.setMessage(getString(R.string.award) + "\n" + award.description + " (" + award.points + ")");
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        });
    }

    /**
     * A corporate card bills its holder: the document is a named receipt.
     */
    public void setDocTypeForFidelityCard() {
        if (fidelityCard != null && fidelityCard.isCorporate() && paymentDoc == PaymentDocCore.DOC_SCONTRINO)
            runOnUiThread(() -> setDocumentType(PaymentDocCore.DOC_SCONTRINO_INTESTATO));
    }

    public void setCustomerForFidelityCard() {
        if (fidelityCard != null && fidelityCard.getCustomerId() > 0 && customerList != null)
            setCustomer(customerList.getCustomerById2(fidelityCard.getCustomerId()));
    }

    public void showCardInfo(FidelityCard card) {
        runOnUiThread(() -> {
            String info = getString(R.string.card_code) + " " + FidelityCard.getShortCode(card.getCode());
            if (card.isPrePaid())
                info += "\n" + getString(R.string.credit) + " " + Utils.formatPriceWithCurrency(card.getCredit());
            if (card.isPointsCard())
                info += "\n" + getString(R.string.points) + " " + card.getPoints();
            Utils.infoToast(this, info);
            loadIntestazioneScontrino();
        });
    }

    /**
     * The card taken off the bill: its price list and customer go with it.
     */
    public void fidelityCardRemoved() {
        fidelityCard = null;
        if (returnToPrevListino)
            setListino(prevListino);
        setCustomer(null);
        if (paymentDoc == PaymentDocCore.DOC_SCONTRINO_INTESTATO)
            setDocumentType(PaymentDocCore.DOC_SCONTRINO);
    }

    /**
     * The bill holds the excess of a corporate card (the line on the "card excess" department).
     */
    protected boolean isEccedenzaCard() {
        long excess = CategoryList.getDeptByName(getString(R.string.eccedenza_card));
        for (POSBillItem item : posBillItemList.blist)
            if (excess > 0 && item.itemCategory == excess)
                return true;
        return false;
    }

    @Override
    public void fidelityCardCharged(FidelityCard card) {
        fidelityCard = card;
        showCardInfo(card);
    }

    @Override
    public void fidelityCardCreated(FidelityCard card) {
        fidelityCardDialogIsShowing = false;
        fidelityCard = card;
        setCustomerForFidelityCard();
        showCardInfo(card);
    }

    @Override
    public void fidelityCardDeleted() {
        fidelityCardDialogIsShowing = false;
        if (fidelityCard != null)
            PaymentUtils.saveRecordAndPrintWhenFidelityCardRemoved(fidelityCard, this, counters, user_2);
        fidelityCardRemoved();
    }

    @Override
    public void fidelityCardDone(FidelityCard card) {
        fidelityCardDialogIsShowing = false;
        if (card != null) {
            fidelityCard = card;
            setDocTypeForFidelityCard();
            setCustomerForFidelityCard();
        }
    }

    /**
     * Gives back to the card what it paid for a bill that was then not issued.
     */
    void revertFidelityPayment() {
        if (fidelityCard != null)
            new FidelityRevertPaymentAsyncTask(this).execute();
    }

    // ------------------------------------------------------------------------------------------
    // categories and products (CategoryAdapter / ProductAdapter callbacks)
    // ------------------------------------------------------------------------------------------

    @Override
    public Category getCurrentCategory() {
        return currentCategory;
    }

    @Override
    public int getLayoutFrontend() {
        return com.ixvibex.pos.platform.custom.Customization.getApplLayout();
    }

    @Override
    public int[] getColors() {
        return colors;
    }

    @Override
    public CategoryList getCategories() {
        return categories;
    }

    @Override
    public CategoryList getFilteredCategories() {
        return filteredCategories;
    }

    @Override
    public boolean getIsWalle8T() {
        return isWalle8T;
    }

    @Override
    public void showProducts(Category category) {
        PosMainPageExtensionsKt.showProducts(this, category);
    }

    @Override
    public PageList getPageList() {
        return pageList;
    }

    @Override
    public PosList getProductListView() {
        return categoriesListView;
    }

    @Override
    public PosGrid getProductGridView() {
        return productGridView;
    }

    /**
     * Shows the products of the category; -1 shows the favourites.
     */
    @Override
    public void onGetProducts(long categoryId) {
        showFavorites = categoryId == -1;
        products = new ProductList();
        if (showFavorites)
            products.populateFavorites(0, "_id"); // the first 30 favourites (offset 0)
        else
            products.populate(categoryId, true);
        if (productGridView == null)
            return;
        ProductAdapter adapter = new ProductAdapter(this, R.layout.pos_grid_item_no_image, R.id.pos_grid_item_product_text,
                R.id.pos_grid_item_product_secondary_text, R.id.pos_grid_item_product_img, products, categoryId, this);
        adapter.setView(productGridView);
        productGridView.setAdapter(adapter);
    }

    @Override
    public void onContoAddItem(int productPosition) {
        if (products != null && productPosition >= 0 && productPosition < products.getPlist().size())
            onContoAddItem(products.getPlist().get(productPosition));
        weightSaleInProgress = false;
    }

    @Override
    public void onContoAddItem(Product p) {
        if (currentSelection == 1 && Platform.isFiscalVersion() && isActionAllowed() && !posBillItemList.isOpened())
            setDocumentType(PaymentDocCore.DOC_ANNULLO_RESO);
        contoAddItem(p);
        weightSaleInProgress = false;
    }

    @Override
    public void setWeightSaleInProgress(boolean status) {
        weightSaleInProgress = status;
    }

    @Override
    public boolean getWeightSaleInProgress() {
        return weightSaleInProgress;
    }

    @Override
    public int getProdViewMode() {
        return 0;
    }

    @Override
    public boolean getShowFavorites() {
        return showFavorites;
    }

    @Override
    public WharehouseManager getwManager() {
        return wManager;
    }

    @Override
    public OperatorList.Operator getUser_2() {
        return user_2;
    }

    @Override
    public int getCurrentSelection() {
        return currentSelection;
    }

    @Override
    public UIStyle getUiStyle() {
        return uiStyle;
    }
}
