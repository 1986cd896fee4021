/*
 * Exports a list of documents as CSV, XML or JSON, writes the text to a directory path or to a
 * storage-access tree URI, and then offers share actions for the result. onPreExecute shows a
 * blocking progress dialog. doInBackground builds the file name and the full export text into
 * filename and buffer. onPostExecute writes buffer through saveFile on the UI thread, closes the
 * dialog, and either shares the file or shows an error toast. exportMode both indexes exts and
 * selects the branch in formatExportData. Each constructor sets only one destination, exportPath
 * or treeUri, and that choice decides the save and share path.
 */
package com.ixvibex.pos.stats;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Xml;

import androidx.documentfile.provider.DocumentFile;

import com.ixvibex.pos.R;
import com.ixvibex.pos.fiscalprinter.VatTable;
import com.ixvibex.pos.payments.PaymentDocCore;
import com.ixvibex.pos.stats.DocsFragment.Customers;
import com.ixvibex.pos.stats.DocsFragment.DocumentsData;
import com.ixvibex.pos.stats.DocsFragment.Emitters;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.export.ExportUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class DocsRangeExport extends AsyncTask<Void, Void, Void> {

    /**
     * Indexed by exportMode: 0 gives .csv, 1 gives .xml and 2 gives .json. A mode outside 0..2
     * throws ArrayIndexOutOfBoundsException when doInBackground builds the file name.
     */
    String exts[] = {".csv", ".xml", ".json"};
    private Context context;
    private int exportMode;
    DocumentsData docs;
    Customers customers;
    Emitters emitters;
    VatTable vatTable;
    /**
     * Shown in onPreExecute and cancelled in onPostExecute, so the user is blocked for the whole
     * export, including the file write.
     */
    ProgressDialog progress = null;
    String filename;
    private Uri treeUri;
    /**
     * Set only by the tree-URI branch of saveFile. onPostExecute reads it to share the document
     * when no exportPath was given.
     */
    private Uri outFileUri;
    /**
     * Filled in doInBackground and consumed in onPostExecute; it holds the whole export in memory
     * at once.
     */
    String buffer;
    String exportPath;
    private char CSV_SEPARATOR = ';';

    /**
     * Tree-URI variant: exportPath stays null, so saveFile writes through a DocumentFile in the
     * picked directory.
     */
    public DocsRangeExport(Context context, int exportMode, DocumentsData docs, Customers customers, Emitters emitters, Uri treeUri) {
        this.context = context;
        this.exportMode = exportMode;
        this.docs = docs;
        this.customers = customers;
        this.emitters = emitters;
        this.treeUri = treeUri;
        // The VAT table fixes the order and number of the CSV net/tax column pairs; the XML and
        // JSON outputs do not use it.
        vatTable = VatTable.create();
    }

    /**
     * Path variant: a non-null exportPath makes saveFile write a plain file there and makes
     * onPostExecute share it by absolute path.
     */
    public DocsRangeExport(Context context, int exportMode, DocumentsData docs, Customers customers, Emitters emitters, String exportPath) {
        this.context = context;
        this.exportMode = exportMode;
        this.docs = docs;
        this.customers = customers;
        this.emitters = emitters;
        this.exportPath = exportPath;
        vatTable = VatTable.create();
    }

    @Override
    protected void onPreExecute() {
        // The dialog is indeterminate (true) and is created on the UI thread before any background
        // work starts.
        progress = ProgressDialog.show(context, context.getString(R.string.wait),
                context.getString(R.string.processing), true);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // format data
        filename = "export_" + Utils.getReportDateTime() + exts[exportMode];
        // Only the text formatting runs off the UI thread; the file is written later in
        // onPostExecute.
        buffer = formatExportData(exportMode);
        try {
            // Holds the result back for half a second before onPostExecute runs; an interruption
            // is only printed and the export continues.
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the UI thread after the background step. It returns null on any failure, which
        // leads to the error toast below.
        String exportFilePath = saveFile(filename, buffer);
        if (progress != null)
            progress.cancel();
        if (exportFilePath != null) {
            // Path exports are shared by file path. Tree exports are shared by URI only on API 24
            // and above; on lower APIs the file is saved but no share action appears.
            if (exportPath != null) {
                ExportUtils.showShareActions(context, exportFilePath);
            }
            else if (outFileUri != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ExportUtils.showShareActions(context, outFileUri);
                }
            }
        }
        else {
            Utils.errorToast(context, context.getString(R.string.error));
        }
    }

    /**
     * Returns the whole export as one string for the given mode. Any mode other than 0, 1 or 2
     * matches no case and yields an empty string.
     */
    private String formatExportData(int exportMode) {
        StringBuilder exportData = new StringBuilder();
        switch (exportMode) {
            // CSV: one header row and then one row per document, with every line ending in CRLF
            // and cells separated by semicolons.
            case 0: {
                // titles row
                exportData.append(context.getString(R.string.numero_progressivo));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.type));
                exportData.append(CSV_SEPARATOR);
                exportData.append("timestamp");
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.amount));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.operator));
                exportData.append(CSV_SEPARATOR);

                exportData.append(context.getString(R.string.customer));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.p_iva));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.cod_fisc));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.address));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.address_city));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.address_prov));
                exportData.append(CSV_SEPARATOR);
                exportData.append(context.getString(R.string.address_zip));
                exportData.append(CSV_SEPARATOR);
                // Each VAT table position adds a net column and a tax column. The first
                // getMaxProgrammableVats positions are labelled by percentage, the rest by
                // descriptor. For example, a table of size 5 with a maximum of 3 gives 10 columns,
                // and the first 6 carry percent labels.
                for (int i = 0; i < vatTable.size(); i++) {
                    if (i < vatTable.getMaxProgrammableVats()) { // add legacy percent
                        exportData.append(context.getString(R.string.netto) + " " + Utils.formatPercent(vatTable.getVatValueByPosition(i)));
                        exportData.append(CSV_SEPARATOR);
                        exportData.append(context.getString(R.string.tax) + " " + Utils.formatPercent(vatTable.getVatValueByPosition(i)));
                        exportData.append(CSV_SEPARATOR);
                    } else { // for non-programmable vats use descriptor for meaningful column
                        exportData.append(context.getString(R.string.netto) + " " + vatTable.getVatItemByPosition(i).vatDescriptor);
                        exportData.append(CSV_SEPARATOR);
                        exportData.append(context.getString(R.string.tax) + " " + vatTable.getVatItemByPosition(i).vatDescriptor);
                        exportData.append(CSV_SEPARATOR);
                    }
                }

                // Every header cell is followed by a separator, so the header line ends with one.
                // Data rows instead put the separator before each VAT cell, after the cap field.
                exportData.append("\r\n");

                // data rows
                for (int i = 0; i < docs.items.size(); i++) {
                    // A positive customerId is resolved against emitters for
                    // DOC_FATTURA_RIEPILOGATIVA_TICKET documents and against customers for every
                    // other type. A zero or negative id, or a failed lookup, leaves both variables
                    // null and the party cells empty.
                    Customers.Customer customer = null;
                    Emitters.Emitter emitter = null;
                    if (docs.items.get(i).customerId > 0) {
                        if (docs.items.get(i).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                            emitter = emitters.get(docs.items.get(i).customerId);
                        }
                        else {
                            customer = customers.get(docs.items.get(i).customerId);
                        }
                    }

                    exportData.append(docs.items.get(i).index);
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).type);
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(Utils.getDateString(docs.items.get(i).timestamp));
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(Utils.formatPriceNoCurrency(docs.items.get(i).val));
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).operatorId);
                    exportData.append(CSV_SEPARATOR);
                    // The emitter wins over the customer. Unlike the XML branch, these cells do
                    // not replace null fields, so StringBuilder writes a null name as the text
                    // "null".
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? emitter.name : (customer != null ? customer.name : "")) : ""); // name
                    exportData.append(CSV_SEPARATOR);
                    // p. iva and cap are prefixed with a tab
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? "\t"+emitter.partitaIva : (customer != null ? "\t"+customer.partitaIva : "")) : ""); // p. iva
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? emitter.codiceFiscale : (customer != null ? customer.codiceFiscale : "")) : ""); // codice fiscale
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? emitter.indirizzo : (customer != null ? customer.indirizzo : "")) : ""); // indirizzo
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? emitter.citta : (customer != null ? customer.citta : "")) : ""); // citta
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? emitter.provincia : (customer != null ? customer.provincia : "")) : ""); // provincia
                    exportData.append(CSV_SEPARATOR);
                    exportData.append(docs.items.get(i).customerId > 0 ? (emitter != null ? "\t"+emitter.cap : (customer != null ? "\t"+customer.cap : "")) : ""); // cap
                    // add vat columns in order or leave empty
                    for (int vatPos = 0; vatPos < vatTable.size(); vatPos++) { // these cicles are reversed to match first vat subtable and then point to right vat index for value
                        // Reset for each position. If two ripartizione entries share one vatIndex,
                        // both are appended, which adds extra cells to that row.
                        boolean vatFound = false;
                        // loop over this doc scorporo
                        for (int j = 0; j < docs.items.get(i).ripartizione.length; j++) {
                            // match the columns
                            if (vatTable.getVatIndexByPosition(vatPos) == docs.items.get(i).ripartizione[j].vatIndex) {
                                vatFound = true;
                                exportData.append(CSV_SEPARATOR);
                                exportData.append(Utils.formatPriceNoCurrency(docs.items.get(i).ripartizione[j].netValue));
                                exportData.append(CSV_SEPARATOR);
                                exportData.append(Utils.formatPriceNoCurrency(docs.items.get(i).ripartizione[j].taxValue));
                            }
                        }
                        // Two empty cells keep later VAT columns aligned with the header when the
                        // document has no amount at this rate.
                        if (!vatFound) {
                            exportData.append(CSV_SEPARATOR);
                            exportData.append(CSV_SEPARATOR);
                        }
                    }
                    exportData.append("\r\n");
                }
                break;
            }
            // XML: a records root with one record per document. Most element names come from
            // string resources, so tag names follow the app's current language strings. The
            // customer element is always written, but its id attribute and children appear only
            // for a positive customerId.
            case 1: {
                XmlSerializer serializer = null;
                try {
                    serializer = Xml.newSerializer();
                    StringWriter out = new StringWriter();
                    serializer.setOutput(out);
                    serializer.startDocument("UTF-8", true);
                    serializer.startTag(null, "records");
                    for (int i = 0; i < docs.items.size(); i++) {
                        Customers.Customer customer = null;
                        Emitters.Emitter emitter = null;

                        serializer.startTag(null, "record");

                        serializer.startTag(null, "index");
                        serializer.text(String.valueOf(docs.items.get(i).index));
                        serializer.endTag(null, "index");

                        serializer.startTag(null, context.getString(R.string.type));
                        serializer.text(String.valueOf(docs.items.get(i).type));
                        serializer.endTag(null, context.getString(R.string.type));

                        serializer.startTag(null, "datetime");
                        serializer.text(Utils.getDateString(docs.items.get(i).timestamp));
                        serializer.endTag(null, "datetime");

                        serializer.startTag(null, context.getString(R.string.amount));
                        serializer.text(Utils.formatPriceNoCurrency(docs.items.get(i).val));
                        serializer.endTag(null, context.getString(R.string.amount));

                        serializer.startTag(null, context.getString(R.string.operator));
                        serializer.text(String.valueOf(docs.items.get(i).operatorId));
                        serializer.endTag(null, context.getString(R.string.operator));

                        serializer.startTag(null, context.getString(R.string.customer));
                        if (docs.items.get(i).customerId > 0) {
                            if (docs.items.get(i).type == PaymentDocCore.DOC_FATTURA_RIEPILOGATIVA_TICKET) {
                                emitter = emitters.get(docs.items.get(i).customerId);
                            }
                            else {
                                customer = customers.get(docs.items.get(i).customerId);
                            }

                            // XmlSerializer accepts attributes only right after startTag and
                            // before any child content, so the id must come before the name
                            // element.
                            serializer.attribute(null, "id", Long.toString(docs.items.get(i).customerId));

                            serializer.startTag(null, context.getString(R.string.name));
                            String name = (emitter != null ? emitter.name : (customer != null ? customer.name : ""));
                            // Null party fields become empty text, so each child element is still
                            // written even when the lookup found nothing.
                            if (name == null) {
                                name = "";
                            }
                            serializer.text(name);
                            serializer.endTag(null, context.getString(R.string.name));

                            serializer.startTag(null, context.getString(R.string.p_iva));
                            String pIva = (emitter != null ? emitter.partitaIva : (customer != null ? customer.partitaIva : ""));
                            if (pIva == null) {
                                pIva = "";
                            }
                            serializer.text(pIva);
                            serializer.endTag(null, context.getString(R.string.p_iva));

                            // Spaces in the resource string are replaced with underscores to form
                            // this element's name, since XML names cannot contain spaces.
                            serializer.startTag(null, context.getString(R.string.cod_fisc).replace(" ", "_"));
                            String codFisc = (emitter != null ? emitter.codiceFiscale : (customer != null ? customer.codiceFiscale : ""));
                            if (codFisc == null) {
                                codFisc = "";
                            }
                            serializer.text(codFisc);
                            serializer.endTag(null, context.getString(R.string.cod_fisc).replace(" ", "_"));

                            serializer.startTag(null, context.getString(R.string.address));
                            String indirizzo = (emitter != null ? emitter.indirizzo : (customer != null ? customer.indirizzo : ""));
                            if (indirizzo == null) {
                                indirizzo = "";
                            }
                            serializer.text(indirizzo);
                            serializer.endTag(null, context.getString(R.string.address));

                            serializer.startTag(null, context.getString(R.string.address_city));
                            String citta = (emitter != null ? emitter.citta : (customer != null ? customer.citta : ""));
                            if (citta == null) {
                                citta = "";
                            }
                            serializer.text(citta);
                            serializer.endTag(null, context.getString(R.string.address_city));

                            serializer.startTag(null, context.getString(R.string.address_prov));
                            String provincia = (emitter != null ? emitter.provincia : (customer != null ? customer.provincia : ""));
                            if (provincia == null) {
                                provincia = "";
                            }
                            serializer.text(provincia);
                            serializer.endTag(null, context.getString(R.string.address_prov));

                            serializer.startTag(null, context.getString(R.string.address_zip));
                            String cap = (emitter != null ? emitter.cap : (customer != null ? customer.cap : ""));
                            if (cap == null) {
                                cap = "";
                            }
                            serializer.text(cap);
                            serializer.endTag(null, context.getString(R.string.address_zip));

                        }
                        serializer.endTag(null, context.getString(R.string.customer));

                        // Unlike the CSV columns, this lists every ripartizione entry in its own
                        // order and labels it by the entry's vatPercent, not by VAT table
                        // position.
                        serializer.startTag(null, "scorporo");
                        for (int j = 0; j < docs.items.get(i).ripartizione.length; j++) {
                            serializer.startTag(null, context.getString(R.string.vat));
                            serializer.attribute(null, context.getString(R.string.value), Utils.formatPercent(docs.items.get(i).ripartizione[j].vatPercent));

                            serializer.startTag(null, context.getString(R.string.netto));
                            serializer.text(Utils.formatPriceNoCurrency(docs.items.get(i).ripartizione[j].netValue));
                            serializer.endTag(null, context.getString(R.string.netto));

                            serializer.startTag(null, context.getString(R.string.tax));
                            serializer.text(Utils.formatPriceNoCurrency(docs.items.get(i).ripartizione[j].taxValue));
                            serializer.endTag(null, context.getString(R.string.tax));

                            serializer.endTag(null, context.getString(R.string.vat));
                        }
                        serializer.endTag(null, "scorporo");

                        serializer.endTag(null, "record");
                    }
                    serializer.endTag(null, "records");
                    serializer.endDocument();
                    serializer.flush();
                    // The text is appended only after the document is complete. An IOException
                    // anywhere above skips this line, so that case returns an empty string.
                    exportData.append(out.toString());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                break;
            }
            case 2: {
                // Gson serializes docs.items as they are, so customer and emitter data appear only
                // as ids and nothing is resolved or reformatted.
                String exportJson = new Gson().toJson(docs.items);
                exportData.append(exportJson);
                break;
            }
        }
        return exportData.toString();
    }

    /**
     * Returns the written file's path, or null on any failure. With a tree URI on API below 24 it
     * returns the written document's URI as a string.
     */
    private String saveFile(String filename, String fileContent) {
        String finalPath = null;

        try {
            // The path branch is checked first. The mkdirs result is ignored, and the exists check
            // alone decides whether to write.
            if (exportPath != null) {
                File dir = new File(exportPath);
                dir.mkdirs();
                if (dir.exists()) {
                    File file = new File(dir, filename);
                    // The writer uses the platform default charset. Closing outWriter flushes the
                    // text before the stream is closed.
                    FileOutputStream fos = new FileOutputStream(file);
                    OutputStreamWriter outWriter = new OutputStreamWriter(fos);
                    outWriter.append(fileContent);
                    outWriter.close();
                    fos.close();
                    finalPath = file.getAbsolutePath();
                }
                else {
                    // This failure returns null, so onPostExecute shows a second error toast after
                    // this one.
                    Utils.errorToast(context, R.string.error);
                }
            } else if (treeUri != null) {
                DocumentFile pickedDir = DocumentFile.fromTreeUri(context, treeUri);
                if (pickedDir != null) {
                    Utils.getReportDateTime();
                    DocumentFile file = pickedDir.createFile(exts[exportMode], filename);
                    if (file != null) {
                        // The document is written through a file descriptor opened in "w" mode
                        // from the content resolver.
                        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(file.getUri(), "w");
                        FileOutputStream fileOutputStream = new FileOutputStream(pfd.getFileDescriptor());
                        OutputStreamWriter outWriter = new OutputStreamWriter(fileOutputStream);
                        outWriter.append(fileContent);
                        outWriter.close();
                        fileOutputStream.close();
                        pfd.close();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                            finalPath = Utils.getPathFromDocumentUri(file.getUri(), context);
                        else
                            finalPath = file.getUri().toString();
                        // Recorded so that onPostExecute can share by URI on API 24 and above.
                        outFileUri = file.getUri();
                    }
                    else {
                        Utils.errorToast(context, R.string.error);
                    }
                }
                else {
                    Utils.errorToast(context, R.string.error);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Utils.errorToast(context, R.string.error);
        }
        return finalPath;
    }
}
