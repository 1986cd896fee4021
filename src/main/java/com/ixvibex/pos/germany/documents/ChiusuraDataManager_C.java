/*
 * Closing-data manager whose repository hook returns a ChiusuraDataRepository_C carrying the Z
 * value last passed to setZ, or null if setZ was never called.
 */
package com.ixvibex.pos.germany.documents;

import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.documents.ChiusuraDataRepository;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;

public class ChiusuraDataManager_C extends ChiusuraDataManager {
	
	Z closure;
	
	public void setZ(Z closure) {
		this.closure = closure;
	}
	
	@Override
	protected ChiusuraDataRepository getChiusuraDataRepositoryHook() {
		ChiusuraDataRepository_C result = new ChiusuraDataRepository_C();
		result.setZ(closure);
		return result;
	}
}
