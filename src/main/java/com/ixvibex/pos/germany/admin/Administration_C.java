/*
 * Adds to the administration screen a destroy hook that calls StammData.updateStamm each time it
 * runs.
 */
package com.ixvibex.pos.germany.admin;

import com.ixvibex.pos.admin.Administration;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.StammData;

public class Administration_C extends Administration {
	@Override
	public void onDestroyHook() {
		StammData.updateStamm();
	}
}
