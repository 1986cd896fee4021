/*
 * Exports an Excel sheet of each customer's document totals to a fixed file in the export folder.
 * The constructor fixes the path, and onPreExecute shows a progress dialog only for interactive
 * runs. doInBackground creates the folder and workbook and fills it through exportCustomers, then
 * records success in exportSuccess. onPostExecute reads that flag and reports the saved path or an
 * error, with a form of message that depends on whether the progress dialog is showing.
 */
package com.ixvibex.pos.admin.customers;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;

import com.ixvibex.pos.R;
import com.ixvibex.pos.platform.custom.Customization;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;

import java.io.File;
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

public class CustomerXlsExportAsyncTask extends AsyncTask<Void, Void, Void> {
	ProgressDialog progress;
	boolean showProgress = false;
	/**
	 * Written only in doInBackground and read in onPostExecute on the UI thread.
	 */
	private boolean exportSuccess = false;
	private String outFilePath;
	Context ctx;

	/**
	 * The file name is fixed, so each export overwrites the previous one.
	 */
	public CustomerXlsExportAsyncTask(Context con, boolean interactive) {
		ctx = con;
		showProgress = interactive;
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Date today = new Date();
		String date = df.format(today);
		outFilePath = Utils.getExportPath()+"/report_customers.xls";
	}
	
