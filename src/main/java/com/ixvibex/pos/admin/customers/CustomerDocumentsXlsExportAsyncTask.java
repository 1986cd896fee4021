/*
 * Exports one customer's account movements to an .xls spreadsheet in the background. The
 * constructor fixes the output file name; doInBackground builds the workbook in a temporary file
 * with JExcelApi, then copies it to the export location, through a Storage Access Framework tree
 * URI on Android 10 and later or a plain file path before that, and records the outcome in
 * exportSuccess. onPostExecute runs on the UI thread, closes the optional progress dialog and
 * reports the saved path or an error. The sheet lists customer code, name and phone, then one row
 * per matching document with a running balance.
 */
package com.ixvibex.pos.admin.customers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.lorlarix.ats.persistence.models.Customer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class CustomerDocumentsXlsExportAsyncTask extends AsyncTask<Void, Void, Void> {

    Context ctx;
    boolean showProgress = false;
    private final String outFileName;
    /**
     * Written by doInBackground and read by onPostExecute; AsyncTask runs these in order, so the
     * UI thread sees the final value.
     */
    private boolean exportSuccess = false;
    Customer customer = null;
    /**
     * Stays null when showProgress is false; onPostExecute picks its reporting branch by whether
     * this dialog exists and is still showing.
     */
    ProgressDialog progress;

    public CustomerDocumentsXlsExportAsyncTask(Context ctx, Customer customer, boolean showProgress) {
        this.ctx = ctx;
        this.showProgress = showProgress;
        this.customer = customer;
        // Example: code C01 and name "A B" give report_C01_A_B_ followed by the yyyyMMdd_HHmmss
        // stamp and .xls; only spaces in the name are replaced.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String customerName = customer.getName();
        outFileName = "report_" + customer.getCode() + "_" + customerName.replace(" ", "_") + "_" + timeStamp + ".xls";
    }

    @Override
    protected void onPreExecute() {
        // Indeterminate dialog shown on the UI thread before the background work starts.
        if(showProgress)
            progress = ProgressDialog.show(ctx,
                    ctx.getString(R.string.wait),
                    ctx.getString(R.string.processing), true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        WritableWorkbook workbook = null;
        File tempFile = null;
        try {
            // The workbook goes to a temporary file first, and JExcelApi's own temporary files go
            // in the same directory, so the export location is only written once the sheet is
            // complete.
            tempFile = File.createTempFile("temp_xls", ".xls");
            File destDir = tempFile.getParentFile();
            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding("Cp1252");
            ws.setTemporaryFileDuringWriteDirectory(destDir);
            workbook = Workbook.createWorkbook(tempFile, ws);
            exportDocuments(workbook);
            // write must come before close, and the copy below reads tempFile, which is complete
            // only after close.
            workbook.write();
            workbook.close();

            // copy the temporary workbook to the export location
            ParcelFileDescriptor pfd = null;
            FileOutputStream fos = null;
            // From Android 10 the export path is read as a document tree URI string; a new
            // document is created inside that tree and a file descriptor opened on it for writing
            // is wrapped in a stream.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Uri treeUri = Uri.parse(Utils.getExportPath());
                DocumentFile documentFile = DocumentFile.fromTreeUri(ctx, treeUri);
                if(documentFile != null) {
                    DocumentFile file = documentFile.createFile("xls", outFileName);
                    if(file != null){
                        pfd = ctx.getContentResolver().openFileDescriptor(file.getUri(), "w");
                        fos = new FileOutputStream(pfd.getFileDescriptor());
                    }
                }
            } else {
                // Before Android 10 the export path is a plain directory path.
                File xlsFile= new File(Utils.getExportPath() + "/" + outFileName);
                fos = new FileOutputStream(xlsFile);
            }

            // fos is still null only when the tree or the new document could not be obtained, and
            // the export then counts as failed.
            if(fos == null) {
                exportSuccess = false;
                return null;
            }
            FileInputStream fis = new FileInputStream(tempFile);

            // Copies in 1 KB chunks until read returns -1 at end of file.
            byte[] buffer = new byte[1024];
            int length;
            while((length = fis.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            fis.close();
            fos.flush();
            fos.close();
            // The descriptor is closed after the stream that wraps it has been flushed and closed.
            if(pfd != null)
                pfd.close();
            tempFile.delete();
            exportSuccess = true;
        } catch (IOException e) {
            exportSuccess = false;
            e.printStackTrace();
        } catch (WriteException e) {
            e.printStackTrace();
            exportSuccess = false;
        }
        return null;
    }

    /**
     * Fills one sheet: rows 0 to 2 hold code, name and phone, row 3 stays blank, row 4 holds the
     * column headers, and each document takes the next row from 5 on.
     */
    void exportDocuments(WritableWorkbook workbook) throws WriteException {
        int row = 0;
        int c = 0;
        WritableSheet sheet = workbook.createSheet(ctx.getString(R.string.documents), 0);
        // Two-decimal format used for the three numeric columns.
        NumberFormat DEC_NUMBER_FORMAT = new NumberFormat("#0.00");
        WritableCellFormat numberFormat = new WritableCellFormat(DEC_NUMBER_FORMAT);
        c = 0;

        // Customer data
        sheet.addCell(new Label(c, row++, customer.getCode()));
        sheet.addCell(new Label(c, row++, customer.getName()));
        sheet.addCell(new Label(c, row++, customer.getPhone()));
        // blank line before the document table
        row++;
        // Customer documents
        String query = "SELECT * FROM documenti WHERE doc_id_cliente= " + customer.getId() + " AND (doc_type = 5 OR doc_type = 15" +
                " OR doc_type = 8 OR doc_type = 19 OR doc_type = 18 OR doc_type = 6 OR doc_type = 20 OR doc_type = 7)  AND " +
                "doc_storno_reason = 0  ORDER BY doc_timestamp";
        Cursor cursor = Static.dataBase.rawQuery(query, null);
        // With no matching documents, neither the header row nor any document row is written, so
        // the sheet holds only the customer data.
        if (cursor.moveToFirst()) {
            c = 0;
            double total = 0;
            // fields
            sheet.addCell(new Label(c++, row, ctx.getString(R.string.date)));
            sheet.addCell(new Label(c++, row, ctx.getString(R.string.type)));
            sheet.addCell(new Label(c++, row, ctx.getString(R.string.credit)));
            sheet.addCell(new Label(c++, row, ctx.getString(R.string.payment) + "/" + ctx.getString(R.string.refund)));
            sheet.addCell(new Label(c++, row, ctx.getString(R.string.total)));

            // Rows are read by index with moveToPosition, which also returns to the first row that
            // moveToFirst already selected.
            for (int t = 0; t < cursor.getCount(); t++) {
                cursor.moveToPosition(t);
                row++;
                c = 0;
                int doc_type = cursor.getInt(cursor.getColumnIndex("doc_type"));
                String type;
                double credito = 0;
                double pagamento = 0;
                double totale = cursor.getDouble(cursor.getColumnIndex("doc_totale"));
                long date = cursor.getLong(cursor.getColumnIndex("doc_timestamp"));

                // Rounds the amount to cents: 12.346 becomes 1234.6, rounds to 1235, then 12.35.
                totale = Math.round(totale * 100) / 100d;
                // The first group of types raises the balance and fills the credit column; the
                // other listed types lower it and fill the payment/refund column. Any other type
                // leaves the balance unchanged, has an empty label and writes 0 in both amount
                // columns.
                switch (doc_type) {
                    case PaymentDocCore.DOC_NON_RISCOSSO_FATTURA:
                    case PaymentDocCore.DOC_SOSPESO_PAGATO:
                    case PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI:
                    case PaymentDocCore.DOC_NON_RISCOSSO_BENI_SERVIZI_PAGATO:
                    case PaymentDocCore.DOC_NON_RISCOSSO_FATTURA_PAGATO:
                        total += totale;
                        type = ctx.getString(R.string.non_riscosso);
                        credito = totale;
                        break;
                    case PaymentDocCore.DOC_ANNULLO_RESO:
                        total -= totale;
                        type = ctx.getString(R.string.nota_di_credito_intestata);
                        pagamento = totale;
                        break;
                    case PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_CLIENTE:
                        total -= totale;
                        type = ctx.getString(R.string.fattura);
                        pagamento = totale;
                        break;
                    case PaymentDocCore.DOC_NOTA_CREDITO_PER_FATTURA:
                        total -= totale;
                        type = ctx.getString(R.string.nota_di_credito_intestata);
                        pagamento = totale;
                        break;
                    default:
                        type = "";
                        totale = 0;
                }
                // The balance is rounded to cents after each row, and the last column shows the
                // balance after that document; e.g. credits 10.00 and 5.50 then a 4.00 payment
                // give 10.00, 15.50, 11.50.
                total = Math.round(total * 100) / 100d;
                sheet.addCell(new Label(c++, row, Utils.getDateString(date)));
                sheet.addCell(new Label(c++, row, type));
                sheet.addCell(new jxl.write.Number(c++, row, credito, numberFormat));
                sheet.addCell(new jxl.write.Number(c++, row, pagamento, numberFormat));
                sheet.addCell(new jxl.write.Number(c++, row, total, numberFormat));
            }
        }
        cursor.close();
    }

    /**
     * Builds the path shown to the user, from the tree URI on Android 10 and later or from the
     * directory path before. If a progress dialog is still showing it is cancelled and the result
     * appears in an AlertDialog or a generic alert; otherwise Utils.genericConfirmation or
     * genericAlert reports it.
     */
    @Override
    protected void onPostExecute(Void result) {
        try {
            String path = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                path = Utils.getPathFromTreeUriString(Utils.getExportPath()) + outFileName;
            } else {
                path = Utils.getExportPath() + "/" + outFileName;
            }

            if(progress != null && progress.isShowing()) {
                progress.cancel();
                if(exportSuccess) {
                    new AlertDialog.Builder(ctx)
                            .setIcon(R.drawable.info_black)
                            .setTitle(" ")
                            .setMessage(ctx.getString(R.string.save_done) + ": " + path)
                            .setPositiveButton("OK", (dialog, which) -> {
                                dialog.dismiss();
                            }).show();
                } else {
                    Utils.genericAlert(ctx, ctx.getString(R.string.error));
                }
            }
            else {
                if(exportSuccess)
                    Utils.genericConfirmation(ctx, ctx.getString(R.string.export) +
                            ": " + path,
                            2, 0);
                else {
                    Utils.genericAlert(ctx, ctx.getString(R.string.error));
                }
            }
        } catch (Exception e) {
        }
    }
}
