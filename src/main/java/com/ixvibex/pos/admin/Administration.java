/*
 * Builds the administration screen as a tab host whose tabs are child activities, chosen by
 * license status, active verticals, platform, and the operator's id and admin flag. onCreate reads
 * the caller's extras and creates the operator from "userId". It then adds each allowed tab in a
 * fixed order and opens the tab named by "start_tab", or the first one. The caller learns how the
 * screen closed from the result code: RESULT_OK on back, RESULT_RESTART from finishForReboot.
 */
package com.ixvibex.pos.admin;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TabHost;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.fiscal.FiscalOptionsActivity;
import com.ixvibex.pos.admin.licenses.DeviceLicensesListActivity;
import com.ixvibex.pos.admin.operators.UsersAdmin;
import com.ixvibex.pos.admin.printers.PrinterOptionsActivity;
import com.ixvibex.pos.admin.takeaway.TakeawayConfigsActivity;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;

public class Administration extends TabActivity {
	/**
	 * Result codes returned to the caller; Archives forwards both to its own caller when a child
	 * activity reports them.
	 */
	public static final int RESULT_RESTART = 101;
	public static final int RESULT_RESTART_CLEAR = 102;
	/**
	 * Tag of the tab to open first, read from the "start_tab" extra; valid tags are the strings
	 * passed to newTabSpec below, such as "stampanti" or "varie".
	 */
	String start_tab = null;
	
	/**
	 * Built from the "userId" extra; its id is passed on to the tabs, and its admin flag gates the
	 * operators, tables and device licenses tabs.
	 */
	private OperatorList.Operator operator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.administration);

		Bundle b = getIntent().getExtras();
		if(b != null) {
			start_tab = b.getString("start_tab");
			// getInt returns 0 when "userId" is absent, so the operator is then built with id 0.
			int id = b.getInt("userId");			
			operator = new OperatorList.Operator(id);
		}
        getResources();
        TabHost tabHost = getTabHost();  // The activity TabHost
        TabHost.TabSpec spec;  // Resusable TabSpec for each tab
        Intent intent;  // Reusable Intent for each tab
	
		
		// A license status of 0 hides every tab except the cash register one, which depends only
		// on the operator id.
		if(VerticalsManager.getInstance().getLicenseStatus() != 0 && operator.admin) {
			intent = new Intent().setClass(this, UsersAdmin.class);
			intent.putExtra("operatorId",operator.id);
			// Initialize a TabSpec for each tab and add it to the TabHost
			spec = tabHost.newTabSpec("operators").setIndicator(getString(R.string.operators),null).setContent(intent);
        	tabHost.addTab(spec);
		}

		if(VerticalsManager.getInstance().getLicenseStatus() != 0) {
			intent = new Intent().setClass(this, PrinterOptionsActivity.class);
			intent.putExtra("operatorId",operator.id);
			spec = tabHost.newTabSpec("stampanti").setIndicator(getString(R.string.printers),null).setContent(intent);
			tabHost.addTab(spec);
		}
		
		// Operators with id up to 2, such as 1 or 2, get the cash register tab; getActualClass
		// lets the Injector substitute a mapped subclass of FiscalOptionsActivity.
		if(operator.id <= 2) {
			intent = new Intent().setClass(this, Injector.I().getActualClass(FiscalOptionsActivity.class));
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("fiscale").setIndicator(getString(R.string.cash_register), null).setContent(intent);
			tabHost.addTab(spec);
		}
		

		if(VerticalsManager.getInstance().getLicenseStatus() != 0 && VerticalsManager.getInstance().isActive(1) && !Platform.isBase()) {
			// The client is constructed with this activity before the static I_AmTheServer check
			// runs; the instance itself is not kept.
			new ServerAccountsAPIClient(this);
			if(ServerAccountsAPIClient.I_AmTheServer() && operator.admin) {
				intent = new Intent().setClass(this, PianoTavoli.class);
				spec = tabHost.newTabSpec("tavoli").setIndicator(getString(R.string.tables),null)
				.setContent(intent);
				tabHost.addTab(spec);
			}
		}
		
		if(VerticalsManager.getInstance().getLicenseStatus() != 0 && VerticalsManager.getInstance().isActive("_TAW")) {
			intent = new Intent().setClass(this, TakeawayConfigsActivity.class);
			intent.putExtra("userId", operator.id);
			spec = tabHost.newTabSpec("takeaway").setIndicator(getString(R.string.take_away),null).setContent(intent);
			tabHost.addTab(spec);
		}

		if (VerticalsManager.getInstance().getLicenseStatus() != 0) {
			intent = new Intent().setClass(this, Injector.I().getActualClass(ConfigsListActivity.class));
			intent.putExtra("userId", operator.id);
			// Forwards "select_modules" to the configs tab only when the caller set it to true.
			if(b.getBoolean("select_modules")) {
				intent.putExtra("select_modules",true);
			}

			spec = tabHost.newTabSpec("varie").setIndicator(getString(R.string.varie), null).setContent(intent);
			tabHost.addTab(spec);
		}

		if (VerticalsManager.getInstance().getLicenseStatus() != 0 && operator.admin) {
			if (VerticalsManager.getInstance().isActive(1)) {
				intent = new Intent().setClass(this, DeviceLicensesListActivity.class);
				intent.putExtra(DeviceLicensesListActivity.USER_ID, operator.id);
				tabHost.addTab(tabHost.newTabSpec("device_licenses_list")
						.setIndicator(getString(R.string.device_licenses), null)
						.setContent(intent));
			}
		}

		// Tab order follows the addTab calls, so index 0 is the first tab that passed its checks,
		// e.g. "stampanti" for a licensed non-admin operator.
		if(start_tab == null) {
	        tabHost.setCurrentTab(0);
		} else {
		    tabHost.setCurrentTabByTag(start_tab);
		}
	    // Keeps the display on while the administration screen is open.
	    getWindow().addFlags(WindowManager.LayoutParams.
				FLAG_KEEP_SCREEN_ON);

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The hook runs after the framework teardown, so subclasses override onDestroyHook rather
		// than onDestroy.
		onDestroyHook();
	}

	/** What a country subclass does when the administration closes. */
	protected void onDestroyHook() {
	}

	@Override
	public void onBackPressed () {
		// An empty intent goes with RESULT_OK, so the caller receives a non-null data intent.
		Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
	}

	/**
	 * Closes with RESULT_RESTART in place of the RESULT_OK that the back key gives.
	 */
	public void finishForReboot () {
		Intent intent = new Intent();
		setResult(RESULT_RESTART, intent);
		finish();
	}
}
