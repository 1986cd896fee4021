package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

import android.util.Log;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTerminals;
import com.ixvibex.pos.print.POSPrintBillTask;
import com.ixvibex.pos.utils.db.DBUtils;

import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The calls of the till on the KaV-S service: master data of the register and its terminals,
 * receipt events to sign and record, and the TSE data of a receipt. Listeners are told on the main
 * thread; both may be null.
 */
public class KaV_S {

    /**
     * Gets the retrofit Response of a successful call.
     */
    public interface OnSuccessListener {
        void onSuccess(Object result);
    }

    /**
     * Gets the unsuccessful Response, or the Throwable of a failed call.
     */
    public interface OnErrorListener {
        void onError(Object error);
    }

    private static String getKasseId() {
        return DBUtils.getConfigsParameterAsString("config_application", "config_application_record_number");
    }

    private static <T> void call(Observable<Response<T>> call, OnSuccessListener success, OnErrorListener error) {
        call.take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isSuccessful()) {
                        if (success != null)
                            success.onSuccess(response);
                    } else {
                        Log.d("KaV_S", response.message());
                        if (error != null)
                            error.onError(response);
                    }
                }, throwable -> {
                    Log.d("KaV_S", String.valueOf(throwable.getLocalizedMessage()));
                    if (error != null)
                        error.onError(throwable);
                });
    }

    /**
     * The master data of this register.
     */
    public static void stammGet(OnSuccessListener success, OnErrorListener error) {
        call(KaV_S_Comm.getInstance().getService().kav_stamm_get(getKasseId()), success, error);
    }

    /**
     * The master data of this register with all its open terminals.
     */
    public static void stammGetAll(OnSuccessListener success, OnErrorListener error) {
        call(KaV_S_Comm.getInstance().getService().kav_stamm_get_all(getKasseId()), success, error);
    }

    public static void stammSend(Stamm stamm, OnSuccessListener success, OnErrorListener error) {
        call(KaV_S_Comm.getInstance().getService().kav_stamm_send(stamm), success, error);
    }

    public static void stammUpdate(StammTerminals terminal, OnSuccessListener success, OnErrorListener error) {
        call(KaV_S_Comm.getInstance().getService().kav_stamm_update(terminal), success, error);
    }

    public static void stammDelete(StammTerminals terminal, OnSuccessListener success, OnErrorListener error) {
        call(KaV_S_Comm.getInstance().getService().kav_stamm_delete(terminal), success, error);
    }

    /**
     * Sends the receipt to be signed and recorded; a TSE failure is logged with its reason, the
     * receipt is recorded anyway.
     */
    public static void eventSend(Bon bon) {
        call(KaV_S_Comm.getInstance().getService().kav_event_send(bon), result -> {
            KaV_S_AnswerTSE answer = ((Response<KaV_S_AnswerTSE>) result).body();
            if (answer != null && answer.getResultCode() != KaV_S_Answer.KaV_S_Answer_OK)
                Log.w("KaV_S", "event_send: " + answer.getFailureReason());
        }, null);
    }

    /**
     * Prints the TSE data (serial number, first order time, QR code) of the receipt with this
     * number on the receipt printer.
     */
    public static void tseDataGet(String bonNr) {
        TSE_Transaktionen_get_parameters parameters = new TSE_Transaktionen_get_parameters();
        parameters.setZ_kasse_id(getKasseId());
        parameters.setBon_nr(bonNr);
        call(KaV_S_Comm.getInstance().getService().tse_transaktionen_get(parameters), result -> {
            POSPrintBillTask printTask = new POSPrintBillTask(PosApplication.getInstance(),
                    11, 0, false, null, false, false);
            printTask.setPrintableDoc(((Response<com.ixvibex.pos.print.PrintableDocument>) result).body());
            printTask.execute();
        }, null);
    }
}
