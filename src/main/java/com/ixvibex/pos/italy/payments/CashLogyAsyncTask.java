/*
 * Sends one payment request to a CashLogy server over TCP and hands its last reply line to a
 * callback on the UI thread. setPaymentParameters must be called before execute, because
 * onPreExecute and doInBackground read the context and the command. While the charge runs, a modal
 * dialog is shown. Its cancel button sends a separate cancel request from its own thread and sets
 * isPaymentCancelled, which onPostExecute reports together with the response.
 */
package com.ixvibex.pos.italy.payments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.ixvibex.pos.italy.CashLogyCommand;
import com.ixvibex.pos.italy.R;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

public class CashLogyAsyncTask extends AsyncTask<Void, Integer, Void> {

    private Context context;
    private ProgressDialog progress = null;
    private CashLogyCallback callback;
    /**
     * Last line read from the charge connection; stays null if nothing was read.
     */
    private String response;
    private BufferedReader bufferedReader = null;
    private DataInputStream dataInputStream = null;
    private CashLogyCommand cashLogyCommand;
    /**
     * Set from the cancel thread and read in onPostExecute on the UI thread.
     */
    boolean isPaymentCancelled = false;


    public CashLogyAsyncTask(CashLogyCallback callback) {
        this.callback = callback;
    }

    public void setPaymentParameters(Context context, CashLogyCommand cashLogyCommand) {
        this.context = context;
        this.cashLogyCommand = cashLogyCommand;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(context);
        progress.setTitle(context.getString(R.string.payments_cashlogy));
        progress.setMessage(context.getString(R.string.wait));
        progress.setCancelable(false);

        progress.setButton(ProgressDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        progress.show();
        // The listener is attached through the button view after show(), because the dialog's
        // buttons exist only once it is shown. This also stops a click from dismissing the dialog
        // on its own.
        progress.getButton(ProgressDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                // Created on the UI thread so that the posted dismiss runs there.
                final Handler handler = new Handler();
                // The cancel request opens its own socket off the UI thread, since Android forbids
                // network calls on the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Socket server = new Socket(CashLogyUtils.getIpAddress(), 31416);
                            if (!server.isClosed()) {
                                // Same serialized command as the charge, but prefixed with CANC
                                // and ended with a newline.
                                String output = "CANC|" + cashLogyCommand.serializeToJson(cashLogyCommand) + "\n";
                                OutputStream serverOutputStream = server.getOutputStream();
                                DataOutputStream dataOutputStream = new DataOutputStream(serverOutputStream);

                                dataOutputStream.write(output.getBytes("UTF-8"), 0, output.getBytes("UTF-8").length);
                                dataOutputStream.flush();

                                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));

                                isPaymentCancelled = true;

                                // The dialog is dismissed here only after the cancel request has
                                // been written; on an IOException it stays open.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                    }
                                });
                            }
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }).start();

            }
        });


    }

    @Override
    protected Void doInBackground(Void... voids) {
        Socket server = null;
        DataOutputStream dataOutputStream = null;
        try {
            server = new Socket(CashLogyUtils.getIpAddress(), 31416);
            // A read waits at most 300000 ms, which is five minutes, before timing out.
            server.setSoTimeout(300000);
            OutputStream serverOutputStream = server.getOutputStream();
            dataOutputStream = new DataOutputStream(serverOutputStream);
            String output = "CHRG|" + cashLogyCommand.serializeToJson(cashLogyCommand) + "\n";

            dataOutputStream.write(output.getBytes("UTF-8"), 0, output.getBytes("UTF-8").length);
            dataOutputStream.flush();

            bufferedReader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
            String line = null;
            // Reads until the server closes the stream and keeps only the final line.
            while ((line = bufferedReader.readLine()) != null) {
                response = line;
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                if (dataOutputStream != null) {
                    dataOutputStream.close();
                }
                if (server != null) {
                    server.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void s) {

        if(progress != null)
            progress.dismiss();

        // Called whether or not the charge succeeded; the callback must handle a null response.
        callback.manageCashLogyReply(response, isPaymentCancelled);
    }

}
