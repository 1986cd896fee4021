/*
 * Declares the HTTP endpoints of the KaV_S service for Retrofit. Each constant is a path relative
 * to the base URL given when the Retrofit instance is built, and each method is bound to one path
 * by its @GET or @POST annotation. Every call returns an RxJava Observable that emits the whole
 * Retrofit Response, so callers can check the HTTP status before reading the decoded body. With
 * the RxJava call adapter the Observable is cold, so no request is sent until something
 * subscribes. Master data, TSE info, receipts, X and Z closures, transaction lookups and the
 * DSFinV-K export each have their own path.
 */
package com.ixvibex.pos.germany.KassensichV.KaV_S_API;

import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Bon;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Stamm;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.StammTerminals;
import com.ixvibex.pos.germany.KassensichV.DSFinV_K.data_model.Z;
import com.ixvibex.pos.germany.KassensichV.TSE.TSEInfo;
import com.ixvibex.pos.print.PrintableDocument;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Interface fields are implicitly public static final, which makes the path strings compile-time
 * constants that the annotations can use.
 */
public interface KaV_S_API_Interface {

    /**
     * Stammdatenverwaltung
     */
    final String STAMM_GET = "stamm_get";
    final String STAMM_GET_ALL = "stamm_get_all";//POST Z_NR
    final String STAMM_SEND = "stamm_send";//POST Stamm
    final String STAMM_UPDATE = "stamm_update";//POST StammTerminals
    final String STAMM_DELETE = "stamm_delete";//POST StammTerminals


    /**
     * Verwaltung der Signatureinheiten
     */
    final String TSE_INIT = "tse_init";
    final String TSE_REGISTER = "tse_register";
    final String TSE_INFO_GET = "tse_info_get";
    final String TSE_INFO_PRINTER_GET = "tse_info_printer_get";

    /**
     * Verwaltung der Summenbons
     */
    final String EVENT_SEND = "event_send";


    /**
     * Verwaltung der Abschlüsse
     */
    final String X_REPORT = "x_report";
    final String Z_CLOSE = "z_close";
    final String Z_SEND = "z_send";//POST Z


    /**
     * Verwaltung der Transaktionen
     */
    final String TSE_TRANSAKTIONEN_GET = "tse_transaktionen_get";


    /**
     * Exportschnittstelle
     */
    final String DSFINV_K_EXPORT = "dsfinv_k_export";

    /**
     * The register id is sent as a bare String body, so its wire form depends on the converter
     * factories registered on the Retrofit instance.
     */
    @POST(STAMM_GET)
    Observable<Response<Stamm>> kav_stamm_get(@Body String Z_KASSE_id);

    @POST(STAMM_GET_ALL)
    Observable<Response<Stamm>> kav_stamm_get_all(@Body String Z_NR);

    @POST(STAMM_SEND)
    Observable<Response<KaV_S_Answer>> kav_stamm_send(@Body Stamm stamm);

    @POST(STAMM_UPDATE)
    Observable<Response<KaV_S_Answer>> kav_stamm_update(@Body StammTerminals stammter);

    @POST(STAMM_DELETE)
    Observable<Response<KaV_S_Answer>> kav_stamm_delete(@Body StammTerminals stammTerminals);

    /**
     * Neither TSE info call has a request body; both decode the body into TSEInfo and differ only
     * in path.
     */
    @GET(TSE_INFO_GET)
    Observable<Response<TSEInfo>> tse_info_get();

    @GET(TSE_INFO_PRINTER_GET)
    Observable<Response<TSEInfo>> tse_info_printer_get();

    /**
     * The answer type carries the TSE signature result and QR text used to print the receipt
     * footer.
     */
    @POST(EVENT_SEND)
    Observable<Response<KaV_S_AnswerTSE>> kav_event_send(@Body Bon bon);

    /**
     * X report and Z close take the same parameters and return the same answer type, so only the
     * path decides which closure the server runs.
     */
    @POST(X_REPORT)
    Observable<Response<KaV_S_AnswerZ>> kav_x_report(@Body KaV_S_Closure_Parameters closurer);

    @POST(Z_CLOSE)
    Observable<Response<KaV_S_AnswerZ>> kav_z_close(@Body KaV_S_Closure_Parameters closurer);

    @POST(Z_SEND)
    Observable<Response<KaV_S_AnswerTSE>> kav_z_send(@Body Z z);

    /**
     * The body is decoded straight into a PrintableDocument.
     */
    @POST(TSE_TRANSAKTIONEN_GET)
    Observable<Response<PrintableDocument>> tse_transaktionen_get(@Body TSE_Transaktionen_get_parameters tse_transaktionen_get_parameters);

    @POST(DSFINV_K_EXPORT)
    Observable<Response<KaV_S_Answer>> kav_export(@Body KaV_S_Export_parameters export_parameters);
}
