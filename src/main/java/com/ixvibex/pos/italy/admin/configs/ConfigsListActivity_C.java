/*
 * Extends the shared configuration list with GYB, Ingenico and ACR entries. handleOption lets the
 * base class handle the click first. When the view id matches one of these entries, it replaces
 * options_container with that settings fragment and marks the view selected. initHook uses the
 * active verticals and the electronic-invoice API type to decide whether the GYB and ACR entries
 * are shown.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.admin.configs.ConfigsListActivity;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.verticals.VerticalsManager;

public class ConfigsListActivity_C extends ConfigsListActivity {
	
	@Override
	public void handleOption(View v) {
		super.handleOption(v);
		int index = v.getId( );
		
		// The three checks are separate ifs; since the ids differ, at most one of them matches a
		// given view.
		if( index == R.id.gyb_options) {
			loadGYBOptions( );
			v.setSelected(true);
		}
		if( index == R.id.ingenico_options) {
			loadIngenicoOptions( );
			v.setSelected(true);
		}
		if( index == R.id.acr_options) {
			loadACROption( );
			v.setSelected(true);
		}
	}
	
	
	@Override
	protected void initHook() {
		if (VerticalsManager.getInstance().isActive("_FAT")) {
			ElectronicInvoiceApiType api = ElectronicInvoiceApiType.getCurrent();
			// The GYB entry is only ever made visible here, never hidden. That happens only when
			// "_FAT" is active and the API is DISABLED or GYB.
			if (api == ElectronicInvoiceApiType.DISABLED || api == ElectronicInvoiceApiType.GYB) {
				findViewById( R.id.gyb_options).setVisibility(View.VISIBLE);
			}
		}

		// Unlike GYB, the ACR entry is hidden explicitly whenever "_ACR" is not active.
		if (VerticalsManager.getInstance().isActive("_ACR")) {
			findViewById( R.id.acr_options).setVisibility(View.VISIBLE);
		}
		else{
			findViewById( R.id.acr_options).setVisibility(View.GONE);
		}
	}

	private void loadACROption() {
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		ACRSettingFragment acr = new ACRSettingFragment();
		fTransaction.replace(R.id.options_container, acr);
		fTransaction.commit();
	}

	private void loadGYBOptions( ) {
		
		Vendor vendor = new Vendor( );
		
		// Without a valid Vendor the GYB screen is not opened, and the
		// anagrafica_esercente_non_configurata alert is shown instead.
		if( vendor.isValid( )) {
			FragmentTransaction fTransaction = getSupportFragmentManager( ).beginTransaction( );
			GYBSettingFragment gyb_fag = new GYBSettingFragment( );
			
			fTransaction.replace( R.id.options_container, gyb_fag);
			// operator comes from the base activity. It is handed over before commit, which only
			// schedules the transaction.
			gyb_fag.setOperator( operator);
			
			fTransaction.commit( );
		}
		else {
			Utils.genericAlert( this, R.string.anagrafica_esercente_non_configurata);
		}
	}
	
	private void loadIngenicoOptions( ) {
		
		FragmentTransaction fTransaction = getSupportFragmentManager( ).beginTransaction( );
		IngenicoPosSettingFragment ingenico_fag = new IngenicoPosSettingFragment( );
		
		fTransaction.replace( R.id.options_container, ingenico_fag);
		
		fTransaction.commit( );
	}
}
