package com.ixvibex.pos.germany.admin.fiscal;

import com.ixvibex.pos.admin.fiscal.FiscalListFragment;
import com.ixvibex.pos.germany.R;

public class FiscalListFragment_C extends FiscalListFragment {

	@Override
	protected void onCreateHook() {
		// The order of these entries must match the order of the actions list built in
		// FiscalOptionsActivity_C, since the selected position is used as the action index.
		fiscalList = new String[] {getString(R.string.parameters),
                getString(R.string.intest_rows),
                getString(R.string.program_vats),
                getString(R.string.program_tender),
                getString(R.string.report_parameters),
                getString(R.string.anagrafica_esercente)
        };

		fiscalListIcons = new int[] {R.drawable.engine_black,
                R.drawable.engine_black,
                R.drawable.engine_black,
                R.drawable.engine_black,
                R.drawable.engine_black,
                R.drawable.engine_black
        };

        // Three extra slots are reserved but only two are filled below, so the last name stays
        // null and the last icon stays 0.
        String[] fiscalList1 = new String[fiscalList.length+3];
        for(int i=0; i< fiscalList.length; i++){
            fiscalList1[i] = fiscalList[i];
        }
        int[] fiscalListIcons1 = new int[fiscalListIcons.length+3];
        for(int i=0; i< fiscalListIcons.length; i++){
            fiscalListIcons1[i] = fiscalListIcons[i];
        }
        // The TSE entries start right after the base entries; with six base entries they land at
        // positions 6 and 7.
        int idx=fiscalList.length;
        fiscalList1[idx] = getString(R.string.TSE_Info);
        fiscalListIcons1[idx] = R.drawable.sdcard_black;
        idx++;
        fiscalList1[idx] = getString(R.string.TSE_Admin);
        fiscalListIcons1[idx] = R.drawable.sdcard_black;

        // The arrays are swapped only after both TSE entries are written, so the names and icons
        // stay the same length and aligned.
        fiscalList = fiscalList1;
        fiscalListIcons = fiscalListIcons1;
	}

}
