/*
 * Runs a remote payment for one tender as a non-cancelable dialog. It either resumes a request
 * already stored in the local remote_payments table or sends a new payment request, stores it,
 * shows the returned payment id as a QR code, and polls the payment status, waiting ten seconds
 * after each reply. Replies from polling and from an abort request both go through
 * checkPayBoxPaymentResponse. That method moves the view between three pages (QR code, processing,
 * cancel instructions), restarts or stops the two countdown timers, and on a final status deletes
 * the stored row and dismisses. A completed payment is reported to the listener with its end time,
 * and onDismiss stops polling and the timers and closes the database.
 */
package com.ixvibex.pos.paybox;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.payments.PaymentReceiptPrinter;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.CustomButton;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.RemotePaymentsDB;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.TimeZone;

import java.io.IOException;
import java.io.InputStream;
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

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * State is shared across callbacks. cashPaymentId and pairingCode identify the remote request for
 * the status and abort URLs, paymentRowId points at the stored row, and page records which of the
 * three screens is shown. Network replies are observed on the main thread, and the timers, created
 * in onCreateView, tick there too, as do clicks.
 */
public class PayBoxPaymentDialog extends DialogFragment {
    public static final String TAG_LOG = "PayBoxPaymentDialog";

    /**
     * Status strings are compared with payment_status from the service. Completed and canceled end
     * polling, while pending and processing keep it going. Canceled is also the status sent in an
     * abort request.
     */
    public static final String PAYMENT_STATUS_PENDING = "pending";
    public static final String PAYMENT_STATUS_PROCESSING = "processing";
    public static final String PAYMENT_STATUS_COMPLETED = "completed";
    public static final String PAYMENT_STATUS_CANCELED = "canceled";

    private PaymentReceiptPrinter.CustomPaymentListener listener;
    private TenderItem payment;
    /**
     * Local _id of the stored request row. It stays -1 until a row is found or inserted, and every
     * delete matches on it.
     */
    private long paymentRowId = -1;
    /**
     * Payment id returned by the service or read from the stored row. It is encoded in the QR code
     * and passed to the status and abort URLs.
     */
    private String cashPaymentId = null;
    /**
     * Set false before the first abort request is sent and when a final status arrives. Nothing
     * sets it back to true, so at most one abort request is sent per dialog.
     */
    private boolean isAbortPossible = true;
    /// Check Payment Timer variables ///
    private CountDownTimer countDown = null;
    /**
     * Seconds shown by the first tick of the status countdown, matching the ten-second polling
     * delay below.
     */
    private final int PAYMENT_TIME_CHECK = 10;
    /**
     * Ticks of the status countdown since it was last restarted; startTimerCheckPayment resets it
     * to 0.
     */
    private int PAYMENT_TIME = 0;
    /**
     * Delay in milliseconds between the completion of one status request and the start of the
     * next.
     */
    public static final int PAYMENT_RESPONSE_POLLING_TIME = 10000;
    ///////////////////////////////

    /// Cancel/Back Button Timer variables ///
    private CountDownTimer secondTimer = null;
    /**
     * Ticks of the abort countdown. The abort label shows 30 minus this value, and at 30 the
     * countdown ends.
     */
    private int waitTime = 0;
    ///////////////////////////////

    private Subscription subscription = null;
    /**
     * Context passed at construction, used for strings, assets and alert dialogs.
     * openImageInAssets returns null when it is null.
     */
    private Context ctx = null;
    private View rootView;

    private CustomButton abortButton = null;
    private TextView tvCheckPayment;
    private long amount = 0L;
    /**
     * Read from preferences in onCreateView. It is sent with a new request and is part of the
     * status and abort URLs.
     */
    private String pairingCode = null;
    private SQLiteDatabase database = null;
    /**
     * Current screen: 1 shows the QR code, 2 the processing images, and 3 the cancel instructions
     * with the abort countdown.
     */
    private int page = 1;

