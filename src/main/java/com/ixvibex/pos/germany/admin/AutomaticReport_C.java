/*
 * Overrides automatic reporting hooks. A receipt is turned into a Bon numbered from BonCounter and
 * sent. A closing asks the KaV_S service for a Z record and saves it as JSON, and a bill check
 * compares only against the newest Bonkopf row.
 */
package com.ixvibex.pos.germany.admin;

import android.database.Cursor;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.AutomaticReport;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.BonCounter;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base.KassensichData;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bonkopf;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Closure_Parameters;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.utils.EventCommon;
import com.ixvibex.pos.utils.Counters;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;

public class AutomaticReport_C extends AutomaticReport {

	@Override
	public void sendReceipt(POSBillItemList items, long billId,
							   String reason, int method, long datetime) {

		// The Bon number comes from BonCounter before the Bon is built and is passed as text to
		// createBonData.
		String bonCounter = String.valueOf(BonCounter.getInstance().getPostIncrement());
		Bon bon = new Bon();
		EventCommon.createBonData(bon, bonCounter, items, billId, reason, method, null, false, false, datetime);
		bon.send();
	}

	@Override
	public void doZreport() {
		// The parameters carry the closure count from Counters and the current time as ISO 8601
		// text. take(1) keeps only the first response, and the callbacks run on the Android main
		// thread.
		KaV_S_Closure_Parameters parameters = new KaV_S_Closure_Parameters("" + Counters.getInstance().getNumeroChiusure(), Utils.convertDateToISO8601(new Date()));
		KaV_S_Comm.getInstance().getService().kav_z_close(
				parameters).take(1).observeOn(AndroidSchedulers.mainThread()).subscribe(resourceDetailResponse -> {
					if (resourceDetailResponse.isSuccessful()) {
						Z receipt = resourceDetailResponse.body().getZ();
						// The file is named from the first Z_GV_Typ entry, kasse id then Z number:
						// "K1" and 5 give K1_5.json in the external files directory. A rerun with
						// the same pair overwrites that file.
						File dir = new File(PosApplication.getInstance().getExternalFilesDir(null) +
								"/" + receipt.get_z_gv_typ().get(0).getZ_KASSE_ID() + "_" + receipt.get_z_gv_typ().get(0).getZ_NR() + ".json");
						FileOutputStream out;
						try {
							out = new FileOutputStream(dir);
							out.write(new Gson().toJson(receipt).getBytes());
							out.close();
							// The after-hook runs on success, on an unsuccessful response, on
							// an error and when writing the file throws.
							doZReportAfterHook();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							doZReportAfterHook();
						} catch (IOException e) {
							e.printStackTrace();
							doZReportAfterHook();
						}
					} else {
						doZReportAfterHook();
					}
		}, throwable -> {
			doZReportAfterHook();
		});
	}

	/**
	 * Looks only at the Bonkopf row with the highest _id and returns true just when its BON_NR
	 * equals returnBillId and its BON_TYP is "Beleg". If the last row has "42", an id of "42"
	 * matches but "41" does not, even if such a row exists further back. An empty table gives
	 * false.
	 */
	@Override
	public boolean isExistBill(String returnBillId) {
		boolean result = false;
		String query = "select * from " + (new Bonkopf()).getTableName() + " order by _id desc limit 1";
		Cursor cursor = KassensichData.getInstance().getReadableDatabase().rawQuery(query, null);

		if(cursor.getCount() > 0) {
			cursor.moveToFirst();

			String rechnungsNr = cursor.getString(cursor.getColumnIndex("BON_NR"));
			String belegArt = cursor.getString(cursor.getColumnIndex("BON_TYP"));

			if(rechnungsNr != null && rechnungsNr.equals(returnBillId)
					&& belegArt != null && belegArt.equals("Beleg")) {

				result = true;
			}
		}
		cursor.close();
		return result;
	}
}
