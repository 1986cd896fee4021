package com.ixvibex.pos.germany.wsClient;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.wsClient.Upd;

/**
 * Asks for the updates of the German app's customer module.
 */
public class Upd_C extends Upd {

	@Override
	protected String getCutomerModule() {
		return PosApplication.getInstance().getString(R.string.customer_module);
	}
}