    /**
     * Only stores its arguments. The amount is passed unchanged into a new payment request, and
     * the tender supplies the type, the description and the index that keys the stored row.
     */
    public PayBoxPaymentDialog(PaymentReceiptPrinter.CustomPaymentListener listener, long currentAmountToPay, TenderItem payment, Context ctx) {
        amount = currentAmountToPay;
        this.payment = payment;
        this.listener = listener;
        this.ctx = ctx;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.CustomAlertDialogThemeTransparent);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.paybox_payment_dialog, container, false);

        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With cancel disabled, the dialog closes only through the dismiss calls in the reply
            // and error handlers.
            getDialog().setCancelable(false);
        }

        TextView tv = rootView.findViewById(R.id.tvbTitle);
        tv.setText(String.format("%s - %s", tv.getText(), payment.paymentDescription));

        // The notification image is optional: if the asset cannot be loaded, the image view is
        // left unchanged.
        Bitmap bitmap = openImageInAssets("paybox/notification.png");
        if (bitmap != null) {
            ImageView imgView = rootView.findViewById(R.id.paybox_payment_dialog_image);
            imgView.setImageBitmap(bitmap);
        }

        tvCheckPayment = rootView.findViewById(R.id.paybox_payment_dialog_timer_textview_id);
        abortButton = rootView.findViewById(R.id.paybox_payment_dialog_abort_id);

        FontUtils.setCustomFont(rootView.findViewById(R.id.paybox_payment_dialog_root));
        // The writable database stays open for the dialog's life and is closed in onDismiss; later
        // handlers check isOpen before deleting.
        database = new RemotePaymentsDB().getWritableDatabase();

        boolean transactionExist = false;
        // Looks for a request already stored for this tender's index, so reopening the dialog
        // resumes it instead of sending a second request.
        Cursor c = database.rawQuery("SELECT * FROM remote_payments WHERE remote_payment_type = " + payment.paymentIndex, null);
        // Only the first matching row is used because the loop breaks after one pass. An empty
        // cursor leaves transactionExist false.
        while (c.moveToNext()) {
            cashPaymentId = c.getString(c.getColumnIndex("remote_payment_cashpaymentid"));
            paymentRowId = c.getLong(c.getColumnIndex("_id"));

            if (!c.getString(c.getColumnIndex("remote_payment_status")).equals(PAYMENT_STATUS_PENDING))
                rootView.findViewById(R.id.paybox_payment_dialog_abort_id).setVisibility(View.GONE);

            transactionExist = true;
            break;
        }
        c.close();

        // Null when no pairing code is stored; the value is used as-is in the request and the
        // URLs.
        pairingCode = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS, "paybox_pairing_code", null);
        // No stored row: send a new payment request for the amount in EUR with the tender's type
        // and description.
        if (!transactionExist) {
            //Costruisco endpoint e dati per chiamata rest
            Observable<Response<PayBoxPayment>> call = PayBoxComm.INSTANCE.getService().
                    sendPaymentRequest(PayBoxComm.INSTANCE.getSendPaymentRequestEndpoint(),
                            new PayBoxSendPaymentRequest(pairingCode, amount, "EUR", payment.type,
                                    payment.paymentDescription));

            // take(1) handles only the first reply. Observing on the main thread lets the handlers
            // update views and fields directly.
            call.take(1).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(createPaymentResponse -> {
                        PayBoxPayment createPaymentRes = createPaymentResponse.body();
                        if (createPaymentResponse.isSuccessful()) {
                            if (createPaymentRes != null) {
                                // Snapshot of the current bill list as JSON, stored in the row
                                // with the request.
                                String billist_result = new Gson().toJson(PosMainPage.getInstance().posBillItemList.blist);
                                cashPaymentId = createPaymentRes.payment_id;

                                ContentValues values = new ContentValues();
                                // Timestamp in whole seconds; for example, 1500 ms divided by 1000
                                // gives 1.
                                values.put("remote_payment_timestamp", "" + System.currentTimeMillis() / 1000);
                                values.put("remote_payment_pairing_code", pairingCode);
                                values.put("remote_payment_cashpaymentid", cashPaymentId);
                                values.put("remote_payment_type", payment.paymentIndex);
                                // Amount, description and status come from the service's reply,
                                // not from the local tender.
                                values.put("remote_payment_value", createPaymentRes.amount);
                                values.put("remote_payment_description", createPaymentRes.description);
                                values.put("remote_payment_status", createPaymentRes.payment_status);
                                values.put("remote_payment_billist_json", billist_result);

                                // insertOrThrow raises on failure instead of returning -1. The
                                // returned id is the key for every later delete of this request.
                                paymentRowId = database.insertOrThrow("remote_payments", null, values);

                                ImageView qrCodeImageView = rootView.findViewById(R.id.paybox_payment_dialog_qr_code_id);
                                Bitmap myBitmap = null;
                                try {
                                    // The QR code encodes cashPaymentId at the size given by the
                                    // dimension resource. If encoding throws, the image stays
                                    // empty and polling still starts.
                                    int qrCodeDimension = getResources().getDimensionPixelSize(R.dimen.dimen_qrcode_paybox);

                                    myBitmap = Utils.getQRCodeBitmapFromString(cashPaymentId, qrCodeDimension);
                                    qrCodeImageView.setImageBitmap(myBitmap);
                                } catch (WriterException e) {
                                    e.printStackTrace();
                                }
                                // Polling starts only after the row is stored, so a final status
                                // can delete it by paymentRowId.
                                checkPaymentStatus(cashPaymentId, pairingCode);

                            } else {
                                // A successful reply with no body gives no payment id, so the
                                // dialog closes without storing a row.
                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - l'oggetto body è null");
                                showErrorDialog(ctx.getString(R.string.communication_error));
                                dismiss();
                            }
                        } else {
                            // Error reply. errorMsgToShow comes from the top-level message field,
                            // and an empty one becomes the generic communication error. errorMsg,
                            // built from the errors array, only reaches the log. If the body is
                            // not JSON or lacks message, both stay empty.
                            String errorMsg = "";
                            String errorMsgToShow = "";
                            ResponseBody errorBody = createPaymentResponse.errorBody();
                            if (errorBody != null) {
                                try {
                                    JSONObject obj = new JSONObject(errorBody.string());
                                    errorMsgToShow = obj.getString("message");

                                    if (errorMsgToShow.length() == 0)
                                        errorMsgToShow = ctx.getString(R.string.communication_error);

                                    // Within an entry, a non-empty payment_type wins over
                                    // pairing_code, and later entries overwrite earlier ones. For
                                    // example, entries {pairing_code:"A",payment_type:""} then
                                    // {pairing_code:"B",payment_type:"C"} leave errorMsg = "C".
                                    JSONArray errors = obj.getJSONArray("errors");
                                    for (int i = 0; i < errors.length(); i++) {
                                        // Each entry must hold both keys. An entry missing either
                                        // is skipped by this inner catch, and the loop goes on.
                                        try {
                                            JSONObject errorObj = errors.getJSONObject(i);
                                            String errorMsgPairingCode = errorObj.getString("pairing_code");
                                            String errorMsgPaymentType = errorObj.getString("payment_type");

                                            if (errorMsgPairingCode.length() > 0)
                                                errorMsg = errorMsgPairingCode;

                                            if (errorMsgPaymentType.length() > 0)
                                                errorMsg = errorMsgPaymentType;
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - " + errorMsg + " - codice errore" + createPaymentResponse.code());
                                showErrorDialog(errorMsgToShow);
                            } else {
                                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - l'oggetto body è null");
                                showErrorDialog(ctx.getString(R.string.communication_error));
                            }
                            // Every error reply closes the dialog; no row has been stored on this
                            // path.
                            dismiss();
                        }
                    }, err -> {
                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento - " + err.getMessage());
                        showErrorDialog(ctx.getString(R.string.communication_error));
                        dismiss();
                    });
        } else {
            // Stored row found: rebuild the QR code from the stored payment id and resume polling
            // without a new request.
            ImageView qrCodeImageView = rootView.findViewById(R.id.paybox_payment_dialog_qr_code_id);
            Bitmap myBitmap = null;
            try {
                int qrCodeDimension = getResources().getDimensionPixelSize(R.dimen.dimen_qrcode_paybox);

                myBitmap = Utils.getQRCodeBitmapFromString(cashPaymentId, qrCodeDimension);
                qrCodeImageView.setImageBitmap(myBitmap);
            } catch (WriterException e) {
                e.printStackTrace();
            }
            checkPaymentStatus(cashPaymentId, pairingCode);
        }
        // Both timers are created here but started only by status replies and the cancel flow. The
        // start and stop helpers skip a null timer.
        createTimer();
        return rootView;
    }

    /**
     * Polls the status URL and passes each reply to checkPayBoxPaymentResponse. The subscription
     * is kept so an abort or onDismiss can stop polling. Afterwards it arms the abort button.
     */
    private void checkPaymentStatus(String cashPaymentId, String pairingCode) {
        subscription = PayBoxComm.INSTANCE.getService().
                checkPaymentStatus(PayBoxComm.INSTANCE.getCheckPaymentStatusUrl(cashPaymentId, pairingCode)).
                observeOn(AndroidSchedulers.mainThread()).
                repeatWhen(completed -> completed.delay(PAYMENT_RESPONSE_POLLING_TIME, TimeUnit.MILLISECONDS)).
                takeUntil(paymentStatus -> {
                    boolean stopCheck = false;
                    if (!paymentStatus.isSuccessful()) {
                        stopCheck = true;
                    } else if (paymentStatus.body() != null) {
                        stopCheck = paymentStatus.body().payment_status.equals(PAYMENT_STATUS_COMPLETED) ||
                                paymentStatus.body().payment_status.equals(PAYMENT_STATUS_CANCELED);
                    }
                    return stopCheck;
                }).
                subscribe(response -> {
                    checkPayBoxPaymentResponse(response);
                }, err -> {
                    // A network failure ends polling. If the dialog is still showing, it reports
                    // the error, deletes the stored row and closes.
                    Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento - " + err.getMessage());
                    if (getDialog() != null && getDialog().isShowing()) {
                        showErrorDialog(ctx.getString(R.string.communication_error));
                        database.delete("remote_payments", "_id = " + paymentRowId, null);
                        dismiss();
                    }
                });
        // Called on both the new and the resumed paths, so the abort button is shown and armed
        // when polling starts.
        initAbortButton(cashPaymentId, pairingCode);
    }

    /**
     * Shows the abort button in place of the cancel button and sets its click to ask for
     * confirmation. On yes, it sends one abort request with status canceled. A successful reply
     * stops polling and is handled like a status reply; any other outcome drops the stored row and
     * closes.
     */
    private void initAbortButton(String cashPaymentId, String pairingCode) {
        rootView.findViewById(R.id.paybox_payment_dialog_cancel_id).setVisibility(View.GONE);

        View tmpAbortButton = rootView.findViewById(R.id.paybox_payment_dialog_abort_id);
        tmpAbortButton.setVisibility(View.VISIBLE);
        tmpAbortButton.setOnClickListener(view -> {
            CustomAlertDialog alert = new CustomAlertDialog(ctx);
            alert.setTitle(R.string.warning);
            alert.setMessage(getString(R.string.paybox_abort_warning_message));
            alert.setIcon(R.drawable.warning_white);
            alert.setCancelable(false);
            alert.setPositiveButton(ctx.getString(R.string.yes), () -> {
                // The flag is cleared before the request, so a second confirmation sends nothing.
                if (isAbortPossible) {
                    isAbortPossible = false;
                    Observable<Response<PayBoxPayment>> call = PayBoxComm.INSTANCE.getService().abortPaymentRequest(
                            PayBoxComm.INSTANCE.getAbortPaymentRequestUrl(cashPaymentId, pairingCode),
                            new PayBoxAbortPaymentRequest(PAYMENT_STATUS_CANCELED));

                    call.observeOn(AndroidSchedulers.mainThread()).
                            take(1).
                            subscribe(response -> {
                                // Polling is stopped before the reply is handled, so a status
                                // reply cannot also act on this request. The reply's status then
                                // decides the cleanup.
                                if (response.isSuccessful()) {
                                    if (getDialog() != null && getDialog().isShowing())
                                        tmpAbortButton.setVisibility(View.GONE);
                                    if (subscription != null)
                                        subscription.unsubscribe();
                                    checkPayBoxPaymentResponse(response);
                                } else {
                                    // Only a 504 reply shows a message, the expiry text. For other
                                    // codes with an error body, the parsed message goes only to
                                    // the log; without a body, the generic communication error is
                                    // shown.
                                    String errorMsg = "";
                                    ResponseBody errorBody = response.errorBody();
                                    if (errorBody != null) {
                                        try {
                                            JSONObject obj = new JSONObject(errorBody.string());
                                            errorMsg = obj.getString("message");

                                            if (errorMsg.length() == 0)
                                                errorMsg = ctx.getString(R.string.communication_error);

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }

                                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - " + errorMsg + " - codice errore" + response.code());

                                        // 504: richiesta di pagamento scaduta
                                        if (response.code() == 504) {
                                            errorMsg = ctx.getString(R.string.pyament_request_expired);
                                            if (getDialog() != null && getDialog().isShowing())
                                                showErrorDialog(errorMsg);
                                        }
                                    } else {
                                        Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - l'oggetto errorbody è null - codice errore" + response.code());

                                        if (getDialog() != null && getDialog().isShowing())
                                            showErrorDialog(ctx.getString(R.string.communication_error));
                                    }
                                    // Whatever the error, polling stops and the stored row is
                                    // removed, so a reopened dialog sends a fresh request.
                                    if (subscription != null)
                                        subscription.unsubscribe();

                                    if (database != null && database.isOpen())
                                        database.delete("remote_payments", "_id = " + paymentRowId, null);

                                    if (getDialog() != null && getDialog().isShowing())
                                        dismiss();
                                }
                            }, err -> {
                                // A network failure on abort cleans up the same way; the showing
                                // check skips the alert and dismiss if the dialog has already
                                // closed.
                                Log.e(TAG_LOG, "errore nella chiamata di annullo pagamento - " + err.getMessage());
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


            // No only closes the confirmation; polling and the countdowns continue.
            alert.setNegativeButton(ctx.getString(R.string.no), () -> {
                alert.dismiss();
            });
        });
    }

    /**
     * Cancels the status countdown and hides its text. The tick count is not reset here but on the
     * next start.
     */
    private void stopTimer() {
        if (countDown != null) {
            countDown.cancel();
            if (tvCheckPayment != null)
                tvCheckPayment.setVisibility(View.GONE);
        }
    }

    /**
     * Cancels the abort countdown without touching the button, so its label and cleared click stay
     * as they were.
     */
    private void stopSecondTimer() {
        if (secondTimer != null)
            secondTimer.cancel();
    }

    /**
     * Restarts the status countdown from the full 30 seconds. start() is called before
     * PAYMENT_TIME is reset, but ticks arrive through the main-thread message queue after this
     * method returns, so the first tick still counts from 0; the text shows 0 until then.
     */
    private void startTimerCheckPayment() {
        if (countDown != null) {
            countDown.cancel();
            countDown.start();
            PAYMENT_TIME = 0;
            if (tvCheckPayment != null) {
                tvCheckPayment.setVisibility(View.VISIBLE);
                tvCheckPayment.setText(String.format(getString(R.string.paybox_check_status), PAYMENT_TIME));
            }
        }
    }

    /**
     * Restarts the abort countdown. The button shows the label with 30 and loses its click
     * listener, so abort stays disabled until onFinish arms it again.
     */
    private void startSecondTimer() {
        if (secondTimer != null) {
            secondTimer.cancel();
            secondTimer.start();
            waitTime = 0;
            int timer = 30;
            abortButton.setText(String.format("%s (%d)", requireContext().getText(R.string.cancel_transaction), timer));
            abortButton.setOnClickListener(null);
        }
    }

    /**
     * Builds both 30-second timers with one-second ticks, without starting them.
     */
    private void createTimer() {
        //Create a new CountDown instance with 30 seconds and 1 second tick
        countDown = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                PAYMENT_TIME++;
                // Shows the seconds left to the next check. With PAYMENT_TIME_CHECK = 10, the
                // first tick gives 10 - 1 + 1 = 10 and the tenth gives 1; each pending or
                // processing reply restarts the count.
                int paymentTimeCheckDisplay = PAYMENT_TIME_CHECK - PAYMENT_TIME + 1;
                if (tvCheckPayment != null)
                    tvCheckPayment.setText(String.format(getString(R.string.paybox_check_status), paymentTimeCheckDisplay));
            }

            @Override
            public void onFinish() {
            }
        };

        // Abort countdown for the cancel page: the button stays disabled and counts down from 30
        // until the timer ends.
        secondTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long l) {
                // Example: on the first tick waitTime is 0, so the label shows 30; on the
                // thirtieth tick it shows 1, and waitTime becomes 30.
                int timer = 30 - waitTime;
                abortButton.setText(String.format("%s (%d)", requireContext().getText(R.string.cancel_transaction), timer));
                // Clearing the listener on every tick keeps abort disabled even though
                // initAbortButton armed it just before the countdown started.
                abortButton.setOnClickListener(null);
                waitTime++;
                // Cancel stops further ticks once 30 ticks have been counted, and the finish step
                // then runs directly.
                if (waitTime == 30) {
                    cancel();
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                // Ending the countdown turns the button red, drops the number and arms it again
                // through initAbortButton, which also hides the cancel button.
                abortButton.setBackgroundResource(R.drawable.btn_red_solid_squared);
                abortButton.setText(R.string.cancel_transaction);
                initAbortButton(cashPaymentId, pairingCode);
            }
        };
    }

    /**
     * Handles a reply from polling or from an abort request. For a successful reply, the status
     * picks the action: pending restarts the check countdown, processing switches to the
     * processing page, completed reports the payment, and canceled or any other status removes the
     * row and closes. An HTTP error removes the row and closes; a successful reply with no body
     * only reports an error.
     */
    private void checkPayBoxPaymentResponse(Response<PayBoxPayment> response) {
        PayBoxPayment createPaymentRes = response.body();
        if (response.isSuccessful()) {
            if (createPaymentRes != null) {
                switch (createPaymentRes.payment_status) {
                    case PAYMENT_STATUS_PENDING:
                        startTimerCheckPayment();
                        break;
                    // Processing: the notification icon is hidden, and only while still on page 1
                    // does the view move to page 2 with the cancel button.
                    case PAYMENT_STATUS_PROCESSING:
                        rootView.findViewById(R.id.paybox_payment_dialog_notification_icon).setVisibility(View.GONE);

                        if (page == 1) {
                            // Paths are built from the tender type; for example, a type x gives
                            // paybox/x-payment.jpg on the left and paybox/x-payment-2.jpg on the
                            // right.
                            String leftImage = "paybox/" + payment.type + "-payment.jpg";
                            String rightImage = "paybox/" + payment.type + "-payment-2.jpg";

                            // Only the two listed types keep their own left image; any other type
                            // gets the fallback. The right path stays type-specific, and if that
                            // asset is absent, openImageInAssets returns null and the main image
                            // is centred.
                            if (!(payment.type.equals("sumup") || payment.type.equals("rchpay")))
                                leftImage = "paybox/fallback-payment.jpg";

                            setPage(2, leftImage, rightImage, getString(R.string.payment_in_processing), null, null, false);
                            initCancelButton();
                        }
                        // On page 3 the status countdown stays stopped because the abort countdown
                        // is shown instead. On pages 1 and 2, each processing reply restarts it.
                        if (page != 3)
                            startTimerCheckPayment();
                        break;
                    // Canceled: both countdowns stop and abort is blocked before the row is
                    // deleted and the dialog closes with the canceled message.
                    case PAYMENT_STATUS_CANCELED:
                        stopTimer();
                        stopSecondTimer();
                        isAbortPossible = false;
                        Log.e(TAG_LOG, "pagamento annullato");
                        if (database != null && database.isOpen())
                            database.delete("remote_payments", "_id = " + paymentRowId, null);

                        if (getDialog() != null && getDialog().isShowing()) {
                            showErrorDialog(ctx.getString(R.string.payment_canceled));
                            dismiss();
                        }
                        break;
                    case PAYMENT_STATUS_COMPLETED:
                        // paymentCompleted deletes the row, notifies the listener and dismisses;
                        // the countdowns are stopped after that.
                        paymentCompleted(createPaymentRes.payment_end);
                        stopTimer();
                        stopSecondTimer();
                        break;
                    // Any unrecognised status is treated like a cancellation, with the status text
                    // logged.
                    default:
                        stopTimer();
                        stopSecondTimer();
                        isAbortPossible = false;
                        Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento o annullo pagamento - lo stato non è quello che prevedevo, stato = " + createPaymentRes.payment_status);
                        if (database != null && database.isOpen())
                            database.delete("remote_payments", "_id = " + paymentRowId, null);

                        if (getDialog() != null && getDialog().isShowing()) {
                            showErrorDialog(ctx.getString(R.string.payment_canceled));
                            dismiss();
                        }
                        break;
                }
            } else {
                // A reply with no body keeps the row and the dialog; on the polling path takeUntil
                // does not stop for it, so polling continues.
                Log.e(TAG_LOG, "errore nella chiamata di richiesta stato pagamento o annullo pagamento - l'oggetto body è null");
                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(ctx.getString(R.string.communication_error));
            }

        } else {
            // HTTP error from a status or abort request: the message field is shown, a 504
            // replaces it with the expiry text, and without an error body the generic error is
            // shown. Then the row is deleted and the dialog closed.
            String errorMsg = "";
            ResponseBody errorBody = response.errorBody();
            if (errorBody != null) {
                try {
                    JSONObject obj = new JSONObject(errorBody.string());
                    errorMsg = obj.getString("message");

                    if (errorMsg.length() == 0)
                        errorMsg = ctx.getString(R.string.communication_error);

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - " + errorMsg + " - codice errore" + response.code());

                // 504: richiesta di pagamento scaduta
                if (response.code() == 504)
                    errorMsg = ctx.getString(R.string.pyament_request_expired);

                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(errorMsg);
            } else {
                Log.e(TAG_LOG, "errore nella chiamata di richiesta pagamento o annullo pagamento - l'oggetto errorbody è null - codice errore" + response.code());

                if (getDialog() != null && getDialog().isShowing())
                    showErrorDialog(ctx.getString(R.string.communication_error));
            }
            // The row is removed before dismissing, so a reopened dialog does not resume a failed
            // request.
            if (database != null && database.isOpen())
                database.delete("remote_payments", "_id = " + paymentRowId, null);

            if (getDialog() != null && getDialog().isShowing())
                dismiss();
        }
    }

    /**
     * Switches the screen: it stores the page number, then updates the texts, the images and the
     * check label. A null text or null check text hides that view.
     */
    private void setPage(int _page, String image1, String image2, String checkText, String textLeft, String textRight, boolean setOrangeNumbers) {
        page = _page;
        setLeftRightText(textLeft, textRight, setOrangeNumbers);
        setLeftRightImage(image1, image2);
        setCheckText(checkText);
    }

    /**
     * Replaces the abort button with the cancel button. Its click opens page 3, where the abort
     * button is shown but held disabled by a 30-second countdown, along with a back button that
     * returns to page 2.
     */
    private void initCancelButton() {
        abortButton.setVisibility(View.GONE);
        View cancelButton = rootView.findViewById(R.id.paybox_payment_dialog_cancel_id);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textLeft = getString(R.string.paybox_abort_payment_left_string_sumup);
                String textRight = getString(R.string.paybox_abort_right_string);
                // The left cancel image follows the same fallback rule as the payment images, and
                // the right image is shared. Only the first checked type keeps the first left
                // text; every other type gets the alternative text.
                String leftImage = "paybox/" + payment.type + "-cancel-1.jpg";
                String rightImage = "paybox/general-cancel-2.png";
                if (!(payment.type.equals("sumup") || payment.type.equals("rchpay")))
                    leftImage = "paybox/fallback-cancel-1.jpg";

                if (!payment.type.equals("sumup"))
                    textLeft = getString(R.string.paybox_abort_payment_left_string_rchpay);

                // A null check text hides the loader and the status label on this page.
                setPage(3, leftImage, rightImage, null, textLeft, textRight, true);
                // initAbortButton must run before startSecondTimer. It shows the abort button and
                // sets its click, and the countdown then clears that click, so abort stays
                // disabled until the countdown ends. In the other order, the button would be live
                // at once.
                initAbortButton(cashPaymentId, pairingCode);
                // The status countdown stops on page 3, but the polling subscription keeps
                // running.
                stopTimer();
                rootView.findViewById(R.id.paybox_payment_dialog_cancel_text_id).setVisibility(View.VISIBLE);
                startSecondTimer();
                abortButton.setBackgroundResource(R.drawable.btn_gray_solid_squared);
                CustomButton backBtn = rootView.findViewById(R.id.paybox_payment_dialog_back_id);
                backBtn.setVisibility(View.VISIBLE);
                // Back undoes page 3: the abort countdown stops, the cancel button returns, page 2
                // is shown again and the status countdown restarts.
                backBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        backBtn.setVisibility(View.GONE);
                        rootView.findViewById(R.id.paybox_payment_dialog_cancel_text_id).setVisibility(View.GONE);
                        stopSecondTimer();
                        // initCancelButton hides the abort button again and binds the cancel click
                        // afresh.
                        initCancelButton();
                        String leftImage = "paybox/" + payment.type + "-payment.jpg";
                        String rightImage = "paybox/" + payment.type + "-payment-2.jpg";
                        if (!(payment.type.equals("sumup") || payment.type.equals("rchpay")))
                            leftImage = "paybox/fallback-payment.jpg";
                        setPage(2, leftImage, rightImage, getString(R.string.payment_in_processing), null, null, false);
                        startTimerCheckPayment();
                    }
                });
            }
        });
    }

    /**
     * A non-null text shows the loader and the label with that text; null hides both.
     */
    private void setCheckText(String text) {
        TextView tv = rootView.findViewById(R.id.paybox_payment_dialog_check_textview_id);
        if (text != null) {
            rootView.findViewById(R.id.progress_loader).setVisibility(View.VISIBLE);
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        } else {
            rootView.findViewById(R.id.progress_loader).setVisibility(View.GONE);
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first asset into the main image view and the second into the view that held the QR
     * code, then repositions the main image. It is centred when there is no second image;
     * otherwise it is anchored left and bounded by the guideline.
     */
    private void setLeftRightImage(String _image1, String _image2) {
        ImageView imgView = rootView.findViewById(R.id.paybox_payment_dialog_image);
        try {
            // openImageInAssets already returns null for a missing asset; this catch covers any
            // other failure by clearing the image.
            imgView.setImageBitmap(openImageInAssets(_image1));
        } catch (Exception e) {
            e.printStackTrace();
            imgView.setImageBitmap(null);
        }
        imgView = rootView.findViewById(R.id.paybox_payment_dialog_qr_code_id);
        Bitmap image2 = null;
        try {
            image2 = openImageInAssets(_image2);
            imgView.setImageBitmap(image2);
        } catch (Exception e) {
            e.printStackTrace();
            imgView.setImageBitmap(null);
        }

        ConstraintLayout layout = rootView.findViewById(R.id.paybox_payment_dialog_root);
        ConstraintSet constraintSet = new ConstraintSet();
        // The clone is applied once unchanged before the new connections are added and applied
        // again.
        constraintSet.clone(layout);
        constraintSet.applyTo(layout);
        // No second image: the main image is tied to both sides of the parent with bias 0.5, so it
        // sits centred.
        if (image2 == null) {
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0);
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0);
            constraintSet.setHorizontalBias(R.id.paybox_payment_dialog_image, 0.5f);
            constraintSet.applyTo(layout);
        } else {
            // Second image present: the main image is tied top, bottom and left to the parent and
            // right to the guideline, each with a 10 px margin, with bias 0.7.
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 10);
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 10);
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT, 10);
            constraintSet.connect(R.id.paybox_payment_dialog_image, ConstraintSet.RIGHT, R.id.horGuideline, ConstraintSet.LEFT, 10);
            constraintSet.setHorizontalBias(R.id.paybox_payment_dialog_image, 0.7f);
            constraintSet.applyTo(layout);
        }
    }

    /**
     * Shows or hides the left and right texts and the two numbered markers. A null text hides its
     * view, so passing nulls clears the instructions when leaving page 3.
     */
    private void setLeftRightText(String textLeft, String textRight, boolean setOrangeNumbers) {
        TextView tv = rootView.findViewById(R.id.paybox_payment_dialog_text_left_id);
        if (textLeft == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(textLeft);
        }
        tv = rootView.findViewById(R.id.paybox_payment_dialog_text_right_id);
        // The right text is cleared first, so a hidden view keeps no old text.
        tv.setText("");
        if (textRight == null) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(textRight);
        }

        if (setOrangeNumbers) {
            rootView.findViewById(R.id.paybox_payment_dialog_orange_number_1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.paybox_payment_dialog_orange_number_2).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.paybox_payment_dialog_orange_number_1).setVisibility(View.GONE);
            rootView.findViewById(R.id.paybox_payment_dialog_orange_number_2).setVisibility(View.GONE);
        }

        ConstraintLayout layout = rootView.findViewById(R.id.paybox_payment_dialog_root);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.applyTo(layout);
    }

    /**
     * Ends a completed payment. The end time from the service becomes the calendar sent to the
     * listener, then the stored row is removed and the dialog closed.
     */
    private void paymentCompleted(String payment_date) {
        // Defaults to the current time, which is kept if the end time is null or fails to parse.
        Calendar calendarDate = Calendar.getInstance(Locale.ITALY);

        if (payment_date != null) {
            // The end time is read as yyyy-MM-dd HH:mm:ss in GMT, so the calendar holds that
            // instant in the device's default time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ITALY);
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date encoded_date = simpleDateFormat.parse(payment_date);
                if (encoded_date != null) {
                    calendarDate.setTime(encoded_date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The listener gets the calendar paired with the tender type in upper case, with null as
        // its first argument.
        Pair<Calendar, String> pairResult = new Pair<>(calendarDate, payment.type.toUpperCase());
        // Abort is blocked and the row deleted before notifying, so no abort can follow and a
        // reopened dialog will not resume this payment.
        isAbortPossible = false;
        if (database != null && database.isOpen())
            database.delete("remote_payments", "_id = " + paymentRowId, null);

        if (listener != null)
            listener.onCustomPaymentDone(null, payment, pairResult);

        if (getDialog() != null && getDialog().isShowing())
            dismiss();
    }

    /**
     * Shows a non-cancelable error alert with one OK button; nothing is shown when the fragment
     * has no activity.
     */
    private void showErrorDialog(String errorStr) {
        if (getActivity() != null) {
            // Posting through the activity makes the alert run on the UI thread.
            getActivity().runOnUiThread(() -> {
                CustomAlertDialog errorAlert = new CustomAlertDialog(ctx);
                errorAlert.setTitle(R.string.error);
                errorAlert.setMessage(errorStr);
                errorAlert.setIcon(R.drawable.warning_white);
                errorAlert.setCancelable(false);
                errorAlert.setPositiveButton(ctx.getString(R.string.ok), () -> { });
                errorAlert.show();
            });
        }
    }

    /**
     * Decodes an asset into an ARGB_8888 bitmap. It returns null when ctx is null or the asset
     * cannot be opened or decoded, so callers must handle null.
     */
    protected Bitmap openImageInAssets(String image) {
        Bitmap tempBmp = null;
        AssetManager as;

        if (ctx != null) {
            as = ctx.getAssets();
        } else
            return null;
        InputStream is = null;
        try {
            is = as.open(image);
            if (is != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                tempBmp = BitmapFactory.decodeStream(is, null, options);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally whether or not decoding succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return tempBmp;
    }

    /**
     * Runs whenever the dialog closes: it stops polling, cancels both timers and closes the
     * database, which is why later handlers check isOpen before deleting. The stored row is left
     * alone here, so a request still in progress can be resumed by the next dialog.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        // Stops polling, so no further status requests are made after the dialog closes.
        if (subscription != null)
            subscription.unsubscribe();

        if (countDown != null) {
            try {
                countDown.cancel();
                countDown = null;
            } catch (Exception e) {
            }
        }

        stopSecondTimer();

        if (database != null && database.isOpen()) {
            database.close();
        }
    }
}
