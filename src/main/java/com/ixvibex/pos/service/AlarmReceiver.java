/*
 * Handles a scheduled alarm broadcast. When any document with doc_chiusura_id 0 is still open, it
 * launches the Z-report alert screen carrying the alarm's request code, then asks
 * ProgrammazioneFlagsFragment to schedule the next reminder. hasOpenDocument chooses where to
 * query: in client-server configuration it goes through the SwitchableDB singleton, connecting
 * first when remote; otherwise it uses the local database it also stores in Static.dataBase.
 */
package com.ixvibex.pos.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Log;

import com.ixvibex.pos.Injector;
import com.ixvibex.pos.admin.fiscal.ProgrammazioneFlagsFragment;
import com.ixvibex.pos.ui.alert.ZReportAlertActivity;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.db.DBData;
import com.ixvibex.pos.utils.db.DBHelper;
import com.ixvibex.pos.utils.db.SwitchableDB;

public class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Extra key shared by the incoming alarm intent and the alert intent, so the request code
	 * passes through unchanged.
	 */
	public static final String REQUEST_CODE = "REQUEST_CODE";
	public static final int REQUEST_CODE_DAILY = 1;
	public static final int REQUEST_CODE_WEEKLY = 2;
	public static final int REQUEST_CODE_MONTHLY = 3;
	public static final int REQUEST_CODE_YEARLY = 4;
	public static final int REQUEST_CODE_REPORT_AUTOMATIC = 5;

	/**
	 * Context of the current broadcast, kept so hasOpenDocument can hand it to
	 * SwitchableDB.connect.
	 */
	Context ctx;

	@Override
	public void onReceive(Context context, Intent intent) {
		ctx = context;		
		Log.e("AlarmReceiver","onReceive ");
		Intent i;		
		// Missing extras default to request code 0 and operator id -1, and both are forwarded as
		// they are.
		int requestCode = intent.getIntExtra(REQUEST_CODE, 0);
		int operator_id = intent.getIntExtra("operator_id", -1);
		i = new Intent(ctx, Injector.I().getActualClass(ZReportAlertActivity.class));
		// NEW_TASK is required because the activity is started from a receiver's context rather
		// than from an activity.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra(REQUEST_CODE, requestCode);
		if (hasOpenDocument(Static.getTrainingMode())) {
			context.getApplicationContext().startActivity(i);
		}

		// set next alarm
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The next alarm is set whether or not the alert was shown; below KitKat nothing is
			// rescheduled here.
			ProgrammazioneFlagsFragment.setReminder(ctx, requestCode, operator_id);
        }

		return;
	}

	/**
	 * Returns true when at least one document row with doc_chiusura_id 0 passes the training-mode
	 * filter; a failed remote connect or a NullPointerException yields false, so no alert is
	 * shown.
	 */
	public boolean hasOpenDocument(String strTrainingMode) {
		String query = "select * from documenti where doc_chiusura_id=0 and " + DBHelper.makeTrainingCondtion(strTrainingMode);
		DBData dbData = null;
		Cursor cursor = null;
		try {
			// The concrete DBData class comes from the Injector, so a substituted subclass is the
			// one instantiated.
			dbData = Injector.I().getActualClass(DBData.class).newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		SQLiteDatabase db = dbData.getWritableDatabase();
		Static.dataBase = db;
		try {
			if (Static.Configs.clientserver) {
				SwitchableDB swDb = SwitchableDB.getInstance();
				// A remote database needs a live connection before the query runs.
				if (swDb.isRemote()) {
					if(!swDb.connect(ctx))
						return false;
				}
				 cursor = swDb.rawQuery(query,null);
			}
			else {
				cursor = Static.dataBase.rawQuery(query, null);
			}
			// Only the row count matters; the selected columns are never read.
			if(cursor.getCount() > 0) {
				cursor.close();
				return true;
			}
			return false;
		} catch (NullPointerException e) {
			e.printStackTrace();
			return false;
		}
		finally {
			if(cursor != null)
				cursor.close();
		}
	}

}
