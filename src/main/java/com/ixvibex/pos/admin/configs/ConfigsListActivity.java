/*
 * Builds the system options screen, which has a column of option buttons in R.id.button_set and a
 * content pane in R.id.options_container. onCreate reads the operator id and the select_modules
 * flag from the launch extras. init then shows or hides each button by platform checks,
 * Customization flags, preferences, active verticals and the operator id, and loads a first pane.
 * A button click goes through handleOption, which clears the selected state, runs the matching
 * load method and marks the clicked button selected. Every load method replaces the fragment in
 * options_container, and many hand it the shared operator before committing.
 */
package com.ixvibex.pos.admin.configs;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.print.TicketingParams;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.ixvibex.sync.OperatorList;
import com.pellevel.commons.persistence.SimpleSavePref;

/**
 * Subclasses can change the button set through initHook, which init calls after its own visibility
 * rules and before the walle8T check.
 */
public class ConfigsListActivity extends Hilt_ConfigsListActivity {

	/**
	 * Extra key under which the caller passes the int operator id; onCreate reads it.
	 */
	public static final String USER_ID = "userId";

	/**
	 * Built from the launch extras in onCreate. Id 0 gets the app configuration button and the
	 * software start pane, and ids 0 and 1 can get the fidelity and sodexo buttons. Many load
	 * methods pass it to their fragment.
	 */
	protected OperatorList.Operator operator; 
	/**
	 * Taken from the select_modules extra; when true, init opens the modules pane after loading
	 * the start pane, so the screen starts on modules.
	 */
	boolean selectModules = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById call here or in init.
		setContentView(R.layout.sysoptions);
		
