package com.ixvibex.pos.print;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.ixvibex.core.print.PosPrinter;
import com.ixvibex.core.print.PrintUtils;
import com.ixvibex.core.print.PrinterStatusException;
import com.ixvibex.pos.R;
import com.ixvibex.pos.bills.Conto;
import com.ixvibex.pos.order.DeletedItemList;
import com.ixvibex.pos.utils.Utils;
import com.ixvibex.pos.utils.data.DeviceList;
import com.lorlarix.ats.persistence.models.Operator;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Prints a cancellation slip on each device printer for the deleted items routed to it, and
 * collects one warning per distinct printer/status pair.
 */
public class PrintCancellazioneTask {
    DeviceList printerSet;
    Context context;
    Conto conto;
    private String tableName;
    DeletedItemList entries;
    RemovePrinter removePrinter;
    Operator user;

    public PrintCancellazioneTask(Context c, Conto conto, String tableDesc, DeletedItemList deleted, Operator user) {
        this.context = c;
        this.conto = conto;
        this.tableName = tableDesc;
        this.entries = deleted;
        removePrinter = new RemovePrinter(c);
        this.user = user;
    }

    /**
     * Meaningful only after execute(), which fills the warning list.
     */
    public boolean haveWarnings() {
        return (removePrinter.warnings.size() > 0);
    }

    public int doWarning() {
        int numWarnings = 0;

        for (int i = 0; i < removePrinter.warnings.size(); i++, numWarnings++) {
            int type = removePrinter.warnings.get(i).status;
            String name = removePrinter.warnings.get(i).name;

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            String status = "";
            if (type == 3)
                status = context.getString(R.string.not_connected);
            else if (type == 1)
                status = context.getString(R.string.open);
            else if (type == 2)
                status = context.getString(R.string.without_paper);

            builder.setMessage(context.getString(R.string.printer) + " " + name + " " + status)
                    .setNeutralButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            builder.create().show();

        }
        return numWarnings;
    }

    public void execute() {
        removePrinter.print();
    }

    private class RemovePrinter {
        class PrintWarning {
            String name;
            int status;

            PrintWarning(int status, String name) {
                this.name = name;
                this.status = status;
            }
        }

        Context ctx = null;
        DeviceList printerSet;
        ArrayList<PrintWarning> warnings;

        RemovePrinter(Context ctx) {
            this.ctx = ctx;
            init();
        }

        /**
         * Builds the device list as DeviceList(3); it is read once here, so later device changes
         * are not seen by this instance.
         */
        void init() {
            printerSet = new DeviceList(3);
            warnings = new ArrayList<PrintWarning>();
        }

        boolean isAddressValid(DeviceList.Device pr) {
            if (pr.address != null && pr.address.split("[.]").length == 4)
                return true;
            else
                return false;
        }

        /**
         * Keeps the entries whose printer array contains pindex.
         */
        DeletedItemList getItemsForPrinter(int pindex) {
            DeletedItemList braFiltered = new DeletedItemList();
            for (int i = 0; i < entries.size(); i++)
                if (Utils.arrayIndexOf(entries.getPrinter(i), pindex) != -1) {
                    braFiltered.add(entries.get(i));
                }
            return braFiltered;
        }

