/*
 * Runs one printer exchange away from the UI thread. onPreExecute may show a progress dialog, and
 * doInBackground calls interactWithPrinter on a worker thread and returns its string.
 * onPostExecute then passes that string to afterInterractWithPrinter on the main thread.
 */
package com.ixvibex.pos;

import android.os.AsyncTask;

import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;

public class RCHFiscalPrinterCommAsyncTask extends AsyncTask<String, Integer, String> {
    private RCHFiscalPrinterComm rchFiscalPrinterComm;
    public RCHFiscalPrinterCommAsyncTask(RCHFiscalPrinterComm rchFiscalPrinterComm) {
        this.rchFiscalPrinterComm = rchFiscalPrinterComm;
    }
    @Override
    protected String doInBackground(String... strings) {
        // Names the worker thread so it can be told apart in thread dumps and logs.
        Thread.currentThread().setName("RCHFiscalPrinterCommAsyncTask");
        return rchFiscalPrinterComm.interactWithPrinter();
    }

    @Override
    protected void onPreExecute() {
        rchFiscalPrinterComm.showProgressDialogIfForeground();
    }

    @Override
    protected void onPostExecute(String str) {
        rchFiscalPrinterComm.afterInterractWithPrinter(str);
    }

}
