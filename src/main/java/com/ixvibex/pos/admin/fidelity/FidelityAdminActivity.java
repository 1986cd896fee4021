/*
 * Shows the fidelity admin screen as two swipeable pages, fidelity profiles and the card list.
 * onCreate reads an operator id from the intent extras, looks the operator up through
 * OperatorService and keeps it in the operator field. FidelityCardsFragment reads that field when
 * it opens a card dialog. Both print callbacks do nothing.
 */
package com.ixvibex.pos.admin.fidelity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvibex.pos.R;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.utils.FontUtils;
import com.lorlarix.ats.persistence.models.Operator;
import com.lorlarix.ats.services.operator.OperatorService;

public class FidelityAdminActivity extends FragmentActivity implements PrintListener {
	OperatorService operatorService;
	/**
	 * Stays null when the activity starts without extras.
	 */
	Operator operator;
	public static final String USER_ID = "userId";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_fidelity);
		operatorService = OperatorService.INSTANCE;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Bundle.getInt returns 0 when the key is absent, so a bundle without this key still
			// leads to a lookup with id 0.
			int compId = b.getInt(USER_ID);
            operator=operatorService.GetOperator(compId);
		}
		ViewPager vp = (ViewPager) findViewById(R.id.admin_fidelity_pager);
		vp.setAdapter(new FidelityAdminAdapter(getSupportFragmentManager()));

		// Apply the custom font to the whole view tree
		FontUtils.setCustomFont(getWindow().getDecorView().getRootView());
	}
	
	@Override
	public void handlePrintResponse(int id, Object response, Object object) {
	}
	
	@Override
	public void handlePrintErrorResponse(int id, Object response, Object object) {
	}
	
	/**
	 * Maps page position 0 to the profiles fragment and position 1 to the cards fragment. getItem
	 * and getPageTitle use the same order.
	 */
	public class FidelityAdminAdapter extends FragmentPagerAdapter {
		public FidelityAdminAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int pos) {
			if (pos == 0) {
				return new FidelityProfilesFragment();
			} else if (pos == 1) {
				return new FidelityCardsFragment();
			}
			return null;
		}

		@Override
		public String getPageTitle(int pos) {
			if (pos == 0) {
				return getResources().getString(R.string.FIDELITY_PROFILES);
			} else if (pos == 1) {
				return getResources().getString(R.string.CARDS_LIST);
			}
			return "";
		}

		@Override
		public int getCount() {
			// We have 2 tabs
			return 2;
		}
	}
}
