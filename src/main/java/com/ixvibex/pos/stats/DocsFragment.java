/*
 * Lists documents for the Docs screen and exports them. The setters fix the filters (type,
 * operator, customer, till) before buildQuery; buildQuery also remembers its arguments so that
 * rebuildQuery can repeat the search after the details dialog deletes or changes a document.
 * BuildDocumentsTask replaces documentsData, loads the rows off the UI thread, then adds the
 * return flags and VAT breakdowns. On the UI thread it loads customers and emitters, runs
 * generateDocumentsHook for invoices and lottery codes, and sets the adapter. Both exports first
 * open a folder chooser, and onActivityResult decodes the request code to start the right job.
 */
package com.ixvibex.pos.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvibex.electronic_invoice.ElectronicInvoiceValidator;
import com.ixvibex.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.electronic_invoice.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.pos.R;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.print.PrintListener;
import com.ixvibex.pos.stats.sodexo.SodexoGridAdapter;
import com.ixvibex.pos.stats.sodexo.SodexoHelper;
import com.ixvibex.pos.ui.components.quickaction.ActionItem;
import com.ixvibex.pos.ui.components.quickaction.QuickAction;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.db.SwitchableDB;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.ixvibex.pos.utils.taxutils.ImponibileIva;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The documents report of Docs (invoices, receipts, refunds, non-fiscal, fiscal code documents,
 * Sodexo): the documents the options select, built by ReportCalculator, in a grid with their total.
 * A tap opens the document, the export button writes them as csv, xml or json (or the fiscal code
 * export), and the electronic invoice button writes the invoices as XML.
 */
public class DocsFragment extends Fragment implements PrintListener {

	/**
	 * Request codes of the directory choosers: the export format travels in the upper 16 bits,
	 * like the fidelity exports of Docs.
	 */
	static final int XML_EXPORT_SELECTOR = 21;
	/**
	 * Sits in the low 16 bits; for the csv, xml, json and CF exports the chosen mode is shifted
	 * into the high bits.
	 */
	static final int DOCS_EXPORT_SELECTOR = 20;
	/**
	 * The mode of the CF export, packed into the request code like the Docs.EXPORT_* modes.
	 */
	static final int EXPORT_CF = 3;

	public Context ctx;
	protected View layout;
	protected ListView docList;
	protected TextView textTotaleDocumenti;
	/**
	 * Chooses between the Sodexo grid and the standard one, and is passed to ReportCalculator.
	 */
	public int docType;
	/**
	 * Null until the first buildQuery; each BuildDocumentsTask puts a new, empty instance here
	 * before it loads.
	 */
	public DocumentsData documentsData = null;
	/**
	 * Both are rebuilt from their full tables each time a search ends.
	 */
	public Customers customers;
	public Emitters emitters;
	protected DocumentsData.DocumentData selectedDoc;
	protected DocDetailsDlg docDetailsDlg;

	protected Operator operator;
	/**
	 * Passed to ReportCalculator as it stands; -1 until setOperatorId is called.
	 */
	protected int selectedOperatorId = -1;
	protected int customerId = -1;
	protected String customerName;
	protected int deviceSelection = -1;

	/**
	 * The last* fields hold the arguments of the last buildQuery, for rebuildQuery and for the Z
	 * column of the header.
	 */
	protected Calendar lastStartDate;
	protected Calendar lastEndDate;
	protected boolean lastSelectToday;
	protected boolean lastSelectAlways;
	protected boolean lastIsZReportMode;
	protected boolean lastIsOpenDocumentsMode;

	/**
	 * These are filled by generateDocumentsHook and handed to the grid adapter together.
	 */
	protected ArrayList<Invoice> invoices = new ArrayList<Invoice>();
	public HashMap<Integer, String> lotteryStatus = new HashMap<Integer, String>();
	public ArrayList<Integer> lotteryNdoc = new ArrayList<Integer>();

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setType(int type) {
		docType = type;
	}

