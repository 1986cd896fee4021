/*
 * Builds the archives screen as a tab host of child activities. The price list and meal ticket
 * tabs are always added; the customers, fidelity cards, warehouse, sales campaign, happy hour and
 * archive maintenance tabs depend on customization, active verticals, a fidelity preference and
 * the operator's admin flag. onCreate reads the extras, passes the operator id and other values to
 * each tab's intent, and selects the tab named by START_TAB or the first one. When a child reports
 * a restart code, onActivityResult passes it to this activity's caller and finishes.
 */
package com.ixvibex.pos.admin;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TabHost;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.customers.CustomerListActivity;
import com.ixvibex.pos.admin.fidelity.FidelityAdminActivity;
import com.ixvibex.pos.admin.pricelist.ListinoMain;
import com.ixvibex.pos.admin.salescampaign.SalesCampaignManagementActivity;
import com.ixvibex.pos.admin.tickets.TicketEmitterListActivity;
import com.ixvibex.pos.admin.wharehouse.Magazzino;
import com.ixvibex.pos.happy_hour.HappyHourAdminActivity;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

public class Archives extends TabActivity {
	/**
	 * Extra keys read from the starting intent; the customer id and page are forwarded unchanged
	 * to the customers tab.
	 */
	public static final String USER_ID = "userId";
	public static final String START_TAB = "start_tab";
	public static final String EXTRA_CUSTOMER_ID = "customerId";
	public static final String EXTRA_CUSTOMER_PAGE = "customerPage";
	private OperatorList.Operator operator;
	/**
	 * Decides the result on back: RESULT_OK when true, RESULT_CANCELED otherwise.
	 */
	private boolean modificaListino = false;

	String start_tab = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.administration);

		// Defaults kept when the intent carries no extras; getLong and getInt also give 0 for
		// absent keys.
		long customerId = 0;
		int customerPage = 0;

		Bundle b = getIntent().getExtras();
		if(b != null) {
			start_tab = b.getString(START_TAB);
			int id = b.getInt(USER_ID);
			customerId = b.getLong(EXTRA_CUSTOMER_ID);
			customerPage = b.getInt(EXTRA_CUSTOMER_PAGE);
			operator = new OperatorList.Operator(id);
		}
		getResources();
		TabHost tabHost = getTabHost();  // The activity TabHost
		TabHost.TabSpec spec;  // Resusable TabSpec for each tab
		Intent intent;  // Reusable Intent for each tab

		intent = new Intent().setClass(this, ListinoMain.class);
		// When the screen is opened from the front end for a product, the price list tab receives
		// EDIT_FROM_FRONTEND and that PRODUCT_ID.
		if(b != null && b.getBoolean("EDIT_FROM_FRONTEND")){
			intent.putExtra("EDIT_FROM_FRONTEND", true);
			intent.putExtra("PRODUCT_ID", b.getLong("PRODUCT_ID"));
		}
		intent.putExtra("userId", operator.id);
		// Initialize a TabSpec for each tab and add it to the TabHost
		spec = tabHost.newTabSpec("listino").setIndicator(getString(R.string.listino),null).setContent(intent);
		// The price list tab is always added first, so it is index 0 and opens when no start tab
		// is given.
		tabHost.addTab(spec);

		// The customers tab is left out under the Mht customization and otherwise receives the
		// customer id and page.
		if (!Customization.isMht()) {
			intent = new Intent().setClass(this, CustomerListActivity.class);
			intent.putExtra("userId", operator.id);
			intent.putExtra(EXTRA_CUSTOMER_ID, customerId);
			intent.putExtra(EXTRA_CUSTOMER_PAGE, customerPage);

			// Initialize a TabSpec for each tab and add it to the TabHost
			spec = tabHost.newTabSpec("customers").setIndicator(getString(R.string.customers), null).setContent(intent);
			tabHost.addTab(spec);
		}

		// Fidelity type read from the POS preferences, 0 when unset; the cards tab appears only
		// for type 0 with the _FID vertical active.
		int fid_type = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);

		if(VerticalsManager.getInstance().isActive("_FID") && fid_type == 0) {
			intent = new Intent().setClass(this, FidelityAdminActivity.class);
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("cards").setIndicator(getString(R.string.CARDS), null).setContent(intent);
			tabHost.addTab(spec);
		}

		intent = new Intent().setClass(this, TicketEmitterListActivity.class);
		intent.putExtra("userId", operator.id);
		spec = tabHost.newTabSpec("buonipasto").setIndicator(getString(R.string.buoni_pasto),null).setContent(intent);
		tabHost.addTab(spec);

		// The warehouse tab needs both the _WHO vertical and an admin operator; unlike the other
		// tabs it gets no userId extra.
		if(VerticalsManager.getInstance().isActive("_WHO") && operator.admin) {
			intent = new Intent().setClass(this, Magazzino.class);
			spec = tabHost.newTabSpec("magazzino").setIndicator(getString(R.string.magazzino),null)
					.setContent(intent);
			tabHost.addTab(spec);
		}

		// The sales campaign tab needs the customization flag and an admin operator.
		if(Customization.manageSalesCampaign&& operator.admin) {	
			intent = new Intent().setClass(this, SalesCampaignManagementActivity.class);
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("salescampaign").setIndicator(getString(R.string.sales_campaign),null)
					.setContent(intent);
			tabHost.addTab(spec);
		}

		if (VerticalsManager.getInstance().isActive("_HHH")) {
			intent = new Intent().setClass(this, HappyHourAdminActivity.class);
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("happy_hour").setIndicator(getString(R.string.happy_hour), null).setContent(intent);
			tabHost.addTab(spec);
		}

		if(operator.admin) {
			// getActualClass lets the Injector swap in a mapped subclass of ArchiveManagement for
			// the maintenance tab.
			intent = new Intent().setClass(this, Injector.I().getActualClass(ArchiveManagement.class));
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("manutenzione").setIndicator(getString(R.string.manutenzione_archivi), null).setContent(intent);
			tabHost.addTab(spec);
		}

		if(start_tab == null) {
			tabHost.setCurrentTab(0);
		} else {
			tabHost.setCurrentTabByTag(start_tab);
		}
		// Keeps the screen on while the archives are open.
		getWindow().addFlags(WindowManager.LayoutParams.
				FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onBackPressed () {
		Intent intent = new Intent();
		setResult(modificaListino ? RESULT_OK : RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Restart codes from a child are relayed to this activity's caller, and this screen
		// closes; any other result code is ignored and the screen stays open.
		if(resultCode == Administration.RESULT_RESTART){
			setResult(Administration.RESULT_RESTART);
			finish();
		}else if(resultCode == Administration.RESULT_RESTART_CLEAR){
			setResult(Administration.RESULT_RESTART_CLEAR);
			finish();
		}
	}
}