		int userId;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null){
			// Bundle.getInt returns 0 for a missing key, so extras without USER_ID are treated as
			// operator 0.
			userId = bundle.getInt(USER_ID);
			operator = new OperatorList.Operator(userId);
			selectModules = bundle.getBoolean("select_modules");
		}

		// The custom font is applied to the whole options tree once, before init changes any
		// visibility.
		FontUtils.setCustomFont(findViewById(R.id.sysoptions_main));
		init();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
	}

	/**
	 * Buttons not touched here keep the visibility set in the layout. Later rules can hide a
	 * button that an earlier rule left visible. For example, customer_display_options left visible
	 * by the platform check can still be hidden by the walle8T preference at the end.
	 */
	protected void init() {
		// Only operator 0 sees the app configuration button, and only operator 0 starts on the
		// software settings pane below.
		if (operator.id == 0) {
			Button b = (Button) findViewById(R.id.app_configuration);
			b.setVisibility(View.VISIBLE);
		}
		
		Button ticketingOptions = (Button) findViewById(R.id.ticketing_options);

		if (TicketingParams.isEnabled())
			ticketingOptions.setVisibility(View.VISIBLE);
		else
			ticketingOptions.setVisibility(View.GONE);
		
		Button customerDisplayOptions = (Button) findViewById(R.id.customer_display_options);
		// Hidden on tablets that are not the fiscal version and wherever Platform.isSunmiT1()
		// holds. In every other case the button keeps its layout visibility.
		if((Platform.isTablet() && !Platform.isFiscalVersion()) || Platform.isSunmiT1())
			customerDisplayOptions.setVisibility(View.GONE);
		
		// configurare server backoffice 
		if (com.ixvibex.pos.platform.custom.Customization.backofficeSupport) {
			Button b = (Button) findViewById(R.id.cloud_backoffice_options);
			b.setVisibility(View.VISIBLE);
		}
		// The flag is stored as an int and only the value 1 counts as enabled, so a missing key,
		// which defaults to 0, means disabled.
		boolean isTableServerEnabled = PosPreferences.Pref.getInteger
				(PosPreferences.PREFERENCE_GROUP_POS, "table_server_enabled", 0) == 1;

		// shown only when the table server is disabled
		if((VerticalsManager.getInstance().isActive(6) && !isTableServerEnabled)){
			Button b = findViewById(R.id.tad_options);
			b.setVisibility(View.VISIBLE);
			
		}
		if (Customization.isEet()) {
			View b = findViewById(R.id.eet_options);
			b.setVisibility(View.VISIBLE);
			
		}

		
		Button msgs = (Button) findViewById(R.id.messages_options);
		Button phases = (Button) findViewById(R.id.phases_options);
		Button modules = (Button) findViewById(R.id.modules_options);
		Button verticalsOption = (Button) findViewById(R.id.verticals_options);
		Button order = (Button) findViewById(R.id.order_options);
		// When vertical 1 is not active, messages and phases are hidden and the order button
		// follows _TAW. When vertical 1 is active, all three keep their layout visibility.
		if(!VerticalsManager.getInstance().isActive(1)){
			msgs.setVisibility(View.GONE);
			phases.setVisibility(View.GONE);
			if(VerticalsManager.getInstance().isActive("_TAW"))
				order.setVisibility(View.VISIBLE);
			else
				order.setVisibility(View.GONE);
		}

		// export is only available in training mode
		Button export = (Button) findViewById(R.id.export_options);
		if(!Static.isTrainingMode())
			export.setVisibility(View.GONE);
	
		// Picks the start pane. Operator 0 gets software settings and any other operator gets
		// appearance settings.
		if (operator.id == 0) {
			loadSoftwareSettings();

		} else {
			loadAppearanceSettings();
		} 
		
		// This runs after the start pane's replace has been committed, so the modules replace runs
		// later and its pane is the one left in the container. handleOption also highlights the
		// modules button.
		if(selectModules){
			handleOption(findViewById(R.id.modules_options));
		}


		if (VerticalsManager.getInstance().isActive("_FID") && (operator.id == 0 || operator.id == 1)) {
			findViewById(R.id.fidelity_options).setVisibility(View.VISIBLE);
		}
		
		if (com.ixvibex.pos.platform.Platform.isFiscalVersion()) {
			findViewById(R.id.ralvivel_options).setVisibility(View.VISIBLE);
		}
		
		if (Platform.isFiscalVersion() && operator.id == 0 && Customization.isSkidata()) {
			findViewById(R.id.skidata_options).setVisibility(View.VISIBLE);
		}
		
		if (Customization.evronix) {
            Button evronix_options = findViewById(R.id.evronix_options);
			evronix_options.setVisibility(View.VISIBLE);
		}

		if (VerticalsManager.getInstance().isActive(10)) {
			Button whatsapp_options = findViewById(R.id.whatsapp_options);
			whatsapp_options.setVisibility(View.VISIBLE);
		}
		if (Customization.isSodexo() && (operator.id == 0 || operator.id == 1)) {
			findViewById(R.id.sodexo_options).setVisibility(View.VISIBLE);
		}
		// A license status of 99 hides the verticals button, and any other status hides the
		// modules button, so exactly one of the two is hidden.
		if (VerticalsManager.getInstance().getLicenseStatus() == 99) {
			verticalsOption.setVisibility(View.GONE);
		} else {
			modules.setVisibility(View.GONE);
		}
		if (VerticalsManager.getInstance().isActive(16)) {
			Button hotel = findViewById(R.id.hotel5stelle_options);
			hotel.setVisibility(View.VISIBLE);
		}
		// Runs after all the built-in rules above, so an override can still change what they set.
		initHook();

		// walle8T is read from a SimpleSavePref store rather than PosPreferences. When it is true,
		// the customer display button is hidden whatever the platform rule decided.
		SimpleSavePref prefs = new SimpleSavePref();
		prefs.setup(getApplicationContext());
		if( prefs.getBValue("walle8T",false)) {
			View customerDisplayView = findViewById(R.id.customer_display_options);
			if(customerDisplayView != null)
				customerDisplayView.setVisibility(View.GONE);
		}

	}

	/**
	 * Empty by default; subclasses override it to adjust buttons.
	 */
	protected void initHook() {}


	/**
	 * Dispatches on the clicked view's id. The selection is cleared first, so only the clicked
	 * button stays highlighted. An id with no branch here leaves every button unselected and the
	 * pane unchanged.
	 */
	public void handleOption(View v){
		unselectButtons();
		int id = v.getId();
		if(id == R.id.app_configuration){
			loadSoftwareSettings();
			v.setSelected(true);
		}
		else if(id == R.id.settings_options){
			loadAppSettings();
			v.setSelected(true);
		}
		else if(id == R.id.display_options){
			loadAppearanceSettings();
			v.setSelected(true);
		}
		else if(id == R.id.print_options){
			loadPrintSettings();
			v.setSelected(true);
		}
		else if(id == R.id.keyboard_configuration){
			loadKeyboardConfiguration();
			v.setSelected(true);
		}
		else if(id == R.id.order_options){
			loadComandaLayoutSettings();
			v.setSelected(true);
		}
		else if(id == R.id.phases_options){
			loadPhasesSettings();
			v.setSelected(true);
		}
		else if(id == R.id.scales_options){
			loadScaleSettings();
			v.setSelected(true);
		}
		else if(id == R.id.helmac_scale_options){
			loadHelmacScaleSettings();
			v.setSelected(true);
		}
		else if(id == R.id.ticketing_options){
			loadTicketingSettings();
			v.setSelected(true);
		}
		else if(id == R.id.customer_display_options){
			loadDisplaySettings();
			v.setSelected(true);
		}
		else if(id == R.id.modules_options){
			loadModulesSettings();
			v.setSelected(true);
		}
		else if(id == R.id.messages_options){
			loadMessagesSettings();
			v.setSelected(true);
		}
		else if(id == R.id.cloud_backoffice_options){
			loadCloudBackofficeSettings();
			v.setSelected(true);
		}
		else if(id == R.id.tad_options){
			loadTadSettings();
			v.setSelected(true);
		}
		else if(id == R.id.export_options){
			// Outside training mode this click loads nothing, and because the selection was
			// cleared above, no button stays selected.
			if(Static.isTrainingMode()) {
				loadExportSettings();
				v.setSelected(true);
			}
		}
		else if(id == R.id.fidelity_options){
			loadFidelitySettings();
			v.setSelected(true);
		}
		else if(id == R.id.statistics_options){
			loadStatsSettings();
			v.setSelected(true);
		}
		else if(id == R.id.ralvivel_options){
			loadRalvivelSettings();
			v.setSelected(true);
		}
		else if (id == R.id.evronix_options) {
			loadEvronixOptions();
			v.setSelected(true);
		}
		else if (id == R.id.whatsapp_options) {
			loadWhatsappOptions();
			v.setSelected(true);
		}
		else if (id == R.id.skidata_options) {
			loadSkidataSettings();
			v.setSelected(true);
		}
		else if (id == R.id.sodexo_options) {
			loadSodexoSettings();
			v.setSelected(true);
		}
		else if(id == R.id.verticals_options){
			loadVerticalsSettings();
			v.setSelected(true);
		}
        else if(id == R.id.hotel5stelle_options){
			loadH5SOptions();
			v.setSelected(true);
        }
        else if(id == R.id.paybox_options){
			loadPayboxOptions();
			v.setSelected(true);
		}
	}

	/**
	 * Only direct Button children of button_set are reset. Buttons nested in inner groups keep
	 * their selected state.
	 */
	private void unselectButtons() {
		ViewGroup layout = findViewById(R.id.button_set);
		for (int i = 0; i < layout.getChildCount(); i++) {
			View child = layout.getChildAt(i);
			if (child instanceof Button) {
				child.setSelected(false);
			}
		}
	}

	/**
	 * All load methods follow the same pattern: begin a transaction, replace the options_container
	 * content, and commit. This one passes no operator.
	 */
	private void loadKeyboardConfiguration() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		LayoutKeyboardSettingsFragment f = new LayoutKeyboardSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();

	}


	private void loadSoftwareSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SoftwareSettingsFragment f = new SoftwareSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();

	}
	
	/**
	 * setOperator is called after replace but before commit. commit only schedules the
	 * transaction, so the fragment holds the operator before its views are created.
	 */
	private void loadAppSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AppSettingsFragment f = new AppSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();
		
	}

	private void loadAppearanceSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		AppearanceSettingsFragment f = new AppearanceSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	
	private void loadPrintSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		DocsSettingsFragment f = new DocsSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	
	private void loadComandaLayoutSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ComandaLayoutSettingsFragment f = new ComandaLayoutSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	
	private void loadPhasesSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		PhasesSettingsFragment f = new PhasesSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	
	private void loadTicketingSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		TicketingSettingsFragment f = new TicketingSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}

	private void loadMessagesSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		MessagesSettingsFragment f = new MessagesSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}

	private void loadCloudBackofficeSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Obtained from the static factory C() instead of a constructor; the rest follows the
		// usual pattern.
		CloudBackofficeSettingsFragment f = CloudBackofficeSettingsFragment.C();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	

	/**
	 * No operator is passed here, and the same holds for the keyboard, software, helmac scale,
	 * stats, skidata, whatsapp, evronix, sodexo, H5S, verticals and paybox panes.
	 */
	private void loadTadSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		TadSettingsFragment f = new TadSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();

	}

	private void loadModulesSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ModulesSettingsFragment f = new ModulesSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}
	/**
	 * The display fragment is chosen by hardware. When isABOXOrWalle or isABOX3 is true the Abox
	 * variant is used, otherwise the generic one. Both are typed as DisplaySettingsBaseFragment,
	 * so setOperator works on either.
	 */
	private void loadDisplaySettings()
	{
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		DisplaySettingsBaseFragment f;
		if(com.ixvibex.pos.platform.Platform.isABOXOrWalle()
			|| com.ixvibex.pos.platform.Platform.isABOX3())
		{
			f = new DisplaySettingsAboxFragment();
		}
		else
		{
			f = new DisplaySettingsFragment();
		}
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}

	private void loadScaleSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ScaleSettingsFragment f = new ScaleSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();

	}

	private void loadHelmacScaleSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		HelmacScaleSettingsFragment f = new HelmacScaleSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();

	}

	private void loadExportSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ExportSettingsFragment f = new ExportSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();
	}
	
	private void loadFidelitySettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		FidelitySettingsFragment f = new FidelitySettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();
	}

	private void loadStatsSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		StatsSettingsFragment f = new StatsSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}
	
	private void loadRalvivelSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		RalvivelSettingsFragment f = new RalvivelSettingsFragment();
		ft.replace(R.id.options_container, f);
		f.setOperator(operator);
		ft.commit();
	}
	
	private void loadSkidataSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SkidataSettingsFragment f = new SkidataSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadWhatsappOptions() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();

		WhatsappSettingFragment f = new WhatsappSettingFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadEvronixOptions() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		EvronixSettingFragment f = new EvronixSettingFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadSodexoSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		SodexoSettingFragment f = new SodexoSettingFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadH5SOptions() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		H5SSettingsFragment f = new H5SSettingsFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadVerticalsSettings() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		VerticalsSettingFragment f = new VerticalsSettingFragment();
		ft.replace(R.id.options_container, f);
		ft.commit();
	}

	private void loadPayboxOptions() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		PayBoxSettingFragment f = new PayBoxSettingFragment();
		// This is the only pane added with a tag, PAYBOX, so the fragment manager can find it
		// later by that tag.
		ft.replace(R.id.options_container, f,"PAYBOX");
		ft.commit();
	}

	/**
	 * Each activity result goes on to the fragment that getFragmentManager finds in
	 * options_container. When none is found, the result goes no further.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		Fragment f = getFragmentManager().findFragmentById(R.id.options_container);
		if (f != null)
			f.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Gives fragments access to the operator built at launch.
	 */
	public OperatorList.Operator getOperator() {
		return operator;
	}

}
