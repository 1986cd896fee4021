/*
 * Extends the documents list with electronic-invoice export and lottery-status display.
 * generateDocumentsHook fills the invoices list from the document ids, in batches, and, when
 * lottery support is on, asks the fiscal printer for the lottery statuses of one day.
 * handlePrintFResponse parses the reply into lotteryStatus, then either queries the next day or
 * refreshes the grid. exportXML() asks for a folder, onActivityResult asks which invoice statuses
 * to include, and the two-argument exportXML builds, validates and zips the XML on a background
 * thread. The three public collections are handed by reference to the grid adapter and to the
 * detail dialog.
 */
package com.ixvibex.pos.italy.stats;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvibex.pos.PosApplication;
import com.ixvibex.pos.admin.MediaSDActivity;
import com.ixvibex.pos.admin.fiscal.Vendor;
import com.ixvibex.pos.fiscal.italy.DirectIOEvent;
import com.ixvibex.pos.fiscal.italy.PrintFListener;
import com.ixvibex.pos.fiscal.italy.RCHFiscalPrinterCommAbstract;
import com.ixvibex.pos.fiscal.italy.StatusUpdateEvent;
import com.ixvibex.pos.fiscalprinter.ProgressivoFile;
import com.ixvibex.pos.fiscalprinter.RCHFiscalPrinterComm;
import com.ixvibex.pos.italy.R;
import com.ixvibex.pos.italy.RchBigStore.RbsInvoiceStatus;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceValidator;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoiceXML;
import com.ixvibex.pos.italy.electronic_invoice.ElectronicInvoices;
import com.ixvibex.electronic_invoice.Invoice;
import com.ixvibex.pos.stats.DocsFragment;
import com.ixvibex.pos.stats.DocsGridAdapter;
import com.ixvibex.pos.utils.Configs;
import com.ixvibex.pos.utils.FontUtils;
import com.ixvibex.pos.utils.Static;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.verticals.VerticalsManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Acts as its own PrintFListener, so replies to the lottery commands sent from
 * generateDocumentsHook and handlePrintFResponse come back to handlePrintFResponse on this same
 * instance.
 */
public class DocsFragment_C extends DocsFragment implements PrintFListener {
	
	/**
	 * Alias for invoice._id in the join query, because documenti._id is also in scope there.
	 */
	static final String INVOICE_ID_COLUMN = "INV_ID";
	
	/**
	 * Rebuilt by each generateDocumentsHook call; read by exportXML, anyNotProcessedInvoice and
	 * the adapter, which holds the same list object.
	 */
	ArrayList<Invoice> invoices = new ArrayList<Invoice>();
    /**
     * Maps a document id to "STATUS_OUTCOME", for example "SC_00306", as parsed in
     * handlePrintFResponse.
     */
    public HashMap<Integer, String> lotteryStatus = new HashMap<Integer, String>();
    /**
     * The day currently being queried for lottery statuses; handlePrintFResponse advances it one
     * day at a time.
     */
    public Calendar lotteryDate = null;
    /**
     * Ids of the listed documents whose doc_lotteria column is non-empty, meaning a lottery status
     * is expected for them.
     */
    public ArrayList<Integer> lotteryNdoc = new ArrayList<Integer>();
	
	/**
	 * Invoices with a null status are skipped; the method is true as soon as one row status is 0,
	 * which is also the status preselected in the export dialog.
	 */
	public boolean anyNotProcessedInvoice(){
		for(Invoice invoice:invoices) {
			if (invoice.getInvoiceStatus()!=null && ElectronicInvoices.ElectronicInvoice.
					getRowStatus(invoice.getInvoiceStatus())==0)
				return true;
		}
		return false;
	}
	
