/*
 * Base for campaign editor fragments; a true saveData lets the host close.
 */
package com.ixvibex.pos.admin.salescampaign;

import android.app.Fragment;

public abstract class SalesCampaignFragment extends Fragment {
	private static final String TAG = "SalesCampaignFragment";

	abstract boolean saveData();
}
