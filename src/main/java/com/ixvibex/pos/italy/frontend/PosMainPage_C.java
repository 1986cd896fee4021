/*
 * Activity that extends PosMainPage (through Hilt_PosMainPage_C) and adds external cash-device,
 * card-terminal and cimaInstance payment flows, the preconto closing dialog, and credit-note
 * returns against electronic invoices. A tender's paymentProcedure selects an init method. That
 * method stores the tender, reads the device's print-bill type, sets fromPreconto and starts an
 * async task or library request. The device answer comes back through one of the implemented
 * callback interfaces. It then ends either in onCustomPaymentDone/onCustomPaymentPartialDone on
 * the open bill or in closeFromPreconto, depending on fromPreconto. handlePreconto must run before
 * any closeFromPreconto path, because it stores the paymentDoc those paths use.
 */
package com.ixvibex.pos.italy.frontend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.ixvibex.electronic_invoice.InvoiceReturnException;
import com.ixvibex.electronic_invoice.InvoiceReturnItemPickerDialog;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.electronic_invoice.commonapi.ElectronicInvoiceApiType;
import com.ixvibex.pos.admin.fidelity.SA.SAFidelityPaymentDialog;
import com.ixvibex.pos.bills.POSBillItem;
import com.ixvibex.pos.bills.POSBillItemList;
import com.ixvibex.pos.bills.POSBillItemVariantList;
import com.ixvibex.pos.documents.Venduto;
import com.ixvibex.pos.fidelity.FidelityPrecontoInterface;
import com.ixvibex.pos.fidelity.UpdateFidelityCardAsyncTask;
import com.ixvibex.pos.fiscalprinter.TenderItem;
import com.ixvibex.pos.fiscalprinter.TenderTable;
import com.ixvibex.pos.frontend.PosMainPage;
import com.ixvibex.pos.frontend.ReturnInfo;
import com.ixvibex.pos.frontend.ReturnSources;
import com.ixvibex.pos.italy.CashLogyCommand;
import com.ixvibex.pos.italy.Payment;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.payments.CashLogyAsyncTask;
import com.ixvibex.pos.italy.payments.CashLogyCallback;
import com.ixvibex.pos.italy.payments.CashLogyUtils;
import com.ixvibex.pos.italy.payments.CashMaticAsyncTask;
import com.ixvibex.pos.italy.payments.CashMaticCallback;
import com.ixvibex.pos.italy.payments.CashMaticTaskQueue;
import com.ixvibex.pos.italy.payments.CashMaticUtils;
import com.ixvibex.pos.italy.payments.CashSystemUtils;
import com.ixvibex.pos.italy.payments.GloryAsyncTask;
import com.ixvibex.pos.italy.payments.GloryCallback;
import com.ixvibex.pos.italy.payments.GloryChangeRequestResponse;
import com.ixvibex.pos.italy.payments.PayPrintUtils;
import com.ixvibex.pos.italy.payments.VNEUtils;
import com.ixvibex.pos.italy.utils.preferences.RbsInvoicePreferencesHelper;
import com.ixvibex.pos.payments.PaymentDoc;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.platform.Platform;
import com.ixvibex.pos.ui.alert.CustomAlertDialog;
import com.ixvibex.pos.ui.components.PaymentDialog;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.CategoryList;
import com.ixvibex.pos.utils.data.ProductList;
import com.ixvibex.pos.utils.preferences.PosPreferences;
import com.ixvibex.pos.utils.taxutils.TaxUtils;
import com.ixvibex.pos.verticals.VerticalsManager;
import com.lorlarix.ats.persistence.models.Product;

import it.rch.integration.RCHIntegration;
import it.rch.integration.cima.CimaOperationEnum;
import it.rch.integration.cima.callback.CimaPaymentCallback;
import it.rch.integration.cima.callback.CimaThresholdCallback;
import it.rch.integration.cima.networkModel.content.CimaContentAvailableResponse;
import it.rch.integration.cima.networkModel.networkEnum.CimaStatusEnum;
import it.rch.integration.cima.networkModel.payment.CimaPaymentStatusResponse;
import it.rch.integration.cima.networkModel.status.CimaDeviceStatus;
import it.rch.integration.cima.networkModel.threshold.CimaThresholdAlertModel;
import it.rch.integration.cima.ui.CimaAlertDialog;
import it.rch.integration.ingenico.Ingenico;
import it.rch.integration.ingenico.IngenicoPosCallback;
import it.rch.integration.ingenico.model.PaymentResponse;
import it.rch.integration.ingenico.model.StatusResponse;
import it.rch.integration.ingenico.model.enums.PosStatus;
import it.rch.integration.ingenico.model.enums.TransactionResult;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import rx.Subscription;

/**
 * Implements one callback interface per payment integration, so one instance receives every device
 * reply; the shared fields below carry state from the init methods to those replies.
 */
