package com.ixvibex.pos.stats;

import com.ixvibex.pos.R;

/**
 * Options of the stored-credit card transactions report: as those of the cards report, with the
 * kind of movement in place of the status.
 */
public class SAFidelityTransOptionsFragment extends SAFidelityReportOptionsFragment {

	@Override
	protected String[] getStatuses() {
		return new String[]{getString(R.string.tutti), getString(R.string.sa_fidelity_movement), getString(R.string.sa_fidelity_opening),
				getString(R.string.sa_fidelity_closing), getString(R.string.sa_fidelity_charge)};
	}

	@Override
	protected String getExportName() {
		return "sa_trans";
	}
}
