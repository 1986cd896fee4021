/*
 * Runs the order-entry screen for one bill. It fetches the bill through the accounts API client
 * and only then builds two pagers, whose pages read and write rows of the local comanda and
 * comanda_variant tables. The left pager holds an insert page and a count page. The insert page
 * has category, product, menu and search pickers plus a keypad, all ending in orderAdd. The count
 * page handles totals, rebates, per-head division, split parts and payment. The right pager holds
 * three ListViewPage views of the same bill, each requeried through updateList after every change.
 * Sends, saves, closes and part moves go back through the API client and are finished by
 * SetOrderTask or ComandaCopyHandler, while the change flags and itemsWithDailyStock decide what
 * exit and send must ask or undo.
 */
package com.ixvibex.pos.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View.OnClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.network.NetworkConfiguration;
import com.ixvibex.pos.admin.pricelist.Coperto;
import com.ixvibex.pos.admin.pricelist.Menu;
import com.ixvibex.pos.admin.pricelist.ProductExtKt;
import com.ixvibex.pos.admin.pricelist.TypeTx;
import com.ixvibex.pos.admin.push_notifications.CommandType;
import com.ixvibex.pos.admin.wharehouse.Availability;
import com.ixvibex.pos.admin.wharehouse.ProductRefillUtils;
import com.ixvibex.pos.admin.wharehouse.StockItem;
import com.ixvibex.pos.admin.wharehouse.WharehouseManager;
import com.ixvibex.pos.admin.wharehouse.dailyStock.DailyStockManager;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.bills.Pagamento;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.frontend.DailyStockModifyDialog;
import com.ixvibex.pos.frontend.SelectProductSizeDlg;
import com.ixvibex.pos.frontend.StockModifyDialog;
import com.ixvibex.pos.frontend.StornaContoAsyncTask;
import com.ixvibex.pos.httpd.rest.AccountsAPIClient;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.httpd.rest.data.ApiResult;
import com.ixvibex.pos.httpd.rest.data.WSConto;
import com.ixvibex.pos.httpd.rest.data.WSMoveResult;
import com.ixvibex.pos.httpd.rest.data.WSRoomConfig;
import com.ixvibex.pos.httpd.rest.dto.ProductDailyAvailabilityDto;
import com.ixvibex.pos.hw.ibutton.Ibutton;
import com.ixvibex.pos.hw.serial.IbuttonSerial;
import com.ixvibex.pos.hw.usb.IbuttonUSB;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.ComandaLayout;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.shifts.Shifts;
import com.ixvibex.pos.ui.ChangeDialog;
import com.ixvibex.pos.ui.ComandaNumpad;
import com.ixvibex.pos.ui.RebateDialog;
import com.ixvibex.pos.ui.StornoDlg;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.colors.ColorUtil;
import com.ixvibex.pos.ui.colors.Colors;
import com.ixvibex.pos.ui.components.CopertiDialog;
import com.ixvibex.pos.ui.components.NumberSelector;
import com.ixvibex.pos.ui.components.NumericInputDialog;
import com.ixvibex.pos.ui.components.PosButton;
import com.ixvibex.pos.ui.components.PosGrid;
import com.ixvibex.pos.ui.components.PosList;
import com.ixvibex.pos.ui.components.SmoothViewPager;
import com.ixvibex.pos.ui.components.TextSearchAdapter;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.ui.tables.TableSelector;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.Counters;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.RunnableBlock;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.data.VariantList;
import com.ixvibex.pos.utils.db.DBUtils;
import com.ixvibex.pos.utils.log.LogEntry;
import com.ixvibex.pos.utils.log.POSLog;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.SerialComanda;
import com.lorlarix.ats.persistence.models.Category;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.persistence.models.Product;
import com.lorlarix.ats.persistence.models.Variant;
import com.lorlarix.ats.services.category.CategoryService;
import com.lorlarix.ats.services.operator.OperatorService;
import com.lorlarix.ats.services.product.ProductService;
import com.lorlarix.ats.services.variant.VariantService;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.UUID;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Order-entry screen for one bill (conto). Before any UI is built, the comanda is loaded through
 * ServerAccountsAPIClient, and init() runs only after a successful reply. So currentConto stays
 * null until that callback runs.
 *
 * Order-entry screen for one bill (currentConto). It writes rows to the "comanda" table and,
 * before sending, checks table lock, daily stock and menu completeness.
 *
 * Order-entry screen. Left pager pages pick categories, products or menus, and the list page shows
 * the items already ordered. It also receives warehouse query callbacks.
 *
 * Order-entry screen: categories and products on the left page, with the product grid adding items
 * to the current order.
 *
 * Activity for an open bill: a left page handles totals, per-head division, rebates and payment
 * actions, while a view pager shows the order lists.
 */
@SuppressWarnings("deprecation")
public class Comanda extends ActivityWithTableGrid implements WharehouseManager.WharehouseQueryListener {

	/**
	 * Ordering codes for categories and products. The values 0, 1 and 2 line up with the name,
	 * code and color columns of the productOrder array in getProducts, which is indexed directly
	 * by ordinamentoProdotti, so a new code needs a matching column there.
	 */
	static final int ORDERING_ALPHA = 0;
	static final int ORDERING_CODE = 1;
	static final int ORDERING_COLOR = 2;
	
	/**
	 * States of the comanda_payed column. setPayed writes SELECTED or NOT_PAYED while the operator
	 * builds a split part. registerPayed turns every SELECTED row of the bill into PAYED when that
	 * part is cashed. resetPayed, and init when no split is in progress, put the whole bill back
	 * to NOT_PAYED.
	 */
	static final int PAYED_NOT_PAYED = 0;
	static final int PAYED_PAYED = 1;
	static final int PAYED_SELECTED = 2;

	// operation modes
	final int MODE_PART = 0;
	final int MODE_GLOBAL = 1;
	
	/**
	 * Insert page modes as read by setLeftViewMode and kept in the mode field: 0 shows the product
	 * grid, 1 the category grid and 2 the menu grid. The toggle button cycles between them.
	 */
	public final int MODE_PRODUCT = 0;
	public final int MODE_CATEGORY = 1;
	public final int MODE_MENU = 2;

	/**
	 * Extra key with the same text as the literal table_id that setComandaSentIntent and
	 * setExitIntent put into the result intent, so a caller can read the table back with this
	 * constant.
	 */
	public final String TABLE_ID_EXTRA = "table_id";
	
	/**
	 * Indexes into leftViewPagerAdapter.views and positions of leftViewPager: 0 is the
	 * LeftViewInsertPage and 1 the LeftViewCountPage. Many casts in this class depend on this
	 * order, so the adapter constructor must keep adding the pages in it.
	 */
	static final int LEFT_VIEW_PAGE_MODE_INSERT = 0;
	static final int LEFT_VIEW_PAGE_MODE_COUNT = 1;

	/**
	 * Result codes for the calling activity. setExitIntent reports RESULT_COMANDA_RETURN and
	 * setComandaSentIntent reports RESULT_COMANDA_SENT, each with the bill id under the key held
	 * in CONTO_ID_EXTRA. doPagaConto uses the literal code 3 instead when a split part is handed
	 * over for payment.
	 */
	public static final int RESULT_COMANDA_RETURN = 11;
	public static final int RESULT_COMANDA_SENT = 12;
	public static final String CONTO_ID_EXTRA = "return_conto";

	public static final int COMANDA_MODE_PRODUCT = 0;
	public static final int COMANDA_MODE_CATEGORY = 1;
	public static final int COMANDA_MODE_SUM = 2;
	public static final int COMANDA_MODE_NUM = 3;

	/**
	 * Keypad on the insert page, bound in initLeftViewInsertPage. Its pending input changes what
	 * taps do. With no input, a category tap selects the category; with input, the same tap sells
	 * by department. Product taps read quantity and price from it. orderAddHandle resets it after
	 * every insert, so input never carries over to the next item.
	 */
	private ComandaNumpad comandaNumpad;

    /**
     * Product ids whose "daily stock exceeded" alert has already been shown, so adding the same
     * product again stays silent instead of repeating the dialog.
     *
     * Product ids that have already shown the daily-stock-exceeded alert. A product stays here
     * until a later increase for it passes the stock check, so the alert appears once per
     * shortage.
     */
    List<Long> dialogAlreadyShownForMissingDailyStockProductIds = new ArrayList<Long>();

    /**
     * Change flags for this session. Inserts, edits, deletions and part moves set them.
     * setUIForComandaSend opens its dialog when one is set or a phase has rows, comandaExit offers
     * discard or save when any is set, and the pre-bill button saves first when any is set.
     * onSaveInstanceState keeps them across rotation.
     */
    boolean partMoved = false;
    boolean itemRemoved = false;
    boolean itemInserted = false; // boolean che indica che sono stati effettuati inserimenti nella comanda
    boolean itemChanged = false;

    /**
     * Net daily-stock change made by this order, per product id. Reserving stock records a
     * negative quantity and giving it back records a positive one. Adding 3 units leaves -3, and
     * deleting one of them brings it to -2. checkComandaDailyStock uses only the keys, and
     * restoreDailyStock reverses each value on discard.
     */
    Map<Long, Integer> itemsWithDailyStock = new HashMap<>();

	/**
	 * WHERE fragment selecting the rows of this bill. It is built in init once currentConto is
	 * known, and the send dialog and the phase selector append their own conditions to it.
	 */
	String comandaSQLSelect;

	/**
	 * Operator loaded in onCreate from the operatore extra. Its permission getters gate price,
	 * quantity, deletion, rebate, pre-bill, payment, move and archive actions throughout the
	 * screen, and its id is compared with the removed key in onResume.
	 */
	Operator operator;

	int[] globeColor;
	ListViewPagerAdapter listViewPagerAdapter;
	/**
	 * Price list names offered by the spinner, taken from the listini string array in onCreate.
	 * Spinner position p stands for price list p + 1, which is how ListinoOnItemSelectedListener
	 * and initLeftViewInsertPage convert between them.
	 */
	ArrayList<String> listiniList;
	
	/**
	 * Stays null until init runs after the server reply. That is why onSaveInstanceState,
	 * onRetainNonConfigurationInstance and onDestroy test it before reaching the pages.
	 */
	LeftViewPagerAdapter leftViewPagerAdapter;
	
	/* Riferimenti viste... */
	SmoothViewPager listViewPager;
	/**
	 * Left pager with the insert and count pages; its page change listener also drives the list
	 * pager, so both pagers move together.
	 */
	SmoothViewPager leftViewPager;

	/**
	 * Warehouse manager, set only when the _WHO vertical is active. onCreate registers this
	 * activity as its query listener and onDestroy removes it again under the same condition.
	 */
	WharehouseManager wManager;
	/**
	 * Display metrics filled in onCreate; ComandaAdapter.getGroupTextView sizes phase headers from
	 * them.
	 */
	DisplayMetrics metrics;

	AutoCompleteTextView searchView = null;
	TextSearchAdapter searchProductAdapter = null;
	/**
	 * One-shot flag. A tap on a phase header sets it so that the following
	 * PhaseSelector.setSelected skips its list refresh, and setSelected clears it again.
	 */
	boolean dontUpdateList = false;

	/* Oggetto per gestione cancellazioni */
	DeletedItemList deletedItemList;
	/**
	 * Rooms passed in the sale extra. When there is more than one, room names are added to the
	 * title, the log table text and the payment prompt.
	 */
	private ArrayList<WSRoomConfig> roomList;
	/* Database */
	SQLiteDatabase dataBase = null;
	/**
	 * Current insert page mode, 0 product, 1 category or 2 menu. setLeftViewMode writes it and the
	 * toggle buttons read it to choose the next mode.
	 */
	int mode = 0;
	/**
	 * Phase selector above the order list. It stays null unless vertical 1 is active, so every use
	 * checks it first.
	 */
	PhaseSelector phaseSelector;
	// selected phase
	int phaseId;
	/**
	 * phaseId is the phase new rows are written with. phaseMin and phaseMax hold the lowest and
	 * highest phase_index found in onCreate; with an empty phase table all three are set to 1.
	 */
	int phaseMin;
	int phaseMax;
	/**
	 * Alias of the activity for inner classes that need it as a Context, owner or dialog parent.
	 */
	final Comanda my = this;

	/**
	 * Table picker of the move-part dialog. It is set while that dialog is open and cleared on
	 * cancel or after a move, and updateTavolo forwards refreshes only while it is set.
	 */
	TableSelector tableSelector;

	DailyStockManager dailyStockManager;

	/**
	 * Split state passed in by the caller. Any non-zero value starts the count page in split mode
	 * and keeps the paid marks already stored; the value 1 also opens the count page straight
	 * away.
	 */
	private int splitInProgress;
	
	/* Conto attivo */
	Conto currentConto = null;
	/**
	 * Room description used in the payment prompt. It is filled only when there is more than one
	 * room, so the prompt adds the room only then.
	 */
	String specifyRoom = null;
	int operatorId = 0;
	
	/**
	 * Seed for the count page divider. The page copies it at construction, and onSaveInstanceState
	 * writes back the live page value so a rotation keeps it.
	 */
	int proCapiteDividerValue = 1;

	// Modalita' di conteggio
	int countMode = 1;
	/**
	 * countMode 1 treats the bill as a whole and 0 as split into parts, and payed marks a bill
	 * whose amount has been fully cashed. LeftViewCountPage copies both at construction and then
	 * keeps its own values.
	 */
	boolean payed = false;

	// print items
	ComandaLayout comandaLayout = new ComandaLayout();

    /**
     * Formats the rebate percentage with no decimals, so a rebate of 8 on a sum of 80 shows as
     * 10%.
     */
    DecimalFormat decimalFormat0 = new DecimalFormat("0");
	
	private boolean isToDeleteCustomerParkAfterPayment = false;
	/**
	 * Saved and restored with the instance state.
	 */
	int itemSize = -1;

	Spinner listinoSpinner;
	/**
	 * Selection mode kept across rotation; SELECT_BY_CATEGORY is its only named value.
	 */
	int selectMode = SELECT_BY_CATEGORY;
	static final int SELECT_BY_CATEGORY = 0;

	/**
	 * Ordering defaults read from config in onCreate. The ordering toggle flips the current value
	 * between 0 and the default, or between 0 and 1 when the default is 0.
	 */
	private int ordinamentoCategorieDefault = 0;
	private int ordinamentoProdottiDefault = 0;
	static final int ORDERING_MODE_NONE = 0;

	private int ordinamentoCategorie = ORDERING_MODE_NONE;
	private int ordinamentoProdotti = ORDERING_MODE_NONE;

	/**
	 * Phase whose items logComanda lists. It holds a phase index for a single-phase send, -1 when
	 * the whole order is printed first, and 0 when no phase was chosen.
	 */
	private int logPhase = 0;

	CategoryService categoryService = CategoryService.INSTANCE;
	ComandaCopy comandaCopy = new ComandaCopy();

	/**
	 * Requeries only the page currently shown in the list pager. The other pages catch up when
	 * selected, because the page change listener in createListPager calls this method again.
	 */
	public void updateList() {	
		int i = listViewPager.getCurrentItem();
		listViewPagerAdapter.updateList(i);
	}

	
	/**
	 * Returns the struct of the order page, page 0, which holds every phase of the bill;
	 * logComanda reads the sent items from it.
	 */
	public ComandaStruct getStruct() {
		return listViewPagerAdapter.getView(0).comandaAdapter.cs;
	}
	
	/**
	 * Marks or unmarks rows as part of the split being built: who true writes PAYED_SELECTED,
	 * false writes PAYED_NOT_PAYED. A plain row is updated by its own id. A menu row updates every
	 * row carrying the same menu id, so a menu always moves into or out of a part as one block.
	 */
	void setPayed(ComandaData data, boolean who) {
		ContentValues val = new ContentValues();

        if(data.item.getMenuId()==null || data.item.getMenuId().equals(""))
        {
            val.put("comanda_payed", who ? PAYED_SELECTED : PAYED_NOT_PAYED);
            Static.updateDB("comanda", val, "_id = " + data.item.comandaId);
        }
        else {
            val.put("comanda_payed", who ? PAYED_SELECTED : PAYED_NOT_PAYED);
            Static.updateDB("comanda", val, data.item.getMenuId() == null ? "comanda_menu_id IS NULL " : "comanda_menu_id = '" + data.item.getMenuId() + "'");
            // the cover charge row is paid together with a menu that has no cover charge of its own
            if (Menu.getMenuById(data.item.getMenuType()).menuCoperto == 0) {
                // Only the first cover charge row of the bill, comanda_type 14, is found here
                // because of LIMIT 1, and only that row gets the same mark as the menu.
                String query = "select _id FROM comanda WHERE comanda_conto=" + currentConto.contoId + " AND comanda_type = 14 LIMIT 1";
                Cursor cursor = Static.dataBase.rawQuery(query, null);

                if (cursor.moveToFirst()) {
                    int menuCopertoId = cursor.getInt(cursor.getColumnIndex("_id"));
                    Static.updateDB("comanda", val, "_id = " + menuCopertoId);
                }
                cursor.close();
            }
        }
	}
	
	/**
	 * Puts every row of the bill back to not paid, undoing both selected and cashed marks;
	 * backToGlobalForced relies on it to leave split mode with a clean bill.
	 */
	void resetPayed() {
		ContentValues val = new ContentValues();
		val.put("comanda_payed", PAYED_NOT_PAYED);
		Static.updateDB("comanda", val, "comanda_conto=" + currentConto.contoId);
	}
	
	/**
	 * Turns the rows selected for the current part into paid ones. Rows not selected keep their
	 * state, so the next part can be built from what is left.
	 */
	void registerPayed() {
		ContentValues val = new ContentValues();
		val.put("comanda_payed", PAYED_PAYED);
		Static.updateDB("comanda", val, "comanda_conto = " + currentConto.contoId + " AND comanda_payed = " + PAYED_SELECTED);
	}
	
	/**
	 * Undoes what onCreate registered with the warehouse manager and closes the product search
	 * cursor kept by the insert page. The left adapter may still be null if the bill never loaded,
	 * hence the null check before reaching the page.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (VerticalsManager.getInstance().isActive("_WHO")) {
			wManager = WharehouseManager.getManager("ordinazioni.db");
			wManager.removeQueryListener(this);
		}

		LeftViewInsertPage insertPage = this.leftViewPagerAdapter == null ? null : (LeftViewInsertPage) this.leftViewPagerAdapter.views.get(0);
		if (insertPage != null && insertPage.productSearchCursor != null) {
			insertPage.productSearchCursor.close();
		}

	}
	
	 /**
	  * Saves ordering, split and change-flag state. The count page may not exist yet if init has
	  * not run, which is why it is read with a fallback to the fields below.
	  */
	 @Override
	 public void onSaveInstanceState (Bundle outState){
		 outState.putInt("selectMode", selectMode);
		 outState.putInt("ordinamentoCategorie", ordinamentoCategorie);
		 outState.putInt("ordinamentoProdotti", ordinamentoProdotti);
		 outState.putInt("ordinamentoCategorieDefault", ordinamentoCategorieDefault);
		 outState.putInt("ordinamentoProdottiDefault", ordinamentoProdottiDefault);
		 
		 // Count-page values are read from the live page when it exists, and otherwise from the
		 // fields, so choices made on the page survive rotation. onCreate reads them back into the fields.
		 LeftViewCountPage countPage = leftViewPagerAdapter == null ? null : ((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT));
		 outState.putInt("proCapiteDividerValue", countPage != null ? countPage.dividerValue : proCapiteDividerValue);
		 outState.putInt("countMode", countPage != null ? countPage.countMode : countMode);
		 outState.putBoolean("payed", countPage != null ? countPage.payed : payed);
		 outState.putBoolean("partMoved", partMoved);
		 outState.putBoolean("itemRemoved", itemRemoved);
		 outState.putBoolean("itemInserted", itemInserted);
		 outState.putBoolean("itemChanged", itemChanged);
		 outState.putInt("itemSize", itemSize);

		 super.onSaveInstanceState(outState);
	 }	
	 
	 /**
	  * Hands the split-bill state, made of the part total, the cashed rebates, the current rebate
	  * and the part struct, over a configuration change. ComandaLeftAdapter picks it up through
	  * getLastNonConfigurationInstance and uses it instead of starting an empty part. Returns null
	  * when the pages were never built.
	  */
	 @Override
	 public Object onRetainNonConfigurationInstance() {
		if (leftViewPagerAdapter == null)
			return null;
		LeftViewCountPage countPage = ((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT));
		
		return new LeftListSave(countPage.adapter.sum, countPage.abbuoni, countPage.abbuono, countPage.adapter.cs);
	 };
	 
	 /**
	  * Holder for the retained split state; ComandaLeftAdapter reads its fields directly when it
	  * is rebuilt.
	  */
	 public class LeftListSave {
		 float sum;
		 ArrayList<Float> abbuoni;
		 float abbuono;
		 ComandaStruct cs;
		 
		 LeftListSave(float sum, ArrayList<Float> abbuoni, float abbuono, ComandaStruct cs) {
			 this.sum = sum;
			 this.abbuoni = abbuoni;
			 this.abbuono = abbuono;
			 this.cs = cs;
		 }
	 };

