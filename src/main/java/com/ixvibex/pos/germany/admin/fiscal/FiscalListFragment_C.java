package com.ixvibex.pos.germany.admin.fiscal;

import android.os.Bundle;

import com.ixvibex.pos.admin.fiscal.FiscalListFragment;
import com.ixvibex.pos.germany.R;

/**
 * The German fiscal options list (named by the German app's admin_fiscal_list layout): the base
 * entries, then the TSE information and administration pages of FiscalOptionsActivity_C.
 */
public class FiscalListFragment_C extends FiscalListFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The TSE entries start right after the base entries.
		optionItems.add(new OptionItem(getString(R.string.TSE_Info), R.drawable.sdcard_black, FiscalOptionsActivity_C.ITEM_TSE_INFO));
		optionItems.add(new OptionItem(getString(R.string.TSE_Admin), R.drawable.sdcard_black, FiscalOptionsActivity_C.ITEM_TSE_ADMIN));
	}

}
