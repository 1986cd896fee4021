/*
 * Runs a device refill as two commands sent through CashMaticAsyncTask: start, then stop when the
 * operator presses OK. manageReply is the one callback for both replies. It shows a
 * connection-error dialog, shows device errors as a toast, or opens the next dialog.
 */
package com.ixvibex.pos.italy.payments;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvibex.pos.italy.R;

import java.util.Arrays;

/**
 * Filling the device with money (refill): the refill starts at once and a dialog stays open until
 * the operator stops it; the amount put in is then shown. type is the device, as in
 * CashMaticAsyncTask.
 */
public class CashMaticDeposit implements CashMaticCallback {
    private final Context context;
    private final int type;
    /**
     * Holds the open start-refill dialog, so a reply with a connection failure can close it.
     */
    private AlertDialog dialog;

    public CashMaticDeposit(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void initDeposit() {
        // The start command carries the currency receipt number as its data.
        send(CashMatic.Command.CMD_START_REFIL, CashMaticUtils.getCurrencyReceiptNumber());
    }

    private void send(byte command, byte[] data) {
        // A new task is made for each command, since start and stop are sent separately.
        CashMaticAsyncTask task = new CashMaticAsyncTask(this, true);
        task.setType(type);
        task.setPaymentParameters(context, command, data);
        task.execute();
    }

    @Override
    public void manageReply(byte command, byte[] response, int type) {
        // A null response means the device could not be reached. Any refill dialog still showing
        // is closed before the error dialog opens.
        if (response == null) {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            new AlertDialog.Builder(context)
                    .setTitle(CashMaticUtils.getNameStringIdByType(type))
                    .setMessage(CashMaticUtils.getConnectionErrorStringIdByType(type))
                    .setPositiveButton(R.string.ok, null)
                    .show();
            return;
        }
        String errors = CashMaticUtils.getTransactionErrors(context, response, type);
        // Any reported error ends handling here, so neither the refill dialog nor the amount is
        // shown.
        if (!TextUtils.isEmpty(errors)) {
            Toast.makeText(context, errors, Toast.LENGTH_LONG).show();
            return;
        }
        if (command == CashMatic.Command.CMD_START_REFIL) {
            // setCancelable(false) leaves OK as the only way out, and OK sends the stop command,
            // so the refill cannot be left running by backing out of the dialog.
            dialog = new AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setTitle(CashMaticUtils.getNameStringIdByType(type))
                    .setMessage(R.string.deposito)
                    .setPositiveButton(R.string.ok, (d, which) -> send(CashMatic.Command.CMD_STOP_REFIL, new byte[]{}))
                    .show();
        } else if (command == CashMatic.Command.CMD_STOP_REFIL) {
            // The amount is taken from bytes 5 to 12 (eight bytes). A shorter reply, for example
            // one of 10 bytes, gives an empty amount, and the dialog then shows just the label and
            // a colon.
            String amount = response.length >= 13 ? CashMaticUtils.getCashValue(Arrays.copyOfRange(response, 5, 13)) : "";
            new AlertDialog.Builder(context)
                    .setTitle(CashMaticUtils.getNameStringIdByType(type))
                    .setMessage(context.getString(R.string.deposito) + ": " + amount)
                    .setPositiveButton(R.string.ok, null)
                    .show();
        }
    }
}
