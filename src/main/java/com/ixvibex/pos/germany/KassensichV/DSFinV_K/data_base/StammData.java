/*
 * Builds and uploads the register's master data for the fiscal export. getStamm asks the remote
 * service for the stored master record by the register's record number. initialize then overwrites
 * it with the current vendor address, location, register, VAT and signature-device details, and
 * sendStamm posts the result back. The fetch runs on an IO thread and its result is handled on the
 * main thread, so initialize and the send start there.
 */
package com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_base;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.VatItem;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammAbschluss;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammKassen;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammKassenList;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammOrte;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTSE;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammUSt;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.ZList;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Answer;
import com.ixvibex.pos.germany.KassensichV.KaV_S_API.KaV_S_Comm;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEHardwareManager;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.germany.R;
import com.ixvibex.pos.germany.admin.fiscal.FiscalPrinterparametersFragment_C;
import com.ixvibex.pos.httpd.rest.ServerAccountsAPIClient;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.utils.db.DBUtils;

import java.math.BigDecimal;

import retrofit2.Response;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StammData {

	/**
	 * Written into the closing master data on every initialize call.
	 */
	public static String TAXONOMIE_VERSION = "2.3";

	/**
	 * Runs the same fetch, fill and send cycle with nobody to notify.
	 */
	public static void updateStamm(){
		getStamm(null);
	}

	/**
	 * Only a successful response is filled and sent. The listener hears of completion on success,
	 * on an unsuccessful response and on an error alike, so a waiting caller always gets the
	 * callback. take(1) keeps only the first emission.
	 */
	public static void getStamm(final FiscalPrinterparametersFragment_C.StammInitListener listener){
		KaV_S_Comm.getInstance().getService().kav_stamm_get
				(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number")).take(1)
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(response-> {
					if(response.isSuccessful()) {
						initialize(response.body());
					}
					if(listener!=null)
						listener.onCompleteInit();
				} , throwable -> {
					throwable.printStackTrace();
					if(listener!=null)
						listener.onCompleteInit();
				});
	}

	/**
	 * The reply is checked only for its success flag, and errors are written to the debug log, so
	 * a failed upload is not retried here.
	 */
	public static void sendStamm(Stamm stamm){
		KaV_S_Comm.getInstance().getService().kav_stamm_send(stamm).take(1)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1<Response<KaV_S_Answer>>() {
					@Override
					public void call(Response<KaV_S_Answer> kaV_s_answer) {
						if(kaV_s_answer.isSuccessful()){
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Log.d("", String.valueOf(throwable.getLocalizedMessage()));
					}
				});
	}

	/**
	 * Vendor fields overwrite whatever the service returned. The location and register lists are
	 * emptied and refilled with a single entry each, keyed by the configured record number.
	 */
	public static void initialize(Stamm stamm) {
		StammAbschluss stammAbschluss = stamm.getStammAbschluss();
		stammAbschluss.setTAXONOMIE_VERSION(TAXONOMIE_VERSION);

		Vendor vendor = new Vendor();

		//StammAbschluss
		stammAbschluss.setNAME(vendor.denomination);
		stammAbschluss.setSTRASSE(vendor.address);
		stammAbschluss.setORT(vendor.city);
		stammAbschluss.setPLZ(vendor.zipCode);
		stammAbschluss.setLAND(vendor.country);
		stammAbschluss.setSTNR(vendor.taxCode);
		stammAbschluss.setUStID(vendor.vatNumber);

		//StammOrte
		StammKassenList<StammOrte> stammOrtes = stamm.getStammOrte();
		stammOrtes.clear();
		StammOrte orte = new StammOrte();
		ZList<StammOrte> orteZList = new ZList<>(orte);
		orteZList.add(orte);
		stammOrtes.add(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number") , orteZList);
		orte.setZ_KASSE_ID(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		orte.setLOC_NAME(vendor.geoDescription);
		orte.setLOC_STRASSE(vendor.geoAddress);
		orte.setLOC_PLZ(vendor.geoZipCode);
		orte.setLOC_ORT(vendor.geoCity);
		orte.setLOC_LAND(vendor.country);
		orte.setLOC_USTID(vendor.vatNumber);

		//StammKassen
		StammKassenList<StammKassen> stammKassens = stamm.getStammKassen();
		stammKassens.clear();
		StammKassen kassen = new StammKassen();
		ZList<StammKassen> kassenZList = new ZList<>(kassen);
		kassenZList.add(kassen);
		stammKassens.add(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"),
				kassenZList);
		kassen.setKASSE_BRAND("RCH");
		kassen.setKASSE_MODELL(getKassenModel(Platform.getPlatform()));
		kassen.setKASSE_SERIENNR(DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number"));
		// The register id equals the record number, which is also its serial number and its list
		// key.
		kassen.setZ_KASSE_ID(kassen.getKASSE_SERIENNR());
		kassen.setKASSE_SW_BRAND("RCH ATOS");
		// Stays null if the package lookup fails, and that null is then stored as the software
		// version.
		String version = null;
		try {
			PackageInfo pinfo = PosApplication.getInstance().getPackageManager().getPackageInfo(PosApplication.getInstance().getPackageName(), 0);
			version = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		kassen.setKASSE_SW_VERSION(version);
		kassen.setKASSE_BASISWAEH_CODE("EUR");
		kassen.setKEINE_UST_ZUORDNUNG("0");

		//StammUSt

		ZList<StammUSt> stammUStZList = stamm.getStammUSt();
		// The VAT list is rebuilt from the local VAT table on every call.
		stammUStZList.clear();
		VatTable vatTable = new VatTable();
		int index = 0;
		String []LOCAL_DESCRIPTIONS = {
			    PosApplication.getInstance().getString(R.string.vat_description_1),
				PosApplication.getInstance().getString(R.string.vat_description_2),
				PosApplication.getInstance().getString(R.string.vat_description_3),
				PosApplication.getInstance().getString(R.string.vat_description_4),
				PosApplication.getInstance().getString(R.string.vat_description_5),
				PosApplication.getInstance().getString(R.string.vat_description_6),
				PosApplication.getInstance().getString(R.string.vat_description_7),
		};
		// Index 0 is skipped, and each other index becomes the VAT key. The rate is the percentage
		// divided by 100, then scaled to the column's configured digit count with half-up rounding
		// (mode 4); with a precision of 2, 7 becomes 0.07 and 19 becomes 0.19. Dividing by 100
		// always terminates, so the unscaled divide cannot fail.
		for(VatItem vatItem : vatTable.vats) {
			if(vatItem.vatIndex == 0) continue;
			StammUSt stammUSt = new StammUSt();
			stammUSt.setUST_SCHLUESSEL("" + vatItem.vatIndex);
			stammUSt.setUST_SATZ(new BigDecimal(vatItem.vatPercentage).divide(new BigDecimal("100"))
					.setScale(com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils.getDigitsPrecision(StammUSt.class, "UST_SATZ").intValue(),4).toString());
			// An empty descriptor falls back to the localized description at the running count of
			// entries kept so far, not at the VAT index.
			stammUSt.setUST_BESCHR(!TextUtils.isEmpty(vatItem.vatDescriptor) ? vatItem.vatDescriptor : LOCAL_DESCRIPTIONS[index]);
			index++;
			stammUStZList.add(stammUSt);
		}

		// Signature-device data is filled only on the device acting as server, and only when the
		// hardware is installed.
		if(ServerAccountsAPIClient.I_AmTheServer() && TSEHardwareManager.isInstalled()) {
			StammTSE stammTSE = stamm.getStammTSE();
			// Id 1 is the default; below, it is replaced by the id already recorded for this
			// serial number or by the largest known id plus one.
			stammTSE.setTSE_ID("1");
			stammTSE.setTSE_ZEITFORMAT("unixTime");
			TSEInfo tseInfo = TSEHardwareManager.getInstance().getTseInfo();
			if (tseInfo != null) {
				String serial_number = com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Utils.bytesToHex(tseInfo.getTseSerialNumber());
				String tse_id = stammTSE.getTSEIdFromSerialNumberIgnoreZNUM(serial_number);
				// An unknown serial gets an id one above the largest, so a largest id of 2 gives
				// 3. When the largest lookup returns -1, the default of 1 stays.
				if (TextUtils.isEmpty(tse_id)) {
					int tse_id_largest = stammTSE.getTSEIDLargest();
					if (tse_id_largest != -1) {
						tse_id_largest++;
						stammTSE.setTSE_ID(String.valueOf(tse_id_largest));
					}
				} else
					stammTSE.setTSE_ID(tse_id);

				stammTSE.setTSE_SERIAL(serial_number);

				String tsePublicKey = Base64.encodeToString(TSEHardwareManager.getInstance().getTseInfo().getTsePublicKey(), Base64.NO_WRAP);
				stammTSE.setTSE_PUBLIC_KEY(tsePublicKey);
				String cert = Base64.encodeToString(TSEHardwareManager.getInstance().getLogMessageCertificate(), Base64.NO_WRAP);
				// The Base64 certificate is split at 1000 characters. A 1500-character value puts
				// 1000 in the first part and 500 in the second, and exactly 1000 characters takes
				// the split branch, leaving the second part empty.
				if (cert.length() < 1000)
					stammTSE.setTSE_ZERTIFIKAT_I(cert);
				else {
					stammTSE.setTSE_ZERTIFIKAT_I(cert.substring(0, 1000));
					stammTSE.setTSE_ZERTIFIKAT_II(cert.substring(1000));
				}

				stammTSE.setTSE_PD_ENCODING("UTF-8");
				stammTSE.setTSE_SIG_ALGO(TSEHardwareManager.getInstance()
						.getTseSignatureAlgorithm(false));
			}
		}

		// The filled record is sent whether or not the signature-device part was set.
		sendStamm(stamm);
	}

	static String getKassenModel(String model){
		return model;
	}
}