	@Override
	protected void onPreExecute() {
		if(showProgress)
			progress = ProgressDialog.show(ctx, ctx.getString(R.string.wait), ctx.getString(R.string.processing), true);
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			File folder = new File(Utils.getExportPath());
			// mkdir creates only the last folder level, so the parent folders must already exist.
			if (!folder.exists())
				folder.mkdir();
			File wwb_file = new File(outFilePath);
			WorkbookSettings ws = new WorkbookSettings();
			ws.setEncoding("Cp1252");
			WritableWorkbook wwb = Workbook.createWorkbook(wwb_file, ws);
			exportCustomers(wwb);
			wwb.write();
			wwb.close();
			// Only reached after write and close both succeed. Either caught exception leaves the
			// flag false.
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
	
	void exportCustomers(WritableWorkbook wwb) throws WriteException {
		WritableSheet ws = wwb.createSheet(ctx.getString(R.string.documents), 0);

		NumberFormat nf = new NumberFormat("#0.00");
        WritableCellFormat wcf = new WritableCellFormat(nf);
		double total = 0;
		// Sums one total per customer over documents with doc_riepilogativa_id = 0 that have type
		// 5, or type 6 or 20 with a customer id above 0. Type 6 totals are negated, and tax
		// columns 1 to 7 are added with nulls counted as 0. For example, a type 5 document of 100
		// with a tax of 2 plus a type 6 document of 30 gives 72. The inner join drops documents
		// without a matching customer, and rows are sorted by customer name.
		Cursor cursor = Static.dataBase.rawQuery(
				"SELECT sum( CASE WHEN doc_type = 6      THEN doc_totale * -1 ELSE doc_totale END +      ifnull(doc_tax_1, 0) +      ifnull(doc_tax_2, 0) +      ifnull(doc_tax_3, 0) +      ifnull(doc_tax_4, 0) +      ifnull(doc_tax_5, 0) +      ifnull(doc_tax_6, 0) +      ifnull(doc_tax_7, 0) ) AS total,        doc_id_cliente,        customer.customer_code,        customer.customer_name,        customer.customer_phone,        customer.customer_p_iva   FROM documenti        INNER JOIN customer        ON documenti.doc_id_cliente = customer._id        LEFT JOIN doc_tax       ON documenti._id = doc_tax.doc_tax_doc_id  WHERE doc_riepilogativa_id = 0 AND        (doc_type = 5 OR        (doc_type = 6 AND doc_id_cliente > 0) OR        (doc_type = 20 AND doc_id_cliente > 0) ) GROUP BY doc_id_cliente  ORDER BY customer.customer_name ", null);
		
				int i = 0;
				// The header row is written only when the query returns at least one row.
				if (cursor.moveToFirst()) {
					ws.addCell(new Label(0, 0, ctx.getString(R.string.code)));
					ws.addCell(new Label(1, 0, ctx.getString(R.string.name)));
					ws.addCell(new Label(2, 0, ctx.getString(R.string.partita_iva)));
					ws.addCell(new Label(3, 0, ctx.getString(R.string.phone)));
					ws.addCell(new Label(4, 0, ctx.getString(R.string.debit)));
					if(Customization.manageCustomerWallet) {
						ws.addCell(new Label(5, 0, ctx.getString(R.string.customer_wallet)));
						ws.addCell(new Label(6, 0, ctx.getString(R.string.total)));
					}
					String code = "";
					String name = "";
					String p_iva = "";
					String phone = "";
					double current = 0;
					// i is incremented before the cells are written, so cursor row 0 lands on
					// sheet row 1, below the header.
					while (i < cursor.getCount()) {
						cursor.moveToPosition(i);
						i++;
						cursor.getInt(cursor.getColumnIndex("doc_id_cliente"));
						current = cursor.getDouble(cursor.getColumnIndex("total"));
						code = cursor.getString(cursor.getColumnIndex("customer_code"));
						name = cursor.getString(cursor.getColumnIndex("customer_name"));
						p_iva = cursor.getString(cursor.getColumnIndex("customer_p_iva"));
						phone = cursor.getString(cursor.getColumnIndex("customer_phone"));
						// Rounds to two decimals. For example, 12.3456 becomes 1234.56, rounds to
						// 1235 and ends as 12.35.
						current = Math.round(current *100.0)/100.0;
						ws.addCell(new Label(0, i, code));
						ws.addCell(new Label(1, i, name));
						ws.addCell(new Label(2, i, p_iva));
						ws.addCell(new Label(3, i, phone));
						ws.addCell(new jxl.write.Number(4, i, current, wcf));
						total += current;
					}
				}
				cursor.close();
				// After the loop, i equals the number of data rows, so adding 2 leaves one empty
				// row before the totals. With three customers, data fills rows 1 to 3 and the
				// total goes on row 5. With no rows, the total lands on row 2 with no header.
				i+=2;
				total = Math.round(total *100.0)/100.0;
				double totalCstmr = Math.round(0 *100.0)/100.0;
				double refTotal = Math.round(0 *100.0)/100.0;
				ws.addCell(new Label(1, i, ctx.getString(R.string.total)));
				ws.addCell(new jxl.write.Number(4, i, total, wcf));
				if(Customization.manageCustomerWallet) {
					ws.addCell(new jxl.write.Number(5, i, totalCstmr, wcf));
					ws.addCell(new jxl.write.Number(6, i, refTotal, wcf));
				}
	}
	

	/**
	 * A showing progress dialog marks an interactive run, which is cancelled and followed by an
	 * alert with the path. Otherwise a generic confirmation or error is shown.
	 */
	@SuppressWarnings("deprecation")
	@Override
    protected void onPostExecute(Void result) {
		try {
			if(progress != null && progress.isShowing()) {
				progress.cancel();
				if(exportSuccess) {
					new AlertDialog.Builder(ctx)
					.setIcon(R.drawable.info_black)
				    .setTitle(" ")
				    .setMessage(ctx.getString(R.string.save_done) + ": " + outFilePath)
				    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				        public void onClick(DialogInterface dialog, int which) {
				            dialog.dismiss();
				        }
				     })
				     .show();
				} else {
					Utils.genericAlert(ctx, ctx.getString(R.string.error));
				}
			} else {
				if(exportSuccess) {
					Utils.genericConfirmation(ctx, ctx.getString(R.string.export) + ": " + outFilePath, 2, 0);
				} else {
					Utils.genericAlert(ctx, ctx.getString(R.string.error));
				}
			}
		} catch(Exception e) { }
	}
}
