package com.ixvibex.pos.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.Main;
import com.ixvibex.pos.admin.autoreport.AutoReportSocket;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneFlagsFragment;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.ui.AutomaticDailyClosureActivity;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBUtils;

/**
 * Before the automatic daily closure, warns when documents or bills are still open, then schedules
 * the next run.
 */
public class AutoReportReceiver extends BroadcastReceiver {
    public static final String REQUEST_CODE = "REQUEST_CODE";

	@Override
	public void onReceive(Context context, Intent intent) {

		int operator_id = intent.getIntExtra("operator_id", -1);
		Intent autoDailyClosureIntent = new Intent(context, Injector.I().getActualClass(AutomaticDailyClosureActivity.class));
		autoDailyClosureIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		/* se il pos e' attivo verifica la presenza di documenti aperti */
		if (PosMainPage.getInstance() !=null || Main.getInstance() != null) {

			boolean openDocuments = DBUtils.openDocuments(Static.getTrainingMode()) > 0;
			int openBills = DBUtils.getOpenBills();
			if (openDocuments || openBills > 0) { // documenti e/o conti aperti
				// segnala alla parte server che ci sono documenti aperti (e quindi chiusura in procinto di fallire)
				AutoReportSocket.getInstance().sendMessage(30);
				context.getApplicationContext().startActivity(autoDailyClosureIntent);
			}
		} else if (Static.dataBase == null) {
			// started by the alarm with no app running: the saved reminder is read from the database
			Static.dataBase = DBData.C().getWritableDatabase();
		}
		// ri-schedula
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// Reschedules whether the POS is active or not, from KitKat on.
			ProgrammazioneFlagsFragment.setAlarm(context, true, operator_id);
		}
	}
}