public class PosMainPage_C extends Hilt_PosMainPage_C implements CashMaticCallback, CashLogyCallback,
        GloryCallback, FidelityPrecontoInterface, IngenicoPosCallback, CimaPaymentCallback, CimaThresholdCallback {

    /**
     * Preference key for the "don't ask again" checkbox of the split-payment warning; when it
     * holds true, onCreateHook no longer shows the warning.
     */
    public static final String CONFIGURARE_SCISSIONE_PAGAMENTI = "configurare_scissione_pagamenti";

    /**
     * Tender chosen for each device flow, kept because the replies arrive later in callbacks that
     * have no tender argument; statusTransaction picks cashMaticPayment, cashSystemPayment,
     * vnePayment or payPrintPayment by the reply type.
     */
    private TenderItem cashMaticPayment;
    private TenderItem cashLogyPayment;
    private TenderItem gloryPayment;
    private TenderItem posIngenicoPayment;
    private TenderItem cimaPayment;
    private TenderItem cashSystemPayment;
    private TenderItem vnePayment;
    private TenderItem payPrintPayment;

    /**
     * Progress dialog of the CashMaticAsyncTask flows; statusTransaction and cancelTransaction act
     * only while it is showing, so once it is dismissed later status replies are dropped and
     * polling stops.
     */
    private AlertDialog cashMaticPaymentDialog;
    /**
     * Built by initCashLogyPayment and handed to the CashLogyAsyncTask; replaced on every CashLogy
     * start.
     */
    private CashLogyCommand cashLogyCommand;
    /**
     * Card-terminal progress dialog; every callback that dismisses it also sets it back to null,
     * so a second callback does not dismiss it again.
     */
    private CustomAlertDialog posProgressDialog = null;
    /**
     * Both are reset to null by initCimaPayment; while cimaCancelPaymentMessage is non-null,
     * onPaymentPollingUpdate does not open another cancel-waiting dialog.
     */
    private CimaAlertDialog cimaPaymentInProgressMessage = null;
    private CimaAlertDialog cimaCancelPaymentMessage = null;
    /**
     * Set by handlePreconto and read by every closeFromPreconto path and by
     * afterFidelityPaymentProcedure, so those need handlePreconto to have run first.
     */
    PaymentDoc paymentDoc;

    /**
     * Only one pending-invoice check is kept alive; checkPendingInvoices cancels the previous one
     * before storing a new one.
     */
    private Subscription pendingInvoicesSubscription;
    /**
     * Read from the active device's preference group at the start of each flow; statusTransaction
     * passes it to CashMaticUtils when deciding whether a transaction has ended.
     */
    private int printBillType = 0;
    /**
     * Set by every init method; when true, a finished device payment closes the preconto instead
     * of recording a payment on the open bill.
     */
    private boolean fromPreconto = false;

    @Override
    protected void onCreateHook() {
        // The warning needs all three conditions: no tender with exactly this description, a
        // platform other than Walle8T, and the "don't ask again" preference still false or unset.
        if (tenderTable.getTenderByDesc("scissione pagamenti IVA") == null &&
                !Platform.isWalle8T()) {
            if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean(CONFIGURARE_SCISSIONE_PAGAMENTI, false)) {
                getScissionePagamentiAlert();
            }
        }
        // Runs on every creation, whether or not the warning was shown.
        checkPendingInvoices();
    }

    /**
     * Builds the modal warning that asks the user to configure the split-payment tender, with a
     * "don't ask again" checkbox.
     */
    private void getScissionePagamentiAlert () {
        CustomAlertDialog cad = new CustomAlertDialog(this);
        cad.setTitle(R.string.warning);
        cad.setMessage(getString(R.string.configurare_scissione_pagamenti));
        cad.setIcon(R.drawable.warning_red);
        cad.setCheckbox("non chiedermelo più");
        cad.setChecked(false);
        // The preference is written on every toggle, not when OK is pressed, so unticking again
        // restores the warning; commit writes it synchronously.
        cad.setOnCkeckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PosMainPage_C.this).edit();
                editor.putBoolean(CONFIGURARE_SCISSIONE_PAGAMENTI, checked);
                editor.commit();
            }
        });
        // Not cancelable, so the OK button is the only way to close it; OK only dismisses and
        // changes nothing else.
        cad.setCancelable(false);
        cad.setPositiveButton(getString(R.string.ok), new CustomAlertDialog.OnPositiveButtonPressedListener() {
            @Override
            public void onPositiveButtonPressed() {
                cad.dismiss();
            }
        });
        cad.show();
    }

    /**
     * Routes a tender to its device flow and returns true when the tender is handled here. A
     * closed bill returns true with no action. When the base class takes the tender, true is
     * returned without any device flow. Procedures 8, 17, 18 and 19 compute the amount through
     * getCashmaticAmountToPay, which can set first-payment rounding. 11 and 12 pass the plain
     * current amount, and 15 and 16 read the amount inside their own init methods. Any other
     * procedure falls through to false.
     */
    @Override
    protected boolean doCustomPayment(TenderItem item) {
        if (posBillItemList.isClosed())
            return true;
        if (!super.doCustomPayment(item)) {
            // Each branch stores the tender before starting, because the reply callbacks report
            // the payment against these fields.
            if (item.paymentProcedure == 8) {
                cashMaticPayment = item;
                initCashMaticPayment(this, getCashmaticAmountToPay(),false);
                return true;
            }
            else if (item.paymentProcedure == 11) {
                cashLogyPayment = item;
                initCashLogyPayment(this, getCurrentAmountToPay(), false);
                return true;
            }
            else if (item.paymentProcedure == 12) {
                gloryPayment = item;
                initGloryPayment(this, getCurrentAmountToPay(), false);
                return true;
            }
            else if (item.paymentProcedure == 15) {
                posIngenicoPayment = item;
                initIngenicoPayment(this, false);
                return true;
            }
            else if (item.paymentProcedure == 16) {
                cimaPayment = item;
                initCimaPayment(false);
                return true;
            }
            else if (item.paymentProcedure == 17) {
                cashSystemPayment = item;
                initCashSystemPayment(this, getCashmaticAmountToPay(), false);
                return true;
            }
            else if (item.paymentProcedure == 18) {
                vnePayment = item;
                initVNEPayment(this, getCashmaticAmountToPay(), false);
                return true;
            }
            else if (item.paymentProcedure == 19) {
                payPrintPayment = item;
                initPayPrintPayment(this, getCashmaticAmountToPay(), false);
                return true;
            }
        } else
            return true; // the common screen runs the procedure
        return false;
    }

    /* FIX ROUNDING ON FIRST PAYMENT */
    private float getCashmaticAmountToPay() {
        // Only while no payment is yet recorded on the bill: arrotondamento is cleared, then set
        // from TaxUtils.getRounding of the current amount. That result is divided by 100, so it is
        // taken in hundredths. After the first payment the stored rounding is left untouched. In
        // both cases the returned value is the current amount read after that update.
        if (posBillItemList.pagamenti.size() == 0) {
            posBillItemList.arrotondamento = 0.00;
            float toround = TaxUtils.getRounding(getCurrentAmountToPay()) / 100.0F;
            posBillItemList.arrotondamento = toround;
        }
        return getCurrentAmountToPay();
    }

    /**
     * Starts a CashLogy payment with no key or connection check beforehand. The command carries
     * the amount, a timestamp, the POS nickname, the operator name and a single cash payment line.
     * manageCashLogyReply later receives the device answer.
     */
    public void initCashLogyPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CASHLOGY,
                PosPreferences.PREFERENCE_CL_PRINT_BILL_TYPE, 0);
        CashLogyAsyncTask caslogyAsyncTask = new CashLogyAsyncTask(this);
        try {
            Date currentTime = new Date();
            // Timestamp of the command, formatted as date, 'T', time with milliseconds, then the
            // zone offset pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
            String time = sdf.format(currentTime);
            ArrayList<Payment> paymentList = new ArrayList<>();
            // One payment line of type "cash" for the whole amount, using the same amount data as
            // the command total.
            paymentList.add(new Payment("cash", CashLogyUtils.getAmountData(amount)));
            // Transaction id is a random UUID string followed directly by the current Unix time in
            // whole seconds, so two ids differ even if the UUID parts repeat.
            String transactionId = UUID.randomUUID().toString() +
                    String.valueOf(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
            cashLogyCommand = new CashLogyCommand(transactionId, "receipt",
                    CashLogyUtils.getAmountData(amount), time,
                    PosPreferences.Pref.getString(PosPreferences.PREFERENCE_GROUP_POS,
                            PosPreferences.PREF_NICNAME), user.getName(), paymentList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        caslogyAsyncTask.setPaymentParameters(this, cashLogyCommand);
        caslogyAsyncTask.execute();
    }

    /**
     * Starts a CashMatic payment when a valid key is saved or a non-zero connection type is set.
     * The task sends tag 0x22 with the amount data followed by the currency receipt number. The
     * reply reaches manageReply with the same tag, and manageReply hands it to initTransaction. No
     * setType call is made here, unlike the three sibling flows below.
     */
    public void initCashMaticPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        if (CashMaticUtils.isValidKeySaved() || CashMaticUtils.getConnectionType() != 0) {
            printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CASHMATIC,
                    PosPreferences.PREFERENCE_CM_PRINT_BILL_TYPE, 0);
            CashMaticAsyncTask cashMaticAsyncTask = new CashMaticAsyncTask(this, true);
            cashMaticAsyncTask.setPaymentParameters(this,
                    (byte) 0x22,
                    CashMaticUtils.appendBytesArray(CashMaticUtils.getAmountData(amount),
                            CashMaticUtils.getCurrencyReceiptNumber()));
            cashMaticAsyncTask.execute();
        } else {
            // When starting from a preconto is refused, the preconto is first closed with both
            // flags false, and then the alert explains the refusal.
            if (preconto)
                closeFromPreconto(false, false);
            CustomAlertDialog cad = new CustomAlertDialog(ctx);
            cad.setTitle(R.string.payments_cashmatic);
            cad.setMessage(R.string.invalid_cashmatic_key);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        }
    }

    /**
     * Same protocol and task class as initCashMaticPayment, but setType(1) makes replies come back
     * with type 1, so statusTransaction credits cashSystemPayment. The key check, print-bill type
     * and error texts come from the CashSystem settings.
     */
    public void initCashSystemPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        if (CashSystemUtils.isValidKeySaved() || CashSystemUtils.getConnectionType() != 0) {
            printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CASHSYSTEM,
                    PosPreferences.PREFERENCE_CS_PRINT_BILL_TYPE, 0);
            CashMaticAsyncTask cashMaticAsyncTask = new CashMaticAsyncTask(this, true);
            cashMaticAsyncTask.setType(1);
            cashMaticAsyncTask.setPaymentParameters(this,
                    (byte) 0x22,
                    CashMaticUtils.appendBytesArray(CashMaticUtils.getAmountData(amount),
                            CashMaticUtils.getCurrencyReceiptNumber()));
            cashMaticAsyncTask.execute();
        } else {
            if (preconto)
                closeFromPreconto(false, false);
            CustomAlertDialog cad = new CustomAlertDialog(ctx);
            cad.setTitle(R.string.payments_cash_system);
            cad.setMessage(R.string.invalid_cashsystem_key);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        }
    }

    /**
     * Same flow with setType(2): replies carry type 2 and statusTransaction credits vnePayment;
     * key check, print-bill type and texts come from the VNE settings.
     */
    public void initVNEPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        if (VNEUtils.isValidKeySaved() || VNEUtils.getConnectionType() != 0) {
            printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_VNE,
                    PosPreferences.PREFERENCE_VNE_PRINT_BILL_TYPE, 0);
            CashMaticAsyncTask cashMaticAsyncTask = new CashMaticAsyncTask(this, true);
            cashMaticAsyncTask.setType(2);
            cashMaticAsyncTask.setPaymentParameters(this,
                    (byte) 0x22,
                    CashMaticUtils.appendBytesArray(CashMaticUtils.getAmountData(amount),
                            CashMaticUtils.getCurrencyReceiptNumber()));
            cashMaticAsyncTask.execute();
        } else {
            if (preconto)
                closeFromPreconto(false, false);
            CustomAlertDialog cad = new CustomAlertDialog(ctx);
            cad.setTitle(R.string.payments_vne);
            cad.setMessage(R.string.invalid_vne_key);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        }
    }

    /**
     * Same flow with setType(3): replies carry type 3 and statusTransaction credits
     * payPrintPayment; key check, print-bill type and texts come from the PayPrint settings.
     */
    public void initPayPrintPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        if (PayPrintUtils.isValidKeySaved() || PayPrintUtils.getConnectionType() != 0) {
            printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_PAYPRINT,
                    PosPreferences.PREFERENCE_PAYPRINT_PRINT_BILL_TYPE, 0);
            CashMaticAsyncTask cashMaticAsyncTask = new CashMaticAsyncTask(this, true);
            cashMaticAsyncTask.setType(3);
            cashMaticAsyncTask.setPaymentParameters(this,
                    (byte) 0x22,
                    CashMaticUtils.appendBytesArray(CashMaticUtils.getAmountData(amount),
                            CashMaticUtils.getCurrencyReceiptNumber()));
            cashMaticAsyncTask.execute();
        } else {
            if (preconto)
                closeFromPreconto(false, false);
            CustomAlertDialog cad = new CustomAlertDialog(ctx);
            cad.setTitle(R.string.payments_payprint);
            cad.setMessage(R.string.invalid_payprint_key);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        }
    }

    /**
     * Interprets CashLogy text replies shaped as a code, a bar, then text. Success is reached
     * either by a status reply reporting the payment already handled, or by any other reply
     * containing "000|". Change is parsed from the text after the four-character prefix. The paid
     * amount becomes the due amount plus that change; for example 10.00 due with 2.50 change
     * stores 12.50 in parzialePagato. A null or empty reply means the device was not reached.
     */
    @Override
    public void manageCashLogyReply(String reply, boolean isStatusReply) {
        if (reply != null && !reply.equals("")) {
            float payment = 0;
            boolean done = true;
            // A status reply of exactly "000|Success" is reported as a cancelled payment and does
            // not complete it.
            if (isStatusReply && reply.equals("000|Success")) {
                CustomAlertDialog cad = new CustomAlertDialog(this);
                cad.setTitle(R.string.payments_cashlogy);
                cad.setPositiveButton(getString(R.string.ok), null);
                cad.setMessage(R.string.payment_canceled);
                cad.show();
                done = false;
            } else if (isStatusReply && reply.equals("002|Error payment already handled")) {
                done = true;
            } else if (reply.contains("000|")) {
                if (reply != "000|Success")
                    payment = CashLogyUtils.getChangeToGive(reply.substring(4));
            } else {
                // Replies containing "001|" show the cancel message; any other unmatched reply
                // just leaves the payment open without a message.
                if (reply.contains("001|")) {
                    CustomAlertDialog cad = new CustomAlertDialog(this);
                    cad.setTitle(R.string.payments_cashlogy);
                    cad.setPositiveButton(getString(R.string.ok), null);
                    cad.setMessage(R.string.payment_canceled);
                    cad.show();
                }
                done = false;
            }
            // The payment amount is written before completing, so the preconto close or
            // onCustomPaymentDone sees the amount including change.
            if (done) {
                posBillItemList.parzialePagato = getCurrentAmountToPay() + payment;
                if (fromPreconto)
                    closeFromPreconto();
                else
                    onCustomPaymentDone(null, cashLogyPayment, null);
            }
        } else {
            CustomAlertDialog cad = new CustomAlertDialog(this);
            cad.setTitle(R.string.payments_cashlogy);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.setMessage(R.string.cashlogy_not_connected);
            cad.show();
        }
    }

    /**
     * Starts a Glory payment for the given amount with no connection check; manageGloryReply
     * receives the result, where a null response means the device was not reached.
     */
    private void initGloryPayment(Context ctx, float amount, boolean preconto) {
        fromPreconto = preconto;
        printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_GLORY,
                PosPreferences.PREFERENCE_GL_PRINT_BILL_TYPE, 0);
        GloryAsyncTask gloryAsyncTask = new GloryAsyncTask(this, true);
        gloryAsyncTask.setPaymentParameters(this, amount);
        gloryAsyncTask.execute();
    }

    /**
     * Starts a card-terminal payment through RCHIntegration: it configures the library, registers
     * this activity for the callbacks, shows a progress dialog and sends the payment request.
     * Settings fall back to built-in defaults when not configured. paymentResponse, statusResponse
     * and notifyConnectionError finish the flow.
     */
    private void initIngenicoPayment(Context context, boolean preconto) {
        fromPreconto = preconto;

        printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_PRINT_BILL_TYPE, 0);

        int portCom = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_PORT_COM, 1);
        String ipAddress = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_IP_ADDRESS, "192.168.1.1");
        String terminalId = PosPreferences.Pref.getString(PosPreferences.PREFERENCE_INGENICO_KEY,
                PosPreferences.PREFERENCE_INGENICO_TERMINAL_ID, "00000000");

        // The first use builds the integration from these settings; later uses re-initialise the
        // library with the current settings, so changed preferences apply to the next payment.
        if (!RCHIntegration.INSTANCE.isRCHIntegrationIngenicoInitialized()) {
            RCHIntegration.INSTANCE.with(true, new Ingenico.Builder().connection(ipAddress, portCom, terminalId).build());
        } else {
            RCHIntegration.INSTANCE.ingenico().initLib(ipAddress, portCom, terminalId);
        }

        // Checked again after setup; when the integration is still not initialised the method ends
        // with no dialog and no request.
        if (RCHIntegration.INSTANCE.isRCHIntegrationIngenicoInitialized()) {
            // Registered before the request is sent, so the responses to it reach this activity.
            RCHIntegration.INSTANCE.ingenico().registerCallback(this);

            posProgressDialog = new CustomAlertDialog(context);
            posProgressDialog.setTitle(R.string.pos_ingenico_title);
            // The dialog has no button; only paymentResponse, statusResponse or
            // notifyConnectionError dismiss it.
            posProgressDialog.setPositiveButtonVisibility(false);
            posProgressDialog.setMessage(R.string.pos_ingenico_progress);
            posProgressDialog.show();

            RCHIntegration.INSTANCE.ingenico().sendPaymentRequest(getCurrentAmountToPay(), null);
        }
    }

    /**
     * Starts a payment on cimaInstance. It clears the old dialogs, computes the rounded amount,
     * registers this activity for the payment, threshold and receipt-print callbacks, and hands
     * control to the instance. The instance then reports through showCimaStartingPaymentMessage,
     * onPaymentPollingUpdate, updateClientMessage and the completed or failed callbacks.
     */
    private void initCimaPayment(boolean preconto) {
        fromPreconto = preconto;
        this.cimaCancelPaymentMessage = null;
        this.cimaPaymentInProgressMessage = null;
        // The print-bill key constant is the one the CashLogy flow uses, read here under the Cima
        // preference group.
        printBillType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_CIMA,
                PosPreferences.PREFERENCE_CL_PRINT_BILL_TYPE, 0);

        // The amount is rounded to the nearest 0.05 with calcDeltaRoundingL2017N96A13Q, formatted
        // to two decimals and parsed back. The comma replacement covers locales whose
        // DecimalFormat writes a decimal comma. Example: 12.37 plus -0.02 formats as "12,35",
        // becomes "12.35" and parses to 12.35.
        cimaInstance.cimaAmountToBePayed = Double.parseDouble(new DecimalFormat("#.00").format(getCurrentAmountToPay() +
                calcDeltaRoundingL2017N96A13Q(getCurrentAmountToPay())).replace(",", "."));
        // All callbacks are set before initCimaPayment starts, so no device event can arrive
        // before a listener exists.
        cimaInstance.setCimaPaymentCallback(this);
        cimaInstance.setCimaThresholdCallback(this);
        cimaInstance.setCimaPrintScontrinoCallback(this);

        cimaInstance.initCimaPayment();
    }

    @Override
    public void showCimaStartingPaymentMessage(String clientMessage) {
        // Posted to the main looper so the dialog is built on the UI thread whichever thread
        // delivers the callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                cimaPaymentInProgressMessage = new CimaAlertDialog(CimaOperationEnum.PAYMENT, clientMessage,
                        new CimaAlertDialog.CimaDialogInterface() {
                            @Override
                            public void onCimaDialogPositiveBtn(CimaOperationEnum cimaOperationEnum, Double aDouble, String s) {

                            }

                            @Override
                            public void onCimaDialogNegativeBtn(CimaOperationEnum cimaOperationEnum) {
                                // When the device has already taken money, handleCimaImportPaid
                                // asks what to do with it; with nothing paid the payment is simply
                                // stopped without hold.
                                if (cimaInstance.cimaAmountPaid != 0.0) {
                                    handleCimaImportPaid();
                                } else {
                                    stopCimaPayment(false);
                                }
                            }

                            @Override
                            public void onCimaTransferKitConfirm(int recipeIndex) {

                            }

                            @Override
                            public void onCimaEmptyOutStockSelected(List<CimaContentAvailableResponse.CimaContentModel> stringsList) {

                            }
                        }, null);
                cimaPaymentInProgressMessage
                        .show(getSupportFragmentManager(), "CimaAlertDialog");
            }
        });
    }

    /**
     * Two independent checks run per poll. The first shows a "waiting for cancel" dialog once a
     * cancel without hold has been requested while the device still reports running. The
     * cimaCancelPaymentMessage null test keeps it to one dialog per payment. The second dismisses
     * both open dialogs when the payment ends as completed or faulted.
     */
    @Override
    public void onPaymentPollingUpdate(CimaPaymentStatusResponse cimaPaymentStatusResponse) {
        if (cimaPaymentStatusResponse.status == CimaStatusEnum.running
                && cimaInstance.cimaPaymentCanceled && cimaCancelPaymentMessage == null
                && !cimaInstance.cimaPaymentCanceledWithImportHold) {
            // In a preconto the preconto is closed, with both flags false, as soon as the cancel
            // is seen, before the device finishes.
            if (fromPreconto)
                closeFromPreconto(false, false);
            new Handler(Looper.getMainLooper()).post(()-> {
                // Built inside the posted runnable, so the null guard above stays true until the
                // UI thread runs it; a poll arriving in between can post a second dialog.
                cimaCancelPaymentMessage = new CimaAlertDialog(CimaOperationEnum.PAYMENT_CANCELED,
                        getString(R.string.cima_cancel_payment_waiting_message), null, null);
                cimaCancelPaymentMessage.show(getSupportFragmentManager(), "CimaAlertDialog");
            });
        }

        if (cimaPaymentStatusResponse.status == CimaStatusEnum.completed ||
                cimaPaymentStatusResponse.status == CimaStatusEnum.faulted) {
            new Handler(Looper.getMainLooper()).post(()-> {
                if (cimaPaymentInProgressMessage != null)  {
                    cimaPaymentInProgressMessage.dismiss();
                }
                if (cimaCancelPaymentMessage != null)  {
                    cimaCancelPaymentMessage.dismiss();
                }
            });
        }
    }

    @Override
    public void onCimaThresholdError() {

    }

    @Override
    public void onCimaUpdate(CimaDeviceStatus cimaDeviceStatus) {
    }

    /**
     * The amount reported by the device is passed on as a partial payment, so the bill records
     * what was actually inserted rather than the requested amount.
     */
    @Override
    public void cimaPaymentCompleted(double amount) {
        if (fromPreconto)
            closeFromPreconto();
        else
            onCustomPaymentPartialDone(null, cimaPayment, amount, null);
    }

    /**
     * In a preconto the preconto is closed first with both flags false. A "requested dispensation
     * not available" failure opens the drawer, and outside a preconto it also asks the operator
     * through handleCimaChangeNotAvailable. Any other failure shows the instance's error text on
     * the UI thread.
     */
    @Override
    public void cimaPaymentFailed(CimaPaymentStatusResponse cimaPaymentStatusResponse) {
        if (fromPreconto)
            closeFromPreconto(false, false);
        if (cimaPaymentStatusResponse.errorDescription == CimaStatusEnum.requestedDispensationNotAvailable) {
            if (!fromPreconto)
                handleCimaChangeNotAvailable();
            openDrawer();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                CustomAlertDialog cad = new CustomAlertDialog(ctx);
                cad.setTitle(R.string.payments_cima);
                // The amount shown depends on how the payment ended. After a cancel with hold, or
                // with no cancel at all, it is paid minus due. After a plain cancel it is the
                // whole amount paid. Example: 12.35 due and 20.00 paid shows 7.65 in the first
                // case and 20.00 in the second.
                if (cimaInstance.cimaPaymentCanceledWithImportHold || !cimaInstance.cimaPaymentCanceled) {
                    cad.setMessage(
                            cimaInstance.handleCimaErrorMessage(cimaPaymentStatusResponse.errorDescription,
                                    cimaInstance.cimaAmountPaid - cimaInstance.cimaAmountToBePayed));
                } else {
                    cad.setMessage(
                            cimaInstance.handleCimaErrorMessage(cimaPaymentStatusResponse.errorDescription,
                                    cimaInstance.cimaAmountPaid));
                }
                cad.setPositiveButton(getString(R.string.ok), null);
                cad.show();
            });
        }
    }

    /**
     * Shows the list of threshold alerts in a dedicated dialog; the available-content list is not
     * used.
     */
    @Override
    public void onCimaThresholdUpdate(List<CimaThresholdAlertModel> thresholdsAlert, List<CimaContentAvailableResponse.CimaContentModel> contentAvailable) {
        CimaAlertDialog cimaAlertDialog = new CimaAlertDialog(
                CimaOperationEnum.VISUALIZZA_SOGLIE_AVVISO, null, null, null);
        cimaAlertDialog.setThresholdsList(thresholdsAlert);
        cimaAlertDialog.show(getSupportFragmentManager(), "CimaAlertDialog");
    }

    /**
     * Refreshes the payment dialog and the customer display with due, paid and remaining amounts.
     * The remaining amount is clamped at zero. Example: 12.35 due and 20.00 paid gives -7.65,
     * clamped to 0, so the change branch shows 7.65 as change.
     */
    @Override
    public void updateClientMessage() {
        double remainingAmount = cimaInstance.cimaAmountToBePayed - cimaInstance.cimaAmountPaid;
        if (remainingAmount < 0)
            remainingAmount = 0;
        String paymentStatus = String.format(ctx.getString(R.string.cima_payment_dialog_format),
                new DecimalFormat("0.00").format(cimaInstance.cimaAmountToBePayed),
                new DecimalFormat("0.00").format(cimaInstance.cimaAmountPaid),
                new DecimalFormat("0.00").format(remainingAmount));
        if (cimaPaymentInProgressMessage != null) {
            cimaPaymentInProgressMessage.setMessage(paymentStatus);
        }

        // While money is still owed, POS platforms show total and remaining on two display lines.
        // ABOX or Walle platforms use one line: the total while nothing is paid yet, otherwise the
        // remaining amount.
        if (remainingAmount != 0.0) {
            if (Platform.isPOS())
                posBillItemList.sendToPOSDisplay(ctx.getString(R.string.cima_total),
                        new DecimalFormat("0.00").format(cimaInstance.cimaAmountToBePayed),
                        ctx.getString(R.string.cima_amount_left),
                        new DecimalFormat("0.00").format(remainingAmount), false);
            else if (Platform.isABOXOrWalle()) {
                if (remainingAmount == cimaInstance.cimaAmountToBePayed)
                    posBillItemList.sendToPOSDisplay(ctx.getString(R.string.cima_total),
                            new DecimalFormat("0.00").format(cimaInstance.cimaAmountToBePayed),
                            "", "", false);
                else posBillItemList.sendToPOSDisplay(ctx.getString(R.string.cima_amount_left),
                        new DecimalFormat("0.00").format(remainingAmount),
                        "", "", false);
            }
        } else {
            if (Platform.isPOS())
                posBillItemList.sendToPOSDisplay(ctx.getString(R.string.cima_total),
                        new DecimalFormat("0.00").format(cimaInstance.cimaAmountToBePayed),
                        ctx.getString(R.string.cima_resto),
                        new DecimalFormat("0.00").format(cimaInstance.cimaAmountPaid -
                                cimaInstance.cimaAmountToBePayed), false);
            else if (Platform.isABOXOrWalle())
                posBillItemList.sendToPOSDisplay(ctx.getString(R.string.cima_resto),
                        new DecimalFormat("0.00").format(cimaInstance.cimaAmountPaid -
                                cimaInstance.cimaAmountToBePayed),
                        "", "", false);
            if (cimaPaymentInProgressMessage != null) {
                cimaPaymentInProgressMessage.hideButtons();
            }
        }
    }

    /**
     * withImportHold is true only from the negative button of handleCimaImportPaid; every other
     * stop passes false.
     */
    private void stopCimaPayment(boolean withImportHold) {
        cimaInstance.stopCimaPayment(withImportHold);
    }

    /**
     * Asked when a payment is cancelled after money was inserted. Positive keeps the inserted
     * money: it sets the hold flag, stops the device, records cimaAmountPaid as a partial payment
     * and closes a preconto with both flags false. Negative stops with hold set to true.
     */
    public void handleCimaImportPaid() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CimaAlertDialog cimaDeleteContentAlertDialog = new CimaAlertDialog(CimaOperationEnum.PAYMENT_HANDLE_CANCEL,
                        getString(R.string.cima_payment_cancel),
                        new CimaAlertDialog.CimaDialogInterface() {
                            @Override
                            public void onCimaDialogPositiveBtn(CimaOperationEnum cimaOperationEnum, Double aDouble, String s) {
                                // Set before stopping, because onPaymentPollingUpdate and
                                // cimaPaymentFailed read this flag to choose their behaviour and
                                // message.
                                cimaInstance.cimaPaymentCanceledWithImportHold = true;
                                stopCimaPayment(false);
                                onCustomPaymentPartialDone(null, cimaPayment,
                                        cimaInstance.cimaAmountPaid, null);
                                if (fromPreconto) {
                                    closeFromPreconto(false, false);
                                }
                            }

                            @Override
                            public void onCimaDialogNegativeBtn(CimaOperationEnum cimaOperationEnum) {
                                stopCimaPayment(true);
                            }

                            @Override
                            public void onCimaTransferKitConfirm(int recipeIndex) {

                            }

                            @Override
                            public void onCimaEmptyOutStockSelected(List<CimaContentAvailableResponse.CimaContentModel> stringsList) {

                            }
                        }, null);
                cimaDeleteContentAlertDialog.show(getSupportFragmentManager(), "CimaAlertDialog");
            }
        });
    }

    /**
     * Asked when the device cannot give change. Positive records the amount paid as a partial
     * payment and prints a slip stating the change owed. Negative starts a withdraw flow for the
     * full amount paid.
     */
    public void handleCimaChangeNotAvailable() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CimaAlertDialog cimaDeleteContentAlertDialog = new CimaAlertDialog(CimaOperationEnum.PAYMENT_HANDLE_NO_CHANGE,
                        getString(R.string.cima_change_not_available),
                        new CimaAlertDialog.CimaDialogInterface() {
                            @Override
                            public void onCimaDialogPositiveBtn(CimaOperationEnum cimaOperationEnum, Double aDouble, String s) {
                                onCustomPaymentPartialDone(null, cimaPayment,
                                        cimaInstance.cimaAmountPaid, null);
                                // Owed change is paid minus due; for example 20.00 paid on 12.35
                                // due prints 7.65.
                                String format = String.format(getString(R.string.cima_change_not_available_client_print),
                                        new DecimalFormat("0.00").format(cimaInstance.cimaAmountPaid -
                                                cimaInstance.cimaAmountToBePayed));
                                cimaInstance.printCustomScontrino(format);
                            }

                            @Override
                            public void onCimaDialogNegativeBtn(CimaOperationEnum cimaOperationEnum) {
                                cimaInstance.startWithdrawFromPaymentFlow(cimaInstance.cimaAmountPaid);
                            }

                            @Override
                            public void onCimaTransferKitConfirm(int recipeIndex) {

                            }

                            @Override
                            public void onCimaEmptyOutStockSelected(List<CimaContentAvailableResponse.CimaContentModel> stringsList) {

                            }
                        }, null);
                cimaDeleteContentAlertDialog.show(getSupportFragmentManager(), "CimaAlertDialog");
            }
        });
    }

    /**
     * Entry point for every CashMaticAsyncTask flow; type identifies the device variant chosen by
     * setType and is passed on. Tag 0x22 replies go to initTransaction, 0x2C to statusTransaction
     * and 0x23 to cancelTransaction; replies with other tags are ignored.
     */
    @Override
    public void manageReply(byte tag, byte[] response, int type) {
        // A null reply, or one shorter than 8 bytes, is treated as a connection failure whatever
        // its tag.
        if (response != null && response.length >= 8) {
            if (tag == (byte) 0x22)
                initTransaction(response, type);
            else if (tag == (byte) 0x2C)
                statusTransaction(response, type);
            else if (tag == (byte) 0x23)
                cancelTransaction(response, type);
        } else {
            if (cashMaticPaymentDialog != null && cashMaticPaymentDialog.isShowing())
                cashMaticPaymentDialog.dismiss();
            // Stopping the queue ends any polling for this device type before the error is shown.
            CashMaticTaskQueue.getInstance(this, type).stop();
            // In a preconto, the preconto is closed with both flags false before the alert.
            if (fromPreconto)
                closeFromPreconto(false, false);
            CustomAlertDialog cad = new CustomAlertDialog(this);
            cad.setTitle(CashMaticUtils.getNameStringIdByType(type));
            cad.setMessage(CashMaticUtils.getConnectionErrorStringIdByType(type));
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.show();
        }
    }

    /**
     * Cancels the previous check first so that at most one subscription is alive, then stores the
     * new one for onStop.
     */
    private void checkPendingInvoices() {
        unsubscribePendingInvoices();
        pendingInvoicesSubscription = new CheckPendingInvoices(Static.dataBase)
                .check(this);
    }

    private void unsubscribePendingInvoices() {
        if (pendingInvoicesSubscription != null && !pendingInvoicesSubscription.isUnsubscribed()) {
            pendingInvoicesSubscription.unsubscribe();
        }
    }

    /**
     * Unsubscribes after the base onStop so the pending-invoice check does not outlive the visible
     * activity; onCreateHook starts a new one on the next creation.
     */
    @Override
    protected void onStop() {
        super.onStop();

        unsubscribePendingInvoices();
    }

    /**
     * Handles the Glory result. Cancel and Error only show a message and leave the payment open.
     * ChangeShortage shows the shortage message and then falls through into Success. Success
     * stores the entered money as the paid amount and completes the payment or the preconto. A
     * null response means the device was not reached.
     */
    @Override
    public void manageGloryReply(GloryChangeRequestResponse response) {
        if (response == null) {
            CustomAlertDialog cad = new CustomAlertDialog(this);
            cad.setTitle(R.string.payments_glory);
            cad.setPositiveButton(getString(R.string.ok), null);
            cad.setMessage(R.string.glory_not_connected);
            cad.show();
        } else {
            boolean done = false;
            switch (response.result) {
                case Cancel:
                    CustomAlertDialog cad = new CustomAlertDialog(this);
                    cad.setTitle(R.string.payments_glory);
                    cad.setPositiveButton(getString(R.string.ok), null);
                    cad.setMessage(R.string.payment_canceled);
                    cad.show();
                    break;
                // No break here: after the shortage alert, execution continues into Success, so
                // the entered money is recorded and the payment completes.
                case ChangeShortage:
                    cad = new CustomAlertDialog(this);
                    cad.setTitle(R.string.payments_glory);
                    cad.setPositiveButton(getString(R.string.ok), null);
                    cad.setMessage(getString(R.string.glory_change_shortage,
                            response.prettyMoneyEntered(), response.changeToGetBack()));
                    cad.show();
                case Success:
                    // moneyEntered is divided by 100 before storing, so it is taken in hundredths.
                    posBillItemList.parzialePagato = response.moneyEntered / 100;
                    done = true;
                    break;
                case Error:
                    cad = new CustomAlertDialog(this);
                    cad.setTitle(R.string.payments_glory);
                    cad.setPositiveButton(getString(R.string.ok), null);
                    cad.setMessage(R.string.glory_error_during_payment);
                    cad.show();
                    break;
            }
            if (done) {
                if (fromPreconto)
                    closeFromPreconto();
                else
                    onCustomPaymentDone(null, gloryPayment, null);
            }
        }
    }

    /**
     * On a clean 0x22 reply, opens the non-cancelable transaction dialog and starts status
     * polling; errors found by CashMaticUtils are only toasted and nothing else starts.
     */
    private void initTransaction(byte[] response, final int type) {
        String errors = CashMaticUtils.getTransactionErrors(this, response, type);
        if (!TextUtils.isEmpty(errors))
            Toast.makeText(this, errors, Toast.LENGTH_LONG).show();
        else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle(CashMaticUtils.getNameStringIdByType(type));
            alertDialogBuilder.setMessage(R.string.begin_transaction);
            alertDialogBuilder.setPositiveButton(R.string.cancel, null);
            cashMaticPaymentDialog = alertDialogBuilder.create();
            cashMaticPaymentDialog.show();
            // The listener is set on the button after show, because getButton returns the button
            // only once the dialog is shown. A listener set this way replaces the default dismiss,
            // so Cancel only queues the cancel tag and the dialog stays open until
            // cancelTransaction closes it.
            cashMaticPaymentDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CashMaticTaskQueue.getInstance(PosMainPage_C.this, type)
                                    .add((byte) 0x23);
                        }
                    });
            // A fresh queue starts with one status request; each status reply queues the next, so
            // the polling chain is driven by statusTransaction.
            CashMaticTaskQueue.getInstance(this, type).newQueue();
            CashMaticTaskQueue.getInstance(this, type).add((byte) 0x2C);
            CashMaticTaskQueue.getInstance(this, type).start(this);
        }
    }

    /**
     * Handles each status poll. On errors it toasts and polls again. When CashMaticUtils reports
     * the transaction closed by the register or the amount over the bill, it stops polling, reads
     * the paid amount and completes. Otherwise it shows the device status and polls again. If the
     * dialog is no longer showing, the reply is dropped and polling ends.
     */
    private void statusTransaction(byte[] response, final int type) {
        String errors = CashMaticUtils.getTransactionErrors(this, response, type);
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(this, errors, Toast.LENGTH_LONG).show();
            CashMaticTaskQueue.getInstance(this, type).add((byte) 0x2C);
        } else {
            if (cashMaticPaymentDialog != null && cashMaticPaymentDialog.isShowing()) {
                if (CashMaticUtils.isStatusTransactionClosedByCashRegister(response, printBillType) ||
                        CashMaticUtils.isStatusAmountOverTheBill(response, printBillType)) {
                    cashMaticPaymentDialog.dismiss();
                    CashMaticTaskQueue.getInstance(this, type).stop();
                    float paidAmount = CashMaticUtils.getAmountPaidFromReply(response);

                    if (fromPreconto)
                        closeFromPreconto();
                    else {
                        // Types 1 to 3 match the setType values of the CashSystem, VNE and
                        // PayPrint init methods; type 0 and any other value credit
                        // cashMaticPayment.
                        if (type == 0)
                            onCustomPaymentPartialDone(null, cashMaticPayment, paidAmount, null);
                        else if (type == 1)
                            onCustomPaymentPartialDone(null, cashSystemPayment, paidAmount, null);
                        else if (type == 2)
                            onCustomPaymentPartialDone(null, vnePayment, paidAmount, null);
                        else if (type == 3) {
                            onCustomPaymentPartialDone(null, payPrintPayment, paidAmount, null);
                        } else onCustomPaymentPartialDone(null, cashMaticPayment, paidAmount, null);
                    }

                    // The change the device did not pay out is read from bytes 31 to 38 of the
                    // reply, the end index being exclusive. A non-zero value raises a warning the
                    // operator must acknowledge.
                    String changeAsString = CashMaticUtils.getCashValue(Arrays.copyOfRange(response, 31, 39));
                    float changeAsFloat = Float.valueOf(changeAsString);
                    if (changeAsFloat != 0) {
                        CustomAlertDialog cad = new CustomAlertDialog(this);
                        cad.setTitle(CashMaticUtils.getNameStringIdByType(type));
                        cad.setMessage(getString(R.string.change_not_paid) + ": " +
                                changeAsString);
                        cad.setIcon(R.drawable.warning_red);
                        cad.setCancelable(false);
                        cad.setPositiveButton(getString(R.string.ok), null);
                        cad.show();
                    }
                    Toast.makeText(this, R.string.payment_done, Toast.LENGTH_LONG).show();
                } else {
                    // Not finished yet: the dialog shows the device's status text and another
                    // status request is queued.
                    String cashMaticStatus = CashMaticUtils.getPaymentStatusReply(this, response);
                    cashMaticPaymentDialog.setMessage(cashMaticStatus);
                    CashMaticTaskQueue.getInstance(this, type).add((byte) 0x2C);
                }
            }
        }
    }

    /**
     * Handles the reply to a cancel request. On errors it only toasts and returns, leaving the
     * dialog and any preconto open. Otherwise it stops polling, dismisses the dialog if it is
     * showing, and closes a preconto with both flags false.
     */
    private void cancelTransaction(byte[] response, int type) {
        String errors = CashMaticUtils.getTransactionErrors(this, response, type);
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(this, errors, Toast.LENGTH_LONG).show();
            return;
        } else if (cashMaticPaymentDialog != null && cashMaticPaymentDialog.isShowing()) {
            CashMaticTaskQueue.getInstance(this, type).stop();
            cashMaticPaymentDialog.dismiss();
            Toast.makeText(this, R.string.payment_canceled, Toast.LENGTH_LONG).show();
        }
        if (fromPreconto)
            closeFromPreconto(false, false);
    }

    /**
     * Stores the preconto document, then either closes it directly or first asks whether to close.
     * The question is asked only for a real payment, not a tickle, and only when the
     * preconto-close preference equals 1. On "yes" the operator may pick a device tender, whose
     * flow then finishes the preconto. Every exit path resets buttonClicked to false.
     */
    @Override
    protected void handlePreconto(final PaymentDoc paymentDoc, final boolean noPayment,
                                  final boolean noReceipt, final boolean justTickle) {

        this.paymentDoc = paymentDoc;

        /* PREFERENCE_PRECONTO_CHIUDI = 1 */
                if (!justTickle && !noPayment && PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_PRECONTO_CHIUDI) == 1) {

                    // Shown only when the condition on the line above holds; otherwise the else
                    // branch closes with the caller's payment and receipt flags.
                    final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( ctx );
                    alertDialogBuilder.setCancelable(false);
                    alertDialogBuilder.setMessage(ctx.getString(R.string.close) + "?")
                            .setTitle(ctx.getString(R.string.preconto))
                            .setCancelable(false)
                            .setPositiveButton( ctx.getString(R.string.yes),
                                    (dialog, which) -> {

                                        // Collects the tender indexes the picker must disable:
                                        // every tender from index 1 whose procedure is not one of
                                        // the device procedures handled below. Procedure 5 is also
                                        // disabled when fidelityActive is true.
                                        ArrayList<Integer> paymentIndexList = new ArrayList<Integer>();

                                        boolean fidelityActive = false;
                                        TenderTable table = new TenderTable();
                                        int fidelityType = PosPreferences.Pref.getInteger(PosPreferences.PREFERENCE_GROUP_POS, PosPreferences.PREF_FIDELITY_TYPE, 0);
                                        // fidelityActive ends up false only when the "_FID"
                                        // vertical is active and a non-zero fidelity type is set;
                                        // in every other case it is true.
                                        if( VerticalsManager.getInstance().isActive( "_FID" )
                                                && fidelityType != 0 )
                                            fidelityActive = false;
                                        else
                                            fidelityActive = true;
                                        for (int i = 1; i < table.size(); i++) {
                                            if (table.getTender(i).paymentProcedure != 8
                                                    && table.getTender(i).paymentProcedure != 11
                                                    && table.getTender(i).paymentProcedure != 16
                                                    && table.getTender(i).paymentProcedure != 5
                                                    && table.getTender(i).paymentProcedure != 12
                                                    && table.getTender(i).paymentProcedure != 17
                                                    && table.getTender(i).paymentProcedure != 18
                                                    && table.getTender(i).paymentProcedure != 19
                                                    || (fidelityActive == true && table.getTender(i).paymentProcedure == 5))
                                                paymentIndexList.add(new Integer(table.getTender(i).paymentIndex));
                                        }

                                        // If every tender from index 1 is disabled, no device
                                        // tender is left to choose, so the preconto closes
                                        // directly without the picker.
                                        if (table.size() - 1 == paymentIndexList.size()) {
                                            closeFromPreconto();
                                            buttonClicked.set(false);
                                        } else {

                                            final PaymentDialog paymentDialog = new PaymentDialog();
                                            paymentDialog.setOptions(false,false, false);
                                            paymentDialog.showBigBtn();
                                            // Only tenders left enabled can be chosen, so the
                                            // branches below cover the device procedures plus a
                                            // plain close for anything else.
                                            paymentDialog.setDisabledPaymentsIndex(paymentIndexList);

                                            paymentDialog.setOnSelectTenderListener(new PaymentDialog.OnSelectTenderListener() {

                                                @Override
                                                public void onSelectTender(TenderItem selectedTender, float paidAmount,
                                                                           boolean partialPayment, Object paymentExtrasObject) {

                                                    paymentDialog.dismiss();

                                                    // Each device flow starts with preconto true, so its
                                                    // completion calls closeFromPreconto instead of
                                                    // recording a bill payment.
                                                    if (selectedTender.paymentProcedure == 8) {
                                                        initCashMaticPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else if (selectedTender.paymentProcedure == 11) {
                                                        initCashLogyPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else if (selectedTender.paymentProcedure == 12) {
                                                        initGloryPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else if (selectedTender.paymentProcedure == 15) {
                                                        initIngenicoPayment(ctx, true);
                                                    } else if (selectedTender.paymentProcedure == 16) {
                                                        // Only the Cima branch stores the tender, because
                                                        // handleCimaImportPaid and showCimaError record
                                                        // partial payments against cimaPayment even in
                                                        // preconto mode.
                                                        cimaPayment = selectedTender;
                                                        initCimaPayment(true);
                                                    } else if (selectedTender.paymentProcedure == 5) {
                                                        standaloneFidelityPreconto(selectedTender);
                                                    } else if (selectedTender.paymentProcedure == 17) {
                                                        initCashSystemPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else if (selectedTender.paymentProcedure == 18) {
                                                        initVNEPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else if (selectedTender.paymentProcedure == 19) {
                                                        initPayPrintPayment(ctx, getCurrentAmountToPay(), true);
                                                    } else
                                                        closeFromPreconto();

                                                    // Reset right after the device flow starts, not when
                                                    // it finishes.
                                                    buttonClicked.set(false);
                                                }

                                            });

                                            paymentDialog.setOnCloseDialogListener(new PaymentDialog.OnCloseDialogListener() {
                                                @Override
                                                public void onCloseDialog() {
                                                    // Closing the picker closes the preconto with both
                                                    // flags false.
                                                    closeFromPreconto(false, false);
                                                    buttonClicked.set(false);
                                                }
                                            });

                                            paymentDialog.show(getSupportFragmentManager(), null);

                                        }

                                    }
                            ).setNegativeButton( ctx.getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // "No" keeps printing but does not allow closing the bill
                                    // (allowChiusConto false, printDoc true).
                                    closeFromPreconto(false);
                                    buttonClicked.set(false);
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();
                } else {
                    closeFromPreconto(!noPayment, !noReceipt);
                    buttonClicked.set(false);
                }

    }

    /**
     * In split mode with a sub-bill open, the main list's items are swapped for the sub-bill's
     * items after a backup copy is taken. When that leaves the list empty, the backup is restored.
     * When no sub-bill is open, the overlay is dismissed and split mode is switched off. Called
     * first by closeFromPreconto so the document uses the right lines.
     */
    private void checkSplitModePrebill() {
        if(splitMode) {
            if(posSplitBillOverlay.isBillOpened()){
                this.backupList=posBillItemList.doHardCopy();
                posBillItemList.blist = posSplitBillOverlay.billItemList.blist;
                if(posBillItemList.size()==0)
                    posBillItemList = backupList;
            }
            else {
                posSplitBillOverlay.dismiss();
                splitMode=false;
            }
        }
    }

    /**
     * Delta that rounds the total to the nearest 0.05 (L.2017 N96 A13 Q).
     */
    public float calcDeltaRoundingL2017N96A13Q( float grandTotal ) {

        // Works on the last digit of the total formatted to two decimals; the digit is read from
        // the last character whatever decimal separator the locale uses. Example: 12.37 ends in
        // '7', so the delta is -0.02 and the total becomes 12.35; 12.33 ends in '3', giving +0.02
        // and 12.35.
        String roundFormat = String.format("%.2f", grandTotal);
        char lastCharacter = roundFormat.charAt(roundFormat.length() - 1);

        float result = 0.00f;

        // Digits 1 and 6 go down by 0.01, 2 and 7 down by 0.02, 3 and 8 up by 0.02, 4 and 9 up by
        // 0.01; 0 and 5 already land on 0.05 and give 0.
        switch (lastCharacter){
            case '1': result = -0.01f; break;
            case '2': result = -0.02f; break;
            case '6': result = -0.01f; break;
            case '7': result = -0.02f; break;
            case '3': result = 0.02f; break;
            case '8': result = 0.02f; break;
            case '4': result = 0.01f; break;
            case '9': result = 0.01f; break;
            default: result = 0.00f; break;
        }

        return result;
    }

    /**
     * For an invoice-sourced return, opens the item picker; every other return goes to the base
     * handling. The source is read from the returnInfo field rather than from the parameter.
     */
    @Override
    protected boolean onNotaCreditoReturnConfirmed(ReturnInfo returnInfo) {
        if (this.returnInfo.getReturnSource() == ReturnSources.RETURN_INVOICE) {
            return openInvoiceReturnDialog(this.returnInfo);
        }

        return super.onNotaCreditoReturnConfirmed(returnInfo);
    }

    /**
     * Builds the lines still returnable from an invoice. It checks that the invoice exists and is
     * in a returnable state, then loads its sold lines together with earlier return lines pointing
     * at its document. Variants are nested under their item, the return rules are enforced, and
     * returned quantities are subtracted. Each refusal throws InvoiceReturnException with a
     * user-facing message.
     */
    private List<Venduto> getReturnableVendutoList(boolean voidDocument) throws InvoiceReturnException {
        boolean isReturnable = false;
        boolean foundInvoice = false;

        // Only the RBS and GYB invoice APIs are checked; with any other API foundInvoice stays
        // false and the method throws "no invoice".
        if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
            try (Cursor cursorInventory = Static.dataBase.query("invoice",
                    new String[]{"_id", "invoice_rbs_id", "invoice_rbs_status"},
                    "invoice_number = ?",
                    new String[]{returnInfo.getInvoiceNumber()},
                    null, null, null)){
                // Only the first matching row is used; its RBS status name decides returnability.
                if (cursorInventory.moveToFirst() && cursorInventory.getCount() > 0) {
                    String invoiceStatusName = cursorInventory.getString(
                            cursorInventory.getColumnIndex("invoice_rbs_status"));
                    RbsInvoiceStatus invoiceStatus = RbsInvoiceStatus.fromString(invoiceStatusName);
                    // An unknown status name, for which fromString returns null, counts as not
                    // returnable.
                    isReturnable = invoiceStatus != null
                            ? invoiceStatus.isReturnable()
                            : false;
                    foundInvoice = true;
                }
            }
        } else if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.GYB) {
            Cursor cursorInventory = Static.dataBase.rawQuery("SELECT _id,invoice_status FROM invoice WHERE invoice_number = ?", new String[]{returnInfo.getInvoiceNumber()});
            if (cursorInventory.moveToFirst()) {
                int invoiceStatus = cursorInventory.getInt(cursorInventory.getColumnIndex("invoice_status"));
                // For GYB the stored status is a bit set; the invoice is returnable when either
                // bit 0x20 or bit 0x40 is set.
                isReturnable = ((invoiceStatus & 0x20) != 0)
                        || ((invoiceStatus & 0x40) != 0);
                foundInvoice = true;
            }

            cursorInventory.close();
        }

        if (!foundInvoice) {
            throw new InvoiceReturnException(getString(R.string.no_invoice_for_number, returnInfo.getInvoiceNumber()));
        } else if (!isReturnable) {
            throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_wrong_state, returnInfo.getInvoiceNumber()));
        }

        List<Venduto> returnableItems = new ArrayList<>();
        List<Venduto> vendutoReturnList = new ArrayList<>();

        String query;
        long totalMainItems = 0;
        long totalReturnedItems = 0;

        Cursor cursor = null;

        int currentItemPosition;
        try {
            // The doc id is recalculated before the query uses it; a failure is only printed, and
            // the query then uses whatever getDocId returns.
            try {
                returnInfo.calculateAndUpdateDocId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Loads the invoice's own lines plus type 10 lines whose doc_reso_doc points at the
            // invoice's document. Lines with a non-zero storno type are left out.
            query = "SELECT venduto.* FROM invoice " +
                    "JOIN venduto ON venduto_doc_id = invoice_doc_id " +
                    "JOIN documenti ON venduto_doc_id = documenti._id " +
                    "WHERE (invoice_number = ?"
                    + " OR (venduto_type = 10 AND doc_reso_doc = " + returnInfo.getDocId() + ")) "
                    + "AND venduto_storno_type = 0 ";
            cursor = Static.dataBase.rawQuery(query, new String[]{returnInfo.getInvoiceNumber()});
            currentItemPosition = -1;

            if (cursor.moveToFirst() && cursor.getCount() > 0) {
                do {
                    int type = cursor.getInt(cursor.getColumnIndex("venduto_type"));
                    // A partial return refuses invoices containing a subtotal discount, a subtotal
                    // surcharge or a service charge; a void accepts them and later rebuilds them
                    // as modifiers.
                    if (!voidDocument && type == POSBillItemList.ITEM_SCONTO_SUBTOTALE) {
                        throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_with_discount_subtotale));
                    } else if (!voidDocument && type == POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE) {
                        throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_with_surcharge_subtotale));
                    } else if (!voidDocument && type == POSBillItemList.ITEM_SERVICE_CHARGE) {
                        throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_with_service_charge));
                    }

                    // Remembers where the next main line will sit in vendutoReturnList, so
                    // following type 1 rows attach to it.
                    if (type == POSBillItemList.ITEM_ARTICOLO_STANDARD || type == POSBillItemList.ITEM_VENDITA_REPARTO || type == POSBillItemList.ITEM_COPERTO) {
                        currentItemPosition = vendutoReturnList.size();
                    }

                    Venduto venduto = new Venduto();
                    venduto.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                    venduto.setTimestamp(cursor.getLong(cursor.getColumnIndex("venduto_timestamp")));
                    venduto.setProduct_id(cursor.getInt(cursor.getColumnIndex("venduto_product_id")));
                    venduto.setDescrizione(cursor.getString(cursor.getColumnIndex("venduto_descrizione")));
                    venduto.setQuantita(cursor.getInt(cursor.getColumnIndex("venduto_quantita")));
                    venduto.setFrazionario(cursor.getFloat(cursor.getColumnIndex("venduto_frazionario")));
                    venduto.setMisura(cursor.getInt(cursor.getColumnIndex("venduto_misura")));
                    venduto.setOperator_id(cursor.getInt(cursor.getColumnIndex("venduto_operator_id")));
                    venduto.setCost(cursor.getFloat(cursor.getColumnIndex("venduto_cost")));
                    venduto.setType(type);
                    venduto.setReparto(cursor.getInt(cursor.getColumnIndex("venduto_reparto")));
                    venduto.setAliquota_iva(cursor.getFloat(cursor.getColumnIndex("venduto_aliquota_iva")));
                    venduto.setIva_esente(cursor.getInt(cursor.getColumnIndex("venduto_iva_esente")));
                    venduto.setDoc_id(cursor.getInt(cursor.getColumnIndex("venduto_doc_id")));
                    venduto.setList_price(cursor.getInt(cursor.getColumnIndex("venduto_list_price")));
                    venduto.setSize_id(cursor.getInt(cursor.getColumnIndex("venduto_size_id")));
                    venduto.setStorno_type(cursor.getInt(cursor.getColumnIndex("venduto_storno_type")));
                    venduto.setStorno_reason(cursor.getInt(cursor.getColumnIndex("venduto_storno_reason")));
                    venduto.setStorno_note(cursor.getString(cursor.getColumnIndex("venduto_storno_note")));
                    venduto.setNatura(cursor.getInt(cursor.getColumnIndex("venduto_natura")));
                    // Types 0, 3 and 14 are main lines counted into totalMainItems. Type 10 rows
                    // are earlier returns counted into totalReturnedItems. Type 1 rows are added
                    // to the variants of the last main line. Everything else is kept as its own
                    // entry in the list.
                    if (type == 0 || type == 3 || type == 14) {
                        vendutoReturnList.add(venduto);
                        totalMainItems += venduto.getQuantity();
                    } else if (type == 10) {
                        returnableItems.add(venduto);
                        totalReturnedItems += venduto.getQuantity();
                    } else if (type == 1) {
                        vendutoReturnList.get(currentItemPosition).variantiList.add(venduto);
                    } else {
                        vendutoReturnList.add(venduto);
                    }
                } while (cursor.moveToNext());
            } else {
                throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_no_items, returnInfo.getInvoiceNumber()));
            }
        } finally {
            // The cursor is closed even when a refusal is thrown mid-loop.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // A void needs no prior returns; a partial return needs some item not yet returned
        if (voidDocument) {
            if (totalReturnedItems > 0) {
                throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_some_item_already_returned));
            }
        } else if (totalMainItems == totalReturnedItems) {
            // Example: 5 units sold and 5 already returned leave nothing to return, so a partial
            // return is refused.
            throw new InvoiceReturnException(getString(R.string.cannot_return_invoice_all_items_already_returned));
        }

        // Each earlier return reduces the last main line with the same product id, searching from
        // the end of the list. Example: 3 sold and 1 returned leaves quantity 2; 3 returned
        // removes the line. Only that one line is changed per return row.
        for (Venduto venduto : returnableItems) {
            for (int i = vendutoReturnList.size()-1; i >= 0; i--) {
                Venduto item = vendutoReturnList.get(i);
                if (item.getProduct_id() == venduto.getProduct_id()) {
                    int remainingAmount = item.getQuantity() - venduto.getQuantity();
                    if (remainingAmount == 0) {
                        vendutoReturnList.remove(i);
                    } else {
                        vendutoReturnList.get(i).setQuantita(remainingAmount);
                    }
                    break;
                }
            }
        }

        return vendutoReturnList;
    }

    /**
     * Loads the returnable lines for a partial return and opens the picker. True means the dialog
     * is open. Refusals show their own message, and other exceptions are printed and shown with
     * their message; both return false.
     */
    private boolean openInvoiceReturnDialog(ReturnInfo returnInfo) {
        try {
            List<Venduto> items = getReturnableVendutoList(false);
            InvoiceReturnItemPickerDialog dialog = new InvoiceReturnItemPickerDialog(this, returnInfo, items);
            dialog.setOnInvoiceReturnConfirmedListener(this::onInvoiceReturnConfirmed);
            dialog.show();
            return true;
        } catch (InvoiceReturnException e) {
            Utils.genericAlert(this, e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            Utils.genericAlert(this, e.getMessage());
            return false;
        }
    }

    /**
     * Builds the credit note from the picked lines. The document type is set before any line is
     * added; then each item is re-added followed by its modifiers, and the totals are refreshed.
     */
    private void onInvoiceReturnConfirmed(String returnCode, List<InvoiceReturnItemPickerDialog.VendutoWithModifiers> selectedItems) {
        setDocumentType(PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA);


        for (InvoiceReturnItemPickerDialog.VendutoWithModifiers itemWithModifiers : selectedItems) {
            Venduto venduto = itemWithModifiers.getVenduto();
            addVendutoForReturn(venduto);
            List<Venduto> modifiers = itemWithModifiers.getModifiers();
            for (Venduto modifier : modifiers) {
                addVendutoModifiersForReturn(venduto, modifier);
            }
        }

        totaleBtnHandle();
    }

    /**
     * For a void of an invoice number with an invoice source, every remaining line is rebuilt as a
     * credit note for the invoice. Other voids go to the base handling.
     */
    @Override
    protected boolean onAnnulloScontrinoReturnConfirmed(ReturnInfo returnInfo) {
        if (returnInfo.getInvoiceNumber() != null && returnInfo.getReturnSource() == ReturnSources.RETURN_INVOICE) {
            try {
                // voidDocument true allows subtotal discounts, surcharges and service charges, but
                // refuses any invoice that already has returns.
                List<Venduto> items = getReturnableVendutoList(true);

                setDocumentType(PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA);

                Venduto lastStandardItem = null;
                // Rows come in query order. Main items, category sales and cover charges become
                // new lines, and each row after them is applied as a modifier of the last one.
                // Rows before the first main line are skipped.
                for (Venduto venduto : items) {
                    if (venduto.getType() == POSBillItemList.ITEM_ARTICOLO_STANDARD || venduto.getType() == POSBillItemList.ITEM_VENDITA_REPARTO || venduto.getType() == POSBillItemList.ITEM_COPERTO) {
                        lastStandardItem = venduto;
                        addVendutoForReturn(venduto);
                    }
                    else if (lastStandardItem != null){
                        addVendutoModifiersForReturn(lastStandardItem, venduto);
                    }
                }

                totaleBtnHandle();

                return true;
            } catch (InvoiceReturnException e) {
                Utils.genericAlert(this, e.getMessage());
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                Utils.genericAlert(this, e.getMessage());
                return false;
            }
        } else {
            return super.onAnnulloScontrinoReturnConfirmed(returnInfo);
        }
    }

    /**
     * Only standard items, category sales and cover charges produce bill lines; other types are
     * ignored here.
     */
    private void addVendutoForReturn(Venduto venduto) {
        switch (venduto.getType()) {
            case POSBillItemList.ITEM_ARTICOLO_STANDARD:
                addStandardItemForReturn(venduto);
                break;
            case POSBillItemList.ITEM_VENDITA_REPARTO:
                addCategoryItemForReturn(venduto);
                break;
            case POSBillItemList.ITEM_COPERTO:
                addCoverChargeForReturn(venduto);
                break;
        }
    }

    /**
     * Re-adds a sold item one unit at a time through contoAddItem, fractional when a measure is
     * set, and forces the sold price onto the new line. Afterwards the stored variants are applied
     * to the last line of that product.
     */
    private void addStandardItemForReturn(Venduto venduto) {
        Product product = ProductList.getProductById(venduto.getProduct_id());
        for (int i=0; i<venduto.getQuantity(); i++) {
            int previousSize = posBillItemList.blist.size();

            if (venduto.getMisura() > 0) {
                contoAddItem(product, venduto.getFrazionario());
            } else {
                contoAddItem(product);
            }

            // The price is set only when the unit created a new line; when the list did not grow,
            // no price is changed.
            if (posBillItemList.blist.size() > previousSize) {
                POSBillItem item = posBillItemList.blist.get(posBillItemList.blist.size() - 1);
                // If the new line already holds the whole sold quantity, its price becomes cost
                // times quantity; otherwise it gets the unit cost. Example: cost 2.50 and quantity
                // 3 on a single line gives 7.50.
                if (item.itemQuantity == venduto.getQuantity()) {
                    item.setItemPrice(venduto.getCost() * venduto.getQuantity());
                } else {
                    item.setItemPrice(venduto.getCost());
                }
            }
        }

        for (Venduto modifier : venduto.getVariantiList()) {
            POSBillItem lastItem = getLastItemByProductId(product.getId());
            POSBillItemVariantList variant = new POSBillItemVariantList();
            float amount = modifier.getCost();
            // The sign of the cost picks the variant type and the absolute value is stored.
            // Example: -0.50 becomes type 0 with 0.50, and 0.80 becomes type 1 with 0.80.
            int variantType = amount < 0 ? 0 : 1;
            variant.addItem(modifier.getId(), modifier.getDescrizione(), Math.abs(amount), variantType, modifier.getQuantity());
            applyVariants(lastItem, variant, venduto.getQuantity() > 1);
        }
    }

    /**
     * Re-sells the category with the sold quantity and unit cost.
     */
    private void addCategoryItemForReturn(Venduto venduto) {
        venditaPerReparto(CategoryList.getCategoryById(venduto.getReparto()),
                venduto.getQuantity(),
                venduto.getCost(),
                1.0);
    }

    /**
     * Re-adds the cover charge with its description, cost and quantity.
     */
    private void addCoverChargeForReturn(Venduto venduto) {
        addCoverChargeToPosBill(venduto.getDescrizione(), venduto.getCost(), venduto.getQuantity());
    }

    /**
     * Applies one non-main row to the rebuilt bill according to its type; unlisted types are
     * ignored.
     */
    private void addVendutoModifiersForReturn(Venduto item, Venduto venduto) {
        switch (venduto.getType()) {
            // Same sign rule as in addStandardItemForReturn: negative cost gives type 0, otherwise
            // 1, with the absolute amount.
            case POSBillItemList.ITEM_VARIANTE:
                POSBillItemVariantList modifiers = new POSBillItemVariantList();
                float amount = venduto.getCost();
                int variantType = amount < 0 ? 0 : 1;
                modifiers.addItem(venduto.getId(), venduto.getDescrizione(), Math.abs(amount), variantType, venduto.getQuantity());
                applyVariants(getLastItemByProductId(item.getProduct_id()), modifiers, false);
                break;
            // Subtotal surcharges and discounts call subTotale first, so they are added after a
            // subtotal line.
            case POSBillItemList.ITEM_MAGGIORAZIONE_SUBTOTALE:
                subTotale();
                addItemAmountSurcharge(venduto.getCost(), POSBillItemList.ITEM_SUBTOTALE, venduto.getDescrizione());
                break;
            case POSBillItemList.ITEM_SCONTO_SUBTOTALE:
                subTotale();
                addItemAbbuono(venduto.getCost(), POSBillItemList.ITEM_SUBTOTALE, venduto.getDescrizione());
                break;
            // A discount attaches to the last bill line of the parent product.
            case POSBillItemList.ITEM_ABBUONO:
                addDiscountItem(getLastItemPositionByProductId(item.getProduct_id()), venduto.getCost(), false, venduto.getDescrizione());
                break;
            case POSBillItemList.ITEM_MAGGIORAZIONE:
                addItemAmountSurcharge(venduto.getCost(), item.getType(), venduto.getDescrizione());
                break;
            // The service charge is applied again by the bill's own logic; the stored row's cost
            // is not used.
            case POSBillItemList.ITEM_SERVICE_CHARGE:
                applicaServiceCharge();
                break;
        }

    }

    /**
     * Returns the last bill line for the product, by the position from
     * getLastItemPositionByProductId.
     */
    private POSBillItem getLastItemByProductId(long productId) {
        return posBillItemList.get(getLastItemPositionByProductId(productId));
    }

    /**
     * Searches from the end, so the most recently added line of that product wins; returns -1 when
     * no line matches, including on an empty list.
     */
    private int getLastItemPositionByProductId(long productId) {
        if (posBillItemList.size() > 0) {
            for (int i = posBillItemList.size() - 1; i >= 0; i--) {
                POSBillItem item = posBillItemList.blist.get(i);
                if (item.itemId == productId) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Open Fidelity plugin from preconto context
     */
    boolean standaloneFidelityPreconto(TenderItem item) {

        // With no USB device attached the method does nothing and still returns true. Otherwise it
        // removes the NFC listener so the card dialog does not compete with it, resets the card
        // amount and opens the card payment dialog in preconto mode.
        final UsbManager usbManager = (UsbManager) getSystemService(USB_SERVICE);
        if (usbManager.getDeviceList().isEmpty()) {
            return true;
        } else {
            if (saNFCExtended != null && saNFCListenerId != null) {
                saNFCExtended.removeListenerN(saNFCListenerId);
                saNFCListenerId = null;
            }

            pagatoSAFidelityCard = 0.00;
            SAFidelityPaymentDialog fp = new SAFidelityPaymentDialog(this, getCurrentAmountToPay(), item, super.paymentDoc, true);
            fp.setCancelable(false);
            fp.show(getSupportFragmentManager(), "fidelityCard");
            return true;
        }

    }

    /**
     * The overloads default allowChiusConto to true, printDoc to true and extraLines to null, and
     * all end in the three-argument version.
     */
    public void closeFromPreconto() {
        closeFromPreconto(true);
    }

    @Override
    public void closeFromPreconto(ArrayList<String> extraLines) {
        this.closeFromPreconto(true, true, extraLines);
    }

    public void closeFromPreconto(boolean allowChiusConto) {
        this.closeFromPreconto(allowChiusConto, true, null);
    }

    @Override
    public void closeFromPreconto(boolean allowChiusConto, boolean printDoc) {
        this.closeFromPreconto(allowChiusConto, printDoc, null);
    }

    /**
     * Applies the split-bill swap, then either runs the fidelity card procedure or finishes the
     * preconto document directly with customers, extra lines and the print listener. Needs
     * paymentDoc from handlePreconto.
     */
    public void closeFromPreconto(boolean allowChiusConto, boolean printDoc, ArrayList<String> extraLines) {
        checkSplitModePrebill();

        // With a card present the document is not finished here; precontoFidelityPayment can start
        // an update task, which leads to afterFidelityPaymentProcedure. The allowChiusConto,
        // printDoc and extraLines arguments are not used on this path.
        if (fidelityCard != null) {
            precontoFidelityPayment();
        } else {
            paymentDoc.setCustomerList(customerList);
            if (extraLines != null)
                paymentDoc.addExtraLines(extraLines);
            paymentDoc.setListener(getAfterDocumentPrintListener());
            paymentDoc.handlePreconto(allowChiusConto, printDoc, null);
        }

    }

    /**
     * Finishes the preconto after the card procedure, with the card attached, always allowing
     * closure and printing.
     */
    @Override
    public void afterFidelityPaymentProcedure() {
        paymentDoc.setFidelityCard(fidelityCard);
        paymentDoc.setCustomerList(customerList);
        paymentDoc.setListener(getAfterDocumentPrintListener());
        paymentDoc.handlePreconto(true, true, null);
    }

    /**
     * Runs the card step of a preconto close. It returns false when an update task is still
     * running or an excess-card operation is invalid, otherwise true. Prepaid and points cards
     * start UpdateFidelityCardAsyncTask. Corporate cards instead set the card's customer and pay
     * with the configured suspended-invoice tender.
     */
    private boolean precontoFidelityPayment() {

        if (updateFidelityCardAsynkTask == null || !updateFidelityCardAsynkTask.isExecuting) {

            if (fidelityCard != null) {

                TenderTable tt = new TenderTable();
                TenderItem fideltity = tt.getFidelityTender();

                // An excess card must be prepaid or points based; anything else is refused with an
                // alert.
                if (isEccedenzaCard()) {
                    if (fidelityCard.isPrePaid() || fidelityCard.isPointsCard()) {
                        updateFidelityCardAsynkTask = new UpdateFidelityCardAsyncTask(this, fideltity, this);
                        updateFidelityCardAsynkTask.execute();

                    } else {
                        Utils.genericAlert(this, getString(R.string.invalid_operation));
                        return false;
                    }
                } else {
                    // A non-corporate card that is neither prepaid nor points triggers nothing,
                    // and the method still returns true.
                    if (!fidelityCard.isCorporate()) {

                        if (fidelityCard.isPrePaid() || fidelityCard.isPointsCard()) {
                            updateFidelityCardAsynkTask = new UpdateFidelityCardAsyncTask(this, fideltity, this);
                            updateFidelityCardAsynkTask.execute();
                        }
                    } else {
                        setCustomer(customerList.getCustomerById2(fidelityCard.getCustomerId()));
                        updateContoList();
                        // The configured index is reduced by one before lookup, so a value of 0
                        // means no such tender is set and the user is told to add one.
                        if (tt.getNonRiscossoFatturaIndex() > 0) {
                            TenderItem item = tt.getTender(tt.getNonRiscossoFatturaIndex() - 1);
                            handleTotale(item);
                        } else {
                            Utils.genericAlert(this, getString(R.string.add_suspended_payment_on_totals_programming));
                        }
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Print listener that runs the base handling and, for response status 7 with the RBS invoice
     * API, notifies RbsInvoicePreferencesHelper that an invoice was emitted.
     */
    private class AfterDocumentPrintListener_C extends AfterDocumentPrintListener {
        @Override
        public void afterDocumentPrintResponse(int responseStatus, PaymentDoc doc) {
            super.afterDocumentPrintResponse(responseStatus, doc);

            if(responseStatus == 7){
                if (ElectronicInvoiceApiType.getCurrent() == ElectronicInvoiceApiType.RBS) {
                    RbsInvoicePreferencesHelper.getInstance().onInvoiceEmitted(PosMainPage_C.this);
                }
            }
        }
    }

    /**
     * Returns a new listener each call, so every document gets its own instance.
     */
    @Override
    public PosMainPage.AfterDocumentPrintListener getAfterDocumentPrintListener() {
        return new AfterDocumentPrintListener_C();
    }

    /**
     * Shows the threshold text from cimaInstance in a plain alert.
     */
    @Override
    public void showCimaThreshold(String threshold) {
        CustomAlertDialog cad = new CustomAlertDialog(ctx);
        cad.setTitle(R.string.payments_cima);
        cad.setPositiveButton(getString(R.string.ok), null);
        cad.setMessage(threshold);
        cad.show();
    }

    /**
     * If the error is the "dispensation not available" status, the inserted money is recorded as a
     * partial payment, a slip with the owed change is printed, and a withdraw-change message is
     * chosen. Any other error leaves the message null, which showCimaStatusError shows as "not
     * connected". The progress dialog is dismissed either way.
     */
    @Override
    public void showCimaError(String errorDescription) {
        String errorMessage = null;
        if (errorDescription != null && CimaStatusEnum.requestedDispensationNotAvailable.toString()
                .equals(errorDescription)) {
            onCustomPaymentPartialDone(null, cimaPayment,
                    cimaInstance.cimaAmountPaid, null);
            String format = String.format(getString(R.string.cima_change_not_available_client_print),
                    new DecimalFormat("0.00").format(cimaInstance.cimaAmountPaid -
                            cimaInstance.cimaAmountToBePayed));
            cimaInstance.printCustomScontrino(format);

            errorMessage = getString(R.string.cima_withdraw_change_error);
        }
        String finalErrorMessage = errorMessage;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showCimaStatusError(finalErrorMessage);
                if (cimaPaymentInProgressMessage != null) {
                    cimaPaymentInProgressMessage.dismiss();
                }
            }
        });
    }

    @Override
    protected void handleTotaleHook(TenderItem selectedTender, double theoricalAmountToFidelity) {
    }

    /**
     * Posts the alert to the main looper; a null message means the device could not be reached.
     */
    @Override
    public void showCimaStatusError(String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CustomAlertDialog cad = new CustomAlertDialog(ctx);
                cad.setTitle(R.string.payments_cima);
                cad.setPositiveButton(getString(R.string.ok), null);
                if (message == null) {
                    cad.setMessage(R.string.cima_not_connected);
                } else {
                    cad.setMessage(message);
                }
                cad.show();
            }
        });
    }

    /**
     * Ends a card-terminal payment. The progress dialog is always dismissed first. A positive
     * result completes the payment, passing the terminal's date/time and the STAN with auth code
     * joined by a space. Any other result shows the terminal's error text, or a default text when
     * it is null or empty.
     */
    @Override
    public void paymentResponse(PaymentResponse response) {
        if (posProgressDialog != null) {
            posProgressDialog.dismiss();
            posProgressDialog = null;
        }

        if (response.getResult() == TransactionResult.OK) {
            String otherPaymentData = response.getStan() + " " + response.getAuthCode();
            onCustomPaymentDone(null, posIngenicoPayment,
                    new Pair<>(response.getReadableDateTime(), otherPaymentData));
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                String errorDescription = response.getErrorDescription();
                if (errorDescription == null || errorDescription.isEmpty()) {
                    errorDescription = getString(R.string.pos_ingenico_default_error_message);
                }

                CustomAlertDialog cad = new CustomAlertDialog(ctx);
                cad.setTitle(R.string.pos_ingenico_title);
                cad.setMessage(errorDescription);
                cad.setPositiveButton(getString(R.string.ok), () -> {
                });
                cad.show();
            });
        }
    }

    /**
     * Any status other than NOT_CONFIGURED triggers a new payment request for the current amount.
     * NOT_CONFIGURED ends the flow with a configuration message.
     */
    @Override
    public void statusResponse(StatusResponse response) {
        if (response.getStatus() != PosStatus.NOT_CONFIGURED) {
            RCHIntegration.INSTANCE.ingenico().sendPaymentRequest(getCurrentAmountToPay(), null);
        } else {
            if (posProgressDialog != null) {
                posProgressDialog.dismiss();
                posProgressDialog = null;
            }

            new Handler(Looper.getMainLooper()).post(() -> {
                CustomAlertDialog cad = new CustomAlertDialog(ctx);
                cad.setTitle(R.string.pos_ingenico_title);
                cad.setMessage(R.string.pos_ingenico_message);
                cad.setPositiveButton(getString(R.string.ok), () -> {
                });
                cad.show();
            });
        }
    }

    /**
     * A connection error ends the flow: the progress dialog is dismissed and the same
     * configuration message as for NOT_CONFIGURED is shown.
     */
    @Override
    public void notifyConnectionError() {
        if (posProgressDialog != null) {
            posProgressDialog.dismiss();
            posProgressDialog = null;
        }

        new Handler(Looper.getMainLooper()).post(() -> {
            CustomAlertDialog cad = new CustomAlertDialog(ctx);
            cad.setTitle(R.string.pos_ingenico_title);
            cad.setMessage(R.string.pos_ingenico_message);
            cad.setPositiveButton(getString(R.string.ok), () -> {
            });
            cad.show();
        });
    }

}