	public void setOperatorId(int operatorId) {
		selectedOperatorId = operatorId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	/**
	 * The client index of the till whose documents are shown; -1 shows all of them.
	 */
	public void setDeviceSelection(int deviceSelection) {
		this.deviceSelection = deviceSelection;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ctx = getActivity();
		layout = inflater.inflate(R.layout.docs, container, false);

		textTotaleDocumenti = (TextView) layout.findViewById(R.id.docs_totale_complessivo);
		textTotaleDocumenti.setTypeface(FontUtils.bold);

		docList = (ListView) layout.findViewById(R.id.docsListView);
		LinearLayout listHeader = (LinearLayout) layout.findViewById(R.id.docsListHeader);
		View header;
		// Sodexo gets its own header from SodexoHelper; every other type uses the standard row
		// with icons and the subclass hook.
		if (docType == Docs.REPORT_SODEXO) {
			header = SodexoHelper.getHeaderList(this, inflater, container);
		} else {
			header = inflater.inflate(R.layout.docs_stats_row, container, false);
			initHeaderCells((ViewGroup) header);
			createViewHook(header);
		}
		listHeader.addView(header);

		docList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes documentsData.items, so the adapter must show items in the
				// same order.
				selectedDoc = documentsData.items.get(position);
				showDocDetails(selectedDoc);
			}
		});
		return layout;
	}

	/**
	 * The icons of the header row: number, date, amount, operator, customer.
	 */
	protected void initHeaderCells(ViewGroup header) {
		// The cells and icons pair by index: cell2 gets the clock, cell3 the cash icon, and cell4
		// and cell5 the user icon.
		int[] cells = {R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5};
		int[] icons = {R.drawable.clock, R.drawable.cash_black, R.drawable.user_gray, R.drawable.user_gray};
		for (int i = 0; i < cells.length; i++) {
			TextView c = (TextView) header.findViewById(cells[i]);
			if (c != null)
				c.setCompoundDrawablesWithIntrinsicBounds(null, ctx.getResources().getDrawable(icons[i]), null, null);
		}
		// lastIsZReportMode is false before the first search, so the Z column starts hidden.
		header.findViewById(R.id.cellz).setVisibility(lastIsZReportMode ? View.VISIBLE : View.GONE);
		header.findViewById(R.id.cell7).setVisibility(Configs.lotterySupport ? View.VISIBLE : View.GONE);
	}

	/**
	 * Lets a subclass decorate the header row.
	 */
	protected void createViewHook(View view) {
	}

	/**
	 * Runs after the documents are loaded, on the UI thread: the invoices of the loaded documents
	 * (for their electronic status) and the documents that carry a lottery code.
	 */
	protected void generateDocumentsHook() {
		// Cleared first, so an empty result leaves nothing from an earlier search.
		invoices.clear();
		lotteryNdoc.clear();
		lotteryStatus.clear();
		if (documentsData == null || documentsData.items.isEmpty())
			return;
		// The early return above keeps this from being "()", which SQLite rejects.
		String ids = documentsData.getIdList();
		Cursor c = Static.dataBase.rawQuery("SELECT invoice_doc_id, invoice._id AS INV_ID, invoice_status, invoice_customer_denomination,"
				+ " invoice_rbs_status, invoice_rbs_id, invoice_number FROM invoice WHERE invoice_doc_id IN " + ids, null);
		while (c.moveToNext()) {
			// A missing rbs id becomes null, not 0.
			int rbsId = c.getColumnIndex("invoice_rbs_id");
			invoices.add(new Invoice(c.getLong(c.getColumnIndex("INV_ID")), null,
					c.isNull(rbsId) ? null : c.getLong(rbsId),
					c.getInt(c.getColumnIndex("invoice_status")),
					c.getLong(c.getColumnIndex("invoice_doc_id")),
					c.getString(c.getColumnIndex("invoice_number")),
					c.getString(c.getColumnIndex("invoice_rbs_status")),
					c.getString(c.getColumnIndex("invoice_customer_denomination"))));
		}
		c.close();
		if (Configs.lotterySupport) {
			// Only documents with a non-empty lottery code are listed.
			c = Static.dataBase.rawQuery("SELECT _id FROM documenti WHERE _id IN " + ids
					+ " AND doc_lotteria IS NOT NULL AND doc_lotteria != ''", null);
			while (c.moveToNext())
				lotteryNdoc.add(c.getInt(0));
			c.close();
		}
	}

	/**
	 * Lets a subclass add to the details dialog of the selected document.
	 */
	public void docDetailsDlgHook() {
	}

	protected DocsGridAdapter instantiateDocsGridAdapter(Context context, DocumentsData documentsData, Customers customers, boolean showAllDocs) {
		DocsGridAdapter adapter = DocsGridAdapter.create(context, documentsData, customers, showAllDocs);
		adapter.updateDataset(lotteryStatus, lotteryNdoc, invoices);
		return adapter;
	}

	protected void showDocDetails(DocumentsData.DocumentData doc) {
		docDetailsDlg = DocDetailsDlg.C(ctx, doc.id, doc.index, doc.timestamp, doc.type, doc.chiusuraIndex, operator, doc.clientIndex);
		// When no dialog comes back, nothing opens and the hook is not called.
		if (docDetailsDlg == null)
			return;
		// a deleted or changed document shows in the list at once
		docDetailsDlg.setOnDeleteListener(new DocDetailsDlg.OnDeleteListener() {
			@Override
			public void OnDelete(com.ixvibex.pos.documents.Documento docDeleted) {
				rebuildQuery();
			}
		});
		docDetailsDlg.setOnRefreshListener(new DocDetailsDlg.OnRefreshListener() {
			@Override
			public void OnRefresh() {
				rebuildQuery();
			}
		});
		docDetailsDlg.showDlg();
		// Runs after showDlg, so a subclass finds the dialog already shown.
		docDetailsDlgHook();
	}

	void rebuildQuery() {
		// If all of these are unset, no search has run yet, so there is nothing to repeat.
		if (lastStartDate != null || lastSelectToday || lastSelectAlways || lastIsOpenDocumentsMode)
			buildQuery(lastStartDate, lastEndDate, lastSelectToday, lastSelectAlways, lastIsZReportMode, lastIsOpenDocumentsMode);
	}

	/**
	 * Selects the documents of the period (today, always, or from dateStart to dateEnd; with
	 * openDocuments only those not yet closed by a Z report), through ReportCalculator; in Z
	 * report mode the period is that of the Z reports.
	 */
	public void buildQuery(Calendar dateStart, Calendar dateEnd, boolean selectToday, boolean selectAlways,
						   boolean zReportMode, boolean openDocuments) {
		// Stored before the query is built, so a later rebuildQuery repeats exactly this search.
		lastStartDate = dateStart;
		lastEndDate = dateEnd;
		lastSelectToday = selectToday;
		lastSelectAlways = selectAlways;
		lastIsZReportMode = zReportMode;
		lastIsOpenDocumentsMode = openDocuments;

		// The old adapter is removed because the task about to start replaces documentsData;
		// otherwise a tap on an old row would index into the new, empty list.
		docList.setAdapter(null);
		View cellz = layout.findViewById(R.id.cellz);
		if (cellz != null)
			cellz.setVisibility(zReportMode ? View.VISIBLE : View.GONE);

		// The SQL text is built by ReportCalculator from the filters and the period.
		String query = ReportCalculator.C().buildQuery(null, zReportMode, docType, selectedOperatorId, customerId,
				customerName, openDocuments, selectToday, selectAlways, false, dateStart, dateEnd, null);
		// The task's constructor shows the progress dialog and swaps documentsData before execute.
		new BuildDocumentsTask((Activity) ctx, query).execute();
	}

	/**
	 * The documents of the list in one of the formats of DocsRangeExport (Docs.EXPORT_CSV,
	 * EXPORT_XML, EXPORT_JSON), or the fiscal code export for the fiscal code documents; the folder
	 * is chosen first.
	 */
	public void docsExport(View v) {
		if (documentsData == null || documentsData.items.isEmpty()) {
			Utils.warningToast(ctx, R.string.no_document);
			return;
		}
		QuickAction quickAction = new QuickAction(ctx, 1, 2);
		// The CF csv choice is offered only for the fiscal code report.
		if (docType == Docs.REPORT_COD_FISC)
			quickAction.addActionItem(new ActionItem(EXPORT_CF, "CF csv", getResources().getDrawable(R.drawable.save_white)));
		quickAction.addActionItem(new ActionItem(Docs.EXPORT_CSV, "csv", getResources().getDrawable(R.drawable.save_white)));
		quickAction.addActionItem(new ActionItem(Docs.EXPORT_XML, "xml", getResources().getDrawable(R.drawable.save_white)));
		quickAction.addActionItem(new ActionItem(Docs.EXPORT_JSON, "json", getResources().getDrawable(R.drawable.save_white)));
		quickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, long actionId) {
				// The chosen mode rides in the high bits, for example mode 3 gives (3 << 16) | 20
				// = 196628.
				ExportUtils.selectExportDirectory(ctx, DocsFragment.this, (((int) actionId) << 16) | DOCS_EXPORT_SELECTOR);
			}
		});
		quickAction.show(v);
	}

	/**
	 * Writes the invoices of the list with one of the statuses chosen as validated XML files in one
	 * zip, in the folder chosen first.
	 */
	public void exportXML() {
		if (invoices.isEmpty()) {
			Utils.genericAlert(ctx, getString(R.string.effettuare_prima_ricerca));
			return;
		}
		// Creates fatture_xml under the memory root before the chooser opens; the zip goes to
		// whichever folder is picked.
		File mediaPath = new File(Utils.getMemoryRootPath() + "/fatture_xml");
		mediaPath.mkdirs();
		ExportUtils.selectExportDirectory(ctx, this, XML_EXPORT_SELECTOR);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled chooser does nothing.
		if (resultCode != Activity.RESULT_OK)
			return;
		// From Android Q on the chooser returns a tree Uri; before that it returns a path in the
		// backupDir extra.
		boolean tree = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
		Uri uri = tree && data != null ? data.getData() : null;
		String path = !tree && data != null ? data.getStringExtra("backupDir") : null;
		if (uri == null && path == null)
			return;
		// Taking the earlier example, 196628 & 0xFFFF is 20, so this branch runs, and 196628 >> 16
		// is 3, so the CF export is chosen.
		if ((requestCode & 0xFFFF) == DOCS_EXPORT_SELECTOR) {
			int mode = (requestCode >> 16) & 0xFFFF;
			if (mode == EXPORT_CF) {
				if (uri != null)
					new CFDocsExport(ctx, documentsData, uri).execute();
				else
					new CFDocsExport(ctx, documentsData, path).execute();
			} else {
				if (uri != null)
					new DocsRangeExport(ctx, mode, documentsData, customers, emitters, uri).execute();
				else
					new DocsRangeExport(ctx, mode, documentsData, customers, emitters, path).execute();
			}
		} else if (requestCode == XML_EXPORT_SELECTOR) {
			// A tree Uri is turned into a path, since exportXML writes with FileOutputStream.
			askInvoiceStatuses(uri != null ? Utils.getPathFromTreeUriString(uri.toString()) : path);
		}
	}

	private void askInvoiceStatuses(final String savePath) {
		// status 0 (not sent) starts checked
		final ArrayList<Integer> statuses = new ArrayList<Integer>();
		// Status 0 matches the box checked at start; the item indexes of stati_fatture are the row
		// statuses that exportXML compares.
		statuses.add(0);
		new AlertDialog.Builder(ctx)
				.setTitle(getString(R.string.invio_xml))
				.setMultiChoiceItems(R.array.stati_fatture, new boolean[]{true, false, false, false, false},
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								// The Integer cast makes remove drop the value rather than the
								// element at that index.
								if (isChecked)
									statuses.add(which);
								else
									statuses.remove((Integer) which);
							}
						})
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// file names need the merchant's country and VAT number
						if (!Vendor.C().isValid()) {
							Utils.genericAlert(ctx, getString(R.string.anagrafica_esercente_non_configurata));
							return;
						}
						// The XML export runs off the UI thread behind an indeterminate progress
						// dialog.
						new AsyncTask<Void, Void, String>() {
							ProgressDialog progressDialog;

							@Override
							protected void onPreExecute() {
								progressDialog = ProgressDialog.show(ctx, getString(R.string.wait), getString(R.string.elaborazione_XML_in_corso), true);
							}

							@Override
							protected String doInBackground(Void... params) {
								return exportXML(savePath, statuses);
							}

							@Override
							protected void onPostExecute(String zipFileName) {
								progressDialog.dismiss();
								Utils.genericAlert(ctx, zipFileName != null
										? getString(R.string.fatture_salvate_in) + " " + zipFileName
										: getString(R.string.nessuna_fattura_da_processare));
								// Invoices are reloaded so the list shows the statuses just
								// written.
								generateDocumentsHook();
								notifyInvoicesChanged();
							}
						}.execute();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.show();
	}

	/**
	 * One zip of the valid XML of the invoices in the chosen statuses; an invalid XML is kept on its
	 * invoice with the validator's result. Returns the zip, or null when no invoice matched.
	 */
	String exportXML(String savePath, ArrayList<Integer> statuses) {
		Vendor vendor = Vendor.C();
		ProgressivoFile progressivo = new ProgressivoFile();
		// With the counter at 7 and two valid invoices, the zip is _7.zip, the entries are _8.xml
		// and _9.xml, and the counter ends at 10.
		String zipFileName = savePath + "/" + vendor.country + vendor.vatNumber + "_" + progressivo.get() + ".zip";
		// Opened only on the first valid invoice, so no file is made when none passes.
		ZipOutputStream out = null;
		try {
			for (Invoice invoice : invoices) {
				// Skips invoices with no status or local id, and those whose row status was not
				// ticked.
				if (invoice.getInvoiceStatus() == null || invoice.getInvoiceLocalId() == null
						|| !statuses.contains(ElectronicInvoices.ElectronicInvoice.getRowStatus(invoice.getInvoiceStatus())))
					continue;
				String xml = new ElectronicInvoiceXML().buldXML(vendor, invoice.getInvoiceLocalId());
				String result = ElectronicInvoiceValidator.getInstance().validate(xml);
				ContentValues cv = new ContentValues();
				cv.put("invoice_xml", xml);
				// "ok" is the validator's success result; any other text is its report.
				if ("ok".equals(result)) {
					if (out == null)
						out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
					progressivo.increment();
					out.putNextEntry(new ZipEntry(vendor.country + vendor.vatNumber + "_" + progressivo.get() + ".xml"));
					// String.getBytes uses the platform default charset, which is UTF-8 on
					// Android.
					out.write(xml.getBytes());
					Static.dataBase.update("invoice", cv, "_id=?", new String[]{String.valueOf(invoice.getInvoiceLocalId())});
					// ORs bit 1 into the status, for example 0 becomes 1, and marks the invoice as
					// a local manual one.
					Static.dataBase.execSQL("UPDATE invoice SET invoice_status=invoice_status|1, invoice_rbs_status=? WHERE _id=?",
							new Object[]{RbsInvoiceStatus.LOCAL_MANUAL_INVOICE.getId(), invoice.getInvoiceLocalId()});
				} else {
					// The invalid XML is still stored with the validator's text, gets no zip
					// entry, and leaves the counter unchanged.
					cv.put("invoice_result", result);
					cv.put("invoice_status", 256);
					cv.put("invoice_rbs_status", RbsInvoiceStatus.XML_ERROR.getId());
					Static.dataBase.update("invoice", cv, "_id=?", new String[]{String.valueOf(invoice.getInvoiceLocalId())});
				}
			}
			// out is non-null only when at least one entry was written.
			if (out != null) {
				// the zip's own number is not used again
				progressivo.increment();
				out.close();
				return zipFileName;
			}
		} catch (Exception e) {
			// An error part-way through keeps the entries already written: an opened zip is closed
			// and returned, otherwise the method falls through to null.
			e.printStackTrace();
			if (out != null) {
				// the invoices already marked as exported are in this zip
				try {
					progressivo.increment();
					out.close();
				} catch (Exception closeError) {
					closeError.printStackTrace();
				}
				return zipFileName;
			}
		}
		// Null means either that no invoice matched or that an error came before the first entry;
		// both give the "none to process" message.
		return null;
	}

	private void notifyInvoicesChanged() {
		// The Sodexo adapter is not a DocsGridAdapter, so it is left as it is.
		if (docList.getAdapter() instanceof DocsGridAdapter) {
			DocsGridAdapter adapter = (DocsGridAdapter) docList.getAdapter();
			adapter.updateDataset(lotteryStatus, lotteryNdoc, invoices);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Both print callbacks are empty; this screen does not react to print results.
	 */
	@Override
	public void handlePrintResponse(int type, Object param, Object reference) {
	}

	@Override
	public void handlePrintErrorResponse(int type, Object param, Object reference) {
	}

	/**
	 * The loaded documents; items are in the order of the query, newest first (Sodexo: by company,
	 * cost centre and date).
	 */
	public static class DocumentsData {

		public ArrayList<DocumentData> items = new ArrayList<DocumentData>();
		/**
		 * Set by the Cancel button of the progress dialog; the loading loop checks it after each
		 * row.
		 */
		boolean stopLoading = false;

		public static class DocumentData {
			public int id;
			public String index;
			public String index2;
			public int type;
			public int resoType;
			public boolean isReturned;
			public long timestamp;
			/**
			 * Summed into the task's total, in float.
			 */
			public float val;
			public int operatorId;
			public long customerId;
			/**
			 * The Customers.Customer or, for type 9, the Emitters.Emitter of customerId, set when
			 * the row is shown.
			 */
			public Object customer;
			public String codFisc;
			public String matricola;
			public int chiusuraIndex;
			public long chiusuraTimestamp;
			public int chiusuraLevel = 0;
			public int clientIndex;
			public String sodexoField;
			/**
			 * Stays empty when loadDetails is skipped or the document has no sold items.
			 */
			public ImponibileIva[] ripartizione = new ImponibileIva[0];

			public String getSodexoField() {
				return sodexoField;
			}
		}

		public void setStopLoading(boolean value) {
			stopLoading = value;
		}

		/**
		 * "(id1,id2,...)" of the loaded documents, for IN clauses.
		 */
		String getIdList() {
			// For example, ids 4 and 9 give "(4,9)"; both callers return early on an empty list.
			StringBuilder sb = new StringBuilder("(");
			for (DocumentData d : items) {
				if (sb.length() > 1)
					sb.append(',');
				sb.append(d.id);
			}
			return sb.append(')').toString();
		}
	}

	public class BuildDocumentsTask extends AsyncTask<Void, Integer, Void> {

		Activity activity;
		String query;
		ProgressDialog progressDialog;
		/**
		 * The sum of val over the rows kept, shown when loading ends.
		 */
		float total = 0;
		boolean stopped = false;

		BuildDocumentsTask(Activity activity, String query) {
			this.activity = activity;
			this.query = query;
			// Runs on the UI thread inside buildQuery, so the old documents are gone before
			// loading starts.
			documentsData = new DocumentsData();
			progressDialog = new ProgressDialog(activity);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(activity.getString(R.string.wait));
			progressDialog.setMessage(activity.getString(R.string.loading));
			// The back key cannot close it; only the Cancel button stops loading.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only raises the flag; the loop stops at its next check, keeps the
							// rows already read and skips loadDetails.
							documentsData.setStopLoading(true);
						}
					});
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			SwitchableDB db = SwitchableDB.getInstance();
			// On a failed connection a toast is shown, and onPostExecute still runs with an empty
			// list and a total of 0.
			if (db.isRemote() && !db.connect()) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Utils.errorToast(activity, activity.getString(R.string.db_unreachable));
					}
				});
				return null;
			}
			Cursor c = db.rawQuery(query, null);
			// Used as the progress maximum, even though rows of other tills are skipped below.
			final int rows = c.getCount();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					progressDialog.setMax(rows);
				}
			});
			// A chiusura_index column means the Z report query ran, so the closure index and time
			// come from it; otherwise doc_chiusura_id is used.
			boolean zReport = c.getColumnIndex("chiusura_index") >= 0;
			int count = 0;
			while (c.moveToNext()) {
				int clientIndex = c.getInt(c.getColumnIndex("doc_client_index"));
				// Skipped rows add nothing to the items, the total or the progress.
				if (deviceSelection >= 0 && clientIndex != deviceSelection)
					continue;
				DocumentsData.DocumentData d = new DocumentsData.DocumentData();
				d.id = c.getInt(c.getColumnIndex("doc_id"));
				d.timestamp = c.getLong(c.getColumnIndex("doc_timestamp"));
				d.type = c.getInt(c.getColumnIndex("doc_type"));
				d.index = c.getString(c.getColumnIndex("doc_progressivo"));
				d.index2 = c.getString(c.getColumnIndex("doc_progressivo_2"));
				d.operatorId = c.getInt(c.getColumnIndex("doc_operator_id"));
				d.customerId = c.getLong(c.getColumnIndex("doc_id_cliente"));
				d.codFisc = c.getString(c.getColumnIndex("doc_cf"));
				d.matricola = c.getString(c.getColumnIndex("doc_fiscal_id"));
				d.chiusuraIndex = zReport ? c.getInt(c.getColumnIndex("chiusura_index")) : c.getInt(c.getColumnIndex("doc_chiusura_id"));
				if (zReport)
					d.chiusuraTimestamp = c.getLong(c.getColumnIndex("chiusura_timestamp"));
				d.clientIndex = clientIndex;
				d.sodexoField = c.getString(c.getColumnIndex("doc_additional_data"));
				d.val = c.getFloat(c.getColumnIndex("doc_totale"));
				d.resoType = c.getInt(c.getColumnIndex("doc_reso_type"));
				documentsData.items.add(d);
				total += d.val;
				publishProgress(++count);
				// Checked after the row is added, so the row in hand when Cancel is pressed is
				// kept.
				if (documentsData.stopLoading) {
					stopped = true;
					break;
				}
			}
			c.close();
			// Disconnects only after the cursor is closed.
			if (db.isRemote())
				db.disconnect();
			if (!stopped)
				loadDetails();
			// Sodexo items are sorted after loading, even when the load was stopped.
			if (docType == Docs.REPORT_SODEXO)
				SodexoHelper.orderDocuments(documentsData.items);
			return null;
		}

		/**
		 * The returned documents, and the VAT breakdown of each document from its sold items
		 * (returns count negatively).
		 */
		private void loadDetails() {
			if (documentsData.items.isEmpty())
				return;
			String ids = documentsData.getIdList();
			HashSet<Integer> returned = new HashSet<Integer>();
			// A document counts as returned when another document points to it in doc_reso_doc.
			Cursor c = Static.dataBase.rawQuery("SELECT DISTINCT doc_reso_doc FROM documenti WHERE doc_reso_doc IN " + ids, null);
			while (c.moveToNext())
				returned.add(c.getInt(0));
			c.close();

			VatTable vatTable = VatTable.create();
			HashMap<Integer, ArrayList<ImponibileIva>> vats = new HashMap<Integer, ArrayList<ImponibileIva>>();
			// Types 10, 8 and 7 count negatively; for example a 10.00 × 2 sale and a type 10 line
			// of 10.00 × 1 at the same rate sum to 10.00 per document, rate and nature.
			c = Static.dataBase.rawQuery("SELECT venduto_doc_id, venduto_aliquota_iva, venduto_natura,"
					+ " SUM(CASE WHEN venduto_type=10 OR venduto_type=8 OR venduto_type=7 THEN -1 ELSE 1 END * venduto_cost * venduto_quantita) AS amount"
					+ " FROM venduto WHERE venduto_doc_id IN " + ids
					+ " GROUP BY venduto_doc_id, venduto_aliquota_iva, venduto_natura", null);
			while (c.moveToNext()) {
				int docId = c.getInt(0);
				float percent = c.getFloat(1);
				ArrayList<ImponibileIva> list = vats.get(docId);
				if (list == null)
					vats.put(docId, list = new ArrayList<ImponibileIva>());
				// Each group carries its rate, its index in the VAT table, the nature and the
				// signed amount.
				list.add(new ImponibileIva(percent, vatTable.findVATIndexByValue(percent), c.getInt(2), c.getDouble(3)));
			}
			c.close();

			for (DocumentsData.DocumentData d : documentsData.items) {
				// Set on every loaded document, so a reload clears stale flags.
				d.isReturned = returned.contains(d.id);
				ArrayList<ImponibileIva> list = vats.get(d.id);
				if (list != null)
					d.ripartizione = list.toArray(new ImponibileIva[0]);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			progressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			// Both are loaded on the UI thread from their whole tables.
			customers = new Customers();
			emitters = new Emitters();
			if (docType == Docs.REPORT_SODEXO) {
				docList.setAdapter(new SodexoGridAdapter(DocsFragment.this));
			} else {
				// Runs before the adapter is made, because instantiateDocsGridAdapter hands it the
				// lists this hook fills.
				generateDocumentsHook();
				// The Z report mode is passed as the adapter's showAllDocs argument.
				docList.setAdapter(instantiateDocsGridAdapter(ctx, documentsData, customers, lastIsZReportMode));
			}
			textTotaleDocumenti.setText(ctx.getString(R.string.docs_total) + " " + Utils.formatPrice(total));
		}
	}

	/**
	 * The customers of the customer table, looked up by id.
	 */
	public static class Customers {

		public static class Customer {
			public long id;
			public String name;
			public String partitaIva;
			public String codiceFiscale;
			public String indirizzo;
			public String citta;
			public String provincia;
			public String cap;
		}

		/**
		 * Every customer row is held, and get scans it linearly for the first matching id.
		 */
		ArrayList<Customer> items = new ArrayList<Customer>();

		public Customers() {
			Cursor c = Static.dataBase.query("customer", new String[]{"_id", "customer_name", "customer_p_iva", "customer_cod_fisc",
					"customer_address_street", "customer_address_city", "customer_address_prov", "customer_address_zip"},
					null, null, null, null, null);
			while (c.moveToNext()) {
				Customer cu = new Customer();
				cu.id = c.getLong(0);
				cu.name = c.getString(1);
				cu.partitaIva = c.getString(2);
				cu.codiceFiscale = c.getString(3);
				cu.indirizzo = c.getString(4);
				cu.citta = c.getString(5);
				cu.provincia = c.getString(6);
				cu.cap = c.getString(7);
				items.add(cu);
			}
			c.close();
		}

		public Customer get(long id) {
			for (Customer cu : items)
				if (cu.id == id)
					return cu;
			return null;
		}

		/**
		 * Null when no customer has this id.
		 */
		public String getName(long id) {
			Customer cu = get(id);
			return cu != null ? cu.name : null;
		}
	}

	/**
	 * The meal ticket emitters (ticket_emitter), the counterpart of documents of type 9.
	 */
	public static class Emitters {

		/**
		 * Adds nothing, so emitters can be shown wherever customers are.
		 */
		public static class Emitter extends Customers.Customer {
		}

		ArrayList<Emitter> items = new ArrayList<Emitter>();

		public Emitters() {
			// ticket_emitter uses the same column names as customer, so the rows map the same way.
			Cursor c = Static.dataBase.query("ticket_emitter", new String[]{"_id", "customer_name", "customer_p_iva", "customer_cod_fisc",
					"customer_address_street", "customer_address_city", "customer_address_prov", "customer_address_zip"},
					null, null, null, null, null);
			while (c.moveToNext()) {
				Emitter e = new Emitter();
				e.id = c.getLong(0);
				e.name = c.getString(1);
				e.partitaIva = c.getString(2);
				e.codiceFiscale = c.getString(3);
				e.indirizzo = c.getString(4);
				e.citta = c.getString(5);
				e.provincia = c.getString(6);
				e.cap = c.getString(7);
				items.add(e);
			}
			c.close();
		}

		public Emitter get(long id) {
			for (Emitter e : items)
				if (e.id == id)
					return e;
			return null;
		}

		public String getName(long id) {
			Emitter e = get(id);
			return e != null ? e.name : null;
		}
	}
}