	/**
	 * Runs on the AsyncTask's worker thread, so every dialog is posted through runOnUiThread.
	 * stati_fatture holds the row-status values that the user ticked.
	 */
	void exportXML(final String savePath, ArrayList stati_fatture) {
		Log.d("", savePath);
		Vendor vendor = Vendor.C();
		ZipOutputStream out = null;
		final String zipFileName;
		try {
			ProgressivoFile progressivo = new ProgressivoFile();
			// The zip takes the counter value from before any entry is added. Example: counter 5
			// gives _5.zip, entries _6.xml and _7.xml, and the counter ends at 8 after the final
			// increment below.
			zipFileName = savePath+"/"+vendor.country+vendor.vatNumber+"_"+progressivo.get()+".zip";
			for(Invoice invoice : invoices) {
				try {
					// Only invoices whose row status is among the selected ones are processed;
					// each failure is caught per invoice, so the loop goes on with the next one.
					if (invoice.getInvoiceStatus() != null && stati_fatture.contains(ElectronicInvoices.ElectronicInvoice.getRowStatus(invoice.getInvoiceStatus()))) {
						// The zip is opened lazily, so no file is created when no invoice matches;
						// out stays null and the "nothing to process" dialog is shown.
						if (out==null)
							out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFileName)));
						ContentValues cv;
						if ( invoice.getInvoiceLocalId() == null)
							return;
						ElectronicInvoiceXML eiXML = new ElectronicInvoiceXML();
						String xml = eiXML.buldXML(vendor, invoice.getInvoiceLocalId());
						String result = ElectronicInvoiceValidator.getInstance().validate(xml);
						// Only XML that the validator reports as "ok" is added to the zip and
						// stored; the counter is incremented before naming the entry, so entry
						// numbers follow the zip's own number.
						if (result.equals("ok")) {
							progressivo.increment();
							out.putNextEntry(new ZipEntry(vendor.country+vendor.vatNumber+"_"+progressivo.get()+".xml"));
							if (xml!=null)
								out.write(xml.getBytes());
							else
								out.write(getString(R.string.errore_generazione_xml).getBytes());

							cv = new ContentValues();
							cv.put("invoice_xml", xml);
							// The generated XML is saved on the invoice row before the status is
							// changed.
							PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", cv, "_id="+invoice.getInvoiceLocalId(), null);
							cv.clear();
							// Bitwise OR sets the lowest bit of invoice_status and keeps the other
							// bits, and the row is tagged as a local manual invoice.
							String updateStmt = "UPDATE invoice SET invoice_status=invoice_status|1, invoice_rbs_status='" +
									RbsInvoiceStatus.LOCAL_MANUAL_INVOICE.getId() + "' WHERE _id=" + invoice.getInvoiceLocalId();
							PosApplication.getInstance().getDBata().getWritableDatabase().execSQL(updateStmt);
						}
						else {
							// Invalid XML is stored together with the validator result for later
							// inspection. The status is overwritten with 256 and the row is marked
							// XML_ERROR, and no entry is added to the zip.
							cv = new ContentValues();
							cv.put("invoice_xml", xml);
							cv.put("invoice_result", result);
							cv.put("invoice_status", Integer.valueOf(256));
							cv.put("invoice_rbs_status", RbsInvoiceStatus.XML_ERROR.getId());
							PosApplication.getInstance().getDBata().getWritableDatabase().update("invoice", cv, "_id="+invoice.getInvoiceLocalId(), null);
							cv.clear();
						}
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			// out is non-null once any invoice matched, even if every XML failed validation, so
			// the zip can be closed with no entries; the counter still advances once more.
			if (out != null) {
				progressivo.increment();
				out.close();
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.fattura_elettronica_gen_xml))
						.setMessage(getString(R.string.fatture_salvate_in)+" "+zipFileName)
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setIcon(R.drawable.invoice_cloud).show();
					}
				});	
			} else {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						new AlertDialog.Builder(getActivity())
						.setTitle(getString(R.string.fattura_elettronica_gen_xml))
						.setMessage(getString(R.string.nessuna_fattura_da_processare))
						.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
							}
						}).setIcon(R.drawable.invoice_cloud).show();
					}
				});	
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
	}
	
	/**
	 * Entry point for export. With an empty or null list it asks the user to run a search first.
	 * Otherwise it lets MediaSDActivity pick a folder, and the result comes back to
	 * onActivityResult with request code 0.
	 */
	public void exportXML() {
		if ( invoices==null||invoices.size()==0) {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					new AlertDialog.Builder(getActivity())
					.setTitle(getString(R.string.fattura_elettronica_gen_xml))
					.setMessage(getString(R.string.effettuare_prima_ricerca))
					.setPositiveButton(R.string.ok,
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setIcon(R.drawable.invoice_cloud).show();
				}
			});
			return;
		}
		
		Intent intent = new Intent(this.ctx, MediaSDActivity.class);
		intent.putExtra("action", 4);
		// The starting folder is created under the memory root so the picker can open it.
		File mediaPath = new File(Utils.getMemoryRootPath()+"/fatture_xml");
		mediaPath.mkdirs();
		intent.putExtra("searchPath", mediaPath.getAbsolutePath());
		startActivityForResult(intent, 0);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);     
        if (requestCode==0) {
	    	if (resultCode == Activity.RESULT_OK) {
	    		// The chosen directory is returned in the "backupDir" extra.
	    		final String savePath = data.getStringExtra("backupDir");
	    		//prompt invoice status confirmation

				final ArrayList statiSelezionati = new ArrayList();
	    		statiSelezionati.add(Integer.valueOf(0));
	    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.invio_xml))
						.setMultiChoiceItems(R.array.stati_fatture, new boolean[]{true,false,false,false,false},
								new DialogInterface.OnMultiChoiceClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which, boolean isChecked) {
										if (isChecked) {
											statiSelezionati.add(which);
										} else if (statiSelezionati.contains(which)) {
											// The cast makes remove work on the Integer object
											// rather than on a list position; without it position
											// `which` would be removed.
											statiSelezionati.remove((Integer) which);
										}
									}
								})
						.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// The merchant data must be valid before exporting; otherwise only
								// an alert is shown.
								if (Vendor.C().isValid()) {
									new AsyncTask<Void, Void, Void>() {
										ProgressDialog progressDialog;

										@Override
										protected void onPreExecute() {
											progressDialog = new ProgressDialog(ctx);
											progressDialog.setMessage("Attendere prego");
											progressDialog.setTitle(
													PosApplication.getInstance().getResources().getString(R.string.elaborazione_XML_in_corso));
											progressDialog.setIndeterminate(true);
											progressDialog.setCancelable(false);
											progressDialog.show();
										}

										@Override
										protected Void doInBackground(Void... params) {
											// Runs the export off the UI thread while the
											// non-cancelable progress dialog is shown.
											exportXML(savePath, statiSelezionati);
											return null;
										}

										@Override
										protected void onPostExecute(Void result) {
											progressDialog.dismiss();
											// After the export, the invoices are reloaded from the
											// database so that the new statuses reach the grid.
											generateDocumentsHook();
											notifyDataSetChanged();
										}
									}.execute();
								} else {
									Utils.genericAlert(getActivity(), getString(R.string.anagrafica_esercente_non_configurata));
								}
							}
						})
						.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						})
						.setIcon(R.drawable.invoice_cloud);
					builder.show();
			}
		}
	}
    

	/**
	 * Pushes the shared collections into the adapter and redraws; it does nothing if the grid has
	 * no adapter yet.
	 */
	public void notifyDataSetChanged() {
		DocsGridAdapter_C adapter = ((DocsGridAdapter_C)docList.getAdapter());
		if (adapter!=null) {
			adapter.updateDataset(lotteryStatus, lotteryNdoc, invoices);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void createViewHook(View view) {
        if (VerticalsManager.getInstance().isActive("_FAT")) {
            TextView invoiceLabel = (TextView)view.findViewById(R.id.cell6);
            invoiceLabel.setCompoundDrawablesWithIntrinsicBounds(null,
                    ctx.getResources().getDrawable(R.drawable.invoice_cloud), null, null);
        }

        if (Configs.lotterySupport) {
            ImageView lotteryClove = (ImageView)view.findViewById(R.id.cell7img);
            lotteryClove.setImageDrawable(ctx.getResources().getDrawable(R.drawable.clover));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
            lotteryClove.setLayoutParams(lp);
            view.findViewById(R.id.cell7).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void generateDocumentsHook() {
        StringBuilder docIds = new StringBuilder();
        docIds.append("(");

        invoices.clear();

        if (documentsData != null) {
            // batchCount: ids in the current IN clause, documentsCount: ids processed overall
            int batchCount = 0;
            int documentsCount = 0;
            for (DocumentsData.DocumentData docData : documentsData.items) {
                docIds.append(docData.id+",");
                // Ids accumulate until batchCount reaches 100 or the last id is appended, so every
                // batch except the last holds 101 ids. With a single document, documentsCount 0 is
                // not below 0, and the query runs at once.
                if (batchCount < 100 && documentsCount < (documentsData.items.size()-1)) {
                    ++batchCount;
                } else {
                    // Removes the trailing comma before closing the IN list.
                    docIds.deleteCharAt(docIds.length() - 1);
                    docIds.append(")");

                    String query = "SELECT invoice_doc_id,invoice._id AS " + INVOICE_ID_COLUMN + ",invoice_status,invoice_customer_denomination," +
                            "invoice_rbs_status,invoice_rbs_id,invoice_number" +
                            " FROM documenti,invoice WHERE invoice_doc_id=documenti._id AND documenti._id IN " + docIds.toString();
                    Cursor c = PosApplication.getInstance().getDBata().getReadableDatabase().rawQuery(query, null);
                    while (c.moveToNext()) {
                        // RBS ID
                        int nullableColumnIndex = c.getColumnIndex("invoice_rbs_id");
                        // invoice_rbs_id may be NULL and is then passed as null rather than 0,
                        // which getLong would return.
                        invoices.add(new Invoice(c.getLong(c.getColumnIndex(INVOICE_ID_COLUMN)),
                                                    null,
                                                    (c.isNull(nullableColumnIndex)) ? null : c.getLong(nullableColumnIndex),
                                                    c.getInt(c.getColumnIndex("invoice_status")),
                                                    c.getLong(c.getColumnIndex("invoice_doc_id")),
                                                    c.getString(c.getColumnIndex("invoice_number")),
                                                    c.getString(c.getColumnIndex("invoice_rbs_status")),
                                                    c.getString(c.getColumnIndex("invoice_customer_denomination"))));
                    }
                    c.close();
                    // Resets the buffer for the next batch of ids.
                    docIds.setLength(0);
                    docIds.append("(");
                    batchCount = 0;
                }
                documentsCount++;
            }
        }

        if (Configs.lotterySupport) {
            lotteryStatus.clear();
            lotteryNdoc.clear();
            SimpleDateFormat lotteryDayFormat = new SimpleDateFormat("ddMMyy");
            String data;
            // The day to query is chosen here. Today or open-documents mode uses the current date.
            // Z-report mode, the "always" mode or a missing start date leave lotteryStatus and
            // lotteryNdoc empty.
            if (lastSelectToday || lastIsOpenDocumentsMode) {
                data = lotteryDayFormat.format(new Date());
                lotteryDate = new GregorianCalendar();
            } else if (lastIsZReportMode) {
                return;
            } else if (lastSelectAlways) {
                return;
            } else if (lastStartDate == null) {
                return;
            } else {
                long millis;
                if (lastEndDate == null) {
                    millis = Calendar.getInstance().getTimeInMillis() - lastStartDate.getTimeInMillis();
                } else {
                    millis = lastEndDate.getTimeInMillis() - lastStartDate.getTimeInMillis();
                }
                // Whole days between start and end, or now. Example: a 36-hour span gives 1 and
                // goes on, while 48 hours gives 2 and the query is skipped, so only ranges of at
                // most one day are queried, from the start day.
                int days = (int)(millis / (1000 * 60 * 60 * 24));
                if (days > 1)
                    return;
                data = lotteryDayFormat.format(lastStartDate.getTime());
                lotteryDate = lastStartDate;
            }
            if (data != null && data.length() > 0) {
                // Collects the documents that carry a lottery number; handlePrintFResponse uses
                // them to decide whether later days must also be queried.
                for (DocumentsData.DocumentData doc : documentsData.items){
                    Cursor cursor = Static.dataBase.rawQuery("SELECT doc_lotteria FROM documenti WHERE _id = " + doc.id, null);
                    if (cursor.moveToFirst()) {
                        String nDoc = cursor.getString(cursor.getColumnIndex("doc_lotteria"));
                        if (nDoc != null && nDoc.length() > 0)
                            lotteryNdoc.add(doc.id);
                    }
                    cursor.close();
                }
                // The date is sent as ddMMyy; the printer's reply arrives in handlePrintFResponse.
                RCHFiscalPrinterComm sc = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
                sc.command = RCHFiscalPrinterCommAbstract.GET_LOTTERY_DOCUMENTS_STATUS_BY_DATE;
                sc.generalPurposeObject1 = data;
                sc.execute();
            }
        }
    }

    @Override
    public void fireDirectIOEvent(DirectIOEvent arg0) {

    }

    @Override
    public void fireStatusUpdateEvent(StatusUpdateEvent arg0) {

    }

    @Override
    public void handlePrintFErrorResponse(int responseCode, Object data, RCHFiscalPrinterCommAbstract comm) {

    }

    @Override
    public void handlePrintFResponse(int cmdId, Object data) {
        String response = (String) data;
        boolean ripetiComando = false;

        if (response != null && response.length() > 0) {
            String[] lottery_response = response.split(",");
            ArrayList<String> lotteryResArrayList = new ArrayList<String>();
            int count = lottery_response.length;
            if (count > 0) {
                for (int i = 0; i < lottery_response.length; i++) {
                    String s = lottery_response[i];
                    Log.d("DEBUG", "s " + s);
                    String chiusura = s.trim().split(" ")[0];
                    int numero_chiusura = Integer.parseInt(chiusura.split("-")[0].trim());
                    String numero_progressivo = "" + Integer.parseInt(chiusura.split("-")[1].trim());
                    String stato = s.substring(s.length() - 3);
                    String esito = s.trim().split(" ")[1];
                    Log.d("DEBUG", "chiusura " + numero_chiusura + " progressivo " + numero_progressivo + " status " + stato);
                    // Every listed document with the same progressive and closure number receives
                    // the status.
                    for (DocumentsData.DocumentData d : documentsData.items) {
                        Log.d("DEBUG", "d.index " + d.index + " d.chiusuraIndex " + d.chiusuraIndex + " d.id " + d.id);
                        if (d.index.equals(numero_progressivo) && d.chiusuraIndex == numero_chiusura) {
                            lotteryStatus.put(d.id, stato.trim() + "_" + esito.trim());
                        }
                    }
                }
            }
        }
        // If any lottery document still has no status and the queried day is not today, the next
        // day is queried, so the reply handling repeats until all are found or today is reached.
        for (int docVerifica : lotteryNdoc){
            GregorianCalendar today = new GregorianCalendar();
            if (!lotteryStatus.containsKey(docVerifica) && (lotteryDate.get(Calendar.YEAR) != today.get(Calendar.YEAR) ||
                    lotteryDate.get(Calendar.MONTH) != today.get(Calendar.MONTH) || lotteryDate.get(Calendar.DAY_OF_MONTH) != today.get(Calendar.DAY_OF_MONTH))){
                ripetiComando = true;
                break;
            }
        }
        if (ripetiComando) {
            SimpleDateFormat lotteryDayFormat = new SimpleDateFormat("ddMMyy");
            // Moves the day forward before building the next command; the new day's reply comes
            // back to this method again.
            lotteryDate.add(Calendar.DAY_OF_MONTH, 1);
            RCHFiscalPrinterComm sc = new RCHFiscalPrinterComm(ctx, this, Static.fiscalPrinter);
            sc.command = RCHFiscalPrinterCommAbstract.GET_LOTTERY_DOCUMENTS_STATUS_BY_DATE;
            sc.generalPurposeObject1 = lotteryDayFormat.format(lotteryDate.getTime());
            sc.execute();
        } else {
            // All expected statuses were found, or today has been reached, so the grid is
            // refreshed with what was collected.
            notifyDataSetChanged();
        }
    }

    @Override
    public void docDetailsDlgHook() {
        if (docDetailsDlg instanceof DocDetailsDlg_C) {
            String esitoInvioLotteria = lotteryStatus.get(selectedDoc.id);
            // A lottery document with no status becomes "ER_00000". "ER" falls into the default
            // case below, so it is shown as not yet sent.
            if ((esitoInvioLotteria == null || esitoInvioLotteria.length() == 0) && lotteryNdoc.contains(selectedDoc.id))
                esitoInvioLotteria = "ER_00000";
            if (Configs.lotterySupport && esitoInvioLotteria != null && esitoInvioLotteria.length() > 0) {
                LinearLayout lotteryContainer = (LinearLayout) docDetailsDlg.findViewById(R.id.conto_storico_root);

                LinearLayout lotteryLayout = new LinearLayout(ctx);
                lotteryLayout.setBackgroundColor(ctx.getResources().getColor(R.color.md_blue_grey_100));
                LinearLayout.LayoutParams lp = new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lotteryLayout.setLayoutParams(lp);

                TextView lotteryTextView = new TextView(ctx);
                lotteryTextView.setBackgroundColor(ctx.getResources().getColor(android.R.color.transparent));
                LinearLayout.LayoutParams lp2 = new
                        LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lotteryTextView.setLayoutParams(lp2);
                lotteryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctx.getResources().getDimension(R.dimen.small_text));
                lotteryTextView.setGravity(Gravity.CENTER_VERTICAL);

                String prefix = "Esito invio lotteria: ";
                String stato = esitoInvioLotteria.split("_")[0];
                String messaggio;
                int textColor = R.color.dark;

                // The status code before "_" chooses the text and the colour; AR and unknown codes
                // keep the dark colour.
                switch (stato) {
                    case "AR":
                        messaggio = prefix + "DOCUMENTO ARCHIVIATO";
                        break;
                    case "AC":
                        messaggio = prefix + "ACCETTATO";
                        textColor = R.color.md_green_500;
                        break;
                    case "SC":
                        messaggio = prefix + "SCARTATO";
                        textColor = R.color.md_red_400;
                        break;
                    case "SE":
                        messaggio = prefix + "ACCETTATO CON RISERVA";
                        textColor = R.color.md_orange_500;
                        break;
                    default:
                        messaggio = prefix + "NON ANCORA INVIATO";
                        break;
                }
                // Only discarded (SC) or accepted-with-reserve (SE) outcomes append an error
                // description; unknown codes add nothing.
                if (stato.equals("SC") || stato.equals("SE")) {
                    String errore = esitoInvioLotteria.split("_")[1];
                    switch (errore) {
                        case "00000":
                            messaggio += " - XML non conforme al tracciato";
                            break;
                        case "00300":
                            messaggio += " - Superata la soglia massima di elementi nel tracciato XML";
                            break;
                        case "00301":
                            messaggio += " - Vincoli dimensionali del file XML superati";
                            break;
                        case "00302":
                            messaggio += " - Servizio momentaneamente non disponibile";
                            break;
                        case "00303":
                            messaggio += " - Dispositivo non ‘IN SERVIZIO’";
                            break;
                        case "00304":
                            messaggio += " - Certificato non valido";
                            break;
                        case "00305":
                            messaggio += " - La tipologia del dispositivo non è valida";
                            break;
                        case "00306":
                            messaggio += " - File Trasmesso duplicato";
                            break;
                        case "00307":
                            messaggio += " - La data del documento commerciale è nel futuro";
                            break;
                        case "00308":
                            messaggio += " - Dati di pagamento non congruenti";
                            break;
                        case "00309":
                            messaggio += " - Superato il numero massimo di chiamate nell’unità di tempo";
                            break;
                        case "99999":
                            messaggio += " - XML con Firma non integra";
                            break;
                    }
                }

                lotteryTextView.setText(messaggio);
                lotteryTextView.setTextColor(ctx.getResources().getColor(textColor));
                lotteryTextView.setTypeface(FontUtils.regular);
                Drawable buttonDrawable = getResources().getDrawable(R.drawable.clover);
                // mutate() keeps the tint on this drawable instance instead of on the drawable
                // state shared with other uses of the clover resource.
                buttonDrawable.mutate().setColorFilter(ctx.getResources().getColor(textColor), PorterDuff.Mode.SRC_ATOP);
                lotteryTextView.setCompoundDrawablesWithIntrinsicBounds(buttonDrawable, null, null, null);

                lotteryLayout.setPadding(10, 4, 10, 4);
                lotteryLayout.addView(lotteryTextView);
                lotteryContainer.addView(lotteryLayout);
            }
        }
    }

    @Override
    protected DocsGridAdapter instantiateDocsGridAdapter(Context context, DocumentsData documentsData,
                                                                      Customers customers, boolean showAllDocs) {
        DocsGridAdapter_C adapter = (DocsGridAdapter_C)super.instantiateDocsGridAdapter(context,
                                                    documentsData, customers, showAllDocs);
        adapter.updateDataset(lotteryStatus, lotteryNdoc, invoices);
        return adapter;
    }

}
