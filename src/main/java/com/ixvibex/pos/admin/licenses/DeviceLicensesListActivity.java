/*
 * Shows the device license options layout, builds an OperatorList.Operator from the optional user
 * id extra, and applies the custom font to the main view.
 */
package com.ixvibex.pos.admin.licenses;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixvibex.pos.R;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.sync.OperatorList;

public class DeviceLicensesListActivity extends FragmentActivity {
	public static final String USER_ID = "userId";
	private OperatorList.Operator operator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_licensed_options);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			// Bundle.getInt gives 0 when the key is absent.
			int userId = b.getInt(USER_ID);
			operator = new OperatorList.Operator(userId);
		}
		FontUtils.setCustomFont(findViewById(R.id.device_licensed_main));
		init();
	}
	
	private void init() {
	}

}