        void print() {
            if (printerSet.size() < 1) return;
            ArrayList<String> printers = new ArrayList<String>();

            for (int i = 0; i < printerSet.size(); i++) {
                DeviceList.Device pr = printerSet.get(i);
                DeletedItemList braFiltered = getItemsForPrinter(pr.index);
                // Printers with a bad address, or with no items routed to them, are skipped
                // without a warning.
                if (!isAddressValid(pr) || braFiltered.size() <= 0) continue;
                PosPrinter printer = null;
                try {
                    printer = PosPrinterUtils.getPosPrinter(PrintCancellazioneTask.this.context, pr);
                    PrintableDocument doc = new PrintableDocument();
                    doc.addLine(ctx.getString(R.string.message) + " " + Utils.getDateTimeString(false), new int[]{4, 6});
                    doc.appendFormat(7);
                    doc.addBlankLines(1);
                    doc.addLine(pr.name, 2);
                    doc.addLine(ctx.getString(R.string.table) + " " + tableName, 2);
                    doc.addBlankLines(1);
                    // The operator name is cut to at most 20 characters.
                    int termIndex = PrintCancellazioneTask.this.user.getName().length();
                    if (termIndex > 20)
                        termIndex = 20;
                    doc.addLine(ctx.getString(R.string.operator) + ": " + PrintCancellazioneTask.this.user.getName().substring(0, termIndex));
                    if (conto.nPersone > 0) {
                        doc.addLine(PrintUtils.getSeparatorLine('-'), 0);
                        doc.addLine(ctx.getString(R.string.customers).toUpperCase() + ": " + PrintCancellazioneTask.this.conto.nPersone, 0);
                    }
                    doc.addBlankLines(1);

                    doc.addLine(ctx.getString(R.string.cancellazione).toUpperCase(), 2);

                    boolean somethingToPrint = false;
                    // Only items already sent are listed; if none were sent, nothing is printed
                    // and the printer is only opened and closed.
                    for (int i1 = 0; i1 < braFiltered.size(); i1++) {
                        if (braFiltered.isSent(i1)) {
                            doc.addLine(braFiltered.getQuantity(i1) + " x " + braFiltered.getDescription(i1), 4);

                            String sec = braFiltered.getSecondaryDescription(i1);
                            // Text fields stored as the literal string "null" are treated as
                            // empty.
                            if (sec != null && sec.length() > 0 && !sec.equalsIgnoreCase("null")) {
                                doc.addLine(sec, 4);
                            }

                            ArrayList<String> variants = braFiltered.getVariants(i1);
                            if (variants != null)
                                for (int i2 = 0; i2 < variants.size(); i2++) {
                                    doc.addLine(variants.get(i2), 4);
                                }

                            String nota = braFiltered.getNota(i1);
                            if (nota != null && nota.length() > 0 && !nota.equalsIgnoreCase("null"))
                                doc.addLine(nota, 4);

                            // nota cancellazione
                            String notaCancellazione = braFiltered.getStornoNote(i1);
                            if (!TextUtils.isEmpty(notaCancellazione)) {
                                doc.addLine(notaCancellazione, 4);
                            }

                            doc.addBlankLines(1);
                            somethingToPrint = true;
                        }
                    }

                    if (somethingToPrint) {
                        printer.print(doc);
                        printer.cut();
                        if (pr.beep)
                            printer.beep();
                        // The printers list is filled here but never read.
                        printers.add(pr.address);
                    }
                } catch (IOException e) {
                    addWarning(new PrintWarning(3, pr.name));
                } catch (PrinterStatusException e) {
                    addWarning(new PrintWarning(e.printerStatus, pr.name));
                } finally {
                    // Close is always tried; a failure here adds a warning unless the same
                    // name/status pair is already recorded.
                    if (printer != null) {
                        try {
                            printer.close();
                        } catch (IOException e) {
                            addWarning(new PrintWarning(3, pr.name));
                        } catch (PrinterStatusException e) {
                            addWarning(new PrintWarning(e.printerStatus, pr.name));
                        }
                    }
                }
            }
        }

        PrintWarning findWarning(PrintWarning warning) {
            for (PrintWarning w : warnings) {
                if (w.status == warning.status && (w.name == null ? warning.name == null : w.name.equals(warning.name)))
                    return w;
            }
            return null;
        }

        /**
         * Keeps the list unique by status and name, so a failed print followed by a failed close
         * does not give two identical alerts.
         */
        void addWarning(PrintWarning warning) {
            PrintWarning tmp = findWarning(warning);
            if (tmp == null)
                warnings.add(warning);
        }
    }
}
