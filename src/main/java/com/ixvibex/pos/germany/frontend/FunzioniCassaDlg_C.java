/*
 * Till-functions dialog for the German till that shows GoBD and DSFinV-K export buttons and sends
 * Z closings and X reports to the KaV_S service. Each hook passes the closure counter and the
 * current time, and on success stores the returned Z in closure. The matching after-hook runs
 * whether the call succeeds, gets an HTTP error or throws; a Z closing also writes the Z to a JSON
 * file. getChiusuraDataManager later passes the stored Z to a ChiusuraDataManager_C, and the two
 * buttons open ExportGoBDAndTSEActivity in GoBD or TSE mode.
 */
package com.ixvibex.pos.germany.frontend;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.documents.ChiusuraDataManager;
import com.ixvibex.pos.documents.ChiusuraDataPrintableDocumentBuilder;
import com.ixvibex.pos.frontend.FunzioniCassaDlg;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z_GV_Typ;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_AnswerZ;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Closure_Parameters;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.documents.ChiusuraDataManager_C;
import com.ixvibex.pos.print.PrintableDocument;
import com.lorlarix.ats.persistence.models.Operator;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class FunzioniCassaDlg_C extends FunzioniCassaDlg implements ChiusuraDataPrintableDocumentBuilder.PrintableDocHeaderFooterHandler {

	public FunzioniCassaDlg_C(Context context, Operator operator) {
		super(context, operator);
		// the German till's exports: GoBD and DSFinV-K with the TSE's data
		View gobdExport = findViewById(R.id.funzioni_cassa_gobd_export);
		gobdExport.setVisibility(View.VISIBLE);
		gobdExport.setOnClickListener(v -> doGoBDExport(operator.getId().intValue()));
		View tseExport = findViewById(R.id.funzioni_cassa_tse_export);
		tseExport.setVisibility(View.VISIBLE);
		tseExport.setOnClickListener(v -> doTSEExport(operator.getId().intValue()));
	}

	/**
	 * Holds the Z from the latest successful service answer; a failed call leaves the previous
	 * value in place.
	 */
	Z closure;

	@Override
	protected void doZReportHook()
	{
		// take(1) handles only the first emission, and observeOn moves both callbacks to the main
		// thread, where the Toasts and UI hooks must run.
		KaV_S_Comm
				.getInstance()
				.getService()
				.kav_z_close(new KaV_S_Closure_Parameters(""+counters.getNumeroChiusure(), Utils.convertDateToISO8601(new Date())))
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<KaV_S_AnswerZ>>() {
					@Override
					public void call(Response<KaV_S_AnswerZ> kav_s_answerResponse) {
						if(kav_s_answerResponse.isSuccessful())
						{
							closure = kav_s_answerResponse.body().getZ();
							// The name joins the till id and Z number of the first Z_GV_Typ entry,
							// so till K1 and number 7 give K1_7.json in the app's external files
							// directory; a later closing with the same pair overwrites it.
							File file = new File(PosApplication.getInstance().getExternalFilesDir(null)+"/"+
									closure.get_z_gv_typ().get(0).getZ_KASSE_ID()+"_"+
									closure.get_z_gv_typ().get(0).getZ_NR()+".json");
							try {
								FileOutputStream fileOutputStream = new FileOutputStream(file);
									// getBytes uses the platform default charset, which on Android
									// is UTF-8.
									fileOutputStream.write((new Gson()).toJson(closure).getBytes());
									fileOutputStream.close();
								Toast.makeText(ctx, "Z report created in:" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
								com.ixvibex.pos.utils.Utils.errorToast(ctx, R.string.save_error);
							} catch (IOException e) {
								e.printStackTrace();
								com.ixvibex.pos.utils.Utils.errorToast(ctx, R.string.save_error);
							}
							// When writing the file fails, the error is shown and the report goes
							// on all the same.
							doZReportAfterHook();
						}
						else
						{
							doZReportAfterHook();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Log.d("",String.valueOf(throwable.getLocalizedMessage()));
						doZReportAfterHook();
					}
				});
	}

	@Override
	public void doXReportHook()
	{
		// Same flow as the Z closing, but it calls kav_x_report and writes no file, though the
		// answer still replaces closure.
		KaV_S_Comm
				.getInstance()
				.getService()
				.kav_x_report(new KaV_S_Closure_Parameters(""+counters.getNumeroChiusure(), Utils.convertDateToISO8601(new Date())))
				.take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<KaV_S_AnswerZ>>() {
					@Override
					public void call(Response<KaV_S_AnswerZ> kav_s_answerResponse) {
						if(kav_s_answerResponse.isSuccessful())
						{
							closure = kav_s_answerResponse.body().getZ();

							doXReportAfterHook();
						}
						else
						{
							doXReportAfterHook();
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Log.d("",String.valueOf(throwable.getLocalizedMessage()));
						doXReportAfterHook();
					}
				});
	}

	@Override
	protected ChiusuraDataManager getChiusuraDataManager() {
		ChiusuraDataManager_C result = new ChiusuraDataManager_C();
		result.setZ(closure);
		return result;
	}

	/**
	 * Both export methods start ExportGoBDAndTSEActivity with the type and operator id that its
	 * onCreate reads back from the extras.
	 */
	protected void doGoBDExport(int operatorsId) {
		Intent intent = new Intent(getContext(), ExportGoBDAndTSEActivity.class);
		intent.putExtra(ExportGoBDAndTSEActivity.TYPE_EXPORT, ExportGoBDAndTSEActivity.TYPE_EXPORT_GOBD);
		intent.putExtra(ExportGoBDAndTSEActivity.USER_ID, operatorsId);
		getContext().startActivity(intent);
	}

	/**
	 * Differs from doGoBDExport only in passing TYPE_EXPORT_TSE.
	 */
	protected void doTSEExport(int operatorsId) {
		Intent intent = new Intent(getContext(), ExportGoBDAndTSEActivity.class);
		intent.putExtra(ExportGoBDAndTSEActivity.TYPE_EXPORT, ExportGoBDAndTSEActivity.TYPE_EXPORT_TSE);
		intent.putExtra(ExportGoBDAndTSEActivity.USER_ID, operatorsId);
		getContext().startActivity(intent);
	}

	/**
	 * Empty handler, so no header or footer lines are added to the document.
	 */
	@Override
	public void addHeader(PrintableDocument doc) {
	}

	@Override
	public void addFooter(PrintableDocument doc) {
	}
}
