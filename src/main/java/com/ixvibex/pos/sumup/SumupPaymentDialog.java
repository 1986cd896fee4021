/*
 * Runs one remote card payment as a modal dialog: it gets a payment id from the payment service
 * (SumupComm), shows that id as a QR code and polls its status until the payment completes, is
 * canceled or fails. onCreateView first looks in the local remote_payments table for a row of this
 * tender's payment type. If one exists, it resumes polling with the stored id; otherwise it sends
 * a new request and stores a row before polling starts. Completion, whether reported by the
 * service or confirmed by the operator, deletes the row and reports to the listener; cancelation,
 * error responses and unknown statuses delete it as well, show an error and dismiss. The database,
 * the polling subscription and the countdown are shared fields that onDismiss releases.
 */
package com.ixvibex.pos.sumup;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.RemotePaymentsDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SumupPaymentDialog extends DialogFragment {

    private View rootView;

    /**
     * Delay in milliseconds after each status response before the status request is repeated, so a
     * payment is checked about every 10 s.
     */
    public static final int PAYMENT_RESPONSE_POLLING_TIME = 10000;
    /**
     * PAYMENT_TIME counts countdown ticks since the last restart, and onTick shows
     * PAYMENT_TIME_CHECK - PAYMENT_TIME + 1: after the first tick PAYMENT_TIME is 1 and the label
     * shows 10, after the fifth it shows 6.
     */
    private final int PAYMENT_TIME_CHECK = 10;
    private int PAYMENT_TIME = 0;

    /**
     * Values compared with payment_status in service responses: completed and canceled end
     * polling, pending changes nothing, and processing restarts the countdown.
     */
    public static final String PAYMENT_STATUS_COMPLETED = "completed";
    public static final String PAYMENT_STATUS_CANCELED = "canceled";
    public static final String PAYMENT_STATUS_PENDING = "pending";
    public static final String PAYMENT_STATUS_PROCESSING = "processing";

    private SQLiteDatabase database;
    /**
     * _id of this payment's row in remote_payments, stays -1 until a row is found or inserted, and
     * is used by every delete of the row.
     */
    private long paymentRowId = -1;
    /**
     * Id returned by the service for this payment; it is encoded in the QR code and used to build
     * the status and abort URLs.
     */
    private String cashPaymentId = null;
    /**
     * Lets the abort request be sent at most once, and is cleared as soon as any outcome
     * (completed, canceled, unknown status) is reached.
     */
    private boolean isAbortPossible = true;

    private TextView tvCheckPayment;
    private CountDownTimer countDown = null;
    private String check_payment_timerLabel = "";
    private Subscription subscription = null;

    /**
     * These four fields are set only by the four-argument constructor, so a dialog built with the
     * no-argument one has them null or 0.
     */
    private final long amount;
    private final PaymentReceiptPrinter.CustomPaymentListener listener;
    private final TenderItem payment;
    private final Context ctx;

    public static final String TAG_LOG = "SumupPaypentDialog";

    /**
     * Used when the system rebuilds the fragment; payment stays null, so onCreate dismisses at
     * once.
     */
    public SumupPaymentDialog() {
        this(null, 0, null, null);
    }

    /**
     * amount is sent unchanged in the payment request with currency EUR; ctx is used for strings
     * and for the alert dialogs.
     */
    public SumupPaymentDialog(PaymentReceiptPrinter.CustomPaymentListener listener, long amount, TenderItem payment, Context ctx) {
        this.amount = amount;
        this.payment = payment;
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomAlertDialogThemeTransparent);
        // Rebuilt by the system (e.g. a rotation) without its payment and listener: it closes. A
        // payment already stored stays in remote_payments and is resumed by the next dialog.
        if (payment == null)
            dismiss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sumup_payment_dialog, container, false);

        // Not cancelable, so the dialog can only close through a payment outcome, an error or the
        // operator's buttons, never by back or an outside touch.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCancelable(false);
        }

        tvCheckPayment = rootView.findViewById(R.id.tvCheckPayment);
        check_payment_timerLabel = getString(R.string.check_payment_timer);
        FontUtils.setCustomFont(rootView.findViewById(R.id.sumup_payment_dialog_root));

        // The query selects by the tender's paymentIndex and only the first row is read, so at
        // most one open payment per payment type is resumed.
        database = new RemotePaymentsDB().getWritableDatabase();
        boolean openDialog = false;
        Cursor paymentsCursor = database.rawQuery("SELECT * FROM remote_payments WHERE remote_payment_type = " + payment.paymentIndex, null);
        if (paymentsCursor.moveToNext()) {
            cashPaymentId = paymentsCursor.getString(paymentsCursor.getColumnIndex("remote_payment_cashpaymentid"));
            paymentRowId = paymentsCursor.getLong(paymentsCursor.getColumnIndex("_id"));
            // Abort stays visible only when the stored status is pending; the shown code writes
            // that status once at insert and never updates it.
            if (!paymentsCursor.getString(paymentsCursor.getColumnIndex("remote_payment_status")).equals(PAYMENT_STATUS_PENDING))
                rootView.findViewById(R.id.sumup_payment_dialog_abort_id).setVisibility(View.GONE);
            openDialog = true;
        }
        paymentsCursor.close();

        // The pairing code comes from the POS preferences (null if unset) and goes into the new
        // request and into the status and abort URLs.
        String pairingCode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "sumup_pairing_code", null);

        if (!openDialog) {
            //prima si chiama l'api send payment request che genera il cashpaymentid col quale poi si controlla il
            //successo del pagamento
            SumupComm.INSTANCE.getService().sendPaymentRequest(SumupComm.INSTANCE.getSendPaymentRequestEndpoint(), new SumupSendPaymentRequest(pairingCode, amount, "EUR"))
                    .take(1)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        SumupPayment sumupResponse = response.body();
                        if (response.isSuccessful()) {
                            if (sumupResponse != null) {
                                //salvo il cashpaymentid e i dati del pagamento sul db
                                String billListJson = new Gson().toJson(PosMainPage.getInstance().posBillItemList.blist);
                                cashPaymentId = sumupResponse.payment_id;

                                ContentValues remotePaymentsRecord = new ContentValues();
                                // Timestamp stored as a string of whole seconds, for example
                                // 1700000000123 ms becomes "1700000000".
                                remotePaymentsRecord.put("remote_payment_timestamp", "" + (System.currentTimeMillis() / 1000));
                                remotePaymentsRecord.put("remote_payment_pairing_code", pairingCode);
                                remotePaymentsRecord.put("remote_payment_cashpaymentid", cashPaymentId);
                                remotePaymentsRecord.put("remote_payment_type", payment.paymentIndex);
                                remotePaymentsRecord.put("remote_payment_value", sumupResponse.amount);
                                remotePaymentsRecord.put("remote_payment_description", sumupResponse.description);
                                remotePaymentsRecord.put("remote_payment_status", sumupResponse.payment_status);
                                remotePaymentsRecord.put("remote_payment_billist_json", billListJson);
                                // The row must exist before polling, because every outcome deletes
                                // it by paymentRowId.
                                paymentRowId = database.insertOrThrow("remote_payments", null, remotePaymentsRecord);

                                //disegno il qrcode
                                ImageView qrCodeImageView = rootView.findViewById(R.id.sumup_payment_dialog_qr_code_id);
                                Bitmap bitmap = null;
                                try {
                                    int qrSize = getResources().getDimensionPixelSize(R.dimen.dimen_qrcode_sumup);
                                    // If QR encoding throws WriterException the image stays empty,
                                    // but polling still starts on the next lines.
                                    bitmap = Utils.getQRCodeBitmapFromString(cashPaymentId, qrSize);
                                    qrCodeImageView.setImageBitmap(bitmap);
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                                //il server ha risposto correttamente, quindi inizio a controllare
                                //lo stato del pagamento
                                checkPaymentStatus(cashPaymentId, pairingCode);
                            } else {
                                // A successful call without a body gives no payment id, so nothing
                                // is stored and the dialog closes.
                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - l'oggetto body è null");
                                showErrorDialog(ctx.getString(R.string.communication_error));
                                dismiss();
                            }
                        } else {
                            //senza cashpaymentid non ha senso andare avanti, in ogni caso chiudo il dialog
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                String sumupResponseError = "";
                                String errMsg = "";
                                try {
                                    // Only "message" is shown to the operator; the errors entries
                                    // feed the log only, and when an entry has both non-empty
                                    // fields payment_type wins. A missing key throws
                                    // JSONException: inside the loop it skips that entry, outside
                                    // it leaves the message empty.
                                    JSONObject jSONObject = new JSONObject(responseBody.string());
                                    sumupResponseError = jSONObject.getString("message");
                                    if (sumupResponseError.length() == 0)
                                        sumupResponseError = ctx.getString(R.string.communication_error);

                                    JSONArray errors = jSONObject.getJSONArray("errors");
                                    for (int i = 0; i < errors.length(); i++) {
                                        try {
                                            JSONObject jSONObjectError = errors.getJSONObject(i);

                                            String error_pairing_code = jSONObjectError.getString("pairing_code");
                                            String error_payment_type = jSONObjectError.getString("payment_type");
                                            if (error_pairing_code.length() > 0)
                                                errMsg = error_pairing_code;
                                            if (error_payment_type.length() > 0)
                                                errMsg = error_payment_type;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - " + errMsg + " - codice errore" + response.code());
                                showErrorDialog(sumupResponseError);
                            } else {
                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - l'oggetto body è null");
                                showErrorDialog(ctx.getString(R.string.communication_error));
                            }
                            dismiss();
                        }
                    }, error -> {
                        //errore di comunicazione con il servizio
                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - " + error.getMessage());
                        showErrorDialog(ctx.getString(R.string.communication_error));
                        dismiss();
                    });
        } else {
            // Resumed payment: the QR code is rebuilt from the stored id so it can still be
            // scanned.
            ImageView qrCodeImageView = rootView.findViewById(R.id.sumup_payment_dialog_qr_code_id);
            Bitmap bitmap = null;
            try {
                int qrSize = getResources().getDimensionPixelSize(R.dimen.dimen_qrcode_sumup);
                bitmap = Utils.getQRCodeBitmapFromString(cashPaymentId, qrSize);
                qrCodeImageView.setImageBitmap(bitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            //pagamento già presente sul db, riprendo il controllo dello stato del pagamento
            checkPaymentStatus(cashPaymentId, pairingCode);
        }

        // The timer is only created here; it starts when a processing status arrives.
        createTimer();
        return rootView;
    }

    /**
     * Emits each status response to checkSumupPaymentResponse and subscribes again 10 s after each
     * one; takeUntil still emits the response that ends polling, so the final status (or error) is
     * handled too. A successful response without a body continues polling.
     */
    private void checkPaymentStatus(String cashPaymentId, String pairingCode) {
        //avvio la polling per controllare se il pagamento è stato effettuato o meno
        //ripete la chiamata ogni 10 secondi; takeUntil interrompe il polling quando la risposta
        //non è valida o quando il pagamento risulta completato o annullato
        subscription = SumupComm.INSTANCE.getService().checkPaymentStatus(SumupComm.INSTANCE.getCheckPaymentStatusUrl(cashPaymentId, pairingCode))
                .observeOn(AndroidSchedulers.mainThread())
                .repeatWhen(observable -> observable.delay(PAYMENT_RESPONSE_POLLING_TIME, TimeUnit.MILLISECONDS))
                .takeUntil(response -> {
                    // A failed HTTP response ends polling; checkSumupPaymentResponse then deletes
                    // the row and closes.
                    if (!response.isSuccessful())
                        return true;
                    if (response.body() != null) {
                        return response.body().payment_status.equals(PAYMENT_STATUS_COMPLETED) || response.body().payment_status.equals(PAYMENT_STATUS_CANCELED);
                    }
                    return false;
                })
                .subscribe(this::checkSumupPaymentResponse, e -> {
                    // A transport error ends the stream; the row is deleted and the dialog closed
                    // only while it is still showing.
                    Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento - " + e.getMessage());
                    //errore improvviso, gestire lo stato di errore
                    if (getDialog() != null && getDialog().isShowing()) {
                        showErrorDialog(ctx.getString(R.string.communication_error));
                        database.delete("remote_payments", "_id = " + paymentRowId, null);
                        dismiss();
                    }
                });
        // Buttons are wired only once polling has started, since both need the running
        // subscription and the payment id.
        initAbortButton(cashPaymentId, pairingCode);
        initCompletePaymentButton();
    }

    /**
     * Asks for confirmation, then asks the service to set the payment to canceled. A successful
     * abort stops polling and passes the abort response to checkSumupPaymentResponse, so a
     * returned canceled status ends the payment like a polled one.
     */
    private void initAbortButton(String cashPaymentId, String pairingCode) {
        final View abortButton = rootView.findViewById(R.id.sumup_payment_dialog_abort_id);
        abortButton.setOnClickListener(view -> {

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(ctx);

            customAlertDialog.setTitle(R.string.warning);
            customAlertDialog.setMessage(getString(R.string.sumup_abort_warning_message));
            customAlertDialog.setIcon(R.drawable.warning_white);
            customAlertDialog.setCancelable(false);

            customAlertDialog.setPositiveButton(ctx.getString(R.string.yes), () -> {
                // Guard against a second abort when the operator confirms again before the first
                // answer arrives or after an outcome was reached.
                if (isAbortPossible) {
                    //metto questa variabile affinchè la chiamata d'annullo sia lanciata solo una volta
                    isAbortPossible = false;
                    //invio al server la notifica di annullare il pagamento in corso
                    //la risposta dell'annullo viene valutata da checkSumupPaymentResponse()
                    SumupComm.INSTANCE.getService().abortPaymentRequest(SumupComm.INSTANCE.getAbortPaymentRequestUrl(cashPaymentId, pairingCode), new SumupAbortPaymentRequest(PAYMENT_STATUS_CANCELED))
                            .observeOn(AndroidSchedulers.mainThread())
                            .take(1)
                            .subscribe(response -> {
                                if (response.isSuccessful()) {
                                    //termino il polling e valuto direttamente la risposta di annullo
                                    //con checkSumupPaymentResponse
                                    if (getDialog() != null && getDialog().isShowing())
                                        abortButton.setVisibility(View.GONE);
                                    if (subscription != null)
                                        subscription.unsubscribe();

                                    checkSumupPaymentResponse(response);
                                } else {
                                    // On a failed abort the payment is dropped locally in any
                                    // case: polling stops, the row is deleted and the dialog
                                    // closes.
                                    String errMsg = "";
                                    ResponseBody responseBody = response.errorBody();
                                    if (responseBody != null) {
                                        String sumupResponseError;
                                        try {
                                            JSONObject jSONObject = new JSONObject(responseBody.string());
                                            sumupResponseError = jSONObject.getString("message");
                                            if (sumupResponseError.length() == 0)
                                                sumupResponseError = ctx.getString(R.string.communication_error);
                                            errMsg = sumupResponseError;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - " + errMsg + " - codice errore" + response.code());
                                        // 504 is reported as an expired request; for other codes
                                        // with a readable error body the message goes only to the
                                        // log.
                                        if (response.code() == 504) {
                                            errMsg = ctx.getString(R.string.pyament_request_expired);
                                            if (getDialog() != null && getDialog().isShowing())
                                                showErrorDialog(errMsg);
                                        }
                                    } else {
                                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - l'oggetto errorbody è null" + " - codice errore" + response.code());
                                        if (getDialog() != null && getDialog().isShowing())
                                            showErrorDialog(ctx.getString(R.string.communication_error));
                                    }
                                    if (subscription != null)
                                        subscription.unsubscribe();

                                    if (database != null && database.isOpen())
                                        database.delete("remote_payments", "_id = " + paymentRowId, null);

                                    if (getDialog() != null && getDialog().isShowing())
                                        dismiss();
                                }
                            }, e -> {
                                Log.e(TAG_LOG, "errore nella chiamata di annullo pagamento - " + e.getMessage());
                                // A transport error on abort is handled like a failed response:
                                // stop polling, delete the row, report, close.
                                if (subscription != null)
                                    subscription.unsubscribe();

                                if (database != null && database.isOpen())
                                    database.delete("remote_payments", "_id = " + paymentRowId, null);

                                if (getDialog() != null && getDialog().isShowing()) {
                                    showErrorDialog(ctx.getString(R.string.communication_error));
                                    dismiss();
                                }
                            });
                }
            });

            customAlertDialog.setNegativeButton(ctx.getString(R.string.no), customAlertDialog::dismiss);
        });
    }

    /**
     * Cancels the countdown and hides its label; does nothing if the timer was never created or
     * was cleared in onDismiss.
     */
    private void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            if (tvCheckPayment != null)
                tvCheckPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Called for each processing response, so every poll (about every 10 s) restarts the countdown
     * from zero and shows the label with 0.
     */
    private void startTimerCheckPayment() {
        if (countDown != null) {
            countDown.cancel();
            countDown.start();
            PAYMENT_TIME = 0;
            if (tvCheckPayment != null) {
                tvCheckPayment.setVisibility(View.VISIBLE);
                tvCheckPayment.setText(check_payment_timerLabel + PAYMENT_TIME);
            }
        }
    }

    /**
     * 30 s countdown ticking once a second; onFinish does nothing, so the label keeps its last
     * text until stopTimer hides it.
     */
    private void createTimer() {
        countDown = new CountDownTimer(30000, 1000) {

            public void onTick(long millisUntilFinished) {
                PAYMENT_TIME++;
                int resultTime = PAYMENT_TIME_CHECK - PAYMENT_TIME + 1;
                if (tvCheckPayment != null) {
                    String text = "Controllo transazione..." + resultTime;
                    tvCheckPayment.setText(text);
                }
            }

            public void onFinish() {
            }
        };
    }

    /**
     * Shared handler for polled status responses and for the successful abort response. Completed
     * reports the payment; canceled and any unknown status delete the row and close; pending
     * waits; processing restarts the countdown. A failed response deletes the row and closes after
     * reporting its message.
     */
    private void checkSumupPaymentResponse(Response<SumupPayment> response) {
        SumupPayment sumupResponse = response.body();

        if (response.isSuccessful()) {
            if (sumupResponse != null) {
                switch (sumupResponse.payment_status) {
                    case PAYMENT_STATUS_COMPLETED:
                        //il pagamento è completato, vado avanti nel processo inserendo il
                        //sumup all'interno dei pagamenti
                        paymentCompleted(sumupResponse.payment_end);
                        // paymentCompleted may already have dismissed the dialog, and stopTimer is
                        // then a no-op because onDismiss cleared countDown.
                        stopTimer();
                        break;
                    case PAYMENT_STATUS_CANCELED:
                        //il pagamento è stato cancellato, comunico all'utente che il pagamento è stato cancellato
                        stopTimer();
                        isAbortPossible = false;
                        Log.e(TAG_LOG, "pagamento annullato");
                        if (database != null && database.isOpen())
                            database.delete("remote_payments", "_id = " + paymentRowId, null);
                        if (getDialog() != null && getDialog().isShowing()) {
                            showErrorDialog(ctx.getString(R.string.payment_canceled));
                            dismiss();
                        }
                        break;
                    // Nothing to do: polling goes on and the countdown is left as it is.
                    case PAYMENT_STATUS_PENDING:
                        //o non è ancora succeso nulla oppure il pagamento è stato messo in attesa ed è in corso.
                        //il tag pending non ci permette di distinguere la cosa.
                        break;
                    case PAYMENT_STATUS_PROCESSING:
                        startTimerCheckPayment();
                        break;
                    default:
                        //stato non previsto, elimino il pagamento e chiudo il dialog
                        isAbortPossible = false;
                        Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento o annullo pagamento - lo stato non è quello che prevedevo, stato = " + sumupResponse.payment_status);
                        if (database != null && database.isOpen())
                            database.delete("remote_payments", "_id = " + paymentRowId, null);
                        if (getDialog() != null && getDialog().isShowing()) {
                            showErrorDialog(ctx.getString(R.string.payment_canceled));
                            dismiss();
                        }
                        break;
                }
            } else {
                //il body è null evidentemente non ci sono parametri, gestire la problematica
                Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento o annullo pagamento - l'oggetto body è null");
                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(ctx.getString(R.string.communication_error));
            }
        } else {
            ResponseBody responseBody = response.errorBody();
            //il body è null, ma l'errorbody c'è e quindi c'è stato un errore, di qualsiasi tipo
            if (responseBody != null) {
                String errMsg = "";
                try {
                    JSONObject jSONObject = new JSONObject(responseBody.string());
                    // A body without "message" leaves errMsg empty, so the error dialog would show
                    // no text unless the code is 504.
                    errMsg = jSONObject.getString("message");
                    if (errMsg.length() == 0)
                        errMsg = ctx.getString(R.string.communication_error);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - " + errMsg + " - codice errore" + response.code());
                if (response.code() == 504) {
                    errMsg = ctx.getString(R.string.pyament_request_expired);
                }
                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(errMsg);

            } else {
                //il body è null e anche l'error body è null, quindi non so cosa è successo
                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - l'oggetto errorbody è null" + " - codice errore" + response.code());
                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(ctx.getString(R.string.communication_error));
            }
            // Any failed response ends this payment locally, whether it came from polling or from
            // the abort call.
            if (database != null && database.isOpen())
                database.delete("remote_payments", "_id = " + paymentRowId, null);
            if (getDialog() != null && getDialog().isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Lets the operator declare the payment done without waiting for the service: polling stops
     * and completion uses the current time, as paymentCompleted gets null.
     */
    private void initCompletePaymentButton() {
        rootView.findViewById(R.id.btCompletePayment).setOnClickListener(view -> {

            CustomAlertDialog customAlertDialog = new CustomAlertDialog(ctx);

            customAlertDialog.setTitle(R.string.warning);
            customAlertDialog.setMessage(getString(R.string.sumup_check_complete));
            customAlertDialog.setIcon(R.drawable.warning_white);
            customAlertDialog.setCancelable(false);

            customAlertDialog.setPositiveButton(ctx.getString(R.string.yes), () -> {
                if (subscription != null)
                    subscription.unsubscribe();
                paymentCompleted(null);
            });

            customAlertDialog.setNegativeButton(ctx.getString(R.string.no), customAlertDialog::dismiss);
        });

    }

    /**
     * Builds the completion time and passes it with the "SUMUP" label to the listener together
     * with the tender. payment_end is read as yyyy-MM-dd HH:mm:ss; when it is null or fails to
     * parse, the calendar keeps the current time.
     */
    private void paymentCompleted(String payment_end) {
        Pair<Calendar, String> pair;
        Calendar calendar = Calendar.getInstance(Locale.ITALY);

        if (payment_end != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);

            try {
                Date date = simpleDateFormat.parse(payment_end);
                if (date != null) {
                    calendar.setTime(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        pair = new Pair<>(calendar, "SUMUP");

        // The row is deleted before the listener runs, so a later dialog for this payment type
        // will not resume a payment that is already done.
        isAbortPossible = false;
        if (database != null && database.isOpen())
            database.delete("remote_payments", "_id = " + paymentRowId, null);
        if (listener != null) {
            listener.onCustomPaymentDone(null, this.payment, pair);
        }
        if (getDialog() != null && getDialog().isShowing())
            dismiss();
    }

    /**
     * Posts the alert to the UI thread; if the fragment is no longer attached to an activity, no
     * alert is shown. The OK action is empty.
     */
    private void showErrorDialog(String errMsg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                CustomAlertDialog customAlertDialog = new CustomAlertDialog(ctx);
                customAlertDialog.setTitle(R.string.error);
                customAlertDialog.setMessage(errMsg);
                customAlertDialog.setIcon(R.drawable.warning_white);
                customAlertDialog.setCancelable(false);
                customAlertDialog.setPositiveButton(ctx.getString(R.string.ok), () -> {
                });
            });
        }
    }

    /**
     * Stops the countdown, unsubscribes the polling subscription and closes the database. Other
     * callbacks check isOpen() and isShowing() before acting.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (subscription != null)
            subscription.unsubscribe();
        if (countDown != null) {
            try {
                countDown.cancel();
                // Clearing the field turns later stopTimer and startTimerCheckPayment calls into
                // no-ops once the dialog is gone.
                countDown = null;
            } catch (Exception ignored) {
            }
        }
        // Closing here makes the isOpen() checks in late callbacks skip their deletes after
        // dismissal.
        if (database != null && database.isOpen())
            database.close();
    }
}
