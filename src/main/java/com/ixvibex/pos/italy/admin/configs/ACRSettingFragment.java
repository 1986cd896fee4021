/*
 * Hosts the settings screens for the supported cash machines as tabs in one fragment. onCreateView
 * inflates the layout and init builds a FragmentTabHost with one tab per device. The custom font
 * is applied to the whole view tree after that, so it also reaches the tab indicators. Each tab
 * names a fragment class, and the tab host creates that child fragment through the child fragment
 * manager when the tab is shown.
 */
package com.ixvibex.pos.italy.admin.configs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.utils.FontUtils;

public class ACRSettingFragment extends Fragment {

	View rootView;
	Context context;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.acr_options, container, false);
		context = getActivity();
		
		init();
        
		FontUtils.setCustomFont(rootView.getRootView());
        
		return rootView;
	}

	/**
	 * The seven tabs appear in the order they are added, and the first one added is the tab shown
	 * when the screen opens.
	 */
	private void init(){
		FragmentTabHost mTabHost = (FragmentTabHost)rootView.findViewById(R.id.tabhost_acr);
		
        // setup must run before any addTab call, because it binds the host to the child fragment
        // manager and to the container that receives each tab's fragment.
        mTabHost.setup(context, getChildFragmentManager(), R.id.tabcontent_acr);

        mTabHost.addTab(mTabHost.newTabSpec("payments_cima").setIndicator(context.getString(R.string.payments_cima)),
                CimaSettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_cashmatic").setIndicator(context.getString(R.string.payments_cashmatic)),
                CashMaticSettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_cashlogy").setIndicator(context.getString(R.string.payments_cashlogy)),
                CashLogySettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_glory").setIndicator(context.getString(R.string.payments_glory)),
                GlorySettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_cash_system").setIndicator(context.getString(R.string.payments_cash_system)),
        		CashSystemSettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_vne").setIndicator(context.getString(R.string.payments_vne)),
                VNESettingFragment.class, null);
        mTabHost.addTab(mTabHost.newTabSpec("payments_payprint").setIndicator(context.getString(R.string.payments_payprint)),
				PayPrintSettingFragment.class, null);

    }

}