	 /**
	  * Registers, under the tag COMANDA, a listener on both the serial and the USB key readers.
	  * When the key of the operator working on this bill is removed, the whole order is sent with
	  * logOut set. onPause removes both by the same tag, so the listeners are live only while the
	  * screen is in the foreground.
	  */
	 @Override
	 public void onResume(){
		 super.onResume();
		 IbuttonSerial.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
			 @Override
			 public void onIbuttonRemoved(String ibuttonCode, int operatorId) {
				 if (operatorId == operator.getId())
					 invioComandaIntera(getApplicationContext(), true);
			 }
		 }, "COMANDA");
		 IbuttonUSB.getInstance(getApplicationContext()).setIbuttonRemovedListener(new Ibutton.OnIbuttonRemovedListener() {
			 @Override
			 public void onIbuttonRemoved(String ibuttonCode, int operatorId) {
				 if (operatorId == operator.getId())
					 invioComandaIntera(getApplicationContext(), true);
			 }
		 }, "COMANDA");
	 }

	 @Override
	 public void onPause(){
		 super.onPause();
		 IbuttonSerial.getInstance(getApplicationContext()).removeIbuttonRemovedListener("COMANDA");
		 IbuttonUSB.getInstance(getApplicationContext()).removeIbuttonRemovedListener("COMANDA");
	 }

	 /** Called when the activity is first created. */
	 @Override

	 public void onCreate(Bundle savedInstanceState) {
		 // Restores saved state, builds what does not need the bill, then asks the server for the
		 // bill. The extras conto, sale and operatore are read with no check on the bundle, so the
		 // caller must supply them. Everything that depends on currentConto is deferred to init,
		 // which runs from the success callback.
		 super.onCreate(savedInstanceState);

		 if (savedInstanceState != null) {
			 selectMode = savedInstanceState.getInt("selectMode");
			 ordinamentoCategorie = savedInstanceState.getInt("ordinamentoCategorie");
			 ordinamentoProdotti = savedInstanceState.getInt("ordinamentoProdotti");
			 ordinamentoCategorieDefault = savedInstanceState.getInt("ordinamentoCategorieDefault");
			 ordinamentoProdottiDefault = savedInstanceState.getInt("ordinamentoProdottiDefault");
			 proCapiteDividerValue = savedInstanceState.getInt("proCapiteDividerValue");
			 countMode = savedInstanceState.getInt("countMode");
			 payed = savedInstanceState.getBoolean("payed");
			 partMoved = savedInstanceState.getBoolean("partMoved");
			 itemRemoved = savedInstanceState.getBoolean("itemRemoved");
			 itemInserted = savedInstanceState.getBoolean("itemInserted");
			 itemChanged = savedInstanceState.getBoolean("itemChanged");
			 itemSize = savedInstanceState.getInt("itemSize");
		 }

		 setContentView(R.layout.comanda);

		 Bundle b = getIntent().getExtras();
		 long contoId = b.getLong("conto");
		 roomList = (ArrayList<WSRoomConfig>) b.getSerializable("sale");
		 operatorId = b.getInt("operatore");
		 operator = OperatorService.INSTANCE.GetOperator(operatorId);
		 categoryService.servicesInit();

		 deletedItemList = new DeletedItemList();

		 metrics = new DisplayMetrics();
		 this.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		 dataBase = Static.dataBase;
		 // The warehouse listener is added only with the _WHO vertical; onDestroy makes the
		 // matching removal under the same test.
		 if (VerticalsManager.getInstance().isActive("_WHO"))
		 {
			 wManager = WharehouseManager.getManager("ordinazioni.db");
			 wManager.addQueryListener(this);
		 }
		 dailyStockManager = new DailyStockManager();

 		 globeColor = new Colors(this).getColorArray();

		 String[] listiniStr = getResources().getStringArray(R.array.listini);
		 listiniList = new ArrayList<String>();
	 
		 // Example: with five names in the array and config_flat_pricelist at 0, num drops to 4
		 // and the spinner offers price lists 1 to 4.
		 int i, num;
		 num = listiniStr.length;
		 // without a flat price list the last entry is left out
		 if(DBUtils.getConfigsParameterAsInt("config", "config_flat_pricelist") == 0)
			 num--;
		 for (i = 0; i < num; i++)
			 listiniList.add(listiniStr[i]);

		 ordinamentoCategorieDefault = DBUtils.getConfigsParameterAsInt("config",
				 "config_ordine_categorie");
		 ordinamentoProdottiDefault = DBUtils.getConfigsParameterAsInt("config",
				 "config_ordine_prodotti");
		 ordinamentoCategorie = ordinamentoCategorieDefault;
		 ordinamentoProdotti = ordinamentoProdottiDefault;

		 // Ordering 1 sorts categories by their index and any other value by name ignoring case.
		 // The query here only checks that at least one visible and enabled category exists.
		 String sd = (ordinamentoCategorie == 1) ? "category_index"
				 : "category_name collate nocase";
		 Cursor cursor = dataBase.query("category_", new String[]{"_id",
						 "category_name"},
				 "category_visible=1 and category_enabled=1",
				 null, null, null, sd);

		 // With no usable category the screen cannot take orders, so the alert's OK leaves through
		 // setExitIntent(2).
		 if (cursor.moveToFirst() == false) {
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setMessage(getString(R.string.not_configured))
					 .setNeutralButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
						 @Override
						 public void onClick(DialogInterface dialog, int id) {
							 dialog.cancel();
							 setExitIntent(2);
						 }
					 });
			 AlertDialog alert = builder.create();
			 alert.show();
		 }
		 cursor.close();

		 splitInProgress = b.getInt("split_in_progress", 0);

		 // phase (portata) range
		 cursor = dataBase.query("phase", new String[]{"_id", "phase_index", "phase_descr"},
				 null, null, null, null, "phase_index");
		 if (cursor.moveToFirst()) {
			 phaseMin = cursor.getInt(cursor.getColumnIndex("phase_index"));
			 cursor.moveToLast();
			 phaseMax = cursor.getInt(cursor.getColumnIndex("phase_index"));
		 } else
			 phaseMin = phaseId = phaseMax = 1;
		 cursor.close();

		 new ServerAccountsAPIClient(this);
		 // Whether this device serves the bills itself. A client converts the received comanda
		 // with toClient before init uses it.
		 final boolean localDB = ServerAccountsAPIClient.I_AmTheServer();
		 // Fetches the bill and its rows. Only a reply with code 0 stores currentConto and runs
		 // init; a transport error shows the communication error toast.
		 new ServerAccountsAPIClient(this).getComanda(new AccountsAPIClient.OnSuccessListener() {
			 @Override
			 public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult apiResult) {
				 if (apiResult.getCode() == 0) {
					 SerialComanda res = (SerialComanda) apiResult.getResponseData();
					 currentConto = res.conto;
					 if (!localDB) res.toClient();
					 init();
				 }
			 }
		 }, new AccountsAPIClient.OnErrorListener() {
			 @Override
			 public void onError(AccountsAPIClient.HTTPResponse response) {
				 Utils.errorToast(Comanda.this, R.string.communication_error);
			 }
		 }, contoId, operatorId);
	 }

	 /**
	  * Builds the screen once currentConto is known. The list pager is created before the left
	  * pager because LeftViewInsertPage reads the order page adapter to pick its starting phase.
	  * comandaSQLSelect is set before anything that queries the bill's rows with it.
	  */
	 private void init() {
		 if (roomList.size() > 1) {
			 String room = currentConto.getRoomDescription();
			 if (room != null)
				 specifyRoom = new String(room);
		 }
		 // A split in progress keeps its paid marks and starts in split mode. Otherwise every row
		 // is reset to not paid and the bill is counted as a whole.
		 if(splitInProgress != 0) {
			 countMode = 0;
		 }
		 else {
			 countMode = 1;
			 // resetta il pagato
			 ContentValues val = new ContentValues();
			 val.put("comanda_payed", PAYED_NOT_PAYED);
			 Static.updateDB("comanda", val, "comanda_conto="+currentConto.contoId);
			 val.clear();
		 }
		 comandaSQLSelect = " comanda_conto = " + currentConto.contoId;
		 createListPager();
		 createLeftViewPager();
		
		 ((LeftViewCountPage)leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT)).getAbbuono();
		
		 int count = currentConto.getNumItems();
	
		 // if comanda is not empty -> switch to the right pane
		 if (count > 0 && Configs.mostra_pagamenti_comanda) {
			 leftViewPager.setCurrentItem(LEFT_VIEW_PAGE_MODE_COUNT);
		 }

		 // A split in progress with value 1 opens the count page even when the configuration would
		 // keep the insert page.
		 if(splitInProgress == 1) {
			 leftViewPager.setCurrentItem(LEFT_VIEW_PAGE_MODE_COUNT);
		 }

		 if (phaseSelector != null)
			 phaseSelector.setSelected(phaseId);
	
		 // An empty bill asks for cover charges once, when the screen opens.
		 Cursor cursor = dataBase.query("comanda_", new String[] { "_id"},
			 "comanda_conto=" + currentConto.contoId , null, null, null, null);
		 if(cursor.getCount()==0)
			 askCoverCharge();
		 cursor.close();

		 // The exit button passes true, so with no changes it leaves without a confirmation
		 // dialog.
		 findViewById(R.id.comanda_exit).setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 comandaExit(true);
			 }
		 });
	 
		 // Customer bills are titled with the customer label and never get a room name; table
		 // bills get the room only when there are several rooms.
		 String description = getString(R.string.table) + " " + currentConto.getTableDescription();
		 if (currentConto.isCustomer())
			 description = getString(R.string.customer) + " " + currentConto.getTableDescription();
		 else if (roomList.size() > 1)
			 description += " - " + currentConto.getRoomDescription();

		 TextView tv = (TextView) findViewById(R.id.table_label);
		 if (tv != null) {
			 tv.setText(description);
			 tv.setTypeface(FontUtils.bold);
		 }

		 // column number selector
		 NumberSelector comandaColumnsNumberSelector = (NumberSelector) findViewById(R.id.comanda_columns_number_selector);
		 // A missing or unreadable saved column count is ignored and the selector keeps its own
		 // starting value.
		 try {
			 int savedPos = DBUtils.getConfigsParameterAsInt("config_application", "config_application_comanda_columns");
			 comandaColumnsNumberSelector.setInitialValue(savedPos);
		 } catch (Exception ignored) { }
		 // A new column count is saved to config and applied at once to the product grid of the
		 // insert page.
		 comandaColumnsNumberSelector.setOnValueChangeListener(new NumberSelector.OnValueChangeListener() {
			 @Override
			 public void onComplete(int pos) {
				 DBUtils.setConfigsParameter("config_application", "config_application_comanda_columns", pos);
				 ((LeftViewInsertPage) leftViewPagerAdapter.views.get(0)).productGridView.setNumColumns(pos);
			 }
		 });

		 // Takes a background snapshot of the bill's rows and variants with action 0. A later
		 // discard runs action 1, which deletes the rows and puts this snapshot back.
		 if (count > 0)
			 new ComandaCopyHandler(0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}

	/**
	 * Logs a price list change as before -> after, with the room added to the table name when
	 * there are several rooms.
	 */
	private void logCambioListino(int prima, int dopo) {
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_CHANGE_PRICELIST;
		entry.operatorId = operator.getId();
		String tavolo = currentConto.getTableDescription();
				
		if (this.roomList.size() > 1) {
			tavolo += " (" + currentConto.getRoomDescription() + ")";
		}
		entry.tavolo = tavolo;
		entry.description = getString(R.string.listino) + " " + prima + " -> " + dopo;
		new POSLog(entry, 1);
	}
	
	/**
	 * Logs a quantity change as item before -> after for the current operator and table.
	 */
	private void logCambioQuantita(ComandaData item, int prima, int dopo) {
		Context context = getApplicationContext();
		LogEntry entry = LogEntry.C();
		entry.event = LogEntry.LogEvent.EVENT_CHANGE_QUANTITY;
		entry.operatorId = operatorId;
		entry.tavolo = currentConto.getTavoloLogString(context);
		entry.description = context.getString(R.string.change_quantity) + " " + item.item.descr + " " + prima + " -> " + dopo;
		new POSLog(entry, 1);
	}

    /**
     * Asks how many covers to add and at what cost, when cover charges are enabled. Each cover is
     * its own saved row of comanda_type 14 with comanda_sent 2, a value the send dialog's phase
     * query skips. The rows and the new conto_npersone are written in one transaction. Example: 3
     * covers at 2.00 add three rows at 2.00 and raise nPersone by 3.
     */
    void askCoverCharge() {
        Coperto coperto = new Coperto();
        if (!coperto.enabled) return;

        CopertiDialog coveredDialog = new CopertiDialog(this);
        coveredDialog.setOnValueSelectedListener((quantity, cost) -> {
            ContentValues cv = new ContentValues();
            try {
                Static.dataBase.beginTransaction();
                for (int k = 0; k < quantity; k++) {
                    cv.put("comanda_payed", 0);
                    cv.put("comanda_sent", 2);
                    cv.put("comanda_conto", currentConto.contoId);
                    cv.put("comanda_phase", 1);
                    cv.put("comanda_descr", coperto.name);
                    cv.put("comanda_type", 14);
                    cv.put("comanda_cost", cost);
                    cv.put("comanda_saved", 1);
                    cv.put("comanda_phase_time", (int)(System.currentTimeMillis() / 1000));
                    Static.dataBase.insertOrThrow("comanda", null, cv);
                    cv.clear();
                }
                currentConto.nPersone += quantity;
                cv.put("conto_npersone", currentConto.nPersone);
                Static.dataBase.update("conti",
                        cv,
                        "_id=" + currentConto.contoId,
                        null);
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }
            updateList();
        });
        coveredDialog.show();
    }

    /**
     * Convenience overloads: price defaults to the product's table price, size to -1 for none, and
     * menu id, menu type and notes to null.
     */
    private void orderAdd(int npr, Product product, ArrayList<Variant> vh) {
        orderAdd(npr, product, vh, ProductList.getTablePrice(product), -1);
    }

    private void orderAdd(int npr, Product product, int size) {
        orderAdd(npr, product, null, ProductList.getTablePrice(product), size);
    }

    private void orderAdd(int npr, Product product, ArrayList<Variant> vh, float price, int size) {
        orderAdd(npr, product, vh, price, size, null, null, null);
    }

    private void orderAdd(int npr, Product product, ArrayList<Variant> vh,
                          float price, int size, String menu_id, String type) {
        orderAdd(npr, product, vh, price, size, menu_id, type, null);
    }

    /**
     * Entry point for adding npr units of a product. A product id of 0 is ignored, and in demo
     * mode a price above the demo limit is refused. For products under daily stock the units are
     * reserved before the rows are written. If the stock cannot cover them nothing is added, and
     * the shortage alert appears only the first time for that product until its id leaves the
     * shown list.
     */
    private void orderAdd(int npr, Product product, ArrayList<Variant> vh,
                          float price, int size, String menu_id, String type, String notes) {
        if (product.getId() == 0) return;

        if (Configs.demo) {
            float limit = Configs.demoLimit;
            if (limit > 0) {
                if (price > limit) {
                    Utils.genericAlert(this, getString(R.string.eccedenza_limite_demo));
                    return;
                }
            }
        }

        if(canManageDailyStock(product)) {
            if (dailyStockManager.canUpdateDailyStock(product.getId().longValue(), npr)) {
                maybeSubtractProductDailyStock(product.getId().longValue(), npr);
                orderAddHandle(npr, product, vh, price, size, menu_id, type, notes);
            } else {
                if (!dialogAlreadyShownForMissingDailyStockProductIds.contains(product.getId())) {
                    showDailyStockExceededAlert(product.getId());
                    dialogAlreadyShownForMissingDailyStockProductIds.add(product.getId());
                }
            }
        } else {
            orderAddHandle(npr, product, vh, price, size, menu_id, type, notes);
        }
    }

    /**
     * Writes one comanda row per unit in a single transaction, keeping their ids, then applies
     * follow-ups to exactly those rows: the measured quantity dialog, preset variants or the
     * variant dialog. New rows take the current phaseId, price list and operator, and start unpaid
     * and unsent.
     */
    private void orderAddHandle(
            int npr,
            Product product, ArrayList<Variant> vh,
            float price, int size, String menu_id, String type,
            String notes) {
        ContentValues cv = new ContentValues();
        ArrayList<Long> lastInserted = new ArrayList<>();
        try {
            Static.dataBase.beginTransaction();
            for (int k = 0; k < npr; k++) {
                cv.put("comanda_product", product.getId());
                cv.put("comanda_category", product.getCategory());
                cv.put("comanda_payed", 0);
                cv.put("comanda_sent", 0);
                cv.put("comanda_conto", currentConto.contoId);
                cv.put("comanda_phase", phaseId);
                cv.put("comanda_transfer_table", 0);

                cv.put("comanda_type", 0);
                cv.put("comanda_descr", product.getName());
                cv.put("comanda_note", notes != null ? notes : "");
                // Stored as quantity|measure: a product with sale measure 2 starts at 1.0|2, and
                // setMeasureQuantity rewrites the quantity part once the operator enters it.
                cv.put("comanda_fractional_sale", "1.0" + '|' + product.getQuantitySale());
                cv.put("comanda_progressivo", 0);
                cv.put("comanda_progressivo_text", "");
                cv.put("comanda_cost", price);
                cv.put("comanda_size_id", size);
                cv.put("comanda_listino", Static.listino_tavoli);
                cv.put("comanda_operator", operatorId);
                if (menu_id != null) {
                    cv.put("comanda_menu_id", menu_id);
                    cv.put("comanda_menu_type", type);
                }
                // insertOrThrow makes a failed insert leave the loop, so the transaction is not
                // marked successful and endTransaction rolls back every unit of this call.
                lastInserted.add(Static.dataBase.insertOrThrow(
                        "comanda", null, cv));
                itemInserted = true;
                cv.clear();
            }
            Static.dataBase.setTransactionSuccessful();
        } finally {
            Static.dataBase.endTransaction();
        }
        // add variants to the item
        boolean vhVisibility = (vh != null) && (vh.size() > 0);

        // Measured products ask for the quantity on the new rows. The variant dialog is chained
        // after it only for open-variant products with no preset variants.
        if (product.getQuantitySale().intValue() > 0) {
            ListViewPage listViewPage = listViewPagerAdapter.views.get(0);
            listViewPage.changeItemMeasureSale(
                    product,
                    lastInserted,
                    product.getQuantitySale().intValue(),
                    product.getOpenVariant() == 1 && !vhVisibility);
        }

        // Preset variants, such as those typed on the keypad, are added to every new row with
        // quantity 0, one variant at a time.
        if (vhVisibility) {
            // show first comanda page TODO remove hardcoded 0
            listViewPager.setCurrentItem(0, true);
            ListViewPage listViewPage = listViewPagerAdapter.views.get(0);
            for (int i = 0; i < vh.size(); i++) {
                listViewPage.setVariant(
                        lastInserted,
                        vh.get(i).getId(),
                        vh.get(i).getType(),
                        (float) VariantService.INSTANCE.GetVariantPrice(vh.get(i)), 0);
            }
            updateList();
        } else if ((product.getQuantitySale().intValue() == 0) && (product.getOpenVariant() == 1)) {
            // update product variant
            ListViewPage listViewPage = listViewPagerAdapter.views.get(0);

            // Open-variant products that are not measured get the variant dialog when they have
            // variants of type 1 or of type 2; both cases open the same dialog in mode 0.
            List<Variant> variants = VariantService.INSTANCE.GetVariantsFromProduct(product.getId());

            if (CountVariantsPerType(variants, 1) > 0) {
                listViewPage.setVariant(product.getName(), lastInserted, (product.getCategory().intValue()), product.getId(), 0);
            } else if (CountVariantsPerType(variants, 2) > 0) {
                listViewPage.setVariant(product.getName(), lastInserted, (product.getCategory().intValue()), product.getId(), 0);
            }
        }
        // azzera il numpad di qualità vendita e prezzo
        comandaNumpad.reset();
        // Refreshes the visible page and scrolls it to the row with the highest id, which is the
        // one just inserted.
        updateList();
        listViewPagerAdapter.scrollToLastInTime(listViewPager.getCurrentItem());
    }

    /**
     * Send button handler. The send path runs checkComandaDailyStock, then handleComandaSend, then
     * setUIForComandaSend, each step going on only if its check passes.
     */
    public void comandaSend(View v) {
        checkComandaDailyStock(v);
    }

    /**
     * Reads the bill from the server again to check its lock before sending. In client-server mode
     * a locked bill must be locked by this device's index; otherwise any lock is enough. An
     * unlocked bill leads to the busy-or-closed warning, and a non-zero code shows the server's
     * message.
     */
    private void handleComandaSend(View v) {
        ServerAccountsAPIClient accountsClient = new ServerAccountsAPIClient(Comanda.this);
        accountsClient.getComanda(
                (call, response) -> {
                    if (response.getCode() == 0) {
                        SerialComanda table = (SerialComanda) response.getResponseData();

                        if (table.conto.isLocked()) {
                            if (Configs.clientserver) {
                                if (table.conto.clientIndex == NetworkConfiguration.myOwnIndex())
                                    setUIForComandaSend();
                                else {
                                    alertTableBusyOrClosed();
                                }
                            } else {
                                setUIForComandaSend();
                            }
                        } else
                            alertTableBusyOrClosed();
                    } else
                        Utils.genericAlert(this, response.getResponse());
                },
                t -> {
                    Utils.genericAlert(this, getString(R.string.communication_error));
                },
                currentConto.contoId,
                operatorId);
    }

    /**
     * Warns that the table is busy or closed; OK leaves the screen through comandaFinish(false),
     * without asking the server to unlock.
     */
    private void alertTableBusyOrClosed() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.error);
        dialog.setMessage(getString(R.string.table_busy_or_closed));
        dialog.setIcon(R.drawable.warning_white);
        dialog.setCancelable(true);
        dialog.setPositiveButton(getString(R.string.ok), () -> {
            comandaFinish(false);
        });
    }

    /**
     * Builds the send dialog. It first groups the bill's rows by phase, skipping rows with
     * comanda_sent 2, and counts those phases. The first one by phase_index is the default phase
     * to send.
     */
    private void setUIForComandaSend() {
        Cursor unsentPhasesCursor = dataBase.query(
                "comanda_,phase",
                new String[]{"comanda_phase", "phase_descr"}, comandaSQLSelect + " AND "
                        + "comanda_phase" + " = "
                        + "phase_index"
                        + " AND " + "comanda_sent" + " != 2", null,
                "comanda_phase", null, "phase_index"
        );
        int fasi = unsentPhasesCursor.getCount();

        final Dialog di = new Dialog(Comanda.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        di.setContentView(R.layout.order_confirm);
        FontUtils.setCustomFont(di.findViewById(R.id.order_confirm_root));
        di.setCancelable(true);

        int phaseIndex;
        String phase_name = null;
        if (unsentPhasesCursor.moveToFirst()) {
            phaseIndex = unsentPhasesCursor.getInt(0);
            phase_name = unsentPhasesCursor.getString(1);
        } else {
            phaseIndex = 0;
        }
        unsentPhasesCursor.close();

        // Deleted items that were already sent, in a phase before the default one, make that
        // earlier phase the send target under the cancellation label. Example: default phase 2 and
        // a sent item deleted from phase 1 give phase 1.
        if (deletedItemList != null && deletedItemList.size() > 0) {
            if (deletedItemList.getMinPhase() < phaseIndex) // delete sooner than first selected / phase available
            {
                boolean sentItem = false;
                for (int k = 0; k < deletedItemList.size(); k++) {
                    if (deletedItemList.get(k).comandaDataItem.sent)
                        sentItem = true;
                }
                if (sentItem) {
                    phaseIndex = deletedItemList.getMinPhase();
                    phase_name = getString(R.string.cancellazione);
                }
            }
        }
        final int phase_id = phaseIndex;

        // With single-click ordering and at least one phase, the dialog is skipped and the whole
        // order is sent.
        if (fasi >= 1 && Configs.allowOrderSingleCLick) {
            invioComandaIntera(false);
            return;
        }

        Button b = (Button) di.findViewById(R.id.order_send_specific);
        Button send_next_phase_printing_delta_remaining_phases = (Button) di.findViewById(R.id.send_next_phase_order_printing_summary_for_remaining_phases);
        Button order_send_all = (Button) di.findViewById(R.id.order_send_all);
        Button order_save_no_print = (Button) di.findViewById(R.id.order_save_no_print);
        Button order_cancel_exit = (Button) di.findViewById(R.id.order_cancel_exit);
        Button order_save_without_send = (Button) di.findViewById(R.id.order_save_without_send);

        // No phase to send: only deletions can still go out, through send all. The specific-phase
        // button is hidden and save without printing is offered.
        if (fasi < 1) {
            if (itemRemoved) {
                // setting method on send button
                Button btn = di.findViewById(R.id.order_send_all);
                btn.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        invioComandaIntera(false);
                        di.cancel();
                    }
                });
            } else {
                di.findViewById(R.id.send_next_phase_order_printing_summary_for_remaining_phases).setVisibility(View.GONE);
                di.findViewById(R.id.order_send_all).setVisibility(View.GONE);
            }
            di.findViewById(R.id.order_send_specific).setVisibility(View.GONE);
            if (di.findViewById(R.id.order_save_no_print) != null) {
                di.findViewById(R.id.order_save_no_print).setVisibility(View.VISIBLE);
                ((Button) di.findViewById(R.id.order_save_no_print))
                        .setOnClickListener(new OnClickListener() {
                            public void onClick(final View v) {
                                logPhase = phase_id;
                                di.cancel();
                                saveOrder(true);
                            }
                        });
            }
        } else {
            b.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // The whole order is printed first only when the layout asks for it and the
                    // phase is 1. logPhase -1 then makes logComanda take its whole-order path.
                    boolean sendFirstPrintAll = comandaLayout.invia_comanda_completa && phase_id == 1;
                    logPhase = sendFirstPrintAll?-1:phase_id;
                    sendToAccountServer(
                            phase_id,
                            sendFirstPrintAll);
                    di.dismiss();
                }
            });
            // With several phases, phase 1 also offers send plus a summary of the remaining
            // phases, and send all is wired to send everything.
            if (fasi > 1) {
                if (phase_id == 1) {
                    send_next_phase_printing_delta_remaining_phases.setText(getString(R.string.send) + " " + phase_name + " " + getString(R.string.print_summary_for_remaining_phases));
                    send_next_phase_printing_delta_remaining_phases.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            di.dismiss();
                            sendToAccountServerAndPrintSummaryRemainingPhases(phase_id, false);
                        }
                    });
                    send_next_phase_printing_delta_remaining_phases.setVisibility(View.VISIBLE);
                }
                order_send_all.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        invioComandaIntera(false);
                        di.cancel();
                    }
                });
            }
            if (order_save_no_print != null) {
                // Send without printing is shown only for operators allowed to do it; for the
                // others the button is hidden.
                if (operator.getInviaSenzaStampare() == 1) {
                    order_save_no_print.setVisibility(View.VISIBLE);
                    order_save_no_print.setOnClickListener(new OnClickListener() {
                        public void onClick(final View v) {
                            logPhase = phase_id;
                            di.cancel();
                            saveOrder(true);
                        }
                    });
                } else
                    order_save_no_print.setVisibility(View.GONE);
            }
            b.setVisibility(View.VISIBLE);
            if (fasi > 1)
                order_send_all.setVisibility(View.VISIBLE);
            else
                order_send_all.setVisibility(View.GONE);
            // Only verticals 1 and 4 keep the specific send button, with or without the phase
            // name. Any other vertical hides every send button, leaving save and cancel.
            if (VerticalsManager.getInstance().isActive(1)) {
                b.setText(getString(R.string.send) + " " + phase_name);
            } else if (VerticalsManager.getInstance().isActive(4)) {
                b.setText(getString(R.string.send));
            } else {
                b.setVisibility(View.GONE);
                order_send_all.setVisibility(View.GONE);
                if (order_save_no_print != null) order_save_no_print.setVisibility(View.GONE);
            }
        }
        order_cancel_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                di.cancel();
            }
        });
        order_save_without_send.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                di.cancel();
                saveOrder(false);
            }
        });

        // The dialog opens only when a phase has rows or a change flag is set; otherwise a toast
        // reports that nothing changed.
        if (fasi > 0 || partMoved || itemRemoved || itemInserted || itemChanged) {
            boolean menuCompleted = true;
            boolean containsMenu = false;
            String previousMenuId = null;
            String previousMenuType = null;
            String menuType = null;
            ArrayList<Long> menuComponents = null;
            // Checks that every menu in the bill is complete. Rows are read ordered by menu id,
            // and the products of each menu are collected until the id changes, when the finished
            // menu is checked. Example: rows of menus A, A, B check A with two products when B
            // appears. The scan stops at the first incomplete menu, and the last menu is checked
            // after the loop.
            Cursor cursor = dataBase.rawQuery(
                    "SELECT comanda_product, comanda_menu_type, comanda_menu_id FROM comanda_ WHERE " + comandaSQLSelect + " ORDER BY comanda_menu_id",
                    null);
            while (cursor.moveToNext()) {
                String menuId = cursor.getString(cursor.getColumnIndex("comanda_menu_id"));
                menuType = cursor.getString(cursor.getColumnIndex("comanda_menu_type"));
                if (menuType != null && !menuType.equals("")) {
                    containsMenu = true;
                    if (previousMenuId == null) {
                        // a menu has started, initialize component list
                        menuComponents = new ArrayList<>();
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                        previousMenuId = menuId;
                        previousMenuType = menuType;
                    } else if (previousMenuId.equals(menuId)) {
                        // another component of the same menu
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                    } else {
                        // the menu id changed, so check the previous menu
                        if (!Menu.isMenuCompleted(previousMenuType, menuComponents)) {
                            menuCompleted = false;
                            break;
                        }
                        // a new menu has started
                        menuComponents = new ArrayList<>();
                        menuComponents.add(cursor.getLong(cursor.getColumnIndex("comanda_product")));
                        previousMenuId = menuId;
                        previousMenuType = menuType;
                    }
                }
            }
            if (previousMenuId != null) {
                if (!Menu.isMenuCompleted(menuType, menuComponents)) {
                    menuCompleted = false;
                }
            }
            cursor.close();
            // An incomplete menu asks for confirmation; yes opens the send dialog anyway and no
            // drops the send.
            if (containsMenu) {
                if (!menuCompleted) {
                    AlertDialog.Builder builder3 = new AlertDialog.Builder(Comanda.this);
                    builder3.setMessage(Comanda.this.getString(R.string.avviso_menu_incompleto))
                            .setCancelable(false)
                            .setTitle(getString(R.string.caution))
                            .setPositiveButton(getString(R.string.yes),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface alertdialog, int which) {
                                            alertdialog.dismiss();
                                            di.show();
                                        }
                                    })
                            .setNegativeButton(getString(R.string.no),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface alertdialog, int which) {
                                            alertdialog.dismiss();
                                        }
                                    });
                    AlertDialog alert = builder3.create();
                    alert.show();
                } else
                    di.show();
            } else
                di.show();
        } else {
            Toast.makeText(Comanda.this, getString(R.string.order_without_changes), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Before sending, checks current daily availability for every product this order has reserved
     * or given back. With none tracked, the send goes ahead at once.
     */
    private void checkComandaDailyStock(final View v) {
        boolean noDailyStockProductPresent = itemsWithDailyStock.isEmpty();

        if(noDailyStockProductPresent) {
            handleComandaSend(v);
            return;
        }

        Long[] productIds = itemsWithDailyStock.keySet().toArray(new Long[0]);
        long [] productLongArray = new long[productIds.length];
        for(int i=0; i<productIds.length; i++){
            productLongArray[i] = productIds[i];
        }
        final Context ctx = this;

        // checkCurrentDailyStockAvailabilities runs this block synchronously, passing the products
        // whose availability is below zero.
        checkCurrentDailyStockAvailabilities(productLongArray, new RunnableBlock<HashMap<Long, Integer>>() {
            @Override
            public void run() {
                HashMap<Long, Integer> mapResult = new HashMap<Long, Integer>() {{
                    if (getParam() != null) {
                        putAll((Map<? extends Long, ? extends Integer>) getParam());
                    }
                }};

                // No shortage means send. Otherwise one line is written per short product found in
                // the first group of the order page, with the shortage shown as a positive number,
                // so availability -2 prints 2. A confirmation question follows the lines.
                if (mapResult.isEmpty()) {
                    handleComandaSend(v);
                } else {
                    ArrayList<ComandaData> items = listViewPagerAdapter.views.get(0).comandaAdapter.cs.phases.get(0).comandaItem;
                    StringBuilder messageBuilder = new StringBuilder();
                    for (Map.Entry<Long, Integer> mapEntry : mapResult.entrySet()) {
                        for (ComandaData comandaDataItem : items) {
                            if (comandaDataItem.item.productId == mapEntry.getKey())
                                messageBuilder.append(ctx.getResources().getString(R.string.daily_stock_product_insufficient_message, (mapEntry.getValue() * -1), comandaDataItem.item.descr));
                        }
                    }

                    messageBuilder.append(ctx.getResources().getString(R.string.daily_stock_product_insufficient_message_confirm_message));

                    String titleAlertDialogText = ctx.getResources().getString(R.string.daily_stock_quantity_exceeded_zero);

                    showConfirmInsufficientQuantityAlertDialog(ctx,
                            titleAlertDialogText,
                            messageBuilder.toString(),
                            v);
                }
            }
        });
    }

    /**
     * Yes continues with handleComandaSend; no leaves the order unsent.
     */
    private void showConfirmInsufficientQuantityAlertDialog(Context ctx, String title, String message, final View v) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(ctx, 3);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setIcon(R.drawable.warning_white);
        alertDialog.setNegativeButton(ctx.getString(R.string.no), null);
        alertDialog.setPositiveButton(ctx.getString(R.string.yes), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                handleComandaSend(v);
            }
        });
    }

    /**
     * Sends the whole order to the server and proceeds with payment
     */
    private void sendToAccountServerAndPay() {
        // Phase -1 is not above 0, so the save marks every unsent row of the bill as sent, and the
        // task then goes on to payment.
        sendToAccountServer(
                -1,
                true,
                true,
                false,
                true);
    }

    /**
     * Sends one phase with the summary print on and no payment.
     */
    private void sendToAccountServer(final int phase_id, final boolean sendFirstPrintAll) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                false,
                true);
    }

    /**
     * Sends one phase without payment, with the summary print chosen by the caller; the phase
     * selector's long press passes false.
     */
    private void sendToAccountServer(final int phase_id, final boolean sendFirstPrintAll, final boolean printSummary) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                false,
                printSummary);
    }

    /**
     * Sends one phase and asks the task to print a pre-order of the remaining phases as well.
     */
    private void sendToAccountServerAndPrintSummaryRemainingPhases(final int phase_id, final boolean sendFirstPrintAll) {
        sendToAccountServer(
                phase_id,
                sendFirstPrintAll,
                false,
                true,
                true);
    }

    /**
     * Saves the order on the server and, on code 0, marks the sent rows locally with the order
     * number and its text before handing the rest to SetOrderTask. With phase_id above 0, only
     * unsent rows of that phase and unsent rows of immediate products are marked. With 0 or -1,
     * every unsent row is. Example: phase 2 selects comanda_phase = 2 OR comanda_product IN the
     * immediate ids.
     */
    private void sendToAccountServer(final int phase_id,
                                     final boolean sendFirstPrintAll,
                                     boolean sendAndPay,
                                     boolean printPreOrderRemainingPhases,
                                     boolean printSummary) {
        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                if (resData.getCode() != 0) {
                    Utils.genericAlert(Comanda.this, resData.getResponse());
                    return;
                }
                itemChanged = true;
                WSConto wsConto = (WSConto) resData.getResponseData();
                // The reply carries the number of items in its action field; SetOrderTask receives
                // it through currentConto.nItems.
                int nItems = resData.getAction();
                long progressivo_comanda = wsConto.orderId;
                double importo = wsConto.conto.getBillAmount();
                currentConto.totalAmount = importo;
                ContentValues values = new ContentValues();
                values.put("comanda_saved", 1);
                values.put("comanda_phase_time", (int) (System.currentTimeMillis() / 1000));
                values.put("comanda_sent", 1);
                values.put("comanda_progressivo", wsConto.orderId);    // numero progressivo ordinazione
                values.put("comanda_progressivo_text", Counters.getProgressivoTextComanda(1, progressivo_comanda, Configs.clientIndex, Comanda.this));    // numero progressivo ordinazione
                String selection = "comanda_conto = " + currentConto.contoId + " AND comanda_sent = 0";
                if (phase_id > 0) {
                    ProductService srv = ProductService.INSTANCE;
                    srv.servicesInit();
                    String immediateProductsIds = "";
                    for (Product prod : srv.GetImmediateProducts()) {
                        if (immediateProductsIds.length() > 0)
                            immediateProductsIds += ",";
                        immediateProductsIds += prod.getId();
                    }
                    selection += " AND (comanda_phase = " + phase_id + " OR comanda_product IN (" + immediateProductsIds + "))";
                }
                Static.updateDB("comanda", values, selection);

                currentConto.nItems = nItems;
                SetOrderTask task = new SetOrderTask(getString(R.string.wait), getString(R.string.sending_order), currentConto,
                        my, operator, deletedItemList, true, progressivo_comanda, phase_id, sendFirstPrintAll);
                if(sendAndPay) task.setSendAndPay();
                if(printPreOrderRemainingPhases) task.setPrintPreOrderRemainingPhases(true);
                task.setPrintSummary(printSummary);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.errorToast(Comanda.this, R.string.communication_error);
            }
        }, currentConto, operatorId, phase_id);
    }

    /**
     * Saves without sending. With setItemsAsPrinted the bill's items are marked as printed first,
     * which is how save without printing works. On success the server copy replaces currentConto,
     * the shift recap is checked, logs are written on a separate thread and the screen closes. A
     * failure is not reported.
     */
    public void saveOrder(boolean setItemsAsPrinted) {
        if (setItemsAsPrinted)
            currentConto.setItemsAsPrinted();

        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                WSConto wsConto = (WSConto) resData.getResponseData();
                currentConto = wsConto.conto;
                recordShiftOperation();
                int nItems = resData.getAction();

                final long progressivo_comanda = wsConto.orderId;
                new Thread() {
                    public void run() {
                        logCancellazioneItem(deletedItemList);
                        logComanda(progressivo_comanda);
                    }
                }.start();

                // With storni management, a save that leaves no items after deletions also closes
                // the bill. The close is posted, so it runs after comandaReturn has started.
                if (Customization.manageStorni && deletedItemList.size() > 0 && nItems == 0) {
                    new Handler().post(new Runnable() {
                        public void run() {
                            justCloseconto();
                        }
                    });
                }

                comandaReturn();
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
            }
        }, currentConto, operatorId, 0);
    }

    private void recordShiftOperation() {
        Shifts.checkBillRecap(operatorId, currentConto);
    }

    /**
     * Closes an emptied bill on the server and records a receipt for it. The receipt number is
     * read from the counter, then the payment document and its items are saved with their
     * signature data. Cloud sync is unlocked for the document, and only then is the counter
     * incremented.
     */
    public void justCloseconto() {
        long contoId = currentConto.contoId;
        new ServerAccountsAPIClient(this).closeConto(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                POSBillItemList items = POSBillItemList.C(Comanda.this, currentConto);
                Counters instance = Counters.getInstance();
                String inum = Integer.toString(instance.getProgressivoScontrini());
                items.spreadVariation();
                StringBuilder signatureData = new StringBuilder();
                final long paymentDocID = PaymentDoc.C().saveRecord(inum, 0, items, currentConto, operator.getId(), null, signatureData, false);
                items.saveRecord(paymentDocID, operator.getId(), 0, signatureData);
                if (Configs.dataSignature())
                    PaymentDoc.saveSignature(paymentDocID, signatureData.toString());
                PaymentDoc.unlockCloudSync(paymentDocID);
                instance.incrementProgressivoScontrini();
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.genericAlert(Comanda.this, getString(R.string.communication_error));
            }
        }, contoId, true);
    }

    private void invioComandaIntera(boolean sendFirstPrintAll) {
        sendToAccountServer(0, sendFirstPrintAll);
    }

    /**
     * Sends the whole order in one save, used when the operator's key is removed. Every unsent row
     * is marked sent with the new order number, and SetOrderTask receives the context and the
     * logOut flag.
     */
    public void invioComandaIntera(final Context context, final boolean logOut) {
        new ServerAccountsAPIClient(this).comandaSave(new AccountsAPIClient.OnSuccessListener() {
            @Override
            public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                if (resData.getCode() != 0) {
                    Utils.genericAlert(Comanda.this, resData.getResponse());
                    return;
                }
                itemChanged = true;
                WSConto wsConto = (WSConto) resData.getResponseData();
                final long progressivo_comanda = wsConto.orderId;
                ContentValues values = new ContentValues();
                values.put("comanda_saved", 1);
                values.put("comanda_phase_time", (int) (System.currentTimeMillis() / 1000));
                values.put("comanda_sent", 1);
                values.put("comanda_progressivo", wsConto.orderId);
                values.put("comanda_progressivo_text", Counters.getProgressivoTextComanda(1, progressivo_comanda, Configs.clientIndex, Comanda.this));    // numero progressivo ordinazione
                Static.updateDB("comanda", values, "comanda_conto = " + currentConto.contoId + " AND comanda_sent = 0");

                SetOrderTask task = new SetOrderTask(getString(R.string.wait), getString(R.string.sending_order), currentConto,
                        my, operator, deletedItemList, true, progressivo_comanda, context, logOut);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }, new AccountsAPIClient.OnErrorListener() {
            @Override
            public void onError(AccountsAPIClient.HTTPResponse response) {
                Utils.errorToast(Comanda.this, R.string.communication_error);
            }
        }, currentConto, operatorId, 0, true);
    }

    /**
     * Writes the count page's rebate rows into the bill, then finishes with the sent result.
     */
    public void comandaReturn() {
        ((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT)).setAbbuono();
        setComandaSentIntent(false);
    }

    /**
     * Exit handling. With changes, the dialog offers discard, save or cancel. Without changes, the
     * back key, which passes false, asks for confirmation with save hidden, while the exit button,
     * which passes true, leaves directly.
     */
    public void comandaExit(final boolean exit) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        dialog.setContentView(R.layout.comanda_exit_confirm);
        dialog.setCancelable(false);
        FontUtils.setCustomFont(dialog.findViewById(R.id.comanda_exit_dialog));

        if (partMoved || itemRemoved || itemInserted || itemChanged) {
            TextView titleView = (TextView) dialog.findViewById(R.id.comanda_exit_text);

            if (titleView != null)
                titleView.setText(getString(R.string.discard_comanda_changes));

            ((Button) dialog.findViewById(R.id.comanda_exit_ok)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                    //LOGGA l'annullamento
                    String query = "SELECT _id FROM comanda WHERE comanda_conto = " + currentConto.contoId + " AND comanda_saved> 0";
                    Cursor cursor = Static.dataBase.rawQuery(query, null);
                    // No saved rows means the whole bill was new, so the discard is logged as
                    // deleted items plus a deleted bill; otherwise it is logged as a cancelled
                    // operation.
                    if (cursor.getCount() == 0) {
                        logCancellazioneItem(deletedItemList);
                        logCancellazioneConto();
                    } else {
                        logOperazioneAnnullata();
                    }
                    cursor.close();

                    // Discard gives back reserved daily stock and deletes the rows never saved;
                    // setExitIntent(1) then restores the snapshot taken on opening.
                    restoreDailyStock();

                    Static.deleteDBEntry("comanda", "comanda_conto=" + currentConto.contoId + " and comanda_saved=0");
                    setExitIntent(1);
                }
            });

            ((Button) dialog.findViewById(R.id.comanda_exit_save)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    saveOrder(false);
                }
            });

            ((Button) dialog.findViewById(R.id.comanda_exit_cancel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            if (!exit) {
                TextView titleView = (TextView) dialog.findViewById(R.id.comanda_exit_text);
                if (titleView != null)
                    titleView.setText(getString(R.string.exit_comanda));

                ((Button) dialog.findViewById(R.id.comanda_exit_ok)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        setExitIntent(2);
                    }
                });

                ((Button) dialog.findViewById(R.id.comanda_exit_cancel)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                ((Button) dialog.findViewById(R.id.comanda_exit_save)).setVisibility(View.GONE);

                dialog.show();
            } else {
                if (exit) {
                    setExitIntent(2);
                }
            }
        }
    }

    /**
     * Writes one log entry per deleted item. The amount is unit cost times quantity, so 2 x 3.50
     * gives 7.00. Germany and Austria prefix the text according to whether the item had been sent.
     * The reason name is added for every reason except 1 on an unsent item, and any note goes at
     * the end.
     */
    public void logCancellazioneItem(DeletedItemList deletedItemList) {
        for (int i = 0; i < deletedItemList.size(); i++) {
            DeletedItem item = deletedItemList.get(i);
            int logReason = item.stornoReason;
            float amount = item.comandaDataItem.unitaryCost * item.quantity;

            LogEntry logEntry = LogEntry.C();
            logEntry.event = LogEntry.LogEvent.EVENT_DELETE_ITEM;
            logEntry.operatorId = operator.getId();
            logEntry.tavolo = currentConto.getTavoloLogString(getApplicationContext());

            String description = Customization.isGermaniaOrAustria() ? item.comandaDataItem.sent ? "NACH STORNO - " : "SOFORT STORNO - " : "";
            description += getString(R.string.cancellazione);
            if (logReason != 1 || item.comandaDataItem.sent) {
                switch (logReason) {
                    case 1:
                        description += " " + getString(R.string.delete);
                        break;
                    case 2:
                        description += " " + getString(R.string.broken);
                        break;
                    case 3:
                        description += " " + getString(R.string.complaint);
                        break;
                    case 4:
                        description += " " + getString(R.string.gift);
                        break;
                    case 5:
                        description += " " + getString(R.string.personal);
                        break;
                }
            }
            logEntry.description = description + " " + item.quantity + "X " + item.comandaDataItem.descr + " " + Utils.formatPrice(amount);

            if (item.comandaDataItem.note != null) {
                logEntry.description += " " + item.comandaDataItem.note;
            }

            logEntry.amount = amount;
            new POSLog(logEntry, 1);
        }
    }

    /**
     * Logs the deletion of the whole bill as one entry: its amount, then one line per bill item
     * with quantity, name and amount. For broken, complaint, gift or personal removals the reason
     * is added.
     */
    private void logCancellazioneConto() {
        double amount = currentConto.getBillAmount();

        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
        logEntry.operatorId = operatorId;
        logEntry.tavolo = currentConto.getTavoloLogString(this);
        logEntry.description = getString(R.string.undo_table) + " " + Utils.formatPrice(amount);

        POSBillItemList billList = POSBillItemList.C(this, currentConto);

        for (POSBillItem item : billList.blist) {

            String description;

            if (Customization.isGermaniaOrAustria()) {
                if (item.itemType != POSBillItemList.ITEM_SUBTOTALE)
                    description = (item.itemSent ? "NACH STORNO - " : "SOFORT STORNO - ") + getString(R.string.cancellazione);
                else
                    description = getString(R.string.rimozione);
            } else {
                description = getString(R.string.cancellazione);
            }
            switch (item.removeReason) {
                case POSBillItem.ITEM_REMOVE_REASON_BROKEN:
                    description += " " + getString(R.string.broken);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_COMPLAINT:
                    description += " " + getString(R.string.complaint);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_GIFT:
                    description += " " + getString(R.string.gift);
                    break;
                case POSBillItem.ITEM_REMOVE_REASON_PERSONAL:
                    description += " " + getString(R.string.personal);
                    break;
            }
            logEntry.description = logEntry.description + "\n" + description + " " + item.itemQuantity + "X " + item.itemName + " " + Utils.formatPrice(item.getItemAmount());
        }

        logEntry.amount = amount;
        new POSLog(logEntry, 1);
    }

    /**
     * Logs a sent order. With logPhase above 0, the items of that phase are listed one per line,
     * and their variants get - or + when their first type is 1. itemsNum is the counted units
     * minus covers when any were counted, else the bill's item count. Example: 5 units counted
     * with 2 covers give 3.
     */
    public void logComanda(long progressivo_comanda) {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_ADD_COMANDA;
        logEntry.operatorId = operator.getId();
        logEntry.description = getString(R.string.order) + "\n";
        ComandaStruct cs = getStruct();
        int full_items_num = 0;
        if (logPhase > 0) {
            ComandaPhase cp = cs.getPhase(logPhase);
            if (cp != null) {
                for (int i = 0; i < cp.comandaItem.size(); i++) {
                    ComandaData.ComandaDataItem item = cp.comandaItem.get(i).item;
                    logEntry.description += cp.comandaItem.get(i).quantity + " X " + item.descr + "\n";
                    full_items_num += cp.comandaItem.get(i).quantity;
                    for (ComandaData.ComandaVariantItem variante : item.variant) {
                        if (variante.type1 == 1) {
                            if (variante.type2 == 0)
                                logEntry.description += "-";
                            else if (variante.type2 == 1)
                                logEntry.description += "+";
                        }
                        logEntry.description += " " + variante.descr + "\n";
                    }
                }
            }
        } else if (logPhase == -1) {
            for (ComandaPhase cp : cs.phases) {
                for (int i = 0; i < cp.comandaItem.size(); i++) {
                    ComandaData.ComandaDataItem item = cp.comandaItem.get(i).item;
                }
            }
        }
        if (full_items_num > 0)
            logEntry.itemsNum = full_items_num - currentConto.nPersone;
        else
            logEntry.itemsNum = currentConto.getNumItems();

        logEntry.tavolo = currentConto.getTavoloLogString(getApplicationContext());
        logEntry.amount = currentConto.getBillAmount();
        logEntry.orderNumber = progressivo_comanda;
        new POSLog(logEntry, 1);
    }

    /**
     * Logs that the operator discarded changes to a bill that had already been saved.
     */
    public void logOperazioneAnnullata() {
        LogEntry logEntry = LogEntry.C();
        logEntry.event = LogEntry.LogEvent.EVENT_DELETE_COMANDA;
        logEntry.operatorId = operator.getId();
        logEntry.description = getString(R.string.operazione_annullata) + "\n";
        logEntry.tavolo = currentConto.getTavoloLogString(this);
        new POSLog(logEntry, 1);
    }

    /**
     * Counts the variants of the given type in the list; an empty list gives 0.
     */
    private int CountVariantsPerType(List<Variant> array, int type) {
        int count = 0;
        for (Variant var : array) {
            if (var.getType() == type)
                count++;
        }
        return count;
    }

    /**
     * Builds the right list pager. Selecting a page refreshes it, since updateList touches only
     * the page on screen.
     */
    void createListPager() {
        listViewPager = (SmoothViewPager) findViewById(R.id.comandaListPager);
        listViewPager.setPagingEnabled(true);
        listViewPager.threshold = 30;
        listViewPagerAdapter = new ListViewPagerAdapter(this);
        listViewPager.setAdapter(listViewPagerAdapter);
        listViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                updateList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }
        });
    }

    private void comandaFinish() {
        comandaFinish(true);
    }

    /**
     * Leaves the screen. A client first purges its local tables and tells other terminals to
     * refresh. With unlock, the server is asked to unlock the bill and the screen closes whether
     * or not that call succeeds; without unlock it closes at once.
     */
    protected void comandaFinish(boolean unlock) {
        new ServerAccountsAPIClient(this);
        if (!ServerAccountsAPIClient.I_AmTheServer()) {
            Static.purgeTables();
            broadcastRefreshBillsAndTables();
        }
        if (unlock) {
            new ServerAccountsAPIClient(this).updateAndUnlock(new AccountsAPIClient.OnSuccessListener() {
                @Override
                public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
                    broadcastRefreshBillsAndTables();
                    finish();
                }
            }, new AccountsAPIClient.OnErrorListener() {
                @Override
                public void onError(AccountsAPIClient.HTTPResponse response) {
                    Utils.errorToast(Comanda.this, R.string.communication_error);
                    finish();
                }
            }, currentConto);
        } else {
            broadcastRefreshBillsAndTables();
            finish();
        }
    }

    // notifica agli altri terminali di aggiornare conti e tavoli
    private void broadcastRefreshBillsAndTables() {
        PosApplication.getInstance().getPushNotificationManager()
                .broadcastCommands(CommandType.REFRESH_BILLS, CommandType.REFRESH_TABLES);
    }

	/**
	 * Long-press menu for a product, headed by its name. With the _WHO vertical and archive
	 * rights, warehouse entries for stock and the refill report are looked up in the background,
	 * and the menu is shown when they are ready. Otherwise it is shown at once. Each action checks
	 * the operator's right again when tapped.
	 */
	private void showProductOptions(Product product, final View v){
		final long productId=product.getId();
		final QuickAction productMenu=new QuickAction(this, 1, 2);
		final ActionItem pitem=new ActionItem(-1000,product.getName());
		pitem.setSticky(true);
		productMenu.addActionItem(pitem);
		if(VerticalsManager.getInstance().isActive("_WHO") && operator.getModificaArchivi()==1) {
			new AsyncTask<String, Void, Void>() {
				Availability av;
				boolean toBeRefilled=false;
	
				@Override
				protected void onPreExecute() {
				}
	
				@Override
				protected Void doInBackground(String... params) {
					av=wManager.getAvailability(productId);
					toBeRefilled=ProductRefillUtils.productToBeRefilled(productId);
					return null;
				}
	
				@Override
				protected void onPostExecute(Void result) {
	
					// A stock id of 0 means the product has no stock record, so creating one is
					// offered instead of showing availability.
					if(av.stockId==0) {
						if (operator.getModificaArchivi() == 1) {
							ActionItem a = new ActionItem(-500, getString(R.string.aggiungere_a_nuovo_stock), getResources().getDrawable(R.drawable.package_white));
							productMenu.addActionItem(a);
						}
					} else {
						ActionItem a = new ActionItem(-400, getString(R.string.availability) + ": " + av.stocked, getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}

					if(toBeRefilled){
						ActionItem a = new ActionItem(-502, getString(R.string.no_refill_report),
								getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}else {
						ActionItem a = new ActionItem(-501, getString(R.string.refill_report),
								getResources().getDrawable(R.drawable.box_white));
						productMenu.addActionItem(a);
					}
					productMenu.show(v);
				}
	
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		else{
			productMenu.show(v);
		}

		// Products under daily stock get an entry with today's availability, shown only when it is
		// known; editing it needs an admin.
		if (canManageDailyStock(product)) {
			ProductDailyAvailabilityDto dailyStock = dailyStockManager.getDailyStock(productId);
			Integer dailyAvailability = dailyStock.getCurrentDayAvailability();

			String item = getString(R.string.daily_stock);
			if (dailyAvailability != null) {
				item += ": " + dailyAvailability;
			}
			productMenu.addActionItem(new ActionItem(-600, item, getResources().getDrawable(R.drawable.box_white)));
		}


		productMenu.setOnActionItemClickListener(
			new QuickAction.OnActionItemClickListener() {

				@Override
				public void onItemClick(QuickAction source, int pos,
						long actionId) {

					// Action ids: -400 edits stock, -500 adds to a new stock, -600 edits daily
					// stock, and -501 and -502 add to or remove from the refill report.
					int action=(int) actionId;
					switch (action) {
						case -400:
							if(operator.getModificaArchivi()==1) {
								modifyProductAvailability(productId, false);
							}
							break;
						case -500:
							if(operator.getModificaArchivi()==1) {
								modifyProductAvailability(productId, true);
							}
							break;
						case -600:
							if (operator.getIsAdmin()) {
								modifyProductDailyAvailability(productId);
							}
							break;
						case -501:
							if(operator.getModificaArchivi()==1) {
								if (ProductRefillUtils.addToRefillReport(productId) > 0)
									Utils.genericConfirmation(Comanda.this, R.string.save_done);
								else
									Utils.errorToast(Comanda.this, R.string.error);
							}
							break;
						case -502:
							if(operator.getModificaArchivi()==1) {
								if (ProductRefillUtils.removeFromRefillReport(productId) > 0)
									Utils.genericConfirmation(Comanda.this, R.string.save_done);
								else
									Utils.errorToast(Comanda.this, R.string.error);
							}
							break;
					}

				}
			});
	}

	private void modifyProductAvailability(long productId, boolean addToStock) {
		StockModifyDialog smd = new StockModifyDialog(this, operator, productId, addToStock);
		smd.showDlg();
	}

	/**
	 * Editing daily availability is refused with an error toast when the product is already in
	 * this bill.
	 */
	private void modifyProductDailyAvailability(long productId) {
		POSBillItemList blist = POSBillItemList.createWithConto(this, currentConto);

		if (blist.isProductPresentInBlist(productId)) {
			Utils.errorToast(this, R.string.daily_stock_not_allowed_item_in_order);
			return;
		}

		DailyStockModifyDialog modifyDailyStockDialog = new DailyStockModifyDialog(this, productId);
		modifyDailyStockDialog.showDlg();
	}


	/**
	 * Builds the left pager. Showing the insert page returns the list pager to the order page and
	 * lets it page. Showing the count page moves the list pager, refreshes the totals and locks
	 * list paging.
	 */
	void createLeftViewPager() {
		leftViewPager = (SmoothViewPager) findViewById(R.id.comandaLeftPager);
		leftViewPager.threshold = 50.0f;
		leftViewPager.setPagingEnabled(true);
		
		leftViewPagerAdapter = new LeftViewPagerAdapter(this);
		leftViewPager.setAdapter(leftViewPagerAdapter);

		leftViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					listViewPager.setCurrentItem(0, true);
					listViewPager.setPagingEnabled(true);
				}
				if (position == 1) {
					listViewPager.setCurrentItem(3, true);
					((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT)).refresh();
					listViewPager.setPagingEnabled(false);
				}
			}
			
		});
	}

	/**
	 * Refreshes tables only while the move dialog's selector exists.
	 */
	@Override
	public void updateTavolo() {
		TableSelector tableSelector = this.tableSelector;
		if (tableSelector != null) {
			tableSelector.updateTavoloFromServer();
		}
	}

	@Override
	void updateTavoloFromServer() {
		tableSelector.updateTavoloFromServer();
	}
	
	/**
	 * View that presents list of order groups (one order item does not mean one
	 * product due to size or variants subitems). 1 item -> 1 product + variants +
	 * size.
	 * 
	 */
	public class ListViewPage extends LinearLayout  {
		ExpandableListView comandaList;
		ComandaListAdapter comandaAdapter;
		Context ctx;
		Cursor variantSearchCursor;
		boolean aggregateMenu=false;
		int comandaMode;
			
		/**
		 * comMod sets how the page behaves. 0 is the editable order, with phase selector and
		 * action menu. 1 ignores item taps. 2 shows the bill with costs and moves tapped units
		 * into the split part.
		 */
		public ListViewPage(Context context, int comMod) {
			super(context);
			comandaMode = comMod;
			init(context);
		}

		void scrollToLastInTime() {
			comandaAdapter.scrollToLastInTime(comandaList);
		}

		/**
		 * create builds a new adapter; otherwise the current one is requeried and notified. Every
		 * group is expanded afterwards, and the collapse listener reopens any group the user
		 * closes.
		 */
		void updateList(boolean create) {
			if(create) {
				comandaAdapter = new ComandaListAdapter(comandaMode);
				comandaList.setAdapter(comandaAdapter);
			} else {
				if(aggregateMenu)
					comandaAdapter.requery(comandaMode, true);
				else
					comandaAdapter.requery(comandaMode);
				comandaAdapter.notifyDataSetChanged();
			}
			int groupCount = comandaAdapter.getGroupCount();
			for(int gp=0; gp<groupCount; gp++)
				comandaList.expandGroup(gp);
		}

		/**
		 * Returns the count page only while it is in split mode, countMode 0, and null otherwise.
		 * The list adapters pass whether it is non-null to ComandaStruct.requery.
		 */
		LeftViewCountPage getSeparedCountList() {
			if (leftViewPager == null)
				return null;
			LeftViewPagerAdapter adapter = (LeftViewPagerAdapter)leftViewPager.getAdapter();
			if (adapter == null)
				return null;
			// Assumes the left adapter holds the LeftViewCountPage at index 1.
			LeftViewCountPage page = (LeftViewCountPage)adapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT);
			if (page == null)
				return null;
			if (page.countMode == 0)
				return page;
			else
				return null;
		}

		/**
		 * Lays out the page. In mode 0 this means the phase selector when vertical 1 is active,
		 * plus the variant and cover buttons; then comes the expandable list with its listeners.
		 */
		private void init(Context _ctx) {
			final Context local_ctx = _ctx;
			setOrientation(VERTICAL);
			ctx = local_ctx;

			if(comandaMode == 0) {
				// fasi
				if (VerticalsManager.getInstance().isActive(1)) {
					ViewGroup view = (ViewGroup) ((LayoutInflater) Comanda.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.phase_selector, null);
					LinearLayoutManager mLayoutManager = new LinearLayoutManager(_ctx, LinearLayoutManager.HORIZONTAL, false);
					RecyclerView rv_phase = (RecyclerView) view.findViewById(R.id.rv_phase);
					rv_phase.setLayoutManager(mLayoutManager);
					{ // read last phase index
						// The phase selector is built with the last phase_index, or 1 when there
						// are no phases.
						int selected = 1;
						Cursor c = dataBase.query("phase", new String[]{"_id", "phase_index", "phase_descr"},
								null, null, null, null, "phase_index");
						if (c.moveToFirst()) {
							c.moveToLast();
							selected = c.getInt(c.getColumnIndex("phase_index"));
						}
						c.close();
						RVPhaseSelectorAdapter adapter = new RVPhaseSelectorAdapter(_ctx, selected);
						rv_phase.setAdapter(adapter);
						addView(view);
						/*Phase selector handling the buttons above the ExpandableListView */
						phaseSelector = new PhaseSelector(adapter, selected);
						adapter.setClickListener(phaseSelector.keyListener);
					}
				}
				Button variantBtn = (Button) findViewById(R.id.comanda_variant);
				if(variantBtn!=null)
				{
					// Opens the variant dialog in mode 3 for every row of the last item inserted
					// in the current phase, when its product has type 1 or type 2 variants.
					variantBtn.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							ListViewPage mla = listViewPagerAdapter.views.get(0);
							ComandaData lastInserted = mla.comandaAdapter.cs.lastInsertedData(phaseId);
							if (lastInserted != null)
							{
								String[] idSizeStrings = lastInserted.item.comandaIds.split(",");
								ArrayList<Long> idLong = new ArrayList<Long>();
								for(int i = 0;i<idSizeStrings.length;i++)
								{
									idLong.add(Long.parseLong(idSizeStrings[i]));
								}
								List<Variant> variants = VariantService.INSTANCE.GetVariantsFromProduct(lastInserted.item.productId);
								int inclusive = CountVariantsPerType(variants, 1);
								int optional = CountVariantsPerType(variants, 2);
								if(inclusive > 0 || optional > 0)
									mla.setVariant(lastInserted.item.descr, idLong, lastInserted.item.categoryId, lastInserted.item.productId, 3);
							}
						}
					});
				}
				Button coverChargeBtn = (Button) findViewById(R.id.comanda_coperti);
				if(coverChargeBtn!=null)
				{
					// Cover charges are hidden outside vertical 1 and in retail.
					if(!VerticalsManager.getInstance().isActive(1)){
						coverChargeBtn.setVisibility(View.GONE);
					}else {
						if(Configs.applicationType == Configs.APPLICATION_TYPE_RETAIL) {
							coverChargeBtn.setVisibility(View.GONE);
						} else {
							coverChargeBtn.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									askCoverCharge();
								}
							});
						}
					}
				}
			}

			comandaList = new ExpandableListView(local_ctx);
			// Modes 0 and 2 scroll to rows added at the bottom.
			if(comandaMode == 0 || comandaMode == 2)
				comandaList.setTranscriptMode(ExpandableListView.TRANSCRIPT_MODE_NORMAL);
			updateList(true);
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addView(comandaList, lp);
			comandaList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				// Tapping a phase header with index above 0 makes that phase current.
				// dontUpdateList skips the refresh in setSelected, and returning false lets the
				// list handle the tap as usual.
				public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
					int ph = comandaAdapter.cs.phases.get(groupPosition).index;
					if(ph!=phaseId) {
						if(ph>0)
						{
							phaseId = ph;
							Comanda.this.dontUpdateList = true;
							if (phaseSelector != null)
								phaseSelector.setSelected(phaseId);
						}
					}
					return false;
				}
			});
			comandaList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

				@Override
				public void onGroupCollapse(int groupPosition) {
					comandaList.expandGroup(groupPosition);

				}
			});
			comandaList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				public boolean onChildClick(ExpandableListView expList, View view, int groupPosition, int childPosition, long id) {
					// Mode 1 ignores taps. Mode 2 moves one unit of the tapped item into the split
					// part, only while in split mode, and ignores the total row.
					if(comandaMode == 1)
						return true;

					final ComandaData data = comandaAdapter.cs.getData(groupPosition, childPosition);

					if (comandaMode == 2) {
						if (data.isSum) {
							return true;
						} else {
							LeftViewCountPage separedCountList = getSeparedCountList();
							if (separedCountList != null) {
								// The copy added to the split part always has quantity 1. setPayed
								// marks its row as selected and the page is requeried so the unit
								// leaves the bill list.
								data.setQuantity(1);
								separedCountList.addSeparedCountItem(data);
								setPayed(data, true);
								updateList(false);
							}
							return true;
						}
					}
					
					QuickAction mQuickAction;
					// Orientation 1 is portrait, which uses the other quick action layout.
					if(getResources().getConfiguration().orientation==1) {
						mQuickAction = new QuickAction(ctx, 1);
					}else {
						mQuickAction = new QuickAction(ctx, 0);
					}

					// Action ids built below: 7 note, 3 variants, 8 remove variants, 13 sizes, 6
					// change phase, 1 quantity, 2 price, 9 measured quantity, 0 delete, 10 broken,
					// 11 complaint, 12 gift. Variants and phase change are offered only for unsent
					// plain items.
					if ( data.item.type == 0 )	mQuickAction.addActionItem(new ActionItem(7, ctx.getString(R.string.note), getResources().getDrawable(R.drawable.note_white)));
					if ( data.item.type == 0 && ! data.item.sent ) {
						// variants
						List<Variant> variants =  VariantService.INSTANCE.GetVariantsFromProduct(data.item.productId);
						int inclusive = CountVariantsPerType (variants, 1);
						int nonInclusive = CountVariantsPerType (variants, 0);
						int optional = CountVariantsPerType (variants, 2);
						if ( inclusive  + nonInclusive > 0 || optional > 0 )
							mQuickAction.addActionItem(new ActionItem(3, ctx.getString(R.string.variant), getResources().getDrawable(R.drawable.ic_action_modify)));
						if (data.item.variant.size() > 0)
							mQuickAction.addActionItem(new ActionItem(8, ctx.getString(R.string.variants_remove), getResources().getDrawable(R.drawable.ic_action_modify_undo)));
					}
					// add size
					if ( data.item.type == 0 && data.item.size == -1 && ProductList.getSizeQuantityIfExist(ProductList.getProductById(data.item.productId)) > 0 && data.item.saleMeasure == 0)
						mQuickAction.addActionItem(new ActionItem(13, VerticalsManager.getInstance().isActive(1)?ctx.getString(R.string.portions):ctx.getString(R.string.sizes), getResources().getDrawable(R.drawable.bottle_sizes_white)));

					if ( data.item.type == 0 && ! data.item.sent )
						mQuickAction.addActionItem(new ActionItem(6, ctx.getString(R.string.move), getResources().getDrawable(R.drawable.change_order)));

					// Quantity can change for plain items and covers but not for per-head rows,
					// and it needs the quantity permission.
					if ( ( data.item.type == 0 || ( data.item.type == 14 && ! data.item.descr.equals("pro capite") )) && operator.getCambioQuantita() == 1)
						mQuickAction.addActionItem(new ActionItem(1, ctx.getString(R.string.quantita), getResources().getDrawable(R.drawable.add_to_queue)));

					if ( data.item.type == 0 && operator.getCambioPrezzo() == 1)
						mQuickAction.addActionItem(new ActionItem(2, ctx.getString(R.string.prezzo), getResources().getDrawable(R.drawable.cash_white)));

					if ( data.item.type == 0 && data.item.saleMeasure > 0)
						mQuickAction.addActionItem(new ActionItem(9, ctx.getString(R.string.weight_quantity_sale), getResources().getDrawable(R.drawable.scale_white)));

					// Sent items can be deleted only by operators with deletion rights, and
					// per-head rows are never offered for deletion.
					if ( ! data.item.sent || operator.getEliminazioneArticoli() == 1 ) {
						// allowed only by authorized user
						if ( data.item.type != 14 || ! data.item.descr.equals("pro capite") )
							mQuickAction.addActionItem(new ActionItem(0,
								ctx.getString(R.string.delete),
								getResources().getDrawable(R.drawable.trash_white)));
					}

					// With storni management, sent items also get the broken, complaint and gift
					// actions.
					if (Customization.manageStorni && data.item.type != 14 && data.item.sent) {
						mQuickAction.addActionItem(new ActionItem(10,
								ctx.getString(R.string.broken),
								getResources().getDrawable(R.drawable.broken)));
						mQuickAction.addActionItem(new ActionItem(11,
								ctx.getString(R.string.complaint),
								getResources().getDrawable(R.drawable.complaint)));
						mQuickAction.addActionItem(new ActionItem(12,
								ctx.getString(R.string.gift),
								getResources().getDrawable(R.drawable.gift)));
					}

					//setup the action item click listener
					mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
						public void onItemClick(QuickAction quickAction, int pos, long actionId) {
							// Delete, broken, complaint and gift share one rule: a single unsent
							// unit is removed at once with reason 1 to 4, while several units or a
							// sent item open the storno dialog. Without storni management, delete
							// removes the whole group.
							if (actionId == 0) {
								// delete
								if (Customization.manageStorni) {
									if (data.quantity == 1 && !data.item.sent) {
										// just one not sent
										deleteComandaItem(data, data.quantity, 1);
										updateList(false);
									} else {
										// many or sent item
										showStornoDlg(data, 1, operator);
									}
								} else {
									deleteComandaItem(data, data.quantity, 1);
									updateList(false);
								}
							} else if (actionId == 1) {
								// change quantity
								changeItemQuantity(data);
							} else if (actionId == 2) {
								changeItemPrice(data);
							} else if (actionId == 3) {
								setVariant(data, (int) actionId);
							} else if (actionId == 6) {
								// change phase
								changePhase(data);
							} else if (actionId == 7) {
								// add note
								setNote(data);
							} else if (actionId == 8) {
								removeVariant(data);
							} else if (actionId == 9) {
								changeItemMeasureSale(data);
							} else if (actionId == 10) {
								// broken item
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 2);
									updateList(false);
								} else {
									showStornoDlg(data, 2, operator);
								}
							} else if (actionId == 11) {
								// complaint
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 3);
									updateList(false);
								} else {
									showStornoDlg(data, 3, operator);
								}
							} else if (actionId == 12) {
								// gift
								if (data.quantity == 1 && !data.item.sent) {
									deleteComandaItem(data, data.quantity, 4);
									updateList(false);
								} else {
									showStornoDlg(data, 4, operator);
								}
							} else if (actionId == 13) {
								addSize(data);
							}
						}

					});
					// Any dismissal refreshes the page, so changes made by the chosen action show
					// up.
					mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener() {
						public void onDismiss() {
							updateList(false);
						}
					});
					mQuickAction.show(view);
					return true;
				}
			});
		}

		/**
		 * Stornos one row of every item that belongs to the given menu instance, then refreshes.
		 */
		public void deleteMenu(String menuId)
		{
			for(ComandaPhase pt : comandaAdapter.cs.phases)
			{
				for(ComandaData cd : pt.comandaItem)
				{
					if(cd.item.getMenuId()!=null && cd.item.getMenuId().equals(menuId))
					{
						deleteComandaItem(cd, 1, 1);
					}
				}
			}
			updateList(false);
		}

		/**
		 * Asks for reason, optional note and quantity before a storno. Sent items get destination
		 * 2 and unsent ones 1, and the note field is shown only for sent items under storni
		 * management.
		 */
		private void showStornoDlg(final ComandaData data, final int actionId, Operator op)
		{
			final ComandaData.ComandaDataItem dataItem = data.item;
			final int originalQuantity = data.quantity;
			int destinationId = data.item.sent ? 2 :1;
			StornoDlg stornoDlg = new StornoDlg(ctx, op, dataItem.descr, originalQuantity, actionId);
			stornoDlg.setReason(actionId);
			if(data.item.sent && Customization.manageStorni)
			{}
			else
			{
				stornoDlg.hideNote();
			}

			final int type = destinationId;
			stornoDlg.setOnModificationListener(new StornoDlg.OnModificationListener() {
				@Override
				public void onModificationListener(int reason, String note, int quantity) {
					// A positive quantity from the dialog is subtracted from the original count.
					// Example: 5 units and 2 entered storno 3 rows, while 0 entered stornos all 5.
					int q = originalQuantity;
					if(quantity > 0)
						q = originalQuantity - quantity;

					//Get menu elements from contoId
					ArrayList<Menu> mnList = Menu.getMenuListFromConto((int)currentConto.contoId);
					int menuListCount = 0;
					if (mnList != null && mnList.size() > 0)
						menuListCount = mnList.size();

					deleteComandaItem(data, q, type, reason, note);
					if (Comanda.this.canManageDailyStock(data.item)) {
						maybeIncreaseProductDailyStock(data.item.productId, q);
					}
					updateList(false);
					// maybe some menu was deleted
					if (menuListCount > 0)
					{
						ArrayList<Menu> mList = Menu.getMenuListFromConto((int)currentConto.contoId);
						LeftViewInsertPage leftView = (LeftViewInsertPage) leftViewPagerAdapter.views.get(0);
						if(leftView!=null)
						{
							leftView.chosenMenuList = mList;
							if(leftView.menuGridView!=null)
							{
								LeftViewInsertPage.MenuGridAdapter menuAdapter = (LeftViewInsertPage.MenuGridAdapter) leftView.menuGridView.getAdapter();
								menuAdapter.list = mList;
								menuAdapter.notifyDataSetChanged();
							}
						}
					}
					// if cover charge => first page changes
					if (data.item.type == 14)
						updateContoNPersone();

						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								updateList(false);
							}
						});

				}
			});
			stornoDlg.show();
		}

		/**
		 * Short form: the destination is 2 for sent items and 1 otherwise, the third argument
		 * becomes the storno reason, and the note is empty. Daily stock for the item's quantity is
		 * then given back.
		 */
		public void deleteComandaItem(ComandaData data, int quantityToDelete, int _dest) {
			deleteComandaItem(data, quantityToDelete, data.item.sent ? 2 : 1, _dest, "");
			if(canManageDailyStock(data.item)) {

				maybeIncreaseProductDailyStock(data.item.productId, data.quantity);
			}
		}

		/**
		 * Stornos rows by flagging them, not deleting them: the first quantityToDelete ids of the
		 * group get the storno type, reason, escaped note and operator. Rows with a category go to
		 * deletedItemList for printing and logging, and covers lower nPersone.
		 */
		public void deleteComandaItem(ComandaData data, int quantityToDelete, int _dest, int _reason, String _note) {
			// set deleted and also operator
			// insert in deleted list (if not fixed)
			if (!itemRemoved)
				itemRemoved = (data.item.categoryId != 0 || data.item.type == 14);
			String[] idSizeStrings = data.item.comandaIds.split(",");
			// items selection string
			String items_ids = "0";
			// The list starts with 0 so it is valid SQL even when no id is added. Example: ids
			// 12,13,14 with quantity 2 give 0,12,13.
			for (int i = 0; i < quantityToDelete; i++)
				items_ids += "," + idSizeStrings[i];
			// update
			dataBase.execSQL("UPDATE comanda SET comanda_storno_type="+_dest+ ", comanda_storno_reason="+_reason+ ", comanda_storno_note= '" +_note.replaceAll("'", "''") +"' ,comanda_operator = " + operatorId + "  WHERE _id in (" + items_ids + ") ");
			if (data.item.categoryId != 0) {
				deletedItemList.addItems(data, quantityToDelete, _reason, _note);
			}
			// if cover charge => first page changes
			if (data.item.type == 14 && !data.item.descr.equals("pro capite")) {
				currentConto.nPersone -= quantityToDelete;
				updateContoNPersone();
			}
			
		}

		/**
		 * Sets a new unit price on every row of the group and on the item held in memory.
		 */
		void setPrice(final ComandaData data, float price) {
			data.item.unitaryCost = price;
			ContentValues cv = new ContentValues();
			cv.put("comanda_cost", data.item.unitaryCost);
			Static.updateDB("comanda", cv, "_id in ("+ data.item.comandaIds +")");
			itemChanged = true;
		}

		/**
		 * Writes the measured quantity to the first row of the group only. Example: 0.35 with
		 * measure 1 is stored as 0.35|1.
		 */
		void setMeasureQuantity(final ComandaData data, float quantity) {
			data.item.quantitySold = quantity;
			ContentValues cv = new ContentValues();
			cv.put("comanda_fractional_sale", data.item.quantitySold+"|"+data.item.saleMeasure);
			Static.updateDB("comanda", cv, "_id in ("+ data.item.comandaIds.split(",")[0] +")");
			itemChanged = true;
		}

		/**
		 * Writes the same measured quantity to every listed row; orderAddHandle uses it right
		 * after insertion.
		 */
		void setMeasureQuantity(ArrayList<Long> comandaIds, int measure, float quantity) {
			ContentValues cv = new ContentValues();
			cv.put("comanda_fractional_sale", quantity+"|"+measure);
			String ids = "";
			for (int i=0; i<comandaIds.size(); i++) {
				if (i>0)
					ids += ",";
				ids += String.valueOf( comandaIds.get(i) );
			}
			Static.updateDB("comanda", cv, "_id in ("+ ids +")");
			itemChanged = true;
		}
		
		/**
		 * For a group the operator chooses one row or the whole group: the positive button sets
		 * one and the negative button the group.
		 */
		void setNote(final ComandaData data) {
			// data is from product item or group item
			
			if (data.quantity > 1) {
				// ask if set item to all group
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_note_to_group))
				       .setCancelable(false)
				       .setPositiveButton(getString(R.string.note_one), new DialogInterface.OnClickListener() {
				           public void onClick(DialogInterface dialog, int id) {
				        	   setNote(data, false);
				               dialog.cancel();
				           }
				       })
				       .setNegativeButton(getString(R.string.note_group), new DialogInterface.OnClickListener() {
				        	   public void onClick(DialogInterface dialog, int id) {
				        		   setNote(data, true);
				        		   dialog.cancel();
				        	   }
				       })
				       .setNeutralButton(getString(R.string.cancel),  new DialogInterface.OnClickListener() {
				          public void onClick(DialogInterface dialog, int id) {
			                   dialog.cancel();
			               }
			           });
				AlertDialog alert = builder.create();
				alert.show();
				
			} else {
				setNote(data, false);	// just one item
			}
		}

		/**
		 * Note dialog for one row or the group. Saved notes feed the autocomplete from the first
		 * character. OK stores a note not seen before in the note table and writes it to the rows;
		 * delete blanks them. Both set itemChanged and refresh.
		 */
		void setNote(final ComandaData data, final boolean all) {
			final Dialog dlg = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			dlg.setContentView(R.layout.comanda_note);
			dlg.setCancelable(true);
			dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			final String[] note = populateNotes();

			final AutoCompleteTextView textNote = (AutoCompleteTextView) dlg.findViewById(R.id.note_text);
			textNote.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.simple_list_item_1, note));
			textNote.setThreshold(1);

			final Button buttonOk = (Button) dlg.findViewById(R.id.note_ok);
			final Button buttonAnnul = (Button) dlg.findViewById(R.id.note_annul);
			final Button buttonDelete = (Button) dlg.findViewById(R.id.note_delete);

			// set title
			TextView header = (TextView) dlg.findViewById(R.id.note_header);
			header.setText(data.item.descr);

			// set note
			textNote.setText(data.item.note);
			textNote.setTypeface(FontUtils.condensed);
			if (data.item.note != null)
				textNote.setSelection(data.item.note.length());

			buttonOk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String strNote = textNote.getEditableText().toString();
					ContentValues upd = new ContentValues();
					upd.put("comanda_note", textNote.getText().toString());

					itemChanged = true;

					// insert new note to DB
					boolean exists = false;
					for (int i = 0; i < note.length; ++i) {
						if (note[i].equals(strNote))
							exists = true;
					}
					if (!exists) {
						ContentValues vals = new ContentValues();
						vals.put("note_text", strNote);
						Static.insertDB("note", vals);
					}

					// warning: update via the comanda_product field does
					// not work since there may be
					// e.g. two entries for the same product with different
					// variants. In such case
					// all note would be set for both entries!
					if (all) // use list of comanda IDs from grouped order item
						Static.updateDB("comanda", upd,
								"_id in (" + data.item.comandaIds + ")");
					else
						// use single ID
						Static.updateDB("comanda", upd,
								"_id = " + data.item.comandaId);
					dlg.cancel();

					updateList(false);
				}
			});

			buttonAnnul.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.cancel();
				}
			});

			buttonDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ContentValues vals = new ContentValues();
					vals.put("comanda_note", "");

					itemChanged = true;

					if (all) // all specified comanda records
						Static.updateDB("comanda", vals,
								"_id in (" + data.item.comandaIds + ")");
					else
						// only the selected comanda record
						Static.updateDB("comanda", vals,
								"_id = " + data.item.comandaId);

					dlg.cancel();

					updateList(false);
				}
			});

			dlg.show();
		}

		/**
		 * Loads every saved note text for the autocomplete.
		 */
		public String[] populateNotes() {
			ArrayList<String> result = new ArrayList<String>();

			Cursor c = Static.dataBase.rawQuery("select note_text from note", null);
			while (c.moveToNext()) {
				result.add(c.getString(c.getColumnIndex("note_text")));
			}
			c.close();
			return result.toArray(new String[] {});
		}

		/*
		 * Set quantity of order items.
		 */
		void setQuantity(final ComandaData data, int newQt) {
			// Brings a group to newQt units. Fewer units storno the first ones with reason 1,
			// capped at the number of ids. More units insert copies of the group's fields, and
			// each new row gets its own copy of the variants. Example: going from 2 to 5 inserts 3
			// rows.
			if (data.quantity == newQt)
				return;

			if (data.quantity > newQt) {
				// remove some
				int removeQt = data.quantity - newQt;

				// count number of entries to exclude when limit would pass
				String[] comIds = data.item.comandaIds.split(",");

				if (removeQt > comIds.length)
					removeQt = comIds.length;

				int type = data.item.sent ? 2 : 1;

				deleteComandaItem(data, removeQt, type, 1, "");

			} else {
				// add some
				int addQt = newQt - data.quantity;

				ContentValues values = new ContentValues();
				try {
					dataBase.beginTransaction();

					for (int i = 0; i < addQt; ++i) {
						values.put("comanda_product", data.item.productId);
						values.put("comanda_category", data.item.categoryId);
						values.put("comanda_payed", 0);
						values.put("comanda_sent", 0);
						values.put("comanda_conto", currentConto.contoId);
						values.put("comanda_phase", data.item.phaseId);

						if (data.item.descr != null)
							values.put("comanda_descr", data.item.descr);
						values.put("comanda_progressivo", data.item.progressivo);
						if (data.item.progressivo_text != null)
							values.put("comanda_progressivo_text", data.item.progressivo_text);
						values.put("comanda_cost", data.item.unitaryCost);
						values.put("comanda_note", data.item.note);
						values.put("comanda_transfer_table", 0);
						values.put("comanda_type", data.item.type);
						values.put("comanda_operator", operatorId);

						values.put("comanda_fractional_sale",
								"" + data.item.quantitySold + "|" + data.item.saleMeasure);
						values.put("comanda_size_id", data.item.size);
						dataBase.insertOrThrow("comanda", null, values);
						itemInserted = true;

						// if order item contains variants then insert also
						// variant
						// information for particular order item entry (each
						// order item entry
						// has own data since order items change gradually)
						if (data.item.variant.size() > 0) {
							// The id of the row just inserted links its variant rows; it is read
							// inside the same transaction.
							Cursor c = dataBase.rawQuery("select last_insert_rowid();", null);
							c.moveToFirst();

							int comandaId = c.getInt(0);
							c.close();

							values.clear();
							for (int j = 0; j < data.item.variant.size(); ++j) {
								values.put("comanda_variant_comanda", comandaId);
								values.put("comanda_variant_variant", data.item.variant.get(j).variantId);
								values.put("comanda_variant_type", data.item.variant.get(j).type2);
								values.put("comanda_variant_cost", data.item.variant.get(j).unitaryCost);
								values.put("comanda_variant_quantity", data.item.variant.get(j).quantity);
								dataBase.insertOrThrow("comanda_variant", null, values);
								itemInserted = true;

								values.clear();
							}
						}
						values.clear();
					}
					dataBase.setTransactionSuccessful();
				} finally {
					dataBase.endTransaction();
				}
			}
		}

		/*
		 * Remove the variants of a single order entry.
		 */
		void removeVariant(long comandaId) {
			// Deletes the variants of one row in its own transaction and sets itemRemoved.
			try {
				dataBase.beginTransaction();
				dataBase.execSQL(
						"DELETE FROM comanda_variant WHERE comanda_variant_comanda = " + comandaId + ";");
				itemRemoved = true;

				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}

		/**
		 * Removes the variants of each id in a comma-separated list, one transaction per row.
		 */
		void removeVariants(String comandaIds) {
			String[] ids = comandaIds.split(",");
			for (int i = 0; i < ids.length; ++i)
				removeVariant(Integer.parseInt(ids[i]));
		}

		/**
		 * For a group the operator picks one row or all of them; the page is refreshed after the
		 * choice and once more on return.
		 */
		void removeVariant(final ComandaData data) {

			// check if we have more than one product
			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.remove_variant_from_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.remove_one), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								removeVariant(data.item.comandaId);
								updateList(false);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.remove_group), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								removeVariants(data.item.comandaIds);
								updateList(false);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// remove variant from the product on the list
				removeVariant(data.item.comandaId);
			}
			updateList(false);
		}

		// insert the given variant for every listed order entry
		void setVariant(ArrayList<Long> comandaIds, long variantId, int variantType, float variantCost,
				int variantQty) {
			// Adds one variant row per listed order row, all in one transaction.
			try {
				dataBase.beginTransaction();
				ContentValues values = new ContentValues();
				for (int j = 0; j < comandaIds.size(); ++j) {
					values.put("comanda_variant_comanda", comandaIds.get(j));
					values.put("comanda_variant_variant", variantId);
					values.put("comanda_variant_type", variantType);
					values.put("comanda_variant_cost", variantCost);
					values.put("comanda_variant_quantity", variantQty);

					dataBase.insertOrThrow("comanda_variant", null, values);
					itemInserted = true;

					values.clear();
				}
				dataBase.setTransactionSuccessful();
			} finally {
				dataBase.endTransaction();
			}
		}

		/*
		 * ComandaList can hold more than one product within list element so
		 * comandaIds can contain more than one element.
		 */
		public void applyVariants(ArrayList<Long> comandaIds, POSBillItemVariantList selectedVariants) {
			// Replaces the variants of the listed rows: old variants are deleted first, then each
			// selected variant is added to every row. Example: rows 4 and 5 with two variants give
			// four variant rows.
			String idList = "";
			for (int i = 0; i < comandaIds.size(); ++i) {
				if (i > 0)
					idList = idList + ",";
				idList = idList + String.valueOf(comandaIds.get(i));
			}

			// erase old variants
			Static.deleteDBEntry("comanda_variant", "comanda_variant_comanda in (" + idList + ")");

			// insert new variants
			for (int i = 0; i < selectedVariants.size(); ++i) {
				setVariant(comandaIds, selectedVariants.getId(i), selectedVariants.getType(i),
						selectedVariants.getAbsoluteCost(i), selectedVariants.getQuantity(i));
			}
			updateList(false);
		}

		/**
		 * Opens the variant dialog for the listed rows when the product has variants; the
		 * selection is applied from its cancel listener.
		 */
		void setVariant(String productName, final ArrayList<Long> comandaIds, final long categoryId,
				final long productId, int type) {
			final ComandaSelectVariantDlg variantDialog = new ComandaSelectVariantDlg(ctx, comandaIds, categoryId,
					productId, type);
			variantDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					applyVariants(comandaIds, variantDialog.getVariantList());
				}
			});
			if (variantDialog.getNumOfVariants() > 0) {
				variantDialog.showDlg();
				variantDialog.setHeader(productName);
			}
		}

		/**
		 * Set variant for an entry on the list. If there is more than one product
		 * on the list entry ask user whether he really wants to change the
		 * single one or group of products.
		 */
		void setVariant(final ComandaData data, final int variantType) {
			// Applies variants to one row or to the group. Products without type 1 or type 2
			// variants are left alone, and a single choice uses the group's first row.
			String[] cids = data.item.comandaIds.split(",");
			final ArrayList<Long> comandaIds = new ArrayList<Long>();
			for (int i = 0; i < cids.length; ++i)
				comandaIds.add(Long.parseLong(cids[i]));

			List<Variant> variantsList = VariantService.INSTANCE.GetVariantsFromProduct(
					data.item.productId);
			int first = CountVariantsPerType(variantsList,1);
			int second = CountVariantsPerType(variantsList,2);
			if (first == 0 && second == 0)
                return;

			final ArrayList<Long> activeComandaIds = new ArrayList<Long>();
			activeComandaIds.add(comandaIds.get(0));

			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_variant_to_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.add_one), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setVariant(data.item.descr, activeComandaIds, data.item.categoryId, data.item.productId,
										variantType);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.add_group), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								setVariant(data.item.descr, comandaIds, data.item.categoryId, data.item.productId,
										variantType);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// just set the variant
				setVariant(data.item.descr, activeComandaIds, data.item.categoryId, data.item.productId, variantType);
			}
		}

		/*
		 * check if we have more than one product
		 */
		void addSize(final ComandaData data) {

			// Chooses a size for one row, the first of the group, or for all rows of the group.
			String[] cids = data.item.comandaIds.split(",");
			final ArrayList<Long> comandaIds = new ArrayList<Long>();
			for (int i = 0; i < cids.length; ++i)
				comandaIds.add(Long.parseLong(cids[i]));

			final ArrayList<Long> activeComandaIds = new ArrayList<Long>();
			activeComandaIds.add(comandaIds.get(0));

			if (data.quantity > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setMessage(getString(R.string.set_size_to_group)).setCancelable(false)
						.setPositiveButton(getString(R.string.add_one_size), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								selectSize(data, activeComandaIds);
								dialog.cancel();
							}
						}).setNegativeButton(getString(R.string.add_group_size), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								selectSize(data, comandaIds);
								dialog.cancel();
							}
						}).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int choice) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// just select size
				selectSize(data, activeComandaIds);
			}
		}

		/**
		 * Shows the sizes for the current price list; the chosen size is applied to the given rows
		 * and the page refreshed.
		 */
		void selectSize(final ComandaData data, final ArrayList<Long> comandaIds) {

			final Product product = ProductList.getProductById(data.item.productId);
			final SelectProductSizeDlg selectProductSizeDlg = new SelectProductSizeDlg(ctx, product, Static.listino_tavoli);
			selectProductSizeDlg.setOnSizeSelectedListener(new SelectProductSizeDlg.OnSizeSelectedListener() {
				@Override
				public void onSizeSelected(int selectedSize) {
					applySizes(comandaIds, selectedSize, product);
					updateList(false);
					selectProductSizeDlg.dismiss();
				}
			});
			selectProductSizeDlg.show();
		}

		/**
		 * Renames the rows with the size name, sets the size price for the current price list with
		 * happy hour taken into account, and stores the size id.
		 */
		void applySizes(final ArrayList<Long> comandaIds, int selectedSize, final Product product) {

			String descr = product.getName() + " " + ProductExtKt.getProductTx(product, selectedSize, TypeTx.NAME);

			float newFixedPrice = ProductList.getSizePriceConsideringHappyHour(product, selectedSize, Static.listino_tavoli, null,
					null);

			ContentValues values = new ContentValues();
			values.put("comanda_descr", descr); // changing product name
			values.put("comanda_cost", newFixedPrice);// changing cost
			values.put("comanda_size_id", selectedSize);// changing size

			String idList = "";
			for (int i = 0; i < comandaIds.size(); ++i) {
				if (i > 0)
					idList = idList + ",";
				idList = idList + String.valueOf(comandaIds.get(i));
			}
			Static.updateDB("comanda", values, "_id in (" + idList + ")");

			// notify that item changed
			itemChanged = true;
		}

		/**
		 * Moves one row to another phase. The chosen phase becomes current, and the row is set
		 * back to unsent so it goes out again with that phase.
		 */
		void changePhase(final ComandaData data) {

			final Dialog dlg = new Dialog(ctx, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
			dlg.setContentView(R.layout.phase_list_change);
			dlg.setCancelable(true);

			LinearLayout l = (LinearLayout) dlg.findViewById(R.id.phase_list_dialog);
			ViewGroup.LayoutParams lp = l.getLayoutParams();
			lp.width = 380;
			l.setLayoutParams(lp);

			ListView list = (ListView) dlg.findViewById(R.id.phase_list);

			final Cursor c = dataBase.query("phase", new String[] { "_id", "phase_descr", "phase_index" }, null, null, null, null,
					"phase_index");

			final ArrayList<Integer> phase_id = new ArrayList<Integer>();
			final ArrayList<String> phase_text = new ArrayList<String>();

			// Phases are identified by phase_index, the value stored in comanda_phase, not by row
			// id.
			for (int i = 0; i < c.getCount(); ++i) {
				c.moveToNext();
				phase_text.add(c.getString(c.getColumnIndex("phase_descr")));
				// since we don't need phase AUTOINTEGER field but the index as
				// phase identifier
				// we get this field value
				phase_id.add(c.getInt(c.getColumnIndex("phase_index")));
			}
			c.close();

			list.setAdapter(new ArrayAdapter<String>(ctx, R.layout.variant_list_row, R.id.variant_descr, phase_text) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View v = super.getView(position, convertView, parent);

					// setting fonts
					TextView text = (TextView) v.findViewById(R.id.variant_descr);
					text.setTypeface(FontUtils.light);

					return v;
				}
			});
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					// get selected phase ID
					phaseId = phase_id.get(pos);
					if (phaseSelector != null)
						phaseSelector.setSelected(phaseId);
					// update DB
					ContentValues upd = new ContentValues();
					upd.put("comanda_phase", phaseId);
					upd.put("comanda_sent", 0);
					Static.updateDB("comanda", upd, "_id = "
							+ data.item.comandaId);

					itemChanged = true;

					c.close();
					dlg.cancel();

					updateList(false);
				}
			});

			dlg.show();
		}

        /**
         * Asks the measured quantity of an existing item. Negative values are refused, and the
         * title names the unit by indexing sale_measures with the item's sale measure.
         */
        void changeItemMeasureSale(final ComandaData data) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, 0);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (numericInputDialog.isValid()) {
                        float measure_sale = numericInputDialog.getFloatValue();
                        if (measure_sale < 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else {
                            setMeasureQuantity(data, measure_sale);
                            updateList(false);
                        }
                    }
                }
            });
            Resources res = ctx.getResources();
            String items[] = res.getStringArray(R.array.sale_measures);
            numericInputDialog.show();
            numericInputDialog.setTitle((data.item.descr + "\r\n") + Comanda.this.getString(R.string.insert_quantity) + " " + items[data.item.saleMeasure]);
        }

        /**
         * Same dialog for rows just inserted. When showVariants is set, the variant dialog follows
         * on dismissal whether or not a valid quantity was entered.
         */
        void changeItemMeasureSale(final Product product, final ArrayList<Long> comandaIds, final int measure, final boolean showVariants) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, 0);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (numericInputDialog.isValid()) {
                        float measure_sale = numericInputDialog.getFloatValue();
                        if (measure_sale < 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else {
                            setMeasureQuantity(comandaIds, measure, measure_sale);
                            updateList(false);
                        }
                    }
                    if (showVariants) {
                        List<Variant> vars = VariantService.INSTANCE.GetVariantsFromProduct(product.getId());
                        if (CountVariantsPerType(vars, 1) > 0)
                            setVariant(product.getName(), comandaIds, product.getCategory(), product.getId(), 0);
                        else if (CountVariantsPerType(vars, 2) > 0)
                            setVariant(product.getName(), comandaIds, product.getCategory(), product.getId(), 0);
                    }
                }
            });
            Resources res = ctx.getResources();
            String items[] = res.getStringArray(R.array.sale_measures);
            numericInputDialog.show();
            numericInputDialog.setTitle((product.getName() + "\r\n") + Comanda.this.getString(R.string.insert_quantity) + " " + items[measure]);
        }


        /**
         * Asks a new unit price. With integer keypads the value is in the smallest unit, so 350
         * with two decimals becomes 3.50. Zero or negative values are refused, and so is a price
         * above the demo limit in demo mode.
         */
        void changeItemPrice(final ComandaData data) {
            final NumericInputDialog numericInputDialog = new NumericInputDialog(ctx, Configs.modo_tastierini_numerici);
            numericInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    if (numericInputDialog.isValid()) {
                        float cost;
                        if (Configs.modo_tastierini_numerici == 1) {
                            // integer keypad: the value is entered in units of the smallest decimal
                            cost = (float) ((numericInputDialog.getIntValue()) / (Math.pow(10, Configs.numero_decimali)));
                        } else {
                            cost = numericInputDialog.getFloatValue();
                        }
                        if (cost <= 0) {
                            Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                        } else if (Configs.demo && Configs.demoLimit > 0 && cost > Configs.demoLimit) {
                            Utils.genericAlert(ctx, ctx.getString(R.string.eccedenza_limite_demo));
                        } else {
                            setPrice(data, cost);
                            logCambioPrezzo(data, cost);
                            updateList(false);
                        }
                    }
                }
            });
            numericInputDialog.show();
        }

        /**
         * Asks a new quantity. Covers are capped by the max_cover_number preference, other items
         * by 200, and a cap of 0 means 200. The value must be below the cap, so 199 passes and 200
         * is refused. Lowering a sent item needs deletion rights, and raising an item under daily
         * stock checks the difference.
         */
        void changeItemQuantity(final ComandaData data) {
           NumericInputDialog depositAmount = new NumericInputDialog(ctx, 1);
            depositAmount.setInitialIntValue(data.quantity);
            depositAmount.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    int qta = depositAmount.getIntValue();
                    int oldQta = data.quantity;
                    int difference = qta - oldQta;
                    // cover items use the configured maximum number of covers
                    int maxCoversNumber = data.item.type == 14 ? PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, "max_cover_number", 200) : 200;
                    if (maxCoversNumber == 0) maxCoversNumber = 200;
                    if (depositAmount.isValid() && qta >= 0 && qta < maxCoversNumber) {
                        if (data.item.sent && ((oldQta > qta) && (operator.getEliminazioneArticoli() == 0))) {
                            Utils.notAuthorizedAlert(ctx);
                            return;
                        }
                        if(difference > 0 && canManageDailyStock(data.item)){
                            boolean canUpdateDailyStock = dailyStockManager.canUpdateDailyStock(data.item.productId, difference);
                            if(canUpdateDailyStock) {
                                changeItemQuantityHandle(qta, oldQta);
                                dialogAlreadyShownForMissingDailyStockProductIds.remove(data.item.productId);
                            } else {
                                if(!dialogAlreadyShownForMissingDailyStockProductIds.contains(data.item.productId)){
                                    showDailyStockExceededAlert(data.item.productId);
                                    dialogAlreadyShownForMissingDailyStockProductIds.add(data.item.productId);
                                }
                            }
                        } else {
                            changeItemQuantityHandle(qta, oldQta);
                        }
                    } else {
                        Toast.makeText(ctx, Comanda.this.getString(R.string.invalid_value), Toast.LENGTH_LONG).show();
                    }
                }

                // With storni management and a lower quantity, 0 stornos the whole group and other
                // values go through setQuantity. Otherwise setQuantity is used and the change is
                // logged. Daily stock then follows the change.
                private void changeItemQuantityHandle(int qta, int oldQta) {
                    if(Customization.manageStorni == true && oldQta > qta){
                        if (qta == 0) {
                            deleteComandaItem(data, data.quantity, data.item.sent ? 2 : 1, 1, "");
                            if(data.item.type == 14 && !data.item.descr.equals("pro capite"))
                             updateContoNPersone();
                        }
                        else{
                            setQuantity(data, qta);
                        }
                    } else {
                        setQuantity(data, qta);
                        logCambioQuantita(data, oldQta, qta);
                    }
                    updateList(false);
                    if (canManageDailyStock(data.item)) {
                        updateDailyStockQuantity(data.item.productId, oldQta, qta);
                    }
                }
            });
            depositAmount.show();
        }

        /**
         * Logs a price change with the item and new price, adding the room when there are several.
         */
        private void logCambioPrezzo(ComandaData data, float price) {
            LogEntry entry = LogEntry.createEntry();
            entry.event = LogEntry.LogEvent.EVENT_CHANGE_PRICE;
            entry.operatorId = operator.getId();
            //use room name if multiple room available
            String tavolo = currentConto.getTableDescription();
            if(roomList.size() > 1)
                tavolo += " (" + currentConto.getRoomDescription() + ")";
            entry.tavolo = tavolo;
            entry.description = ctx.getString(R.string.change_cost)+" "+
                    data.item.descr+" "+
                    Utils.formatPrice(price);
            new POSLog(entry, 1);
        }

        public void setAggregateMenu(boolean b) {
            aggregateMenu = b;
        }

        void updateContoNPersone(){
        }

        public class ComandaListAdapter extends ComandaAdapter {

            /**
             * The comandaMode set here is the adapter's own field, not the page's.
             */
            public ComandaListAdapter(int mode) {
                super();
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null);
            }

            /**
             * Selects the child with the highest row id, which is the latest insert.
             */
            void scrollToLastInTime(ExpandableListView list) {
                long comandaIdMax = 0;
                int group_pos = 0, child_pos = 0;
                for (int i = 0; i < cs.size(); i++) {
                    ComandaPhase cp = cs.get(i);
                    for (int j = 0; j < cp.comandaItem.size(); j++) {
                        ComandaData data = cp.comandaItem.get(j);
                        if (data.item.comandaId > comandaIdMax) {
                            comandaIdMax = data.item.comandaId;
                            group_pos = i;
                            child_pos = j;
                        }
                    }
                }
                list.setSelectedChild(group_pos, child_pos, true);
            }

            /**
             * Bill mode 2 also recomputes totals and appends the total row.
             */
            void requery(int mode) {
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null);
                if (comandaMode == 2) {
                    calculateBill(true);
                }
            }

            void requery(int mode, boolean aggregateMenu) {
                comandaMode = mode;
                cs.requery(mode, getSeparedCountList()!=null, aggregateMenu);
                if (comandaMode == 2) {
                    calculateBill(true);
                }
            }

            /**
             * Item requery, then totals with the total row appended.
             */
            void requery(int mode, boolean aggregateMenu, boolean forItem) {
                comandaMode = mode;
                cs.requeryForItem(mode, getSeparedCountList()!=null, aggregateMenu);
                calculateBill();
            }
        }

	}
	
	
	/**
	 * Keeps the three list pages for the screen's lifetime: the order in mode 0, mode 1, and the
	 * bill in mode 2 with menus grouped. instantiateItem adds the existing view to the pager
	 * instead of creating one.
	 */
	private class ListViewPagerAdapter extends PagerAdapter {
		private ArrayList<ListViewPage> views = new ArrayList<ListViewPage>();

		public ListViewPagerAdapter(Context context) {
			views.add(new ListViewPage(context, 0));
			views.add(new ListViewPage(context, 1));
			ListViewPage lp=new ListViewPage(context, 2);
			lp.setAggregateMenu(true);
			views.add(lp);
		}

		ListViewPage getView(int i) {
			return views.get(i);
		}

		void updateList(int nview) {
			(views.get(nview)).updateList(false);
		}

		void scrollToLastInTime(int nview) {
			views.get(nview).scrollToLastInTime();
		}


		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((LinearLayout) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View v = views.get(position);
			((ViewPager) container).addView(v);
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Back opens the exit dialog on its first press; a held key does nothing more, and back is
	 * always consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			comandaExit(false);
		}
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	public boolean getDeleteCustomerParkAfterPayment() {
		return isToDeleteCustomerParkAfterPayment;
	}
	
	// Makes sure the bill holds at least two "pro capite" items
	private int addProCapiteItemAndGetQuantity() {
		// Example: with no per-head rows, two are inserted and 2 is returned; with three, nothing
		// is added and 3 is returned.
		POSBillItemList billItemList = POSBillItemList.createWithConto(this, currentConto);
		int quantityProCapiteItem = billItemList.getQuantityProCapiteItem();
		
		if (quantityProCapiteItem < 2) {
			int itemsToAdd = 2 - quantityProCapiteItem;
			
			ContentValues cv = new ContentValues();

			try {
				Static.dataBase.beginTransaction();
				for (int i=0; i<itemsToAdd; ++i) {
					cv.put("comanda_payed", 0);
					cv.put("comanda_sent", 2);
					cv.put("comanda_conto", currentConto.contoId);
					cv.put("comanda_phase", 1);
					cv.put("comanda_descr", "pro capite");
					cv.put("comanda_type", 14);
					cv.put("comanda_cost", 0);
					cv.put("comanda_saved", 1);
					Static.dataBase.insertOrThrow("comanda", null, cv);

					cv.clear();
				}
				Static.dataBase.setTransactionSuccessful();
			}
			finally {
				Static.dataBase.endTransaction();
			}
			updateList();
			return 2;
		}
		
		return quantityProCapiteItem;
	}
	
	/**
	 * From the first group of the page on screen, removes one per-head unit when there are more
	 * than two, otherwise the whole group.
	 */
	private void removeProcapite(){
		ListViewPage lf=listViewPagerAdapter.views.get(listViewPager.getCurrentItem());
		ComandaData data=null;
		for(ComandaData s : lf.comandaAdapter.cs.phases.get(0).comandaItem){
			if(s.item.type==14 &&  s.item.descr.equals("pro capite")){
				data=s;
				break;
			}

		}
		if(data!=null) {
			lf.deleteComandaItem(data, data.quantity > 2 ? 1 : data.quantity, 1);
		}
		updateList();

	}
	
	/**
	 * Adds one per-head row at cost 0, saved and with comanda_sent 2.
	 */
	private void addProcapiteItem() {
		ContentValues cv = new ContentValues();
		try {
			Static.dataBase.beginTransaction();
			
			cv.put("comanda_payed", 0);
			cv.put("comanda_sent", 2);
			cv.put("comanda_conto", currentConto.contoId);
			cv.put("comanda_phase", 1);
			cv.put("comanda_descr", "pro capite");
			cv.put("comanda_type", 14);
			cv.put("comanda_cost", 0);
			cv.put("comanda_saved", 1);
			Static.dataBase.insertOrThrow("comanda", null, cv);
			
			cv.clear();
			Static.dataBase.setTransactionSuccessful();
		}
		finally {

			Static.dataBase.endTransaction();
		}
		updateList();
	}
	
	/**
	 * Daily stock applies only with the _WHO vertical, to products in a category that are not sold
	 * by measure.
	 */
	private boolean canManageDailyStock(Product product) {
		return VerticalsManager.getInstance().
				isActive("_WHO") &&
				product.getCategory() > 0 &&
				product.getQuantitySale() == 0;
	}

	private boolean canManageDailyStock(ComandaData.ComandaDataItem ci) {
		return VerticalsManager.getInstance().
				isActive("_WHO") &&
				ci.categoryId > 0 &&
				ci.saleMeasure == 0;
	}

	/**
	 * Takes units from daily stock. An untracked product returns no availability and nothing is
	 * recorded. Otherwise -quantity is added to the product's entry, and a product left above zero
	 * may warn again.
	 */
	private void maybeSubtractProductDailyStock(long productId, int quantity) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.decreaseDailyStock(productId, quantity);
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), -quantity, false);
		if (dailyStock.getCurrentDayAvailability() > 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}
	}

	/**
	 * Gives units back to daily stock and records +quantity.
	 */
	private void maybeIncreaseProductDailyStock(long productId, int quantity) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.increaseDailyStock(productId, quantity);
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), quantity, false);
		if (dailyStock.getCurrentDayAvailability() > 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}
	}

	/**
	 * Adds quantity to the product's entry, creating it if absent; isEdit would replace the value
	 * instead of adding.
	 */
	private void updateCurrentReservedDailyStockQuantity(long productId, int quantity, boolean isEdit) {
		if (itemsWithDailyStock.containsKey(productId)) {
			int oldQuantity = itemsWithDailyStock.get(productId);
			if (isEdit) {
				oldQuantity = 0;
			}
			int newQuantity = oldQuantity + quantity;
			itemsWithDailyStock.put(productId, newQuantity);
		} else {
			itemsWithDailyStock.put(productId, quantity);
		}
	}

	/**
	 * Adjusts daily stock for a quantity edit by old minus new. Example: 2 to 5 passes -3 and
	 * records -3, while 5 to 2 passes 3.
	 */
	private void updateDailyStockQuantity(long productId, int itemQuantity, int newQuantity) {
		int increaseQuantity = itemQuantity - newQuantity;

		ProductDailyAvailabilityDto dailyStock = dailyStockManager.increaseOrDecreaseDailyStock(productId, increaseQuantity);
		if (dailyStock == null || dailyStock.getCurrentDayAvailability() == null) {
			return;
		}

		// The stock change is added to the reserved entry, with the same sign as the change.
		updateCurrentReservedDailyStockQuantity(dailyStock.getProductId(), increaseQuantity, false);

		if (increaseQuantity != 0) {
			dialogAlreadyShownForMissingDailyStockProductIds.remove(productId);
		}

	}

	// Gives back to the daily stock what this order has reserved
	private void restoreDailyStock() {
		// Example: an entry of -3 gives 3 units back, and an entry of +2 takes 2 again.
		for(Map.Entry<Long, Integer> entry : itemsWithDailyStock.entrySet()) {
			long productId = entry.getKey();
			int quantity = entry.getValue();
			if (quantity > 0) {
				maybeSubtractProductDailyStock(productId, quantity);
			} else {
				maybeIncreaseProductDailyStock(productId, -quantity);
			}
		}
	}

	/**
	 * Shows the size of the shortage from today's availability as a positive number; at 0 the
	 * dedicated message is used.
	 */
	private void showDailyStockExceededAlert(long productId) {
		ProductDailyAvailabilityDto dailyStock = dailyStockManager.getDailyStock(productId);
		int dailyStockQuantity = Math.abs(dailyStock.getCurrentDayAvailability());
		String msg = dailyStockQuantity == 0 ?
				getString(R.string.daily_stock_quantity_exceeded_zero) :
				getResources().getQuantityString(R.plurals.daily_stock_quantity_exceeded, dailyStockQuantity, dailyStockQuantity);

		Utils.genericAlert(this, getString(R.string.daily_stock), msg);
	}

	/**
	 * Reads availability for all given products, passes those below zero to the block, then runs
	 * it synchronously.
	 */
	private void checkCurrentDailyStockAvailabilities(long[] productIds, RunnableBlock<HashMap<Long, Integer>> onDailyStockRequestDone) {
		List<ProductDailyAvailabilityDto> currentDailyStocks = dailyStockManager.getDailyStocks(productIds);

		HashMap<Long, Integer> productIdsDailyStockExceeded = new HashMap<>();
		for (ProductDailyAvailabilityDto currentDailyStock : currentDailyStocks) {
			if (currentDailyStock.getCurrentDayAvailability() < 0) {
				productIdsDailyStockExceeded.put(currentDailyStock.getProductId(), currentDailyStock.getCurrentDayAvailability());
			}
		}

		onDailyStockRequestDone.setParam(productIdsDailyStockExceeded);
		onDailyStockRequestDone.run();
	}

	@Override
	public void onDatabaseLoaded() {

	}

	@Override
	public void onProductConsumed(WharehouseManager.ConsumedDataResult result) {

	}

	@Override
	public void onProductConsumed(ArrayList<WharehouseManager.ConsumedDataResult> result) {

	}

	@Override
	public void onCriticalListComplete(ArrayList<StockItem> criticalStocks) {

	}
	
	/**
	 * Clears the snapshot in the background, then returns the bill, table and logOut flag with
	 * RESULT_COMANDA_SENT and unlocks.
	 */
	public void setComandaSentIntent(final boolean logOut) {
		new ComandaCopyHandler(2) {

			@Override
			protected void onPostExecute(Void result) {
				Intent i = new Intent();

				i.putExtra("return_conto", currentConto.contoId);
				i.putExtra("table_id", currentConto.getTableId());
				i.putExtra("logOut", logOut);

				setResult(RESULT_COMANDA_SENT, i);
				comandaFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	
	
	/**
	 * copy_action 1 restores the snapshot before returning, and 2 clears it.
	 */
	public void setExitIntent(final int copy_action) {
		
		new ComandaCopyHandler(copy_action) {

			@Override
			protected void onPostExecute(Void result) {
				Intent i = new Intent();

				i.putExtra("return_conto", currentConto.contoId);
				i.putExtra("table_id", currentConto.getTableId());
				setResult(RESULT_COMANDA_RETURN, i);

				comandaFinish();
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	/**
	 * Marks the bill as pre-billed on the server; success with code 0 continues in
	 * handlePrebillResult.
	 */
	public void closeAfterPreconto(){
		new ServerAccountsAPIClient(this).setPreconto(
				new AccountsAPIClient.OnSuccessListener() {
					@Override
					public void onSuccess(AccountsAPIClient.HTTPResponse httpResponse, ApiResult data) {

						if (data.getCode() == 0) {
							WSConto response = (WSConto) data.getResponseData();
							handlePrebillResult(response);
						} else {
							Utils.genericAlert(Comanda.this, data.getResponse());
						}
					}
				},
				new AccountsAPIClient.OnErrorListener() {

					@Override
					public void onError(AccountsAPIClient.HTTPResponse httpResponse) {
						Utils.genericAlert(Comanda.this, R.string.communication_error);
					}
				}, currentConto.contoId);
	}

	/**
	 * Logs the pre-bill with its total, including tax when needed, its item list and its payments.
	 * If the operator's flag asks for it, the rebate rows are written and the screen is left.
	 */
	private void handlePrebillResult(WSConto response) {
		POSBillItemList b = POSBillItemList.create(Comanda.this);

		b.blist = response.blist;
		b.slist = response.slist;
		b.conto = response.conto;
		float totAmount = b.getTotale() + b.getTotaleTaxIfNeeded();

		b.createPrebillLogEntry(operatorId);

		LogEntry entry = LogEntry.createEntry();
		entry.event = LogEntry.LogEvent.EVENT_ISSUE_BILL;
		entry.operatorId = operator.getId();
		entry.description = getString(R.string.preconto);
		entry.description += " ";
		entry.description += Utils.formatPriceWithCurrency(totAmount);
		entry.appendDescription(b.getBillSimpleDescription(), "<small>");
		for (Pagamento payment : b.pagamenti) {
			entry.description += "\n";
			entry.description += getString(R.string.payment);
			entry.description += " ";
			entry.description += payment.description;
			entry.description += " ";
			entry.description += Utils.formatPriceWithCurrency(payment.amount);
		}

		entry.tavolo = currentConto.getTavoloLogString(Comanda.this);
		entry.amount = totAmount;
		entry.itemsNum = b.numOfItems();

		new POSLog().saveLog(entry);

		if (operator.getPrecontoEsci() == 1) {
			((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT)).setAbbuono();
			setExitIntent(2);
		}
	}

    /**
     * Keeps the two left pages for the screen's lifetime, in the order set by the
     * LEFT_VIEW_PAGE_MODE constants.
     */
    class LeftViewPagerAdapter extends PagerAdapter {
        ArrayList<LinearLayout> views = new ArrayList<LinearLayout>();

        public LeftViewPagerAdapter(Context ctx) {
            views.add(new LeftViewInsertPage(ctx));
            views.add(new LeftViewCountPage(ctx));
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView((LinearLayout) object);
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public Object instantiateItem(View view, int position) {
            View v = views.get(position);
            ((ViewPager) view).addView(v);
            return v;
        }

        @Override
        public void finishUpdate(View v) {
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void restoreState(Parcelable p, ClassLoader cl) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View v) {
        }
    }

    /**
     * Left pager page holding the category and product grids, the product search
     * and the order keypad.
     *
     * First left page: a category list or grid plus the product grid for the chosen category.
     */
    public class LeftViewInsertPage extends LinearLayout {
        /**
         * categories is the full list, filteredCategories holds the children shown in the side
         * list, and orderedCategories holds the category grid's list.
         */
        Context ctx;

        LinearLayout categoryTreeLayout;
        HorizontalScrollView categoryTreeScollView;
        LinearLayout categoryTreeLayoutList;

        ProductList products = null;
        CategoryList categories = null; // categories data source
        CategoryList orderedCategories = null;  // categories data ordered
        CategoryList filteredCategories = null; // categories data filtered by father category

        PosGrid categoryGridView;
        PosGrid productGridView;

        ProductAdapter productAdapter;
        CategoryAdapter categoryAdapter;

        PosList repartiListView;
        /**
         * Cursor of the last search pick; onDestroy closes it.
         */
        Cursor productSearchCursor;

        private PosGrid menuGridView;
        private MenuAdapter menuAdapter;
        private ArrayList<Menu> menuList;
        /**
         * Menus being composed on this bill, each with its own UUID id.
         */
        private ArrayList<Menu> chosenMenuList;

        /**
         * Parent whose children fill the side list; 0 means top level.
         */
        private long currentFatherIdCategory = 0;
        private Category currentCategory = null;

        /**
         * initLeftViewInsertPage must run before setLeftViewMode, because the mode switch uses the
         * views and data it prepares.
         */
        public LeftViewInsertPage(Context ct) {
            super(ct);
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            ctx = ct;
            LayoutInflater li = (LayoutInflater) ctx.getSystemService(inflater);
            li.inflate(R.layout.comanda_left_1, this);
            FontUtils.setCustomFont(findViewById(R.id.comanda_left1_layout));
            initLeftViewInsertPage();
            setLeftViewMode(mode);
        }

        /**
         * Switches between the product grid (0), the category grid (1, rebuilt each time) and the
         * menu grid (2, rebuilt from the bill), also updating the toggle icon and the ordering
         * indicator.
         */
        public void setLeftViewMode(int mode) {
            Comanda.this.mode = mode;
            ImageButton img = (ImageButton) findViewById(R.id.toggle_categories);
            final LinearLayout productGridLayout = (LinearLayout) findViewById(R.id.pos_product_grid_layout);
            final LinearLayout categoryGridLayout = (LinearLayout) findViewById(R.id.pos_category_grid_layout);
            final LinearLayout pluSelectionLayout = (LinearLayout) findViewById(R.id.plu_selection_layout);
            final LinearLayout menuSelectionLayout = (LinearLayout) findViewById(R.id.pos_menu_layout);
            if (mode == 1) {
                updateToggleOrdering(ordinamentoCategorie);
                img.setImageResource(R.drawable.mix_sel_reparti_white);
                productGridLayout.setVisibility(View.GONE);
                pluSelectionLayout.setVisibility(View.GONE);
                categoryGridLayout.setVisibility(View.VISIBLE);
                menuSelectionLayout.setVisibility(View.GONE);
                initCategoryGrid();
            } else if (mode == 0) {
                updateToggleOrdering(ordinamentoProdotti);
                img.setImageResource(R.drawable.sel_reparti_white);
                productGridLayout.setVisibility(View.VISIBLE);
                categoryGridLayout.setVisibility(View.GONE);
                pluSelectionLayout.setVisibility(View.GONE);
                menuSelectionLayout.setVisibility(View.GONE);
            } else if (mode == 2) {
                img.setImageResource(R.drawable.listino_main_1);
                productGridLayout.setVisibility(View.GONE);
                categoryGridLayout.setVisibility(View.GONE);
                menuSelectionLayout.setVisibility(View.VISIBLE);
                pluSelectionLayout.setVisibility(View.GONE);
                initMenuGrid();
            }
        }

        /**
         * Loads the bill's menus and shows them in the menu grid.
         */
        private void initMenuGrid() {
            chosenMenuList = Menu.getMenuListFromConto((int) currentConto.contoId);
            menuGridView = (PosGrid) findViewById(R.id.menu_grid);
            menuGridView.setFocusable(false);
            MenuGridAdapter menuGridAdapter = new MenuGridAdapter(ctx, R.layout.grid_item_menu_no_image, R.id.grid_item_menu_text, chosenMenuList);
            menuGridView.setAdapter(menuGridAdapter);
        }

        /**
         * Ordering 0 shows the on drawable, and any other value off.
         */
        void updateToggleOrdering(int ordinamento) {
            Button button = (Button) findViewById(R.id.toggle_ordering);
            if (ordinamento == 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.on));
            } else {
                button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(R.drawable.off));
            }
        }

        /**
         * Constructor for layout inflation; it only keeps the context.
         */
        public LeftViewInsertPage(Context ctx, AttributeSet attrs) {
            super(ctx, attrs);
            this.ctx = ctx;
        }

        /**
         * Breadcrumb and home taps select the category held in the view's tag. The home button has
         * none, so it goes to the top level.
         */
        class OnCategoryTreeClickListener implements View.OnClickListener {

            @Override
            public void onClick(View v) {

                Category viewCategory = (v.getTag() instanceof Category) ? ((Category) v
                        .getTag()) : null;
                setCurrentCategory(viewCategory);
            }

        }

        /**
         * Prepares the insert page: category list, product grid columns, toggles, buttons, price
         * list spinner, search and keypad. It reads the order page adapter, so the list pager must
         * already exist.
         */
        void initLeftViewInsertPage() {
            updateToggleOrdering(mode == 1? ordinamentoCategorie : ordinamentoProdotti);

            categories = new CategoryList(currentConto.getRoomId(), ordinamentoCategorieDefault, true, true).categoryList;
            products = new ProductList();
            getRepartiList();

            categoryTreeScollView = (HorizontalScrollView) findViewById(R.id.categoryTreeScollView);
            categoryTreeLayout = (LinearLayout) findViewById(R.id.categoryTreeLayout);
            categoryTreeLayoutList = (LinearLayout) findViewById(R.id.categoryTreeLayoutList);
            categoryGridView = (PosGrid) findViewById(R.id.pos_category_grid);

            productGridView = (PosGrid) findViewById(R.id.pos_product_grid);

            // num columns
            int num_columns = productGridView.getNumColumns();
            try {
                num_columns = DBUtils.getConfigsParameterAsInt("config_application", "config_application_comanda_columns");
            } catch (Exception e){}
            productGridView.setNumColumns(num_columns);

            // init category home
            ImageButton categoryHomeButton = (ImageButton) findViewById(R.id.categoryHomeButton);
            categoryHomeButton.setId(0);
            categoryHomeButton.setOnClickListener(new OnCategoryTreeClickListener());

            ((ImageButton) findViewById(R.id.toggle_categories))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if(Customization.menu) {
                                if (mode == 2) {
                                    setLeftViewMode(0);
                                } else {
                                    setLeftViewMode(Comanda.this.mode != 0? 2 : 1);
                                }
                            } else {
                                setLeftViewMode(Comanda.this.mode != 0? 0 : 1);
                            }
                        }
                    });
            ((Button) findViewById(R.id.toggle_ordering))
                    .setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Flips ordering between 0 and the default, or 1 when the default is
                            // 0. Example: with default 2 it goes 0, 2, 0.
                            if(mode == 0) {
                                ordinamentoProdotti = (ordinamentoProdotti == 0)?
                                        (ordinamentoProdottiDefault == 0? 1 : ordinamentoProdottiDefault) : 0;
                                updateToggleOrdering(Comanda.this.ordinamentoProdotti);
                                if (currentCategory != null) getProducts(currentCategory
                                        .getId());
                            } else if (mode == 1) {
                                ordinamentoCategorie = (ordinamentoCategorie == 0)?
                                        (ordinamentoCategorieDefault == 0? 1 : ordinamentoCategorieDefault) : 0;
                                updateToggleOrdering(Comanda.this.ordinamentoCategorie);
                                initCategoryGrid();
                            }
                        }
                    });

            Button comanda_variant = (Button) findViewById(R.id.comanda_variant);
            if (comanda_variant != null) {
                comanda_variant.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ListViewPage listViewPage = listViewPagerAdapter.views
                                .get(0);
                        ListViewPage.ComandaListAdapter adapter = listViewPage.comandaAdapter;
                        ComandaData comandaData = adapter.cs.lastInsertedData();
                        if(comandaData!=null)
                            listViewPage.setVariant(comandaData , 3);
                    }
                });
            }
            Button comanda_coperti = (Button) findViewById(R.id.comanda_coperti);
            if (comanda_coperti != null) {
                Coperto coperto = new Coperto();
                if (!coperto.enabled) {
                    comanda_coperti.setVisibility(View.GONE);
                } else {
                    comanda_coperti.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            askCoverCharge();
                        }
                    });
                }
            }

            ImageButton comanda_tastiera = (ImageButton) findViewById(R.id.comanda_tastiera);
            if (comanda_tastiera != null) {
                comanda_tastiera.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showHideKeypad();
                    }
                });
            }

            ListViewPage listViewPage = ((ListViewPagerAdapter) listViewPager.getAdapter()).views.get(0);
            ListViewPage.ComandaListAdapter adapter = listViewPage.comandaAdapter;
            // The starting phase is the last phase sent, even in part.
            phaseId = adapter.cs.getLastPhaseSentAlsoPartially();
            final SQLiteDatabase db = dataBase;
            Cursor cfg = db.query("config",	 new String[]{"config_listino_tavoli", "config_flat_pricelist"}, null, null, null, null, null);
            // Price list 5 needs flat price lists; without them it falls back to 1, and so does a
            // missing config row.
            if (cfg.moveToFirst()) {
                Static.listino_tavoli = cfg.getInt(0);
                if(cfg.getInt(cfg.getColumnIndex("config_flat_pricelist")) == 0 &&
                        Static.listino_tavoli == 5) {
                    Static.listino_tavoli = 1;
                }
            } else {
                Static.listino_tavoli = 1;
            }
            cfg.close();
            listinoSpinner = (Spinner) findViewById(R.id.spinner_listino);
            if (listinoSpinner != null) {
                // Operators without price list rights do not see the spinner.
                if(operator.getCambioListino() == 0) {
                        listinoSpinner.setVisibility(View.GONE);
                }else {
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
                            my, R.layout.white_spinner_layout, listiniList) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            ((TextView) v).setTypeface(FontUtils.light);
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            View v = super.getDropDownView(position, convertView, parent);
                            ((TextView) v).setTypeface(FontUtils.light);
                            return v;
                        }
                    };
                    spinnerAdapter.setDropDownViewResource(R.layout.spinner_layout_2);
                    listinoSpinner.setAdapter(spinnerAdapter);
                    listinoSpinner.setSelection(Static.listino_tavoli - 1);
                    listinoSpinner.setOnItemSelectedListener(new ListinoOnItemSelectedListener());
                }
            }

            Button comanda_search_item = (Button) findViewById(R.id.comanda_search_item);
            if (comanda_search_item != null) {
                comanda_search_item.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSearchView(true);
                    }
                });
                ImageButton search_close = (ImageButton) findViewById(R.id.search_view_close);
                if (search_close != null) {
                    search_close.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showSearchView(false);
                        }
                    });
                }
            }

            // A room with category links restricts search to those links and has its inactive
            // links redirected below.
            boolean isRoomCategories = false;
            Cursor roomCategory = Static.dataBase.rawQuery("select c._id cid, * from  room_category r " +
                    "left join category c on r.room_category_category_id = c._id " +
                    "where  r.room_category_room_id = " + currentConto.getRoomId(), null);
            if(roomCategory != null && roomCategory.getCount() > 0) {
                isRoomCategories = true;
            }
            HashMap<Integer, Long> disabledCategoryMap = new HashMap<>();
            if (isRoomCategories) {
                while(roomCategory.moveToNext()) {
                    int active = roomCategory.getInt(roomCategory.getColumnIndex("category_active"));
                    if(active == 0) {
                        int categoryIndex = roomCategory.getInt(roomCategory.getColumnIndex("category_index"));
                        Long id = roomCategory.getLong(roomCategory.getColumnIndex("cid"));
                        disabledCategoryMap.put(categoryIndex, id);
                    }
                }
            }

            if (roomCategory != null) roomCategory.close();

            // point room links of inactive categories to an active category with the same index
            if (disabledCategoryMap.size() > 0) {
                for (Integer categoryIndex : disabledCategoryMap.keySet()) {
                    Long id = disabledCategoryMap.get(categoryIndex);

                    StringBuilder sb = new StringBuilder("update ");
                    sb.append("room_category").append(" ");
                    sb.append("set ").append("room_category_category_id").append("= ");
                    sb.append("( select  case  when count(*) = 0 then ").append(id).append(" else ");
                    sb.append("(select _id from ").append("category").append(" ");
                    sb.append("where ").append("category_active").append("= 1 ");
                    sb.append("and ").append("category_index").append("=").append(categoryIndex).append(" limit 1) ");
                    sb.append(" end  from ").append("category").append(" ");
                    sb.append("where ").append("category_active").append("= 1 ");
                    sb.append("and ").append("category_index").append("=").append(categoryIndex);
                    sb.append(" ) where ").append("room_category_category_id").append("=").append(id);
                    Cursor cursor = Static.dataBase.rawQuery(sb.toString(), null);
                    cursor.moveToFirst();
                    cursor.close();
                }
            }

            final String[] searchProductFrom =  new String[] {"p._id _id",
                    "product_name",
                    "product_category", "product_code"};

            // Search joins categories to products, adding the room links when present, and keeps
            // only enabled, active products in enabled, active categories.
            StringBuilder searchProductTable = new StringBuilder();
            searchProductTable.append(isRoomCategories? "room_category" + " r inner join " : "");
                    searchProductTable.append("category_").append(" c ").
                    append("left join ").append("product_").append(" p ").
                    append(" ON ").
                    append(isRoomCategories? " r.room_category_category_id = c._id AND " : "").
                    append(" c.").append("_id").
                    append(" = p.").append("product_category");

            StringBuilder queryConditions = new StringBuilder();
            queryConditions.append("product_enabled=1").append(" AND ")
                    .append("product_category").append("!=0 AND ")
                    .append("category_enabled").append("!=0 AND ")
                    .append("product_active").append("=1 AND ")
                    .append("category_active").append("=1")
                    .append(isRoomCategories? " AND room_category_room_id = " + currentConto.getRoomId() : "");


            searchProductAdapter = new TextSearchAdapter(ctx,
                    productSearchCursor,
                    searchProductFrom,
                    searchProductTable.toString(),
                    "product_name", queryConditions.toString(),
                    new String[] {"_id", "product_name",
                            "product_category", "product_code" });

            searchView = (AutoCompleteTextView) findViewById(R.id.autocomplete_search);
            searchView.setAdapter(searchProductAdapter);
            searchView.setTypeface(FontUtils.condensed);
            searchView.setThreshold(1); // will start working from first
            // character
            searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                    productSearchCursor = Comanda.this.searchProductAdapter
                            .returnCursor();
                    productSearchCursor.moveToPosition(position);
                    final long categoryId = productSearchCursor
                            .getInt(productSearchCursor.getColumnIndex("product_category"));
                    final long productId = productSearchCursor.getInt(productSearchCursor
                            .getColumnIndex("_id"));

                    long code = productSearchCursor.getLong(productSearchCursor
                            .getColumnIndex("product_code"));

                    comandaNumpad.suggestPartialCodeInput(code);
                    Category category = categoryService.GetCategory(categoryId);
                    if (category.getVisible() != null && category.getVisible() == 1) {
                        setCurrentCategory(category);
                        final int pos = productAdapter
                                .getProductPosition(productId);
                        productGridView.setItemChecked(pos, true);
                        setLeftViewMode(0);
                        productGridView.setItemChecked(pos, true);
                        productGridView.post(new Runnable() {
                            @Override
                            public void run() {
                                productGridView.setSelection(pos);
                            }
                        });
                        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                                PosPreferences.PREF_INSERT_AFTER_SEARCH, 1) == 1) {
                            insertComandaItem(productAdapter.getProduct(productId));
                        }
                    } else {
                        if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_LOCAL_CONFIGS,
                                PosPreferences.PREF_INSERT_AFTER_SEARCH, 1) == 1) {
                            Product p = ProductList.getProductById(productId);
                            insertComandaItem(p);
                        }
                    }
                    showSearchView(false);
                }
            });

            // comanda keypad
            View keypad_layout = findViewById(R.id.comanda_keypad_layout);
            comandaNumpad = (ComandaNumpad) findViewById(R.id.comanda_numpad);
            if (PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE,
                    PosPreferences.PREF_SHOW_COMANDA_KEYPAD, 0) == 0){
                keypad_layout.setVisibility(View.GONE);
            } else {
                keypad_layout.setVisibility(View.VISIBLE);
                initComandaKeypad();
            }


            menuList = getMenuList();
            menuAdapter = new MenuAdapter(ctx, R.layout.dept_list_item_no_image, R.id.item_name, menuList);
            ListView menuListView = (ListView) findViewById(R.id.menu_list);
            menuListView.setAdapter(menuAdapter);

        }


        /**
         * Loads menus that are not deleted, with their tag groups at the stored positions.
         * Example: positions 0, 1 and 2 fill arrays of length 3.
         */
        private ArrayList<Menu> getMenuList() {
            ArrayList<Menu> menuList = new ArrayList<>();
            String selectMenu = "SELECT * FROM menu WHERE menu_deleted = 0";
            Cursor cursor = Static.dataBase.rawQuery(selectMenu, null);
            if(cursor.moveToFirst()) {
                do {
                    Menu menu = new Menu();
                    menu.menuId = cursor.getString(cursor.getColumnIndex("_id"));
                    menu.menuName = cursor.getString(cursor.getColumnIndex("menu_name"));
                    menu.menuPrice1 = cursor.getFloat(cursor.getColumnIndex("menu_price_1"));
                    menu.menuPrice2 = cursor.getFloat(cursor.getColumnIndex("menu_price_2"));
                    menu.menuPrice3 = cursor.getFloat(cursor.getColumnIndex("menu_price_3"));
                    menu.menuPrice4 = cursor.getFloat(cursor.getColumnIndex("menu_price_4"));
                    menu.menuVat = cursor.getInt(cursor.getColumnIndex("menu_vat"));
                    String selectTags = "SELECT * FROM menu_tags WHERE menu_tags_menu_id = '"+menu.menuId +"'";
                    Cursor tagCursor = Static.dataBase.rawQuery(selectTags, null);
                    if (tagCursor.moveToFirst()) {
                        menu.productGroups = new int[tagCursor.getCount()][];
                        menu.optionalGroups = new boolean[tagCursor.getCount()];
                        do {
                            int position = tagCursor.getInt(tagCursor.getColumnIndex("menu_tags_position"));
                            int[] categories = Utils.getTagListFromTextField(
                                    tagCursor.getString(tagCursor.getColumnIndex("menu_tags_tag_id")));
                            menu.productGroups[position] = categories;
                            menu.optionalGroups[position] = (tagCursor.getInt(tagCursor
                                    .getColumnIndex("menu_tags_optional")) == 1);
                        } while(tagCursor.moveToNext());
                    }
                    tagCursor.close();
                    menuList.add(menu);
                } while (cursor.moveToNext());
            }
            cursor.close();

            return menuList;
        }



        /**
         * Adds one unit. A product without measured sale and with a non-zero size count is added
         * only through the size dialog, and only when it has sizes and open size is 1.
         */
        private void insertComandaItem(Product product) {

            if (product == null) return;

            int sizeQuantityIfExist = ProductList.getSizeQuantityIfExist(product);

            if (product.getQuantitySale() == 0 && sizeQuantityIfExist != 0) {
                if (sizeQuantityIfExist > 0 && product.getOpenSize() == 1) {
                    chooseItemSize(product, 1);
                }
            } else {
                Comanda.this.orderAdd(1, product, null);
            }

        }

        /**
         * Handles a PLU entry with quantity and variant codes. Sum codes become type 1 variants
         * and clear codes type 0. An unknown PLU shows a typing error. Measured or non open-size
         * products are added at once, and open-size products with sizes go to the size dialog.
         */
        private void initComandaKeypad() {

            comandaNumpad.reset();

            comandaNumpad.setOnPLUKey(new ComandaNumpad.OnPLUKey() {
                @Override
                public void finalizePLUInput(int quantity, long plu, ArrayList<Integer> sumVariant, ArrayList<Integer> clearVariant) {

                    ArrayList<Variant> variants = new ArrayList<>();
                    for (int i = 0; i < sumVariant.size(); i++) {
                        Variant v = VariantList.getVariantByCode(sumVariant.get(i));
                        if (v != null) {
                            v.setType(1);
                            variants.add(v);
                        }
                    }
                    for (int i = 0; i < clearVariant.size(); i++) {
                        Variant v = VariantList.getVariantByCode(clearVariant.get(i));
                        if (v != null) {
                            v.setType(0);
                            variants.add(v);
                        }
                    }

                    Product p = ProductList.getProductByPLU((int) plu);
                    if (p == null) {
                        Utils.typingErrorAlert(ctx);
                        comandaNumpad.reset();
                        return;
                    }
                    int sizeQuantityIfExist = ProductList.getSizeQuantityIfExist(p);

                    if (p != null && (p.getQuantitySale() != 0 || p.getOpenSize() == 0)) {
                            Comanda.this.orderAdd(quantity, p, variants);
                    } else if (sizeQuantityIfExist > 0 &&
                            p.getOpenSize() == 1) {
                        chooseItemSize(p, quantity);
                    } else {
                        Comanda.this.orderAdd(quantity, p, variants);
                    }

                    comandaNumpad.showInputResult(p.getName(), 2);
                }
            });
        }

        /**
         * Hides the keyboard and clears the search text, whether showing or hiding.
         */
        private void showSearchView(boolean show) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            searchView.setText("");

            View searchViewLayout = findViewById(R.id.search_view);
            if(searchViewLayout != null)
                searchViewLayout.setVisibility(show? View.VISIBLE : View.GONE);
        }

		/**
		 * Toggles the keypad and saves the choice.
		 */
		private void showHideKeypad(){
			View layout = Comanda.this.findViewById(R.id.comanda_keypad_layout);
			int status = 0;
			if(layout.getVisibility() == View.VISIBLE){
				layout.setVisibility(View.GONE);
			}
			else {
				layout.setVisibility(View.VISIBLE);
				status = 1;
				initComandaKeypad();
			}
			PosPreferences.Pref.setInteger(PosPreferences.PREFERENCE_GROUP_APPEARANCE, PosPreferences.PREF_SHOW_COMANDA_KEYPAD, status);
		}

		/**
		 * The size name is appended to the product name. Except for price list 5, the size price
		 * is written into the product before orderAdd reads its table price.
		 */
		public void chooseItemSize(final Product p, final int q){
			//CHIEDO TAGLIA SE NECESSARIO
			SelectProductSizeDlg dlg = new SelectProductSizeDlg(ctx, p, Static.listino_tavoli);
			dlg.setOnSizeSelectedListener(new SelectProductSizeDlg.OnSizeSelectedListener() {
				@Override
				public void onSizeSelected(int which) {
					p.setName(p.getName() + " " + ProductExtKt.getProductTx(p, which, TypeTx.NAME));
					if(Static.listino_tavoli != 5) {
						float price = ProductList.getSizePriceConsideringHappyHour(p, which, Static.listino_tavoli, null, null);
						ProductExtKt.setProductCost(p, (double) price, Static.listino_tavoli);
					}

					Comanda.this.orderAdd(q, p, which);
				}
			});
			dlg.show();
		}

		/**
		 * Fills the side list with the children of the current category when it has some,
		 * otherwise with the top level. A tap selects the category when the keypad is empty and
		 * sells by department otherwise.
		 */
		void getRepartiList() {
			   repartiListView = findViewById(R.id.pos_category_list);
			   repartiListView.setFocusable(false);

			   int layout;

			   if (Customization.getApplLayout() == 0) {
				   layout = R.layout.pos_dept_list_item_no_image;
			   } else {
				   layout = R.layout.pos_dept_list_item_no_image_hs;
			   }
			   categoryAdapter = null;

			   long srcId  = 0;

			   if(currentCategory != null &&
				  categories.hasDescendents(currentCategory.getId()) ) {
				   srcId = currentCategory.getId();
			   }


			   filteredCategories = categories.filterForFather(srcId);

			   categoryAdapter = new CategoryAdapter(ctx, layout,
					   R.id.pos_item_dept_text, filteredCategories.clist, repartiListView);

			   repartiListView.setAdapter(categoryAdapter);
			   repartiListView.checkScroll();
			   repartiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				   @Override
				   public void onItemClick(AdapterView<?> parent, View v, int position,
										   long id) {
					   repartiListView.setItemChecked(position, true);

					   if (comandaNumpad.getInputLength() == 0) {
						   Category cat = null;

						  if (v.getTag() != null)
							  cat = (Category) v.getTag();

						   setCurrentCategory(cat);
					   } else
						   venditaPerReparto(filteredCategories.clist.get(position));

				   }
			   });
			  }

		/**
		 * Sells by department. With multiply, getN() is the quantity, at most 199, and getAmount()
		 * the price, falling back to the category default when it is 0. Without multiply, one unit
		 * is sold at getAmount(). Example: N 3 and 2.50 insert three rows at 2.50 in one
		 * transaction.
		 */
		void venditaPerReparto(final Category c) {

			  int quantity = 1;
			  float price = 0;
			  comandaNumpad.parseInput();
			  if(comandaNumpad.multiply()){ //X          [10^quantità] X [prezzo]
				  if(comandaNumpad.getN() >= 200){
					  AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

					  builder.setTitle(ctx.getString(R.string.number_of_elements_error))
							  .setIcon(R.drawable.warning_black)
							  .setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
								  @Override
								  public void onClick(DialogInterface dialog, int id) {
									  dialog.cancel();
								  }
							  });
					  AlertDialog alert = builder.create();
					  alert.show();
					  comandaNumpad.reset();
					  return;
				  }
				  if(!comandaNumpad.hasN()){
					   Utils.typingErrorAlert(ctx);
					   comandaNumpad.reset();
					   return;
				   } else {
				  	    quantity = comandaNumpad.getN();
					    price = comandaNumpad.getAmount();
				  	    if(price == 0)
				  	    	price = c.getDefaultPrice().floatValue();
				  }
			  }else price = comandaNumpad.getAmount();
			  
			  // The demo limit and the category's maximum price both stop the sale.
			  if (Configs.demo && Configs.demoLimit>0 && price > Configs.demoLimit) {
		        	Utils.genericAlert(ctx, ctx.getString(R.string.eccedenza_limite_demo));
				  	return;
			  }
			  if(c.getMaxPrice()>0 && price > c.getMaxPrice()){
				  Utils.genericAlert(ctx, getString(R.string.overprice));
				  comandaNumpad.reset();
				  return;
			  }


			  comandaNumpad.showInputResult(c.getName(), 1);

			  ContentValues values = new ContentValues();
			  try {
					Static.dataBase.beginTransaction();
					for(int i=0; i<quantity; i++) {
						values.put("comanda_product", 0);
						values.put("comanda_category", c.getId());
						values.put("comanda_descr", c.getName());
						values.put("comanda_payed", 0); // non è pagato
						values.put("comanda_sent", 0);
						values.put("comanda_conto", currentConto.contoId);
						values.put("comanda_phase", phaseId);
						values.put("comanda_transfer_table", 0);
						values.put("comanda_type", 3);
						values.put("comanda_note", "");
						values.put("comanda_progressivo", 0);
						values.put("comanda_progressivo_text", "");

						values.put("comanda_cost", price);

						Static.dataBase.insertOrThrow("comanda", null, values);
					}
					Static.dataBase.setTransactionSuccessful();
					itemInserted = true; // c'è'stato un inserimento

				} finally {
					Static.dataBase.endTransaction();
				}

				updateList();
		}


		/**
		 * Rebuilds the breadcrumb from the root down to the current category, which gets a button
		 * only when it has children. Names over 15 characters keep the first 15, trimmed, plus two
		 * dots.
		 */
		void recreateBreadcrumb() {

			ArrayList<Long> ancestorsList = new ArrayList<Long>();
			categoryTreeLayoutList.removeAllViews();
			LinearLayout.LayoutParams params;
			if(currentCategory != null) {
				ancestorsList = categories.getAncestorsList(currentCategory.getId(), false);
				// si elenca in posizione inversa i pulsanti
				// partendo dal progenitore
				ListIterator<Long> iterator = ancestorsList.listIterator(ancestorsList.size());
				while (iterator.hasPrevious()) {
					long id = iterator.previous();
					Category cat = categories.findCategoryById(id);
					String name = cat.getName();
					if (name.length() > 15)
						name = name.substring(0, 15).trim() + "..";

					Button btn = new Button(getContext(), null, R.style.TransparentButtonWhite);
					btn.setTag(cat);
					btn.setText(name);
					btn.setCompoundDrawablePadding(10);
					btn.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.forward_slim),
							null, null, null
					);
					btn.setTypeface(FontUtils.light);

					params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
					);
					params.setMargins(0, 0, 10, 0);

					categoryTreeLayoutList.addView(btn, params);
					btn.setOnClickListener(new OnCategoryTreeClickListener());
				}

				// la categoria corrente ha un pulsante solo se ha sottocategorie
				if (categories.hasDescendents(currentCategory.getId()))
				{
					String name = currentCategory.getName();
					if (name.length() > 15)
						name = name.substring(0, 15).trim() + "..";

					Button btn = new Button(getContext(), null, R.style.TransparentButtonWhite);
					btn.setTag(currentCategory);
					btn.setText(name);
					btn.setCompoundDrawablePadding(10);
					btn.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.forward_slim),
							null, null, null
					);
					btn.setTypeface(FontUtils.light);

					params = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT
					);
					params.setMargins(0, 0, 10, 0);

					categoryTreeLayoutList.addView(btn, params);
					btn.setOnClickListener(new OnCategoryTreeClickListener());
				}
			}
		}

		/**
		 * Selects a category. A category with children becomes the parent, otherwise its father
		 * does. The side list is refiltered only when the parent changes, and the breadcrumb shows
		 * only under a parent.
		 */
		void setCurrentCategory(Category cat) {
			updateToggleOrdering(ordinamentoProdotti);

			if(currentCategory == cat)
				return;

			long srcId = 0, fatherId = 0;

			if(cat != null){
				srcId = cat.getId();
				fatherId = cat.getFatherId();
				if(categories.hasDescendents(cat.getId())) {
					fatherId = cat.getId();
				}
			}

			if(currentFatherIdCategory != fatherId){
				currentFatherIdCategory = fatherId;

				filteredCategories = categories.filterForFather(fatherId);
				categoryAdapter.setList(filteredCategories.clist);
				categoryAdapter.notifyDataSetChanged();
			}


			if(currentFatherIdCategory > 0) {
				categoryTreeScollView.setVisibility(View.VISIBLE);
			}
			else categoryTreeScollView.setVisibility(View.GONE);

			if(currentCategory != cat) {
				repartiListView.clearChoices();
				repartiListView.requestLayout();
			}

			currentCategory = cat;

			if(cat != null) {
				int pos = categoryAdapter.getCategoryPosition(cat.getId().intValue());
				repartiListView.setItemChecked(pos, true);
			}

			recreateBreadcrumb();
			getProducts(srcId);

		}

		/**
		 * Reloads products ordered by name, code or color.
		 */
		private void getProducts(long cat_id){
			String productOrder[] = {"product_name", "product_code", "product_color"};

			products.populate(cat_id, true, productOrder[ordinamentoProdotti]);

			if(productAdapter != null) {
				productAdapter.notifyDataSetChanged();
			}

			getProductGrid(cat_id);

		}

		/**
		 * Builds a new adapter on every call; an empty list shows the no products label.
		 */
		void getProductGrid(long cat_id) {
			productAdapter = null;

			productAdapter = new ProductAdapter(ctx, R.layout.pos_grid_item_no_image, R.id.pos_grid_item_product_text, R.id.grid_item_product_secondary_text, 0, products.getPlist(), cat_id);

			productGridView.checkScroll();
			productGridView.setAdapter(productAdapter);
			productAdapter.setView(productGridView);
			
			if(products.size()==0){
				findViewById(R.id.no_products).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.no_products).setVisibility(View.GONE);
			}

		}

		
		void updateCategoryGrid() {
			CategoryGridAdapter adapter = (CategoryGridAdapter) categoryGridView.getAdapter();
			adapter.setList(orderedCategories.clist);
			adapter.notifyDataSetChanged();
		}
		
		
		/**
		 * Rebuilds the category grid. With an empty keypad a tap selects the category and switches
		 * to products; otherwise it sells by department.
		 */
		void initCategoryGrid() {
			CategoryList catList = new CategoryList(currentConto.getRoomId(), ordinamentoCategorie, true, true);
			orderedCategories = catList.categoryList;
			
			categoryGridView = findViewById(R.id.pos_category_grid);
			categoryGridView.setFocusable(false);

			final CategoryGridAdapter adapter = new CategoryGridAdapter(ctx, R.layout.pos_grid_item_category_no_image, R.id.pos_grid_item_category_text, orderedCategories.clist, categoryGridView);

			categoryGridView.setAdapter(adapter);
			categoryGridView.checkScroll();
	
			categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			    @Override
			    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    Category cat = (Category)v.getTag();

			    	if (comandaNumpad.getInputLength() == 0) {
						setCurrentCategory(cat);
						setLeftViewMode(0);
					} else
						venditaPerReparto(cat);
			    }
			});
		}
		
		/**
		 * Available menus. A tap adds a copy with a new UUID to chosenMenuList, skipping menus
		 * without groups.
		 */
		class MenuAdapter extends ArrayAdapter<Menu> {
		    LayoutInflater li;
		    public ArrayList<Menu> list; 
		    public int layout;
		 	
		    private MenuAdapter(Context context, int layoutId, int textViewResourceId, ArrayList<Menu> items) { 
		        super(context, layoutId, textViewResourceId, items); 
		        li= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        list = items;
		        layout = layoutId;  
		    } 
		    
		    class ViewHolder {
		   		TextView deptIndex;
				TextView deptName;
				TextView deptVat;
				ImageView deptIcon;
			}
		 
		    @Override 
		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	View view;
				final ViewHolder holder;
				
				if (convertView == null) {
				   view = li.inflate(layout, null); 
				   holder = new ViewHolder();
				   holder.deptName = (TextView) view.findViewById(R.id.item_dept_text);
				   view.setTag(holder);
				} else {
					view = convertView;
					holder = (ViewHolder) view.getTag();
				}
				
				holder.deptName.setText(list.get(position).menuName);
			    PosButton button1 = (PosButton) view.findViewById(R.id.list_btn);

			    button1.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// aggiungo una copia del menu ai menu scelti
						Menu m = list.get(position);
						if (m.productGroups == null || m.productGroups.length == 0)
							return;
						Menu m1 = new Menu();
						m1.id = UUID.randomUUID().toString();
						m1.menuId = m.menuId;
						m1.productGroups = m.productGroups;
						m1.optionalGroups = m.optionalGroups;
						m1.menuName = m.menuName;
						chosenMenuList.add(m1);
						
						MenuGridAdapter menuGridAdapter = (MenuGridAdapter) menuGridView.getAdapter();
						menuGridAdapter.list = chosenMenuList;
						menuGridAdapter.notifyDataSetChanged();	 
						
					}
				});
				return view; 
		    }	
		}
		
		
		
		/**
		 * Shows the chosen menus with one circle per group: green when a remaining product
		 * matches, yellow when an optional group has no match, red when a required one has none. A
		 * matched product is removed from the list so it fills only one group.
		 */
		class MenuGridAdapter extends ArrayAdapter<Menu> {
		    LayoutInflater li;
		    public ArrayList<Menu> list; 
		    public int layout;
		    private int textViewResourceId;
		 	
		    public MenuGridAdapter(Context context, int layoutId, int textViewResourceId, ArrayList<Menu> items) {
		        super(context, layoutId, textViewResourceId, items); 
		        this.li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        this.list = items;
		        this.layout = layoutId; 
				this.textViewResourceId = textViewResourceId;
		    } 
		    
		    @Override
		    public int getCount() {
		    	return list.size();
		    }
		    
		    // NO HOLDER
		    @Override
		    public View getView(final int position, View convertView, ViewGroup parent) {
		    	final Menu m = list.get(position);
				
				final View view = li.inflate(layout, null);

				if(m.productGroups == null || m.productGroups.length == 0)
					return view; // menu senza gruppi: vista vuota

				view.setBackgroundResource(R.drawable.card);
				view.setTag(m);
				final FrameLayout container = (FrameLayout) view.findViewById(R.id.grid_item_menu_container);
				TextView display = (TextView) view.findViewById( textViewResourceId );

				String text = m.menuName;

				display.setText(text);
				display.setTypeface(FontUtils.light);

				int minHeight;
				int minHeightId = R.dimen.grid_button_height;
				
				minHeight = getResources().getDimensionPixelSize(minHeightId);
				
				container.setMinimumHeight( minHeight );
				final ArrayList<Product> remainingProducts = Menu.getMenuProductList((int) currentConto.contoId, m.id);
		    	// gruppi a cui compete il colore cerchio corrispondente
		    	int[][] productGroups = m.productGroups;
				LinearLayout phases = (LinearLayout) view.findViewById(R.id.grid_item_menu_phases);
				if(productGroups != null && productGroups.length>0) {
                    int i=0;
		    	    for(int[] group : productGroups) {
		    	    	ImageView img = new ImageView(ctx);
		    	    	LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(20,20);
		    	    	lp.setMargins(10,0,10,0);
		    	    			    	    	
		    	    	//cerco il gruppo nei prodotti
		    	    	Product matched = null;
		    	    	for(Product rp : remainingProducts) {
		    	    		int[] productTags = ProductList.getTags(rp.getId());
		    	    		// controlla tutti i tag
		    	    		for(int pt : group) {
		    	    			if(ArrayUtils.contains(productTags,pt)) {
				    	    		img.setBackgroundResource(R.drawable.btn_circle_green);
				    	    		matched = rp;
				    	    		break;
		    	    			}
		    	    		}
		    	    		if(matched!=null) break; // stop
		    	    	}
		    	    	if(matched != null) {
		    	    		remainingProducts.remove(matched); // prevent wrong duplicates
		    	    	}
		    	    	else if(m.optionalGroups[i])
		    	    		img.setBackgroundResource(R.drawable.btn_circle_yellow);
		    	    	else
		    	    		img.setBackgroundResource(R.drawable.btn_circle_red);		    	    		
		    	    	img.setLayoutParams(lp);
		    	    	phases.addView(img);
		    	    	i++;
		    	    }
		    	}
				
				PosButton sendButton = (PosButton) view.findViewById(R.id.grid_btn);
				sendButton.setId(position);
				sendButton.setTag(m);
				sendButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {						
						// Composing a menu: added products carry the instance id and the menu
						// type, and the replaced product's rows in this menu are stornoed.
						// Deleting the menu stornos its rows and removes it from the grid.
						final MenuCompositionDialog dialog = new MenuCompositionDialog(ctx, m.id, m.menuId, (int) currentConto.contoId);
						dialog.setOnClickListener(new MenuCompositionDialog.OnAddProductListener() {
							@Override
							public void OnAddProduct(Product p, String menuId, Product oldSelectedProduct) {
								Comanda.this.orderAdd(1, p, null, ProductList.getTablePrice(p), -1, m.id, m.menuId);
								ListViewPage listViewPage = listViewPagerAdapter.views.get(0);
								if (oldSelectedProduct != null){
									for(ComandaData data : listViewPage.comandaAdapter.cs.phases.get(0).comandaItem){
										if (data.item.productId == oldSelectedProduct.getId() && data.item.getMenuId() != null && data.item.getMenuId().equals(m.id))
											listViewPage.deleteComandaItem(data, 1, 1);
									}
								}
								listViewPage.updateList(false);
								((MenuGridAdapter)menuGridView.getAdapter()).notifyDataSetChanged();
							}
						});
						dialog.setOnClickListener(new MenuCompositionDialog.OnDeleteMenuListener() {
							@Override
							public void OnDeleteMenu(String idMenu) {
								listViewPagerAdapter.views.get(0).deleteMenu(idMenu);
								int i=0;
								MenuGridAdapter menuGridAdapter = (MenuGridAdapter)menuGridView.getAdapter();
								for(Menu menu : chosenMenuList){
									if (menu.id.equals(idMenu))
										break;
									else
										i++;
								}
								chosenMenuList.remove(i);
								menuGridAdapter.list = chosenMenuList;
								menuGridAdapter.notifyDataSetChanged();	 
								dialog.dismiss();
							}
						});
						dialog.show();
						Log.d("menu", "id "+m.id + " idMenu "+m.menuId +" currentConto.conto " + currentConto.contoId);
					}
				});
				
				return view; 
		    }
		}

        /* Left side, categories list */
        private class CategoryAdapter extends ArrayAdapter<Category> {

            /**
             * Builds each row afresh; button taps are forwarded to the list's click listener with
             * the row position.
             */
            private ArrayList<Category> list;
            private int item_layout;
            int textResourceId;
            LayoutInflater vi;

            float fontSize = 0;

            PosList listView;

            public CategoryAdapter(Context context, int item_layout, int textViewResourceId, ArrayList<Category> list, PosList listView) {
                super(context, item_layout, textViewResourceId, list);
                vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.textResourceId = textViewResourceId;
                this.item_layout = item_layout;
                this.list = list;
                this.listView = listView;

                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0f);
            }

            void setList(ArrayList<Category> list) {
                this.list = list;
                clear();
                for (Category c : list) {
                    add(c);
                }
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                Category category = list.get(position);

                convertView = vi.inflate(item_layout, null);
                convertView.setTag(category);

                FrameLayout container = (FrameLayout) convertView.findViewById(R.id.item_dept_container);

                TextView view = (TextView) convertView.findViewById(R.id.pos_item_dept_text);
                view.setText(category.getName());
                view.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    view.setTextSize(fontSize);
                }

                // se ha figli mostro l'icona
                if(categories.hasDescendents(category.getId())) {
                    ImageView arrow = (ImageView) convertView.findViewById(R.id.pos_item_category_arrow);
                    if(arrow != null) {
                        arrow.setVisibility(View.VISIBLE);
                    }
                }

                TextView secondary = (TextView) convertView.findViewById(R.id.pos_item_dept_secondary_text);
                String secondary_text = category.getSecondaryName();

                if (Configs.mostra_descrizioni_secondarie) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.category_list_height_double_desc));
                    secondary.setVisibility(View.VISIBLE);

                    if (secondary != null) {
                        if (secondary_text != null && secondary_text.length() > 0) {

                            secondary.setText(secondary_text);
                            secondary.setTypeface(FontUtils.light);

                            if(fontSize > 0) {
                                secondary.setTextSize(fontSize - 2);
                            }

                        } else {
                            secondary.setVisibility(View.GONE);
                        }
                    }

                } else if (secondary != null) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.category_list_height));
                    secondary.setVisibility(View.GONE);
                }

                PosButton btn = (PosButton) convertView.findViewById(R.id.list_btn);
                btn.setId( position );
                btn.setTag(category);

                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( final View b ) {
                        if (listView.onItemClickListener != null) {
                            listView.onItemClickListener.onItemClick(listView, b, b.getId(), 0);
                        }
                    }
                });

                return convertView;
            }

            /**
             * Position of a category id in the list, or -1 when absent.
             */
            public int getCategoryPosition(int id)
            {
                int pos = 0;
                for(Category c : list)
                {
                    if(c.getId() == id) {
                        return pos;
                    }
                    pos++;
                }
                return -1;
            }
        }

        /* Right side */
        public class ProductAdapter extends ArrayAdapter<Product> {

            /**
             * Product grid adapter; its click handler reads the keypad and calls orderAdd or the
             * size dialog.
             */
            ArrayList<Product> list;
            private Bitmap bitmaps[] = null;
            View view;
            int layoutResourceId;
            int textResourceId;
            int secondaryTextResourceId;
            int imgResourceId;
            private LayoutInflater vi;
            long category;

            private float fontSize = 0;

            int color[];

            public ProductAdapter(Context context, int resource, int textViewResourceId, int secondaryTextViewResourceId, int imgResourceId, ArrayList<Product> list, long category_id) {
                super(context, resource, textViewResourceId, list);
                this.layoutResourceId = resource;
                this.textResourceId = textViewResourceId;
                this.secondaryTextResourceId = secondaryTextViewResourceId;
                this.imgResourceId = imgResourceId;
                this.list = list;
                this.category = category_id;
                this.bitmaps = new Bitmap[list.size()];

                for (int i = 0; i < bitmaps.length; i++) {
                    bitmaps[i] = null;
                }

                vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                Colors c = new Colors(context);
                color = c.getColorArray();

                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_PRODUCTS, 0f);
            }

            void setView(View v) {
                this.view = v;
            }

            public int getProductPosition(long productId)
            {
                int pos = 0;
                for(Product p : list) {
                    if(p.getId() == productId) {
                        return pos;
                    }
                    pos++;
                }

                return -1;
            }

            public Product getProduct(long productId) {
                for(Product p : list) {
                    if(p.getId() == productId) {
                        return p;
                    }
                }

                return null;
            }

            /**
             * The price shown is 0 for price list 5, otherwise the cost for the current list,
             * falling back to cost 1 when that is 0.
             */
            public View getView(final int position, View convertView, ViewGroup parent) {
                final ViewHolder holder;

                if (convertView == null) {
                    convertView = vi.inflate(layoutResourceId, null);

                    holder = new ViewHolder();

                    holder.name = (TextView) convertView.findViewById(textResourceId);
                    holder.secondaryName = (TextView) convertView.findViewById(secondaryTextResourceId);
                    holder.nameContainer = convertView.findViewById(R.id.pos_grid_item_product_text_container);

                    holder.price = (TextView) convertView.findViewById(R.id.pos_item_product_cost);

                    holder.btn = (PosButton) convertView.findViewById(R.id.grid_btn);
                    holder.btn.setContainer(view);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // prezzo alla griglia
                if(Configs.mostra_prezzo_prodotti) {
                    if(holder.price != null) {
                        holder.price.setVisibility(View.VISIBLE);
                        float price = 0;
                        if (Static.listino_tavoli == 5) {
                            price = 0f;
                        } else {
                            price = (float) ProductExtKt.getProductCost( list.get(position), Static.listino_tavoli);
                            if (price == 0) {
                                price = list.get(position).getCost1().floatValue();
                            }
                        }
                        holder.price.setText(Utils.formatPrice(price));
                        holder.price.setTypeface(FontUtils.regular);
                    }
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                String primary = "";
                String secondary_text = "";

                final long productId = products.getId(position);

                if (productId > 0) {
                    primary = products.getName( position);
                    secondary_text = products.getSecondaryName( position);
                }

                holder.name.setText(primary);

                TextView primaryView = (TextView) convertView.findViewById(textResourceId);
                primaryView.setTypeface(FontUtils.light);

                holder.name.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    holder.name.setTextSize(fontSize);

                    if(holder.secondaryName != null) {
                        holder.secondaryName.setTextSize(fontSize - 2);
                    }
                }

                if (Configs.mostra_descrizioni_secondarie) {
                    holder.nameContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height_double_descr));

                    holder.secondaryName.setText(secondary_text);
                    TextView secondaryView = (TextView) convertView.findViewById(secondaryTextResourceId);
                    secondaryView.setTypeface(FontUtils.light);

                    holder.secondaryName.setTypeface(FontUtils.light);

                    convertView.findViewById(secondaryTextResourceId).setVisibility(View.VISIBLE);
                } else {
                    holder.nameContainer.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height));
                    convertView.findViewById(secondaryTextResourceId).setVisibility(View.GONE);
                }

                convertView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

                if(holder.icon != null)
                    holder.icon.setVisibility(View.GONE);

                holder.btn.setId(position);

                boolean checked = productGridView.isItemChecked(position);

                if (Configs.mostra_colori_prodotti) {

                    // The color index must lie between 1 and length minus 1; dark backgrounds get
                    // white text.
                    if (list.get(position).getColor() != null && list.get(position).getColor() > 0 && list.get(position).getColor() < color.length) {
                        if (checked) {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                        } else {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_void);
                        }

                        holder.nameContainer.getBackground().mutate().setColorFilter(color[list.get(position).getColor()], PorterDuff.Mode.MULTIPLY);

                        holder.price.setBackgroundResource(0);

                        if (ColorUtil.isColorDark(color[list.get(position).getColor()])) {
                            // il colore è scuro, metti i caratteri bianchi
                            holder.price.setTextColor(Color.WHITE);
                            holder.name.setTextColor(Color.WHITE);

                        } else {
                            holder.price.setTextColor(Color.BLACK);
                            holder.name.setTextColor(Color.BLACK);
                        }

                    } else { // nessun colore
                        if (checked) {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                        } else {
                            holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
                        }
                        holder.nameContainer.setPadding(0, 0, 0, 0);
                        holder.price.setBackgroundResource(R.drawable.pos_item_price_top);

                        holder.name.setTextColor(Color.BLACK);
                    }

                } else {
                    if (checked) {
                        holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_selected);
                    } else {
                        holder.nameContainer.setBackgroundResource(R.drawable.pos_product_item_shape_no_image);
                    }
                }

                holder.btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View b) {

                        productGridView.setDrawSelectorOnTop(true);

                        if (Configs.demo) {
                            if (Configs.demoLimit > 0) {
                                if (products.getDefaultSizePriceConsideringHappyHour(position, Static.listino_tavoli) > Configs.demoLimit) {
                                    Utils.genericAlert(ctx,
                                            ctx.getString(R.string.eccedenza_limite_demo));
                                    return;
                                }
                            }
                        }

                        int quantity = 1;
                        float manualPrice = 0;
                        StringBuffer descrTipoPrezzoHhour = new StringBuffer();
                        float manualpriceSelected = products
                                .getDefaultSizePriceConsideringHappyHour(position,
                                        Static.listino_tavoli, descrTipoPrezzoHhour);

                        // Keypad input turns into a quantity or a price. Changing the price needs
                        // price permission, and quantities of 200 or more are refused.
                        if (comandaNumpad.getInputLength() > 0) {
                            comandaNumpad.parseInput();
                            if (Configs.tastierino_prezzo_quantita == 1) {
                                quantity = comandaNumpad.getN();
                                if (quantity >= 200) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(
                                            ctx);
                                    builder.setTitle(ctx.getString(R.string.number_of_elements_error))
                                            .setIcon(R.drawable.warning_black)
                                            .setNeutralButton(
                                                    ctx.getString(R.string.ok),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int id) {
                                                            dialog.cancel();
                                                        }
                                                    });
                                    AlertDialog alert = builder
                                            .create();
                                    alert.show();
                                    comandaNumpad.reset();
                                    return;
                                }

                                if (comandaNumpad.multiply()) { // multiplier exists
                                    if (comandaNumpad.hasAmount()) {
                                        Utils.typingErrorAlert(ctx);
                                        comandaNumpad.reset();
                                        return;
                                    }
                                }

                                if (comandaNumpad.hasN() == false) {
                                    Utils.typingErrorAlert(ctx);
                                    comandaNumpad.reset();
                                    return;
                                }

                                quantity = comandaNumpad.getN();
                            } else {
                                if (comandaNumpad.multiply()) { // multiplier exists
                                    if (!comandaNumpad.hasN()) {
                                        Utils.typingErrorAlert(ctx);
                                        comandaNumpad.reset();
                                        return;
                                    }

                                    if (comandaNumpad.getN() >= 200) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                ctx);
                                        builder.setTitle(ctx.getString(R.string.number_of_elements_error))
                                                .setIcon(R.drawable.warning_black)
                                                .setNeutralButton(
                                                        ctx.getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(
                                                                    DialogInterface dialog,
                                                                    int id) {
                                                                dialog.cancel();
                                                            }
                                                        });
                                        AlertDialog alert = builder
                                                .create();
                                        alert.show();
                                        comandaNumpad.reset();
                                        return;

                                    }

                                    quantity = comandaNumpad.getN();

                                    if (comandaNumpad.hasAmount()) {
                                        manualPrice = comandaNumpad.getAmount() > 0 ? comandaNumpad.getAmount() : 0;
                                        if (operator.getCambioPrezzo() == 0
                                                && manualPrice != manualpriceSelected) {
                                            Utils.notAuthorizedAlert(ctx);
                                            return;
                                        }
                                        manualpriceSelected = manualPrice;
                                    }
                                } else { // price only
                                    descrTipoPrezzoHhour = new StringBuffer();
                                    if (comandaNumpad.getAmount() > 0) {
                                        manualPrice = products
                                                .getDefaultSizePriceConsideringHappyHour(position,
                                                        Static.listino_tavoli, descrTipoPrezzoHhour,
                                                        comandaNumpad.getAmount().doubleValue());
                                    }

                                    if (operator.getCambioPrezzo() == 0
                                            && manualPrice != manualpriceSelected) {
                                        Utils.notAuthorizedAlert(ctx);
                                        return;
                                    }
                                    manualpriceSelected = manualPrice;
                                }
                            }
                        }

                        Product p = products.getPlist().get(position);
                        comandaNumpad.showInputResult(p.getName(), 1);

                        // check if product has sizes
                        int nSizes = ProductList.getSizeQuantityIfExist(p);
                        // Measured or non open-size products are added directly; sized products go
                        // to the size dialog.
                        if (p != null && (p.getQuantitySale().intValue() != 0 || p.getOpenSize().intValue() == 0)) {
                            orderAdd(quantity, p, null, manualpriceSelected,
                                    -1, null, null, descrTipoPrezzoHhour
                                            .toString());
                        } else {
                            if (nSizes > 0) {
                                Product tempProd = ProductList
                                        .getProductById(productId);
                                chooseItemSize(tempProd, quantity);
                            } else {
                                orderAdd(quantity, p, null,
                                        manualpriceSelected, -1, null, null,
                                        descrTipoPrezzoHhour.toString());
                            }
                        }

                    }
                });

                // Long press opens the product options menu.
                holder.btn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        final Product p = products.getPlist().get(position);

                        showProductOptions(p, v);
                        return true;
                    }
                });

                return convertView;
            }

            class ViewHolder {
                TextView name;
                ImageView icon;
                TextView secondaryName;
                View nameContainer;
                TextView price;
                PosButton btn;
            }
        }

        private class CategoryGridAdapter extends ArrayAdapter<Category> {

            private ArrayList<Category> list;
            private int item_layout;
            int textResourceId;
            LayoutInflater vi;

            float fontSize = 0;

            PosGrid gridView;

            public CategoryGridAdapter(Context context, int item_layout, int textViewResourceId, ArrayList<Category> list, PosGrid gridView) {
                super(context, item_layout, textViewResourceId, list);
                vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.textResourceId = textViewResourceId;
                this.item_layout = item_layout;
                this.list = list;
                this.gridView = gridView;

                fontSize = PosPreferences.Pref.getFloat(
                        PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CATEGORIES, 0f);
            }

            void setList(ArrayList<Category> list) {
                this.list = list;
                clear();
                for (Category c : list) {
                    add(c);
                }
            }

            public View getView(final int position, View convertView, ViewGroup parent) {
                Category category = list.get(position);

                convertView = vi.inflate(item_layout, null);
                convertView.setTag(category);
                final View v = convertView;

                String primary = category.getName();

                TextView view = (TextView) convertView.findViewById(textResourceId);
                view.setText(primary);
                view.setTypeface(FontUtils.light);

                if(fontSize > 0) {
                    view.setTextSize(fontSize);
                }

                TextView secondary = (TextView) convertView.findViewById(R.id.pos_item_dept_secondary_text);
                String secondary_text = category.getSecondaryName();

                FrameLayout container = (FrameLayout) convertView.findViewById(R.id.pos_grid_item_category_container);

                if (Configs.mostra_descrizioni_secondarie) {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height_double_descr));
                    secondary.setVisibility(View.VISIBLE);

                    if (secondary != null) {
                        if (secondary_text != null && secondary_text.length() > 0) {

                            secondary.setText(secondary_text);
                            secondary.setTypeface(FontUtils.light);

                            if(fontSize > 0) {
                                secondary.setTextSize(fontSize - 2);
                            }

                        } else {
                            secondary.setVisibility(View.GONE);
                        }
                    }
                } else {
                    container.setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.grid_button_height));
                    secondary.setVisibility(View.GONE);
                }

                PosButton btn = (PosButton) convertView.findViewById(R.id.grid_btn);
                btn.setId( position );
                btn.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( final View b ) {
                        if (gridView.onItemClickListener != null) {
                            gridView.onItemClickListener.onItemClick( gridView, v, b.getId(), 0);
                        }
                    }
                });

                btn.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick( final View b ) {
                        if (gridView.onItemLongClickListener != null) {
                            return gridView.onItemLongClickListener.onItemLongClick(gridView, gridView.getChildAt(b.getId()), b.getId(), 0);
                        }
                        return false;
                    }
                });

                return convertView;
            }

            public int getCategoryPosition(int id)
            {
                int pos = 0;
                for(Category c : list)
                {
                    if(c.getId() == id)
                        return pos;
                    pos++;
                }
                return -1;
            }
        }
    }

    /**
     * Reacts to a price list change: stores the new one and refreshes the product grid.
     *
     * Spinner positions start at 0 and price list numbers start at 1, hence pos + 1.
     */
    public class ListinoOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        /**
         * Stores the new price list and logs real changes. It saves the value to every config row
         * and refreshes the grid prices.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            int listino = pos + 1;
            if (Static.listino_tavoli != listino) {
                logCambioListino(Static.listino_tavoli, listino);
            }
            Static.listino_tavoli = listino;
            ContentValues values = new ContentValues();
            values.put("config_listino_tavoli", Integer.valueOf(Static.listino_tavoli));
            Static.updateDB("config", values, null);
            values.clear();
            // The page may not exist yet, or may not be a LeftViewInsertPage; failures here are ignored
            // so the price list change still takes effect.
            try {
                LeftViewInsertPage page = (LeftViewInsertPage) leftViewPagerAdapter.views.get(0);
                if (page != null) {
                    page.productAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {}
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
    }

    /**
     * Second left page: holds totals, a divider for splitting the bill (1 to 100, starting at 1)
     * and the list of discounts, and receives print callbacks.
     *
     * Left panel of the order screen. It copies divider, count mode and payed state from the
     * hosting Comanda at construction, so the Context passed in must be a Comanda or the casts
     * fail.
     *
     * Mostra il totale conto a dividere
     */
    public class LeftViewCountPage extends LinearLayout implements PrintFListener, PrintListener {

        /**
         * sum is the amount shown: the whole bill in countMode 1, the split part otherwise.
         * sumTotal is the bill page total, abbuono the current rebate, and abbuoni the rebates of
         * cashed parts.
         */
        float sum;
        float sumTotal;
        int dividerValue = 1;
        int dividerMin = 1;
        int dividerMax = 100;
        int countMode = 1;
        float abbuono = 0;
        private ArrayList<Float> abbuoni;

        AlertDialog alertDialog;

		Context ctx;
		
		boolean payed = false; // conto chiuso
		boolean partialPayed = false;
		boolean partialBilled = false;
		
		ComandaLeftAdapter adapter;
		
		PrintFListener printFlistener = this;
		
		PrintListener printListener = this;

		TextView sumLabel;
		TextView divisionLabel;
		TextView divider;
		ImageButton dividiPiu;
		ImageButton dividiMeno;
		ImageButton abbuonoTotaleBtn; //inserisci abbuono totale
		Button resetIncassoBtn;
		TextView proCapiteLabel;
		TableRow totaleSep;
		View dividiSep;
		ImageButton abbuonoProCapiteBtn; //inserisci abbuono pro capite
		Button restoBtn;
		Button dividiBtn;
		Button incassaBtn;
		Button precontoBtn;
		Button pagaContoBtn;
		Button cambiaTavoloBtn;
		Button proCapiteBtn;
		Button closeCountBtn;
		TextView contoTotale;
		TextView totaleLabel;
		TextView contoAbbuono;
		TextView percentAbbuono;
		View rowTotale;
		View rowAbbuono;
		TextView header;
		TableRow headerRow;
		ExpandableListView partList;
		
		/**
		 * Copies divider, count mode and payed from the host, then wires every button.
		 */
		public LeftViewCountPage(Context c)
		{
			super(c);
			ctx = c;
			LayoutInflater vi;
			vi = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			vi.inflate(R.layout.comanda_left_2, this);
			FontUtils.setCustomFont(findViewById(R.id.comanda_left2_layout));
			dividerValue = ((Comanda) ctx).proCapiteDividerValue;
			countMode = ((Comanda) ctx).countMode;
			payed = ((Comanda) ctx).payed;
			
			sumLabel = ((TextView) findViewById(R.id.conto_conto));
			divisionLabel = ((TextView) findViewById(R.id.conto_pro_capite));
			divider = ((TextView) findViewById(R.id.divider_picker));
			dividiPiu = ((ImageButton) findViewById(R.id.dividi_piu));
			dividiMeno = ((ImageButton) findViewById(R.id.dividi_meno));
			abbuonoTotaleBtn = ((ImageButton) findViewById(R.id.abbuono_totale_btn));
			resetIncassoBtn = (Button) findViewById(R.id.reset_incasso_btn);
			proCapiteLabel = (TextView) findViewById(R.id.pro_capite_label);
			totaleSep = (TableRow) findViewById(R.id.row_totale_sep);
			dividiSep = findViewById(R.id.dividi_sep);
			abbuonoProCapiteBtn = ((ImageButton) findViewById(R.id.abbuono_pro_capite_btn));
			restoBtn = (Button) findViewById(R.id.resto_btn);
			dividiBtn = ((Button) findViewById(R.id.dividi));
			incassaBtn = ((Button) findViewById(R.id.incassa));
			precontoBtn = ((Button) findViewById(R.id.stampa_preconto));
			pagaContoBtn = ((Button) findViewById(R.id.paga_conto));
			cambiaTavoloBtn = ((Button) findViewById(R.id.cambia_tavolo));
			proCapiteBtn = ((Button) findViewById(R.id.pro_capite_btn));
			closeCountBtn = ((Button) findViewById(R.id.close_count));
			contoTotale = ((TextView) findViewById(R.id.conto_totale));
			totaleLabel = ((TextView) findViewById(R.id.totale_label));
			contoAbbuono = ((TextView) findViewById(R.id.conto_abbuono));
			percentAbbuono = ((TextView) findViewById(R.id.percent_abbuono));
			rowTotale = findViewById(R.id.row_totale);
			rowAbbuono = findViewById(R.id.row_abbuono);
			header = ((TextView) findViewById(R.id.header));
			headerRow = ((TableRow) findViewById(R.id.header_row));
			partList = (ExpandableListView) findViewById(R.id.part_list);

			adapter = new ComandaLeftAdapter();
			partList.setAdapter(adapter);
			partList.expandGroup(0);
			
			divider.setText(Integer.toString(dividerValue));
			
	    	// Returns one unit from the split part to the bill. Example: ids 21,22,23 unmark row
	    	// 21 and leave 22,23 with quantity 2.
	    	partList.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
			{
				@Override
				public boolean onChildClick(ExpandableListView arg0, View arg1,
						int groupPosition, int childPosition, long id) {
					ComandaData comandaData = adapter.cs.getData(groupPosition, childPosition);
					
					String[] comandaIds = comandaData.item.comandaIds.split(",");
					comandaData.item.comandaId = Integer.parseInt(comandaIds[0]);
					comandaData.item.comandaIds = "";
					for (int aa = 1;  aa < comandaIds.length; aa++)
						comandaData.item.comandaIds += comandaIds[aa] + ((aa==comandaIds.length-1) ? "" : ",");
					setPayed(comandaData, false);
					updateList();
					int qty = comandaData.quantity;
					if (qty > 1)
						comandaData.setQuantity(qty - 1);
					else 
						adapter.cs.delData(groupPosition, childPosition);
					adapter.calculateBill(false);
					adapter.notifyDataSetChanged();
					refresh();
					return true;
				}
			});   
	    	
			// Increases the divider up to 100, adding one per-head row each step when per-cover
			// printing is on.
			dividiPiu.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (dividerValue < dividerMax) {
						dividerValue++;
						if(Configs.stampa_divisione_per_coperto)
						{
							addProcapiteItem();
						}
						refresh();
					}
					
				}
			});
			// Decreases the divider down to 1, removing per-head rows when per-cover printing is
			// on.
			dividiMeno.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (dividerValue > dividerMin)
					{
						dividerValue--;
						if(Configs.stampa_divisione_per_coperto)
						{
							removeProcapite();
						}
						refresh();
					}
				}
			});
			// The amount entered is the target total, so the rebate is sum minus value. Example:
			// sum 50 and 45 entered give a rebate of 5.
			abbuonoTotaleBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (operator.getScontiMaggiorazioni() == 1)
					{
						final RebateDialog rebateDlg =  new RebateDialog(ctx, 1, Configs.modo_tastierini_numerici);
						rebateDlg.setInitialValue(sum);
						rebateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(rebateDlg.isValid()) {
									float newVal;
									if (Configs.modo_tastierini_numerici == 1)
										newVal = (float) (rebateDlg.getIntValue() / Math.pow(10, Configs.numero_decimali));
									else
										newVal = rebateDlg.getFloatValue();
									if(updateRebate(newVal, 1)) {
								    	refreshRebate();
								    	refreshDivision();
								    	setAbbuono();
								    }
								}
							}
						});
						rebateDlg.show();
					}
					else {
						Utils.notAuthorizedAlert(ctx);
					}
				}
			});
			// The entered per-head value is multiplied by the divider. Example: 4 people, sum 100
			// and 24 entered give a rebate of 4.
			abbuonoProCapiteBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					if (operator.getScontiMaggiorazioni() != 0) {
						final RebateDialog rebateDlg =  new RebateDialog(ctx, 0, Configs.modo_tastierini_numerici);
						rebateDlg.setInitialValue(sum / dividerValue);
						rebateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								if(rebateDlg.isValid()) {
									float newVal;
									if (Configs.modo_tastierini_numerici == 1)
										newVal = (float) (rebateDlg.getIntValue() / Math.pow(10, Configs.numero_decimali));
									else 
										newVal = rebateDlg.getFloatValue();
									if(updateRebate(newVal, 0)){
								    	refreshRebate();
								    	refreshDivision();
								    	setAbbuono();
								    }
								}
							}
						});
						rebateDlg.show();
					} else {
						Utils.genericAlert(ctx, ctx.getString(R.string.operator_not_allowed));
					}
				}
			});
			// Opens the change dialog with the amount after rebate.
			restoBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					ChangeDialog dlg =
							new ChangeDialog(ctx, Configs.modo_tastierini_numerici);
					dlg.setInitialValue(sum-abbuono);
					dlg.show();					
				}
			});

			// Splitting requires every phase's first item to be sent and no rebate. From split
			// mode, cashed parts ask before resetting.
			dividiBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					// split is allowed only when every phase's preparations have been sent
					boolean alreadySentPreparations = true;
					ListViewPage lvp = listViewPagerAdapter.views.get(0);
					ComandaStruct cs = lvp.comandaAdapter.cs;
					ArrayList<ComandaData> arrayList;
					for(int i = 0; i < cs.phases.size(); i++){
						arrayList = cs.phases.get(i).comandaItem;
						if(arrayList.size() > 0){
							if(!arrayList.get(0).item.sent) {
								alreadySentPreparations = false;
							}
						}
					}
					if(alreadySentPreparations == false) {
						Utils.genericAlert(ctx, ctx.getString(R.string.split_not_allowed));
					}
					else {
						if (abbuono > 0) {
							String msgTxt = ctx.getString(R.string.division_not_allowed);
							Utils.genericAlert(ctx, msgTxt);
						}
						else {
							if (countMode == 1) {
								countMode = 0;
								abbuono = 0;
								dividerValue = 1;
								updateList();
								refresh();
							} else {
								abbuonoTotaleBtn.setVisibility(View.VISIBLE);
								if (abbuoni.size() > 0) {
									resetIncassoWithConfirm();
								} else {
									backToGlobal();
								}
							}
		
						}
					}
				}
			});
			resetIncassoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					resetIncassoWithConfirm();
				}
			});
	
			// Cashes the part: registers payment, stores its rebate and clears the list. When
			// nothing remains the bill is paid.
			incassaBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					partialPayed = true;
					registerPayed();
					abbuoni.add(abbuono);
					abbuono = 0;
					adapter.clear();
					adapter.notifyDataSetInvalidated();
					refreshTotal();
					if (sumTotal == 0)
					{
						payed = true;
						countMode = 1;
					}
					updateList();
					refresh();
				}
			});
	
			// Toggles the divider between 1 and 2. With per-cover printing it ensures at least two
			// per-head rows and uses their count.
			proCapiteBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (dividerValue == 1)
						dividerValue = 2;
					else
						dividerValue = 1;
					
					// si crea un altro item per ciascun coperto
					if(Configs.stampa_divisione_per_coperto && dividerValue  > 1)
					{
						int proCapiteItemQuantity = addProCapiteItemAndGetQuantity();
						if(proCapiteItemQuantity > 1)
						{
							dividerValue = proCapiteItemQuantity;
						}
					}
					
					refresh();
				}
			});
			cambiaTavoloBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v) {
					cambiaTavoloDlg();
				}
			});
			// Pre-bill needs permission. With no changes it prints at once; otherwise it saves
			// first.
			precontoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (operator.getEstrattoConto() == 0)
					{
		 	   			Utils.notAuthorizedAlert(ctx);
						return;
					}
					if(!partMoved && !itemRemoved && !itemInserted && !itemChanged)
						stampaPreconto();
					else {
						ServerAccountsAPIClient account = new ServerAccountsAPIClient(ctx);
						account.comandaSave(new AccountsAPIClient.OnSuccessListener() {
							@Override
							public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resdata) {
								stampaPreconto();
							}
						}, new AccountsAPIClient.OnErrorListener() {
							@Override
							public void onError(AccountsAPIClient.HTTPResponse response) {
								Utils.genericAlert(Comanda.this, R.string.communication_error);
							}
						}, currentConto, operatorId, -1);
					}

				}
			});
			if(Configs.service_charge_automatic) precontoBtn.setVisibility(View.GONE);
			// Pays the whole bill, or in split mode the part, through a virtual table when
			// something remains unpaid.
			pagaContoBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (sumTotal == 0) {
						Utils.errorToast(ctx, R.string.frontend_ordine_vuoto);
					}
					else if (operator.getChiusuraConti() == 0) {
		 	   			Utils.notAuthorizedAlert(ctx);
					}
					else if (countMode == 0)
					{
						// conteggio parziale
						ListViewPage page = ((ListViewPagerAdapter) listViewPager.getAdapter()).views.get(2);
						if (page.comandaAdapter.sumNotPayed == 0)
						{
							doPagaConto(currentConto.contoId);
						} else {
							partialBilled = true;
							movePartToVirtualTable();
						}
					}
					else {
						if(Configs.closeTabWithoutConfirm) {
							boolean isCustomerBill = (currentConto.getType() == Conto.CONTO_TYPE_DESK);
							payBill(isCustomerBill);
						}
						else {
							AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
							int message;
							if (countMode == 1)
								message = currentConto.getType()
										== Conto.CONTO_TYPE_DESK ?
										R.string.ask_pagamento_cliente
										: R.string.ask_pagamento_tavolo;
							else
								message = currentConto.getType() == Conto.CONTO_TYPE_DESK ?
										R.string.ask_pagamento_parziale_cliente
										: R.string.ask_pagamento_parziale_tavolo;
							String str = ctx.getString(message) + " " + currentConto.getTableDescription();
							if (specifyRoom != null)
								str += " (" + specifyRoom + ")";
							str += "?";
							builder.setMessage(str).setTitle(ctx.getString(R.string.bill_load))
									.setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											boolean isCustomerBill = (currentConto.getType() == Conto.CONTO_TYPE_DESK);
											payBill(isCustomerBill);
										}
									}).setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
				}
			});

			// Deleting the bill: sent items go to the deleted list, the cancellation is printed,
			// the bill is reversed, all its rows are deleted and the screen returns.
			closeCountBtn.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					if (operator.getAnnullaConto() == 0)
					{
		 	   			Utils.notAuthorizedAlert(my);
						return;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(my);
					builder.setMessage(getString(R.string.confirm_delete_table)).setTitle(getString(R.string.cancellazione))
						   .setPositiveButton(ctx.getString(R.string.confirm), new DialogInterface.OnClickListener()
						   {
						   public void onClick(DialogInterface dialog, int id)
						   {
							   dialog.cancel();
							   final Context context = ctx;
							   getApplicationContext();
							   /* WHAT TODO if > 1 room????? two choices:
							    * 1) forbid deleting table
							    * 2) delete only a part (ie. one room)
							    */
							   if(roomList.size() > 1) {
								   String currentRoom = currentConto.getRoomDescription();
								   	if (currentRoom != null)
										specifyRoom = new String(currentRoom);
							   }
							   
							   ComandaStruct cs = new ComandaStruct(context, currentConto);
							   cs.requery(2, true);

							   deletedItemList = new DeletedItemList();
							   ComandaData comandaData;
							   POSBillItemList itemList;
							   itemList = POSBillItemList.createWithConto(context, currentConto);
							   final Object[] p = {context, currentConto, itemList, operator};
							   for(int i = 0; i < cs.phases.get(0).comandaItem.size(); i++)
							   {
								   comandaData = cs.phases.get(0).comandaItem.get(i);
								   if(comandaData.item.sent)
								   {
									   int index = deletedItemList.addItems(comandaData, comandaData.quantity, 0, "");
									   deletedItemList.get(index).comandaDataItem.sent = true;
								   }
							   }
							   
							   String tableDescription = currentConto.getTableDescription();
								new GestioneTavoli.PrintTableCancel(context,
										currentConto, tableDescription, deletedItemList, operator).execute();
							   new StornaContoAsyncTask().execute(p);
							   dataBase.delete("comanda", comandaSQLSelect, null);
							   
							   itemRemoved = true;
			   
							   abbuono = 0;
							   comandaReturn();
						   }
					   }).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener()
						   {
						   public void onClick(DialogInterface dialog, int id)
						   {
						        dialog.cancel();
						   }
					   });

					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		
		void setAbbuono() {
			setAbbuono(currentConto.contoId);
		}
		
		/**
		 * Replaces the subtotal and rebate rows. None are written when the rebate is 0.
		 */
		void setAbbuono(long cId) { //inserisce righe abbuono/tot nel contoId = cId
			Static.deleteDBEntry("comanda", "comanda_conto=" + cId + " AND (comanda_type = 7 OR comanda_type = 4)");
			if (abbuono == 0)
				return;
			
    	    try{
	    		dataBase.beginTransaction();
	    	    ContentValues values = new ContentValues();
	    	    			
	    	    values.put("comanda_product", 0); 
	    	    values.put("comanda_payed", 0);
	    	    values.put("comanda_sent", 2); //già inviato
	    	    values.put("comanda_conto", cId);
	    	    values.put("comanda_phase", phaseId);
	    	    values.put("comanda_transfer_table", 0);
	    	    values.put("comanda_descr", getString(R.string.subtotale));
	    	    values.put("comanda_type", 4);
	    	    values.put("comanda_cost", sumTotal);
	    	    dataBase.insertOrThrow("comanda", null, values);
	    	    
	    	    values.clear(); //inserisce riga abbuono
	    		values.put("comanda_product", 0); 
	    	    values.put("comanda_payed", 0);
	    	    values.put("comanda_sent", 2); //già inviato
	    	    values.put("comanda_conto", cId);
	    	    values.put("comanda_phase", phaseId);
	    	    values.put("comanda_transfer_table", 0);
	    	    values.put("comanda_descr", getString(R.string.abbuono));
	    	    values.put("comanda_type", 7);
	    	    values.put("comanda_cost", abbuono);
	    	    dataBase.insertOrThrow("comanda", null, values);
	    	    
	    	    dataBase.setTransactionSuccessful();
			} finally {
        		dataBase.endTransaction();
			}
		}
		/**
		 * Sums the rebate rows; an empty sum reads as 0.
		 */
		void getAbbuono() { //totale attuale abbuoni (può essere più di uno)
			Cursor cs = dataBase.query("comanda_",
					new String[]{"SUM(comanda_cost)"},
					"comanda_conto=" + currentConto.contoId + " AND comanda_type = 7", null, null, null, null);
			if (!cs.moveToFirst()) {
				cs.close();
				return;
			}
			abbuono = cs.getFloat(0);
			cs.close();
		}

		/**
		 * Adds an item to the split part and refreshes totals.
		 */
		void addSeparedCountItem(ComandaData comandaData) { //aggiunge item nel conto separato
			adapter.add(comandaData);
			adapter.calculateBill(false);
    		adapter.notifyDataSetChanged();
    		refresh ();			
		}

		/**
		 * The server moves the part to a new bill, the move is logged and the destination bill is
		 * paid.
		 */
		void movePartToVirtualTable() {
			new ServerAccountsAPIClient(ctx).separatePart(new AccountsAPIClient.OnSuccessListener() {
				@Override
				public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
					if(resData.getCode()!=0){
						Utils.errorToast(ctx, resData.getResponse());
					}
					else{
						WSMoveResult result = (WSMoveResult) resData.getResponseData();

						LogEntry logEntry = LogEntry.createEntry();
						String srcTable = currentConto.getTavoloLogString(ctx);
						String description = result.description;
						logEntry.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
						logEntry.operatorId = operator.getId();
						logEntry.tavolo = srcTable;
						logEntry.itemsNum = result.movedItems;
						logEntry.description = ctx.getString(R.string.spostamento) +"\n"+ctx.getString(R.string.partial_bill)+" #"+ adapter.cs.lastInsertedData().item.progressivo_text +
								"\n" + srcTable +" -> "+ description;
						new POSLog(logEntry, 1);

						doPagaConto(result.contoDestId);
					}
				}
			},
					new AccountsAPIClient.OnErrorListener() {
						@Override
						public void onError(AccountsAPIClient.HTTPResponse response) {

						}
					}, adapter.cs, currentConto, operator.getId());
		}
		
		/**
		 * Moves the part to the chosen table, logs it, sets partMoved and returns to the whole
		 * bill.
		 */
		void movePartToTable(int tableId, long contoId) {
			new ServerAccountsAPIClient(ctx).movePartToAnotherTable(new AccountsAPIClient.OnSuccessListener() {
						@Override
						public void onSuccess(AccountsAPIClient.HTTPResponse response, ApiResult resData) {
							if(resData.getCode()!=0){
								Utils.errorToast(ctx, resData.getResponse());
							}
							else
							{
							WSMoveResult result = (WSMoveResult) resData.getResponseData();

							LogEntry logEntry = LogEntry.createEntry();
							String srcTable = currentConto.getTavoloLogString(ctx);
							String description = result.description;
							logEntry.event = LogEntry.LogEvent.EVENT_MOVE_CONTO;
							logEntry.operatorId = operator.getId();
							logEntry.tavolo = srcTable;
							logEntry.itemsNum = result.movedItems;
							logEntry.description = ctx.getString(R.string.spostamento)  +"\n"+
									srcTable +" -> "+ description;
							new POSLog(logEntry, 1);
							tableSelector = null;

							partMoved = true;
							backToGlobal();
						}
					}
				}, new AccountsAPIClient.OnErrorListener() {
						@Override
						public void onError(AccountsAPIClient.HTTPResponse response) {

						}
					},
			adapter.cs, tableId, operator.getId(), contoId, Utils.getAndroidId());
		}
		
		/**
		 * Resets only when no part was cashed, then leaves the screen.
		 */
		public void backToGlobal() { // Torna alla pagina iniziale della comanda
			if (abbuoni.size() == 0) { // controlla se ci sono abbuoni
				backToGlobalForced();
			}
			comandaReturn();			
		}

		/**
		 * Restores whole-bill mode, clearing every split state and paid mark.
		 */
		void backToGlobalForced() {
			countMode = 1;
			payed = false;
			partialPayed = false;
			partialBilled = false;
			abbuono = 0;
			dividerValue = 1;
			adapter.clear(); //svuota conto separato
			adapter.notifyDataSetInvalidated();
			abbuoni.clear();
			resetPayed();
			updateList();
			refresh();
		}

		/**
		 * Table picker at 90% of the visible frame. Tables locked by another operator and the same
		 * bill are refused.
		 */
		void cambiaTavoloDlg() {
        	LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        	View myview = li.inflate(R.layout.table_select, null);

    		Rect displayRectangle = new Rect();	
    	    Window window = Comanda.this.getWindow();
    	    window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
	    	
    	    AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        	builder.setView(myview);
        	alertDialog = builder.create();
        	
			Button cancel = (Button) myview.findViewById(R.id.transfer_cancel_btn);
			cancel.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					tableSelector = null;
					alertDialog.dismiss();
				}
			});
			
			tableSelector = (TableSelector) myview;
			tableSelector.setOperator(operator);
		
		    tableSelector.setOnTableSelectedListener(new TableSelector.onTableSelectedListener() {
				@Override
				public void onTableSelected(final int tavoloToId, boolean conto, int number_select_mode, final long contoId) {
					
					if(number_select_mode>=0 && number_select_mode!= operatorId){
						AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.table_locked)).
						setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.cancel();
								
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					} else if(currentConto.contoId==contoId){
				    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.same_table)).
						setNeutralButton(ctx.getString(R.string.ok), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		            	AlertDialog alert = builder.create();
		            	alert.show();
					}else
					if (conto) { // tavolo già occupato
				    	AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
						builder.setMessage(ctx.getString(R.string.table_busy)).setPositiveButton(ctx.getString(R.string.move_anyway),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
										movePartToTable(tavoloToId, contoId);
										alertDialog.dismiss();
									}
								}).setNegativeButton(ctx.getString(R.string.annulla),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
		            	AlertDialog alert = builder.create();
		            	alert.show();
					} else {
						movePartToTable(tavoloToId, contoId);
						alertDialog.dismiss();
					}
				}
			});
			alertDialog.show();
			alertDialog.getWindow().setLayout((int) (displayRectangle.width() * 0.9f), (int) (displayRectangle.height() * 0.9f));
		}
		
		/**
		 * sumTotal comes from the bill page; sum is the part total, or sumTotal in whole mode.
		 */
		void refreshTotal() {
	        sumTotal = ((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2).comandaAdapter.sum;

	        sum = adapter.sum;
	        if(countMode==1){
	        	sum = sumTotal;
	        }
	        sumLabel.setText(Utils.formatPrice(sum));
	        
		}
		
		/**
		 * Refuses a rebate above the sum.
		 */
		boolean updateRebate(float val, int mode) { //val ricevuto dalla pagina
			
			if (mode == 0) {
					val = val*dividerValue;  

			}	
			
			if (sum - val < 0) {
				Utils.genericAlert(ctx, ctx.getString(R.string.invalid_rebate));
				return false;
			}
			abbuono = sum - val;
			
			// TODO controllare anche che non vada sotto il parziale gia' pagato
			
			Comanda.this.itemChanged = true;
			return true;
		}
		
		/**
		 * Clears the rebate and rewrites the rows.
		 */
		void removeRebate() {
			if(abbuono!=0) 
				Comanda.this.itemChanged = true;
			
			abbuono = 0;

			refreshRebate();
			refreshDivision();
			setAbbuono();
		}
		
		/**
		 * In whole mode with cashed parts, the rebate is their sum. Example: sum 80 and rebate 8
		 * show 10%.
		 */
		void refreshRebate() {
			// in modalita' totale l'abbuono e' la somma degli abbuoni salvati
			if(abbuoni.size() > 0 && countMode == 1){
				abbuono = 0;
				for(int i=0; i<abbuoni.size(); i++){
					abbuono += abbuoni.get(i);
				}
			}
			if(abbuono==0) {
				rowTotale.setVisibility(View.GONE);
				totaleSep.setVisibility(View.GONE);
				rowAbbuono.setVisibility(View.GONE);
			}
			else {
				rowTotale.setVisibility(View.VISIBLE);
				totaleSep.setVisibility(View.VISIBLE);
				
				View imgBt = findViewById(R.id.abbuono_delete_btn);
				imgBt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(operator.getScontiMaggiorazioni()==1) {
							removeRebate();
						} else
							Utils.notAuthorizedAlert(ctx);
					}
				});
				
				rowAbbuono.setVisibility(View.VISIBLE);
				
				contoAbbuono.setText(Utils.formatPrice(abbuono));
				if (sum > 0) {
					percentAbbuono.setText(decimalFormat0.format(100*(abbuono/sum))+"%");
				}
				else
					percentAbbuono.setText("");
				
				contoTotale.setText(Utils.formatPrice(sum - abbuono));
			}
			
			if(countMode==1)
				restoBtn.setText(Comanda.this.getString(R.string.resto)+"  ");
			else
				restoBtn.setText(Comanda.this.getString(R.string.resto));
		}
		
		//aggiorna visibilita' e valori della divisione pro capite
		void refreshDivision() {  
			// Example: divider 3, sum 90 and no rebate show 30.00 per head.
			if(abbuoni.size()>0){
				divisionLabel.setVisibility(View.GONE);
		    	abbuonoProCapiteBtn.setVisibility(View.GONE);
		    	abbuonoTotaleBtn.setVisibility(View.GONE);
		    	
		    	dividiMeno.setVisibility(View.GONE);		       
		        divider.setVisibility(View.GONE);		        
		        dividiPiu.setVisibility(View.GONE);
		        
		        dividiSep.setVisibility(View.GONE);
		        proCapiteLabel.setVisibility(View.GONE);		        
			}
	        if(dividerValue>1){
	        	divisionLabel.setVisibility(View.VISIBLE);
            	abbuonoProCapiteBtn.setVisibility(View.VISIBLE);
            	abbuonoTotaleBtn.setVisibility(View.GONE);
            	
            	dividiMeno.setVisibility(View.VISIBLE);
	       
		        divider.setVisibility(View.VISIBLE);
		        
		        dividiPiu.setVisibility(View.VISIBLE);
		        
		        dividiSep.setVisibility(View.VISIBLE);
		        proCapiteLabel.setVisibility(View.VISIBLE);
		        
		        divider.setText(Integer.toString(dividerValue));
		    	String s = Utils.formatPrice((sum-abbuono) / dividerValue);
		        divisionLabel.setText(s);		        
	        } else {
	        	divisionLabel.setVisibility(View.GONE);
            	abbuonoProCapiteBtn.setVisibility(View.GONE);
            	abbuonoTotaleBtn.setVisibility(View.VISIBLE);
            	
            	dividiMeno.setVisibility(View.GONE);
	       
		        divider.setVisibility(View.GONE);
		        
		        dividiPiu.setVisibility(View.GONE);
		        
		        dividiSep.setVisibility(View.GONE);
		        proCapiteLabel.setVisibility(View.GONE);
		        
            	if(countMode==1 && abbuoni.size() > 0 || countMode==0){
            		abbuonoTotaleBtn.setVisibility(View.GONE);
            	} else
            		abbuonoTotaleBtn.setVisibility(View.VISIBLE);
	        }
		}
		
		/**
		 * A paid bill that gets unpaid amount again returns to split mode; the button visibility
		 * follows the mode.
		 */
		void refresh() {

			if(payed && ((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2).comandaAdapter.sumNotPayed > 0){
				payed = false;
				countMode = 0;
				abbuono = 0;
				updateList();
			}
			
			headerRow.setVisibility(View.VISIBLE);
			
			resetIncassoBtn.setVisibility(View.GONE);
			if(payed){
				resetIncassoBtn.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill_cashed));
			}else if(countMode==1){
				header.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill));
			}else{
				header.setVisibility(View.VISIBLE);
				header.setText(getString(R.string.bill));
			}
	        if(countMode==1) {
	        	partList.setVisibility(GONE);
	        	dividiBtn.setVisibility(View.VISIBLE);
	        	incassaBtn.setVisibility(View.GONE);
	        	if(!payed)
	        		precontoBtn.setVisibility(View.VISIBLE);
	        	else
	        		precontoBtn.setVisibility(GONE);
	        	pagaContoBtn.setVisibility(View.VISIBLE);
	        	cambiaTavoloBtn.setVisibility(View.GONE); 	
	        }else{
	        	partList.setVisibility(VISIBLE);
	        	dividiBtn.setVisibility(View.GONE);
	        	
	        	if(!partialBilled && adapter.sum > 0)
	        		incassaBtn.setVisibility(View.VISIBLE);
	        	else
	        		incassaBtn.setVisibility(View.GONE);
	        	
	        	precontoBtn.setVisibility(View.GONE);
	        	if(!partialPayed && adapter.sum > 0)
	        		pagaContoBtn.setVisibility(View.VISIBLE);
	        	else
	        		pagaContoBtn.setVisibility(View.GONE);
				if(adapter.sum > 0)
						cambiaTavoloBtn.setVisibility(View.VISIBLE);
				else
					cambiaTavoloBtn.setVisibility(View.GONE);
	        }
		
	        if(countMode==1)
		        dividiBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dividi_white, 0, 0);
			else
		        dividiBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dividi_white_off, 0, 0);
	        if(dividerValue==1)
	        	proCapiteBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_capite_white, 0, 0);
	        else
	        	proCapiteBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pro_capite_white_off, 0, 0);
	        
	        if(!payed && countMode==1)
	        	proCapiteBtn.setVisibility(View.VISIBLE);
	        else
	        	proCapiteBtn.setVisibility(View.GONE);
	        dividiBtn.setVisibility(View.VISIBLE);	        
	        if(dividerValue>1)
	        	dividiBtn.setVisibility(View.GONE);	  
	        if(payed)
	        	dividiBtn.setVisibility(View.GONE);
	        
			refreshTotal();
			refreshRebate(); //riscrive abbuono totale e totale
			refreshDivision();
		}

		
		/**
		 * Applies rounding, service charge and table VAT, groups menus, then prints the pre-bill
		 * with the per-head line.
		 */
		private void stampaPreconto() {
			POSBillItemList posBillItemList = POSBillItemList.createWithConto(ctx, currentConto);

			// Arrotondamento coerenza fiscale
			if (Customization.applyRounding(4)
					&& !posBillItemList.paymentsHasCustomPaymentProcedure(1)) {
				float total = posBillItemList.getParziale(0);
				float arrotondamento = TaxUtils.getRounding(total) / 100.0F;
				posBillItemList.arrotondamento = arrotondamento;
				// arrotondo gia' pagato PRIMA DEI SERVIZI
				if (posBillItemList.pagamenti.size() > 0 && posBillItemList.parzialePagato == total) {
					posBillItemList.pagamenti.get(0).amount += posBillItemList.arrotondamento;
					posBillItemList.parzialePagato += arrotondamento;
				}
			}
			
			if(posBillItemList.applyAutomaticServiceCharge) {
				posBillItemList.removeServiceCharge();
				posBillItemList.addServiceCharge();
			}

			if(currentConto.isVirtualTable() || currentConto.isRealTable() || currentConto.isCustomer()) {
				posBillItemList.applyTableServiceVat();
			}
			
			POSBillItemList aggregatedList =  Menu.aggregateMenuItems(posBillItemList);
			PaymentDoc paymentDoc = PaymentDoc.createInstance();
			paymentDoc.setContext(ctx);
			paymentDoc.setPosBillItemList(aggregatedList);
			paymentDoc.setOperator(operator);
			paymentDoc.setConto(currentConto);
			paymentDoc.printPreconto(getStampaProCapite(aggregatedList.getTotale()), null, null, printFlistener);
		}
		
		/**
		 * Example: total 90 with divider 3 gives /3 : 30.00.
		 */
		private String getStampaProCapite(float total){
			if(dividerValue>1){
				return ctx.getString(R.string.per_persona) + " /" + dividerValue + " : " + Utils.formatPrice(total/dividerValue);
			}else
				return null;
		}

        /**
         * Desk bills ask whether the customer is deleted after payment.
         */
        void payBill(boolean askConfirmationToDeleteCustomer) {
            if(askConfirmationToDeleteCustomer) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setMessage(getResources().getString(R.string.ask_delete_customer_after_payment))
                        .setTitle(ctx.getString(R.string.bill_closed))
                        .setPositiveButton(ctx.getString(R.string.yes), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                PosGestioneConti existingInstance = PosGestioneConti.getInstance();
                                if(existingInstance != null) {
                                    existingInstance.setIsToDeleteCustomerParkAfterPayment(true);
                                    existingInstance.closeToPayBillBanco(currentConto.contoId);
                                }
                                executePayBill();
                            }
                        })
                        .setNegativeButton(ctx.getString(R.string.no), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                PosGestioneConti existingInstance = PosGestioneConti.getInstance();
                                if(existingInstance != null) {
                                    existingInstance.setIsToDeleteCustomerParkAfterPayment(false);
                                    existingInstance.closeToPayBillBanco(currentConto.contoId);
                                }
                                executePayBill();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            }
            else
                executePayBill();
        }

        /**
         * Writes the rebate rows, then pays the whole bill or moves the part.
         */
        void executePayBill() {
            partialBilled = true;
            ((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT))
                    .setAbbuono();
            if (countMode == 1) {
                doPagaConto(currentConto.contoId);
            } else {
                movePartToVirtualTable();
            }
        }

        /**
         * With nothing left unpaid it clears the snapshot and sends with payment. Otherwise it
         * returns code 3 with the ids and finishes without unlock.
         */
        void doPagaConto(long contoId) {
            ((LeftViewCountPage) leftViewPagerAdapter.views.get(LEFT_VIEW_PAGE_MODE_COUNT))
                    .setAbbuono(contoId);

            boolean remainingBill = false;
            if (countMode == 0) {
                ListViewPage.ComandaListAdapter cadapt = ((ListViewPagerAdapter)listViewPager.getAdapter()).views.get(2).comandaAdapter;

                if (cadapt.sumNotPayed > 0.0f)
                    remainingBill = true;
            }

            if (!remainingBill) {
                ComandaCopyHandler cph = new ComandaCopyHandler(2) {
                    @Override
                    protected void onPostExecute(Void result) {
                        sendToAccountServerAndPay();
                    }
                };
                cph.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                Intent i = new Intent();
                i.putExtra("pay_conto", contoId);
                i.putExtra("conto_diviso", getOuterComanda().currentConto.contoId);
                i.putExtra("payment_completed", remainingBill ? 0 : 1);
                getOuterComanda().setResult(3, i);
                getOuterComanda().comandaFinish(false);
            }
        }

        /**
         * The positive annulla button resets cashed parts; continua keeps them.
         */
        void resetIncassoWithConfirm() {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
            builder.setMessage(ctx.getString(R.string.conto_parzialmente_incassato))
                    .setCancelable(false)
                    .setPositiveButton(ctx.getString(R.string.annulla), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            backToGlobalForced();
                        }
                    })
                    .setNegativeButton(ctx.getString(R.string.continua), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }

        /**
         * A successful print on either printer closes after the pre-bill.
         */
        @Override
        public void handlePrintFResponse(int cmd, Object responseData) {
            closeAfterPreconto();
        }

        @Override
        public void handlePrintFErrorResponse(int cmd, Object responseData, RCHFiscalPrinterCommAbstract fiscalPrinterComm) {
        }

        @Override
        public void handlePrintResponse(int cmd, Object responseData, Object responseObject) {
            closeAfterPreconto();
        }

        @Override
        public void handlePrintErrorResponse(int cmd, Object responseData, Object responseObject) {
        }

        @Override
        public void fireDirectIOEvent(DirectIOEvent ev) {
        }

        @Override
        public void fireStatusUpdateEvent(StatusUpdateEvent status) {
        }

        class ComandaLeftAdapter extends ComandaAdapter {

            /**
             * Restores the retained state, or starts one empty partial bill group and a new
             * abbuoni list.
             */
            ComandaLeftAdapter() {
                super();
                comandaMode = 2;

                LeftListSave lls = (LeftListSave) getLastNonConfigurationInstance();
                if (lls == null) {
                    cs.phases.add(new ComandaPhase(comandaMode, getString(R.string.partial_bill), 0));
                    abbuoni = new ArrayList<>();
                } else {
                    sum = lls.sum;
                    cs = lls.cs;
                    abbuoni = lls.abbuoni;
                    abbuono = lls.abbuono;
                }
            }

            /**
             * Equal items merge. Example: a second unit with id 9 turns ids 8 into 8,9 with
             * quantity 2.
             */
            public void add(ComandaData cd) {

                ComandaPhase head = cs.phases.get(0);
                boolean found = false;
                for (int i = 0; i < head.comandaItem.size(); i++) {
                    ComandaData ocd = head.comandaItem.get(i);
                    if (ocd.equal(cd)) {
                        ocd.setQuantity(ocd.quantity + 1);
                        ocd.item.comandaIds += "," + cd.item.comandaId;
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    cd.item.comandaIds = cd.item.comandaId + "";
                    cs.phases.get(0).add(cd);
                }
            }

            /**
             * Empties the part and zeroes its sum.
             */
            public void clear() {
                cs.phases.get(0).comandaItem.clear();
                sum = 0.f;
            }
        }

        private Comanda getOuterComanda() {
            return Comanda.this;
        }

    }

    public class PhaseSelector {
        RVPhaseSelectorAdapter adapter;
        RVPhaseSelectorAdapter.ItemClickListener keyListener;
        int selected = 1;
        int numPhases = 1;

        PhaseSelector(RVPhaseSelectorAdapter adapter, int numPhases) {
            selected = 1;
            this.numPhases = numPhases;
            this.adapter = adapter;
            initKeypad();
            showSelection();
        }

        /**
         * A tap selects position + 1. A long press sends the first phase with rows whose
         * comanda_sent is not 2, after confirmation.
         */
        void initKeypad() {
            keyListener = new RVPhaseSelectorAdapter.ItemClickListener() {

                @Override
                public void onItemClick(View view, int position) {
                    setSelected(position + 1);
                }

                @Override
                public void onItemLongClick(View view, int position) {
                    Cursor tempPhase = dataBase.query("comanda_,phase", new String[]{"comanda_phase", "phase_descr"},
                            comandaSQLSelect + " AND comanda_phase = phase_index AND comanda_sent != 2",
                            null, "comanda_phase", null, "phase_index");

                    tempPhase.getCount();

                    if (tempPhase.moveToFirst()) {
                        final int phase = tempPhase.getInt(0);
                        String phase_descr = tempPhase.getString(1);
                        AlertDialog.Builder builder = new AlertDialog.Builder(Comanda.this);
                        builder.setTitle(phase_descr).setMessage(getString(R.string.ask_progress_order_confirmation))
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                logPhase = phase;
                                sendToAccountServer(phase, false, false);
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        tempPhase.close();
                        setSelected(position + 1);
                        dialog.show();
                    } else {
                        tempPhase.close();
                    }
                }
            };
        }

        void showSelection() {
            adapter.setSelected(selected);
            adapter.notifyDataSetChanged();
        }

        /**
         * Sets the current phase and refreshes the list unless dontUpdateList asks to skip it.
         */
        void setSelected(int s) {
            selected = s;
            phaseId = selected;
            if (dontUpdateList)
                dontUpdateList = false;
            else
                updateList();
            showSelection();
        }
    }

    private class ComandaCopyHandler extends AsyncTask<Void, Void, Void> {

        int action = 0;

        ComandaCopyHandler(int act) {
            action = act;
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Action 0 copies, 1 restores and 2 clears.
         */
        @Override
        protected Void doInBackground(Void... args) {

            // 0 = copy, 1 = restore, 2 = clean up
            switch (action) {

                case 0:
                    doCopy();
                    break;
                case 1:
                    doRipristino();
                    break;
                case 2:
                    doPulizia();
                    break;
                default:
                    break;
            }
            return null;
        }

        private void doPulizia() {
            comandaCopy.clear();
        }

        /**
         * Deletes the bill's variants and rows in one transaction, then restores the copy.
         */
        private void doRipristino() {

            try {
                Static.dataBase.beginTransaction();
                String whereArgs = "delete from comanda_variant where comanda_variant_comanda in (select _id from comanda_ where comanda_conto=" + currentConto.contoId + ")";
                Static.dataBase.execSQL(whereArgs);
                String deleteComande = "delete from comanda where comanda_conto=" + currentConto.contoId;
                Static.dataBase.execSQL(deleteComande);
                Static.dataBase.setTransactionSuccessful();
            } finally {
                Static.dataBase.endTransaction();
            }

            comandaCopy.ripristino();
        }

        /**
         * Copies every row and variant of the bill.
         */
        private void doCopy() {
            comandaCopy.clear();

            Cursor comandeCucina = Static.dataBase.query("comanda_", null, "comanda_conto=" + currentConto.contoId,
                    null, null, null, null);
            ComandaCopyItem comandaCopyItem;
            while (comandeCucina.moveToNext()) {
                comandaCopyItem = new ComandaCopyItem();
                comandaCopyItem.id = comandeCucina.getInt(comandeCucina.getColumnIndex("_id"));
                comandaCopyItem.sent = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_sent"));
                comandaCopyItem.conto = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_conto"));
                comandaCopyItem.product = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_product"));
                comandaCopyItem.operator = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_operator"));
                comandaCopyItem.phase = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_phase"));
                comandaCopyItem.phase_time = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_phase_time"));
                comandaCopyItem.transfer_table = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_transfer_table"));
                comandaCopyItem.payed = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_payed"));
                comandaCopyItem.saved = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_saved"));
                comandaCopyItem.note = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_note"));
                comandaCopyItem.descr = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_descr"));
                comandaCopyItem.type = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_type"));
                comandaCopyItem.fractional_sale = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_fractional_sale"));
                comandaCopyItem.cost = comandeCucina.getFloat(comandeCucina.getColumnIndex("comanda_cost"));
                comandaCopyItem.progressivo = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_progressivo"));
                comandaCopyItem.progressivo_text = comandeCucina.getString(comandeCucina.getColumnIndex("comanda_progressivo_text"));
                comandaCopyItem.size = comandeCucina.getInt(comandeCucina.getColumnIndex("comanda_size_id"));

                Cursor comandaVariants = Static.dataBase.query("comanda_variant", null, "comanda_variant_comanda=" + comandaCopyItem.id, null, null, null, null);

                while (comandaVariants.moveToNext()) {
                    comandaCopyItem.addVariant(comandaCopyItem.id,
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_variant")),
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_type")),
                            comandaVariants.getFloat(comandaVariants.getColumnIndex("comanda_variant_cost")),
                            comandaVariants.getInt(comandaVariants.getColumnIndex("comanda_variant_quantity")));
                }
                comandaVariants.close();
                comandaCopy.add(comandaCopyItem);
            }
            comandeCucina.close();
        }

    }


	/**
	 * The struct is built from currentConto at construction, so it needs init to have run.
	 */
	public class ComandaAdapter extends BaseExpandableListAdapter {
		int comandaMode;
		String[] measures = my.getResources().getStringArray(R.array.sale_measures);
		float sum, sumNotPayed;
		float sumBill; //escluso costi 7 (ingresso) ed 8 (diritto di prenotazione)
		ComandaStruct cs = new ComandaStruct(my, currentConto);
		
		private float fontSize = 0.f;

		ComandaAdapter() {
			fontSize = PosPreferences.Pref.getFloat(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FONT_SIZE_FRONTEND_CART, 0.f);
		}
		
		/**
		 * calcola il totale della fase 0 (comanda)
		 */
		void calculateBill(boolean insertOnList) {
			// Example: a measured quantity of 0.355 at 12.00 gives 4.26, rounded to cents.
			sum = 0;
			sumNotPayed = 0;
			ComandaPhase cp = cs.phases.get(0);
			for (int j = 0; j < cp.comandaItem.size(); j++) {
				float productSum = cp.comandaItem.get(j).item.cost;
				if (cp.comandaItem.get(j).item.saleMeasure > 0) { // misurati
					productSum = Math.round(cp.comandaItem.get(j).item.quantitySold * cp.comandaItem.get(j).item.cost * 100.f )/100.f;
				}
				for (int i = 0; i < cp.comandaItem.get(j).item.variant.size(); i++) {
					if (cp.comandaItem.get(j).item.variant.get(i).quantity == 1)
						productSum += cp.comandaItem.get(j).item.variant.get(i).cost * cp.comandaItem.get(j).quantity;
					else
						productSum += cp.comandaItem.get(j).item.variant.get(i).unitaryCost * cp.comandaItem.get(j).quantity;
				}
				sum += productSum;			
				if (!cp.comandaItem.get(j).item.payed) {
					sumNotPayed += productSum;
				}
			}
			if (insertOnList)
				cp.comandaItem.add(new ComandaData(0, "", 0, 0, getString(R.string.total), null, sum, 1, -1, -1, -1, false, "", -1, true, false, null, null, 0, "", null, 0, 0, 1, -1));
		}
		/**
		 * The cost is multiplied by quantity; rows of type 4 are left out of sum.
		 */
		void calculateBill() {
			sum = 0;
			sumNotPayed = 0;
			sumBill = 0;
			ComandaPhase cp = cs.phases.get(0);
			for (int j = 0; j < cp.comandaItem.size(); j++) {
				float productSum = cp.comandaItem.get(j).item.cost * cp.comandaItem.get(j).quantity;
				if (cp.comandaItem.get(j).item.saleMeasure > 0) { // misurati
					productSum = Math.round(cp.comandaItem.get(j).item.quantitySold * cp.comandaItem.get(j).item.cost * 100.f )/100.f;
				}
				for (int i = 0; i < cp.comandaItem.get(j).item.variant.size(); i++) {
					if (cp.comandaItem.get(j).item.variant.get(i).quantity == 1)
						productSum += cp.comandaItem.get(j).item.variant.get(i).cost * cp.comandaItem.get(j).quantity;
					else
						productSum += cp.comandaItem.get(j).item.variant.get(i).unitaryCost * cp.comandaItem.get(j).quantity;
				}
				if (cp.comandaItem.get(j).item.type != 4) //escluso costi
					sum += productSum;	
				if (cp.comandaItem.get(j).item.type != 7 && cp.comandaItem.get(j).item.type != 8) //escluso costi 7 (ingresso) ed 8 (diritto di prenotazione)
					sumBill += productSum;	
				
				if (!cp.comandaItem.get(j).item.payed) {
					sumNotPayed += productSum;
				}
			}
			cp.comandaItem.add(new ComandaData(0, "", 0, 0, getString(R.string.total), null, sum, 1, -1, -1, -1, false, "", -1, true, false, null, null, 0, "", null, 0, 0, 1, -1));	
		}
	
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return cs.get(groupPosition).comandaItem.get(childPosition);
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		
		public int getChildrenCount(int groupPosition) {
			return cs.get(groupPosition).comandaItem.size();
		}
		
		/**
		 * The header height is densityDpi divided by 5 on screens taller than 480 px, else by 4.
		 * Example: 320 dpi gives 64 px.
		 */
		public TextView getGroupTextView() {	
			double divisor = metrics.heightPixels > 480?5.0:4.0;
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (metrics.densityDpi / divisor));	
			TextView textView = new TextView(my);
			textView.setLayoutParams(lp);			
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setPadding((int)(36 * metrics.density), 0, 0, 0);
			return textView;
		}

		public View getComandaView() {
			return getLayoutInflater().inflate(R.layout.comanda_row, null);
		}
		
		/**
		 * The row cost is unit cost times quantity; per-head rows hide cost and the sent marker.
		 */
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			View v = getComandaView();
			TextView itemName = (TextView) v.findViewById(R.id.item_name);
			itemName.setTypeface(FontUtils.regular);
			if (fontSize != 0)
				itemName.setTextSize(fontSize);
			
			TextView itemCost = (TextView) v.findViewById(R.id.item_cost);		
			itemCost.setTypeface(FontUtils.regular);
			
			TextView itemQuantity = (TextView) v.findViewById(R.id.item_quantity);		

			TextView variantName = (TextView) v.findViewById(R.id.variant_name);			
			variantName.setTypeface(FontUtils.regular);
			
			TextView variantCost = (TextView) v.findViewById(R.id.variant_cost);		
			variantCost.setTypeface(FontUtils.light);
			
			TextView dummy = (TextView) v.findViewById(R.id.dummy);
		
			View variantRow = v.findViewById(R.id.table_row_variant);
			View noteRow = v.findViewById(R.id.table_row_note);
			
			TextView noteText = (TextView) v.findViewById(R.id.note_text);			
			noteText.setTypeface(FontUtils.light);
			
			ComandaData cd = cs.get(groupPosition).comandaItem.get(childPosition);

			String itemNameStr = cd.item.descr;		
			float productSum = cd.item.unitaryCost * cd.quantity;
			if (cd.item.saleMeasure > 0) { // misurati
				itemNameStr+=String.format("(%.3f %s)",cd.item.quantitySold,measures[cd.item.saleMeasure]);
				productSum = Math.round(cd.item.quantitySold * cd.item.unitaryCost * cd.quantity * 100.f )/100.f;
			}
			itemName.setText(itemNameStr);
			if (Configs.mostra_descrizioni_secondarie) {
				TextView itemSecondaryName = (TextView) v.findViewById(R.id.item_secondary_name);	
				if (cd.item.secondaryDescr != null && cd.item.secondaryDescr.length() > 0) {
					itemSecondaryName.setVisibility(View.VISIBLE);
					itemSecondaryName.setText(cd.item.secondaryDescr);
				} else
					itemSecondaryName.setVisibility(View.GONE);
			}
			itemCost.setVisibility(View.VISIBLE);
			if (cd.item.type == 14 && cd.item.descr.equals("pro capite"))
				itemCost.setVisibility(View.GONE);
			else
				// show cost on bill or bill with amounts
				if (comandaMode == 0 || comandaMode == 2) 
					itemCost.setText(Utils.formatPrice(productSum));
			
			if (cd.item.productId != -1) {
				itemQuantity.setText("" + cd.quantity);
			}
			
			ImageView sentIndicator = (ImageView) v.findViewById(R.id.sent_indicator);
			if (cd.item.type == 14 && cd.item.descr.equals("pro capite"))
				sentIndicator.setVisibility(View.GONE);
			else if (comandaMode == 0) {//comanda normale
				if (cd.item.sent) {
					sentIndicator.setVisibility(View.VISIBLE);
				}
			} else 
				sentIndicator.setVisibility(View.INVISIBLE);

			if (comandaMode == 0 || comandaMode == 2) { //comanda normale o conto evaso (con costi)	
				if (cd.item.note != null && cd.item.note.length() > 0) {
					noteRow.setVisibility(View.VISIBLE);
					noteText.setText(cd.item.note);
				} else
					noteRow.setVisibility(View.GONE);
			} else
				noteRow.setVisibility(View.GONE);
			if (comandaMode == 0 || comandaMode == 2) //comanda normale o conto evaso (con costi)
			{	
				int size = cd.item.variant.size();
				if (size > 0) {
					variantRow.setVisibility(View.VISIBLE);
					String variantStr = "";
					String variantCostStr = "";
					for (int i = 0; i < size; i++) {
						String sign = "";
						{
							if (cd.item.variant.get(i).type1 == 1) {
								if (cd.item.variant.get(i).type2 == 0)
									sign = "- ";
								else
									sign = "+ ";
							}
						}
						{
							variantCostStr += Utils.formatPrice((cd.item.variant.get(i).cost) * cd.quantity) + (i < size-1?"\n":"");
						}
						if (cd.item.variant.get(i).quantity > 1)
							variantStr += sign + cd.item.variant.get(i).quantity + " " + cd.item.variant.get(i).descr;
						else
							variantStr += sign + cd.item.variant.get(i).descr;
						if (Configs.mostra_descrizioni_secondarie){
							String second_descr  = cd.item.variant.get(i).second_descr;
							if (second_descr != null && second_descr.length() > 0){
								variantStr += "(" +second_descr+ ")";
							}
						}
						variantStr += (i < size-1?"\n":"");
					}
					variantName.setText(variantStr);
					variantCost.setText(variantCostStr);
				} else
					variantRow.setVisibility(View.GONE);
			}
			else
				variantRow.setVisibility(View.GONE);
			
			int textColor;
			int backgroundColor;
			if (comandaMode == 2) {
				backgroundColor = R.color.clear;
				textColor = R.color.dark_grey;
			} else {
				backgroundColor = R.color.clear;
				textColor = R.color.dark_grey;
			}
			itemName.setBackgroundColor(getResources().getColor(backgroundColor));
			itemName.setTextColor(getResources().getColor(textColor));
			itemCost.setBackgroundColor(getResources().getColor(backgroundColor));
			itemCost.setTextColor(getResources().getColor(textColor));
			itemQuantity.setBackgroundColor(getResources().getColor(backgroundColor));
			itemQuantity.setTextColor(getResources().getColor(textColor));
			variantName.setBackgroundColor(getResources().getColor(backgroundColor));
			variantName.setTextColor(getResources().getColor(textColor));
			variantCost.setBackgroundColor(getResources().getColor(backgroundColor));
			variantCost.setTextColor(getResources().getColor(textColor));
			dummy.setBackgroundColor(getResources().getColor(backgroundColor));
			dummy.setTextColor(getResources().getColor(textColor));
			noteText.setBackgroundColor(getResources().getColor(backgroundColor));
			noteText.setTextColor(getResources().getColor(textColor));
			
			return v;
		}	
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
		
		@Override
		public Object getGroup(int groupPosition) {
			return cs.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return cs.size();
		}
		
		@Override
		public boolean hasStableIds() {
			return true;
		}
		
		/**
		 * The current phase header is highlighted.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			TextView textView = getGroupTextView();
			ComandaPhase cp = (ComandaPhase) getGroup(groupPosition);
			textView.setText(cp.descr);
			textView.setTypeface(FontUtils.light);
			
			if (phaseId == cp.index) {	
				textView.setBackgroundColor(getResources().getColor(R.color.rchred_light));
				textView.setTextColor(getResources().getColor(R.color.clear));
			}
			else
			{
				textView.setBackgroundColor(getResources().getColor(R.color.dark_grey));
				textView.setTextColor(getResources().getColor(R.color.clear));
			}
			
			return textView;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}		
		
		/**
		 * metodo che restituisce l'indice del gruppo (posizione) a partire dall'indice della fase
		 * @param index (indice della fase)
		 * @return posizione del gruppo, -1 se non trovata
		 */
		public int getGroupPosition(int index) {
			for (int i = 0; i < cs.size(); i++) {
				if (cs.get(i).index == index) {
					return i;
				}
			}
			return -1;
		}
		
	}
}
